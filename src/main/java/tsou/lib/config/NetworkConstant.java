/*
 * Holds the base server address that every request path is appended to, so it must end with a
 * slash.
 */
package tsou.lib.config;

public class NetworkConstant {
	// 服务器地址，默认为本机的服务器替代 (stubs/server)
	public static String sServer = "http://127.0.0.1:8090/";

	public static String sPortServe() {
		return sServer;
	}
}
