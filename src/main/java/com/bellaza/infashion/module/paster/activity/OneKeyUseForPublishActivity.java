/*
 * Activity that shows a PasterOneKeyUsePublishFragment for a pid/cid pair taken from intent
 * extras, and closes itself when either id is empty. It places a clickable hot-area view over the
 * Rect passed as "hot_area", and a tap there is broadcast as a ClickNextOneKeyPasterEvent. A later
 * intent either updates the current fragment in place, when its "type" extra matches the previous
 * one, or builds a new fragment with new animation start coordinates. Any touch that reaches the
 * activity itself ends it.
 */
package com.bellaza.infashion.module.paster.activity;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.bellaza.app.pastermall.R;
import com.bellaza.infashion.lib.busevent.WebViewFinishEvent;
import com.bellaza.infashion.lib.event.paster.ClickNextOneKeyPasterEvent;
import com.bellaza.infashion.lib.util.in.PageUtils;
import com.bellaza.infashion.module.paster.abstracts.activity.BasePasterActivity;
import com.bellaza.infashion.module.paster.bean.b230.BeanDataOneKeyUse;
import com.bellaza.infashion.module.paster.event.KillPasterMallFragmentEvent;
import com.bellaza.infashion.module.paster.fragment.PasterOneKeyUsePublishFragment;
import com.bellaza.infashion.module.paster.utils.UsePasterHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.greenrobot.eventbus.EventBus;

public class OneKeyUseForPublishActivity extends BasePasterActivity {

    /**
     * PatchProxy checks this holder in each method below to decide whether a Robust patch runs
     * instead of the body shown.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private String mPid;
    private String mCid;
    /**
     * Type of the last intent handled. onNewIntent compares the incoming type with it to choose
     * between updating the fragment and rebuilding it.
     */
    private String mType;
    private String mRecType;
    /**
     * Animation start point from the "x" and "y" extras, which read as 0 when a key is absent.
     * They reach the fragment only when showNewDialog creates a new one.
     */
    private int mAnimStartX;
    private int mAnimStartY;
    private View mVHotArea;
    /**
     * Bounds that setHotAreaCoor applies to mVHotArea as margins and size. When null, the view
     * keeps its layout size.
     */
    private Rect mHotAreaRect;

