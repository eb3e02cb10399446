/*
 * Runs a combined login and registration screen in which a ViewSwitcher shows the login form as
 * child 0 and the registration form as the other child, and the title bar's right button toggles
 * between them. Login puts the typed credentials into a query string and runs NetUseLoad, which
 * reads the server reply as an integer: 0 means unknown user, -1 means wrong password, and any
 * other value is the user id. On success the credentials are stored in MyPreference and
 * AppShareData, and navigation follows the "Extra" task code read at startup. Registration passes
 * checkInformation, then NetUse submits the fields and on a positive reply returns to a prefilled
 * login form. For one configured app id, a QQ login through the Tencent SDK sends the openid and
 * token through parseJson into NetQQLogin, and UserInfo loads the avatar and profile and hands the
 * profile to the UI thread through handler.
 */
package tsou.lib.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import java.lang.reflect.Type;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

import tsou.lib.R;
import tsou.lib.base.AppShareData;
import tsou.lib.base.TsouProtocolActivity;
import tsou.lib.bean.AsyncResult;
import tsou.lib.bean.UserInfoBean;
import tsou.lib.bean.UserInfor;
import tsou.lib.config.NetworkConstant;
import tsou.lib.config.StaticConstant;
import tsou.lib.config.TsouConfig;
import tsou.lib.config.TypeConstant;
import tsou.lib.protocol.Protocol;
import tsou.lib.util.HelpClass;
import tsou.lib.util.MyDialog;
import tsou.lib.util.MyPreference;
import tsou.lib.util.SPHelper;
import tsou.lib.util.Skip;
import tsou.lib.util.TabManager;
import tsou.lib.util.Utils;

/**
 * 登录 或 注册
 */
public class LoadOrRegister extends TsouProtocolActivity implements View.OnClickListener {
	private Button btnLogin, btnRegisterReg;
	private TextView userNameView, passWordView;
	private TextView userName1, passWord1, passWordAgain1, phoneNum1,
			relname1, userEmail1;
	private EditText phoneNum, relname, userEmail,
	userNameEdit, passWordEdit;
	private EditText userNameReg;
	private EditText passWordReg;
	private EditText passWordAgain;

	private CheckBox savePassWord, auto_agree;
	/**
	 * Query suffix "?username=...&password=..." that NetUseLoad appends to "User_Log". It is
	 * rebuilt on every login click.
	 */
	private StringBuilder sBuilder;// 登录URL
	/**
	 * QQ login query built in parseJson and read by NetQQLogin, so parseJson must run before that
	 * task starts.
	 */
	private StringBuilder qBuilder;
	/**
	 * Registration query of obj.* parameters. The register click builds it just before NetUse
	 * runs, and NetUse appends the app id to it.
	 */
	private StringBuilder sBuilderRegister;
	private RadioGroup rgPC;
	private TextView load_privacy;
	/**
	 * Last username and password submitted on the login form, read by NetUseLoad on both threads.
	 * NetQQLogin also persists these same fields, so after a QQ login they hold whatever the login
	 * form last sent, or "" if it sent nothing.
	 */
	private String userName = "";
	private String passWord = "";
	private String newPassword;
	public String mExtraTitle;
	/**
	 * Static preference wrapper that each onCreate replaces. Values are staged through editor and
	 * written by saveToPref.
	 */
	public static MyPreference mPreference;
	/**
	 * Reset to 0 at the start of each login task and left at 0 when the request or integer parse
	 * throws, so any failure is reported the same way as an unknown user.
	 */
	private int loginCode;
	// 注册用户结果码
	private int errCode;
	// QQ登录验证二次返回字段
	private String access_token;
	private String open_id;
	// 跳转类型
	private int mTask;
	/**
	 * Activity class from the "DATA" extra. It is only used for TASK_CHANGE_MAIN_TAB_BY_CLASS,
	 * where it becomes the new content of the current tab.
	 */
	private Class<? extends Activity> clazz;
	// 搜索类型
	private String mType;

	private ViewSwitcher mViewSwitcher;
	private ImageView img_qqLogin;
	private LinearLayout layout_qqLogin;
	/**
	 * Values compared with mTask after login. A value outside this set triggers no routing step
	 * and only finishes the screen when HOME_HAS_BOTTOM_TAB is false.
	 */
	public static int TASK_FINISH = 0;
	public static int TASK_TO_PERSONAL_CENTER = 1;
	public static int TASK_CHANGE_MAIN_TAB_BY_CLASS = 2;
	public static int TASK_CHANGE_MAIN_BY_TYPE = 3;
	public static int TASK_SPECIAL_PERSONAL = 4;
	public static int TASK_COMMENT = 5;
	public static int TASK_OTHER = 6;
	public static int TASK_HOME = 7;
	public static int TASK_COLLECT = 8;

	private TextView load_findPw;
	/**
	 * Comma-separated permission list passed to mTencent.login when the QQ login starts.
	 */
	private static final String SCOPE = "get_user_info,get_simple_userinfo,get_user_profile,get_app_friends,add_share,add_topic,list_album,upload_pic,add_album,set_user_face,get_vip_info,get_vip_rich_info,get_intimate_friends_weibo,match_nick_tips_weibo";

