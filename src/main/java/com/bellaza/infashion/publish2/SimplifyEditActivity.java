/*
 * Runs a simplified photo-editing screen that loads the picked photos, overlays stickers, play
 * content and word-art, then saves every photo and moves on to PublishActivity. onCreate builds a
 * PhotoProcessCenter and closes at once when it holds no photos; otherwise it binds views, loads
 * the current photo, registers the holders and components with the center, fetches a template from
 * the server and builds the exit dialog. The template's play gallery is sent to the center as a
 * RequestPlayEvent. The finish button saves all photos on a worker thread and handles the result
 * on the UI thread, while mFinished keeps later callbacks from reopening the exit dialog or
 * finishing twice.
 */
package com.bellaza.infashion.publish2;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.bellaza.app.publish.R;
import com.bellaza.infashion.common.storage.SpStore;
import com.bellaza.infashion.common.storage.log.LogRecorder;
import com.bellaza.infashion.common.storage.log.Logable;
import com.bellaza.infashion.lib.base.activity.BaseActivity;
import com.bellaza.infashion.lib.constant.Constants;
import com.bellaza.infashion.lib.function.PageTracer;
import com.bellaza.infashion.lib.function.TagExposureStatistics;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.postbox.BigObject;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.util.ToastUtil;
import com.bellaza.infashion.lib.widget.paster.ViewOperation;
import com.bellaza.infashion.publish.component.publish.activity.PublishActivity;
import com.bellaza.infashion.publish2.bean.PublishStageBaseBean;
import com.bellaza.infashion.publish2.center.PhotoProcessCenter;
import com.bellaza.infashion.publish2.center.beandelegate.IPhotoBeanDelegate;
import com.bellaza.infashion.publish2.component.function.ViewComponent;
import com.bellaza.infashion.publish2.component.function.arttext.WordartInputComponent;
import com.bellaza.infashion.publish2.component.function.play.PlayBottomComponent;
import com.bellaza.infashion.publish2.component.holder.paster.PasterHolder;
import com.bellaza.infashion.publish2.component.holder.photo.PhotoHolder;
import com.bellaza.infashion.publish2.component.holder.photo.RemotePhotoHolder;
import com.bellaza.infashion.publish2.component.interfaces.ComponentType;
import com.bellaza.infashion.publish2.component.interfaces.IComponent;
import com.bellaza.infashion.publish2.event.dataevent.RequestPlayEvent;
import com.bellaza.lib.in.delegate.indialog.DialogManager;
import com.bellaza.lib.in.delegate.indialog.dialog.InBottomDialog;
import com.bellaza.router.RouterPath;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * The router reaches this screen by this path, and launchers pass topic_id and
 * publish_photo_current_position as extras.
 */
