/*
 * Login session fields shared across the process; an empty userId means nobody is logged in.
 */
package tsou.lib.base;

/**
 * 当前登录用户
 */
public class AppShareData {
	public static String userId = "";
	public static String userName;
	public static String passWord;
	public static String cookies;
}
