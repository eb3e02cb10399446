/*
 * Password recovery screen: it sends the typed user name and email to User_FindPw and shows
 * success only when the server replies "1".
 */
package tsou.lib.activity;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import tsou.lib.R;
import tsou.lib.base.TsouProtocolActivity;

/**
 * 找回密码：用户名与邮箱
 */
public class FindPassword extends TsouProtocolActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.find_password);
		mMainTitleView.setText(R.string.find_password);
		final EditText userName = (EditText) findViewById(R.id.find_userName);
		final EditText email = (EditText) findViewById(R.id.find_email);
		findViewById(R.id.find_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// There are no local checks: empty fields go out as empty parameters, and a
				// network failure yields "", which shows the failure toast.
				new ServerTask() {
					@Override
					protected void onPostExecute(String result) {
						mToastShow.show("1".equals(result) ? R.string.find_ok : R.string.find_failed);
					}
				}.execute("User_FindPw?username=" + Uri.encode(userName.getText().toString())
						+ "&email=" + Uri.encode(email.getText().toString()));
			}
		});
	}
}
