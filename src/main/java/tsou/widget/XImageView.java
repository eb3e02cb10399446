/*
 * Image view that downloads a bitmap from a URL on an AsyncTask and shows it once the download
 * finishes.
 */
package tsou.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;

/**
 * 显示网络图片的ImageView，图片在后台线程加载
 */
public class XImageView extends ImageView {
	private String mUrl;

	public XImageView(Context context) {
		super(context);
	}

	public XImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public String getImageURL() {
		return mUrl;
	}

	public void setImageURL(final String url) {
		mUrl = url;
		new AsyncTask<Void, Void, Bitmap>() {
			@Override
			protected Bitmap doInBackground(Void... params) {
				try {
					InputStream in = new URL(url).openStream();
					Bitmap bitmap = BitmapFactory.decodeStream(in);
					in.close();
					return bitmap;
				} catch (Exception e) {
					return null;
				}
			}

			@Override
			protected void onPostExecute(Bitmap bitmap) {
				// A later setImageURL changes mUrl, so an older download that finishes afterwards
				// is dropped; a failed download returns null and leaves the current image.
				if (bitmap != null && url.equals(mUrl))
					setImageBitmap(bitmap);
			}
		}.execute();
	}
}
