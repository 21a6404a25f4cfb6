/*
 * Shows a dialog of example photos for one play group and lets the user favorite the group or
 * apply the pasters and word art of the photo in view. onStart fetches the group detail for
 * mPhotoId and mPhotoChildId. fillData binds that detail, and resetExamplePager builds the photo
 * pager and moves to the photo the dialog was opened for. Each page selection fetches that photo's
 * paster set once and caches it by page index in mGroupDatas, which also feeds the horizontal
 * paster strip. The use button's progress works as a busy flag: 50 while something loads, and 100
 * when a tap may start downloadGroup, whose success passes the group to the observer through
 * doUseGroup and closes the dialog. The ids are read in onStart, so they must be set before the
 * dialog starts; if either is empty, nothing loads.
 */
package com.bellaza.infashion.module.paster.dialog;

import android.content.Context;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.dd.CircularProgressButton;
import com.bellaza.app.pastermall.R;
import com.bellaza.infashion.lib.bean.paster.BeanAbsPaster;
import com.bellaza.infashion.lib.bean.paster.BeanArtText;
import com.bellaza.infashion.lib.bean.paster.bean.BeanDataPlaytipsPaster;
import com.bellaza.infashion.lib.bean.paster.dialog.BaseDialog;
import com.bellaza.infashion.lib.bean.paster.event.PasterAddToHistoryEvent;
import com.bellaza.infashion.lib.config.InFolder;
import com.bellaza.infashion.lib.function.BatchFileDownLoader;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.infashion.lib.util.FontUtil;
import com.bellaza.infashion.lib.util.ToastUtil;
import com.bellaza.infashion.lib.util.in.ImageUtils;
import com.bellaza.infashion.lib.widget.NotOverlayToast;
import com.bellaza.infashion.module.paster.adapter.b230.PasterUsingPlaytipsRecyclerAdapter;
import com.bellaza.infashion.module.paster.adapter.b230.UsingPlaytipsDialogPagerAdapter;
import com.bellaza.infashion.module.paster.bean.Bean_Local_Paster;
import com.bellaza.infashion.module.paster.bean.Bean_Local_Series;
import com.bellaza.infashion.module.paster.bean.Bean_Preference_My;
import com.bellaza.infashion.module.paster.bean.b230.BeanBaseOneKeyUse;
import com.bellaza.infashion.module.paster.bean.b230.BeanBasePasterExamplePhoto;
import com.bellaza.infashion.module.paster.bean.b230.BeanDataOneKeyUse;
import com.bellaza.infashion.module.paster.bean.b230.BeanDataPasterExamplePhoto;
import com.bellaza.infashion.module.paster.bean.b230.BeanDataPasterExamplePhotoItem;
import com.bellaza.infashion.module.paster.constant.PasterConstants;
import com.bellaza.infashion.module.paster.event.PlaytipsPasterFavoriteEvent;
import com.bellaza.infashion.module.paster.event.SimpleProgressDialogEvent;
import com.bellaza.infashion.module.paster.function.FavoritePlaytipsPasterTool;
import com.bellaza.infashion.module.paster.localization.PasterInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Handles taps on the close view, the use button and the collect button. The two buttons only get
 * this listener from fillData, and only when the group is not deleted.
 */
public class PasterPlayUsingDialog extends BaseDialog implements View.OnClickListener {
    /**
     * When this is set and PatchProxy.isSupport reports a replacement for a call, accessDispatch
     * runs that replacement and the method body is skipped. Otherwise every method below runs its
     * own body as written.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private Context mContext;
    private View mViewX;

    private TextView mTvTitle;

    /**
     * Progress 0 means not favorited, 100 means favorited, and 50 means a favorite or unfavorite
     * request is in flight.
     */
    private CircularProgressButton mBtnCollect;
    /**
     * Progress 50 means detail, paster data or files are loading. A tap only starts a download
     * when the progress reads exactly 100.
     */
    private CircularProgressButton mBtnUse;

    private ViewPager mExamplePager;

    /**
     * Index of the selected page. Network and download callbacks compare it with their own page to
     * decide whether to touch the strip or the use button.
     */
    private int mCurPagerPosition;
    /**
     * Paster sets keyed by page index. An entry is added only when an akeyuse reply carries data,
     * so a missing entry means the page is not loaded yet or its reply was empty.
     */
    private SparseArray<BeanDataOneKeyUse> mGroupDatas = new SparseArray<BeanDataOneKeyUse>();

