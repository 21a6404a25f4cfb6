/*
 * Takes the photo paths passed in the launching intent, prepares each photo on a worker thread and
 * plays them in InMvView, first with a built-in template. Template pages are fetched from the
 * server into a three-column grid. Tapping a template downloads and unzips it when its folder is
 * missing, then plays it. A locked template is unlocked by sharing (type "1") or paying (type
 * "2"), and the finish button checks with the server before saving the video and opening the
 * publish screen. The template waiting on a share, and its share id, are kept in the saved
 * instance state so that a share finished while the activity was gone can still be reported.
 */
package com.bellaza.app.mv.activity;

import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.opengl.GLES20;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellaza.app.mv.R;
import com.bellaza.app.mv.adapter.TemplateAdapter;
import com.bellaza.app.mv.bean.BeanTemplate;
import com.bellaza.app.mv.bean.BeanTemplateCheck;
import com.bellaza.app.mv.bean.MvPayOrderBean;
import com.bellaza.app.mv.dialog.InMvLoadingDialog;
import com.bellaza.app.mv.hardencoder.EglContext;
import com.bellaza.app.mv.jni.InNativeMethod;
import com.bellaza.app.mv.jni.JniCallback;
import com.bellaza.app.mv.manager.TemplateManager;
import com.bellaza.app.mv.view.InMvView;
import com.bellaza.infashion.ContextProvider;
import com.bellaza.infashion.common.storage.SpStore;
import com.bellaza.infashion.lib.base.activity.BaseActivity;
import com.bellaza.infashion.lib.base.adapter.BaseRecyclerAdapterWithHeaderFooter;
import com.bellaza.infashion.lib.config.InFolder;
import com.bellaza.infashion.lib.constant.Constants;
import com.bellaza.infashion.lib.event.album.FinishAlbumEvent;
import com.bellaza.infashion.lib.facade.LauncherFacade;
import com.bellaza.infashion.lib.face.FaceInfo;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.pay.alipay.OnResponseListener;
import com.bellaza.infashion.lib.publish.bean.BeanPublishVideo;
import com.bellaza.infashion.lib.publish.util.PublishHelper;
import com.bellaza.infashion.lib.publish.util.PublishVideoHelper;
import com.bellaza.infashion.lib.share.dialog.ShareDialog3;
import com.bellaza.infashion.lib.share.manager.ShareToolManager;
import com.bellaza.infashion.lib.share.model.ShareInfo;
import com.bellaza.infashion.lib.share.util.ShowSthUtil;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.util.BitmapUtil;
import com.bellaza.infashion.lib.util.FileUtil;
import com.bellaza.infashion.lib.util.ToastUtil;
import com.bellaza.infashion.lib.util.in.ImageUtils;
import com.bellaza.infashion.lib.widget.refresh.RecyclerOnScrollListener;
import com.bellaza.infashion.lib.wrapper.facepaster.FaceHelper;
import com.bellaza.lib.comm.social.Social;
import com.bellaza.lib.comm.storage.internal.FolderUtil;
import com.bellaza.lib.in.delegate.manager.ZipManager;
import com.bellaza.lib.in.pay.PayServiceManager;
import com.bellaza.router.RouterPath;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@RequiresApi(api = 18)
@RouterPath(path = "mv/mytemplatelist")
public class MVTemplateActivity extends BaseActivity {
    /**
     * Redirect handle read by every PatchProxy guard below. When PatchProxy.isSupport reports a
     * redirect for a method's id, accessDispatch runs instead and the method's own body is
     * skipped. Each non-empty method and callback in this class, the anonymous ones included,
     * opens with such a guard, each with its own id.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private ImageView backButton;
    private TextView finishButton;
    private RecyclerView recyclerView;
    private GridLayoutManager layoutManager;
    private TemplateAdapter templateAdapter;
    private RecyclerOnScrollListener scrollListener;
    private InMvView mvView;
    /**
     * Set in onCreate before initData, because the photo task calls getFaceInfoSyn on it from its
     * worker thread.
     */
    FaceHelper faceHelper;
    /**
     * Paths from the "photo_path" intent extra; the photo task walks them in this order.
     */
    private List<String> photoPaths;
    /**
     * Number of chosen photos. Each template's count_limit is compared against it to warn that
     * some photos will not be shown. It stays 0 when the extra is null or empty.
     */
    private int photoCount;
    private ShareDialog3 shareDialog;
    /**
     * Template whose share dialog was opened last. showShareDialog sets it, the share success
     * callback reads it, and onSaveInstanceState stores it so the share can be reported after
     * recreation.
     */
    private BeanTemplate.TemplateItem pendingTemplate;
    /**
     * Id of the persisted share record that Social created for the last share dialog. On restore
     * it must equal the persisted bean's shareId before anything is reported.
     */
    private int shareId;
    /**
     * Bundle keys under which onSaveInstanceState writes pendingTemplate and shareId, and onCreate
     * reads them back.
     */
    private final String shareBeanKey = "key_mv_share";
    private final String shareIdKey = "key_share_id";

