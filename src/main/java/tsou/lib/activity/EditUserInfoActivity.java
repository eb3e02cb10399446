/*
 * Profile screen: it loads the user's record from User_Json into three editable fields, and the
 * save button posts them back through User_Edit.
 */
package tsou.lib.activity;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;

import tsou.lib.R;
import tsou.lib.base.AppShareData;
import tsou.lib.base.TsouProtocolActivity;
import tsou.lib.bean.UserInfoBean;

/**
 * 我的资料：真实姓名、电话、邮箱
 */
public class EditUserInfoActivity extends TsouProtocolActivity {
	private EditText mRealnameView, mTelView, mEmailView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.edit_user_info);
		// The username is only displayed; it is not sent on save.
		final TextView userName = (TextView) findViewById(R.id.user_name);
		mRealnameView = (EditText) findViewById(R.id.edit_realname);
		mTelView = (EditText) findViewById(R.id.edit_tel);
		mEmailView = (EditText) findViewById(R.id.edit_email);
		new ServerTask() {
			@Override
			protected void onPostExecute(String result) {
				// "" is what ServerTask yields on failure, and "[]" is an empty reply; both show
				// the network-unavailable toast and leave the fields blank.
				if (result.equals("") || result.equals("[]")) {
					mToastShow.show();
					return;
				}
				// Gson fills the bean by field name, so the reply must be a single JSON object.
				UserInfoBean user = new Gson().fromJson(result, UserInfoBean.class);
				userName.setText(user.getUsername());
				mRealnameView.setText(user.getRealname());
				mTelView.setText(user.getTel());
				mEmailView.setText(user.getEmail());
			}
		}.execute(mServersPort.User_Json(AppShareData.userId));
		findViewById(R.id.save_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new ServerTask() {
					@Override
					protected void onPostExecute(String result) {
						// Only the reply "1" counts as saved; each value was URL-encoded so that
						// spaces or non-ASCII text survive the query string.
						mToastShow.show("1".equals(result) ? R.string.edit_ok : R.string.edit_failed);
					}
				}.execute("User_Edit?obj.id=" + AppShareData.userId + "&obj.realname="
						+ Uri.encode(mRealnameView.getText().toString()) + "&obj.tel="
						+ Uri.encode(mTelView.getText().toString()) + "&obj.email="
						+ Uri.encode(mEmailView.getText().toString()));
			}
		});
	}
}
