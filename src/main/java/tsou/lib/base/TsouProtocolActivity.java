/*
 * Base screen that wires up the shared title bar on every setContentView, and gives subclasses a
 * toast helper and a background request task.
 */
package tsou.lib.base;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import tsou.lib.R;
import tsou.lib.config.NetworkConstant;
import tsou.lib.protocol.Protocol;

/**
 * 带标题栏的页面：标题栏来自 title_bar 布局，左键返回
 */
public class TsouProtocolActivity extends Activity {
	protected Context mContext;
	protected TextView mMainLeftView, mMainTitleView, mMainRightView;
	protected ToastShow mToastShow;
	protected ServersPort mServersPort;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		mToastShow = new ToastShow();
		mServersPort = new ServersPort();
	}

	@Override
	public void setContentView(int layoutResID) {
		// The layout must contain the three title-bar ids; a title a subclass sets after this call
		// replaces the ExtraTitle text.
		super.setContentView(layoutResID);
		mMainLeftView = (TextView) findViewById(R.id.main_left_btn);
		mMainTitleView = (TextView) findViewById(R.id.main_title);
		mMainRightView = (TextView) findViewById(R.id.main_right_btn);
		mMainTitleView.setText(getIntent().getStringExtra("ExtraTitle"));
		// The back button stays visible unless the intent passes ExtraHasBack false, as the bottom
		// tabs do.
		if (!getIntent().getBooleanExtra("ExtraHasBack", true))
			mMainLeftView.setVisibility(View.INVISIBLE);
		mMainLeftView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	public class ToastShow {
		public void show() {
			show(R.string.network_unavailable);
		}

		public void show(String text) {
			Toast.makeText(mContext, text, Toast.LENGTH_SHORT).show();
		}

		public void show(int resId) {
			show(getString(resId));
		}
	}

	/**
	 * 后台请求服务器的 path，结果（失败时为""）交给 onPostExecute
	 */
	protected static class ServerTask extends AsyncTask<String, Void, String> {
		@Override
		protected String doInBackground(String... path) {
			// Runs off the UI thread; the path is appended to the server base, and getHttpGet
			// turns any failure into "", which callers must treat as an error.
			return Protocol.getInstance(null).getHttpGet(NetworkConstant.sPortServe() + path[0]);
		}
	}

	/**
	 * 服务器接口路径
	 */
	public static class ServersPort {
		public String User_Json(String uid) {
			// For example, uid "12" gives "User_Json?id=12"; the id is not encoded.
			return "User_Json?id=" + uid;
		}
	}
}
