package tsou.lib.util;

import android.view.View;
import android.widget.LinearLayout;

import tsou.lib.config.StaticConstant;

public class UIResize {

	/**
	 * width x height 为640宽设计图上的尺寸，按屏幕宽度缩放
	 */
	public static void setLinearResizeUINew2(View view, int width, int height) {
		// The scale is the screen width over 640, and the cast truncates: on a 1080 wide screen a
		// 320x100 box becomes 540x168.
		float scale = StaticConstant.sWidth / 640f;
		view.setLayoutParams(new LinearLayout.LayoutParams((int) (width * scale),
				(int) (height * scale)));
	}
}