    private PasterOneKeyUsePublishFragment mFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 15466, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 15466, new Class[]{Bundle.class}, Void.TYPE);
        } else {
            // A window feature must be requested before content is added, so this comes ahead of
            // setContentView.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_one_key_paster_for_publish);

            if (getIntent() != null && getIntent().getExtras() != null) {
                Bundle bundle = getIntent().getExtras();
                mPid = bundle.getString("pid");
                mCid = bundle.getString("cid");
                mType = bundle.getString("type");
                mAnimStartX = bundle.getInt("x");
                mAnimStartY = bundle.getInt("y");
                mRecType = bundle.getString("rec_type");
                mHotAreaRect = bundle.getParcelable("hot_area");
            }

            // Missing extras leave both ids null and also land here. finish() does not return from
            // onCreate, so return here to skip the hot area and fragment below.
            if (TextUtils.isEmpty(mPid) || TextUtils.isEmpty(mCid)) {
                finishActivity();
                return;
            }
            // mVHotArea is assigned only after the id check, so setHotAreaCoor must not run before
            // this point.
            mVHotArea = findViewById(R.id.hot_area);
            mVHotArea.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    EventBus.getDefault().post(new ClickNextOneKeyPasterEvent());
                }
            });
            // Margins give the offset inside the RelativeLayout. For example, Rect(40, 200, 240,
            // 300) gives leftMargin 40, topMargin 200, width 200 and height 100.
            setHotAreaCoor();
            showNewDialog();
        }
    }

    @Override
    @Instrumented
    public void onNewIntent(Intent intent) {
        // This runs ahead of the patch check, so the analytics hook sees the intent even when a
        // patch handles the rest.
        VdsAgent.onNewIntent(this, intent);
        if (PatchProxy.isSupport(new Object[]{intent}, this, changeQuickRedirect, false, 15467, new Class[]{Intent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{intent}, this, changeQuickRedirect, false, 15467, new Class[]{Intent.class}, Void.TYPE);
        } else {
            super.onNewIntent(intent);
            // An intent without extras leaves every field, including mType, unchanged.
            if (intent != null && intent.getExtras() != null) {
                Bundle bundle = intent.getExtras();
                mPid = bundle.getString("pid");
                mCid = bundle.getString("cid");
                String type = bundle.getString("type");
                mRecType = bundle.getString("rec_type");
                mHotAreaRect = bundle.getParcelable("hot_area");
                setHotAreaCoor();
                // With the same type, for example "a" followed by "a", the existing fragment only
                // gets the new ids and rec type, and its start point stays as before. A different
                // type, or a null mType on the first pass, reads new x/y and replaces the
                // fragment.
                if (mType != null && mType.equals(type)) {
                    if (mFragment != null) {
                        mFragment.resetPidAndPcid(mPid, mCid);
                        mFragment.setRecType(mRecType);
                    }
                } else {
                    mAnimStartX = bundle.getInt("x");
                    mAnimStartY = bundle.getInt("y");
                    showNewDialog();
                }
                // Stored after the comparison so that the next intent is compared against this
                // one.
                mType = type;
            }
        }
    }

    private void setHotAreaCoor() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15468, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15468, new Class[0], Void.TYPE);
        } else {
            if (mHotAreaRect != null) {
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mVHotArea.getLayoutParams();
                lp.leftMargin = mHotAreaRect.left;
                lp.topMargin = mHotAreaRect.top;
                lp.width = mHotAreaRect.width();
                lp.height = mHotAreaRect.height();
                mVHotArea.setLayoutParams(lp);
            }
        }
    }

    private void showNewDialog() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15469, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15469, new Class[0], Void.TYPE);
        } else {
            // A new fragment is made on each call so that the current start coordinates take
            // effect. Ids, rec type and start point are all set before replaceFragment attaches
            // it.
            mFragment = new PasterOneKeyUsePublishFragment();
            mFragment.resetPidAndPcid(mPid, mCid);
            mFragment.setRecType(mRecType);
            mFragment.setAnimStartXY(mAnimStartX, mAnimStartY);
            replaceFragment(R.id.fragment_container, mFragment, false);
        }
    }

    private void usePasterGroup(BeanDataOneKeyUse groupBean) {
        if (PatchProxy.isSupport(new Object[]{groupBean}, this, changeQuickRedirect, false, 15470, new Class[]{BeanDataOneKeyUse.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{groupBean}, this, changeQuickRedirect, false, 15470, new Class[]{BeanDataOneKeyUse.class}, Void.TYPE);
        } else {
            // In the publish flow the group is applied directly and a WebViewFinishEvent is
            // posted; otherwise it is applied through the camera path. In both cases
            // KillPasterMallFragmentEvent is posted afterward.
            if (PageUtils.isFromPublish()) {
                UsePasterHelper.oneKeyUseDirectly(this, groupBean);
                EventBus.getDefault().post(new WebViewFinishEvent());
            } else {
                UsePasterHelper.oneKeyUseWithCamera(this, groupBean);
            }
            EventBus.getDefault().post(new KillPasterMallFragmentEvent());
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 15471, new Class[]{MotionEvent.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 15471, new Class[]{MotionEvent.class}, Boolean.TYPE)).booleanValue();
        }
        // The activity receives only touches that no view consumed, so a tap outside the hot area
        // and the fragment's views closes the screen. Returning true marks the touch as handled.
        finishActivity();
        return true;
    }

    private void finishActivity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15472, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15472, new Class[0], Void.TYPE);
        } else {
            finish();
        }
    }
}
