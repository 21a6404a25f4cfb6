/*
 * Drives a ViewPager of suggested-user cards, plus an optional closing summary card when the data
 * carries a "more" block. The constructors and setData copy the items into mDatas and append a
 * placeholder entry whose avatar is a fixed marker string. instantiateItem checks for that marker
 * to draw the summary layout instead of a person card. Card views are cached in mViews by page
 * index and rebound on every instantiation, because getItemPosition returns POSITION_NONE. Follow
 * and ignore taps send HTTP requests; their callbacks either restyle the card or remove the entry
 * and reattach the adapter.
 */
package com.bellaza.infashion.friend.adapter;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellaza.app.friend.R;
import com.bellaza.infashion.friend.bean.BeanFriendMayBeKnownTwo;
import com.bellaza.infashion.friend.util.HttpUtil;
import com.bellaza.infashion.lib.config.InConfig;
import com.bellaza.infashion.lib.http.bean.BaseBean;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.launcher.InLauncher;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.infashion.lib.util.FontUtil;
import com.bellaza.infashion.lib.util.ToastUtil;
import com.bellaza.infashion.lib.utils.InViewUtil;
import com.bellaza.infashion.lib.view.np.GridLayout;
import com.bellaza.infashion.lib.widget.asyncimage.CommonAsyncImageView;
import com.bellaza.infashion.lib.widget.asyncimage.CommonImageLoaderConfig;
import com.bellaza.infashion.lib.widget.asyncimage.ImageLoaderHelper;
import com.bellaza.infashion.lib.widget.head.HeadView;

import java.util.ArrayList;
import java.util.List;

public class FriendMayBeKnwonAdatper extends PagerAdapter {
    /**
     * Backing list for the pages, so getCount is its size; when a "more" block was supplied, the
     * last entry is the placeholder rather than a real user.
     */
    private List<BeanFriendMayBeKnownTwo.BeanDataMan> mDatas = new ArrayList<BeanFriendMayBeKnownTwo.BeanDataMan>();
    private Context mContext;
    /**
     * Card views keyed by page index; slots can hold null, and removeItemAt drops the slot at the
     * same index as the data entry.
     */
    private List<View> mViews = new ArrayList();
    /**
     * Circular image config, applied only to the avatars in the summary card's grid.
     */
    private CommonImageLoaderConfig mConfig;

    /**
     * Returns null when the entry at position is null, and throws when position is outside mDatas;
     * for the placeholder entry it returns whatever id the bean holds by default, since only its
     * avatar is set.
     */
    public String getUid(int position) {
        String id = null;
        if (mDatas.get(position) != null)
            id = mDatas.get(position).id;
        return id;
    }

    /**
     * View references for one card, stored as the root view's tag so a cached view can be rebound
     * without repeating findViewById.
     */
    static class Holder {
        View mView;
        int pos = -1;
        HeadView icon;
        TextView name;
        TextView desc;
        CommonAsyncImageView cover;
        TextView follow, more, hintMore;
        GridLayout grid;
        ImageView delete;
        TextView grid_tip;
        LinearLayout llZanPic;
        
