/*
 * Base for one home-page section. The constructor builds the view through initView, then starts a
 * single channel request and passes a successful result to onDataAttached.
 */
package tsou.lib.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import tsou.lib.base.TsouBean;
import tsou.lib.bean.AsyncResult;
import tsou.lib.bean.ChannelBean;
import tsou.lib.common.Async;
import tsou.lib.config.TypeConstant;

/**
 * 首页内容：initView() 建立界面，首页栏目加载后交给 onDataAttached()
 */
public abstract class PagerView implements View.OnClickListener {
	protected Context mContext;
	protected View mContainer;
	protected Async mCommonAsyncTask;

	public PagerView(Context context) {
		mContext = context;
		mCommonAsyncTask = new Async(context);
		// initView runs inside this base constructor, before subclass field initializers, so it
		// must set mContainer and must not rely on subclass fields assigned at declaration.
		initView();
		mCommonAsyncTask.taskChannel("", TypeConstant.ID_0, "",
				new Async.TaskStatusListener<AsyncResult<ChannelBean>>() {
					@Override
					public void onResult(AsyncResult.ResultType status,
							AsyncResult<ChannelBean> result, Async.LoadedFrom loadedFrom) {
						// A failed load is ignored and an exception from onDataAttached is only
						// printed, so the section can stay empty.
						if (status != AsyncResult.ResultType.SUCCESS)
							return;
						try {
							onDataAttached(result);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
	}

	protected abstract void initView();

	protected abstract void onDataAttached(AsyncResult<? extends TsouBean> result)
			throws Exception;

	protected View inflate(int resource, ViewGroup root) {
		return LayoutInflater.from(mContext).inflate(resource, root);
	}

	public View getView() {
		return mContainer;
	}
}
