/*
 * Binds MenuPopupBean rows into the popup menu's list. getViewHolder builds a MenuViewHolder for
 * the item layout, and convert fills its label, red-dot marker, count badge and optional icon from
 * the bean. Optional overrides for text size and text color are set once through the
 * three-argument constructor and reapplied on every bind. The value -1 means keep the layout's own
 * styling.
 */
package com.bellaza.infashion.lib.widget.popupwindow;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellaza.infashion.lib.base.adapter.BaseAbsAdapter;
import com.bellaza.infashion.lib.base.viewholder.BaseAbsViewHolder;
import com.bellaza.lib.in.delegate.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MenuPopupAdapter extends BaseAbsAdapter<MenuPopupBean> {
	/**
	 * Static redirect hook that PatchProxy checks at the start of each instrumented method.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;
	/**
	 * -1 is the "not set" sentinel; any other value is applied as a size in dip.
	 */
	private float menuTextSize = -1;
	/**
	 * -1 is the "not set" sentinel; any other value is a color resource id, resolved at bind time.
	 */
	private int menuTextColorResId = -1;

	public MenuPopupAdapter(Context context) {
		super(context);
	}

	public MenuPopupAdapter(Context context, float menuTextSize, int menuTextColorResId) {
		super(context);
		setMenuTextSize(menuTextSize);
		setMenuTextColor(menuTextColorResId);
	}

	@Override
	public BaseAbsViewHolder getViewHolder(int position, View convertView, ViewGroup parent) {
		// Builds a MenuViewHolder that looks up its child views in
		// delegate_popup_window_menu_item; convert depends on getting this type back.
		return PatchProxy.isSupport(new Object[]{new Integer(position), convertView, parent}, this, changeQuickRedirect, false, 13701, new Class[]{int.class, View.class, ViewGroup.class}, BaseAbsViewHolder.class) ? (BaseAbsViewHolder) PatchProxy.accessDispatch(new Object[]{new Integer(position), convertView, parent}, this, changeQuickRedirect, false, 13701, new Class[]{int.class, View.class, ViewGroup.class}, BaseAbsViewHolder.class) : new MenuViewHolder(mContext, parent, R.layout.delegate_popup_window_menu_item, position);
	}

	@Override
	public void convert(BaseAbsViewHolder holder, MenuPopupBean item, int position) {
		if (PatchProxy.isSupport(new Object[]{holder, item, new Integer(position)}, this, changeQuickRedirect, false, 13700, new Class[]{BaseAbsViewHolder.class, MenuPopupBean.class, int.class}, void.class)) {
			PatchProxy.accessDispatch(new Object[]{holder, item, new Integer(position)}, this, changeQuickRedirect, false, 13700, new Class[]{BaseAbsViewHolder.class, MenuPopupBean.class, int.class}, void.class);
		} else {
			// This cast holds only because getViewHolder always returns a MenuViewHolder.
			MenuViewHolder menuHolder = (MenuViewHolder) holder;
			menuHolder.tvMenu.setText(item.menuName);
			if (item.isShowDot) {
				menuHolder.dotMenu.setVisibility(View.VISIBLE);
			} else {
				menuHolder.dotMenu.setVisibility(View.GONE);
			}

			// Badge rules: 0 hides it, values above 99 show "99+", and anything else, negatives
			// included, shows the number. For example, 7 shows "7" and 150 shows "99+".
			if (item.count != 0) {
				menuHolder.tvCount.setVisibility(View.VISIBLE);
				if (item.count > 99) {
					menuHolder.tvCount.setText("99+");
				} else {
					menuHolder.tvCount.setText("" + item.count);
				}
			} else {
				menuHolder.tvCount.setVisibility(View.GONE);
			}

			// Overrides are applied but never reset, so rows keep the layout's defaults while the
			// sentinel is in place.
			if (menuTextSize != -1) {
				menuHolder.tvMenu.setTextSize(TypedValue.COMPLEX_UNIT_DIP, menuTextSize);
			}

			if (menuTextColorResId != -1) {
				// Resolved on every bind; the id must name a color resource or getColor throws.
				menuHolder.tvMenu.setTextColor(mContext.getResources().getColor(menuTextColorResId));
			}

			// imageUrl is passed to setImageResource, so it holds a drawable resource id; 0 hides
			// the icon.
			if (item.imageUrl != 0) {
				menuHolder.ivMenu.setVisibility(View.VISIBLE);
				menuHolder.ivMenu.setImageResource(item.imageUrl);
			} else {
				menuHolder.ivMenu.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Holds the four child views of one menu row, found once when the holder is built, by lookups
	 * on mConvertView.
	 */
	static class MenuViewHolder extends BaseAbsViewHolder {
		public static ChangeQuickRedirect changeQuickRedirect;
		private TextView tvMenu;
		private TextView tvCount;
		private View dotMenu;
		private ImageView ivMenu;

		public MenuViewHolder(Context context, ViewGroup parent, int layoutId, int position) {
			super(context, parent, layoutId, position);
			tvMenu = (TextView) mConvertView.findViewById(R.id.tv_pop_menu_item);
			dotMenu = mConvertView.findViewById(R.id.dot_pop_menu_item);
			ivMenu = (ImageView) mConvertView.findViewById(R.id.iv_pop_menu_item);
			tvCount = (TextView) mConvertView.findViewById(R.id.tv_pop_menu_count);
		}
	}

	/**
	 * Both setters are private and called only from the constructor, so the overrides cannot
	 * change after construction.
	 */
	private void setMenuTextSize(float menuTextSize) {
		this.menuTextSize = menuTextSize;
	}

	private void setMenuTextColor(int menuTextColorResId) {
		this.menuTextColorResId = menuTextColorResId;
	}

}
