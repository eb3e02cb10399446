/*
 * Builds a pager page with an ad carousel, two banner images and two image grids, all driven by
 * one list of ChannelBean entries. initView inflates the layout, looks up its views and creates
 * the two adapters that get attached later. onDataAttached then stores the list, starts the ad
 * load, takes cb1s from entry 1 and attaches the adapters to gridview1 and gridview2. The attached
 * adapters read the shared fields channelBeans and cb1s on every call instead of keeping their own
 * lists, so those fields must be set before a grid asks for its count. Every grid cell and the
 * first banner open a list screen for their ChannelBean through Skip.
 */
package tsou.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import tsou.activity.suqianshenghuoquan.R;
import tsou.lib.base.TsouAdapter;
import tsou.lib.base.TsouBean;
import tsou.lib.bean.ADBean;
import tsou.lib.bean.AsyncResult;
import tsou.lib.bean.ChannelBean;
import tsou.lib.common.Async;
import tsou.lib.config.StaticConstant;
import tsou.lib.util.Skip;
import tsou.lib.util.UIResize;
import tsou.lib.util.Utils;
import tsou.lib.view.PagerView;
import tsou.widget.ADLayout;
import tsou.widget.MyGridView;
import tsou.widget.XImageView;

public class OtherView extends PagerView{

    /**
     * gridview1 shows up to four children of channel entry 1 through gridAdapter0. gridview2 shows
     * channel entries 2 to 5 through gridAdapter5.
     */
    private MyGridView gridview1;
    private MyGridView gridview2;
    /**
     * 类型grid3.
     */
    private LinearLayout linear_gridview3;
    private MyGridView gridview3;
    /**
     * 类型的adapter
     */
    private GridAdapter0 gridAdapter0;
    private GridAdapter4 gridAdapter4;
    private GridAdapter5 gridAdapter5;
    /**
     * The list from the data result. Entry 0 drives imageView1, entry 1 drives imageView2 and
     * gridview1, entries 2 to 5 fill gridview2, and GridAdapter4 reads entry 4.
     */
    private List<ChannelBean> channelBeans;
    /**
     * Children of channelBeans entry 1, set in onDataAttached. GridAdapter0 reads this field
     * directly for its count and items.
     */
    private List<ChannelBean> cb1s;
    private LinearLayout bg2;
    private LinearLayout bg;
    /**
     * Filled and started by typeAD once channel data has arrived.
     */
    private ADLayout adLayout;
    private XImageView imageView1;
    private XImageView imageView2;
    private LinearLayout linear_gridview1;
    private LinearLayout linear_gridview2;

    public OtherView(Context context) {
        super(context);
    }

    @Override
    protected void initView() {
        mContainer = inflate(R.layout.other_layout, null);
        gridview1 = (MyGridView) mContainer.findViewById(R.id.gridview1);
        gridview2 = (MyGridView) mContainer.findViewById(R.id.gridview2);
        imageView1 = (XImageView) mContainer.findViewById(R.id.imageview1);
        imageView2 = (XImageView) mContainer.findViewById(R.id.imageview2);
        adLayout = (ADLayout) mContainer.findViewById(R.id.ad);
        bg2 = (LinearLayout) mContainer.findViewById(R.id.bg2);
        UIResize.setLinearResizeUINew2(bg2, 640, 270);
        bg = (LinearLayout) mContainer.findViewById(R.id.bg);
        UIResize.setLinearResizeUINew2(bg, 640, 576);

        // The adapters are built before any data exists. That is safe only because they read
        // channelBeans and cb1s lazily, and the grids first query them after setAdapter in
        // onDataAttached.
        gridAdapter0 = new GridAdapter0(mContext);
        gridAdapter5 = new GridAdapter5(mContext);

    }

    private void initData() {

    }


    /**
     * Hands the carousel to the shared async task with a status listener. The returned adLayout is
     * the same view whatever the task reports.
     */
    public View typeAD() throws Exception {
        mCommonAsyncTask.taskInitAD(adLayout, null,
                new Async.TaskStatusListener<AsyncResult<ADBean>>() {

                    @Override
                    public void onResult(AsyncResult.ResultType status,
                                         AsyncResult<ADBean> result,
                                         Async.LoadedFrom loadedFrom) {
                        // On any status other than SUCCESS the carousel is left alone: no
                        // auto-scroll and no page points.
                        if (status == AsyncResult.ResultType.SUCCESS) {

                            adLayout.openAutoScroll();
                            adLayout.newPointShow();
                        }
                    }
                });
        return adLayout;
    }

