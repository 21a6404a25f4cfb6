/*
 * Hosts the screen where trailing-stroke stickers are drawn over the current publish photo, then
 * saved, before moving on to the publish screen. A PhotoProcessCenter holds the photos and the
 * registered components; a TraceContainer built on the window's decor view drives the editing UI
 * and calls back into this activity through TraceContainer.CallBack. onCreate has to set up the
 * dialog, the source image and the components before the container loads its data with the
 * optional trace id. Finishing renders the strokes off the main thread, saves every photo, and on
 * success opens PublishActivity for a result. A shared mFinished flag stops the exit dialog and
 * repeat finish() calls once the activity is closing.
 */
package com.bellaza.infashion.publish2;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;
import com.bellaza.app.publish.R;
import com.bellaza.infashion.common.storage.SpStore;
import com.bellaza.infashion.lib.base.activity.BaseActivity;
import com.bellaza.infashion.lib.postbox.BigObject;
import com.bellaza.infashion.lib.publish.bean.BeanPublishPhoto;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.util.AnimationHelper;
import com.bellaza.infashion.lib.util.ToastUtil;
import com.bellaza.infashion.publish.component.publish.activity.PublishActivity;
import com.bellaza.infashion.publish2.center.PhotoProcessCenter;
import com.bellaza.infashion.publish2.center.beandelegate.IPhotoBeanDelegate;
import com.bellaza.infashion.publish2.component.function.arttext.WordartInputComponent;
import com.bellaza.infashion.publish2.component.function.trace.TraceMagnifierView;
import com.bellaza.infashion.publish2.component.holder.photo.PhotoHolder;
import com.bellaza.infashion.publish2.component.holder.trace.TraceContainer;
import com.bellaza.infashion.publish2.component.holder.trace.TraceHolder;
import com.bellaza.infashion.publish2.component.holder.trace.TracePaintView;
import com.bellaza.infashion.publish2.component.holder.trace.pojo.SerializablePath;
import com.bellaza.infashion.publish2.component.interfaces.ComponentType;
import com.bellaza.infashion.publish2.component.interfaces.IComponent;
import com.bellaza.lib.in.delegate.indialog.DialogManager;
import com.bellaza.lib.in.delegate.indialog.dialog.InBottomDialog;
import com.bellaza.router.RouterPath;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 拖尾涂鸦
 */
@RouterPath(path = "publish2/traceedit")
public class TraceEditActivity extends BaseActivity implements TraceContainer.CallBack {
    /**
     * Robust hot-patch hook: each method first asks PatchProxy whether a loaded patch handles it,
     * and if so dispatches there and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private PhotoHolder mImageView;
    private TracePaintView mTraceView;
    private TraceMagnifierView mMagnifierView;
    private TraceHolder mTraceHolder;

    /**
     * Shared hub for this screen: it holds the photo beans and the current bitmap, receives the
     * registered components, shows and hides the loading UI, and performs the save.
     */
    private PhotoProcessCenter mPhotoProcessCenter;


    /**
     * Set only in the overridden finish(); ensurePhotoBean and onBack read it so that a closing
     * activity neither finishes twice nor shows the exit dialog.
     */
    private boolean mFinished;


