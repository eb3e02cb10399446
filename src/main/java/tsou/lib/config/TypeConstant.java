/*
 * Type strings sent as the type parameter of Channel_Json, plus "0" as the root id used when no
 * parent is given.
 */
package tsou.lib.config;

/**
 * 列表类型
 */
public class TypeConstant {
	public static final String ID_0 = "0";
	public static final String COMMENT = "comment";
	public static final String COLLECT = "collect";
	public static final String SHARE = "share";
	public static final String SHOPPING = "shopping";
	public static final String ORDER = "order";
	public static final String BOOK = "book";
	public static final String MAP = "map";
}
