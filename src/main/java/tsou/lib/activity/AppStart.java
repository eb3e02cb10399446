/*
 * Launch activity that records the screen size, asks the server whether push is on for APP_CID
 * and, if so, saves the pending notification data and starts the notification service. It then
 * shows a splash animation, a swipeable guide shown until the user has finished it once, or goes
 * straight on. Each path leads to skip(), which opens the tab or plain home activity and finishes
 * this one two seconds later. Screen metrics are kept in public static fields for other screens to
 * read.
 */
package tsou.lib.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.widget.ImageView;

import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Timer;
import java.util.TimerTask;

import luki.base.AppException;

import org.json.JSONObject;

import tsou.lib.R;
import tsou.lib.base.NetworkChangeBroadcastReceiver;
import tsou.lib.config.StaticConstant;
import tsou.lib.config.TsouConfig;
import tsou.lib.config.TsouRescourse;
import tsou.lib.protocol.Protocol;
import tsou.lib.util.Utils;
import tsou.notification.TsouNotificationService;

/**
 * 加载页面
 */
public class AppStart extends Activity {

	private ImageView logoImage;
	/**
	 * Current guide page in GUARD_ARRAY and the number of pages; onFling keeps index within 0 to
	 * count-1.
	 */
	private int index = 0;
	private int count;
	/**
	 * Design width the guide scale is measured against; a 720-pixel-wide screen gives a scale of
	 * 1.125.
	 */
	private int originalW = 640;
	private int orignalBtnH = 790;
	private GestureDetector gd;
	/**
	 * Filled by getScreenMatrix on each launch and read statically elsewhere.
	 */
	public static int screenWidth;
	public static int screenHeight;
	public static double scaleRate;
	public static double scaleRate_W;
	PackageInfo info;
	/**
	 * Stays false unless the server answers with openpush equal to 1.
	 */
	private boolean isopenpush;
	private static int guid_count = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		int width = metric.widthPixels; // 屏幕宽度（像素）
		int height = metric.heightPixels; // 屏幕高度（像素）
		StaticConstant.sWidth = width;
		StaticConstant.sHeight = height;
		getScreenMatrix();
		
		// 判断网络是否连接
		if (Utils.isConnect(AppStart.this)) {
			// The reply must be JSON with an integer openpush field; any network or parse failure
			// is only logged and leaves push off.
			try {
				String openPushJson = Protocol.getInstance(AppStart.this).getJsonData(
						"Function_Json?cid=" + TsouConfig.APP_CID);
				JSONObject json = new JSONObject(openPushJson);
				int isopen = json.getInt("openpush");
				Log.w("test", isopen + "");
				if (isopen == 1) {
					isopenpush = true;
				} else {
					isopenpush = false;
				}
			} catch (AppException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// The notification data is written to the private file NotifyData, then the service is
		// started with the same data.
		if (isopenpush) {
			saveObject(NetworkChangeBroadcastReceiver.sIntentData, "NotifyData");
			startService(TsouNotificationService.getPendingIntentNew(AppStart.this,
					NetworkChangeBroadcastReceiver.sIntentData));
		}

		// Splash takes priority over the guide; flash() itself goes on to the guide when its
		// animation ends and BOOT_NEED_GUIDE is set.
		if (TsouConfig.BOOT_NEED_SPLASH) {
			init();
			flash();
		} else if (TsouConfig.BOOT_NEED_GUIDE) {
			init();
			guide();
		} else {
			skip();
		}
	}

	// 保存内容
	public boolean saveObject(Serializable ser, String file) {
		// Serialises ser into the app-private file, replacing earlier content, and returns true
		// only when both the write and the flush succeed.
		boolean result = false;
		FileOutputStream fos = null;
		ObjectOutputStream oos = null;
		try {
			fos = openFileOutput(file, MODE_PRIVATE);
			oos = new ObjectOutputStream(fos);
			oos.writeObject(ser);
			oos.flush();
			result = true;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Each close is tried on its own and failures are swallowed, including a null stream
			// left when openFileOutput failed.
			try {
				oos.close();
			} catch (Exception e) {
			}
			try {
				fos.close();
			} catch (Exception e) {
			}
		}
		return result;
	}

	private void getScreenMatrix() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
		// Scale factors against a 640x960 design: a 720x1280 screen gives scaleRate_W 1.125 and
		// scaleRate about 1.333.
		scaleRate_W = 1.0 * screenWidth / 640;
		scaleRate = 1.0 * screenHeight / 960;
		System.out.println("screenW=" + screenWidth + " screenH=" + screenHeight
				+ " scaleRate_W=" + scaleRate_W + " scaleRate_H=" + scaleRate);
	}

	private void init() {
		// Window features must be requested before setContentView, so this order has to stay.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.loading);
		logoImage = (ImageView) findViewById(R.id.logo);

	}

	@Override
	protected void onDestroy() {
		// Clears the logo image before the activity is torn down.
		if (logoImage != null) {
			logoImage.setImageBitmap(null);
		}

		super.onDestroy();
	}

