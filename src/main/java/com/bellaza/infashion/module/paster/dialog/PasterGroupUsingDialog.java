/*
 * Shows one sticker group in a dialog: its sample image, name and stickers in a horizontal list,
 * checks that every sticker file is on local storage, and lets the user confirm once all are
 * present. The group is either passed in through setPasterGroup, or given as an id through
 * setGroupId, which onStart resolves with GetGroupDetailTool before downloading. The Use button's
 * progress value doubles as the dialog's state (0 idle or failed, 50 working, 100 ready), and
 * onClick reads it to choose between starting downloads and confirming. Confirming moves each
 * sticker into the recent-history series, notifies the observer and closes. Each method first
 * gives PatchProxy the chance to run a patched replacement.
 */
package com.bellaza.infashion.module.paster.dialog;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.dd.CircularProgressButton;
import com.bellaza.app.pastermall.R;
import com.bellaza.infashion.lib.bean.paster.bean.Bean_Data_Paster_Group;
import com.bellaza.infashion.lib.bean.paster.bean.Bean_Local_Paster_Group;
import com.bellaza.infashion.lib.bean.paster.dialog.BaseDialog;
import com.bellaza.infashion.lib.bean.paster.dialog.HuodongInfo;
import com.bellaza.infashion.lib.bean.paster.event.PasterAddToHistoryEvent;
import com.bellaza.infashion.lib.bean.paster.util.FileUtils;
import com.bellaza.infashion.lib.bean.paster.util.PasterUtils;
import com.bellaza.infashion.lib.config.InFolder;
import com.bellaza.infashion.lib.function.download.DownloadFileTool;
import com.bellaza.infashion.lib.util.FontUtil;
import com.bellaza.infashion.lib.util.in.ImageUtils;
import com.bellaza.infashion.lib.widget.NotOverlayToast;
import com.bellaza.infashion.lib.widget.asyncimage.CommonAsyncImageView;
import com.bellaza.infashion.lib.widget.asyncimage.ImageLoaderHelper;
import com.bellaza.infashion.module.paster.adapter.PasterUsingGroupRecyclerAdapter;
import com.bellaza.infashion.module.paster.bean.Bean_Local_Paster;
import com.bellaza.infashion.module.paster.bean.Bean_Local_Series;
import com.bellaza.infashion.module.paster.bean.Bean_Preference_My;
import com.bellaza.infashion.module.paster.function.GetGroupDetailTool;
import com.bellaza.infashion.module.paster.localization.PasterInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Callers configure it through the setters and then show it; the result reaches them only through
 * OnDoSomethingObserver.
 */
public class PasterGroupUsingDialog extends BaseDialog implements View.OnClickListener {
    /**
     * Read by every PatchProxy.isSupport check in this class; while no redirect is installed, each
     * method runs its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private final String LOG_TAG = "PasterGroupUsingDialog";
    private Context mContext;
    private Bean_Local_Paster_Group mPasterGroup;
    private OnDoSomethingObserver mObserver;

    private View mBtnDismiss;
    private TextView mTvTitle;
    private CommonAsyncImageView ivSample;
    private CircularProgressButton cpbtnCollect;
    private CircularProgressButton mCpBtnUse;
    private RecyclerView mRecyclerPaster;

    private PasterUsingGroupRecyclerAdapter mRecyclerPasterAdater;
    private NotOverlayToast mNotOverlayToast;
    /**
     * Ids of stickers known to be on disk, whether found already or just downloaded; checkIsOver
     * compares it with the group's stickers. It is never cleared, so retries can add the same id
     * twice, which the contains-based check tolerates.
     */
    private List<String> mDownloadedPasterList = new ArrayList<>();

    private String mGroupId;
    private String userSeriesId;
    private HuodongInfo mHuodongInfo;

    public void setUserSeriesId(String userSeriesId_) {
        this.userSeriesId = userSeriesId_;
    }

    public PasterGroupUsingDialog(Context context) {
        super(context);
        initView(context);
    }

    public PasterGroupUsingDialog(Context context, int themeResId) {
        super(context, themeResId);
        initView(context);
    }

