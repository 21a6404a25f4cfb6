/*
 * Runs the photo editing screen. It builds the editing views and registers every holder and tool
 * with a PhotoProcessCenter, which owns the photo list and the current index and opens or closes
 * tools. Menu taps, clicks, back presses and bus events are all routed into that center. Setup
 * runs in a posted runnable in a fixed order (bus registration, views, listeners, first image,
 * component registration, remote menu data), and mHasInit marks its end so clicks and back presses
 * before that are ignored. An integer mode from the intent picks the top bar, the photo switcher
 * and whether the tag cover is registered; in mode 5 mTopLayoutView and mSwitchPhotoView stay
 * null, so each use of them is guarded by the mode or a null check. mFinished, set in finish,
 * stops late callbacks from touching the screen, and onboarding guides appear once, after the
 * first photo finishes loading.
 */
package com.bellaza.infashion.publish2;

import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.bellaza.app.publish.R;
import com.bellaza.infashion.common.storage.log.LogRecorder;
import com.bellaza.infashion.common.storage.log.Logable;
import com.bellaza.infashion.lib.base.activity.BaseActivity;
import com.bellaza.infashion.lib.constant.Constants;
import com.bellaza.infashion.lib.function.PageTracer;
import com.bellaza.infashion.lib.function.PasterExposureStatistics;
import com.bellaza.infashion.lib.function.TagExposureStatistics;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.postbox.BigObject;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.infashion.lib.publish.bean.BeanPublishPhoto;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.infashion.lib.widget.paster.ViewOperation;
import com.bellaza.infashion.lib.widget.popupwindow.ArrowBgExt;
import com.bellaza.infashion.publish.widget.tag.TagLayer;
import com.bellaza.infashion.publish2.bean.BeanEditTools;
import com.bellaza.infashion.publish2.center.PhotoProcessCenter;
import com.bellaza.infashion.publish2.component.function.ViewComponent;
import com.bellaza.infashion.publish2.component.function.adjust.AdjustComponentWrapper;
import com.bellaza.infashion.publish2.component.function.ai.AIMagicWandView;
import com.bellaza.infashion.publish2.component.function.ai.AIPaintingComponent;
import com.bellaza.infashion.publish2.component.function.arttext.WordArtComponentWrapper;
import com.bellaza.infashion.publish2.component.function.arttext.WordArtUtils;
import com.bellaza.infashion.publish2.component.function.arttext.WordColorSelectorComponentWrapper;
import com.bellaza.infashion.publish2.component.function.arttext.WordartInputComponentWrapper;
import com.bellaza.infashion.publish2.component.function.autocrop.AutoCropComponentWrapper;
import com.bellaza.infashion.publish2.component.function.bighead.BigHeadComponentWrapper;
import com.bellaza.infashion.publish2.component.function.blureffect.BlurEffectComponentWrapper;
import com.bellaza.infashion.publish2.component.function.clear.ClearView;
import com.bellaza.infashion.publish2.component.function.crop.CropComponentWrapper;
import com.bellaza.infashion.publish2.component.function.filter.FilterComponentWrapper;
import com.bellaza.infashion.publish2.component.function.magicwand.MagicWandView;
import com.bellaza.infashion.publish2.component.function.oilpainting.OilPaintingComponentWrapper;
import com.bellaza.infashion.publish2.component.function.paster.view.RecPasterComponentWrapper;
import com.bellaza.infashion.publish2.component.function.tag.TagCoverComponent;
import com.bellaza.infashion.publish2.component.function.trace.TraceComponentWrapper;
import com.bellaza.infashion.publish2.component.group.drag.DragViewComponentWrapper;
import com.bellaza.infashion.publish2.component.holder.ai.AIPhotoHolder;
import com.bellaza.infashion.publish2.component.holder.paster.ArtTextClipView;
import com.bellaza.infashion.publish2.component.holder.paster.PasterHolder;
import com.bellaza.infashion.publish2.component.holder.photo.ContrastImageViewHolder;
import com.bellaza.infashion.publish2.component.holder.photo.PhotoHolder;
import com.bellaza.infashion.publish2.component.holder.tag.TagHolder;
import com.bellaza.infashion.publish2.component.interfaces.ComponentType;
import com.bellaza.infashion.publish2.component.interfaces.IComponent;
import com.bellaza.infashion.publish2.event.CloseTopLayoutEvent;
import com.bellaza.infashion.publish2.event.HideBottomBarEvent;
import com.bellaza.infashion.publish2.event.LoadingPhotoEvent;
import com.bellaza.infashion.publish2.event.ResetPhotoIndexEvent;
import com.bellaza.infashion.publish2.event.ShowFilterSettingGuideEvent;
import com.bellaza.infashion.publish2.event.SwitchPhotoEditEvent;
import com.bellaza.infashion.publish2.event.WordArtClickEvent;
import com.bellaza.infashion.publish2.util.ExposureStatistics;
import com.bellaza.infashion.publish2.util.guide.Guide;
import com.bellaza.infashion.publish2.util.guide.GuideHelper;
import com.bellaza.infashion.publish2.util.guide.GuideManage;
import com.bellaza.infashion.publish2.util.guide.IGuide;
import com.bellaza.infashion.publish2.widget.BottomMenu.BottomMenuAdapter;
import com.bellaza.infashion.publish2.widget.BottomMenu.BottomMenuView;
import com.bellaza.infashion.publish2.widget.BottomMenu.OnMenuItemClickListener;
import com.bellaza.infashion.publish2.widget.PublishPhotoSwitch;
import com.bellaza.infashion.publish2.widget.PublishTopLayout;
import com.bellaza.infashion.publish2.widget.SwipeEditLayout;
import com.bellaza.lib.in.delegate.scroll.ScrollChangeHelper;
import com.bellaza.lib.in.delegate.util.GrayTestUtil;
import com.bellaza.lib.in.widget.widget.Bubble;
import com.bellaza.router.ParamBuilder;
import com.bellaza.router.Router;
import com.bellaza.router.RouterPath;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.Serializable;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Reached through the router under this path. Callers supply intent extras read below: mode,
 * fromP, hasFilter, publish_photo_current_position and from_new_guide. Paster and photo extras can
 * also arrive later through onNewIntent.
 */
@RouterPath(path = "publish2/photoedit")
public class PhotoEditActivity extends BaseActivity implements View.OnClickListener, OnMenuItemClickListener {

    /**
     * Most methods start with a PatchProxy.isSupport guard that checks this field. When that call
     * reports a redirect, the call goes to PatchProxy.accessDispatch instead and the method body
     * below the guard is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Taken from the top layout in initViews. It stays null in mode 5, where only the simple top
     * bar is inflated, which is why every later use checks the mode or null.
     */
    private PublishPhotoSwitch mSwitchPhotoView;

    /**
     * Inflated from a stub only when mode is not 5. It is created only once because initViews
     * checks for null first.
     */
    private PublishTopLayout mTopLayoutView;
    /**
     * Bottom tool menu. Its item taps come back through onItemClick. Back presses are offered to
     * it before the photo switcher, and HideBottomBarEvent toggles its visibility.
     */
    private BottomMenuView mBottomMenuView;

    private ClearView mClearView;
    /**
     * Only one of this view and mAIMagicWandView is looked up, depending on
     * GrayTestUtil.checkAIPaintingGray. The other stays null, and registerAndAttach skips null
     * components.
     */
    private MagicWandView mMagicWandView;
    private PhotoHolder mImageView;
    private ContrastImageViewHolder mContrastHolder;
    private AIPhotoHolder mAIPhotoHolder;
    private ArtTextClipView mTextClipView;
    /**
     * Wraps the sticker ViewOperation layer found in initViews. A CloseTopLayoutEvent with
     * cancelSelect set clears its current selection.
     */
    private PasterHolder mDecorations;
    private TagHolder mTagHolder;
    /**
     * Created in every mode, and the tag menu item always calls showEntry on it. It is registered
     * with the process center only in modes 0, 4 and 5.
     */
    private TagCoverComponent mTagCoverComponent;

