/*
 * Static terms and privacy page; its title is set after setContentView, so it replaces any
 * ExtraTitle.
 */
package tsou.lib.activity;

import android.os.Bundle;

import tsou.lib.R;
import tsou.lib.base.TsouProtocolActivity;

/**
 * 使用条款和隐私政策
 */
public class PrivacyActivity extends TsouProtocolActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.privacy);
		mMainTitleView.setText(R.string.privacy_title);
	}
}
