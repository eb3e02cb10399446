/*
 * List screen fixed to the collect type, ignoring ExtraType.
 */
package tsou.lib.activity;

import tsou.lib.config.TypeConstant;

/**
 * 我的收藏：当前用户的列表
 */
public class MainCollectionActivity extends MainListActivity {

	@Override
	protected String listType() {
		return TypeConstant.COLLECT;
	}
}