    /**
     * Both constructors call this, so the views exist before any setter touches them.
     */
    private void initView(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 15454, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 15454, new Class[]{Context.class}, Void.TYPE);
            return;
        }
        mContext = context;
        setCanceledOnTouchOutside(false);
        View dialogView = LayoutInflater.from(context).inflate(R.layout.paster_dialog_using_group, null);
        FontUtil.apply(dialogView);
        setContentView(dialogView);

        mBtnDismiss = findViewById(R.id.btn_dismiss);
        mTvTitle = (TextView) findViewById(R.id.tv_dialog_sticker_name);
        ivSample = (CommonAsyncImageView) findViewById(R.id.iv_dialog_sticker_limit_logo);
        cpbtnCollect = (CircularProgressButton) findViewById(R.id.circularButtonCollect);
        mCpBtnUse = (CircularProgressButton) findViewById(R.id.circularButtonUse);
        mRecyclerPaster = (RecyclerView) findViewById(R.id.recycler_paster);

        // Only the close button is wired here; the collect and Use buttons get their listener in
        // fillData, so they do nothing until a group has been filled in.
        mBtnDismiss.setOnClickListener(this);

        mNotOverlayToast = new NotOverlayToast(mContext);

        setupView();
    }

    /**
     * Gives the sticker list a horizontal layout and its adapter, which fillData later feeds.
     */
    private void setupView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15455, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15455, new Class[0], Void.TYPE);
            return;
        }
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerPaster.setLayoutManager(layoutManager);
        mRecyclerPasterAdater = new PasterUsingGroupRecyclerAdapter(mContext);
        mRecyclerPaster.setAdapter(mRecyclerPasterAdater);

        // In indeterminate mode the in-between value 50 shows as a spinner rather than a
        // half-filled ring.
        cpbtnCollect.setIndeterminateProgressMode(true);
        mCpBtnUse.setIndeterminateProgressMode(true);

    }

    /**
     * Fills the views at once, but downloads only start in onStart, so this should be called
     * before the dialog is shown.
     */
    public void setPasterGroup(Bean_Local_Paster_Group pasterGroup) {
        if (PatchProxy.isSupport(new Object[]{pasterGroup}, this, changeQuickRedirect, false, 15456, new Class[]{Bean_Local_Paster_Group.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{pasterGroup}, this, changeQuickRedirect, false, 15456, new Class[]{Bean_Local_Paster_Group.class}, Void.TYPE);
            return;
        }
        mPasterGroup = pasterGroup;

        // fillData reads mPasterGroup, so the assignment above must come first.
        fillData();
    }

    public void setGroupId(String groupId) {
        mGroupId = groupId;
    }

    public void setOnDoSomethingObserver(OnDoSomethingObserver observer) {
        mObserver = observer;
    }

    public void setIsShowFavorite(boolean isShow) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isShow ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 15457, new Class[]{boolean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isShow ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 15457, new Class[]{boolean.class}, Void.TYPE);
            return;
        }
        cpbtnCollect.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    public void setIsShowInfoPane(boolean isShow) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isShow ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 15458, new Class[]{boolean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isShow ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 15458, new Class[]{boolean.class}, Void.TYPE);
            return;
        }
        // Looks the pane up by id on each call, since no field holds it.
        findViewById(R.id.layout_info).setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    public void setHuodongInfo(HuodongInfo huodongInfo) {
        mHuodongInfo = huodongInfo;
    }

    /**
     * Needs mPasterGroup to be non-null; it also runs again from loadGroupDetail once a fetched
     * group replaces it.
     */
    private void fillData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15459, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15459, new Class[0], Void.TYPE);
            return;
        }
        ImageLoaderHelper.loadImage(ivSample, mPasterGroup.group_sample_url, mImageLoaderConfig);
        cpbtnCollect.setOnClickListener(this);
        mCpBtnUse.setOnClickListener(this);
        mTvTitle.setText(mPasterGroup.group_name);

        // A group without a sticker list leaves the adapter untouched.
        if (mPasterGroup.pasters != null) {
            mRecyclerPasterAdater.addDatas(mPasterGroup.pasters);
        }

    }

    /**
     * 根据组ID进入时需要而外加载组详情
     */
    private void loadGroupDetail(String groupId) {
        if (PatchProxy.isSupport(new Object[]{groupId}, this, changeQuickRedirect, false, 15460, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{groupId}, this, changeQuickRedirect, false, 15460, new Class[]{String.class}, Void.TYPE);
            return;
        }
        // Runs when only a group id is known. On success the server group is converted to the
        // local form, replaces mPasterGroup, fills the views and starts downloads in that order,
        // because downloadGroup and checkIsOver read the new group.
        new GetGroupDetailTool(mContext).getDetail(groupId, new GetGroupDetailTool.OnResultObserver() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onGotDetail(String seriesId, boolean isSuccess, Bean_Data_Paster_Group caseGroup) {
                if (PatchProxy.isSupport(new Object[]{seriesId, new Byte(isSuccess ? (byte) 1 : (byte) 0), caseGroup}, this, changeQuickRedirect, false, 15468, new Class[]{String.class, boolean.class, Bean_Data_Paster_Group.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{seriesId, new Byte(isSuccess ? (byte) 1 : (byte) 0), caseGroup}, this, changeQuickRedirect, false, 15468, new Class[]{String.class, Boolean.TYPE, Bean_Data_Paster_Group.class}, Void.TYPE);
                    return;
                }
                if (isSuccess) {
                    mPasterGroup = PasterUtils.coverServerPasterGroupToLocal(caseGroup);
                    fillData();
                    downloadGroup(mPasterGroup);
                } else {
                    // On failure only a toast appears; mPasterGroup keeps its old value and the
                    // button keeps the progress onStart gave it.
                    mNotOverlayToast.toastShow(mContext.getString(R.string.pastermall_load_pastergroup_failed), Toast.LENGTH_SHORT);
                }
            }
        });
    }

    @Override
    public void onStart() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15461, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15461, new Class[0], Void.TYPE);
            return;
        }
        super.onStart();

        // Chooses the source of the group: a group with stickers downloads at once; otherwise a
        // non-empty id triggers a fetch. With neither, the button stays at 0 and a Use click shows
        // the unused-sticker toast.
        if (mPasterGroup != null && mPasterGroup.pasters != null) {
            // Set to 50 before starting, because a download that finds every file present sets 100
            // during this same call and must not be overwritten afterwards.
            mCpBtnUse.setProgress(50);
            downloadGroup(mPasterGroup);
        } else {
            if (!TextUtils.isEmpty(mGroupId)) {
                mCpBtnUse.setProgress(50);
                loadGroupDetail(mGroupId);

            }
        }
    }

    /**
     * Starts one request per sticker without waiting for any; completion is detected as each
     * finishes, through checkIsOver.
     */
    private void downloadGroup(Bean_Local_Paster_Group group) {
        if (PatchProxy.isSupport(new Object[]{group}, this, changeQuickRedirect, false, 15462, new Class[]{Bean_Local_Paster_Group.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{group}, this, changeQuickRedirect, false, 15462, new Class[]{Bean_Local_Paster_Group.class}, Void.TYPE);
            return;
        }
        if (group.pasters != null) {
            for (Bean_Local_Paster paster : group.pasters) {
                downloadPaster(paster);
            }
        }
    }

    private void downloadPaster(final Bean_Local_Paster paster) {
        if (PatchProxy.isSupport(new Object[]{paster}, this, changeQuickRedirect, false, 15463, new Class[]{Bean_Local_Paster.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{paster}, this, changeQuickRedirect, false, 15463, new Class[]{Bean_Local_Paster.class}, Void.TYPE);
            return;
        }
        // The local file name comes from the sticker URL, and a file already stored under that
        // name counts as present, so it is not fetched again.
        final String targetName = ImageUtils.getPasterMd5NameFromUrl(paster.url);
        if (!FileUtils.isFileExist(InFolder.FOLDER_PASTER + "/" + targetName)) {
            final String targetDir = InFolder.FOLDER_PASTER;
            // The sticker id is passed as the download key, and the callbacks capture paster,
            // targetDir and targetName to find the file afterwards.
            new DownloadFileTool(mContext).download(paster.id, paster.url, targetDir, targetName, new DownloadFileTool.OnResultObserver() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onProgress(String filename, float progress) {

                }

                @Override
                public void onSuccess(String filename) {
                    if (PatchProxy.isSupport(new Object[]{filename}, this, changeQuickRedirect, false, 15469, new Class[]{String.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{filename}, this, changeQuickRedirect, false, 15469, new Class[]{String.class}, Void.TYPE);
                        return;
                    }
                    // These checks only write a log line or show a toast; none of them returns
                    // early, so the id is recorded below in every case.
                    File targetDirFile = new File(targetDir);
                    String targetFilePath = targetDir + "/" + targetName;
                    File targetFile = new File(targetFilePath);
                    if(!targetDirFile.exists()){
                        Log.e(LOG_TAG, "call DownloadFileTool " + targetDir + " is not exists !");
                    }
                    if(!targetDirFile.isDirectory()){
                        Log.e(LOG_TAG, "call DownloadFileTool " + targetDir + " is not a dir !");
                    }
                    if(!targetFile.exists()){
                        Toast.makeText(mContext, mContext.getString(R.string.pastermall_down_paster_failed_check_sd_card), Toast.LENGTH_LONG).show();
                    }
                    // Progress jumps to 100 only when the last outstanding sticker arrives;
                    // earlier arrivals leave the spinner at 50.
                    mDownloadedPasterList.add(paster.id);
                    if (checkIsOver()) {
                        mCpBtnUse.setProgress(100);
                    }
                }

                @Override
                public void onFailed(String filename) {
                    // Resetting to 0 makes the next Use click run downloadGroup again; stickers
                    // already on disk are then counted through the else branch without a request.
                    mNotOverlayToast.toastShow(mContext.getString(R.string.pastermall_down_paster_failed), Toast.LENGTH_SHORT);
                    mCpBtnUse.setProgress(0);
                }
            });
        } else {
            // A file already on disk is counted right away, so a group whose files are all present
            // reaches 100 before onStart returns.
            mDownloadedPasterList.add(paster.id);
            if (checkIsOver()) {
                mCpBtnUse.setProgress(100);
            }
        }
    }

    /**
     * Returns true when each sticker id of the current group appears in mDownloadedPasterList.
     * Example: group {a, b, c} with list [a, c] stops at b and gives false; once b is added it
     * gives true. A group with an empty sticker list gives true.
     */
    private boolean checkIsOver() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15464, new Class[0], Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15464, new Class[0], Boolean.TYPE);
        }
        boolean isOver = true;
        for (Bean_Local_Paster paster : mPasterGroup.pasters) {
            if (!mDownloadedPasterList.contains(paster.id)) {
                isOver = false;
                break;
            }
        }
        return isOver;
    }

    @Override
    public void onBackPressed() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15465, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15465, new Class[0], Void.TYPE);
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 15466, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 15466, new Class[]{View.class}, Void.TYPE);
            return;
        }
        if (v == mBtnDismiss) {
            dismiss();
        } else if (v == mCpBtnUse) {
            // A null group with an empty group id means there is nothing to download or confirm.
            if (mPasterGroup == null && TextUtils.isEmpty(mGroupId)) {           //如果mPasterGroup为null且mGroupId为空
                Toast.makeText(mContext, mContext.getString(R.string.pastermall_paster_unused), Toast.LENGTH_SHORT).show();
            } else {
                // A progress of 0 means idle or failed, so the click starts or retries the
                // downloads.
                if (mCpBtnUse.getProgress() == 0) {
                    mCpBtnUse.setProgress(50);
                    downloadGroup(mPasterGroup);
                } else if (mCpBtnUse.getProgress() == 100) {
                    //把贴纸添加到最近组以及给回调函数回传数据
                    for (Bean_Local_Paster bean_local_paster : mPasterGroup.pasters) {
                        recordToHistory(bean_local_paster);
                    }
                    if (mObserver != null) {
                        mObserver.onOkClick(mPasterGroup);
                    }
                    dismiss();
                }

            }
        }
    }

    /**
     * 记录历史贴纸到C1指定组
     */
    private void recordToHistory(Bean_Local_Paster paster) {
        if (PatchProxy.isSupport(new Object[]{paster}, this, changeQuickRedirect, false, 15467, new Class[]{Bean_Local_Paster.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{paster}, this, changeQuickRedirect, false, 15467, new Class[]{Bean_Local_Paster.class}, Void.TYPE);
            return;
        }
        int position = -1;
        // The "recent" series lives in the shared column-one preferences from PasterInfo, and the
        // whole object is saved after each change.
        Bean_Preference_My datas = PasterInfo.instance(mContext).getColomnOneDatas();
        if (datas.seriesRecent != null) {
            int length = datas.seriesRecent.pasters.size();
            // Looks for the sticker by id only, so a recent entry counts as the same sticker even
            // if it is a different object.
            for (int i = 0; i < length; i++) {
                if (datas.seriesRecent.pasters.get(i).id.equals(paster.id)) {
                    position = i;
                    break;
                }
            }
            if (position == -1) {
                // This caps the list at 16: with 16 entries the last one is removed, leaving 15,
                // and adding the new sticker brings it back to 16; with 15 or fewer nothing is
                // removed.
                if (length > 15) {
                    datas.seriesRecent.pasters.remove(datas.seriesRecent.pasters.size() - 1);
                }
                datas.seriesRecent.pasters.add(0, paster);
            } else {
                // A sticker already in the list moves to the front, so the size stays the same.
                // Example: an entry at index 5 is removed and reinserted at 0.
                datas.seriesRecent.pasters.remove(position);
                datas.seriesRecent.pasters.add(0, paster);
            }
            PasterInfo.instance(mContext).saveColomnOneDatas();
        } else {
            // With no recent series yet, one is created with type 1 and the history title, holding
            // just this sticker.
            Bean_Local_Series recentGroup = new Bean_Local_Series();
            datas.seriesRecent = recentGroup;
            datas.seriesRecent.name = mContext.getString(R.string.paster_my_history);
            datas.seriesRecent.type = 1;
            datas.seriesRecent.pasters.add(paster);
            PasterInfo.instance(mContext).saveColomnOneDatas();
        }
        // Posted in both branches on the default EventBus, so subscribers hear of every sticker
        // added to history.
        PasterAddToHistoryEvent event = new PasterAddToHistoryEvent();
        event.paster = paster;
        EventBus.getDefault().post(event);
    }

    /**
     * onOkClick receives the group after all its stickers are recorded in history and just before
     * the dialog is dismissed.
     */
    public interface OnDoSomethingObserver {
        void onOkClick(Bean_Local_Paster_Group group);
    }
}
