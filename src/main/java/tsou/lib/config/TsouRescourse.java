/*
 * Resource ids the library reads, which the app replaces with its own at start.
 */
package tsou.lib.config;

/**
 * 库中用到的资源，AppResource.initResource()设置本app的值
 */
public class TsouRescourse {

	public static class drawable {
		public static int MENU_BG = -1;
		public static int NEEDS_RADIO_BUTTON_BG;
		public static int[] GUARD_ARRAY = new int[0];
	}
}