	/**
	 * The order of these calls matters: mPreference must exist before loadInit reads it, and each
	 * SetOnClick step attaches to buttons that the Init step before it looked up.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.loadorregister);
		mPreference = new MyPreference(this);
		initTask();
		initView();
		loadInit();
		loadSetOnClick();
		registerInit();
		registerSetOnClick();
	}

	/**
	 * The cast from the serializable extra is unchecked. A missing "DATA" extra leaves clazz null.
	 */
	private void initTask() {
		mTask = getIntent().getIntExtra("Extra", 0);
		clazz = (Class<? extends Activity>) getIntent().getSerializableExtra(
				"DATA");
		// 搜索类型
		mType = getIntent().getStringExtra("ExtraType");
	}

	private void initView() {
		mViewSwitcher = (ViewSwitcher) findViewById(R.id.viewSwitcher);

		mMainRightView.setOnClickListener(this);
		mMainRightView.setText(R.string.register);
		mMainTitleView.setText(R.string.login);
		// The back button is shown only when "ExtraHasBack" is true, but the next check forces it
		// visible for two configured app ids whatever the extra says.
		boolean isVisible = getIntent().getBooleanExtra("ExtraHasBack", false);
		if (isVisible)
			mMainLeftView.setVisibility(View.VISIBLE);
		else
			mMainLeftView.setVisibility(View.INVISIBLE);
		if (TsouConfig.APP_CID.equals("1262")
				|| TsouConfig.APP_CID.equals("1023"))
			mMainLeftView.setVisibility(View.VISIBLE);

		mMainRightView.setVisibility(View.VISIBLE);

		img_qqLogin = (ImageView) findViewById(R.id.img_qqLogin);
		layout_qqLogin = (LinearLayout) findViewById(R.id.layout_qqLogin);
		// The QQ login row and its click listener are set up only for this app id. For every other
		// id the row is GONE.
		if (TsouConfig.APP_CID.equals("205")) {
			layout_qqLogin.setVisibility(View.VISIBLE);
			updateLoginButton();
			layout_qqLogin.setOnClickListener(this);
		} else {
			layout_qqLogin.setVisibility(View.GONE);
		}

		load_findPw = (TextView) findViewById(R.id.load_findPw);
		// For this app id the find-password link is hidden, but the listener below is still
		// attached.
		if (TsouConfig.APP_CID.equals("2430")) {
			load_findPw.setVisibility(View.GONE);
		}
		load_findPw.setOnClickListener(this);

		auto_agree = (CheckBox) findViewById(R.id.auto_agree);
		load_privacy = (TextView) findViewById(R.id.load_privacy);

		load_privacy.setOnClickListener(this);
	}

	/**
	 * Sets the QQ image from mTencent.isSessionValid(). It is called again after login or logout.
	 */
	private void updateLoginButton() {
		img_qqLogin
				.setImageResource(StaticConstant.mTencent.isSessionValid() ? R.drawable.com_tencent_open_login
						: R.drawable.com_tencent_open_login);
	}

	/***
	 * QQ登录，已登录时注销
	 */
	private void onClickLogin() {
		// Without a valid session this starts an SDK login with SCOPE. The anonymous listener
		// overrides doComplete to refresh the image and pass the returned JSON to parseJson. With
		// a valid session the same click logs out instead.
		if (!StaticConstant.mTencent.isSessionValid()) {
			IUiListener listener = new BaseUiListener() {
				@Override
				protected void doComplete(JSONObject values) {
					updateLoginButton();
					parseJson(values);
				}
			};
			StaticConstant.mTencent.login(this, SCOPE, listener);
		} else {
			StaticConstant.mTencent.logout(this);
			updateLoginButton();
		}
	}

	/**
	 * Listener with empty callbacks. doComplete is a protected hook taking a JSONObject that
	 * subclasses override.
	 */
	private class BaseUiListener implements IUiListener {

		protected void doComplete(JSONObject values) {

		}

		@Override
		public void onCancel() {

		}

		@Override
		public void onComplete(Object arg0) {

		}

		@Override
		public void onError(UiError e) {

		}

	}

	/**
	 * Passes activity results to the Tencent SDK, which needs them to finish the login flow it
	 * started from this activity.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		StaticConstant.mTencent.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Prefills the login fields from stored preferences and checks "remember password" by default,
	 * so a successful login stores the password unless the user unchecks it.
	 */
	private void loadInit() {
		userNameView = (TextView) findViewById(R.id.load_userName);
		userNameView.setText(R.string.userName);
		passWordView = (TextView) findViewById(R.id.load_userPw);
		passWordView.setText(R.string.passWord);
		userNameEdit = (EditText) findViewById(R.id.load_userName_edit);
		passWordEdit = (EditText) findViewById(R.id.load_userPw_edit);
		btnLogin = (Button) findViewById(R.id.userload_login);
		btnLogin.setText(R.string.login);
		if (mPreference.userName != null)
			userNameEdit.setText(mPreference.userName);

		if (mPreference.passWord != null)
			passWordEdit.setText(mPreference.passWord);
		// Runs after the prefill, so a caller passing "changePassword" gets the stored username
		// with an empty password field.
		if (getIntent().getBooleanExtra("changePassword", false))
			passWordEdit.setText("");
		savePassWord = (CheckBox) findViewById(R.id.auto_save_password);
		savePassWord.setText(R.string.rememberPassword);
		savePassWord.setChecked(true);

	}

