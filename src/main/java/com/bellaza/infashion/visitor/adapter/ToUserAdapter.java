/*
 * Shows a list of visit logs grouped by day in a RecyclerView, with a header row that opens
 * another screen and a footer row that can be revealed later. addItems flattens each page of day
 * groups into mLists as a date row followed by that day's log rows, and parserData merges a page's
 * first day into the last shown day when appending. getBasicItemType and onBindBasicItemView then
 * read mLists by position to pick and fill a holder. Log rows carry swipe menus whose buttons send
 * requests to the server and, on success, change the beans or mLists in place and redraw the whole
 * list. Methods that open with a PatchProxy check hand the call to PatchProxy and return when that
 * check passes.
 */
package com.bellaza.infashion.visitor.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellaza.app.diary.R;
import com.bellaza.infashion.lib.base.adapter.RecyclerViewAdapterWithHeaderFooter;
import com.bellaza.infashion.lib.constant.Constants;
import com.bellaza.infashion.lib.facade.LauncherFacade;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.bean.BaseBean;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.util.AliasUtil;
import com.bellaza.infashion.lib.util.ToastUtil;
import com.bellaza.infashion.lib.utils.HeadViewUtil;
import com.bellaza.infashion.lib.webview.H5AnalyzeUtils;
import com.bellaza.infashion.lib.widget.asyncimage.CommonAsyncImageView;
import com.bellaza.infashion.lib.widget.asyncimage.CommonImageLoaderConfig;
import com.bellaza.infashion.lib.widget.asyncimage.ImageLoaderHelper;
import com.bellaza.infashion.lib.widget.head.HeadView;
import com.bellaza.infashion.visitor.bean.AbstractBeanVisitorLog;
import com.bellaza.infashion.visitor.bean.BeanBaseVisitorLog;
import com.bellaza.infashion.visitor.bean.BeanDateVisitorLog;
import com.bellaza.infashion.visitor.dialog.HideClearDialog;
import com.bellaza.lib.in.delegate.view.SwipeMenuLayout;
import com.bellaza.router.Router;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for the basic rows between the base class's header and footer; the basic rows come from
 * the flattened mLists, and the header and footer come from their own holders.
 */
public class ToUserAdapter extends RecyclerViewAdapterWithHeaderFooter {

    /**
     * Static, and read by every PatchProxy guard in this class and its listeners. Each guard
     * passes it along with a method id of its own; when isSupport is true, accessDispatch handles
     * the call and the method body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The activity given to the constructor, used for routing, toasts, requests, dialogs and
     * string lookups.
     */
    private Context mContext;
    /**
     * Flattened rows in display order, where each BeanDateVisitorLog is followed by the BeanLogs
     * of that day. parserData fills it, the delete callback shrinks it, and binding and typing
     * read it by position.
     */
    private List<AbstractBeanVisitorLog> mLists;
    /**
     * View type ids for basic rows. getBasicItemType returns them and onCreateBasicItemViewHolder
     * and onBindBasicItemView switch on them, so all three must agree.
     */
    private static final int DATE = 10;
    private static final int HIDE = 11;
    private static final int NO_HIDE = 12;
    /**
     * Last page passed to addItems.
     */
    private BeanBaseVisitorLog.BeanData mData;
    /**
     * Stored by onBindFooterView, so it stays null until the footer has been bound once.
     */
    private SwipeMenuLayout mSmlFooter;
    /**
     * Built once in the constructor with a placeholder image, a failure image and center crop,
     * then shared by every thumbnail load in both log row types.
     */
    private CommonImageLoaderConfig mConfig;

    /**
     * Keeps the activity as mContext and starts with an empty mLists. Inflation below uses the
     * inherited mActivity and not mContext.
     */
    public ToUserAdapter(Activity activity) {
        super(activity);
        mContext = activity;
        mLists = new ArrayList<>();
        mConfig = CommonImageLoaderConfig.newInstance()
                .defaultImage(R.drawable.bussiness_default_photo)
                .failedImage(R.drawable.bussiness_default_photo)
                .scaleType(CommonImageLoaderConfig.ScaleType.CENTER_CROP);
    }

