/*
 * Password change screen: it checks the new password locally, then sends the old and new passwords
 * to User_EditPw and reacts to the server's reply code.
 */
package tsou.lib.activity;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import tsou.lib.R;
import tsou.lib.base.AppShareData;
import tsou.lib.base.TsouProtocolActivity;
import tsou.lib.util.MyDialog;

/**
 * 修改密码：原密码，新密码两次（规则同注册）
 */
public class EditPasswordActivity extends TsouProtocolActivity {
	private EditText mOldView, mNewView, mAgainView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.edit_password);
		mMainTitleView.setText(R.string.change_password);
		mOldView = (EditText) findViewById(R.id.old_pw);
		mNewView = (EditText) findViewById(R.id.new_pw);
		mAgainView = (EditText) findViewById(R.id.new_pw_again);
		findViewById(R.id.edit_pw_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The new password is trimmed before it is checked and sent, while the old one is
				// sent exactly as typed.
				final String pw = mNewView.getText().toString().trim();
				String prompt = check(pw, mAgainView.getText().toString().trim());
				if (prompt != null) {
					MyDialog.newInstance("提示！", prompt).show(getFragmentManager(), "dialog");
					return;
				}
				new ServerTask() {
					@Override
					protected void onPostExecute(String result) {
						// "1" means changed, so the in-memory password is updated; "-1" means the
						// old password was rejected; anything else, including "" on network
						// failure, is shown as failed.
						if ("1".equals(result)) {
							AppShareData.passWord = pw;
							mToastShow.show(R.string.edit_ok);
							finish();
						} else if ("-1".equals(result)) {
							mToastShow.show(R.string.old_password_wrong);
						} else {
							mToastShow.show(R.string.edit_failed);
						}
					}
				}.execute("User_EditPw?id=" + AppShareData.userId + "&oldpw="
						+ Uri.encode(mOldView.getText().toString()) + "&newpw=" + Uri.encode(pw));
			}
		});
	}

	/**
	 * Returns the message for the first rule that fails, or null; emptiness is checked before
	 * length, so "" asks for a password, and "abc12" (5 chars) fails the minimum of 6.
	 */
	private String check(String pw, String again) {
		if (pw.equals(""))
			return getString(R.string.promptPassword);
		if (pw.length() < 6)
			return "密码长度不得少于6位";
		if (pw.length() > 12)
			return "密码长度不得多于12位";
		if (again.equals(""))
			return getString(R.string.promptAgainPw);
		if (!again.equals(pw))
			return getString(R.string.promptAgainPw1);
		return null;
	}
}
