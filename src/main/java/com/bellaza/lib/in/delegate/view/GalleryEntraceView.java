/*
 * A full-screen entrance panel with three action icons (gallery, capture, story), a close control,
 * an optional banner image and up to three guide slots filled from the server. Each icon tap plays
 * a short zoom-and-overlay animation, tells the listener, logs statistics, and opens a gallery or
 * camera screen once the animation ends. The owner shows the panel with animateShow and hides it
 * with translateHide or reset. Tapping a guide slot runs fadeOutAndHide instead; getData fills the
 * guide slots and stores the album that a later gallery tap passes on. Several handlers clear the
 * is_guide_publish flag kept in LoginPrefs, which also decides whether the icons pulse after
 * showing.
 */
package com.bellaza.lib.in.delegate.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Property;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.bellaza.infashion.lib.bean.login.BeanAppInitialData;
import com.bellaza.infashion.lib.constant.Constants;
import com.bellaza.infashion.lib.facade.LauncherFacade;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.launcher.InLauncher;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.infashion.lib.protocol.ProtocolManager;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.lib.in.delegate.R;
import com.bellaza.lib.in.delegate.bean.BeanGalleryInit;
import com.bellaza.lib.third.imageloader.GlideApp;
import com.bellaza.router.Router;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

/**
 * rootView is always this view, so every findViewById below searches this panel's own inflated
 * children.
 */
public class GalleryEntraceView extends FrameLayout {

    /**
     * Every PatchProxy check in this class receives this field; being public and static, one value
     * serves all instances.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private View rootView;
    /**
     * May be null; every call site checks it before use.
     */
    private OnEntranceClickListener entranceClickListener;
    /**
     * The context given to the constructor. The gallery and story launches in startItemAnimation
     * cast it to Activity, so it must be an Activity when those taps finish.
     */
    private  Context context;
    /**
     * Null until getData succeeds, and replaced on each later success; a gallery tap sends it as
     * the "mv_info" extra.
     */
    private BeanGalleryInit.DataBean.AlbumBean album;
    /**
     * Created in init and shared by animatePulse, which fills and starts it, and animateShow,
     * which ends it if it is still running. startItemAnimation and animateShow build their own
     * local sets instead.
     */
    private AnimatorSet animatorSet;
    /**
     * Cached by setupViews so animatePulse and animateShow can change their scale and pivot
     * without new lookups.
     */
    private View galleryIcon;
    private View captureIcon;

    /**
     * Both constructors do all their setup through init.
     */
    public GalleryEntraceView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public GalleryEntraceView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * A null argument turns off all callbacks, because every call site checks for null.
     */
    public void setOnEntranceClickListener(OnEntranceClickListener listener){
        this.entranceClickListener = listener;
    }

    private void init(Context context){
        // When PatchProxy.isSupport reports a redirect for this method, the call goes to
        // PatchProxy.accessDispatch and the body below is skipped; each method and callback in
        // this class opens with the same guard.
        if(PatchProxy.isSupport(new Object[]{context},this,changeQuickRedirect,false,24570,new Class[]{Context.class},Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{context},this,changeQuickRedirect,false,24570,new Class[]{Context.class},Void.TYPE);
            return;
        }
        // The order matters: context and rootView must be set before setupViews, which reads
        // LoginPrefs through context and looks up children through rootView.
        this.context = context;
        // Inflating with this as the root attaches the layout's children straight to this
        // FrameLayout.
        LayoutInflater.from(context).inflate(R.layout.delegate_gallery_entrace,this);
        rootView = this;
        // animatorSet is created after this call, so nothing in setupViews may touch it.
        setupViews();
        animatorSet = new AnimatorSet();
    }

