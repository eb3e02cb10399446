/*
 * List screen fixed to the book type, whatever ExtraType says.
 */
package tsou.lib.activity;

import tsou.lib.config.TypeConstant;

/**
 * 我的图书馆：当前用户的列表
 */
public class MainBookActivity extends MainListActivity {

	@Override
	protected String listType() {
		return TypeConstant.BOOK;
	}
}
