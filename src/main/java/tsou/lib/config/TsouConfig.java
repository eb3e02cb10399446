/*
 * Mutable static settings shared by the library screens; fields without an initializer stay null,
 * false or 0 until AppConfig sets them. MainHomeActivity reads the home part list and view
 * classes, MainTabhostActivity reads the bottom tab list, and Async sends APP_CID and AD_SIZE with
 * its requests.
 */
package tsou.lib.config;

import android.app.Activity;
import android.view.View;

import tsou.lib.view.PagerView;

/**
 * 各app的配置参数，默认值在此，AppConfig.initConstants()设置本app的值
 */
public class TsouConfig {

	public enum Category {
		NORMAL, SHOPPING
	}

	public enum HomePart {
		GRID, OTHER
	}

	/**
	 * The declaration order must match the tab_names string array, which the tab screen indexes by
	 * ordinal.
	 */
	public enum BottomType {
		HOME, SEARCH, PERSEONAL, MAP, MORE
	}

	//基本参数
	public static Category APP_CATEGORY;
	/**
	 * Sent as the cid parameter in channel and ad requests, and also used as the push data.
	 */
	public static String APP_CID;
	public static String APP_SHARE_URL_INDENT;

	//启动页
	public static boolean BOOT_NEED_SPLASH;
	public static boolean BOOT_NEED_GUIDE = false;
	public static boolean BOOT_HAS_MULTI_SPLASH = false;
	public static int BOOT_SPLASH_TIME = 2000;
	public static int BOOT_SPLASH_MULTI_NUM = 1;

	//首页
	public static boolean HOME_HAS_BOTTOM_TAB = true;
	/**
	 * One home part per entry, in display order; every part after the first gets a separator above
	 * it.
	 */
	public static HomePart[] HOME_DEFINED_TYPE;
	public static BottomType[] TAB_BOTTOM_TYPE;
	public static Class<? extends Activity> TAB_OTHER_CLASS;
	public static boolean HOME_HAS_WEATHER;
	public static boolean HOME_HAS_TITLE_BAR;

	//宫格
	public static boolean GRID_HAS_TITLE;
	public static int GRID_COLUMN;
	public static int GRID_WIDTH;
	public static int GRID_DATA_START;
	public static int GRID_DATA_END;

	//多宫格布局
	public static boolean MULTI_GRID;
	public static int[] MULTI_GRID_COLUMN;
	public static int[] MULTI_GRID_WIDTH;
	public static int[] MULTI_GRID_HEIGHT;
	public static int[] MULTI_GRID_START;
	public static int[] MULTI_GRID_END;
	public static int[] MULTI_GRID_HORIZONTAL_SPACING_ARRAY;
	public static int[] MULTI_GRID_VERTICAL_SPACING_ARRAY;

	//地铁流程图
	public static int METRO_DATA_START;
	public static int METRO_DATA_END;

	//自定义view
	public static Class<? extends View> VIEW_MAIN_TITLE;
	/**
	 * These view classes are created by reflection and must offer a public constructor that takes
	 * only a Context.
	 */
	public static Class<? extends PagerView> VIEW_OTHER;
	public static Class<? extends View> VIEW_LINE;

	//广告条
	public static int AD_SIZE;
	public static boolean AD_AUTO_SCROLL;
	public static boolean AD_COMPATIBLE;

	//集团版本
	public static boolean SPECIAL_INSIDE;

	//设置
	public static boolean SETTING_IS_PERSONAL_IN_SETTING;

	//搜索结果页面
	public static boolean IS_MENU_SEARCH_ALL;

	//推送开关
	public static boolean HAS_NOTIFICATION;
	public static boolean IS_BACKGROUND_DIFFENT;

	//登录
	public static boolean LOGIN_ANDROID_AND_WEB = false;

	//个人中心
	public static boolean HAS_BOOK = false;
	public static boolean HAS_JIFEN = false;
}
