/*
 * Title bar built in code: the app name in white 20sp text, centred on a solid background with
 * 20px top and bottom padding.
 */
package tsou.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

import tsou.activity.suqianshenghuoquan.R;

/**
 * 首页标题栏：app名称
 */
public class MainHomeTitleView extends TextView {

	public MainHomeTitleView(Context context) {
		super(context);
		setText(R.string.app_name);
		setTextSize(20);
		setTextColor(Color.WHITE);
		setBackgroundColor(0xFF1E88E5);
		setGravity(Gravity.CENTER);
		setPadding(0, 20, 0, 20);
	}
}
