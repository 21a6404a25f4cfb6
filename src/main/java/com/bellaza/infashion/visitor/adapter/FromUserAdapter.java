/*
 * Feeds a RecyclerView with a visitor history: a header sentence with the count of new visits,
 * then a flat run of date rows, each followed by that day's visit logs, then a footer holding a
 * swipe layout. addItems takes a page of data. On refresh it resets the list and counts, then
 * hands the day groups to parserData, which flattens them into mLists and merges a page whose
 * first day continues the last day already shown. getBasicItemCount and getBasicItemType read
 * mLists, so item positions map directly onto its indexes. Binding builds spannable text per row
 * and wires clicks that open profiles, stories, photos or pages by protocol.
 */
package com.bellaza.infashion.visitor.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellaza.app.diary.R;
import com.bellaza.infashion.lib.base.adapter.RecyclerViewAdapterWithHeaderFooter;
import com.bellaza.infashion.lib.facade.LauncherFacade;
import com.bellaza.infashion.lib.function.Log;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.util.AliasUtil;
import com.bellaza.infashion.lib.utils.HeadViewUtil;
import com.bellaza.infashion.lib.webview.H5AnalyzeUtils;
import com.bellaza.infashion.lib.widget.asyncimage.CommonAsyncImageView;
import com.bellaza.infashion.lib.widget.asyncimage.CommonImageLoaderConfig;
import com.bellaza.infashion.lib.widget.asyncimage.ImageLoaderHelper;
import com.bellaza.infashion.lib.widget.head.HeadView;
import com.bellaza.infashion.visitor.bean.AbstractBeanVisitor;
import com.bellaza.infashion.visitor.bean.BeanBaseVisitor;
import com.bellaza.infashion.visitor.bean.BeanDateVisitor;
import com.bellaza.lib.in.delegate.view.SwipeMenuLayout;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

/**
 * 访客-历史访客适配器
 */
public class FromUserAdapter extends RecyclerViewAdapterWithHeaderFooter {
    /**
     * Checked at the top of each method: when PatchProxy.isSupport returns true, the call is
     * forwarded through accessDispatch with the same arguments and the method body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private static final String TAG = "FromUserAdapter";

    /**
     * View type codes returned by getBasicItemType and switched on when creating and binding rows;
     * any other value gets no holder and no binding.
     */
    private final static int DATE = 1;
    private final static int FROM = 2;

    private Context mContext;
    /**
     * Flat display list where each BeanDateVisitor row is followed by that day's BeanLogs in
     * server order; its indexes are the adapter's basic item positions.
     */
    private List<AbstractBeanVisitor> mLists; //BeanDateVisitor, BeanLogs
    /**
     * New and total visit counts shown by the header; replaced only on a refresh whose count has
     * all fields non-null, otherwise the previous values stay.
     */
    private BeanBaseVisitor.BeanCount beanCount;

    /**
     * Shared image config for the row icon: the same drawable shows while loading and on failure,
     * and images are center-cropped.
     */
    private CommonImageLoaderConfig mConfig;
    /**
     * Footer swipe layout captured in onBindFooterView; it stays null until the footer has been
     * bound once.
     */
    private SwipeMenuLayout mFooterSwipeLayout;

    public FromUserAdapter(Activity context) {
        super(context);
        mContext = context;

        // The count and list start empty, so before the first addItems there are no rows and the
        // header falls back to "0".
        beanCount = new BeanBaseVisitor.BeanCount();
        mLists = new ArrayList<AbstractBeanVisitor>();

        mConfig = CommonImageLoaderConfig.newInstance()
                .defaultImage(R.drawable.bussiness_default_photo)
                .failedImage(R.drawable.bussiness_default_photo)
                .scaleType(CommonImageLoaderConfig.ScaleType.CENTER_CROP);
    }

    @Override
    public boolean useHeader() {
        return true;
    }

    @Override
    public boolean useFooter() {
        return true;
    }