@RouterPath(path = "publish2/simplifyedit")
public class SimplifyEditActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Each method first asks PatchProxy whether a redirect for its method id is installed on this
     * field; if one is, the call goes there and the body is skipped. Each anonymous class below
     * has its own such field.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Bottom exit dialog built in initSaveTmpPopup and shown by onBack; it is only created on the
     * path where photos exist.
     */
    InBottomDialog mDialog;

    private PhotoHolder mImageView;
    /**
     * Its bitmap is read on the worker thread and handed to saveAll when the user taps finish.
     */
    private RemotePhotoHolder mRemotePhotoHolder;

    /**
     * Owns the photo beans, the registered components, the loading indicator and saving; most
     * actions on this screen go through it.
     */
    private PhotoProcessCenter mPhotoProcessCenter;
    /**
     * onDestroy removes every callback and message queued here, so none runs after the activity is
     * gone.
     */
    private Handler mHandler;

    //贴纸涂鸦图层
    private PasterHolder mDecorations;
    //play涉及的所有component
    private PlayBottomComponent mPlayBottomComponent;

    /**
     * Last template response, stored only when it reports success and carries data.
     */
    private PublishStageBaseBean mPublishStageBean;
    //文字等view容器 添加删除view
    private FrameLayout mFlEditContainer;
    /**
     * Taken from the topic_id extra and sent as the id parameter of the template request.
     */
    private String mTemplateId;

    /**
     * Set only in finish(), so ensurePhotoBean and onBack can tell that the screen is already
     * closing.
     */
    private boolean mFinished;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 18053, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 18053, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.publish_simplify_edit_activity);

        // EventBus throws if one subscriber registers twice, hence the check; registering happens
        // before the empty-photo check, and onDestroy unregisters on both paths.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // The center must exist before getPhotoSize, which decides whether this screen can run at
        // all.
        mPhotoProcessCenter = new PhotoProcessCenter(this, 3);
        mHandler = new Handler();


        // With no photos the screen closes right away and skips all setup, so mDialog and the
        // views stay unset.
        if (mPhotoProcessCenter.getPhotoSize() == 0) {
            finish();
        } else {

            mTemplateId = getIntent().getStringExtra("topic_id");
            // Global flag kept true while this screen is open; onDestroy resets it to false.
            BigObject.sPublishSkipRecommend = true;
            // initViews must come before registerComponent, which registers the holders and
            // PlayBottomComponent created there; initSaveTmpPopup creates the dialog that onBack
            // needs.
            initViews();
            initListener();
            loadImage();
            registerComponent();
            loadDatas();
            initSaveTmpPopup();
        }
    }

    private void loadDatas() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18054, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18054, new Class[0], Void.TYPE);
            return;
        }
        // Asks the template endpoint for mTemplateId, and the reply is parsed into
        // PublishStageBaseBean.
        HttpLauncher httpLauncher = new HttpLauncher(this, 0, Constants.Link.HOST, "client/hotplay/template");
        httpLauncher.putParam("id", mTemplateId);
        httpLauncher.excute(PublishStageBaseBean.class);
        httpLauncher.setOnCompleteListener(new HttpCore.OnCompleteListener() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void doSuccess(Object object) {
                if (PatchProxy.isSupport(new Object[]{object}, this, changeQuickRedirect, false, 18072, new Class[]{Object.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{object}, this, changeQuickRedirect, false, 18072, new Class[]{Object.class}, Void.TYPE);
                } else {
                    final PublishStageBaseBean publishStageBean = (PublishStageBaseBean) object;
                    // A reply that is null, has succ false or has no data is dropped silently,
                    // with no toast, and the screen keeps working without template content.
                    if (publishStageBean != null && publishStageBean.succ && publishStageBean.data != null) {

                        mPublishStageBean = publishStageBean;
                        resetDatas(mPublishStageBean.data);
                    }
                }
            }

            @Override
            public void doFailure(int type, String msg) {
                if (PatchProxy.isSupport(new Object[]{new Integer(type), msg}, this, changeQuickRedirect, false, 18073, new Class[]{int.class, String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{new Integer(type), msg}, this, changeQuickRedirect, false, 18073, new Class[]{int.class, String.class}, Void.TYPE);
                } else {
                    // On a network failure only a toast appears; editing goes on without template
                    // data.
                    ToastUtil.showTextShort(SimplifyEditActivity.this, getString(R.string.global_no_network_text_two));
                }
            }
        });
    }

    private void resetDatas(PublishStageBaseBean.PublishStageBean data) {
        if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, 18055, new Class[]{PublishStageBaseBean.PublishStageBean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, 18055, new Class[]{PublishStageBaseBean.PublishStageBean.class}, Void.TYPE);
            return;
        }
        // A null gallery is skipped here, and loadPlay skips an empty one, so the center only gets
        // an event when there is play content.
        if (data.play_gallery != null) {
            loadPlay(data.play_gallery);
        }
        // Only non-empty save_text is written, so a missing or empty value leaves any earlier
        // stored text in place.
        SpStore spStore = new SpStore(this, "sp_shoto_edit");
        if (!TextUtils.isEmpty(data.save_text)) {
            spStore.put("sp_key_publish_save_text", data.save_text);
        }
    }

    private void loadPlay(List<PublishStageBaseBean.PublishStagePlayGalleryBean> play_gallery) {
        if (PatchProxy.isSupport(new Object[]{play_gallery}, this, changeQuickRedirect, false, 18056, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{play_gallery}, this, changeQuickRedirect, false, 18056, new Class[]{List.class}, Void.TYPE);
            return;
        }
        // For example, a gallery of two entries becomes one RequestPlayEvent holding both, passed
        // straight to the center.
        if (!play_gallery.isEmpty()) {
            RequestPlayEvent requestPlayEvent = new RequestPlayEvent(play_gallery);
            mPhotoProcessCenter.onUpdateEvent(requestPlayEvent);
        }
    }

    private void loadImage() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18057, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18057, new Class[0], Void.TYPE);
            return;
        }
        // Falls back to the first photo (0) when the extra is missing; the crop retry after a
        // failed save calls initSource with true instead of false.
        int position = getIntent().getIntExtra("publish_photo_current_position", 0);
        mPhotoProcessCenter.initSource(position, false);
    }

    private void initViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18058, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18058, new Class[0], Void.TYPE);
            return;
        }
        // The casts rely on these layout ids having these view types; a layout with another type
        // fails here with ClassCastException.
        mImageView = (PhotoHolder) findViewById(R.id.publish_core_img);
        mRemotePhotoHolder = (RemotePhotoHolder) findViewById(R.id.publish_remote_img);
        mFlEditContainer = (FrameLayout) findViewById(R.id.publish_edit_function_container);
        ViewOperation decorations = (ViewOperation) findViewById(R.id.publish_sticker_layer);
        mPlayBottomComponent = new PlayBottomComponent(this, 1);
        // The sticker layer view is wrapped in a PasterHolder so it can be registered with the
        // center like the other holders.
        mDecorations = new PasterHolder(this, decorations);
    }


    private void initListener() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18059, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18059, new Class[0], Void.TYPE);
            return;
        }
        // Both buttons are handled in onClick.
        findViewById(R.id.publish_edit_back).setOnClickListener(this);
        findViewById(R.id.publish_edit_finish).setOnClickListener(this);
    }


    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18060, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18060, new Class[0], Void.TYPE);
            return;
        }
        super.onResume();
        // Runs on every resume, so if the center's photo beans are gone when the user comes back,
        // the screen logs this and closes.
        ensurePhotoBean();
    }

    private void ensurePhotoBean() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18061, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18061, new Class[0], Void.TYPE);
            return;
        }
        // Covers a null center, a null bean list and an empty bean list alike.
        if (mPhotoProcessCenter == null || mPhotoProcessCenter.getPhotoBeans() == null || mPhotoProcessCenter.getPhotoBeans().isEmpty()) {
            // Stops a second log and finish, for example when onCreate has already called finish
            // for an empty photo set and onResume still runs.
            if (!mFinished) {
                recordLog();
                finish();
            }
        }

    }

    private void recordLog() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18062, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18062, new Class[0], Void.TYPE);
            return;
        }
        // Written synchronously, so the entry is recorded before finish() is called.
        LogRecorder.instance().recordSync(new Logable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public String getLog() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18074, new Class[0], String.class)) {
                    return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18074, new Class[0], String.class);
                }
                StringBuilder sb = new StringBuilder();
                sb.append("PhotoBeans is null,pagetracer is ==> ");
                // Builds the page trail from PageTracer, each page followed by the separator.
                for (String page : PageTracer.instance().getTracer()) {
                    sb.append(page + " ==> ");
                }
                // Removes the trailing separator: tracer [A, B] gives "... is ==> A ==> B". With
                // an empty tracer, the separator in the prefix itself is the last one, leaving
                // "PhotoBeans is null,pagetracer is".
                final int start = sb.lastIndexOf(" ==> ");
                if (start != -1) {
                    sb.delete(start, sb.length());
                }
                return sb.toString();
            }
        });
    }

    private void registerComponent() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18063, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18063, new Class[0], Void.TYPE);
            return;
        }
        // Holders and the play bottom component register as HOLDER and the word-art input as EDIT;
        // all use the container filled in initViews.
        registerAndAttach(mImageView, ComponentType.HOLDER);
        registerAndAttach(mDecorations, ComponentType.HOLDER);
        registerAndAttach(mRemotePhotoHolder, ComponentType.HOLDER);

        registerAndAttach(mPlayBottomComponent, ComponentType.HOLDER);
        registerAndAttach(new WordartInputComponent(this), ComponentType.EDIT);

        // Opened only after every component is registered, so the center can reach all of them
        // when the play component starts.
        mPhotoProcessCenter.open(mPlayBottomComponent);
    }

    private void registerAndAttach(IComponent component, ComponentType type) {
        if (PatchProxy.isSupport(new Object[]{component, type}, this, changeQuickRedirect, false, 18064, new Class[]{IComponent.class, ComponentType.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{component, type}, this, changeQuickRedirect, false, 18064, new Class[]{IComponent.class, ComponentType.class}, Void.TYPE);
            return;
        }
        mPhotoProcessCenter.register(component, type);
        // Every ViewComponent goes into mFlEditContainer whatever its type; components that are
        // not views are only registered with the center.
        if (component instanceof ViewComponent) {
            if (type == ComponentType.EDIT) {
                //文字添加
                mFlEditContainer.addView((ViewComponent) component);
            } else {
                mFlEditContainer.addView((ViewComponent) component);
            }
        }
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18065, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18065, new Class[0], Void.TYPE);
            return;
        }
        super.onDestroy();
        // Releases the center, drops queued handler work and leaves EventBus, then clears the
        // static BigObject fields so later screens do not see this screen's state.
        mPhotoProcessCenter.onDestroy();
        mHandler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
        BigObject.sPasterMallFragment = null;
        BigObject.sPublishSkipRecommend = false;
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 18066, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 18066, new Class[]{View.class}, Void.TYPE);
            return;
        }
        int id = v.getId();
        if (id == R.id.publish_edit_back) {
            onBack();
        } else if (id == R.id.publish_edit_finish) {
            // Records the continue click before the save begins.
            StatisticsUtil.ALL.onEvent(R.string.um_client_simplyfabu_edit_continueclick_30);
            // The loading indicator goes up on the UI thread while saving runs on a plain new
            // thread; hiding it and navigating must come back through runOnUiThread because they
            // touch views.
            mPhotoProcessCenter.showLoading();
            new Thread(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18075, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18075, new Class[0], Void.TYPE);
                        return;
                    }
                    // The remote holder's bitmap goes to saveAll, which returns a ResultBean with
                    // success, code and the index of the photo concerned.
                    final Bitmap waterDroplet = mRemotePhotoHolder.getBitmap();
                    final IPhotoBeanDelegate.ResultBean status = mPhotoProcessCenter.saveAll(waterDroplet);
                    runOnUiThread(new Runnable() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void run() {
                            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18076, new Class[0], Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18076, new Class[0], Void.TYPE);
                                return;
                            }
                            mPhotoProcessCenter.hideLoading();
                            // Three outcomes: success opens PublishActivity; a failed status shows
                            // a toast for that photo; a null status shows the generic save-failure
                            // text.
                            if (status != null && status.success) {
                                Intent intent = new Intent(SimplifyEditActivity.this, PublishActivity.class);
                                intent.putExtra("from_new_guide", false);
                                intent.putExtra("keep_sp", false);
                                // Request code 102 is matched in onActivityResult to close this
                                // screen when publishing ends with result 102.
                                startActivityForResult(intent, 102);
                            } else if (status != null) {
                                if (status.code == 1002) {
                                    // The index counts from zero, so index 0 shows as photo 1; for
                                    // code 1002 the toast asks the user to crop that photo, and
                                    // initSource with true reopens it.
                                    ToastUtil.showTextShort(SimplifyEditActivity.this, "第" + (status.index + 1) + "张尺寸异常，请裁剪");
                                    mPhotoProcessCenter.initSource(status.index, true);
                                } else {
                                    // Any other failure code shows the photo number and the raw
                                    // code.
                                    ToastUtil.showTextShort(SimplifyEditActivity.this, "保存第" + (status.index + 1) + "张图片失败，错误码:" + status.code);
                                }
                            } else {
                                ToastUtil.showTextShort(SimplifyEditActivity.this, R.string.publish_photo_edit_save_fail);
                            }
                        }
                    });
                }
            }).start();
        }
    }

    @Override
    public void onBackPressed() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18067, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18067, new Class[0], Void.TYPE);
            return;
        }
        // The center gets the back press first; only when it does not consume it does the exit
        // dialog appear.
        if (!mPhotoProcessCenter.onBackPressed()) {
            onBack();
        }
    }

    private void onBack() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18068, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18068, new Class[0], Void.TYPE);
            return;
        }
        // Once the screen is finishing, the dialog is not shown again.
        if (!mFinished) {
            mDialog.show();
        }
    }

    private void initSaveTmpPopup() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18069, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18069, new Class[0], Void.TYPE);
            return;
        }
        mDialog = DialogManager.createInBottomDialog(this);
        // The dialog's single item, 退出 (exit), closes the screen through finish().
        mDialog.addItemButton("退出", new InBottomDialog.OnItemClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onItemClick(DialogInterface dialog, int which) {
                if (PatchProxy.isSupport(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 18077, new Class[]{DialogInterface.class, int.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 18077, new Class[]{DialogInterface.class, int.class}, Void.TYPE);
                } else {

                    finish();
                }
            }
        });
    }

    @Override
    public void finish() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18070, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18070, new Class[0], Void.TYPE);
            return;
        }
        // The flag is set before super.finish() so that later onResume and back handling see it,
        // and pending tag exposure statistics are sent on every call.
        mFinished = true;
        TagExposureStatistics.instance(this).sendAllRemain();
        super.finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.isSupport(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, 18071, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, 18071, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE);
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
        // Only result 102 from PublishActivity closes this screen; any other result, such as the
        // user going back, leaves the editor open.
        if (requestCode == 102 && resultCode == 102) {
            finish();
        }
    }
}
