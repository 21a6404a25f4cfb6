package com.bellaza.infashion.module.paster.custom.abstracts.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import com.bellaza.lib.in.delegate.indialog.RefreshDialog;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.EventBusException;

/**
 * Base of the custom paster screens (crop, cut out, edit, examples). It keeps the two values an
 * H5 page starts the flow with and that every step passes on: "s" (the page to refresh with the
 * new paster) and "r" (1 when the flow returns to its caller instead of opening the paster mall).
 * It also offers a loading dialog and a short toast, and delivers the flow's onEventMainThread
 * events while the screen exists.
 */
public abstract class BaseCustomPasterActivity extends FragmentActivity {

    /** Extra "s": the page the new paster is reported back to; null when not started from H5. */
    protected String mS;
    /** Extra "r": 1 means go back to the caller when done, anything else opens the paster mall. */
    protected int mR;

    private RefreshDialog mLoadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null) {
            mS = intent.getStringExtra("s");
            mR = intent.getIntExtra("r", 0);
        }
        if (!EventBus.getDefault().isRegistered(this)) {
            try {
                EventBus.getDefault().register(this);
            } catch (EventBusException e) {
                // A screen without onEvent methods receives no events.
            }
        }
    }

    @Override
    protected void onDestroy() {
        hideLoadingDialog();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    public void showLoadingDialog() {
        if (mLoadingDialog == null) {
            mLoadingDialog = new RefreshDialog(this);
        }
        mLoadingDialog.showLoading();
    }

    public void hideLoadingDialog() {
        if (mLoadingDialog != null) {
            mLoadingDialog.dismissDialog();
        }
    }

    public void showToast(String msg) {
        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }

    public void toastShort(String msg) {
        showToast(msg);
    }
}
