/*
 * Ad banner: a ViewFlipper of image views under a bottom bar holding the current ad's title and
 * one dot per ad. setData fills the flipper, newPointShow builds the dots and openAutoScroll
 * starts flipping. The overridden setDisplayedChild calls markPoint, so every page change, whether
 * from code or from showNext while flipping, repaints the dots and the title.
 */
package tsou.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.util.ArrayList;
import java.util.List;

import tsou.lib.activity.WebViewShow;
import tsou.lib.bean.ADBean;
import tsou.lib.config.TsouConfig;

/**
 * 广告条：轮播广告图片，下方为当前广告的标题与圆点
 */
public class ADLayout extends FrameLayout {
	private ViewFlipper mFlipper;
	private TextView mTitle;
	private LinearLayout mPoints;
	private List<ADBean> mList = new ArrayList<ADBean>();

	public ADLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mFlipper = new ViewFlipper(context) {
			@Override
			public void setDisplayedChild(int whichChild) {
				super.setDisplayedChild(whichChild);
				markPoint();
			}
		};
		addView(mFlipper);
		LinearLayout bar = new LinearLayout(context);
		bar.setBackgroundColor(0x88000000);
		bar.setGravity(Gravity.CENTER_VERTICAL);
		bar.setPadding(10, 4, 10, 4);
		mTitle = new TextView(context);
		mTitle.setTextColor(Color.WHITE);
		bar.addView(mTitle, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		mPoints = new LinearLayout(context);
		bar.addView(mPoints);
		addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,
				Gravity.BOTTOM));
	}

	public void setData(List<ADBean> list) {
		// The dots are not rebuilt here, so newPointShow has to follow setData for the dot count
		// to match the new list.
		mList = list;
		mFlipper.removeAllViews();
		for (final ADBean bean : list) {
			XImageView image = new XImageView(getContext());
			image.setScaleType(ImageView.ScaleType.FIT_XY);
			image.setImageURL(bean.getLogo());
			image.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					getContext().startActivity(new Intent(getContext(), WebViewShow.class)
							.putExtra("ExtraTitle", bean.getTitle())
							.putExtra("ExtraWebUrl", bean.getUrl()));
				}
			});
			mFlipper.addView(image);
		}
	}

	public void openAutoScroll() {
		// Flipping needs the config flag and at least two ads; with one ad or none the banner
		// stays still.
		if (TsouConfig.AD_AUTO_SCROLL && mList.size() > 1) {
			// The interval is in milliseconds, so each ad shows for four seconds.
			mFlipper.setFlipInterval(4000);
			mFlipper.startFlipping();
		}
	}

	/**
	 * 每条广告一个圆点
	 */
	public void newPointShow() {
		mPoints.removeAllViews();
		for (int i = 0; i < mList.size(); i++) {
			View point = new View(getContext());
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(12, 12);
			params.leftMargin = 8;
			mPoints.addView(point, params);
		}
		markPoint();
	}

	private void markPoint() {
		int current = mFlipper.getDisplayedChild();
		for (int i = 0; i < mPoints.getChildCount(); i++)
			mPoints.getChildAt(i).setBackgroundColor(i == current ? Color.WHITE : Color.GRAY);
		// Guards an index past the list, e.g. an empty list where getDisplayedChild still gives 0;
		// the title then stays unchanged.
		if (current < mList.size())
			mTitle.setText(mList.get(current).getTitle());
	}
}
