/*
 * Feeds a RecyclerView with a tag topic's hottest list. The list has a header that links to the
 * essence list, then posts drawn as sticky or full rows, a vote card, cards asking users to apply
 * as owner, and last a footer that shows a spinner or a related-tags fragment. Items enter mItems
 * through initItems and addItem, getBasicItemType picks a row kind for each one, and the matching
 * handle method binds it. Binding stores the position, user id and photo id as keyed view tags,
 * which the shared listener fields read back on tap. Owner actions go through ownerAction, which
 * sends a TagOperationTool request and on success edits mItems in ownerRealAction. Likes and votes
 * change local state, call the server, and rebind through myNotifyDataSetChanged.
 */
package com.bellaza.infashion.module.tag.adapter;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bellaza.app.tag.R;
import com.bellaza.infashion.lib.base.adapter.RecyclerViewAdapterWithHeaderFooter;
import com.bellaza.infashion.lib.bean.friend.BeanBaseFriendPhotoDetail;
import com.bellaza.infashion.lib.bean.friend.BeanPhotoGalleryData;
import com.bellaza.infashion.lib.bean.tag.BeanTag;
import com.bellaza.infashion.lib.config.ImageLoaderCommonConfig;
import com.bellaza.infashion.lib.dialog.CommonReportDialog;
import com.bellaza.infashion.lib.facade.LauncherFacade;
import com.bellaza.infashion.lib.function.Log;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.bean.BaseBean;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.launcher.InLauncher;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.util.AliasUtil;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.infashion.lib.util.ToastUtil;
import com.bellaza.infashion.lib.utils.HeadViewUtil;
import com.bellaza.infashion.lib.utils.InViewUtil;
import com.bellaza.infashion.lib.widget.asyncimage.CommonAsyncImageView;
import com.bellaza.infashion.lib.widget.asyncimage.CommonImageLoaderConfig;
import com.bellaza.infashion.lib.widget.asyncimage.ImageLoaderHelper;
import com.bellaza.infashion.lib.widget.head.HeadView;
import com.bellaza.infashion.module.tag.bean.b200.BeanAbsPost;
import com.bellaza.infashion.module.tag.bean.b200.BeanDataAdminUser;
import com.bellaza.infashion.module.tag.bean.b200.BeanDataAtUser;
import com.bellaza.infashion.module.tag.bean.b200.BeanDataComment;
import com.bellaza.infashion.module.tag.bean.b200.BeanDataPhotoInfo;
import com.bellaza.infashion.module.tag.bean.b200.BeanDataPost;
import com.bellaza.infashion.module.tag.bean.b200.BeanDataRelationTag;
import com.bellaza.infashion.module.tag.bean.b230.BeanDataVote;
import com.bellaza.infashion.module.tag.bean.b230.BeanDataZan;
import com.bellaza.infashion.module.tag.bean.b230.BeanDataZanInfo;
import com.bellaza.infashion.module.tag.bean.b230.BeanHottestApplyOwner;
import com.bellaza.infashion.module.tag.bean.b230.BeanVoteResult;
import com.bellaza.infashion.module.tag.constans.TagConstants;
import com.bellaza.infashion.module.tag.dialog.TopicDetailOperationDialog;
import com.bellaza.infashion.module.tag.function.TagExposureStatistics;
import com.bellaza.infashion.module.tag.function.TagOperationTool;
import com.bellaza.infashion.module.tag.relationtopic.Tag;
import com.bellaza.infashion.module.tag.relationtopic.TagRelationFragment;
import com.bellaza.lib.in.statistics.expose.ExposeStatistics;
import com.bellaza.router.ParamBuilder;
import com.bellaza.router.Router;
import com.bellaza.styledfont.controls.TitleTextView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Relies on RecyclerViewAdapterWithHeaderFooter for mActivity, mInflater and the split into
 * header, footer and basic items. The positions passed to the basic-item methods are used directly
 * as indexes into mItems.
 */
public class TopicHottestAdapter extends RecyclerViewAdapterWithHeaderFooter implements View.OnClickListener {

    /**
     * View-type ids that getBasicItemType returns and that both onCreateBasicItemViewHolder and
     * onBindBasicItemView switch on. The three must stay in step. An id with no case makes
     * onCreateBasicItemViewHolder return a null holder, and onBindBasicItemView then binds nothing
     * for it.
     */
    public static final int TYPE_HOTTEST_STICK = 1;
    public static final int TYPE_HOTTEST_NORMAL = 2;
    public static final int TYPE_HOTTEST_SPECIAL = 3;
    public static final int TYPE_HOTTEST_NO_OWNER1 = 4;
    public static final int TYPE_HOTTEST_NO_OWNER2 = 5;

    /**
     * Up to seven liker avatars show per post. createNormal adds one more slot at index 7 for the
     * "more" icon, so likers holds eight views and getLikerAvatarWidth divides the free row width
     * by eight.
     */
    public static final int COUNT_LIKER_SIZE = 7;
    /**
     * Nine photo views are built per normal or vote row. A post with more photos has no view for
     * the tenth and later ones; the bind loops skip them because SparseArray.get returns null for
     * those keys.
     */
    public static final int COUNT_GALLERY_SIZE = 9;
    /**
     * Action codes that mOwnerActionListener and OnDialogResultListener pass to ownerAction, and
     * that ownerRealAction switches on. The values do not follow the order they are declared in
     * (ESSENCE_CANCEL is 7, STICK_CANCEL 8, MOVEIN 9), so compare them by name, never as a range.
     */
    public static final int ACTION_UP = 0;
    public static final int ACTION_DOWN = 1;
    public static final int ACTION_ESSENCE = 2;
    public static final int ACTION_ESSENCE_CANCEL = 7;
    public static final int ACTION_MORE = 3;
    public static final int ACTION_STICK = 4;
    public static final int ACTION_STICK_CANCEL = 8;
    public static final int ACTION_MOVEOUT = 5;
    public static final int ACTION_REPORT = 6;
    public static final int ACTION_MOVEIN = 9;
    /**
     * Extra key under which mGoToEssenceListener passes mIsAdmin along to the essence route.
     */
    public static final String KEY_IS_ADMIN = "isAdmin";
    /**
     * When this static is set and PatchProxy.isSupport accepts a call, a guarded method hands its
     * boxed arguments and its own integer constant to PatchProxy.accessDispatch and returns that
     * result instead of running its body. Methods that test this field for null run their own body
     * while it is null.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Used by onBindFooterView, through setRelationFragment, to add mRelativeFragment into the
     * footer's container.
     */
    private FragmentManager mFragmentManager;
    private String mTagId;
    private String mTagName;
    /**
     * Set only in the constructor. Together with mIsEssence it decides in createNormal whether the
     * owner toolbar appears, and it is passed on when opening photo detail and the essence list.
     */
    private boolean mIsAdmin;
    /**
     * Read by initItems when filtering and by ownerMore when picking the dialog labels. Set it
     * before initItems, because items already in mItems are not filtered again.
     */
    protected boolean mIsManagerMode;
    /**
     * isSponsor and isAdmin compare post authors' ids against these to choose the badge in
     * handleNormal. Either one may be null, and both checks then return false.
     */
    protected BeanDataAdminUser mSponsor;
    protected List<BeanDataAdminUser> mAdmins;
    /**
     * Chooses which statistics event a like or a comment tap posts, and when true it hides the
     * owner toolbar in createNormal.
     */
    private boolean mIsEssence;

    /**
     * Full screen width in pixels. getLikerAvatarWidth subtracts the like button and the padding
     * from it to size the liker avatars.
     */
    private int mScreenWidth;
    private int mLikerPadding; //每个头像的左右边距
    /**
     * Side length in pixels of each square gallery photo view, and next to it the margin on each
     * side; both are worked out once in the constructor from density-scaled values.
     */
    private int mPhotoWidth;
    private int mPhotoPadding;
    /**
     * A format string from resources with two arguments. handleNormal fills it with the
     * HTML-escaped commenter name and comment content, then renders it through Html.fromHtml.
     */
    private String mCommentFormat;

    /**
     * The one backing list for every basic row. It mixes BeanDataPost, BeanDataVote and
     * BeanHottestApplyOwner. getList returns this same list, so changes made through it show only
     * after a notify.
     */
    private List<BeanAbsPost> mItems;
    /**
     * Set together by setHeaderViewVisible and read in onBindHeaderView; mEssenceNumber is shown
     * exactly as given.
     */
    private boolean mHeaderViewVisible;
    private String mEssenceNumber;

    /**
     * Starts true, so the footer spinner shows before the first page arrives. Once mNoMoreData is
     * true, the footer swaps the spinner for the related-tags container.
     */
    private boolean mFooterViewVisible = true;
    private boolean mNoMoreData = false;
    /**
     * Guards the vote-card exposure event in handleSpecial so it is posted once per adapter
     * instance, however often the card is bound again.
     */
    private boolean mIsExposed = false;
    /**
     * Optional. When set, handleNormal records the photo id of each bound post flagged
     * is_from_manager.
     */
    private ExposeStatistics mRecommendPhotosExposeStatistics;

    /**
     * Created along with the adapter and reused from then on. setRelationFragment adds it hidden
     * once, and setRelativeData fills its list and shows it.
     */
    private TagRelationFragment mRelativeFragment = TagRelationFragment.newInstance();

    /**
     * Optional. handleNormal adds each bound post's photo id to it, and myNotifyDataSetChanged
     * calls setFlagNotify on it before each rebind.
     */
    private TagExposureStatistics mTagExposureStatistics;

    /**
     * An UNSPECIFIED measure spec with size 0. handleNormal uses it to measure llLikers and tvLike
     * at their natural size before layout, so tvLike's measured width can feed
     * getLikerAvatarWidth.
     */
    private final static int UNBOUNDED = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
    /**
     * Substring looked for in a post description when stick is cancelled. ownerRealAction empties
     * any description that contains it anywhere, not only one that equals it.
     */
    private static final String DEFAULT_DESC_FOR_STICK = "题主置顶了";

    //图片加载配置
    private CommonImageLoaderConfig mConfigAvatar;

    /**
     * Stores the topic's identity and roles, then computes the sizes, the comment format and the
     * circular avatar loader config once, so binds don't redo that work. The super call must come
     * first because every step below reads mActivity.
     */
    public TopicHottestAdapter(Activity activity, FragmentManager fragmentManager, String tagId, String tagName, boolean isAdmin, boolean isEssence, BeanDataAdminUser sponsor, List<BeanDataAdminUser> admins) {
        super(activity);
        this.mFragmentManager = fragmentManager;
        this.mTagId = tagId;
        this.mTagName = tagName;
        this.mIsAdmin = isAdmin;
        this.mSponsor = sponsor;
        this.mAdmins = admins;
        this.mIsEssence = isEssence;

        // Created once and after that only changed in place, so a reference taken from getList
        // stays valid for the adapter's whole life.
        mItems = new ArrayList<>();

        // Photo size and margin are 180 and 6 scaled by DisplayUtil for this screen's density, so
        // on a denser screen each gallery photo takes more pixels.
        mScreenWidth = DisplayUtil.getScreenWidth(mActivity);
        mPhotoWidth = DisplayUtil.getValueByDensity(mActivity, 180);
        mPhotoPadding = DisplayUtil.getValueByDensity(mActivity, 6);

        DisplayMetrics displayMetrics = mActivity.getResources().getDisplayMetrics();
        // Only densities of 480 dpi and up get 20 px of liker padding. The 320 branch and the
        // fallback both give 10. This padding feeds the margins set in handleNormal and the width
        // sum in getLikerAvatarWidth.
        if (displayMetrics.densityDpi >= 480) {
            mLikerPadding = 20;
        } else if (displayMetrics.densityDpi == 320) {
            mLikerPadding = 10;
        } else {
            mLikerPadding = 10;
        }

        mCommentFormat = mActivity.getString(R.string.tag_hottest_comment);

        // The same avatar drawable serves as both the placeholder and the failure image, and
        // asCircle makes liker avatars load as circles.
        Drawable defaultDrawable = ContextCompat.getDrawable(mActivity, R.drawable.bussiness_default_avatar);
        Drawable failedDrawable = ContextCompat.getDrawable(mActivity, R.drawable.bussiness_default_avatar);
        mConfigAvatar = CommonImageLoaderConfig.newInstance().defaultImage(defaultDrawable).failedImage(failedDrawable).asCircle();
    }

    /**
     * Optional. While it is null, handleNormal skips recording manager-picked photos.
     */
    public void setRecommendPhotosExposeStatistics(ExposeStatistics recommendPhotosExposeStatistics) {
        this.mRecommendPhotosExposeStatistics = recommendPhotosExposeStatistics;
    }

    /**
     * Optional. While it is null, handleNormal records no exposure ids and myNotifyDataSetChanged
     * skips setFlagNotify.
     */
    public void setDiaryExposureStatistics(TagExposureStatistics tagExposureStatistics) {
        mTagExposureStatistics = tagExposureStatistics;
    }

    /**
     * Only stores the flag, with no rebind and no refilter. Call it before initItems, and before
     * any owner dialog opens, because ownerMore reads it when the dialog is built.
     */
    public void setIsManagerMode(boolean isManagerMode) {
        mIsManagerMode = isManagerMode;
    }

    /**
     * Returns the live backing list, not a copy. A caller that changes it must call
     * myNotifyDataSetChanged itself.
     */
    public List<BeanAbsPost> getList() {
        return mItems;
    }


