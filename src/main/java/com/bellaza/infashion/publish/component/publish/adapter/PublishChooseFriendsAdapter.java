/*
 * Backs a friend-picker list: each row shows an avatar, a name resolved through
 * AliasUtil.getAliasName, a check mark from the bean's isSelected flag, and optional header rows.
 * An initial-letter header appears only on the first row whose initial starts with the same
 * character, found through the SectionIndexer methods, which use that character's code as the
 * section number. A title header appears at position 0 when a non-empty common list was given;
 * without a common list it appears at row 0 when that row's watch_type is not "-1", and at the
 * first row whose watch_type is "-1".
 */
package com.bellaza.infashion.publish.component.publish.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.bellaza.app.publish.R;
import com.bellaza.infashion.lib.publish.bean.other.BeanBasePublishChooseFriends.BeanDataPublishChooseFriends;
import com.bellaza.infashion.lib.util.AliasUtil;
import com.bellaza.infashion.lib.widget.head.HeadView;
import com.bellaza.infashion.publish.component.publish.base.PublishBaseAdapter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

/**
 * 好友选择adapter
 */
public class PublishChooseFriendsAdapter extends PublishBaseAdapter implements SectionIndexer {
    /**
     * Read by every PatchProxy.isSupport call below; when it gives a redirect for a method,
     * accessDispatch runs in place of that method's body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The list shown, held by the reference the constructor received; getList returns that same
     * reference.
     */
    private List<BeanDataPublishChooseFriends> mDataList;
    /**
     * Only the common list's size is kept; its items are not stored by this adapter.
     */
    private int mCommonSize;
    /**
     * True whenever a common list was passed, even an empty one; getView then takes the title text
     * from bean.title instead of the watch_type headings.
     */
    private boolean mHasCommon;

    public PublishChooseFriendsAdapter(Context context, List<BeanDataPublishChooseFriends> dataList, List<BeanDataPublishChooseFriends> commonList) {
        super(context);
        mDataList = dataList;
        if (commonList != null) {
            mHasCommon = true;
            mCommonSize = commonList.size();
        } else {
            mHasCommon = false;
        }
    }

