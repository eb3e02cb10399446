/*
 * Loads the saved login name and password from the private "user" preferences file; each is null
 * when absent.
 */
package tsou.lib.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 保存的登录信息
 */
public class MyPreference {
	public String userName;
	public String passWord;
	public SharedPreferences.Editor editor;

	public MyPreference(Context context) {
		SharedPreferences sp = context.getSharedPreferences("user", Context.MODE_PRIVATE);
		userName = sp.getString("userName", null);
		passWord = sp.getString("passWord", null);
		editor = sp.edit();
	}

	public void saveToPref() {
		// commit writes whatever the caller put into editor, synchronously; the public fields are
		// not written back.
		editor.commit();
	}
}
