/*
 * Stand-in for the Tencent QQ SDK's IUiListener (the SDK is served by no registry here):
 * only the members this app calls.
 */
package com.tencent.tauth;

public interface IUiListener {
	void onComplete(Object response);

	void onError(UiError error);

	void onCancel();
}
