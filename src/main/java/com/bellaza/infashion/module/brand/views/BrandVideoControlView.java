/*
 * Overlay for brand video playback with a start/pause image button and a maximize button, both
 * inflated from brand_video_control_layout. Either button hides the whole overlay and then calls
 * the listener registered for it, so the host decides what playback or fullscreen change follows.
 * The host keeps the start/pause image in step with playback through toPlayIcon, toPauseIcon or
 * setmCurrentPlayIconRes, and each of these updates the image and mCurrentPlayIconRes together.
 * That field is the only state this view adds to its saved instance state, so the chosen icon
 * survives recreation of the view.
 */
package com.bellaza.infashion.module.brand.views;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bellaza.app.tag.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Comments:品牌视频的控制界面
 * 两个控件：全屏缩放，暂停播放
 */
public class BrandVideoControlView extends RelativeLayout {
    /**
     * Patch hook checked at the top of most methods: when PatchProxy.isSupport reports a
     * replacement for a method, accessDispatch runs it and the original body is skipped or its
     * result returned.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Both listeners are called without a null check, so each must be set before its button can be
     * clicked.
     */
    private VideoControlMaxListener maxListener;
    private VideoControlPauseStartListener pauseStartListener;

    /**
     * Kept so initView can fetch the LayoutInflater; every constructor stores it before calling
     * initView.
     */
    private Context thisContext;

    private ImageView mStartPauseBtn;

    private View mMaxBtn;

    /**
     * Drawable resource id of the image the start/pause button shows; the initializer runs before
     * any constructor body, so initView already sees this default.
     */
    private int mCurrentPlayIconRes = R.drawable.brand_video_start;//默认都是start播放的

    public BrandVideoControlView(Context context) {
        super(context);
        thisContext = context;
        initView();
    }