	private void guide() {
		final SharedPreferences pre = getSharedPreferences("myfile", MODE_PRIVATE);
		// isFirst defaults to true and is set false only when the user taps the start or jump
		// button, so the guide keeps showing until it has been completed once.
		boolean isFirst = pre.getBoolean("isFirst", true);
		if (isFirst) {
			float scale = StaticConstant.sWidth * 1f / originalW;
			int btnHeight = (int) (orignalBtnH * scale);

			final ImageView ivStart = (ImageView) findViewById(R.id.ivStart);

			// Only the app whose CID is 2476 shows a jump button, which also marks the guide as
			// seen.
			if (TsouConfig.APP_CID.equals("2476")) {
				ImageView jump = (ImageView) findViewById(R.id.jump);
				jump.setVisibility(View.VISIBLE);
				jump.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						pre.edit().putBoolean("isFirst", false).commit();
						skip();
					}
				});
			}

			// The start button stays hidden until the last guide page is reached.
			ivStart.setVisibility(View.GONE);
			ivStart.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					pre.edit().putBoolean("isFirst", false).commit();
					skip();
				}
			});

			count = TsouRescourse.drawable.GUARD_ARRAY.length;
			index = 0;
			logoImage.setImageResource(TsouRescourse.drawable.GUARD_ARRAY[index]);

			GestureDetector.OnGestureListener gdListener = new GestureDetector.SimpleOnGestureListener() {
				@Override
				public boolean onDown(MotionEvent arg0) {
					// Returning true on down lets the detector keep receiving the gesture; without
					// it onFling would not fire.
					return true;
				}

				@Override
				public void onShowPress(MotionEvent e) {
				}

				@Override
				public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
					return false;
				}

				@Override
				public void onLongPress(MotionEvent e) {
				}

				@Override
				public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
					// A left swipe gives a positive distance and moves forward; swipes of 10
					// pixels or less are ignored. With three pages at index 2, a left swipe makes
					// index 3, clamped back to 2.
					float distance = e1.getX() - e2.getX();
					if (Math.abs(distance) > 10) {
						if (distance > 0) {
							index++;
							index = index < count ? index : count - 1;
						} else {
							index--;
							index = index >= 0 ? index : 0;
						}
						logoImage.setImageResource(TsouRescourse.drawable.GUARD_ARRAY[index]);
						// The start button is shown only on the last page.
						if (index == count - 1) {
							ivStart.setVisibility(View.VISIBLE);
						} else {
							ivStart.setVisibility(View.GONE);
						}
					}
					return true;
				}
			};
			gd = new GestureDetector(this, gdListener);
			logoImage.setOnTouchListener(new OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					return gd.onTouchEvent(event);
				}
			});
		} else {
			skip();
		}
	}

	private void flash() {

		AnimationListener listener = new AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				// This jump button skips the splash without touching isFirst.
				if (TsouConfig.APP_CID.equals("2476")) {
					ImageView jump = (ImageView) findViewById(R.id.jump);
					jump.setVisibility(View.VISIBLE);
					jump.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							skip();
							finish();
						}
					});
				}
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {

				// On a normal end the guide follows if configured, otherwise the next screen
				// opens.
				if (TsouConfig.BOOT_NEED_GUIDE) {
					guide();
				} else {
					skip();
				}

			}
		};

		// Multi-frame splash: the drawable's frame animation starts 500 ms after posting, and a
		// Timer ends it after BOOT_SPLASH_TIME times BOOT_SPLASH_MULTI_NUM milliseconds.
		if (TsouConfig.BOOT_HAS_MULTI_SPLASH) {
			logoImage.setImageResource(R.drawable.loding_multi);

			logoImage.postDelayed(new Runnable() {

				@Override
				public void run() {

					AnimationDrawable aDrawable = (AnimationDrawable) logoImage.getDrawable();
					aDrawable.start();

					Timer timer = new Timer();
					TimerTask tt = new TimerTask() {
						@Override
						public void run() {
							// The timer runs off the main thread, so it posts to handler, which
							// calls skip on the UI thread.
							handler.sendEmptyMessage(1);
							timer.cancel();
						}
					};
					timer.schedule(tt, TsouConfig.BOOT_SPLASH_TIME * TsouConfig.BOOT_SPLASH_MULTI_NUM);
				}

			}, 500);

		} else {
			// Single splash fades the logo from 10% to full opacity over BOOT_SPLASH_TIME; the
			// listener then drives the next step.
			AlphaAnimation alphaAnimation = new AlphaAnimation(0.1f, 1.0f);
			alphaAnimation.setDuration(TsouConfig.BOOT_SPLASH_TIME);
			logoImage.startAnimation(alphaAnimation);

			alphaAnimation.setAnimationListener(listener);

		}

	}

	/**
	 * Any message, whatever its what value, leads to skip.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			skip();
		}
	};

	protected void skip() {
		// Both targets get ExtraTitleBarAble set to false.
		if (TsouConfig.HOME_HAS_BOTTOM_TAB) {
			startActivity(new Intent(this, MainTabhostActivity.class).putExtra("ExtraTitleBarAble", false));
		} else {

			startActivity(new Intent(this, MainHomeActivity.class).putExtra("ExtraTitleBarAble", false));
		}

		end();
	}

	private void end() {
		// This activity is finished 2000 ms after the next one is started, not at once.
		new Handler().postDelayed(new Runnable() {
			public void run() {
				AppStart.this.finish();
			}
		}, 2000);

	}

}
