/*
 * Stand-in for the Tencent QQ SDK's sign-in (the SDK is served by no registry here, and a
 * sign-in service is not rebuilt): login always reports an error, since there is no QQ client.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class Tencent {
	private boolean mSessionValid;

	/**
	 * This stub always gives false, since nothing sets the flag to true. The SDK gives true after
	 * a successful QQ login.
	 */
	public boolean isSessionValid() {
		return mSessionValid;
	}

	public int login(Activity activity, String scope, IUiListener listener) {
		listener.onError(new UiError(-1, "QQ is not available here"));
		return -1;
	}

	public void logout(Context context) {
		mSessionValid = false;
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}
}