	/**
	 * Labels the registration form, then adjusts its layout by app id: "685" shows the rgPC radio
	 * group; "2430" shows the real-name row, the phone marker and six separator lines and swaps
	 * the background; every other id shows tv2.
	 */
	@SuppressLint("NewApi")
	private void registerInit() {

		btnRegisterReg = (Button) findViewById(R.id.register_btn);
		btnRegisterReg.setText(R.string.register);
		userName1 = (TextView) findViewById(R.id.register_userName);
		userName1.setText(R.string.userName);
		passWord1 = (TextView) findViewById(R.id.register_pw);
		passWord1.setText(R.string.passWord);
		passWordAgain1 = (TextView) findViewById(R.id.register_pwAgain);
		passWordAgain1.setText(R.string.AgainPw);
		phoneNum1 = (TextView) findViewById(R.id.register_phoneNum);
		phoneNum1.setText(R.string.PhoneNum);
		relname1 = (TextView) findViewById(R.id.register_relname);
		relname1.setText(R.string.RelName);
		userEmail1 = (TextView) findViewById(R.id.register_email);
		userEmail1.setText(R.string.email);

		userNameReg = (EditText) findViewById(R.id.register_userName_edit);
		userEmail = (EditText) findViewById(R.id.register_userEmail_edit);
		userEmail.setHint(R.string.hintemail);
		passWordReg = (EditText) findViewById(R.id.register_pw_edit);
		passWordAgain = (EditText) findViewById(R.id.register_pwAgain_edit);
		passWordAgain.setHint(R.string.hintpwagain);
		phoneNum = (EditText) findViewById(R.id.register_phoneNum_edit);
		phoneNum.setHint(R.string.hintPhoneNum);
		relname = (EditText) findViewById(R.id.register_relname_edit);

		rgPC = (RadioGroup) findViewById(R.id.rgPC);

		if (TsouConfig.APP_CID.equals("685")) {
			rgPC.setVisibility(View.VISIBLE);
		} else if (TsouConfig.APP_CID.equals("2430")) {
			RelativeLayout linear_relname = (RelativeLayout) findViewById(R.id.linear_name6);
			TextView phone_icon = (TextView) findViewById(R.id.tv5);
			RelativeLayout bgLayout = (RelativeLayout) findViewById(R.id.relativeLayout4);
			RelativeLayout layout1 = (RelativeLayout) findViewById(R.id.linear_name5);
			TextView line1 = (TextView) findViewById(R.id.line1);
			TextView line2 = (TextView) findViewById(R.id.line2);
			TextView line3 = (TextView) findViewById(R.id.line3);
			TextView line4 = (TextView) findViewById(R.id.line4);
			TextView line5 = (TextView) findViewById(R.id.line5);
			TextView line6 = (TextView) findViewById(R.id.line6);

			linear_relname.setVisibility(View.VISIBLE);
			phone_icon.setVisibility(View.VISIBLE);
			bgLayout.setBackgroundResource(R.drawable.img_reg_info1);
			line1.setVisibility(View.VISIBLE);
			line2.setVisibility(View.VISIBLE);
			line3.setVisibility(View.VISIBLE);
			line4.setVisibility(View.VISIBLE);
			line5.setVisibility(View.VISIBLE);
			line6.setVisibility(View.VISIBLE);
		} else {
			TextView tv2 = (TextView) findViewById(R.id.tv2);
			tv2.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * The query is built before validation but only used when both fields are non-empty.
	 * Uri.encode escapes reserved characters, so a password such as "a&b" is sent as "a%26b" and
	 * cannot add a parameter. The values are not trimmed, so a username of spaces passes the empty
	 * check.
	 */
	@SuppressLint("NewApi")
	private void loadSetOnClick() {
		btnLogin.setOnClickListener(new View.OnClickListener() {
			@Override
			@SuppressLint("NewApi")
			public void onClick(View v) {
				userName = userNameEdit.getText().toString();
				passWord = passWordEdit.getText().toString();
				sBuilder = new StringBuilder();
				sBuilder.append("?username=");
				sBuilder.append(Uri.encode(userName));
				sBuilder.append("&password=");
				sBuilder.append(Uri.encode(passWord));

				if (userName.equals("")) {
					userNameEdit.requestFocus();
					userNameEdit.setFocusable(true);
					String tag = "dialog";
					DialogFragment myFragment = MyDialog.newInstance("提示！",
							getString(R.string.promptUsername));
					myFragment.show(getFragmentManager(), tag);
				} else if (passWord.equals("")) {
					passWordEdit.requestFocus();
					passWordEdit.setFocusable(true);
					String tag = "dialog";
					DialogFragment myFragment = MyDialog.newInstance("提示！",
							getString(R.string.promptPassword));
					myFragment.show(getFragmentManager(), tag);
				} else {
					// The progress dialog opened here is closed by Utils.onfinishDialog in
					// NetUseLoad.onPostExecute. Without a connection only mToastShow is shown.
					if (Utils.isConnect(LoadOrRegister.this)) {
						Utils.onCreateDialog(LoadOrRegister.this);
						new NetUseLoad().execute();
						Log.w("test", "?username=" + userName);
					} else
						mToastShow.show();
				}
			}
		});

	}

	/**
	 * Trimmed registration input. checkInformation fills it, the register click reads it, and
	 * NetUse.onPostExecute reads it to prefill the login form.
	 */
	private UserInfor uInfor;

	/**
	 * The obj.* query is built only when checkInformation returns true and a connection exists.
	 * Each value is URI-encoded.
	 */
	private void registerSetOnClick() {
		btnRegisterReg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (checkInformation()) {
					if (Utils.isConnect(LoadOrRegister.this)) {
						sBuilderRegister = new StringBuilder();
						sBuilderRegister.append("?obj.username=");
						sBuilderRegister.append(Uri.encode(uInfor.getName()));
						sBuilderRegister.append("&obj.password=");
						sBuilderRegister.append(Uri.encode(uInfor.getPw()));
						sBuilderRegister.append("&obj.tel=");
						sBuilderRegister.append(Uri.encode(uInfor.getPhone()));
						sBuilderRegister.append("&obj.email=");
						sBuilderRegister.append(Uri.encode(uInfor.getEmail()));
						sBuilderRegister.append("&obj.realname=");
						sBuilderRegister.append(Uri.encode(uInfor.getRelname()));
						new NetUse().execute();
					} else {
						mToastShow.show();
					}
				}

			}
		});
	}

	/**
	 * 判断是否为邮箱
	 */
	public boolean isEmail(String email) {
		String regex = "^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$";
		Pattern pattern = Pattern.compile(regex);
		Matcher matcher = pattern.matcher(email);
		return matcher.matches();
	}

	@SuppressLint("NewApi")
	private boolean checkInformation() {
		boolean valid = false;
		uInfor = new UserInfor();
		uInfor.setName(userNameReg.getText().toString().trim());
		uInfor.setEmail(userEmail.getText().toString().trim());
		uInfor.setPw(passWordReg.getText().toString().trim());
		uInfor.setPwAgain(passWordAgain.getText().toString().trim());
		uInfor.setPhone(phoneNum.getText().toString().trim());
		uInfor.setRelname(relname.getText().toString().trim());

		if (uInfor.getName().equals("")) {
			userNameReg.requestFocus();
			userNameReg.setFocusable(true);
			String tag = "dialog";
			DialogFragment myFragment = MyDialog.newInstance("提示！",
					getString(R.string.promptUsername));
			myFragment.show(getFragmentManager(), tag);
			valid = false;
		} else if (uInfor.getName().length() < 3) {
			userNameReg.requestFocus();
			userNameReg.setFocusable(true);
			String tag = "dialog";
			DialogFragment myFragment = MyDialog.newInstance("提示！", "用户名长度不得少于3位");
			myFragment.show(getFragmentManager(), tag);
			valid = false;
		} else if (uInfor.getName().length() > 20) {
			userNameReg.requestFocus();
			userNameReg.setFocusable(true);
			String tag = "dialog";
			DialogFragment myFragment = MyDialog.newInstance("提示！", "用户名长度不得多于20位");
			myFragment.show(getFragmentManager(), tag);
			valid = false;
		} else if (uInfor.getPw().equals("")) {
			passWordReg.requestFocus();
			passWordReg.setFocusable(true);
			String tag = "dialog";
			DialogFragment myFragment = MyDialog.newInstance("提示！",
					getString(R.string.promptPassword));
			myFragment.show(getFragmentManager(), tag);
			valid = false;
		} else if (uInfor.getPw().length() < 6) {
			passWordReg.requestFocus();
			passWordReg.setFocusable(true);
			String tag = "dialog";
			DialogFragment myFragment = MyDialog.newInstance("提示！", "密码长度不得少于6位");
			myFragment.show(getFragmentManager(), tag);
			valid = false;
		} else if (uInfor.getPw().length() > 12) {
			passWordReg.requestFocus();
			passWordReg.setFocusable(true);
			String tag = "dialog";
			DialogFragment myFragment = MyDialog.newInstance("提示！", "密码长度不得多于12位");
			myFragment.show(getFragmentManager(), tag);
			valid = false;
		} else if (uInfor.getPwAgain().equals("")) {
			passWordAgain.requestFocus();
			passWordAgain.setFocusable(true);
			String tag = "dialog";
			DialogFragment myFragment = MyDialog.newInstance("提示！",
					getString(R.string.promptAgainPw));
			myFragment.show(getFragmentManager(), tag);
			valid = false;
		} else if (!uInfor.getPwAgain().equals(uInfor.getPw())) {
			passWordAgain.requestFocus();
			passWordAgain.setFocusable(true);
			String tag = "dialog";
			DialogFragment myFragment = MyDialog.newInstance("提示！",
					getString(R.string.promptAgainPw1));
			myFragment.show(getFragmentManager(), tag);
			valid = false;
		} else if (!uInfor.getEmail().equals("")&&TsouConfig.APP_CID.equals("2430")&&!isEmail(uInfor.getEmail())) {
			userEmail.requestFocus();
			userEmail.setFocusable(true);
			String tag = "dialog";
			DialogFragment myFragment = MyDialog.newInstance("提示！",
					"邮箱格式不正确");
			myFragment.show(getFragmentManager(), tag);
			valid = false;
		}else if (uInfor.getEmail().equals("")&&!TsouConfig.APP_CID.equals("2430")) {
			userEmail.requestFocus();
			userEmail.setFocusable(true);
			if (!isEmail(uInfor.getEmail())) {
				userEmail.requestFocus();
				userEmail.setFocusable(true);
				String tag = "dialog";
				DialogFragment myFragment = MyDialog.newInstance("提示！",
						getString(R.string.promptemail));
				myFragment.show(getFragmentManager(), tag);
				valid = false;
			}

		} else if (!isEmail(uInfor.getEmail())&&!TsouConfig.APP_CID.equals("2430")) {
			userEmail.requestFocus();
			userEmail.setFocusable(true);
			String tag = "dialog";
			DialogFragment myFragment = MyDialog.newInstance("提示！",
					"邮箱格式不正确");
			myFragment.show(getFragmentManager(), tag);
			valid = false;
		} else if (uInfor.getPhone().equals("")&&TsouConfig.APP_CID.equals("2430")) {
			phoneNum.requestFocus();
			phoneNum.setFocusable(true);
			String tag = "dialog";
			DialogFragment myFragment = MyDialog.newInstance("提示！",
					"手机号码不能为空");
			myFragment.show(getFragmentManager(), tag);
			valid = false;
		} else if (uInfor.getPhone().length() < 11&& uInfor.getPhone().length() > 0 &&TsouConfig.APP_CID.equals("2430")) {
			phoneNum.requestFocus();
			phoneNum.setFocusable(true);
			String tag = "dialog";
			DialogFragment myFragment = MyDialog.newInstance("提示！",
					"手机号码长度不正确");
			myFragment.show(getFragmentManager(), tag);
			valid = false;
		} else if (!uInfor.getPhone().equals("")
				&& uInfor.getPhone().length()<11) {
			phoneNum.requestFocus();
			phoneNum.setFocusable(true);
			String tag = "dialog";
			DialogFragment myFragment = MyDialog.newInstance("提示！",
					"手机号码长度不正确");
			myFragment.show(getFragmentManager(), tag);
			valid = false;
		} else if (!auto_agree.isChecked()) {
			Dialog dialog = new AlertDialog.Builder(LoadOrRegister.this)
					.setTitle(getString(R.string.software_update))
					.setTitle("提示")
					.setMessage("请勾选使用条款和隐私政策")
					.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
								}
							}).create();// 创建
			dialog.show();
			valid = false;
		} else if (uInfor.getRelname().equals("")&&TsouConfig.APP_CID.equals("2430")) {
			relname.requestFocus();
			relname.setFocusable(true);
			String tag = "dialog";
			DialogFragment myFragment = MyDialog.newInstance("提示！",
					getString(R.string.promptRelname));
			myFragment.show(getFragmentManager(), tag);
			valid = false;
		} else {
			valid = true;
		}

		return valid;
	}

	/**
	 * When the login form is showing (child 0), the right button offers registration; when the
	 * registration form is showing, it offers login. The labels are reset after each showNext.
	 */
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.main_right_btn) {
			mViewSwitcher.showNext();
			if (mViewSwitcher.getDisplayedChild() == 0) {
				mMainRightView.setText(R.string.register);
				mMainTitleView.setText(R.string.login);
			} else {
				mMainRightView.setText(R.string.login);
				mMainTitleView.setText(R.string.register);
			}
		} else if (v.getId() == R.id.layout_qqLogin) {

			onClickLogin();
		} else if (v.getId() == R.id.load_findPw) {
			Intent intent = new Intent(this, FindPassword.class);
			startActivity(intent);
		} else if (v.getId() == R.id.load_privacy) {
			Intent intent = new Intent(this, PrivacyActivity.class);
			startActivity(intent);
		}
	}

	/**
	 * Runs on the UI thread. Message 2, sent by UserInfo.onPostExecute, copies the fetched real
	 * name into StaticConstant.currentUser when a profile was parsed; every other message falls
	 * through to default.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 2:
					if (result.t != null)
						StaticConstant.currentUser.setText(result.t.getRealname());
					break;
				default:
					break;
			}
		}

	};
	/**
	 * Profile holder shared between UserInfo's background thread, which sets t, and handler, which
	 * reads it. The onPostExecute parameters named result in the task classes shadow this field.
	 */
	private AsyncResult<UserInfoBean> result = new AsyncResult<UserInfoBean>();

	/**
	 * 异步网络连接请求数据，用户登录
	 */
	public class NetUseLoad extends AsyncTask<Void, Void, Void> {
		@Override
		protected Void doInBackground(Void... params) {
			loginCode = 0;
			try {
				if (TsouConfig.LOGIN_ANDROID_AND_WEB) {

					if (HelpClass.isEqual(TsouConfig.APP_CID, "2388")) {
						Protocol.getInstance(LoadOrRegister.this)
								.getJsonDataCookie(
										"ScoresExchange.do?Action=view&softid="
												+ TsouConfig.APP_CID
												+ "&username=" + Uri.encode(userName)
												+ "&password=" + Uri.encode(passWord));
					} else {
						Protocol.getInstance(LoadOrRegister.this)
								.getJsonDataCookie(
										"Home.do?Action=login&softid="
												+ TsouConfig.APP_CID
												+ "&username=" + Uri.encode(userName)
												+ "&password=" + Uri.encode(passWord));
					}
				}
				String returns = Protocol.getInstance(LoadOrRegister.this)
						.getJsonData("User_Log" + sBuilder);
				// A non-numeric reply throws NumberFormatException, which the catch absorbs, so
				// loginCode stays 0.
				loginCode = Integer.parseInt(returns);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			Utils.onfinishDialog();

			// Only 0 and -1 are treated as failures. Any other number, including other negatives,
			// is taken as the user id.
			if (loginCode == 0) {
				mToastShow.show("用户名不存在");
			} else if (loginCode == -1) {
				passWordEdit.requestFocus();
				passWordEdit.setFocusable(true);
				passWordEdit.setError(getString(R.string.promptPwState));

			} else {
				// The username is always saved. The password is saved only while the remember box
				// is checked; otherwise it is set to null. The user id is saved as text, and all
				// three are written by saveToPref.
				mPreference.editor.putString("userName", userName);
				if (savePassWord.isChecked())
					mPreference.editor.putString("passWord", passWord);
				else
					mPreference.editor.putString("passWord", null);

				// 首先保存用户ID
				mPreference.editor.putString("userId", String.valueOf(loginCode));

				AppShareData.userId = String.valueOf(loginCode);
				AppShareData.userName = userName;
				AppShareData.passWord = passWord;

				mPreference.saveToPref();
				// 隐藏软键盘
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				// Hides the keyboard using the password field's window token before routing
				// starts.
				imm.hideSoftInputFromWindow(passWordEdit.getWindowToken(), 0);
				TabManager tm = TabManager.instance();
				// Replaces the current tab's content with clazz and restarts that tab. One app id
				// also passes an ExtraTitle.
				if (mTask == TASK_CHANGE_MAIN_TAB_BY_CLASS) {
					if (TsouConfig.APP_CID.equals("2476")) {
						tm.setTabSpac(tm.getCurPosition(),
								tm.new TabSpac("act", new Intent(
														   LoadOrRegister.this, clazz).putExtra("ExtraTitle",
								"签到")));
					} else {
						tm.setTabSpac(tm.getCurPosition(), tm.new TabSpac(
								"act", new Intent(LoadOrRegister.this, clazz)));
					}
					tm.startTabActivity(tm.getCurPosition());
				} else if (mTask == TASK_FINISH) {
					// For the listed app ids, profile and avatar loading starts before finish.
					// UserInfo writes to StaticConstant views, not to this screen, so its results
					// still appear after the activity closes.
					if (HelpClass.isEqual(TsouConfig.APP_CID, "1537", "1723",
							"1678", "1777", "1839", "1843", "1868", "1891", "1897","1972" ,"2213" ,"2362", "2508", "2375", "2522", "2536")) {

						new UserInfo(AppShareData.userId).execute();
					}
					finish();
				} else if (mTask == TASK_TO_PERSONAL_CENTER) {
					Intent intent = new Intent(LoadOrRegister.this,
											   PersonalCenterActivity.class);
					// Only these app ids get a back button on the personal center.
					if (TsouConfig.APP_CID.equals("1329")
							|| TsouConfig.APP_CID.equals("1281")
							|| TsouConfig.APP_CID.equals("1155")
							|| TsouConfig.APP_CID.equals("1227"))
						intent.putExtra("ExtraHasBack", true);
					startActivity(intent);
					finish();
				} else if (mTask == TASK_CHANGE_MAIN_BY_TYPE) {
					// The title follows mType. A type matching none of the three constants gets an
					// empty title.
					String title = "";
					if (TypeConstant.COMMENT.equals(mType)) {
						title = getString(R.string.my_comment);
					} else if (TypeConstant.SHARE.equals(mType)) {
						title = getString(R.string.my_share);
					} else if (TypeConstant.SHOPPING.equals(mType)) {
						title = getString(R.string.shopping_cart);
					}
					tm.setTabSpac(tm.getCurPosition(), tm.new TabSpac(
							"activity",
							new Skip(tm.getTabHost()).getListIntent(mType,
									TypeConstant.ID_0, "", title)));
					tm.startTabActivity(tm.getCurPosition());
				} else if (mTask == TASK_SPECIAL_PERSONAL) {
					if (HelpClass.isEqual(TsouConfig.APP_CID, "1537", "1723",
							"1678", "1777", "1839", "1843", "1868", "1891", "1897","1972" ,
							"2213" ,"2438" ,"2362" , "2522", "2536")) {
						new UserInfo(AppShareData.userId).execute();

					}
					Intent intent = new Intent(LoadOrRegister.this,
											   PersonalCenterActivity.class);
					intent.putExtra("ExtraHasBack", true);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					if (!TsouConfig.SPECIAL_INSIDE)
						intent.putExtra("ExtraHasBack", true);
					if (TsouConfig.APP_CID.equals("1329"))
						intent.putExtra("ExtraHasBack", true);
					startActivity(intent);
					finish();
				} else if (mTask == TASK_COMMENT) {
					Intent intent = new Intent(LoadOrRegister.this,
											   MainCommentActivity.class);
					intent.putExtra("ExtraTitle",
							getString(R.string.my_comment));
					intent.putExtra("ExtraHasBack", true);
					startActivity(intent);
					finish();
				} else if (mTask == TASK_OTHER) {
					tm.setTabSpac(tm.getCurPosition(),
							tm.getTabSpac("item", TsouConfig.TAB_OTHER_CLASS));
					tm.startTabActivity(tm.getCurPosition());
				} else if (mTask == TASK_HOME) {// 登录后获取会员头像
					new UserInfo(AppShareData.userId).execute();
					finish();

				} else if (mTask == TASK_COLLECT) {
					getString(R.string.my_collect);

					Intent intent = new Intent(LoadOrRegister.this,
											   MainCollectionActivity.class);
					intent.putExtra("ExtraHasBack", true);
					startActivity(intent);
					finish();
				}
				// Without a bottom tab bar, the screen always closes after routing, including for
				// the tab-switching tasks that do not call finish themselves.
				if (!TsouConfig.HOME_HAS_BOTTOM_TAB) {
					finish();
				}
			}
		}
	}

	/**
	 * 异步网络连接请求数据请求注册
	 */
	public class NetUse extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			errCode = 0;
			try {
				// Sends a GET to User_Reg with the built query and the app id, and parses the
				// reply as an integer result code.
				String newVerJSON = Protocol.getInstance(LoadOrRegister.this)
						.getHttpGet(
								NetworkConstant.sPortServe() + "User_Reg"
										+ sBuilderRegister + "&obj.cid="
										+ TsouConfig.APP_CID);
				errCode = Integer.parseInt(newVerJSON);

			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// Results of 0 or less are failures: -1 reports an existing user, and anything else,
			// including 0 from an exception, reports a generic failure. A positive code switches
			// back to the login form and prefills its username, and also its password when the
			// remember box is checked.
			if (errCode <= 0) {
				if (errCode == -1) {
					Toast.makeText(LoadOrRegister.this, "该用户已存在！！", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(LoadOrRegister.this, "注册失败！", Toast.LENGTH_SHORT).show();
				}
			} else if (errCode > 0) {
				mMainRightView.setText(R.string.register);
				mMainTitleView.setText(R.string.login);

				Toast.makeText(LoadOrRegister.this, "注册成功！", Toast.LENGTH_SHORT).show();
				mViewSwitcher.showNext();
				userNameEdit.setText(uInfor.getName());
				if (savePassWord.isChecked())
					passWordEdit.setText(uInfor.getPw());
			} else if (errCode == -1) {
				Toast.makeText(LoadOrRegister.this, "帐号已存在或资料不完整！",
							   Toast.LENGTH_SHORT).show();
			}
		}

	}

	/**
	 * Reads openid and access_token from the SDK reply and saves them through SPHelper, then
	 * builds the RegLogin query with both values unencoded. A missing key throws JSONException,
	 * which is caught, and no login request is sent.
	 */
	private void parseJson(JSONObject response) {

		try {
			open_id = response.getString("openid");// openid
			access_token = response.getString("access_token");// TOKEN
			SPHelper.setOpenId(open_id);
			SPHelper.setAccessToken(access_token);

			qBuilder = new StringBuilder();
			qBuilder.append("?type=qq");
			qBuilder.append("&cid=");
			qBuilder.append(TsouConfig.APP_CID);
			qBuilder.append("&username=");
			qBuilder.append(open_id);
			qBuilder.append("&password=");
			qBuilder.append(access_token);

			new NetQQLogin().execute();
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * 异步网络连接请求数据，QQ用户登录
	 */
	public class NetQQLogin extends AsyncTask<Void, Void, Void> {
		@Override
		protected Void doInBackground(Void... params) {
			// Follows the same code meaning as NetUseLoad: 0 fails, -1 means wrong password, and
			// other values are the user id. The message 0 sent here is ignored by handler's
			// default branch.
			loginCode = 0;
			try {

				String returns = Protocol.getInstance(LoadOrRegister.this)
						.getJsonDataNew("User_RegLogin" + qBuilder.toString());
				loginCode = Integer.parseInt(returns);
				handler.sendEmptyMessage(0);
			} catch (Exception e) {
				e.printStackTrace();
			}

			return null;
		}

		@SuppressLint("NewApi")
		@Override
		protected void onPostExecute(Void result) {
			// The success path matches NetUseLoad's, but without the app-id-specific profile
			// loading for TASK_FINISH and TASK_SPECIAL_PERSONAL and without the extra tab title.
			Utils.onfinishDialog();
			if (loginCode == 0) {
				mToastShow.show(R.string.promptLoginState);
			} else if (loginCode == -1) {
				passWordEdit.requestFocus();
				passWordEdit.setFocusable(true);
				String tag = "dialog";
				DialogFragment myFragment = MyDialog.newInstance("提示！",
						getString(R.string.promptPwState));
				myFragment.show(getFragmentManager(), tag);

			} else {
				mPreference.editor.putString("userName", userName);
				if (savePassWord.isChecked())
					mPreference.editor.putString("passWord", passWord);
				else
					mPreference.editor.putString("passWord", null);

				// 首先保存用户ID
				mPreference.editor.putString("userId",
						String.valueOf(loginCode));

				AppShareData.userId = String.valueOf(loginCode);
				AppShareData.userName = userName;
				AppShareData.passWord = passWord;

				mPreference.saveToPref();
				// 隐藏软键盘
				InputMethodManager imm = (InputMethodManager) LoadOrRegister.this
						.getSystemService(INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(passWordEdit.getWindowToken(), 0);
				TabManager tm = TabManager.instance();
				if (mTask == TASK_CHANGE_MAIN_TAB_BY_CLASS) {
					tm.setTabSpac(tm.getCurPosition(), tm.new TabSpac("act",
							new Intent(LoadOrRegister.this, clazz)));

					tm.startTabActivity(tm.getCurPosition());
				} else if (mTask == TASK_FINISH) {
					finish();
				} else if (mTask == TASK_TO_PERSONAL_CENTER) {
					Intent intent = new Intent(LoadOrRegister.this,
											   PersonalCenterActivity.class);
					// Only these app ids get a back button on the personal center.
					if (TsouConfig.APP_CID.equals("1115")
							|| TsouConfig.APP_CID.equals("1155")
							|| TsouConfig.APP_CID.equals("1227"))
						intent.putExtra("ExtraHasBack", true);
					startActivity(intent);
					finish();
				} else if (mTask == TASK_CHANGE_MAIN_BY_TYPE) {
					String title = "";
					if (TypeConstant.COMMENT.equals(mType)) {
						title = getString(R.string.my_comment);
					} else if (TypeConstant.SHARE.equals(mType)) {
						title = getString(R.string.my_share);
					} else if (TypeConstant.SHOPPING.equals(mType)) {
						title = getString(R.string.shopping_cart);
					}
					tm.setTabSpac(tm.getCurPosition(), tm.new TabSpac(
							"activity",
							new Skip(tm.getTabHost()).getListIntent(mType,
									TypeConstant.ID_0, "", title)));
					tm.startTabActivity(tm.getCurPosition());
				} else if (mTask == TASK_SPECIAL_PERSONAL) {
					Intent intent = new Intent(LoadOrRegister.this,
											   PersonalCenterActivity.class);
					// Here ExtraHasBack depends only on SPECIAL_INSIDE being false.
					if (!TsouConfig.SPECIAL_INSIDE)
						intent.putExtra("ExtraHasBack", true);
					startActivity(intent);
					finish();
				} else if (mTask == TASK_COMMENT) {
					Intent intent = new Intent(LoadOrRegister.this,
											   MainCommentActivity.class);
					intent.putExtra("ExtraTitle",
							getString(R.string.my_comment));
					intent.putExtra("ExtraHasBack", true);
					startActivity(intent);
					finish();
				} else if (mTask == TASK_OTHER) {
					tm.setTabSpac(tm.getCurPosition(),
							tm.getTabSpac("item", TsouConfig.TAB_OTHER_CLASS));
					tm.startTabActivity(tm.getCurPosition());
				} else if (mTask == TASK_HOME) {
					new UserInfo(AppShareData.userId).execute();
					finish();

				} else if (mTask == TASK_COLLECT) {
					getString(R.string.my_collect);

					Intent intent = new Intent(LoadOrRegister.this,
											   MainCollectionActivity.class);
					intent.putExtra("ExtraHasBack", true);
					startActivity(intent);
					finish();
				}
				if (!TsouConfig.HOME_HAS_BOTTOM_TAB) {
					finish();
				}
			}
		}
	}

	/**
	 * 获取Base64编码的用户头像
	 */
	@SuppressLint("NewApi")
	private Bitmap getUserLogo(String uid) {

		Bitmap bitmap = null;
		StringBuilder url_head = new StringBuilder(NetworkConstant.sPortServe()).append(
				"User_Logo?id=");
		String loadImg = Protocol.getInstance(this).getHttpGet(
				url_head + uid);
		if (loadImg != null && !loadImg.equals("")) {
			try {
				byte[] imageBytes = Base64.decode(loadImg, Base64.DEFAULT);
				bitmap = BitmapFactory.decodeByteArray(imageBytes, 0,
						imageBytes.length);
			} catch (Exception e) {
			}
		}
		return bitmap;
	}

	/**
	 * Loads the avatar bitmap and the user's JSON profile for one user id in the background. The
	 * results go to StaticConstant views: the bitmap directly in onPostExecute, and the profile
	 * through the shared result field and handler message 2.
	 */
	public class UserInfo extends AsyncTask<Void, Void, Void> {
		private String uid;
		private Bitmap logo;

		public UserInfo(String uid) {
			this.uid = uid;
		}

		@SuppressLint("NewApi")
		@Override
		protected Void doInBackground(Void... params) {
			logo = getUserLogo(uid);
			try {
				String userData = Protocol.getInstance(LoadOrRegister.this)
						.getJsonData(mServersPort.User_Json(uid));
				// An empty reply or "[]" is skipped, so result.t keeps any earlier profile. A null
				// reply throws here and is caught.
				if (!userData.isEmpty() && !userData.equals("[]")) {
					Type listType = new TypeToken<UserInfoBean>() {
					}.getType();
					// 转换
					Gson gson = new Gson();

					result.t = gson.fromJson(userData, listType);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// A null logo clears the shared image view rather than keeping the old one.
			StaticConstant.currentImageLogo.setImageBitmap(logo);
			handler.sendEmptyMessage(2);
		}
	}
}
