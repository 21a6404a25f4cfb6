/*
 * Base fragment that registers with the default EventBus from onCreate to onDestroy and keeps an
 * optional full-screen loading overlay. A subclass opts in by calling setUpLoadingView with a
 * container; only after that do showLoading and hideLoading act. showLoading re-attaches the
 * overlay and starts its animated drawable, and hideLoading lets the drawable finish before
 * detaching the view. The other lifecycle callbacks only log and delegate to the superclass.
 */
package com.bellaza.infashion.module.square.abstracts.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.bellaza.infashion.lib.base.fragment.BackEventHandledFragment;
import com.bellaza.infashion.lib.drawable.InCameraAnimatorDrawable;
import com.bellaza.infashion.lib.function.TimeConsumption;
import com.bellaza.infashion.lib.util.LogUtil;

import de.greenrobot.event.EventBus;

public abstract class BaseSquareLoadingFragment extends BackEventHandledFragment {
	private final String TAG = BaseSquareLoadingFragment.class.getSimpleName();

	/** 加载中loading视图 和相关loading 动画 **/
	private View mLoadingView;
	private InCameraAnimatorDrawable mLoadingDrawable;
	private ViewGroup mLoadingContainer;
	/**
	 * Set true only by setUpLoadingView; while false, showLoading and hideLoading do nothing, so
	 * the overlay view and container may still be null.
	 */
	private boolean mIsUseLoadingPage = false;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LogUtil.d(TAG,"onCreate");
		TimeConsumption.start();
		// Registered here and unregistered in onDestroy, so the pair spans the fragment's life;
		// TimeConsumption brackets the register call to log how long it takes.
		EventBus.getDefault().register(this);
		TimeConsumption.end(TAG, "eventbus register");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		LogUtil.d(TAG,"onDestroy");
		EventBus.getDefault().unregister(this);
	}

	/**
	 * 添加fragment
	 * @param containerId
	 * @param fragment
	 */
	private void addFragment(int containerId, Fragment fragment) {
		FragmentTransaction ft = getChildFragmentManager().beginTransaction();
		// Both the tag and the back-stack name are this parent's class name, not the child's, so
		// every child added this way shares one name.
		ft.add(containerId, fragment, this.getClass().getSimpleName());
		ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
		ft.addToBackStack(this.getClass().getSimpleName());
		ft.commit();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		LogUtil.d(TAG,"onActivityCreated");
	}

	@Override
	public void setUpLoadingView(ViewGroup loadingViewContainer) {
		mLoadingContainer = loadingViewContainer;
		mIsUseLoadingPage = true;
		initLoadingView();
	};

	private void initLoadingView(){
		// The overlay is a plain View whose background is the animated drawable, added at
		// MATCH_PARENT so it covers the whole container.
		mLoadingView = new View(getActivity());
		mLoadingDrawable = new InCameraAnimatorDrawable(getActivity(),mLoadingView);
		mLoadingView.setBackgroundDrawable(mLoadingDrawable);
		ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		mLoadingContainer.addView(mLoadingView,lp);
		mLoadingView.setVisibility(View.VISIBLE);

		//拦截loading遮罩
		mLoadingView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
	}


	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		LogUtil.d(TAG,"onAttach");
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		LogUtil.d(TAG,"onViewCreated");
		super.onViewCreated(view, savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		LogUtil.d(TAG,"onCreateView");
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	/** 里面有逻辑判断，所以转到切换界面可以直接调用哦 **/
	public void showLoading(){
		if(mIsUseLoadingPage){
			// hideLoading detaches the view, so a later show must add it again; the parent check
			// stops a still-attached view from being added twice, which addView rejects.
			if(mLoadingView.getParent() == null){
				mLoadingContainer.addView(mLoadingView, new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT));
			}
			mLoadingView.setVisibility(View.VISIBLE);
			if(mLoadingDrawable != null){
				mLoadingDrawable.start();
			}
		}
	}
	public void hideLoading(){
		// Acts only while the overlay is visible, so a repeated hide is ignored; with no drawable
		// the overlay stays in place.
		if(mIsUseLoadingPage && mLoadingView.getVisibility() == View.VISIBLE){
			if(mLoadingDrawable != null){
				Runnable run = new Runnable() {

					@Override
					public void run() {
						mLoadingView.setVisibility(View.GONE);
						mLoadingContainer.removeView(mLoadingView);
					}
				};
				// Removal waits in the runnable handed to finish, so the drawable can end its
				// animation before the view goes GONE and is detached.
				mLoadingDrawable.finish(run);
			}
		}
	}

}
