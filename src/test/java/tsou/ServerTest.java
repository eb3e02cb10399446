package tsou;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import tsou.lib.R;
import tsou.lib.activity.LoadOrRegister;
import tsou.lib.activity.MainTabhostActivity;
import tsou.lib.bean.ChannelBean;
import tsou.lib.protocol.Protocol;

import tsou.lib.base.AppShareData;
import tsou.lib.config.NetworkConstant;
import tsou.stub.AppServer;

/**
 * Starts the server replacement on a free port for each test and points the app at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest {
	protected AppServer server;

	@Before
	public void startServer() throws Exception {
		// Port 0 lets the system pick a free port, so getPort must be read after this call.
		server = new AppServer(0);
		server.start();
		// This is set before any activity starts, so every request the app makes goes to this
		// test's server.
		NetworkConstant.sServer = "http://127.0.0.1:" + server.getPort() + "/";
		// userId is static and outlives a test, so it is cleared here and each test starts logged
		// out.
		AppShareData.userId = "";
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Idles the main looper until the condition holds (background tasks post their results there). */
	public static void waitFor(BooleanSupplier condition) {
		// The wait is limited to 10 seconds. Between idles, the sleep gives background threads
		// time to finish and post their results.
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean())
				return;
			if (System.currentTimeMillis() > end)
				fail("timed out");
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/** Builds the activity that the intent names, as the system would start it. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T start(Intent intent) throws Exception {
		// The cast is unchecked, so the caller's T must match the class the intent names.
		Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
		// setup() runs the activity through create, start and resume, so its views exist when it
		// is returned.
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	public static Intent started(Activity activity) {
		// Gives null when no activity was started since the last call.
		return shadowOf(activity).getNextStartedActivity();
	}

	public static TabHost tabHost() {
		MainTabhostActivity main = Robolectric.buildActivity(MainTabhostActivity.class).setup().get();
		return (TabHost) main.findViewById(android.R.id.tabhost);
	}

	/** The content of the newest tab with this tag (tags are a name plus the tab's position). */
	public static Intent tab(TabHost tabHost, String tag) {
		return shadowOf(shadowOf(tabHost).getSpecByTag(tag)).getContentAsIntent();
	}

	public static String dialogMessage() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	/** The titles of a MainListActivity's rows, once its list has loaded. */
	public static List<String> rows(Activity list) {
		ListView view = (ListView) list.findViewById(R.id.list);
		// The adapter is only set once the list has loaded.
		waitFor(() -> view.getAdapter() != null);
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < view.getAdapter().getCount(); i++)
			titles.add(((ChannelBean) view.getAdapter().getItem(i)).getTitle());
		return titles;
	}

	/** Asks the server replacement directly, as another client would. */
	public String ask(String path) {
		return Protocol.getInstance(null).getHttpGet("http://127.0.0.1:" + server.getPort() + "/" + path);
	}

	public static void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	/** The toast that the action leads to, once it shows. */
	public static String toastAfter(Runnable action) {
		// Clearing first keeps an earlier toast from being taken as this action's result.
		ShadowToast.reset();
		action.run();
		waitFor(() -> ShadowToast.getLatestToast() != null);
		return ShadowToast.getTextOfLatestToast();
	}

	/** The login screen in the personal center's tab, with that tab showing. */
	public static LoadOrRegister loginScreen(TabHost tabHost) throws Exception {
		// Tab 2 is shown first so that its "tab2" spec, the login page, is the one read.
		tabHost.setCurrentTab(2);
		return start(tab(tabHost, "tab2"));
	}

	/** Types the name and password into the login page and waits for the server's answer. */
	public static void login(LoadOrRegister screen, String name, String password) {
		type(screen, R.id.load_userName_edit, name);
		type(screen, R.id.load_userPw_edit, password);
		screen.findViewById(R.id.userload_login).performClick();
		// The click must have shown a dialog. The wait ends when that dialog closes after the
		// server answers.
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
	}

	/** Registers amy on the server and logs her in on the real screen; returns the tab's new screen. */
	public Intent loggedIn(TabHost tabHost) throws Exception {
		// On the fresh server amy registers first and so gets id 1.
		ask("User_Reg?obj.username=amy&obj.password=secret1&obj.email=amy@example.com");
		login(loginScreen(tabHost), "amy", "secret1");
		// After a successful login the tab's content is replaced by a spec tagged "act2".
		return tab(tabHost, "act2");
	}
}
