/*
 * Runs the glowing-word editing screen on top of a photo. loadData fetches a template list into a
 * horizontal RecyclerView. Picking a template first downloads its filter if it is not yet
 * unpacked, then applies the word-art layer and the filter, and the seek bar retunes the filter
 * strength on a one-slot background executor. The finish button makes IlluminateWordProcessor
 * render the result, whose progress listener drives a bottom menu through three modes: edit, save
 * (progress bar) and download (GIF preview and download button). Download copies the rendered GIF
 * and a frame image into the photo download folder. The constructor registers on the EventBus and
 * builds the views, and destroy must be called last to unregister and shut the executor down.
 */
package com.bellaza.infashion.publish2.component.holder.illuminateword;

import android.animation.Animator;
import android.app.Activity;
import android.content.ContentValues;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bellaza.app.publish.R;
import com.bellaza.imageprocessor.filterconfig.FilterResItem;
import com.bellaza.imageprocessor.init.SingtonFilterTool;
import com.bellaza.infashion.common.storage.SpStore;
import com.bellaza.infashion.common.storage.log.LogRecorder;
import com.bellaza.infashion.lib.bean.paster.BeanArtText;
import com.bellaza.infashion.lib.busevent.publish.SwapWordArtEvent;
import com.bellaza.infashion.lib.config.InFolder;
import com.bellaza.infashion.lib.constant.Constants;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.publish.bean.BeanPublishPhoto;
import com.bellaza.infashion.lib.publish.bean.other.BeanPublishFilter;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.util.BitmapUtil;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.infashion.lib.util.ToastUtil;
import com.bellaza.infashion.lib.widget.paster.ObjectDrawable;
import com.bellaza.infashion.lib.widget.paster.TextInfo;
import com.bellaza.infashion.lib.widget.paster.TextObject;
import com.bellaza.infashion.lib.widget.paster.ViewOperation;
import com.bellaza.infashion.publish.component.arttext.event.ArtTextEditApplyEvent;
import com.bellaza.infashion.publish.component.arttext.event.ArtTextElemChanged;
import com.bellaza.infashion.publish.core.sticker.IlluminateWordLayer;
import com.bellaza.infashion.publish.event.BrightWordAddedEvent;
import com.bellaza.infashion.publish.event.BrightWordSwapEvent;
import com.bellaza.infashion.publish2.adapter.IlluminateWordMaterialAdapter;
import com.bellaza.infashion.publish2.bean.BeanBrightWord;
import com.bellaza.infashion.publish2.center.PhotoProcessCenter;
import com.bellaza.infashion.publish2.component.function.filter.FilterUtil;
import com.bellaza.infashion.publish2.component.holder.illuminateword.guide.BubblePopupHelper;
import com.bellaza.infashion.publish2.component.holder.paster.IlluminateWordHolder;
import com.bellaza.infashion.publish2.component.holder.photo.PhotoHolder;
import com.bellaza.infashion.publish2.event.TextObjSelectedEvent;
import com.bellaza.infashion.publish2.event.updateevent.UpdateFilterEvent;
import com.bellaza.infashion.publish2.util.FileUtils;
import com.bellaza.lib.in.delegate.filter.FilterResourcePrepare;
import com.bellaza.lib.in.delegate.filter.InFilterManager;
import com.bellaza.lib.in.delegate.filter.filterinterface.IFilterDataListener;
import com.bellaza.lib.in.delegate.indialog.dialog.InAlertDialog;
import com.bellaza.lib.in.delegate.view.StartPointSeekBar;
import com.bellaza.lib.third.imageloader.GlideApp;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the click listener for every button it wires up and as the word holder's source
 * listener. Almost all of its state is UI-thread state. The filter executor and the download
 * thread read from mPhotoCenter and post their results back to the UI thread.
 */
public class IlluminateWordEditModule implements View.OnClickListener, IlluminateWordHolder.SourceChangedListener {
    /**
     * Robust patch hook: in every method here, when PatchProxy.isSupport finds a patch loaded for
     * that method, accessDispatch runs the patch and the original body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Duration of the bottom save menu's slide, used only by the animated branch of
     * toggleBottomMenu.
     */
    private final int TRANSLATE_DURATION_MILLIS = 200;
    /**
     * Set by onSourceChanged. focusSelectItem waits for this flag and for the template list, so
     * the focused template is applied only once the photo exists.
     */
    private boolean isImageSourceLoaded = false;
    private PhotoHolder mPhotoHolder;
    private IlluminateWordMaterialAdapter mIlluminateWordAdapter;
    private RecyclerView mRecyclerView;
    private Activity mActivity;
    private View mProgressContainer;
    private View mExitEdit;

