package com.bellaza.infashion.usercenter.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.bellaza.infashion.lib.base.fragment.BaseFragment;
import com.bellaza.infashion.lib.share.util.ShowSthUtil;
import com.bellaza.infashion.usercenter.event.UcEmptyEvent;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Base for user-center fragments that ties a fixed setup sequence to the fragment lifecycle.
 * onAttach stores the host as a UserCenterBaseActivity, and onCreate builds the inflater and a
 * ShowSthUtil around that host and registers with the default EventBus. onActivityCreated runs
 * initMembers then setDataToView, and onStart runs setListeners. onDestroy unregisters, so bus
 * registration spans onCreate to onDestroy, and subclasses can rely on mActivity being set before
 * any of the three abstract steps run.
 */
public abstract class UserCenterBaseFragment extends BaseFragment implements View.OnClickListener {
	public static ChangeQuickRedirect changeQuickRedirect;
	private static final String TAG = "UserCenterBaseFragment";

	protected LayoutInflater mInflater;
	/**
	 * Set in onAttach; the cast throws ClassCastException if the fragment is attached to any other
	 * activity type.
	 */
	protected UserCenterBaseActivity mActivity;
	public ShowSthUtil mShowSthUtil;

	public abstract void initMembers();

	public abstract void setDataToView();

	public abstract void setListeners();

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 22038, new Class[]{Bundle.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 22038, new Class[]{Bundle.class}, Void.TYPE);
			return;
		}

		super.onCreate(savedInstanceState);
		mInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// Relies on onAttach having already run, which the fragment lifecycle guarantees before
		// onCreate; otherwise mActivity would still be null here.
		mShowSthUtil = new ShowSthUtil(mActivity);

		// EventBus rejects a second register of the same subscriber, so the check keeps a repeated
		// onCreate from throwing.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
	}

	@Override
	public void onAttach(Activity activity) {
		if (PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect, false, 22039, new Class[]{Activity.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect, false, 22039, new Class[]{Activity.class}, Void.TYPE);
			return;
		}

		super.onAttach(activity);
		this.mActivity = (UserCenterBaseActivity) activity;

	}

	@SuppressWarnings("ConstantConditions")
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 22040, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class)) {
			return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 22040, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
		}

		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		if (PatchProxy.isSupport(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, 22041, new Class[]{View.class, Bundle.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, 22041, new Class[]{View.class, Bundle.class}, Void.TYPE);
			return;
		}

		super.onViewCreated(view, savedInstanceState);
		// consume touches so they don't reach views underneath
		view.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View paramView, MotionEvent paramMotionEvent)
			{
				return true;
			}
		});
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 22042, new Class[]{Bundle.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 22042, new Class[]{Bundle.class}, Void.TYPE);
			return;
		}

		super.onActivityCreated(savedInstanceState);
		// initMembers runs before setDataToView so binding can use whatever the subclass set up;
		// both run after the host activity has finished its own onCreate.
		initMembers();

		setDataToView();
	}

	@Override
	public void onStart() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 22043, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 22043, new Class[0], Void.TYPE);
			return;
		}

		super.onStart();
		// onStart can run many times for one fragment instance, so setListeners is called again on
		// each return to the started state and must tolerate being repeated.
		setListeners();

	}

	@Override
	public View inflateFragment(ViewGroup container) {
		return null;
	}

	@Override
	public void initView() {

	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void onDestroy() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 22044, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 22044, new Class[0], Void.TYPE);
			return;
		}

		super.onDestroy();
		EventBus.getDefault().unregister(this);

	}

	@Subscribe(threadMode = ThreadMode.POSTING)
	public void onEvent(UcEmptyEvent uc){

	}
}
