/*
 * Shows a list of work entries, each as an industry label and a company name. getViewHolder
 * inflates the work item layout and caches both text views, and convert fills them from a
 * BeanDataWork. When the industry value contains a space, the label shows only its second
 * space-separated word; otherwise it shows the whole value. Both methods first hand the call to an
 * installed Robust patch through PatchProxy.
 */
package com.bellaza.infashion.usercenter.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bellaza.app.usercenter.R;
import com.bellaza.infashion.lib.base.adapter.BaseAbsAdapter;
import com.bellaza.infashion.lib.base.viewholder.BaseAbsViewHolder;
import com.bellaza.infashion.usercenter.bean.BeanDataWork;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class UserCenterWorkAdapter extends BaseAbsAdapter<BeanDataWork> {

    public UserCenterWorkAdapter(Context context) {
        super(context);
    }

    @Override
    public void convert(BaseAbsViewHolder holder, BeanDataWork workInfo, int position) {
        // If a Robust patch covers this method, PatchProxy runs the patch and the body below is
        // skipped.
        if (PatchProxy.isSupport(new Object[]{holder, workInfo, new Integer(position)}, this, changeQuickRedirect, false, 22018, new Class[]{BaseAbsViewHolder.class, BeanDataWork.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{holder, workInfo, new Integer(position)}, this, changeQuickRedirect, false, 22018, new Class[]{BaseAbsViewHolder.class, BeanDataWork.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        // The cast holds because getViewHolder in this adapter only creates WorkHolder.
        WorkHolder workHolder = (WorkHolder) holder;
        // An empty industry clears mTvType so a reused view shows no stale label.
        if (!TextUtils.isEmpty(workInfo.industry)) {
            String value = workInfo.industry;
            // For example, "IT Software" splits into ["IT", "Software"] and shows "Software"; "A B
            // C" shows "B"; " Retail" gives ["", "Retail"] and shows "Retail".
            String[] arr = value.split(" ");
            if (arr.length > 1) {
                workHolder.mTvType.setText(arr[1]);
            } else {
                // A single word such as "Retail" is shown unchanged, and so is "Retail " because
                // split drops the trailing empty piece.
                workHolder.mTvType.setText(workInfo.industry);
            }
        } else {
            workHolder.mTvType.setText("");
        }
        // The company name is written on every bind, so a reused row never keeps an old one.
        workHolder.mTvCompany.setText(workInfo.company);
    }

    @Override
    public BaseAbsViewHolder getViewHolder(int position, View convertView, ViewGroup parent) {
        // Unless patched, this inflates a fresh holder from the work item layout; convertView is
        // not consulted here.
        return PatchProxy.isSupport(new Object[]{new Integer(position), convertView, parent}, this, changeQuickRedirect, false, 22019, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, BaseAbsViewHolder.class) ? (BaseAbsViewHolder) PatchProxy.accessDispatch(new Object[]{new Integer(position), convertView, parent}, this, changeQuickRedirect, false, 22019, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, BaseAbsViewHolder.class) : new WorkHolder(mContext, parent, R.layout.uc_adapter_work, position);
    }

    /**
     * Holds the type and company text views, found once, at creation.
     */
    private class WorkHolder extends BaseAbsViewHolder {
        public TextView mTvType;
        public TextView mTvCompany;

        public WorkHolder(Context context, ViewGroup root, int layoutId, int pos) {
            super(context, root, layoutId, pos);
            mTvType = (TextView) mConvertView.findViewById(R.id.uc_adapter_type);
            mTvCompany = (TextView) mConvertView.findViewById(R.id.uc_adapter_company);
        }
    }

    /**
     * Robust patch slot read by both PatchProxy guards; it stays null unless a patch is installed.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
}
