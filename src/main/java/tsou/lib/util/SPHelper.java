/*
 * Stores QQ login values in the private "qq" preferences file.
 */
package tsou.lib.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * QQ登录的 openid 与 access_token
 */
public class SPHelper {
	private static SharedPreferences sPreferences;

	/**
	 * Must run before either setter, because sPreferences stays null until then; MyApplication
	 * calls it at start.
	 */
	public static void init(Context context) {
		sPreferences = context.getSharedPreferences("qq", Context.MODE_PRIVATE);
	}

	public static void setOpenId(String openId) {
		sPreferences.edit().putString("openId", openId).commit();
	}

	public static void setAccessToken(String accessToken) {
		sPreferences.edit().putString("accessToken", accessToken).commit();
	}
}
