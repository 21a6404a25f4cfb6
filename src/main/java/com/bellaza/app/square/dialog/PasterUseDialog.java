/*
 * Shows one paster in a dialog. setPaster stores the item, fills the title, preview, series and
 * author views, and then asks the server whether the item is collected. onClick routes taps to one
 * of four actions: toggle collection, close, open the author page, or download the paster image
 * and hand it to the camera. Every handler and network callback reads the shared paster field.
 * Callbacks compare the id they started with against the current paster before changing it. Most
 * methods and callbacks first pass a PatchProxy guard, which forwards the call through
 * changeQuickRedirect when that supports it and otherwise runs the body.
 */
package com.bellaza.app.square.dialog;

import android.content.ContentValues;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.bellaza.app.square.R;
import com.bellaza.app.square.bean.BeanSearchAll;
import com.bellaza.infashion.lib.base.dialog.BaseDialog;
import com.bellaza.infashion.lib.bean.paster.BeanAKeyUseLocation;
import com.bellaza.infashion.lib.bean.paster.BeanPaster;
import com.bellaza.infashion.lib.config.InFolder;
import com.bellaza.infashion.lib.function.download.DownloadFileTool;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.bean.BaseBean;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.postbox.BigObject;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.util.BitmapUtil;
import com.bellaza.infashion.lib.util.ToastUtil;
import com.bellaza.infashion.lib.util.in.ImageUtils;
import com.bellaza.infashion.lib.widget.asyncimage.CommonAsyncImageView;
import com.bellaza.infashion.lib.widget.asyncimage.CommonImageLoaderConfig;
import com.bellaza.infashion.lib.widget.asyncimage.ImageLoaderHelper;
import com.bellaza.infashion.module.square.canstants.SquareConstants;
import com.bellaza.infashion.lib.bean.paster.util.FileUtils;
import com.bellaza.router.Router;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

/**
 * 贴纸使用对话框
 */

public class PasterUseDialog extends BaseDialog implements View.OnClickListener {
    /**
     * Nothing in this class assigns this hook, so it holds null unless it is set from outside;
     * every guard below reads it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * These views are looked up once in initView. onClick compares collectView, closeView, useView
     * and authorView by identity to choose an action.
     */
    private TextView titleView;
    private CommonAsyncImageView previewImage;
    private TextView seriesView;
    private TextView authorView;
    private TextView collectView;
    private TextView useView;
    private View closeView;

    /**
     * The item being shown. It is null until setPaster is called, and while it is null show() does
     * nothing and onClick ignores every tap.
     */
    private BeanSearchAll.BeanPaster paster;

    /**
     * Built once in initView with a corner radius of 12 and reused by each preview load in
     * fillViews.
     */
    private CommonImageLoaderConfig imageConfig;

    /**
     * initView runs inside the constructor, so all views and listeners exist before setPaster
     * tries to fill them.
     */
    public PasterUseDialog(Context context, int style){
        super(context, style);
        initView(context);
    }

