/*
 * Walks the launch path and prints each step: AppStart and what it starts, each bottom tab's label
 * and target, the home screen's visible images and texts, each ad's url and title, and the
 * notifications if a service was started.
 */
package tsou;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.ViewFlipper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import tsou.activity.suqianshenghuoquan.R;

import tsou.lib.activity.AppStart;
import tsou.lib.activity.MainTabhostActivity;
import tsou.lib.config.TsouConfig;
import tsou.notification.TsouNotificationService;
import tsou.widget.XImageView;

/**
 * The README's start: launches the app as a device would, against the server replacement,
 * and prints what the screens show. Not a test: it holds no asserts.
 */
public class Launch extends ServerTest {

	@Test
	public void run() throws Exception {
		System.out.println("server replacement at 127.0.0.1:" + server.getPort());
		Activity start = Robolectric.buildActivity(AppStart.class).setup().get();
		// Null when AppStart starts no service; the notification step at the end is then skipped.
		Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		System.out.println("AppStart started service: " + (service == null ? null : service.getComponent().getClassName()));
		Intent tabs = shadowOf(start).getNextStartedActivity();
		System.out.println("AppStart started: " + tabs.getComponent().getClassName());
		Activity main = Robolectric.buildActivity(MainTabhostActivity.class, tabs).setup().get();
		TabHost tabHost = (TabHost) main.findViewById(android.R.id.tabhost);
		Intent home = null;
		// Tab tags are "tab" plus position, as TabManager builds them; the first tab's intent is
		// kept as the home screen.
		for (int i = 0; i < TsouConfig.TAB_BOTTOM_TYPE.length; i++) {
			TabHost.TabSpec spec = shadowOf(tabHost).getSpecByTag("tab" + i);
			Intent content = shadowOf(spec).getContentAsIntent();
			System.out.println("tab " + i + ": " + shadowOf(spec).getIndicatorLabel() + " -> "
					+ content.getComponent().getClassName());
			if (home == null)
				home = content;
		}
		// Builds the home activity from the first tab's class name, with that tab's intent as its
		// start intent.
		Activity homeActivity = Robolectric.buildActivity(
				(Class<? extends Activity>) Class.forName(home.getComponent().getClassName()), home)
				.setup().get();
		final View root = homeActivity.getWindow().getDecorView();
		ViewFlipper ads = (ViewFlipper) ((ViewGroup) root.findViewById(R.id.ad)).getChildAt(0);
		// Waits for the channel grid to fill and the banner to flip before printing.
		waitFor(() -> ((GridView) root.findViewById(R.id.gridview2)).getChildCount() > 0 && ads.isFlipping());
		System.out.println("home screen:");
		print(root, "  ");
		for (int i = 0; i < ads.getChildCount(); i++) {
			// Showing each page first makes the bar's title follow that ad, so the printed title
			// belongs to the printed url.
			ads.setDisplayedChild(i);
			System.out.println("ad " + i + ": " + ((XImageView) ads.getChildAt(i)).getImageURL() + " "
					+ ((TextView) ((ViewGroup) ((ViewGroup) root.findViewById(R.id.ad)).getChildAt(1)).getChildAt(0)).getText());
		}
		if (service != null) {
			// Runs the service with the intent AppStart sent, so it fetches for the same cid.
			Robolectric.buildService(TsouNotificationService.class, service).create().startCommand(0, 1);
			NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication()
					.getSystemService(Context.NOTIFICATION_SERVICE);
			waitFor(() -> shadowOf(nm).size() > 0);
			// The short sleep lets messages still on the background thread post after the first
			// one arrives.
			Thread.sleep(200);
			for (Notification n : shadowOf(nm).getAllNotifications())
				System.out.println("notification: " + n.extras.getString(Notification.EXTRA_TITLE)
						+ " / " + n.extras.getString(Notification.EXTRA_TEXT));
		}
	}

	private static void print(View view, String indent) {
		// A hidden view is skipped with its whole subtree; images print their url, non-empty texts
		// print their text, and groups recurse with the same indent.
		if (view.getVisibility() != View.VISIBLE)
			return;
		if (view instanceof XImageView)
			System.out.println(indent + "image " + ((XImageView) view).getImageURL());
		else if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			System.out.println(indent + "text " + ((TextView) view).getText());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				print(((ViewGroup) view).getChildAt(i), indent);
	}
}
