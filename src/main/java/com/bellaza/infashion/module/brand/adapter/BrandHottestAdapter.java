/*
 * Feeds a RecyclerView with the hottest posts of a tag or brand page: ordinary gallery posts,
 * promotional activity posts shown in a nine-cell photo grid, and vote cards, followed by a footer
 * that shows loading or no more data. Each bind method copies bean fields into a recycled holder.
 * It also stores the row position, author id and photo id as keyed view tags, which shared click
 * listeners read back to navigate, like, vote or run admin actions. Likes and admin actions change
 * the beans in mItems and reorder the list locally before redrawing. setExposurePhotoStatistics
 * must be called before any list change or bind.
 */
package com.bellaza.infashion.module.brand.adapter;

import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.bellaza.app.tag.R;
import com.bellaza.infashion.lib.base.adapter.RecyclerViewAdapterWithHeaderFooter;
import com.bellaza.infashion.lib.bean.friend.BeanBaseFriendPhotoDetail;
import com.bellaza.infashion.lib.bean.friend.BeanPhotoGalleryData;
import com.bellaza.infashion.lib.bean.tag.BeanTag;
import com.bellaza.infashion.lib.component.tag.TagResourceFinder;
import com.bellaza.infashion.lib.config.ImageLoaderCommonConfig;
import com.bellaza.infashion.lib.dialog.CommonReportDialog;
import com.bellaza.infashion.lib.facade.LauncherFacade;
import com.bellaza.infashion.lib.function.Log;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.bean.BaseBean;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.launcher.InLauncher;
import com.bellaza.infashion.lib.listeners.DoubleClickDetector;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.util.AliasUtil;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.infashion.lib.util.ToastUtil;
import com.bellaza.infashion.lib.utils.HeadViewUtil;
import com.bellaza.infashion.lib.utils.InViewUtil;
import com.bellaza.infashion.lib.view.InZanAnimatorView;
import com.bellaza.infashion.lib.view.np.InNineCellLayout;
import com.bellaza.infashion.lib.webview.H5AnalyzeUtils;
import com.bellaza.infashion.lib.widget.asyncimage.CommonAsyncImageView;
import com.bellaza.infashion.lib.widget.asyncimage.CommonImageLoaderConfig;
import com.bellaza.infashion.lib.widget.asyncimage.ImageLoaderHelper;
import com.bellaza.infashion.lib.widget.head.HeadView;
import com.bellaza.infashion.lib.widget.tag.TagBean;
import com.bellaza.infashion.lib.widget.tag.TagHelper;
import com.bellaza.infashion.lib.widget.tag.TagLayer;
import com.bellaza.infashion.module.tag.bean.b200.BeanAbsPost;
import com.bellaza.infashion.module.tag.bean.b200.BeanDataAdminUser;
import com.bellaza.infashion.module.tag.bean.b200.BeanDataAtUser;
import com.bellaza.infashion.module.tag.bean.b200.BeanDataComment;
import com.bellaza.infashion.module.tag.bean.b200.BeanDataPost;
import com.bellaza.infashion.module.tag.bean.b200.BeanDataTagInfo;
import com.bellaza.infashion.module.tag.bean.b230.BeanDataVote;
import com.bellaza.infashion.module.tag.bean.b230.BeanDataZan;
import com.bellaza.infashion.module.tag.bean.b230.BeanDataZanInfo;
import com.bellaza.infashion.module.tag.bean.b230.BeanVoteResult;
import com.bellaza.infashion.module.tag.constans.TagConstants;
import com.bellaza.infashion.module.tag.dialog.TopicDetailOperationDialog;
import com.bellaza.infashion.module.tag.function.TagExposureStatistics;
import com.bellaza.infashion.module.tag.function.TagOperationTool;
import com.bellaza.router.ParamBuilder;
import com.bellaza.router.Router;
import com.bellaza.styledfont.controls.TitleTextView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The adapter's row logic lives in the basic item methods for posts and the footer methods for the
 * loading row; its own onClick only reports to the GrowingIO agent, and every clickable view in a
 * row gets one of the listener fields at the end of the class instead.
 */
public class BrandHottestAdapter extends RecyclerViewAdapterWithHeaderFooter implements View.OnClickListener {
    public static final String KEY_IS_ADMIN = "isAdmin";

    /**
     * View type codes produced by getBasicItemType and switched on when creating and binding rows:
     * a vote item maps to TYPE_HOTTEST_SPECIAL, a post with is_promo set to TYPE_HOTTEST_ACTIVITY,
     * and every other post to TYPE_HOTTEST_NORMAL.
     */
    public static final int TYPE_HOTTEST_ACTIVITY = 1;
    public static final int TYPE_HOTTEST_NORMAL = 2;
    public static final int TYPE_HOTTEST_SPECIAL = 3;
    /** 赞列表展示七个头像 */
    public static final int COUNT_LIKER_SIZE = 7;
    /**
     * Number of photo views each normal, activity and vote holder builds up front. Binding shows
     * at most this many photos, and a post with more leaves the extra photos out because the
     * holder has no view for them.
     */
    public static final int COUNT_GALLERY_SIZE = 9;
    /**
     * Shared by every PatchProxy guard in this class: when PatchProxy.isSupport reports a redirect
     * registered here for a method, the arguments go to PatchProxy.accessDispatch and that
     * method's own body is skipped; otherwise the else branch runs as written.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * A measure spec with no size limit, used to measure the liker row at its natural size before
     * the like button's measured width is read to size the avatars.
     */
    private static final int UNBOUNDED = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
    /**
     * Receives the photo id of each normal post as it is bound and a notify flag on every
     * myNotifyDataSetChanged call; it is used without a null check, so it must be set through
     * setExposurePhotoStatistics before the first list change or bind.
     */
    private TagExposureStatistics mTagExposureStatistics;

    /**
     * Admin action codes handled by ownerAction and ownerRealAction. UP, DOWN, STICK, ESSENCE,
     * MOVEOUT and the two cancel codes send a server request first; MORE opens the operation
     * dialog and REPORT opens the report dialog directly.
     */
    public static final int ACTION_UP = 0;
    public static final int ACTION_DOWN = 1;
    public static final int ACTION_ESSENCE = 2;
    public static final int ACTION_MORE = 3;
    public static final int ACTION_STICK = 4;
    public static final int ACTION_MOVEOUT = 5;
    public static final int ACTION_REPORT = 6;
    public static final int ACTION_ESSENCE_CANCEL = 7;
    public static final int ACTION_STICK_CANCEL = 8;
    /**
     * When a stick is cancelled, ownerRealAction clears the post's description if it contains this
     * text.
     */
    private static final String DEFAULT_DESC_FOR_STICK = "管理员置顶了";

    /**
     * Format resource with two slots, filled with the commenter's alias plus a trailing space and
     * the comment content; the result is parsed with Html.fromHtml, so the resource can carry
     * markup.
     */
    private String mCommentFormat;

    /**
     * Side length and horizontal margin of each gallery thumbnail, converted from fixed values by
     * screen density in the constructor.
     */
    private int mPhotoWidth;
    private int mPhotoPadding;
    /** 赞的头像间隔, 随着屏幕的尺寸变化会变化 */
    private int mLikerPadding;
    private FragmentManager mFragmentManager;
    private String mTagId;
    private String mTagName;
    private boolean mIsAdmin;
    /** 发起人 */
    protected BeanDataAdminUser mSponsor;
    /** 管理员列表 */
    protected List<BeanDataAdminUser> mAdmins;
    /**
     * Backing list of rows, owned by the adapter; getList hands out this same instance. Entries
     * are BeanDataVote or BeanDataPost, and the row type is derived from each entry on every bind.
     */
    private List<BeanAbsPost> mItems;

    /** 底部加载更多动画 */
    private boolean mFooterViewVisible = true;
    private boolean mNoMoreData = false;
    /**
     * Set once the first vote card is bound, so its exposure statistic is posted once for the life
     * of the adapter rather than on every rebind.
     */
    private boolean mIsExposed = false;

    /**
     * The avatar config loads into a circle with the default avatar as placeholder and failure
     * image; the photo config uses a center crop with the photo placeholder for activity cells.
     */
    private CommonImageLoaderConfig mConfigAvatar;
    private CommonImageLoaderConfig mConfigPhoto;

    /**
     * Screen width read once at construction and fed to getLikerAvatarWidth on every bind.
     */
    private int mScreenWidth;
    /**
     * Copied into the BeanTag passed to the photo detail screen by mGoToDetailListener.
     */
    private boolean mIsBrandSite;

    /**
     * Stores the tag context and the sponsor and admin lists used for author badges, then
     * precomputes sizes, the comment format and both image configs so binds do no resource
     * lookups. Liker padding is 20 on screens of xxhdpi or denser and 10 on all others; the medium
     * density branch and the fallback give the same value.
     */
    public BrandHottestAdapter(Activity context, FragmentManager fragmentManager, String tagId, String tagName, boolean isAdmin, BeanDataAdminUser sponsor, List<BeanDataAdminUser> admins) {
        super(context);

        this.mFragmentManager = fragmentManager;
        this.mTagId = tagId;
        this.mTagName = tagName;
        this.mIsAdmin = isAdmin;
        this.mSponsor = sponsor;
        this.mAdmins = admins;

        mItems = new ArrayList<>();

        mScreenWidth = DisplayUtil.getScreenWidth(mActivity);
        mPhotoWidth = DisplayUtil.getValueByDensity(mActivity, 180);
        mPhotoPadding = DisplayUtil.getValueByDensity(mActivity, 6);

        DisplayMetrics dm = mActivity.getResources().getDisplayMetrics();
        if (dm.densityDpi >= DisplayMetrics.DENSITY_XXHIGH) {
            mLikerPadding = 20;
        } else if (dm.densityDpi == DisplayMetrics.DENSITY_MEDIUM) {
            mLikerPadding = 10;
        } else {
            mLikerPadding = 10;
        }

        mCommentFormat = mActivity.getResources().getString(R.string.tag_hottest_comment);

        Drawable defaultDrawable = ContextCompat.getDrawable(mActivity, R.drawable.bussiness_default_avatar);
        Drawable failedDrawable = ContextCompat.getDrawable(mActivity, R.drawable.bussiness_default_avatar);
        mConfigAvatar = CommonImageLoaderConfig.newInstance().defaultImage(defaultDrawable).failedImage(failedDrawable).asCircle();

        defaultDrawable = ContextCompat.getDrawable(mActivity, R.drawable.rcolor_default_photo_placeholder);
        failedDrawable = ContextCompat.getDrawable(mActivity, R.drawable.rcolor_default_photo_placeholder);
        mConfigPhoto = CommonImageLoaderConfig.newInstance().defaultImage(defaultDrawable).failedImage(failedDrawable).scaleType(CommonImageLoaderConfig.ScaleType.CENTER_CROP);
    }

    /**
     * Returns the live backing list, not a copy; a caller that changes it has to notify the
     * adapter itself.
     */
    public List<BeanAbsPost> getList() {
        return mItems;
    }

