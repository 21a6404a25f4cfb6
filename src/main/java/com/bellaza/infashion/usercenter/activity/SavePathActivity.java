/*
 * Shows the folder where downloaded photos are saved and lets the user pick another one. The
 * current path is read from the "local_mess" SpStore under "path", falling back to a PhotoDownload
 * folder inside InFolder.FOLDER_IN_ROOT found by InFolderHelper. Tapping modify opens
 * ModifyPathActivity with that path under request code 100. Any non-empty path it returns is shown
 * in the label. This class only reads the store and never writes it.
 */
package com.bellaza.infashion.usercenter.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.bellaza.app.usercenter.R;
import com.bellaza.infashion.ContextProvider;
import com.bellaza.infashion.common.storage.SpStore;
import com.bellaza.infashion.lib.base.activity.BaseActivity;
import com.bellaza.infashion.lib.config.InFolder;
import com.bellaza.infashion.lib.util.InFolderHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;

/**
 * Implements View.OnClickListener itself, so the back button and the modify link share one onClick
 * that switches on the view id.
 */
public class SavePathActivity extends BaseActivity implements View.OnClickListener {
	public static ChangeQuickRedirect changeQuickRedirect;
	private TextView mTvCurrentPath;
	private TextView mTvModify;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		if(PatchProxy.isSupport(new Object[]{savedInstanceState},this,changeQuickRedirect, false, 21280,new Class[]{Bundle.class},Void.TYPE)){
			PatchProxy.accessDispatch(new Object[]{savedInstanceState},this,changeQuickRedirect, false, 21280,new Class[]{Bundle.class},Void.TYPE);
		}else{
			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_save_path);
			// initView runs after setContentView because it looks up views from that layout.
			initView();
		}

	}

	private void initView() {
		if(PatchProxy.isSupport(new Object[0],this,changeQuickRedirect, false, 21281,new Class[0],Void.TYPE)){
			PatchProxy.accessDispatch(new Object[0],this,changeQuickRedirect, false, 21281,new Class[0],Void.TYPE);
		}else{
			mTvCurrentPath = (TextView) findViewById(R.id.tv_save_path_current);
			// getPhotoSavePath is called twice here, and each call builds a new SpStore and reads
			// the value again. The label is left as laid out only if the result is empty.
			if (!TextUtils.isEmpty(getPhotoSavePath())) {
				mTvCurrentPath.setText(getPhotoSavePath());
			}
			mTvModify = (TextView) findViewById(R.id.tv_save_path_modify);
			mTvModify.setOnClickListener(SavePathActivity.this);
			findViewById(R.id.iv_usercenter_setting_back).setOnClickListener(SavePathActivity.this);
		}

	}

	/**
	 * Returns the stored "path" or, when none is stored, the default folder computed by
	 * InFolderHelper.getCameraFolder from the root folder plus File.separator and "PhotoDownload".
	 */
	private String getPhotoSavePath() {
		if(PatchProxy.isSupport(new Object[0],this,changeQuickRedirect, false, 21282,new Class[0],String.class)){
			return (String) PatchProxy.accessDispatch(new Object[0],this,changeQuickRedirect, false, 21282,new Class[0],String.class);
		}else{
			return new SpStore(ContextProvider.get(), "local_mess")
					.get("path", InFolderHelper.getCameraFolder(InFolder.FOLDER_IN_ROOT + File.separator + "PhotoDownload"));
		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(PatchProxy.isSupport(new Object[]{new Integer(requestCode),new Integer(resultCode),data},this,changeQuickRedirect, false, 21283,new Class[]{int.class,int.class,Intent.class},Void.TYPE)){
			PatchProxy.accessDispatch(new Object[]{new Integer(requestCode),new Integer(resultCode),data},this,changeQuickRedirect, false, 21283,new Class[]{int.class,int.class,Intent.class},Void.TYPE);
		}else{
			super.onActivityResult(requestCode, resultCode, data);
			// The request code 100 must match the one used in onClick. resultCode is not checked,
			// so any reply that carries data and a non-empty "path" extra updates the label.
			if (data != null && requestCode == 100) {
				String path = data.getStringExtra("path");
				if (!TextUtils.isEmpty(path)) {
					mTvCurrentPath.setText(path);
				}
			}
		}

	}

	@Override
	public void onClick(View v) {
		if(PatchProxy.isSupport(new Object[]{v},this,changeQuickRedirect, false, 21284,new Class[]{View.class},Void.TYPE)){
			PatchProxy.accessDispatch(new Object[]{v},this,changeQuickRedirect, false, 21284,new Class[]{View.class},Void.TYPE);
		}else {
			int id = v.getId();
			if (id == R.id.iv_usercenter_setting_back) {
				finish();
			} else if (id == R.id.tv_save_path_modify) {
				Intent intent = new Intent(SavePathActivity.this, ModifyPathActivity.class);
				// Sends the path currently resolved from the store, not the text shown in the
				// label, which may hold a path returned earlier.
				intent.putExtra("path", getPhotoSavePath());
				startActivityForResult(intent, 100);
			}
		}

	}
}