    private TraceContainer container;
    SpStore mSpStore;
    InBottomDialog mDialog;
    /**
     * Step of the four-page first-run guide: -1 means no guide was started, 1 to 3 means another
     * page can follow on the next touch release, and 4 is the last page.
     */
    private int mGuideIndex = -1;
    /**
     * The guide page now on screen, or null once a touch-down has hidden it.
     */
    private View mGuide;
    /**
     * Optional trace id from the "trace_id" extra; the container preselects with it, and checkTag
     * compares it with the drawn paths after saving.
     */
    private String defaultId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 18078, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 18078, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.publish_trace_edit_activity);
        // The isRegistered check avoids the exception EventBus throws when the same subscriber is
        // registered twice; onDestroy unregisters it.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        mSpStore = new SpStore(this, "publish_sp");

        mPhotoProcessCenter = new PhotoProcessCenter(this, 6);
        // With no photos there is nothing to edit, so it closes before any views, the container or
        // the dialog are created. onDestroy still calls mPhotoProcessCenter.onDestroy, and onBack
        // is then blocked by mFinished, which stays safe even though mDialog is null.
        if (mPhotoProcessCenter.getPhotoSize() == 0) {
            finish();
            return;
        }

        initView();
        if (getIntent() != null) {
            defaultId = getIntent().getStringExtra("trace_id");
        }

        // The container is given the decor view and this activity as its callback. It is then
        // wired in a fixed order: photo center, views, listeners.
        container = new TraceContainer(this, getWindow().getDecorView(), this);
        container.setPhotoProcessCenter(mPhotoProcessCenter);
        container.initViews();
        container.initListener();
        initSaveTmpPopup();
        loadImage();
        registerComponent();
        // Data loads last, once the dialog exists, the source image is initialised and the image,
        // trace and text components are registered with the photo center.
        container.loadDatas(defaultId);
        StatisticsUtil.ALL.onEvent(R.string.um_client_trailpaster_edit_page);
    }

    @Override
    public boolean compatSoftKeyBoard() {
        return true;
    }

    private void initView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18079, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18079, new Class[0], Void.TYPE);
            return;
        }
        mImageView = (PhotoHolder) findViewById(R.id.publish_core_img);
        mTraceView = (TracePaintView) findViewById(R.id.publish_trace_view);
        mMagnifierView = (TraceMagnifierView) findViewById(R.id.iv_trace_magnifier);
        ((ImageView) findViewById(R.id.trace_close)).setImageResource(R.drawable.icon_trace_back);
    }


    /**
     * Starts the guide only on the first run. The "show_trace_guide" flag defaults to true and is
     * cleared at once, so later launches skip it. The ViewStub is inflated here, so the guide
     * views exist only after this call.
     */
    private void initialGuide() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18080, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18080, new Class[0], Void.TYPE);
            return;
        }
        if (mSpStore.getBoolean("show_trace_guide", true)) {
            mSpStore.putBoolean("show_trace_guide", false);
            ViewStub guideStub = (ViewStub) findViewById(R.id.stub_trace_guide);
            guideStub.inflate();
            mGuide = findViewById(R.id.trace_guide1);
            AnimationHelper.doFadeIn(mGuide);
            mGuideIndex = 1;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (PatchProxy.isSupport(new Object[]{ev}, this, changeQuickRedirect, false, 18081, new Class[]{MotionEvent.class}, Boolean.TYPE)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{ev}, this, changeQuickRedirect, false, 18081, new Class[]{MotionEvent.class}, Boolean.TYPE);
        }
        // A touch-down hides whichever guide page is showing. A release shows the next one, going
        // 1→2→3→4, and each page fades in. At 4 nothing more is shown, and the next touch-down
        // removes the last page. When mGuideIndex is -1 the stub was never inflated, and the guide
        // lookups are skipped.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (mGuide != null) {
                    mGuide.setVisibility(View.GONE);
                    mGuide = null;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (mGuideIndex > 0 && mGuideIndex < 4) {
                    if (mGuideIndex == 1) {
                        mGuide = findViewById(R.id.trace_guide2);
                        AnimationHelper.doFadeIn(mGuide);
                        mGuideIndex = 2;
                    } else if (mGuideIndex == 2) {
                        mGuide = findViewById(R.id.trace_guide3);
                        AnimationHelper.doFadeIn(mGuide);
                        mGuideIndex = 3;
                    } else if (mGuideIndex == 3) {
                        mGuide = findViewById(R.id.trace_guide4);
                        AnimationHelper.doFadeIn(mGuide);
                        mGuideIndex = 4;
                    }
                }
                break;
        }
        // Guide handling only watches touches; every event still goes on to the normal dispatch,
        // so drawing is not blocked.
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 加载资源图片
     */
    private void loadImage() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18082, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18082, new Class[0], Void.TYPE);
            return;
        }
        // Falls back to position 0 when the launcher passed no position, and the photo center
        // prepares that photo as the editing source.
        int currentPosition = getIntent().getIntExtra("publish_photo_current_position", 0);
        mPhotoProcessCenter.initSource(currentPosition, false);
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18083, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18083, new Class[0], Void.TYPE);
            return;
        }
        super.onResume();
        ensurePhotoBean();
    }

    private void ensurePhotoBean() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18084, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18084, new Class[0], Void.TYPE);
            return;
        }
        // Checked on every resume. If the photo list has become null or empty, the screen closes,
        // unless it is already finishing.
        if (mPhotoProcessCenter == null || mPhotoProcessCenter.getPhotoBeans() == null || mPhotoProcessCenter.getPhotoBeans().isEmpty()) {
            if (!mFinished) finish();
        }
    }

    private void registerComponent() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18085, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18085, new Class[0], Void.TYPE);
            return;
        }
        //高斯图、原图
        registerAndAttach(this.mImageView, ComponentType.HOLDER);

        //涂鸦管理
        mTraceHolder = new TraceHolder(mTraceView, mMagnifierView);
        registerAndAttach(mTraceHolder, ComponentType.HOLDER); //拖尾容器
        registerAndAttach(new WordartInputComponent(this), ComponentType.EDIT); //文字输入用的
    }


    /**
     * Components reach the photo center only through this method, each tagged with its
     * ComponentType: the photo view and trace holder as HOLDER, the text input as EDIT.
     */
    private void registerAndAttach(IComponent iComponent, ComponentType type) {
        if (PatchProxy.isSupport(new Object[]{iComponent, type}, this, changeQuickRedirect, false, 18086, new Class[]{IComponent.class, ComponentType.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{iComponent, type}, this, changeQuickRedirect, false, 18086, new Class[]{IComponent.class, ComponentType.class}, Void.TYPE);
            return;
        }
        mPhotoProcessCenter.register(iComponent, type);
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18087, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18087, new Class[0], Void.TYPE);
            return;
        }
        super.onDestroy();
        // The photo center is released before the EventBus subscription and the container. The
        // container can be null when onCreate ended early.
        mPhotoProcessCenter.onDestroy();
        EventBus.getDefault().unregister(this);
        if (container != null) container.onDestory();
    }

    @Override
    public void onBackPressed() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18088, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18088, new Class[0], Void.TYPE);
            return;
        }
        onBack();
    }

    private void onBack() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18089, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18089, new Class[0], Void.TYPE);
            return;
        }
        // Back opens the bottom exit dialog instead of closing directly. The dialog is built in
        // initSaveTmpPopup, which onCreate runs before any back press can arrive.
        if (!mFinished) {
            mDialog.show();
        }
    }


    private void initSaveTmpPopup() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18090, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18090, new Class[0], Void.TYPE);
            return;
        }
        // Bottom dialog with a single item, "退出". Choosing it closes the editor and then logs the
        // back-click event.
        mDialog = DialogManager.createInBottomDialog(this);
        mDialog.addItemButton("退出", new InBottomDialog.OnItemClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onItemClick(DialogInterface dialog, int id) {
                if (PatchProxy.isSupport(new Object[]{dialog, new Integer(id)}, this, changeQuickRedirect, false, 18096, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{dialog, new Integer(id)}, this, changeQuickRedirect, false, 18096, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE);
                    return;
                }
                TraceEditActivity.this.finish();
                StatisticsUtil.ALL.onEvent(R.string.um_client_trailpaster_back_click);
            }
        });
    }

    @Override
    public void finish() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18091, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18091, new Class[0], Void.TYPE);
            return;
        }
        // The flag is raised before the platform finish, so any call made later during teardown
        // already sees the activity as finishing.
        mFinished = true;
        super.finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.isSupport(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, 18092, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, 18092, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE);
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 102 matches the PublishActivity launch in onTraceFinish. When that screen
        // returns result 102, this editor closes as well, so the user does not come back to it.
        if (requestCode == 102 && resultCode == 102) {
            finish();
        }
    }

    /**
     * Container callback: starts the first-run guide through initialGuide when the container asks
     * for it.
     */
    @Override
    public void initGuide() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18093, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18093, new Class[0], Void.TYPE);
        } else {
            initialGuide();
        }
    }

    /**
     * Container callback for the finish action. It logs the used template ids, shows loading, then
     * renders and saves on a worker thread.
     */
    @Override
    public void onTraceFinish() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18094, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18094, new Class[0], Void.TYPE);
            return;
        }
        StatisticsUtil.Umeng.onEvent(R.string.um_client_trailpaster_finish_click);
        ContentValues contentValues = new ContentValues();
        contentValues.put("tpl_id", mTraceView.getUsedTemps());
        StatisticsUtil.post(this, R.string.um_client_trailpaster_finish_click, contentValues);

        mPhotoProcessCenter.showLoading();

        // Rendering and saving run off the main thread. The result is handed back through
        // runOnUiThread, because it touches views and starts an activity.
        new Thread(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18097, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18097, new Class[0], Void.TYPE);
                    return;
                }
                // Combines the drawn strokes with the photo center's current bitmap into one
                // bitmap. saveAll then stores it together with the whole photo set and returns a
                // status.
                Bitmap bitmap = container.getTraceBitmap(mPhotoProcessCenter.getCurrentBitmap());
                final IPhotoBeanDelegate.ResultBean status = mPhotoProcessCenter.saveAll(bitmap);
                runOnUiThread(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18098, new Class[0], Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18098, new Class[0], Void.TYPE);
                            return;
                        }
                        mPhotoProcessCenter.hideLoading();
                        // Three outcomes. On success it records stats, checks the tag and opens
                        // the publish screen. A non-null failure shows which photo failed and its
                        // error code. A null status shows the generic save-failed message.
                        if (status != null && status.success) {
                            setStatic();
                            checkTag();
                            Intent intent = new Intent(TraceEditActivity.this, PublishActivity.class);
                            intent.putExtra("from_new_guide", false);
                            if (getIntent() != null) {
                                intent.putExtra("publishProtocal", getIntent().getStringExtra("publishProtocal"));
                            }
                            intent.putExtra("keep_sp", false);
                            // Opened for a result with code 102, so that onActivityResult can
                            // close this editor when the publish screen reports 102 back.
                            TraceEditActivity.this.startActivityForResult(intent, 102);
                        } else if (status != null) {
                            // The index is zero-based and shown one-based: index 2 with code -1
                            // gives "保存第3张图片失败，错误码:-1".
                            ToastUtil.showTextShort(TraceEditActivity.this, "保存第" + (status.index + 1) + "张图片失败，错误码:" + status.code);
                        } else {
                            ToastUtil.showTextShort(TraceEditActivity.this, R.string.publish_photo_edit_save_fail);
                        }
                    }

                    // Stores the brush settings and template ids as a JSON string on the current
                    // photo bean, if one exists, for later statistics.
                    private void setStatic() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18099, new Class[0], Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18099, new Class[0], Void.TYPE);
                            return;
                        }
                        BeanPublishPhoto bean = mPhotoProcessCenter.getCurrentPhotoBean();
                        if (bean != null) {
                            JSONObject dataObj = new JSONObject();
                            // The container's scale is divided by 100 and stored as text, so a
                            // scale of 150 is saved as "1.5".
                            dataObj.put("paster_size", String.valueOf(container.getCurrentScale() / 100f));
                            dataObj.put("paster_color", container.getCurrentColorStr());
                            dataObj.put("tpl_id", mTraceView.getUsedTemps());
                            bean.mTraceStatic = dataObj.toJSONString();
                        }
                    }

                    // Runs only when the screen was opened with a trace id. If any drawn path
                    // still has that id, the photo tag is kept. If none does, or the path list is
                    // null, the global photo tag is cleared.
                    private void checkTag() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18100, new Class[0], Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18100, new Class[0], Void.TYPE);
                            return;
                        }
                        if (!TextUtils.isEmpty(defaultId)) {
                            List<SerializablePath> paths = mTraceView.getDrawPathList();
                            if (paths != null) {
                                for (int i = 0; i < paths.size(); ++i) {
                                    if (TextUtils.equals(paths.get(i).id, defaultId)) {
                                        return;
                                    }
                                }
                                BigObject.Tag.sPhotoTag = null;
                            } else {
                                BigObject.Tag.sPhotoTag = null;
                            }
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Container callback for back. It goes through the same exit-dialog path as the system back
     * key and reports the event as handled.
     */
    @Override
    public boolean onBackPress() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18095, new Class[0], Boolean.TYPE)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18095, new Class[0], Boolean.TYPE);
        }
        onBackPressed();
        return true;
    }
}