        Holder(Context context, ViewGroup container) {
            // Five density-independent units in pixels, truncated; for example, a density of 3.0
            // gives 15 px.
            int gridSpacingPx = (int)(context.getResources().getDisplayMetrics().density * 5.0F);
            
            // The container supplies layout parameters for inflation, but the view is not attached
            // here; instantiateItem adds it to the pager.
            View root = LayoutInflater.from(context).inflate(R.layout.friend_card_item_maybe_known_item, container, false);
            FontUtil.apply(root);
            
            name = (TextView) root.findViewById(R.id.friend_card_item_maybe_known_name);
            desc = (TextView) root.findViewById(R.id.friend_card_item_maybe_known_desc);
            cover = (CommonAsyncImageView) root.findViewById(R.id.friend_card_item_maybe_known_user_cover);
            icon = (HeadView) root.findViewById(R.id.friend_card_item_maybe_known_icon);
            delete = (ImageView) root.findViewById(R.id.friend_card_item_maybe_known_delete);
            grid = (GridLayout) root.findViewById(R.id.friend_card_item_maybe_known_grid);
            grid_tip = (TextView) root.findViewById(R.id.friend_card_item_maybe_known_grid_tip);
            follow = (TextView) root.findViewById(R.id.friend_card_item_maybe_known_follow);
            more = (TextView)root.findViewById(R.id.friend_card_item_maybe_known_more);
            hintMore = (TextView)root.findViewById(R.id.friend_card_item_maybe_known_more_hint);
            llZanPic = (LinearLayout) root.findViewById(R.id.friend_card_maybe_know_ll_zan_pic);

            icon.setHeadIconBorderWidth(DisplayUtil.dip2px(context, 2));
            icon.setHeadIconBorderColor(Color.WHITE);

            //设置摆放效果
            grid.setCountXY(2, 2, gridSpacingPx);

            // The tag lets instantiateItem get this Holder back from a cached view.
            root.setTag(this);
            mView = root;
            //矫正
            root.measure(View.MeasureSpec.makeMeasureSpec(
                            0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(
                            0, View.MeasureSpec.UNSPECIFIED));           
            int measuredWidth = root.getMeasuredWidth();
            int measuredHeight = root.getMeasuredHeight();
            root.setLayoutParams(new ViewGroup.LayoutParams(measuredWidth, measuredHeight));
        }
    }

    /**
     * Set only when the data has a "more" block; setData does not clear it when later data lacks
     * one.
     */
    private BeanFriendMayBeKnownTwo.BeanDataMore mMore;
    private ViewPager mViewPager;

    /**
     * Leaves mContext, mViewPager and mConfig null, and the binding and request methods depend on
     * them.
     */
    public FriendMayBeKnwonAdatper(){}
    /**
     * data and data.items must be non-null, since addAll and the field reads would throw
     * otherwise.
     */
    public FriendMayBeKnwonAdatper(Context context, ViewPager viewPager, BeanFriendMayBeKnownTwo.BeanData data) {
        mContext = context;
        mViewPager = viewPager;
        mDatas.addAll(data.items);
        if (data.more != null) {
            mMore = data.more;
            BeanFriendMayBeKnownTwo.BeanDataMan man = new BeanFriendMayBeKnownTwo.BeanDataMan();
            // instantiateItem compares avatars against this exact string, trailing space included,
            // to recognize the summary card.
            man.avatar = "祝你幸福 ";
            mDatas.add(man);
        }
        mConfig = CommonImageLoaderConfig.newInstance().asCircle();
    }
    /**
     * When this equals "friend", photo and follow taps fire an extra analytics event.
     */
    private String mStatistics;
    public FriendMayBeKnwonAdatper(Context context, ViewPager viewPager, BeanFriendMayBeKnownTwo.BeanData data, String statistics){
        this(context,viewPager, data);
        this.mStatistics = statistics;
    }
    /**
     * Null or empty data is ignored, so the current pages stay; otherwise reattaching the adapter
     * makes the pager rebuild its pages, reusing views cached in mViews at the same indices.
     */
    public void setData(BeanFriendMayBeKnownTwo.BeanData data) {
        if (data == null || data.items == null || data.items.size() == 0) return;
        mDatas.clear();
        mDatas.addAll(data.items);
        if (data.more != null) {
            mMore = data.more;
            BeanFriendMayBeKnownTwo.BeanDataMan man = new BeanFriendMayBeKnownTwo.BeanDataMan();
            man.avatar = "祝你幸福 ";
            mDatas.add(man);
        }
        mViewPager.setAdapter(this);
    }

    public void addItem(BeanFriendMayBeKnownTwo.BeanDataMan man) {
        addItemAt(man, -1);
    }

    /**
     * A position of -1 appends; any other value goes to List.add, which throws for an index below
     * 0 or above the size.
     */
    public void addItemAt(BeanFriendMayBeKnownTwo.BeanDataMan man, int position) {
        if (position == -1)
            mDatas.add(man);
        else
            mDatas.add(position, man);

        notifyDataSetChanged();

    }

