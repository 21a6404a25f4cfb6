package com.bellaza.infashion.module.paster.fragment.page;

import android.content.Context;
import android.widget.Toast;

import com.bellaza.infashion.module.paster.abstracts.Pageble;
import com.bellaza.infashion.module.paster.event.EmptyEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Base of the paster mall pages. A page is a plain view holder shown inside the mall's pager; the
 * fragment passes the activity context in and forwards the page life cycle through Pageble.
 * Layouts and resources are read through the application context, dialogs and launches use the
 * activity context, which the fragment replaces with resetActivityContext when the mall is shown
 * in another activity.
 */
public abstract class BasePage implements Pageble {

    protected Context mApplicationContext;
    protected Context mActivityContext;

    public BasePage(Context activityContext) {
        mActivityContext = activityContext;
        mApplicationContext = activityContext.getApplicationContext();
    }

    /**
     * Points the page at another activity; the application context is kept.
     */
    public void resetActivityContext(Context activityContext) {
        mActivityContext = activityContext;
        if (mApplicationContext == null && activityContext != null) {
            mApplicationContext = activityContext.getApplicationContext();
        }
    }

    protected void showToast(String msg) {
        Toast.makeText(mApplicationContext, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onOverLay() {
    }

    @Override
    public void onOverLayClear() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onAttach() {
        // The fragment attaches its pages more than once; EventBus throws on a second register.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    @Override
    public void onDetach() {
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onEvent(EmptyEvent emptyEvent) {

    }

    @Override
    public void onDestroy() {
    }
}