    private void setupViews() {
        if(PatchProxy.isSupport(new Object[0],this,changeQuickRedirect,false,24571,new Class[0],Void.TYPE)){
            PatchProxy.accessDispatch(new Object[0],this,changeQuickRedirect,false,24571,new Class[0],Void.TYPE);
            return;
        }
        // A tap anywhere on the panel that no child handles closes it: hide animation, exit event,
        // guide flag cleared and the home guide marked as not shown.
        rootView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if(PatchProxy.isSupport(new Object[]{v},this,changeQuickRedirect,false,24581,new Class[]{View.class},Void.TYPE)){
                    PatchProxy.accessDispatch(new Object[]{v},this,changeQuickRedirect,false,24581,new Class[]{View.class},Void.TYPE);
                    return;
                }
                translateHide();
                StatisticsUtil.ALL.onEvent(R.string.um_client_camera_exit);
                clearGuidePublishFlag();
                // Only the in-memory guide data changes here; this handler makes no save call for
                // it.
                LoginPrefs.getInstance(context).getAppGuideData().isHomeGuideShow = false;
            }
        });
        // The colours are ARGB: fully transparent white at the top fading to opaque white at the
        // bottom.
        GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,new int[]{0x00FFFFFF,0xFFFFFFFF});
        rootView.findViewById(R.id.background).setBackgroundDrawable(drawable);
        galleryIcon = rootView.findViewById(R.id.iv_gallery);
        captureIcon = rootView.findViewById(R.id.iv_capture);
        // The close button runs the same four steps as a tap on the panel background.
        rootView.findViewById(R.id.iv_close).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if(PatchProxy.isSupport(new Object[]{v},this,changeQuickRedirect,false,24584,new Class[]{View.class},Void.TYPE)){
                    PatchProxy.accessDispatch(new Object[]{v},this,changeQuickRedirect,false,24584,new Class[]{View.class},Void.TYPE);
                    return;
                }
                translateHide();
                StatisticsUtil.ALL.onEvent(R.string.um_client_camera_exit);
                clearGuidePublishFlag();
                LoginPrefs.getInstance(context).getAppGuideData().isHomeGuideShow = false;
            }
        });
        // Gallery is position 0. The listener runs at once, before the 400 ms animation ends and
        // before the gallery screen opens.
        rootView.findViewById(R.id.iv_gallery).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(PatchProxy.isSupport(new Object[]{v},this,changeQuickRedirect,false,24585,new Class[]{View.class},Void.TYPE)){
                    PatchProxy.accessDispatch(new Object[]{v},this,changeQuickRedirect,false,24585,new Class[]{View.class},Void.TYPE);
                    return;
                }
                startItemAnimation(0);
                if(entranceClickListener!=null){
                    entranceClickListener.onItemClicked(v,0);
                }
                StatisticsUtil.ALL.onEventNow(R.string.um_client_camera_fix_photo_click);
                // The guide event is logged only while the flag is set; unlike the story tap, this
                // tap leaves the flag unchanged.
                if (LoginPrefs.getInstance(getContext()).getLoginData().is_guide_publish) {
                    StatisticsUtil.ALL.onEvent(R.string.um_client_guide_album_click);
                }
            }
        });

        // Capture is position 1; its animation ends by opening the camera route.
        rootView.findViewById(R.id.iv_capture).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(PatchProxy.isSupport(new Object[]{v},this,changeQuickRedirect,false,24586,new Class[]{View.class},Void.TYPE)){
                    PatchProxy.accessDispatch(new Object[]{v},this,changeQuickRedirect,false,24586,new Class[]{View.class},Void.TYPE);
                    return;
                }
                startItemAnimation(1);
                if(entranceClickListener!=null){
                    entranceClickListener.onItemClicked(v,1);
                }
                StatisticsUtil.ALL.onEventNow(R.string.um_client_camera_pic_click);
                if (LoginPrefs.getInstance(getContext()).getLoginData().is_guide_publish) {
                    StatisticsUtil.ALL.onEvent(R.string.um_client_guide_shot_click);
                }
            }
        });
        // Story is position 2, and only this icon also clears the guide flag at tap time.
        rootView.findViewById(R.id.iv_story).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if(PatchProxy.isSupport(new Object[]{v},this,changeQuickRedirect,false,24587,new Class[]{View.class},Void.TYPE)){
                    PatchProxy.accessDispatch(new Object[]{v},this,changeQuickRedirect,false,24587,new Class[]{View.class},Void.TYPE);
                    return;
                }
                startItemAnimation(2);
                if (entranceClickListener != null) {
                    entranceClickListener.onItemClicked(v,2);
                }
                StatisticsUtil.ALL.onEventNow(R.string.um_client_camera_story_click);
                clearGuidePublishFlag();
            }
        });
        final ImageView adImage = (ImageView) rootView.findViewById(R.id.iv_guide_ad);
        BeanAppInitialData beanAppInitialData = LoginPrefs.getInstance(context).getInitialData();
        // The banner loads only when initial data, its exposure_banner and a non-empty camera_init
        // are all present; otherwise adImage keeps whatever the layout gives it.
        if (beanAppInitialData != null && beanAppInitialData.exposure_banner != null) {
            if (!TextUtils.isEmpty(beanAppInitialData.exposure_banner.camera_init)) {
                GlideApp.with(context)
                        .asBitmap()
                        .centerCrop()
                        .load(beanAppInitialData.exposure_banner.camera_init)
                        .into(adImage);
            }
        }
    }

    /**
     * Sends the request to "client/camera/init". The launcher parses the result into
     * BeanGalleryInit and hands it to doSuccess. Nothing in this class calls this method, so the
     * owner must, and may call it more than once.
     */
    public void getData() {
        if(PatchProxy.isSupport(new Object[0],this,changeQuickRedirect,false,24572,new Class[0],Void.TYPE)){
            PatchProxy.accessDispatch(new Object[0],this,changeQuickRedirect,false,24572,new Class[0],Void.TYPE);
            return;
        }

        HttpLauncher launcher = new HttpLauncher(context, 0, Constants.Link.HOST, "client/camera/init");
        launcher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
            @Override
            public void doSuccess(Object response) {
                if(PatchProxy.isSupport(new Object[]{response},this,changeQuickRedirect,false,24588,new Class[]{Object.class},Void.TYPE)){
                    PatchProxy.accessDispatch(new Object[]{response},this,changeQuickRedirect,false,24588,new Class[]{Object.class},Void.TYPE);
                    return;
                }
                // A response of another type, succ false or null data leaves the panel exactly as
                // it was.
                if(response instanceof BeanGalleryInit){
                    BeanGalleryInit beanGalleryInit = (BeanGalleryInit) response;
                    if(beanGalleryInit.succ &&beanGalleryInit.data!=null){
                        // Set before the item checks, so the album is updated even when the item
                        // list is empty.
                        album = beanGalleryInit.data.album;
                        ((TextView)rootView.findViewById(R.id.guide_title)).setText(beanGalleryInit.data.title);
                        // An empty or null list makes the container INVISIBLE rather than GONE, so
                        // it still takes its place in the layout.
                        if (beanGalleryInit.data.items != null && beanGalleryInit.data.items.size() > 0) {
                            rootView.findViewById(R.id.guide_container).setVisibility(VISIBLE);
                            // There are always three slots; items past the third are ignored. With
                            // two items, i = 0 and 1 are shown and i = 2 is hidden because 2 > 2 -
                            // 1.
                            for (int i = 0; i < 3; i++) {
                                View guideImageStub = null;
                                if (i == 0) {
                                    guideImageStub = rootView.findViewById(R.id.guide_click_container1);
                                } else if (i == 1) {
                                    guideImageStub = rootView.findViewById(R.id.guide_click_container2);
                                }else {
                                    guideImageStub = rootView.findViewById(R.id.guide_click_container3);
                                }
                                if (i > beanGalleryInit.data.items.size() - 1) {
                                    guideImageStub.setVisibility(GONE);
                                } else {
                                    guideImageStub.setVisibility(VISIBLE);
                                    // Declared final so the image callback and click listener
                                    // below can capture this item.
                                    final BeanGalleryInit.DataBean.ItemsBean bean = beanGalleryInit.data.items.get(i);
                                    final ImageView guideImage = (ImageView)guideImageStub.findViewById(R.id.iv_guide);
                                    // Only success is handled: if the load fails, the slot keeps
                                    // its previous image.
                                    GlideApp.with(context)
                                            .asBitmap()
                                            .load(bean.pic)
                                            .into(new SimpleTarget<Bitmap>() {
                                                @Override
                                                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                                    if(PatchProxy.isSupport(new Object[]{resource,transition},this,changeQuickRedirect,false,24589,new Class[]{Bitmap.class,Transition.class},Void.TYPE)){
                                                        PatchProxy.accessDispatch(new Object[]{resource,transition},this,changeQuickRedirect,false,24589,new Class[]{Bitmap.class,Transition.class},Void.TYPE);
                                                        return;
                                                    }
                                                    guideImage.setImageBitmap(resource);
                                                }
                                            });
                                    // Set again on every successful fetch, replacing the slot's
                                    // earlier listener. It runs the item's url protocol, fades the
                                    // panel out, notifies the listener, logs the item id and
                                    // clears the guide flag.
                                    guideImageStub.setOnClickListener(new OnClickListener() {

                                        @Override
                                        public void onClick(View v) {
                                            if(PatchProxy.isSupport(new Object[]{v},this,changeQuickRedirect,false,24590,new Class[]{View.class},Void.TYPE)){
                                                PatchProxy.accessDispatch(new Object[]{v},this,changeQuickRedirect,false,24590,new Class[]{View.class},Void.TYPE);
                                                return;
                                            }
                                            ProtocolManager.execProtocol(context, bean.url, "");
                                            fadeOutAndHide();
                                            if (entranceClickListener != null) {
                                                entranceClickListener.onGuideItemClicked(v);
                                            }
                                            ContentValues values = new ContentValues();
                                            values.put("resource_id", bean.id);
                                            StatisticsUtil.ALL.onEvent(R.string.um_client_album_resource_click, values);
                                            clearGuidePublishFlag();
                                        }
                                    });
                                }
                            }
                        } else {
                            rootView.findViewById(R.id.guide_container).setVisibility(INVISIBLE);
                        }
                    }
                }
            }

            // Failures are ignored; the panel keeps the guide content from any earlier success.
            @Override
            public void doFailure(int code, String message) {
            }
        });
        launcher.excute(BeanGalleryInit.class);
    }

    /**
     * Position 0 is gallery and 1 is capture; any other value is treated as story.
     */
    private void startItemAnimation(final int position){
        if(PatchProxy.isSupport(new Object[]{new Integer(position)},this,changeQuickRedirect,false,24573,new Class[]{Integer.TYPE},Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{new Integer(position)},this,changeQuickRedirect,false,24573,new Class[]{Integer.TYPE},Void.TYPE);
            return;
        }
        AnimatorSet animatorSet = new AnimatorSet();
        float pivotOffset;
        View overlay = rootView.findViewById(R.id.overlay);
        // Nothing in this method hides the overlay again; only reset does.
        overlay.setVisibility(VISIBLE);
        View iconStub;
        if(position ==0){
            // The pivot sits at a fraction of the icon's width, so each icon grows away from its
            // own side: for a 100 px wide icon, pivotX is 10, 50 or 90 px for positions 0, 1 and
            // 2.
            pivotOffset = 0.1f;
            iconStub = rootView.findViewById(R.id.iv_gallery);
            rootView.findViewById(R.id.overlay_bg).setBackgroundColor(Color.WHITE);
            overlay.findViewById(R.id.overlay_top).setVisibility(GONE);
            overlay.findViewById(R.id.overlay_bottom).setVisibility(GONE);
        }else if(position ==1){
            pivotOffset = 0.5f;
            iconStub = rootView.findViewById(R.id.iv_capture);
            // Top padding is 18 dp in pixels minus the status bar height. Positions 0 and 2 do not
            // reset it, so after a capture tap it stays in place.
            overlay.setPadding(0 , DisplayUtil.dip2px(getContext(), 18) - DisplayUtil.getStatusBarHeight(getContext()), 0 ,0);
            rootView.findViewById(R.id.overlay_bg).setBackgroundColor(Color.BLACK);
            overlay.findViewById(R.id.overlay_top).setVisibility(VISIBLE);
            overlay.findViewById(R.id.overlay_bottom).setVisibility(VISIBLE);
        }else{
            pivotOffset = 0.9f;
            iconStub = rootView.findViewById(R.id.iv_story);
            rootView.findViewById(R.id.overlay_bg).setBackgroundColor(Color.WHITE);
            overlay.findViewById(R.id.overlay_top).setVisibility(GONE);
            overlay.findViewById(R.id.overlay_bottom).setVisibility(GONE);
        }
        final View target = iconStub;
        // Disabled so the icon cannot be tapped again while it animates; onAnimationEnd enables it
        // again.
        target.setEnabled(false);
        List<Animator> animatorList = new ArrayList<Animator>();
        // The icon fades out and grows to 3.5 times its size while overlay_bg fades in, so the
        // screen seems to open out of the icon.
        animatorList.add(ObjectAnimator.ofPropertyValuesHolder(target,
                PropertyValuesHolder.ofFloat("alpha",1f,0f),
                PropertyValuesHolder.ofFloat("scaleX",1f,3.5f),
                PropertyValuesHolder.ofFloat("scaleY",1f,3.5f)));
        animatorList.add(ObjectAnimator.ofFloat(overlay.findViewById(R.id.overlay_bg),"alpha",0f,1f));
        // Pivots are set before the set starts, because the scale animators read them on each
        // frame.
        target.setPivotY(target.getY()+target.getHeight());
        target.setPivotX(target.getWidth()*pivotOffset);
        if (position == 1) {
            // For capture only, the top bar slides down from one bar-height above and the bottom
            // bar slides up from one bar-height below. With 120 px bars they move from -120 and
            // +120 to 0.
            animatorList.add(ObjectAnimator.ofFloat(overlay.findViewById(R.id.overlay_top), "translationY", -overlay.findViewById(R.id.overlay_top).getHeight(), 0));
            animatorList.add(ObjectAnimator.ofFloat(overlay.findViewById(R.id.overlay_bottom), "translationY", overlay.findViewById(R.id.overlay_bottom).getHeight(), 0));
        }
        animatorSet.playTogether(animatorList);
        // The next screen opens only after the animation ends, so the zoom is seen before the
        // launch.
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if(PatchProxy.isSupport(new Object[]{animation},this,changeQuickRedirect,false,24591,new Class[]{Animator.class},Void.TYPE)){
                    PatchProxy.accessDispatch(new Object[]{animation},this,changeQuickRedirect,false,24591,new Class[]{Animator.class},Void.TYPE);
                    return;
                }
                target.setEnabled(true);
                if(position ==0){
                    Intent galleryIntent = LauncherFacade.Camera.getGalleryIntent(context, 1);
                    galleryIntent.putExtra("from", "gallery_from_home");
                    galleryIntent.putExtra("mv_info", album);
                    galleryIntent.putExtra("tab_show_mv", true);
                    // The class name comes from the intent's component, so getGalleryIntent must
                    // return an intent with an explicit component.
                    InLauncher.startActivityWithName(context, galleryIntent, galleryIntent.getComponent().getClassName());
                    ((Activity) context).overridePendingTransition(R.anim.translate_stay, R.anim.translate_stay);
                }else if(position ==1){
                    openCamera();
                }else{
                    Intent galleryIntent = LauncherFacade.Camera.getGalleryIntent(context, 1);
                    galleryIntent.putExtra("from", "gallery_from_camera");
                    galleryIntent.putExtra("gallery_tab_story", true);
                    InLauncher.startActivityWithName(context, galleryIntent, galleryIntent.getComponent().getClassName());
                    ((Activity) context).overridePendingTransition(R.anim.translate_stay, R.anim.translate_stay);
                }
                // Scale and alpha go back to normal so the icon looks right the next time the
                // panel shows; the overlay stays visible until reset.
                target.setScaleX(1);
                target.setScaleY(1);
                target.setAlpha(1);
            }
        });
        // The 400 ms duration applies to every child animator in the set.
        animatorSet.setDuration(400);
        animatorSet.start();
    }

    /**
     * Shows the panel: stops any pulse, restores the two pulsed icons, fades the panel in, slides
     * all three icons up, logs banner exposure and, while the guide flag is set, schedules a
     * pulse.
     */
    public void animateShow() {
        if(PatchProxy.isSupport(new Object[0],this,changeQuickRedirect,false,24574,new Class[0],Void.TYPE)){
            PatchProxy.accessDispatch(new Object[0],this,changeQuickRedirect,false,24574,new Class[0],Void.TYPE);
            return;
        }
        if(animatorSet.isStarted()||animatorSet.isRunning()){
            // end() jumps a running pulse to its final scale, so the scale reset that follows is
            // still needed.
            animatorSet.end();
        }
        // Only gallery and capture are reset, because only those two icons are ever pulsed.
        galleryIcon.setScaleX(1);
        galleryIcon.setScaleY(1);
        captureIcon.setScaleX(1);
        captureIcon.setScaleY(1);
        rootView.setVisibility(VISIBLE);
        ObjectAnimator bgAnimator = ObjectAnimator.ofFloat(rootView, "alpha", 0f, 1f);
        // translationY expressed as a fraction of the view's own height
        Property<View,Float> property = new Property<View, Float>(float.class,"translation_y_fraction") {
            @Override
            public Float get(View object) {
                if(PatchProxy.isSupport(new Object[]{object},this,changeQuickRedirect,false,24592,new Class[]{View.class},Float.class)){
                    return (Float) PatchProxy.accessDispatch(new Object[]{object},this,changeQuickRedirect,false,24592,new Class[]{View.class},Float.class);
                }
               // A view with no height yet reports 0, which avoids dividing by zero before layout.
               return object.getHeight() <= 0 ? 0f: object.getTranslationY() / object.getHeight();
            }

            @Override
            public void set(View object, Float value) {
                if(PatchProxy.isSupport(new Object[]{object,value},this,changeQuickRedirect,false,24593,new Class[]{View.class,Float.class},Void.TYPE)){
                    PatchProxy.accessDispatch(new Object[]{object,value},this,changeQuickRedirect,false,24593,new Class[]{View.class,Float.class},Void.TYPE);
                    return;
                }
               // For a 200 px tall icon, 1.0 gives translationY 200, one full height below its
               // rest place, and 0.0 gives 0.
               object.setTranslationY(object.getHeight()*value);
            }
        };

        // Each icon moves from one own-height below its place up to rest while the panel fades
        // from 0 to 1, all within 300 ms.
        ObjectAnimator galleryAnimator = ObjectAnimator.ofFloat(rootView.findViewById(R.id.iv_gallery),property, 1.0f, 0.0f);
        ObjectAnimator story1Animator = ObjectAnimator.ofFloat(rootView.findViewById(R.id.iv_capture),property, 1.0f, 0.0f);
        ObjectAnimator story2Animator = ObjectAnimator.ofFloat(rootView.findViewById(R.id.iv_story),property, 1.0f, 0.0f);
        // This local set is separate from the field, so the field stays free for the pulse.
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(300);
        animatorSet.playTogether(bgAnimator, galleryAnimator ,story1Animator , story2Animator);
        animatorSet.start();

        BeanAppInitialData initialData = LoginPrefs.getInstance(context).getInitialData();
        BeanAppInitialData.BeanExposureBanner beanExposureBanner = initialData != null ? initialData.exposure_banner : null;
        // The condition matches the one setupViews uses to load the banner, so exposure is logged
        // only when an image could have been loaded.
        if (beanExposureBanner != null && !TextUtils.isEmpty(beanExposureBanner.camera_init)) {
            ContentValues contentValues = new ContentValues();
            contentValues.put("type", "2");
            contentValues.put("ad_id", beanExposureBanner.camera_init);
            StatisticsUtil.ALL.onEvent(R.string.um_client_fabu_share_ad_expo, contentValues);
            StatisticsUtil.sendThirdPartyMonitoring(getContext(), beanExposureBanner.camera_inshowurl, beanExposureBanner.camera_tpshowurl);
        }

        // The flag is read when the panel shows; the pulse starts one second later on this view's
        // handler.
        if (LoginPrefs.getInstance(getContext()).getLoginData().is_guide_publish) {
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(PatchProxy.isSupport(new Object[0],this,changeQuickRedirect,false,24594,new Class[0],Void.TYPE)){
                        PatchProxy.accessDispatch(new Object[0],this,changeQuickRedirect,false,24594,new Class[0],Void.TYPE);
                        return;
                    }
                    animatePulse();
                }
            },1000);
        }

    }

    /**
     * Plays once over 500 ms with deceleration: gallery grows to 1.19 × 1.14 while capture shrinks
     * to 0.84 × 0.87. No reverse or repeat is set, so both icons keep those sizes until
     * animateShow resets them.
     */
    private void animatePulse(){
        if(PatchProxy.isSupport(new Object[0],this,changeQuickRedirect,false,24575,new Class[0],Void.TYPE)){
            PatchProxy.accessDispatch(new Object[0],this,changeQuickRedirect,false,24575,new Class[0],Void.TYPE);
            return;
        }
        PropertyValuesHolder scaleUpX =PropertyValuesHolder.ofFloat("scaleX", 1.0f, 1.19f);
        PropertyValuesHolder scaleUpY =PropertyValuesHolder.ofFloat("scaleY", 1.0f, 1.14f);
        PropertyValuesHolder scaleDownX =PropertyValuesHolder.ofFloat("scaleX", 1.0f, 0.84f);
        PropertyValuesHolder scaleDownY =PropertyValuesHolder.ofFloat("scaleY", 1.0f, 0.87f);

        ObjectAnimator galleryPlusAnimator = ObjectAnimator.ofPropertyValuesHolder(galleryIcon, scaleUpX, scaleUpY);
        ObjectAnimator capturePlusAnimator = ObjectAnimator.ofPropertyValuesHolder(captureIcon, scaleDownX,scaleDownY);
        // The bottom-edge pivotY comes from each icon's getY plus its height; the two pivotX
        // values differ, so gallery and capture scale about opposite sides.
        galleryIcon.setPivotY(galleryIcon.getY() + galleryIcon.getHeight());
        galleryIcon.setPivotX(galleryIcon.getX());
        captureIcon.setPivotY(captureIcon.getY() + captureIcon.getHeight());
        captureIcon.setPivotX(captureIcon.getWidth());
        // The shared field is used so that animateShow can end this set if it is still running.
        animatorSet.setDuration(500);
        animatorSet.playTogether(galleryPlusAnimator, capturePlusAnimator);
        animatorSet.setInterpolator(new DecelerateInterpolator());
        animatorSet.start();
    }

    /**
     * A view Animation only changes how the panel is drawn, not its alpha property, so without the
     * GONE at the end the panel would show fully again once the fade finishes.
     */
    private void fadeOutAndHide() {
        if(PatchProxy.isSupport(new Object[0],this,changeQuickRedirect,false,24576,new Class[0],Void.TYPE)){
            PatchProxy.accessDispatch(new Object[0],this,changeQuickRedirect,false,24576,new Class[0],Void.TYPE);
            return;
        }
        AlphaAnimation alphaAnimation = new AlphaAnimation(1f, 0f);
        alphaAnimation.setDuration(300);
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if(PatchProxy.isSupport(new Object[]{animation},this,changeQuickRedirect,false,24582,new Class[]{Animation.class},Void.TYPE)){
                    PatchProxy.accessDispatch(new Object[]{animation},this,changeQuickRedirect,false,24582,new Class[]{Animation.class},Void.TYPE);
                    return;
                }
                rootView.setVisibility(GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        rootView.startAnimation(alphaAnimation);
    }

    /**
     * Two animations start together: the whole panel fades over 300 ms while feature_container
     * plays anim_item3. The panel becomes GONE when the second one ends, not the fade.
     */
    public void translateHide() {
        if(PatchProxy.isSupport(new Object[0],this,changeQuickRedirect,false,24577,new Class[0],Void.TYPE)){
            PatchProxy.accessDispatch(new Object[0],this,changeQuickRedirect,false,24577,new Class[0],Void.TYPE);
            return;
        }
        AlphaAnimation alphaAnimation = new AlphaAnimation(1f,0f);
        alphaAnimation.setDuration(300);
        rootView.startAnimation(alphaAnimation);
        Animation translateAnim = AnimationUtils.loadAnimation(context, R.anim.anim_item3);
        translateAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if(PatchProxy.isSupport(new Object[]{animation},this,changeQuickRedirect,false,24583,new Class[]{Animation.class},Void.TYPE)){
                    PatchProxy.accessDispatch(new Object[]{animation},this,changeQuickRedirect,false,24583,new Class[]{Animation.class},Void.TYPE);
                    return;
                }
                rootView.setVisibility(GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // Since visibility changes only when this animation ends, the panel can still take taps
        // until it has finished.
        rootView.findViewById(R.id.feature_container).startAnimation(translateAnim);
    }

    /**
     * Opens the "camera/camera" route with the same stay transition that the gallery launches use.
     */
    private void openCamera() {
        if(PatchProxy.isSupport(new Object[0],this,changeQuickRedirect,false,24578,new Class[0],Void.TYPE)){
            PatchProxy.accessDispatch(new Object[0],this,changeQuickRedirect,false,24578,new Class[0],Void.TYPE);
            return;
        }
        Router.buildParams().withTransition(R.anim.translate_stay, R.anim.translate_stay).toActivity(context, "camera/camera");
    }

    //复位
    public void reset(){
        if(PatchProxy.isSupport(new Object[0],this,changeQuickRedirect,false,24579,new Class[0],Void.TYPE)){
            PatchProxy.accessDispatch(new Object[0],this,changeQuickRedirect,false,24579,new Class[0],Void.TYPE);
            return;
        }
        // Hides the overlay that startItemAnimation left visible and hides the panel at once, with
        // no animation or callbacks.
        rootView.findViewById(R.id.overlay).setVisibility(INVISIBLE);
        rootView.setVisibility(GONE);
    }

    /**
     * Saves only when the flag is currently true, so repeated calls after the first write nothing.
     */
    private void clearGuidePublishFlag() {
        if(PatchProxy.isSupport(new Object[0],this,changeQuickRedirect,false,24580,new Class[0],Void.TYPE)){
            PatchProxy.accessDispatch(new Object[0],this,changeQuickRedirect,false,24580,new Class[0],Void.TYPE);
            return;
        }
        if (LoginPrefs.getInstance(getContext()).getLoginData().is_guide_publish) {
            LoginPrefs.getInstance(getContext()).getLoginData().is_guide_publish = false;
            LoginPrefs.getInstance(getContext()).saveLoginDataToSP();
        }
    }

    /**
     * onItemClicked gets 0 for gallery, 1 for capture and 2 for story, called right after the
     * icon's animation starts. onGuideItemClicked gets the tapped guide slot, called after its
     * protocol runs and the fade-out starts.
     */
    public interface OnEntranceClickListener{
        void onItemClicked(View v,int position);
        void onGuideItemClicked(View v);
    }


}