    public void removeItem(BeanFriendMayBeKnownTwo.BeanDataMan man) {
        // indexOf matches with equals; a missing entry yields -1, so removeItemAt's remove throws,
        // the exception is swallowed, and nothing is removed.
        int index = mDatas.indexOf(man);
        removeItemAt(index);
    }

    public void removeItemAt(int position) {
        // The current page is recorded before removal so it can be restored; on page 3 of 5,
        // removing page 3 reopens index 3, which now shows the former page 4.
        int item = mViewPager.getCurrentItem();
        // An out-of-range index on either list throws here and is ignored; if mDatas succeeds but
        // mViews has no such index, only the data entry is removed.
        try {
            mDatas.remove(position);
            mViews.remove(position);
        } catch (Exception e){
        }
        notifyDataSetChanged();

        if (mViewPager != null) {
            // Reattaching the adapter and setting the current item rebuilds the pages and lands on
            // the recorded index.
            mViewPager.setAdapter(this);
            mViewPager.setCurrentItem(item);
        }
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // The page key is the view itself, because instantiateItem returns the view it adds.
        return view == o;
    }

    @Override
    public Object instantiateItem(final ViewGroup container, final int position) {
        // A view cached at this index is reused; an index past the end of the cache, or a null
        // slot, builds a new card.
        View reuse = position >= mViews.size() ? null : mViews.get(position);
        final Holder holder;
        if (reuse == null){
            holder = new Holder(mContext, container);
            reuse = holder.mView;
            // The new view is cached under its own position, with empty slots filled by null.
            while (mViews.size() <= position) mViews.add(null);
            mViews.set(position, reuse);
        }else{
            // Recovers the Holder set as the tag in the Holder constructor.
            holder = (Holder)reuse.getTag();
        }


        //initialize view
        holder.icon.setHeadIcon(mDatas.get(position).avatar);
        String type = mDatas.get(position).type;
        // Type "2" and type "1" get different badges; any other value, including null, clears the
        // badge with 0.
        if ("2".equals(type)) {
            holder.icon.setVipIcon(R.drawable.friend_photo_detail_auth_icon);
        } else if ("1".equals(type)) {
            holder.icon.setVipIcon(R.drawable.friend_photo_detail_talent_icon);
        } else {
            holder.icon.setVipIcon(0);
        }
        // Without a home style the cover is cleared, so a reused view does not keep the previous
        // user's image.
        if (mDatas.get(position).home_style != null)
            ImageLoaderHelper.loadImage(holder.cover, mDatas.get(position).home_style.head_cover);
        else
            holder.cover.setImageDrawable(null);
        // The listeners capture position at bind time and read mDatas when tapped.
        holder.icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticsUtil.Umeng.onEvent(mContext, R.string.um_peoplemayknow_clicktouxiang);
                goToDairy(mDatas.get(position).id);
            }
        });
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ignoreUser(position);
            }
        });
        holder.name.setText(mDatas.get(position).name);
        String source = mDatas.get(position).source;
        holder.desc.setText(source);
        // An already-followed user gets the selected style and no listener, so it cannot be
        // followed again.
        if (mDatas.get(position).isWatch) {
            holder.follow.setSelected(true);
            holder.follow.setText("朋友");
            InViewUtil.setRoundBtnBg(mContext, holder.follow, R.color.rcolor_ffffff_100);
            holder.follow.setOnClickListener(null);
        } else {
            final TextView watch = holder.follow;
            watch.setSelected(false);
            watch.setText("关注");
            // On tap: fire analytics, then request the follow. Success also sets man.isWatch, so
            // later rebinds take the followed branch; failure restores the unselected label with
            // the red background.
            holder.follow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    StatisticsUtil.Umeng.onEvent(mContext, R.string.um_peoplemayknow_watch);
                    if("friend".equals(mStatistics)){
                        StatisticsUtil.Umeng.onEvent(R.string.um_friends_mayknow_gz);
                    }
                    final BeanFriendMayBeKnownTwo.BeanDataMan man = mDatas.get(position);
                    Runnable runSucc = new Runnable() {
                        @Override
                        public void run() {
                            watch.setSelected(true);
                            watch.setText("朋友");
                            man.isWatch = true;
                            InViewUtil.setRoundBtnBg(mContext, holder.follow, R.color.rcolor_ffffff_100);
                            watch.setOnClickListener(null);
                        }
                    };

                    Runnable runFail = new Runnable() {
                        @Override
                        public void run() {
                            watch.setSelected(false);
                            watch.setText("关注");
                            InViewUtil.setRoundBtnBg(mContext, holder.follow, R.color.rcolor_ec584d_100);
                        }
                    };

                    requestUserWatch(man.id, runSucc, runFail);
                }
            });
        }
        //pic
        if ("1".equals(mDatas.get(position).type)) {
            // For type "1" this replaces the badge chosen above with another drawable.
            holder.icon.setVipIcon(R.drawable.friend_maybe_know_daren);
        }
        // Each photo becomes one grid cell, and under four photos a single text cell is appended;
        // two photos give three cells. A null or empty list shows the tip and empties the grid.
        List<BeanFriendMayBeKnownTwo.BeanPhoto> pics = mDatas.get(position).pics;
        if (pics != null) {
            final int picSize = pics.size();
            if (picSize > 0) {
                int gridSpacingPx = (int)(mContext.getResources().getDisplayMetrics().density * 5.0F);
                holder.grid.setCountXY(2, 2, gridSpacingPx);
                holder.grid_tip.setVisibility(View.GONE);
                // Emptied first so rebinding a cached view does not add duplicate cells.
                holder.grid.removeAllViews();
                for (int i = 0; i < picSize; i++) {
                    View item = LayoutInflater.from(mContext).inflate(R.layout.friend_card_item_maybe_known_item_image, null);
                    FontUtil.apply(item);
                    CommonAsyncImageView imageIcon = (CommonAsyncImageView) item.findViewById(R.id.friend_card_maybe_known_cell_image);
                    ImageLoaderHelper.loadImage(imageIcon, pics.get(i).url);
                    holder.grid.addCell(item);
                    item.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            StatisticsUtil.Umeng.onEvent(mContext, R.string.um_peoplemayknow_clickpic);
                            if("friend".equals(mStatistics)){
                                StatisticsUtil.Umeng.onEvent(R.string.um_friends_mayknow_click);
                            }
                            goToDairy(mDatas.get(position).id);
                        }
                    });
                }
                if (picSize < 4) {
                    View text = LayoutInflater.from(mContext).inflate(R.layout.friend_card_item_maybe_known_item_text, null);
                    FontUtil.apply(text);
                    holder.grid.addCell(text);
                }
            } else {
                holder.grid_tip.setVisibility(View.VISIBLE);
                holder.grid.removeAllViews();
            }
        } else {
            holder.grid_tip.setVisibility(View.VISIBLE);
            holder.grid.removeAllViews();
        }

        // The summary card needs the marker avatar plus a "more" block with a user list; otherwise
        // even the placeholder takes the person-card branch.
        if ("祝你幸福 ".equals(mDatas.get(position).avatar) && mMore != null && mMore.users != null) {
            int gridSpacingPx = (int)(mContext.getResources().getDisplayMetrics().density * 5.0F);
            // Reshapes the grid to 3 by 2 for the user avatars, hides the person views and shows
            // the "more" button and hint text.
            holder.grid.setCountXY(3, 2, gridSpacingPx);
            
            holder.icon.setVisibility(View.GONE);
            holder.name.setVisibility(View.GONE);
            holder.desc.setVisibility(View.GONE);
            holder.delete.setVisibility(View.GONE);
            holder.follow.setVisibility(View.GONE);
            holder.grid_tip.setVisibility(View.GONE);

            holder.more.setVisibility(View.VISIBLE);
            holder.more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StatisticsUtil.Umeng.onEvent(mContext, R.string.um_friends_mayknow_all_20);
                    Intent intent = new Intent();
                    intent.setComponent(new ComponentName(mContext, InConfig.InActivity.NEW_FRIEND.getActivityClassName()));
                    InLauncher.startActivity(mContext, intent);
                }
            });
            holder.hintMore.setVisibility(View.VISIBLE);
            holder.grid.removeAllViews();
            holder.llZanPic.setVisibility(View.GONE);
            // The string resource is used as a format pattern with mMore.number as its only
            // argument.
            String hint = String.format(mContext.getString(R.string.friend_card_maybe_know_more_hint), mMore.number);
            holder.hintMore.setText(hint);
            // Each listed user adds one cell with a circular avatar and name; tapping the avatar
            // opens that user's diary page.
            for (int i = 0; i < mMore.users.size(); i++) {
                View item = LayoutInflater.from(mContext).inflate(R.layout.friend_item_maybe_known_grid_item, null);
                FontUtil.apply(item);
                CommonAsyncImageView imageIcon = (CommonAsyncImageView) item.findViewById(R.id.friend_item_maybe_known_grid_item_icon);
                TextView textName = (TextView) item.findViewById(R.id.friend_item_maybe_known_grid_item_name);
                ImageLoaderHelper.loadImage(imageIcon, mMore.users.get(i).avatar, mConfig);
                textName.setText(mMore.users.get(i).name);
                holder.grid.addCell(item);
                final String userId = mMore.users.get(i).id;
                imageIcon.setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                goToDairy(userId);
                            }
                        }
                    
                );
            }

        } else {
            // Restores the person views, since a cached view at this index may have been drawn as
            // the summary card before.
            holder.icon.setVisibility(View.VISIBLE);
            holder.delete.setVisibility(View.VISIBLE);
            holder.follow.setVisibility(View.VISIBLE);
            holder.name.setVisibility(View.VISIBLE);
            holder.desc.setVisibility(View.VISIBLE);

            holder.more.setVisibility(View.GONE);
            holder.llZanPic.setVisibility(View.GONE);
            holder.hintMore.setVisibility(View.GONE);
        }
        ((ViewPager) container).addView(reuse);
        return reuse;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((View) object).setOnClickListener(null);
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes every notifyDataSetChanged destroy and re-instantiate all pages, so
        // the binding code always runs on the current data.
        return POSITION_NONE;
    }

    /**
     * Success needs a non-null BaseBean with succ set; a null bean, a false flag or a transport
     * failure runs runFail when it is present.
     */
    private void requestUserWatch(String targetUserId, final Runnable runSucc, final Runnable runFail) {
        HttpCore.OnCompleteListener listener = new HttpCore.OnCompleteListener() {
            @Override
            public void doSuccess(Object bean) {
                BaseBean oriBean = (BaseBean) bean;
                if (oriBean != null && oriBean.succ && runSucc != null) {
                    runSucc.run();
                } else if (runFail != null) {
                    runFail.run();
                }
            }

            @Override
            public void doFailure(int errorCode, String message) {
                if (runFail != null) {
                    runFail.run();
                }
            }
        };
        HttpUtil.requestFriendUserWatch(mContext, listener, targetUserId);
    }

    /**
     * Opens the other-user diary activity through the launcher, passing the id in the "uid" extra.
     */
    private void goToDairy(String uid) {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(mContext, InConfig.InActivity.DIARY_OTHER_IN.getActivityClassName()));
        intent.putExtra("uid", uid);
        InLauncher.startActivity(mContext, intent);
    }

    /**
     * Holds the entry object rather than its index, so removeItem finds it with indexOf even if
     * the list shifted before the reply arrived.
     */
    private void ignoreUser(final int position) {
        final String userId = mDatas.get(position).id;
        final BeanFriendMayBeKnownTwo.BeanDataMan man = mDatas.get(position);
        HttpCore.OnCompleteListener listener = new HttpCore.OnCompleteListener() {
            @Override
            public void doSuccess(Object bean) {
                BaseBean oriBean = (BaseBean) bean;
                // Only a successful response shows a toast and removes the card; a failed response
                // or request changes nothing.
                if (oriBean != null && oriBean.succ) {
                    ToastUtil.showTextShort(mContext, "忽略成功");
                    removeItem(man);
                }
            }

            @Override
            public void doFailure(int errorCode, String message) {
            }
        };
        HttpUtil.requestFriendMayBeKnownIgnore(mContext, listener, userId);
    }
}
