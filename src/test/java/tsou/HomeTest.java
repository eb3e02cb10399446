/*
 * Robolectric tests of the home screen against AppServer: the ad banner, the two channel grids and
 * the image entries with their clicks, then a server with fewer channels and one that is down.
 */
package tsou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;

import tsou.activity.suqianshenghuoquan.R;
import tsou.lib.activity.MainHomeActivity;
import tsou.lib.activity.MainListActivity;
import tsou.lib.activity.WebViewShow;
import tsou.lib.bean.ChannelBean;
import tsou.stub.AppServer;
import tsou.view.OtherView;
import tsou.widget.ADLayout;
import tsou.widget.XImageView;

public class HomeTest extends ServerTest {

	/**
	 * Joins the grid items' ids with spaces, e.g. items 3, 4, 5 and 6 give "3 4 5 6".
	 */
	private static String ids(GridView grid) {
		StringBuilder ids = new StringBuilder();
		for (int i = 0; i < grid.getAdapter().getCount(); i++)
			ids.append(((ChannelBean) grid.getAdapter().getItem(i)).getId()).append(' ');
		return ids.toString().trim();
	}

	@Test
	public void homeShowsTheServersAdsAndChannels() throws Exception {
		Activity home = Robolectric.buildActivity(MainHomeActivity.class).setup().get();
		GridView grid1 = (GridView) home.findViewById(R.id.gridview1);
		GridView grid2 = (GridView) home.findViewById(R.id.gridview2);
		ADLayout ad = (ADLayout) home.findViewById(R.id.ad);
		ViewFlipper flipper = (ViewFlipper) ad.getChildAt(0);
		// Waits for grid2's four cells and for the banner to flip, which openAutoScroll only
		// allows with the flag on and two or more ads.
		waitFor(() -> grid2.getChildCount() == 4 && flipper.isFlipping());
		assertTrue(((XImageView) home.findViewById(R.id.imageview1)).getImageURL().endsWith("/img/1.png"));
		assertTrue(((XImageView) home.findViewById(R.id.imageview2)).getImageURL().endsWith("/img/2.png"));
		assertEquals("21 22 23 24", ids(grid1));
		assertEquals("3 4 5 6", ids(grid2));
		// Three ads give three flipper pages and, checked next, three dots.
		assertEquals(3, flipper.getChildCount());
		ViewGroup bar = (ViewGroup) ad.getChildAt(1);
		assertEquals(3, ((ViewGroup) bar.getChildAt(1)).getChildCount());
		assertEquals("宿迁生活圈，生活更便捷", ((TextView) bar.getChildAt(0)).getText().toString());
		// This goes through ADLayout's override, which changes the title in the bar.
		flipper.setDisplayedChild(1);
		assertEquals("骆马湖畔，夏日清凉", ((TextView) bar.getChildAt(0)).getText().toString());
		XImageView first = (XImageView) flipper.getChildAt(0);
		// Waits for the first ad's background download to set a bitmap, checked by its intrinsic
		// width.
		waitFor(() -> first.getDrawable() != null && first.getDrawable().getIntrinsicWidth() == 64);

		flipper.getChildAt(1).performClick();
		Intent web = started(home);
		assertEquals(WebViewShow.class.getName(), web.getComponent().getClassName());
		assertTrue(web.getStringExtra("ExtraWebUrl").endsWith("/img/102.png"));

		// A grid click opens MainListActivity with the clicked channel's id; grid2's second cell
		// has id 4.
		grid2.getChildAt(1).performClick();
		Intent list = started(home);
		assertEquals(MainListActivity.class.getName(), list.getComponent().getClassName());
		assertEquals("4", list.getStringExtra("ExtraId"));
		grid1.getChildAt(0).performClick();
		assertEquals("21", started(home).getStringExtra("ExtraId"));
		home.findViewById(R.id.imageview1).performClick();
		Intent news = started(home);
		assertEquals("1", news.getStringExtra("ExtraId"));
		assertEquals(Arrays.asList("宿迁美食", "休闲娱乐"), rows(start(list.putExtra("ExtraId", "3"))));
	}

	@Test
	public void homeShowsFewerChannelsThanItsGridsHold() throws Exception {
		// Edits AppServer's private data by reflection before the screen loads, leaving two
		// top-level channels and two sons for the second grid; the higher index goes first so the
		// lower index still points at the intended element.
		Field data = AppServer.class.getDeclaredField("data");
		data.setAccessible(true);
		JsonArray channels = ((JsonObject) data.get(server)).getAsJsonArray("channels");
		channels.remove(5);
		channels.remove(4);
		JsonArray sons = channels.get(1).getAsJsonObject().getAsJsonArray("son");
		sons.remove(3);
		sons.remove(2);
		Activity home = Robolectric.buildActivity(MainHomeActivity.class).setup().get();
		GridView grid1 = (GridView) home.findViewById(R.id.gridview1);
		GridView grid2 = (GridView) home.findViewById(R.id.gridview2);
		waitFor(() -> grid2.getChildCount() == 2);
		assertEquals("21 22", ids(grid1));
		// Only two cells are created, with no empty placeholders.
		assertEquals(2, grid1.getChildCount());
		assertEquals("3 4", ids(grid2));
	}

	@Test
	public void failedAdLoadLeavesThePageWithoutAutoScroll() throws Exception {
		Activity home = Robolectric.buildActivity(Activity.class).setup().get();
		server.stop();
		OtherView other = new OtherView(home);
		other.typeAD();
		// AsyncTasks run one after another: once this one runs, the ad task has posted its result
		CountDownLatch done = new CountDownLatch(1);
		AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
		assertTrue(done.await(10, TimeUnit.SECONDS));
		// Handles the queued main-thread work, including the ad task's result, before checking.
		shadowOf(Looper.getMainLooper()).idle();
		ADLayout ad = (ADLayout) other.getView().findViewById(R.id.ad);
		// The failed load leaves no pages, no dots and no flipping.
		assertFalse(((ViewFlipper) ad.getChildAt(0)).isFlipping());
		assertEquals(0, ((ViewFlipper) ad.getChildAt(0)).getChildCount());
		assertEquals(0, ((ViewGroup) ((ViewGroup) ad.getChildAt(1)).getChildAt(1)).getChildCount());
	}
}