    @Override
    protected void onDataAttached(AsyncResult<? extends TsouBean> result)
            throws Exception {
        // Unchecked cast: result.list must hold ChannelBean objects. It also needs at least two
        // entries, because entries 0 and 1 are read below; fewer throws IndexOutOfBoundsException.
        channelBeans = (List<ChannelBean>) result.list;


        typeAD();

        // cb1s is set before gridview1.setAdapter because GridAdapter0.getCount reads it as soon
        // as the grid lays out.
        ChannelBean cb1 = channelBeans.get(1);
        cb1s = cb1.getSon();
        // An empty BitmapDrawable replaces the default selector, so pressed cells show no
        // highlight.
        gridview1.setSelector(new BitmapDrawable(mContext.getResources()));
        gridview1.setAdapter(gridAdapter0);
        // The spacing value is in pixels, not dp.
        gridview1.setHorizontalSpacing(10);

        gridview2.setSelector(new BitmapDrawable(mContext.getResources()));
        gridview2.setAdapter(gridAdapter5);
        gridview2.setHorizontalSpacing(10);

        imageView1.setImageURL(channelBeans.get(0).getLogo());
        UIResize.setLinearResizeUINew2(imageView1, 640, 246);

        imageView1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Entry 0 is read at click time, so if channelBeans is replaced later, the click
                // follows the new list.
                ChannelBean channelBean = channelBeans.get(0);
                new Skip(mContext).skipToListActivity(channelBean);
            }
        });

        // imageView2 shows entry 1's logo but gets no click listener. Entry 1's children are
        // reached through gridview1 instead.
        imageView2.setImageURL(channelBeans.get(1).getLogo());
        UIResize.setLinearResizeUINew2(imageView2, 640, 76);
    }

    /**
     * 类型的adapter
     */
    public class GridAdapter<T extends ChannelBean> extends TsouAdapter<T> {

        private LayoutInflater inflater;// 得到一个LayoutInfalter对象用来导入布局
        private int height;

        /**
         * height is a pixel value applied to each cell image only when its row is first inflated.
         * The width comes from the multi_item layout.
         */
        public GridAdapter(Context context, List<T> dataList, int height) {
            super(context, dataList);
            this.inflater = LayoutInflater.from(context);
            this.height = height;
        }

        /**
         * A row is inflated only when no convertView is given, and its HolderView is stored in the
         * tag so a recycled row skips findViewById. The click listener is set again on every bind
         * so a recycled row opens the channel at its current position, not the one it was built
         * for.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            HolderView holder = null;
            if (convertView == null) {
                holder = new HolderView();
                convertView = View.inflate(mContext, R.layout.multi_item, null);
                holder.imageView = (XImageView) convertView
                        .findViewById(R.id.item_image);
                ViewGroup.LayoutParams para = holder.imageView.getLayoutParams();
                para.height = height;
                holder.imageView.setLayoutParams(para);
                convertView.setTag(holder);
            } else {
                holder = (HolderView) convertView.getTag();
            }

            ChannelBean channelBean = getItem(position);
            holder.imageView.setImageURL(channelBean.getLogo());
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ChannelBean channelBean = getItem(position);
                    new Skip(mContext).skipToListActivity(channelBean);
                }
            });
            return convertView;
        }
    }

    /**
     * 类型的adapter
     */
    public class GridAdapter0 extends BaseAdapter {

        private LayoutInflater inflater;// 得到一个LayoutInfalter对象用来导入布局
        private Context context;


        public GridAdapter0(Context context) {
            this.inflater = LayoutInflater.from(context);
            this.context = context;
        }

        @Override
        public int getCount() {
            // At most four: the children of channel index 1 that the server sent. Items past the
            // fourth are never shown.
            return Math.min(cb1s.size(), 4);
        }

        @Override
        public ChannelBean getItem(int position) {
            // position comes from a grid bounded by getCount, so it stays below both 4 and
            // cb1s.size().
            return cb1s.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            HolderView holder = null;
            if (convertView == null) {
                holder = new HolderView();
                convertView = View.inflate(mContext, R.layout.multi_item, null);
                holder.imageView = (XImageView) convertView
                        .findViewById(R.id.item_image);
                convertView.setTag(holder);
            } else {
                holder = (HolderView) convertView.getTag();
            }
            // Resized on every bind, not only on inflate, so recycled rows get the same 162 by 204
            // sizing as new ones.
            UIResize.setLinearResizeUINew2(holder.imageView, 162, 204);

            ChannelBean channelBean = getItem(position);
            holder.imageView.setImageURL(channelBean.getLogo());
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ChannelBean channelBean = getItem(position);
                    new Skip(mContext).skipToListActivity(channelBean);
                }
            });
            return convertView;
        }
    }

    /**
     * 类型的adapter
     *
     */
    public class GridAdapter1<T extends ChannelBean> extends TsouAdapter<T> {

        private LayoutInflater inflater;// 得到一个LayoutInfalter对象用来导入布局
        private int height;

        /**
         * Works like GridAdapter but splits a 2-pixel gap between the first two cells.
         */
        public GridAdapter1(Context context, List<T> dataList, int height) {
            super(context, dataList);
            this.inflater = LayoutInflater.from(context);
            this.height = height;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            HolderView holder = null;
            if (convertView == null) {
                holder = new HolderView();
                convertView = View.inflate(mContext, R.layout.multi_item, null);
                holder.imageView = (XImageView) convertView
                        .findViewById(R.id.item_image);
                ViewGroup.LayoutParams para = holder.imageView.getLayoutParams();
                para.height = height;
                holder.imageView.setLayoutParams(para);
                // Position 0 gets 1 px of right padding and position 1 gets 1 px of left padding;
                // any other position gets none.
                switch (position) {
                    case 0:
                        holder.imageView.setPadding(0, 0, 1, 0);
                        break;
                    case 1:
                        holder.imageView.setPadding(1, 0, 0, 0);
                        break;
                    default:
                        break;
                }

                convertView.setTag(holder);
            } else {
                holder = (HolderView) convertView.getTag();
            }

            ChannelBean channelBean = getItem(position);
            holder.imageView.setImageURL(channelBean.getLogo());
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ChannelBean channelBean = getItem(position);
                    new Skip(mContext).skipToListActivity(channelBean);
                }
            });
            return convertView;
        }
    }


    /**
     * 类型的adapter
     *
     */
    public class GridAdapter2<T extends ChannelBean> extends TsouAdapter<T> {

        private LayoutInflater inflater;// 得到一个LayoutInfalter对象用来导入布局
        private int height;

        /**
         * Each cell is half of StaticConstant.sWidth wide, using integer division (720 gives 360,
         * 721 also gives 360). It takes the given height and adds 10 px of left padding.
         */
        public GridAdapter2(Context context, List<T> dataList, int height) {
            super(context, dataList);
            this.inflater = LayoutInflater.from(context);
            this.height = height;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            HolderView holder = null;
            if (convertView == null) {
                holder = new HolderView();
                convertView = View.inflate(mContext, R.layout.multi_item, null);
                holder.imageView = (XImageView) convertView
                        .findViewById(R.id.item_image);
                ViewGroup.LayoutParams para = holder.imageView.getLayoutParams();
                para.width = StaticConstant.sWidth/2;
                para.height = height;
                holder.imageView.setPadding(10, 0, 0, 0);
                holder.imageView.setLayoutParams(para);

                convertView.setTag(holder);
            } else {
                holder = (HolderView) convertView.getTag();
            }

            ChannelBean channelBean = getItem(position);
            holder.imageView.setImageURL(channelBean.getLogo());
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ChannelBean channelBean = getItem(position);
                    new Skip(mContext).skipToListActivity(channelBean);
                }
            });
            return convertView;
        }
    }

    /**
     * 类型的adapter
     *
     */
    public class GridAdapter3<T extends ChannelBean> extends TsouAdapter<T> {

        private LayoutInflater inflater;// 得到一个LayoutInfalter对象用来导入布局
        private int height;

        public GridAdapter3(Context context, List<T> dataList, int height) {
            super(context, dataList);
            this.inflater = LayoutInflater.from(context);
            this.height = height;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            HolderView holder = null;
            if (convertView == null) {
                holder = new HolderView();
                convertView = View.inflate(mContext, R.layout.multi_item, null);
                holder.imageView = (XImageView) convertView
                        .findViewById(R.id.item_image);
                // Sizing is applied only when the row is first inflated; recycled rows keep what
                // they got here.
                UIResize.setLinearResizeUINew2(holder.imageView, 213, 168);
                // The cast needs item_image's parent in multi_item to be a LinearLayout, otherwise
                // it throws ClassCastException. The 10 px top margin is written into the params
                // object that the resize left on the view.
                LinearLayout.LayoutParams para1 = (LinearLayout.LayoutParams) holder.imageView
                        .getLayoutParams();
                para1.setMargins(0, 10, 0, 0);

                convertView.setTag(holder);
            } else {
                holder = (HolderView) convertView.getTag();
            }

            ChannelBean channelBean = getItem(position);
            holder.imageView.setImageURL(channelBean.getLogo());
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ChannelBean channelBean = getItem(position);
                    new Skip(mContext).skipToListActivity(channelBean);
                }
            });
            return convertView;
        }
    }

    /**
     * 类型的adapter
     */
    public class GridAdapter4 extends BaseAdapter {

        private LayoutInflater inflater;// 得到一个LayoutInfalter对象用来导入布局
        private Context context;

        /**
         * Indexed by position. Because getCount returns 1, the only index ever used is 0.
         */
        private int[] classifyImages = {R.drawable.classify5};

        public GridAdapter4(Context context) {
            this.inflater = LayoutInflater.from(context);
            this.context = context;
        }

        @Override
        public int getCount() {
            return 1;
        }

        @Override
        public ChannelBean getItem(int position) {
            // subList(4, 5) holds one element, so this always returns channel entry 4. position
            // must be 0, and channelBeans needs at least five entries.
            return channelBeans.subList(4, 5).get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            HolderView holder = null;
            if (convertView == null) {
                holder = new HolderView();
                convertView = View.inflate(mContext, R.layout.multi_item, null);
                holder.imageView = (XImageView) convertView
                        .findViewById(R.id.item_image);
                convertView.setTag(holder);
            } else {
                holder = (HolderView) convertView.getTag();
            }
            holder.imageView.setImageDrawable(Utils.getOptionsDrawable(mContext, R.drawable.classify5));
            UIResize.setLinearResizeUINew2(holder.imageView, 415, 180);
            // The cell shows the local classifyImages picture rather than a channel logo, yet the
            // click still opens channel entry 4.
            holder.imageView.setImageResource(classifyImages[position]);
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ChannelBean channelBean = getItem(position);
                    new Skip(mContext).skipToListActivity(channelBean);
                }
            });
            return convertView;
        }
    }

    /**
     * 类型的adapter
     */
    public class GridAdapter5 extends BaseAdapter {

        private LayoutInflater inflater;// 得到一个LayoutInfalter对象用来导入布局
        private Context context;


        public GridAdapter5(Context context) {
            this.inflater = LayoutInflater.from(context);
            this.context = context;
        }

        @Override
        public int getCount() {
            // Channel entries 2 to 5, as many of them as the server sent.
            return Math.min(channelBeans.size(), 6) - 2;
        }

        @Override
        public ChannelBean getItem(int position) {
            // Position 0 maps to entry 2, so with ten entries this grid still shows only entries
            // 2, 3, 4 and 5.
            return channelBeans.get(position + 2);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            HolderView holder = null;
            if (convertView == null) {
                holder = new HolderView();
                convertView = View.inflate(mContext, R.layout.multi_item, null);
                holder.imageView = (XImageView) convertView
                        .findViewById(R.id.item_image);
                convertView.setTag(holder);
            } else {
                holder = (HolderView) convertView.getTag();
            }
            // Resized on every bind, like GridAdapter0, so recycled cells keep the 310 by 109
            // sizing.
            UIResize.setLinearResizeUINew2(holder.imageView, 310, 109);

            ChannelBean channelBean = getItem(position);
            holder.imageView.setImageURL(channelBean.getLogo());
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ChannelBean channelBean = getItem(position);
                    new Skip(mContext).skipToListActivity(channelBean);
                }
            });
            return convertView;
        }
    }

    @Override
    public void onClick(View v) {
        // Expects the clicked view's tag to hold a ChannelBean. A tag of another type throws
        // ClassCastException, and a null tag passes null to Skip.
        ChannelBean bean = (ChannelBean) v.getTag();
        new Skip(mContext).skipToListActivity(bean);
    }

    /**
     * Per-row view cache kept in a row's tag. The adapters here fill in only imageView.
     */
    class HolderView {
        LinearLayout bg_box;
        TextView tvView1;
        TextView tvView2;
        XImageView imageView;
    }

}
