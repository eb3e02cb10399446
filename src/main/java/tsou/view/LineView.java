/*
 * Divider view with a fixed background color and a minimum height of two pixels.
 */
package tsou.view;

import android.content.Context;
import android.view.View;

/**
 * 首页各部分之间的分隔线
 */
public class LineView extends View {

	public LineView(Context context) {
		super(context);
		setBackgroundColor(0xFFDDDDDD);
		setMinimumHeight(2);
	}
}
