/*
 * On each connectivity change where a connection is live, restarts the push service from the data
 * saved in the private file NotifyData.
 */
package tsou.lib.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.io.ObjectInputStream;
import java.io.Serializable;

import tsou.lib.util.Utils;
import tsou.notification.TsouNotificationService;

/**
 * 网络恢复时，以 AppStart 保存的 "NotifyData" 重新启动推送服务
 */
public class NetworkChangeBroadcastReceiver extends BroadcastReceiver {
	// 推送服务需要的数据（app的cid），MyApplication 设置
	public static Serializable sIntentData;

	@Override
	public void onReceive(Context context, Intent intent) {
		if (!Utils.isConnect(context))
			return;
		try {
			ObjectInputStream in = new ObjectInputStream(context.openFileInput("NotifyData"));
			// The file holds one serialized object; any read failure, including a missing file, is
			// swallowed and nothing is started.
			Serializable data = (Serializable) in.readObject();
			in.close();
			context.startService(TsouNotificationService.getPendingIntentNew(context, data));
		} catch (Exception e) {
			// 未开启推送：没有保存的数据
		}
	}
}
