/*
 * Fetches a story's detail over HTTP using the sid, uid and from extras of the start intent,
 * builds one view holder per adapter item, and renders them into one or more tall bitmaps saved as
 * JPEG files. Control runs onStartCommand, loadStoryData, saveStoryAsLongImage, then
 * SaveEndTask.exec, which picks a page of holders and hands them to measure and startLoadImages.
 * Each holder's image load feeds a DrawEndTask that is given the SaveEndTask, whose
 * onSingleSuccess counts one finished page and either runs exec again for the next page or calls
 * doSuccess. The task and loading fields keep one save in flight; doError and doSuccess reset
 * both, stop the service and broadcast "loadingaction".
 */
package com.bellaza.infashion.story.screenshoot;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.view.View;

import com.bellaza.infashion.common.storage.log.LogRecorder;
import com.bellaza.infashion.lib.config.InFolder;
import com.bellaza.infashion.lib.constant.Constants;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.screenshoot.ScreenShotHelper;
import com.bellaza.infashion.lib.util.ToastUtil;
import com.bellaza.infashion.story.bean.BeanStoryDetail;
import com.bellaza.infashion.story.screenshoot.holder.ScreenHeaderVH;
import com.bellaza.infashion.story.screenshoot.holder.ScreenThemeHeaderVH;
import com.bellaza.infashion.story.screenshoot.task.DownloadEndTask;
import com.bellaza.infashion.story.screenshoot.task.DrawEndTask;
import com.bellaza.infashion.story.screenshoot.task.MultiTask;
import com.bellaza.infashion.template.StoryTempManager;
import com.bellaza.router.RouterPath;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

/**
 * Started-only service reached through the router path; it returns no binder.
 */
@RouterPath(path = "diary/screenshoot")
public class ScreenShootService extends Service {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The save in progress; set in saveStoryAsLongImage and cleared by doError, doSuccess or
     * onDestroy.
     */
    SaveEndTask task;
    /**
     * Covers the HTTP phase, before task exists; true from onStartCommand until doError or
     * doSuccess.
     */
    private boolean loading;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // When PatchProxy finds a redirect for a method in changeQuickRedirect, the call is
        // dispatched there and its result returned instead of running the body; most methods here
        // open with this same guard.
        if (PatchProxy.isSupport(new Object[]{intent, new Integer(flags), new Integer(startId)}, this, changeQuickRedirect, false, 20608, new Class[]{Intent.class, Integer.TYPE, Integer.TYPE}, Integer.TYPE)) {
            return (int) PatchProxy.accessDispatch(new Object[]{intent, new Integer(flags), new Integer(startId)}, this, changeQuickRedirect, false, 20608, new Class[]{Intent.class, Integer.TYPE, Integer.TYPE}, Integer.TYPE);
        }

