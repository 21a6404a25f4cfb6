/*
 * Abstract base for the app's fragments that adds shared behaviour to the Android lifecycle
 * callbacks. It keeps the attaching Activity as a fallback for getActivity(), calls Router.inject
 * in onCreate and applies FontUtil to the created view. It reports the class name to PageTracer
 * when the view is created, destroyed or shown, unless PageTraceBlackList lists the class.
 * Subclasses opt into EventBus with registerEventBus, and onDestroy undoes it. A full-screen
 * loading overlay is built by setUpLoadingView, which must run before showLoadingPage and
 * hideLoadingPage do anything; each non-trivial method first asks PatchProxy whether a patch
 * should run in place of its body.
 */
package com.bellaza.infashion.lib.base.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.StringRes;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.bellaza.infashion.common.base.fragment.BaseFrameFragment;
import com.bellaza.infashion.lib.base.BaseApplication;
import com.bellaza.infashion.lib.drawable.InCameraAnimView;
import com.bellaza.infashion.lib.drawable.InCameraAnimatorDrawable;
import com.bellaza.infashion.lib.function.PageTraceBlackList;
import com.bellaza.infashion.lib.function.PageTracer;
import com.bellaza.infashion.lib.util.FontUtil;
import com.bellaza.infashion.lib.widget.CustomLoadingView;
import com.bellaza.lib.in.delegate.indialog.RefreshDialog;
import com.bellaza.router.Router;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseFragment extends BaseFrameFragment
{
    /**
     * Hook read by every PatchProxy check in this class; when it holds a patch for a method's
     * index, that method's call goes to the patch and the normal body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private final String TAG_2 = BaseFragment.class.getSimpleName();
    /**
     * Captured in onAttach; getActivitySafely and getStringSafely fall back to it when
     * getActivity() returns null because the fragment is not attached.
     */
    private Activity mActivity;
    /**
     * Created lazily by getRefreshDialog on first request and reused by every later call.
     */
    private RefreshDialog mRefreshDialog;
    /**
     * Private and never reassigned here, so initLoadingView, showLoadingPage and hideLoadingPage
     * run their CustomLoadingView branches.
     */
    private boolean useNewLoading = true;//是否使用新的loading

    /**
     * Overlay for the useNewLoading branch; each setUpLoadingView call replaces it with a fresh
     * instance.
     */
    private CustomLoadingView mLoadingView2;
    /**
     * Overlay for the older branch, which hosts mLoadingDrawable as its background; it is hidden
     * and removed from inside the drawable's finish callback.
     */
    private View mLoadingView;
    private InCameraAnimatorDrawable mLoadingDrawable;
    /**
     * Parent that receives the overlay; only setUpLoadingView sets it.
     */
    private ViewGroup mLoadingContainer;

    /**
     * Gate for showLoadingPage and hideLoadingPage: false until setUpLoadingView runs, so calls
     * made before then return without touching the overlay fields, which are still null.
     */
    private boolean mIsUseLoadingPage = false;
    /**
     * Keeps the older overlay from being removed twice if its finish action runs again; each
     * setUpLoadingView resets it to false.
     */
    private boolean mIsLoadingViewRemoved;

    /**
     * Passed to the CustomLoadingView constructor; only the two-argument setUpLoadingView sets it,
     * so later one-argument calls reuse the last value.
     */
    private boolean mNewLoadingCorrentTextSpace = false;

    /**
     * True from onResume until onPause, so subclasses can test whether the fragment is in the
     * foreground.
     */
    protected boolean mResumed = false;
    /**
     * Set by registerEventBus; unregisterEventBus unregisters only when it is true.
     */
    protected boolean mRegisterEventbus = false;

    @Override
    public void onAttach(Activity activity)
    {
        if (PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect, false, 9474, new Class[]{Activity.class}, Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect, false, 9474, new Class[]{Activity.class}, Void.TYPE);
        } else {
            super.onAttach(activity);
            // Kept so the safe getters can still return an Activity after getActivity() starts
            // returning null.
            this.mActivity = activity;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 9475, new Class[]{Bundle.class}, Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 9475, new Class[]{Bundle.class}, Void.TYPE);
        } else {
            super.onCreate(savedInstanceState);
            // Runs after super.onCreate and before onCreateView, so subclass code in later
            // callbacks sees the router injection already done.
            Router.inject(this);//初始化Router
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 9476, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class)){
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 9476, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        } else {
            // The class name is the page key. The blacklist test here matches the one in
            // onDestroyView, so every add has a matching remove.
            if (!PageTraceBlackList.isInBlackList(this.getClass().getName()))
            {
                PageTracer.instance().add(this.getClass().getName());
            }
            return super.onCreateView(inflater, container, savedInstanceState);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        if (PatchProxy.isSupport(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, 9477, new Class[]{View.class, Bundle.class}, Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, 9477, new Class[]{View.class, Bundle.class}, Void.TYPE);
        } else {
            super.onViewCreated(view, savedInstanceState);
            // Runs after super.onViewCreated, on the root view that onCreateView returned.
            FontUtil.apply(view);
        }
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 9478, new Class[]{Bundle.class}, Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 9478, new Class[]{Bundle.class}, Void.TYPE);
        } else {
            super.onActivityCreated(savedInstanceState);
        }
    }

    @Override
    public void onDestroyView()
    {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9479, new Class[0], Void.TYPE)){
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9479, new Class[0], Void.TYPE);
        } else {
            super.onDestroyView();
            // Removes the entry added in onCreateView, so a page stays in PageTracer only while
            // its view exists.
            if (!PageTraceBlackList.isInBlackList(this.getClass().getName()))
            {
                PageTracer.instance().remove(this.getClass().getName());
            }
        }
    }

    public void registerEventBus() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9480, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9480, new Class[0], Void.TYPE);
            return;
        }

        // The isRegistered check makes repeated calls harmless, since EventBus throws if the same
        // subscriber registers twice.
        if(!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        mRegisterEventbus = true;
    }

    public void unregisterEventBus() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9481, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9481, new Class[0], Void.TYPE);
            return;
        }

        // Does nothing unless registerEventBus ran; the isRegistered test skips unregister when
        // EventBus no longer holds this fragment.
        if(mRegisterEventbus && EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9482, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9482, new Class[0], Void.TYPE);
            return;
        }

        super.onDestroy();
        // Subclasses that called registerEventBus are unregistered here without writing their own
        // teardown.
        unregisterEventBus();
    }

    /**
     * fragment被activity删除时,调用该方法
     */
    public void onDestroyManually() {}

    @Override
    public void onPause()
    {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9483, new Class[0], Void.TYPE)){
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9483, new Class[0], Void.TYPE);
        } else {
            super.onPause();
            // Cleared after super.onPause, so mResumed is already false by the time subclass code
            // that runs after super.onPause checks it.
            mResumed = false;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser)
    {
        // The boolean is passed to the patch dispatch boxed as a Byte, 1 for true and 0 for false.
        if (PatchProxy.isSupport(new Object[]{new Byte(isVisibleToUser ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 9484, new Class[]{Boolean.TYPE}, Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{new Byte(isVisibleToUser ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 9484, new Class[]{Boolean.TYPE}, Void.TYPE);
        } else {
            super.setUserVisibleHint(isVisibleToUser);
            // Only a change to visible is recorded with addRealPagePath; a hide records nothing.
            if (isVisibleToUser && !PageTraceBlackList.isInBlackList(this.getClass().getName()))
            {
                PageTracer.instance().addRealPagePath(this.getClass().getName());
            }
        }
    }

    @Override
    public void onResume()
    {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9485, new Class[0], Void.TYPE)){
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9485, new Class[0], Void.TYPE);
        } else {
            super.onResume();
            // Feeds the current hint back through the override above. Example: the user returns to
            // an activity whose visible tab is this fragment, the hint is true, so addRealPagePath
            // records the page again even though no adapter changed the hint.
            setUserVisibleHint(getUserVisibleHint());
            mResumed = true;
        }

    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onEvent(String inEvent) {
    }


    @Override
    public void onStart()
    {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9486, new Class[0], Void.TYPE)){
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9486, new Class[0], Void.TYPE);
        } else {
            super.onStart();
        }
    }

    @Override
    public void onStop()
    {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9487, new Class[0], Void.TYPE)){
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9487, new Class[0], Void.TYPE);
        } else {
            super.onStop();
        }
    }

    public final Activity getActivitySafely()
    {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9488, new Class[0], Activity.class)){
            return (Activity) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9488, new Class[0], Activity.class);
        } else {
            // Prefers the live Activity and falls back to the one stored in onAttach, which is
            // null if the fragment never attached.
            if (getActivity() != null)
            {
                return getActivity();
            }
            return this.mActivity;
        }
    }

    public final String getStringSafely(@StringRes int resId) {
        if (PatchProxy.isSupport(new Object[]{new Integer(resId)}, this, changeQuickRedirect, false, 9489, new Class[]{Integer.TYPE}, String.class)){
            return (String) PatchProxy.accessDispatch(new Object[]{new Integer(resId)}, this, changeQuickRedirect, false, 9489, new Class[]{Integer.TYPE}, String.class);
        } else {
            if (getActivity() != null)
            {
                // Fragment.getResources() throws when the fragment is not attached, so it is used
                // only when getActivity() is non-null; otherwise the stored Activity supplies the
                // resources.
                return getResources().getString(resId);
            }
            return this.mActivity.getResources().getString(resId);
        }
    }

    /**
     * 返回true，代表已处理，不需要activity继续处理;返回false代表须activity继续处理
     */
    public boolean onBackPressed()
    {
        // Default leaves back handling to the activity; subclasses override it to consume the
        // press.
        return false;
    }

    public void toastShort(String content) {
        if (PatchProxy.isSupport(new Object[]{content}, this, changeQuickRedirect, false, 9490, new Class[]{String.class}, Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{content}, this, changeQuickRedirect, false, 9490, new Class[]{String.class}, Void.TYPE);
        } else {
            // Goes through the application instance, so no Activity from this fragment is needed.
            BaseApplication.getInstance().toastShort(content);
        }
    }

    public void toastLong(String content) {
        if (PatchProxy.isSupport(new Object[]{content}, this, changeQuickRedirect, false, 9491, new Class[]{String.class}, Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{content}, this, changeQuickRedirect, false, 9491, new Class[]{String.class}, Void.TYPE);
        } else {
            BaseApplication.getInstance().toastLong(content);
        }
    }


    /**
     * 设置加载页
     * @param loadingContainer a {@link ViewGroup}
     */
    public void setUpLoadingView(ViewGroup loadingContainer) {
        if (PatchProxy.isSupport(new Object[]{loadingContainer}, this, changeQuickRedirect, false, 9492, new Class[]{ViewGroup.class}, Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{loadingContainer}, this, changeQuickRedirect, false, 9492, new Class[]{ViewGroup.class}, Void.TYPE);
        } else {
            // Each call builds a new overlay through initLoadingView and adds it to this
            // container.
            this.mLoadingContainer = loadingContainer;
            mIsUseLoadingPage = true;
            mIsLoadingViewRemoved = false;
            initLoadingView();
        }
    }

    /**
     * @param correctTextSpace 是否矫正文字间的间距,默认值false
     */
    public void setUpLoadingView(ViewGroup loadingContainer, boolean correctTextSpace) {
        if (PatchProxy.isSupport(new Object[]{loadingContainer, new Byte(correctTextSpace ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 9493, new Class[]{ViewGroup.class, Boolean.TYPE}, Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{loadingContainer, new Byte(correctTextSpace ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 9493, new Class[]{ViewGroup.class, Boolean.TYPE}, Void.TYPE);
        } else {
            // Stored before delegating because initLoadingView reads it when constructing the
            // CustomLoadingView.
            mNewLoadingCorrentTextSpace = correctTextSpace;
            setUpLoadingView(loadingContainer);
        }
    }

    public RefreshDialog getRefreshDialog() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9494, new Class[0], RefreshDialog.class)){
            return (RefreshDialog) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9494, new Class[0], RefreshDialog.class);
        } else {
            if (mRefreshDialog == null) {
                // getActivitySafely lets the dialog be built even when getActivity() already
                // returns null.
                mRefreshDialog = new RefreshDialog(getActivitySafely());
            }

            return mRefreshDialog;
        }
    }

    /**
     * 初始化加载页
     */
    private void initLoadingView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9495, new Class[0], Void.TYPE)){
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9495, new Class[0], Void.TYPE);
        } else {
            if (useNewLoading) {
                mLoadingView2 = null;
                mLoadingView2 = new CustomLoadingView(getActivitySafely(), mNewLoadingCorrentTextSpace);
                // The overlay fills the container, and addView appends it as the last child, so it
                // draws above the container's existing content.
                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                mLoadingContainer.addView(mLoadingView2, params);
                // 拦截触摸事件,避免穿透到下层
                mLoadingView2.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event)
                    {
                        return true;
                    }
                });
            } else {
                // Older branch: the drawable animates in the view's background and is started in
                // showLoadingPage, not here.
                mLoadingView = new InCameraAnimView(getActivity());
                mLoadingDrawable = new InCameraAnimatorDrawable(getActivity(), mLoadingView);
                mLoadingView.setBackgroundDrawable(mLoadingDrawable);
                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                mLoadingContainer.addView(mLoadingView, params);
                // Visible from the start, so this overlay covers the content before
                // showLoadingPage is called.
                mLoadingView.setVisibility(View.VISIBLE);
                // Consuming every touch keeps input from reaching the views under the overlay.
                mLoadingView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        return true;
                    }
                });
            }
        }

    }

    /**
     * Show loading
     */
    public synchronized void showLoadingPage()
    {
        // show and hide are synchronized on the fragment instance, so the two never run at the
        // same time.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9496, new Class[0], Void.TYPE)){
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9496, new Class[0], Void.TYPE);
        } else if (mIsUseLoadingPage) {
            if (useNewLoading) {
                // hideLoadingPage removes this view from the container, so showing it again after
                // a hide needs another setUpLoadingView.
                mLoadingView2.showLoadingPage();
            } else {
                mLoadingView.setVisibility(View.VISIBLE);
                // The isRunning check keeps a second show from restarting an animation already in
                // progress.
                if (mLoadingDrawable!=null && !mLoadingDrawable.isRunning()) {
                    mLoadingDrawable.start();
                }
            }
        }
    }

    /**
     * Hide loading
     */
    public synchronized void hideLoadingPage()
    {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9497, new Class[0], Void.TYPE)){
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9497, new Class[0], Void.TYPE);
        } else if (mIsUseLoadingPage){
            if (useNewLoading) {
                // loadFinish runs first; the parent and child-count checks then make a repeated
                // hide skip removeView once the view is gone.
                mLoadingView2.loadFinish();
                if (mLoadingView2.getParent() != null && mLoadingContainer != null && mLoadingContainer.getChildCount() > 0) {
                    mLoadingContainer.removeView(mLoadingView2);
                }
            } else {
                // Only a visible overlay with a drawable is finished; hiding and removal are
                // handed to finishAction, which is passed to the drawable's finish.
                if (mLoadingView.getVisibility() == View.VISIBLE && mLoadingDrawable!=null) {
                    Runnable finishAction = new Runnable() {
                        @Override
                        public void run()
                        {
                            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9498, new Class[0], Void.TYPE)){
                                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9498, new Class[0], Void.TYPE);
                            } else {
                                // The action runs later as a drawable callback, outside this
                                // method, so exceptions are printed rather than thrown to the
                                // caller.
                                try {
                                    mLoadingView.clearAnimation();
                                    mLoadingView.setVisibility(View.GONE);
                                    // The flag is set before removeView, so a second run of the
                                    // action skips removal even if the first removeView threw.
                                    if (!mIsLoadingViewRemoved) {
                                        mIsLoadingViewRemoved = true;
                                        // 当前parent不为null后才能进行删除操作
                                        if (mLoadingView.getParent() != null && mLoadingContainer != null && mLoadingContainer.getChildCount() > 0) {
                                            mLoadingContainer.removeView(mLoadingView);
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    };
                    mLoadingDrawable.finish(finishAction);
                }
            }
        }
    }
}