    /**
     * Preference store named "mv_template_pay". launchPay writes the last payment request code
     * into it on success and on failure alike.
     */
    private SpStore payPrefs;
    private int pageIndex = 1;
    /**
     * Built on the first launchPay call and reused after that; its response listener is replaced
     * on every call.
     */
    private PayServiceManager.PayService payService;
    /**
     * Created together with shareDialog on the first share and dropped in onDestroy. Later dialogs
     * only swap its ShareInfo.
     */
    private ShareToolManager shareToolManager;
    /**
     * Adapter position of the last tapped template. A finished download plays only if this
     * position still belongs to the unzipped template, so a tap on another item in the meantime
     * takes precedence.
     */
    private int selectedPosition;
    /**
     * Id of the template whose saved video was last sent to publish. Pressing finish again on that
     * same template reopens publish instead of saving again.
     */
    private String publishTemplateId;
    /**
     * Read from the CAMERA_THEME_PUBLISH_OPEN extra. It picks the "from" value
     * ("publish_open_theme" or "gallery") passed to the publish screen.
     */
    private boolean publishOpenTheme;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 709, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 709, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_mvtemplate);
        // Order matters here. Views are bound first. setupRecyclerView then creates
        // templateAdapter and scrollListener, and both must exist before setListeners attaches
        // listeners to them.
        bindViews();
        readIntentExtras();
        setupRecyclerView();
        setListeners();
        // faceHelper must be ready before initData starts the photo task that uses it.
        faceHelper = FaceHelper.getInstance(this);
        boolean needLoad = true;
        // A template in the saved state means a share dialog had been opened before the activity
        // was destroyed.
        if (savedInstanceState != null) {
            BeanTemplate.TemplateItem item = (BeanTemplate.TemplateItem) savedInstanceState.getSerializable(shareBeanKey);
            if (item != null) {
                int tmpShareId = savedInstanceState.getInt(shareIdKey);
                Social.BeanSocialShare shareBean = Social.getPersistenceShareBean(this);
                // The persisted share bean must carry the same shareId that was saved, so an
                // unrelated or older share record is ignored. Only shareResult 0 leads to a
                // report.
                if (shareBean != null && shareBean.shareId == tmpShareId) {
                    if (shareBean.shareResult == 0) {
                        // The share is reported first. Either callback, success or failure, then
                        // loads the templates and photos.
                        shareTemplateByType(item.id, shareBean.type, new HttpCore.OnCompleteListener() {
                            @Override
                            public void doSuccess(Object result) {
                                if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, 733, new Class[]{Object.class}, Void.TYPE)) {
                                    PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, 733, new Class[]{Object.class}, Void.TYPE);
                                    return;
                                }
                                initData();
                            }

                            @Override
                            public void doFailure(int errorId, String errorMsg) {
                                if (PatchProxy.isSupport(new Object[]{errorId, errorMsg}, this, changeQuickRedirect, false, 734, new Class[]{int.class, String.class}, Void.TYPE)) {
                                    PatchProxy.accessDispatch(new Object[]{errorId, errorMsg}, this, changeQuickRedirect, false, 734, new Class[]{int.class, String.class}, Void.TYPE);
                                    return;
                                }
                                initData();
                            }
                        });
                        // initData is left to the share callbacks only for share type 1, the
                        // only type for which shareTemplateByType calls them.
                        needLoad = shareBean.type != 1;
                    }
                }
            }
        }
        if (needLoad) {
            initData();
        }
    }

    private void initData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 710, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 710, new Class[0], Void.TYPE);
        } else {
            // Two independent loads: the requested page of templates (pageIndex, 1 on first load),
            // and the background photo task that ends by starting preview playback.
            loadTemplateList();
            processPhotosAsync();
        }
    }

    private void bindViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 711, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 711, new Class[0], Void.TYPE);
        } else {
            backButton = ((ImageView) this.findViewById(R.id.back));
            finishButton = ((TextView) this.findViewById(R.id.finish));
            recyclerView = (RecyclerView) this.findViewById(R.id.recycler);
            mvView = (InMvView) this.findViewById(R.id.mv_view);
        }
    }

    private void readIntentExtras() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 712, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 712, new Class[0], Void.TYPE);
            return;
        }
        Intent intent = getIntent();
        photoPaths = (List<String>) intent.getSerializableExtra("photo_path");
        if (photoPaths == null || photoPaths.size() == 0) {
            toastShort("选择照片数量不能为0");
            // finish() does not return from onCreate, so the remaining setup steps still run with
            // photoCount left at 0.
            finish();
        } else {
            photoCount = photoPaths.size();
        }
        publishOpenTheme = intent.getBooleanExtra("CAMERA_THEME_PUBLISH_OPEN", false);
    }

    private void setupRecyclerView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 713, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 713, new Class[0], Void.TYPE);
            return;
        }
        TemplateManager.getInstance();
        payPrefs = new SpStore(this, "mv_template_pay");
        // Three columns per row for ordinary template cells.
        layoutManager = new GridLayoutManager(this, 3);
        templateAdapter = new TemplateAdapter(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(templateAdapter);
        scrollListener = new RecyclerOnScrollListener();
        // The layout manager's current lookup is captured before it is replaced, so ordinary cells
        // keep its span size. The fallback of 1 applies only if there was none.
        GridLayoutManager.SpanSizeLookup existingLookup = layoutManager.getSpanSizeLookup();
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (PatchProxy.isSupport(new Object[]{position}, this, changeQuickRedirect, false, 745, new Class[]{int.class}, Integer.TYPE)) {
                    return ((Integer) PatchProxy.accessDispatch(new Object[]{position}, this, changeQuickRedirect, false, 745, new Class[]{int.class}, Integer.TYPE));
                }
                int type = templateAdapter.getItemViewType(position);
                // header and footer rows span the full width
                if (type == Integer.MIN_VALUE) {
                    return layoutManager.getSpanCount();
                } else if (type == -2147483647) {
                    return layoutManager.getSpanCount();
                } else if (null != existingLookup) {
                    return existingLookup.getSpanSize(position);
                } else {
                    return 1;
                }
            }
        });
        // A built-in template goes first into the adapter's data list, before any server page
        // arrives. Its zip_url "local_path3" names the unzip folder that onPostExecute plays, and
        // item taps never try to download it. can_use is true, so it needs no unlock.
        BeanTemplate.TemplateItem item = new BeanTemplate.TemplateItem();
        item.id = "0";
        item.can_use = true;
        item.name = "流光回忆录";
        item.type = "0"; //0 免费，1 分享解锁，2 付费
        item.count_limit = 20;
        // cover_msec is later parsed with Integer.parseInt when a video is saved, so it has to
        // stay a whole-number string.
        item.cover_msec = "0";
        item.cover_url = "http://cdn.example/mv/2017/11/03/39F73B5F-88C6-9669-1077-153010D8AC9B.jpg";
        item.zip_url = "local_path3";
        templateAdapter.getDatas().add(item);
        templateAdapter.notifyDataSetChanged();
    }

    private void setListeners() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 714, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 714, new Class[0], Void.TYPE);
            return;
        }
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 746, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 746, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                // Closes the screen and records the same back event as onBackPressed.
                MVTemplateActivity.this.finish();
                StatisticsUtil.ALL.onEvent(R.string.um_client_album_mveditpage_back);
            }
        });
        finishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 747, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 747, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                // Disabled while the availability check is running so repeated taps cannot start
                // several checks or saves. Both callbacks turn it back on.
                finishButton.setEnabled(false);
                // The template checked is the one selected when the button is pressed. The success
                // callback reads the selection again once the server answers.
                final BeanTemplate.TemplateItem item = (BeanTemplate.TemplateItem) templateAdapter.getItem(templateAdapter.getSelectIndex());
                TemplateManager.getInstance().checkTemplateAvailable(item.id, new HttpCore.OnCompleteListener() {
                    @Override
                    public void doSuccess(Object result) {
                        if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, 748, new Class[]{Object.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, 748, new Class[]{Object.class}, Void.TYPE);
                            return;
                        }
                        finishButton.setEnabled(true);
                        if (result instanceof BeanTemplateCheck) {
                            BeanTemplateCheck beanTemplateCheck = (BeanTemplateCheck) result;
                            // When the check fails or returns no data, the only effect is
                            // re-enabling the button.
                            if (beanTemplateCheck.succ && beanTemplateCheck.data != null) {
                                if (beanTemplateCheck.data.can_use) {
                                    StatisticsUtil.ALL.onEvent(R.string.um_client_album_mveditpage_finish);
                                    BeanTemplate.TemplateItem currentItem = (BeanTemplate.TemplateItem) templateAdapter.getItem(templateAdapter.getSelectIndex());
                                    // publishTemplateId is set once a save has reached publish.
                                    // Pressing finish again on that template reopens publish with
                                    // the data prepared by that earlier save, without rendering
                                    // again.
                                    if (!TextUtils.isEmpty(publishTemplateId) && TextUtils.equals(currentItem.id, publishTemplateId)) {
                                        String from = publishOpenTheme ? "publish_open_theme" : "gallery";
                                        LauncherFacade.Video.launchVideoPublishForResult(MVTemplateActivity.this, from, "", false, true, "", "", 1000);
                                    } else {
                                        // save() renders the video; the outcome arrives in the
                                        // OnMvSaveListener set further down.
                                        mvView.save();
                                    }
                                } else {
                                    // Locked template: type "1" opens the share dialog and type
                                    // "2" requests a payment order. The statistics event records
                                    // "0" for share and "1" for pay; any other type is logged with
                                    // an empty ContentValues and nothing else happens.
                                    ContentValues contentValues = new ContentValues();
                                    if ("1".equals(item.type)) {
                                        showShareDialog(item, item.share);
                                        contentValues.put("type", "0");
                                    } else if ("2".equals(item.type)) {
                                        requestPayOrder(item);
                                        contentValues.put("type", "1");
                                    }
                                    StatisticsUtil.ALL.onEvent(R.string.um_client_album_payshare_finish, contentValues);
                                }
                            }
                        }
                    }

                    @Override
                    public void doFailure(int errorId, String errorMsg) {
                        if (PatchProxy.isSupport(new Object[]{errorId, errorMsg}, this, changeQuickRedirect, false, 749, new Class[]{int.class, String.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{errorId, errorMsg}, this, changeQuickRedirect, false, 749, new Class[]{int.class, String.class}, Void.TYPE);
                            return;
                        }
                        finishButton.setEnabled(true);
                    }
                });
            }
        });

        scrollListener.setOnLoadMoreListener(new RecyclerOnScrollListener.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 750, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 750, new Class[0], Void.TYPE);
                    return;
                }
                // Moves to the next page. loadTemplateList turns load-more off while that request
                // is out.
                pageIndex++;
                loadTemplateList();
            }
        });
        recyclerView.addOnScrollListener(scrollListener);

        templateAdapter.setOnItemClickListener(new BaseRecyclerAdapterWithHeaderFooter.OnItemClickListener() {
            @Override
            public void onHeaderViewClick() {
            }

            @Override
            public void onFooterViewClick() {

            }

            @Override
            public void onItemClick(int position) {
                if (PatchProxy.isSupport(new Object[]{position}, this, changeQuickRedirect, false, 751, new Class[]{Integer.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{position}, this, changeQuickRedirect, false, 751, new Class[]{Integer.TYPE}, Void.TYPE);
                    return;
                }
                BeanTemplate.TemplateItem item = (BeanTemplate.TemplateItem) templateAdapter.getItem(position);
                // Tapping the already selected template does nothing once its files are unzipped.
                // A selected template whose folder is missing falls through, so it can be fetched
                // again.
                if (templateAdapter.getSelectIndex() == position && TemplateManager.getInstance().isFolderExists(item.zip_url)) {
                    return;
                }
                ContentValues contentValues = new ContentValues();
                contentValues.put("id", item.id);
                contentValues.put("type", item.type);
                StatisticsUtil.ALL.onEvent(R.string.um_client_album_mveditpage_click, contentValues);

                // The count warning is only a toast; selection goes on regardless.
                if (photoCount > item.count_limit) {
                    String tip = "该模版最多展示" + item.count_limit + "张照片";
                    ToastUtil.showTextShort(MVTemplateActivity.this, tip);
                }

                // Recorded before any download starts so that onUnzipSuccess can tell whether this
                // template is still the latest choice.
                selectedPosition = position;
                if (TemplateManager.getInstance().isFolderExists(item.zip_url)) {
                    templateAdapter.setSelectIndex(position);
                    playTemplate(item);
                } else {//无论是否需要支付都需要先下载
                    // The built-in template is never downloaded, because its folder comes from
                    // copyLocalTemplate in the photo task. If that folder is missing, the user is
                    // asked to leave and reopen the screen.
                    if (!"local_path3".equals(item.zip_url)) {
                        downloadTemplate(item);
                    } else {
                        ToastUtil.showTextShort(MVTemplateActivity.this, "本地模版不完整，请退出后重进");
                    }
                }
                // Reported for every tap that gets past the early return, whether the template was
                // then played, downloaded or refused.
                reportTemplateClick(item.id);
            }
        });
        mvView.setOnMvSaveListener(new InMvView.OnMvSaveListener() {
            @Override
            public void onSuccess(String path) {
                if (PatchProxy.isSupport(new Object[]{path}, this, changeQuickRedirect, false, 752, new Class[]{String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{path}, this, changeQuickRedirect, false, 752, new Class[]{String.class}, Void.TYPE);
                    return;
                }
                // An empty path, or a path whose file does not exist, counts as a failed save.
                if (TextUtils.isEmpty(path) || !new File(path).exists()) {
                    ToastUtil.showTextShort(MVTemplateActivity.this, "保存视频失败");
                    return;
                }
                // getBeanPublishVideo is read only after both publish helpers have been
                // initialised with this path, so the bean filled below belongs to this video.
                PublishHelper.getInstance().initPublishVideo();
                PublishVideoHelper.get().initPublishVideo(path);

                BeanTemplate.TemplateItem item = (BeanTemplate.TemplateItem) templateAdapter.getItem(templateAdapter.getSelectIndex());
                BeanPublishVideo beanPublishVideo = PublishVideoHelper.get().getBeanPublishVideo();
                beanPublishVideo.mVideoType = 1;
                beanPublishVideo.mTemplateId = item.id;
                beanPublishVideo.mTemplateType = item.type;
                // Throws NumberFormatException for a cover_msec that is not a whole number, and
                // this callback then ends before publish is launched.
                beanPublishVideo.mCoverTimeUs = Integer.parseInt(item.cover_msec);
                // Registration happens here rather than in onCreate, so FinishAlbumEvent can close
                // this screen only after a video has gone to publish. The isRegistered check stops
                // a second save from registering again, which EventBus refuses.
                if (!EventBus.getDefault().isRegistered(MVTemplateActivity.this)) {
                    EventBus.getDefault().register(MVTemplateActivity.this);
                }
                String from = publishOpenTheme ? "publish_open_theme" : "gallery";
                LauncherFacade.Video.launchVideoPublishForResult(MVTemplateActivity.this, from, "", false, true, "", "", 1000);
                // Stored after launching publish; the finish button's shortcut uses it.
                publishTemplateId = item.id;
            }

            @Override
            public void onFail() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 753, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 753, new Class[0], Void.TYPE);
                    return;
                }
                ToastUtil.showTextShort(MVTemplateActivity.this, "保存视频失败");
            }
        });
        mvView.setMaskBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 754, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 754, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                // Opens the same unlock route as a locked finish press, for the currently selected
                // template. Types other than "1" and "2" do nothing, and each route logs its own
                // statistics event.
                final BeanTemplate.TemplateItem item = (BeanTemplate.TemplateItem) templateAdapter.getItem(templateAdapter.getSelectIndex());
                ContentValues contentValues = new ContentValues();
                contentValues.put("id", item.id);
                if ("1".equals(item.type)) {
                    showShareDialog(item, item.share);
                    StatisticsUtil.ALL.onEvent(R.string.um_client_album_mvpage_share_btn, contentValues);
                } else if ("2".equals(item.type)) {
                    requestPayOrder(item);
                    StatisticsUtil.ALL.onEvent(R.string.um_client_album_mvpay_btn, contentValues);
                }
            }
        });
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (PatchProxy.isSupport(new Object[]{outState}, this, changeQuickRedirect, false, 715, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{outState}, this, changeQuickRedirect, false, 715, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        // Written only after a share dialog has been opened. Without pendingTemplate, onCreate
        // skips the share restore and loads data straight away.
        if (outState != null && pendingTemplate != null) {
            outState.putSerializable(shareBeanKey, pendingTemplate);
            outState.putInt(shareIdKey, shareId);
        }
        super.onSaveInstanceState(outState);
    }

    private void processPhotosAsync() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 716, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 716, new Class[0], Void.TYPE);
            return;
        }
        // The dialog is shown in onPreExecute, updated for each photo, and dismissed in
        // onPostExecute, all on the main thread.
        final InMvLoadingDialog loadingDialog = new InMvLoadingDialog(this);
        loadingDialog.setText("图片加载中");
        new AsyncTask() {
            // Set on the worker thread once the offscreen GL surface is current. When false,
            // photos are saved without cropping or native processing, and onPostExecute shows an
            // error toast if any path came out.
            private boolean preprocessOk;

            @Override
            public void onPreExecute() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 758, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 758, new Class[0], Void.TYPE);
                    return;
                }
                loadingDialog.show();
            }

            @Override
            public Object doInBackground(Object[] objects) {
                if (PatchProxy.isSupport(new Object[]{objects}, this, changeQuickRedirect, false, 755, new Class[]{Object[].class}, Object.class)) {
                    return PatchProxy.accessDispatch(new Object[]{objects}, this, changeQuickRedirect, false, 755, new Class[]{Object[].class}, Object.class);
                }
                //拷贝本地模版到指定目录
                TemplateManager.getInstance().copyLocalTemplate(MVTemplateActivity.this);
                // Falls back to an empty list. A missing extra then yields an empty path string,
                // and onPostExecute shows its image error toast.
                List<String> srcPaths = new ArrayList<>();
                if (photoPaths != null && photoPaths.size() > 0) {
                    srcPaths = photoPaths;
                }
                //预处理
                EglContext eglContext = new EglContext(null, 0);
                EglContext.EglSurface eglSurface = null;
                try {
                    // The surface is TL_W by TL_H and is made current on this worker thread,
                    // because the GLES20 and native calls in the loop draw into this thread's
                    // current context.
                    eglSurface = eglContext.createOffscreenSurface(InMvView.TL_W, InMvView.TL_H);
                    eglSurface.makeCurrent();
                    preprocessOk = true;
                } catch (Exception e) {
                    preprocessOk = false;
                }
                // One pixel buffer of TL_W*TL_H ints, shared by all photos.
                IntBuffer buffer = IntBuffer.allocate(InMvView.TL_W * InMvView.TL_H);
                //确定保存路径
                StringBuffer sb = new StringBuffer();
                if (srcPaths != null) {
                    JniCallback.getInstance(MVTemplateActivity.this).clearCache();
                    int index = 0;
                    // The temp folder is prepared once per run, before any file is saved into it.
                    File temp = prepareTempDir();
                    for (String path : srcPaths) {
                        // Sends the total and a 1-based number, e.g. the third of ten photos shows
                        // "3/10". index counts saved photos, so a photo rejected by
                        // checkBitmapValid does not advance it.
                        publishProgress(srcPaths.size(), index + 1);
                        Bitmap bitmap = JniCallback.getInstance(MVTemplateActivity.this).openBmp(path);
                        // A photo that fails checkBitmapValid is skipped entirely: no file is
                        // written and no path is added.
                        if (BitmapUtil.checkBitmapValid(bitmap)) {
                            FaceInfo faceInfo = faceHelper.getFaceInfoSyn(bitmap);
                            // The file name comes from ImageUtils.md5 of the source path, so two
                            // identical paths map to the same file.
                            String savePath = new File(temp, ImageUtils.md5(path) + ".jpeg").getAbsolutePath();
                            if (preprocessOk) {
                                if (faceInfo != null && faceInfo.getCount() != 0) {
                                    // When a face is found, the first face rectangle steers the
                                    // crop and no native processing runs.
                                    Rect rect = faceInfo.getFaceRects()[0];
                                    bitmap = cropBitmap(bitmap, rect);
                                } else {
                                    // With no face found, the native code draws the photo at
                                    // preview size into the offscreen surface after a transparent
                                    // clear. The frame is read back into the shared buffer and
                                    // becomes a new TL_W by TL_H bitmap.
                                    InNativeMethod.release();
                                    InNativeMethod.preAsset(bitmap, InMvView.TL_W, InMvView.TL_H);
                                    GLES20.glClearColor(0, 0, 0, 0);
                                    GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
                                    GLES20.glEnable(GLES20.GL_BLEND);
                                    GLES20.glViewport(0, 0, InMvView.TL_W, InMvView.TL_H);
                                    InNativeMethod.preProcess(0);
                                    GLES20.glReadPixels(0, 0, InMvView.TL_W, InMvView.TL_H, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, buffer);
                                    InNativeMethod.releaseGL();
                                    // Rewinds the shared buffer before its backing array is
                                    // wrapped into a bitmap.
                                    buffer.position(0);
                                    bitmap = Bitmap.createBitmap(buffer.array(), InMvView.TL_W, InMvView.TL_H, Bitmap.Config.ARGB_8888);
                                }
                            }
                            JniCallback.getInstance(MVTemplateActivity.this).saveBitmap(bitmap, savePath);
                            // A separator goes before every path except the first, giving e.g.
                            // "a.jpeg;b.jpeg;c.jpeg", which onPostExecute hands to setPaths.
                            if (index != 0) {
                                sb.append(";");
                            }
                            sb.append(savePath);
                            index++;
                        }
                    }
                }
                // The offscreen surface and the context are released on this thread once every
                // photo is done.
                if (eglSurface != null) {
                    eglSurface.release();
                }
                eglContext.release();
                return sb.toString();
            }

            // Cuts a window with the TL_W:TL_H shape out of the photo and scales it to TL_W by
            // TL_H. A photo wider than 4:3 keeps its full height and the window slides
            // horizontally; any other photo keeps its full width and the window slides vertically.
            // The window starts at the smaller of (face centre minus half the window) and the
            // face's near edge. That start is floored at 0 and pulled back if the window would run
            // past the far side.
            private Bitmap cropBitmap(Bitmap bitmap, Rect rect) {
                if (PatchProxy.isSupport(new Object[]{bitmap, rect}, this, changeQuickRedirect, false, 757, new Class[]{Bitmap.class, Rect.class}, Bitmap.class)) {
                    return (Bitmap) PatchProxy.accessDispatch(new Object[]{bitmap, rect}, this, changeQuickRedirect, false, 757, new Class[]{Bitmap.class, Rect.class}, Bitmap.class);
                }
                float w = bitmap.getWidth();
                float h = bitmap.getHeight();
                int x = 0;
                int y = 0;
                Matrix matrix = new Matrix();
                // Example: a 2000x1000 photo has ratio 2, above 4/3. Suppose the window width w
                // works out to 1333, and the face has centerX 1500 and left 1300. Then x =
                // min(833, 1300) = 833, and 833 + 1333 = 2166 exceeds 2000, so x becomes 667 and
                // the window ends at the right edge.
                if (w / h > 4f / 3f) {
                    float scale = InMvView.TL_H / h;
                    w = InMvView.TL_W / scale;
                    matrix.postScale(scale, scale);
                    x = Math.max(0, Math.min((int) (rect.centerX() - w / 2), rect.left));
                    if (x + w > bitmap.getWidth()) {
                        x = (int) (bitmap.getWidth() - w);
                    }
                } else {
                    float scale = InMvView.TL_W / w;
                    h = InMvView.TL_H / scale;
                    matrix.postScale(scale, scale);
                    y = Math.max(0, Math.min((int) (rect.centerY() - h / 2), rect.top));
                    if (y + h > bitmap.getHeight()) {
                        y = (int) (bitmap.getHeight() - h);
                    }
                }
                return Bitmap.createBitmap(bitmap, x, y, (int) w, (int) h, matrix, true);
            }

            // Returns the "temp" folder under InFolder.FOLDER_MV_TEMPLATE. It is created if needed
            // and passed to FileUtil.deleteFolder before this run saves anything into it.
            private File prepareTempDir() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 756, new Class[0], File.class)) {
                    return (File) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 756, new Class[0], File.class);
                }
                File savePath = new File(InFolder.FOLDER_MV_TEMPLATE, "temp");
                FolderUtil.ensureFolderExisted(savePath);
                FileUtil.deleteFolder(savePath.getAbsolutePath(), false);
                return savePath;
            }

            @Override
            public void onProgressUpdate(Object[] values) {
                if (PatchProxy.isSupport(new Object[]{values}, this, changeQuickRedirect, false, 759, new Class[]{Object[].class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{values}, this, changeQuickRedirect, false, 759, new Class[]{Object[].class}, Void.TYPE);
                    return;
                }
                // values come from publishProgress(total, current): element 0 is the total and
                // element 1 the 1-based current number.
                int count = (int) values[0];
                int index = (int) values[1];
                loadingDialog.setText("图片加载中 " + index + "/" + count);
            }

            @Override
            public void onPostExecute(Object o) {
                if (PatchProxy.isSupport(new Object[]{o}, this, changeQuickRedirect, false, 760, new Class[]{Object.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{o}, this, changeQuickRedirect, false, 760, new Class[]{Object.class}, Void.TYPE);
                    return;
                }
                String paths = (String) o;
                if (!TextUtils.isEmpty(paths)) {
                    // Preview starts on the built-in template's unzip folder, with the trailing
                    // slash added as in playTemplate.
                    mvView.setPaths(paths);
                    mvView.setTempDir(TemplateManager.getInstance().generateUnZipPath("local_path3") + "/");
                    mvView.play(false);
                    // Reads adapter item 0, the built-in template added first in
                    // setupRecyclerView, to decide the count warning.
                    BeanTemplate.TemplateItem item = (BeanTemplate.TemplateItem) templateAdapter.getItem(0);
                    if (photoCount > item.count_limit) {
                        String tip = "该模版最多展示" + item.count_limit + "张照片";
                        // Each toast is wrapped in try/catch so a failure to show it cannot stop
                        // the dismiss at the end.
                        try {
                            ToastUtil.showTextShort(MVTemplateActivity.this, tip);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (!preprocessOk) {
                        String tip = String.format("图片预处理异常，错误码：1004", item.count_limit);
                        try {
                            ToastUtil.showTextShort(MVTemplateActivity.this, tip);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    try {
                        ToastUtil.showTextShort(MVTemplateActivity.this, "图片异常");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Reached on every branch, so the loading dialog closes even when no photo could
                // be used.
                loadingDialog.dismiss();
            }
        }.execute();
    }

    private void loadTemplateList() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 717, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 717, new Class[0], Void.TYPE);
            return;
        }
        // Load-more stays off while this request runs. It comes back on only when a page brings
        // items or the request fails, so an empty page or a reply without succ ends paging.
        scrollListener.setIsLoadMoreEnable(false);
        // excute parses the reply as BeanTemplate, and doSuccess checks that type with instanceof
        // before using it.
        HttpLauncher httpLauncher = new HttpLauncher(this, 0, Constants.Link.HOST, "client/mv/tpls");
        // pageIndex starts at 1 and is raised by onLoadMore before this call. It is rolled
        // back on failure, so the next load-more asks for the same page again.
        httpLauncher.putParam("page", "" + pageIndex);
        httpLauncher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
            @Override
            public void doSuccess(Object result) {
                if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, 735, new Class[]{Object.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, 735, new Class[]{Object.class}, Void.TYPE);
                    return;
                }
                if (result instanceof BeanTemplate) {
                    BeanTemplate beanTemplate = (BeanTemplate) result;
                    if (beanTemplate.succ) {
                        if (beanTemplate.data != null && beanTemplate.data.items != null && beanTemplate.data.items.size() > 0) {
                            // New items are appended after the built-in template and any earlier
                            // pages.
                            templateAdapter.addDatas(beanTemplate.data.items);
                            scrollListener.setIsLoadMoreEnable(true);
                        } else {
                            templateAdapter.loadComplete();
                        }
                    } else {
                        templateAdapter.loadComplete();
                    }
                }
            }

            @Override
            public void doFailure(int errorId, String errorMsg) {
                if (PatchProxy.isSupport(new Object[]{errorId, errorMsg}, this, changeQuickRedirect, false, 736, new Class[]{int.class, String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{errorId, errorMsg}, this, changeQuickRedirect, false, 736, new Class[]{int.class, String.class}, Void.TYPE);
                    return;
                }
                pageIndex--;
                scrollListener.setIsLoadMoreEnable(true);
                templateAdapter.loadComplete();
            }
        });
        httpLauncher.excute(BeanTemplate.class);
    }

    private void downloadTemplate(final BeanTemplate.TemplateItem item) {
        if (PatchProxy.isSupport(new Object[]{item}, this, changeQuickRedirect, false, 718, new Class[]{BeanTemplate.TemplateItem.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{item}, this, changeQuickRedirect, false, 718, new Class[]{BeanTemplate.TemplateItem.class}, Void.TYPE);
            return;
        }
        // The position is taken once here and reused by every progress callback. indexOf returns
        // -1 for an item no longer in the data list, and the guard below then ends the call.
        final int position = templateAdapter.getDatas().indexOf(item);
        // The downloading flag blocks a second download of the same template until onUnzipSuccess
        // or onFail clears it.
        if (position < 0 || TextUtils.isEmpty(item.zip_url) || item.downloading) {
            return;
        }
        ContentValues contentValues = new ContentValues();
        contentValues.put("id", item.id);
        contentValues.put("type", item.type);
        StatisticsUtil.ALL.onEvent(R.string.um_client_album_mveditpage_down, contentValues);

        // findViewHolderForAdapterPosition returns null when the cell is not laid out; the
        // progress UI is then skipped.
        TemplateAdapter.TemplateVH templateVH = (TemplateAdapter.TemplateVH) recyclerView.findViewHolderForAdapterPosition(position);
        if (templateVH != null) {
            templateVH.download.setVisibility(View.INVISIBLE);
            templateVH.progress.setVisibility(View.VISIBLE);
            templateVH.progress.setProgress(0);
        }
        item.downloading = true;
        // The unzip folder is derived from zip_url through generateUnZipPath, the same call
        // playTemplate uses to find the files to play.
        String unZipPath = TemplateManager.getInstance().generateUnZipPath(item.zip_url);
        new ZipManager().downloadZipAndUnzip(item.id, item.zip_url, unZipPath, new ZipManager.OnZipWithProgressListener() {
            @Override
            public void onProgress(String id, float percent) {
                if (PatchProxy.isSupport(new Object[]{id, percent}, this, changeQuickRedirect, false, 737, new Class[]{String.class, float.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{id, percent}, this, changeQuickRedirect, false, 737, new Class[]{String.class, float.class}, Void.TYPE);
                    return;
                }
                TemplateAdapter.TemplateVH templateVH = (TemplateAdapter.TemplateVH) recyclerView.findViewHolderForAdapterPosition(position);
                if (templateVH != null) {
                    if (templateVH.download.getVisibility() != View.INVISIBLE) {
                        templateVH.download.setVisibility(View.INVISIBLE);
                    }
                    // percent is cast straight to int, so 42.7 shows as 42.
                    templateVH.progress.setProgress((int) percent);
                }
            }

            @Override
            public void onUnzipSuccess(String unzipPath) {
                if (PatchProxy.isSupport(new Object[]{unzipPath}, this, changeQuickRedirect, false, 738, new Class[]{String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{unzipPath}, this, changeQuickRedirect, false, 738, new Class[]{String.class}, Void.TYPE);
                    return;
                }
                item.downloading = false;
                // While a video is being saved the new template is not played; only its cell is
                // redrawn.
                if (mvView.isSaving()) {
                    templateAdapter.notifyItemChanged(item);
                } else {
                    // Plays only if the last tapped position still refers to this unzip path.
                    // Otherwise the user has moved on, and only this cell is refreshed.
                    if (templateAdapter.isSelectId(selectedPosition, unzipPath)) {
                        templateAdapter.setSelectIndex(selectedPosition);
                        playTemplate(item);
                    } else {
                        templateAdapter.notifyItemChanged(item);
                    }
                }
            }

            @Override
            public void onFail(String id, String msg) {
                if (PatchProxy.isSupport(new Object[]{id, msg}, this, changeQuickRedirect, false, 739, new Class[]{String.class, String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{id, msg}, this, changeQuickRedirect, false, 739, new Class[]{String.class, String.class}, Void.TYPE);
                    return;
                }
                // Clearing the flag lets a later tap start the download again.
                item.downloading = false;
                ToastUtil.showTextShort(MVTemplateActivity.this, "下载模版失败");
            }
        });
    }

    private void playTemplate(BeanTemplate.TemplateItem item) {
        if (PatchProxy.isSupport(new Object[]{item}, this, changeQuickRedirect, false, 719, new Class[]{BeanTemplate.TemplateItem.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{item}, this, changeQuickRedirect, false, 719, new Class[]{BeanTemplate.TemplateItem.class}, Void.TYPE);
            return;
        }
        // Redraws the grid for the new selection, sets the lock mask for the item, then points the
        // player at the item's unzip folder and starts playback.
        templateAdapter.notifyDataSetChanged();
        mvView.initMask(item);
        String tempDir = TemplateManager.getInstance().generateUnZipPath(item.zip_url);
        mvView.setTempDir(tempDir + "/");
        mvView.play(true);
    }

    private void showShareDialog(final BeanTemplate.TemplateItem item, BeanTemplate.ShareInfo shareInfo) {
        if (PatchProxy.isSupport(new Object[]{item, shareInfo}, this, changeQuickRedirect, false, 720, new Class[]{BeanTemplate.TemplateItem.class, BeanTemplate.ShareInfo.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{item, shareInfo}, this, changeQuickRedirect, false, 720, new Class[]{BeanTemplate.TemplateItem.class, BeanTemplate.ShareInfo.class}, Void.TYPE);
            return;
        }
        // Returns early without share data or an item, and pendingTemplate and shareId then keep
        // their earlier values.
        if (shareInfo == null) {
            return;
        }
        if (item == null) {
            return;
        }
        HashMap<Integer, Runnable> shareEvent = new HashMap<>();
        final ShareInfo shareData = new ShareInfo();
        shareData.mImgUrl = shareInfo.img;
        shareData.mContent = shareInfo.desc;
        shareData.mTitle = shareInfo.title;
        shareData.mDownLoadUrl = shareInfo.url;
        shareData.mType = 2;
        // Each call creates a new persisted share record and makes this item pendingTemplate, so a
        // later onSaveInstanceState stores this pair.
        shareId = Social.createPersistenceShareBean(this);
        pendingTemplate = item;
        // The dialog, its ShareToolManager and the listener are created only while shareDialog is
        // null. Later calls update the title, description and share data, then show the dialog
        // again if it is hidden.
        if (shareDialog == null) {
            shareToolManager = new ShareToolManager(this, shareData);
            shareToolManager.setShareEvent(shareEvent);
            shareDialog = ShowSthUtil.showShareNewDialog3(this, shareEvent);
            shareToolManager.setShareListener(new ShareToolManager.ShareListener() {
                @Override
                public void success(String channel) {
                    if (PatchProxy.isSupport(new Object[]{channel}, this, changeQuickRedirect, false, 740, new Class[]{String.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{channel}, this, changeQuickRedirect, false, 740, new Class[]{String.class}, Void.TYPE);
                        return;
                    }
                    // Reads the field rather than the captured item, so the template unlocked is
                    // the one whose dialog was opened last.
                    if (pendingTemplate == null) {
                        return;
                    }
                    // The unlock is local: the item is marked usable, its cell and the player mask
                    // are refreshed, and the share is then reported to the server.
                    pendingTemplate.can_use = true;
                    templateAdapter.notifyItemChanged(pendingTemplate);
                    mvView.initMask(pendingTemplate);
                    shareToChannel(pendingTemplate, channel);

                    showPayToast("分享成功，模板已解锁");
                }

                @Override
                public void fail() {

                }
            });
            shareDialog.setTitleAndDesc(item.dialog_title, item.dialog_desc);
        } else {
            shareDialog.setTitleAndDesc(item.dialog_title, item.dialog_desc);
            shareToolManager.setShareInfo(shareData);
            if (!shareDialog.isShowing()) {
                shareDialog.show();
            }
        }
    }

    private void requestPayOrder(BeanTemplate.TemplateItem item) {
        if (PatchProxy.isSupport(new Object[]{item}, this, changeQuickRedirect, false, 721, new Class[]{BeanTemplate.TemplateItem.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{item}, this, changeQuickRedirect, false, 721, new Class[]{BeanTemplate.TemplateItem.class}, Void.TYPE);
            return;
        }
        final HttpLauncher httpLauncher = new HttpLauncher(this, 0, Constants.Link.HOST, "client/mv/pay");
        httpLauncher.putParam("id", item.id);
        httpLauncher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
            @Override
            public void doSuccess(Object result) {
                if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, 741, new Class[]{Object.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, 741, new Class[]{Object.class}, Void.TYPE);
                    return;
                }
                // The result is cast straight to MvPayOrderBean. A null bean or missing data ends
                // with a toast and no payment.
                MvPayOrderBean bean = (MvPayOrderBean) result;
                if (bean == null || bean.data == null) {
                    toastShort("获取错误！请退出重试");
                    return;
                }
                MVTemplateActivity.this.launchPay(item, bean.data.order_detail);
            }

            @Override
            public void doFailure(int errorId, String errorMsg) {
                if (PatchProxy.isSupport(new Object[]{errorId, errorMsg}, this, changeQuickRedirect, false, 742, new Class[]{int.class, String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{errorId, errorMsg}, this, changeQuickRedirect, false, 742, new Class[]{int.class, String.class}, Void.TYPE);
                    return;
                }
                toastShort("模板获取错误！请退出重试" + errorId);
            }
        });
        httpLauncher.excute(MvPayOrderBean.class);
    }

    private void launchPay(final BeanTemplate.TemplateItem item, String orderDetail) {
        if (PatchProxy.isSupport(new Object[]{item, orderDetail}, this, changeQuickRedirect, false, 722, new Class[]{BeanTemplate.TemplateItem.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{item, orderDetail}, this, changeQuickRedirect, false, 722, new Class[]{BeanTemplate.TemplateItem.class, String.class}, Void.TYPE);
            return;
        }
        if (item == null) {
            return;
        }
        // Built once, with the pay reminder off and debug mode taken from Constants.QA.
        if (payService == null) {
            payService = PayServiceManager.newPayService(this, "inmv").setPayShowRemind(false).setDebug(Constants.QA);
        }
        // A new listener is set on every call so the callbacks refer to this item.
        payService.setResponseListener(new OnResponseListener() {
            @Override
            public void onSuccessListener(int requestCode) {
                if (PatchProxy.isSupport(new Object[]{requestCode}, this, changeQuickRedirect, false, 743, new Class[]{Integer.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{requestCode}, this, changeQuickRedirect, false, 743, new Class[]{Integer.TYPE}, Void.TYPE);
                    return;
                }
                // Success unlocks locally in the same way as a share, then stores the request code
                // as the last pay channel and logs it.
                item.can_use = true;
                templateAdapter.notifyItemChanged(item);
                mvView.initMask(item);
                showPayToast("支付成功，模板已解锁");
                payPrefs.putInt("mv_template_pay_channel", requestCode);
                StatisticsUtil.Umeng.onEvent(R.string.um_client_album_mvpay_btn);
                ContentValues contentValues = new ContentValues();
                contentValues.put("id", item.id);
                contentValues.put("pay", requestCode);
                StatisticsUtil.post(MVTemplateActivity.this, R.string.um_client_album_mvpay_btn, contentValues);
            }

            @Override
            public void onFailListener(int requestCode, String s) {
                if (PatchProxy.isSupport(new Object[]{requestCode, s}, this, changeQuickRedirect, false, 744, new Class[]{Integer.TYPE, String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{requestCode, s}, this, changeQuickRedirect, false, 744, new Class[]{Integer.TYPE, String.class}, Void.TYPE);
                    return;
                }
                showPayToast("支付遇到问题！请重试");
                // Failure records the same channel and statistics as success but leaves the
                // template locked.
                payPrefs.putInt("mv_template_pay_channel", requestCode);
                StatisticsUtil.Umeng.onEvent(R.string.um_client_album_mvpay_btn);
                ContentValues contentValues = new ContentValues();
                contentValues.put("id", item.id);
                contentValues.put("pay", requestCode);
                StatisticsUtil.post(MVTemplateActivity.this, R.string.um_client_album_mvpay_btn, contentValues);
            }

            // Unknown results and user cancel leave everything unchanged.
            @Override
            public void onUnKnowListener(int i) {

            }

            @Override
            public void onUserCancel(int i) {

            }
        });
        // The order string from client/mv/pay and the item's price go to the pay service.
        payService.show(new PayServiceManager.PayParams(orderDetail, item.price));
    }

    private void showPayToast(String msg) {
        if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 723, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 723, new Class[]{String.class}, Void.TYPE);
            return;
        }
        // Both unlock flows report their result through the player view rather than a system
        // toast.
        mvView.payToast(msg);
    }

    private void shareToChannel(BeanTemplate.TemplateItem item, String channel) {
        if (PatchProxy.isSupport(new Object[]{item, channel}, this, changeQuickRedirect, false, 724, new Class[]{BeanTemplate.TemplateItem.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{item, channel}, this, changeQuickRedirect, false, 724, new Class[]{BeanTemplate.TemplateItem.class, String.class}, Void.TYPE);
            return;
        }
        // Maps the five channel labels the share tool reports to the codes "1" to "5" in the order
        // listed; e.g. "qq" becomes "4". Any other label is sent unchanged.
        if ("微信".equals(channel)) {
            channel = "1";
        } else if ("朋友圈".equals(channel)) {
            channel = "2";
        } else if ("微博".equals(channel)) {
            channel = "3";
        } else if ("qq".equals(channel)) {
            channel = "4";
        } else if ("qq空间".equals(channel)) {
            channel = "5";
        }
        // No listener is given, so the server's reply is ignored.
        submitShareRecord(item.id, channel, null);
    }

    private void shareTemplateByType(String templateId, int type, HttpCore.OnCompleteListener listener) {
        if (PatchProxy.isSupport(new Object[]{templateId, type, listener}, this, changeQuickRedirect, false, 725, new Class[]{String.class, Integer.TYPE, HttpCore.OnCompleteListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{templateId, type, listener}, this, changeQuickRedirect, false, 725, new Class[]{String.class, Integer.TYPE, HttpCore.OnCompleteListener.class}, Void.TYPE);
            return;
        }
        // For any type other than 1, nothing is sent and the listener is not called. Type 1 is
        // always reported as channel "1".
        if (type != 1) {
            return;
        }
        submitShareRecord(templateId, "1", listener);
    }

    private void reportTemplateClick(String templateId) {
        if (PatchProxy.isSupport(new Object[]{templateId}, this, changeQuickRedirect, false, 726, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{templateId}, this, changeQuickRedirect, false, 726, new Class[]{String.class}, Void.TYPE);
            return;
        }
        // Uses the context from ContextProvider and sets no listener, so nothing reacts to the
        // reply.
        final HttpLauncher httpLauncher = new HttpLauncher(ContextProvider.get(), 0, Constants.Link.HOST, "client/mv/click");
        httpLauncher.putParam("id", templateId);
        httpLauncher.excute();
    }

    private void submitShareRecord(String templateId, String channel, HttpCore.OnCompleteListener listener) {
        if (PatchProxy.isSupport(new Object[]{templateId, channel, listener}, this, changeQuickRedirect, false, 727, new Class[]{String.class, String.class, HttpCore.OnCompleteListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{templateId, channel, listener}, this, changeQuickRedirect, false, 727, new Class[]{String.class, String.class, HttpCore.OnCompleteListener.class}, Void.TYPE);
            return;
        }
        final HttpLauncher httpLauncher = new HttpLauncher(ContextProvider.get(), 0, Constants.Link.HOST, "client/mv/share");
        httpLauncher.putParam("id", templateId);
        httpLauncher.putParam("channel", channel);
        // listener may be null, as it is when called from shareToChannel.
        httpLauncher.setOnCompleteListener(listener);
        httpLauncher.excute();
        // The share statistics event is logged right after the request is sent, without waiting
        // for the server's answer.
        ContentValues contentValues = new ContentValues();
        contentValues.put("id", templateId);
        contentValues.put("channel", channel);
        StatisticsUtil.ALL.onEvent(R.string.um_client_album_mveditpage_share_succ, contentValues);
    }

    @Override
    public void onPause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 728, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 728, new Class[0], Void.TYPE);
            return;
        }
        super.onPause();
        // The player's pause and resume follow the activity lifecycle.
        mvView.onPause();
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 729, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 729, new Class[0], Void.TYPE);
            return;
        }
        super.onResume();
        mvView.onResume();
    }


    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 730, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 730, new Class[0], Void.TYPE);
            return;
        }
        super.onDestroy();
        // The dialog is destroyed and both share objects are dropped together, because
        // showShareDialog decides on a fresh setup by checking whether shareDialog is null.
        if (shareDialog != null) {
            shareDialog.onDestroy();
            shareDialog = null;
            shareToolManager = null;
        }
        mvView.onDestroy();
        // Undoes the registration made after a successful save, and is skipped if no save ever
        // registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onBackPressed() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 731, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 731, new Class[0], Void.TYPE);
            return;
        }
        super.onBackPressed();

        // Logs the same back event as the back button.
        StatisticsUtil.ALL.onEvent(R.string.um_client_album_mveditpage_back);
    }

    /**
     * Delivered on the main thread, and only after a save has reached publish, since that is when
     * this activity registers. An event asking to finish the gallery closes this screen as well.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FinishAlbumEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 732, new Class[]{FinishAlbumEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 732, new Class[]{FinishAlbumEvent.class}, Void.TYPE);
            return;
        }
        if (event != null && event.isFinishGallery()) {
            finish();
        }
    }
}
