/*
 * Overrides library defaults in TsouRescourse with this app's drawables; initResource is the entry
 * point and sets only drawables, including the guide page images AppStart pages through.
 */
package tsou.config;

import tsou.activity.suqianshenghuoquan.R;
import tsou.lib.config.TsouRescourse;

//此类记录各种资源  如drawable，layout，anims，各种资源对应的TsouRescourse都是默认值，默认情况下大部分都不需要修改，修改时确保对应资源存在于正在开发app对应的资源文件中

public class AppResource {

	
	public static void initResource(){
		initDrawable();
	}

	private static void initDrawable(){
		TsouRescourse.drawable.MENU_BG=-1;//可设置主界面菜单背景色
		TsouRescourse.drawable.NEEDS_RADIO_BUTTON_BG=R.drawable.fb_radiobutton_bg;//发布要帮screen0--1radio button背景图片
		TsouRescourse.drawable.GUARD_ARRAY=new int[0];//多页引导页
	}
}
