/*
 * Search screen: a non-empty trimmed keyword opens the list screen with that keyword as both the
 * search key and the title; an empty one only shows a toast.
 */
package tsou.lib.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import tsou.lib.R;
import tsou.lib.base.TsouProtocolActivity;
import tsou.lib.config.TypeConstant;
import tsou.lib.util.Skip;

/**
 * 搜索：关键字的结果在列表页显示
 */
public class MainSearchActivity extends TsouProtocolActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_search);
		mMainTitleView.setText(R.string.search);
		final EditText keyView = (EditText) findViewById(R.id.search_key);
		findViewById(R.id.search_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String key = keyView.getText().toString().trim();
				if (key.equals(""))
					mToastShow.show(R.string.search_empty);
				else
					new Skip(mContext).skipToListActivity("", TypeConstant.ID_0, key, key);
			}
		});
	}
}