    /**
     * Inserts a post at the given index, or appends it when position is -1, then redraws through
     * myNotifyDataSetChanged. Any other index outside 0 to size makes List.add throw.
     */
    public void addItem(int position, BeanDataPost post) {
        if (PatchProxy.isSupport(new Object[]{position, post}, this, changeQuickRedirect, false, 15095, new Class[]{int.class, BeanDataPost.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{position, post}, this, changeQuickRedirect, false, 15095, new Class[]{int.class, BeanDataPost.class}, void.class);
        } else {
            if (position != -1) {
                mItems.add(position, post);
            } else {
                mItems.add(post);
            }
            myNotifyDataSetChanged();
        }
    }

    /**
     * True shows the loading spinner in the footer; false shows the no-more-data text and its
     * divider. The whole list is redrawn through myNotifyDataSetChanged.
     */
    public void setFooterViewVisible(boolean b) {
        if (PatchProxy.isSupport(new Object[]{new Byte(b ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 15096, new Class[]{boolean.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(b ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 15096, new Class[]{boolean.class}, void.class);
        } else {
            mFooterViewVisible = b;
            myNotifyDataSetChanged();
        }
    }

    public void setNoMoreDataVisible(boolean b) {
        if (PatchProxy.isSupport(new Object[]{new Byte(b ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 15097, new Class[]{boolean.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(b ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 15097, new Class[]{boolean.class}, void.class);
        } else {
            mNoMoreData = b;
            myNotifyDataSetChanged();
        }
    }

    /**
     * Has to run before addItem, initItems, the footer setters or the first bind, since those
     * reach mTagExposureStatistics without a null check.
     */
    public void setExposurePhotoStatistics(TagExposureStatistics exposure) {
        mTagExposureStatistics = exposure;
    }

    /**
     * Appends a page of items, clearing first when isClear is true, as for a refresh rather than a
     * next page. A null list returns before anything happens, so even with isClear the old rows
     * stay; an empty list with isClear empties the adapter.
     */
    public void initItems(List<BeanAbsPost> items, boolean isClear) {
        if (PatchProxy.isSupport(new Object[]{items, new Byte(isClear ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 15098, new Class[]{List.class, boolean.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{items, new Byte(isClear ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 15098, new Class[]{List.class, boolean.class}, void.class);
        } else {
            if (items == null) {
                return;
            }
            if (isClear) {
                mItems.clear();
            }
            mItems.addAll(items);
            myNotifyDataSetChanged();
        }
    }

    /** 是否包含活动贴 */
    public int checkHasActivity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15099, new Class[0], int.class)) {
            return (Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15099, new Class[0], int.class);
        } else {
            // Scans every row and overwrites the result on each promo post, so it returns the
            // index of the last promo post, or -1 when there is none. Example: promo flags [true,
            // false, true] give 2. Stick and up actions insert right after this index so promo
            // rows stay on top.
            int res = -1;
            int size = mItems.size();
            for (int i = 0; i < size; i++) {
                BeanAbsPost post = mItems.get(i);
                if (post instanceof BeanDataPost && (((BeanDataPost) post).is_promo)) {
                    res = i;
                }
            }
            return res;
        }
    }

    /**
     * Only reports the click to the GrowingIO agent; no row view registers the adapter itself as
     * its listener.
     */
    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
    }

    /** 是否使用HeaderView */
    @Override
    public boolean useHeader() {
        // Reports that this list has no header row, while useFooter turns the footer row on.
        return false;
    }

    @Override
    public boolean useFooter() {
        return true;
    }

    /** 创建HeaderViewHolder */
    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent, int viewType) {
        if (PatchProxy.isSupport(new Object[]{parent, viewType}, this, changeQuickRedirect, false, 15100, new Class[]{ViewGroup.class, int.class}, RecyclerView.ViewHolder.class)) {
            return (RecyclerView.ViewHolder) PatchProxy.accessDispatch(new Object[]{parent, viewType}, this, changeQuickRedirect, false, 15100, new Class[]{ViewGroup.class, int.class}, RecyclerView.ViewHolder.class);
        } else {
            // Inflates the header layout into a HeaderViewHolder; onBindHeaderView leaves it as
            // inflated.
            View view = mInflater.inflate(R.layout.tag_item_of_hottest_header, parent, false);
            return new HeaderViewHolder(view);
        }
    }

    /** 绑定HeaderViewHolder */
    @Override
    public void onBindHeaderView(RecyclerView.ViewHolder holder, int position) {
    }

    /** 创建FooterViewHolder */
    @Override
    public RecyclerView.ViewHolder onCreateFooterViewHolder(ViewGroup parent, int viewType) {
        if (PatchProxy.isSupport(new Object[]{parent, viewType}, this, changeQuickRedirect, false, 15101, new Class[]{ViewGroup.class, int.class}, RecyclerView.ViewHolder.class)) {
            return (RecyclerView.ViewHolder) PatchProxy.accessDispatch(new Object[]{parent, viewType}, this, changeQuickRedirect, false, 15101, new Class[]{ViewGroup.class, int.class}, RecyclerView.ViewHolder.class);
        } else {
            // Inflates the shared waiting layout and gives its container a white background once
            // at creation, since onBindFooterView only switches visibility.
            View view = mInflater.inflate(R.layout.business_waiting, parent, false);
            FooterViewHolder holder = new FooterViewHolder(view);

            setFooterItem(holder);

            return holder;
        }
    }

    /** 绑定FooterViewHolder */
    @Override
    public void onBindFooterView(RecyclerView.ViewHolder holder, int position) {
        if (PatchProxy.isSupport(new Object[]{holder, position}, this, changeQuickRedirect, false, 15102, new Class[]{RecyclerView.ViewHolder.class, int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{holder, position}, this, changeQuickRedirect, false, 15102, new Class[]{RecyclerView.ViewHolder.class, int.class}, void.class);
        } else {
            // The cast assumes the holder came from onCreateFooterViewHolder. With
            // mFooterViewVisible true only the spinner shows; with false the spinner hides and the
            // no-more text and divider line appear.
            FooterViewHolder footerHolder = (FooterViewHolder) holder;
            if (footerHolder.itemView != null) {
                if (mFooterViewVisible) {
                    footerHolder.mPbLoading.setVisibility(View.VISIBLE);
                    footerHolder.mTvNoMoreData.setVisibility(View.GONE);
                    footerHolder.mVLine.setVisibility(View.GONE);
                } else {
                    footerHolder.mPbLoading.setVisibility(View.GONE);
                    footerHolder.mTvNoMoreData.setVisibility(View.VISIBLE);
                    footerHolder.mVLine.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Footer views looked up by id once per inflated footer: the waiting container, the spinner,
     * the no-more text and the divider.
     */
    public static class FooterViewHolder extends RecyclerView.ViewHolder {
        private ProgressBar mPbLoading;
        private TextView mTvNoMoreData;
        public View mLLWaiting;
        private View mVLine;

        public FooterViewHolder(View cell) {
            super(cell);

            mLLWaiting = cell.findViewById(R.id.ll_business_waiting);
            mPbLoading = (ProgressBar) cell.findViewById(R.id.pb_loading_more);
            mTvNoMoreData = (TextView) cell.findViewById(R.id.tv_no_more_data);
            mVLine = cell.findViewById(R.id.v_line);
        }

    }

    private void setFooterItem(FooterViewHolder viewHolder) {
        if (PatchProxy.isSupport(new Object[]{viewHolder}, this, changeQuickRedirect, false, 15103, new Class[]{FooterViewHolder.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{viewHolder}, this, changeQuickRedirect, false, 15103, new Class[]{FooterViewHolder.class}, void.class);
        } else {
            // Applied once when the footer is created, so every bind keeps the white background.
            viewHolder.mLLWaiting.setBackgroundResource(R.color.rcolor_ffffff_100);
        }
    }

    /** 创建基本内容项目ViewHolder */
    @Override
    public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int viewType) {
        if (PatchProxy.isSupport(new Object[]{parent, viewType}, this, changeQuickRedirect, false, 15104, new Class[]{ViewGroup.class, int.class}, RecyclerView.ViewHolder.class)) {
            return (RecyclerView.ViewHolder) PatchProxy.accessDispatch(new Object[]{parent, viewType}, this, changeQuickRedirect, false, 15104, new Class[]{ViewGroup.class, int.class}, RecyclerView.ViewHolder.class);
        } else {
            // Builds the holder matching the type code; an unknown code leaves holder null and
            // null is what the caller receives.
            RecyclerView.ViewHolder holder = null;
            switch (viewType) {
                case BrandHottestAdapter.TYPE_HOTTEST_NORMAL:
                    holder = createNormal(parent);
                    break;
                case BrandHottestAdapter.TYPE_HOTTEST_SPECIAL:
                    holder = createSpecial(parent);
                    break;
                case BrandHottestAdapter.TYPE_HOTTEST_ACTIVITY:
                    holder = createActivity(parent);
                    break;
                default:
                    break;
            }
            return holder;
        }
    }

    /** 绑定基本内容项目ViewHolder */
    @Override
    public void onBindBasicItemView(RecyclerView.ViewHolder holder, int position) {
        if (PatchProxy.isSupport(new Object[]{holder, position}, this, changeQuickRedirect, false, 15105, new Class[]{RecyclerView.ViewHolder.class, int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{holder, position}, this, changeQuickRedirect, false, 15105, new Class[]{RecyclerView.ViewHolder.class, int.class}, void.class);
        } else {
            // The type is recomputed from the item rather than read from the holder, and each
            // handle method casts the holder to the class its create method built for that same
            // type.
            int typeItem = getBasicItemType(position);

            switch (typeItem) {
                case BrandHottestAdapter.TYPE_HOTTEST_NORMAL:
                    handleNormal(position, holder);
                    break;
                case BrandHottestAdapter.TYPE_HOTTEST_SPECIAL:
                    handleSpecial(position, holder);
                    break;
                case BrandHottestAdapter.TYPE_HOTTEST_ACTIVITY:
                    handleActivity(position, holder);
                    break;
                default:
                    break;
            }
        }
    }

    /** 获取基本内容项目数量 */
    @Override
    public int getBasicItemCount() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15106, new Class[0], int.class)) {
            return (Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15106, new Class[0], int.class);
        } else {
            // Only the posts in mItems count here; the footer row is served by the footer methods.
            return mItems.size();
        }
    }

    /** 获取基本内容项目类型 */
    @Override
    public int getBasicItemType(int position) {
        if (PatchProxy.isSupport(new Object[]{position}, this, changeQuickRedirect, false, 15107, new Class[]{int.class}, int.class)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{position}, this, changeQuickRedirect, false, 15107, new Class[]{int.class}, int.class);
        } else {
            // A BeanDataVote maps to 3, the same value as TYPE_HOTTEST_SPECIAL. Every other entry
            // is cast to BeanDataPost, so any other BeanAbsPost subtype throws here; a post with
            // is_promo set becomes the activity type and all others the normal type.
            BeanAbsPost item = mItems.get(position);
            if (item instanceof BeanDataVote) {
                return 3;
            }
            return ((BeanDataPost) item).is_promo ? TYPE_HOTTEST_ACTIVITY : TYPE_HOTTEST_NORMAL;
        }
    }

    private ItemViewHolder createNormal(ViewGroup parent) {
        if (PatchProxy.isSupport(new Object[]{parent}, this, changeQuickRedirect, false, 15108, new Class[]{ViewGroup.class}, ItemViewHolder.class)) {
            return (ItemViewHolder) PatchProxy.accessDispatch(new Object[]{parent}, this, changeQuickRedirect, false, 15108, new Class[]{ViewGroup.class}, ItemViewHolder.class);
        } else {
            // Preallocates nine square thumbnails inside the horizontal gallery and eight liker
            // slots, so binding only shows, hides and reloads views instead of adding or removing
            // them.
            View v = mInflater.inflate(R.layout.brand_item_hottest_normal, parent, false);
            ItemViewHolder holder = new ItemViewHolder(v);

            for (int i = 0; i < COUNT_GALLERY_SIZE; i++) {
                CommonAsyncImageView image = new CommonAsyncImageView(mActivity);
                LinearLayout.LayoutParams l = new LinearLayout.LayoutParams(mPhotoWidth, mPhotoWidth);
                l.setMargins(mPhotoPadding, 0, mPhotoPadding, 0);
                image.setLayoutParams(l);
                holder.photos.put(i, image);
                holder.llGallery.addView(image);
            }

            // Slots 0 to 6 are async avatar views and slot 7 is a plain ImageView kept for the
            // more icon. Binding casts only slots below COUNT_LIKER_SIZE to CommonAsyncImageView,
            // so this split has to stay in step with handleNormal and handleActivity.
            for (int i = 0; i < COUNT_LIKER_SIZE + 1; i++) {
                if (i < COUNT_LIKER_SIZE) {
                    CommonAsyncImageView liker = new CommonAsyncImageView(mActivity);

                    holder.likers.put(i, liker);
                    holder.llLikers.addView(liker);
                } else {
                    ImageView liker = new ImageView(mActivity);

                    holder.likers.put(i, liker);
                    holder.llLikers.addView(liker);
                }
            }

            // The admin toolbar is set once per created holder from mIsAdmin, which is fixed at
            // construction, so binding does not repeat it.
            if (mIsAdmin) {
                holder.llOwnerToolbar.setVisibility(View.VISIBLE);
            } else {
                holder.llOwnerToolbar.setVisibility(View.GONE);
            }
            return holder;
        }
    }

    private ActivityViewHolder createActivity(ViewGroup parent) {
        if (PatchProxy.isSupport(new Object[]{parent}, this, changeQuickRedirect, false, 15109, new Class[]{ViewGroup.class}, ActivityViewHolder.class)) {
            return (ActivityViewHolder) PatchProxy.accessDispatch(new Object[]{parent}, this, changeQuickRedirect, false, 15109, new Class[]{ViewGroup.class}, ActivityViewHolder.class);
        } else {
            // Fills the nine-cell grid with nine inflated cells, each holding an image and a tag
            // layer that handleActivity finds by id; the liker slots are built exactly as in
            // createNormal.
            View v = mInflater.inflate(R.layout.brand_item_hottest_activity, parent, false);
            ActivityViewHolder holder = new ActivityViewHolder(v);

            for (int i = 0; i < COUNT_GALLERY_SIZE; i++) {
                View cell = mInflater.inflate(R.layout.brand_view_activity_cell, null, false);
                holder.inclActivity.addCell(cell);
            }

            for (int i = 0; i < COUNT_LIKER_SIZE + 1; i++) {
                if (i < COUNT_LIKER_SIZE) {
                    CommonAsyncImageView liker = new CommonAsyncImageView(mActivity);

                    holder.likers.put(i, liker);
                    holder.llLikers.addView(liker);
                } else {
                    ImageView liker = new ImageView(mActivity);

                    holder.likers.put(i, liker);
                    holder.llLikers.addView(liker);
                }
            }

            return holder;
        }
    }

    /**
     * Views of a promo post: description, nine-cell photo grid with its like animation overlay,
     * like button and liker row, two comment lines, the more-comments link and the comment entry
     * button.
     */
    public static class ActivityViewHolder extends RecyclerView.ViewHolder {
        public final View vContainer;
        public final TextView tvDesc;
        public final InNineCellLayout inclActivity;
        public final InZanAnimatorView inZanAnimatorView;
        public final TextView tvLike;
        public final SparseArray<ImageView> likers;
        public final LinearLayout llLikers;
        public final TextView tvComment1;
        public final TextView tvComment2;
        public final TextView tvCommentMore;
        public final TextView tvCommentSubmit;

        public ActivityViewHolder(View v) {
            super(v);

            // Lookups run once per inflated row; binds then only read these final fields.
            vContainer = v.findViewById(R.id.ll_hottest_container);
            tvDesc = (TextView) v.findViewById(R.id.tv_brand_hottest_activity_desc);
            inclActivity = (InNineCellLayout) v.findViewById(R.id.incl_brand_hottest_activity);
            inZanAnimatorView = (InZanAnimatorView) v.findViewById(R.id.izav_brand_hottest_activity);
            tvLike = (TextView) v.findViewById(R.id.tv_brand_hottest_activity_like);
            likers = new SparseArray<>();
            llLikers = (LinearLayout) v.findViewById(R.id.ll_brand_hottest_activity_liker);
            tvComment1 = (TextView) v.findViewById(R.id.tv_brand_hottest_activity_comment_1);
            tvComment2 = (TextView) v.findViewById(R.id.tv_brand_hottest_activity_comment_2);
            tvCommentMore = (TextView) v.findViewById(R.id.tv_brand_hottest_activity_comment_more);
            tvCommentSubmit = (TextView) v.findViewById(R.id.tv_brand_hottest_activity_comment_submit);
        }
    }

    private SpecialViewHolder createSpecial(ViewGroup parent) {
        if (PatchProxy.isSupport(new Object[]{parent}, this, changeQuickRedirect, false, 15110, new Class[]{ViewGroup.class}, SpecialViewHolder.class)) {
            return (SpecialViewHolder) PatchProxy.accessDispatch(new Object[]{parent}, this, changeQuickRedirect, false, 15110, new Class[]{ViewGroup.class}, SpecialViewHolder.class);
        } else {
            // Vote cards get nine gallery thumbnails like normal posts, with the margins passed
            // through addView instead of setLayoutParams. No liker slots are built, and
            // handleSpecial touches none.
            View v = mInflater.inflate(R.layout.brand_item_hottest_special, parent, false);
            SpecialViewHolder holder = new SpecialViewHolder(v);

            for (int i = 0; i < COUNT_GALLERY_SIZE; i++) {
                CommonAsyncImageView image = new CommonAsyncImageView(mActivity);
                LinearLayout.LayoutParams l = new LinearLayout.LayoutParams(mPhotoWidth, mPhotoWidth);
                l.setMargins(mPhotoPadding, 0, mPhotoPadding, 0);

                holder.photos.put(i, image);
                holder.llGallery.addView(image, l);
            }

            return holder;
        }
    }

    public void setIsBrandSite(boolean isBrandSite){
        // Read only when a photo detail screen is opened, so a change takes effect on the next tap
        // without a redraw.
        mIsBrandSite = isBrandSite;
    }

    /* 活动贴 */
    private void handleActivity(int position, RecyclerView.ViewHolder holder) {
        if (PatchProxy.isSupport(new Object[]{position, holder}, this, changeQuickRedirect, false, 15112, new Class[]{int.class, RecyclerView.ViewHolder.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{position, holder}, this, changeQuickRedirect, false, 15112, new Class[]{int.class, RecyclerView.ViewHolder.class}, void.class);
        } else {
            // Binds a promo post. Photo cells up to the post's photo count show the image, keyed
            // tags and a DoubleClickDetector, where a double tap toggles the like with the heart
            // animation and a single tap opens the activity detail. The remaining cells are hidden
            // with their tag layers cleared, because a recycled holder still carries the previous
            // post's cells.
            BeanAbsPost item = mItems.get(position);
            BeanDataPost dateItem = (BeanDataPost) item;
            ActivityViewHolder viewHolder = (ActivityViewHolder) holder;
            String photoId = dateItem.photo_info.id;

            if (dateItem.photo_info != null && dateItem.photo_info.photos != null) {
                int photoCount = ((BeanDataPost) item).photo_info.photos.size();
                // The grid is told the photo count first; the like animation overlay is then sized
                // to the grid's measured size, and the whole row is measured at the exact screen
                // width before tag positions are computed from each child's size.
                viewHolder.inclActivity.setPhotoCount(photoCount);
                viewHolder.inZanAnimatorView.reLayout(viewHolder.inclActivity.getMeasuredWidth(), viewHolder.inclActivity.getMeasuredHeight());
                viewHolder.itemView.measure(View.MeasureSpec.makeMeasureSpec(DisplayUtil.getScreenWidth(mActivity), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

                for (int i = 0; i < COUNT_GALLERY_SIZE; i++) {
                    if (i < photoCount) {
                        View cell = viewHolder.inclActivity.getChildAt(i);
                        cell.setVisibility(View.VISIBLE);
                        CommonAsyncImageView photo = (CommonAsyncImageView) cell.findViewById(R.id.iv_brand_activity_cell);
                        ImageLoaderHelper.loadImage(photo, dateItem.photo_info.photos.get(i).url, mConfigPhoto);
                        photo.setTag(R.id.tag_hottest_item_photo_position, position);
                        photo.setTag(R.id.tag_hottest_item_photo_user_id, dateItem.user_info.id);
                        photo.setTag(R.id.tag_hottest_item_photo_photo_id, dateItem.photo_info.id);
                        photo.setOnTouchListener(new DoubleClickDetector(photo, new ClickPhotoListener(dateItem, viewHolder.inZanAnimatorView)));

                        // The layer is cleared on each bind before drawing, so tags of a previous
                        // post never stack on the new photo; TagHelper places the tags using the
                        // cell size returned by getChildWidthAndHeight.
                        TagLayer tagLayer = (TagLayer) cell.findViewById(R.id.tag_layer);
                        tagLayer.clear();
                        if (dateItem.photo_info.photos.get(i).tag_info != null) {
                            List<TagBean> listTagBean = convertFromBusinessTag(dateItem.photo_info.photos.get(i).tag_info);
                            int childWidth[] = viewHolder.inclActivity.getChildWidthAndHeight(i);
                            TagHelper.tag(mActivity, listTagBean, tagLayer, childWidth[0], childWidth[1]);
                            tagLayer.setOnTagActionListener(mOnTagActionListener);
                        }
                    } else {
                        View cell = viewHolder.inclActivity.getChildAt(i);
                        TagLayer tagLayer = (TagLayer) cell.findViewById(R.id.tag_layer);
                        tagLayer.clear();
                        cell.setVisibility(View.GONE);
                    }
                }
            }

            // The like button keeps the row position and photo id as tags for
            // mGoToLikeActivityListener, and its background shows whether the current user has
            // already liked the post.
            if (dateItem.zan_info != null) {
                viewHolder.tvLike.setText(dateItem.zan_info.zan_count);
            }
            viewHolder.tvLike.setTag(R.id.tag_hottest_item_photo_position, position);
            viewHolder.tvLike.setTag(R.id.tag_hottest_item_photo_photo_id, photoId);

            if (dateItem.is_zan) {
                viewHolder.tvLike.setBackgroundResource(R.drawable.tag_hottest_bg_like_already);
            } else {
                viewHolder.tvLike.setBackgroundResource(R.drawable.tag_hottest_bg_like);
            }
            viewHolder.tvLike.setOnClickListener(mGoToLikeActivityListener);

            // The liker row is measured first and the like button's measured width is then fed to
            // getLikerAvatarWidth to size all eight slots; every slot starts hidden, so a recycled
            // row shows no leftover avatars.
            viewHolder.llLikers.measure(UNBOUNDED, UNBOUNDED);

            int avatarWidth = getLikerAvatarWidth(mScreenWidth, viewHolder.tvLike.getMeasuredWidth());
            int count = viewHolder.likers.size();
            for (int i = 0; i < count; i++) {
                LinearLayout.LayoutParams l = new LinearLayout.LayoutParams(avatarWidth, avatarWidth);
                l.setMargins(mLikerPadding, 0, mLikerPadding, 0);
                viewHolder.likers.get(i).setLayoutParams(l);
                viewHolder.likers.get(i).setVisibility(View.GONE);
            }

            // At most seven liker avatars are shown, each opening that user's diary. Ten likers
            // give seven avatars plus the more icon in slot 7, which opens the full liker list;
            // three likers give three avatars and no icon. Exactly seven likers also show the
            // icon, since the test is size >= COUNT_LIKER_SIZE.
            if (dateItem.zan_info != null && dateItem.zan_info.zan_items != null) {
                int size = dateItem.zan_info.zan_items.size();
                size = size < COUNT_LIKER_SIZE ? size : COUNT_LIKER_SIZE;
                for (int i = 0; i < size; i++) {
                    String avatar = dateItem.zan_info.zan_items.get(i).user_avatar;
                    String userId = dateItem.zan_info.zan_items.get(i).user_id;
                    ImageLoaderHelper.loadImage((CommonAsyncImageView) viewHolder.likers.get(i), avatar, mConfigAvatar);
                    viewHolder.likers.get(i).setVisibility(View.VISIBLE);
                    viewHolder.likers.get(i).setTag(R.id.delegate_user_id, userId);
                    viewHolder.likers.get(i).setTag(R.id.delegate_tag_id, mTagId);
                    viewHolder.likers.get(i).setOnClickListener(mGoToDiaryListener);
                }
                if (size >= COUNT_LIKER_SIZE) {
                    viewHolder.likers.get(size).setImageResource(R.drawable.tag_hottest_icon_liker_more);
                    viewHolder.likers.get(size).setVisibility(View.VISIBLE);
                    viewHolder.likers.get(size).setTag(R.id.tag_hottest_item_photo_user_id, dateItem.user_info.id);
                    viewHolder.likers.get(size).setTag(R.id.tag_hottest_item_photo_photo_id, dateItem.photo_info.id);
                    viewHolder.likers.get(size).setOnClickListener(mGoToLikeMoreListener);
                }
            }

            // First visibility pass on the description; the check after the spans are built sets
            // its final state.
            if ((TextUtils.isEmpty(dateItem.label) && TextUtils.isEmpty(dateItem.photo_info.desc) && dateItem.at_users == null)) {
                viewHolder.tvDesc.setVisibility(View.GONE);
            } else {
                viewHolder.tvDesc.setVisibility(View.VISIBLE);
            }
            // The description is assembled in this order: a highlighted label followed by a space,
            // the photo text, then the at-mentions and finally the details link. Each optional
            // part is built only when its source is present.
            SpannableString label = null;
            if (!TextUtils.isEmpty(dateItem.label)) {
                label = handleIcon(mActivity, dateItem.label, R.color.tag_f19c1a_100);
            }

            SpannableString at = null;
            if (dateItem.at_users != null && dateItem.at_users.size() > 0) {
                at = handleAtFriends(mActivity, dateItem.at_users);
            }

            SpannableString link = null;
            if (!TextUtils.isEmpty(dateItem.detail_url)) {
                link = handleLink(mActivity, dateItem.detail_url);
            }

            // LinkMovementMethod is set only when a mention or link span is appended, because
            // clickable spans in a TextView receive taps only through that movement method.
            if (TextUtils.isEmpty(dateItem.photo_info.desc) && at == null && link == null && label == null) {
                viewHolder.tvDesc.setVisibility(View.GONE);
            } else {
                viewHolder.tvDesc.setText("");
                if (label != null) {
                    viewHolder.tvDesc.append(label);
                    viewHolder.tvDesc.append(" ");
                }
                if (!TextUtils.isEmpty(dateItem.photo_info.desc)) {
                    viewHolder.tvDesc.append(dateItem.photo_info.desc);
                }
                if (at != null) {
                    viewHolder.tvDesc.append(at);
                    viewHolder.tvDesc.setMovementMethod(LinkMovementMethod.getInstance());
                }
                if (link != null) {
                    viewHolder.tvDesc.append(link);
                    viewHolder.tvDesc.setMovementMethod(LinkMovementMethod.getInstance());
                }
                viewHolder.tvDesc.setVisibility(View.VISIBLE);
            }

            // Every clickable view carries the row position, author id and photo id as keyed tags,
            // so the shared listeners need no captured state and stay correct after the holder is
            // reused for another row.
            viewHolder.vContainer.setTag(R.id.tag_hottest_item_photo_position, position);
            viewHolder.inclActivity.setTag(R.id.tag_hottest_item_photo_position, position);
            viewHolder.tvDesc.setTag(R.id.tag_hottest_item_photo_position, position);
            viewHolder.tvComment1.setTag(R.id.tag_hottest_item_photo_position, position);
            viewHolder.tvComment2.setTag(R.id.tag_hottest_item_photo_position, position);
            viewHolder.tvCommentMore.setTag(R.id.tag_hottest_item_photo_position, position);
            viewHolder.tvCommentSubmit.setTag(R.id.tag_hottest_item_photo_position, position);

            viewHolder.vContainer.setTag(R.id.tag_hottest_item_photo_user_id, dateItem.user_info.id);
            viewHolder.inclActivity.setTag(R.id.tag_hottest_item_photo_user_id, dateItem.user_info.id);
            viewHolder.tvDesc.setTag(R.id.tag_hottest_item_photo_user_id, dateItem.user_info.id);
            viewHolder.tvComment1.setTag(R.id.tag_hottest_item_photo_user_id, dateItem.user_info.id);
            viewHolder.tvComment2.setTag(R.id.tag_hottest_item_photo_user_id, dateItem.user_info.id);
            viewHolder.tvCommentMore.setTag(R.id.tag_hottest_item_photo_user_id, dateItem.user_info.id);
            viewHolder.tvCommentSubmit.setTag(R.id.tag_hottest_item_photo_user_id, dateItem.user_info.id);

            viewHolder.vContainer.setTag(R.id.tag_hottest_item_photo_photo_id, dateItem.photo_info.id);
            viewHolder.inclActivity.setTag(R.id.tag_hottest_item_photo_photo_id, dateItem.photo_info.id);
            viewHolder.tvDesc.setTag(R.id.tag_hottest_item_photo_photo_id, dateItem.photo_info.id);
            viewHolder.tvComment1.setTag(R.id.tag_hottest_item_photo_photo_id, dateItem.photo_info.id);
            viewHolder.tvComment2.setTag(R.id.tag_hottest_item_photo_photo_id, dateItem.photo_info.id);
            viewHolder.tvCommentMore.setTag(R.id.tag_hottest_item_photo_photo_id, dateItem.photo_info.id);
            viewHolder.tvCommentSubmit.setTag(R.id.tag_hottest_item_photo_photo_id, dateItem.photo_info.id);
            viewHolder.tvCommentSubmit.setTag(R.id.tag_hottest_item_photo_photo_comment, "show_commentbox_immdia");

            // The container takes taps without navigating; the grid, the text and the comment
            // views open the activity detail instead.
            viewHolder.vContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                }
            });
            viewHolder.inclActivity.setOnClickListener(mGoToActivityDetailListener);
            // When mentions exist the description drops its own listener, so tapping a mention
            // opens only that user's diary and not also the detail screen.
            if (at == null) {
                viewHolder.tvDesc.setOnClickListener(mGoToActivityDetailListener);
            } else {
                viewHolder.tvDesc.setOnClickListener(null);
            }
            viewHolder.tvCommentMore.setOnClickListener(mGoToActivityDetailListener);
            viewHolder.tvCommentSubmit.setOnClickListener(mGoToActivityDetailListener);

            //评论
            viewHolder.tvComment1.setVisibility(View.GONE);
            viewHolder.tvComment2.setVisibility(View.GONE);
            viewHolder.tvCommentMore.setVisibility(View.GONE);
            // All three comment views were hidden above; up to two comments are shown, each as the
            // formatted author and content plus any mentions, and the more link appears only when
            // there are more than two.
            if (dateItem.comment_info != null && dateItem.comment_info.comment_items != null) {
                int size = dateItem.comment_info.comment_items.size();
                if (size > 0) {
                    BeanDataComment c = dateItem.comment_info.comment_items.get(0);
                    // The author name goes through AliasUtil, as for post authors, and reaches the
                    // format with a trailing space.
                    String userName = AliasUtil.getAliasName(c.user_id, c.user_name);
                    String comment = String.format(mCommentFormat, userName + " ", c.content);

                    viewHolder.tvComment1.setVisibility(View.VISIBLE);
                    SpannableString at1 = null;
                    if (c.at_users != null && c.at_users.size() > 0) {
                        at1 = handleAtFriends(mActivity, c.at_users);
                    }
                    // A comment with neither content nor mentions hides its line. A line with
                    // content and no mentions opens the detail on tap; a line with mentions relies
                    // on the spans for taps.
                    if (TextUtils.isEmpty(c.content) && at1 == null) {
                        viewHolder.tvComment1.setVisibility(View.GONE);
                    } else {
                        if (!TextUtils.isEmpty(c.content)) {
                            viewHolder.tvComment1.setText(Html.fromHtml(comment));
                            if (at1 != null) {
                                viewHolder.tvComment1.append(at1);
                                viewHolder.tvComment1.setMovementMethod(LinkMovementMethod.getInstance());
                            } else {
                                viewHolder.tvComment1.setOnClickListener(mGoToActivityDetailListener);
                            }
                        } else if (at1 != null) {
                            viewHolder.tvComment1.setText(at1);
                            viewHolder.tvComment1.setMovementMethod(LinkMovementMethod.getInstance());
                        }
                        viewHolder.tvComment1.setVisibility(View.VISIBLE);
                    }

                    // The second comment follows the same rules as the first.
                    if (size > 1) {
                        c = dateItem.comment_info.comment_items.get(1);
                        userName = AliasUtil.getAliasName(c.user_id, c.user_name);
                        comment = String.format(mCommentFormat, userName + " ", c.content);
                        SpannableString at2 = null;
                        if (c.at_users != null && c.at_users.size() > 0) {
                            at2 = handleAtFriends(mActivity, c.at_users);
                        }
                        if (TextUtils.isEmpty(c.content) && at2 == null) {
                            viewHolder.tvComment2.setVisibility(View.GONE);
                        } else {
                            if (!TextUtils.isEmpty(c.content)) {
                                viewHolder.tvComment2.setText(Html.fromHtml(comment));
                                if (at2 != null) {
                                    viewHolder.tvComment2.append(at2);
                                    viewHolder.tvComment2.setMovementMethod(LinkMovementMethod.getInstance());
                                } else {
                                    viewHolder.tvComment2.setOnClickListener(mGoToActivityDetailListener);
                                }
                            } else if (at2 != null) {
                                viewHolder.tvComment2.setText(at2);
                                viewHolder.tvComment2.setMovementMethod(LinkMovementMethod.getInstance());
                            }
                            viewHolder.tvComment2.setVisibility(View.VISIBLE);
                        }
                    }

                    // Beyond two comments the link shows the total count. An empty count is
                    // replaced in the bean by N before formatting, and a formatting error is only
                    // printed, leaving the link's previous text.
                    if (size > 2) {
                        try {
                            viewHolder.tvCommentMore.setVisibility(View.VISIBLE);
                            String desc = mActivity.getResources().getString(R.string.tag_hottest_button_check_more_comment);
                            if (TextUtils.isEmpty(dateItem.comment_info.comment_count)) {
                                dateItem.comment_info.comment_count = "N";
                            }
                            desc = String.format(desc, dateItem.comment_info.comment_count);
                            viewHolder.tvCommentMore.setText(desc);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }

    /* 普通帖（创建的gallery） */
    private void handleNormal(int position, RecyclerView.ViewHolder holder) {
        if (PatchProxy.isSupport(new Object[]{position, holder}, this, changeQuickRedirect, false, 15111, new Class[]{int.class, RecyclerView.ViewHolder.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{position, holder}, this, changeQuickRedirect, false, 15111, new Class[]{int.class, RecyclerView.ViewHolder.class}, void.class);
        } else {
            // Binds a normal gallery post: admin toolbar, author header with role badge,
            // thumbnails, likes, description and the first two comments. The photo id is handed to
            // the exposure tracker on every bind.
            BeanDataPost dateItem = (BeanDataPost) mItems.get(position);
            ItemViewHolder viewHolder = (ItemViewHolder) holder;
            String photoId = dateItem.photo_info.id;
            mTagExposureStatistics.addExposureId(photoId);

            // The stick button text follows is_top, the same flag mOwnerActionListener reads to
            // choose between stick and stick cancel.
            if (dateItem.is_top) {
                viewHolder.tvOwnerActionStick.setText("取消置顶");
            } else {
                viewHolder.tvOwnerActionStick.setText("置顶");
            }

            //头部
            // 也应该有的头部管理员小工具，即为ownerAction
            viewHolder.tvOwnerActionUp.setTag(R.id.tag_hottest_item_photo_photo_id, photoId);
            // All four toolbar buttons carry the photo id and row position for
            // mOwnerActionListener, which tells them apart by view id.
            viewHolder.tvOwnerActionDown.setTag(R.id.tag_hottest_item_photo_photo_id, photoId);
            viewHolder.tvOwnerActionStick.setTag(R.id.tag_hottest_item_photo_photo_id, photoId);
            viewHolder.tvOwnerActionMore.setTag(R.id.tag_hottest_item_photo_photo_id, photoId);

            viewHolder.tvOwnerActionUp.setTag(R.id.tag_hottest_item_photo_position, position);
            viewHolder.tvOwnerActionDown.setTag(R.id.tag_hottest_item_photo_position, position);
            viewHolder.tvOwnerActionStick.setTag(R.id.tag_hottest_item_photo_position, position);
            viewHolder.tvOwnerActionMore.setTag(R.id.tag_hottest_item_photo_position, position);

            viewHolder.tvOwnerActionUp.setOnClickListener(mOwnerActionListener);
            viewHolder.tvOwnerActionDown.setOnClickListener(mOwnerActionListener);
            viewHolder.tvOwnerActionStick.setOnClickListener(mOwnerActionListener);
            viewHolder.tvOwnerActionMore.setOnClickListener(mOwnerActionListener);

            // The author avatar and name both open the author's diary together with this tag id.
            if (dateItem.user_info != null) {
                String userId = dateItem.user_info.id;
                viewHolder.hvAvatar.setTag(R.id.delegate_user_id, userId);
                viewHolder.hvAvatar.setTag(R.id.delegate_tag_id, mTagId);
                viewHolder.hvAvatar.setOnClickListener(mGoToDiaryListener);

                String avatarUrl = dateItem.user_info.avatar;
                viewHolder.hvAvatar.setHeadIcon(avatarUrl);
                viewHolder.hvAvatar.setHeadIconBorderWidth(0);

                HeadViewUtil.handleVip(viewHolder.hvAvatar, dateItem.user_info.in_verified, dateItem.user_info.is_talent);

                String name = AliasUtil.getAliasName(userId, dateItem.user_info.name);
                viewHolder.tvName.setText(name);
                viewHolder.tvName.setTag(R.id.delegate_user_id, userId);
                viewHolder.tvName.setTag(R.id.delegate_tag_id, mTagId);
                viewHolder.tvName.setOnClickListener(mGoToDiaryListener);

                // The sponsor badge wins over the admin badge; a user in neither list gets no
                // badge and the title view is hidden.
                if(isSponsor(userId)){
                    viewHolder.tvTitle.setVisibility(View.VISIBLE);
                    viewHolder.tvTitle.setText("站长");
                    InViewUtil.setSolidRoundBgIgnoreGender(mActivity, viewHolder.tvTitle, R.color.rcolor_ff9900_100, DisplayUtil.dip2px(mActivity,2.0f));
                }else if(isAdmin(userId)) {
                    viewHolder.tvTitle.setVisibility(View.VISIBLE);
                    viewHolder.tvTitle.setText("管理员");
                    InViewUtil.setSolidRoundBgIgnoreGender(mActivity, viewHolder.tvTitle, R.color.rcolor_ec584d_100, DisplayUtil.dip2px(mActivity,2.0f));
                }else{
                    viewHolder.tvTitle.setVisibility(View.GONE);
                }
            }

            viewHolder.tvView.setText(dateItem.photo_info.view_count);
            viewHolder.tvDate.setText(dateItem.photo_info.format_time);

            // All nine thumbnails start hidden and the loop shows one per photo. Photos past the
            // ninth find no view, since SparseArray.get returns null for a missing key, and the iv
            // check skips them.
            for (int i = 0; i < COUNT_GALLERY_SIZE; i++) {
                viewHolder.photos.get(i).setVisibility(View.GONE);
            }
            if (dateItem.photo_info != null) {
                if (dateItem.photo_info.photos != null) {
                    List<BeanPhotoGalleryData> beanPhotoDetail = packagePhotoData(dateItem);
                    int count = dateItem.photo_info.photos.size();

                    for (int i = 0; i < count; i++) {
                        CommonAsyncImageView iv = viewHolder.photos.get(i);
                        if (iv != null) {
                            String url = dateItem.photo_info.photos.get(i).url;
                            ImageLoaderHelper.loadImage(viewHolder.photos.get(i), url, ImageLoaderCommonConfig.configPhoto);
                            viewHolder.photos.get(i).setVisibility(View.VISIBLE);
                            // Here the position tag holds the photo's index within the post, not
                            // the row position; mGoToGalleryListener opens the full-screen gallery
                            // at that index using the list built once by packagePhotoData and
                            // shared by every thumbnail of the row.
                            viewHolder.photos.get(i).setTag(R.id.tag_hottest_item_photo_position, i);
                            viewHolder.photos.get(i).setTag(R.id.tag_hottest_item_photo_data, beanPhotoDetail);
                            // Without a photo id the thumbnail is not clickable, and a listener
                            // left from a recycled row is removed.
                            if (!TextUtils.isEmpty(dateItem.photo_info.id)) {
                                viewHolder.photos.get(i).setOnClickListener(mGoToGalleryListener);
                            }else{
                                viewHolder.photos.get(i).setOnClickListener(null);
                            }
                        }
                    }
                }
            }

            if (dateItem.zan_info != null) {
                viewHolder.tvLike.setText(dateItem.zan_info.zan_count);
            }
            viewHolder.tvLike.setTag(R.id.tag_hottest_item_photo_position, position);
            viewHolder.tvLike.setTag(R.id.tag_hottest_item_photo_photo_id, photoId);

            if (dateItem.is_zan) {
                viewHolder.tvLike.setBackgroundResource(R.drawable.tag_hottest_bg_like_already);
            } else {
                viewHolder.tvLike.setBackgroundResource(R.drawable.tag_hottest_bg_like);
            }
            // Normal posts toggle the like through mGoToLikeNormalListener, which passes no
            // animation view.
            viewHolder.tvLike.setOnClickListener(mGoToLikeNormalListener);

            viewHolder.llLikers.measure(UNBOUNDED, UNBOUNDED);

            int avatarWidth = getLikerAvatarWidth(mScreenWidth, viewHolder.tvLike.getMeasuredWidth());
            int count = viewHolder.likers.size();
            for (int i = 0; i < count; i++) {
                LinearLayout.LayoutParams l = new LinearLayout.LayoutParams(avatarWidth, avatarWidth);
                l.setMargins(mLikerPadding, 0, mLikerPadding, 0);
                viewHolder.likers.get(i).setLayoutParams(l);
                viewHolder.likers.get(i).setVisibility(View.GONE);
            }
            if (dateItem.zan_info != null && dateItem.zan_info.zan_items != null) {
                int size = dateItem.zan_info.zan_items.size();
                size = size < COUNT_LIKER_SIZE ? size : COUNT_LIKER_SIZE;
                for (int i = 0; i < size; i++) {
                    String avatar = dateItem.zan_info.zan_items.get(i).user_avatar;
                    String userId = dateItem.zan_info.zan_items.get(i).user_id;
                    ImageLoaderHelper.loadImage((CommonAsyncImageView) viewHolder.likers.get(i), avatar, mConfigAvatar);
                    viewHolder.likers.get(i).setVisibility(View.VISIBLE);
                    viewHolder.likers.get(i).setTag(R.id.delegate_user_id, userId);
                    viewHolder.likers.get(i).setTag(R.id.delegate_tag_id, mTagId);
                    viewHolder.likers.get(i).setOnClickListener(mGoToDiaryListener);
                }

                if (size >= COUNT_LIKER_SIZE) {
                    viewHolder.likers.get(size).setImageResource(R.drawable.tag_hottest_icon_liker_more);
                    viewHolder.likers.get(size).setVisibility(View.VISIBLE);
                    viewHolder.likers.get(size).setTag(R.id.tag_hottest_item_photo_user_id, dateItem.user_info.id);
                    viewHolder.likers.get(size).setTag(R.id.tag_hottest_item_photo_photo_id, dateItem.photo_info.id);
                    viewHolder.likers.get(size).setOnClickListener(mGoToLikeMoreListener);
                }
            }

            // The description frame shows for a sticky post, a post with text or a post whose
            // at_users list exists, even when that list is empty.
            if (dateItem.is_top || !TextUtils.isEmpty(dateItem.photo_info.desc) || (dateItem.at_users != null)) {
                viewHolder.flDesc.setVisibility(View.VISIBLE);
            } else {
                viewHolder.flDesc.setVisibility(View.GONE);
            }

            // Seven spaces lead the text of a sticky post, leaving room for the stick icon shown
            // in ivDesc inside the same frame; a post that has only mentions gets no such lead.
            String tab = "";
            if (dateItem.is_top) {
                tab = "       ";
                viewHolder.ivDesc.setVisibility(View.VISIBLE);
                viewHolder.ivDesc.setImageResource(R.drawable.tag_hottest_icon_up_text);
            } else {
                viewHolder.ivDesc.setVisibility(View.GONE);
            }

            SpannableString at = null;
            if (dateItem.at_users != null && dateItem.at_users.size() > 0) {
                at = handleAtFriends(mActivity, dateItem.at_users);
            }
            if (TextUtils.isEmpty(dateItem.photo_info.desc) && at == null) {
                viewHolder.tvDesc.setVisibility(View.GONE);
            } else {
                if (!TextUtils.isEmpty(dateItem.photo_info.desc)) {
                    viewHolder.tvDesc.setText(tab + dateItem.photo_info.desc);
                    if (at != null) {
                        viewHolder.tvDesc.append(at);
                        viewHolder.tvDesc.setMovementMethod(LinkMovementMethod.getInstance());
                    }
                } else if (at != null) {
                    viewHolder.tvDesc.setText(at);
                    viewHolder.tvDesc.setMovementMethod(LinkMovementMethod.getInstance());
                }
                viewHolder.tvDesc.setVisibility(View.VISIBLE);
            }
            viewHolder.vContainer.setTag(R.id.tag_hottest_item_photo_position, position);
            viewHolder.llGallery.setTag(R.id.tag_hottest_item_photo_position, position);
            viewHolder.tvDesc.setTag(R.id.tag_hottest_item_photo_position, position);
            viewHolder.tvComment1.setTag(R.id.tag_hottest_item_photo_position, position);
            viewHolder.tvComment2.setTag(R.id.tag_hottest_item_photo_position, position);
            viewHolder.tvCommentMore.setTag(R.id.tag_hottest_item_photo_position, position);
            viewHolder.tvCommentSubmit.setTag(R.id.tag_hottest_item_photo_position, position);

            viewHolder.vContainer.setTag(R.id.tag_hottest_item_photo_user_id, dateItem.user_info.id);
            viewHolder.llGallery.setTag(R.id.tag_hottest_item_photo_user_id, dateItem.user_info.id);
            viewHolder.tvDesc.setTag(R.id.tag_hottest_item_photo_user_id, dateItem.user_info.id);
            viewHolder.tvComment1.setTag(R.id.tag_hottest_item_photo_user_id, dateItem.user_info.id);
            viewHolder.tvComment2.setTag(R.id.tag_hottest_item_photo_user_id, dateItem.user_info.id);
            viewHolder.tvCommentMore.setTag(R.id.tag_hottest_item_photo_user_id, dateItem.user_info.id);
            viewHolder.tvCommentSubmit.setTag(R.id.tag_hottest_item_photo_user_id, dateItem.user_info.id);

            viewHolder.vContainer.setTag(R.id.tag_hottest_item_photo_photo_id, dateItem.photo_info.id);
            viewHolder.llGallery.setTag(R.id.tag_hottest_item_photo_photo_id, dateItem.photo_info.id);
            viewHolder.tvDesc.setTag(R.id.tag_hottest_item_photo_photo_id, dateItem.photo_info.id);
            viewHolder.tvComment1.setTag(R.id.tag_hottest_item_photo_photo_id, dateItem.photo_info.id);
            viewHolder.tvComment2.setTag(R.id.tag_hottest_item_photo_photo_id, dateItem.photo_info.id);
            viewHolder.tvCommentMore.setTag(R.id.tag_hottest_item_photo_photo_id, dateItem.photo_info.id);
            viewHolder.tvCommentSubmit.setTag(R.id.tag_hottest_item_photo_photo_id, dateItem.photo_info.id);
            // Marks the comment entry button; mGoToDetailListener checks this tag and skips its
            // photo detail event for it.
            viewHolder.tvCommentSubmit.setTag(R.id.tag_hottest_item_photo_photo_comment, "show_commentbox_immdia");

            // Normal posts open the photo detail screen from the container, the gallery, text
            // without mentions, plain comment lines and both comment buttons.
            viewHolder.vContainer.setOnClickListener(mGoToDetailListener);
            viewHolder.llGallery.setOnClickListener(mGoToDetailListener);
            if (at == null) {
                viewHolder.tvDesc.setOnClickListener(mGoToDetailListener);
            } else {
                viewHolder.tvDesc.setOnClickListener(null);
            }
            viewHolder.tvCommentMore.setOnClickListener(mGoToDetailListener);
            viewHolder.tvCommentSubmit.setOnClickListener(mGoToDetailListener);

            //评论
            viewHolder.tvComment1.setVisibility(View.GONE);
            viewHolder.tvComment2.setVisibility(View.GONE);
            viewHolder.tvCommentMore.setVisibility(View.GONE);
            // Comment lines follow the same rules as in handleActivity, except that plain lines
            // open the photo detail screen rather than the activity detail.
            if (dateItem.comment_info != null && dateItem.comment_info.comment_items != null) {
                int size = dateItem.comment_info.comment_items.size();
                if (size > 0) {
                    BeanDataComment c = dateItem.comment_info.comment_items.get(0);
                    String userName = AliasUtil.getAliasName(c.user_id, c.user_name);
                    String comment = String.format(mCommentFormat, userName + " ", c.content);

                    viewHolder.tvComment1.setVisibility(View.VISIBLE);

                    SpannableString at1 = null;
                    if (c.at_users != null && c.at_users.size() > 0) {
                        at1 = handleAtFriends(mActivity, c.at_users);
                    }
                    if (TextUtils.isEmpty(c.content) && at1 == null) {
                        viewHolder.tvComment1.setVisibility(View.GONE);
                    } else {
                        if (!TextUtils.isEmpty(c.content)) {
                            viewHolder.tvComment1.setText(Html.fromHtml(comment));
                            if (at1 != null) {
                                viewHolder.tvComment1.append(at1);
                                viewHolder.tvComment1.setMovementMethod(LinkMovementMethod.getInstance());
                            } else {
                                viewHolder.tvComment1.setOnClickListener(mGoToDetailListener);
                            }
                        } else if (at1 != null) {
                            viewHolder.tvComment1.setText(at1);
                            viewHolder.tvComment1.setMovementMethod(LinkMovementMethod.getInstance());
                        }
                        viewHolder.tvComment1.setVisibility(View.VISIBLE);
                    }

                    if (size > 1) {
                        c = dateItem.comment_info.comment_items.get(1);
                        userName = AliasUtil.getAliasName(c.user_id, c.user_name);
                        comment = String.format(mCommentFormat, userName + " ", c.content);
                        SpannableString at2 = null;
                        if (c.at_users != null && c.at_users.size() > 0) {
                            at2 = handleAtFriends(mActivity, c.at_users);
                        }
                        if (TextUtils.isEmpty(c.content) && at2 == null) {
                            viewHolder.tvComment2.setVisibility(View.GONE);
                        } else {
                            if (!TextUtils.isEmpty(c.content)) {
                                viewHolder.tvComment2.setText(Html.fromHtml(comment));
                                if (at2 != null) {
                                    viewHolder.tvComment2.append(at2);
                                    viewHolder.tvComment2.setMovementMethod(LinkMovementMethod.getInstance());
                                } else {
                                    viewHolder.tvComment2.setOnClickListener(mGoToDetailListener);
                                }
                            } else if (at2 != null) {
                                viewHolder.tvComment2.setText(at2);
                                viewHolder.tvComment2.setMovementMethod(LinkMovementMethod.getInstance());
                            }
                            viewHolder.tvComment2.setVisibility(View.VISIBLE);
                        }
                    }

                    if (size > 2) {
                        try {
                            viewHolder.tvCommentMore.setVisibility(View.VISIBLE);
                            String desc = mActivity.getResources().getString(R.string.tag_hottest_button_check_more_comment);
                            if (TextUtils.isEmpty(dateItem.comment_info.comment_count)) {
                                dateItem.comment_info.comment_count = "N";
                            }
                            desc = String.format(desc, dateItem.comment_info.comment_count);
                            viewHolder.tvCommentMore.setText(desc);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

        }
    }

    /** 投票贴 */
    private void handleSpecial(final int position, RecyclerView.ViewHolder holder) {
        if (PatchProxy.isSupport(new Object[]{position, holder}, this, changeQuickRedirect, false, 15113, new Class[]{int.class, RecyclerView.ViewHolder.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{position, holder}, this, changeQuickRedirect, false, 15113, new Class[]{int.class, RecyclerView.ViewHolder.class}, void.class);
        } else {
            // Binds a vote card from the first post left in dateItem.votes; the change action
            // removes that post and redraws, which advances the card. With an empty votes list
            // nothing is bound and the holder keeps whatever it showed before.
            BeanDataVote dateItem = (BeanDataVote) mItems.get(position);
            SpecialViewHolder viewHolder = (SpecialViewHolder) holder;
            if (dateItem.votes.size() > 0) {
                // Counter of the post on screen: with total 10 and 3 posts left, 10 - 3 + 1 = 8,
                // shown as 8/10.
                int current = dateItem.total - dateItem.votes.size() + 1;
                viewHolder.tvNumber.setText(current + "/" + dateItem.total);

                final BeanDataPost post = dateItem.votes.get(0);
                // Posts the exposure statistic for the first vote post bound, once per adapter.
                if (!mIsExposed) {
                    ContentValues values = new ContentValues();
                    values.put("photo_id", post.photo_info.id);
                    values.put("created_at", System.currentTimeMillis());
                    StatisticsUtil.post(mActivity, R.string.tag_hot_zhongbao_bg20, values);
                    mIsExposed = true;
                }

                // Only the avatar opens the author's diary here; the name view gets no listener.
                String url = post.user_info.avatar;
                viewHolder.hvAvatar.setHeadIcon(url);
                viewHolder.hvAvatar.setHeadIconBorderWidth(0);

                HeadViewUtil.handleVip(viewHolder.hvAvatar, post.user_info.in_verified, post.user_info.is_talent);

                viewHolder.hvAvatar.setTag(R.id.delegate_user_id, post.user_info.id);
                viewHolder.hvAvatar.setTag(R.id.delegate_tag_id, mTagId);
                viewHolder.hvAvatar.setOnClickListener(mGoToDiaryListener);

                String name = AliasUtil.getAliasName(post.user_info.id, post.user_info.name);
                viewHolder.tvName.setText(name);

                SpannableString at = null;
                if (post.at_users != null && post.at_users.size() > 0) {
                    at = handleAtFriends(mActivity, post.at_users);
                }

                if (TextUtils.isEmpty(post.photo_info.desc) && at == null) {
                    viewHolder.tvDesc.setVisibility(View.GONE);
                } else {
                    if (!TextUtils.isEmpty(post.photo_info.desc)) {
                        viewHolder.tvDesc.setText(post.photo_info.desc);
                        if (at != null) {
                            viewHolder.tvDesc.append(at);
                        }
                    } else if (at != null) {
                        viewHolder.tvDesc.setText(at);
                    }
                    viewHolder.tvDesc.setVisibility(View.VISIBLE);
                }

                // The description opens the photo detail only when it has no mentions, and the
                // tags that listener reads are set only in that case.
                if (at == null) {
                    viewHolder.tvDesc.setTag(R.id.tag_hottest_item_photo_position, position);
                    viewHolder.tvDesc.setTag(R.id.tag_hottest_item_photo_user_id, post.user_info.id);
                    viewHolder.tvDesc.setTag(R.id.tag_hottest_item_photo_photo_id, post.photo_info.id);
                    viewHolder.tvDesc.setOnClickListener(mGoToDetailListener);
                } else {
                    viewHolder.tvDesc.setOnClickListener(null);
                }

                // Thumbnails are reset and filled exactly as in handleNormal, with the photo index
                // as position tag and the packed gallery list as data tag.
                for (int i = 0; i < COUNT_GALLERY_SIZE; i++) {
                    viewHolder.photos.get(i).setVisibility(View.GONE);
                }
                if (post.photo_info != null) {
                    if (post.photo_info.photos != null) {

                        List<BeanPhotoGalleryData> beanPhotoDetail = packagePhotoData(post);

                        int count = post.photo_info.photos.size();

                        for (int i = 0; i < count; i++) {
                            CommonAsyncImageView iv = viewHolder.photos.get(i);
                            if (iv != null) {
                                String urll = post.photo_info.photos.get(i).url;
                                ImageLoaderHelper.loadImage(viewHolder.photos.get(i), urll, ImageLoaderCommonConfig.configPhoto);
                                viewHolder.photos.get(i).setVisibility(View.VISIBLE);
                                viewHolder.photos.get(i).setTag(R.id.tag_hottest_item_photo_position, i);
                                viewHolder.photos.get(i).setTag(R.id.tag_hottest_item_photo_data, beanPhotoDetail);
                                if(!TextUtils.isEmpty(post.photo_info.id)) {
                                    viewHolder.photos.get(i).setOnClickListener(mGoToGalleryListener);
                                }else {
                                    viewHolder.photos.get(i).setOnClickListener(null);
                                }
                            }
                        }
                    }

                }

                String org = mActivity.getResources().getString(R.string.tag_hottest_appraise_desc);
                viewHolder.tvRule.setText(Html.fromHtml(org));

                // The appraise buttons carry the row position under their own tag key;
                // mAppraiseClickListener reads it and uses the view id to choose up, down or
                // change.
                viewHolder.tvPositive.setTag(R.id.tag_hottest_appraise_position, position);
                viewHolder.tvNegative.setTag(R.id.tag_hottest_appraise_position, position);
                viewHolder.tvNext.setTag(R.id.tag_hottest_appraise_position, position);

                viewHolder.tvPositive.setOnClickListener(mAppraiseClickListener);
                viewHolder.tvNegative.setOnClickListener(mAppraiseClickListener);
                viewHolder.tvNext.setOnClickListener(mAppraiseClickListener);

                InViewUtil.setHollowRoundBtnBg(mActivity, viewHolder.mVLayoutPositive, R.color.tag_c2c2c2_100, DisplayUtil.dip2px(mActivity, 1.0f));
                InViewUtil.setHollowRoundBtnBg(mActivity, viewHolder.mVLayoutNegative, R.color.tag_c2c2c2_100, DisplayUtil.dip2px(mActivity, 1.0f));

                // The panels are reset to vote mode only while the done panel is hidden, so a done
                // panel shown by vote() or by the change action on the last post survives later
                // binds of this holder.
                if (viewHolder.llVoteDone.getVisibility() != View.VISIBLE) {
                    viewHolder.llVote.setVisibility(View.VISIBLE);
                    viewHolder.llVoteDone.setVisibility(View.GONE);
                }
            }
        }
    }

    public List<TagBean> convertFromBusinessTag(List<BeanDataTagInfo> list) {
        if (PatchProxy.isSupport(new Object[]{list}, this, changeQuickRedirect, false, 15114, new Class[]{List.class}, List.class)) {
            return (List<TagBean>) PatchProxy.accessDispatch(new Object[]{list}, this, changeQuickRedirect, false, 15114, new Class[]{List.class}, List.class);
        } else {
            // Maps server tag info into TagBean items for TagHelper. A direction of "0" means not
            // mirrored and any other value, null included, means mirrored; coordinates are copied
            // as given and the icon is chosen from the tag type. A null list throws, so callers
            // check before calling.
            List<TagBean> destTajg = new ArrayList<TagBean>();
            for (BeanDataTagInfo src : list) {
                TagBean dest = new TagBean();
                dest.id = src.tag_id;
                dest.content = src.tag_name;
                dest.isMirror = !"0".equals(src.direction);
                dest.x = src.coord.x;
                dest.y = src.coord.y;
                dest.w = src.coord.w;
                dest.h = src.coord.h;
                dest.icon = TagResourceFinder.findIconDrawable(mActivity, src.type);
                destTajg.add(dest);
            }
            return destTajg;
        }
    }

    private void applyManager() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15115, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15115, new Class[0], void.class);
        } else {
            // Records the apply event, then opens the browser component on the tag's note page
            // built from TagConstants.HOST and mTagId, with sharing turned off and a title that
            // holds the tag name.
            StatisticsUtil.Umeng.onEvent(mActivity, R.string.um_tag_clicktocreatetag20);

            Intent browserIntent = new Intent();
            browserIntent.putExtra("webview_url", TagConstants.HOST + "webview/tag/note?tgid=" + mTagId);
            browserIntent.setComponent(new ComponentName(mActivity, Router.getActivityClassName("component/browser")));
            browserIntent.putExtra("ifshowshare", false);
            browserIntent.putExtra("webview_title", "申请成为  “" + mTagName + "” 题主");
            InLauncher.startActivityWithName(mActivity, browserIntent, Router.getActivityClassName("component/browser"));
        }
    }

    private List<BeanPhotoGalleryData> packagePhotoData(BeanDataPost dateItem) {
        if (PatchProxy.isSupport(new Object[]{dateItem}, this, changeQuickRedirect, false, 15116, new Class[]{BeanDataPost.class}, List.class)) {
            return (List<BeanPhotoGalleryData>) PatchProxy.accessDispatch(new Object[]{dateItem}, this, changeQuickRedirect, false, 15116, new Class[]{BeanDataPost.class}, List.class);
        } else {
            // Builds one gallery entry per photo of the post, copying author fields, URLs, image
            // size and the parent photo id, plus fresh copies of each tag and sticker entry. It
            // needs non-null photo_info.photos and user_info.
            List<BeanPhotoGalleryData> photoDetail = new ArrayList<BeanPhotoGalleryData>();
            BeanPhotoGalleryData mBean;

            int count = dateItem.photo_info.photos.size();
            for (int i = 0; i < count; i++) {
                mBean = new BeanPhotoGalleryData();
                mBean.user_id = dateItem.user_info.id;
                mBean.userName = dateItem.user_info.name;
                mBean.inNumber = dateItem.user_info.number;
                mBean.url = dateItem.photo_info.photos.get(i).url;
                mBean.origin_url = dateItem.photo_info.photos.get(i).url_origin;
                mBean.img_height = dateItem.photo_info.photos.get(i).img_height;
                mBean.img_width = dateItem.photo_info.photos.get(i).img_width;
                mBean.parent_id = dateItem.photo_info.id;
                mBean.photoItem.pcid = dateItem.photo_info.photos.get(i).pcid;
                mBean.photoItem.akey = dateItem.photo_info.photos.get(i).akey;

                if (dateItem.photo_info.photos.get(i).tag_info != null) {
                    int to = dateItem.photo_info.photos.get(i).tag_info.size();// 包含标签
                    for (int j = 0; j < to; j++) {
                        BeanBaseFriendPhotoDetail.BeanFriendPhotoDetailTagInfo tTagInfo = new BeanBaseFriendPhotoDetail.BeanFriendPhotoDetailTagInfo();
                        tTagInfo.type = dateItem.photo_info.photos.get(i).tag_info.get(j).type;
                        tTagInfo.coord = new BeanBaseFriendPhotoDetail.BeanFriendPhotoDetailTagCoord();
                        tTagInfo.coord.h = dateItem.photo_info.photos.get(i).tag_info.get(j).coord.h;
                        tTagInfo.coord.w = dateItem.photo_info.photos.get(i).tag_info.get(j).coord.w;
                        tTagInfo.coord.x = dateItem.photo_info.photos.get(i).tag_info.get(j).coord.x;
                        tTagInfo.coord.y = dateItem.photo_info.photos.get(i).tag_info.get(j).coord.y;
                        tTagInfo.direction = dateItem.photo_info.photos.get(i).tag_info.get(j).direction;
                        tTagInfo.tag_id = dateItem.photo_info.photos.get(i).tag_info.get(j).tag_id;
                        tTagInfo.tag_name = dateItem.photo_info.photos.get(i).tag_info.get(j).tag_name;
                        tTagInfo.brand_id = dateItem.photo_info.photos.get(i).tag_info.get(j).brand_id;
                        // The list is created when the first tag is copied, so a photo with an
                        // empty tag list leaves photoItem.tag_info as BeanPhotoGalleryData created
                        // it.
                        if (j == 0) {
                            mBean.photoItem.tag_info = new ArrayList<BeanBaseFriendPhotoDetail.BeanFriendPhotoDetailTagInfo>();
                        }
                        mBean.photoItem.tag_info.add(tTagInfo);
                    }
                }

                if (dateItem.photo_info.photos.get(i).paster_info != null) {
                    int to = dateItem.photo_info.photos.get(i).paster_info.size();// 包含贴纸
                    for (int j = 0; j < to; j++) {
                        BeanBaseFriendPhotoDetail.BeanFriendPhotoDetailPasterInfo tPasterInfo = new BeanBaseFriendPhotoDetail.BeanFriendPhotoDetailPasterInfo();
                        tPasterInfo.f = dateItem.photo_info.photos.get(i).paster_info.get(j).f;
                        tPasterInfo.h = dateItem.photo_info.photos.get(i).paster_info.get(j).h;
                        tPasterInfo.id = dateItem.photo_info.photos.get(i).paster_info.get(j).id;
                        tPasterInfo.r = dateItem.photo_info.photos.get(i).paster_info.get(j).r;
                        tPasterInfo.s = dateItem.photo_info.photos.get(i).paster_info.get(j).s;
                        tPasterInfo.w = dateItem.photo_info.photos.get(i).paster_info.get(j).w;
                        tPasterInfo.x = dateItem.photo_info.photos.get(i).paster_info.get(j).x;
                        tPasterInfo.y = dateItem.photo_info.photos.get(i).paster_info.get(j).y;
                        // Same rule as for tags: the sticker list is created only when the first
                        // sticker is copied.
                        if (j == 0) {
                            mBean.photoItem.paster_info = new ArrayList<BeanBaseFriendPhotoDetail.BeanFriendPhotoDetailPasterInfo>();
                        }
                        mBean.photoItem.paster_info.add(tPasterInfo);
                    }
                }

                photoDetail.add(mBean);
            }
            return photoDetail;
        }
    }

    private void goToActivityDetail(String userId, String photoId) {
        if (PatchProxy.isSupport(new Object[]{userId, photoId}, this, changeQuickRedirect, false, 15117, new Class[]{String.class, String.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{userId, photoId}, this, changeQuickRedirect, false, 15117, new Class[]{String.class, String.class}, void.class);
        } else {
            // Starts the brand detail screen for one photo; the brand name extra is added only
            // when mTagName is not empty.
            Intent intent = new Intent();
            intent.putExtra("tag_id", mTagId);
            if (!TextUtils.isEmpty(mTagName)) {
                intent.putExtra("brand_name", mTagName);
            }
            intent.putExtra("photo_id", photoId);
            intent.putExtra("user_id", userId);
            InLauncher.startActivityWithName(mActivity, intent, Router.getActivityClassName("tag/branddetail"));
        }
    }

    private void vote(String option, String photoId, View v) {
        if (PatchProxy.isSupport(new Object[]{option, photoId, v}, this, changeQuickRedirect, false, 15118, new Class[]{String.class, String.class, View.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{option, photoId, v}, this, changeQuickRedirect, false, 15118, new Class[]{String.class, String.class, View.class}, void.class);
        } else {
            // Sends the choice for the post on screen to client/tag/votes with the tag id and
            // photo id. doFailure does nothing, so on failure the card stays in vote mode.
            HttpLauncher launcher = new HttpLauncher(mActivity, 0, TagConstants.HOST, "client/tag/votes");
            launcher.putParam("tgid", mTagId);
            launcher.putParam("pid", photoId);
            launcher.putParam("type", option);
            launcher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
                @Override
                public void doSuccess(Object obj) {
                    if (PatchProxy.isSupport(new Object[]{obj}, this, changeQuickRedirect, false, 15130, new Class[]{Object.class}, void.class)) {
                        PatchProxy.accessDispatch(new Object[]{obj}, this, changeQuickRedirect, false, 15130, new Class[]{Object.class}, void.class);
                    } else {
                        BeanVoteResult result = (BeanVoteResult) obj;
                        if (result.succ) {
                            // Four getParent steps climb from the pressed button to the card root,
                            // so the button's nesting depth in the vote layout has to stay at four
                            // levels; the vote and done panels are then found by id below that
                            // root.
                            View parent = (View) v.getParent().getParent().getParent().getParent();
                            View vote = parent.findViewById(R.id.ll_hottest_vote);
                            View voteDone = parent.findViewById(R.id.ll_hottest_vote_done);
                            final View change = vote.findViewById(R.id.tv_tag_hottest_appraise_change);

                            if (vote != null) {
                                vote.setVisibility(View.GONE);
                            }

                            if (voteDone != null) {
                                voteDone.setVisibility(View.VISIBLE);
                                TextView vote1 = (TextView) voteDone.findViewById(R.id.tv_tag_hottest_vote_1);
                                TextView vote2 = (TextView) voteDone.findViewById(R.id.tv_tag_hottest_vote_2);
                                // A reward amount in the response shows the two reward lines;
                                // without data or amount both are hidden.
                                if (result.data == null || TextUtils.isEmpty(result.data.amount)) {
                                    vote1.setVisibility(View.GONE);
                                    vote2.setVisibility(View.GONE);
                                } else {
                                    vote1.setText(result.data.amount + "in币");
                                    vote1.setVisibility(View.VISIBLE);
                                    vote2.setVisibility(View.VISIBLE);
                                }
                                // This done-panel button reuses the change logic by passing the
                                // change button found in the vote panel, whose position tag was
                                // set by handleSpecial.
                                voteDone.findViewById(R.id.tv_tag_hottest_vote_4).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    @Instrumented
                                    public void onClick(View v) {
                                        VdsAgent.onClick(this, v);
                                        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 15131, new Class[]{View.class}, void.class)) {
                                            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 15131, new Class[]{View.class}, void.class);
                                        } else {
                                            if (change != null) {
                                                mAppraiseClickListener.onClick(change);
                                            }
                                        }
                                    }
                                });
                            }
                        }
                    }
                }

                @Override
                public void doFailure(int errorType, String content) {

                }
            });
            launcher.excute(BeanVoteResult.class);
        }
    }

    private void goToLike(BeanDataPost post, InZanAnimatorView inZanAnimatorView) {
        if (PatchProxy.isSupport(new Object[]{post, inZanAnimatorView}, this, changeQuickRedirect, false, 15119, new Class[]{BeanDataPost.class, InZanAnimatorView.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{post, inZanAnimatorView}, this, changeQuickRedirect, false, 15119, new Class[]{BeanDataPost.class, InZanAnimatorView.class}, void.class);
        } else {
            // Toggles the current user's like optimistically: the request goes out through
            // setLike, then the bean changes at once and the whole list redraws without waiting
            // for the server. A missing zan_info or liker list is replaced by an empty one with a
            // count of 0.
            boolean isZan = false;
            String myAvatar = LoginPrefs.getInstance(mActivity).getLoginData().avatar;
            String myUserId = LoginPrefs.getInstance(mActivity).getLoginData().id;

            if (post.zan_info == null || post.zan_info.zan_items == null) {
                post.zan_info = new BeanDataZanInfo();
                post.zan_info.zan_count = "0";
                post.zan_info.zan_items = new ArrayList<BeanDataZan>();
            }

            int size = post.zan_info.zan_items.size();

            isZan = post.is_zan;
            if (post.user_info != null && post.photo_info != null) { // 当前用户点赞
                setLike(!isZan, post.user_info.id, post.photo_info.id);
            }

            // Unliking removes the first liker entry whose user_id equals the login id and lowers
            // the count, floored at 0; a count that is not a number is logged and kept. Example:
            // "5" becomes "4" and "0" stays "0".
            if (isZan) {
                int index = -1;
                for (int i = 0; i < size; i++) {
                    if (post.zan_info.zan_items.get(i).user_id.equals(myUserId)) {
                        index = i;
                        break;
                    }
                }
                if (index != -1) {
                    post.zan_info.zan_items.remove(index);
                }

                post.is_zan = false;

                try {
                    int temp = Integer.parseInt(post.zan_info.zan_count) - 1;
                    post.zan_info.zan_count = String.valueOf(temp < 0 ? 0 : temp);
                } catch (Exception e) {
                    com.bellaza.infashion.lib.function.Log.e("Exception", "zan_info");
                }
            } else {
                // Liking plays the heart animation when a view is given, puts the current user
                // first among likers so that avatar shows at the front, and raises the count, so
                // "4" becomes "5". Only likes record the event.
                if (inZanAnimatorView != null) {
                    inZanAnimatorView.showZanAnimator();
                }
                BeanDataZan item = new BeanDataZan();
                item.user_avatar = myAvatar;
                item.user_id = myUserId;
                post.zan_info.zan_items.add(0, item);
                post.is_zan = true;
                try {
                    int currentLike = Integer.parseInt(post.zan_info.zan_count) + 1;
                    post.zan_info.zan_count = String.valueOf(currentLike);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                ContentValues mValues = new ContentValues();
                mValues.put("photo_id", post.photo_info.id);
                mValues.put("tag_id", mTagId);
                StatisticsUtil.ALL.onEvent(R.string.um_inhigh_hp_intag_photo_zan30, mValues);
            }
            // The plain notifyDataSetChanged is used here, so the exposure tracker's notify flag
            // is not set by a like.
            notifyDataSetChanged();
        }
    }

    private void ownerMore(final String photoId, final int position) {
        if (PatchProxy.isSupport(new Object[]{photoId, position}, this, changeQuickRedirect, false, 15120, new Class[]{String.class, int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{photoId, position}, this, changeQuickRedirect, false, 15120, new Class[]{String.class, int.class}, void.class);
        } else {
            BeanAbsPost post = mItems.get(position);

            // Offers move out of hottest and report; the chosen label comes back to
            // OnDialogResultListener together with this photo id and position.
            TopicDetailOperationDialog dialog = new TopicDetailOperationDialog(mActivity);

            dialog.setOperationList(Arrays.asList("移出最热", "举报"));
            dialog.setOnResultListener(new OnDialogResultListener(dialog, photoId, position));
            dialog.show();
        }
    }

    public void ownerAction(final int type, final int position, final String mPhotoId) {
        if (PatchProxy.isSupport(new Object[]{type, position, mPhotoId}, this, changeQuickRedirect, false, 15121, new Class[]{int.class, int.class, String.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{type, position, mPhotoId}, this, changeQuickRedirect, false, 15121, new Class[]{int.class, int.class, String.class}, void.class);
        } else {
            // Each server-backed action creates a TagOperationTool with an operation name and a
            // value of 1 to apply or 0 to undo, and on success hands the same type, position and
            // photo id to ownerRealAction. A failure shows a toast only for stick, stick cancel
            // and move out; the other actions fail silently.
            switch (type) {
                case ACTION_STICK:
                    new TagOperationTool(mActivity, mTagId, mPhotoId, "up",
                            "1").request(new TagOperationTool.OnResultObserver() {
                        @Override
                        public void onResult(String errMsg, boolean isSuccess) {
                            if (PatchProxy.isSupport(new Object[]{errMsg, new Byte(isSuccess ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 15137, new Class[]{String.class, boolean.class}, void.class)) {
                                PatchProxy.accessDispatch(new Object[]{errMsg, new Byte(isSuccess ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 15137, new Class[]{String.class, boolean.class}, void.class);
                            } else {
                                if (isSuccess) {
                                    ownerRealAction(type, position, mPhotoId);
                                } else {
                                    Toast mToast = Toast.makeText(mActivity, "置顶失败", Toast.LENGTH_SHORT);
                                    if(!(mToast instanceof Toast)){
                                        mToast.show();
                                    } else {
                                        VdsAgent.showToast(mToast);
                                    }
                                }
                            }
                        }
                    });
                    break;
                case ACTION_ESSENCE:
                    new TagOperationTool(mActivity, mTagId, mPhotoId, "digest",
                            "1").request(new TagOperationTool.OnResultObserver() {
                        @Override
                        public void onResult(String errMsg, boolean isSuccess) {
                            if (PatchProxy.isSupport(new Object[]{errMsg, new Byte(isSuccess ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 15135, new Class[]{String.class, boolean.class}, void.class)) {
                                PatchProxy.accessDispatch(new Object[]{errMsg, new Byte(isSuccess ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 15135, new Class[]{String.class, boolean.class}, void.class);
                            } else {
                                if (isSuccess) {
                                    ownerRealAction(type, position, mPhotoId);
                                }
                            }
                        }
                    });
                    break;
                case ACTION_MOVEOUT:
                    new TagOperationTool(mActivity, mTagId, mPhotoId, "hot",
                            "0").request(new TagOperationTool.OnResultObserver() {
                        @Override
                        public void onResult(String errMsg, boolean isSuccess) {
                            if (PatchProxy.isSupport(new Object[]{errMsg, new Byte(isSuccess ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 15139, new Class[]{String.class, boolean.class}, void.class)) {
                                PatchProxy.accessDispatch(new Object[]{errMsg, new Byte(isSuccess ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 15139, new Class[]{String.class, boolean.class}, void.class);
                            } else {
                                if (isSuccess) {
                                    ownerRealAction(type, position, mPhotoId);
                                } else {
                                    Toast mToast = Toast.makeText(mActivity, "移出最热失败", Toast.LENGTH_SHORT);
                                    if(!(mToast instanceof Toast)){
                                        mToast.show();
                                    } else {
                                        VdsAgent.showToast(mToast);
                                    }
                                }
                            }
                        }
                    });
                    break;
                case ACTION_ESSENCE_CANCEL:
                    new TagOperationTool(mActivity, mTagId, mPhotoId, "digest",
                            "0").request(new TagOperationTool.OnResultObserver() {
                        @Override
                        public void onResult(String errMsg, boolean isSuccess) {
                            if (PatchProxy.isSupport(new Object[]{errMsg, new Byte(isSuccess ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 15136, new Class[]{String.class, boolean.class}, void.class)) {
                                PatchProxy.accessDispatch(new Object[]{errMsg, new Byte(isSuccess ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 15136, new Class[]{String.class, boolean.class}, void.class);
                            } else {
                                if (isSuccess) {
                                    ownerRealAction(type, position, mPhotoId);
                                }
                            }
                        }
                    });
                    break;
                case ACTION_STICK_CANCEL:
                    new TagOperationTool(mActivity, mTagId, mPhotoId, "up",
                            "0").request(new TagOperationTool.OnResultObserver() {
                        @Override
                        public void onResult(String errMsg, boolean isSuccess) {
                            if (PatchProxy.isSupport(new Object[]{errMsg, new Byte(isSuccess ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 15138, new Class[]{String.class, boolean.class}, void.class)) {
                                PatchProxy.accessDispatch(new Object[]{errMsg, new Byte(isSuccess ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 15138, new Class[]{String.class, boolean.class}, void.class);
                            } else {
                                if (isSuccess) {
                                    ownerRealAction(type, position, mPhotoId);
                                } else {
                                    Toast mToast = Toast.makeText(mActivity, "取消置顶失败", Toast.LENGTH_SHORT);
                                    if(!(mToast instanceof Toast)){
                                        mToast.show();
                                    } else {
                                        VdsAgent.showToast(mToast);
                                    }
                                }
                            }
                        }
                    });
                    break;
                case ACTION_DOWN:
                    new TagOperationTool(mActivity, mTagId, mPhotoId, "down",
                            "1").request(new TagOperationTool.OnResultObserver() {
                        @Override
                        public void onResult(String errMsg, boolean isSuccess) {
                            if (PatchProxy.isSupport(new Object[]{errMsg, new Byte(isSuccess ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 15134, new Class[]{String.class, boolean.class}, void.class)) {
                                PatchProxy.accessDispatch(new Object[]{errMsg, new Byte(isSuccess ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 15134, new Class[]{String.class, boolean.class}, void.class);
                            } else {
                                if (isSuccess) {
                                    ownerRealAction(type, position, mPhotoId);
                                }
                            }
                        }
                    });
                    break;
                case ACTION_UP:
                    new TagOperationTool(mActivity, mTagId, mPhotoId, "top",
                            "1").request(new TagOperationTool.OnResultObserver() {
                        @Override
                        public void onResult(String errMsg, boolean isSuccess) {
                            if (PatchProxy.isSupport(new Object[]{errMsg, new Byte(isSuccess ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 15133, new Class[]{String.class, boolean.class}, void.class)) {
                                PatchProxy.accessDispatch(new Object[]{errMsg, new Byte(isSuccess ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 15133, new Class[]{String.class, boolean.class}, void.class);
                            } else {
                                // Up is handled here: the post moves to index 0, or just after the
                                // last promo post, like stick in ownerRealAction but without
                                // setting is_top or a toast. Example: rows [promo, A, B] with B at
                                // 2 end as [promo, B, A].
                                if (isSuccess) {
                                    BeanAbsPost post = mItems.get(position);
                                    mItems.remove(position);
                                    int index = checkHasActivity();
                                    if (index == -1) {
                                        mItems.add(0, post);
                                    } else {
                                        mItems.add(index + 1, post);
                                    }
                                    notifyDataSetChanged();
                                }
                            }
                        }
                    });
                    break;
                case ACTION_MORE:
                    // Opens the operation dialog instead of sending a request.
                    ownerMore(mPhotoId, position);
                    break;
                case ACTION_REPORT:
                    // Opens the shared report dialog for this photo with no request of its own.
                    CommonReportDialog.build(mActivity).configParam("photo", mPhotoId).show();
                    break;
                default:
                    break;
            }
        }
    }

    public void ownerRealAction(int type, int position, String photoId) {
        if (PatchProxy.isSupport(new Object[]{type, position, photoId}, this, changeQuickRedirect, false, 15122, new Class[]{int.class, int.class, String.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{type, position, photoId}, this, changeQuickRedirect, false, 15122, new Class[]{int.class, int.class, String.class}, void.class);
        } else {
            BeanAbsPost post;
            BeanDataPost dateItem;
            Toast mToast;
            // Applies a confirmed action to the local list and redraws. Position is the row index
            // stored when the button was bound, so the list is expected to keep its order while
            // the request is in flight.
            switch (type) {
                case ACTION_DOWN:
                    // Sinking removes the post from this hottest list.
                    mItems.remove(position);
                    notifyDataSetChanged();
                    break;
                case ACTION_STICK:
                    // Stick marks the post and moves it after the last promo post or to index 0.
                    // Example: [promo, X, Y] with Y at 2: Y is removed, checkHasActivity gives 0,
                    // and Y goes to index 1, giving [promo, Y, X].
                    post = mItems.get(position);
                    ((BeanDataPost) post).is_top = true;
                    mItems.remove(position);
                    int index = checkHasActivity();
                    if (index == -1) {
                        mItems.add(0, post);
                    } else {
                        mItems.add(index + 1, post);
                    }
                    notifyDataSetChanged();
                    mToast = Toast.makeText(mActivity, R.string.tag_hottest_success_stick, Toast.LENGTH_SHORT);
                    if(!(mToast instanceof Toast)){
                        mToast.show();
                    } else {
                        VdsAgent.showToast(mToast);
                    }
                    break;
                case ACTION_ESSENCE:
                    dateItem = (BeanDataPost) mItems.get(position);
                    dateItem.is_digest = true;

                    // Essence flags the post and moves it to the first row that is not sticky,
                    // keeping sticky rows above it; when every row is sticky the post stays where
                    // it is. Example: [T1, T2, N1, N2] with N2 at 3: the first non-sticky index is
                    // 2, giving [T1, T2, N2, N1].
                    int find = -1;
                    int size = mItems.size();
                    for (int i = 0; i < size; i++) {
                        if (!((BeanDataPost) mItems.get(i)).is_top) {
                            find = i;
                            break;
                        }
                    }
                    if (find != -1) {
                        mItems.remove(position);
                        mItems.add(find, dateItem);
                    }
                    notifyDataSetChanged();
                    mToast = Toast.makeText(mActivity, R.string.tag_hottest_success_essence, Toast.LENGTH_SHORT);
                    if(!(mToast instanceof Toast)){
                        mToast.show();
                    } else {
                        VdsAgent.showToast(mToast);
                    }
                    break;
                case ACTION_ESSENCE_CANCEL:
                    dateItem = (BeanDataPost) mItems.get(position);
                    // Cancelling essence only clears the flag; the row keeps its place.
                    dateItem.is_digest = false;
                    notifyDataSetChanged();
                    break;
                case ACTION_STICK_CANCEL:
                    dateItem = (BeanDataPost) mItems.get(position);
                    dateItem.is_top = false;
                    // Cancelling the stick clears is_top and drops a description containing
                    // DEFAULT_DESC_FOR_STICK, then reinserts the post before the first row that is
                    // neither sticky nor promo, or at the end. Example: [promo, A sticky, B
                    // sticky, C] with B at 2: removing B gives [promo, A, C], C is found at 2, so
                    // B returns to index 2 ahead of C.
                    if (!TextUtils.isEmpty(dateItem.photo_info.desc) && dateItem.photo_info.desc.contains(DEFAULT_DESC_FOR_STICK)) {
                        dateItem.photo_info.desc = "";
                    }
                    mItems.remove(position);

                    int temp = -1;
                    int size2 = mItems.size();
                    for (int i = 0; i < size2; i++) {
                        BeanDataPost tempPost = (BeanDataPost) mItems.get(i);

                        if (!tempPost.is_top && !tempPost.is_promo) {
                            temp = i;
                            break;
                        }
                    }

                    // An insert failure is printed instead of thrown, and the redraw still
                    // follows.
                    try {
                        if (temp != -1) {
                            mItems.add(temp, dateItem);
                        } else {
                            mItems.add(mItems.size(), dateItem);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    notifyDataSetChanged();
                    break;
                case ACTION_MOVEOUT:
                    // Moving out removes the post from this list locally once the server has
                    // accepted it.
                    mItems.remove(position);
                    notifyDataSetChanged();
                    mToast = Toast.makeText(mActivity, R.string.tag_hottest_success_moveout, Toast.LENGTH_SHORT);
                    if(!(mToast instanceof Toast)){
                        mToast.show();
                    } else {
                        VdsAgent.showToast(mToast);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    private int getLikerAvatarWidth(int screenWidth, int likeWidth) {
        // Divides the width left after the like button, two margins for each of the eight slots
        // and three further margins evenly among the eight slots. Example: screen 1080, button
        // 150, padding 20: 1080 - 150 - 320 - 60 = 550, and 550 / 8 = 68 by integer division. A
        // screen too narrow for this gives a width of zero or less.
        return (screenWidth - likeWidth - mLikerPadding * 2 * (COUNT_LIKER_SIZE + 1) - mLikerPadding * 3) / (COUNT_LIKER_SIZE + 1);
    }

    public boolean isSponsor(String userId) {
        if (PatchProxy.isSupport(new Object[]{userId}, this, changeQuickRedirect, false, 15123, new Class[]{String.class}, boolean.class)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{userId}, this, changeQuickRedirect, false, 15123, new Class[]{String.class}, boolean.class);
        } else {
            // True only for a non-empty id equal to the sponsor's id; with no sponsor the answer
            // is false.
            if (!TextUtils.isEmpty(userId) && mSponsor != null && userId.equals(mSponsor.id)) {
                return true;
            }
            return false;
        }
    }

    private void setLike(boolean isLike, String uid, String pid) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isLike ? (byte) 1 : (byte) 0), uid, pid}, this, changeQuickRedirect, false, 15124, new Class[]{boolean.class, String.class, String.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isLike ? (byte) 1 : (byte) 0), uid, pid}, this, changeQuickRedirect, false, 15124, new Class[]{boolean.class, String.class, String.class}, void.class);
        } else {
            // Sends the like or cancel for the photo to client/photo/zan with the author id, photo
            // id and tag id. A reply with succ false shows its message when one is present;
            // doFailure does nothing. The like statistic is posted only for likes.
            HttpLauncher launcher = new HttpLauncher(mActivity, 0, TagConstants.HOST, "client/photo/zan");
            launcher.putParam("uid", uid);
            launcher.putParam("pid", pid);
            launcher.putParam("tgid", mTagId);
            launcher.putParam("action", isLike ? "zan" : "cancel");
            launcher.excute(BaseBean.class);
            launcher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
                @Override
                public void doSuccess(Object obj) {
                    if (PatchProxy.isSupport(new Object[]{obj}, this, changeQuickRedirect, false, 15141, new Class[]{Object.class}, void.class)) {
                        PatchProxy.accessDispatch(new Object[]{obj}, this, changeQuickRedirect, false, 15141, new Class[]{Object.class}, void.class);
                    } else {
                        BaseBean result = (BaseBean) obj;
                        if (!result.succ) {
                            if (result.msg != null) {
                                Toast toast = ToastUtil.makeText(mActivity, result.msg, Toast.LENGTH_SHORT);
                                if(!(toast instanceof Toast)){
                                    toast.show();
                                } else {
                                    VdsAgent.showToast(toast);
                                }
                            }
                        }
                    }
                }

                @Override
                public void doFailure(int errorType, String content) {

                }
            });

            if (isLike) {
                ContentValues mValues = new ContentValues();
                mValues.put("created_at", System.currentTimeMillis());
                StatisticsUtil.post(mActivity, R.string.um_zan_action, mValues);
            }
        }
    }

    public boolean isAdmin(String uid) {
        if (PatchProxy.isSupport(new Object[]{uid}, this, changeQuickRedirect, false, 15125, new Class[]{String.class}, boolean.class)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{uid}, this, changeQuickRedirect, false, 15125, new Class[]{String.class}, boolean.class);
        } else {
            // Linear scan of the admin list by id; a null list or an empty id gives false.
            if (mAdmins == null || TextUtils.isEmpty(uid)) {
                return false;
            } else {
                for (BeanDataAdminUser item : mAdmins) {
                    if (uid.equals(item.id)) {
                        return true;
                    }
                }
                return false;
            }
        }
    }

    public static SpannableString handleIcon(Context mContext, String keyword, int color) {
        if (PatchProxy.isSupport(new Object[]{mContext, keyword, color}, null, changeQuickRedirect, true, 15126, new Class[]{Context.class, String.class, int.class}, SpannableString.class)) {
            return (SpannableString) PatchProxy.accessDispatch(new Object[]{mContext, keyword, color}, null, changeQuickRedirect, true, 15126, new Class[]{Context.class, String.class, int.class}, SpannableString.class);
        } else {
            // Pads the keyword with a space on each side and colors the whole padded range white
            // on the given background. Example: "Hot" becomes " Hot " of length 5, and end = 3 + 2
            // = 5 covers every character.
            SpannableString s = new SpannableString(" " + keyword + " ");
            int foregroundColor = mContext.getResources().getColor(R.color.rcolor_ffffff_100);
            int backgroundColor = mContext.getResources().getColor(color);
            int end = keyword.length() + 2;
            s.setSpan(new ForegroundColorSpan(foregroundColor), 0, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            s.setSpan(new BackgroundColorSpan(backgroundColor), 0, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            return s;
        }
    }

    public static SpannableString handleLink(final Context mContext, String link) {
        if (PatchProxy.isSupport(new Object[]{mContext, link}, null, changeQuickRedirect, true, 15127, new Class[]{Context.class, String.class}, SpannableString.class)) {
            return (SpannableString) PatchProxy.accessDispatch(new Object[]{mContext, link}, null, changeQuickRedirect, true, 15127, new Class[]{Context.class, String.class}, SpannableString.class);
        } else {
            // Returns a fixed link text spanned over its full length. A tap records an event and
            // opens the URL through H5AnalyzeUtils; the URL reaches the listener as the view's
            // plain tag, which ClickableLink sets just before calling it.
            String tmp = "查看详情";
            SpannableString res = new SpannableString(tmp);
            int end = tmp.length();
            res.setSpan(new ClickableLink(mContext, new View.OnClickListener() {
                @Override
                @Instrumented
                public final void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 15142, new Class[]{View.class}, void.class)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 15142, new Class[]{View.class}, void.class);
                    } else {
                        if (v.getTag() != null) {
                            StatisticsUtil.Umeng.onEvent(R.string.um_brandplat_scan_xq);
                            String url = (String) v.getTag();
                            H5AnalyzeUtils.gotoPage(mContext, url, "");
                        }
                    }
                }
            }, link, R.color.tag_62b6e8_100), 0, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            return res;
        }
    }

    public static SpannableString handleAtFriends(final Context mContext, List<BeanDataAtUser> atUsers) {
        if (PatchProxy.isSupport(new Object[]{mContext, atUsers}, null, changeQuickRedirect, true, 15128, new Class[]{Context.class, List.class}, SpannableString.class)) {
            return (SpannableString) PatchProxy.accessDispatch(new Object[]{mContext, atUsers}, null, changeQuickRedirect, true, 15128, new Class[]{Context.class, List.class}, SpannableString.class);
        } else {
            SpannableString res;
            StringBuilder sb = new StringBuilder();
            StringBuilder sbTmp;
            List<String> userNames = new ArrayList<String>();
            List<String> userIds = new ArrayList<String>();
            // Mentions without an id or a resolvable alias are dropped, and ids and names are kept
            // in matching order so span i gets the id of name i.
            if (atUsers != null && atUsers.size() > 0) {
                for (int i = 0; i < atUsers.size(); i++) {
                    BeanDataAtUser atUser = atUsers.get(i);
                    if (atUser != null) {
                        String id = atUser.id;
                        String name = AliasUtil.getAliasName(id, atUser.name);
                        if (!TextUtils.isEmpty(id) && !TextUtils.isEmpty(name)) {
                            userIds.add(id);
                            userNames.add(name);
                        }
                    }
                }

                // Names are joined as @name with one trailing space, and each span runs from an @
                // to the end of its name. Example: names Ann and Bo give "@Ann@Bo "; the first
                // span covers 0 to 0 + 3 + 1 = 4, the second 4 to 4 + 2 + 1 = 7, and the space
                // stays unspanned. If every mention was dropped the result is a single unspanned
                // space.
                sbTmp = new StringBuilder();
                for (int i = 0; i < userNames.size(); i++) {
                    sbTmp.append("@").append(userNames.get(i));
                }
                sbTmp.append(" ");
                res = new SpannableString(sbTmp.toString());
                int start = 0;
                int end = 0;
                for (int i = 0; i < userNames.size(); i++) {
                    if (i == 0) {
                        start = sbTmp.toString().indexOf("@");
                    } else {
                        start = end;
                    }
                    end = start + userNames.get(i).length() + 1;
                    // Each span gets its own Clickable holding one user id; the shared listener
                    // reads the id back from the view tag and opens that user's diary.
                    res.setSpan(new Clickable(mContext, new View.OnClickListener() {
                        @Override
                        @Instrumented
                        public final void onClick(View v) {
                            VdsAgent.onClick(this, v);
                            if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 15143, new Class[]{View.class}, void.class)) {
                                PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 15143, new Class[]{View.class}, void.class);
                            } else {
                                if (v.getTag() != null) {
                                    String userId = (String) v.getTag();
                                    LauncherFacade.DIARY.launchDiary(mContext, userId);
                                }
                            }
                        }
                    }, userIds.get(i), R.color.rcolor_ec584d_100), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }

                sb.append(res);
            } else {
                // No mentions at all give an empty string, which callers here never request since
                // they check the list first.
                res = new SpannableString("");
            }
            return res;
        }
    }

    /**
     * Span for one mention. ClickableSpan.onClick and View.OnClickListener share the same
     * signature, so this one method serves both: it stores the user id as the widget's plain tag
     * and calls the listener, leaving the keyed row tags on the view untouched.
     */
    private static class Clickable extends ClickableSpan implements View.OnClickListener {
        private Context mContext;
        private final View.OnClickListener mListener;
        private final String mUserId;
        private int mTextColor;

        public Clickable(Context context, View.OnClickListener l, String userId, int color) {
            mContext = context;
            mListener = l;
            mUserId = userId;
            mTextColor = color;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            if (PatchProxy.isSupport(new Object[]{ds}, this, changeQuickRedirect, false, 15153, new Class[]{TextPaint.class}, void.class)) {
                PatchProxy.accessDispatch(new Object[]{ds}, this, changeQuickRedirect, false, 15153, new Class[]{TextPaint.class}, void.class);
            } else {
                // Draws the span in the given color resource without underline; bold is turned off
                // for a non-empty id other than "0" and left as the paint had it otherwise.
                ds.setColor(mContext.getResources().getColor(mTextColor));
                if (!TextUtils.isEmpty(mUserId) && !mUserId.equals("0")) {
                    ds.setFakeBoldText(false);
                }
                ds.setUnderlineText(false);
            }
        }

        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 15154, new Class[]{View.class}, void.class)) {
                PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 15154, new Class[]{View.class}, void.class);
            } else {
                v.setTag(mUserId);
                mListener.onClick(v);
            }
        }

    }

    /**
     * Span for the details link, working like Clickable but passing the URL through the view's
     * plain tag.
     */
    private static class ClickableLink extends ClickableSpan implements View.OnClickListener {
        private Context mContext;
        private final View.OnClickListener mListener;
        private final String mLink;
        private int mTextColor;

        public ClickableLink(Context context, View.OnClickListener l, String link, int color) {
            mContext = context;
            mListener = l;
            mLink = link;
            mTextColor = color;
        }

        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 15155, new Class[]{View.class}, void.class)) {
                PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 15155, new Class[]{View.class}, void.class);
            } else {
                v.setTag(mLink);
                mListener.onClick(v);
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            if (PatchProxy.isSupport(new Object[]{ds}, this, changeQuickRedirect, false, 15156, new Class[]{TextPaint.class}, void.class)) {
                PatchProxy.accessDispatch(new Object[]{ds}, this, changeQuickRedirect, false, 15156, new Class[]{TextPaint.class}, void.class);
            } else {
                ds.setColor(mContext.getResources().getColor(mTextColor));
                if (!TextUtils.isEmpty(mLink)) {
                    ds.setFakeBoldText(false);
                }
                ds.setUnderlineText(false);
            }
        }

    }

    /**
     * List changes redraw through here so the exposure tracker is flagged before the full rebind;
     * goToLike and the admin actions call notifyDataSetChanged directly and skip that flag.
     */
    public void myNotifyDataSetChanged() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15129, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15129, new Class[0], void.class);
        } else {
            mTagExposureStatistics.setFlagNotify();
            notifyDataSetChanged();
        }
    }

    /**
     * Views of a vote card: author header, gallery, description and counter, the rule text, the
     * two appraise buttons with their frames, the change button, and the vote and done panels that
     * vote() and the change action switch between.
     */
    public static class SpecialViewHolder extends RecyclerView.ViewHolder {
        // common
        public final HeadView hvAvatar;
        public final TextView tvName;

        // body
        public final SparseArray<CommonAsyncImageView> photos;
        public final HorizontalScrollView svGallery;
        public final LinearLayout llGallery;

        public final TextView tvDesc;
        public final TextView tvNumber;

        // footer
        public final TextView tvRule;
        public final TextView tvPositive;
        public final TextView tvNegative;
        public final View mVLayoutPositive;
        public final View mVLayoutNegative;
        public final TextView tvNext;

        public final LinearLayout llVote;
        public final LinearLayout llVoteDone;

        public SpecialViewHolder(View v) {
            super(v);

            // common
            hvAvatar = (HeadView) v.findViewById(R.id.hv_tag_hottest_appraise_avatar);
            tvName = (TextView) v.findViewById(R.id.tv_tag_hottest_appraise_name);

            // body
            photos = new SparseArray<>();
            svGallery = (HorizontalScrollView) v.findViewById(R.id.sv_tag_hottest_appraise_gallery);
            llGallery = (LinearLayout) v.findViewById(R.id.ll_tag_hottest_appraise_gallery);

            tvDesc = (TextView) v.findViewById(R.id.tv_tag_hottest_appraise_desc);
            tvNumber = (TextView) v.findViewById(R.id.tv_tag_hottest_appraise_number);

            // footer
            tvRule = (TextView) v.findViewById(R.id.tv_tag_hottest_appraise_rule);
            tvPositive = (TextView) v.findViewById(R.id.tv_tag_hottest_appraise_positive);
            tvNegative = (TextView) v.findViewById(R.id.tv_tag_hottest_appraise_negative);
            mVLayoutPositive = v.findViewById(R.id.layout_tag_hottest_appraise_positive);
            mVLayoutNegative = v.findViewById(R.id.layout_tag_hottest_appraise_negative);
            tvNext = (TextView) v.findViewById(R.id.tv_tag_hottest_appraise_change);

            llVote = (LinearLayout) v.findViewById(R.id.ll_hottest_vote);
            llVoteDone = (LinearLayout) v.findViewById(R.id.ll_hottest_vote_done);
        }
    }

    /**
     * Views of a normal post, from the author header and description frame through the gallery and
     * liker row to the comments and the admin toolbar; the photos and likers maps are filled by
     * createNormal, not here.
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        // header
        public final View vContainer;
        public final View vHeader;
        public final HeadView hvAvatar;
        public final TitleTextView tvName;
        public final TextView tvTitle;
        public final TextView tvView;
        public final TextView tvDate;

        public final FrameLayout flDesc;
        public final TextView tvDesc;
        public final ImageView ivDesc;

        // body
        public final SparseArray<CommonAsyncImageView> photos;
        public final HorizontalScrollView svGallery;
        public final LinearLayout llGallery;

        // footer
        public final TextView tvLike;
        public final SparseArray<ImageView> likers;
        public final LinearLayout llLikers;
        public final TextView tvComment1;
        public final TextView tvComment2;
        public final TextView tvCommentMore;
        public final TextView tvCommentSubmit;

        // 作为小管理员的toolbar
        public final LinearLayout llOwnerToolbar;
        public final TextView tvOwnerActionUp;
        public final TextView tvOwnerActionDown;
        public final TextView tvOwnerActionStick;
        public final TextView tvOwnerActionMore;

        public ItemViewHolder(View v) {
            super(v);

            // header
            vContainer = v.findViewById(R.id.ll_hottest_container);
            vHeader = v.findViewById(R.id.ll_hottest_item_header);
            hvAvatar = (HeadView) v.findViewById(R.id.hv_tag_hottest_avatar);
            tvName = (TitleTextView) v.findViewById(R.id.tv_tag_hottest_name);
            tvTitle = (TextView) v.findViewById(R.id.tv_tag_hottest_title);
            tvView = (TextView) v.findViewById(R.id.tv_tag_hottest_view);
            tvDate = (TextView) v.findViewById(R.id.tv_tag_hottest_date);

            flDesc = (FrameLayout) v.findViewById(R.id.fl_tag_hottest_desc);
            tvDesc = (TextView) v.findViewById(R.id.tv_tag_hottest_desc);
            ivDesc = (ImageView) v.findViewById(R.id.iv_tag_hottest_desc_essence);

            // body
            photos = new SparseArray<>();
            svGallery = (HorizontalScrollView) v.findViewById(R.id.sv_tag_hottest_gallery);
            llGallery = (LinearLayout) v.findViewById(R.id.ll_tag_hottest_gallery);

            // footer
            tvLike = (TextView) v.findViewById(R.id.tv_tag_hottest_like);
            likers = new SparseArray<>();
            llLikers = (LinearLayout) v.findViewById(R.id.ll_tag_hottest_liker);
            tvComment1 = (TextView) v.findViewById(R.id.tv_tag_hottest_comment_1);
            tvComment2 = (TextView) v.findViewById(R.id.tv_tag_hottest_comment_2);
            tvCommentMore = (TextView) v.findViewById(R.id.tv_tag_hottest_comment_more);
            tvCommentSubmit = (TextView) v.findViewById(R.id.tv_tag_hottest_comment_submit);

            // 作为小管理员的toolbar
            llOwnerToolbar = (LinearLayout) v.findViewById(R.id.ll_owner_toolbar);
            tvOwnerActionUp = (TextView) v.findViewById(R.id.tv_hottest_owner_action_up);
            tvOwnerActionDown = (TextView) v.findViewById(R.id.tv_hottest_owner_action_down);
            tvOwnerActionStick = (TextView) v.findViewById(R.id.tv_hottest_owner_action_stick);
            tvOwnerActionMore = (TextView) v.findViewById(R.id.tv_hottest_owner_action_more);
        }

    }

    /**
     * Header row views looked up by id; nothing binds them.
     */
    public static class HeaderViewHolder extends RecyclerView.ViewHolder {
        public final View vHeader;
        public final TextView tvEssenceNumber;

        public HeaderViewHolder(View view) {
            super(view);

            vHeader = view.findViewById(R.id.ll_hottest_item);
            tvEssenceNumber = (TextView) view.findViewById(R.id.tv_tag_hottest_essence_number);
        }
    }

    /**
     * Receives the chosen label from the operation dialog and maps it to an action code by exact
     * text match; the stick, move out and report choices also record analytics events. The dialog
     * is dismissed after any choice, matched or not.
     */
    private class OnDialogResultListener implements TopicDetailOperationDialog.OnResultListener {
        private TopicDetailOperationDialog mDialog;
        private String mPhotoId;
        private int mPosition;

        public OnDialogResultListener(TopicDetailOperationDialog mDialog,
                String mPhotoId, int mPosition) {
            this.mDialog = mDialog;
            this.mPhotoId = mPhotoId;
            this.mPosition = mPosition;
        }

        @Override
        public void onChoose(String operation) {
            if (PatchProxy.isSupport(new Object[]{operation}, this, changeQuickRedirect, false, 15157, new Class[]{String.class}, void.class)) {
                PatchProxy.accessDispatch(new Object[]{operation}, this, changeQuickRedirect, false, 15157, new Class[]{String.class}, void.class);
            } else {
                if ("置顶".equals(operation)) {
                    StatisticsUtil.Umeng.onEvent(mActivity, R.string.um_tag_manager_apost_clicktostick20);
                    StatisticsUtil.post(mActivity, R.string.um_tag_manager_apost_clicktostick20);
                    ownerAction(ACTION_STICK, mPosition, mPhotoId);
                } else if ("取消置顶".equals(operation)) {
                    ownerAction(ACTION_STICK_CANCEL, mPosition, mPhotoId);
                } else if ("移出最热".equals(operation)) {
                    com.bellaza.infashion.lib.function.Log.e("moveout", "mPosition: " +  mPosition + " mPhotoId: " + mPhotoId);
                    StatisticsUtil.Umeng.onEvent(mActivity, R.string.um_tag_manager_apost_clicktoremovefromhot20);
                    StatisticsUtil.post(mActivity, R.string.um_tag_manager_apost_clicktoremovefromhot20);
                    ownerAction(ACTION_MOVEOUT, mPosition, mPhotoId);
                } else if ("举报".equals(operation)) {
                    StatisticsUtil.Umeng.onEvent(mActivity, R.string.um_tag_manager_apost_clicktoreport20);
                    StatisticsUtil.post(mActivity, R.string.um_tag_manager_apost_clicktoreport20);
                    ownerAction(ACTION_REPORT, mPosition, mPhotoId);
                }
                mDialog.dismiss();
            }
        }

        @Override
        public void onCancel() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15158, new Class[0], void.class)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15158, new Class[0], void.class);
            } else {
                mDialog.dismiss();
            }
        }

        @Override
        public void onDismiss() {
        }
    }

    /**
     * Touch outcome of one activity photo, holding that row's post and like overlay: a double tap
     * toggles the like with the animation, and a single tap records an event and opens the
     * activity detail when the post has user and photo info.
     */
    private class ClickPhotoListener implements DoubleClickDetector.OnCustomClickListener {
        private BeanDataPost post;
        private InZanAnimatorView zanAnimatorView;

        public ClickPhotoListener(BeanDataPost post, InZanAnimatorView zanAnimatorView) {
            this.post = post;
            this.zanAnimatorView = zanAnimatorView;
        }

        @Override
        public void onDoubleClick() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15151, new Class[0], void.class)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15151, new Class[0], void.class);
            } else {
                goToLike(post, zanAnimatorView);
            }
        }

        @Override
        public void onSingleClick() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15152, new Class[0], void.class)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15152, new Class[0], void.class);
            } else {
                StatisticsUtil.Umeng.onEvent(mActivity, R.string.um_detailspic_datu);
                if (post != null) {
                    if ((post.user_info != null) && (post.photo_info != null)) {
                        goToActivityDetail(post.user_info.id, post.photo_info.id);
                    }
                }
            }
        }

    }

    private View.OnClickListener mGoToLikeMoreListener = new View.OnClickListener() {
        @Override
        @Instrumented
        public void onClick(View view) {
            VdsAgent.onClick(this, view);
            if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 15140, new Class[]{View.class}, void.class)) {
                PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 15140, new Class[]{View.class}, void.class);
            } else {
                // Opens the full liker list for the photo; the tags come from the more icon in
                // slot 7.
                String userId = (String) view.getTag(R.id.tag_hottest_item_photo_user_id);
                String photoId = (String) view.getTag(R.id.tag_hottest_item_photo_photo_id);

                if (!TextUtils.isEmpty(photoId)) {
                    ParamBuilder builder = Router.buildParams()
                            .withString("photo_id", photoId)
                            .withString("user_id", userId);
                    builder.toActivity(mActivity, "friend/likelist");
                }
            }
        }
    };

    private View.OnClickListener mGoToLikeNormalListener = new View.OnClickListener() {
        @Override
        @Instrumented
        public void onClick(View view) {
            VdsAgent.onClick(this, view);
            if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 15144, new Class[]{View.class}, void.class)) {
                PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 15144, new Class[]{View.class}, void.class);
            } else {
                // The position tag is the row index set at bind time; a stale index is caught
                // below and only printed.
                int position = (Integer) view.getTag(R.id.tag_hottest_item_photo_position);
                String photoId = (String) view.getTag(R.id.tag_hottest_item_photo_photo_id);

                if (!TextUtils.isEmpty(photoId)) {
                    try {
                        BeanAbsPost post = mItems.get(position);
                        if (post instanceof BeanDataPost) {
                            goToLike((BeanDataPost) post, null);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    };

    private View.OnClickListener mGoToLikeActivityListener = new View.OnClickListener() {
        @Override
        @Instrumented
        public void onClick(View view) {
            VdsAgent.onClick(this, view);
            if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 15145, new Class[]{View.class}, void.class)) {
                PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 15145, new Class[]{View.class}, void.class);
            } else {
                int position = (Integer) view.getTag(R.id.tag_hottest_item_photo_position);
                String photoId = (String) view.getTag(R.id.tag_hottest_item_photo_photo_id);

                if (!TextUtils.isEmpty(photoId)) {
                    try {
                        // The like animation view is looked up by id two levels above the like
                        // button, so the activity layout has to keep the button at that depth;
                        // without a match goToLike simply skips the animation.
                        View v = (View) view.getParent().getParent();
                        InZanAnimatorView inZanAnimatorView = (InZanAnimatorView) v.findViewById(R.id.id_in_zan_animatorview);

                        BeanAbsPost post = mItems.get(position);
                        if (post instanceof BeanDataPost) {
                            goToLike((BeanDataPost) post, inZanAnimatorView);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    };

    private View.OnClickListener mGoToActivityDetailListener = new View.OnClickListener() {
        @Override
        @Instrumented
        public void onClick(View view) {
            VdsAgent.onClick(this, view);
            if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 15146, new Class[]{View.class}, void.class)) {
                PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 15146, new Class[]{View.class}, void.class);
            } else {
                // Both the author and photo tags have to be present before the activity detail
                // opens; views missing either do nothing.
                if ((view.getTag(R.id.tag_hottest_item_photo_user_id) != null) && (view.getTag(R.id.tag_hottest_item_photo_photo_id) != null)) {
                    String userId = (String) view.getTag(R.id.tag_hottest_item_photo_user_id);
                    String photoId = (String) view.getTag(R.id.tag_hottest_item_photo_photo_id);
                    goToActivityDetail(userId, photoId);
                }
            }
        }
    };

    private View.OnClickListener mGoToDetailListener = new View.OnClickListener() {
        @Override
        @Instrumented
        public void onClick(View view) {
            VdsAgent.onClick(this, view);
            if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 15147, new Class[]{View.class}, void.class)) {
                PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 15147, new Class[]{View.class}, void.class);
            } else {
                String userId = (String) view.getTag(R.id.tag_hottest_item_photo_user_id);
                String photoId = (String) view.getTag(R.id.tag_hottest_item_photo_photo_id);

                if (!TextUtils.isEmpty(photoId)) {
                    // The comment entry button carries the comment tag and skips the photo detail
                    // event; every other view records it.
                    if (view.getTag(R.id.tag_hottest_item_photo_photo_comment) != null) {
                        view.getTag(R.id.tag_hottest_item_photo_photo_comment);
                    } else {
                        StatisticsUtil.Umeng.onEvent(mActivity, R.string.um_tag_tab_hot_photodetail20);
                    }

                    int position = (Integer) view.getTag(R.id.tag_hottest_item_photo_position);
                    BeanAbsPost post = mItems.get(position);
                    BeanDataPost beanDataPost;

                    if (post instanceof BeanDataPost) {
                        beanDataPost = (BeanDataPost) post;
                    } else if (post instanceof BeanDataVote) {
                        // A vote card opens the detail of its first remaining post, and one with
                        // no posts left opens nothing.
                        beanDataPost = ((BeanDataVote) post).votes != null ? ((BeanDataVote) post).votes.size() > 0 ? ((BeanDataVote) post).votes.get(0) : null : null;
                    } else {
                        beanDataPost = null;
                    }

                    if (beanDataPost != null) {
                        // The detail screen gets the tag context and the post's essence, hottest
                        // and sticky flags together with the viewer's admin and brand site state.
                        BeanTag tagInfo = new BeanTag();
                        tagInfo.tag_name = mTagName;
                        tagInfo.tag_id = mTagId;
                        tagInfo.photo_id = beanDataPost.photo_info.id;
                        tagInfo.cate = 0;
                        tagInfo.is_essence = beanDataPost.is_digest;
                        tagInfo.is_hot = beanDataPost.is_hottest;
                        tagInfo.is_top = beanDataPost.is_top;
                        tagInfo.is_manager = mIsAdmin;
                        tagInfo.is_brandsite=mIsBrandSite;
                        LauncherFacade.PHOTO.launchPhotoDetail(mActivity, userId, photoId, tagInfo, false);
                    }
                }
            }
        }
    };



    private View.OnClickListener mGoToDiaryListener = new View.OnClickListener() {
        @Override
        @Instrumented
        public void onClick(View view) {
            VdsAgent.onClick(this, view);
            if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 15148, new Class[]{View.class}, void.class)) {
                PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 15148, new Class[]{View.class}, void.class);
            } else {
                // Opens another user's diary for the id tag, adding the tag id when the view
                // carries one.
                if (view.getTag(R.id.delegate_user_id) != null) {
                    String userId = (String) view.getTag(R.id.delegate_user_id);

                    ParamBuilder builder = Router.buildParams().withString("uid", userId);
                    if (view.getTag(R.id.delegate_tag_id) != null) {
                        builder.withString("tag_id", (String) view.getTag(R.id.delegate_tag_id));
                    }
                    builder.toActivity(mActivity, "diary/other");
                }
            }
        }
    };

    /** 进入大图 */
    private View.OnClickListener mGoToGalleryListener = new View.OnClickListener() {
        @Override
        @Instrumented
        public void onClick(View view) {
            VdsAgent.onClick(this, view);
            if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 15149, new Class[]{View.class}, void.class)) {
                PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 15149, new Class[]{View.class}, void.class);
            } else {
                // Reads the photo index and the shared gallery list set by handleNormal or
                // handleSpecial, and opens the full-screen gallery at that index.
                if (view.getTag(R.id.tag_hottest_item_photo_position) != null || view.getTag(R.id.tag_hottest_item_photo_data) != null) {
                    int clickPosition = (Integer) view.getTag(R.id.tag_hottest_item_photo_position);
                    List<BeanPhotoGalleryData> beanPhotoDetail = (List<BeanPhotoGalleryData>) view.getTag(R.id.tag_hottest_item_photo_data);
                    LauncherFacade.PHOTO.launchImageGalleryForPhoto(mActivity, clickPosition, beanPhotoDetail);
                }
            }
        }
    };

    /** 投票 */
    private View.OnClickListener mAppraiseClickListener = new View.OnClickListener() {
        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 15150, new Class[]{View.class}, void.class)) {
                PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 15150, new Class[]{View.class}, void.class);
            } else {
                // The position tag selects the vote card and its first remaining post supplies the
                // photo id; the view id picks up, down or change.
                int id = v.getId();
                if (v.getTag(R.id.tag_hottest_appraise_position) != null) {
                    int position = (int) v.getTag(R.id.tag_hottest_appraise_position);
                    BeanDataVote vote = (BeanDataVote) mItems.get(position);
                    if (vote.votes != null && vote.votes.size() > 0) {
                        String photoId = vote.votes.get(0).photo_info.id;
                        if (id == R.id.tv_tag_hottest_appraise_positive) {
                            vote("up", photoId, v);
                        } else if (id == R.id.tv_tag_hottest_appraise_negative) {
                            vote("down", photoId, v);
                        } else if (id == R.id.tv_tag_hottest_appraise_change) {
                            // With more than one post left, the first is dropped and the list
                            // redrawn, which binds the next post and raises the counter. On the
                            // last post the done panel shows a finished message built from
                            // vote.total and hides the three reward lines.
                            if (((BeanDataVote) mItems.get(position)).votes.size() > 1) {
                                ((BeanDataVote) mItems.get(position)).votes.remove(0);
                                View parent = (View) v.getParent().getParent().getParent().getParent();
                                View vote2 = parent.findViewById(R.id.ll_hottest_vote);
                                View voteDone = parent.findViewById(R.id.ll_hottest_vote_done);
                                vote2.setVisibility(View.VISIBLE);
                                voteDone.setVisibility(View.GONE);
                                myNotifyDataSetChanged();
                            } else {
                                View parent = (View) v.getParent().getParent().getParent().getParent();
                                View vote2 = parent.findViewById(R.id.ll_hottest_vote);
                                View voteDone = parent.findViewById(R.id.ll_hottest_vote_done);
                                vote2.setVisibility(View.GONE);
                                voteDone.setVisibility(View.VISIBLE);
                                TextView vote4 = (TextView) voteDone.findViewById(R.id.tv_tag_hottest_vote_4);
                                vote4.setText("今天"+ vote.total +"帖已鉴定完");
                                vote4.setTextColor(mActivity.getResources().getColor(android.R.color.black));
                                vote4.getPaint().setFakeBoldText(true);
                                TextView vote1 = (TextView) voteDone.findViewById(R.id.tv_tag_hottest_vote_1);
                                TextView vote2textView = (TextView) voteDone.findViewById(R.id.tv_tag_hottest_vote_2);
                                TextView vote3 = (TextView) voteDone.findViewById(R.id.tv_tag_hottest_vote_3);
                                vote1.setVisibility(View.GONE);
                                vote2textView.setVisibility(View.GONE);
                                vote3.setVisibility(View.GONE);

                            }
                        }
                    }
                }
            }
        }
    };

    private View.OnClickListener mOwnerActionListener = new View.OnClickListener() {
        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 15132, new Class[]{View.class}, void.class)) {
                PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 15132, new Class[]{View.class}, void.class);
            } else {
                Log.e("ownerAction", "mOwnerActionListener: ");
                // Toolbar buttons are told apart by view id; essence and stick choose apply or
                // cancel from the bean's is_digest or is_top flag, and only sink, essence and
                // stick record analytics events.
                int id = v.getId();
                int position;
                String photoId;
                if ((v.getTag(R.id.tag_hottest_item_photo_position) != null) && (v.getTag(R.id.tag_hottest_item_photo_photo_id) != null)) {
                    Log.e("ownerAction", "mOwnerActionListener: 1");
                    position = (int) v.getTag(R.id.tag_hottest_item_photo_position);
                    photoId = (String) v.getTag(R.id.tag_hottest_item_photo_photo_id);
                    if (!TextUtils.isEmpty(photoId)) {
                        Log.e("ownerAction", "mOwnerActionListener: 2");
                        if (id == R.id.tv_hottest_owner_action_up) {
                            Log.e("ownerAction", "mOwnerActionListener: tv_hottest_owner_action_up");
                            ownerAction(ACTION_UP, position, photoId);
                        } else if (id == R.id.tv_hottest_owner_action_down) {
                            StatisticsUtil.Umeng.onEvent(mActivity, R.string.um_tag_manager_apost_clicktosink20);
                            StatisticsUtil.post(mActivity, R.string.um_tag_manager_apost_clicktosink20);
                            ownerAction(ACTION_DOWN, position, photoId);
                        } else if (id == R.id.tv_hottest_owner_action_essence) {
                            StatisticsUtil.Umeng.onEvent(mActivity, R.string.um_tag_manager_apost_clicktoessence20);
                            StatisticsUtil.post(mActivity, R.string.um_tag_manager_apost_clicktoessence20);
                            if (((BeanDataPost) mItems.get(position)).is_digest) {
                                ownerAction(ACTION_ESSENCE_CANCEL, position, photoId);
                            } else {
                                ownerAction(ACTION_ESSENCE, position, photoId);
                            }
                        } else if (id == R.id.tv_hottest_owner_action_stick) {
                            if (((BeanDataPost) mItems.get(position)).is_top) {
                                ownerAction(ACTION_STICK_CANCEL, position, photoId);
                            } else {
                                StatisticsUtil.Umeng.onEvent(mActivity, R.string.um_tag_manager_apost_clicktostick20);
                                StatisticsUtil.post(mActivity, R.string.um_tag_manager_apost_clicktostick20);
                                ownerAction(ACTION_STICK, position, photoId);
                            }
                        } else if (id == R.id.tv_hottest_owner_action_more) {
                            ownerAction(ACTION_MORE, position, photoId);
                        }
                    }
                }
            }
        }
    };

    /**
     * Tag taps on activity photos are received and ignored.
     */
    private TagLayer.OnTagActionListener mOnTagActionListener = new TagLayer.OnTagActionListener() {
        @Override
        public void onItemClick(TagBean tagBean) {

        }
    };
}
