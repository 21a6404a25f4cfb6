/*
 * Lists the files in InFolder.FOLDER_LOG in a single-select list and uploads the chosen file's
 * text to the "upload/log" endpoint on Constants.Link.HOST. initView scans the folder on a
 * background thread and posts the list to the adapter on the main thread. The upload button runs
 * doUpload, which checks the selection and the file and shows a loading dialog. upload then reads
 * the file on a worker thread, and startUpload sends the text from the main thread. A success that
 * carries a URL copies it to the clipboard and shows a dialog whose OK button closes the screen.
 * Either HTTP callback hides the loading dialog while the activity is still live.
 */
package com.bellaza.infashion.testhelper;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.bellaza.app.testhelper.R;
import com.bellaza.infashion.lib.base.activity.BaseActivity;
import com.bellaza.infashion.lib.base.adapter.BaseRecyclerAdapterWithHeaderFooter;
import com.bellaza.infashion.lib.config.InFolder;
import com.bellaza.infashion.lib.constant.Constants;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.share.util.ShowSthUtil;
import com.bellaza.infashion.lib.utils.InViewUtil;
import com.bellaza.infashion.lib.widget.noscrollrecycler.DividerItemDecoration;
import com.bellaza.infashion.testhelper.adpter.SingleSelectAdapter;
import com.bellaza.infashion.testhelper.bean.BeanSelect;
import com.bellaza.infashion.testhelper.bean.BeanUploadResult;
import com.bellaza.infashion.testhelper.utils.ClipboardUtils;
import com.bellaza.lib.in.delegate.indialog.DialogManager;
import com.bellaza.lib.in.delegate.indialog.dialog.InCommonDialog;
import com.bellaza.router.RouterPath;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

@RouterPath(path = "testhelper/uploadlog")
public class UploadLogActivity extends BaseActivity {
    public static ChangeQuickRedirect changeQuickRedirect;
    private RecyclerView mRecyclerView;
    private TextView mBtnUpload;
    /**
     * Filled by the scan thread with regular files only (subdirectories are skipped), then handed
     * to the adapter from the main thread.
     */
    private List<BeanSelect> mFileList;
    /**
     * The adapter tracks the single selected entry that doUpload reads through getSelectedItem.
     */
    private SingleSelectAdapter mAdapter;
    private ShowSthUtil mShowSthUtil;
    /**
     * Built once by initDialog and reused for every successful upload.
     */
    private InCommonDialog mDialogUploadSuccess;

