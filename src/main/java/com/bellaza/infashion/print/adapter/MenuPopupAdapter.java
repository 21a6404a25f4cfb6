/*
 * Backs a popup menu list. Each MenuPopupBean row shows its menuName, and the row at the stored
 * selected position gets a highlight color while all others get a plain one. The base adapter asks
 * getViewHolder for a MenuViewHolder, then calls convert to fill it, and updateSelectPos moves the
 * selection and redraws every row. Each method first checks for an installed Robust patch and, if
 * there is one, hands the call to it and skips its own body.
 */
package com.bellaza.infashion.print.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bellaza.app.diary.R;
import com.bellaza.infashion.lib.base.adapter.BaseAbsAdapter;
import com.bellaza.infashion.lib.base.viewholder.BaseAbsViewHolder;
import com.bellaza.infashion.lib.widget.popupwindow.MenuPopupBean;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MenuPopupAdapter extends BaseAbsAdapter<MenuPopupBean> {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Index of the highlighted row. It starts at 0, so the first item is highlighted until
     * updateSelectPos is called. There is no range check, so a value outside the list highlights
     * nothing.
     */
    private int mSelectPos;

    public MenuPopupAdapter(Context context) {
        super(context);
        mSelectPos = 0;
    }

    @Override
    public void convert(BaseAbsViewHolder holder, MenuPopupBean data, int pos) {
        if (PatchProxy.isSupport(new Object[]{holder, data, new Integer(pos)}, this, changeQuickRedirect, false, 18100, new Class[]{BaseAbsViewHolder.class, MenuPopupBean.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{holder, data, new Integer(pos)}, this, changeQuickRedirect, false, 18100, new Class[]{BaseAbsViewHolder.class, MenuPopupBean.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        // The cast holds because getViewHolder here only ever returns a MenuViewHolder.
        MenuViewHolder menuHolder = (MenuViewHolder) holder;
        menuHolder.tvMenuName.setText(data.menuName);
        // Both branches set a color, so the text color depends only on the current selection and
        // not on what the view showed before.
        if (mSelectPos == pos) {
            menuHolder.tvMenuName.setTextColor(mContext.getResources().getColor(R.color.rcolor_ec584d_100));
        } else {
            menuHolder.tvMenuName.setTextColor(mContext.getResources().getColor(R.color.story_333333));
        }
    }

    @Override
    public BaseAbsViewHolder getViewHolder(int pos, View convertView, ViewGroup parent) {
        if (PatchProxy.isSupport(new Object[]{new Integer(pos), convertView, parent}, this, changeQuickRedirect, false, 18101, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, BaseAbsViewHolder.class)) {
            return (BaseAbsViewHolder) PatchProxy.accessDispatch(new Object[]{new Integer(pos), convertView, parent}, this, changeQuickRedirect, false, 18101, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, BaseAbsViewHolder.class);
        }
        return new MenuViewHolder(mContext,parent,R.layout.print_menu_popup_window_item, pos);
    }

    public void updateSelectPos(int pos) {
        if (PatchProxy.isSupport(new Object[]{new Integer(pos)}, this, changeQuickRedirect, false, 18102, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(pos)}, this, changeQuickRedirect, false, 18102, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        mSelectPos = pos;
        // Rebinds all rows so both the old and the new selected row pick up their colors.
        notifyDataSetChanged();
    }

    static class MenuViewHolder extends BaseAbsViewHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        private TextView tvMenuName;

        public MenuViewHolder(Context context, ViewGroup parent, int res, int pos) {
            super(context,parent, res, pos);

            // The name view is looked up in mConvertView, the view held by the base holder.
            tvMenuName = (TextView) mConvertView.findViewById(R.id.tv_pop_menu_item);
        }
    }

}
