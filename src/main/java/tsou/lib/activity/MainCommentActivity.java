/*
 * List screen fixed to the comment type, ignoring ExtraType.
 */
package tsou.lib.activity;

import tsou.lib.config.TypeConstant;

/**
 * 我的评论：当前用户的列表
 */
public class MainCommentActivity extends MainListActivity {

	@Override
	protected String listType() {
		return TypeConstant.COMMENT;
	}
}
