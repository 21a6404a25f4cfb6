/*
 * Binds AttentionMenuPopupBean items to the rows of the attention popup menu list. getViewHolder
 * builds a MenuViewHolder from the menu item layout, and convert fills it. convert sets the name
 * and description text, the description color from the bean's COLOR_TYPE, the avatar icon and a
 * message count badge, or hides the whole row when the bean is not visible. Row views are found
 * once per holder in field initializers, which rely on mConvertView being set by the
 * BaseAbsViewHolder constructor.
 */
package com.bellaza.infashion.attention.popupwindow;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellaza.app.friend.R;
import com.bellaza.infashion.friend.view.FriendCircleAvatar;
import com.bellaza.infashion.lib.base.adapter.BaseAbsAdapter;
import com.bellaza.infashion.lib.base.viewholder.BaseAbsViewHolder;
import com.bellaza.infashion.lib.util.LogUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class AttentionMenuPopupAdapter extends BaseAbsAdapter<AttentionMenuPopupBean> {
    public static ChangeQuickRedirect changeQuickRedirect;
    private Context mContext;

    static class MenuViewHolder extends BaseAbsViewHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Java runs these initializers after super(...) returns, so mConvertView is already set
         * when each view is looked up.
         */
        private FriendCircleAvatar friendCircleAvatar = 
                (FriendCircleAvatar) this.mConvertView.findViewById(R.id.friend_circle_avatar);
        private LinearLayout llPopItem = ((LinearLayout) this.mConvertView.findViewById(R.id.ll_pop_menu_item));
        private TextView tvMenuDesc = ((TextView) this.mConvertView.findViewById(R.id.tv_pop_menu_item_desc));
        private TextView tvMenuName = ((TextView) this.mConvertView.findViewById(R.id.tv_pop_menu_item_name));

        public MenuViewHolder(Context context, ViewGroup parent, int layoutId, int position) {
            super(context, parent, layoutId, position);
        }
    }

    public AttentionMenuPopupAdapter(Context mContext) {
        super(mContext);
        this.mContext = mContext;
    }

    public void convert(BaseAbsViewHolder holder, AttentionMenuPopupBean attentionMenuItem, int position) {
        if (PatchProxy.isSupport(new Object[]{holder, attentionMenuItem, new Integer(position)}, this, changeQuickRedirect, false, 
                7254, 
                new Class[]{BaseAbsViewHolder.class, AttentionMenuPopupBean.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{holder, attentionMenuItem, new Integer(position)}, this, 
                    changeQuickRedirect, false, 7254
                    , new Class[]{BaseAbsViewHolder.class, AttentionMenuPopupBean.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        // The cast relies on holders coming from getViewHolder below, which builds a
        // MenuViewHolder.
        MenuViewHolder menuViewHolder = (MenuViewHolder) holder;
        // Text is set before the visibility check, so even a hidden row holds the current bean's
        // strings.
        menuViewHolder.tvMenuName.setText(attentionMenuItem.menuName);
        menuViewHolder.tvMenuDesc.setText(attentionMenuItem.menuDesc);
        // The avatar is switched to its message-count style on every bind, before the count is set
        // further down.
        menuViewHolder.friendCircleAvatar.setAvatarViewType(FriendCircleAvatar.VIEW_TYPE.MSGCOUNT);
        if (attentionMenuItem.isVisible) {
            menuViewHolder.llPopItem.setVisibility(View.VISIBLE);
            if (attentionMenuItem.isShowIcon) {
                menuViewHolder.friendCircleAvatar.setVisibility(View.VISIBLE);
            } else {
                menuViewHolder.friendCircleAvatar.setVisibility(View.GONE);
            }
            // When colorType is null no branch runs, so the description keeps whatever color the
            // reused view last had.
            if (attentionMenuItem.colorType == AttentionMenuPopupBean.COLOR_TYPE.RED) {
                menuViewHolder.tvMenuDesc.setTextColor(this.mContext.getResources().getColor(R.color.friend_subscribe_red));
            } else if (attentionMenuItem.colorType == AttentionMenuPopupBean.COLOR_TYPE.BLUE) {
                menuViewHolder.tvMenuDesc.setTextColor(this.mContext.getResources().getColor(R.color.friend_subscribe_blue));
            } else if (attentionMenuItem.colorType == AttentionMenuPopupBean.COLOR_TYPE.GREEN) {
                menuViewHolder.tvMenuDesc.setTextColor(this.mContext.getResources().getColor(R.color.global_ff36d4b0));
            }
            // An empty or null description hides its TextView so it takes no space; otherwise it
            // is shown again, undoing a GONE from an earlier bind.
            if (TextUtils.isEmpty(attentionMenuItem.menuDesc)) {
                menuViewHolder.tvMenuDesc.setVisibility(View.GONE);
            } else {
                menuViewHolder.tvMenuDesc.setVisibility(View.VISIBLE);
            }
            menuViewHolder.friendCircleAvatar.setHeadIcon(attentionMenuItem.avatarUrl);
            // A numeric msgCount such as "3" sets a badge of 3. A value like "3+" throws
            // NumberFormatException, which is logged and leaves the badge as it was. A null or
            // empty value falls through to a count of 0.
            if (!TextUtils.isEmpty(attentionMenuItem.msgCount)) {
                try {
                    menuViewHolder.friendCircleAvatar.setMsgCount(Integer.parseInt(attentionMenuItem.msgCount));
                    return;
                } catch (NumberFormatException e) {
                    LogUtil.e("AttentionMenuPopupAdapter", "msgCount convert error");
                    return;
                }
            }
            menuViewHolder.friendCircleAvatar.setMsgCount(0);
            return;
        }
        // An invisible bean collapses the whole row with GONE and skips every other update on it.
        menuViewHolder.llPopItem.setVisibility(View.GONE);
    }

    public BaseAbsViewHolder getViewHolder(int position, View convertView, ViewGroup parent) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position), convertView, parent}, this, changeQuickRedirect, false, 7255, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, BaseAbsViewHolder.class)) {
            return (BaseAbsViewHolder) PatchProxy.accessDispatch(new Object[]{new Integer(position), convertView, parent}, this, changeQuickRedirect, false, 7255, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, BaseAbsViewHolder.class);
        }
        // A new MenuViewHolder is built from the menu item layout on every call.
        return new MenuViewHolder(this.mContext, parent, R.layout.attention_popup_window_menu_item, position);
    }
}
