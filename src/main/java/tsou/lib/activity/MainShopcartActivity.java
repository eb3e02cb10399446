/*
 * List screen fixed to the shopping type, ignoring ExtraType.
 */
package tsou.lib.activity;

import tsou.lib.config.TypeConstant;

/**
 * 购物车：当前用户的列表
 */
public class MainShopcartActivity extends MainListActivity {

	@Override
	protected String listType() {
		return TypeConstant.SHOPPING;
	}
}
