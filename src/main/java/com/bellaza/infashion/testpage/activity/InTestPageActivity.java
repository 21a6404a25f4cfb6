/*
 * Hosts the test pages in one fragment container. initView shows InTestPageFragment first, and
 * EventMessage events then swap in the log, network-parameter or event-trigger pages through
 * replaceFragment. A ShowFloatingViewEvent starts or stops FloatingViewService. From onCreate
 * until onDestroy the activity keeps QAConstants.sGlobalPaused set to true.
 */
package com.bellaza.infashion.testpage.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.bellaza.app.usercenter.R;
import com.bellaza.infashion.lib.busevent.test.ShowFloatingViewEvent;
import com.bellaza.infashion.lib.constant.QAConstants;
import com.bellaza.infashion.testpage.fragment.InTestPageFragment;
import com.bellaza.infashion.testpage.fragment.SetNetworkParamsFragment;
import com.bellaza.infashion.testpage.fragment.ShowLogFragment;
import com.bellaza.infashion.testpage.fragment.ShowTriggerUmengEventFragment;
import com.bellaza.infashion.testpage.service.FloatingViewService;
import com.bellaza.infashion.usercenter.base.UserCenterBaseActivity;
import com.bellaza.infashion.usercenter.event.EventMessage;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class InTestPageActivity extends UserCenterBaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The flag stays set for the activity's whole life and is cleared only in onDestroy below.
        QAConstants.sGlobalPaused = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        QAConstants.sGlobalPaused = false;
    }

    @Override
    public void initMembers() {

    }

    @Override
    public void initView() {
        setContentView(R.layout.usercenter_activity_base_main);
        try {
            FragmentManager manager = getSupportFragmentManager();
            FragmentTransaction ft = manager.beginTransaction();
            // This first page is not put on the back stack, unlike pages opened through
            // replaceFragment, so it remains the page the others return to.
            ft.replace(R.id.base_fragment_id, new InTestPageFragment());
            ft.setTransition(FragmentTransaction.TRANSIT_NONE);
            // commitAllowingStateLoss lets the commit go ahead even after the activity state is
            // saved, at the risk of losing this change when that state is restored.
            ft.commitAllowingStateLoss();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setDataToView() {

    }

    @Override
    public void setListeners() {

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public boolean enableLoadingPage() {
        return false;
    }

    /**
     * POSTING runs this handler on whatever thread posts the event, unlike the MAIN handler below.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onEvent(EventMessage event){
        switch (event.mType) {
            // Types 1 and 2 both open ShowLogFragment and differ only in the show_log_type
            // argument, which carries the event type itself. Type 3 opens the network settings
            // page, type 4 the event-trigger page, and any other type is ignored.
            case 1:{
                ShowLogFragment fragment = new ShowLogFragment();
                Bundle args = new Bundle();
                args.putInt("show_log_type",event.mType);
                fragment.setArguments(args);
                replaceFragment(fragment);
                break;
            }
            case 2:{
                ShowLogFragment fragment = new ShowLogFragment();
                Bundle args = new Bundle();
                args.putInt("show_log_type",event.mType);
                fragment.setArguments(args);
                replaceFragment(fragment);
                break;
            }
            case 3:
                replaceFragment(new SetNetworkParamsFragment());
                break;
            case 4:
                replaceFragment(new ShowTriggerUmengEventFragment());
                break;
            default:break;
        }
    }


    /** The page's CPU/memory monitor switch, once saved: shows or hides the floating monitor. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ShowFloatingViewEvent event) {
        // One explicit intent for the service class serves both start and stop. A repeated
        // startService reaches the running service and does not create a second one.
        Intent intent = new Intent(this, FloatingViewService.class);
        if (event.showFloatingView) {
            startService(intent);
        } else {
            stopService(intent);
        }
    }

    @Override
    public void replaceFragment(Fragment fragment) {
        try {
            FragmentManager manager = getSupportFragmentManager();
            FragmentTransaction ft = manager.beginTransaction();
            // The simple class name serves as both the fragment tag and the back-stack name, and
            // every page added here is pushed so Back returns to the page before it.
            ft.replace(R.id.base_fragment_id, fragment, fragment.getClass().getSimpleName());
            ft.setTransition(FragmentTransaction.TRANSIT_NONE);
            ft.addToBackStack(fragment.getClass().getSimpleName());
            ft.commitAllowingStateLoss();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }
}
