/*
 * Builds and starts list-screen intents whose extras use the keys that MainListActivity and its
 * title bar read.
 */
package tsou.lib.util;

import android.content.Context;
import android.content.Intent;

import tsou.lib.activity.MainListActivity;
import tsou.lib.bean.ChannelBean;

/**
 * 跳转到列表页
 */
public class Skip {
	private Context mContext;

	public Skip(Context context) {
		mContext = context;
	}

	public Intent getListIntent(String type, String id, String key, String title) {
		return new Intent(mContext, MainListActivity.class).putExtra("ExtraType", type)
				.putExtra("ExtraId", id).putExtra("ExtraKey", key).putExtra("ExtraTitle", title);
	}

	public void skipToListActivity(String type, String id, String key, String title) {
		mContext.startActivity(getListIntent(type, id, key, title));
	}

	public void skipToListActivity(ChannelBean bean) {
		// Opening a channel passes an empty key, so the next screen is a plain list for that id
		// rather than a search.
		skipToListActivity(bean.getType(), bean.getId(), "", bean.getTitle());
	}
}
