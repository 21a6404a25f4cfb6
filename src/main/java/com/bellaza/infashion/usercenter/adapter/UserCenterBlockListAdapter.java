/*
 * Lists users in a ListView with an avatar, a name and a checked toggle that blocks or unblocks
 * each one. getView binds a row from the caller's list, and setSwitchBtn wires the toggle. A tap
 * flips the item's isBlock flag at once, refreshes the list, and posts the matching action through
 * setBlock. The BlockUserListener made for each request shows the server message on success. On
 * failure it finds the user by id in the same list and sets isBlock back to its value before the
 * tap. Because the caller's list is kept as is, the caller, the rows and these callbacks all edit
 * the same item objects.
 */
package com.bellaza.infashion.usercenter.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.TextView;

import com.bellaza.app.usercenter.R;
import com.bellaza.infashion.lib.base.adapter.BaseFontAdapter;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.util.GlideHelper;
import com.bellaza.infashion.lib.util.ToastUtil;
import com.bellaza.infashion.lib.view.CircleImageView;
import com.bellaza.infashion.usercenter.bean.BeanBaseCommon;
import com.bellaza.infashion.usercenter.bean.BeanBaseUserCenterBlockList;
import com.bellaza.infashion.usercenter.util.UserCenterConstants;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class UserCenterBlockListAdapter extends BaseFontAdapter {
    public static ChangeQuickRedirect changeQuickRedirect;
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    /**
     * May be null; getCount then reports 0 rows and getItem returns null.
     */
    private List<BeanBaseUserCenterBlockList.BeanDataGetBlock> mDataList;
    public UserCenterBlockListAdapter(Context context, List<BeanBaseUserCenterBlockList.BeanDataGetBlock> list)
    {
        mLayoutInflater = LayoutInflater.from(context);
        mContext = context;
        mDataList = list;
    }

    public List<BeanBaseUserCenterBlockList.BeanDataGetBlock> getList(){
        return mDataList;
    }

    @Override
    public int getCount() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 21981, new Class[0], Integer.TYPE)) {
            return (Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 21981, new Class[0], Integer.TYPE);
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
        if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 21982, new Class[]{Integer.TYPE}, Object.class)) {
            return PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 21982, new Class[]{Integer.TYPE}, Object.class);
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
        // Ids are plain positions, so they are not stable when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position), convertView, parent}, this, changeQuickRedirect, false, 21983, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{new Integer(position), convertView, parent}, this, changeQuickRedirect, false, 21983, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class);
        }
        ViewHolder holder;
        // Standard view reuse: a new row gets its ViewHolder stored as the tag, and a recycled row
        // reads it back, so the findViewById lookups run once for each inflated view.
        if(convertView == null)
        {
            convertView = mLayoutInflater.inflate(R.layout.usercenter_item_block_list, parent, false);
            holder = new ViewHolder(convertView);
            applyFont(convertView);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder)convertView.getTag();
        }

        // An empty avatar still goes through GlideHelper, with an empty url and the default avatar
        // resource, so every bind issues a load for the row's image view.
        BeanBaseUserCenterBlockList.BeanDataGetBlock item = (BeanBaseUserCenterBlockList.BeanDataGetBlock)getItem(position);
        if(!TextUtils.isEmpty(item.avatar))
        GlideHelper.loadImageWithoutAnimate(mContext, item.avatar, holder.civAvatar, R.drawable.bussiness_default_avatar);
        else GlideHelper.loadImageWithoutAnimate(mContext, "", holder.civAvatar, R.drawable.bussiness_default_avatar);
        // An empty name clears the text, so a recycled row does not show the previous user's name.
        if(!TextUtils.isEmpty(item.name))holder.tvName.setText(item.name); else holder.tvName.setText("");
        setSwitchBtn(item, holder);
        return convertView;
    }

    private void setSwitchBtn(BeanBaseUserCenterBlockList.BeanDataGetBlock item, ViewHolder holder)
    {
        if (PatchProxy.isSupport(new Object[]{item, holder}, this, changeQuickRedirect, false, 21984, new Class[]{BeanBaseUserCenterBlockList.BeanDataGetBlock.class, ViewHolder.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{item,holder}, this, changeQuickRedirect, false, 21984, new Class[]{BeanBaseUserCenterBlockList.BeanDataGetBlock.class, ViewHolder.class}, Void.TYPE);
            return;
        }
        // The switch mirrors item.isBlock on every bind, so notifyDataSetChanged redraws it from
        // the data rather than from the last tap.
        if(item.isBlock)
        {
            holder.ctvSwitch.setChecked(true);
        }else{
            holder.ctvSwitch.setChecked(false);
        }

        // The item is stored on the switch and read back in onClick, so a recycled switch always
        // acts on the item it was last bound to, not on a captured position.
        holder.ctvSwitch.setTag(item);
        holder.ctvSwitch.setOnClickListener(new View.OnClickListener()
        {
            public ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 21986, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 21986, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                CheckedTextView ctv = (CheckedTextView)v;
                // The checkmark is toggled immediately; the notifyDataSetChanged below rebinds it
                // from isBlock, which is flipped in the same click.
                ctv.setChecked(!ctv.isChecked());
                BeanBaseUserCenterBlockList.BeanDataGetBlock item = (BeanBaseUserCenterBlockList.BeanDataGetBlock)v.getTag();
                // Example: isBlock true becomes false and sends "cancel"; isBlock false becomes
                // true and sends "black".
                if(item.isBlock) {  //如果已经屏蔽设置成false
                    item.isBlock = false;
                    setBlock(item.id, "cancel");
                }else{
                    item.isBlock = true;
                    setBlock(item.id, "black");
                }
                // Redraws every row right away, before the server answers; a failure later reverts
                // the flag and redraws again.
                notifyDataSetChanged();
            }
        });
    }

    /**
     * 屏蔽好友
     * @param ids
     * @param action
     */
    private void setBlock(String ids, String action)
    { if (PatchProxy.isSupport(new Object[]{ids, action}, this, changeQuickRedirect, false, 21985, new Class[]{String.class, String.class}, Void.TYPE)) {
        PatchProxy.accessDispatch(new Object[]{ids, action}, this, changeQuickRedirect, false, 21985, new Class[]{String.class, String.class}, Void.TYPE);
        return;
    }

        // Posts to client/user/black on the user-center host with action and uid, and the response
        // is parsed as BeanBaseCommon.
        HttpLauncher launcher = new HttpLauncher(mContext, 0, UserCenterConstants.Link.HOST, "client/user/black");
        launcher.putParam("action", action);
        launcher.putParam("uid", ids);
        // The listener keeps the uid and action so a failure can find the row and undo this exact
        // change.
        launcher.setOnCompleteListener(new BlockUserListener(ids, action));
        launcher.excute(BeanBaseCommon.class);
    }

    /**
     * On success, shows the server's msg as a short toast. A null response or an empty msg shows
     * nothing. A failure restores the row's previous block state and shows the error, if any.
     */
    private class BlockUserListener implements HttpCore.OnCompleteListener{
        public ChangeQuickRedirect changeQuickRedirect;
        /**
         * Both values are fixed for one request, so each listener reverts only its own tap.
         */
        private final String mUid;
        private final String mAction;

        BlockUserListener(String uid, String action) {
            mUid = uid;
            mAction = action;
        }
        @Override
        public void doSuccess(Object response) {
            if (PatchProxy.isSupport(new Object[]{response}, this, changeQuickRedirect, false, 21987, new Class[]{Object.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{response}, this, changeQuickRedirect, false, 21987, new Class[]{Object.class}, Void.TYPE);
                return;
            }
            if(response != null)
            {
                BeanBaseCommon common = (BeanBaseCommon)response;
                if(!TextUtils.isEmpty(common.msg)){
                    ToastUtil.showTextShort(mContext, common.msg);
                }
            }

        }

        @Override
        public void doFailure(int statusCode, String error) {
            for(BeanBaseUserCenterBlockList.BeanDataGetBlock item : mDataList) {
                // The previous state is rebuilt from the action: a failed "black" sets isBlock
                // false, and a failed "cancel" sets it true. Every item whose id matches is
                // reverted, not just the first one.
                if(TextUtils.equals(mUid, item.id)) item.isBlock = !"black".equals(mAction);
            }
            // Rebinding makes the switches match the restored flags.
            notifyDataSetChanged();
            if(!TextUtils.isEmpty(error)) ToastUtil.showTextShort(mContext, error);
        }
    }

    private class ViewHolder
    {
        final CircleImageView civAvatar;
        final TextView tvName;
        final CheckedTextView ctvSwitch;

        public ViewHolder(View v)
        {
            civAvatar = (CircleImageView)v.findViewById(R.id.civ_usercenter_block_list_avatar);
            tvName = (TextView)v.findViewById(R.id.civ_usercenter_block_list_name);
            ctvSwitch = (CheckedTextView)v.findViewById(R.id.ctv_civ_usercenter_block_list_switch);
        }
    }
}
