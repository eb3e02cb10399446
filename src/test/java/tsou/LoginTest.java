/*
 * Tests registration, login, password recovery and the privacy link on the login screen reached
 * from the personal tab. The checks cover toasts, dialogs, the password field's error, the stored
 * user id and preferences, and what the server answers afterwards.
 */
package tsou;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import tsou.lib.R;
import tsou.lib.activity.FindPassword;
import tsou.lib.activity.LoadOrRegister;
import tsou.lib.activity.PersonalCenterActivity;
import tsou.lib.activity.PrivacyActivity;
import tsou.lib.base.AppShareData;
import tsou.lib.util.MyPreference;

public class LoginTest extends ServerTest {

	/** Opens the register page and fills its form. */
	private static void fill(LoadOrRegister screen, String name, String pw, String again, String email,
			boolean agree) {
		ViewSwitcher switcher = (ViewSwitcher) screen.findViewById(R.id.viewSwitcher);
		// The switcher shows login at index 0 and register at 1; the right title button is pressed
		// only from login, so fill works from either page.
		if (switcher.getDisplayedChild() == 0)
			screen.findViewById(R.id.main_right_btn).performClick();
		type(screen, R.id.register_userName_edit, name);
		type(screen, R.id.register_pw_edit, pw);
		type(screen, R.id.register_pwAgain_edit, again);
		type(screen, R.id.register_userEmail_edit, email);
		((CheckBox) screen.findViewById(R.id.auto_agree)).setChecked(agree);
	}

	@Test
	public void registerANewUserThenTheSameNameAgain() throws Exception {
		LoadOrRegister screen = loginScreen(tabHost());
		fill(screen, "小明同学", "secret1", "secret1", "sq@example.com", true);
		assertEquals("注册", ((TextView) screen.findViewById(R.id.main_title)).getText().toString());
		assertEquals("注册成功！", toastAfter(() -> screen.findViewById(R.id.register_btn).performClick()));
		// A successful registration returns to the login page with the new name filled in.
		assertEquals(0, ((ViewSwitcher) screen.findViewById(R.id.viewSwitcher)).getDisplayedChild());
		assertEquals("小明同学", ((TextView) screen.findViewById(R.id.load_userName_edit)).getText().toString());
		// ask queries the server directly; the new account answers 1, while the form refused later
		// leaves an answer of 0.
		assertEquals("1", ask("User_Log?username=小明同学&password=secret1"));

		fill(screen, "小明同学", "secret2", "secret2", "sq@example.com", true);
		// The same name is refused the second time.
		assertEquals("该用户已存在！！", toastAfter(() -> screen.findViewById(R.id.register_btn).performClick()));
	}

	@Test
	public void registerFormRefusesWhatThisAppChecks() throws Exception {
		LoadOrRegister screen = loginScreen(tabHost());
		// Each row is name, password, repeat, email and the expected dialog message; each case
		// differs from a valid form in exactly one field.
		String[][] cases = { { "", "secret1", "secret1", "a@b.cn", "用户名不能为空" },
				{ "suqian", "12345", "12345", "a@b.cn", "密码长度不得少于6位" },
				{ "suqian", "secret1", "secret2", "a@b.cn", "两次输入的密码不一致" },
				{ "suqian", "secret1", "secret1", "", "邮箱不能为空" },
				{ "suqian", "secret1", "secret1", "a@b", "邮箱格式不正确" } };
		for (String[] c : cases) {
			fill(screen, c[0], c[1], c[2], c[3], true);
			screen.findViewById(R.id.register_btn).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(c[4], dialogMessage());
		}
		// A valid form with the terms box unchecked is refused too, and the server still has no
		// such account.
		fill(screen, "suqian", "secret1", "secret1", "a@b.cn", false);
		screen.findViewById(R.id.register_btn).performClick();
		assertEquals("请勾选使用条款和隐私政策", dialogMessage());
		assertEquals("0", ask("User_Log?username=suqian&password=secret1"));
	}

	@Test
	public void loginAnswersEachCaseAndFillsTheTab() throws Exception {
		// Registers through the server directly so login can be tried.
		ask("User_Reg?obj.username=小明同学&obj.password=secret1");
		TabHost tabHost = tabHost();
		LoadOrRegister screen = loginScreen(tabHost);
		type(screen, R.id.load_userName_edit, "");
		screen.findViewById(R.id.userload_login).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("用户名不能为空", dialogMessage());

		// An unknown name gives a toast and a wrong password an error on the password field;
		// neither sets the user id.
		assertEquals("用户名不存在", toastAfter(() -> login(screen, "bob", "secret1")));
		login(screen, "小明同学", "wrong1");
		assertEquals("密码错误", ((EditText) screen.findViewById(R.id.load_userPw_edit)).getError().toString());
		assertEquals("", AppShareData.userId);

		// A good login stores the user id, saves name and password to preferences and rebuilds the
		// tabs, after which the personal tab is found under tag act2, not tab2.
		login(screen, "小明同学", "secret1");
		assertEquals("1", AppShareData.userId);
		MyPreference saved = new MyPreference(RuntimeEnvironment.getApplication());
		assertEquals("小明同学", saved.userName);
		assertEquals("secret1", saved.passWord);
		assertEquals(PersonalCenterActivity.class.getName(), tab(tabHost, "act2").getComponent().getClassName());
	}

	@Test
	public void findPasswordAndPrivacyLinks() throws Exception {
		// Registers an account with an email for the recovery checks.
		ask("User_Reg?obj.username=amy&obj.password=secret1&obj.email=amy@example.com");
		LoadOrRegister screen = loginScreen(tabHost());
		screen.findViewById(R.id.load_privacy).performClick();
		Intent privacy = started(screen);
		assertEquals(PrivacyActivity.class.getName(), privacy.getComponent().getClassName());
		assertEquals("使用条款和隐私政策", ((TextView) start(privacy).findViewById(R.id.main_title)).getText().toString());

		screen.findViewById(R.id.load_findPw).performClick();
		FindPassword find = start(started(screen));
		type(find, R.id.find_userName, "amy");
		// Recovery needs the email the account was registered with; any other email is refused.
		type(find, R.id.find_email, "other@example.com");
		assertEquals("用户名与邮箱不匹配", toastAfter(() -> find.findViewById(R.id.find_btn).performClick()));
		type(find, R.id.find_email, "amy@example.com");
		assertEquals("密码已发送到您的邮箱", toastAfter(() -> find.findViewById(R.id.find_btn).performClick()));
	}
}
