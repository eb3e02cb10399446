/*
 * Tests start-up: which service and tab activity AppStart launches depending on the cid and the
 * server, the restart on a connectivity change, the order and targets of the bottom tabs, and the
 * service posting one notification per message.
 */
package tsou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.TabHost;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import tsou.lib.activity.AppStart;
import tsou.lib.activity.LoadOrRegister;
import tsou.lib.activity.MainHomeActivity;
import tsou.lib.activity.MainListActivity;
import tsou.lib.activity.MainSearchActivity;
import tsou.lib.activity.MainTabhostActivity;
import tsou.lib.activity.PersonalCenterActivity;
import tsou.lib.base.AppShareData;
import tsou.lib.base.NetworkChangeBroadcastReceiver;
import tsou.lib.config.TsouConfig;
import tsou.notification.TsouNotificationService;

public class LaunchTest extends ServerTest {
	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void launchWithPushOnStartsTheServiceAndGoesHome() {
		AppStart start = Robolectric.buildActivity(AppStart.class).setup().get();
		Intent service = shadowOf(app).getNextStartedService();
		assertEquals(TsouNotificationService.class.getName(), service.getComponent().getClassName());
		// The service intent carries the configured cid under DATA, the extra getPendingIntentNew
		// also writes.
		assertEquals("2564", service.getSerializableExtra("DATA"));
		// AppStart also leaves a NotifyData file in the app's files dir.
		assertTrue(new File(app.getFilesDir(), "NotifyData").exists());
		Intent home = started(start);
		assertEquals(MainTabhostActivity.class.getName(), home.getComponent().getClassName());
		// A default of true makes this fail if the extra is missing, not only if it is true.
		assertFalse(home.getBooleanExtra("ExtraTitleBarAble", true));

		// connectivity back: the receiver restarts the service with the saved data
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("2564", shadowOf(app).getNextStartedService().getSerializableExtra("DATA"));
	}

	@Test
	public void launchWithPushOffOrServerDownStillGoesHome() {
		// With the cid changed, push is off: no service starts, yet the tab activity still opens.
		TsouConfig.APP_CID = "1000";
		AppStart start = Robolectric.buildActivity(AppStart.class).setup().get();
		assertNull(shadowOf(app).getNextStartedService());
		assertEquals(MainTabhostActivity.class.getName(), started(start).getComponent().getClassName());

		TsouConfig.APP_CID = "2564";
		// With the cid restored but the server stopped, no service starts, and calling the
		// receiver directly starts none either.
		server.stop();
		start = Robolectric.buildActivity(AppStart.class).setup().get();
		assertNull(shadowOf(app).getNextStartedService());
		assertEquals(MainTabhostActivity.class.getName(), started(start).getComponent().getClassName());
		new NetworkChangeBroadcastReceiver().onReceive(app, new Intent());
		assertNull(shadowOf(app).getNextStartedService());
	}

	@Test
	public void tabsFollowTheConfiguredOrder() {
		TabHost tabHost = tabHost();
		// Expected labels and screens for positions 0 to 4; the last two both use MainListActivity
		// and differ only by ExtraType.
		String[] names = { "首页", "搜索", "个人中心", "地图", "更多" };
		Class<?>[] screens = { MainHomeActivity.class, MainSearchActivity.class, LoadOrRegister.class,
				MainListActivity.class, MainListActivity.class };
		for (int i = 0; i < names.length; i++) {
			assertEquals(names[i], shadowOf(shadowOf(tabHost).getSpecByTag("tab" + i)).getIndicatorLabel());
			assertEquals(screens[i].getName(), tab(tabHost, "tab" + i).getComponent().getClassName());
		}
		Intent personal = tab(tabHost, "tab2");
		// The personal tab first opens LoadOrRegister, with a task code and PersonalCenterActivity
		// as DATA.
		assertEquals(LoadOrRegister.TASK_CHANGE_MAIN_TAB_BY_CLASS, personal.getIntExtra("Extra", -1));
		assertEquals(PersonalCenterActivity.class, personal.getSerializableExtra("DATA"));
		assertEquals("map", tab(tabHost, "tab3").getStringExtra("ExtraType"));
		assertEquals("", tab(tabHost, "tab4").getStringExtra("ExtraType"));

		// Once a user id is set, a freshly built tab host points the same tab straight at
		// PersonalCenterActivity.
		AppShareData.userId = "1";
		assertEquals(PersonalCenterActivity.class.getName(), tab(tabHost(), "tab2").getComponent().getClassName());
	}

	@Test
	public void serviceNotifiesEachNewPushMessageOnce() throws Exception {
		Intent intent = TsouNotificationService.getPendingIntentNew(app, "2564");
		TsouNotificationService service = Robolectric.buildService(TsouNotificationService.class, intent)
				.create().get();
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// The first start posts the two messages; the second fetches the same ids, and after the
		// pause the count is still two because mShown rejects repeats.
		service.onStartCommand(intent, 0, 1);
		waitFor(() -> shadowOf(nm).size() == 2);
		service.onStartCommand(intent, 0, 2);
		Thread.sleep(500);
		List<String> titles = new ArrayList<String>();
		for (Notification n : shadowOf(nm).getAllNotifications())
			titles.add(n.extras.getString(Notification.EXTRA_TITLE));
		assertEquals(2, titles.size());
		assertTrue(titles.contains("欢迎使用宿迁生活圈"));
		// Tapping a notification opens AppStart.
		assertEquals(AppStart.class.getName(), shadowOf(shadowOf(nm).getAllNotifications().get(0).contentIntent)
				.getSavedIntent().getComponent().getClassName());
	}
}