    @Override
    public void show() {
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1791, new Class[0], Void.TYPE)){
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1791, new Class[0], Void.TYPE);
        } else {
            // Calling show before setPaster leaves the dialog hidden, because there is nothing to
            // display.
            if(paster != null){
                super.show();
            }
        }
    }

    @Override
    public void onClick(View v) {
        if(PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 1792, new Class[]{View.class}, Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 1792, new Class[]{View.class}, Void.TYPE);
        } else {
            // Every branch below reads paster, so a tap that arrives before setPaster is dropped.
            // This is also why openAuthorPage can read paster.user_id without its own null check.
            if(paster == null){
                return;
            }

            if(v == collectView){
                // Asks for the opposite of the current flag: a paster with is_favorite true sends
                // collect=false, which requestCollect turns into status "2".
                requestCollect(paster.id, !paster.is_favorite);
            } else if(v == closeView){
                dismiss();
            } else if(v == useView){
                // The usage event is logged as soon as downloadAndUse returns, which may be before
                // an asynchronous download finishes. It therefore counts taps even when the
                // download later fails or the file proves invalid.
                downloadAndUse();
                if(paster != null) {
                    ContentValues values = new ContentValues(1);
                    values.put("paster_id", paster.id);
                    StatisticsUtil.ALL.onEvent(R.string.um_client_serachpage_pasterpage_used_click, values);
                }
            } else if(v == authorView){
                openAuthorPage();
            }
        }
    }

    /**
     * Returns this so calls can be chained, e.g. new PasterUseDialog(ctx,
     * style).setPaster(p).show(). Passing null clears the field and leaves the views showing the
     * previous values, since fillViews skips a null paster.
     */
    public PasterUseDialog setPaster(BeanSearchAll.BeanPaster paster) {
        if(PatchProxy.isSupport(new Object[]{paster}, this, changeQuickRedirect, false, 1793, new Class[]{BeanSearchAll.BeanPaster.class}, PasterUseDialog.class)){
            return (PasterUseDialog) PatchProxy.accessDispatch(new Object[]{paster}, this, changeQuickRedirect, false, 1793, new Class[]{BeanSearchAll.BeanPaster.class}, PasterUseDialog.class);
        } else {
            this.paster = paster;
            fillViews();
            return this;
        }
    }

    private void initView(Context context) {
        if(PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 1794, new Class[]{Context.class}, Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 1794, new Class[]{Context.class}, Void.TYPE);
        } else {
            // The window feature must be requested before setContentView; Android rejects the
            // request once content has been set.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.square_dialog_paster_use);

            // Only close, author, collect and use get this dialog as their click listener. Title,
            // preview and series taps never reach onClick.
            closeView = findViewById(R.id.iv_dialog_paster_close);
            closeView.setOnClickListener(this);
            titleView = (TextView) this.findViewById(R.id.tv_dialog_paster_title);
            previewImage = (CommonAsyncImageView) this.findViewById(R.id.iv_dialog_paster_preview);
            seriesView = (TextView) this.findViewById(R.id.tv_dialog_paster_series);
            authorView = (TextView) this.findViewById(R.id.tv_dialog_paster_author);
            authorView.setOnClickListener(this);
            collectView = (TextView) this.findViewById(R.id.tv_dialog_paster_collect);
            collectView.setOnClickListener(this);
            useView = (TextView) findViewById(R.id.tv_dialog_paster_use);
            useView.setOnClickListener(this);

            imageConfig = CommonImageLoaderConfig.newInstance().roundCornerRadius(12.0F);
        }
    }

    private void fillViews() {
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1795, new Class[0], Void.TYPE)){
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1795, new Class[0], Void.TYPE);
        } else {
            if (paster != null) {
                titleView.setText(paster.name);
                ImageLoaderHelper.loadImage(previewImage, paster.sample_url, imageConfig);
                seriesView.setText(paster.series_name);
                authorView.setText(paster.author);

                // A user_id of "0" or empty gets global_ffb0b0b0 and every other id gets
                // global_ff43ddf5. openAuthorPage returns early for exactly these two cases.
                if ("0".equals(paster.user_id) || TextUtils.isEmpty(paster.user_id)) {
                    authorView.setTextColor(ContextCompat.getColor(getContext(), R.color.global_ffb0b0b0));
                } else {
                    authorView.setTextColor(ContextCompat.getColor(getContext(), R.color.global_ff43ddf5));
                }

                // The label first shows the local is_favorite flag so it is filled while
                // loadCollectStatus waits. A successful reply for the same paster then overwrites
                // both the flag and the label.
                updateCollectText(paster.is_favorite);
                loadCollectStatus();
            }
        }
    }

    /**
     * Chooses one of two string resources from the flag. Each caller passes the value it has just
     * read or set on paster.is_favorite, so the label matches the flag.
     */
    private void updateCollectText(boolean isCollected) {
        if(PatchProxy.isSupport(new Object[]{new Byte(isCollected ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1796, new Class[]{Boolean.TYPE}, Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{new Byte(isCollected ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1796, new Class[]{Boolean.TYPE}, Void.TYPE);
        } else {
            if (isCollected) {
                collectView.setText(getContext().getString(R.string.square_paster_colleced));
            } else {
                collectView.setText(getContext().getString(R.string.square_paster_collection));
            }
        }
    }

    /**
     * 加载贴纸的收藏状态
     */
    private void loadCollectStatus() {
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1797, new Class[0], Void.TYPE)){
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1797, new Class[0], Void.TYPE);
        } else {
            // Only fillViews calls this, and only after checking that paster is non-null, which
            // the two paster.id reads below rely on.
            HttpLauncher launcher = new HttpLauncher(getContext(), 0, SquareConstants.HOST, "client/paster/getcollectstatus");
            // Captured now because paster may be replaced or cleared before the reply arrives;
            // both branches below compare against it.
            final String requestedId = paster.id;
            launcher.putParam("ptid", paster.id);
            launcher.excute(BaseBean.class);
            launcher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void doSuccess(Object object) {
                    if(PatchProxy.isSupport(new Object[]{object}, this, changeQuickRedirect, false, 1804, new Class[]{Object.class}, Void.TYPE)){
                        PatchProxy.accessDispatch(new Object[]{object}, this, changeQuickRedirect, false, 1804, new Class[]{Object.class}, Void.TYPE);
                    } else {
                        BaseBean bean = (BaseBean) object;
                        // No separate status field is read: succ true means collected and succ
                        // false means not collected. A refusal from the server therefore also
                        // shows the uncollected label.
                        if (bean.succ) {
                            // Checked because the reply can arrive after the paster has been
                            // cleared or replaced.
                            if (paster != null && TextUtils.equals(requestedId, paster.id)) {
                                paster.is_favorite = true;
                                collectView.setText(getContext().getString(R.string.square_paster_colleced));
                            }
                        } else {
                            if (paster != null && TextUtils.equals(requestedId, paster.id)) {
                                paster.is_favorite = false;
                                collectView.setText(getContext().getString(R.string.square_paster_collection));
                            }
                        }
                    }
                }

                @Override
                public void doFailure(int code, String msg) {
                    if(PatchProxy.isSupport(new Object[]{new Integer(code), msg}, this, changeQuickRedirect, false, 1805, new Class[]{Integer.TYPE, String.class}, Void.TYPE)){
                        PatchProxy.accessDispatch(new Object[]{new Integer(code), msg}, this, changeQuickRedirect, false, 1805, new Class[]{Integer.TYPE, String.class}, Void.TYPE);
                    } else {
                        // Only a request failure shows a toast; the flag and the label keep
                        // whatever fillViews set from the local state.
                        ToastUtil.showTextShort(getContext(), msg);
                    }
                }
            });

        }
    }


    /**
     * Sends ptid plus a status of "1" to collect or "2" to remove; e.g. collect=false sends
     * status=2. The local flag and label change only after a successful reply for the same paster,
     * so a refused or failed request leaves the old state showing.
     */
    private void requestCollect(String pasterId, final boolean collect) {
        if(PatchProxy.isSupport(new Object[]{pasterId, new Byte(collect ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1798, new Class[]{String.class, Boolean.TYPE}, Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{pasterId, new Byte(collect ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1798, new Class[]{String.class, Boolean.TYPE}, Void.TYPE);
        } else {
            HttpLauncher launcher = new HttpLauncher(getContext(), 0, SquareConstants.HOST, "client/paster/collect");
            // Compared with paster.id in the callback, so a reply that arrives after the dialog
            // has switched to another paster cannot mark the new one.
            final String requestedId = pasterId;
            launcher.putParam("ptid", pasterId);
            launcher.putParam("status", collect ? "1" : "2");
            launcher.excute(BaseBean.class);
            launcher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void doSuccess(Object object) {
                    if(PatchProxy.isSupport(new Object[]{object}, this, changeQuickRedirect, false, 1806, new Class[]{Object.class}, Void.TYPE)){
                        PatchProxy.accessDispatch(new Object[]{object}, this, changeQuickRedirect, false, 1806, new Class[]{Object.class}, Void.TYPE);
                    } else {
                        BaseBean bean = (BaseBean) object;
                        if (bean.succ) {
                            if (paster != null && TextUtils.equals(requestedId, paster.id)) {
                                paster.is_favorite = collect;
                                updateCollectText(collect);
                            }
                        } else {
                            // A refusal from the server shows its message and leaves both the flag
                            // and the label unchanged.
                            ToastUtil.showTextShort(getContext(), bean.msg);
                        }
                    }
                }

                @Override
                public void doFailure(int code, String msg) {
                    if(PatchProxy.isSupport(new Object[]{new Integer(code), msg}, this, changeQuickRedirect, false, 1807, new Class[]{Integer.TYPE, String.class}, Void.TYPE)){
                        PatchProxy.accessDispatch(new Object[]{new Integer(code), msg}, this, changeQuickRedirect, false, 1807, new Class[]{Integer.TYPE, String.class}, Void.TYPE);
                    } else {
                        ToastUtil.showTextShort(getContext(), msg);
                    }
                }
            });

            // Only collecting is counted; removing a paster from the collection logs no event.
            if (collect) {
                ContentValues values = new ContentValues(1);
                values.put("paster_id", pasterId);
                StatisticsUtil.ALL.onEvent(R.string.um_client_serachpage_pasterpage_collection, values);
            }
        }
    }


    /**
     * Works with a file in the paster folder named from the paster URL. A missing file is
     * downloaded first. In both cases the file must pass the bitmap check before
     * preparePasterForUse and openCamera run. A file that fails the check is deleted, so the next
     * tap downloads it again.
     */
    private void downloadAndUse() {
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1799, new Class[0], Void.TYPE)){
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1799, new Class[0], Void.TYPE);
        } else {
            // With no URL there is nothing to fetch, so the tap ends here without opening the
            // camera.
            if(paster == null || TextUtils.isEmpty(paster.url)){
                return;
            }

            String fileName = ImageUtils.getPasterMd5NameFromUrl(paster.url);
            final String filePath = InFolder.FOLDER_PASTER + "/" + fileName;
            // A file saved under this name earlier skips the download and goes straight to the
            // check below.
            if(!FileUtils.isFileExist(filePath)){
                String localDir = InFolder.FOLDER_PASTER;
                DownloadFileTool downloadFileTool = new DownloadFileTool(getContext());
                downloadFileTool.download(paster.id, paster.url, localDir, fileName, new DownloadFileTool.OnResultObserver() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onProgress(String requestId, float rates) {
                        // 进度无用
                    }

                    @Override
                    public void onSuccess(String result) {
                        if(PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, 1808, new Class[]{String.class}, Void.TYPE)){
                            PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, 1808, new Class[]{String.class}, Void.TYPE);
                        } else {
                            // 校验文件合法性
                            if(BitmapUtil.isBitmapValid2(filePath)) {
                                // This returns false if paster became null while the download ran;
                                // in that case the camera is not opened.
                                if(preparePasterForUse()) {
                                    openCamera(getContext());
                                }
                            } else {
                                // 无效的文件进行删除
                                FileUtils.delete(filePath);
                            }
                        }
                    }

                    @Override
                    public void onFailed(String result) {
                        // Deleting the partial file keeps the existence check from treating it as
                        // finished on the next tap.
                        if(PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, 1809, new Class[]{String.class}, Void.TYPE)){
                            PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, 1809, new Class[]{String.class}, Void.TYPE);
                        } else {
                            // 失败删除失败文件
                            FileUtils.delete(filePath);
                        }
                    }
                });
            } else {
                // A file already on disk is checked too. An invalid one is deleted and this tap
                // ends without opening the camera.
                if(BitmapUtil.isBitmapValid2(filePath)){
                    if(preparePasterForUse()) {
                        openCamera(getContext());
                    }
                } else {
                    // 无效的文件进行删除
                    FileUtils.delete(filePath);
                }
            }
        }
    }

    /**
     * 准备相机一键使用贴纸信息
     */
    private boolean preparePasterForUse() {
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1800, new Class[0], Boolean.TYPE)){
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1800, new Class[0], Boolean.TYPE);
        } else {
            // Builds a one-item list from the current paster, with type "0" and a new
            // BeanAKeyUseLocation. It stores the list in the static
            // BigObject.sPassToPublicPasters, replacing any earlier list, before the caller opens
            // the camera. It returns false only when paster is null.
            if(paster != null) {
                List<BeanPaster> list = new ArrayList<>();
                BeanPaster pasterForUse = new BeanPaster();
                pasterForUse.id = paster.id;
                pasterForUse.name = paster.name;
                pasterForUse.url = paster.url;
                pasterForUse.type = "0";
                pasterForUse.location = new BeanAKeyUseLocation();
                list.add(pasterForUse);
                BigObject.sPassToPublicPasters = list;
                return true;
            }
            return false;
        }
    }

    /**
     * 打开照相机
     */
    private static void openCamera(Context context) {
        // The method is static, so the guard passes null instead of this as the target.
        if(PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 1801, new Class[]{Context.class}, Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 1801, new Class[]{Context.class}, Void.TYPE);
        } else {
            // A null context skips routing. Otherwise the route to camera/camera carries one
            // string extra, from, set to camera_from_one_key_use.
            if (context != null) {
                Router.buildParams().withString("from", "camera_from_one_key_use").toActivity(context, "camera/camera");
            }
        }
    }

    private void openAuthorPage() {
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1802, new Class[0], Void.TYPE)){
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1802, new Class[0], Void.TYPE);
        } else {
            // No null check is needed here, because onClick, the only caller, has already returned
            // when paster is null.
            String userId = paster.user_id;
            // Uses the same "0"-or-empty rule as fillViews, so an author name shown in
            // global_ffb0b0b0 opens nothing when tapped.
            if ("0".equals(userId) || TextUtils.isEmpty(userId)) {
                return;
            }

            // Opens pastermall/author with the author's user id passed as the id extra.
            Router.buildParams().withString("id", userId).toActivity(getContext(), "pastermall/author");
        }
    }
}