    public BrandVideoControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        thisContext = context;
        initView();
    }

    public BrandVideoControlView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        thisContext = context;
        initView();
    }

    /**
     * Accepts any drawable id, not only the start and pause ones, and shows it at once;
     * mStartPauseBtn must already exist, which holds after construction.
     */
    public void setmCurrentPlayIconRes(int mCurrentPlayIconRes) {
        if (PatchProxy.isSupport(new Object[]{mCurrentPlayIconRes}, this, changeQuickRedirect, false, 15044, new Class[]{int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{mCurrentPlayIconRes}, this, changeQuickRedirect, false, 15044, new Class[]{int.class}, void.class);
            return;
        }
        this.mCurrentPlayIconRes = mCurrentPlayIconRes;
        mStartPauseBtn.setImageResource(mCurrentPlayIconRes);
    }

    /**
     * Returns the last id set by any of the three icon setters, or the start drawable if none has
     * run; the saved state stores this same value.
     */
    public int getmCurrentPlayIconRes() {
        return mCurrentPlayIconRes;
    }

    private void initView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15045, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15045, new Class[0], void.class);
            return;
        }
        // attachToRoot true makes the layout's views children of this RelativeLayout, which is why
        // the findViewById calls below find them on this view.
        LayoutInflater inflater = (LayoutInflater) thisContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.brand_video_control_layout, this, true);

        mStartPauseBtn = (ImageView) findViewById(R.id.brand_video_control_start_pause);
        mMaxBtn = findViewById(R.id.brand_video_max_btn);

        // Applies the default so the shown image matches mCurrentPlayIconRes from the start.
        mStartPauseBtn.setImageResource(mCurrentPlayIconRes);

        mStartPauseBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 15050, new Class[]{View.class}, void.class)) {
                    PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 15050, new Class[]{View.class}, void.class);
                    return;
                }
                //自己先处理隐藏控制界面的逻辑
                BrandVideoControlView.this.setVisibility(GONE);
                //后面再通知外部
                pauseStartListener.onStartPauseClicked(view);
            }
        });

        mMaxBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 15051, new Class[]{View.class}, void.class)) {
                    PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 15051, new Class[]{View.class}, void.class);
                    return;
                }
                // Same order as the start/pause button: the overlay is hidden before the listener
                // runs, so a listener that shows it again is not overridden.
                BrandVideoControlView.this.setVisibility(GONE);
                maxListener.onMaxClicked(view);
            }
        });
    }

    public void setPauseStartListener(VideoControlPauseStartListener pauseStartListener) {
        this.pauseStartListener = pauseStartListener;
    }

    public void setMaxListener(VideoControlMaxListener maxListener) {
        this.maxListener = maxListener;
    }

    /**
     * Writes the image and the field together so getmCurrentPlayIconRes and the saved state match
     * what is shown; toPauseIcon below mirrors this with brand_video_pause.
     */
    public void toPlayIcon() {//变为播放的反应
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15046, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15046, new Class[0], Void.TYPE);
            return;
        }
        mStartPauseBtn.setImageResource(R.drawable.brand_video_start);
        mCurrentPlayIconRes = R.drawable.brand_video_start;
    }

    public void toPauseIcon() {//变为暂停的按钮
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15047, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15047, new Class[0], Void.TYPE);
            return;
        }
        mStartPauseBtn.setImageResource(R.drawable.brand_video_pause);
        mCurrentPlayIconRes = R.drawable.brand_video_pause;
    }

    public interface VideoControlPauseStartListener {
        void onStartPauseClicked(View view);
    }

    public interface VideoControlMaxListener {
        void onMaxClicked(View view);
    }

    @Override
    public Parcelable onSaveInstanceState() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15048, new Class[0], Parcelable.class)) {
            return (Parcelable) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15048, new Class[0], Parcelable.class);
        }
        // The parent's state is wrapped so the framework's own view state is kept and handed back
        // through getSuperState on restore.
        Parcelable superState = super.onSaveInstanceState();
        SavedState ss = new SavedState(superState);

        //save your self information into ss
        ss.playIcon = mCurrentPlayIconRes;
        return ss;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        if (PatchProxy.isSupport(new Object[]{state}, this, changeQuickRedirect, false, 15049, new Class[]{Parcelable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{state}, this, changeQuickRedirect, false, 15049, new Class[]{Parcelable.class}, Void.TYPE);
            return;
        }
        // Assumes the state is the SavedState built by onSaveInstanceState; the parent is restored
        // first, then the icon id is applied to both the field and the image.
        SavedState ss = (SavedState) state;
        super.onRestoreInstanceState(ss.getSuperState());

        //get your value from ss
        mCurrentPlayIconRes = ss.playIcon;
        mStartPauseBtn.setImageResource(ss.playIcon);
    }

    /**
     * Parcelable holder that adds the icon resource id after the parent's saved data.
     */
    static class SavedState extends BaseSavedState {
        public static ChangeQuickRedirect changeQuickRedirect;
        //need to save your information
        int playIcon;

        public SavedState(Parcelable superState) {
            super(superState);
        }

        /**
         * Reads in the same order writeToParcel writes: the parent's data via super, then one int.
         */
        public SavedState(Parcel parcel) {
            super(parcel);
            //get your value from parcel
            playIcon = parcel.readInt();
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            if (PatchProxy.isSupport(new Object[]{out, new Integer(flags)}, this, changeQuickRedirect, false, 15052, new Class[]{Parcel.class, Integer.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{out, new Integer(flags)}, this, changeQuickRedirect, false, 15052, new Class[]{Parcel.class, Integer.TYPE}, Void.TYPE);
                return;
            }

            // The parent's data must go first, matching the Parcel constructor, or playIcon would
            // be read from the wrong position.
            super.writeToParcel(out, flags);
            //write your value into parcel
            out.writeInt(playIcon);
        }

        // required field that makes Parcelables from a Parcel
        public static final Creator<SavedState> CREATOR =
                new Creator<SavedState>() {
                    @Override
                    public SavedState createFromParcel(Parcel in) {
                        if (PatchProxy.isSupport(new Object[]{in}, this, changeQuickRedirect, false, 15053, new Class[]{Parcel.class}, SavedState.class)) {
                            return (SavedState) PatchProxy.accessDispatch(new Object[]{in}, this, changeQuickRedirect, false, 15053, new Class[]{Parcel.class}, SavedState.class);
                        }
                        // Delegates to the Parcel constructor so the reading order is defined in
                        // one place.
                        return new SavedState(in);
                    }

                    @Override
                    public SavedState[] newArray(int size) {
                        return new SavedState[size];
                    }
                };
    }
}
