/*
 * Lets the user choose where downloaded photos are stored: the camera folder or a PhotoDownload
 * folder under the app's root. The path from the launching intent is shown and decides which
 * option is marked. Choosing an option updates the label, saves the path under key path in the
 * local_mess SpStore, and sets the static InFolder.FOLDER_PHOTO_DOWNLOAD. Both the title-bar back
 * button and the system back return result code 100, with the label's current text as the path
 * extra.
 */
package com.bellaza.infashion.usercenter.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellaza.app.usercenter.R;
import com.bellaza.infashion.ContextProvider;
import com.bellaza.infashion.common.storage.SpStore;
import com.bellaza.infashion.lib.base.activity.BaseActivity;
import com.bellaza.infashion.lib.config.InFolder;
import com.bellaza.infashion.lib.util.InFolderHelper;
import com.bellaza.lib.in.delegate.view.InTitleBar;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;

/**
 * 显示路径页面
 */
public class ModifyPathActivity extends BaseActivity implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    private String  mPath;
    private TextView mTvCurPath;
    private LinearLayout mLlCamera;
    private LinearLayout mLlIn;
    private ImageView mIvCamera;
    private ImageView mIvIn;
    private InTitleBar mItb;
    /**
     * The app-folder option. It is built from InFolder.FOLDER_IN_ROOT once, when the class is
     * initialised.
     */
    private static final String ORIGIN = InFolder.FOLDER_IN_ROOT + File.separator + "PhotoDownload";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 21235, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 21235, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_path);
        // Can be null if the caller passes no path. In that case the label is empty and the camera
        // option is marked.
        mPath = getIntent().getStringExtra("path");
        initView();
    }

    private void initView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 21236, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 21236, new Class[0], Void.TYPE);
            return;
        }
        mItb = (InTitleBar) findViewById(R.id.itb_modify_path);
        // The listener reads mTvCurPath only when clicked, so it is fine that the field is
        // assigned a few lines below.
        mItb.setLeftClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 21240, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 21240, new Class[]{View.class}, Void.TYPE);
                } else {
                    Intent intent = new Intent();
                    // getText gives a CharSequence, so the extra is stored as a CharSequence and
                    // not a String.
                    intent.putExtra("path", mTvCurPath.getText());
                    setResult(100, intent);
                    finish();
                }
            }
        });
        mTvCurPath = (TextView) findViewById(R.id.tv_current_path);
        mIvCamera = (ImageView) findViewById(R.id.iv_path_camera);
        mIvIn = (ImageView) findViewById(R.id.iv_path_in);
        mLlIn = (LinearLayout) findViewById(R.id.ll_path_in);
        mLlIn.setOnClickListener(this);
        mLlCamera = (LinearLayout) findViewById(R.id.ll_path_camera);
        mLlCamera.setOnClickListener(this);

        mTvCurPath.setText(mPath);

        int flag = 0;
        // Only an exact string match with ORIGIN marks the app-folder option. Any other path,
        // including null, marks the camera option.
        if (ORIGIN.equals(mPath)) {
            flag = 1;
        } else {
            flag = 0;
        }
        switchTab(flag);
    }

    /**
     * Marks one of the two options with the select icon and the other with the normal icon. flag 0
     * marks camera, and any other value marks the app folder.
     */
    private void switchTab(int flag) {
        if (PatchProxy.isSupport(new Object[]{flag}, this, changeQuickRedirect, false, 21237, new Class[]{int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{flag}, this, changeQuickRedirect, false, 21237, new Class[]{int.class}, Void.TYPE);
            return;
        }
        if (flag == 0) {
            mIvCamera.setImageResource(R.drawable.icon_ratio_select);
            mIvIn.setImageResource(R.drawable.icon_ratio_normal);
        } else {
            mIvCamera.setImageResource(R.drawable.icon_ratio_normal);
            mIvIn.setImageResource(R.drawable.icon_ratio_select);
        }
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 21238, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 21238, new Class[]{View.class}, Void.TYPE);
            return;
        }
        int id = v.getId();
        if (id == R.id.ll_path_camera) {
            switchTab(0);
            mTvCurPath.setText(InFolderHelper.CAMERA_FOLDER);
            // The label, the saved preference and the static folder field are updated together so
            // they always name the same folder.
            new SpStore(ContextProvider.get(), "local_mess").put("path", InFolderHelper.CAMERA_FOLDER);
            // Changing this static field takes effect at once, process-wide, for any code that
            // reads InFolder.FOLDER_PHOTO_DOWNLOAD.
            InFolder.FOLDER_PHOTO_DOWNLOAD = InFolderHelper.CAMERA_FOLDER;
        } else if (id == R.id.ll_path_in) {
            switchTab(1);
            mTvCurPath.setText(ORIGIN);
            new SpStore(ContextProvider.get(), "local_mess").put("path", ORIGIN);
            InFolder.FOLDER_PHOTO_DOWNLOAD = ORIGIN;
        }
    }

    @Override
    public void onBackPressed() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 21239, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 21239, new Class[0], Void.TYPE);
            return;
        }
        Intent intent = new Intent();
        // Mirrors the title-bar back button, so both exits report the chosen folder the same way.
        intent.putExtra("path", mTvCurPath.getText());
        setResult(100, intent);
        // super.onBackPressed is not called. finish runs right after setResult, so result 100
        // reaches the caller.
        finish();
    }
}
