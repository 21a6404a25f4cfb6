/*
 * Provides the base for a bottom-anchored Dialog that holds one menu's layout, for InMenuOptimized
 * to show and hide. Subclasses supply the menu view, the root view and init(). The public
 * constructors set the content view, turn off cancel-on-outside-touch and then call init(). A weak
 * link to the controller, set by setInMenu, lets hideMenu and the Back key go through the
 * controller's slide-out animation rather than closing the dialog directly.
 */
package com.bellaza.infashion.lib.component.menu;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;

import com.bellaza.lib.in.delegate.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;
import java.util.List;

public abstract class InMenuBaseAdapter extends Dialog {
	public static ChangeQuickRedirect changeQuickRedirect;

	private WeakReference<InMenuOptimized> mMenu; //弱引用保存InMenu的对象
	protected View mMenuView;
	protected View mRootView;
	protected List<Runnable> mMenuClicks;

	public void setInMenu(InMenuOptimized menu) {
		if (PatchProxy.isSupport(new Object[]{menu}, this, changeQuickRedirect, false, 9679, new Class[]{InMenuOptimized.class}, void.class)) {
			PatchProxy.accessDispatch(new Object[]{menu}, this, changeQuickRedirect, false, 9679, new Class[]{InMenuOptimized.class}, void.class);
		} else {
			mMenu = new WeakReference<InMenuOptimized>(menu);
		}
	}

	public void hideMenu() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9680, new Class[0], void.class)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9680, new Class[0], void.class);
		} else {
			if (this.mMenu != null && this.mMenu.get() != null) {
				this.mMenu.get().hideMenu();
			}
		}
	}

	/**
	 * Inflating with a null parent means the layout's root layout_ attributes are not applied; the
	 * inflated view becomes both content view and mRootView.
	 */
	public InMenuBaseAdapter(Context context, int resId) {
		this(context, LayoutInflater.from(context).inflate(resId, null));
	}

	public InMenuBaseAdapter(Context context, View contentView) {
		this(context);
		mRootView = contentView;
		setContentView(contentView);
		this.setCanceledOnTouchOutside(false);
		// init() runs inside this constructor, so a subclass's own field initializers have not run
		// yet when its init() is called.
		init();
	}

	public abstract View getMenuView();

	/**
	 * 最外层Layout
	 *
	 * @return View
	 */
	public abstract View getRootView();

	public abstract void init();

	/**
	 * Applies the menu dialog style and pins the window to the bottom; every public constructor
	 * passes through here before the content view is set.
	 */
	private InMenuBaseAdapter(Context context) {
		super(context, R.style.inmenu_dialog_style);
		this.getWindow().setGravity(Gravity.BOTTOM);
	}

	/**
	 * The list is kept as passed, not copied; nothing in this class reads it, so its meaning is
	 * left to subclasses.
	 */
	public void setMenuClicks(List<Runnable> clicks) {
		this.mMenuClicks = clicks;
	}

	public List<Runnable> getMenuClicks() {
		return mMenuClicks;
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (PatchProxy.isSupport(new Object[]{keyCode, event}, this, changeQuickRedirect, false, 9681, new Class[]{int.class, KeyEvent.class}, boolean.class)) {
			return ((Boolean) PatchProxy.accessDispatch(new Object[]{keyCode, event}, this, changeQuickRedirect, false, 9681, new Class[]{int.class, KeyEvent.class}, boolean.class));
		} else {
			// Back is always consumed, even when the controller has already been collected, so
			// Back alone never dismisses this dialog; other keys get the default Dialog handling.
			if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
				if (mMenu != null && mMenu.get() != null) {
					mMenu.get().hideMenu();
				}
				return true;
			}

			return super.onKeyDown(keyCode, event);
		}
	}

}
