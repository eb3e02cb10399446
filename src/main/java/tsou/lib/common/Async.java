/*
 * Fetches JSON lists from the server on a background thread, parses them into beans with Gson, and
 * reports back on the UI thread through a TaskStatusListener. Both public tasks build a query path
 * and hand it to load, which owns the threading and decides between SUCCESS and FAILED.
 */
package tsou.lib.common;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

import tsou.lib.base.AppShareData;
import tsou.lib.bean.ADBean;
import tsou.lib.bean.AsyncResult;
import tsou.lib.bean.ChannelBean;
import tsou.lib.config.TsouConfig;
import tsou.lib.protocol.Protocol;
import tsou.widget.ADLayout;

/**
 * 异步加载服务器的列表数据
 */
public class Async {

	public interface TaskStatusListener<T> {
		void onResult(AsyncResult.ResultType status, T result, LoadedFrom loadedFrom);
	}

	public enum LoadedFrom {
		NETWORK
	}

	private Context mContext;

	public Async(Context context) {
		mContext = context;
	}

	/**
	 * 广告条：加载 AD_SIZE 条广告并显示在 adLayout 中
	 */
	public void taskInitAD(final ADLayout adLayout, String type,
			final TaskStatusListener<AsyncResult<ADBean>> listener) {
		// With AD_SIZE 5 and a null type, the path ends in "&size=5"; a non-null type adds
		// "&type=" followed by its value.
		String path = "Ad_Json?cid=" + TsouConfig.APP_CID + "&size=" + TsouConfig.AD_SIZE
				+ (type == null ? "" : "&type=" + type);
		load(path, ADBean.class, new TaskStatusListener<AsyncResult<ADBean>>() {
			@Override
			public void onResult(AsyncResult.ResultType status, AsyncResult<ADBean> result,
					LoadedFrom loadedFrom) {
				// The ad layout is updated only on success, but the caller's listener is told in
				// both cases.
				if (status == AsyncResult.ResultType.SUCCESS)
					adLayout.setData(result.list);
				listener.onResult(status, result, loadedFrom);
			}
		});
	}

	/**
	 * 栏目列表：key 不为空时为搜索结果
	 */
	public void taskChannel(String type, String id, String key,
			TaskStatusListener<AsyncResult<ChannelBean>> listener) {
		// Only key is URL-encoded here; type and id go in as given, and the request itself
		// percent-encodes any spaces and non-ASCII bytes.
		load("Channel_Json?cid=" + TsouConfig.APP_CID + "&type=" + type + "&id=" + id + "&key="
				+ Uri.encode(key) + "&uid=" + AppShareData.userId, ChannelBean.class, listener);
	}

	private <T> void load(final String path, final Class<T> cls,
			final TaskStatusListener<AsyncResult<T>> listener) {
		new AsyncTask<Void, Void, AsyncResult<T>>() {
			@Override
			protected AsyncResult<T> doInBackground(Void... params) {
				AsyncResult<T> result = new AsyncResult<T>();
				try {
					// Builds the runtime type List<cls>, because a raw List would make Gson
					// produce generic maps instead of beans.
					Type listType = TypeToken.getParameterized(List.class, cls).getType();
					result.list = new Gson().fromJson(
							Protocol.getInstance(mContext).getJsonData(path), listType);
				} catch (Exception e) {
					// Network or parse errors leave list null, which onPostExecute reports as
					// FAILED.
					e.printStackTrace();
				}
				return result;
			}

			@Override
			protected void onPostExecute(AsyncResult<T> result) {
				listener.onResult(result.list == null ? AsyncResult.ResultType.FAILED
						: AsyncResult.ResultType.SUCCESS, result, LoadedFrom.NETWORK);
			}
		}.execute();
	}
}