    /**
     * Tag for the Log.e messages written when reading a log file fails.
     */
    private static String TAG = "upload_log_activity";
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // When a Robust patch is loaded for a method, each PatchProxy guard in this class runs the
        // patch and skips the method body.
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 20993, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 20993, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 20994, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 20994, new Class[0], Void.TYPE);
            return;
        }
        // The layout is set here, not in onCreate; it must come before every findViewById below.
        setContentView(R.layout.activity_upload_log);
        mShowSthUtil = new ShowSthUtil(this);
        findViewById(R.id.tv_title_left).setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 21001, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 21001, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                finish();
            }
        });
        mFileList = new ArrayList<>();
        mAdapter = new SingleSelectAdapter(this);
        // Declared final so the anonymous scan runnable can capture it.
        final File logDir = new File(InFolder.FOLDER_LOG);
        new Thread(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 21002, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 21002, new Class[0], Void.TYPE);
                    return;
                }
                // If the log folder is missing, nothing is posted, and the list stays empty.
                if (logDir.exists()) {
                    File[] files = logDir.listFiles();
                    // listFiles returns null when the path is not a readable directory. The empty
                    // array makes the loop run zero times instead of throwing.
                    for (File file : files != null ? files : new File[0]) {
                        if (file.isFile()) {
                            BeanSelect bean = new BeanSelect();
                            bean.name = file.getName();
                            bean.path = file.getAbsolutePath();
                            mFileList.add(bean);
                        }
                    }
                    // Adapter updates have to happen on the UI thread, so the result is posted to
                    // the main looper.
                    Handler handler = new Handler(getMainLooper());
                    handler.post(new Runnable() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void run() {
                            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 21003, new Class[0], Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 21003, new Class[0], Void.TYPE);
                                return;
                            }
                            // The adapter receives the same list instance that the scan thread
                            // filled.
                            mAdapter.setDataSource(mFileList);
                        }
                    });
                }
            }
        }).start();

        // The success dialog is built before the upload button gets its listener, so it exists
        // before any upload can finish.
        initDialog();

        mBtnUpload = (TextView) findViewById(R.id.btn_upload);
        mBtnUpload.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 21004, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 21004, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                doUpload();
            }
        });

        mRecyclerView = (RecyclerView) findViewById(R.id.file_list);
        RecyclerView.ItemDecoration decoration = new DividerItemDecoration(
                getResources().getDrawable(R.drawable.upload_log_item_decoration), true, true);
        mRecyclerView.addItemDecoration(decoration);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        // Declares that changes to the items do not change the RecyclerView's own size.
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setAdapter(mAdapter);

        mAdapter.setItemClickListener(new BaseRecyclerAdapterWithHeaderFooter.OnItemClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onHeaderViewClick() {

            }

            @Override
            public void onItemClick(int index) {

            }

            @Override
            public void onFooterViewClick() {

            }
        });
    }

    private void initDialog() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 20995, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 20995, new Class[0], Void.TYPE);
            return;
        }
        // The dialog is created and configured here but only shown by showUploadSuccessDialog.
        mDialogUploadSuccess = DialogManager.createInCommonDialog(this);
        View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_upload_success, null);
        TextView btnOk = (TextView) contentView.findViewById(R.id.dialog_ok);
        // Gives the OK button a rounded background in the dcolor_ec584d_100 color.
        InViewUtil.setRoundBtnBg(this, btnOk, R.color.dcolor_ec584d_100);
        btnOk.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 21005, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 21005, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                // OK both dismisses the dialog and finishes the activity, so a successful upload
                // ends this screen.
                if (mDialogUploadSuccess != null) {
                    mDialogUploadSuccess.dismiss();
                    finish();
                }
            }
        });
        mDialogUploadSuccess.setContentView(contentView);
        // Gives the dialog content a white, rounded background whose corner radius comes from
        // R.dimen.dialog_radius.
        InViewUtil.setSolidRoundBgIgnoreGender(this, contentView, android.R.color.white,
                getResources().getDimensionPixelOffset(R.dimen.dialog_radius));
        mDialogUploadSuccess.setWidthRatio(0.85f);
    }

    private void showUploadSuccessDialog() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 20996, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 20996, new Class[0], Void.TYPE);
            return;
        }
        // Depends on initDialog having run first; otherwise the field is still null.
        mDialogUploadSuccess.show();
    }

    private void doUpload() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 20997, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 20997, new Class[0], Void.TYPE);
            return;
        }
        // Cases, in order: no selection shows the select tip; an empty path does nothing at all; a
        // missing file shows log_not_exists; a 0-byte file shows log_empty_tip; any other file
        // shows the loading dialog and starts the upload. For example, a selected file of 0 bytes
        // stops at log_empty_tip, and nothing is sent.
        BeanSelect selectedItem = mAdapter.getSelectedItem();
        if (selectedItem != null) {
            if (!TextUtils.isEmpty(selectedItem.path)) {
                File file = new File(selectedItem.path);
                // File.length() also returns 0 for a missing file, so the inner exists() check is
                // what tells the two messages apart.
                if (!file.exists() || file.length() <= 0) {
                    if (!file.exists()) {
                        toastShort(getString(R.string.log_not_exists));
                    } else {
                        toastShort(getString(R.string.log_empty_tip));
                    }
                } else {
                    // From here the loading dialog stays up until doSuccess or doFailure hides it.
                    mShowSthUtil.showLoadingDialog(true);
                    upload(file);
                }
            }
        } else {
            toastShort(getString(R.string.select_log_tip));
        }
    }

    /**
     * The whole file is read into memory as one string. Each line is followed by "\n", so lines "a"
     * and "b" become "a\nb\n". A missing file, or an IOException at any point, is logged and yields
     * "", because result is assigned only after the loop completes.
     */
    private String readFromFile(File file) {
        if (PatchProxy.isSupport(new Object[]{file}, this, changeQuickRedirect, false, 20998, new Class[]{File.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{file}, this, changeQuickRedirect, false, 20998, new Class[]{File.class}, String.class);
        }
        String result = "";
        InputStream inputStream = null;
        try {
            inputStream = new FileInputStream(file);
            if (inputStream != null) {
                // No charset is given, so the platform default charset decodes the bytes.
                InputStreamReader inputStreamReader = new InputStreamReader(
                        inputStream);
                BufferedReader bufferedReader = new BufferedReader(
                        inputStreamReader);
                String receiveString = "";
                StringBuilder stringBuilder = new StringBuilder();
                // readLine drops the line terminator, so "\r\n" line endings also come out as a
                // single '\n'.
                while ((receiveString = bufferedReader.readLine()) != null) {
                    stringBuilder.append(receiveString).append('\n');
                }
                result = stringBuilder.toString();
            }
        } catch (FileNotFoundException e) {
            Log.e(TAG, "File not found: " + e.toString());
        } catch (IOException e) {
            Log.e(TAG, "Can not read file: " + e.toString());
        } finally {
            // Closing the FileInputStream releases the file handle that the two readers wrap.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return result;
    }

    /**
     * Sends the whole text as one "content" parameter in a single request. The response is parsed
     * by HttpLauncher, and one of the two callbacks below receives the result.
     */
    public void startUpload(String content) {
        if (PatchProxy.isSupport(new Object[]{content}, this, changeQuickRedirect, false, 20999, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{content}, this, changeQuickRedirect, false, 20999, new Class[]{String.class}, Void.TYPE);
            return;
        }
        HttpLauncher launcher = new HttpLauncher(this, 1, Constants.Link.HOST, "upload/log");
        launcher.putParam("content", content, false);
        launcher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void doSuccess(Object dataResult) {
                if (PatchProxy.isSupport(new Object[]{dataResult}, this, changeQuickRedirect, false, 21006, new Class[]{Object.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{dataResult}, this, changeQuickRedirect, false, 21006, new Class[]{Object.class}, Void.TYPE);
                    return;
                }
                // Both callbacks do nothing once the activity is finishing, so no dialog or toast
                // appears over a screen that is closing.
                if (isFinishing() == false) {
                    if (dataResult != null && dataResult instanceof BeanUploadResult) {
                        BeanUploadResult beanResult = (BeanUploadResult) dataResult;
                        // A success without a non-empty URL shows no dialog and changes no
                        // clipboard. It only hides the loading dialog.
                        if (beanResult.data != null && !TextUtils.isEmpty(beanResult.data.url)) {
                            // The URL is put on the clipboard before the dialog appears, so it is
                            // already copied when the user sees the message.
                            ClipboardUtils.setClipboardData(UploadLogActivity.this, beanResult.data.url);
                            showUploadSuccessDialog();
                        }
                    }
                    mShowSthUtil.hideLoadingDialog();
                }
            }


            @Override
            public void doFailure(int errorCode, String sMsg) {
                if (PatchProxy.isSupport(new Object[]{new Integer(errorCode), sMsg}, this, changeQuickRedirect, false, 21007, new Class[]{int.class, String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{new Integer(errorCode), sMsg}, this, changeQuickRedirect, false, 21007, new Class[]{int.class, String.class}, Void.TYPE);
                    return;
                }
                if (isFinishing() == false) {
                    // The failure toast needs resources, but the loading dialog is hidden either
                    // way.
                    if (getResources() != null) {
                        String strFailed = getString(R.string.upload_failed);
                        toastShort(strFailed);
                    }
                    mShowSthUtil.hideLoadingDialog();
                }
            }
        });
        // BeanUploadResult.class is handed to excute; doSuccess acts only when dataResult is an
        // instance of that class.
        launcher.excute(BeanUploadResult.class);
    }

    /**
     * Reading a whole log can be slow, so it runs on a new thread. The text is then posted back to
     * the main looper, so startUpload, and the HttpLauncher it creates, runs on the UI thread.
     */
    private void upload(final File file) {
        if (PatchProxy.isSupport(new Object[]{file}, this, changeQuickRedirect, false, 21000, new Class[]{File.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{file}, this, changeQuickRedirect, false, 21000, new Class[]{File.class}, Void.TYPE);
            return;
        }
        new Thread(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 21008, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 21008, new Class[0], Void.TYPE);
                    return;
                }
                // When the read fails, readFromFile returns "", and that empty string is still
                // passed to startUpload.
                final String fileContent = readFromFile(file);
                Handler handler = new Handler(getMainLooper());
                handler.post(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 21009, new Class[0], Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 21009, new Class[0], Void.TYPE);
                            return;
                        }
                        startUpload(fileContent);
                    }
                });
            }
        }).start();
    }
}
