/*
 * Holds one shared controller for the bottom tab bar. init binds the activity, TabHost and tab
 * labels and empties the spec list; addTabSpac appends one TabSpac per position and setTabSpac
 * replaces one in place. startTabActivity then rebuilds every tab from that list, pairing position
 * i with mNames[i], so the list and the labels array must line up.
 */
package tsou.lib.util;

import android.content.Intent;
import android.widget.TabHost;

import java.util.ArrayList;
import java.util.List;

import tsou.lib.activity.MainTabhostActivity;

/**
 * 底部菜单：每个位置一个 TabSpac，替换后重建各页
 */
public class TabManager {
	private static TabManager sInstance;
	private MainTabhostActivity mActivity;
	private TabHost mTabHost;
	private String[] mNames;
	private List<TabSpac> mSpacs = new ArrayList<TabSpac>();

	public static TabManager instance() {
		if (sInstance == null)
			sInstance = new TabManager();
		return sInstance;
	}

	public void init(MainTabhostActivity activity, TabHost tabHost, String[] names) {
		mActivity = activity;
		mTabHost = tabHost;
		mNames = names;
		mSpacs.clear();
	}

	public void addTabSpac(TabSpac spac) {
		mSpacs.add(spac);
	}

	public int getCurPosition() {
		return mTabHost.getCurrentTab();
	}

	public MainTabhostActivity getTabHost() {
		return mActivity;
	}

	public TabSpac getTabSpac(String tag, Class<?> cls) {
		return new TabSpac(tag, new Intent(mActivity, cls));
	}

	public void setTabSpac(int position, TabSpac spac) {
		mSpacs.set(position, spac);
	}

	/**
	 * 按列表重建各页并显示 position 页；页的tag为 TabSpac 的 tag 加位置
	 */
	public void startTabActivity(int position) {
		mTabHost.setCurrentTab(0);
		mTabHost.clearAllTabs();
		for (int i = 0; i < mSpacs.size(); i++) {
			TabSpac spac = mSpacs.get(i);
			// The tag is the spec's tag plus its index: tag "tab" at position 2 gives "tab2", the
			// form the tests look tabs up by.
			mTabHost.addTab(mTabHost.newTabSpec(spac.tag + i).setIndicator(mNames[i])
					.setContent(spac.intent));
		}
		mTabHost.setCurrentTab(position);
	}

	public class TabSpac {
		private String tag;
		private Intent intent;

		public TabSpac(String tag, Intent intent) {
			this.tag = tag;
			this.intent = intent;
		}
	}
}
