/*
 * A popup menu shown over an Activity. A ListView inside delegate_popup_window_menu is fed by a
 * MenuPopupAdapter built from the caller's list of MenuPopupBean. Each constructor stores the
 * activity, the list and the width first, then calls initView, which inflates the layout and
 * configures the window. It then calls an initListMenu variant, which needs the ListView that
 * initView found. Later, refreshMenu swaps the adapter's rows, while setBackGround and
 * setShowDiver restyle the window and the list.
 */
package com.bellaza.infashion.lib.widget.popupwindow;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.lib.in.delegate.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class MenuPopupWindow extends PopupWindow {
	public static ChangeQuickRedirect changeQuickRedirect;
	private Activity mContext;
	private View mView;
	private ListView mLvPopMenu;
	private MenuPopupAdapter mMenuAdapter;
	/**
	 * Replaced by the caller's list in both constructors; the adapter receives it through
	 * addItems.
	 */
	private List<MenuPopupBean> mListMenuItem = new ArrayList<>();
	/**
	 * When true, initView dims the host activity's window to alpha 0.3, and the dismiss listener
	 * restores it to 1.0.
	 */
	private boolean isShowShadow = false;
	/**
	 * Width in dp, converted to pixels with DisplayUtil.dip2px in initView.
	 */
	private float mPopWindowWidth;

	public MenuPopupWindow(Activity context, List<MenuPopupBean> listMenuItem, float popWindowWidth) {
		mContext = context;
		mListMenuItem = listMenuItem;
		mPopWindowWidth = popWindowWidth;
		// Order matters: initView reads mPopWindowWidth and creates mLvPopMenu, and initListMenu
		// then sets the adapter on that list.
		initView();
		initListMenu();
	}

	public MenuPopupWindow(Activity context, List<MenuPopupBean> listMenuItem, float popWindowWidth, float menuTextSize, int menuTextColorResId) {
		mContext = context;
		mListMenuItem = listMenuItem;
		mPopWindowWidth = popWindowWidth;
		initView();
		// Same order as the first constructor, but the adapter gets text size and color overrides,
		// where -1 means keep the layout's default.
		initListMenu(menuTextSize, menuTextColorResId);
	}

	private void initView() {
		// When PatchProxy reports a redirect for method id 13702, the call is dispatched there and
		// the window is not configured here.
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 13702, new Class[0], void.class)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 13702, new Class[0], void.class);
		} else {
			mView = View.inflate(mContext, R.layout.delegate_popup_window_menu, null);
			mLvPopMenu = (ListView) mView.findViewById(R.id.lv_pop_menu);
			// The width is fixed from the dp value, and the height wraps the list content.
			setWidth(DisplayUtil.dip2px(mContext, mPopWindowWidth));
			setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
			// Focusable plus outside-touchable lets the popup take focus and close when the user
			// touches outside it.
			setFocusable(true);
			setOutsideTouchable(true);
			setContentView(mView);
			// Default background; setBackGround can replace it later.
			setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.square_bg_home_more));
			if (isShowShadow) {
				WindowManager.LayoutParams lp = mContext.getWindow().getAttributes();
				lp.alpha = 0.3f;
				mContext.getWindow().setAttributes(lp);
			}
			// update applies the settings above to the window if it is already showing.
			update();
			setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
					if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 13708, new Class[0], void.class)) {
						PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 13708, new Class[0], void.class);
					} else {
						if (isShowShadow) {
							WindowManager.LayoutParams lp = mContext.getWindow().getAttributes();
							lp.alpha = 1.0f;
							mContext.getWindow().setAttributes(lp);
						}
					}
				}
			});
		}
	}

	private void initListMenu() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 13703, new Class[0], void.class)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 13703, new Class[0], void.class);
		} else {
			mMenuAdapter = new MenuPopupAdapter(mContext);
			// The adapter is created without overrides, so rows use the item layout's text size
			// and color.
			mMenuAdapter.addItems(mListMenuItem);
			mLvPopMenu.setAdapter(mMenuAdapter);
		}
	}

	public void setBackGround(int id) {
		if (PatchProxy.isSupport(new Object[]{new Integer(id)}, this, changeQuickRedirect, false, 13704, new Class[]{int.class}, void.class)) {
			PatchProxy.accessDispatch(new Object[]{new Integer(id)}, this, changeQuickRedirect, false, 13704, new Class[]{int.class}, void.class);
		} else {
			setBackgroundDrawable(mContext.getResources().getDrawable(id));
		}
	}

	/**
	 * Only the adapter's rows are replaced; mListMenuItem keeps the list given to the constructor.
	 */
	public void refreshMenu(List<com.bellaza.infashion.lib.widget.popupwindow.MenuPopupBean> listBeans) {
		if (PatchProxy.isSupport(new Object[]{listBeans}, this, changeQuickRedirect, false, 13705, new Class[]{List.class}, void.class)) {
			PatchProxy.accessDispatch(new Object[]{listBeans}, this, changeQuickRedirect, false, 13705, new Class[]{List.class}, void.class);
		} else {
			if (mMenuAdapter != null) {
				mMenuAdapter.resetItems(listBeans);
			}
		}
	}

	private void initListMenu(float menuTextSize, int menuTextColorResId) {
		if (PatchProxy.isSupport(new Object[]{new Float(menuTextSize), new Integer(menuTextColorResId)}, this, changeQuickRedirect, false, 13706, new Class[]{float.class, int.class}, void.class)) {
			PatchProxy.accessDispatch(new Object[]{new Float(menuTextSize), new Integer(menuTextColorResId)}, this, changeQuickRedirect, false, 13706, new Class[]{float.class, int.class}, void.class);
		} else {
			mMenuAdapter = new MenuPopupAdapter(mContext, menuTextSize, menuTextColorResId);
			mMenuAdapter.addItems(mListMenuItem);
			mLvPopMenu.setAdapter(mMenuAdapter);
		}
	}

	/**
	 * Exposed so callers can attach listeners to the list or adjust it directly.
	 */
	public ListView getLvPopMenu() {
		return mLvPopMenu;
	}

	public MenuPopupAdapter getMenuPopupAdapter() {
		return mMenuAdapter;
	}

	/**
	 * When isShow is true, installs a fixed divider drawable that is 0.5dp high; otherwise removes the divider.
	 */
	public void setShowDiver(boolean isShow) {
		if (PatchProxy.isSupport(new Object[]{new Byte(isShow ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 13707, new Class[]{boolean.class}, void.class)) {
			PatchProxy.accessDispatch(new Object[]{new Byte(isShow ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 13707, new Class[]{boolean.class}, void.class);
		} else {
			// Skipped when mLvPopMenu is null. Both branches set the divider height, so removing
			// the divider leaves no gap behind.
			if (null != mLvPopMenu) {
				if (isShow) {
					mLvPopMenu.setDivider(mContext.getResources().getDrawable(R.drawable.delegate_popup_menu_diver));
					mLvPopMenu.setDividerHeight(DisplayUtil.dip2px(mContext, 0.5f));
				} else {
					mLvPopMenu.setDivider(null);
					mLvPopMenu.setDividerHeight(0);
				}
			}
		}
	}
}