    /**
     * Appends a page of items, or replaces everything when isClear is true, then rebinds. In
     * manager mode, vote cards, apply-owner cards and sticky posts are left out, and every item
     * that remains is cast to BeanDataPost, so it must be one.
     */
    public void initItems(List<BeanAbsPost> items, boolean isClear) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{items, new Byte(isClear ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 16118, new Class[]{List.class, boolean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{items, new Byte(isClear ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 16118, new Class[]{List.class, boolean.class}, Void.TYPE);
            return;
        }
        // A null page returns before clearing and before notifying, so even with isClear true the
        // old items stay on screen.
        if (items == null) {
            return;
        }
        if (isClear) {
            mItems.clear();
        }
        // Example: for a page [vote card, sticky post A, post B], manager mode adds only B, while
        // normal mode adds all three in that order.
        if (mIsManagerMode) {
            for (BeanAbsPost item : items) {
                if (item instanceof BeanDataVote) {
                    //投票不能进入管理模式
                    continue;
                }
                if (item instanceof BeanHottestApplyOwner) {
                    //申请题主不能进入管理模式
                    continue;
                }
                if (((BeanDataPost) item).is_top) {
                    //管理模式中不显示置顶帖
                    continue;
                }
                mItems.add(item);
            }
        } else {
            mItems.addAll(items);
        }

        myNotifyDataSetChanged();
    }

    /**
     * Inserts data at index, or appends it when index is -1. Any other index must lie between 0
     * and the list size, as List.add(int, E) requires.
     */
    public void addItem(int index, BeanDataPost data) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{new Integer(index), data}, this, changeQuickRedirect, false, 16119, new Class[]{Integer.TYPE, BeanDataPost.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(index), data}, this, changeQuickRedirect, false, 16119, new Class[]{Integer.TYPE, BeanDataPost.class}, Void.TYPE);
            return;
        }
        if (index != -1) {
            mItems.add(index, data);
        } else {
            mItems.add(data);
        }
        myNotifyDataSetChanged();
    }

    /**
     * data is the essence count text shown in the header. With visible false, the next header bind
     * collapses the header to zero height rather than removing it.
     */
    public void setHeaderViewVisible(boolean visible, String data) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{new Byte(visible ? (byte) 1 : (byte) 0), data}, this, changeQuickRedirect, false, 16120, new Class[]{Boolean.TYPE, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(visible ? (byte) 1 : (byte) 0), data}, this, changeQuickRedirect, false, 16120, new Class[]{Boolean.TYPE, String.class}, Void.TYPE);
            return;
        }
        mHeaderViewVisible = visible;
        mEssenceNumber = data;

        myNotifyDataSetChanged();
    }

    /**
     * Hides or shows the whole footer row on the next bind. The spinner versus related-tags choice
     * inside it comes from mNoMoreData.
     */
    public void setFooterViewVisible(boolean visible) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{new Byte(visible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 16121, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(visible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 16121, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        mFooterViewVisible = visible;
        myNotifyDataSetChanged();
    }

    /**
     * True swaps the footer spinner for the related-tags container, and makes the next footer bind
     * add the related fragment if it isn't added yet.
     */
    public void setNoMoreDataVisible(boolean noMoreData) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{new Byte(noMoreData ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 16122, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(noMoreData ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 16122, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        mNoMoreData = noMoreData;
        myNotifyDataSetChanged();
    }

    /**
     * Does nothing. Clickable views in this adapter get one of the listener fields below, never
     * the adapter itself.
     */
    @Override
    public void onClick(View v) {

    }

    /**
     * Header and footer slots are always present. Their content is shown or collapsed in the bind
     * methods instead of adding or removing the slots.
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
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 16123, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class)) {
            return (RecyclerView.ViewHolder) PatchProxy.accessDispatch(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 16123, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class);
        } else {
            // The header row layout, holding the essence count text inside vHeader.
            View view = mInflater.inflate(R.layout.tag_item_of_hottest_header, parent, false);
            return new HeaderViewHolder(view);
        }
    }

    /**
     * Visible: full height, the count text, and a tap that opens the essence list. Hidden: only
     * vHeader's height drops to 0, so the slot stays in the list but takes no space. The
     * visibility and listener set by an earlier visible bind are not reset on this path.
     */
    @Override
    public void onBindHeaderView(RecyclerView.ViewHolder holder, int position) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 16124, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 16124, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
        if (mHeaderViewVisible) {
            ViewGroup.LayoutParams params = headerViewHolder.vHeader.getLayoutParams();
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            headerViewHolder.vHeader.setLayoutParams(params);
            headerViewHolder.vHeader.setVisibility(View.VISIBLE);
            headerViewHolder.tvEssenceNumber.setText(mEssenceNumber);
            headerViewHolder.itemView.setOnClickListener(mGoToEssenceListener);
        } else {
            ViewGroup.LayoutParams params = headerViewHolder.vHeader.getLayoutParams();
            params.height = 0;
            headerViewHolder.vHeader.setLayoutParams(params);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateFooterViewHolder(ViewGroup parent, int viewType) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 16125, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class)) {
            return (RecyclerView.ViewHolder) PatchProxy.accessDispatch(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 16125, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class);
        } else {
            // The footer layout holds both the loading spinner and the FrameLayout that the
            // related fragment goes into.
            View view = mInflater.inflate(R.layout.tag_layout_hottest_footer, parent, false);
            return new FooterViewHolder(view);
        }
    }

    /**
     * Three states. The footer can be hidden. With more data pending, only the spinner shows. With
     * no more data, the container shows and the related fragment is added into it.
     * setRelationFragment runs on every such bind but adds the fragment only while it is not yet
     * added.
     */
    @Override
    public void onBindFooterView(RecyclerView.ViewHolder holder, int position) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 16126, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 16126, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        if (mFooterViewVisible) {
            holder.itemView.setVisibility(View.VISIBLE);
            FooterViewHolder footerHolder = (FooterViewHolder) holder;
            if (mNoMoreData) {
                footerHolder.flContainer.setVisibility(View.VISIBLE);
                footerHolder.pbLoading.setVisibility(View.GONE);
                // The fragment is added into R.id.fl_relative_container, which belongs to this
                // footer's layout; it starts hidden until setRelativeData shows it.
                setRelationFragment(mFragmentManager);
            } else {
                footerHolder.flContainer.setVisibility(View.GONE);
                footerHolder.pbLoading.setVisibility(View.VISIBLE);
            }
        } else {
            holder.itemView.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the holder for the view type from getBasicItemType. An unknown type leaves holder
     * null, which is what gets returned.
     */
    @Override
    public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int viewType) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 16127, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class)) {
            return (RecyclerView.ViewHolder) PatchProxy.accessDispatch(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 16127, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class);
        } else {
            RecyclerView.ViewHolder holder = null;
            switch (viewType) {
                case TYPE_HOTTEST_STICK:
                    holder = createStick(parent);
                    break;
                case TYPE_HOTTEST_NORMAL:
                    holder = createNormal(parent);
                    break;
                case TYPE_HOTTEST_SPECIAL:
                    holder = createSpecial(parent);
                    break;
                case TYPE_HOTTEST_NO_OWNER1:
                    holder = createNoOwner1(parent);
                    break;
                case TYPE_HOTTEST_NO_OWNER2:
                    holder = createNoOwner2(parent);
                    break;
                default:
                    break;
            }
            return holder;
        }
    }

    /**
     * Switches on the same type that getBasicItemType works out for this position, so the holder
     * cast inside each handle method matches the holder built for that type.
     */
    @Override
    public void onBindBasicItemView(RecyclerView.ViewHolder holder, int position) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 16128, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 16128, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        switch (getBasicItemType(position)) {
            case TYPE_HOTTEST_STICK:
                handleStick(position, holder);
                break;
            case TYPE_HOTTEST_NORMAL:
                handleNormal(position, holder);
                break;
            case TYPE_HOTTEST_SPECIAL:
                handleSpecial(position, holder);
                break;
            case TYPE_HOTTEST_NO_OWNER1:
                handleNoOwner1(position, holder);
                break;
            case TYPE_HOTTEST_NO_OWNER2:
                handleNoOwner2(position, holder);
                break;
            default:
                break;
        }
    }

    @Override
    public int getBasicItemCount() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16129, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16129, new Class[0], Integer.TYPE)).intValue();
        } else {
            // Counts only mItems; the header and footer are counted by the base class, since
            // useHeader and useFooter both return true.
            return mItems.size();
        }
    }

    /**
     * Vote cards always map to SPECIAL. Apply-owner cards map by their type field: 1 gives
     * NO_OWNER1, 2 gives NO_OWNER2, and anything else falls back to NO_OWNER1. Every other item is
     * cast to BeanDataPost and split by is_top; for example, a post with is_top true gives
     * TYPE_HOTTEST_STICK, which is 1.
     */
    @Override
    public int getBasicItemType(int position) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 16130, new Class[]{Integer.TYPE}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 16130, new Class[]{Integer.TYPE}, Integer.TYPE)).intValue();
        } else {
            BeanAbsPost item = mItems.get(position);
            if (item instanceof BeanDataVote) {
                return TYPE_HOTTEST_SPECIAL;
            }
            if (item instanceof BeanHottestApplyOwner) {
                switch (((BeanHottestApplyOwner) item).type) {
                    case 1:
                        return TYPE_HOTTEST_NO_OWNER1;
                    case 2:
                        return TYPE_HOTTEST_NO_OWNER2;
                    default:
                        return TYPE_HOTTEST_NO_OWNER1;
                }
            }
            return ((BeanDataPost) item).is_top ? TYPE_HOTTEST_STICK : TYPE_HOTTEST_NORMAL;
        }
    }

    private StickViewHolder createStick(ViewGroup parent) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{parent}, this, changeQuickRedirect, false, 16131, new Class[]{ViewGroup.class}, StickViewHolder.class)) {
            return (StickViewHolder) PatchProxy.accessDispatch(new Object[]{parent}, this, changeQuickRedirect, false, 16131, new Class[]{ViewGroup.class}, StickViewHolder.class);
        } else {
            // Sticky rows use their own compact layout, which only has a description text.
            View view = mInflater.inflate(R.layout.tag_item_of_hottest_stick, parent, false);
            return new StickViewHolder(view);
        }
    }

    /**
     * Builds the parts the layout doesn't declare: nine photo views in llGallery and eight slots
     * in llLikers, keyed 0 to 8 and 0 to 7 in the holder's SparseArrays so binds can reach them by
     * index. The owner toolbar's visibility is fixed here for each holder, not on each bind.
     */
    private ItemViewHolder createNormal(ViewGroup parent) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{parent}, this, changeQuickRedirect, false, 16132, new Class[]{ViewGroup.class}, ItemViewHolder.class)) {
            return (ItemViewHolder) PatchProxy.accessDispatch(new Object[]{parent}, this, changeQuickRedirect, false, 16132, new Class[]{ViewGroup.class}, ItemViewHolder.class);
        } else {
            View view = mInflater.inflate(R.layout.tag_item_of_hottest, parent, false);
            ItemViewHolder holder = new ItemViewHolder(view);
            //照片1~9
            for (int j = 0; j < COUNT_GALLERY_SIZE; j++) {
                // Each photo is a square of mPhotoWidth with mPhotoPadding on each side, so a row
                // of nine is wider than the screen and scrolls in svGallery.
                CommonAsyncImageView photo = new CommonAsyncImageView(mActivity);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(mPhotoWidth, mPhotoWidth);
                params.setMargins(mPhotoPadding, 0, mPhotoPadding, 0);
                photo.setLayoutParams(params);
                holder.photos.put(j, photo);

                holder.llGallery.addView(photo);
            }
            // Indexes 0 to 6 get async avatar views and index 7 gets a plain ImageView for the
            // "more" icon. handleNormal casts slots below seven to CommonAsyncImageView, so this
            // split has to stay as it is.
            for (int j = 0; j < COUNT_LIKER_SIZE + 1; j++) {
                if (j < COUNT_LIKER_SIZE) {
                    CommonAsyncImageView avatar = new CommonAsyncImageView(mActivity);
                    holder.likers.put(j, avatar);
                    holder.llLikers.addView(avatar);
                } else {
                    ImageView more = new ImageView(mActivity);
                    holder.likers.put(j, more);
                    holder.llLikers.addView(more);
                }
            }
            // The toolbar shows only for admins outside the essence list. Since it is set at
            // creation, changing mIsAdmin or mIsEssence later would not change holders that
            // already exist.
            if (mIsAdmin && !mIsEssence) {
                holder.llOwnerToolbar.setVisibility(View.VISIBLE);
            } else {
                holder.llOwnerToolbar.setVisibility(View.GONE);
            }
            return holder;
        }
    }

    /**
     * Builds the same nine-photo gallery as createNormal but passes the layout params to addView.
     * The vote card has no liker strip and no owner toolbar.
     */
    private SpecialViewHolder createSpecial(ViewGroup parent) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{parent}, this, changeQuickRedirect, false, 16133, new Class[]{ViewGroup.class}, SpecialViewHolder.class)) {
            return (SpecialViewHolder) PatchProxy.accessDispatch(new Object[]{parent}, this, changeQuickRedirect, false, 16133, new Class[]{ViewGroup.class}, SpecialViewHolder.class);
        } else {
            View view = mInflater.inflate(R.layout.tag_item_of_hottest_special, parent, false);
            SpecialViewHolder holder = new SpecialViewHolder(view);
            //照片1~9
            for (int j = 0; j < COUNT_GALLERY_SIZE; j++) {
                CommonAsyncImageView photo = new CommonAsyncImageView(mActivity);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(mPhotoWidth, mPhotoWidth);
                params.setMargins(mPhotoPadding, 0, mPhotoPadding, 0);
                holder.photos.put(j, photo);
                holder.llGallery.addView(photo, params);
            }
            return holder;
        }
    }

    private NoOwner1ViewHolder createNoOwner1(ViewGroup parent) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{parent}, this, changeQuickRedirect, false, 16134, new Class[]{ViewGroup.class}, NoOwner1ViewHolder.class)) {
            return (NoOwner1ViewHolder) PatchProxy.accessDispatch(new Object[]{parent}, this, changeQuickRedirect, false, 16134, new Class[]{ViewGroup.class}, NoOwner1ViewHolder.class);
        } else {
            // The first apply-owner layout; handleNoOwner1 only wires its apply button.
            View view = mInflater.inflate(R.layout.tag_item_of_hottest_no_owner, parent, false);
            return new NoOwner1ViewHolder(view);
        }
    }

    private NoOwner2ViewHolder createNoOwner2(ViewGroup parent) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{parent}, this, changeQuickRedirect, false, 16135, new Class[]{ViewGroup.class}, NoOwner2ViewHolder.class)) {
            return (NoOwner2ViewHolder) PatchProxy.accessDispatch(new Object[]{parent}, this, changeQuickRedirect, false, 16135, new Class[]{ViewGroup.class}, NoOwner2ViewHolder.class);
        } else {
            // The second apply-owner layout, bound the same way by handleNoOwner2.
            View view = mInflater.inflate(R.layout.tag_item_of_hottest_no_owner_2, parent, false);
            return new NoOwner2ViewHolder(view);
        }
    }

    /**
     * A sticky row shows only its description: the text, with any @-mentions appended as clickable
     * spans. With neither, a fixed default line is shown. Tapping the text opens photo detail
     * using the tags set here. photo_info and user_info are read without null checks.
     */
    private void handleStick(int position, RecyclerView.ViewHolder holder) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{new Integer(position), holder}, this, changeQuickRedirect, false, 16136, new Class[]{Integer.TYPE, RecyclerView.ViewHolder.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(position), holder}, this, changeQuickRedirect, false, 16136, new Class[]{Integer.TYPE, RecyclerView.ViewHolder.class}, Void.TYPE);
            return;
        }
        BeanDataPost base = (BeanDataPost) mItems.get(position);
        StickViewHolder stickViewHolder = (StickViewHolder) holder;

        SpannableString atSpaned = null;
        // Spans are built only when there is at least one mentioned user. handleAtFriends also
        // drops mentions that have no id or no name.
        if (base.at_users != null && base.at_users.size() > 0) {
            atSpaned = handleAtFriends(mActivity, base.at_users);
        }
        if (!TextUtils.isEmpty(base.photo_info.desc)) {
            {
                stickViewHolder.tvDesc.setText(base.photo_info.desc);
                if (atSpaned != null) {
                    stickViewHolder.tvDesc.append(atSpaned);
                }
            }
        } else {
            //只有At无描述
            if (atSpaned != null) {
                stickViewHolder.tvDesc.setText(atSpaned);
            } else {
                stickViewHolder.tvDesc.setText("题主置顶了一组图片");
            }
        }
        // LinkMovementMethod is what passes taps to the ClickableSpans from handleAtFriends. It is
        // set on every bind here, whether or not spans were appended.
        stickViewHolder.tvDesc.setMovementMethod(LinkMovementMethod.getInstance());
        // These keyed tags are what mGoToPhotoDetailListener reads. They are keyed so they don't
        // clash with the plain tag that Clickable writes when a mention is tapped.
        stickViewHolder.tvDesc.setTag(R.id.tag_hottest_item_photo_position, position);
        stickViewHolder.tvDesc.setTag(R.id.tag_hottest_item_photo_user_id, base.user_info.id);
        stickViewHolder.tvDesc.setTag(R.id.tag_hottest_item_photo_photo_id, base.photo_info.id);
        stickViewHolder.tvDesc.setOnClickListener(mGoToPhotoDetailListener);

    }

    /**
     * Binds a full post row in this order: exposure ids, owner toolbar, author, counts, gallery or
     * video, likes, liker avatars, description, tap tags and targets, then the first two comments.
     * Many views are hidden first and then shown as needed, because holders are reused across
     * posts.
     */
    private void handleNormal(int position, RecyclerView.ViewHolder holder) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{new Integer(position), holder}, this, changeQuickRedirect, false, 16137, new Class[]{Integer.TYPE, RecyclerView.ViewHolder.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(position), holder}, this, changeQuickRedirect, false, 16137, new Class[]{Integer.TYPE, RecyclerView.ViewHolder.class}, Void.TYPE);
            return;
        }
        BeanDataPost base = (BeanDataPost) mItems.get(position);
        ItemViewHolder itemViewHolder = (ItemViewHolder) holder;

        // photoId is read before any null check on photo_info, so every normal post must carry
        // photo_info.
        String photoId = base.photo_info.id;
        if (mTagExposureStatistics != null) {
            mTagExposureStatistics.addExposureId(photoId);
        }
        // Only posts flagged is_from_manager count for the recommend statistics, and only while
        // that collaborator is set.
        if (base.is_from_manager && mRecommendPhotosExposeStatistics != null) {
            mRecommendPhotosExposeStatistics.addExposeItem(base.photo_info.id);
        }

        //设置管理操作
        if (base.is_digest) {
            // Toolbar labels mirror the post's current flags. mOwnerActionListener reads the same
            // is_digest and is_top from mItems to choose between set and cancel, so a label and
            // its action agree until the next bind.
            itemViewHolder.tvOwnerActionEssence.setText("取消精华");
        } else {
            itemViewHolder.tvOwnerActionEssence.setText("设为精华");
        }
        if (base.is_top) {
            itemViewHolder.tvOwnerActionStick.setText("取消置顶");
        } else {
            itemViewHolder.tvOwnerActionStick.setText("置顶");
        }
        // Each toolbar button carries the photo id and position. mOwnerActionListener ignores a
        // tap when either tag is missing or the id is empty.
        itemViewHolder.tvOwnerActionUp.setTag(R.id.tag_hottest_item_photo_photo_id, photoId);
        itemViewHolder.tvOwnerActionDown.setTag(R.id.tag_hottest_item_photo_photo_id, photoId);
        itemViewHolder.tvOwnerActionEssence.setTag(R.id.tag_hottest_item_photo_photo_id, photoId);
        itemViewHolder.tvOwnerActionStick.setTag(R.id.tag_hottest_item_photo_photo_id, photoId);
        itemViewHolder.tvOwnerActionMore.setTag(R.id.tag_hottest_item_photo_photo_id, photoId);
        itemViewHolder.tvOwnerActionUp.setTag(R.id.tag_hottest_item_photo_position, position);
        itemViewHolder.tvOwnerActionDown.setTag(R.id.tag_hottest_item_photo_position, position);
        itemViewHolder.tvOwnerActionEssence.setTag(R.id.tag_hottest_item_photo_position, position);
        itemViewHolder.tvOwnerActionStick.setTag(R.id.tag_hottest_item_photo_position, position);
        itemViewHolder.tvOwnerActionMore.setTag(R.id.tag_hottest_item_photo_position, position);
        itemViewHolder.tvOwnerActionUp.setOnClickListener(mOwnerActionListener);
        itemViewHolder.tvOwnerActionDown.setOnClickListener(mOwnerActionListener);
        itemViewHolder.tvOwnerActionEssence.setOnClickListener(mOwnerActionListener);
        itemViewHolder.tvOwnerActionStick.setOnClickListener(mOwnerActionListener);
        itemViewHolder.tvOwnerActionMore.setOnClickListener(mOwnerActionListener);

        //头像和名字
        if (base.user_info != null) {
            // Avatar and name carry the author's id and this topic's id; mGoToDiaryListener reads
            // both to open the author's diary filtered to this tag.
            String userId = base.user_info.id;
            itemViewHolder.hvAvatar.setTag(R.id.delegate_user_id, userId);
            itemViewHolder.hvAvatar.setTag(R.id.delegate_tag_id, mTagId);
            itemViewHolder.hvAvatar.setOnClickListener(mGoToDiaryListener);

            String avatar = base.user_info.avatar;
            itemViewHolder.hvAvatar.setHeadIcon(avatar);
            itemViewHolder.hvAvatar.setHeadIconBorderWidth(0);
            // HeadViewUtil.handleVip takes the verified and talent flags to decorate the avatar.
            HeadViewUtil.handleVip(itemViewHolder.hvAvatar, base.user_info.in_verified, base.user_info.is_talent);

            // The name goes through AliasUtil with the user id, so the text shown may differ from
            // base.user_info.name.
            String name = AliasUtil.getAliasName(userId, base.user_info.name);
            itemViewHolder.tvName.setText(name);
            itemViewHolder.tvName.setTag(R.id.delegate_user_id, userId);
            itemViewHolder.tvName.setTag(R.id.delegate_tag_id, mTagId);
            itemViewHolder.tvName.setOnClickListener(mGoToDiaryListener);

            // The sponsor is checked first, so a user who is both sponsor and admin gets the
            // sponsor badge. Users with neither role have the badge hidden, which clears it on
            // reused rows.
            if (isSponsor(userId)) {
                itemViewHolder.tvTitle.setVisibility(View.VISIBLE);
                itemViewHolder.tvTitle.setText("发起人");
                InViewUtil.setSolidRoundBgIgnoreGender(mActivity, itemViewHolder.tvTitle, R.color.rcolor_ff9900_100, DisplayUtil.dip2px(mActivity, 2));
            } else if (isAdmin(userId)) {
                itemViewHolder.tvTitle.setVisibility(View.VISIBLE);
                itemViewHolder.tvTitle.setText("题主");
                InViewUtil.setSolidRoundBgIgnoreGender(mActivity, itemViewHolder.tvTitle, R.color.rcolor_ec584d_100, DisplayUtil.dip2px(mActivity, 2));
            } else {
                itemViewHolder.tvTitle.setVisibility(View.GONE);
            }
        }

        //浏览数与日期
        itemViewHolder.tvView.setText(base.photo_info.view_count);
        itemViewHolder.tvDate.setText(base.photo_info.format_time);

        //画廊
        if (base.photo_info != null && base.photo_info.photos != null) {
            // photo_type "3" takes the video branch: the gallery is hidden and the video cover
            // shown. Any other type shows the photo strip. photo_type is called on directly, so it
            // must not be null.
            if (!base.photo_info.photo_type.equals("3")) {
                itemViewHolder.svGallery.setVisibility(View.VISIBLE);
                //隐藏所有照片
                for (int j = 0; j < COUNT_GALLERY_SIZE; j++) {
                    itemViewHolder.photos.get(j).setVisibility(View.GONE);
                }
                // All nine slots and the video container are hidden first, and then only as many
                // slots as this post has photos are shown, so a reused row drops photos left over
                // from its last post.
                itemViewHolder.rlVideoContainer.setVisibility(View.GONE);
                //显示所有照片
                List<BeanPhotoGalleryData> photoList = packagePhotoData(base);
                // photoList is built once per bind and the same list is tagged on every photo,
                // with j tagged as the index the gallery should open at.
                int photosSize = base.photo_info.photos.size();
                for (int j = 0; j < photosSize; j++) {
                    // Photos past the ninth have no slot; get returns null and they are skipped.
                    if (itemViewHolder.photos.get(j) != null) {
                        String photoUrl = base.photo_info.photos.get(j).url;
                        ImageLoaderHelper.loadImage(itemViewHolder.photos.get(j), photoUrl, ImageLoaderCommonConfig.configPhoto);
                        itemViewHolder.photos.get(j).setVisibility(View.VISIBLE);
                        itemViewHolder.photos.get(j).setTag(R.id.tag_hottest_item_photo_position, j);
                        itemViewHolder.photos.get(j).setTag(R.id.tag_hottest_item_photo_data, photoList);
                        // Without a photo id, the photos get no click listener and don't open the
                        // gallery.
                        if (!TextUtils.isEmpty(base.photo_info.id)) {
                            itemViewHolder.photos.get(j).setOnClickListener(mGoToGalleryListener);
                        } else {
                            itemViewHolder.photos.get(j).setOnClickListener(null);
                        }
                    }
                }
            } else {
                itemViewHolder.svGallery.setVisibility(View.GONE);
                // With no video bean the whole media area stays hidden, because svGallery was just
                // hidden and rlVideoContainer is not shown.
                if (base.photo_info.video != null) {
                    //视频
                    itemViewHolder.rlVideoContainer.setVisibility(View.VISIBLE);
                    String videoCover = base.photo_info.video.getCover_url();
                    ImageLoaderHelper.loadImage(itemViewHolder.ivVideoCover, videoCover, ImageLoaderCommonConfig.configPhoto);
                    itemViewHolder.ivVideoCover.setTag(R.id.tag_hottest_item_photo_data, base.photo_info.video);
                    if (!TextUtils.isEmpty(base.photo_info.video.getCover_url())) {
                        itemViewHolder.ivVideoCover.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Cover width and height arrive as strings. If parsing fails, the
                                // error is printed, the value that failed and any later one stay
                                // 0, and the player still launches.
                                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 16154, new Class[]{View.class}, Void.TYPE)) {
                                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 16154, new Class[]{View.class}, Void.TYPE);
                                    return;
                                }

                                BeanDataPhotoInfo.VideoBean video = base.photo_info.video;
                                int video_width = 0;
                                int video_height = 0;

                                try {
                                    video_width = Integer.parseInt(video.getCover_width());
                                    video_height = Integer.parseInt(video.getCover_height());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // The player gets the post's photo id, the play and cover URLs,
                                // and the parsed size. The 0L and -1 arguments are passed as fixed
                                // values.
                                LauncherFacade.Video.launchVideoPlayer(mActivity, base.photo_info.id, video.getPlay_url(), video.getCover_url(), 0L, video_width, video_height, -1);
                            }
                        });
                    } else {
                        itemViewHolder.ivVideoCover.setOnClickListener(null);
                    }
                }
            }
        }

        //赞的数量
        if (base.zan_info != null) {
            itemViewHolder.tvLike.setText(base.zan_info.zan_count);
        }
        // Position, photo id and author id ride on the like button for mGoToLikeListener. The
        // author id is null when user_info is missing.
        itemViewHolder.tvLike.setTag(R.id.tag_hottest_item_photo_position, position);
        itemViewHolder.tvLike.setTag(R.id.tag_hottest_item_photo_photo_id, photoId);
        String postUserId = base.user_info != null ? base.user_info.id : null;
        itemViewHolder.tvLike.setTag(R.id.tag_hottest_item_photo_user_id, postUserId);

        // The background reflects is_zan. mGoToLikeListener flips that flag and rebinds, so the
        // button changes at once, before any server reply.
        if (base.is_zan) {
            itemViewHolder.tvLike.setBackgroundResource(R.drawable.tag_hottest_bg_like_already);
        } else {
            itemViewHolder.tvLike.setBackgroundResource(R.drawable.tag_hottest_bg_like);
        }
        itemViewHolder.tvLike.setOnClickListener(mGoToLikeListener);

        //点赞头像
        itemViewHolder.llLikers.measure(UNBOUNDED, UNBOUNDED);
        itemViewHolder.tvLike.measure(UNBOUNDED, UNBOUNDED);
        // Avatar size depends on the like button's measured width, so tvLike must already have
        // been measured when this runs. tvLike is measured above for that reason.
        int likerAvatarWidth = getLikerAvatarWidth(mScreenWidth, itemViewHolder.tvLike.getMeasuredWidth());
        // likers holds eight views, so all eight, the "more" slot included, get the same square
        // size and margins, and they all start hidden before the liked ones are shown.
        int likerCount = itemViewHolder.likers.size();
        //布局参数
        for (int j = 0; j < likerCount; j++) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(likerAvatarWidth, likerAvatarWidth);
            params.setMargins(mLikerPadding, 0, mLikerPadding, 0);
            itemViewHolder.likers.get(j).setLayoutParams(params);
            itemViewHolder.likers.get(j).setVisibility(View.GONE);
        }
        // Shows at most seven liker avatars. With 10 likers, limit is 7: slots 0 to 6 are filled
        // and slot 7 shows the "more" icon. With exactly 7 the icon also shows. With 3, only slots
        // 0 to 2 show and slot 7 stays hidden.
        if (base.zan_info != null && base.zan_info.zan_items != null) {
            int size = base.zan_info.zan_items.size();
            int limit = COUNT_LIKER_SIZE;
            if (size < limit) {
                limit = size;
            }
            for (int j = 0; j < limit; j++) {
                String avatar = base.zan_info.zan_items.get(j).user_avatar;
                String userId = base.zan_info.zan_items.get(j).user_id;

                // The cast holds because createNormal put async avatar views in slots 0 to 6, and
                // limit never goes past 7.
                ImageLoaderHelper.loadImage((CommonAsyncImageView) itemViewHolder.likers.get(j), avatar, mConfigAvatar);
                itemViewHolder.likers.get(j).setVisibility(View.VISIBLE);
                itemViewHolder.likers.get(j).setTag(R.id.delegate_user_id, userId);
                itemViewHolder.likers.get(j).setTag(R.id.delegate_tag_id, mTagId);
                itemViewHolder.likers.get(j).setOnClickListener(mGoToDiaryListener);
            }
            if (limit >= COUNT_LIKER_SIZE) {
                // Here limit is exactly COUNT_LIKER_SIZE, so get(limit) is the plain ImageView at
                // index 7, which opens the full like list through mGoToLikeMoreListener.
                itemViewHolder.likers.get(limit).setImageResource(R.drawable.tag_hottest_icon_liker_more);
                itemViewHolder.likers.get(limit).setVisibility(View.VISIBLE);
                itemViewHolder.likers.get(limit).setTag(R.id.tag_hottest_item_photo_user_id, postUserId);
                itemViewHolder.likers.get(limit).setTag(R.id.tag_hottest_item_photo_photo_id, base.photo_info.id);
                itemViewHolder.likers.get(limit).setOnClickListener(mGoToLikeMoreListener);
            }
        }

        //描述
        String placeHolder = "";
        // The description frame hides only for a non-essence post with an empty description and a
        // null at_users list. An empty at_users list keeps the frame shown while tvDesc below may
        // still hide.
        if (!base.is_digest && TextUtils.isEmpty(base.photo_info.desc) && base.at_users == null) {
            itemViewHolder.flDesc.setVisibility(View.GONE);
        } else {
            itemViewHolder.flDesc.setVisibility(View.VISIBLE);
        }
        // Essence posts show the essence icon and prefix the description with seven spaces,
        // leaving blank room at the start of the text. The prefix is used only when there is
        // description text.
        if (base.is_digest) {
            placeHolder = "       ";
            itemViewHolder.ivDesc.setVisibility(View.VISIBLE);
            itemViewHolder.ivDesc.setImageResource(R.drawable.tag_hottest_icon_essence_text);
        } else {
            itemViewHolder.ivDesc.setVisibility(View.GONE);
        }


        // Built separately from the sticky row. An empty at_users list leaves descAtSpaned null,
        // just as a null list does.
        SpannableString descAtSpaned = null;
        if (base.at_users != null && base.at_users.size() > 0) {
            descAtSpaned = handleAtFriends(mActivity, base.at_users);
        }
        // tvDesc hides when there is neither text nor mentions. Otherwise it is shown with text,
        // mentions, or both, and gets LinkMovementMethod only when mentions were added.
        if (TextUtils.isEmpty(base.photo_info.desc) && descAtSpaned == null) {
            itemViewHolder.tvDesc.setVisibility(View.GONE);
        } else {
            if (!TextUtils.isEmpty(base.photo_info.desc)) {
                {
                    // Example: for an essence post with desc "hi", the text becomes the seven
                    // spaces followed by "hi", and any mention spans are appended after it.
                    itemViewHolder.tvDesc.setText(placeHolder + base.photo_info.desc);
                    if (descAtSpaned != null) {
                        itemViewHolder.tvDesc.append(descAtSpaned);
                        itemViewHolder.tvDesc.setMovementMethod(LinkMovementMethod.getInstance());
                    }
                }
            } else {
                //只有At无描述
                if (descAtSpaned != null) {
                    itemViewHolder.tvDesc.setText(descAtSpaned);
                    itemViewHolder.tvDesc.setMovementMethod(LinkMovementMethod.getInstance());
                }

            }
            itemViewHolder.tvDesc.setVisibility(View.VISIBLE);
        }

        //标注tag
        itemViewHolder.vContainer.setTag(R.id.tag_hottest_item_photo_position, position);
        // Every view that opens photo detail carries the same three keyed tags, which
        // mGoToPhotoDetailListener reads back. They are keyed so they don't clash with the plain
        // tag Clickable writes on tap.
        itemViewHolder.llGallery.setTag(R.id.tag_hottest_item_photo_position, position);
        itemViewHolder.tvDesc.setTag(R.id.tag_hottest_item_photo_position, position);
        itemViewHolder.tvComment1.setTag(R.id.tag_hottest_item_photo_position, position);
        itemViewHolder.tvComment2.setTag(R.id.tag_hottest_item_photo_position, position);
        itemViewHolder.tvCommentMore.setTag(R.id.tag_hottest_item_photo_position, position);
        itemViewHolder.tvCommentSubmit.setTag(R.id.tag_hottest_item_photo_position, position);

        itemViewHolder.vContainer.setTag(R.id.tag_hottest_item_photo_user_id, postUserId);
        itemViewHolder.llGallery.setTag(R.id.tag_hottest_item_photo_user_id, postUserId);
        itemViewHolder.tvDesc.setTag(R.id.tag_hottest_item_photo_user_id, postUserId);
        itemViewHolder.tvComment1.setTag(R.id.tag_hottest_item_photo_user_id, postUserId);
        itemViewHolder.tvComment2.setTag(R.id.tag_hottest_item_photo_user_id, postUserId);
        itemViewHolder.tvCommentMore.setTag(R.id.tag_hottest_item_photo_user_id, postUserId);
        itemViewHolder.tvCommentSubmit.setTag(R.id.tag_hottest_item_photo_user_id, postUserId);

        itemViewHolder.vContainer.setTag(R.id.tag_hottest_item_photo_photo_id, base.photo_info.id);
        itemViewHolder.llGallery.setTag(R.id.tag_hottest_item_photo_photo_id, base.photo_info.id);
        itemViewHolder.tvDesc.setTag(R.id.tag_hottest_item_photo_photo_id, base.photo_info.id);
        itemViewHolder.tvComment1.setTag(R.id.tag_hottest_item_photo_photo_id, base.photo_info.id);
        itemViewHolder.tvComment2.setTag(R.id.tag_hottest_item_photo_photo_id, base.photo_info.id);
        itemViewHolder.tvCommentMore.setTag(R.id.tag_hottest_item_photo_photo_id, base.photo_info.id);
        itemViewHolder.tvCommentSubmit.setTag(R.id.tag_hottest_item_photo_photo_id, base.photo_info.id);

        // Only the submit box gets the comment tag. mGoToPhotoDetailListener uses it to pick the
        // comment statistics event instead of the detail event.
        itemViewHolder.tvCommentSubmit.setTag(R.id.tag_hottest_item_photo_photo_comment, "show_commentbox_immdia");

        //注册事件
        itemViewHolder.vContainer.setOnClickListener(mGoToPhotoDetailListener);
        itemViewHolder.llGallery.setOnClickListener(mGoToPhotoDetailListener);
        // With mentions, the description gets no click listener, so taps reach the spans through
        // LinkMovementMethod instead of opening detail.
        if (descAtSpaned == null) {
            itemViewHolder.tvDesc.setOnClickListener(mGoToPhotoDetailListener);
        } else {
            itemViewHolder.tvDesc.setOnClickListener(null);
        }
        itemViewHolder.tvCommentMore.setOnClickListener(mGoToPhotoDetailListener);
        itemViewHolder.tvCommentSubmit.setOnClickListener(mGoToPhotoDetailListener);


        //评论
        itemViewHolder.tvComment1.setVisibility(View.GONE);
        // All three comment lines start hidden and show only when the post has that many comments
        // with something to display.
        itemViewHolder.tvComment2.setVisibility(View.GONE);
        itemViewHolder.tvCommentMore.setVisibility(View.GONE);
        // Only the first two comments are drawn inline; a third or later one only turns on the
        // "more" line below.
        if (base.comment_info != null && base.comment_info.comment_items != null) {
            int size = base.comment_info.comment_items.size();
            if (size > 0) {
                BeanDataComment item = base.comment_info.comment_items.get(0);
                String aliasName = AliasUtil.getAliasName(item.user_id, item.user_name);
                // htmlEncode escapes characters such as < and & in the name and content, so
                // Html.fromHtml shows them as text instead of reading them as markup. The name
                // gets a trailing space before escaping.
                String format = String.format(mCommentFormat, TextUtils.htmlEncode(aliasName + " "), TextUtils.htmlEncode(item.content == null ? "" : item.content));

                itemViewHolder.tvComment1.setVisibility(View.VISIBLE);
                SpannableString comment1AtSpaned = null;
                if (item.at_users != null && item.at_users.size() > 0) {
                    comment1AtSpaned = handleAtFriends(mActivity, item.at_users);
                }
                // A comment that has neither content nor mentions stays hidden. One with only
                // mentions shows just the spans, without the name format.
                if (!TextUtils.isEmpty(item.content) || comment1AtSpaned != null) {


                    if (!TextUtils.isEmpty(item.content)) {
                        itemViewHolder.tvComment1.setText(Html.fromHtml(format));
                        if (comment1AtSpaned != null) {
                            itemViewHolder.tvComment1.append(comment1AtSpaned);
                            itemViewHolder.tvComment1.setMovementMethod(LinkMovementMethod.getInstance());
                        } else {
                            // The click listener is set only when there are no mention spans, so
                            // the line opens detail; with spans, LinkMovementMethod handles taps
                            // instead.
                            itemViewHolder.tvComment1.setOnClickListener(mGoToPhotoDetailListener);
                        }
                    } else {
                        //只有At无描述
                        if (comment1AtSpaned != null) {
                            itemViewHolder.tvComment1.setText(comment1AtSpaned);
                            itemViewHolder.tvComment1.setMovementMethod(LinkMovementMethod.getInstance());
                        }
                    }
                    itemViewHolder.tvComment1.setVisibility(View.VISIBLE);
                } else {
                    itemViewHolder.tvComment1.setVisibility(View.GONE);
                }

                // The second comment follows the same rules as the first, using its own format and
                // its own spans.
                if (size > 1) {
                    BeanDataComment item2 = base.comment_info.comment_items.get(1);
                    String aliasName2 = AliasUtil.getAliasName(item2.user_id, item2.user_name);
                    String format2 = String.format(mCommentFormat, TextUtils.htmlEncode(aliasName2 + " "), TextUtils.htmlEncode(item2.content == null ? "" : item2.content));
                    SpannableString comment2AtSpaned = null;
                    if (item2.at_users != null && item2.at_users.size() > 0) {
                        comment2AtSpaned = handleAtFriends(mActivity, item2.at_users);
                    }
                    if (TextUtils.isEmpty(item2.content) && comment2AtSpaned == null) {
                        itemViewHolder.tvComment2.setVisibility(View.GONE);
                    } else {

                        if (!TextUtils.isEmpty(item2.content)) {
                            itemViewHolder.tvComment2.setText(Html.fromHtml(format2));
                            if (comment2AtSpaned != null) {
                                itemViewHolder.tvComment2.append(comment2AtSpaned);
                                itemViewHolder.tvComment2.setMovementMethod(LinkMovementMethod.getInstance());
                            } else {
                                itemViewHolder.tvComment2.setOnClickListener(mGoToPhotoDetailListener);
                            }
                        } else {
                            //只有At无描述
                            if (comment2AtSpaned != null) {
                                itemViewHolder.tvComment2.setText(comment2AtSpaned);
                                itemViewHolder.tvComment2.setMovementMethod(LinkMovementMethod.getInstance());
                            }
                        }
                        itemViewHolder.tvComment2.setVisibility(View.VISIBLE);
                    }
                }
                // With three or more comments, the "more" line shows the total count. An empty
                // comment_count is replaced with "N" on the bean itself, so later binds show "N"
                // too. A formatting error is printed and leaves the line visible.
                if (size > 2) {
                    try {
                        itemViewHolder.tvCommentMore.setVisibility(View.VISIBLE);
                        String formatCount = mActivity.getString(R.string.tag_hottest_button_check_more_comment);
                        if (TextUtils.isEmpty(base.comment_info.comment_count)) {
                            base.comment_info.comment_count = "N";
                        }
                        String commentCount = String.format(formatCount, base.comment_info.comment_count);
                        itemViewHolder.tvCommentMore.setText(commentCount);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }
        }
    }

    /**
     * Binds the vote card from the first entry in votes, which is the post waiting to be judged.
     * An empty votes list leaves the holder exactly as it was.
     */
    private void handleSpecial(int position, RecyclerView.ViewHolder holder) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{new Integer(position), holder}, this, changeQuickRedirect, false, 16138, new Class[]{Integer.TYPE, RecyclerView.ViewHolder.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(position), holder}, this, changeQuickRedirect, false, 16138, new Class[]{Integer.TYPE, RecyclerView.ViewHolder.class}, Void.TYPE);
            return;
        }
        BeanDataVote entity = (BeanDataVote) mItems.get(position);
        SpecialViewHolder specialViewHolder = (SpecialViewHolder) holder;
        if (entity.votes.size() > 0) {
            // Shows how far through the day's batch the user is. Example: total 10 with 3 votes
            // left gives 10 - 3 + 1 = 8, shown as "8/10".
            int number = entity.total - entity.votes.size() + 1;
            specialViewHolder.tvNumber.setText(number + "/" + entity.total);
            BeanDataPost base = entity.votes.get(0);
            // The exposure event carries the photo id of the first post shown and the current
            // time. It is posted once per adapter, not once per post.
            if (!mIsExposed) {
                ContentValues values = new ContentValues();
                values.put("photo_id", base.photo_info.id);
                values.put("created_at", System.currentTimeMillis());
                StatisticsUtil.post(mActivity, R.string.tag_hot_zhongbao_bg20, values);
                mIsExposed = true;
            }
            //头像
            String avatar = base.user_info.avatar;
            // user_info is read without null checks, so every vote post must carry it.
            specialViewHolder.hvAvatar.setHeadIcon(avatar);
            specialViewHolder.hvAvatar.setHeadIconBorderWidth(0);
            HeadViewUtil.handleVip(specialViewHolder.hvAvatar, base.user_info.in_verified, base.user_info.is_talent);

            specialViewHolder.hvAvatar.setTag(R.id.delegate_user_id, base.user_info.id);
            specialViewHolder.hvAvatar.setTag(R.id.delegate_tag_id, mTagId);
            specialViewHolder.hvAvatar.setOnClickListener(mGoToDiaryListener);


            //名字
            String name = AliasUtil.getAliasName(base.user_info.id, base.user_info.name);
            specialViewHolder.tvName.setText(name);
            //描述
            SpannableString descAtSpaned = null;
            if (base.at_users != null && base.at_users.size() > 0) {
                descAtSpaned = handleAtFriends(mActivity, base.at_users);
            }
            // Same text and mention rules as in handleNormal, but the spans here are appended
            // without setting LinkMovementMethod.
            if (TextUtils.isEmpty(base.photo_info.desc) && descAtSpaned == null) {
                specialViewHolder.tvDesc.setVisibility(View.GONE);
            } else {
                if (!TextUtils.isEmpty(base.photo_info.desc)) {
                    {
                        specialViewHolder.tvDesc.setText(base.photo_info.desc);
                        if (descAtSpaned != null) {
                            specialViewHolder.tvDesc.append(descAtSpaned);
                        }
                    }
                } else {
                    //只有At无描述
                    if (descAtSpaned != null) {
                        specialViewHolder.tvDesc.setText(descAtSpaned);
                    }

                }
                specialViewHolder.tvDesc.setVisibility(View.VISIBLE);
            }
            // Without mentions, the description opens photo detail through the keyed tags. With
            // mentions, its click listener is cleared.
            if (descAtSpaned == null) {
                specialViewHolder.tvDesc.setTag(R.id.tag_hottest_item_photo_position, position);
                specialViewHolder.tvDesc.setTag(R.id.tag_hottest_item_photo_user_id, base.user_info.id);
                specialViewHolder.tvDesc.setTag(R.id.tag_hottest_item_photo_photo_id, base.photo_info.id);
                specialViewHolder.tvDesc.setOnClickListener(mGoToPhotoDetailListener);
            } else {
                specialViewHolder.tvDesc.setOnClickListener(null);
            }


            //画廊
            //隐藏所有照片
            for (int j = 0; j < COUNT_GALLERY_SIZE; j++) {
                specialViewHolder.photos.get(j).setVisibility(View.GONE);
            }
            // All nine photo slots were hidden just above, so a card with no photos shows an empty
            // gallery.
            if (base.photo_info != null && base.photo_info.photos != null) {
                //显示所有照片
                List<BeanPhotoGalleryData> photoList = packagePhotoData(base);
                int photosSize = base.photo_info.photos.size();
                for (int j = 0; j < photosSize; j++) {
                    if (specialViewHolder.photos.get(j) != null) {
                        String photoUrl = base.photo_info.photos.get(j).url;
                        ImageLoaderHelper.loadImage(specialViewHolder.photos.get(j), photoUrl, ImageLoaderCommonConfig.configPhoto);
                        specialViewHolder.photos.get(j).setVisibility(View.VISIBLE);
                        specialViewHolder.photos.get(j).setTag(R.id.tag_hottest_item_photo_position, j);
                        specialViewHolder.photos.get(j).setTag(R.id.tag_hottest_item_photo_data, photoList);
                        if (!TextUtils.isEmpty(base.photo_info.id)) {
                            specialViewHolder.photos.get(j).setOnClickListener(mGoToGalleryListener);
                        } else {
                            specialViewHolder.photos.get(j).setOnClickListener(null);
                        }
                    }
                }
            }
            //评价描述


            String desc = mActivity.getString(R.string.tag_hottest_appraise_desc);
            // The rule text comes from a resource and is rendered as HTML.
            specialViewHolder.tvRule.setText(Html.fromHtml(desc));
            //评价点击
            specialViewHolder.tvPositive.setTag(R.id.tag_hottest_appraise_position, position);
            // The three appraisal buttons carry the row position under their own key.
            // mAppraiseClickListener tells them apart by view id.
            specialViewHolder.tvNegative.setTag(R.id.tag_hottest_appraise_position, position);
            specialViewHolder.tvNext.setTag(R.id.tag_hottest_appraise_position, position);
            specialViewHolder.tvPositive.setOnClickListener(mAppraiseClickListener);
            specialViewHolder.tvNegative.setOnClickListener(mAppraiseClickListener);
            specialViewHolder.tvNext.setOnClickListener(mAppraiseClickListener);

            // Both score buttons get a hollow rounded outline 1 dp wide, redrawn on every bind.
            InViewUtil.setHollowRoundBtnBg(mActivity, specialViewHolder.mVLayoutPositive, R.color.tag_c2c2c2_100, DisplayUtil.dip2px(mActivity, 1));
            InViewUtil.setHollowRoundBtnBg(mActivity, specialViewHolder.mVLayoutNegative, R.color.tag_c2c2c2_100, DisplayUtil.dip2px(mActivity, 1));

            // A card that is already showing the done panel keeps it. Only a card whose done panel
            // is hidden is reset to the voting panel.
            if (specialViewHolder.llVoteDone.getVisibility() != View.VISIBLE) {
                specialViewHolder.llVote.setVisibility(View.VISIBLE);
                specialViewHolder.llVoteDone.setVisibility(View.GONE);
            }


        }
    }

    private void handleNoOwner1(int position, RecyclerView.ViewHolder holder) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{new Integer(position), holder}, this, changeQuickRedirect, false, 16139, new Class[]{Integer.TYPE, RecyclerView.ViewHolder.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(position), holder}, this, changeQuickRedirect, false, 16139, new Class[]{Integer.TYPE, RecyclerView.ViewHolder.class}, Void.TYPE);
            return;
        }
        // The apply card has no content that depends on the item; its only binding is the apply
        // button.
        BeanHottestApplyOwner entity = (BeanHottestApplyOwner) mItems.get(position);
        NoOwner1ViewHolder noOwner1ViewHolder = (NoOwner1ViewHolder) holder;
        noOwner1ViewHolder.tvApply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 16166, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 16166, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                applyManager();
            }
        });
        // Draws the apply button's outline 1 dp wide in the accent color on every bind.
        InViewUtil.setHollowRoundBtnBg(mActivity, noOwner1ViewHolder.tvApply, R.color.tag_ff9a00_100, DisplayUtil.dip2px(mActivity, 1));
    }

    private void handleNoOwner2(int position, RecyclerView.ViewHolder holder) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{new Integer(position), holder}, this, changeQuickRedirect, false, 16140, new Class[]{Integer.TYPE, RecyclerView.ViewHolder.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(position), holder}, this, changeQuickRedirect, false, 16140, new Class[]{Integer.TYPE, RecyclerView.ViewHolder.class}, Void.TYPE);
            return;
        }
        // Bound the same way as the first apply card, only with the second layout.
        BeanHottestApplyOwner entity = (BeanHottestApplyOwner) mItems.get(position);
        NoOwner2ViewHolder noOwnerViewHolder2 = (NoOwner2ViewHolder) holder;
        noOwnerViewHolder2.tvApply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 16170, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 16170, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                applyManager();
            }
        });
        InViewUtil.setHollowRoundBtnBg(mActivity, noOwnerViewHolder2.tvApply, R.color.tag_ff9a00_100, DisplayUtil.dip2px(mActivity, 1));
    }

    /**
     * Posts a click statistic, then opens the browser route on a page under TagConstants.HOST with
     * this topic's id as tgid, sharing turned off, and a title built from mTagName.
     */
    private void applyManager() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16141, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16141, new Class[0], Void.TYPE);
            return;
        }
        StatisticsUtil.Umeng.onEvent(mActivity, R.string.um_tag_clicktocreatetag20);
        Intent intent = new Intent();
        intent.putExtra("webview_url", TagConstants.HOST + "webview/tag/note?tgid=" + mTagId);
        intent.putExtra("ifshowshare", false);
        intent.putExtra("webview_title", "申请成为  “" + mTagName + "” 题主");
        InLauncher.startActivityWithName(mActivity, intent, Router.getActivityClassName("component/browser"));
    }

    /**
     * Turns each photo of a post into a gallery entry. An entry carries the author fields, both
     * URLs and the size, the parent photo id, and copies of the tag and sticker lists. Callers
     * check photo_info.photos for null before calling.
     */
    private List<BeanPhotoGalleryData> packagePhotoData(BeanDataPost base) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{base}, this, changeQuickRedirect, false, 16142, new Class[]{BeanDataPost.class}, List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[]{base}, this, changeQuickRedirect, false, 16142, new Class[]{BeanDataPost.class}, List.class);
        } else {
            List<BeanPhotoGalleryData> photoList = new ArrayList<BeanPhotoGalleryData>();
            int photoSize = base.photo_info.photos.size();
            for (int i = 0; i < photoSize; i++) {
                BeanPhotoGalleryData data = new BeanPhotoGalleryData();

                // Author fields are filled only when user_info is present; otherwise they keep
                // whatever defaults BeanPhotoGalleryData has.
                if (base.user_info != null) {
                    data.user_id = base.user_info.id;
                    data.userName = base.user_info.name;
                    data.inNumber = base.user_info.number;
                }
                data.url = base.photo_info.photos.get(i).url;
                data.origin_url = base.photo_info.photos.get(i).url_origin;
                data.img_height = base.photo_info.photos.get(i).img_height;
                data.img_width = base.photo_info.photos.get(i).img_width;
                data.parent_id = base.photo_info.id;
                data.photoItem.pcid = base.photo_info.photos.get(i).pcid;
                data.photoItem.akey = base.photo_info.photos.get(i).akey;

                // The tag list is created only when the photo has at least one tag. With zero tags
                // it is left as it was, and the copy loop runs no times.
                if (base.photo_info.photos.get(i).tag_info != null) {
                    int tagSize = base.photo_info.photos.get(i).tag_info.size();
                    if (tagSize > 0) {
                        data.photoItem.tag_info = new ArrayList<BeanBaseFriendPhotoDetail.BeanFriendPhotoDetailTagInfo>();
                    }
                    for (int k = 0; k < tagSize; k++) {
                        BeanBaseFriendPhotoDetail.BeanFriendPhotoDetailTagInfo tagInfo = new BeanBaseFriendPhotoDetail.BeanFriendPhotoDetailTagInfo();
                        tagInfo.type = base.photo_info.photos.get(i).tag_info.get(k).type;
                        tagInfo.coord = new BeanBaseFriendPhotoDetail.BeanFriendPhotoDetailTagCoord();
                        tagInfo.coord.h = base.photo_info.photos.get(i).tag_info.get(k).coord.h;
                        tagInfo.coord.w = base.photo_info.photos.get(i).tag_info.get(k).coord.w;
                        tagInfo.coord.x = base.photo_info.photos.get(i).tag_info.get(k).coord.x;
                        tagInfo.coord.y = base.photo_info.photos.get(i).tag_info.get(k).coord.y;
                        tagInfo.direction = base.photo_info.photos.get(i).tag_info.get(k).direction;
                        tagInfo.tag_id = base.photo_info.photos.get(i).tag_info.get(k).tag_id;
                        tagInfo.tag_name = base.photo_info.photos.get(i).tag_info.get(k).tag_name;
                        tagInfo.brand_id = base.photo_info.photos.get(i).tag_info.get(k).brand_id;
                        data.photoItem.tag_info.add(tagInfo);
                    }
                }

                // Sticker entries are copied field by field in the same way, and the list is
                // likewise created only when there is at least one.
                if (base.photo_info.photos.get(i).paster_info != null) {
                    int pasterSize = base.photo_info.photos.get(i).paster_info.size();
                    if (pasterSize > 0) {
                        data.photoItem.paster_info = new ArrayList<BeanBaseFriendPhotoDetail.BeanFriendPhotoDetailPasterInfo>();
                    }
                    for (int k = 0; k < pasterSize; k++) {
                        BeanBaseFriendPhotoDetail.BeanFriendPhotoDetailPasterInfo tagInfo = new BeanBaseFriendPhotoDetail.BeanFriendPhotoDetailPasterInfo();
                        tagInfo.f = base.photo_info.photos.get(i).paster_info.get(k).f;
                        tagInfo.h = base.photo_info.photos.get(i).paster_info.get(k).h;
                        tagInfo.id = base.photo_info.photos.get(i).paster_info.get(k).id;
                        tagInfo.r = base.photo_info.photos.get(i).paster_info.get(k).r;
                        tagInfo.s = base.photo_info.photos.get(i).paster_info.get(k).s;
                        tagInfo.w = base.photo_info.photos.get(i).paster_info.get(k).w;
                        tagInfo.x = base.photo_info.photos.get(i).paster_info.get(k).x;
                        tagInfo.y = base.photo_info.photos.get(i).paster_info.get(k).y;

                        data.photoItem.paster_info.add(tagInfo);
                    }
                }
                photoList.add(data);
            }
            return photoList;
        }
    }

    /**
     * Sends a vote of type "up" or "down" for photoId under this topic. On a success flag it swaps
     * the card from the voting panel to the done panel. voteView is the tapped button, and the
     * panels are found from it.
     */
    private void vote(String type, String photoId, final View voteView) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{type, photoId, voteView}, this, changeQuickRedirect, false, 16143, new Class[]{String.class, String.class, View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{type, photoId, voteView}, this, changeQuickRedirect, false, 16143, new Class[]{String.class, String.class, View.class}, Void.TYPE);
            return;
        }
        HttpLauncher launcher = new HttpLauncher(mActivity, 0, TagConstants.HOST, "client/tag/votes");
        launcher.putParam("tgid", mTagId);
        launcher.putParam("pid", photoId);
        launcher.putParam("type", type);
        launcher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
            @Override
            public void doSuccess(Object result) {
                if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, 16156, new Class[]{Object.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, 16156, new Class[]{Object.class}, Void.TYPE);
                    return;
                }
                BeanVoteResult entity = (BeanVoteResult) result;
                // Only a reply with succ set changes the card. An unsuccessful reply and doFailure
                // both leave the voting panel as it is.
                if (entity.succ) {
                    // Walks four parents up from the tapped button to reach the view holding both
                    // panels. This depends on how deep the button sits in the vote layout.
                    View parentView = (View) voteView.getParent().getParent().getParent().getParent();
                    final View vote = parentView.findViewById(R.id.ll_hottest_vote);
                    final View voteDone = parentView.findViewById(R.id.ll_hottest_vote_done);
                    final View change = vote.findViewById(R.id.tv_tag_hottest_appraise_change);
                    if (vote != null) {
                        vote.setVisibility(View.GONE);
                    }
                    if (voteDone != null) {
                        voteDone.setVisibility(View.VISIBLE);
                        TextView tvLeft = (TextView) voteDone.findViewById(R.id.tv_tag_hottest_vote_1);
                        TextView tvRight = (TextView) voteDone.findViewById(R.id.tv_tag_hottest_vote_2);
                        // With an amount in the reply, the left and right labels show it as reward
                        // text; without one, both labels hide.
                        if (entity.data != null && !TextUtils.isEmpty(entity.data.amount)) {
                            tvLeft.setText(entity.data.amount + "in币");
                            tvLeft.setVisibility(View.VISIBLE);
                            tvRight.setVisibility(View.VISIBLE);
                        } else {
                            tvLeft.setVisibility(View.GONE);
                            tvRight.setVisibility(View.GONE);
                        }
                        // Tapping the done panel's center label works like the next button: it
                        // calls mAppraiseClickListener with the change view, so the card moves on
                        // to the next vote.
                        View center = voteDone.findViewById(R.id.tv_tag_hottest_vote_4);
                        center.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 16157, new Class[]{View.class}, Void.TYPE)) {
                                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 16157, new Class[]{View.class}, Void.TYPE);
                                    return;
                                }

                                if (change != null) {
                                    mAppraiseClickListener.onClick(change);
                                }
                            }
                        });
                    }
                }
            }

            @Override
            public void doFailure(int code, String desc) {

            }
        });
        launcher.excute(BeanVoteResult.class);
    }

    /**
     * Opens the operation dialog for one post. In manager mode the first choice adds it to
     * hottest, otherwise the first choice removes it; the second choice is always report.
     * OnDialogResultListener maps the chosen label back to an action.
     */
    private void ownerMore(String photoId, int position) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{photoId, new Integer(position)}, this, changeQuickRedirect, false, 16144, new Class[]{String.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{photoId, new Integer(position)}, this, changeQuickRedirect, false, 16144, new Class[]{String.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        BeanDataPost base = (BeanDataPost) mItems.get(position);
        final TopicDetailOperationDialog operationDialog = new TopicDetailOperationDialog(mActivity);
        List<String> strings;
        if (mIsManagerMode) {
            strings = Arrays.asList(new String[]{"加入最热", "举报"});
        } else {
            strings = Arrays.asList(new String[]{"移出最热", "举报"});
        }
        operationDialog.setOperationList(strings);
        // The listener keeps the dialog, photo id and position, so the choice acts on the post
        // that was tapped.
        operationDialog.setOnResultListener(new OnDialogResultListener(operationDialog, photoId, position));
        operationDialog.show();
    }

    /**
     * Sends the server request for an action through TagOperationTool: an operation name, then "1"
     * to set or "0" to unset. Local state changes only when the result reports success. MORE and
     * REPORT send no request and open a dialog instead. position is captured at tap time and used
     * unchanged inside the callbacks.
     */
    public void ownerAction(final int action, final int position, final String mPhotoId) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{new Integer(action), new Integer(position), mPhotoId}, this, changeQuickRedirect, false, 16145, new Class[]{Integer.TYPE, Integer.TYPE, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(action), new Integer(position), mPhotoId}, this, changeQuickRedirect, false, 16145, new Class[]{Integer.TYPE, Integer.TYPE, String.class}, Void.TYPE);
            return;
        }
        switch (action) {
            case ACTION_UP:
                // On success the post moves to index 0 of mItems without setting is_top, so it
                // still binds as a normal row; ownerRealAction's UP case does nothing.
                new TagOperationTool(mActivity, mTagId, mPhotoId, "top", "1").request(new TagOperationTool.OnResultObserver() {
                    @Override
                    public void onResult(String response, boolean isSucc) {
                        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{response, new Byte(isSucc ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 16159, new Class[]{String.class, Boolean.TYPE}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{response, new Byte(isSucc ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 16159, new Class[]{String.class, Boolean.TYPE}, Void.TYPE);
                            return;
                        }
                        if (isSucc) {
                            BeanAbsPost data = mItems.get(position);
                            mItems.remove(position);
                            mItems.add(0, data);
                            myNotifyDataSetChanged();
                        }
                    }
                });
                break;
            case ACTION_DOWN:
                // Sinking sends "down", and on success ownerRealAction removes the post from this
                // list.
                new TagOperationTool(mActivity, mTagId, mPhotoId, "down", "1").request(new TagOperationTool.OnResultObserver() {
                    @Override
                    public void onResult(String response, boolean isSucc) {
                        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{response, new Byte(isSucc ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 16160, new Class[]{String.class, Boolean.TYPE}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{response, new Byte(isSucc ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 16160, new Class[]{String.class, Boolean.TYPE}, Void.TYPE);
                            return;
                        }
                        if (isSucc) {
                            ownerRealAction(action, position, mPhotoId);
                        }
                    }
                });
                break;
            case ACTION_ESSENCE://精华
                // Essence sends "digest" with "1"; ownerRealAction then flags the post and moves
                // it ahead of the other non-sticky posts.
                new TagOperationTool(mActivity, mTagId, mPhotoId, "digest", "1").request(new TagOperationTool.OnResultObserver() {
                    @Override
                    public void onResult(String response, boolean isSucc) {
                        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{response, new Byte(isSucc ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 16161, new Class[]{String.class, Boolean.TYPE}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{response, new Byte(isSucc ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 16161, new Class[]{String.class, Boolean.TYPE}, Void.TYPE);
                            return;
                        }
                        if (isSucc) {
                            ownerRealAction(action, position, mPhotoId);
                        }
                    }
                });
                break;
            case ACTION_MORE:
                // No request here; the dialog's choice comes back through OnDialogResultListener
                // as another ownerAction call.
                ownerMore(mPhotoId, position);
                break;
            case ACTION_STICK:
                // Stick and stick-cancel both send the "up" operation, with "1" and "0". Only
                // these two and the hottest moves show a toast on failure.
                new TagOperationTool(mActivity, mTagId, mPhotoId, "up", "1").request(new TagOperationTool.OnResultObserver() {
                    @Override
                    public void onResult(String response, boolean isSucc) {
                        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{response, new Byte(isSucc ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 16163, new Class[]{String.class, Boolean.TYPE}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{response, new Byte(isSucc ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 16163, new Class[]{String.class, Boolean.TYPE}, Void.TYPE);
                            return;
                        }
                        if (isSucc) {
                            ownerRealAction(action, position, mPhotoId);
                        } else {
                            Toast.makeText(mActivity, "置顶失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                break;
            case ACTION_REPORT:
                // Opens the shared report dialog for this photo; no local state changes.
                CommonReportDialog.build(mActivity).configParam("photo", mPhotoId).show();
                break;
            case ACTION_ESSENCE_CANCEL:
                // Cancel-essence sends "digest" with "0" and on success only clears is_digest,
                // leaving the post where it is.
                new TagOperationTool(mActivity, mTagId, mPhotoId, "digest", "0").request(new TagOperationTool.OnResultObserver() {
                    @Override
                    public void onResult(String response, boolean isSucc) {
                        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{response, new Byte(isSucc ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 16162, new Class[]{String.class, Boolean.TYPE}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{response, new Byte(isSucc ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 16162, new Class[]{String.class, Boolean.TYPE}, Void.TYPE);
                            return;
                        }
                        if (isSucc) {
                            ownerRealAction(action, position, mPhotoId);
                        }
                    }
                });
                break;
            case ACTION_STICK_CANCEL:
                new TagOperationTool(mActivity, mTagId, mPhotoId, "up", "0").request(new TagOperationTool.OnResultObserver() {
                    @Override
                    public void onResult(String response, boolean isSucc) {
                        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{response, new Byte(isSucc ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 16164, new Class[]{String.class, Boolean.TYPE}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{response, new Byte(isSucc ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 16164, new Class[]{String.class, Boolean.TYPE}, Void.TYPE);
                            return;
                        }
                        if (isSucc) {
                            ownerRealAction(action, position, mPhotoId);
                        } else {
                            Toast.makeText(mActivity, "取消置顶失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                break;
            case ACTION_MOVEOUT: //移出最热
                // Removing from hottest sends "hot" with "0"; on success ownerRealAction drops the
                // post from this list.
                new TagOperationTool(mActivity, mTagId, mPhotoId, "hot", "0").request(new TagOperationTool.OnResultObserver() {
                    @Override
                    public void onResult(String response, boolean isSucc) {
                        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{response, new Byte(isSucc ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 16165, new Class[]{String.class, Boolean.TYPE}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{response, new Byte(isSucc ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 16165, new Class[]{String.class, Boolean.TYPE}, Void.TYPE);
                            return;
                        }
                        if (isSucc) {
                            ownerRealAction(action, position, mPhotoId);
                        } else {
                            Toast.makeText(mActivity, "移出最热失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                break;
            case ACTION_MOVEIN: //加入最热
                // Adding to hottest sends "hot" with "1". On success the post is removed from this
                // list right here, not through ownerRealAction, and a success toast shows.
                new TagOperationTool(mActivity, mTagId, mPhotoId, "hot", "1").request(new TagOperationTool.OnResultObserver() {
                    @Override
                    public void onResult(String response, boolean isSucc) {
                        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{response, new Byte(isSucc ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 16167, new Class[]{String.class, Boolean.TYPE}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{response, new Byte(isSucc ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 16167, new Class[]{String.class, Boolean.TYPE}, Void.TYPE);
                            return;
                        }
                        if (isSucc) {
                            mItems.remove(position);
                            myNotifyDataSetChanged();
                            Toast.makeText(mActivity, R.string.tag_hottest_success_movein, Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(mActivity, "加入最热失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                break;
        }
    }

    /**
     * Applies the local side of an owner action that succeeded, then rebinds. UP and MORE do
     * nothing here. It is public, so position must still point at the same post when it is called.
     */
    public void ownerRealAction(int action, int position, String mPhotoId) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{new Integer(action), new Integer(position), mPhotoId}, this, changeQuickRedirect, false, 16146, new Class[]{Integer.TYPE, Integer.TYPE, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(action), new Integer(position), mPhotoId}, this, changeQuickRedirect, false, 16146, new Class[]{Integer.TYPE, Integer.TYPE, String.class}, Void.TYPE);
            return;
        }
        switch (action) {
            case ACTION_UP:
                break;
            case ACTION_DOWN:
                mItems.remove(position);
                myNotifyDataSetChanged();
                break;
            case ACTION_ESSENCE://精华
                // Example: for [sticky A, sticky B, C, D] with D at position 3, the first
                // non-sticky post is C at index 2. D is removed and inserted at 2, giving [A, B,
                // D, C]. If there is no non-sticky post, the post keeps its place.
                BeanDataPost data = (BeanDataPost) mItems.get(position);
                data.is_digest = true;
                int size = mItems.size();
                int gotoindex = -1;
                for (int i = 0; i < size; i++) {
                    if (mItems.get(i) instanceof BeanDataPost && !((BeanDataPost) mItems.get(i)).is_top) {
                        gotoindex = i;
                        break;
                    }
                }
                if (gotoindex != -1) {
                    mItems.remove(position);
                    mItems.add(gotoindex, data);
                }

                myNotifyDataSetChanged();
                Toast.makeText(mActivity, R.string.tag_hottest_success_essence, Toast.LENGTH_SHORT).show();
                break;
            case ACTION_MORE:
                break;
            case ACTION_STICK:
                // The post gets is_top and moves to index 0, so the next bind draws it as a sticky
                // row. In manager mode, initItems would have left it out.
                BeanDataPost data1 = (BeanDataPost) mItems.get(position);
                data1.is_top = true;
                mItems.remove(position);
                mItems.add(0, data1);
                myNotifyDataSetChanged();
                Toast.makeText(mActivity, R.string.tag_hottest_success_stick, Toast.LENGTH_SHORT).show();
                break;
            case ACTION_MOVEOUT: //移出最热
                // Removes the post from the list and toasts success; the server change has already
                // gone through.
                mItems.remove(position);
                myNotifyDataSetChanged();
                Toast.makeText(mActivity, R.string.tag_hottest_success_moveout, Toast.LENGTH_SHORT).show();
                break;
            case ACTION_ESSENCE_CANCEL: //取消精华
                // Only the flag changes, so the essence icon and the toolbar label update on
                // rebind while the order stays the same.
                BeanDataPost data2 = (BeanDataPost) mItems.get(position);
                data2.is_digest = false;
                myNotifyDataSetChanged();
                break;
            case ACTION_STICK_CANCEL:
                // Example: for [sticky A at 0, sticky B, C], A loses is_top and is removed,
                // leaving [B, C]. The first non-sticky post is C at index 1, so A goes there: [B,
                // A, C]. With no non-sticky post, A is appended at the end.
                BeanDataPost data3 = (BeanDataPost) mItems.get(position);
                data3.is_top = false;
                // A description that contains the default sticky text is emptied, so the unstuck
                // post doesn't keep that text.
                if (!TextUtils.isEmpty(data3.photo_info.desc) && data3.photo_info.desc.contains(DEFAULT_DESC_FOR_STICK)) {
                    data3.photo_info.desc = "";
                }
                mItems.remove(position);
                int togoindex = -1;
                int itemCount = mItems.size();
                for (int i = 0; i < itemCount; i++) {
                    if (mItems.get(i) instanceof BeanDataPost && !((BeanDataPost) mItems.get(i)).is_top) {
                        togoindex = i;
                        break;
                    }
                }
                if (togoindex != -1) {
                    mItems.add(togoindex, data3);
                } else {
                    mItems.add(mItems.size(), data3);
                }
                myNotifyDataSetChanged();
                break;
        }
    }

    /**
     * Splits what is left of the row into eight equal squares. Example: screen 1080, like button
     * 200, padding 20 gives (1080 - 200 - 20*2*8 - 20*3) / 8 = (1080 - 200 - 320 - 60) / 8 = 500 /
     * 8 = 62 under integer division.
     */
    private int getLikerAvatarWidth(int screenWidth, int likeTextWidth) {
        return (screenWidth - likeTextWidth - mLikerPadding * 2 * (COUNT_LIKER_SIZE + 1) - mLikerPadding * 3) / (COUNT_LIKER_SIZE + 1);
    }

    /**
     * Sends a like ("zan") or an unlike ("cancel") for photoId with the author id and topic id. A
     * reply without succ but with a message is shown as a toast. The caller has already updated
     * local state and doesn't wait for this reply.
     */
    private void setLike(boolean isLike, String userId, final String photoId, final String photoType) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{new Byte(isLike ? (byte) 1 : (byte) 0), userId, photoId, photoType}, this, changeQuickRedirect, false, 16147, new Class[]{Boolean.TYPE, String.class, String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isLike ? (byte) 1 : (byte) 0), userId, photoId, photoType}, this, changeQuickRedirect, false, 16147, new Class[]{Boolean.TYPE, String.class, String.class, String.class}, Void.TYPE);
            return;
        }
        HttpLauncher zanLauncher = new HttpLauncher(mActivity, 0, TagConstants.HOST, "client/photo/zan");
        zanLauncher.putParam("uid", userId);
        zanLauncher.putParam("pid", photoId);
        zanLauncher.putParam("tgid", mTagId);
        zanLauncher.putParam("action", isLike ? "zan" : "cancel");
        zanLauncher.excute(BaseBean.class);
        zanLauncher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
            @Override
            public void doSuccess(Object result) {
                if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, 16168, new Class[]{Object.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, 16168, new Class[]{Object.class}, Void.TYPE);
                    return;
                }
                BaseBean entity = (BaseBean) result;
                if (!entity.succ && entity.msg != null) {
                    ToastUtil.makeText(mActivity, entity.msg, Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void doFailure(int code, String desc) {

            }
        });
        // The like statistic is posted only for a like, not for an unlike, and the photo type
        // chooses which of the two events is sent.
        if (isLike) {
            if ("3".equals(photoType)) {
                ContentValues cvItemName1 = new ContentValues();
                cvItemName1.put("created_at", System.currentTimeMillis());
                StatisticsUtil.post(mActivity, R.string.um_zan_action, cvItemName1);
            } else {
                ContentValues cvItemName1 = new ContentValues();
                cvItemName1.put("video_id", photoId);
                StatisticsUtil.ALL.onEvent(R.string.um_client_tag_directzan_30, cvItemName1);
            }
        }
    }

    /**
     * Turns related-tag beans into Tag objects, passes them to mRelativeFragment, and shows it. A
     * null or empty list returns early, so the fragment stays hidden.
     */
    public void setRelativeData(FragmentManager fm, List<BeanDataRelationTag> data) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{fm, data}, this, changeQuickRedirect, false, 16148, new Class[]{FragmentManager.class, List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{fm, data}, this, changeQuickRedirect, false, 16148, new Class[]{FragmentManager.class, List.class}, Void.TYPE);
            return;
        }
        if (data == null || data.size() <= 0) {
            return;
        }
        List<Tag> list = new ArrayList<>();
        int size = data.size();
        for (int i = 0; i < size; i++) {
            BeanDataRelationTag bean = data.get(i);
            Tag tag = new Tag();
            tag.setId(bean.id);
            tag.setHotCount(bean.hot_count);
            tag.setTitle(bean.name);
            list.add(tag);
        }
        // setList gets the new list before the show transaction, so the list is in place by the
        // time the fragment becomes visible.
        mRelativeFragment.setList(list);
        try {
            FragmentTransaction ft = fm.beginTransaction();
            ft.show(mRelativeFragment);
            // commitAllowingStateLoss lets the transaction go through even after the activity has
            // saved its state, at the cost of losing it on restore. Any exception is printed and
            // ignored.
            ft.commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds mRelativeFragment hidden into the footer container, tagged with its simple class name,
     * but only while it is not yet added, so repeated footer binds add it once. Errors are printed
     * and ignored.
     */
    private void setRelationFragment(FragmentManager fm) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{fm}, this, changeQuickRedirect, false, 16149, new Class[]{FragmentManager.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{fm}, this, changeQuickRedirect, false, 16149, new Class[]{FragmentManager.class}, Void.TYPE);
            return;
        }

        try {
            if (!mRelativeFragment.isAdded()) {
                FragmentTransaction ft = fm.beginTransaction();
                ft.add(R.id.fl_relative_container, mRelativeFragment, mRelativeFragment.getClass().getSimpleName());
                ft.hide(mRelativeFragment);
                ft.commitAllowingStateLoss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * True only for a non-empty id equal to the sponsor's id. A null sponsor or an empty id gives
     * false.
     */
    public boolean isSponsor(String userId) {
        boolean result = false;
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{userId}, this, changeQuickRedirect, false, 16150, new Class[]{String.class}, Boolean.TYPE)) {
            result = ((Boolean) PatchProxy.accessDispatch(new Object[]{userId}, this, changeQuickRedirect, false, 16150, new Class[]{String.class}, Boolean.TYPE)).booleanValue();
        } else if (!TextUtils.isEmpty(userId) && mSponsor != null && userId.equals(mSponsor.id)) {
            result = true;
        }
        return result;
    }

    /**
     * Scans the admin list for an id equal to userId and stops at the first match. A null list or
     * an empty id returns false at once.
     */
    public boolean isAdmin(String userId) {
        boolean res = false;
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{userId}, this, changeQuickRedirect, false, 16151, new Class[]{String.class}, Boolean.TYPE)) {
            res = ((Boolean) PatchProxy.accessDispatch(new Object[]{userId}, this, changeQuickRedirect, false, 16151, new Class[]{String.class}, Boolean.TYPE)).booleanValue();
        } else {
            if (mAdmins == null || TextUtils.isEmpty(userId)) {
                return res;
            }
            for (BeanDataAdminUser entity : mAdmins) {
                if (userId.equals(entity.id)) {
                    res = true;
                    break;
                }
            }
        }
        return res;
    }

    public static SpannableString handleAtFriends(final Context mContext, List<BeanDataAtUser> mAtFriendDatas) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{mContext, mAtFriendDatas}, null, changeQuickRedirect, true, 16152, new Class[]{Context.class, List.class}, SpannableString.class)) {
            return (SpannableString) PatchProxy.accessDispatch(new Object[]{mContext, mAtFriendDatas}, null, changeQuickRedirect, true, 16152, new Class[]{Context.class, List.class}, SpannableString.class);
        } else {
            StringBuilder tempBuilder = new StringBuilder();
            SpannableString spAtFriend = null;
            List<String> mFriendsName = new ArrayList<>();
            List<String> mFriendsUserId = new ArrayList<>();
            if (mAtFriendDatas != null && mAtFriendDatas.size() > 0) {
                for (int i = 0; i < mAtFriendDatas.size(); i++) {
                    BeanDataAtUser atFriendData = mAtFriendDatas.get(i);
                    if (atFriendData != null) {
                        String atFriendUserId = atFriendData.id;
                        String strAtFriendName = AliasUtil.getAliasName(atFriendUserId, atFriendData.name);
                        // A mention with an empty id or an empty alias name is dropped, so names
                        // and ids stay matched index for index.
                        if (!TextUtils.isEmpty(atFriendUserId) && !TextUtils.isEmpty(strAtFriendName)) {
                            mFriendsUserId.add(atFriendUserId);
                            mFriendsName.add(strAtFriendName);
                        }
                    }
                }

                StringBuilder builder = new StringBuilder();
                for (int i = 0; i < mFriendsName.size(); i++) {
                    builder.append("@").append(mFriendsName.get(i));
                }
                // The trailing space is always added, so when every mention is dropped the result
                // is a single space, not null.
                builder.append(" ");
                String atText = builder.toString();
                spAtFriend = new SpannableString(atText);
                int startIndex = 0, endIndex = 0;
                for (int i = 0; i < mFriendsName.size(); i++) {
                    if (i == 0) {
                        startIndex = atText.indexOf("@");
                    } else {
                        startIndex = endIndex;
                    }
                    // Each span covers "@" plus the name. The next span starts where this one
                    // ends, which works because the names are joined with nothing between them.
                    endIndex = startIndex + mFriendsName.get(i).length() + 1;
                    spAtFriend.setSpan(
                            new Clickable(mContext, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 16169, new Class[]{View.class}, Void.TYPE)) {
                                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 16169, new Class[]{View.class}, Void.TYPE);
                                        return;
                                    }
                                    // Clickable puts the user id in the view's plain tag just
                                    // before calling this, which is why the id is read from getTag
                                    // here.
                                    if (v.getTag() != null) {
                                        String userId = (String) v.getTag();
                                        LauncherFacade.DIARY.launchDiary(mContext, userId);
                                    }

                                }
                            }, mFriendsUserId.get(i))
                            , startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                tempBuilder.append(spAtFriend);
            } else {
                // This empty result is not null, so callers that check for null treat it as having
                // mentions. Callers in this adapter only call with a non-empty list.
                spAtFriend = new SpannableString("");
            }
            return spAtFriend;
        }
    }

    /**
     * A ClickableSpan that draws mention text in the accent color without an underline and stores
     * its user id on the view when tapped.
     */
    private static class Clickable extends ClickableSpan implements View.OnClickListener {
        public static ChangeQuickRedirect changeQuickRedirect;
        private final View.OnClickListener mListener;
        private final String mUserId;
        private Context mContext;

        public Clickable(Context context, View.OnClickListener l, String uerId) {
            mContext = context;
            mListener = l;
            mUserId = uerId;
        }

        /*
         * 重载updateDrawState
         */
        @Override
        public void updateDrawState(TextPaint ds) {
            if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{ds}, this, changeQuickRedirect, false, 16177, new Class[]{TextPaint.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{ds}, this, changeQuickRedirect, false, 16177, new Class[]{TextPaint.class}, Void.TYPE);
                return;
            }
            // Color comes from the context's resources on each draw; the underline is turned off
            // afterwards.
            ds.setColor(mContext.getResources().getColor(R.color.rcolor_ec584d_100));  //设置颜色
            //加粗处理
            if (TextUtils.isEmpty(mUserId) || mUserId.equals("0")) {
                // 不处理
            } else {
                ds.setFakeBoldText(false);
            }
            ds.setUnderlineText(false); //去掉下划线
        }

        /*
         * 点击事件的处理
         * @see android.view.View.OnClickListener#onClick(android.view.View)
         */
        @Override
        public void onClick(View v) {
            if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 16178, new Class[]{View.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 16178, new Class[]{View.class}, Void.TYPE);
                return;
            }
            // Writes the id into the TextView's plain tag and calls the wrapped listener, which
            // reads it back. The row's other tags are keyed and are not affected.
            v.setTag(mUserId);
            mListener.onClick(v);
        }
    }

    /**
     * Opens the full like list for a post when the "more" slot is tapped. Nothing happens without
     * a photo id; the author id may be null.
     */
    private View.OnClickListener mGoToLikeMoreListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 16171, new Class[]{View.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 16171, new Class[]{View.class}, Void.TYPE);
                return;
            }
            String userId = (String) v.getTag(R.id.tag_hottest_item_photo_user_id);
            String photoId = (String) v.getTag(R.id.tag_hottest_item_photo_photo_id);
            if (!TextUtils.isEmpty(photoId)) {
                Router.buildParams().withString("photo_id", photoId).withString("user_id", userId).toActivity(mActivity, "friend/likelist");
            }
        }
    };

    /**
     * Toggles the current user's like on the post at the tagged position. It updates the local
     * list and count first, fires setLike without waiting, then rebinds, so the UI changes even
     * when the request later fails.
     */
    private View.OnClickListener mGoToLikeListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 16172, new Class[]{View.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 16172, new Class[]{View.class}, Void.TYPE);
                return;
            }
            //position ,photoId, userId, photoType
            int position = (int) v.getTag(R.id.tag_hottest_item_photo_position);
            String photoId = (String) v.getTag(R.id.tag_hottest_item_photo_photo_id);
            String userId = (String) v.getTag(R.id.tag_hottest_item_photo_user_id);
            if (!TextUtils.isEmpty(photoId)) {
                String avatar = LoginPrefs.getInstance(mActivity).getLoginData().avatar;
                String loginUserId = LoginPrefs.getInstance(mActivity).getLoginData().id;
                BeanDataZanInfo info = ((BeanDataPost) mItems.get(position)).zan_info;

                // A post with no like data gets an empty zan_info with count "0", so the toggle
                // below can always edit the list and the count.
                if (info == null || info.zan_items == null) {
                    ((BeanDataPost) mItems.get(position)).zan_info = new BeanDataZanInfo();
                    ((BeanDataPost) mItems.get(position)).zan_info.zan_count = "0";
                    ((BeanDataPost) mItems.get(position)).zan_info.zan_items = new ArrayList<BeanDataZan>();
                }
                int zan_items_size = ((BeanDataPost) mItems.get(position)).zan_info.zan_items.size();
                boolean zaned = ((BeanDataPost) mItems.get(position)).is_zan;
                String photoType = ((BeanDataPost) mItems.get(position)).photo_info.photo_type;
                // setLike gets the opposite of the current state, read before the local flag flips
                // below.
                setLike(!zaned, userId, photoId, photoType);

                if (zaned) {
                    //取消赞
                    int index = -1;
                    // The current user's entry is found by user id and only the first match is
                    // removed. If there is no match, the list stays the same and only the flag and
                    // count change.
                    for (int i = 0; i < zan_items_size; i++) {
                        if (((BeanDataPost) mItems.get(position)).zan_info.zan_items.get(i).user_id.equals(loginUserId)) {
                            index = i;
                            break;
                        }
                    }
                    if (index != -1) {
                        ((BeanDataPost) mItems.get(position)).zan_info.zan_items.remove(index);
                    }
                    ((BeanDataPost) mItems.get(position)).is_zan = false;
                    try {
                        // Example: "5" becomes "4", while "0" would become -1 and is clamped back
                        // to "0". A count that doesn't parse as a number is left as it was.
                        int count = Integer.parseInt(((BeanDataPost) mItems.get(position)).zan_info.zan_count);
                        count--;
                        count = count >= 0 ? count : 0;
                        ((BeanDataPost) mItems.get(position)).zan_info.zan_count = String.valueOf(count);
                    } catch (Exception e) {

                    }

                } else {
                    //点赞
                    if (!mIsEssence) {
                        StatisticsUtil.Umeng.onEvent(mActivity, R.string.um_tag_tab_hot_zan20);
                    } else {
                        StatisticsUtil.Umeng.onEvent(mActivity, R.string.um_tag_jinghua_zan20);

                    }
                    // The user's own avatar goes in front at index 0, so it shows first among the
                    // liker avatars after the rebind.
                    BeanDataZan beanData = new BeanDataZan();
                    beanData.user_avatar = avatar;
                    beanData.user_id = loginUserId;
                    ((BeanDataPost) mItems.get(position)).zan_info.zan_items.add(0, beanData);
                    ((BeanDataPost) mItems.get(position)).is_zan = true;
                    try {
                        // Example: "4" becomes "5". A count that doesn't parse is left as it was.
                        int count = Integer.parseInt(((BeanDataPost) mItems.get(position)).zan_info.zan_count);
                        count++;
                        ((BeanDataPost) mItems.get(position)).zan_info.zan_count = String.valueOf(count);
                    } catch (Exception e) {

                    }

                    ContentValues cv = new ContentValues();
                    cv.put("photo_id", photoId);
                    cv.put("tag_id", mTagId);
                    StatisticsUtil.ALL.onEvent(R.string.um_inhigh_hp_intag_photo_zan30, cv);
                    // Manager-picked posts post a second like event besides the topic one.
                    if (((BeanDataPost) mItems.get(position)).is_from_manager) {
                        StatisticsUtil.ALL.onEvent(R.string.um_inhigh_intag_shai_photo_zan30, cv);
                    }
                }
                myNotifyDataSetChanged();
            }
        }
    };

    /**
     * Opens the essence list for this topic, passing mIsAdmin under KEY_IS_ADMIN.
     */
    private View.OnClickListener mGoToEssenceListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 16173, new Class[]{View.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 16173, new Class[]{View.class}, Void.TYPE);
                return;
            }
            StatisticsUtil.Umeng.onEvent(mActivity, R.string.um_tag_jinghua20);

            Router.buildParams().withString("tgid", mTagId).withBoolean(KEY_IS_ADMIN, mIsAdmin).toActivity(mActivity, "tag/essence");

        }
    };

    /**
     * Opens photo detail for the tapped row. The comment tag marks the submit box and chooses the
     * statistics event. The user and photo ids come from the view tags, and the essence, hottest
     * and top flags come from the item at the tagged position.
     */
    private View.OnClickListener mGoToPhotoDetailListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 16174, new Class[]{View.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 16174, new Class[]{View.class}, Void.TYPE);
                return;
            }
            //userId和photoId
            String userId = (String) v.getTag(R.id.tag_hottest_item_photo_user_id);
            String photoId = (String) v.getTag(R.id.tag_hottest_item_photo_photo_id);
            if (!TextUtils.isEmpty(photoId)) {

                if (v.getTag(R.id.tag_hottest_item_photo_photo_comment) != null) {
                    if (!mIsEssence) {
                        StatisticsUtil.Umeng.onEvent(mActivity, R.string.um_tag_tab_hot_comment20);
                    } else {
                        StatisticsUtil.Umeng.onEvent(mActivity, R.string.um_tag_jinghua_comment20);
                    }
                    String cmtCw = (String) v.getTag(R.id.tag_hottest_item_photo_photo_comment);
                } else {
                    StatisticsUtil.Umeng.onEvent(mActivity, R.string.um_tag_tab_hot_photodetail20);
                }
                // Every view using this listener must also carry a position tag whenever it has a
                // photo id, or the int cast fails.
                int position = (int) v.getTag(R.id.tag_hottest_item_photo_position);


                BeanDataPost base = null;
                // A vote card opens detail for its first pending post. A card with no votes, or an
                // apply card, returns without opening anything.
                BeanAbsPost item = mItems.get(position);
                if (item instanceof BeanDataPost) {
                    base = (BeanDataPost) item;
                } else if (item instanceof BeanDataVote) {
                    BeanDataVote entity = (BeanDataVote) item;
                    if (entity.votes != null && entity.votes.size() > 0) {
                        base = entity.votes.get(0);
                    }
                }
                if (base == null) {
                    return;
                }
                BeanTag tag = new BeanTag();
                tag.tag_name = mTagName;
                tag.tag_id = mTagId;
                tag.photo_id = base.photo_info.id;
                tag.cate = 0;
                tag.is_essence = base.is_digest;
                tag.is_hot = base.is_hottest;
                tag.is_top = base.is_top;
                tag.is_manager = mIsAdmin;
                // The BeanTag says whether the viewer is an admin and what state the post is in,
                // so the detail screen can act on those flags.
                LauncherFacade.PHOTO.launchPhotoDetail(mActivity, userId, photoId, tag, false);

            }

        }
    };
    /**
     * Opens a user's diary. The user id is required and the tag id is added only when present, so
     * avatars, names and liker avatars all open it the same way.
     */
    private View.OnClickListener mGoToDiaryListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 16175, new Class[]{View.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 16175, new Class[]{View.class}, Void.TYPE);
                return;
            }
            if (v.getTag(R.id.delegate_user_id) != null) {

                String userId = (String) v.getTag(R.id.delegate_user_id);
                ParamBuilder builder = Router.buildParams().withString("uid", userId);
                if (v.getTag(R.id.delegate_tag_id) != null) {
                    builder.withString("tag_id", (String) v.getTag(R.id.delegate_tag_id));
                }
                builder.toActivity(mActivity, "diary/other");
            }
        }
    };
    /**
     * Opens the image gallery at the tapped photo's index over the packaged list from
     * packagePhotoData.
     */
    private View.OnClickListener mGoToGalleryListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 16176, new Class[]{View.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 16176, new Class[]{View.class}, Void.TYPE);
                return;
            }
            if (v.getTag(R.id.tag_hottest_item_photo_position) != null || v.getTag(R.id.tag_hottest_item_photo_data) != null) {
                int selected = (int) v.getTag(R.id.tag_hottest_item_photo_position);
                List<BeanPhotoGalleryData> photoData = (List<BeanPhotoGalleryData>) v.getTag(R.id.tag_hottest_item_photo_data);
                LauncherFacade.PHOTO.launchImageGalleryForPhoto(mActivity, selected, photoData);
            }
        }
    };
    /**
     * Handles the three vote-card buttons. Plus and minus send a vote for the first pending post.
     * Next either moves on to the following post or, for the last one, shows the finished panel.
     * Taps without a position tag are ignored.
     */
    private View.OnClickListener mAppraiseClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 16155, new Class[]{View.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 16155, new Class[]{View.class}, Void.TYPE);
                return;
            }
            int id = v.getId();
            if (v.getTag(R.id.tag_hottest_appraise_position) != null) {
                int position = (int) v.getTag(R.id.tag_hottest_appraise_position);

                BeanDataVote entity = (BeanDataVote) mItems.get(position);
                if (entity.votes != null && entity.votes.size() > 0) {
                    String photoId = entity.votes.get(0).photo_info.id;
                    if (id == R.id.tv_tag_hottest_appraise_positive) {
                        //加分
                        vote("up", photoId, v);
                    } else if (id == R.id.tv_tag_hottest_appraise_negative) {
                        //减分
                        vote("down", photoId, v);
                    } else if (id == R.id.tv_tag_hottest_appraise_change) {
                        //下一个
                        if (((BeanDataVote) mItems.get(position)).votes.size() > 1) {
                            ((BeanDataVote) mItems.get(position)).votes.remove(0);
                            // The first vote has just been removed. The card goes back to the
                            // voting panel and rebinds to show the next post. Example: total 10
                            // with 3 left drops to 2 left, and handleSpecial then shows "9/10".
                            View parentView = (View) v.getParent().getParent().getParent().getParent();
                            View vote = parentView.findViewById(R.id.ll_hottest_vote);
                            View voteDone = parentView.findViewById(R.id.ll_hottest_vote_done);

                            vote.setVisibility(View.VISIBLE);
                            voteDone.setVisibility(View.GONE);
                            myNotifyDataSetChanged();

                        } else {
                            // The last pending post stays in the list, and the card switches to
                            // the done panel showing the day's total in bold black, with the other
                            // three labels hidden.
                            View parentView = (View) v.getParent().getParent().getParent().getParent();
                            View vote = parentView.findViewById(R.id.ll_hottest_vote);
                            View voteDone = parentView.findViewById(R.id.ll_hottest_vote_done);
                            vote.setVisibility(View.GONE);
                            voteDone.setVisibility(View.VISIBLE);

                            //投票完成了
                            TextView mDoneLeft = (TextView) voteDone.findViewById(R.id.tv_tag_hottest_vote_4);
                            mDoneLeft.setText("今天" + entity.total + "帖已鉴定完");
                            mDoneLeft.setTextColor(mActivity.getResources().getColor(android.R.color.black));
                            TextPaint textPaint = mDoneLeft.getPaint();
                            textPaint.setFakeBoldText(true);

                            TextView tvv1 = (TextView) voteDone.findViewById(R.id.tv_tag_hottest_vote_1);
                            TextView tvv2 = (TextView) voteDone.findViewById(R.id.tv_tag_hottest_vote_2);
                            TextView tvv3 = (TextView) voteDone.findViewById(R.id.tv_tag_hottest_vote_3);
                            tvv1.setVisibility(View.GONE);
                            tvv2.setVisibility(View.GONE);
                            tvv3.setVisibility(View.GONE);

                        }
                    }
                }
            }
        }
    };

    /**
     * Turns a toolbar tap into an owner action by view id, using the post's current flags to
     * choose between set and cancel. Statistics are posted before the action for sink, essence and
     * stick.
     */
    private View.OnClickListener mOwnerActionListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 16158, new Class[]{View.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 16158, new Class[]{View.class}, Void.TYPE);
                return;
            }
            int id = v.getId();
            if (v.getTag(R.id.tag_hottest_item_photo_position) != null && v.getTag(R.id.tag_hottest_item_photo_photo_id) != null) {
                int position = (int) v.getTag(R.id.tag_hottest_item_photo_position);
                String mPhotoId = (String) v.getTag(R.id.tag_hottest_item_photo_photo_id);
                if (!TextUtils.isEmpty(mPhotoId)) {
                    if (id == R.id.tv_hottest_owner_action_up) {
                        //up
                        ownerAction(ACTION_UP, position, mPhotoId);
                    } else if (id == R.id.tv_hottest_owner_action_down) {
                        //down
                        StatisticsUtil.Umeng.onEvent(mActivity, R.string.um_tag_manager_apost_clicktosink20);
                        StatisticsUtil.post(mActivity, R.string.um_tag_manager_apost_clicktosink20);
                        ownerAction(ACTION_DOWN, position, mPhotoId);
                    } else if (id == R.id.tv_hottest_owner_action_essence) {
                        //essence
                        StatisticsUtil.Umeng.onEvent(mActivity, R.string.um_tag_manager_apost_clicktoessence20);
                        StatisticsUtil.post(mActivity, R.string.um_tag_manager_apost_clicktoessence20);
                        // The same button sets or cancels essence depending on is_digest in
                        // mItems, which matches the label handleNormal drew.
                        if (((BeanDataPost) mItems.get(position)).is_digest) {
                            ownerAction(ACTION_ESSENCE_CANCEL, position, mPhotoId);
                        } else {
                            ownerAction(ACTION_ESSENCE, position, mPhotoId);
                        }
                    } else if (id == R.id.tv_hottest_owner_action_stick) {
                        // Stick toggles the same way on is_top; only setting a stick posts
                        // statistics.
                        if (((BeanDataPost) mItems.get(position)).is_top) {
                            ownerAction(ACTION_STICK_CANCEL, position, mPhotoId);
                        } else {
                            //stick
                            StatisticsUtil.Umeng.onEvent(mActivity, R.string.um_tag_manager_apost_clicktostick20);
                            StatisticsUtil.post(mActivity, R.string.um_tag_manager_apost_clicktostick20);
                            ownerAction(ACTION_STICK, position, mPhotoId);
                        }
                    } else if (id == R.id.tv_hottest_owner_action_more) {
                        //more
                        ownerAction(ACTION_MORE, position, mPhotoId);
                    }
                }
            }
        }
    };

    /**
     * The single notify path in this adapter: it flags the exposure statistics before the full
     * rebind, so exposure ids gathered during the rebind belong to the new pass.
     */
    public void myNotifyDataSetChanged() {
        if(PatchProxy.isSupport(new Object[0],this, changeQuickRedirect, false, 16153,new Class[0],Void.TYPE)){
            PatchProxy.accessDispatch(new Object[0],this, changeQuickRedirect, false, 16153,new Class[0],Void.TYPE);
            return;
        }
        if (mTagExposureStatistics != null) {
            mTagExposureStatistics.setFlagNotify();
        }
        notifyDataSetChanged();
    }


    /**
     * Holds the header's collapsible vHeader, whose height onBindHeaderView toggles, and the
     * essence count text.
     */
    public static class HeaderViewHolder extends RecyclerView.ViewHolder {

        public final View vHeader;
        public final TextView tvEssenceNumber;

        public HeaderViewHolder(View header) {
            super(header);
            vHeader = header.findViewById(R.id.ll_hottest_item);
            tvEssenceNumber = (TextView) header.findViewById(R.id.tv_tag_hottest_essence_number);
        }
    }

    /**
     * Holds the loading spinner and the container the related fragment is added into;
     * onBindFooterView shows one or the other.
     */
    public static class FooterViewHolder extends RecyclerView.ViewHolder {
        public static ChangeQuickRedirect changeQuickRedirect;

        private ProgressBar pbLoading;
        private FrameLayout flContainer;

        public FooterViewHolder(View footer) {
            super(footer);

            pbLoading = (ProgressBar) footer.findViewById(R.id.pb_loading_more);
            flContainer = (FrameLayout) footer.findViewById(R.id.fl_relative_container);
        }
    }

    /**
     * Only the description view; handleStick binds it.
     */
    public static class StickViewHolder extends RecyclerView.ViewHolder {

        public final TextView tvDesc;

        public StickViewHolder(View itemView) {
            super(itemView);
            tvDesc = (TextView) itemView.findViewById(R.id.tv_tag_hottest_desc);
        }
    }

    /**
     * Views of a full post row. The photos and likers arrays are empty after construction and are
     * filled by createNormal, while the other views come from the layout.
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder {

        //头像和昵称
        public final HeadView hvAvatar;
        public final TitleTextView tvName;
        public final TextView tvView;
        public final TextView tvTitle;
        public final FrameLayout flDesc;
        public final TextView tvDesc;
        public final ImageView ivDesc;

        //画廊
        public final SparseArray<CommonAsyncImageView> photos;
        public final HorizontalScrollView svGallery;
        public final LinearLayout llGallery;

        //点赞头像
        public final SparseArray<ImageView> likers;
        public final LinearLayout llLikers;
        //赞的数量
        public final TextView tvLike;

        //评论
        public final TextView tvComment1;
        public final TextView tvComment2;

        //日期view
        public final TextView tvDate;
        //全部评论
        public final TextView tvCommentMore;
        //新增评论框
        public final TextView tvCommentSubmit;
        //整个Item点击
        public final View vContainer;
        public final View vHeader;
        //管理工具栏
        public final LinearLayout llOwnerToolbar;
        public final TextView tvOwnerActionUp;
        public final TextView tvOwnerActionDown;
        public final TextView tvOwnerActionEssence;
        public final TextView tvOwnerActionStick;
        public final TextView tvOwnerActionMore;

        public final RelativeLayout rlVideoContainer;
        public final CommonAsyncImageView ivVideoCover;

        public ItemViewHolder(View itemView) {
            super(itemView);
            vContainer = itemView.findViewById(R.id.ll_hottest_container);
            vHeader = itemView.findViewById(R.id.ll_hottest_item_header);
            hvAvatar = (HeadView) itemView.findViewById(R.id.hv_tag_hottest_avatar);
            tvName = (TitleTextView) itemView.findViewById(R.id.tv_tag_hottest_name);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_tag_hottest_title);
            tvView = (TextView) itemView.findViewById(R.id.tv_tag_hottest_view);
            tvDate = (TextView) itemView.findViewById(R.id.tv_tag_hottest_date);
            flDesc = (FrameLayout) itemView.findViewById(R.id.fl_tag_hottest_desc);
            tvDesc = (TextView) itemView.findViewById(R.id.tv_tag_hottest_desc);
            ivDesc = (ImageView) itemView.findViewById(R.id.iv_tag_hottest_desc_essence);

            // Keys 0 to 8 are filled by createNormal, and the bind loops use SparseArray.get
            // returning null for keys past them.
            photos = new SparseArray<>();
            svGallery = (HorizontalScrollView) itemView.findViewById(R.id.sv_tag_hottest_gallery);
            llGallery = (LinearLayout) itemView.findViewById(R.id.ll_tag_hottest_gallery);

            tvLike = (TextView) itemView.findViewById(R.id.tv_tag_hottest_like);
            // Keys 0 to 7: avatar views at 0 to 6 and the "more" ImageView at 7.
            likers = new SparseArray<>();
            llLikers = (LinearLayout) itemView.findViewById(R.id.ll_tag_hottest_liker);

            tvComment1 = (TextView) itemView.findViewById(R.id.tv_tag_hottest_comment_1);
            tvComment2 = (TextView) itemView.findViewById(R.id.tv_tag_hottest_comment_2);
            tvCommentMore = (TextView) itemView.findViewById(R.id.tv_tag_hottest_comment_more);
            tvCommentSubmit = (TextView) itemView.findViewById(R.id.tv_tag_hottest_comment_submit);
            //管理相关
            llOwnerToolbar = (LinearLayout) itemView.findViewById(R.id.ll_owner_toolbar);
            tvOwnerActionUp = (TextView) itemView.findViewById(R.id.tv_hottest_owner_action_up);
            tvOwnerActionDown = (TextView) itemView.findViewById(R.id.tv_hottest_owner_action_down);
            tvOwnerActionEssence = (TextView) itemView.findViewById(R.id.tv_hottest_owner_action_essence);
            tvOwnerActionStick = (TextView) itemView.findViewById(R.id.tv_hottest_owner_action_stick);
            tvOwnerActionMore = (TextView) itemView.findViewById(R.id.tv_hottest_owner_action_more);

            rlVideoContainer = (RelativeLayout) itemView.findViewById(R.id.rl_video_container);
            ivVideoCover = (CommonAsyncImageView) itemView.findViewById(R.id.iv_video_cover);
        }
    }

    /**
     * Views of the vote card: the post being judged, its gallery, the three appraisal buttons with
     * their outlined wrappers, and the two panels that vote and mAppraiseClickListener swap.
     */
    public static class SpecialViewHolder extends RecyclerView.ViewHolder {

        //头像和昵称
        public final HeadView hvAvatar;
        public final TitleTextView tvName;
        public final TextView tvDesc;
        public final TextView tvNumber;

        //画廊
        public final SparseArray<CommonAsyncImageView> photos;
        public final HorizontalScrollView svGallery;
        public final LinearLayout llGallery;

        //评价
        public final TextView tvRule;
        public final TextView tvPositive;
        public final TextView tvNegative;
        public final View mVLayoutPositive;
        public final View mVLayoutNegative;
        public final TextView tvNext;

        /**
         * Only one of these panels is meant to show at a time. vote and mAppraiseClickListener
         * look them up by the same ids through the parent view rather than through this holder.
         */
        public final LinearLayout llVote;
        public final LinearLayout llVoteDone;

        public SpecialViewHolder(View itemView) {
            super(itemView);

            hvAvatar = (HeadView) itemView.findViewById(R.id.hv_tag_hottest_appraise_avatar);
            tvName = (TitleTextView) itemView.findViewById(R.id.tv_tag_hottest_appraise_name);

            // Filled with nine photo views by createSpecial.
            photos = new SparseArray<>();
            svGallery = (HorizontalScrollView) itemView.findViewById(R.id.sv_tag_hottest_appraise_gallery);
            llGallery = (LinearLayout) itemView.findViewById(R.id.ll_tag_hottest_appraise_gallery);

            tvDesc = (TextView) itemView.findViewById(R.id.tv_tag_hottest_appraise_desc);
            tvNumber = (TextView) itemView.findViewById(R.id.tv_tag_hottest_appraise_number);


            tvRule = (TextView) itemView.findViewById(R.id.tv_tag_hottest_appraise_rule);

            tvPositive = (TextView) itemView.findViewById(R.id.tv_tag_hottest_appraise_positive);
            tvNegative = (TextView) itemView.findViewById(R.id.tv_tag_hottest_appraise_negative);

            mVLayoutPositive = itemView.findViewById(R.id.layout_tag_hottest_appraise_positive);
            mVLayoutNegative = itemView.findViewById(R.id.layout_tag_hottest_appraise_negative);

            tvNext = (TextView) itemView.findViewById(R.id.tv_tag_hottest_appraise_change);

            llVote = (LinearLayout) itemView.findViewById(R.id.ll_hottest_vote);
            llVoteDone = (LinearLayout) itemView.findViewById(R.id.ll_hottest_vote_done);
        }
    }

    /**
     * Holds only the apply button; both apply-owner layouts share the same button id.
     */
    public static class NoOwner1ViewHolder extends RecyclerView.ViewHolder {

        //申请题主
        public TextView tvApply;

        public NoOwner1ViewHolder(View itemView) {
            super(itemView);

            tvApply = (TextView) itemView.findViewById(R.id.tv_tag_hottest_apply_owner);
        }
    }

    public static class NoOwner2ViewHolder extends RecyclerView.ViewHolder {

        //申请题主
        public TextView tvApply;

        public NoOwner2ViewHolder(View itemView) {
            super(itemView);

            tvApply = (TextView) itemView.findViewById(R.id.tv_tag_hottest_apply_owner);
        }
    }

    /**
     * Maps the operation dialog's choice back to an owner action for the photo and position
     * captured when the dialog opened, and dismisses the dialog afterwards.
     */
    private class OnDialogResultListener implements TopicDetailOperationDialog.OnResultListener {
        private TopicDetailOperationDialog mDialog;
        private String mPhotoId;
        private int mPosition;

        public OnDialogResultListener(TopicDetailOperationDialog dialog, String photoId, int position) {
            mDialog = dialog;
            mPhotoId = photoId;
            mPosition = position;
        }

        @Override
        public void onDismiss() {
        }

        @Override
        public void onChoose(String text) {
            if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{text}, this, changeQuickRedirect, false, 16179, new Class[]{String.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{text}, this, changeQuickRedirect, false, 16179, new Class[]{String.class}, Void.TYPE);
                return;
            }
            // Matches by exact label text, so these strings must stay the same as the labels
            // ownerMore puts in the dialog. A label that matches none is ignored, and the dialog
            // still dismisses.
            if ("置顶".equals(text)) {
                StatisticsUtil.Umeng.onEvent(mActivity, R.string.um_tag_manager_apost_clicktostick20);
                StatisticsUtil.post(mActivity, R.string.um_tag_manager_apost_clicktostick20);
                ownerAction(ACTION_STICK, mPosition, mPhotoId);
            } else if ("取消置顶".equals(text)) {
                ownerAction(ACTION_STICK_CANCEL, mPosition, mPhotoId);
            } else if ("移出最热".equals(text)) {
                // Logs the position and photo id before the move-out request.
                Log.e("moveout", "mPosition: " + mPosition + " mPhotoId: " + mPhotoId);
                StatisticsUtil.Umeng.onEvent(mActivity, R.string.um_tag_manager_apost_clicktoremovefromhot20);
                StatisticsUtil.post(mActivity, R.string.um_tag_manager_apost_clicktoremovefromhot20);
                ownerAction(ACTION_MOVEOUT, mPosition, mPhotoId);
            } else if ("举报".equals(text)) {
                StatisticsUtil.Umeng.onEvent(mActivity, R.string.um_tag_manager_apost_clicktoreport20);
                StatisticsUtil.post(mActivity, R.string.um_tag_manager_apost_clicktoreport20);
                ownerAction(ACTION_REPORT, mPosition, mPhotoId);
            } else if ("加入最热".equals(text)) {
                ownerAction(ACTION_MOVEIN, mPosition, mPhotoId);
            }
            // Dismisses after every choice, including one that starts an async request, which
            // reports back through a toast on its own.
            mDialog.dismiss();
        }

        /**
         * Cancelling just dismisses the dialog without any action.
         */
        @Override
        public void onCancel() {
            if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16180, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16180, new Class[0], Void.TYPE);
            } else {
                mDialog.dismiss();
            }
        }
    }
}