    public void addItems(BeanBaseVisitor.BeanData data, boolean isRefresh) {
        // Same forwarding guard as in the other methods; the boolean is passed boxed as a Byte of
        // 1 or 0.
        if (PatchProxy.isSupport(new Object[]{data, new Byte(isRefresh ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 22999,
                new Class[]{BeanBaseVisitor.BeanData.class, boolean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{data, new Byte(isRefresh ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false,
                    22999, new Class[]{BeanBaseVisitor.BeanData.class, boolean.class}, Void.TYPE);
            return;
        }
        // A refresh drops every row before parsing; a load-more keeps the rows so parserData can
        // merge the new page onto the last shown day.
        if (isRefresh) {
            mLists.clear();

            // Counts are copied only when all three values are non-null, so a partial count leaves
            // the old figures in the header.
            if (data.count != null && data.count.new_visit != null && data.count.total_visit != null) {
                beanCount.new_visit = data.count.new_visit;
                beanCount.total_visit = data.count.total_visit;
            }
        }

        // With null items nothing is added, but the list is still redrawn, so a refresh with null
        // items empties the view.
        parserData(data.items);
        notifyDataSetChanged();
    }

    /* 对初始化和加载更多的数据进行处理。最新的日期和原日期相同时不重复添加日期元素。*/
    private void parserData(List<BeanBaseVisitor.BeanItems> items) {
        if (PatchProxy.isSupport(new Object[]{items}, this, changeQuickRedirect, false, 23000,
                new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{items}, this, changeQuickRedirect, false, 23000,
                    new Class[]{List.class}, Void.TYPE);
            return;
        }
        // A null page adds nothing; the caller still calls notifyDataSetChanged.
        if (items == null){
            return;
        }
        // This branch handles an empty page and a first fill. With no rows yet, every day becomes
        // a date row plus its logs, with nothing to merge. An empty page adds nothing and returns.
        if (items.size() == 0 || mLists.size() == 0) { //初始化or初始化无数据加载更多（mLists.size() == 0 ）
            //初始化
            for (int j = 0; j < items.size(); j++) {
                BeanBaseVisitor.BeanItems beanItem = items.get(j);
                // Each day gets a date row even when its logs are null or empty.
                mLists.add(new BeanDateVisitor(beanItem.date));

                if (beanItem.logs != null) {
                    for (int i = 0; i < beanItem.logs.size(); i++) {
                        BeanBaseVisitor.BeanLogs beanLogs = beanItem.logs.get(i);
                        mLists.add(beanLogs);
                    }
                }
            }
            return;
        }

        //加载更多
        //1、倒序遍历，找最后一个日期对象
        for (int i = mLists.size()-1; i >= 0; i--) {
            AbstractBeanVisitor BeanVisitor = mLists.get(i);
            if (!(BeanVisitor instanceof BeanDateVisitor)) { //按日期倒序，找最后一个日期Visitor对象
                continue;
            }

            // String equality of the day labels decides whether the page continues the last shown
            // day.
            if (((BeanDateVisitor) BeanVisitor).date.equals(items.get(0).date)) { //判断 BeanDateVisitor 和 BeanItems中的日期是否相同
                if (items.get(0).logs != null) {
                    for (int j = 0; j < items.get(0).logs.size(); j++) { // 相同时不添加日期元素
                        BeanBaseVisitor.BeanLogs beanLogs = items.get(0).logs.get(j);
                        mLists.add(beanLogs);
                    }
                }
            } else { // 日期不相等时添加日期元素
                mLists.add(new BeanDateVisitor(items.get(0).date));
                if (items.get(0).logs != null) {
                    for (int j = 0; j < items.get(0).logs.size(); j++) {
                        BeanBaseVisitor.BeanLogs beanLogs = items.get(0).logs.get(j);
                        mLists.add(beanLogs);
                    }
                }
            }
            break;
        }

        //2、正序遍历
        if (items.size() >= 1) {
            for (int i = 1; i < items.size(); i++) {
                BeanBaseVisitor.BeanItems beanItems = items.get(i);
                mLists.add(new BeanDateVisitor(beanItems.date));
                if (beanItems.logs != null) {
                    for (int j = 0; j < beanItems.logs.size(); j++) {
                        BeanBaseVisitor.BeanLogs beanLogs = beanItems.logs.get(j);
                        mLists.add(beanLogs);
                    }
                }
            }
        }
    }

    // 再次显示footerview
    public void showFooterView() {
        // Only a GONE footer is made VISIBLE; INVISIBLE is left as is, and nothing happens before
        // the footer has been bound.
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 23001, new Class[]{}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 23001, new Class[]{},
                    Void.TYPE);
            return;
        }
        if (mFooterSwipeLayout != null && mFooterSwipeLayout.getVisibility() == View.GONE) {
            mFooterSwipeLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent, int headerViewType) {
        if (PatchProxy.isSupport(new Object[]{parent, new Integer(headerViewType)}, this, changeQuickRedirect, false,
                23002, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class)) {
            return (RecyclerView.ViewHolder) PatchProxy.accessDispatch(new Object[]{parent,
                    new Integer(headerViewType)}, this, changeQuickRedirect, false, 23002, new Class[]{
                    ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class);
        }
        // Inflated against the parent for its layout params but not attached, because the
        // RecyclerView attaches the holder's view itself.
        View v = LayoutInflater.from(mActivity)
                .inflate(R.layout.visitor_from_user_item_header, parent, false);

        return new HeaderViewHolder(v);
    }

    @Override
    public void onBindHeaderView(RecyclerView.ViewHolder headerViewHolder, int headerViewType) {
        if (PatchProxy.isSupport(new Object[]{headerViewHolder, new Integer(headerViewType)}, this, changeQuickRedirect, false,
                23003, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{headerViewHolder, new Integer(headerViewType)}, this, changeQuickRedirect, false,
                    23003, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        HeaderViewHolder viewHolder = (HeaderViewHolder) headerViewHolder;

        // The text is cleared first because append adds to whatever the reused holder already
        // shows.
        viewHolder.mTvSpace.setText("");

        SpannableString mTvAndYou = new SpannableString("又有 ");
        viewHolder.mTvSpace.append(mTvAndYou);

        Log.e(TAG,"mTv2 : " + beanCount.new_visit);

        SpannableString mTvUserCount;
        // A null or empty new_visit shows as "0". Example: new_visit "5" gives "又有 5 人访问了你", with
        // only the "5" coloured.
        if (!TextUtils.isEmpty(beanCount.new_visit)) {
            mTvUserCount = new SpannableString(beanCount.new_visit);
        } else{
            mTvUserCount = new SpannableString("0");
        }
        //设置字体颜色
        mTvUserCount.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.rcolor_ec584d_100)), 0, mTvUserCount.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        viewHolder.mTvSpace.append(mTvUserCount);

        SpannableString mTvPeopleWatchedYou = new SpannableString(" 人访问了你");
        viewHolder.mTvSpace.append(mTvPeopleWatchedYou);

        Log.e(TAG,"mTv2 : " + mTvUserCount.toString());

        //header 显示逻辑
        if (mTvUserCount.toString().equals("0")) {
            Log.e(TAG,"mTv2 : gone");
            viewHolder.mLlHead.setVisibility(View.GONE);
        }else{
            viewHolder.mLlHead.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateFooterViewHolder(ViewGroup parent, int footerViewType) {
        if (PatchProxy.isSupport(new Object[]{parent, new Integer(footerViewType)}, this, changeQuickRedirect, false,
                23004, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class)) {
            return (RecyclerView.ViewHolder) PatchProxy.accessDispatch(new Object[]{parent,
                    new Integer(footerViewType)}, this, changeQuickRedirect, false, 23004, new Class[]{
                    ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class);
        }

        View v = LayoutInflater.from(mActivity)
                .inflate(R.layout.visitor_swipe_menu_load_more, parent, false);
        RecyclerView.ViewHolder holder = new FooterViewHolder(v);

        return holder;
    }

    @Override
    public void onBindFooterView(RecyclerView.ViewHolder footerViewHolder, int footerViewType) {
        if (PatchProxy.isSupport(new Object[]{footerViewHolder, new Integer(footerViewType)}, this, changeQuickRedirect, false,
                23005, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{footerViewHolder, new Integer(footerViewType)}, this, changeQuickRedirect, false,
                    23005, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE);
            return;
        }

        // Keeps a reference for showFooterView and turns swiping off, so the footer cannot be
        // swiped open.
        FooterViewHolder viewHolder = (FooterViewHolder) footerViewHolder;
        mFooterSwipeLayout = viewHolder.mSmlLayout;
        mFooterSwipeLayout.setSwipeEnable(false);
    }


    @Override
    public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int itemViewType) {
        if (PatchProxy.isSupport(new Object[]{parent, new Integer(itemViewType)}, this, changeQuickRedirect, false,
                23006, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class)) {
            return (RecyclerView.ViewHolder) PatchProxy.accessDispatch(new Object[]{parent,
                    new Integer(itemViewType)}, this, changeQuickRedirect, false, 23006, new Class[]{
                    ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class);
        }
        RecyclerView.ViewHolder holder = null;
        // Any view type other than DATE or FROM returns a null holder.
        if (itemViewType == DATE) {
            View v = LayoutInflater.from(mActivity).inflate(R.layout.visitor_from_user_item_date, parent, false);
            holder = new DateViewHolder(v);
        } else if (itemViewType == FROM) {
            View v = LayoutInflater.from(mActivity).inflate(R.layout.visitor_from_user_item_from, parent, false);
            holder = new FromViewHolder(v);
        }
        return holder;
    }

    @Override
    public void onBindBasicItemView(RecyclerView.ViewHolder holder, int position) {
        if (PatchProxy.isSupport(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false,
                23007, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false,
                    23007, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE);
            return;
        }

        // The type comes from the row's class in getBasicItemType, so the casts below match the
        // holder created for that type.
        int type = getBasicItemType(position);
        AbstractBeanVisitor BeanVisitor = mLists.get(position);

        switch (type) {
            case DATE:
                DateViewHolder dateViewHolder = (DateViewHolder) holder;
                BeanDateVisitor beanDate = (BeanDateVisitor) BeanVisitor;

                // A null date leaves the text the reused holder already had.
                if (beanDate.date != null) {
                    dateViewHolder.mTvDate.setText(beanDate.date);
                }
                break;

            case FROM:
                FromViewHolder fromViewHolder = (FromViewHolder) holder;
                final BeanBaseVisitor.BeanLogs beanFrom = (BeanBaseVisitor.BeanLogs) BeanVisitor;

                // The avatar and the VIP and talent badges are set together, and only when avatar
                // is non-null.
                if (beanFrom.avatar != null) {
                    fromViewHolder.mHvAvatar.setHeadIcon(beanFrom.avatar);
                    HeadViewUtil.handleVip(fromViewHolder.mHvAvatar, beanFrom.in_verified,beanFrom.is_talent);
                }

                // The alias is used only when both the user id and the name are non-empty, since
                // the alias lookup needs both. Otherwise the plain name is shown, or nothing.
                if (!TextUtils.isEmpty(beanFrom.user_id) && !TextUtils.isEmpty(beanFrom.name)) {
                    fromViewHolder.mTvName.setText(AliasUtil.getAliasName(beanFrom.user_id, beanFrom.name));
                } else {
                    fromViewHolder.mTvName.setText(beanFrom.name);
                }
                // The relation title shows inside full-width parentheses; otherwise the field is
                // cleared so the reused row does not keep an old title.
                if (beanFrom.relation != null && !TextUtils.isEmpty(beanFrom.relation.title)) {
                    StringBuilder sd = new StringBuilder();
                    fromViewHolder.mTvFriend.setText(sd.append("（").append(beanFrom.relation.title).append("）"));
                } else {
                    fromViewHolder.mTvFriend.setText("");
                }

                // Text and click handler are reset first because every branch below appends to
                // mTvLog and only some set a listener.
                fromViewHolder.mTvLog.setText("");
                fromViewHolder.mTvLog.setOnClickListener(null);

                // Type "1" is a view of the in记 home page: optional time, then "看了你的 in记主页", with
                // the icon hidden. Every other type shows the icon and a source line.
                if (beanFrom.type != null && beanFrom.type.equals("1")) {  //看了你
                    if (beanFrom.fmt_time != null) {
                        SpannableString mTvPersonalTime = new SpannableString(beanFrom.fmt_time + "  ");
                        fromViewHolder.mTvLog.append(mTvPersonalTime);
                    }

                    SpannableString mTvSee = new SpannableString("看了你的 ");
                    fromViewHolder.mTvLog.append(mTvSee);

                    SpannableString mTvInPage = new SpannableString("in记主页");
                    //设置字体颜色
                    mTvInPage.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.rcolor_333333_100)), 0, 3, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    fromViewHolder.mTvLog.append(mTvInPage);

                    // INVISIBLE rather than GONE keeps the icon's space in the row layout.
                    fromViewHolder.mIvIcon.setVisibility(View.INVISIBLE);
                } else {
                    fromViewHolder.mIvIcon.setVisibility(View.VISIBLE);

                    if (beanFrom.fmt_time != null) {
                        SpannableString mTvPersonalTime = new SpannableString(beanFrom.fmt_time + "  ");
                        fromViewHolder.mTvLog.append(mTvPersonalTime);
                    }

                    // The "从 " prefix is appended once: before the title when there is one,
                    // otherwise before the name. Example: title "T" and name "N" give "从 TN 看了你";
                    // name only gives "从 N 看了你"; neither gives just " 看了你".
                    SpannableString mTvComeFrom = new SpannableString("从 ");
                    if (beanFrom.from != null && beanFrom.from.title != null) {
                        fromViewHolder.mTvLog.append(mTvComeFrom);

                        SpannableString mTvFromTitle = new SpannableString(beanFrom.from.title);

                        //设置字体颜色
                        mTvFromTitle.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.rcolor_333333_100)), 0, mTvFromTitle.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);


                        fromViewHolder.mTvLog.append(mTvFromTitle);
                    }

                    if (beanFrom.from != null && beanFrom.from.name != null) {
                        if (beanFrom.from.title == null) {
                            fromViewHolder.mTvLog.append(mTvComeFrom);
                        }

                        SpannableString mTvFromName = new SpannableString(beanFrom.from.name);

                        //设置字体颜色
                        mTvFromName.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.rcolor_ff9900_100)), 0, mTvFromName.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);


                        fromViewHolder.mTvLog.append(mTvFromName);
                    }

                    // Type "3" ends the line with " 看了你的故事"; every other type that is not "1" ends
                    // it with " 看了你".
                    if (beanFrom.type != null && beanFrom.type.equals("3")) {
                        SpannableString mTvFromStory = new SpannableString(" 看了你的故事");
                        fromViewHolder.mTvLog.append(mTvFromStory);
                    } else {
                        SpannableString mTvFromDefault = new SpannableString(" 看了你");
                        fromViewHolder.mTvLog.append(mTvFromDefault);
                    }

                    // The log text opens the source page only when a protocol is present;
                    // otherwise the reset above leaves it without a click handler.
                    if (beanFrom.from != null && beanFrom.from.protocal != null) {
                        fromViewHolder.mTvLog.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 23010, new Class[]{View.class}, Void.TYPE)) {
                                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 23010,
                                            new Class[]{View.class}, Void.TYPE);
                                    return;
                                }
                                StatisticsUtil.Umeng.onEvent(R.string.um_visitor_seenme_clicktopic);
                                H5AnalyzeUtils.gotoPage(mActivity, beanFrom.from.protocal, "");
                            }
                        });
                    }

                    //图片
                    ImageLoaderHelper.loadImage(fromViewHolder.mIvIcon, beanFrom.img_url,
                            mConfig);


                    // The user id is read once at bind time for the photo click; the story branch
                    // reads it again when clicked.
                    final String uid = LoginPrefs.getInstance(mContext).getLoginData().id;
                    fromViewHolder.mIvIcon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 23011, new Class[]{View.class}, Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 23011,
                                        new Class[]{View.class}, Void.TYPE);
                                return;
                            }
                            // Type "3" opens the story by story_id; any other type records the
                            // picture click and opens the photo by photo_id.
                            if("3".equals(beanFrom.type)){
                                LauncherFacade.DIARY.launchStoryDetail(mContext, LoginPrefs.getInstance(mContext).getLoginData().id, beanFrom.story_id,"");
                            } else{
                                StatisticsUtil.Umeng.onEvent(R.string.um_visitor_seenme_clickpic);
                                LauncherFacade.PHOTO.launchPhotoDetail(mActivity, uid, beanFrom.photo_id);
                            }
                        }
                    });
                }

                // For both log types, the avatar records the click and then opens the visitor's
                // user_href page.
                fromViewHolder.mHvAvatar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 23012, new Class[]{View.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 23012,
                                    new Class[]{View.class}, Void.TYPE);
                            return;
                        }
                        StatisticsUtil.Umeng.onEvent(R.string.um_visitor_seenme_clicktouxiang);
                        H5AnalyzeUtils.gotoPage(mContext, beanFrom.user_href,null);
                    }
                });
                break;

            default:
                break;
        }
    }

    @Override
    public int getBasicItemCount() {
        // The basic count is the flat row count, date rows included, without the header and
        // footer.
        return PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 23008, new Class[]{},
                Integer.TYPE) ? ((Integer) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect,
                false, 23008, new Class[]{}, Integer.TYPE)).intValue() : this.mLists.size();
    }

    @Override
    public int getBasicItemType(int position) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 23009,
                new Class[]{Integer.TYPE}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this,
                    changeQuickRedirect, false, 23009, new Class[]{Integer.TYPE}, Integer.TYPE)).intValue();
        }
        // A row that is neither a date nor a log gets type 0, which matches no case when creating
        // or binding.
        AbstractBeanVisitor BeanVisitor = mLists.get(position);

        int type = 0;

        if (BeanVisitor instanceof BeanDateVisitor) {
            type = DATE;
        } else if (BeanVisitor instanceof BeanBaseVisitor.BeanLogs) {
            type = FROM;
        }

        return type;
    }


    /**
     * 历史访客-from-日期item
     */
    public static class DateViewHolder extends RecyclerView.ViewHolder {

        /**
         * Shows the day label of a BeanDateVisitor row.
         */
        public TextView mTvDate;

        public DateViewHolder(View view) {
            super(view);
            mTvDate = (TextView) view.findViewById(R.id.tv_visitor_from_user_date);
        }
    }

    /**
     * 历史访客-from-内容item
     */
    public static class FromViewHolder extends RecyclerView.ViewHolder {

        public HeadView mHvAvatar;     // 头像
        public TextView mTvName;       // 名称
        public TextView mTvLog;        // 行为
        /**
         * Hidden with INVISIBLE for type "1" rows; otherwise shows the image from img_url and
         * opens a story or photo.
         */
        public CommonAsyncImageView mIvIcon;       // 图标
        public TextView mTvFriend;     // 关系

        public FromViewHolder(View view) {
            super(view);
            mHvAvatar = (HeadView) view.findViewById(R.id.hv_visitor_from_user_avatar);
            mTvName = (TextView) view.findViewById(R.id.tv_visitor_from_user_name);
            mTvLog = (TextView) view.findViewById(R.id.tv_visitor_from_user_log);
            mTvFriend = (TextView) view.findViewById(R.id.tv_visitor_from_user_friend);
            mIvIcon = (CommonAsyncImageView) view.findViewById(R.id.iv_visitor_from_user_icon);
        }
    }

    /**
     * 历史访客-from-全局header
     */
    public static class HeaderViewHolder extends RecyclerView.ViewHolder {

        public static ChangeQuickRedirect changeQuickRedirect;
        public TextView mTvSpace;
        /**
         * Row container hidden when the new-visit count is "0"; private, but the enclosing adapter
         * may still read it because it is a nested class.
         */
        private LinearLayout mLlHead;

        public HeaderViewHolder(View view) {
            super(view);
            mTvSpace = (TextView) view.findViewById(R.id.tv_visitor_from_user_space);
            mLlHead = (LinearLayout) view.findViewById(R.id.ll_visitor_from_to_user_head);
        }
    }


    /**
     * 历史访客-footer
     */
    public static class FooterViewHolder extends RecyclerView.ViewHolder {

        /**
         * Kept by the adapter for showFooterView; swiping is disabled when the footer is bound.
         */
        public SwipeMenuLayout mSmlLayout;

        public FooterViewHolder(View view) {
            super(view);
            mSmlLayout = (SwipeMenuLayout) view.findViewById(R.id.sml_visitor_to_user_footer);
        }
    }

}
