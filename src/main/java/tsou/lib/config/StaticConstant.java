/*
 * Mutable app-wide values; sWidth is set once from the display width when the app starts.
 */
package tsou.lib.config;

import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.tauth.Tencent;

public class StaticConstant {
	// 屏幕宽高
	public static int sWidth;
	public static int sHeight;
	public static Tencent mTencent;
	// 首页显示的当前用户名与头像
	public static TextView currentUser;
	public static ImageView currentImageLogo;
}
