/*
 * Renders follower entries as list rows and removes entries by user id. The constructor builds one
 * avatar image config that every row reuses. getViewHolder creates a holder that finds the row's
 * views once, and convert fills those views from one entry, hiding each view whose field is empty.
 * removeItem, convert and getViewHolder first ask PatchProxy whether a patch replaces them; if so,
 * the patch runs instead of their own body.
 */
package com.bellaza.infashion.diary.follower;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellaza.app.diary.R;
import com.bellaza.infashion.lib.base.adapter.BaseAbsAdapter;
import com.bellaza.infashion.lib.base.viewholder.BaseAbsViewHolder;
import com.bellaza.infashion.lib.util.AliasUtil;
import com.bellaza.infashion.lib.widget.asyncimage.CommonAsyncImageView;
import com.bellaza.infashion.lib.widget.asyncimage.CommonImageLoaderConfig;
import com.bellaza.infashion.lib.widget.asyncimage.ImageLoaderHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Iterator;

public class FollowedAdapter extends BaseAbsAdapter<BeanBaseFollowed.BeanDataFollowed> {
    /**
     * Robust hook read by each PatchProxy check in this class; the normal bodies run whenever no
     * patch takes the call.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Built once and shared by every convert call: round, EXIF-rotated, fit-center avatars, using
     * the same drawable as both default and failure image.
     */
    private CommonImageLoaderConfig mConfig;

    public FollowedAdapter(Context context) {
        super(context);
        mConfig = CommonImageLoaderConfig.newInstance().autoRoateByExif().asCircle().defaultImage(
                R.drawable.bussiness_default_avatar).failedImage(
                R.drawable.bussiness_default_avatar).scaleType(
                CommonImageLoaderConfig.ScaleType.FIT_CENTER);
    }

    /**
     * 从列表数据中移除指定用户的条目
     */
    public void removeItem(String userId) {
        if (PatchProxy.isSupport(new Object[]{userId}, this, changeQuickRedirect, false, 7620, new Class[]{String.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{userId}, this, changeQuickRedirect, false, 7620, new Class[]{String.class}, void.class);
        } else if (TextUtils.isEmpty(userId) || mDatas == null || mDatas.size() <= 0) {
            return;
        } else {
            // Iterator.remove drops entries during the walk without a
            // ConcurrentModificationException, and the loop goes on after a hit, so every entry
            // with that id goes; for example, ids [A, B, A] with userId A leave [B].
            for (Iterator<BeanBaseFollowed.BeanDataFollowed> iterator = mDatas.iterator(); iterator.hasNext(); ) {
                BeanBaseFollowed.BeanDataFollowed beanData = iterator.next();
                // Null entries are skipped, and an entry with a null id never equals userId.
                if (beanData != null && userId.equals(beanData.id)) {
                    iterator.remove();
                }
            }
        }
    }

    @Override
    public void convert(BaseAbsViewHolder holder, BeanBaseFollowed.BeanDataFollowed item, int position) {
        if (PatchProxy.isSupport(new Object[]{holder, item, position}, this, changeQuickRedirect, false, 7621, new Class[]{BaseAbsViewHolder.class, BeanBaseFollowed.BeanDataFollowed.class, int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{holder, item, position}, this, changeQuickRedirect, false, 7621, new Class[]{BaseAbsViewHolder.class, BeanBaseFollowed.BeanDataFollowed.class, int.class}, void.class);
        } else {
            // Holders come from getViewHolder, which builds this adapter's ViewHolder, so the cast
            // holds.
            ViewHolder viewHolder = (ViewHolder) holder;

            // Each field sets its view visible or gone on both branches, so a row never shows a
            // field that its own entry lacks.
            if (!TextUtils.isEmpty(item.avatar)) {
                viewHolder.civAvatar.setVisibility(View.VISIBLE);
                ImageLoaderHelper.loadImage(viewHolder.civAvatar, item.avatar, mConfig);
            } else {
                viewHolder.civAvatar.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(item.nickname)) {
                // The shown name is what AliasUtil returns for the id and nickname, not the raw
                // nickname.
                viewHolder.tvName.setText(AliasUtil.getAliasName(item.id, item.nickname));
                viewHolder.tvName.setVisibility(View.VISIBLE);
            } else {
                viewHolder.tvName.setVisibility(View.GONE);
            }

            // desc defaults to an empty string in the bean, and TextUtils.isEmpty also treats null
            // as empty, so either case hides the line.
            if (!TextUtils.isEmpty(item.desc)) {
                viewHolder.tvDesc.setText(item.desc);
                viewHolder.tvDesc.setVisibility(View.VISIBLE);
            } else {
                viewHolder.tvDesc.setVisibility(View.GONE);
            }

            if (item.news_fans) {
                viewHolder.itemView.setBackgroundColor(Color.GRAY);
            } else {
                viewHolder.itemView.setBackgroundColor(Color.WHITE);
            }
        }
    }

    @Override
    public BaseAbsViewHolder getViewHolder(int position, View convertView, ViewGroup parent) {
        // Each call builds a new ViewHolder on the user card item layout and passes the position
        // through.
        return PatchProxy.isSupport(new Object[]{position, convertView, parent}, this, changeQuickRedirect, false, 7622, new Class[]{int.class, View.class, ViewGroup.class}, BaseAbsViewHolder.class) ? (BaseAbsViewHolder) PatchProxy.accessDispatch(new Object[]{position, convertView, parent}, this, changeQuickRedirect, false, 7622, new Class[]{int.class, View.class, ViewGroup.class}, BaseAbsViewHolder.class) : new ViewHolder(mContext, parent, R.layout.diary_user_card_item_like_list, position);
    }

    /**
     * Caches the row's child views so convert does not search the layout on every bind;
     * mConvertView is the row that the base constructor set up.
     */
    private static class ViewHolder extends BaseAbsViewHolder {
        public CommonAsyncImageView civAvatar;
        public TextView tvName;
        public TextView tvDesc;
        /**
         * Root layout of the row; convert colors its background by the new-follower flag.
         */
        public LinearLayout itemView;

        public ViewHolder(Context context, ViewGroup parent, int layoutId, int position) {
            super(context, parent, layoutId, position);

            civAvatar = (CommonAsyncImageView) mConvertView.findViewById(R.id.civ_avatar);
            tvName = (TextView) mConvertView.findViewById(R.id.tv_name);
            tvDesc = (TextView) mConvertView.findViewById(R.id.tv_desc);
            itemView = (LinearLayout) mConvertView.findViewById(R.id.ll_user_card_item);
        }
    }
}
