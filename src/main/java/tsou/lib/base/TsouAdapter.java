/*
 * Base list adapter over a list the caller supplies; subclasses provide only getView.
 */
package tsou.lib.base;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class TsouAdapter<T> extends BaseAdapter {
	protected Context mContext;
	protected List<T> mList;

	public TsouAdapter(Context context, List<T> dataList) {
		mContext = context;
		mList = dataList;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list view never asks for an item.
		return mList == null ? 0 : mList.size();
	}

	@Override
	public T getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
