/*
 * Lists contacts in a ListView grouped into sections keyed by the first character of each item's
 * title, showing the title only above the first row of its group. getView asks
 * getSectionForPosition for a row's key and getPositionForSection for the first row with that key,
 * and shows the header only when the two positions match. Rows whose title equals one string
 * resource get a loaded avatar and a formatted sub-name, rows matching another get the default
 * avatar and the plain real_name, and each row's checked switch mirrors is_privacy. This adapter
 * sets no click handling, and the list passed to the constructor is kept as is and returned by
 * getList.
 */
package com.bellaza.infashion.usercenter.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.bellaza.app.usercenter.R;
import com.bellaza.infashion.lib.base.adapter.BaseFontAdapter;
import com.bellaza.infashion.lib.util.AliasUtil;
import com.bellaza.infashion.lib.util.GlideHelper;
import com.bellaza.infashion.lib.view.CircleImageView;
import com.bellaza.infashion.usercenter.bean.BeanBaseUserCenterContactList;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class UserCenterContactListAdapter extends BaseFontAdapter implements SectionIndexer{
    public static ChangeQuickRedirect changeQuickRedirect;
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    /**
     * May be null; getCount then reports 0 rows and getItem returns null.
     */
    private List<BeanBaseUserCenterContactList.BeanItemUserCenterContact> mDataList;

    public UserCenterContactListAdapter(Context context, List<BeanBaseUserCenterContactList.BeanItemUserCenterContact> list)
    {
        mLayoutInflater = LayoutInflater.from(context);
        mContext = context;
        mDataList = list;
    }

    public List<BeanBaseUserCenterContactList.BeanItemUserCenterContact> getList(){
        return mDataList;
    }

    @Override
    public int getCount() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 21988, new Class[0], Integer.TYPE)) {
            return (Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 21988, new Class[0], Integer.TYPE);
        }
        int count = 0;
        if(mDataList != null)
        {
            count = mDataList.size();
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 21989, new Class[]{Integer.TYPE}, Object.class)) {
            return PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 21989, new Class[]{Integer.TYPE}, Object.class);
        }
        Object obj = null;
        if(mDataList != null)
        {
            obj = mDataList.get(position);
        }
        return obj;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position), convertView, parent}, this, changeQuickRedirect, false, 21990, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{new Integer(position), convertView, parent}, this, changeQuickRedirect, false, 21990, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class);
        }
        ViewHolder holder;
        if(convertView == null)
        {
            // Inflated without a parent, so layout params declared on the row's root view are not
            // applied from the XML.
            convertView = mLayoutInflater.inflate(R.layout.usercenter_item_contact_list, null);
            holder = new ViewHolder(convertView);
            applyFont(convertView);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder)convertView.getTag();
        }

        final BeanBaseUserCenterContactList.BeanItemUserCenterContact item = (BeanBaseUserCenterContactList.BeanItemUserCenterContact)getItem(position);
        // Example: with titles "A", "A", "B", position 1 has key 'A', and the first 'A' row is 0,
        // so its header is hidden.
        int section = getSectionForPosition(position);
        // title must be non-null, since it is also compared with equals below; the text is set
        // even when the header is hidden.
        holder.tvTitle.setText(item.title);
        if(position == getPositionForSection(section))
        {
            holder.tvTitle.setVisibility(View.VISIBLE);
        }else{
            holder.tvTitle.setVisibility(View.GONE);
        }

        // The shown name comes from AliasUtil given the id and nickname, and the name view is
        // hidden when the nickname is empty.
        if(!TextUtils.isEmpty(item.nickname)){
            String alias = AliasUtil.getAliasName(item.id, item.nickname);
            holder.tvName.setText(alias);
            holder.tvName.setVisibility(View.VISIBLE);
        }else{
            holder.tvName.setVisibility(View.GONE);
        }

        // Titles are compared with localized string resources, so they must match those strings
        // exactly in the current locale. A title matching neither string leaves the avatar and
        // sub-name as the view last had them.
        if(item.title.equals(mContext.getString(R.string.usercenter_setprivacy_contact_title_in)))
        {
            if(!TextUtils.isEmpty(item.avatar)) {
                GlideHelper.loadImageWithoutAnimate(mContext, item.avatar, holder.civAvatar, R.drawable.bussiness_default_avatar);
            }else{
                GlideHelper.loadImageWithoutAnimate(mContext, "", holder.civAvatar, R.drawable.bussiness_default_avatar);
            }

            if(TextUtils.isEmpty(item.real_name)){
                holder.tvSubName.setVisibility(View.GONE);
            }else{
                // real_name is inserted into the resource's format pattern for this group.
                String sub = String.format(mContext.getString(R.string.usercenter_setprivacy_contact_subname), item.real_name);
                holder.tvSubName.setText(sub);
                holder.tvSubName.setVisibility(View.VISIBLE);
            }
        }else if(item.title.equals(mContext.getString(R.string.usercenter_setprivacy_contact_title_contact))){
            // Rows in this group always show the default avatar, even when item.avatar is set.
            GlideHelper.loadImageWithoutAnimate(mContext, "", holder.civAvatar, R.drawable.bussiness_default_avatar);
            if(!TextUtils.isEmpty(item.real_name)){
                holder.tvSubName.setText(item.real_name);
                holder.tvSubName.setVisibility(View.VISIBLE);
            }else{
                holder.tvSubName.setVisibility(View.GONE);
            }
        }


        // The switch only displays is_privacy; this adapter attaches no listener to change it.
        if(item.is_privacy){
            holder.ctvSwitch.setChecked(true);
        }else{
            holder.ctvSwitch.setChecked(false);
        }

        return convertView;
    }

    @Override
    public Object[] getSections() {
        // No section objects are supplied; the section indexes used here are character codes from
        // the titles.
        return null;
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        if (PatchProxy.isSupport(new Object[]{new Integer(sectionIndex)}, this, changeQuickRedirect, false, 21991, new Class[]{Integer.TYPE}, Integer.TYPE)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{new Integer(sectionIndex)}, this, changeQuickRedirect, false, 21991, new Class[]{Integer.TYPE}, Integer.TYPE);
        }
        // Linear scan for the first row whose title starts with the character whose code is
        // sectionIndex. It runs once per getView, so each bind costs time proportional to the list
        // size. Example: sectionIndex 66 ('B') with titles "A", "B" returns 1, and -1 is returned
        // when no title matches.
        for (int i = 0; i < getCount(); i++) {
            if(mDataList == null || mDataList.size() <= 0){
                continue;
            }
            String sortStr = mDataList.get(i).title;
            if(!TextUtils.isEmpty(sortStr)){
                char firstChar = sortStr.charAt(0);
                if (firstChar == sectionIndex) {
                    return i;
                }
            }

        }

        return -1;
    }

    @Override
    public int getSectionForPosition(int position) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 21992, new Class[]{Integer.TYPE}, Integer.TYPE)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 21992, new Class[]{Integer.TYPE}, Integer.TYPE);
        }
        // An empty or null list, or an empty title, gives key 0. getPositionForSection(0) then
        // returns -1 unless a title starts with the NUL character, so such a row never shows its
        // header.
        if(mDataList == null || mDataList.size() <= 0){
            return 0;
        }
        String title = mDataList.get(position).title;
        if(!TextUtils.isEmpty(title)){
            // The title's first char is widened to an int and used as the section key.
            return title.charAt(0);
        }
        return 0;
    }

    private class ViewHolder
    {
        final TextView tvTitle;
        final CircleImageView civAvatar;
        final TextView tvName;
        final TextView tvSubName;
        final CheckedTextView ctvSwitch;

        public ViewHolder(View v)
        {
            tvTitle = (TextView)v.findViewById(R.id.tv_usercenter_contact_title);
            civAvatar = (CircleImageView)v.findViewById(R.id.civ_usercenter_contact_list_avatar);
            tvName = (TextView)v.findViewById(R.id.tv_usercenter_contact_list_name);
            tvSubName = (TextView)v.findViewById(R.id.tv_usercenter_contact_list_subname);
            ctvSwitch = (CheckedTextView)v.findViewById(R.id.ctv_civ_usercenter_contact_list_switch);
        }
    }
}
