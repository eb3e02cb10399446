/*
 * List screen fixed to the order type, ignoring ExtraType.
 */
package tsou.lib.activity;

import tsou.lib.config.TypeConstant;

/**
 * 我的订单：当前用户的列表
 */
public class MainOrderActivity extends MainListActivity {

	@Override
	protected String listType() {
		return TypeConstant.ORDER;
	}
}