        // A non-null task or a pending load means a save is running, so repeated starts are ignored
        // until doError or doSuccess clears it.
        if (task != null || loading) {
            // 处理中，直接返回
        } else {
            loading = true;
            LogRecorder.instance().recordWidthTime("start loadStoryData");
            loadStoryData(intent);
        }
        // START_NOT_STICKY means the system does not recreate the service with this intent if it
        // is killed, so an interrupted save is not resumed.
        return Service.START_NOT_STICKY;
    }


    private void loadStoryData(final Intent intent) {
        if (PatchProxy.isSupport(new Object[]{intent}, this, changeQuickRedirect, false, 20609, new Class[]{Intent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{intent}, this, changeQuickRedirect, false, 20609, new Class[]{Intent.class}, Void.TYPE);
            return;
        }

        String sid = intent.getStringExtra("sid");
        String uid = intent.getStringExtra("uid");
        String from = intent.getStringExtra("from");

        // The response is parsed as BeanStoryDetail by the excute call at the end of this method
        // and delivered to the listener below.
        HttpLauncher launcher = new HttpLauncher(this, 0, Constants.Link.HOST, "/client/story/detail");
        launcher.putParam("sid", sid);
        launcher.putParam("uid", uid);
        launcher.putParam("from", from);
        launcher.putParam("cursor_order", "-1");
        launcher.putParam("size", "20");

        launcher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void doSuccess(Object result) {
                if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, 20619, new Class[]{Object.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, 20619, new Class[]{Object.class}, Void.TYPE);
                    return;
                }

                LogRecorder.instance().recordWidthTime("loadStoryData succ");
                // Every failure branch below, a null result, a failed cast, succ false, null data
                // or an exception while saving, ends in doError, which also clears loading so the
                // next start is accepted.
                if (result == null) {
                    doError();
                } else {
                    BeanStoryDetail resultObj;
                    try {
                        // A result of another type throws ClassCastException here, which is caught
                        // and reported as an error.
                        resultObj = (BeanStoryDetail) result;
                    } catch (Exception e) {
                        e.printStackTrace();
                        doError();
                        return;
                    }

                    if (!resultObj.succ) {
                        doError();
                    } else {
                        if (resultObj.data == null) {
                            doError();
                        } else {
                            try {
                                // Without the extra, paging is false and the whole story goes into
                                // one image.
                                boolean paging = intent.getBooleanExtra("paging", false);
                                //设置故事正文模板
                                StoryTempManager.getInstance().bindTheme(resultObj.data.story.theme_id);

                                // The theme is bound before saveStoryAsLongImage creates the
                                // adapter and its holders.
                                saveStoryAsLongImage(ScreenShootService.this, resultObj.data.groups, resultObj, paging);
                            } catch (Exception e) {
                                e.printStackTrace();
                                doError();
                            }
                        }
                    }
                }
            }

            @Override
            public void doFailure(int errorNo, String strMsg) {
                if (PatchProxy.isSupport(new Object[]{new Integer(errorNo), strMsg}, this, changeQuickRedirect, false, 20620, new Class[]{Integer.TYPE, String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{new Integer(errorNo), strMsg}, this, changeQuickRedirect, false, 20620, new Class[]{Integer.TYPE, String.class}, Void.TYPE);
                    return;
                }

                LogRecorder.instance().recordWidthTime("loadStoryData fail");
                doError();
            }
        });

        launcher.excute(BeanStoryDetail.class);
    }

    public void saveStoryAsLongImage(Context context, List groups, BeanStoryDetail detail, boolean paging) {
        if (PatchProxy.isSupport(new Object[]{context, groups, detail, new Byte(paging ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 20610, new Class[]{Context.class, List.class, BeanStoryDetail.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, groups, detail, new Byte(paging ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 20610, new Class[]{Context.class, List.class, BeanStoryDetail.class, Boolean.TYPE}, Void.TYPE);
            return;
        }

        ScreenShotAdapter adapter = new ScreenShotAdapter(context, groups);
        // All holders are built before the size check below, so even a rejected story creates
        // them.
        List<ScreenShotAdapter.VH> vhs = getViewHolders(adapter, detail);

        // 超过20个卡片不支持
        if ((groups.size() - 2) > 20) {
            doError();
        } else {
            // task is assigned before exec runs, so a start arriving during the save is ignored by
            // onStartCommand.
            task = new SaveEndTask(context, vhs, adapter, paging);
            task.exec();
        }
    }

    //计算第几页显示哪些VH
    private List<ScreenShotAdapter.VH> getCurrentPageVHs(int page, List<ScreenShotAdapter.VH> vhs) {
        if (PatchProxy.isSupport(new Object[]{new Integer(page), vhs}, this, changeQuickRedirect, false, 20611, new Class[]{Integer.TYPE, List.class}, List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[]{new Integer(page), vhs}, this, changeQuickRedirect, false, 20611, new Class[]{Integer.TYPE, List.class}, List.class);
        }

        // Stays null when the count beyond two is not one of the cases or the page index is past
        // the last case branch; exec treats null as an error.
        List<ScreenShotAdapter.VH> vhList = null;
        // Example: 22 holders gives case 20, so page 0 takes indices 0 to 7, page 1 takes 8 to 14
        // and page 2 takes 15 to 21.
        switch (vhs.size() - 2) {
            case 11:
            case 12:
            case 13:
                if (page == 0) {
                    vhList = subList(0, 7, vhs);
                } else if (page == 1) {
                    vhList = subList(7, vhs.size(), vhs);
                }
                break;
            case 14:
                if (page == 0) {
                    vhList = subList(0, 8, vhs);
                } else if (page == 1) {
                    vhList = subList(8, vhs.size(), vhs);
                }
                break;
            case 15:
            case 16:
                if (page == 0) {
                    vhList = subList(0, 6, vhs);
                } else if (page == 1) {
                    vhList = subList(6, 11, vhs);
                } else if (page == 2) {
                    vhList = subList(11, vhs.size(), vhs);
                }
                break;
            case 17:
            case 18:
                if (page == 0) {
                    vhList = subList(0, 7, vhs);
                } else if (page == 1) {
                    vhList = subList(7, 13, vhs);
                } else if (page == 2) {
                    vhList = subList(13, vhs.size(), vhs);
                }
                break;
            case 19:
                if (page == 0) {
                    vhList = subList(0, 8, vhs);
                } else if (page == 1) {
                    vhList = subList(8, 14, vhs);
                } else if (page == 2) {
                    vhList = subList(14, vhs.size(), vhs);
                }
                break;
            case 20:
                if (page == 0) {
                    vhList = subList(0, 8, vhs);
                } else if (page == 1) {
                    vhList = subList(8, 15, vhs);
                } else if (page == 2) {
                    vhList = subList(15, vhs.size(), vhs);
                }
                break;
            default:
                break;
        }
        return vhList;
    }

    private List<ScreenShotAdapter.VH> subList(int start, int end, List<ScreenShotAdapter.VH> vhs) {
        if (PatchProxy.isSupport(new Object[]{new Integer(start), new Integer(end), vhs}, this, changeQuickRedirect, false, 20612, new Class[]{Integer.TYPE, Integer.TYPE, List.class}, List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[]{new Integer(start), new Integer(end), vhs}, this, changeQuickRedirect, false, 20612, new Class[]{Integer.TYPE, Integer.TYPE, List.class}, List.class);
        }

        List<ScreenShotAdapter.VH> part = new ArrayList<>();
        // Taken entries are set to null rather than removed, so the full list keeps its size and
        // later pages still pick the same case with the same indices.
        for (int i = start; i < end; i++) {
            part.add(vhs.get(i));
            vhs.set(i, null);
        }
        return part;
    }

    //生成viewholder
    private List<ScreenShotAdapter.VH> getViewHolders(ScreenShotAdapter adapter, BeanStoryDetail detail) {
        if (PatchProxy.isSupport(new Object[]{adapter, detail}, this, changeQuickRedirect, false, 20613, new Class[]{ScreenShotAdapter.class, BeanStoryDetail.class}, List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[]{adapter, detail}, this, changeQuickRedirect, false, 20613, new Class[]{ScreenShotAdapter.class, BeanStoryDetail.class}, List.class);
        }

        List<ScreenShotAdapter.VH> vhs = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            ScreenShotAdapter.VH vh = adapter.onCreateViewHolder(i);
            // A null holder from onCreateViewHolder is skipped, so the list can be shorter than
            // getItemCount.
            if (vh != null) {
                if(vh instanceof ScreenHeaderVH){
                    ((ScreenHeaderVH) vh).setBeanStoryDetail(detail);
                }else if(vh instanceof ScreenThemeHeaderVH){
                    ((ScreenThemeHeaderVH) vh).setBeanStoryDetail(detail);
                }
                vhs.add(vh);
            }
        }
        return vhs;
    }

    //滑动测距
    private void measure(Context context, List<ScreenShotAdapter.VH> vhs, ScreenShotAdapter adapter, String fileName, SaveEndTask task) {
        if (PatchProxy.isSupport(new Object[]{context, vhs, adapter, fileName, task}, this, changeQuickRedirect, false, 20614, new Class[]{Context.class, List.class, ScreenShotAdapter.class, String.class, SaveEndTask.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, vhs, adapter, fileName, task}, this, changeQuickRedirect, false, 20614, new Class[]{Context.class, List.class, ScreenShotAdapter.class, String.class, SaveEndTask.class}, Void.TYPE);
            return;
        }

        // Every page is rendered at the full screen width in pixels.
        int viewWidth = context.getResources().getDisplayMetrics().widthPixels;

        int viewMeasureWidth = View.MeasureSpec.makeMeasureSpec(viewWidth, View.MeasureSpec.EXACTLY);
        // An unspecified height lets each item take its natural height at that exact width.
        int viewMeasureHeight = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);

        int viewHeight = 0;

        for (int i = 0; i < vhs.size(); i++) {
            ScreenShotAdapter.VH vh = vhs.get(i);

            // The flag is true only for the second-to-last holder of the list passed in, which for
            // a paged save is that page's list.
            adapter.onBindViewHolder(vh, i == vhs.size() - 2);

            vh.itemView.measure(viewMeasureWidth, viewMeasureHeight);
            // Laying out at the measured size is needed before the item view can be drawn onto the
            // canvas.
            vh.itemView.layout(0, 0, vh.itemView.getMeasuredWidth(), vh.itemView.getMeasuredHeight());

            // Example: items measuring 300, 500 and 200 px give a total height of 1000.
            viewHeight += vh.itemView.getMeasuredHeight();
        }

        // A zero screen width, an empty list or items that all measure zero high leave nothing to
        // draw and end in doError.
        if (viewWidth > 0 && viewHeight > 0) {
            // ARGB_8888 takes four bytes per pixel: at 1080 by 1000 that is 4,320,000 bytes for
            // one page.
            Bitmap viewBitmap = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.ARGB_8888);
            Canvas viewCanvas = new Canvas(viewBitmap);
            // Filling with white first means areas no item covers are not left transparent.
            viewCanvas.drawColor(Color.WHITE); //避免透明
            startLoadImages(context, vhs, viewBitmap, viewCanvas, fileName, task);
        } else {
            doError();
        }
    }

    //滑动截图
    private void startLoadImages(Context context, List<ScreenShotAdapter.VH> vhs, Bitmap viewBitmap, Canvas viewCanvas, String fileName, SaveEndTask task) {
        if (PatchProxy.isSupport(new Object[]{context, vhs, viewBitmap, viewCanvas, fileName, task}, this, changeQuickRedirect, false, 20615, new Class[]{Context.class, List.class, Bitmap.class, Canvas.class, String.class, SaveEndTask.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, vhs, viewBitmap, viewCanvas, fileName, task}, this, changeQuickRedirect, false, 20615, new Class[]{Context.class, List.class, Bitmap.class, Canvas.class, String.class, SaveEndTask.class}, Void.TYPE);
            return;
        }

        // DrawEndTask receives the holder count, the page bitmap, the file name and the
        // SaveEndTask that tracks pages.
        DrawEndTask drawEndTask = new DrawEndTask(context, vhs.size(), viewBitmap, fileName, task);

        int drawPosition = 0;
        for (int i = 0; i < vhs.size(); i++) {
            ScreenShotAdapter.VH vh = vhs.get(i);
            // Each item is drawn at the sum of the heights above it: heights 300 and 500 give
            // offsets 0, 300 and 800, in the same order as measure added them.
            vh.startLoadImages(new DownloadEndTask(drawPosition, viewCanvas, vh.itemView, drawEndTask));
            drawPosition += vh.itemView.getMeasuredHeight();
        }
    }

    public void doError() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 20616, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 20616, new Class[0], Void.TYPE);
            return;
        }

        // doError and doSuccess differ only in the toast text; both end the save the same way.
        ToastUtil.showTextShort(this, "保存失败，请稍后尝试");
        if (task != null) {
            task = null;
        }
        loading = false;
        // Stopping here ends the service after each save, whether it failed or succeeded.
        stopSelf();
        Intent intent = new Intent();
        intent.setAction("loadingaction");
        // The broadcast carries no extras, so a receiver learns only that loading ended, not
        // whether it succeeded.
        sendBroadcast(intent);
    }

    public void doSuccess() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 20617, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 20617, new Class[0], Void.TYPE);
            return;
        }

        ToastUtil.showTextShort(this, "已保存到相册\n" + InFolder.FOLDER_PHOTO_DOWNLOAD);
        if (task != null) {
            task = null;
        }
        loading = false;
        stopSelf();
        Intent intent = new Intent();
        intent.setAction("loadingaction");
        sendBroadcast(intent);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 20618, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 20618, new Class[0], Void.TYPE);
            return;
        }

        super.onDestroy();
        // Setting abandon makes SaveEndTask ignore any callbacks that arrive after the service is
        // destroyed; no error toast or broadcast is sent here.
        if (task != null) {
            task.abandon = true;
            task.completeCount = 0;
            task = null;
        }
    }

    /**
     * Tracks pages of one save: completeCount is both the number of finished pages and the index
     * of the page exec renders next, and totalCount is the number of pages to write.
     */
    public class SaveEndTask extends MultiTask {
        public static ChangeQuickRedirect changeQuickRedirect;
        List<ScreenShotAdapter.VH> vhs;
        Context context;
        ScreenShotAdapter adapter;
        String fileName;

        public SaveEndTask(Context context, List<ScreenShotAdapter.VH> vhs, ScreenShotAdapter adapter, boolean paging) {
            super(0);
            // Pages are used only when paging is on and there are more than 10 holders beyond two;
            // otherwise the story becomes one image.
            if ((vhs.size() - 2) > 10 && paging) {
                totalCount = ScreenShotHelper.getPageCount(vhs.size() - 2);
            } else {
                totalCount = 1;
            }
            this.context = context;
            this.vhs = vhs;
            this.adapter = adapter;
            // The base path is computed once, so all pages of one save share it and differ only in
            // their suffix.
            fileName = InFolder.getPhotoDownloadPath("");
        }

        public synchronized void exec() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 20621, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 20621, new Class[0], Void.TYPE);
                return;
            }

            String name = fileName;
            List<ScreenShotAdapter.VH> vhList;
            if (totalCount > 1) {
                // Example: after the first page finishes, completeCount is 1, so this call takes
                // page 1 and names the file with "(2).jpg".
                vhList = getCurrentPageVHs(completeCount, vhs);
                if (vhList == null) {
                    ScreenShootService.this.doError();
                    return;
                }
                name = name + "(" + (completeCount + 1) + ")" + ".jpg";
            } else {
                vhList = vhs;
                name = name + ".jpg";
            }
            // measure starts the rendering of this one page; its completion returns through
            // onSingleSuccess.
            measure(context, vhList, adapter, name, this);
        }

        @Override
        public synchronized void onSingleSuccess() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 20622, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 20622, new Class[0], Void.TYPE);
                return;
            }

            // Calls that arrive after completion, failure or onDestroy are dropped here.
            if (abandon) {
                return;
            }
            completeCount++;
            if (completeCount >= totalCount) {
                onAllComplete();
                // Set after onAllComplete so any later callback is ignored and doSuccess runs
                // once.
                abandon = true;
            } else {
                exec();
            }
        }

        @Override
        public synchronized void onSingleFail() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 20623, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 20623, new Class[0], Void.TYPE);
                return;
            }
            // Marks abandon and resets the count; the error is reported once below.
            abandon = true;
            completeCount = 0;
            // Errors are reported only when the context is the service, as saveStoryAsLongImage
            // passes it.
            if (context instanceof ScreenShootService) {
                ((ScreenShootService) context).doError();
            }
        }

        @Override
        public void onAllComplete() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 20624, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 20624, new Class[0], Void.TYPE);
                return;
            }

            if (context instanceof ScreenShootService) {
                ((ScreenShootService) context).doSuccess();
            }
        }

        @Override
        public void abandon() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 20625, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 20625, new Class[0], Void.TYPE);
                return;
            }
            // Unlike onSingleFail, this calls doError on the outer service directly, whatever the
            // context is.
            abandon = true;
            completeCount = 0;
            ScreenShootService.this.doError();
        }
    }
}