    private FilterUtil mFilterUtil;
    private StartPointSeekBar mSeekBar;
    private SpStore mSpStore;
    private Action mAction;
    private TextView mEditFinish;
    private PopupWindow mGuidePopupWindow;
    private View mRatioContainer;
    private IlluminateWordHolder mWordHolder;
    private IlluminateWordLayer mWordLayer;
    private ImageView mGifPlayer;
    private ViewOperation mWidgetContainer;
    private IlluminateWordProcessor mWordProcessor;
    /**
     * Filter of the template in use, or null when that template has none. The seek bar writes its
     * ratio back into this object, and while it is null seek bar moves do nothing.
     */
    FilterResItem mCurrentFilter;
    /**
     * Per-frame delays copied from the chosen template in useTemplate and handed to the processor
     * when the user taps finish.
     */
    private List<String> mFrameDelayTime;
    private View mSaveBottomMenu;
    private View mSaveBack;
    private View mBtnDownload, mBtnDownloadContainer;
    private ProgressBar mProcessorProgressBar;
    private TextView mProgressTip;
    /**
     * Last state requested from toggleBottomMenu. The shared animation listener reads it when a
     * slide ends, so it can tell a hide from a show.
     */
    private boolean mBottomMenuVisible;
    private Interpolator mInterpolator;
    private View mContainer;
    private View mWidgetContainerMask;
    /**
     * Position of the most recently started filter download. Only a download whose position still
     * matches this value applies its template when it completes.
     */
    private int lastPosition;
    /**
     * Set in destroy. The HTTP, processor and toast callbacks check it so that work arriving after
     * teardown does not touch views.
     */
    private boolean mActivityDestroy;
    /**
     * Receives the render progress started from the finish button. It updates the progress bar,
     * then swaps to the GIF preview on success or slides the menu away on failure.
     */
    private IlluminateWordProcessor.ProcessorProgressListener mProcessorProgressListener = new IlluminateWordProcessor.ProcessorProgressListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onProgress(int progress) {
            if (PatchProxy.isSupport(new Object[]{progress}, this, changeQuickRedirect, false, 19375, new Class[]{Integer.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{progress}, this, changeQuickRedirect, false, 19375, new Class[]{Integer.TYPE}, Void.TYPE);
            } else if (!mActivityDestroy && mProcessorProgressBar != null) {
                mProcessorProgressBar.setProgress(progress);
                // The percent sign is added here, so a progress of 45 fills the tip format with
                // the text "45%".
                mProgressTip.setText(String.format(mActivity.getString(R.string.illuminate_save_progress_tip), progress + "%"));
            }
        }

        @Override
        public void onSucc(String path) {
            if (PatchProxy.isSupport(new Object[]{path}, this, changeQuickRedirect, false, 19376, new Class[]{String.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{path}, this, changeQuickRedirect, false, 19376, new Class[]{String.class}, Void.TYPE);
            } else {
                //显示gif path
                setGifPlayerSize(mPhotoHolder.getLayoutParams().width, mPhotoHolder.getLayoutParams().height);
                mGifPlayer.setVisibility(View.VISIBLE);
                // Alpha 0 hides the editable word layer while keeping it laid out under the GIF.
                // enterEditMode sets it back to 1.
                mWidgetContainer.setAlpha(0);
                // No disk cache, so each finished render is read from the file at that path rather
                // than from Glide's disk cache.
                GlideApp.with(mActivity).load(path).diskCacheStrategy(DiskCacheStrategy.NONE).into(mGifPlayer);
                // Switches the bottom menu from the progress bar to the back and download buttons.
                enterDownloadMode();
                // Removes the touch-blocking mask that the finish click put up.
                mWidgetContainerMask.setVisibility(View.GONE);
            }
        }

        @Override
        public void onFailed(String message) {
            if (PatchProxy.isSupport(new Object[]{message}, this, changeQuickRedirect, false, 19377, new Class[]{String.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{message}, this, changeQuickRedirect, false, 19377, new Class[]{String.class}, Void.TYPE);
            } else if (!mActivityDestroy && mProgressTip.getContext() != null) {
                ToastUtil.showTextShort(mActivity, "生成图片失败");
                // Sliding the menu away with animation makes mSaveBottomMenuListener restore edit
                // mode when the slide ends.
                toggleBottomMenu(false, true);
                mWidgetContainerMask.setVisibility(View.GONE);
            }
        }
    };
    /**
     * Set on the bottom menu's animator at every animated toggle, so it hears the end of both show
     * and hide slides.
     */
    private Animator.AnimatorListener mSaveBottomMenuListener = new Animator.AnimatorListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onAnimationEnd(Animator animator) {
            if (PatchProxy.isSupport(new Object[]{animator}, this, changeQuickRedirect, false, 19373, new Class[]{Animator.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{animator}, this, changeQuickRedirect, false, 19373, new Class[]{Animator.class}, Void.TYPE);
            } else if (!mBottomMenuVisible) {
                restoreRatioVisible();
                enterEditMode();
            }
        }

        @Override
        public void onAnimationStart(Animator animator) {
        }

        @Override
        public void onAnimationRepeat(Animator animator) {
        }

        @Override
        public void onAnimationCancel(Animator animator) {
        }
    };
    /**
     * Both the moving and the final value go to useFilter(int), so the photo follows the thumb
     * live. Progress uses the ratio×100 scale set in useFilter(FilterResItem): 50.7 truncates to
     * 50 and becomes a ratio of 0.5.
     */
    private StartPointSeekBar.OnSeekBarChangeListener mOnSeekBarChangeListener = new StartPointSeekBar.OnSeekBarChangeListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onStartTrackingTouch(StartPointSeekBar startPointSeekBar) {
        }

        @Override
        public void onSeekBarValueChange(StartPointSeekBar seekBar, double progress) {
            if (PatchProxy.isSupport(new Object[]{seekBar, new Double(progress)}, this, changeQuickRedirect, false, 19380, new Class[]{StartPointSeekBar.class, Double.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{seekBar, new Double(progress)}, this, changeQuickRedirect, false, 19380, new Class[]{StartPointSeekBar.class, Double.TYPE}, Void.TYPE);
            } else {
                useFilter((int) progress);
            }
        }

        @Override
        public void onSeekBarValueMoving(StartPointSeekBar seekBar, double progress) {
            if (PatchProxy.isSupport(new Object[]{seekBar, new Double(progress)}, this, changeQuickRedirect, false, 19381, new Class[]{StartPointSeekBar.class, Double.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{seekBar, new Double(progress)}, this, changeQuickRedirect, false, 19381, new Class[]{StartPointSeekBar.class, Double.TYPE}, Void.TYPE);
            } else {
                useFilter((int) progress);
            }
        }

        @Override
        public void onStopTrackingTouch(StartPointSeekBar startPointSeekBar) {
        }
    };
    private PhotoProcessCenter mPhotoCenter;
    /**
     * Time of the last accepted finish click. Template clicks within 400 ms of it are ignored.
     */
    private long mCurrentClickEditFinishTime;
    /**
     * Template id to open automatically. It is cleared after the first matching attempt, so
     * auto-selection happens once.
     */
    private String mFocusId;
    /**
     * Time of the last template click. A finish click within 400 ms of it is ignored.
     */
    private long mClickTemplateTime;
    /**
     * Runs the seek bar filter work off the UI thread. It is configured in the constructor so that
     * slider bursts coalesce.
     */
    private ThreadPoolExecutor mFilterExecutor;

    /**
     * Fields used by initView (word holder, widget container, mask) are assigned before it runs,
     * and mFocusId only after. Nothing is auto-selected until loadData and onSourceChanged have
     * both happened.
     */
    public IlluminateWordEditModule(Activity activity, Action action, PhotoProcessCenter photoCenter, IlluminateWordHolder wordHolder, PhotoHolder photoHolder, ViewOperation widgetContainer, String focusId) {
        // The guard avoids EventBus's error on registering the same subscriber twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        mActivityDestroy = false;
        // One thread with a queue of one under DiscardOldestPolicy, so at most one task runs and
        // one waits. Say the task for 10 is running, 20 is queued and 30 arrives: 20 is dropped
        // and 30 waits, so only the newest ratio is rendered.
        mFilterExecutor = new ThreadPoolExecutor(1, 1, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>(1), Executors.defaultThreadFactory(), new ThreadPoolExecutor.DiscardOldestPolicy());
        mPhotoCenter = photoCenter;
        mFilterUtil = new FilterUtil(SingtonFilterTool.INSTANCE().getValue());
        mActivity = activity;
        mAction = action;
        mWordHolder = wordHolder;
        mWordHolder.setSourceChangedListener(this);
        mWordProcessor = new IlluminateWordProcessor(activity, mPhotoCenter, wordHolder);
        mWordProcessor.setProcessorProgressListener(mProcessorProgressListener);
        mPhotoHolder = photoHolder;
        mWidgetContainer = widgetContainer;
        mWidgetContainerMask = mActivity.findViewById(R.id.mask);
        mWidgetContainerMask.setVisibility(View.GONE);
        // An empty click listener makes the mask consume taps while it is visible, so the widgets
        // beneath cannot be touched during rendering.
        mWidgetContainerMask.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
            }
        });
        initView();
        mFocusId = focusId;
        // Loading stays up until focusSelectItem finishes or fails to find the id, or loadData
        // fails.
        if (!TextUtils.isEmpty(mFocusId)) {
            mPhotoCenter.showLoading();
        }
    }