    /**
     * Created only when the AI painting gray test passes. Otherwise it stays null and registration
     * skips it.
     */
    private AIPaintingComponent mAIPaintingComponent;

    /**
     * Tool wrappers, all built on mFlEditContainer in initViews. Each one is opened through
     * mPhotoProcessCenter.open, either from a bottom menu item or from a click.
     */
    private CropComponentWrapper mCropComponentWrapper;
    private OilPaintingComponentWrapper mOilPaintingComponentWrapper;
    private DragViewComponentWrapper mPasterComponentWrapper;
    private FilterComponentWrapper mFilterComponentWrapper;
    private AdjustComponentWrapper mAdjustComponentWrapper;
    private BigHeadComponentWrapper mBigHeadComponentWrapper;
    private AutoCropComponentWrapper mAutoCropComponentWrapper;
    private WordArtComponentWrapper mWordArtComponentWrapper;
    private BlurEffectComponentWrapper mBlurEffectComponentWrapper;

    private FrameLayout mFlEditContainer;
    private AIMagicWandView mAIMagicWandView;
    private TraceComponentWrapper mTraceComponentWrapper;
    private WordColorSelectorComponentWrapper mWordColorSelectorComponentWrapper;
    private WordartInputComponentWrapper mWordartInputComponentWrapper;
    private SwipeEditLayout mSwipeLayout;
    /**
     * Built in every mode but registered only when the paster gray test passes. When that test
     * fails, the paster menu item launches the paster mall activity instead.
     */
    private RecPasterComponentWrapper mRecPasterComponentWrapper;  //推荐贴图

    /**
     * Created first in onCreate, before the empty-list check. Every later step, callback and
     * lifecycle method relies on it being non-null.
     */
    private PhotoProcessCenter mPhotoProcessCenter;
    /**
     * Created lazily inside the delayed guide runnable in loadGuide. The guide loaders below use
     * it, so they must run only from that runnable.
     */
    private GuideHelper mGuideHelper;

    /**
     * Created in onCreate on the main thread, so its callbacks run there. onDestroy removes every
     * pending callback from it.
     */
    private Handler mHandler;
    /**
     * Set in finish before super.finish. Posted setup, network callbacks and ensurePhotoBean check
     * it so they do nothing once the screen is closing.
     */
    private boolean mFinished;