    public List<BeanDataPublishChooseFriends> getList() {
        return mDataList;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so getView is not asked for any rows.
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17349, new Class[0], Integer.TYPE) ? (Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17349, new Class[0], Integer.TYPE) : mDataList != null ? mDataList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // position must lie inside the list; getView reads the result's fields directly.
        return PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 17350, new Class[]{Integer.TYPE}, Object.class) ? PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 17350, new Class[]{Integer.TYPE}, Object.class) : mDataList != null ? mDataList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so a row's id changes when the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position), convertView, parent}, this, changeQuickRedirect, false, 17351, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{new Integer(position), convertView, parent}, this, changeQuickRedirect, false, 17351, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class);
        }
        ViewHolder holder;
        // A row is inflated only when no view is offered for reuse; reused views carry their
        // ViewHolder in the tag.
        if (null == convertView) {
            convertView = mInflater.inflate(R.layout.item_publish_poke_friends, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        BeanDataPublishChooseFriends bean = (BeanDataPublishChooseFriends) getItem(position);

        // Example: initials "A", "A", "B" give sections 65, 65, 66; getPositionForSection returns
        // 0 for 65 and 2 for 66, so only rows 0 and 2 show the initial header.
        int section = getSectionForPosition(position);
        // Visibility is set on each branch because a reused row keeps its previous header state.
        if (!TextUtils.isEmpty(bean.initial)) {
            holder.tvInitial.setText(bean.initial);
            if (position == getPositionForSection(section)) {
                holder.vInitialLayout.setVisibility(View.VISIBLE);
            } else {
                holder.vInitialLayout.setVisibility(View.GONE);
            }
        } else {
            holder.vInitialLayout.setVisibility(View.GONE);
        }
        if (mHasCommon) {
            // With a non-empty common list the title row shows only at position 0, and only when
            // that bean has a title; with an empty common list this branch changes nothing on the
            // title row.
            if (mCommonSize > 0) {
                if (!TextUtils.isEmpty(bean.title)) {
                    holder.tvTitle.setText(bean.title);
                    if (position == 0) {
                        holder.vTitleLayout.setVisibility(View.VISIBLE);
                    } else {
                        holder.vTitleLayout.setVisibility(View.GONE);
                    }
                } else {
                    holder.vTitleLayout.setVisibility(View.GONE);
                }
            }
        } else {
            // Without a common list, rows are split by watch_type: "-1" rows get one heading text
            // and all other rows the other, each shown only where the matching lookup places it.
            if (!"-1".equals(bean.watch_type)) {
                holder.tvTitle.setText("我的关注");
                if (position == getPositionForFirstFriend()) {
                    holder.vTitleLayout.setVisibility(View.VISIBLE);
                } else {
                    holder.vTitleLayout.setVisibility(View.GONE);
                }
            } else {
                holder.tvTitle.setText("in内搜索");
                if (position == getPositionForFirstIn()) {
                    holder.vTitleLayout.setVisibility(View.VISIBLE);
                } else {
                    holder.vTitleLayout.setVisibility(View.GONE);
                }
            }
        }
        if (bean.isSelected) {
            holder.ctvCheck.setChecked(true);
        } else {
            holder.ctvCheck.setChecked(false);
        }
        // Avatar and badge are set only when the avatar string is non-empty.
        if (!TextUtils.isEmpty(bean.avatar)) {
            holder.civAvatar.setHeadIcon(bean.avatar);
            holder.civAvatar.setVipIcon(bean.verify_type);
        }
        if (!TextUtils.isEmpty(bean.name)) {
            String nameStr = AliasUtil.getAliasName(bean.id, bean.name);
            holder.tvName.setText(nameStr);
        } else {
            holder.tvName.setText("");
        }
        return convertView;
    }

    @Override
    public Object[] getSections() {
        // No section objects are offered; sections exist only as character codes used by the two
        // lookups below.
        return null;
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        if (PatchProxy.isSupport(new Object[]{new Integer(sectionIndex)}, this, changeQuickRedirect, false, 17352, new Class[]{Integer.TYPE}, Integer.TYPE)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{new Integer(sectionIndex)}, this, changeQuickRedirect, false, 17352, new Class[]{Integer.TYPE}, Integer.TYPE);
        }
        // Linear scan returning the first row whose initial's first character equals sectionIndex,
        // or -1 when none does; getView calls it once per bound row.
        for (int i = 0; i < getCount(); i++) {
            if (mDataList != null && mDataList.size() > 0) {
                String sortStr = mDataList.get(i).initial;
                if (!TextUtils.isEmpty(sortStr)) {
                    char firstChar = sortStr.charAt(0);
                    // The char is widened to int for the comparison, so sectionIndex must be the
                    // character code, as getSectionForPosition returns.
                    if (firstChar == sectionIndex) {
                        return i;
                    }
                }
            }
        }
        return -1;
    }

    @Override
    public int getSectionForPosition(int position) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 17353, new Class[]{Integer.TYPE}, Integer.TYPE)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 17353, new Class[]{Integer.TYPE}, Integer.TYPE);
        }
        if (mDataList != null && mDataList.size() > 0) {
            // Gives the code of the first character of the row's initial, or 0 when the list is
            // empty or the initial is empty; position must be inside the list.
            String sortStr = mDataList.get(position).initial;
            if (!TextUtils.isEmpty(sortStr)) {
                return sortStr.charAt(0);
            }
        }
        return 0;
    }

    /**
     * 获取第一个标题的positon
     */
    private int getPositionForFirstFriend() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17354, new Class[0], Integer.TYPE)) {
            return (Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17354, new Class[0], Integer.TYPE);
        }
        // Only row 0 is checked: it returns 0 when that row's watch_type is not "-1" and -1
        // otherwise, so the heading for those rows can appear only at row 0.
        if (mDataList == null || mDataList.size() == 0) {
            return -1;
        }
        BeanDataPublishChooseFriends bean = mDataList.get(0);
        if ("-1".equals(bean.watch_type)) {
            return -1;
        }
        return 0;
    }

    /**
     * 获取in内搜索首个标题的position
     */
    private int getPositionForFirstIn() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17355, new Class[0], Integer.TYPE)) {
            return (Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17355, new Class[0], Integer.TYPE);
        }
        if (mDataList == null || mDataList.size() == 0) {
            return -1;
        }
        // Returns the index of the first row whose watch_type is "-1", or -1 when there is none.
        for (int i = 0; i < mDataList.size(); i++) {
            BeanDataPublishChooseFriends bean = mDataList.get(i);
            if ("-1".equals(bean.watch_type)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Caches the seven views of item_publish_poke_friends, found once for each inflated row.
     */
    private class ViewHolder {
        final View vTitleLayout;
        final TextView tvTitle;
        final View vInitialLayout;
        final TextView tvInitial;
        final CheckedTextView ctvCheck;
        final HeadView civAvatar;
        final TextView tvName;

        public ViewHolder(View convertView) {
            vTitleLayout = convertView.findViewById(R.id.ll_publish_friends_title);
            tvTitle = (TextView) convertView.findViewById(R.id.tv_publish_friends_title);
            vInitialLayout = convertView.findViewById(R.id.ll_publish_friends_initial);
            tvInitial = (TextView) convertView.findViewById(R.id.tv_publish_friends_initial);
            ctvCheck = (CheckedTextView) convertView.findViewById(R.id.ctv_publish_friends_check);
            civAvatar = (HeadView) convertView.findViewById(R.id.civ_publish_friends_avatar);
            tvName = (TextView) convertView.findViewById(R.id.tv_publish_friends_name);
        }
    }
}
