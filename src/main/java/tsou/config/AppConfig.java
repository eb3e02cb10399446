/*
 * Fills the static settings inherited from TsouConfig with this app's identity, home and grid
 * layout, custom views, ad strip and feature switches. AppStart and other screens read these
 * fields, so initConstants decides what they see.
 */
package tsou.config;

import tsou.lib.config.TsouConfig;
import tsou.view.LineView;
import tsou.view.MainHomeTitleView;
import tsou.view.OtherView;

public class AppConfig extends TsouConfig{

	public static void initConstants()
	{
		//基本参数
			APP_CATEGORY = Category.NORMAL;	
			// Sent in AppStart's Function_Json request and compared there with 2476.
			APP_CID = "2564";
			APP_SHARE_URL_INDENT="L33Ona";
			
		//启动页
			BOOT_NEED_SPLASH=false;
		
		//首页
			HOME_DEFINED_TYPE = new HomePart[] { HomePart.OTHER};//自定义首页内容样式
			TAB_BOTTOM_TYPE = new BottomType[] { BottomType.HOME, BottomType.SEARCH, BottomType.PERSEONAL, BottomType.MAP, BottomType.MORE };
			HOME_HAS_WEATHER = false;
			HOME_HAS_TITLE_BAR=true;
			
			
		//宫格
			GRID_HAS_TITLE = false;
			GRID_COLUMN = 4;
			GRID_WIDTH=158;
			GRID_DATA_START=0;
			GRID_DATA_END=4;
			
			//多宫格布局
			MULTI_GRID=false;
			// The MULTI_GRID arrays are read by index, one entry per grid section: section 0 has 3
			// columns, width 160, height 160 and starts at item 4; section 1 has 2 columns, width
			// 400, height 180 and starts at item 7.
			MULTI_GRID_COLUMN = new int[]{3,2};
			MULTI_GRID_WIDTH = new int[]{160,400};
			MULTI_GRID_HEIGHT = new int[]{160,180};
			MULTI_GRID_START = new int[]{4,7};	
			MULTI_GRID_END = new int[]{7,-1};
			MULTI_GRID_HORIZONTAL_SPACING_ARRAY =new int []{5,5};
			MULTI_GRID_VERTICAL_SPACING_ARRAY =new int []{12,15};
			
		//地铁流程图
			METRO_DATA_START = 0;
			METRO_DATA_END = 4;
		
	    //自定义view
			VIEW_MAIN_TITLE = MainHomeTitleView.class;
			VIEW_OTHER = OtherView.class;
			VIEW_LINE = LineView.class;
			
		//广告条
			AD_SIZE=10;
			AD_AUTO_SCROLL=true;
			AD_COMPATIBLE = false;
		
		//集团版本
			SPECIAL_INSIDE=false;
			
		//设置
			SETTING_IS_PERSONAL_IN_SETTING=false;
			
		//搜索结果页面
			IS_MENU_SEARCH_ALL=true;
		//推送开关
			HAS_NOTIFICATION = false;
		    IS_BACKGROUND_DIFFENT = true;
		
	//新首页类型
		HomePart part = HomePart.GRID;
	}
}
