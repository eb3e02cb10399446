/*
 * Builds the home page in code: an optional title bar on top, then a scrolling column of
 * configured parts with separator views between them.
 */
package tsou.lib.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import tsou.lib.config.TsouConfig;

/**
 * 首页：标题栏，然后按 HOME_DEFINED_TYPE 排列各部分，部分之间为分隔线
 */
public class MainHomeActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		LinearLayout page = new LinearLayout(this);
		page.setOrientation(LinearLayout.VERTICAL);
		ScrollView scroll = new ScrollView(this);
		scroll.addView(page);
		try {
			// The title bar goes into root rather than the scroll column, so it stays fixed while
			// the parts scroll.
			if (TsouConfig.HOME_HAS_TITLE_BAR)
				root.addView(TsouConfig.VIEW_MAIN_TITLE.getConstructor(Context.class).newInstance(this));
			for (int i = 0; i < TsouConfig.HOME_DEFINED_TYPE.length; i++) {
				// A separator comes before every part except the first, so three parts give two
				// lines.
				if (i > 0)
					page.addView(TsouConfig.VIEW_LINE.getConstructor(Context.class).newInstance(this));
				if (TsouConfig.HOME_DEFINED_TYPE[i] == TsouConfig.HomePart.OTHER)
					page.addView(TsouConfig.VIEW_OTHER.getConstructor(Context.class).newInstance(this)
							.getView());
			}
		} catch (Exception e) {
			// The configured classes are built by reflection through a (Context) constructor; a
			// missing or failing constructor ends in this RuntimeException.
			throw new RuntimeException(e);
		}
		root.addView(scroll);
		setContentView(root);
	}
}