    //module mode
    private int mMode = 0;
    /**
     * Set whenever the shown photo is initialised or saving starts. It is passed as the switch
     * parameter to the paster mall and reset to false after each mall launch.
     */
    private boolean mSwitched = false;
    /**
     * Becomes true only at the end of the posted setup. onClick and onBack ignore input until
     * then.
     */
    private boolean mHasInit = false;
    /**
     * Latches on the first LoadingPhotoEvent that reports loading finished. This lets loadGuide
     * run at most once for this activity, which also keeps each guide stub from being inflated
     * twice.
     */
    private boolean showGuide = false;
    /**
     * True while the filter-setting guide is visible. The next ACTION_DOWN hides the guide and is
     * swallowed by dispatchTouchEvent.
     */
    private boolean mShowGuide = false;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // If a redirect is registered for this method, it is dispatched there and the normal body
        // is skipped.
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 18000, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 18000, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);

        // The content view is set here, before the delayed setup, so findViewById calls in the
        // posted runnable already find the layout.
        setContentView(R.layout.publish_photo_edit_activity);

        mHandler = new Handler();

        // Mode defaults to 0 when the caller passes none. It is handed to PhotoProcessCenter and
        // drives the view choices in initViews and registerComponent.
        mMode = getIntent().getIntExtra("mode", 0);
        mPhotoProcessCenter = new PhotoProcessCenter(this, mMode);
        // With no photos there is nothing to edit. The screen closes before the setup runnable is
        // posted and before bus registration, so onDestroy has nothing to unregister.
        if (mPhotoProcessCenter.getPhotoSize() == 0) {
            finish();
            return;
        }

        mPhotoProcessCenter.showLoading();

        // Entries from the fromP path log extra values: p_type "p" and p_filter_id 1 or 0 taken
        // from hasFilter. Any other entry sends the bare event.
        if (getIntent().getBooleanExtra("fromP", false)) {
            ContentValues contentValues = new ContentValues();
            contentValues.put("p_type", "p");
            contentValues.put("p_filter_id", getIntent().getBooleanExtra("hasFilter", false) ? 1 : 0);
            StatisticsUtil.ALL.onEvent(R.string.um_paizhao_edit30, contentValues);
        } else {
            StatisticsUtil.ALL.onEvent(R.string.um_paizhao_edit30);
        }

        // Setup is posted with zero delay, so it runs on a later turn of the main loop, after
        // onCreate, onStart and onResume have returned. Because of this, ensurePhotoBean in
        // onResume runs before the views exist.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18039, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18039, new Class[0], Void.TYPE);
                    return;
                }

                // finish may already have run by the time this executes, for example from
                // ensurePhotoBean in onResume. Skipping setup in that case avoids building views
                // on a closing screen.
                if (mFinished) {
                    return;
                }

                // Registration is checked first because EventBus throws when the same subscriber
                // registers twice.
                if (!EventBus.getDefault().isRegistered(PhotoEditActivity.this)) {
                    EventBus.getDefault().register(PhotoEditActivity.this);
                }

                // The order matters. Listeners need the views from initViews. loadImage calls
                // setCurrentSelect on mSwitchPhotoView, which initViews creates. registerComponent
                // needs the wrappers initViews builds. loadData needs mBottomMenuView to set the
                // badge.
                initViews();
                initListener();
                loadImage();
                registerComponent();
                // Runs last, so the network reply finds the bottom menu already in place.
                loadData();
                mHasInit = true;
            }
        }, 0);

    }

    /**
     * Entry point for remote data on this screen. At present it only fetches whether word art has
     * news to badge.
     */
    private void loadData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18001, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18001, new Class[0], Void.TYPE);
            return;
        }
        loadWordPlayHasNewData();
    }

    /**
     * Requests the edit tools info and, when word art has an update the user has not yet clicked,
     * marks the word art menu item with a new badge.
     */
    private void loadWordPlayHasNewData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18002, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18002, new Class[0], Void.TYPE);
            return;
        }
        HttpLauncher httpLauncher = new HttpLauncher(this, 0, Constants.Link.HOST, "/client/photo/edittools");
        // The response is parsed into BeanEditTools and delivered to the listener set just below.
        httpLauncher.excute(BeanEditTools.class);
        httpLauncher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
            @Override
            public void doSuccess(Object model) {
                if (PatchProxy.isSupport(new Object[]{model}, this, changeQuickRedirect, false, 18044, new Class[]{Object.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{model}, this, changeQuickRedirect, false, 18044, new Class[]{Object.class}, Void.TYPE);
                    return;
                }
                // The reply can arrive after the user left. Once mFinished is set, the menu is not
                // touched.
                if (mFinished) {
                    return;
                }
                if (model instanceof BeanEditTools) {
                    final BeanEditTools beanEditTools = (BeanEditTools) model;

                    // Only a successful response with data and a wordArt block can set the badge.
                    // Any other shape, and the empty doFailure path, leave the menu unchanged.
                    if (beanEditTools.succ && beanEditTools.data != null) {
                        if (beanEditTools.data.wordArt != null) {
                            if (mBottomMenuView != null) {
                                String latest_update_new_time = beanEditTools.data.wordArt.latest_update_new_time;
                                // The badge is shown unless WordArtUtils records a click on the
                                // menu for this exact latest_update_new_time value, so a newer
                                // value shows it again.
                                if (!WordArtUtils.isWordEditMenuHadClicked(PhotoEditActivity.this, latest_update_new_time)) {
                                    mBottomMenuView.setMenuItemHasNewIcon(BottomMenuAdapter.MenuType.MENU_TYPE_ARTTEXT, true);
                                }
                            }
                        }
                    }
                }

            }

            @Override
            public void doFailure(int i, String s) {
            }
        });
    }

    /**
     * Shows at most one queued onboarding guide, after an optional one-time bar slide. It returns
     * early when the screen was opened from the new guide flow, when GuideManage has nothing
     * queued, or when the queued guide is null.
     */
    private void loadGuide() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18003, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18003, new Class[0], Void.TYPE);
            return;
        }

        if (isFromNewGuide()) {
            return;
        }

        IGuide guideMgr = GuideManage.getInstance(getApplicationContext());
        if (guideMgr.isEmpty()) {
            return;
        }
        final Guide guide = guideMgr.getGuide();
        if (guide == null) {
            return;
        }

        // The bar slide runs after 500 ms. The guide waits 1200 ms when a slide is due, leaving
        // 700 ms between the two, and waits 300 ms otherwise. Both runnables are on mHandler, so
        // onDestroy cancels them.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18045, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18045, new Class[0], Void.TYPE);
                    return;
                }

                loadBarSlide();
            }
        }, 500);

        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18046, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18046, new Class[0], Void.TYPE);
                    return;
                }

                // GuideHelper is created here, right before any loader that uses it.
                mGuideHelper = new GuideHelper();

                // Guide ids map to loaders: 1001 magic wand, 1003 paster, 1008 word art, 1011
                // trace and 1014 blur. For any other id nothing is shown, but afterShow is still
                // called.
                if (guide.getId() == 1001) {
                    loadMagicGuide();
                } else if (guide.getId() == 1003) {
                    loadPasterGuide();
                } else if (guide.getId() == 1008) {
                    loadWordArtGuide();
                } else if (guide.getId() == 1011) {
                    loadTraceGuide();
                } else if (guide.getId() == 1014) {
                    loadBlurGuide();
                }

                // Called after every branch, including the case where no loader matched.
                guide.afterShow();

            }
        }, needBarSlide() ? 1200 : 300);

    }

    /**
     * Slides the bottom menu only if the everBarSlide flag in LoginPrefs is false. The flag is
     * then set and saved, so later screens skip the slide.
     */
    private void loadBarSlide() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18004, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18004, new Class[0], Void.TYPE);
            return;
        }

        if (!LoginPrefs.getInstance(this).getAppGuideData().everBarSlide) {
            mBottomMenuView.slide();
            LoginPrefs.getInstance(this).getAppGuideData().everBarSlide = true;
            LoginPrefs.getInstance(this).saveGuideDataToSp();
        }

    }

    /**
     * Reads the same flag as loadBarSlide. loadGuide calls it before the 500 ms slide has run, so
     * it still sees false when a slide is pending and picks the 1200 ms delay.
     */
    private boolean needBarSlide() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18005, new Class[0], Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18005, new Class[0], Boolean.TYPE);
        }

        if (!LoginPrefs.getInstance(this).getAppGuideData().everBarSlide) {
            return true;
        }

        return false;
    }

    /**
     * With the AI wand present, the wand view shows its own guide. Otherwise a stubbed guide
     * layout is inflated and passed to GuideHelper, which is given mHandler and 3000 ms for
     * auto-hiding.
     */
    private void loadMagicGuide() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18006, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18006, new Class[0], Void.TYPE);
            return;
        }

        if (mAIMagicWandView != null) {
            mAIMagicWandView.showGuide();
        } else {
            ViewStub viewStub = (ViewStub) findViewById(R.id.vs_publish_magic_guide);
            // A ViewStub can be inflated only once. The showGuide latch keeps this path to a
            // single run per activity.
            viewStub.inflate();
            mGuideHelper.showViewContinerAutoDisappear(findViewById(R.id.fl_guide_contanier), viewStub, mHandler, 3000);
        }

    }

    private void loadBlurGuide() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18007, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18007, new Class[0], Void.TYPE);
            return;
        }

        // Scrolls the bottom menu with argument 2 before the blur guide appears.
        mBottomMenuView.scroll(2);

        ViewStub viewStub = (ViewStub) findViewById(R.id.vs_publish_blur_guide);
        final View vWord = viewStub.inflate();
        // The arrow background is set on the first pre-draw, once the guide view has been laid
        // out. The listener removes itself so it runs once, and returning false cancels that one
        // draw pass so the next frame is drawn with the new background.
        vWord.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18047, new Class[0], Boolean.TYPE)) {
                    return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18047, new Class[0], Boolean.TYPE);
                }

                vWord.getViewTreeObserver().removeOnPreDrawListener(this);

                // Four sizes are run through DisplayUtil.dip2px and passed to ArrowBgExt in the
                // order offsetWidth, centerLocation, offsetSplit, offsetLen, followed by black and
                // 2. The same values appear in the word art and trace guides.
                int centerLocation = DisplayUtil.dip2px(PhotoEditActivity.this, 40);
                int offsetWidth = DisplayUtil.dip2px(PhotoEditActivity.this, 3);
                int offsetSplit = DisplayUtil.dip2px(PhotoEditActivity.this, 9);
                int offsetLen = DisplayUtil.dip2px(PhotoEditActivity.this, 5);

                ArrowBgExt arrowBgExt = new ArrowBgExt(offsetWidth,
                        centerLocation,
                        offsetSplit,
                        offsetLen,
                        Color.BLACK,
                        2);

                vWord.setBackground(arrowBgExt);
                return false;
            }
        });

        // The inflated view, with its pending background, is shown inside the shared guide
        // container.
        mGuideHelper.showViewContainer(findViewById(R.id.fl_guide_contanier), vWord);
    }


    /**
     * 展示滤镜设置入口引导
     */
    private void showFilterSettingGuide() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18008, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18008, new Class[0], Void.TYPE);
            return;
        }

        // Inflates the filter guide stub and gives its text a black bubble background pointing
        // down. It then reveals the shared guide container and sets mShowGuide so the next touch
        // dismisses it.
        final ViewStub viewStub = (ViewStub) findViewById(R.id.vs_publish_open_guide);
        viewStub.inflate();
        View guideView = findViewById(R.id.tv_filter_setting_guide);
        int radius = DisplayUtil.dip2px(this, 3);
        int width = DisplayUtil.dip2px(this, 12);
        int height = DisplayUtil.dip2px(this, 6);
        // The Bubble is built with a corner radius of 3, an arrow 12 wide and 6 high (all passed
        // through dip2px), 0.8f, bottom direction and black.
        guideView.setBackgroundDrawable(new Bubble(radius, 0.8f, width, height, Bubble.DIRECTION_BOTTOM, Color.BLACK));
        findViewById(R.id.fl_guide_contanier).setVisibility(View.VISIBLE);
        mShowGuide = true;

        //通知后台该用户已展示滤镜设置引导
        HttpLauncher httpLauncher = new HttpLauncher(this, 0, Constants.Link.HOST, "/client/filter/showguide");
        // No completion listener is set, so the result of this request has no effect on the
        // screen.
        httpLauncher.excute();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // If a redirect is registered for this method, it is dispatched there and normal touch
        // dispatch is skipped.
        if (PatchProxy.isSupport(new Object[]{ev}, this, changeQuickRedirect, false, 18009, new Class[]{MotionEvent.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{ev}, this, changeQuickRedirect, false, 18009, new Class[]{MotionEvent.class}, Boolean.TYPE);
        }

        //消除滤镜设置引导视图
        if (ev.getAction() == MotionEvent.ACTION_DOWN && mShowGuide) {
            // The dismissing touch returns true before super is called, so this ACTION_DOWN never
            // reaches any view. Later events of the same gesture pass through, because mShowGuide
            // is already false.
            findViewById(R.id.fl_guide_contanier).setVisibility(View.GONE);
            mShowGuide = false;
            return true;
        }

        return super.dispatchTouchEvent(ev);
    }

    private void loadPasterGuide() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18010, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18010, new Class[0], Void.TYPE);
            return;
        }

        // Unlike the blur, word art and trace guides, no background is set on pre-draw. The
        // listener only removes itself and skips the first draw pass, and the stub itself is
        // passed to showViewContainer.
        ViewStub viewStub = (ViewStub) findViewById(R.id.vs_publish_paster_guide);
        final View vPlay = viewStub.inflate();
        vPlay.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18048, new Class[0], Boolean.TYPE)) {
                    return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18048, new Class[0], Boolean.TYPE);
                }

                vPlay.getViewTreeObserver().removeOnPreDrawListener(this);
                return false;
            }
        });
        mGuideHelper.showViewContainer(findViewById(R.id.fl_guide_contanier), viewStub);
    }

    private void loadWordArtGuide() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18011, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18011, new Class[0], Void.TYPE);
            return;
        }

        // Same arrow-bubble setup as the blur guide, applied to the word art guide stub, without
        // scrolling the menu first.
        ViewStub viewStub = (ViewStub) findViewById(R.id.vs_publish_wordart_guide);
        final View vWord = viewStub.inflate();
        vWord.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18049, new Class[0], Boolean.TYPE)) {
                    return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18049, new Class[0], Boolean.TYPE);
                }

                vWord.getViewTreeObserver().removeOnPreDrawListener(this);

                int centerLocation = DisplayUtil.dip2px(PhotoEditActivity.this, 40);
                int offsetWidth = DisplayUtil.dip2px(PhotoEditActivity.this, 3);
                int offsetSplit = DisplayUtil.dip2px(PhotoEditActivity.this, 9);
                int offsetLen = DisplayUtil.dip2px(PhotoEditActivity.this, 5);

                ArrowBgExt arrowBgExt = new ArrowBgExt(offsetWidth,
                        centerLocation,
                        offsetSplit,
                        offsetLen,
                        Color.BLACK,
                        2);

                vWord.setBackground(arrowBgExt);
                return false;
            }
        });
        mGuideHelper.showViewContainer(findViewById(R.id.fl_guide_contanier), vWord);
    }

    private void loadTraceGuide() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18012, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18012, new Class[0], Void.TYPE);
            return;
        }

        // Same arrow-bubble setup as the word art guide, applied to the trace guide stub.
        ViewStub viewStub = (ViewStub) findViewById(R.id.vs_publish_trace_guide);
        final View vTrace = viewStub.inflate();
        vTrace.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18050, new Class[0], Boolean.TYPE)) {
                    return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18050, new Class[0], Boolean.TYPE);
                }

                vTrace.getViewTreeObserver().removeOnPreDrawListener(this);

                int centerLocation = DisplayUtil.dip2px(PhotoEditActivity.this, 40);
                int offsetWidth = DisplayUtil.dip2px(PhotoEditActivity.this, 3);
                int offsetSplit = DisplayUtil.dip2px(PhotoEditActivity.this, 9);
                int offsetLen = DisplayUtil.dip2px(PhotoEditActivity.this, 5);

                ArrowBgExt arrowBgExt = new ArrowBgExt(offsetWidth,
                        centerLocation,
                        offsetSplit,
                        offsetLen,
                        Color.BLACK,
                        2);

                vTrace.setBackground(arrowBgExt);
                return false;
            }
        });
        mGuideHelper.showViewContainer(findViewById(R.id.fl_guide_contanier), vTrace);
    }

    private void loadImage() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18013, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18013, new Class[0], Void.TYPE);
            return;
        }
        // The starting index comes from the intent and defaults to 0. Here initSource gets false
        // as its second argument, while a switch made by the user in onPositionChanged passes
        // true.
        int selectIndex = getIntent().getIntExtra("publish_photo_current_position", 0);
        mPhotoProcessCenter.initSource(selectIndex, false);
        mSwitched = true;
        // Mode 5 has no photo switcher, so only the process center is told which photo to show.
        if (mMode != 5) {
            mSwitchPhotoView.setCurrentSelect(selectIndex);
        }
    }

    private void initViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18014, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18014, new Class[0], Void.TYPE);
            return;
        }

        mContrastHolder = (ContrastImageViewHolder) findViewById(R.id.civ_photo_edit_contrast);
        mSwipeLayout = (SwipeEditLayout) findViewById(R.id.sel_photo_edit);
        mImageView = (PhotoHolder) findViewById(R.id.publish_core_img);
        mAIPhotoHolder = (AIPhotoHolder) findViewById(R.id.publish_ai_photo);

        mBottomMenuView = (BottomMenuView) findViewById(R.id.publish_photo_edit_edit_layout);
        // Display mode on the bottom menu is turned on only for mode 1.
        mBottomMenuView.setDisplayMode(mMode == 1);

        // The AI painting gray test picks which wand view is used. When the test passes, the clear
        // view is hidden, but it is still looked up below and registered as a holder.
        if (GrayTestUtil.checkAIPaintingGray(this)) {
            mAIMagicWandView = (AIMagicWandView) findViewById(R.id.publish_ai_magicwand_component);
            mAIMagicWandView.setVisibility(View.VISIBLE);

            View clear = findViewById(R.id.publish_edit_clear); // AI方案下不需要clear
            clear.setVisibility(View.GONE);
        } else {
            mMagicWandView = (MagicWandView) findViewById(R.id.publish_magicwand_component);
            mMagicWandView.setVisibility(View.VISIBLE);
        }

        mClearView = (ClearView) findViewById(R.id.publish_edit_clear);

        mFlEditContainer = (FrameLayout) findViewById(R.id.publish_edit_function_container);

        // Modes 0, 4 and 5 get a photo switch flag. For example, mode 4 leads to init(center,
        // false, true), because only mode 0 passes true as the second argument.
        boolean hasPhotoSwitch = mMode == 0 || mMode == 4 || mMode == 5;
        if (mMode != 5) {
            // Guards against inflating the stub twice. A ViewStub can be inflated only once.
            if (mTopLayoutView == null) {
                ViewStub viewStub = (ViewStub) findViewById(R.id.stub_edit_top);
                viewStub.inflate();
                mTopLayoutView = (PublishTopLayout) findViewById(R.id.photo_edit_top_layout);
                mTopLayoutView.init(mPhotoProcessCenter, mMode == 0, hasPhotoSwitch);
                mSwitchPhotoView = mTopLayoutView.getSwitchPhotoView();
                mSwitchPhotoView.setOnPositionChangeListener(new PublishPhotoSwitch.OnStatusChangeListener() {
                    @Override
                    public void onSizeChanged(final int size) {
                    }

                    @Override
                    public void onPositionChanged(final int position) {
                        // If a redirect is registered for this method, it is dispatched there and
                        // the switch below is skipped.
                        if (PatchProxy.isSupport(new Object[]{position}, this, changeQuickRedirect, false, 18051, new Class[]{int.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{position}, this, changeQuickRedirect, false, 18051, new Class[]{int.class}, Void.TYPE);
                            return;
                        }

                        // Every open tool is closed before the chosen photo loads, so no tool
                        // stays attached to the previous photo.
                        mPhotoProcessCenter.closeAll();
                        mPhotoProcessCenter.initSource(position, true);
                        mSwitched = true;
                    }

                    @Override
                    public void onDelete(final int position) {
                        if (PatchProxy.isSupport(new Object[]{position}, this, changeQuickRedirect, false, 18052, new Class[]{int.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{position}, this, changeQuickRedirect, false, 18052, new Class[]{int.class}, Void.TYPE);
                            return;
                        }

                        // Keeps the current index on the same photo. Deleting an earlier photo
                        // shifts the index down by one (for example, current 3 with index 1
                        // deleted gives 2). Deleting a later photo needs no change.
                        if (mPhotoProcessCenter.getCurrentIndex() > position) {
                            int index = mPhotoProcessCenter.getCurrentIndex() - 1;
                            if (index < 0) {
                                index = 0;
                            }
                            mPhotoProcessCenter.setCurrentIndex(index);
                        } else if (mPhotoProcessCenter.getCurrentIndex() == position) {
                            int index = position - 1;
                            if (index < 0) {
                                index = 0;
                            }
                            mPhotoProcessCenter.closeAll();
                            mPhotoProcessCenter.initSource(index, false);
                            mSwitched = true;
                        }

                    }
                });
            }
        } else {
            // Mode 5 uses a simple top bar, inflated only if it is not already present. It is not
            // kept in a field, so nothing else in this class refers to it.
            View v = findViewById(R.id.photo_edit_top_layout_simple);
            if (v == null) {
                ViewStub viewStub = (ViewStub) findViewById(R.id.stub_edit_top_mode_simple);
                viewStub.inflate();
                v = findViewById(R.id.photo_edit_top_layout_simple);
            }
        }

        ViewOperation viewOperation = (ViewOperation) findViewById(R.id.publish_sticker_layer);
        // The sticker layer and tag layer come from the layout and are wrapped in holder objects,
        // which registerComponent then registers as HOLDER components.
        mDecorations = new PasterHolder(this, viewOperation);

        TagLayer tagLayer = (TagLayer) findViewById(R.id.v_publish_tag_layer);
        mTagHolder = new TagHolder(this, tagLayer);


        mTagCoverComponent = new TagCoverComponent(this);
        // The tag cover takes its tag count and entry display from mTagHolder. It reads the
        // current photo's original file path from the process center.
        mTagCoverComponent.setILayerCoverListener(new TagCoverComponent.ILayerCoverListener() {
            @Override
            public int getTagSize() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18040, new Class[0], Integer.TYPE)) {
                    return (Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18040, new Class[0], Integer.TYPE);
                }

                return mTagHolder.getTagSize();
            }

            @Override
            public void show(final boolean show, final int w, final int h) {
                if (PatchProxy.isSupport(new Object[]{new Byte(show ? (byte) 1 : (byte) 0), new Integer(w), new Integer(h)}, this, changeQuickRedirect, false, 18041, new Class[]{Boolean.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{new Byte(show ? (byte) 1 : (byte) 0), new Integer(w), new Integer(h)}, this, changeQuickRedirect, false, 18041, new Class[]{Boolean.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
                    return;
                }

                mTagHolder.showEntry(show, w, h);
            }

            @Override
            public String getCurrentPath() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18042, new Class[0], String.class)) {
                    return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18042, new Class[0], String.class);
                }

                // Reads mPathOrigin of the current photo bean, so it depends on a current photo
                // having been initialised.
                return mPhotoProcessCenter.getCurrentPhotoBean().mPathOrigin.filePath;
            }
        });

        if (GrayTestUtil.checkAIPaintingGray(this)) {
            mAIPaintingComponent = new AIPaintingComponent(this);
        }

        mTextClipView = (ArtTextClipView) findViewById(R.id.iv_arttext_clip);

        // All tool wrappers share mFlEditContainer. Those that are ViewComponents are added to it
        // as children later, in registerAndAttach.
        mPasterComponentWrapper = new DragViewComponentWrapper(this, mFlEditContainer);
        mCropComponentWrapper = new CropComponentWrapper(this, mFlEditContainer);
        mOilPaintingComponentWrapper = new OilPaintingComponentWrapper(this, mFlEditContainer);
        mAdjustComponentWrapper = new AdjustComponentWrapper(this, mFlEditContainer);
        mFilterComponentWrapper = new FilterComponentWrapper(this, mFlEditContainer);
        mBigHeadComponentWrapper = new BigHeadComponentWrapper(this, mFlEditContainer);
        mAutoCropComponentWrapper = new AutoCropComponentWrapper(this, mFlEditContainer);
        mWordArtComponentWrapper = new WordArtComponentWrapper(this, mFlEditContainer);
        mTraceComponentWrapper = new TraceComponentWrapper(this, mFlEditContainer);
        mWordColorSelectorComponentWrapper = new WordColorSelectorComponentWrapper(this, mFlEditContainer);
        mWordartInputComponentWrapper = new WordartInputComponentWrapper(this, mFlEditContainer);
        mRecPasterComponentWrapper = new RecPasterComponentWrapper(this, mFlEditContainer);
        mBlurEffectComponentWrapper = new BlurEffectComponentWrapper(this, mFlEditContainer);

        ViewGroup viewGroup = (ViewGroup) findViewById(R.id.publish_holder_container);
        // With motion-event splitting off, all fingers of one gesture go to the child first
        // touched, rather than being split across overlapping layers in the holder container.
        viewGroup.setMotionEventSplittingEnabled(false);
    }

    private void initListener() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18015, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18015, new Class[0], Void.TYPE);
            return;
        }

        // Back, finish and the art text clip button all route to onClick, while the bottom menu
        // routes to onItemClick.
        findViewById(R.id.publish_edit_back).setOnClickListener(this);
        findViewById(R.id.publish_edit_finish).setOnClickListener(this);

        mBottomMenuView.setOnMenuItemClick(this);

        mTextClipView.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18016, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18016, new Class[0], Void.TYPE);
            return;
        }

        super.onResume();
        // ensurePhotoBean may call finish, yet setInBackground(false) still runs afterwards, so
        // the center is never left in its background state.
        ensurePhotoBean();
        mPhotoProcessCenter.setInBackground(false);
    }

    private void ensurePhotoBean() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18017, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18017, new Class[0], Void.TYPE);
            return;
        }

        // A null center, a null list and an empty list all count as missing. The log is written
        // only on the first detection, because finish sets mFinished and blocks repeats.
        if (mPhotoProcessCenter == null || mPhotoProcessCenter.getPhotoBeans() == null || mPhotoProcessCenter.getPhotoBeans().isEmpty()) {
            if (!mFinished) {
                recordLog();
                finish();
            }
        }
    }

    /**
     * Gives callers the SwipeEditLayout found in initViews. It is null until the posted setup has
     * run.
     */
    public SwipeEditLayout getRootView() {
        return mSwipeLayout;
    }


    private void recordLog() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18018, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18018, new Class[0], Void.TYPE);
            return;
        }

        LogRecorder.instance().recordSync(new Logable() {
            @Override
            public String getLog() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18043, new Class[0], String.class)) {
                    return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18043, new Class[0], String.class);
                }

                // Builds "PhotoBeans is null,pagetracer is ==> " and then adds each tracer entry
                // followed by " ==> ". Cutting from the last separator removes the trailing one:
                // entries A and B give "...pagetracer is ==> A ==> B". With no entries, the
                // separator inside the prefix is removed, leaving "PhotoBeans is null,pagetracer
                // is".
                StringBuilder builder = new StringBuilder();
                builder.append("PhotoBeans is null,");
                builder.append("pagetracer is ==> ");
                Iterator iterator = PageTracer.instance().getTracer().iterator();
                while (iterator.hasNext()) {
                    builder.append((String) iterator.next()).append(" ==> ");
                }
                int lastIndex = builder.lastIndexOf(" ==> ");
                if (lastIndex != -1) {
                    builder.delete(lastIndex, builder.length());
                }
                return builder.toString();
            }
        });
    }

    private void registerComponent() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18019, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18019, new Class[0], Void.TYPE);
            return;
        }

        // HOLDER components are registered first, then the EDIT, PLAY and ADVANCE tools. Nulls,
        // such as the unused wand view or a missing AI painting component, are skipped. Because
        // each ViewComponent is appended to mFlEditContainer, this order is also their child
        // order, and later children draw over earlier ones.
        registerAndAttach(mAIMagicWandView, ComponentType.HOLDER);
        registerAndAttach(mClearView, ComponentType.HOLDER);
        registerAndAttach(mMagicWandView, ComponentType.HOLDER);
        registerAndAttach(mContrastHolder, ComponentType.HOLDER);
        registerAndAttach(mImageView, ComponentType.HOLDER);
        registerAndAttach(mAIPhotoHolder, ComponentType.HOLDER);
        registerAndAttach(mDecorations, ComponentType.HOLDER);
        registerAndAttach(mTagHolder, ComponentType.HOLDER);
        registerAndAttach(mTextClipView, ComponentType.HOLDER);

        registerAndAttach(mCropComponentWrapper, ComponentType.EDIT);
        registerAndAttach(mOilPaintingComponentWrapper, ComponentType.EDIT);
        registerAndAttach(mTraceComponentWrapper, ComponentType.EDIT);
        registerAndAttach(mFilterComponentWrapper, ComponentType.EDIT);
        // Adjust is the only tool registered as PLAY.
        registerAndAttach(mAdjustComponentWrapper, ComponentType.PLAY);
        registerAndAttach(mPasterComponentWrapper, ComponentType.EDIT);
        // The recommended paster tool joins only under the paster gray test, which is the same
        // check onItemClick uses to choose between it and the mall.
        if (GrayTestUtil.checkPasterGray(this))
            registerAndAttach(mRecPasterComponentWrapper, ComponentType.EDIT);
        registerAndAttach(mBigHeadComponentWrapper, ComponentType.EDIT);
        registerAndAttach(mWordArtComponentWrapper, ComponentType.EDIT);
        registerAndAttach(mAIPaintingComponent, ComponentType.EDIT);

        //穿透式
        registerAndAttach(mAutoCropComponentWrapper, ComponentType.ADVANCE);
        // The word art color selector and input, like auto-crop above, are registered as ADVANCE,
        // while the blur tool after them is EDIT.
        registerAndAttach(mWordColorSelectorComponentWrapper, ComponentType.ADVANCE);
        registerAndAttach(mWordartInputComponentWrapper, ComponentType.ADVANCE);

        registerAndAttach(mBlurEffectComponentWrapper, ComponentType.EDIT);

        // The tag cover is registered only in modes 0, 4 and 5, the same modes that get a photo
        // switch flag.
        if (mMode == 0 || mMode == 4 || mMode == 5) {
            registerAndAttach(mTagCoverComponent, ComponentType.EDIT);
        }
    }

    private void registerAndAttach(IComponent component, ComponentType type) {
        if (PatchProxy.isSupport(new Object[]{component, type}, this, changeQuickRedirect, false, 18020, new Class[]{IComponent.class, ComponentType.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{component, type}, this, changeQuickRedirect, false, 18020, new Class[]{IComponent.class, ComponentType.class}, Void.TYPE);
            return;
        }

        // A null component is skipped, which lets callers pass fields set only under gray tests or
        // modes.
        if (component == null) {
            return;
        }

        // Every non-null component is registered with the center. Only ViewComponent instances are
        // also added as views to mFlEditContainer, and the type does not change where they are
        // added.
        mPhotoProcessCenter.register(component, type);
        if (component instanceof ViewComponent) {
            if (type == ComponentType.EDIT) {
                mFlEditContainer.addView((ViewComponent) component);
            } else {
                mFlEditContainer.addView((ViewComponent) component);
            }
        }
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18021, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18021, new Class[0], Void.TYPE);
            return;
        }

        super.onDestroy();
        // The center is always set here, since onCreate creates it before its only early return.
        mPhotoProcessCenter.onDestroy();
        // Drops the pending setup and guide runnables so none of them runs after destroy.
        mHandler.removeCallbacksAndMessages(null);

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        // Clears the static references and scroll registrations shared through BigObject and
        // ScrollChangeHelper, and recycles the guide manager singleton, so they do not outlive
        // this screen.
        BigObject.sPasterMallFragment = null;

        ScrollChangeHelper.getInstance().unRegisterAll();
        GuideManage.getInstance(getApplicationContext()).recycle();

        // Sends any exposure statistics still queued in both collectors before the screen goes
        // away.
        ExposureStatistics.instance(getApplicationContext()).sendAllRemain();
        PasterExposureStatistics.instance(getApplicationContext()).sendAllRemain();

        System.gc();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ShowFilterSettingGuideEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 18022, new Class[]{ShowFilterSettingGuideEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 18022, new Class[]{ShowFilterSettingGuideEvent.class}, Void.TYPE);
            return;
        }

        // The event carries the posting context, so only events aimed at this instance show the
        // guide, and others are ignored.
        if (event.mContext == this) {
            showFilterSettingGuide();
        }
    }

    @Override
    public boolean fitSystemWindows() {
        return true;
    }

    @Override
    public boolean compatSoftKeyBoard() {
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ResetPhotoIndexEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 18023, new Class[]{ResetPhotoIndexEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 18023, new Class[]{ResetPhotoIndexEvent.class}, Void.TYPE);
            return;
        }

        // Only the switcher selection moves here. The process center index is left to whoever
        // posted the event.
        if (event.context == this) {
            if (mMode != 5) { // 这儿需要特别注意一下。否则会NullPointerException
                mSwitchPhotoView.setCurrentSelect(event.index);
            }
        }
    }

    private void setEditBackgroundColor(final boolean isShow) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isShow ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 18024, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isShow ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 18024, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }

        // The area behind the photo is dark grey (#333333) while the swipe menu is open and light
        // grey (#F5F5F5) when it is closed.
        if (isShow) {  //打开抽屉
            findViewById(R.id.publish_holder_container).setBackgroundColor(Color.parseColor("#333333"));
        } else {  //关闭抽屉
            findViewById(R.id.publish_holder_container).setBackgroundColor(Color.parseColor("#F5F5F5"));
        }
    }


    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 18025, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 18025, new Class[]{View.class}, Void.TYPE);
            return;
        }

        // Clicks that arrive before the posted setup finishes are dropped.
        if (!mHasInit) {
            return;
        }

        int vId = v.getId();
        if (vId == R.id.publish_edit_back) {
            onBack();
            StatisticsUtil.ALL.onEvent(R.string.um_edit_back_click30);
        } else if (vId == R.id.publish_edit_finish) {
            // Finishing clears the same static and scroll registrations as onDestroy. It then logs
            // the event with the same fromP split as onCreate and asks the center to save every
            // photo.
            BigObject.sPasterMallFragment = null;
            ScrollChangeHelper.getInstance().unRegisterAll();
            System.gc();

            if (getIntent().getBooleanExtra("fromP", false)) {
                ContentValues contentValues = new ContentValues();
                contentValues.put("p_type", "p");
                contentValues.put("p_filter_id", getIntent().getBooleanExtra("hasFilter", false) ? 1 : 0);
                StatisticsUtil.ALL.onEvent(R.string.um_paizhao_edit_finish30, contentValues);
            } else {
                StatisticsUtil.ALL.onEvent(R.string.um_paizhao_edit_finish30);
            }

            mSwitched = true;
            mPhotoProcessCenter.saveAll();
        } else if (vId == R.id.iv_arttext_clip) {
            // Without BigObject.sTextInfo, the clip button does nothing.
            if (BigObject.sTextInfo == null) {
                return;
            }

            // Acts as a toggle. With the clip off, the auto-crop tool opens; with the clip on, it
            // is switched off here and the icon is reset, without opening any tool.
            if (!BigObject.sTextInfo.use_clip) {
                mPhotoProcessCenter.open(mAutoCropComponentWrapper);
            } else {
                BigObject.sTextInfo.use_clip = false;
                mTextClipView.setImageResource(R.drawable.icon_arttext_clip);
            }
        }
    }

    @Override
    public void onItemClick(BottomMenuAdapter.MenuType menuType) {
        if (PatchProxy.isSupport(new Object[]{menuType}, this, changeQuickRedirect, false, 18026, new Class[]{BottomMenuAdapter.MenuType.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{menuType}, this, changeQuickRedirect, false, 18026, new Class[]{BottomMenuAdapter.MenuType.class}, Void.TYPE);
            return;
        }

        // Each item logs a statistic and opens its tool through the process center. Filter, paster
        // and art text also toggle the swipe menu.
        switch (menuType) {
            // Filter opens its tool and toggles the swipe menu. The background is darkened only on
            // the opening branch.
            case MENU_TYPE_FILTER:
                StatisticsUtil.ALL.onEventNow(R.string.um_filter_usual_button_click30);
                mPhotoProcessCenter.open(mFilterComponentWrapper);
                if (!mSwipeLayout.isOpen()) {
                    //打开抽屉时屏幕背景变深
                    setEditBackgroundColor(true);
                    mSwipeLayout.openMenu();
                } else {
                    mSwipeLayout.closeMenu();
                }
                break;
            // With the paster gray test on, the swipe menu toggles and the recommended paster tool
            // opens. Otherwise channel 1 is logged and the paster mall activity starts.
            case MENU_TYPE_PASTER:
                if (GrayTestUtil.checkPasterGray(this)) {
                    if (!mSwipeLayout.isOpen()) {
                        mSwipeLayout.openMenu();
                    } else {
                        mSwipeLayout.closeMenu();
                    }
                    mPhotoProcessCenter.open(mRecPasterComponentWrapper);
                } else {
                    ContentValues contentValues = new ContentValues();
                    contentValues.put("channel", "1");
                    StatisticsUtil.ALL.onEvent(R.string.um_client_pastermall_enter_home, contentValues);
                    gotoPasterMall();
                }
                StatisticsUtil.ALL.onEvent(R.string.um_client_edit_pastertabclick_30);
                //cancel guide
                GuideManage.getInstance(getApplicationContext()).cancelGuide(1003);
                break;
            case MENU_TYPE_ARTTEXT:
                // The art text tap is logged through two separate statistics calls before the
                // swipe menu toggles.
                StatisticsUtil.Umeng.onEvent(R.string.um_wanzi_button_click30);
                StatisticsUtil.post(getApplicationContext(), R.string.um_wanzi_button_click30);
                if (!mSwipeLayout.isOpen()) {
                    mSwipeLayout.openMenu();
                } else {
                    mSwipeLayout.closeMenu();
                }
                mPhotoProcessCenter.open(mWordArtComponentWrapper);
                // The same call is triggered by WordArtClickEvent.
                mBottomMenuView.performWordArtClick();
                break;
            case MENU_TYPE_TAG:
                StatisticsUtil.ALL.onEventNow(R.string.um_tag_button_click30);
                // The tag entry is shown on the cover component directly, not through the process
                // center.
                mTagCoverComponent.showEntry(true);
                break;
            case MENU_TYPE_BIGHEAD:
                StatisticsUtil.ALL.onEventNow(R.string.um_datou_click30);
                mPhotoProcessCenter.open(mBigHeadComponentWrapper);
                break;
            case MENU_TYPE_CROP:
                StatisticsUtil.ALL.onEventNow(R.string.um_cut_click30);
                mPhotoProcessCenter.open(mCropComponentWrapper);
                break;
            case MENU_TYPE_PAINT:
                StatisticsUtil.ALL.onEventNow(R.string.um_tumo_click30);
                mPhotoProcessCenter.open(mOilPaintingComponentWrapper);
                break;
            case MENU_TYPE_ADJUST:
                mPhotoProcessCenter.open(mAdjustComponentWrapper);
                StatisticsUtil.ALL.onEventNow(R.string.um_adjust_click30);
                break;
            case MENU_TYPE_TRACE:
                StatisticsUtil.ALL.onEventNow(R.string.um_client_editpage_brush_btn_click);
                mPhotoProcessCenter.open(mTraceComponentWrapper);
                break;
            case MENU_TYPE_BLUR:
                StatisticsUtil.ALL.onEventNow(R.string.um_client_camera_asthenia_click);
                mPhotoProcessCenter.open(mBlurEffectComponentWrapper);
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18027, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18027, new Class[0], Void.TYPE);
            return;
        }

        // Back goes first to the process center, then to the bottom menu, then to an open photo
        // switcher. Only when none of them takes it does onBack run.
        if (mPhotoProcessCenter.onBackPressed()) {
            return;
        }
        if (mBottomMenuView.onBackPressed()) {
            return;
        }
        if (mSwitchPhotoView != null && mSwitchPhotoView.isOpen()) {
            mTopLayoutView.close();
        } else {
            onBack();
        }
    }

    private void onBack() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18028, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18028, new Class[0], Void.TYPE);
            return;
        }

        // Ignored before setup and after finish, so a second back press while the screen is
        // closing does nothing.
        if (mFinished || !mHasInit) {
            return;
        }
        mPhotoProcessCenter.goBack();

        // The is_guide_publish login flag is cleared and saved on the first back that reaches
        // here.
        if (LoginPrefs.getInstance(this).getLoginData().is_guide_publish) {
            LoginPrefs.getInstance(PhotoEditActivity.this).getLoginData().is_guide_publish = false;
            LoginPrefs.getInstance(PhotoEditActivity.this).saveLoginDataToSP();
        }
    }

    private void gotoPasterMall() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18029, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18029, new Class[0], Void.TYPE);
            return;
        }

        // Sends details of the current photo: image type, face count, block string, and the
        // mSwitched flag as switch.
        ParamBuilder builder = Router.buildParams()
                .withString("get_value", mPhotoProcessCenter.getCurrentPhotoBean().mImageType)
                .withInt("people_count", mPhotoProcessCenter.getCurrentPhotoBean().mFaceCount)
                .withString("location", mPhotoProcessCenter.getCurrentPhotoBean().mBlockString)
                .withBoolean("switch", mSwitched);
        // value is mRatio when the photo has at least one face, and the image type otherwise. For
        // example, a face count of 2 sends mRatio, and 0 sends mImageType.
        if (mPhotoProcessCenter.getCurrentPhotoBean().mFaceCount > 0) {
            builder.withString("value", mPhotoProcessCenter.getCurrentPhotoBean().mRatio);
        } else {
            builder.withString("value", mPhotoProcessCenter.getCurrentPhotoBean().mImageType);
        }
        builder.toActivity(this, "pastermall/pastermall");
        // Reset so the next mall launch reports false unless a photo is initialised or saved in
        // between.
        mSwitched = false;
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    @Override
    public void onNewIntent(Intent intent) {
        if (PatchProxy.isSupport(new Object[]{intent}, this, changeQuickRedirect, false, 18030, new Class[]{Intent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{intent}, this, changeQuickRedirect, false, 18030, new Class[]{Intent.class}, Void.TYPE);
            return;
        }

        super.onNewIntent(intent);
        // New photos are added only when a switcher exists, which rules out mode 5.
        if (mMode != 5 && mSwitchPhotoView != null) {
            if (intent != null && intent.getExtras() != null) {
                Serializable paths = intent.getExtras().getSerializable("extra_photos");//媒体文件路径
                Serializable plids = intent.getExtras().getSerializable("extra_plids");//paster ids
                Serializable plidsType = intent.getExtras().getSerializable("extra_plids_type");//当前paster的type
                Serializable plidsBeauty = intent.getExtras().getSerializable("extra_plids_beauty");//美颜档位
                Serializable plidsThinFace = intent.getExtras().getSerializable("extra_plids_thin_face");//瘦脸档位
                Serializable plidsFilter = intent.getExtras().getSerializable("extra_plids_filter");//滤镜

                // Without a paths list, nothing is added whatever the other extras hold.
                if (paths != null) {
                    List couples = (List) paths;
                    // When plids, type, beauty and filter are all absent, photos are added with
                    // null extras. Otherwise every list is cast and passed as is, with absent ones
                    // as null.
                    if (plids == null && plidsType == null && plidsBeauty == null && plidsFilter == null) {
                        List<BeanPublishPhoto> beans = mPhotoProcessCenter.addPhotoBeans(couples, null, null, null, null, null);
                        // The switcher shows exactly the beans that addPhotoBeans returns.
                        mSwitchPhotoView.addExtraPhotos(beans);
                    } else {
                        List plIds = (List) plids;
                        List plIdsType = (List) plidsType;
                        List plIdsBeauty = (List) plidsBeauty;
                        List plIdsThinFace = (List) plidsThinFace;
                        List plIdsFilter = (List) plidsFilter;
                        List<BeanPublishPhoto> beans = mPhotoProcessCenter.addPhotoBeans(couples, plIds, plIdsType, plIdsBeauty, plIdsThinFace, plIdsFilter);
                        mSwitchPhotoView.addExtraPhotos(beans);
                    }
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.isSupport(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, 18031, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, 18031, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE);
            return;
        }

        super.onActivityResult(requestCode, resultCode, data);
        // For request 102, a result of 102 closes this screen too. RESULT_OK with is_bean_changed
        // set reloads the current photo.
        if (requestCode == 102) {
            if (resultCode == 102) {
                finish();
            } else if (resultCode == RESULT_OK && data != null && data.getBooleanExtra("is_bean_changed", false) && mPhotoProcessCenter != null) {
                // The current index is kept if it is still in range and otherwise falls back to 0.
                // For example, index 3 with only 3 photos left reloads index 0.
                final int selectIndex = mPhotoProcessCenter.getCurrentIndex() < mPhotoProcessCenter.getPhotoSize() ? mPhotoProcessCenter.getCurrentIndex() : 0;
                mPhotoProcessCenter.closeAll();
                mPhotoProcessCenter.initSource(selectIndex, false);
                mSwitched = true;
                if (mMode != 5) {
                    mSwitchPhotoView.setCurrentSelect(selectIndex);
                    // In modes other than 5, the switcher selection is moved to the reloaded index
                    // and its item is refreshed.
                    mSwitchPhotoView.refreshItem();
                }
            }
        }
    }

    @Override
    public void finish() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18032, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18032, new Class[0], Void.TYPE);
            return;
        }

        // mFinished is set before super.finish, so posted runnables, network callbacks and
        // ensurePhotoBean see it at once. Tag exposure statistics are flushed first.
        mFinished = true;
        TagExposureStatistics.instance(this).sendAllRemain();
        super.finish();
        // No enter animation is used, and this screen leaves with a bottom-out animation.
        overridePendingTransition(0, R.anim.delegate_activity_bottom_out);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CloseTopLayoutEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 18033, new Class[]{CloseTopLayoutEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 18033, new Class[]{CloseTopLayoutEvent.class}, Void.TYPE);
            return;
        }

        // Mode 5 has no top layout to close.
        if (mMode != 5) {
            mTopLayoutView.close();
        }

        // The sticker selection is cancelled only when the event asks for it.
        if (event != null && event.cancelSelect) {
            mDecorations.cancelSelect();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(HideBottomBarEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 18034, new Class[]{HideBottomBarEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 18034, new Class[]{HideBottomBarEvent.class}, Void.TYPE);
            return;
        }

        // Events for other contexts are ignored.
        if (event.context != this) {
            return;
        }
        // show restores, and hide removes, only the bars the event names through hasBotoom and
        // hasTop. The top bar is skipped in mode 5.
        if (event.show) {
            if (event.hasBotoom) {
                mBottomMenuView.setVisibility(View.VISIBLE);
            }

            if (event.hasTop) {
                if (mMode != 5) {
                    mTopLayoutView.setVisibility(View.VISIBLE);
                }
            }
        } else {
            if (event.hasTop) {
                if (mMode != 5) {
                    mTopLayoutView.setVisibility(View.GONE);
                }
            }
            if (event.hasBotoom) {
                mBottomMenuView.setVisibility(View.GONE);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SwitchPhotoEditEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 18035, new Class[]{SwitchPhotoEditEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 18035, new Class[]{SwitchPhotoEditEvent.class}, Void.TYPE);
            return;
        }

        // mSwipeLayout is null until setup has run, so events that arrive earlier are dropped.
        if (event == null || event.context != this || mSwipeLayout == null) {
            return;
        }
        // Opening darkens the background and closing restores the light color.
        if (event.open) {
            //打开时屏幕背景变深
            setEditBackgroundColor(true);
            mSwipeLayout.openMenu();
        } else {
            setEditBackgroundColor(false);
            mSwipeLayout.closeMenu();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoadingPhotoEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 18036, new Class[]{LoadingPhotoEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 18036, new Class[]{LoadingPhotoEvent.class}, Void.TYPE);
            return;
        }

        if (event.context == this) {
            // The switcher is null in mode 5, so the loading state is shown only when it exists.
            if (mSwitchPhotoView != null) {
                mSwitchPhotoView.setLoading(event.loading);
            }
            // The first event reporting loading finished triggers loadGuide exactly once. Guides
            // therefore wait until the first photo is ready.
            if (!showGuide && !event.loading) {
                showGuide = true;
                loadGuide();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(WordArtClickEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 18037, new Class[]{WordArtClickEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 18037, new Class[]{WordArtClickEvent.class}, Void.TYPE);
            return;
        }

        // Ignored once the screen is finishing or before the bottom menu exists.
        if (!mFinished && mBottomMenuView != null) {
            mBottomMenuView.performWordArtClick();
        }
    }

    /**
     * 判断是否是从新版引导页进入
     */
    private boolean isFromNewGuide() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18038, new Class[0], Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18038, new Class[0], Boolean.TYPE);
        }

        // Defaults to false, so loadGuide goes on to show guides unless the caller sets this
        // extra.
        return getIntent().getBooleanExtra("from_new_guide", false);
    }
}
