/*
 * Small string helper; isEqual returns false when values is empty or s is null.
 */
package tsou.lib.util;

public class HelpClass {

	/**
	 * s 是否等于 values 中的某一个
	 */
	public static boolean isEqual(String s, String... values) {
		for (String value : values) {
			if (value.equals(s))
				return true;
		}
		return false;
	}
}
