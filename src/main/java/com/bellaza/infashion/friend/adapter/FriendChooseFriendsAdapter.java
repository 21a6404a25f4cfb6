/*
 * Binds a checkable friend list in which each row shows an optional group title, an optional
 * initial-letter header, a check box, an avatar and a display name. Sections are keyed by the
 * first character of each item's initial. getView asks getSectionForPosition for a row's letter
 * and getPositionForSection for the first row with that letter, and shows the header only on that
 * row. The separate common list is used only for its size, which sets where the second title
 * appears; its items are not added to the data list here.
 */
package com.bellaza.infashion.friend.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.bellaza.app.friend.R;
import com.bellaza.infashion.friend.base.FriendBaseAdapter;
import com.bellaza.infashion.lib.bean.friend.BeanBaseFriendChooseFriends;
import com.bellaza.infashion.lib.util.AliasUtil;
import com.bellaza.infashion.lib.widget.head.HeadView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class FriendChooseFriendsAdapter extends FriendBaseAdapter implements SectionIndexer {
    /**
     * When PatchProxy.isSupport reports a redirect on changeQuickRedirect for a method, that
     * method returns PatchProxy.accessDispatch's result and skips its own body; otherwise the body
     * below runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Held by reference, not copied; getList returns the same instance, so edits made through it
     * reach the rows on the next redraw.
     */
    private List<BeanBaseFriendChooseFriends.BeanDataFriendChooseFriends> mDataList;
    private boolean mHasCommon;
    /**
     * Stays 0 when common is null or empty, and is read only while mHasCommon is true.
     */
    private int mCommonSize;

    public FriendChooseFriendsAdapter(Context context, List<BeanBaseFriendChooseFriends.BeanDataFriendChooseFriends> dataList, List<BeanBaseFriendChooseFriends.BeanDataFriendChooseFriends> common) {
        super(context);
        this.mDataList = dataList;
        if (common != null && common.size() > 0) {
            mHasCommon = true;
            mCommonSize = common.size();
        } else {
            mHasCommon = false;
        }
    }

    public List<BeanBaseFriendChooseFriends.BeanDataFriendChooseFriends> getList() {
        return mDataList;
    }


    @Override
    public int getCount() {
        // Zero for a null list, so no rows are requested.
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8690, new Class[0], Integer.TYPE) ? ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8690, new Class[0], Integer.TYPE)).intValue() : this.mDataList != null ? this.mDataList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 8691, new Class[]{Integer.TYPE}, Object.class) ? (Object) PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 8691, new Class[]{Integer.TYPE}, Object.class) : this.mDataList != null ? this.mDataList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The row index serves as the id, so an item's id changes when rows before it are added or
        // removed.
        return (long) position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position), convertView, parent}, this, changeQuickRedirect, false, 8692, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{new Integer(position), convertView, parent}, this, changeQuickRedirect, false, 8692, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class);
        }
        ViewHolder viewHolder;
        // A fresh row is inflated, given its font and tagged with its holder, while a recycled row
        // takes the holder from its tag. Every view below is therefore set on both paths.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.friend_item_choose_friends, parent, false);
            viewHolder = new ViewHolder(convertView);
            this.applyFont(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        BeanBaseFriendChooseFriends.BeanDataFriendChooseFriends data = (BeanBaseFriendChooseFriends.BeanDataFriendChooseFriends) this.getItem(position);

        // The section is the initial's first character widened to int, or 0 when there is no
        // initial.
        int section = getSectionForPosition(position);
        if (TextUtils.isEmpty(data.initial)) {
            viewHolder.vInitialLayout.setVisibility(View.GONE);
        } else {
            viewHolder.tvInitial.setText(data.initial);
            // The header shows only on the first row with this letter. For initials A, A, B the
            // scan returns 0 for A and 2 for B, so rows 0 and 2 show a header and row 1 hides it.
            if (position == getPositionForSection(section)) {
                viewHolder.vInitialLayout.setVisibility(View.VISIBLE);
            } else {
                viewHolder.vInitialLayout.setVisibility(View.GONE);
            }
        }

        /**常用联系人**/
        if (mHasCommon) {
            if (!TextUtils.isEmpty(data.title)) {
                viewHolder.tvTitle.setText(data.title);
                // The title bar appears on row 0 and on the row at index mCommonSize. With three
                // common friends, rows 0 and 3 show it, and every other row hides it even if it
                // has a title.
                if (position == 0 || position == mCommonSize) {
                    viewHolder.vTitleLayout.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.vTitleLayout.setVisibility(View.GONE);
                }
            } else {
                viewHolder.vTitleLayout.setVisibility(View.GONE);
            }
        } else {
            viewHolder.vTitleLayout.setVisibility(View.GONE);
        }

        // Set in both branches because a recycled row keeps the previous item's check state.
        if (data.isSelected) {
            viewHolder.ctvCheck.setChecked(true);
        } else {
            viewHolder.ctvCheck.setChecked(false);
        }

        // An empty avatar still calls setHeadIcon with an empty string, so a recycled row does not
        // keep the earlier picture. The verify type is applied either way.
        if (!TextUtils.isEmpty(data.avatar)) {
            viewHolder.civAvatar.setHeadIcon(data.avatar);
            viewHolder.civAvatar.setVipIcon(data.verify_type);
        } else {
            viewHolder.civAvatar.setHeadIcon("");
            viewHolder.civAvatar.setVipIcon(data.verify_type);
        }

        // The shown text is what AliasUtil.getAliasName returns for this id and name. An empty
        // name clears the text rather than leaving the recycled row's old name.
        if (!TextUtils.isEmpty(data.name)) {
            String aliasName = AliasUtil.getAliasName(data.id, data.name);
            viewHolder.tvName.setText(aliasName);
        } else {
            viewHolder.tvName.setText("");
        }

        return convertView;
    }

    @Override
    public Object[] getSections() {
        return null;
    }

    /**
     * Linear scan that returns the first index whose initial's first character equals
     * sectionIndex, or -1 when none does. Rows with an empty initial are skipped, and the cost
     * grows with the list since getView calls this for every bound row.
     */
    @Override
    public int getPositionForSection(int sectionIndex) {
        if (PatchProxy.isSupport(new Object[]{new Integer(sectionIndex)}, this, changeQuickRedirect, false, 8693, new Class[]{Integer.TYPE}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{new Integer(sectionIndex)}, this, changeQuickRedirect, false, 8693, new Class[]{Integer.TYPE}, Integer.TYPE)).intValue();
        } else {
            for (int i = 0; i < this.getCount(); i++) {
                if (mDataList != null && mDataList.size() > 0) {
                    String initial = mDataList.get(i).initial;
                    if (!TextUtils.isEmpty(initial)) {
                        char fistChar = initial.charAt(0);
                        if (fistChar == sectionIndex) {
                            return i;
                        }
                    }
                }
            }
        }

        return -1;
    }

    @Override
    public int getSectionForPosition(int position) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 8694, new Class[]{Integer.TYPE}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 8694, new Class[]{Integer.TYPE}, Integer.TYPE)).intValue();
        } else if (mDataList != null && mDataList.size() > 0) {
            // The position must be a valid index. A null or empty initial gives 0, as does a null
            // or empty list.
            String initial = mDataList.get(position).initial;
            return TextUtils.isEmpty(initial) ? 0 : initial.charAt(0);
        }
        return 0;
    }

    /**
     * Holds the row's child views, found once at inflation so that rebinding skips the lookups.
     */
    private class ViewHolder {
        private final View vTitleLayout;
        private final TextView tvTitle;
        private final View vInitialLayout;
        private final TextView tvInitial;
        private final CheckedTextView ctvCheck;
        private final HeadView civAvatar;
        private final TextView tvName;

        public ViewHolder(View convertView) {
            this.vTitleLayout = convertView.findViewById(R.id.ll_publish_friends_title);
            this.tvTitle = (TextView) convertView.findViewById(R.id.tv_publish_friends_title);

            this.vInitialLayout = convertView.findViewById(R.id.ll_publish_friends_initial);
            this.tvInitial = (TextView) convertView.findViewById(R.id.tv_publish_friends_initial);

            this.ctvCheck = (CheckedTextView) convertView.findViewById(R.id.ctv_publish_friends_check);
            this.civAvatar = (HeadView) convertView.findViewById(R.id.civ_publish_friends_avatar);
            this.tvName = (TextView) convertView.findViewById(R.id.tv_publish_friends_name);
        }
    }
}
