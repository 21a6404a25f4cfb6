/*
 * Binds a list of tag-description entries into a RecyclerView whose base adapter also handles a
 * header and footer. Each row shows a circular avatar, an alias-resolved name, an optional owner
 * badge and a description, and the footer holds an apply button. Row taps go to the inherited
 * mOnItemClickListener as onItemClick(position), and footer taps go to it as onFooterViewClick().
 * Every overridden method first asks the Robust PatchProxy whether a patch in changeQuickRedirect
 * takes over the call, and runs its own body only when none does.
 */
package com.bellaza.infashion.module.tag.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bellaza.app.tag.R;
import com.bellaza.infashion.lib.base.adapter.DefaultRecyclerAdapterWithHeaderFooter;
import com.bellaza.infashion.lib.util.AliasUtil;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.infashion.lib.utils.InViewUtil;
import com.bellaza.infashion.lib.widget.asyncimage.CommonAsyncImageView;
import com.bellaza.infashion.lib.widget.asyncimage.CommonImageLoaderConfig;
import com.bellaza.infashion.lib.widget.asyncimage.ImageLoaderHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class TagDscrptManagerAdapter250 extends DefaultRecyclerAdapterWithHeaderFooter<TagDscrptManagerAdapter250.Item> {
    /**
     * Static Robust patch hook shared by all instances and by the anonymous click listeners; while
     * it is null, each PatchProxy.isSupport check falls through to the normal body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Row model: id is used only as the key for the alias lookup of name, and isOwner picks the
     * badge color and matters only when owner is non-empty.
     */
    public static class Item {
        public String id;
        public String name;
        public String avatar;
        public String desc;
        public String owner;
        public boolean isOwner;
    }

    /**
     * One config is built per adapter and reused for every row, so all avatars load as
     * center-cropped circles with the same fallback drawable.
     */
    private CommonImageLoaderConfig mConfig;

    public TagDscrptManagerAdapter250(Context context) {
        super(context);
        mConfig = CommonImageLoaderConfig.newInstance();
        // The default and failed images are the same drawable, so an empty avatar URL and a failed
        // download look the same in the row.
        mConfig.asCircle().defaultImage(R.drawable.bussiness_default_avatar)
                .failedImage(R.drawable.bussiness_default_avatar)
                .scaleType(CommonImageLoaderConfig.ScaleType.CENTER_CROP);
    }

    @Override
    public RecyclerView.ViewHolder onCreateBasicItemViewHolder(
            ViewGroup parent, int viewType) {
        // If a patch claims this method, the patched ViewHolder is returned and no layout is
        // inflated here.
        if (PatchProxy.isSupport(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 16113, new Class[]{ViewGroup.class, int.class}, RecyclerView.ViewHolder.class)) {
            return (RecyclerView.ViewHolder) PatchProxy.accessDispatch(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 16113, new Class[]{ViewGroup.class, int.class}, RecyclerView.ViewHolder.class);
        }
        // The parent is passed even though it is not attached, so the layout's own LayoutParams
        // are resolved against it.
        View view = mInflater
                .inflate(R.layout.tag_item_tag_description250_manager, parent,
                        false/*not attach,autoselect by recyclerview*/);
        return new ItemHolder(view);
    }

    @Override
    public void onBindBasicItemView(RecyclerView.ViewHolder holder,
                                    final int position) {
        if (PatchProxy.isSupport(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 16112, new Class[]{RecyclerView.ViewHolder.class, int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 16112, new Class[]{RecyclerView.ViewHolder.class, int.class}, Void.TYPE);
            return;
        }
        // The base binding runs first; the cast below assumes the row was made by
        // onCreateBasicItemViewHolder, otherwise it throws ClassCastException.
        super.onBindBasicItemView(holder, position);
        ItemHolder vHolder = (ItemHolder) holder;
        Item item = getItem(position);

        // For a null item nothing in the row is touched.
        if (item != null) {
            // An empty or null avatar string still goes to the loader, as a null Uri, so the view
            // always gets a load request through mConfig.
            if (!TextUtils.isEmpty(item.avatar)) {
                Uri uri = Uri.parse(item.avatar);
                ImageLoaderHelper.loadImage(vHolder.avatar, uri, mConfig);
            } else {
                ImageLoaderHelper.loadImage(vHolder.avatar, (Uri) null, mConfig);
            }

            // A new listener is set on each bind and replaces the one from the row's previous
            // item; it reports the position this method received, so binding position 3 makes a
            // later tap call onItemClick(3).
            vHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if( PatchProxy.isSupport( new Object[]{v} , this , changeQuickRedirect , false , 16116 , new Class[]{View.class} , Void.TYPE)){
                        PatchProxy.accessDispatch( new Object[]{v} , this , changeQuickRedirect , false ,  16116 , new Class[]{View.class} , Void.TYPE);
                        return;
                    }

                    // Taps are ignored while no listener is registered.
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(position);
                    }
                }
            });

            // The displayed name comes from AliasUtil, keyed by item id with item.name passed
            // alongside; an empty name clears the text so a recycled row shows no leftover name.
            if (!TextUtils.isEmpty(item.name)) {
                String newName = AliasUtil.getAliasName(item.id, item.name);
                vHolder.name.setText(newName);
            } else {
                vHolder.name.setText("");
            }
            // The badge is filled only when owner text exists and the layout provides the owner
            // view; findViewById returns null when the id is absent.
            if (!TextUtils.isEmpty(item.owner) && vHolder.owner != null) {
                vHolder.owner.setText(item.owner);
                // isOwner chooses between two color resources for the badge's solid rounded
                // background; both use a 2dp radius passed through DisplayUtil.dip2px.
                if (item.isOwner) {
                    InViewUtil.setSolidRoundBgIgnoreGender(mContext, vHolder.owner,
                            R.color.rcolor_ec584d_100,
                            DisplayUtil.dip2px(mContext, 2.0F));
                } else {
                    InViewUtil.setSolidRoundBgIgnoreGender(mContext, vHolder.owner,
                            R.color.rcolor_ff9900_100,
                            DisplayUtil.dip2px(mContext, 2.0F));
                }
            }
            // The description is cleared when empty, for the same recycling reason as the name.
            if (!TextUtils.isEmpty(item.desc)) {
                vHolder.desc.setText(item.desc);
            } else {
                vHolder.desc.setText("");
            }
        }
    }

    /**
     * Footer rows use their own layout and holder; onBindFooterView casts to FooterItemHolder, so
     * the two must stay paired.
     */
    @Override
    public RecyclerView.ViewHolder onCreateFooterViewHolder(
            ViewGroup parent, int viewType) {
        if( PatchProxy.isSupport( new Object[]{parent , new Integer(viewType)} , this , changeQuickRedirect , false , 16114 , new Class[]{ViewGroup.class , int.class} , RecyclerView.ViewHolder.class)){
            return (RecyclerView.ViewHolder) PatchProxy.accessDispatch( new Object[]{parent , new Integer( viewType )} , this , changeQuickRedirect , false , 16114 , new Class[]{ViewGroup.class , int.class} , RecyclerView.ViewHolder.class);
        }

        View view = mInflater
                .inflate(R.layout.tag_item_tag_description250_manager_footer,
                        parent, false);
        return new FooterItemHolder(view);
    }

    @Override
    public void onBindFooterView(RecyclerView.ViewHolder holder,
                                 final int position) {
        if( PatchProxy.isSupport( new Object[]{holder , new Integer(position)} , this , changeQuickRedirect , false  ,16115 , new Class[]{RecyclerView.ViewHolder.class , int.class} , Void.TYPE)){
            PatchProxy.accessDispatch( new Object[]{holder , new Integer( position )} , this , changeQuickRedirect , false , 16115 , new Class[]{RecyclerView.ViewHolder.class , int.class} , Void.TYPE);
            return;
        }

        super.onBindFooterView(holder, position);

        FooterItemHolder vHolder = (FooterItemHolder) holder;
        // When the footer layout lacks the apply view, no listener or background is set.
        if (vHolder.apply != null) {
            vHolder.apply.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if( PatchProxy.isSupport( new Object[]{v} , this , changeQuickRedirect , false , 16117 , new Class[]{View.class} , Void.TYPE)){
                        PatchProxy.accessDispatch( new Object[]{v} , this , changeQuickRedirect , false ,  16117 , new Class[]{View.class} , Void.TYPE);
                        return;
                    }

                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onFooterViewClick();
                    }
                }
            });
            // The button background uses the same color resource as the non-owner badge.
            InViewUtil.setRoundBtnBg(mContext, vHolder.apply,
                    R.color.rcolor_ff9900_100);
        }
    }

    /**
     * Looks up the row's four views once per created holder so that binding reuses them; any view
     * missing from the layout stays null.
     */
    static class ItemHolder extends RecyclerView.ViewHolder {
        public CommonAsyncImageView avatar;
        public TextView name;
        public TextView desc;
        public TextView owner;

        public ItemHolder(View view) {
            super(view);
            avatar = (CommonAsyncImageView) view
                    .findViewById(R.id.iv_tag_desc_icon);
            name = (TextView) view.findViewById(R.id.tv_tag_desc_text);
            owner = (TextView) view.findViewById(R.id.tv_tag_desc_master);
            desc = (TextView) view.findViewById(R.id.tv_tag_desc_pos_info);
        }
    }

    /**
     * Holds only the footer's apply view, looked up once when the holder is created.
     */
    static class FooterItemHolder extends RecyclerView.ViewHolder {
        public TextView apply;

        public FooterItemHolder(View view) {
            super(view);
            apply = (TextView) view.findViewById(R.id.tv_tag_desc_apply);
        }
    }

}
