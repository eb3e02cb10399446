/*
 * Tests the search tab and the map and more tabs, checking the rows each list screen shows for
 * AppServer's data.
 */
package tsou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TabHost;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;

import tsou.lib.R;
import tsou.lib.activity.MainSearchActivity;

public class ListTest extends ServerTest {

	@Test
	public void searchListsTheMatchingChannels() throws Exception {
		MainSearchActivity search = start(tab(tabHost(), "tab1"));
		// An empty keyword only shows a toast and starts nothing.
		assertEquals("请输入搜索关键字", toastAfter(() -> search.findViewById(R.id.search_btn).performClick()));
		assertNull(started(search));

		type(search, R.id.search_key, "美食");
		search.findViewById(R.id.search_btn).performClick();
		// Both results contain the keyword.
		assertEquals(Arrays.asList("宿迁美食", "美食团购"), rows(start(started(search))));

		type(search, R.id.search_key, "没有这个");
		search.findViewById(R.id.search_btn).performClick();
		// A keyword with no match still opens the list, which shows the empty view instead of
		// rows.
		Activity none = start(started(search));
		assertEquals(Collections.emptyList(), rows(none));
		assertEquals(View.VISIBLE, none.findViewById(R.id.empty).getVisibility());
	}

	@Test
	public void mapAndMoreTabsListTheServersData() throws Exception {
		TabHost tabHost = tabHost();
		assertEquals(Arrays.asList("骆马湖", "项王故里", "三台山国家森林公园"), rows(start(tab(tabHost, "tab3"))));
		Activity more = start(tab(tabHost, "tab4"));
		assertEquals(Arrays.asList("宿迁新闻", "生活服务", "吃喝玩乐", "美食团购", "房产家居", "旅游景点"), rows(more));
		assertEquals(View.INVISIBLE, more.findViewById(R.id.main_left_btn).getVisibility());

		ListView list = (ListView) more.findViewById(R.id.list);
		// Clicking position 1 opens that channel's sub-list, titled with its name and listing its
		// sons.
		list.performItemClick(null, 1, 1);
		Intent sons = started(more);
		assertEquals("生活服务", sons.getStringExtra("ExtraTitle"));
		assertEquals(Arrays.asList("家政服务", "便民电话", "交通出行", "医疗健康"), rows(start(sons)));
	}
}
