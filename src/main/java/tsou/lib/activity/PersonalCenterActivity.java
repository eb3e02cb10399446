/*
 * Builds a personal-center screen whose rows are shown, hidden and made clickable according to
 * TsouConfig flags and app id values, and sends each row tap to another screen. onCreate inflates
 * the layout and then calls initView, which finds the rows, registers this activity as their click
 * listener and sets up an embedded WebView that loads a score page. onClick dispatches on the
 * tapped view's id. Its logout branch clears the login data in AppShareData, resets the header
 * widgets held in StaticConstant, and then picks among finishing, a third-party logout, swapping
 * the current tab, or opening the login screen. onActivityResult repeats that routing whenever any
 * result comes back.
 */
package tsou.lib.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import tsou.lib.R;
import tsou.lib.base.AppShareData;
import tsou.lib.base.TsouProtocolActivity;
import tsou.lib.config.StaticConstant;
import tsou.lib.config.TsouConfig;
import tsou.lib.config.TypeConstant;
import tsou.lib.util.HelpClass;
import tsou.lib.util.Skip;
import tsou.lib.util.TabManager;

/**
 * The activity is its own click listener, so only rows that initView registers ever reach onClick.
 */
public class PersonalCenterActivity extends TsouProtocolActivity implements View.OnClickListener {
    /**
     * These rows are filled in initView; the shopping and order rows get a listener only in the
     * shopping category or for app id 1248.
     */
    private RelativeLayout mMaterialLayout, mShoppingLayout, mOrderLayout, mCollectLayout, mChangePasswordLayout, mLogoutLayout,mBookLayout;
    private RelativeLayout mMyJiFenLayout, mDaiJinQuanLayout;
    /**
     * Header web view that shows the score page when HAS_JIFEN is on.
     */
    private WebView mTaiTouView;
    /*** 意图 */
    private Intent intent;
    private RelativeLayout mCommentLayout;// 评论

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_center);
        // initView has to run after setContentView because every findViewById call needs the
        // inflated layout; mMainTitleView and mMainLeftView are inherited from the base activity.
        initView();
    }

    private void initView() {
        // For the ids this check accepts, a literal title replaces the personal_center string
        // resource.
        if (HelpClass.isEqual(TsouConfig.APP_CID, "2389", "2362", "2375", "2522", "2536", "2583")) {
            mMainTitleView.setText("会员");
        } else {
            mMainTitleView.setText(R.string.personal_center);
        }
        // The back button shows only when the caller set ExtraHasBack to true; a missing extra
        // defaults to false and hides it.
        if (getIntent().getBooleanExtra("ExtraHasBack", false)) {
            mMainLeftView.setVisibility(View.VISIBLE);
        } else {
            mMainLeftView.setVisibility(View.GONE);
        }
        // This runs after the ExtraHasBack check, so for these two ids the back button is always
        // visible, whatever the intent held.
        if (TsouConfig.APP_CID.equals("1262") || TsouConfig.APP_CID.equals("1285")) {
            mMainLeftView.setVisibility(View.VISIBLE);
        }
        //我的图书馆
        mBookLayout = (RelativeLayout) findViewById(R.id.my_book);
        // The book row gets a click listener only when it is visible.
        if (TsouConfig.HAS_BOOK) {
            mBookLayout.setVisibility(View.VISIBLE);
            mBookLayout.setOnClickListener(this);
        }else{
            mBookLayout.setVisibility(View.GONE);
        }


        mMyJiFenLayout = (RelativeLayout) findViewById(R.id.my_jifen);
        mTaiTouView = (WebView) findViewById(R.id.head_jifen);
        mDaiJinQuanLayout = (RelativeLayout) findViewById(R.id.my_daijinquan);
        // Turns on JavaScript, DOM storage, file access and geolocation for the score page and
        // hides the zoom controls.
        WebSettings settings = mTaiTouView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setSavePassword(false);
        settings.setAllowFileAccess(true);// 支持File域
        settings.setBuiltInZoomControls(false);// 不显示缩放控件
        settings.setDomStorageEnabled(true);
        settings.setGeolocationEnabled(true);

        mTaiTouView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        mTaiTouView.getSettings().setJavaScriptEnabled(true);
        mTaiTouView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {

                super.onPageStarted(view, url, favicon);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every link is loaded in this same view and true is returned, so navigation never
                // hands off to another app.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {

                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

                super.onReceivedError(view, errorCode, description, failingUrl);
            }
        });
        // With HAS_JIFEN off, the web view, score row and voucher row keep the layout's visibility
        // and get no listener.
        if (TsouConfig.HAS_JIFEN) {
            // For the listed ids only the web view header is hidden; the score and voucher rows
            // still appear and still respond to taps.
            if (HelpClass.isEqual(TsouConfig.APP_CID, "2536", "2522", "2629", "2583")) {
                mTaiTouView.setVisibility(View.GONE);
            } else {
                mTaiTouView.setVisibility(View.VISIBLE);
                mTaiTouView
                        .loadUrl("http://portal.example/Score/Home.do?Action=view");
            }
            mMyJiFenLayout.setVisibility(View.VISIBLE);
            mMyJiFenLayout.setOnClickListener(this);
            mDaiJinQuanLayout.setVisibility(View.VISIBLE);
            mDaiJinQuanLayout.setOnClickListener(this);
        }


        mMaterialLayout = (RelativeLayout) findViewById(R.id.my_material);
        mShoppingLayout = (RelativeLayout) findViewById(R.id.my_shopping);
        mOrderLayout = (RelativeLayout) findViewById(R.id.my_order);

        mCommentLayout = (RelativeLayout) findViewById(R.id.my_message_comment);

        mCollectLayout = (RelativeLayout) findViewById(R.id.my_collect);
        mChangePasswordLayout = (RelativeLayout) findViewById(R.id.change_password);
        mLogoutLayout = (RelativeLayout) findViewById(R.id.my_logout);

        // Material, comment, collect, password and logout are registered with no config check.
        mMaterialLayout.setOnClickListener(this);

        mCommentLayout.setOnClickListener(this);
        mCollectLayout.setOnClickListener(this);
        mChangePasswordLayout.setOnClickListener(this);
        mLogoutLayout.setOnClickListener(this);

        // Shopping and order rows appear in the SHOPPING category; otherwise they are hidden,
        // except for app id 1248.
        if (TsouConfig.APP_CATEGORY == TsouConfig.Category.SHOPPING) {
            mShoppingLayout.setVisibility(View.VISIBLE);
            mShoppingLayout.setOnClickListener(this);
            mOrderLayout.setVisibility(View.VISIBLE);
            mOrderLayout.setOnClickListener(this);
        } else {
            mShoppingLayout.setVisibility(View.GONE);
            mOrderLayout.setVisibility(View.GONE);
            if (TsouConfig.APP_CID.equals("1248")) {
                mShoppingLayout.setVisibility(View.VISIBLE);
                mShoppingLayout.setOnClickListener(this);
                mOrderLayout.setVisibility(View.VISIBLE);
                mOrderLayout.setOnClickListener(this);
            }
        }
        // The share row is looked up inline and keeps no field.
        findViewById(R.id.my_share).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // A Skip is built on every click, but only the share branch uses it.
        Skip skip = new Skip(this);
        if (v.getId() == R.id.my_material) {
            intent = new Intent(this, EditUserInfoActivity.class);
            intent.putExtra("ExtraTitle", getString(R.string.my_material));
            startActivity(intent);
        } else if (v.getId() == R.id.my_jifen) {// 我的积分
            intent = new Intent(this, WebViewShow.class);
            intent.putExtra("ExtraTitle", "我的积分");
            intent.putExtra("ExtraWebUrl",
					"http://portal.example/Score/Home.do");
            startActivity(intent);
        } else if (v.getId() == R.id.my_daijinquan) {// 我的代金券
            intent = new Intent(this, WebViewShow.class);
            intent.putExtra("ExtraTitle", "我的优惠券");
            intent.putExtra("ExtraWebUrl",
					"http://portal.example/Score/ScoresUserVoucherHistory.do?Action=list");
            startActivity(intent);
        } else if (v.getId() == R.id.my_shopping) {// 我的购物车
            // A local Intent shadows the field here. ExtraHasBack is true, the same flag initView
            // reads to show a back button.
            Intent intent = new Intent(mContext, MainShopcartActivity.class);
            intent.putExtra("ExtraHasBack", true);
            startActivity(intent);
        } else if (v.getId() == R.id.my_order) {
            Intent intent = new Intent(mContext, MainOrderActivity.class);
            intent.putExtra("ExtraHasBack", true);
            startActivity(intent);
        } else if (v.getId() == R.id.my_message_comment) {// 我的评论
            intent = new Intent(this, MainCommentActivity.class);
            intent.putExtra("ExtraTitle", "我的评论");
            intent.putExtra("Extra", "person");
            startActivity(intent);
        } else if (v.getId() == R.id.change_password) {
            intent = new Intent(this, EditPasswordActivity.class);
            startActivity(intent);

        } else if (v.getId() == R.id.my_logout) {// 退出登陆
            // Logout clears cookies, user id and password in the shared static state. The header
            // logo and name are reset only for the listed ids, and those static widgets must
            // already be set.
            AppShareData.cookies = null;
            AppShareData.userId = "";
            AppShareData.passWord = "";
            if (HelpClass.isEqual(TsouConfig.APP_CID, "1537", "1723", "1678", "1777", "1839", "1843", "1868", "1891", "1897", "1972", "2213", "2438")) {
                StaticConstant.currentImageLogo.setImageResource(R.drawable.default_icon2);
                StaticConstant.currentUser.setText("登录/注册");
            } else if (HelpClass.isEqual(TsouConfig.APP_CID, "2362", "2375")) {
                StaticConstant.currentImageLogo.setImageResource(R.drawable.head1);
                StaticConstant.currentUser.setText("登录/注册");
            } else if (HelpClass.isEqual(TsouConfig.APP_CID, "2508", "2522")) {
                StaticConstant.currentImageLogo.setImageResource(R.drawable.head3);
                StaticConstant.currentUser.setText("Name");
            } else if (HelpClass.isEqual(TsouConfig.APP_CID, "2536")) {
                StaticConstant.currentImageLogo.setImageResource(R.drawable.head4);
                StaticConstant.currentUser.setText("Name");
            }

            // Post-logout routing: 1329 only finishes, 205 logs out of mTencent, tab-root mode
            // swaps the current tab, and every other case opens the login screen.
            if (TsouConfig.APP_CID.equals("1329")) {// 特殊处理
                finish();
            } else if (TsouConfig.APP_CID.equals("205")) {// 第三方登录
                StaticConstant.mTencent.logout(this);
            } else if (TsouConfig.HOME_HAS_BOTTOM_TAB
                    && !getIntent().getBooleanExtra("ExtraHasBack", false)) {
                TabManager tm = TabManager.instance();
                Intent intent = new Intent(this, LoadOrRegister.class).putExtra("Extra",
                        LoadOrRegister.TASK_CHANGE_MAIN_TAB_BY_CLASS).putExtra("DATA",
                        PersonalCenterActivity.class);
                // Replaces the current tab's entry with LoadOrRegister, carrying
                // TASK_CHANGE_MAIN_TAB_BY_CLASS and this class as DATA, then restarts that tab so
                // it shows the login screen.
                tm.setTabSpac(tm.getCurPosition(), tm.new TabSpac("item", intent));
                tm.startTabActivity(tm.getCurPosition());
            } else {// 在登录切换回来的时候如果是由有两个页面的TAB跳转过来的，登录后就跳到个人中心页面
                Intent intent = new Intent(this, LoadOrRegister.class).putExtra("ExtraHasBack", true)
                        .putExtra("Extra", LoadOrRegister.TASK_SPECIAL_PERSONAL);
                // finish() right after the start means this instance does not stay around to get
                // the result of request 0.
                startActivityForResult(intent, 0);
                finish();
            }
        } else if (v.getId() == R.id.my_collect) {
            intent = new Intent(this, MainCollectionActivity.class);
            intent.putExtra("ExtraTitle", getString(R.string.my_collect));
            startActivity(intent);
        } else if (v.getId() == R.id.my_share) {
            // Share opens a list of type SHARE with ID_0, an empty string and the my_share title.
            skip.skipToListActivity(TypeConstant.SHARE, TypeConstant.ID_0, "", getString(R.string.my_share));
        } else if (v.getId() == R.id.my_book) {
            intent = new Intent(this, MainBookActivity.class);
            intent.putExtra("ExtraTitle", getString(R.string.my_book));
            startActivity(intent);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Unlike logout in onClick, this clears only the user id and password and leaves cookies
        // in place.
        AppShareData.userId = "";
        AppShareData.passWord = "";
        if (TsouConfig.APP_CID.equals("1329")) {// 特殊处理
            finish();
        } else if (TsouConfig.APP_CID.equals("205")) {// 第三方登录
            StaticConstant.mTencent.logout(this);
        } else if (TsouConfig.HOME_HAS_BOTTOM_TAB
                && !getIntent().getBooleanExtra("ExtraHasBack", false)) {
            TabManager tm = TabManager.instance();
            Intent intent = new Intent(this, LoadOrRegister.class).putExtra("Extra",
                    LoadOrRegister.TASK_CHANGE_MAIN_TAB_BY_CLASS).putExtra("DATA",
                    PersonalCenterActivity.class);
            tm.setTabSpac(tm.getCurPosition(), tm.new TabSpac("item", intent));
            tm.startTabActivity(tm.getCurPosition());
        } else {// 在登录切换回来的时候如果是由有两个页面的TAB跳转过来的，登录后就跳到个人中心页面
            Intent intent = new Intent(mContext, LoadOrRegister.class).putExtra("Extra",
                    LoadOrRegister.TASK_SPECIAL_PERSONAL).putExtra("ExtraHasBack", true);
            // changePassword is set only on this path and not on the logout path in onClick.
            intent.putExtra("changePassword", true);
            startActivity(intent);
            finish();
        }
    }
}