    private String mPhotoId;
    private String mPhotoChildId;
    private String mGroupName;
    /**
     * Set from the server in fillData and flipped only after a successful favorite or unfavorite.
     * It decides which of the two calls the next collect tap makes.
     */
    private boolean mIsFavourited;
    /**
     * Stays null until the first detail reply. onPageSelected reads its photos list to find the
     * pcid of the page being loaded.
     */
    private BeanDataPasterExamplePhoto mDetailData;

    private RecyclerView mRecyclerPaster;
    private PasterUsingPlaytipsRecyclerAdapter mRecyclerPasterAdater;

    private List<String> mDownloadedPasterList = new ArrayList<String>();

    private View mLayoutExamPager;

    public PasterPlayUsingDialog(Context context) {
        super(context);
        initView(context);
    }

    public PasterPlayUsingDialog(Context context, int theme) {
        super(context, theme);
        initView(context);
    }

    /**
     * setContentView must come before the findViewById calls, because Dialog looks views up in its
     * content view. setupView runs last because it configures the views found here.
     */
    private void initView(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 15470, new Class[]{Context.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 15470, new Class[]{Context.class}, void.class);
            return;
        }
        mContext = context;
        // Touches outside the dialog do not close it, so it closes only through the close view,
        // the back key or a successful use.
        this.setCanceledOnTouchOutside(false);
        View view = LayoutInflater.from(context).inflate(R.layout.paster_dialog_using_play, null);
        FontUtil.apply(view);
        this.setContentView(view);
        mViewX = this.findViewById(R.id.btn_dismiss);
        mTvTitle = (TextView) this.findViewById(R.id.tv_dialog_sticker_name);

        mBtnCollect = (CircularProgressButton) this.findViewById(R.id.circularButtonCollect);
        mBtnUse = (CircularProgressButton) this.findViewById(R.id.circularButtonUse);

        mRecyclerPaster = (RecyclerView) this.findViewById(R.id.recycler_paster);

        // Only the close view is wired here. Use and collect stay inert until fillData has real
        // group data to act on.
        mViewX.setOnClickListener(this);

        mNotOverlayToast = new NotOverlayToast(context);

        mExamplePager = (ViewPager) this.findViewById(R.id.example_pager);
        mLayoutExamPager = this.findViewById(R.id.layout_example);

