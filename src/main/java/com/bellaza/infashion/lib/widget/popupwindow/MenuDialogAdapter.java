/*
 * Binds MenuPopupBean items to rows of a menu list, each row a single TextView showing the item's
 * name. getViewHolder builds a MenuViewHolder and convert fills it, hiding the text of items that
 * are not visible. Optional text size and color are fixed at construction and applied on each
 * bind; when they are unset, the text keeps the size and color from the item layout.
 */
package com.bellaza.infashion.lib.widget.popupwindow;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bellaza.infashion.lib.base.adapter.BaseAbsAdapter;
import com.bellaza.infashion.lib.base.viewholder.BaseAbsViewHolder;
import com.bellaza.lib.in.delegate.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MenuDialogAdapter extends BaseAbsAdapter<MenuPopupBean> {
	public static ChangeQuickRedirect changeQuickRedirect;

	/**
	 * Text size in dp; -1 means no size was given, so the rows keep the layout's size.
	 */
	private float menuTextSize = -1;
	private int menuTextColor = -1;
	// -1 is also a valid resolved color (white), so track whether a color was set
	private boolean hasMenuTextColor = false;

	public MenuDialogAdapter(Context context) {
		super(context);
	}

	/**
	 * color is a color resource id, resolved once through the context's resources, not a packed
	 * ARGB value.
	 */
	public MenuDialogAdapter(Context context, float textSize, int color) {
		super(context);
		setMenuTextSize(textSize);
		setMenuTextColor(color);
	}

	@Override
	public void convert(BaseAbsViewHolder holder, MenuPopupBean item, int position) {
		if (PatchProxy.isSupport(new Object[]{holder, item, new Integer(position)}, this, changeQuickRedirect, false, 13773, new Class[]{BaseAbsViewHolder.class, MenuPopupBean.class, int.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{holder, item, new Integer(position)}, this, changeQuickRedirect, false, 13773, new Class[]{BaseAbsViewHolder.class, MenuPopupBean.class, int.class}, Void.TYPE);
		} else {
			// The cast relies on getViewHolder creating MenuViewHolder rows for this adapter.
			MenuViewHolder holder2 = (MenuViewHolder) holder;
			holder2.tvMenu.setText(item.menuName);

			if (item.isVisible) {
				holder2.tvMenu.setVisibility(View.VISIBLE);
			} else {
				// GONE rather than INVISIBLE, so the hidden text takes no layout space.
				holder2.tvMenu.setVisibility(View.GONE);
			}

			if (menuTextSize != -1) {
				// The size is applied in dp units, so a value of 14 renders as 14 dp on any screen
				// density.
				holder2.tvMenu.setTextSize(TypedValue.COMPLEX_UNIT_DIP, menuTextSize);
			}

			if (hasMenuTextColor) {
				holder2.tvMenu.setTextColor(menuTextColor);
			}
		}
	}

	@Override
	public BaseAbsViewHolder getViewHolder(int position, View convertView, ViewGroup parent) {

		// Inflates a new holder from the menu item layout for the given position.
		return PatchProxy.isSupport(new Object[]{new Integer(position), convertView, parent}, this, changeQuickRedirect, false, 13774, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, BaseAbsViewHolder.class) ? (BaseAbsViewHolder) PatchProxy.accessDispatch(new Object[]{new Integer(position), convertView, parent}, this, changeQuickRedirect, false, 13774, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, BaseAbsViewHolder.class) : new MenuViewHolder(mContext, parent, R.layout.delegate_dialog_bottom_menu_item, position);
	}

	private void setMenuTextSize(float textSize) {
		menuTextSize = textSize;
	}

	private void setMenuTextColor(int color) {
		if (PatchProxy.isSupport(new Object[]{new Integer(color)}, this, changeQuickRedirect, false, 13775, new Class[]{Integer.TYPE}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{new Integer(color)}, this, changeQuickRedirect, false, 13775, new Class[]{Integer.TYPE}, Void.TYPE);
		} else {
			// Resolving here means convert applies a ready color on each bind; the flag records
			// that one was set.
			menuTextColor = mContext.getResources().getColor(color);
			hasMenuTextColor = true;
		}
	}

	static class MenuViewHolder extends BaseAbsViewHolder {
		public static ChangeQuickRedirect changeQuickRedirect;

		private TextView tvMenu;

		public MenuViewHolder(Context context, ViewGroup parent, int layoutResId, int position) {
			super(context, parent, layoutResId, position);
			tvMenu = (TextView) mConvertView.findViewById(R.id.tv_bottom_menu_item);
		}
	}
}