    public void destroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 19341, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 19341, new Class[0], Void.TYPE);
            return;
        }
        // The flag is raised first so that callbacks already in flight see it and return.
        mActivityDestroy = true;
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (mWordLayer != null) {
            mWordLayer.destroy();
        }
        mWordProcessor.destroy();
        // shutdown lets a running or queued filter task finish but refuses new ones.
        // useFilter(int) must not be reached after destroy.
        mFilterExecutor.shutdown();
        if (mGuidePopupWindow != null) {
            mGuidePopupWindow.dismiss();
            mGuidePopupWindow = null;
        }
    }

    /**
     * Looks up every view of the edit and save panels from the activity layout, wires the
     * listeners, and ends by building the word layer, which needs the adapter created here.
     */
    private void initView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 19342, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 19342, new Class[0], Void.TYPE);
            return;
        }
        mSpStore = new SpStore(mActivity, "key_illuminate_sp_store");
        mEditFinish = (TextView) mActivity.findViewById(R.id.edit_finish);
        // The finish button stays disabled and greyed until BrightWordAddedEvent reports that a
        // glowing word was placed.
        mEditFinish.setEnabled(false);
        setBrightBtnEnable(false);
        mExitEdit = mActivity.findViewById(R.id.edit_exit);
        mRatioContainer = mActivity.findViewById(R.id.ratio_container);
        mSeekBar = (StartPointSeekBar) mActivity.findViewById(R.id.publish_filter_component_ratio);
        mSeekBar.setOnSeekBarChangeListener(mOnSeekBarChangeListener);

        mEditFinish.setOnClickListener(this);
        mExitEdit.setOnClickListener(this);

        mRecyclerView = (RecyclerView) mActivity.findViewById(R.id.rcv_edit);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        // The adapter is given the layout manager and the list itself, which it uses together with
        // this class to track the selected index and each row's download state.
        mIlluminateWordAdapter = new IlluminateWordMaterialAdapter(mActivity, linearLayoutManager, mRecyclerView);
        mRecyclerView.setAdapter(mIlluminateWordAdapter);

        mGifPlayer = (ImageView) mActivity.findViewById(R.id.gif_player);
        mGifPlayer.setVisibility(View.GONE);
        mIlluminateWordAdapter.setOnItemClickListener(new IlluminateWordMaterialAdapter.OnItemClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            // currentItem is the template in use before this click and item is the one clicked.
            @Override
            public void onItemClick(BeanBrightWord.BeanBrightItem currentItem, final BeanBrightWord.BeanBrightItem item, final int pos) {
                if (PatchProxy.isSupport(new Object[]{currentItem, item, new Integer(pos)}, this, changeQuickRedirect, false, 19378, new Class[]{BeanBrightWord.BeanBrightItem.class, BeanBrightWord.BeanBrightItem.class, Integer.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{currentItem, item, new Integer(pos)}, this, changeQuickRedirect, false, 19378, new Class[]{BeanBrightWord.BeanBrightItem.class, BeanBrightWord.BeanBrightItem.class, Integer.TYPE}, Void.TYPE);
                    return;
                }
                // Drops template clicks that come within 400 ms of an accepted finish click, so
                // the two actions cannot overlap.
                if (Math.abs(System.currentTimeMillis() - mCurrentClickEditFinishTime) < 400) {
                    return;
                }
                mClickTemplateTime = System.currentTimeMillis();
                // This is null when the row is not laid out, for example off screen.
                // downloadTemplate then skips the row's progress UI.
                final IlluminateWordMaterialAdapter.NormalViewHolder viewHolder = (IlluminateWordMaterialAdapter.NormalViewHolder) mRecyclerView.findViewHolderForAdapterPosition(pos);
                // If the placed word's texts differ from the current template's defaults,
                // switching would lose that edit, so the user is asked to confirm first.
                if (isCurrentTemplateIsModify(currentItem)) {
                    InAlertDialog alertDialog = new InAlertDialog.Builder(mActivity)
                            .setContent(mActivity.getString(R.string.illuminate_switch_template_tip))
                            .setNegative(mActivity.getString(R.string.in_dialog_cancle), null)
                            .setPositive(mActivity.getString(R.string.in_dialog_confirm), new InAlertDialog.OnActionClickListener() {
                                public static ChangeQuickRedirect changeQuickRedirect;

                                @Override
                                public void onActionClicked(View view) {
                                    if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 19379, new Class[]{View.class}, Void.TYPE)) {
                                        PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 19379, new Class[]{View.class}, Void.TYPE);
                                        return;
                                    }
                                    // A template with a filter goes through downloadTemplate,
                                    // which applies it once the filter is ready. One without a
                                    // filter is applied at once.
                                    if (item.filter != null) {
                                        downloadTemplate(item, pos, viewHolder);
                                    } else {
                                        useTemplate(item, pos);
                                    }
                                }
                            })
                            .build();
                    // Sets the dialog's content text size before it is shown.
                    alertDialog.setContentSize(16);
                    alertDialog.show();
                } else {
                    if (item.filter != null) {
                        downloadTemplate(item, pos, viewHolder);
                    } else {
                        useTemplate(item, pos);
                    }
                }
            }
        });

        //保存状态组件
        mSaveBottomMenu = mActivity.findViewById(R.id.illuminate_save_bottom_container);
        // Starts hidden without animation. The animator listener is attached only on animated
        // toggles, so edit mode is not re-entered at startup.
        toggleBottomMenu(false, false);
        mSaveBack = mActivity.findViewById(R.id.save_back);
        mSaveBack.setOnClickListener(this);
        mBtnDownload = mActivity.findViewById(R.id.btn_download);
        mBtnDownload.setOnClickListener(this);
        mBtnDownloadContainer = mActivity.findViewById(R.id.btn_download_container);
        mProgressContainer = mActivity.findViewById(R.id.progress_container);
        mProcessorProgressBar = (ProgressBar) mActivity.findViewById(R.id.progress_processor);
        mProgressTip = (TextView) mActivity.findViewById(R.id.tv_download_tip);

        mContainer = mActivity.findViewById(R.id.container);

        // Created last because it needs the adapter built above and the word holder's core layer.
        mWordLayer = new IlluminateWordLayer(mWidgetContainer, mIlluminateWordAdapter, mWordHolder.getCoreLayer());
    }

    private void setBrightBtnEnable(boolean enable) {
        if (PatchProxy.isSupport(new Object[]{new Byte(enable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 19343, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(enable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 19343, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        // The enabled icon and red text mark the finish button as active, and the grey ones mark
        // it as inactive.
        Drawable finishDrawableLeft = mActivity.getResources().getDrawable(enable ? R.drawable.icon_illuminate_bright : R.drawable.icon_illuminate_bright_diable);
        // setCompoundDrawables draws only within the drawable's bounds, so the icon is sized to 18
        // dp square before it is attached.
        finishDrawableLeft.setBounds(0, 0, DisplayUtil.dip2px(mActivity, 18), DisplayUtil.dip2px(mActivity, 18));// 设置边界
        mEditFinish.setTextColor(enable ? Color.parseColor("#ffff5e51") : mActivity.getResources().getColor(R.color.global_ffb0b0b0));
        mEditFinish.setCompoundDrawables(finishDrawableLeft, null, null, null);// 画在左边
    }

    /**
     * Decides whether switching away from currentItem would discard the user's text. It looks only
     * at the first object in the widget container and only when that object is a TextObject,
     * returning false when there are no objects, no template resources or no text info.
     */
    private boolean isCurrentTemplateIsModify(BeanBrightWord.BeanBrightItem currentItem) {
        if (PatchProxy.isSupport(new Object[]{currentItem}, this, changeQuickRedirect, false, 19344, new Class[]{BeanBrightWord.BeanBrightItem.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{currentItem}, this, changeQuickRedirect, false, 19344, new Class[]{BeanBrightWord.BeanBrightItem.class}, Boolean.TYPE);
        }
        List<ObjectDrawable> objects = mWidgetContainer.getObjects();
        if (objects == null || objects.isEmpty()) {
            return false;
        }
        if (currentItem == null || currentItem.wordart == null || currentItem.wordart.res == null) {
            return false;
        }
        ObjectDrawable objectDrawable = objects.get(0);
        if (objectDrawable instanceof TextObject) {
            TextInfo textInfo = null;
            TextObject textObject = (TextObject) objectDrawable;
            if (textObject != null) {
                textInfo = textObject.getTextInfo();
            }
            if (textInfo != null) {
                return isTextTemplateChanged(textInfo.elements, currentItem.wordart.res);
            }
        }
        return false;
    }

    /**
     * Returns true as soon as one text element shares an id with a template element but has
     * different text. For example, element "t1" reading "Hi" against template "t1" reading "Hello"
     * is true. Non-text elements and ids with no match never count, and an empty list on either
     * side gives false.
     */
    private boolean isTextTemplateChanged(List<TextInfo.ElementInfo> elements, List<BeanArtText.BeanDataElement> res) {
        if (PatchProxy.isSupport(new Object[]{elements, res}, this, changeQuickRedirect, false, 19345, new Class[]{List.class, List.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{elements, res}, this, changeQuickRedirect, false, 19345, new Class[]{List.class, List.class}, Boolean.TYPE);
        }
        if (elements == null || elements.isEmpty() || res == null || res.isEmpty()) {
            return false;
        }
        for (TextInfo.ElementInfo elementInfo : elements) {
            if (elementInfo.isText) {
                for (BeanArtText.BeanDataElement beanDataElement : res) {
                    // TextUtils.equals treats two nulls as equal and one null as different, so a
                    // cleared text counts as a change.
                    if (TextUtils.equals(elementInfo.id, beanDataElement.id) && !TextUtils.equals(elementInfo.text, beanDataElement.text)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Requests the glowing-word template list, adding the focus id as the "id" parameter when one
     * was given. The listener ignores results that arrive after destroy.
     */
    public void loadData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 19346, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 19346, new Class[0], Void.TYPE);
            return;
        }
        HttpLauncher launcher = new HttpLauncher(mActivity, 0, Constants.Link.HOST, "client/wordart/bright");
        if (!TextUtils.isEmpty(mFocusId)) {
            launcher.putParam("id", mFocusId);
        }
        launcher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void doSuccess(Object result) {
                if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, 19382, new Class[]{Object.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, 19382, new Class[]{Object.class}, Void.TYPE);
                    return;
                }
                if (mActivityDestroy) {
                    return;
                }
                BeanBrightWord bright = (BeanBrightWord) result;
                // A response without items changes nothing here, and the loading shown for a focus
                // id then stays up.
                if (bright.succ && bright.data != null && bright.data.items != null) {
                    if (mIlluminateWordAdapter != null) {
                        for (int i = 0; i < bright.data.items.size(); i++) {
                            if (bright.data.items.get(i).filter != null) {
                                // Rows whose filter is already unpacked, and rows with no filter
                                // at all, get downloadType 2. Rows with a filter still to fetch
                                // get 0, which downloadTemplate later moves through 1 to 2 or 3.
                                if (FilterResourcePrepare.checkHasUnzip(bright.data.items.get(i).filter)) {
                                    bright.data.items.get(i).downloadType = 2;
                                } else {
                                    bright.data.items.get(i).downloadType = 0;
                                }
                            } else {
                                bright.data.items.get(i).downloadType = 2;
                            }
                        }
                    }
                    // The true flag is passed through to the adapter together with the freshly
                    // stamped items.
                    mIlluminateWordAdapter.addItems(bright.data.items, true);
                    // The template guide appears once per install: SpStore records that it was
                    // shown, and an empty list never triggers it.
                    if (!mSpStore.getBoolean("key_select_template_guide", false) && bright.data.items.size() > 0) {

                        // Posting defers the popup until after this callback, giving the list a
                        // chance to lay out the new rows whose positions the popup looks up.
                        mGifPlayer.post(new Runnable() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void run() {
                                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 19384, new Class[0], Void.TYPE)) {
                                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 19384, new Class[0], Void.TYPE);
                                } else {
                                    popupGuidePopupWindow(true);
                                    mSpStore.putBoolean("key_select_template_guide", true);
                                }
                            }
                        });
                    }
                    // If the photo is not loaded yet this does nothing, and onSourceChanged tries
                    // again later using the adapter's list.
                    focusSelectItem(bright.data.items);
                }
            }

            @Override
            public void doFailure(int code, String msg) {
                if (PatchProxy.isSupport(new Object[]{new Integer(code), msg}, this, changeQuickRedirect, false, 19383, new Class[]{Integer.TYPE, String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{new Integer(code), msg}, this, changeQuickRedirect, false, 19383, new Class[]{Integer.TYPE, String.class}, Void.TYPE);
                } else if (!mActivityDestroy && mPhotoCenter != null) {
                    mPhotoCenter.hideLoading();
                }
            }
        });
        launcher.excute(BeanBrightWord.class);
    }

    /**
     * Called from onSourceChanged. It uses the list already held by the adapter, for the case
     * where the template list arrived first.
     */
    private void focusSelectItem() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 19347, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 19347, new Class[0], Void.TYPE);
            return;
        }
        if (mActivityDestroy) {
            return;
        }
        if (mIlluminateWordAdapter != null) {
            List<BeanBrightWord.BeanBrightItem> items = mIlluminateWordAdapter.getList();
            if (items != null && !items.isEmpty()) {
                focusSelectItem(items);
            }
        }
    }

    /**
     * Does its work only when the items, the focus id and the loaded photo are all present, so
     * whichever of loadData and onSourceChanged comes last triggers it. Both paths clear mFocusId,
     * so the selection runs at most once.
     */
    private void focusSelectItem(List<BeanBrightWord.BeanBrightItem> items) {
        if (PatchProxy.isSupport(new Object[]{items}, this, changeQuickRedirect, false, 19348, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{items}, this, changeQuickRedirect, false, 19348, new Class[]{List.class}, Void.TYPE);
            return;
        }
        if (mActivityDestroy) {
            return;
        }
        if (items != null && !TextUtils.isEmpty(mFocusId) && isImageSourceLoaded) {
            for (int i = 0; i < items.size(); i++) {
                final BeanBrightWord.BeanBrightItem item = items.get(i);
                if (item != null && item.wordart != null && TextUtils.equals(item.wordart.id, mFocusId)) {
                    // The first item needs no scroll. For later items the list scrolls first, so
                    // the posted task can find the row's view.
                    if (i > 0) {
                        mRecyclerView.scrollToPosition(i);
                    }
                    final int finalI = i;
                    // Posted so it runs after the scroll has laid the row out. performClick then
                    // goes through the adapter's item listener, and from there to useTemplate or
                    // downloadTemplate, exactly like a user tap.
                    mWidgetContainer.post(new Runnable() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void run() {
                            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 19385, new Class[0], Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 19385, new Class[0], Void.TYPE);
                            } else {
                                LinearLayoutManager manager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
                                if (manager != null) {
                                    View view = manager.findViewByPosition(finalI);
                                    if (view != null) {
                                        // If the row still has no view the click is skipped, but
                                        // loading is hidden all the same.
                                        view.performClick();
                                    }
                                    mPhotoCenter.hideLoading();
                                }
                            }
                        }
                    });
                    mFocusId = null;
                    return;
                }
            }
            // No template matched the id, so the id is dropped and the loading shown in the
            // constructor is taken down.
            mFocusId = null;
            mPhotoCenter.hideLoading();
        }
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 19349, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 19349, new Class[]{View.class}, Void.TYPE);
            return;
        }
        int id = v.getId();
        if (id == R.id.edit_finish) {
            // Finishing needs a placed glowing word. Without one, a toast asks the user to add
            // one.
            if (mWordHolder.getCurrentTextInfo() == null) {
                ToastUtil.showTextShort(mActivity, "请添加发光字");
                return;
            }
            long currentTimeMillis = System.currentTimeMillis();
            // Ignores finish clicks within 400 ms of a template click or of the previous finish
            // click, so a render never starts on a half-applied template and never starts twice.
            if (Math.abs(currentTimeMillis - mClickTemplateTime) < 400) {
                return;
            }
            if (Math.abs(currentTimeMillis - mCurrentClickEditFinishTime) < 400) {
                return;
            }
            // The mask blocks touches until onSucc or onFailed of the progress listener removes
            // it.
            mWidgetContainerMask.setVisibility(View.VISIBLE);
            mCurrentClickEditFinishTime = System.currentTimeMillis();
            StatisticsUtil.ALL.onEvent(R.string.um_client_camera_luminousword_finish_click);
            // Clears the selection on the widget container before rendering.
            mWidgetContainer.cancleSelected();
            enterSaveMode();
            // Sets the processor to render the current word with the chosen template's frame
            // delays. Progress and the result come back through mProcessorProgressListener.
            toggleBottomMenu(true, true);
            mWordProcessor.processor(mFrameDelayTime);
        } else if (id == R.id.edit_exit) {
            if (mAction != null) {
                mAction.onExit();
            }
            StatisticsUtil.ALL.onEvent(R.string.um_client_camera_luminousword_return);
        } else if (id == R.id.save_back) {
            // Back from the download view slides the menu away, and the animation listener returns
            // to edit mode.
            toggleBottomMenu(false, true);
        } else if (id == R.id.btn_download) {
            // The statistics event carries the first text object's id as mode_id when there is
            // one.
            List<String> idList = mWordHolder.getTextObjectIds();
            ContentValues contentValues = new ContentValues();
            if (idList != null && !idList.isEmpty()) {
                contentValues.put("mode_id", idList.get(0));
            }
            StatisticsUtil.ALL.onEvent(R.string.um_client_camera_luminousword_down, contentValues);
            mPhotoCenter.showLoading();
            // Copying the files runs on a plain background thread. gotoSavePhoto shows its own
            // toasts through showToast, and loading is hidden back on the UI thread once it
            // returns.
            new Thread(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 19386, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 19386, new Class[0], Void.TYPE);
                        return;
                    }
                    gotoSavePhoto();
                    mContainer.post(new Runnable() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void run() {
                            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 19387, new Class[0], Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 19387, new Class[0], Void.TYPE);
                            } else {
                                mPhotoCenter.hideLoading();
                            }
                        }
                    });
                }
            }).start();
        }
    }

    /**
     * A glowing word has been placed, so the finish button becomes usable and any loading from
     * template selection ends.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BrightWordAddedEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 19350, new Class[]{BrightWordAddedEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 19350, new Class[]{BrightWordAddedEvent.class}, Void.TYPE);
            return;
        }
        mEditFinish.setEnabled(true);
        setBrightBtnEnable(true);
        mPhotoCenter.hideLoading();
    }

    /**
     * The user touched a text object, so the GIF preview is cleared and the menu slid away. The
     * end of that slide brings back the editable layer.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(TextObjSelectedEvent textObjSelectedEvent) {
        if (PatchProxy.isSupport(new Object[]{textObjSelectedEvent}, this, changeQuickRedirect, false, 19351, new Class[]{TextObjSelectedEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{textObjSelectedEvent}, this, changeQuickRedirect, false, 19351, new Class[]{TextObjSelectedEvent.class}, Void.TYPE);
            return;
        }
        GlideApp.with(mActivity).clear(mGifPlayer);
        mGifPlayer.setImageBitmap(null);
        mGifPlayer.setVisibility(View.GONE);
        toggleBottomMenu(false, true);
    }

    /**
     * Only the edited element's frame data is rebuilt, keyed by the element id carried in the
     * nested apply event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ArtTextElemChanged artTextElemChanged) {
        if (PatchProxy.isSupport(new Object[]{artTextElemChanged}, this, changeQuickRedirect, false, 19352, new Class[]{ArtTextElemChanged.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{artTextElemChanged}, this, changeQuickRedirect, false, 19352, new Class[]{ArtTextElemChanged.class}, Void.TYPE);
            return;
        }
        if (artTextElemChanged != null && artTextElemChanged.artTextEditApplyEvent != null && artTextElemChanged.artTextEditApplyEvent.elementInfo != null) {
            mWordProcessor.updateElemFrameData(artTextElemChanged.artTextEditApplyEvent.elementInfo.id);
        }
        mPhotoCenter.hideLoading();
    }

    /**
     * Swapping the word invalidates every cached text element in the processor.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BrightWordSwapEvent brightWordSwapEvent) {
        if (PatchProxy.isSupport(new Object[]{brightWordSwapEvent}, this, changeQuickRedirect, false, 19353, new Class[]{BrightWordSwapEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{brightWordSwapEvent}, this, changeQuickRedirect, false, 19353, new Class[]{BrightWordSwapEvent.class}, Void.TYPE);
            return;
        }
        mWordProcessor.resetTextElemCache();
        mPhotoCenter.hideLoading();
    }

    /**
     * Shows loading while a text edit is applied. The handlers above, such as the one for
     * ArtTextElemChanged, hide it again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ArtTextEditApplyEvent artTextEditApplyEvent) {
        if (PatchProxy.isSupport(new Object[]{artTextEditApplyEvent}, this, changeQuickRedirect, false, 19354, new Class[]{ArtTextEditApplyEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{artTextEditApplyEvent}, this, changeQuickRedirect, false, 19354, new Class[]{ArtTextEditApplyEvent.class}, Void.TYPE);
        } else {
            mPhotoCenter.showLoading();
        }
    }

    @Override
    public void onSourceChanged(BeanPublishPhoto publishPhoto) {
        if (PatchProxy.isSupport(new Object[]{publishPhoto}, this, changeQuickRedirect, false, 19370, new Class[]{BeanPublishPhoto.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{publishPhoto}, this, changeQuickRedirect, false, 19370, new Class[]{BeanPublishPhoto.class}, Void.TYPE);
        } else {
            // Marks the photo as ready, then retries focusing the requested template, which may
            // have been waiting for it.
            isImageSourceLoaded = true;
            focusSelectItem();
        }
    }

    /**
     * Implemented by the host so that the exit button can close this editor.
     */
    public interface Action {
        void onExit();
    }

    /**
     * Sizes the GIF preview only while its width is still 0, so later calls leave the first size
     * in place.
     */
    private void setGifPlayerSize(int width, int height) {
        if (PatchProxy.isSupport(new Object[]{new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, 19355, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, 19355, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        ViewGroup.LayoutParams layoutParams = mGifPlayer.getLayoutParams();
        if (layoutParams.width == 0) {
            layoutParams.width = width;
            layoutParams.height = height;
            mGifPlayer.setLayoutParams(layoutParams);
        }
    }

    /**
     * Applies a ready template. It records the selected index in the adapter, adds or swaps the
     * word-art layer, installs the template's filter and frame delays, and shows or hides the
     * ratio bar accordingly.
     */
    private void useTemplate(BeanBrightWord.BeanBrightItem brightItem, int itemPosition) {
        if (PatchProxy.isSupport(new Object[]{brightItem, new Integer(itemPosition)}, this, changeQuickRedirect, false, 19356, new Class[]{BeanBrightWord.BeanBrightItem.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{brightItem, new Integer(itemPosition)}, this, changeQuickRedirect, false, 19356, new Class[]{BeanBrightWord.BeanBrightItem.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        ContentValues contentValues = new ContentValues();
        if (brightItem != null && brightItem.wordart != null) {
            contentValues.put("id", brightItem.wordart.id);
        }
        mPhotoCenter.showLoading();
        StatisticsUtil.ALL.onEvent(R.string.um_client_camera_luminousword_mode_click, contentValues);
        // Written before the swap and the refresh, so the adapter draws the new selection and
        // restoreRatioVisible reads the new item.
        mIlluminateWordAdapter.mSelectIndex = itemPosition;
        // When objects exist but none is selected, the first one is selected so the swap replaces
        // it instead of adding a second word.
        if (mWidgetContainer.getObjects() != null && !mWidgetContainer.getObjects().isEmpty() && mWidgetContainer.getCurrentObject() == null) {
            mWidgetContainer.setSelected(0);
        }
        // Unlike the null checks above, brightItem must not be null at this point.
        mWordLayer.addOrSwapArtLayer(mActivity, new SwapWordArtEvent(brightItem.wordart, true), itemPosition);
        mIlluminateWordAdapter.notifyDataSetChanged();
        useFilter(brightItem.filter);
        mFrameDelayTime = brightItem.frame_delay_time;
        restoreRatioVisible();
    }

    /**
     * Null resets the photo to a freshly initialised BeanPublishFilter. Otherwise the first entry
     * of that default list is given this filter's id and ratio, and the seek bar is moved to
     * ratio×100, so a ratio of 0.6 shows as 60.
     */
    private void useFilter(FilterResItem filterResItem) {
        if (PatchProxy.isSupport(new Object[]{filterResItem}, this, changeQuickRedirect, false, 19357, new Class[]{FilterResItem.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{filterResItem}, this, changeQuickRedirect, false, 19357, new Class[]{FilterResItem.class}, Void.TYPE);
            return;
        }
        mCurrentFilter = filterResItem;
        // The default list is applied as is, and mCurrentFilter is null from here, so seek bar
        // moves have no effect.
        if (filterResItem == null) {
            BeanPublishFilter beanPublishFilter = new BeanPublishFilter();
            beanPublishFilter.init();
            mPhotoCenter.onUpdateEvent(new UpdateFilterEvent(beanPublishFilter.mFilters, null));
        } else {
            BeanPublishFilter beanPublishFilter = new BeanPublishFilter();
            beanPublishFilter.init();
            beanPublishFilter.mFilters.get(0).key = filterResItem.filter_id;
            beanPublishFilter.mFilters.get(0).mFilterRatio = filterResItem.ratio;
            mPhotoCenter.onUpdateEvent(new UpdateFilterEvent(beanPublishFilter.mFilters, null));
            mSeekBar.setProgress(filterResItem.ratio * 100);
            // The seek bar guide appears only once, and only for a template that has a filter.
            // SpStore records it after it is shown.
            if (!mSpStore.getBoolean("key_seekbar", false)) {
                mGifPlayer.post(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 19388, new Class[0], Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 19388, new Class[0], Void.TYPE);
                        } else {
                            popupGuidePopupWindow(false);
                            mSpStore.putBoolean("key_seekbar", true);
                        }
                    }
                });
            }
        }
    }

    /**
     * Turns a seek bar value into a ratio, stores it on mCurrentFilter and renders that single
     * filter on the executor. For example, 75 becomes 0.75.
     */
    private void useFilter(int filterRatio) {
        if (PatchProxy.isSupport(new Object[]{new Integer(filterRatio)}, this, changeQuickRedirect, false, 19358, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(filterRatio)}, this, changeQuickRedirect, false, 19358, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        if (mCurrentFilter != null) {
            float ratio = filterRatio / 100f;
            final BeanPublishFilter.BeanFilter filter = new BeanPublishFilter.BeanFilter();
            filter.key = mCurrentFilter.filter_id;
            // Stored back on the current filter, so the value survives later reapplications of the
            // same FilterResItem.
            mCurrentFilter.ratio = ratio;
            filter.mFilterRatio = ratio;
            final List<BeanPublishFilter.BeanFilter> filters = new ArrayList<>();
            filters.add(filter);
            mFilterExecutor.execute(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 19389, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 19389, new Class[0], Void.TYPE);
                        return;
                    }
                    // Skips the render if either bitmap of the photo center is not valid, which
                    // can be the case when the photo is not loaded yet.
                    if (BitmapUtil.checkBitmapValid(mPhotoCenter.getCurrentBitmap()) && BitmapUtil.checkBitmapValid(mPhotoCenter.getDisplayBitmap())) {
                        // Filtering goes into a mutable ARGB_8888 copy, so the photo center's
                        // display bitmap is never changed from this worker thread.
                        final Bitmap displayBitmap = mPhotoCenter.getDisplayBitmap().copy(Bitmap.Config.ARGB_8888, true);
                        mFilterUtil.makeBitmapWithFilter(mPhotoCenter.getCurrentBitmap(), displayBitmap, filters);
                        // The filtered bitmap and the filter list are handed to the photo center
                        // on the UI thread.
                        mSeekBar.post(new Runnable() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void run() {
                                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 19390, new Class[0], Void.TYPE)) {
                                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 19390, new Class[0], Void.TYPE);
                                } else {
                                    mPhotoCenter.onUpdateEvent(new UpdateFilterEvent(filters, displayBitmap, false));
                                }
                            }
                        });
                    }
                }
            });
        }
    }

    /**
     * Fetches and unpacks a template's filter, then applies the template if it is still the most
     * recent request. A negative position, a template with no filter, or a download already in
     * progress (downloadType 1) is ignored.
     */
    private void downloadTemplate(final BeanBrightWord.BeanBrightItem item, final int itemPosition, final IlluminateWordMaterialAdapter.NormalViewHolder viewHolder) {
        if (PatchProxy.isSupport(new Object[]{item, new Integer(itemPosition), viewHolder}, this, changeQuickRedirect, false, 19359, new Class[]{BeanBrightWord.BeanBrightItem.class, Integer.TYPE, IlluminateWordMaterialAdapter.NormalViewHolder.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{item, new Integer(itemPosition), viewHolder}, this, changeQuickRedirect, false, 19359, new Class[]{BeanBrightWord.BeanBrightItem.class, Integer.TYPE, IlluminateWordMaterialAdapter.NormalViewHolder.class}, Void.TYPE);
            return;
        }
        if (itemPosition >= 0 && item.filter != null && item.downloadType != 1) {
            lastPosition = itemPosition;
            // Marked in progress at once, so a repeated tap during the download returns at the
            // guard above.
            item.downloadType = 1;
            // When the row is visible, its download icon is swapped for a progress bar starting at
            // 0.
            if (viewHolder != null) {
                viewHolder.download.setVisibility(View.INVISIBLE);
                viewHolder.progress.setVisibility(View.VISIBLE);
                viewHolder.progress.setProgress(0);
            }
            InFilterManager.getIns().prepareSingleFilter(item.filter, new IFilterDataListener.IFilerResItemLoad() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onFilterProgress(int progress) {
                    if (PatchProxy.isSupport(new Object[]{new Integer(progress)}, this, changeQuickRedirect, false, 19372, new Class[]{Integer.TYPE}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{new Integer(progress)}, this, changeQuickRedirect, false, 19372, new Class[]{Integer.TYPE}, Void.TYPE);
                    } else if (viewHolder != null) {
                        viewHolder.progress.setProgress(progress);
                    }
                }

                @Override
                public void onFilterLoad(int errorCode, boolean preChanneled) {
                    if (PatchProxy.isSupport(new Object[]{new Integer(errorCode), new Byte(preChanneled ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 19371, new Class[]{Integer.TYPE, Boolean.TYPE}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{new Integer(errorCode), new Byte(preChanneled ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 19371, new Class[]{Integer.TYPE, Boolean.TYPE}, Void.TYPE);
                    } else if (errorCode == -1) {
                        item.downloadType = 3;
                        mIlluminateWordAdapter.notifyItemChanged(itemPosition);
                        ToastUtil.showTextShort(mActivity, "下载模版失败");
                    } else {
                        item.downloadType = 2;
                        // Only the latest tap wins. Tap row 2 and then row 5, and lastPosition is
                        // 5, so when row 2 finishes it is only redrawn as downloaded and row 5 is
                        // applied once it is ready.
                        if (lastPosition == itemPosition) {
                            useTemplate(item, itemPosition);
                        } else {
                            mIlluminateWordAdapter.notifyDataSetChanged();
                        }
                    }
                }
            });
        }
    }

    /**
     * The adapter decides from the selected template whether the filter ratio bar should be shown.
     */
    private void restoreRatioVisible() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 19360, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 19360, new Class[0], Void.TYPE);
            return;
        }
        boolean isshow = mIlluminateWordAdapter.currentFilterRatioVisible();
        mRatioContainer.setVisibility(isshow ? View.VISIBLE : View.GONE);
    }

    /**
     * A shown menu sits at translation 0, and a hidden one is moved down by 167 dp. Showing hides
     * the ratio bar at once. Hiding leaves it alone until the animation listener restores it.
     */
    private void toggleBottomMenu(boolean visible, boolean animated) {
        if (PatchProxy.isSupport(new Object[]{new Byte(visible ? (byte) 1 : (byte) 0), new Byte(animated ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 19361, new Class[]{Boolean.TYPE, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(visible ? (byte) 1 : (byte) 0), new Byte(animated ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 19361, new Class[]{Boolean.TYPE, Boolean.TYPE}, Void.TYPE);
            return;
        }
        mBottomMenuVisible = visible;
        if (visible) {
            mRatioContainer.setVisibility(View.GONE);
        }
        float translation = visible ? 0 : DisplayUtil.dip2px(mActivity, 167);
        if (mInterpolator == null) {
            mInterpolator = new AccelerateDecelerateInterpolator();
        }
        if (animated) {
            mSaveBottomMenu.animate().setInterpolator(mInterpolator).setDuration(TRANSLATE_DURATION_MILLIS).translationY(translation);
            // Re-attached on every animated call. The listener acts only at the end of a hide,
            // going by mBottomMenuVisible.
            mSaveBottomMenu.animate().setListener(mSaveBottomMenuListener);
        } else {
            mSaveBottomMenu.setTranslationY(translation);
        }
    }

    /**
     * Rendering in progress: only the progress bar is shown, without back or download.
     */
    private void enterSaveMode() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 19362, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 19362, new Class[0], Void.TYPE);
            return;
        }
        mSaveBack.setVisibility(View.GONE);
        mBtnDownloadContainer.setVisibility(View.GONE);
        mProgressContainer.setVisibility(View.VISIBLE);
        mRatioContainer.setVisibility(View.GONE);
    }

    /**
     * Render done: back and download are shown in place of the progress bar.
     */
    private void enterDownloadMode() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 19363, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 19363, new Class[0], Void.TYPE);
            return;
        }
        mSaveBack.setVisibility(View.VISIBLE);
        mBtnDownloadContainer.setVisibility(View.VISIBLE);
        mProgressContainer.setVisibility(View.GONE);
        mRatioContainer.setVisibility(View.GONE);
    }

    /**
     * Leaves the preview: the GIF is cleared, the word layer is made visible again and its first
     * object is selected for further edits.
     */
    private void enterEditMode() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 19364, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 19364, new Class[0], Void.TYPE);
            return;
        }
        GlideApp.with(mActivity).clear(mGifPlayer);
        mGifPlayer.setImageBitmap(null);
        mGifPlayer.setVisibility(View.GONE);
        mWidgetContainer.setAlpha(1f);
        mWidgetContainer.setSelected(0);
    }

    /**
     * Shows the single guide bubble, replacing any shown before. It points either at a template
     * row or at the seek bar thumb.
     */
    private void popupGuidePopupWindow(boolean isTemplateGuide) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isTemplateGuide ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 19365, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isTemplateGuide ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 19365, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        if (mGuidePopupWindow != null) {
            mGuidePopupWindow.dismiss();
            mGuidePopupWindow = null;
        }
        View popupView = LayoutInflater.from(mActivity).inflate(R.layout.layout_guide_sticker_popup, null);
        TextView guideTextView = ((TextView) popupView.findViewById(R.id.tip));
        guideTextView.setText(isTemplateGuide ? "点击选择模板" : "滑动调节滤镜");
        mGuidePopupWindow = BubblePopupHelper.create(mActivity, popupView);
        // Measuring with 0, which is MeasureSpec UNSPECIFIED, gives the bubble's natural size for
        // centring it before it has been laid out.
        popupView.measure(0, 0);
        int popupWidth = popupView.getMeasuredWidth();
        int popupHeight = popupView.getMeasuredHeight();

        if (isTemplateGuide) {
            // The fallback x is 88 dp minus half the bubble width, used when no row view can be
            // found.
            int hotpointX = DisplayUtil.dip2px(mActivity, 88) - popupWidth / 2;
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
            if (linearLayoutManager != null) {
                // Points at the second row, or at the first when the list has fewer than two
                // items.
                View itemView = linearLayoutManager.findViewByPosition(linearLayoutManager.getItemCount() < 2 ? 0 : 1);
                if (itemView != null) {
                    View illuminate = itemView.findViewById(R.id.rfl_word_border);
                    if (illuminate != null) {
                        int[] location = new int[2];
                        illuminate.getLocationInWindow(location);
                        int leftLocation = location[0];
                        // Centres the bubble over the row's border. A border at x 200 that is 120
                        // wide, with a 160-wide bubble, gives 200 + 60 − 80 = 180.
                        hotpointX = leftLocation + illuminate.getWidth() / 2 - popupWidth / 2;
                    }
                }
            }
            // The bubble sits its own height above the list's top, so its tail touches the list.
            int[] listLocation = new int[2];
            mRecyclerView.getLocationInWindow(listLocation);
            mGuidePopupWindow.showAtLocation(mContainer, Gravity.NO_GRAVITY, hotpointX, listLocation[1] - popupHeight);
        } else {
            int[] location = new int[2];
            mSeekBar.getLocationInWindow(location);
            // x is the thumb's place along the bar minus half the bubble and half the thumb. With
            // the bar at 40, width 600, progress 50, a 200-wide bubble and a half thumb of 20: 40
            // + 300 − 100 − 20 = 220.
            int hotpointX = (int) (location[0] + (int) (mSeekBar.getWidth() * mSeekBar.getProgress() / 100.f) - popupWidth / 2.f - mSeekBar.getThumbHalfWidth());
            // y places the bubble's bottom 230 dp above the bottom of the screen.
            int hotpointY = DisplayUtil.getScreenHeight(mActivity) - DisplayUtil.dip2px(mActivity, 230) - popupHeight;

            mGuidePopupWindow.showAtLocation(mContainer, Gravity.NO_GRAVITY, hotpointX, hotpointY);
        }
    }

    /**
     * Runs on the download thread. It copies the rendered GIF (tag 0) and the frame image (tag 1)
     * into the download folder.
     */
    private void gotoSavePhoto() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 19366, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 19366, new Class[0], Void.TYPE);
        } else {
            try {
                boolean succ = saveImage(mWordProcessor.getGifPath(), 0);
                // saveImage comes before the && so the frame image is copied even when the GIF
                // copy failed. The success toast needs both copies to succeed.
                succ = saveImage(mWordProcessor.getFrameImagePath(), 1) && succ;
                if (succ) {
                    showToast("保存成功");
                }
            } catch (Exception e) {
                // Any exception from the copying is shown to the user as a save error and logged
                // together with its text.
                showToast("保存出错");
                LogRecorder.instance().recordWidthTime("brightword save exception:" + e.toString());
            }
        }
    }

    /**
     * An empty path is skipped and counts as success. A path whose file is gone shows a toast
     * asking for a new render and returns false.
     */
    private boolean saveImage(String orinPath, int tag) {
        if (PatchProxy.isSupport(new Object[]{orinPath, new Integer(tag)}, this, changeQuickRedirect, false, 19367, new Class[]{String.class, Integer.TYPE}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{orinPath, new Integer(tag)}, this, changeQuickRedirect, false, 19367, new Class[]{String.class, Integer.TYPE}, Boolean.TYPE);
        }
        if (!TextUtils.isEmpty(orinPath)) {
            File file = new File(orinPath);
            if (!file.exists()) {
                showToast("生成文件被删除，请重新生成");
                return false;
            }
            // The extension keeps its dot, so "a/b.gif" yields ".gif". A path with no dot makes
            // substring throw, and gotoSavePhoto catches that.
            final String ext = orinPath.substring(orinPath.lastIndexOf("."));
            // The name is "IN__", the current millis, then the tag, so the GIF and the frame from
            // one save differ by their tag and extension.
            String fileName = "IN__" + System.currentTimeMillis() + "_" + tag;
            String outPath = InFolder.FOLDER_PHOTO_DOWNLOAD;
            final String destPath = outPath + File.separator + fileName + ext;
            FileUtils.copy(file, new File(destPath));
            // Registers the copy in the media database so that gallery apps can list it.
            FileUtils.insertMediaDB(mActivity.getApplicationContext(), outPath, fileName, ext);
        }
        return true;
    }

    /**
     * Usable from any thread because the toast is posted to the UI thread. Nothing is shown once
     * the module is destroyed.
     */
    private void showToast(final String message) {
        if (PatchProxy.isSupport(new Object[]{message}, this, changeQuickRedirect, false, 19368, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{message}, this, changeQuickRedirect, false, 19368, new Class[]{String.class}, Void.TYPE);
            return;
        }
        if (!mActivityDestroy) {
            mActivity.runOnUiThread(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 19374, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 19374, new Class[0], Void.TYPE);
                    } else {
                        ToastUtil.showTextShort(mActivity, message);
                    }
                }
            });
        }
    }

    /**
     * Returns true, meaning back was consumed, whenever the save menu is on screen, with a
     * tolerance of 1 px. Only in download mode does back slide the menu away. During rendering it
     * is swallowed and does nothing.
     */
    public boolean onBackPressed() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 19369, new Class[0], Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 19369, new Class[0], Boolean.TYPE);
        }
        if (Math.abs(mSaveBottomMenu.getTranslationY() - 0) < 1) {
            if (mSaveBack.getVisibility() == View.VISIBLE) {
                toggleBottomMenu(false, true);
            }
            return true;
        }
        // Edit mode: the host handles back itself.
        return false;
    }

}