        setupView();
    }

    private void setupView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15471, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15471, new Class[0], void.class);
            return;
        }
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        // Horizontal strip that previews the pasters and word art of the selected page.
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerPaster.setLayoutManager(layoutManager);
        mRecyclerPasterAdater = new PasterUsingPlaytipsRecyclerAdapter(mContext);
        mRecyclerPaster.setAdapter(mRecyclerPasterAdater);

        // Hidden until setIsShowTitle(true) is called.
        mTvTitle.setVisibility(View.GONE);
        // In indeterminate mode the buttons show a spinner for a progress value between 0 and 100,
        // such as 50, instead of a partial arc.
        mBtnCollect.setIndeterminateProgressMode(true);
        mBtnUse.setIndeterminateProgressMode(true);

        // Keeps four pages on each side created, so the scaled neighbours stay drawn beside the
        // centre photo.
        mExamplePager.setOffscreenPageLimit(4);
        mExamplePager.setPageMargin(DisplayUtil.dip2px(mContext, 15));
        mExamplePager.setPageTransformer(false, new ScalePageTransformer(mContext));
        // resetExamplePager later swaps in the shared mOnExamplePageChangeListener field, which is
        // the instance it also calls directly.
        mExamplePager.setOnPageChangeListener(new OnExamplePageChangeListener());
        // Forward touches on the surrounding layout to the pager so the side pages can be swiped too
        mLayoutExamPager.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (PatchProxy.isSupport(new Object[]{v, event}, this, changeQuickRedirect, false, 15487, new Class[]{View.class, MotionEvent.class}, boolean.class)) {
                    return (Boolean) PatchProxy.accessDispatch(new Object[]{v, event}, this, changeQuickRedirect, false, 15487, new Class[]{View.class, MotionEvent.class}, boolean.class);
                } else {
                    // Returns the pager's own result, so the touch counts as handled whenever the
                    // pager consumes it. This lets swipes that start on the area around the pager
                    // still move the pages.
                    return mExamplePager.dispatchTouchEvent(event);
                }
            }
        });
    }

    /**
     * The id is sent as pid with every request and is also the id that is favorited or
     * unfavorited.
     */
    public void setPhohtoId(String photoId) {
        mPhotoId = photoId;
    }

    /**
     * Picks the first page shown, through findIndexById, and is sent as pcid with the detail
     * request and with the use statistic.
     */
    public void setPhotoChildId(String photoChildId) {
        mPhotoChildId = photoChildId;
    }

    public void setGroupName(String groupName) {
        mGroupName = groupName;
    }

    /**
     * When shown, the title is a fixed resource string, not data from the group.
     */
    public void setIsShowTitle(boolean bool) {
        if (PatchProxy.isSupport(new Object[]{new Byte(bool ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 15472, new Class[]{boolean.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(bool ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 15472, new Class[]{boolean.class}, void.class);
            return;
        }
        if (bool) {
            mTvTitle.setVisibility(View.VISIBLE);
            mTvTitle.setText(mContext.getString(R.string.pastermall_others_play));
        } else {
            mTvTitle.setVisibility(View.GONE);
        }

    }

    /**
     * The observer receives the group after a successful use. It may stay null, since doUseGroup
     * checks it.
     */
    public void setOnDoSomethingObserver(OnDoSomethingObserver observer) {
        mObserver = observer;
    }

    /**
     * Only visibility changes. fillData still sets the collect button's progress and listener when
     * the button is hidden.
     */
    public void setIsShowFavorite(boolean show) {
        if (PatchProxy.isSupport(new Object[]{new Byte(show ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 15473, new Class[]{boolean.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(show ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 15473, new Class[]{boolean.class}, void.class);
            return;
        }
        mBtnCollect.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Called only with non-null detail data from loadGroupDetail. It has to run before any page
     * selection, because onPageSelected reads mDetailData.
     */
    private void fillData(BeanDataPasterExamplePhoto datas) {
        if (PatchProxy.isSupport(new Object[]{datas}, this, changeQuickRedirect, false, 15474, new Class[]{BeanDataPasterExamplePhoto.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{datas}, this, changeQuickRedirect, false, 15474, new Class[]{BeanDataPasterExamplePhoto.class}, void.class);
            return;
        }
        mIsFavourited = datas.is_collect;

        if (mIsFavourited) {
            mBtnCollect.setProgress(100);
        } else {
            mBtnCollect.setProgress(0);
        }

        // For a deleted group, both buttons drop their listener so taps do nothing, and the pager
        // adapter is told the group is deleted as well.
        if (!datas.is_delete) {
            mBtnCollect.setOnClickListener(PasterPlayUsingDialog.this);
            mBtnUse.setOnClickListener(PasterPlayUsingDialog.this);
        } else {
            mBtnCollect.setOnClickListener(null);
            mBtnUse.setOnClickListener(null);
        }

        resetExamplePager(datas.photos, datas.is_delete);
    }

    /**
     * A new adapter is built on every call, so a later detail reply replaces all pages. A null
     * photo list keeps the previous pager as it is.
     */
    private void resetExamplePager(List<BeanDataPasterExamplePhotoItem> datas, boolean isDeleted) {
        if (PatchProxy.isSupport(new Object[]{datas, new Byte(isDeleted ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 15475, new Class[]{List.class, boolean.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{datas, new Byte(isDeleted ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 15475, new Class[]{List.class, boolean.class}, void.class);
            return;
        }
        if (datas == null) {
            return;
        }
        UsingPlaytipsDialogPagerAdapter adapter = new UsingPlaytipsDialogPagerAdapter(mContext);
        mExamplePager.setOnPageChangeListener(mOnExamplePageChangeListener);
        adapter.resetDatas(datas);
        adapter.setIsGroupDeleted(isDeleted);
        mExamplePager.setAdapter(adapter);
        // Calling onPageSelected directly loads the start page's pasters even when its index
        // equals the pager's current item. For example, with index 0 right after setAdapter,
        // setCurrentItem(0) reports no selection. With -1 the pager stays on its first page and no
        // paster load starts, so the strip stays empty until the user swipes.
        int index = findIndexById(datas, mPhotoChildId);
        if (index != -1) {
            mExamplePager.setCurrentItem(index);
            mOnExamplePageChangeListener.onPageSelected(index);
        }
    }

    /**
     * A null group leaves the strip as it is. Otherwise pasters come first and word art after
     * them, so 3 pasters and 2 word arts give 5 items in that order.
     */
    private void resetPasterRecycler(BeanDataOneKeyUse data) {
        if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, 15476, new Class[]{BeanDataOneKeyUse.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, 15476, new Class[]{BeanDataOneKeyUse.class}, void.class);
            return;
        }
        if (data == null) {
            return;
        }
        List<BeanAbsPaster> pasters = new ArrayList<BeanAbsPaster>();
        if (data.paster != null) {
            pasters.addAll(data.paster);
        }

        if (data.wordart != null) {
            pasters.addAll(data.wordart);
        }

        mRecyclerPasterAdater.resetDatas(pasters);
    }

    /**
     * Linear scan that returns the first item whose pcid equals the argument, or -1 when none
     * matches. A null argument never matches.
     */
    private int findIndexById(List<BeanDataPasterExamplePhotoItem> datas, String pcid) {
        if (PatchProxy.isSupport(new Object[]{datas, pcid}, this, changeQuickRedirect, false, 15477, new Class[]{List.class, String.class}, int.class)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{datas, pcid}, this, changeQuickRedirect, false, 15477, new Class[]{List.class, String.class}, int.class);
        }
        for (int i = 0; i < datas.size(); i++) {
            if (datas.get(i).pcid.equals(pcid)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Single listener shared by the pager and by resetExamplePager's direct call.
     */
    private OnExamplePageChangeListener mOnExamplePageChangeListener = new OnExamplePageChangeListener();

    public class OnExamplePageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int position) {
            if (PatchProxy.isSupport(new Object[]{position}, this, changeQuickRedirect, false, 15496, new Class[]{int.class}, void.class)) {
                PatchProxy.accessDispatch(new Object[]{position}, this, changeQuickRedirect, false, 15496, new Class[]{int.class}, void.class);
                return;
            }
            mCurPagerPosition = position;
            if (mGroupDatas.get(position) != null) {
                BeanDataOneKeyUse use = mGroupDatas.get(position);
                resetPasterRecycler(use);
            } else {
                // mDetailData is non-null here, because the pager only gets an adapter inside
                // fillData.
                loadGroupPasters(position, mPhotoId, mDetailData.photos.get(position).pcid);
                mBtnUse.setProgress(50);
            }
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

    }

    /**
     * Reports a use to the server without a result class or listener. The pcid sent is the one the
     * dialog opened with, not the pcid of the page in view.
     */
    private void statistic() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15478, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15478, new Class[0], void.class);
            return;
        }
        HttpLauncher httpLauncher = new HttpLauncher(mContext, 0, PasterConstants.HOST, "client/play/nowuse");
        httpLauncher.putParam("pid", mPhotoId);
        httpLauncher.putParam("pcid", mPhotoChildId);

        httpLauncher.excute();
    }

    /**
     * Fetches the group detail for the given pid and pcid. The response is parsed into
     * BeanBasePasterExamplePhoto, and its data drives the whole dialog.
     */
    private void loadGroupDetail(String photoId, String childId) {
        if (PatchProxy.isSupport(new Object[]{photoId, childId}, this, changeQuickRedirect, false, 15479, new Class[]{String.class, String.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{photoId, childId}, this, changeQuickRedirect, false, 15479, new Class[]{String.class, String.class}, void.class);
            return;
        }
        HttpLauncher httpLauncher = new HttpLauncher(mContext, 0, PasterConstants.HOST, "client/play/photoitem");
        httpLauncher.putParam("pid", photoId);
        httpLauncher.putParam("pcid", childId);
        httpLauncher.excute(BeanBasePasterExamplePhoto.class);
        httpLauncher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
            @Override
            public void doSuccess(Object resultObj) {
                if (PatchProxy.isSupport(new Object[]{resultObj}, this, changeQuickRedirect, false, 15488, new Class[]{Object.class}, void.class)) {
                    PatchProxy.accessDispatch(new Object[]{resultObj}, this, changeQuickRedirect, false, 15488, new Class[]{Object.class}, void.class);
                    return;
                }
                // Set before fillData, so that the onPageSelected call fillData triggers can drop
                // the button back to 50 when the start page is not yet cached. With null data the
                // button still ends at 100, but nothing is bound and the buttons keep no
                // listeners.
                mBtnUse.setProgress(100);
                BeanBasePasterExamplePhoto bean = (BeanBasePasterExamplePhoto) resultObj;
                if (null != bean.data) {
                    mDetailData = bean.data;
                    fillData(mDetailData);
                }
            }

            @Override
            public void doFailure(int errorType, String errorMsg) {
                if (PatchProxy.isSupport(new Object[]{errorType, errorMsg}, this, changeQuickRedirect, false, 15489, new Class[]{int.class, String.class}, void.class)) {
                    PatchProxy.accessDispatch(new Object[]{errorType, errorMsg}, this, changeQuickRedirect, false, 15489, new Class[]{int.class, String.class}, void.class);
                    return;
                }
                ToastUtil.showTextShort(mContext, "failure: " + errorType);
            }
        });
    }

    /**
     * position is captured so the reply is stored under the page that asked for it, even if the
     * user has swiped away since then.
     */
    private void loadGroupPasters(final int position, final String photoId, String childId) {
        if (PatchProxy.isSupport(new Object[]{position, photoId, childId}, this, changeQuickRedirect, false, 15480, new Class[]{int.class, String.class, String.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{position, photoId, childId}, this, changeQuickRedirect, false, 15480, new Class[]{int.class, String.class, String.class}, void.class);
            return;
        }
        HttpLauncher httpLauncher = new HttpLauncher(mContext, 0, PasterConstants.HOST, "client/play/akeyuse");
        httpLauncher.putParam("pid", photoId);
        httpLauncher.putParam("pcid", childId);

        httpLauncher.excute(BeanBaseOneKeyUse.class);
        httpLauncher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
            @Override
            public void doSuccess(Object resultObj) {
                if (PatchProxy.isSupport(new Object[]{resultObj}, this, changeQuickRedirect, false, 15490, new Class[]{Object.class}, void.class)) {
                    PatchProxy.accessDispatch(new Object[]{resultObj}, this, changeQuickRedirect, false, 15490, new Class[]{Object.class}, void.class);
                    return;
                }
                BeanBaseOneKeyUse bean = (BeanBaseOneKeyUse) resultObj;
                if (null != bean.data) {
                    // Stamps the photo id on the group, so the observer receives it together with
                    // the group data.
                    bean.data.pid = photoId;
                    mGroupDatas.put(position, bean.data);
                    // A reply for a page that is no longer selected only fills the cache. The
                    // strip is updated only for the current page.
                    if (position == mCurPagerPosition) {
                        resetPasterRecycler(bean.data);
                    }
                }
                // The button is freed when this reply is for the current page, or when the current
                // page was already cached. For example, page 2's reply arriving while the user is
                // on cached page 3 frees the button, but on uncached page 3 the button keeps
                // waiting for page 3's own reply.
                if (position == mCurPagerPosition || mGroupDatas.get(mCurPagerPosition) != null) {
                    mBtnUse.setProgress(100);
                }
            }

            @Override
            public void doFailure(int errorType, String errorMsg) {
                if (PatchProxy.isSupport(new Object[]{errorType, errorMsg}, this, changeQuickRedirect, false, 15491, new Class[]{int.class, String.class}, void.class)) {
                    PatchProxy.accessDispatch(new Object[]{errorType, errorMsg}, this, changeQuickRedirect, false, 15491, new Class[]{int.class, String.class}, void.class);
                    return;
                }
                ToastUtil.showTextShort(mContext, "failure: " + errorType);
            }
        });
    }

    @Override
    public void onStart() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15481, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15481, new Class[0], void.class);
            return;
        }
        super.onStart();
        if (!TextUtils.isEmpty(mPhotoId) && !TextUtils.isEmpty(mPhotoChildId)) {
            mBtnUse.setProgress(50);
            loadGroupDetail(mPhotoId, mPhotoChildId);
        }

    }

    /**
     * Entered from onClick with the use button already at 50. Every early exit below sets it back
     * to 100, so the user can tap again.
     */
    private void downloadGroup(BeanDataOneKeyUse data) {
        if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, 15482, new Class[]{BeanDataOneKeyUse.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, 15482, new Class[]{BeanDataOneKeyUse.class}, void.class);
            return;
        }
        // A null group means the current page has no cached paster set yet.
        if (null == data) {
            mBtnUse.setProgress(100);
            return;
        }
        if ((data.paster == null || data.paster.size() == 0) && (data.wordart == null || data.wordart.size() == 0)) {
            toastShort(mContext.getString(R.string.pastermall_have_not_paster));
            mBtnUse.setProgress(100);
            return;
        }

        List<BeanDataPlaytipsPaster> datas = data.paster;
        // Each paster file is keyed "paster" plus its position found by indexOf, such as paster0
        // or paster1. It is saved under the paster folder with a name that getPasterMd5NameFromUrl
        // builds from its URL.
        List<BatchFileDownLoader.DownloadItem> downloadList = new ArrayList<BatchFileDownLoader.DownloadItem>();
        if (datas != null && datas.size() > 0) {
            for (BeanDataPlaytipsPaster item : datas) {
                downloadList.add(new BatchFileDownLoader.DownloadItem("paster" + String.valueOf(datas.indexOf(item)), item.url, InFolder.FOLDER_PASTER + File.separator + ImageUtils.getPasterMd5NameFromUrl(item.url)));
            }
        }

        if (data.wordart != null && data.wordart.size() > 0) {
            // Each resource of each word art gets a key from both indices. For example, word art 1
            // with two resources gives wordart1_0 and wordart1_1. These files go to the same
            // paster folder as the pasters.
            for (int i = 0; i < data.wordart.size(); i++) {
                BeanArtText text = data.wordart.get(i);
                if (text.res != null && text.res.size() > 0) {
                    for (int j = 0; j < text.res.size(); j++) {
                        downloadList.add(new BatchFileDownLoader.DownloadItem("wordart" + String.valueOf(i) + "_" + String.valueOf(j), text.res.get(j).url, InFolder.FOLDER_PASTER + File.separator
                                + ImageUtils.getPasterMd5NameFromUrl(text.res.get(j).url)));
                    }
                }

            }
        }
        BatchFileDownLoader downLoader = new BatchFileDownLoader();
        downLoader.download(mContext, downloadList);

        // Keeps the group that was downloaded, so success applies that group even if the user has
        // changed pages in the meantime.
        final BeanDataOneKeyUse downloadedData = data;
        downLoader.setOnResultListener(new BatchFileDownLoader.OnResultListener() {

            @Override
            public void onProgress(int progress) {
            }

            // A toast is shown. The use button returns to 100 when the current page's data is
            // ready, so use can be tapped again.
            @Override
            public void onFailed(List<BatchFileDownLoader.DownloadItem> failedList) {
                if (PatchProxy.isSupport(new Object[]{failedList}, this, changeQuickRedirect, false, 15492, new Class[]{List.class}, void.class)) {
                    PatchProxy.accessDispatch(new Object[]{failedList}, this, changeQuickRedirect, false, 15492, new Class[]{List.class}, void.class);
                    return;
                }
                if (mGroupDatas.get(mCurPagerPosition) != null) {
                    mBtnUse.setProgress(100);
                }
                ToastUtil.showTextShort(mContext, mContext.getString(R.string.business_download_failed));
            }

            @Override
            public void onSuccess() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15493, new Class[0], void.class)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15493, new Class[0], void.class);
                    return;
                }
                // The button is reset before doUseGroup, which either closes the dialog or shows a
                // failure toast.
                mBtnUse.setProgress(100);
                doUseGroup(downloadedData);

            }
        });
    }

    @Override
    public void onBackPressed() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15483, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15483, new Class[0], void.class);
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 15484, new Class[]{View.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 15484, new Class[]{View.class}, void.class);
            return;
        }
        if (view == mViewX) {
            dismiss();
        } else if (view == mBtnUse) {
            // The statistic is sent on every tap of the use button, including taps made while the
            // button is busy.
            statistic();
            // Reading 100 as ready makes repeated taps during a load or download do nothing beyond
            // the statistic.
            if (mBtnUse.getProgress() == 100) {
                mBtnUse.setProgress(50);
                downloadGroup(mGroupDatas.get(mCurPagerPosition));
            }
        } else if (view == mBtnCollect) {
            // Progress is 50 while the request runs. In both callbacks the third argument marks
            // success. On failure a toast is shown and the button returns to its old state.
            mBtnCollect.setProgress(50);
            if (mIsFavourited) {
                FavoritePlaytipsPasterTool favoritePlaytipsPasterTool = new FavoritePlaytipsPasterTool(mContext);
                favoritePlaytipsPasterTool.unfavorite(mPhotoId, new FavoritePlaytipsPasterTool.OnResultObserver() {
                    @Override
                    public void onResult(String msg, boolean flag, boolean bCancel) {
                        if (PatchProxy.isSupport(new Object[]{msg, new Byte(flag ? (byte) 1 : (byte) 0), new Byte(bCancel ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 15494, new Class[]{String.class, boolean.class, boolean.class}, void.class)) {
                            PatchProxy.accessDispatch(new Object[]{msg, new Byte(flag ? (byte) 1 : (byte) 0), new Byte(bCancel ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 15494, new Class[]{String.class, boolean.class, boolean.class}, void.class);
                            return;
                        }
                        // Both outcomes first post an event that hides the progress dialog.
                        EventBus.getDefault().post(new SimpleProgressDialogEvent(false));
                        if (bCancel) {
                            mIsFavourited = false;
                            ToastUtil.showTextShort(mContext, mContext.getString(R.string.pastermall_cancle_collect));
                            mBtnCollect.setProgress(0);
                            // Tells other listeners the group is no longer favorited, after the
                            // local flag and the button have been updated.
                            EventBus.getDefault().post(new PlaytipsPasterFavoriteEvent(false));
                        } else {
                            ToastUtil.showTextShort(mContext, mContext.getString(R.string.pastermall_cancel_failed));
                            mBtnCollect.setProgress(100);
                        }
                    }
                });
            } else {
                FavoritePlaytipsPasterTool favoritePlaytipsPasterTool = new FavoritePlaytipsPasterTool(mContext);
                favoritePlaytipsPasterTool.favorite(mPhotoId, new FavoritePlaytipsPasterTool.OnResultObserver() {
                    @Override
                    public void onResult(String msg, boolean flag, boolean bCancel) {
                        if (PatchProxy.isSupport(new Object[]{msg, new Byte(flag ? (byte) 1 : (byte) 0), new Byte(bCancel ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 15495, new Class[]{String.class, boolean.class, boolean.class}, void.class)) {
                            PatchProxy.accessDispatch(new Object[]{msg, new Byte(flag ? (byte) 1 : (byte) 0), new Byte(bCancel ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 15495, new Class[]{String.class, boolean.class, boolean.class}, void.class);
                            return;
                        }
                        EventBus.getDefault().post(new SimpleProgressDialogEvent(false));
                        if (bCancel) {
                            mIsFavourited = true;
                            ToastUtil.showTextShort(mContext, mContext.getString(R.string.pastermall_collect_success));
                            mBtnCollect.setProgress(100);
                            // Tells other listeners the group is now favorited.
                            EventBus.getDefault().post(new PlaytipsPasterFavoriteEvent(true));
                        } else {
                            ToastUtil.showTextShort(mContext, mContext.getString(R.string.pastermall_collect_failed));
                            mBtnCollect.setProgress(0);
                        }
                    }
                });
            }
        }
    }

    /**
     * Uses the group passed in, which is the one that was downloaded. With no group, it shows a
     * failure toast and keeps the dialog open. Otherwise the observer, if any, gets the group and
     * the dialog closes.
     */
    private void doUseGroup(BeanDataOneKeyUse data) {
        if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, 15485, new Class[]{BeanDataOneKeyUse.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, 15485, new Class[]{BeanDataOneKeyUse.class}, void.class);
            return;
        }
        if (data == null) {
            ToastUtil.showTextShort(mContext, mContext.getString(R.string.pastermall_use_failed));
            return;
        } else {
            if (mObserver != null) {
                mObserver.onOkClick(data);
            }
            dismiss();
        }
    }

    /**
     * Scales each pager page by its distance from the centre. The centre photo is drawn at full
     * size and its neighbours shrink toward it.
     */
    private static class ScalePageTransformer implements ViewPager.PageTransformer {

        private static final float MAX_SCALE = 1.0f;
        private static final float MIN_SCALE = 0.67f;
        public static ChangeQuickRedirect changeQuickRedirect;
        private Context context;
        private int offset;

        public ScalePageTransformer(Context context) {
            this.context = context;
            this.offset = (int) (DisplayUtil.getScreenWidth(context) * 0f / 4f);
        }

        @Override
        public void transformPage(View page, float position) {
            if (PatchProxy.isSupport(new Object[]{page, position}, this, changeQuickRedirect, false, 15497, new Class[]{View.class, float.class}, void.class)) {
                PatchProxy.accessDispatch(new Object[]{page, position}, this, changeQuickRedirect, false, 15497, new Class[]{View.class, float.class}, void.class);
                return;
            }
            // Pages more than one page width away are treated as edge pages, so they stay at the
            // minimum scale.
            if (position < -1) {
                position = -1;
            } else if (position > 1) {
                position = 1;
            }

            int width = page.getWidth();
            int height = page.getHeight();

            // For example, position 0 gives 1.0, position ±1 gives 0.67, and position 0.5 gives
            // 0.67 + 0.33 × 0.5 = 0.835.
            float scaleFactor = MIN_SCALE + (MAX_SCALE - MIN_SCALE) * (1 - Math.abs(position));

            // The pivot moves toward the centre page. With a width of 300, position 1 gives pivot
            // 0 (the left edge), position -1 gives 300 (the right edge), and position 0.5 gives
            // 150 - 75 = 75.
            page.setPivotX(width / 2 - width / 2 * position);
            page.setPivotY(height / 2);
            page.setScaleX(scaleFactor);
            page.setScaleY(scaleFactor);

            // Below KitKat, each transform also requests a layout pass from the page's parent.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                page.getParent().requestLayout();
            }
        }
    }

    /**
     * Moves the paster to the front of the stored recent series, or adds it there, saves the
     * column data through PasterInfo, and posts a PasterAddToHistoryEvent.
     */
    private void recordToHistory(Bean_Local_Paster paster) {
        if (PatchProxy.isSupport(new Object[]{paster}, this, changeQuickRedirect, false, 15486, new Class[]{Bean_Local_Paster.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{paster}, this, changeQuickRedirect, false, 15486, new Class[]{Bean_Local_Paster.class}, void.class);
            return;
        }
        Bean_Preference_My colomnOneDatas = PasterInfo.instance(mContext).getColomnOneDatas();
        if (null != colomnOneDatas.seriesRecent) {
            // The paster is matched by id, so a paster already in the list is moved, not added a
            // second time.
            int size = colomnOneDatas.seriesRecent.pasters.size();
            int index = -1;
            for (int i = 0; i < size; i++) {
                if (colomnOneDatas.seriesRecent.pasters.get(i).id.equals(paster.id)) {
                    index = i;
                    break;
                }
            }
            if (index == -1) {
                // A new paster pushes out the last entry once the list holds more than 15. For
                // example, size 16 drops to 15, and the insert brings it back to 16.
                if (size > 15) {
                    colomnOneDatas.seriesRecent.pasters.remove(colomnOneDatas.seriesRecent.pasters.size() - 1);
                }
                colomnOneDatas.seriesRecent.pasters.add(0, paster);
            } else {
                colomnOneDatas.seriesRecent.pasters.remove(index);
                colomnOneDatas.seriesRecent.pasters.add(0, paster);
            }
            PasterInfo.instance(mContext).saveColomnOneDatas();
        } else {
            // The first recorded paster creates the series, named from a resource string and given
            // type 1, with this paster as its only entry.
            colomnOneDatas.seriesRecent = new Bean_Local_Series();
            colomnOneDatas.seriesRecent.name = mContext.getString(R.string.paster_my_history);
            colomnOneDatas.seriesRecent.type = 1;
            colomnOneDatas.seriesRecent.pasters.add(paster);
            PasterInfo.instance(mContext).saveColomnOneDatas();
        }
        // Posted on every call, whether the paster was added or moved.
        PasterAddToHistoryEvent event = new PasterAddToHistoryEvent();
        event.paster = paster;
        EventBus.getDefault().post(event);
    }

    /**
     * Callback for a successful use. onOkClick receives the group whose files have all downloaded,
     * with pid set to the dialog's photo id.
     */
    public interface OnDoSomethingObserver {
        public void onOkClick(BeanDataOneKeyUse groupData);
    }

    private OnDoSomethingObserver mObserver;
    private NotOverlayToast mNotOverlayToast;
}
