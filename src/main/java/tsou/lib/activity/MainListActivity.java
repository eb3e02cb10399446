/*
 * Shows a channel list fetched through Async.taskChannel for the type, parent id and search key
 * taken from the intent. Tapping a row opens the same screen for that item. The fixed-type
 * subclasses change only listType().
 */
package tsou.lib.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import tsou.lib.R;
import tsou.lib.base.TsouAdapter;
import tsou.lib.base.TsouProtocolActivity;
import tsou.lib.bean.AsyncResult;
import tsou.lib.bean.ChannelBean;
import tsou.lib.common.Async;
import tsou.lib.config.TypeConstant;
import tsou.lib.util.Skip;
import tsou.widget.XImageView;

/**
 * 列表页：ExtraType 类型、ExtraId 栏目的子项，ExtraKey 不为空时为搜索结果
 */
public class MainListActivity extends TsouProtocolActivity implements AdapterView.OnItemClickListener {
	private ListView mListView;
	private ListAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_list);
		mListView = (ListView) findViewById(R.id.list);
		mListView.setOnItemClickListener(this);
		String id = getIntent().getStringExtra("ExtraId");
		String key = getIntent().getStringExtra("ExtraKey");
		// A missing id falls back to the root id "0", and a missing key falls back to "", which
		// makes the request a plain list rather than a search.
		new Async(this).taskChannel(listType(), id == null ? TypeConstant.ID_0 : id,
				key == null ? "" : key, new Async.TaskStatusListener<AsyncResult<ChannelBean>>() {
					@Override
					public void onResult(AsyncResult.ResultType status,
							AsyncResult<ChannelBean> result, Async.LoadedFrom loadedFrom) {
						// The status is not consulted: a failed load leaves list null, which
						// becomes an empty list, so the empty view is shown.
						mAdapter = new ListAdapter(result.list == null
								? new ArrayList<ChannelBean>() : result.list);
						mListView.setAdapter(mAdapter);
						mListView.setEmptyView(findViewById(R.id.empty));
					}
				});
	}

	/**
	 * By default the type comes from ExtraType; subclasses override this to pin it.
	 */
	protected String listType() {
		return getIntent().getStringExtra("ExtraType");
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Skip passes on the item's type, id and title with an empty key.
		new Skip(this).skipToListActivity(mAdapter.getItem(position));
	}

	private class ListAdapter extends TsouAdapter<ChannelBean> {

		public ListAdapter(List<ChannelBean> dataList) {
			super(MainListActivity.this, dataList);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A row is inflated only when no recycled view is offered; a reused row has its image
			// and title overwritten.
			if (convertView == null)
				convertView = View.inflate(mContext, R.layout.list_item, null);
			ChannelBean bean = getItem(position);
			((XImageView) convertView.findViewById(R.id.item_image)).setImageURL(bean.getLogo());
			((TextView) convertView.findViewById(R.id.item_title)).setText(bean.getTitle());
			return convertView;
		}
	}
}
