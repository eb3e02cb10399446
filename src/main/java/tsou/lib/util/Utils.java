/*
 * Static helpers for a network check, one shared loading dialog and drawable lookup.
 */
package tsou.lib.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class Utils {
	private static ProgressDialog sDialog;

	/**
	 * 网络是否连接
	 */
	public static boolean isConnect(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// With no active network the info is null, which counts as not connected.
		return info != null && info.isConnected();
	}

	public static void onCreateDialog(Context context) {
		// Dismisses any dialog still held, so sDialog only ever tracks the newest one.
		onfinishDialog();
		sDialog = ProgressDialog.show(context, null, "正在加载…");
	}

	public static void onfinishDialog() {
		if (sDialog != null && sDialog.isShowing())
			sDialog.dismiss();
		sDialog = null;
	}

	public static Drawable getOptionsDrawable(Context context, int resId) {
		return context.getResources().getDrawable(resId, null);
	}
}
