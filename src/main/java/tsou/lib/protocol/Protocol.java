/*
 * Single shared HTTP client: each call builds a full URL, percent-encodes it, sends a GET with
 * 10-second connect and read timeouts, and returns the body as UTF-8 text.
 */
package tsou.lib.protocol;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import luki.base.AppException;
import tsou.lib.base.AppShareData;
import tsou.lib.config.NetworkConstant;

/**
 * 服务器接口：GET 请求，返回文本
 */
public class Protocol {
	private static Protocol sInstance;

	/**
	 * The context is ignored; the first call creates the one instance and later calls return it.
	 */
	public static synchronized Protocol getInstance(Context context) {
		if (sInstance == null)
			sInstance = new Protocol();
		return sInstance;
	}

	public String getJsonData(String path) throws AppException {
		return request(NetworkConstant.sPortServe() + path, false);
	}

	public String getJsonDataNew(String path) throws AppException {
		return getJsonData(path);
	}

	/**
	 * 请求并保存返回的cookie
	 */
	public String getJsonDataCookie(String path) throws AppException {
		return request(NetworkConstant.sPortServe() + path, true);
	}

	/**
	 * Takes a full URL and returns "" instead of throwing, for callers that only compare strings.
	 */
	public String getHttpGet(String url) {
		try {
			return request(url, false);
		} catch (AppException e) {
			return "";
		}
	}

	/**
	 * 与设备的 HTTP 栈一样，将 URL 中的非 ASCII 字符和空格按 UTF-8 编码为 %XX
	 */
	private static String encode(String url) {
		StringBuilder sb = new StringBuilder();
		// Only negative bytes (non-ASCII) and spaces are replaced, so "a b" becomes "a%20b" and é,
		// which is UTF-8 C3 A9, becomes "%C3%A9"; other ASCII is kept as is.
		for (byte b : url.getBytes(StandardCharsets.UTF_8))
			sb.append(b < 0 || b == ' ' ? String.format("%%%02X", b & 0xFF) : String.valueOf((char) b));
		return sb.toString();
	}

	private String request(String url, boolean keepCookie) throws AppException {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(encode(url)).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			// Reading a header makes the connection send the request first; the stored value
			// replaces any earlier cookie, even with null.
			if (keepCookie)
				AppShareData.cookies = conn.getHeaderField("Set-Cookie");
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) > 0;)
				out.write(buf, 0, n);
			in.close();
			conn.disconnect();
			return out.toString("UTF-8");
		} catch (Exception e) {
			throw new AppException(e);
		}
	}
}