    /**
     * Stores the page, rebuilds or extends mLists, then redraws everything. With bRefresh true the
     * list is emptied first, so parserData finds mLists empty and takes its plain flatten path
     * rather than merging days. data itself must not be null, because data.items is read without a
     * check.
     */
    public void addItems(BeanBaseVisitorLog.BeanData data, boolean bRefresh) {
        // The boolean is boxed as a Byte of 1 or 0 for the argument array, and the same array is
        // built again for the dispatch.
        if (PatchProxy.isSupport(new Object[]{data, new Byte(bRefresh ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 23038, new Class[]{BeanBaseVisitorLog.BeanData.class, boolean.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{data, new Byte(bRefresh ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 23038, new Class[]{BeanBaseVisitorLog.BeanData.class, boolean.class}, void.class);
            return;
        }
        mData = data;
        if (bRefresh) {
            mLists.clear();
        }
        parserData(data.items);
        notifyDataSetChanged();
    }

    /**
     * Flattens the day groups into date rows followed by their logs; when appending,
     * the first new group is merged into the last date row if it is the same day.
     */
    private void parserData(List<BeanBaseVisitorLog.BeanItems> lists) {
        if (PatchProxy.isSupport(new Object[]{lists}, this, changeQuickRedirect, false, 23039, new Class[]{List.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{lists}, this, changeQuickRedirect, false, 23039, new Class[]{List.class}, void.class);
            return;
        }
        // A null page leaves mLists unchanged, but addItems still calls notifyDataSetChanged.
        if (lists == null) {
            return;
        }
        // An empty page adds nothing. An empty mLists, as on first load or after a refresh, has no
        // day to merge into, so every group becomes a date row plus its logs. Returning here also
        // keeps the lists.get(0) calls below from running on an empty page.
        if (lists.size() == 0 || mLists.size() == 0) {
            for (int i = 0; i < lists.size(); i++) {
                BeanBaseVisitorLog.BeanItems beanItems = lists.get(i);
                mLists.add(new BeanDateVisitorLog(beanItems.date));
                if (beanItems.logs != null) {
                    for (int j = 0; j < beanItems.logs.size(); j++) {
                        BeanBaseVisitorLog.BeanLogs logs = beanItems.logs.get(j);
                        mLists.add(logs);
                    }
                }
            }
            return;
        }
        // Scans backwards for the most recent date row, which heads the last shown day. Example:
        // with mLists [day A, L1] and a page [{day A: L2}, {day B: L3}], the scan stops at index 0
        // and the dates match, so only L2 is appended. The loop further down then adds day B and
        // L3, giving [day A, L1, L2, day B, L3].
        for (int i = mLists.size() - 1; i >= 0; i--) {
            AbstractBeanVisitorLog bean = mLists.get(i);
            if (bean instanceof BeanDateVisitorLog) {
                // Days match only when their date strings are equal.
                if (((BeanDateVisitorLog) bean).date.equals(lists.get(0).date)) {
                    for (int j = 0; lists.get(0).logs != null && j < lists.get(0).logs.size(); j++) {
                        BeanBaseVisitorLog.BeanLogs logs = lists.get(0).logs.get(j);
                        mLists.add(logs);
                    }
                } else {
                    // A different first day gets its own date row before its logs, exactly as in
                    // the plain path.
                    mLists.add(new BeanDateVisitorLog(lists.get(0).date));
                    for (int j = 0; lists.get(0).logs != null && j < lists.get(0).logs.size(); j++) {
                        BeanBaseVisitorLog.BeanLogs logs = lists.get(0).logs.get(j);
                        mLists.add(logs);
                    }
                }
                // Only the last date row matters, so the scan ends at the first one found from the
                // end.
                break;
            }
        }
        if (lists.size() < 1) {
            return;
        }
        // Groups after the first never merge; each gets a fresh date row. A group with null logs
        // adds a date row with nothing under it.
        for (int i = 1; i < lists.size(); i++) {
            BeanBaseVisitorLog.BeanItems beanItems = lists.get(i);
            mLists.add(new BeanDateVisitorLog(beanItems.date));
            if (beanItems.logs != null) {
                for (int j = 0; j < beanItems.logs.size(); j++) {
                    BeanBaseVisitorLog.BeanLogs logs = beanItems.logs.get(j);
                    mLists.add(logs);
                }
            }
        }
    }

    /**
     * Has an effect only after onBindFooterView has stored mSmlFooter; before that the call does
     * nothing. This method only ever turns the footer from GONE to VISIBLE and never hides it.
     */
    public void showFooterView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 23040, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 23040, new Class[0], void.class);
            return;
        }
        if (mSmlFooter != null) {
            if(mSmlFooter.getVisibility() == View.GONE) {
                mSmlFooter.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Returns a constant true without a PatchProxy check, and useFooter below does the same.
     */
    @Override
    public boolean useHeader() {
        return true;
    }

    @Override
    public boolean useFooter() {
        return true;
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent, int viewType) {
        if (PatchProxy.isSupport(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 23041, new Class[]{ViewGroup.class, int.class}, RecyclerView.ViewHolder.class)) {
            return (RecyclerView.ViewHolder) PatchProxy.accessDispatch(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 23041, new Class[]{ViewGroup.class, int.class}, RecyclerView.ViewHolder.class);
        }
        // Inflates against the parent with attachToRoot false, so the layout params come from the
        // parent and RecyclerView attaches the row itself.
        View view = LayoutInflater.from(mActivity).inflate(R.layout.visitor_to_user_header_main, parent, false);
        return new HeaderViewHolder(view);
    }

    @Override
    public void onBindHeaderView(RecyclerView.ViewHolder holder, int position) {
        if (PatchProxy.isSupport(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 23042, new Class[]{RecyclerView.ViewHolder.class, int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 23042, new Class[]{RecyclerView.ViewHolder.class, int.class}, void.class);
            return;
        }
        // The whole header swipe layout is the click target, and swiping is switched off so a tap
        // is never taken as a swipe.
        HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
        headerViewHolder.mSmlLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 23050, new Class[]{View.class}, void.class)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 23050, new Class[]{View.class}, void.class);
                    return;
                }
                goToHideWhoActivity();
            }
        });
        headerViewHolder.mSmlLayout.setSwipeEnable(false);
    }

    /**
     * Opens the target screen by its router path using mContext, with no extras.
     */
    private void goToHideWhoActivity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 23043, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 23043, new Class[0], void.class);
            return;
        }
        Router.toActivity(mContext, "diary/tohidewho");
    }

    @Override
    public RecyclerView.ViewHolder onCreateFooterViewHolder(ViewGroup parent, int viewType) {
        if (PatchProxy.isSupport(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 23044, new Class[]{ViewGroup.class, int.class}, RecyclerView.ViewHolder.class)) {
            return (RecyclerView.ViewHolder) PatchProxy.accessDispatch(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 23044, new Class[]{ViewGroup.class, int.class}, RecyclerView.ViewHolder.class);
        }
        // The footer uses a layout of its own; its visibility is controlled through the swipe
        // layout that onBindFooterView keeps.
        View view = LayoutInflater.from(mActivity).inflate(R.layout.visitor_swipe_menu_load_more, parent, false);
        return new FooterViewHolder(view);
    }

    @Override
    public void onBindFooterView(RecyclerView.ViewHolder holder, int position) {
        if (PatchProxy.isSupport(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 23045, new Class[]{RecyclerView.ViewHolder.class, int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 23045, new Class[]{RecyclerView.ViewHolder.class, int.class}, void.class);
            return;
        }
        // Keeps the footer's swipe layout so showFooterView can reveal it later. Binding again
        // replaces the reference with the current holder's layout.
        FooterViewHolder footViewHolder = (FooterViewHolder) holder;
        mSmlFooter = footViewHolder.mSmlLayout;
        mSmlFooter.setSwipeEnable(false);
    }

    @Override
    public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int viewType) {
        if (PatchProxy.isSupport(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 23046, new Class[]{ViewGroup.class, int.class}, RecyclerView.ViewHolder.class)) {
            return (RecyclerView.ViewHolder) PatchProxy.accessDispatch(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 23046, new Class[]{ViewGroup.class, int.class}, RecyclerView.ViewHolder.class);
        }
        // Maps each view type to its layout and holder. Any other type, including the 0 that
        // getBasicItemType gives for a bean of another class, gets null.
        if (viewType == DATE) {
            View view = LayoutInflater.from(mActivity).inflate(R.layout.visitor_to_user_date_main, parent, false);
            return new DateViewHolder(view);
        } else if (viewType == HIDE) {
            View view = LayoutInflater.from(mActivity).inflate(R.layout.visitor_to_user_hide_main, parent, false);
            return new HideViewHolder(view);
        } else if (viewType == NO_HIDE) {
            View view = LayoutInflater.from(mActivity).inflate(R.layout.visitor_to_user_no_hide_main, parent, false);
            return new NoHideViewHolder(view);
        }
        return null;
    }

    @Override
    public void onBindBasicItemView(RecyclerView.ViewHolder holder, int position) {
        if (PatchProxy.isSupport(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 23047, new Class[]{RecyclerView.ViewHolder.class, int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 23047, new Class[]{RecyclerView.ViewHolder.class, int.class}, void.class);
            return;
        }
        // position is used directly as an index into mLists. The type decides both the holder cast
        // and the bean cast below, so a mismatch between type and bean class would throw
        // ClassCastException.
        int type = getBasicItemType(position);
        final AbstractBeanVisitorLog bean = mLists.get(position);
        switch (type) {
            case DATE:
                DateViewHolder dateViewHolder = (DateViewHolder) holder;
                // Date rows never swipe. A null date leaves whatever text the reused holder showed
                // last.
                dateViewHolder.mSmlLayout.setSwipeEnable(false);
                BeanDateVisitorLog beanDateVisitorLog = (BeanDateVisitorLog) bean;
                if (beanDateVisitorLog.date != null) {
                    dateViewHolder.mTvDate.setText(beanDateVisitorLog.date);
                }
                break;
            case HIDE:
                HideViewHolder hideViewHolder = (HideViewHolder) holder;
                final BeanBaseVisitorLog.BeanLogs logs = (BeanBaseVisitorLog.BeanLogs) bean;
                final SwipeMenuLayout mSmlLayout = hideViewHolder.mSmlLayout;
                // The avatar and badge are set only when an avatar value is present; with none,
                // the reused holder keeps its previous image.
                if (logs.avatar != null) {
                    hideViewHolder.mHvAvatar.setHeadIcon(logs.avatar);
                    HeadViewUtil.handleVip(hideViewHolder.mHvAvatar, logs.in_verified,logs.is_talent);
                }
                // The alias lookup needs both the user id and the name. If either is empty, the
                // plain name is shown, or nothing.
                if (!TextUtils.isEmpty(logs.user_id) && !TextUtils.isEmpty(logs.name))  {
                    hideViewHolder.mTvName.setText(AliasUtil.getAliasName(logs.user_id, logs.name));
                } else {
                    hideViewHolder.mTvName.setText(logs.name);
                }
                // type picks the label shown after the name: 1 hides the thumbnail, while 2 and 3
                // load img_url into it with the shared config. Visibility is set in each branch
                // because holders are reused, and any other value leaves the label and icon from
                // the previous binding.
                if (logs.type != null) {
                    if ("1".equals(logs.type)) {
                        hideViewHolder.mTvFrom.setText("的in记主页");
                        hideViewHolder.mIvIcon.setVisibility(View.GONE);
                    } else if ("2".equals(logs.type)) {
                        hideViewHolder.mTvFrom.setText("的照片");
                        ImageLoaderHelper.loadImage(hideViewHolder.mIvIcon,logs.img_url, mConfig);
                        hideViewHolder.mIvIcon.setVisibility(View.VISIBLE);
                    } else if ("3".equals(logs.type)) {
                        hideViewHolder.mTvFrom.setText("的故事");
                        ImageLoaderHelper.loadImage(hideViewHolder.mIvIcon,logs.img_url, mConfig);
                        hideViewHolder.mIvIcon.setVisibility(View.VISIBLE);
                    }
                }
                // Clearing first matters because append adds to whatever the reused view already
                // holds. The row then shows fmt_time followed by a fixed suffix.
                hideViewHolder.mTvTimeHide.setText("");
                SpannableString spannableTime = new SpannableString(logs.fmt_time);
                hideViewHolder.mTvTimeHide.append(spannableTime);
                SpannableString spannableHide = new SpannableString("  已经对其隐身");
                hideViewHolder.mTvTimeHide.append(spannableHide);
                // The more button toggles this row's swipe menu. mSmlLayout is captured as a final
                // local, so the listener always acts on the layout of the holder it was set on.
                hideViewHolder.mIvMore.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 23051, new Class[]{View.class}, void.class)) {
                            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 23051, new Class[]{View.class}, void.class);
                            return;
                        }
                        if (mSmlLayout.isOpen()) {
                            mSmlLayout.smoothCloseMenu();
                        } else {
                            mSmlLayout.smoothOpenMenu();
                        }
                    }
                });
                // Cancel sends uid and action=cancel to client/user/hidingme. On success the
                // captured bean's is_hiding is cleared and the whole list is redrawn. A reply with
                // succ false shows a toast, and a failed request shows a toast with the failure
                // code.
                hideViewHolder.mTvCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 23052, new Class[]{View.class}, void.class)) {
                            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 23052, new Class[]{View.class}, void.class);
                            return;
                        }
                        HttpLauncher httpLauncher = new HttpLauncher(mContext, 0, Constants.Link.HOST, "client/user/hidingme");
                        httpLauncher.putParam("uid", logs.user_id);
                        httpLauncher.putParam("action", "cancel");
                        httpLauncher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
                            @Override
                            public void doSuccess(Object o) {
                                if (PatchProxy.isSupport(new Object[]{o}, this, changeQuickRedirect, false, 23053, new Class[]{Object.class}, void.class)) {
                                    PatchProxy.accessDispatch(new Object[]{o}, this, changeQuickRedirect, false, 23053, new Class[]{Object.class}, void.class);
                                    return;
                                }
                                // The result is cast to BaseBean, which matches the class passed
                                // to excute below.
                                BaseBean baseBean = (BaseBean) o;
                                if (baseBean.succ) {
                                    logs.is_hiding = false;
                                    // notifyDataSetChanged rebinds every row, so this bean's type
                                    // is read again through getBasicItemType.
                                    notifyDataSetChanged();
                                } else {
                                    ToastUtil.showTextShort(mContext, "网络有点不好哦");
                                }
                            }

                            @Override
                            public void doFailure(int i, String s) {
                                if (PatchProxy.isSupport(new Object[]{new Integer(i), s}, this, changeQuickRedirect, false, 23054, new Class[]{int.class, String.class}, void.class)) {
                                    PatchProxy.accessDispatch(new Object[]{new Integer(i), s}, this, changeQuickRedirect, false, 23054, new Class[]{int.class, String.class}, void.class);
                                    return;
                                }
                                ToastUtil.showTextShort(mContext, "网络错误 : " + i);
                            }
                        });
                        httpLauncher.excute(BaseBean.class);
                    }
                });
                // Tapping the avatar opens user_href through H5AnalyzeUtils, passing null as the
                // third argument.
                hideViewHolder.mHvAvatar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 23055, new Class[]{View.class}, void.class)) {
                            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 23055, new Class[]{View.class}, void.class);
                            return;
                        }
                        H5AnalyzeUtils.gotoPage(mContext, logs.user_href, null);
                    }
                });
                break;
            case NO_HIDE:
                NoHideViewHolder noHideViewHolder = (NoHideViewHolder) holder;
                final BeanBaseVisitorLog.BeanLogs beanLogs = (BeanBaseVisitorLog.BeanLogs) bean;
                final SwipeMenuLayout swipeMenuLayout = noHideViewHolder.mSmlLayout;
                // Same avatar rule as the hide row: with no avatar, the reused holder keeps its
                // old image and badge.
                if (beanLogs.avatar != null) {
                    noHideViewHolder.mHvAvatar.setHeadIcon(beanLogs.avatar);
                    HeadViewUtil.handleVip(noHideViewHolder.mHvAvatar,beanLogs.in_verified,beanLogs.is_talent);
                }
                // Same name rule as the hide row, with the checks in the other order. The alias
                // lookup runs only when name and user_id are both non-empty; otherwise the raw
                // name is shown, and that may be null.
                if (!TextUtils.isEmpty(beanLogs.name) && !TextUtils.isEmpty(beanLogs.user_id)) {
                    noHideViewHolder.mTvName.setText(AliasUtil.getAliasName(beanLogs.user_id, beanLogs.name));
                } else {
                    noHideViewHolder.mTvName.setText(beanLogs.name);
                }
                if (beanLogs.type != null) {
                    if ("1".equals(beanLogs.type)) {
                        noHideViewHolder.mTvFrom.setText("的in记主页");
                        noHideViewHolder.mIvIcon.setVisibility(View.GONE);
                    } else if ("2".equals(beanLogs.type)) {
                        noHideViewHolder.mTvFrom.setText("的照片");
                        ImageLoaderHelper.loadImage(noHideViewHolder.mIvIcon, beanLogs.img_url, mConfig);
                        noHideViewHolder.mIvIcon.setVisibility(View.VISIBLE);
                        // On photo rows, tapping the thumbnail opens photo detail for user_id and
                        // photo_id, launched from mActivity.
                        noHideViewHolder.mIvIcon.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 23056, new Class[]{View.class}, void.class)) {
                                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 23056, new Class[]{View.class}, void.class);
                                    return;
                                }
                                LauncherFacade.PHOTO.launchPhotoDetail(mActivity,beanLogs.user_id,beanLogs.photo_id);
                            }
                        });
                    } else if ("3".equals(beanLogs.type)) {
                        noHideViewHolder.mTvFrom.setText("的故事");
                        noHideViewHolder.mIvIcon.setVisibility(View.VISIBLE);
                        ImageLoaderHelper.loadImage(noHideViewHolder.mIvIcon, beanLogs.img_url, mConfig);
                        // On story rows, tapping the thumbnail opens story detail for user_id and
                        // story_id, passing an empty string as the last argument. Here visibility
                        // is set before the load, the reverse of the photo branch.
                        noHideViewHolder.mIvIcon.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 23057, new Class[]{View.class}, void.class)) {
                                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 23057, new Class[]{View.class}, void.class);
                                    return;
                                }
                                LauncherFacade.DIARY.launchStoryDetail(mContext,beanLogs.user_id,beanLogs.story_id,"");
                            }
                        });
                    }
                }
                // Cleared before appending, for the same reuse reason as in the hide row.
                noHideViewHolder.mTvTimeHide.setText("");
                SpannableString spannableString = new SpannableString(beanLogs.fmt_time);
                noHideViewHolder.mTvTimeHide.append(spannableString);
                // The suffix is added only while is_hiding is true, so after the cancel request
                // above clears it and redraws, this row drops the suffix.
                if (beanLogs.is_hiding) {
                    SpannableString spannableString1 = new SpannableString("  已经对其隐身");
                    noHideViewHolder.mTvTimeHide.append(spannableString1);
                }
                noHideViewHolder.mIvMore.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 23058, new Class[]{View.class}, void.class)) {
                            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 23058, new Class[]{View.class}, void.class);
                            return;
                        }
                        // Each tap logs a statistics event and then toggles the swipe menu.
                        StatisticsUtil.Umeng.onEvent(R.string.um_visitor_ihaveseen_manager);
                        if (swipeMenuLayout.isOpen()) {
                            swipeMenuLayout.smoothCloseMenu();
                        } else {
                            swipeMenuLayout.smoothOpenMenu();
                        }
                    }
                });
                noHideViewHolder.mTvClear.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 23059, new Class[]{View.class}, void.class)) {
                            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 23059, new Class[]{View.class}, void.class);
                            return;
                        }
                        // The dialog's title and its two content parts come from string resources.
                        // The left button only dismisses the dialog, and the right button sends
                        // the delete.
                        final SpannableStringBuilder ssbTitle = new SpannableStringBuilder(mContext.getString(R.string.visitor_text_clear_log_title));
                        final SpannableStringBuilder ssbContent1 = new SpannableStringBuilder(mContext.getString(R.string.visitor_text_clear_log_content1));
                        final SpannableStringBuilder ssbContent2 = new SpannableStringBuilder(mContext.getString(R.string.visitor_text_clear_log_content2));
                        final HideClearDialog dialog = new HideClearDialog(mContext, ssbTitle, ssbContent1, ssbContent2);
                        StatisticsUtil.Umeng.onEvent(R.string.um_visitor_ihaveseen_manager_clean);
                        dialog.show();
                        dialog.setLiftClick(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 23060, new Class[]{View.class}, void.class)) {
                                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 23060, new Class[]{View.class}, void.class);
                                    return;
                                }
                                dialog.dismiss();
                            }
                        });
                        dialog.setRightClick(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 23061, new Class[]{View.class}, void.class)) {
                                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 23061, new Class[]{View.class}, void.class);
                                    return;
                                }
                                // Logs the confirm event before the request is built, so the event
                                // is counted even when the request later fails.
                                StatisticsUtil.Umeng.onEvent(R.string.um_visitor_ihaveseen_manager_clean_confirm);
                                // Deletes this log on the server by its key. On success the dialog
                                // closes and the row leaves mLists. With succ false nothing
                                // happens and the dialog stays open.
                                HttpLauncher httpLauncher = new HttpLauncher(mContext, 0, Constants.Link.HOST, "client/user/delvisitlog");
                                httpLauncher.putParam("key", beanLogs.key);
                                httpLauncher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
                                    @Override
                                    public void doSuccess(Object o) {
                                        if (PatchProxy.isSupport(new Object[]{o}, this, changeQuickRedirect, false, 23062, new Class[]{Object.class}, void.class)) {
                                            PatchProxy.accessDispatch(new Object[]{o}, this, changeQuickRedirect, false, 23062, new Class[]{Object.class}, void.class);
                                            return;
                                        }
                                        BaseBean baseBean = (BaseBean) o;
                                        if (baseBean.succ) {
                                            dialog.dismiss();
                                            try {
                                                // The bean is looked up again because mLists may
                                                // have changed since this holder was bound. -1 means
                                                // no element equals it any more, and then nothing is
                                                // removed or redrawn.
                                                int position = mLists.indexOf(beanLogs);
                                                if (position < 0) {
                                                    return;
                                                }
                                                // Drop the date row too when this was the only log of its day
                                                if (position >= 1 && (mLists.get(position - 1) instanceof BeanDateVisitorLog) && position + 1 < mLists.size() && (mLists.get(position + 1) instanceof BeanDateVisitorLog)) {
                                                    // The log is removed before its date row. Removing
                                                    // index position-1 first would shift the log down to
                                                    // position-1, and the second remove would then take
                                                    // the wrong row.
                                                    mLists.remove(position);
                                                    mLists.remove(position - 1);
                                                } else if (position == mLists.size() - 1 && mLists.get(position - 1) instanceof BeanDateVisitorLog) {
                                                    mLists.remove(position);
                                                    mLists.remove(position - 1);
                                                } else {
                                                    mLists.remove(position);
                                                }
                                                notifyDataSetChanged();
                                            } catch (IndexOutOfBoundsException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }

                                    @Override
                                    public void doFailure(int i, String s) {
                                        if (PatchProxy.isSupport(new Object[]{new Integer(i), s}, this, changeQuickRedirect, false, 23063, new Class[]{int.class, String.class}, void.class)) {
                                            PatchProxy.accessDispatch(new Object[]{new Integer(i), s}, this, changeQuickRedirect, false, 23063, new Class[]{int.class, String.class}, void.class);
                                            return;
                                        }
                                        // On failure the dialog stays open, the list is left
                                        // unchanged, and the toast shows the failure code.
                                        ToastUtil.showTextShort(mContext, "网络错误 : " + i);
                                    }
                                });
                                httpLauncher.excute(BaseBean.class);
                            }
                        });
                    }
                });
                // Tapping the avatar opens user_href, as in the hide row.
                noHideViewHolder.mHvAvatar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 23064, new Class[]{View.class}, void.class)) {
                            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 23064, new Class[]{View.class}, void.class);
                            return;
                        }
                        H5AnalyzeUtils.gotoPage(mContext, beanLogs.user_href, null);
                    }
                });
                break;
        }
    }

    /**
     * Counts only the flattened date and log rows; the header and footer are not part of this
     * number.
     */
    @Override
    public int getBasicItemCount() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 23048, new Class[0], int.class)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 23048, new Class[0], int.class));
        }
        return mLists.size();
    }

    @Override
    public int getBasicItemType(int position) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 23049, new Class[]{int.class}, int.class)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 23049, new Class[]{int.class}, int.class));
        }
        // Stays 0 for any bean that is neither a date row nor a log, and
        // onCreateBasicItemViewHolder returns null for 0.
        int ret = 0;
        AbstractBeanVisitorLog items = mLists.get(position);
        if (items instanceof BeanDateVisitorLog) {
            ret = DATE;
        } else if (items instanceof BeanBaseVisitorLog.BeanLogs) {
            BeanBaseVisitorLog.BeanLogs logs = (BeanBaseVisitorLog.BeanLogs) items;
            ret = logs.is_hiding ? NO_HIDE : NO_HIDE;
        }
        return ret;
    }

    /**
     * Header holder. onBindHeaderView uses its swipe layout as the click target and switches
     * swiping off.
     */
    public static class HeaderViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout mLlLayout;
        public SwipeMenuLayout mSmlLayout;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            mLlLayout = (LinearLayout) itemView.findViewById(R.id.ll_visitor_to_user_layout);
            mSmlLayout = (SwipeMenuLayout) itemView.findViewById(R.id.sml_visitor_to_user_header);
        }
    }

    /**
     * Date row holder with a swipe layout, which binding disables, and the date text.
     */
    public static class DateViewHolder extends RecyclerView.ViewHolder {
        public SwipeMenuLayout mSmlLayout;
        public TextView mTvDate;

        public DateViewHolder(View itemView) {
            super(itemView);
            mSmlLayout = (SwipeMenuLayout) itemView.findViewById(R.id.sml_visitor_to_user_date);
            mTvDate = (TextView) itemView.findViewById(R.id.tv_visitor_to_user_date);
        }
    }

    /**
     * Hide row holder. The ids for avatar, name, label, thumbnail, time and more are shared with
     * NoHideViewHolder, so each layout needs those ids or the lookups return null.
     */
    public static class HideViewHolder extends RecyclerView.ViewHolder {
        public SwipeMenuLayout mSmlLayout;
        public HeadView mHvAvatar;
        public TextView mTvName;
        public TextView mTvFrom;
        public CommonAsyncImageView mIvIcon;
        public TextView mTvTimeHide;
        public TextView mTvCancel;
        public ImageView mIvMore;

        public HideViewHolder(View itemView) {
            super(itemView);
            mSmlLayout = (SwipeMenuLayout) itemView.findViewById(R.id.sml_visitor_to_user_hide);
            mHvAvatar = (HeadView) itemView.findViewById(R.id.hv_visitor_to_user_avatar);
            mTvName = (TextView) itemView.findViewById(R.id.tv_visitor_to_user_name);
            mTvFrom = (TextView) itemView.findViewById(R.id.tv_visitor_to_user_from);
            mIvIcon = (CommonAsyncImageView) itemView.findViewById(R.id.iv_visitor_to_user_icon);
            mTvTimeHide = (TextView) itemView.findViewById(R.id.tv_visitor_to_user_time_hide);
            mTvCancel = (TextView) itemView.findViewById(R.id.tv_visitor_to_user_cancel_hide);
            mIvMore = (ImageView) itemView.findViewById(R.id.iv_visitor_to_user_more);
        }
    }

    /**
     * No-hide row holder. mTvClear opens the delete dialog, and mIvMore toggles the swipe menu
     * that exposes it.
     */
    public static class NoHideViewHolder extends RecyclerView.ViewHolder {
        public SwipeMenuLayout mSmlLayout;
        public HeadView mHvAvatar;
        public TextView mTvName;
        public TextView mTvFrom;
        public CommonAsyncImageView mIvIcon;
        public TextView mTvTimeHide;
        public TextView mTvHide;
        public TextView mTvClear;
        public ImageView mIvMore;

        public NoHideViewHolder(View itemView) {
            super(itemView);
            mSmlLayout = (SwipeMenuLayout) itemView.findViewById(R.id.sml_visitor_to_user_no_hide);
            mHvAvatar = (HeadView) itemView.findViewById(R.id.hv_visitor_to_user_avatar);
            mTvName = (TextView) itemView.findViewById(R.id.tv_visitor_to_user_name);
            mTvFrom = (TextView) itemView.findViewById(R.id.tv_visitor_to_user_from);
            mTvTimeHide = (TextView) itemView.findViewById(R.id.tv_visitor_to_user_time_hide);
            mIvIcon = (CommonAsyncImageView) itemView.findViewById(R.id.iv_visitor_to_user_icon);
            mIvMore = (ImageView) itemView.findViewById(R.id.iv_visitor_to_user_more);
            mTvHide = (TextView) itemView.findViewById(R.id.tv_visitor_to_user_hide);
            mTvClear = (TextView) itemView.findViewById(R.id.tv_visitor_to_user_clear);
        }
    }

    /**
     * Footer holder. Its swipe layout is what showFooterView makes visible once onBindFooterView
     * has stored it.
     */
    public static class FooterViewHolder extends RecyclerView.ViewHolder {
        public FooterViewHolder(View itemView) {
            super(itemView);
            mSmlLayout = (SwipeMenuLayout) itemView.findViewById(R.id.sml_visitor_to_user_footer);
        }

        public SwipeMenuLayout mSmlLayout;
    }
}
