/*
 * Binds user search results into list rows. getViewHolder inflates the user result layout and
 * ViewHoder finds the avatar and two text views once. convert fills them from one
 * BeanDataUserSearchItem: the avatar with a white border, a verification mark chosen by
 * HeadViewUtil, a display name resolved by AliasUtil, and an info line with the user's in_number.
 */
package com.bellaza.infashion.module.square.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bellaza.app.square.R;
import com.bellaza.infashion.lib.base.viewholder.BaseAbsViewHolder;
import com.bellaza.infashion.lib.util.AliasUtil;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.infashion.lib.utils.HeadViewUtil;
import com.bellaza.infashion.lib.widget.head.HeadView;
import com.bellaza.infashion.module.square.abstracts.adapter.SquareGenericBaseAdapter;
import com.bellaza.infashion.module.square.bean.BeanDataUserSearchItem;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SquareSearchUserAdapter extends SquareGenericBaseAdapter<BeanDataUserSearchItem> {

    private static final String LOG_TAG = "PasterSearchAdapter";
    /**
     * Patch hook passed to every PatchProxy guard in this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public SquareSearchUserAdapter(Context context) {
        super(context);
    }

    @Override
    public void convert(BaseAbsViewHolder holder, BeanDataUserSearchItem data, int position) {
        // If PatchProxy reports a patch for this method, the patched version runs instead and this
        // body is skipped.
        if (PatchProxy.isSupport(new Object[]{holder, data, new Integer(position)}, this, changeQuickRedirect, false, 15743, new Class[]{BaseAbsViewHolder.class, BeanDataUserSearchItem.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{holder, data, new Integer(position)}, this, changeQuickRedirect, false, 15743, new Class[]{BaseAbsViewHolder.class, BeanDataUserSearchItem.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        // The cast matches getViewHolder, whose own path always builds a ViewHoder.
        ViewHoder viewHolder = (ViewHoder) holder;
        viewHolder.mHvAvatar.setHeadIcon(data.avatar);
        // Border color and a 1 dp width, converted to pixels for this screen, are set on every
        // bind, so each row gets the same ring whatever a reused holder showed before.
        viewHolder.mHvAvatar.setHeadIconBorderColor(Color.WHITE);
        viewHolder.mHvAvatar.setHeadIconBorderWidth(DisplayUtil.dip2px(mContext, 1.0F));
        // Both the verified flag and the talent flag are passed on, and HeadViewUtil decides which
        // mark, if any, appears.
        HeadViewUtil.handleVip(viewHolder.mHvAvatar, data.in_verified, data.is_talent);
        // The name goes through AliasUtil together with the user's id rather than being shown raw.
        viewHolder.mTvName.setText(AliasUtil.getAliasName(data.id, data.name));
        // Plain concatenation: the resource text is followed directly by in_number, with no
        // separator added here.
        viewHolder.mTvInfo.setText(mContext.getString(R.string.square_in_number) + data.in_number);
    }

    @Override
    public BaseAbsViewHolder getViewHolder(int position, View convertView, ViewGroup parent) {
        // Same patch guard as in convert; the patched method's holder is returned unchanged.
        if (PatchProxy.isSupport(new Object[]{new Integer(position), convertView, parent}, this, changeQuickRedirect, false, 15744, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, BaseAbsViewHolder.class)) {
            return (BaseAbsViewHolder) PatchProxy.accessDispatch(new Object[]{new Integer(position), convertView, parent}, this, changeQuickRedirect, false, 15744, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, BaseAbsViewHolder.class);
        }else{
            return new ViewHoder(mContext, parent, R.layout.square_item_of_list_search_user_result, position);
        }
    }

    /**
     * Looks up the row views once at creation so each bind only sets content.
     */
    private class ViewHoder extends BaseAbsViewHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        private HeadView mHvAvatar;
        private TextView mTvName;
        private TextView mTvInfo;

        public ViewHoder(Context context, ViewGroup parent, int layoutId, int position) {
            super(context, parent, layoutId, position);
            mHvAvatar = (HeadView)mConvertView.findViewById(R.id.hv_avatar);
            mTvName = (TextView)mConvertView.findViewById(R.id.tv_name);
            mTvInfo = (TextView)mConvertView.findViewById(R.id.tv_info);
        }
    }
}
