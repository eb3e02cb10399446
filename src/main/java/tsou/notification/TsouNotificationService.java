/*
 * Fetches push messages for the cid passed in the start intent and posts one notification per
 * message id. onStartCommand reads the cid and starts a background thread that loads a JSON array
 * from Push_Json and calls showMessage for each entry. mShown keeps the ids already posted by this
 * service instance, so fetching the same messages again adds no notifications.
 */
package tsou.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

import tsou.activity.suqianshenghuoquan.R;
import tsou.lib.activity.AppStart;
import tsou.lib.protocol.Protocol;

/**
 * 推送：读取服务器的推送消息，每条新消息一个通知，点击打开app
 */
public class TsouNotificationService extends Service {
	private static final String CHANNEL = "push";
	private final Set<String> mShown = new HashSet<String>();

	/**
	 * 启动本服务的intent，data 为app的cid
	 */
	public static Intent getPendingIntentNew(Context context, Serializable data) {
		return new Intent(context, TsouNotificationService.class).putExtra("DATA", data);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		final Serializable cid = intent.getSerializableExtra("DATA");
		new Thread() {
			@Override
			public void run() {
				try {
					JSONArray messages = new JSONArray(Protocol.getInstance(TsouNotificationService.this)
							.getJsonData("Push_Json?cid=" + cid));
					for (int i = 0; i < messages.length(); i++)
						showMessage(messages.getJSONObject(i));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
		return START_STICKY;
	}

	private synchronized void showMessage(JSONObject message) throws Exception {
		String id = message.getString("id");
		// Set.add returns false for an id already seen, so each id notifies once per service
		// instance; synchronized stops two fetch threads from both passing this check.
		if (!mShown.add(id))
			return;
		NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		// Creating a channel that already exists has no further effect, so this can run on every
		// message.
		nm.createNotificationChannel(new NotificationChannel(CHANNEL,
				getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
		PendingIntent open = PendingIntent.getActivity(this, 0, new Intent(this, AppStart.class),
				PendingIntent.FLAG_IMMUTABLE);
		// The notification id comes from the message id's hash, so reposting the same message id
		// would replace its notification rather than add one.
		nm.notify(id.hashCode(), new Notification.Builder(this, CHANNEL)
				.setSmallIcon(R.drawable.default_icon2).setContentTitle(message.getString("title"))
				.setContentText(message.getString("content")).setContentIntent(open)
				.setAutoCancel(true).build());
	}
}
