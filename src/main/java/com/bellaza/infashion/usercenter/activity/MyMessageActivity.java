/*
 * Hosts the message screens in one fragment container. onCreate picks the first fragment from the
 * "type" intent extra: the message list when the extra is absent, otherwise one message category.
 * It then shows the loading page and starts a DeviceSupport task. Later, EventMessage events swap
 * in a category fragment through replaceFragment, which records each swap on the back stack so
 * that back returns to the previous screen. The fragment placed by onCreate is never on the back
 * stack.
 */
package com.bellaza.infashion.usercenter.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.bellaza.app.usercenter.R;
import com.bellaza.infashion.lib.utils.support.DeviceSupport;
import com.bellaza.infashion.usercenter.base.UserCenterBaseActivity;
import com.bellaza.infashion.usercenter.event.EventMessage;
import com.bellaza.infashion.usercenter.fragment.AgreeMeFragment;
import com.bellaza.infashion.usercenter.fragment.AtMeFragment;
import com.bellaza.infashion.usercenter.fragment.AttentionMeFragment;
import com.bellaza.infashion.usercenter.fragment.CommendFragment;
import com.bellaza.infashion.usercenter.fragment.GiftFragment;
import com.bellaza.infashion.usercenter.fragment.MyMessageFragment;
import com.bellaza.infashion.usercenter.fragment.TagFragment;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.bellaza.router.RouterPath;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @ClassName: MyMessageActivity
 * @Description: 我的消息Activity
 */
@RouterPath(path = "usercenter/mymessage")
public class MyMessageActivity extends UserCenterBaseActivity {
    /**
     * Raw "type" extra from the launching intent; null means open the message list.
     */
    public String type;
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 21247, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 21247, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.usercenter_activity_base_main);
        type = getIntent().getStringExtra("type");
        // With no type, the list fragment is placed untagged and with no back stack entry, so
        // pressing back from it leaves the activity.
        if (type == null) {
            try {
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                ft.replace(R.id.base_fragment_id, new MyMessageFragment());
                ft.setTransition(FragmentTransaction.TRANSIT_NONE);
                ft.commitAllowingStateLoss();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        } else {
            // Each known type opens one category fragment directly; for example, "comment" opens
            // CommendFragment. A type that matches none of these adds no fragment, and the
            // container stays empty.
            if ("zan".equals(type)) {
                replaceFragmentWithoutAdd(new AgreeMeFragment());
            } else if ("comment".equals(type)) {
                replaceFragmentWithoutAdd(new CommendFragment());
            } else if ("at".equals(type)) {
                replaceFragmentWithoutAdd(new AtMeFragment());
            } else if ("attention".equals(type)) {
                replaceFragmentWithoutAdd(new AttentionMeFragment());
            } else if ("tag".equals(type)) {
                replaceFragmentWithoutAdd(new TagFragment());
            } else if ("gift".equals(type)) {
                replaceFragmentWithoutAdd(new GiftFragment());
            }

        }

        // Runs for every type, after the fragment transaction. enableLoadingPage returns true, so
        // the base class is allowed to show its loading page.
        showLoadingPage();
        DeviceSupport.get(this, 4).execute();
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 21248, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 21248, new Class[0], Void.TYPE);
            return;
        }
        super.onResume();
    }

    @Override
    public void initMembers() {

    }

    @Override
    public void initView() {

    }

    @Override
    public void setDataToView() {

    }

    @Override
    public void setListeners() {

    }

    @Override
    public boolean enableLoadingPage() {
        return true;
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * POSTING delivers the event on whichever thread posts it, so the fragment transaction in
     * replaceFragment runs on that thread too.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onEvent(EventMessage eventMessage) {
        if (PatchProxy.isSupport(new Object[]{eventMessage}, this, changeQuickRedirect, false, 21249, new Class[]{EventMessage.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{eventMessage}, this, changeQuickRedirect, false, 21249, new Class[]{EventMessage.class}, Void.TYPE);
            return;
        }
        // The numeric codes are not in the order of the string types. For example, mType 4 opens
        // CommendFragment, the same fragment that type "comment" opens in onCreate. Values outside
        // 1 to 6 are ignored.
        switch (eventMessage.mType) {
            case 1:
                replaceFragment(new AgreeMeFragment());
                break;

            case 2:
                replaceFragment(new AtMeFragment());
                break;

            case 3:
                replaceFragment(new AttentionMeFragment());
                break;

            case 4:
                replaceFragment(new CommendFragment());
                break;

            case 5:
                replaceFragment(new TagFragment());
                break;

            case 6:
                replaceFragment(new GiftFragment());
                break;
            default:
                break;
        }
    }

    @Override
    public void replaceFragment(Fragment fragment) {
        if (PatchProxy.isSupport(new Object[]{fragment}, this, changeQuickRedirect, false, 21250, new Class[]{Fragment.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{fragment}, this, changeQuickRedirect, false, 21250, new Class[]{Fragment.class}, Void.TYPE);
            return;
        }
        try {
            FragmentTransaction localFragmentTransaction = getSupportFragmentManager().beginTransaction();
            // The tag and the back stack entry both use the fragment's simple class name, such as
            // "AtMeFragment". Repeated events for one category therefore stack several entries
            // under the same name.
            localFragmentTransaction.replace(R.id.base_fragment_id, fragment, fragment.getClass().getSimpleName());
            localFragmentTransaction.setTransition(FragmentTransaction.TRANSIT_NONE);
            localFragmentTransaction.addToBackStack(fragment.getClass().getSimpleName());
            localFragmentTransaction.commitAllowingStateLoss();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as replaceFragment but without addToBackStack. It is used for the first screen so that
     * popping back does not leave an empty container.
     */
    public void replaceFragmentWithoutAdd(Fragment fragment) {
        if (PatchProxy.isSupport(new Object[]{fragment}, this, changeQuickRedirect, false, 21251, new Class[]{Fragment.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{fragment}, this, changeQuickRedirect, false, 21251, new Class[]{Fragment.class}, Void.TYPE);
            return;
        }
        try {
            FragmentTransaction localFragmentTransaction = getSupportFragmentManager().beginTransaction();
            localFragmentTransaction.replace(R.id.base_fragment_id, fragment, fragment.getClass().getSimpleName());
            localFragmentTransaction.setTransition(FragmentTransaction.TRANSIT_NONE);
            localFragmentTransaction.commitAllowingStateLoss();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 21252, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 21252, new Class[0], Void.TYPE);
            return;
        }
        super.onDestroy();
        // Unregisters after super.onDestroy, so onEvent receives no further EventMessage posts
        // once the activity is gone.
        EventBus.getDefault().unregister(this);
    }
}
