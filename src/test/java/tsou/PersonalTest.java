/*
 * Checks the personal-center tab against the local server that ServerTest starts for each test.
 * Each test registers amy and logs her in through the real login page in the tab host, then drives
 * the center that takes its place. The tests cover which entries show and which screen each one
 * opens, editing the profile and saving it back to the server, the password checks and the change
 * itself, and logging out.
 */
package tsou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import java.util.Arrays;

import org.junit.Test;

import tsou.lib.R;
import tsou.lib.activity.EditPasswordActivity;
import tsou.lib.activity.EditUserInfoActivity;
import tsou.lib.activity.LoadOrRegister;
import tsou.lib.activity.MainCollectionActivity;
import tsou.lib.activity.MainCommentActivity;
import tsou.lib.activity.MainListActivity;
import tsou.lib.activity.PersonalCenterActivity;
import tsou.lib.base.AppShareData;

public class PersonalTest extends ServerTest {

	/**
	 * Casts without a check, so a view id that is not a TextView fails with a ClassCastException.
	 */
	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void eachVisibleEntryOpensItsScreen() throws Exception {
		PersonalCenterActivity center = start(loggedIn(tabHost()));
		assertEquals("个人中心", text(center, R.id.main_title));
		// The hidden entries must be GONE rather than INVISIBLE, so they take no space in the
		// layout.
		for (int id : new int[] { R.id.my_book, R.id.my_jifen, R.id.my_daijinquan, R.id.my_shopping, R.id.my_order })
			assertEquals(View.GONE, center.findViewById(id).getVisibility());
		// The three arrays are matched by index: entries[i] should open screens[i] with titles[i]
		// as its ExtraTitle.
		int[] entries = { R.id.my_material, R.id.my_message_comment, R.id.my_collect, R.id.change_password, R.id.my_share };
		Class<?>[] screens = { EditUserInfoActivity.class, MainCommentActivity.class, MainCollectionActivity.class,
				EditPasswordActivity.class, MainListActivity.class };
		// The password screen gets no ExtraTitle, so getStringExtra returns null for it.
		String[] titles = { "我的资料", "我的评论", "我的收藏", null, "我的分享" };
		for (int i = 0; i < entries.length; i++) {
			// started() takes the next intent from the shadow's queue, so each click must be
			// followed by exactly one started() or the pairs get out of step.
			center.findViewById(entries[i]).performClick();
			Intent intent = started(center);
			assertEquals(screens[i].getName(), intent.getComponent().getClassName());
			assertEquals(titles[i], intent.getStringExtra("ExtraTitle"));
		}
		// The loop only inspected the intents, so this clicks again to start a real list and load
		// its rows.
		center.findViewById(R.id.my_share).performClick();
		Activity shares = start(started(center));
		// The expected titles are amy's share list in the server's data file.
		assertEquals(Arrays.asList("周末民俗文化节", "三台山踏青"), rows(shares));
		assertEquals("share", shares.getIntent().getStringExtra("ExtraType"));
		center.findViewById(R.id.my_message_comment).performClick();
		Intent comments = started(center);
		assertEquals("person", comments.getStringExtra("Extra"));
		assertEquals(Arrays.asList("骆马湖的日落真美", "这家面馆味道不错"), rows(start(comments)));
		center.findViewById(R.id.my_collect).performClick();
		assertEquals(Arrays.asList("宿迁美食推荐", "项王故里游览攻略"), rows(start(started(center))));
		// another user's lists are empty
		ask("User_Reg?obj.username=bob&obj.password=secret1");
		assertEquals("[]", ask("Channel_Json?type=share&uid=2"));
	}

	@Test
	public void editUserInfoShowsAndSavesTheServersUser() throws Exception {
		PersonalCenterActivity center = start(loggedIn(tabHost()));
		// Changing the server before the screen opens proves that the screen reads the server's
		// user.
		ask("User_Edit?obj.id=1&obj.realname=Amy&obj.tel=13800000000&obj.email=amy@example.com");
		center.findViewById(R.id.my_material).performClick();
		EditUserInfoActivity edit = start(started(center));
		// The screen fills its fields in the background, so reading the other fields before
		// user_name shows "amy" would race.
		waitFor(() -> text(edit, R.id.user_name).equals("amy"));
		assertEquals("Amy", text(edit, R.id.edit_realname));
		assertEquals("13800000000", text(edit, R.id.edit_tel));
		assertEquals("amy@example.com", text(edit, R.id.edit_email));
		type(edit, R.id.edit_realname, "艾米");
		assertEquals("修改成功", toastAfter(() -> edit.findViewById(R.id.save_btn).performClick()));
		assertTrue(ask("User_Json?id=1").contains("\"realname\":\"艾米\""));
	}

	@Test
	public void editPasswordChecksThenChangesIt() throws Exception {
		PersonalCenterActivity center = start(loggedIn(tabHost()));
		center.findViewById(R.id.change_password).performClick();
		EditPasswordActivity edit = start(started(center));
		// "newpw" has five characters, which fails the local length check before the server is
		// asked.
		type(edit, R.id.old_pw, "secret1");
		type(edit, R.id.new_pw, "newpw");
		type(edit, R.id.new_pw_again, "newpw");
		edit.findViewById(R.id.edit_pw_btn).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("密码长度不得少于6位", dialogMessage());
		// Both entries now have seven characters but differ, which reaches the match check.
		type(edit, R.id.new_pw, "newpw12");
		type(edit, R.id.new_pw_again, "newpw13");
		edit.findViewById(R.id.edit_pw_btn).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("两次输入的密码不一致", dialogMessage());

		// This passes both local checks, so the server's answer for a wrong old password shows as
		// a toast.
		type(edit, R.id.old_pw, "wrong1");
		type(edit, R.id.new_pw_again, "newpw12");
		assertEquals("原密码错误", toastAfter(() -> edit.findViewById(R.id.edit_pw_btn).performClick()));
		type(edit, R.id.old_pw, "secret1");
		assertEquals("修改成功", toastAfter(() -> edit.findViewById(R.id.edit_pw_btn).performClick()));
		assertTrue(edit.isFinishing());
		// User_Log gives "-1" for a wrong password and the user's id for the right one.
		assertEquals("-1", ask("User_Log?username=amy&password=secret1"));
		assertEquals("1", ask("User_Log?username=amy&password=newpw12"));
	}

	@Test
	public void logoutPutsTheLoginPageBackInTheTab() throws Exception {
		TabHost tabHost = tabHost();
		PersonalCenterActivity center = start(loggedIn(tabHost));
		// Setting cookies first lets the test see logout clear them.
		AppShareData.cookies = "session";
		center.findViewById(R.id.my_logout).performClick();
		assertEquals("", AppShareData.userId);
		assertNull(AppShareData.cookies);
		// Tab tags are a name plus the tab's position, so "item2" is the content that logout puts
		// in the tab.
		Intent login = tab(tabHost, "item2");
		assertEquals(LoadOrRegister.class.getName(), login.getComponent().getClassName());
		assertEquals(PersonalCenterActivity.class, login.getSerializableExtra("DATA"));
	}
}
