package tsou.activity.suqianshenghuoquan;

import android.app.Application;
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
		AppConfig.initConstants();
		AppResource.initResource();
		// AppStart 在主线程请求推送开关
		StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitNetwork().build());
		StaticConstant.sWidth = getResources().getDisplayMetrics().widthPixels;
		StaticConstant.sHeight = getResources().getDisplayMetrics().heightPixels;
		StaticConstant.mTencent = new Tencent();
		NetworkChangeBroadcastReceiver.sIntentData = TsouConfig.APP_CID;
		SPHelper.init(this);
	}
}
