/*
 * Builds the bottom-tab main screen with one tab for each entry of TAB_BOTTOM_TYPE, each backed by
 * an intent chosen by its type, then opens the first tab.
 */
package tsou.lib.activity;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TabHost;

import tsou.lib.R;
import tsou.lib.base.AppShareData;
import tsou.lib.config.TsouConfig;
import tsou.lib.config.TypeConstant;
import tsou.lib.util.Skip;
import tsou.lib.util.TabManager;

/**
 * 底部菜单主页，各页按 TAB_BOTTOM_TYPE 的顺序
 */
public class MainTabhostActivity extends TabActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_tabhost);
		TabHost tabHost = (TabHost) findViewById(android.R.id.tabhost);
		tabHost.setup(getLocalActivityManager());
		String[] names = new String[TsouConfig.TAB_BOTTOM_TYPE.length];
		TabManager tm = TabManager.instance();
		// The names array is handed over empty and filled in place by the loop below.
		tm.init(this, tabHost, names);
		Skip skip = new Skip(this);
		for (int i = 0; i < names.length; i++) {
			TsouConfig.BottomType type = TsouConfig.TAB_BOTTOM_TYPE[i];
			// tab_names is indexed by ordinal, so its order must follow the BottomType
			// declaration; MAP, for example, takes entry 3.
			names[i] = getResources().getStringArray(R.array.tab_names)[type.ordinal()];
			Intent intent;
			if (type == TsouConfig.BottomType.HOME) {
				intent = new Intent(this, MainHomeActivity.class);
			} else if (type == TsouConfig.BottomType.SEARCH) {
				intent = new Intent(this, MainSearchActivity.class);
			} else if (type == TsouConfig.BottomType.PERSEONAL) {
				// An empty userId means nobody is logged in, so the tab opens the login/register
				// screen and passes the personal center class as DATA.
				if (AppShareData.userId.equals(""))
					intent = new Intent(this, LoadOrRegister.class).putExtra("Extra",
							LoadOrRegister.TASK_CHANGE_MAIN_TAB_BY_CLASS).putExtra("DATA",
							PersonalCenterActivity.class);
				else
					intent = new Intent(this, PersonalCenterActivity.class);
			} else if (type == TsouConfig.BottomType.MAP) {
				// 地图无法显示，以列表显示地点
				intent = skip.getListIntent(TypeConstant.MAP, TypeConstant.ID_0, "", names[i]);
			} else {
				// MORE and any other type get a generic list with no type under the root id.
				intent = skip.getListIntent("", TypeConstant.ID_0, "", names[i]);
			}
			// ExtraHasBack false hides the title bar's back button on every tab page.
			tm.addTabSpac(tm.new TabSpac("tab", intent.putExtra("ExtraHasBack", false)));
		}
		tm.startTabActivity(0);
	}
}
