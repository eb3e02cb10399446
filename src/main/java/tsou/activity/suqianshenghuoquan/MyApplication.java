/*
 * Sets up process-wide state once at start: app constants and resources, the thread policy, screen
 * width, the QQ client, the receiver's push data and the QQ preferences store.
 */
package tsou.activity.suqianshenghuoquan;

import android.app.Application;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.StrictMode;

import com.tencent.tauth.Tencent;

import tsou.config.AppConfig;
import tsou.config.AppResource;
import tsou.lib.base.NetworkChangeBroadcastReceiver;
import tsou.lib.config.StaticConstant;
import tsou.lib.config.TsouConfig;
import tsou.lib.util.SPHelper;

public class MyApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		// Runs first, because APP_CID and the other settings read below are set by it.
		AppConfig.initConstants();
		AppResource.initResource();
		// AppStart 在主线程请求推送开关
		StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitNetwork().build());
		StaticConstant.sWidth = getResources().getDisplayMetrics().widthPixels;
		StaticConstant.mTencent = new Tencent();
		NetworkChangeBroadcastReceiver.sIntentData = TsouConfig.APP_CID;
		// 清单中声明的接收器收不到网络变化广播（Android 7 起），在代码中注册
		registerReceiver(new NetworkChangeBroadcastReceiver(), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
		// Must run before any SPHelper setter, since those write through the preferences object
		// created here.
		SPHelper.init(this);
	}
}
