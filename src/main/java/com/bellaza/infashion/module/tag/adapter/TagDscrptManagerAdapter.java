/*
 * Shows the tag's non-owner managers in a horizontal list, each as a circular avatar with a name
 * resolved through the alias lookup. TagDscriptionAdapter creates one per header, fills it with
 * resetDatas and turns clicked positions back into user ids from its own copy of the items. Only
 * the avatar reacts to clicks, reporting the bound position to the item click listener.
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
import com.bellaza.infashion.lib.widget.asyncimage.CommonAsyncImageView;
import com.bellaza.infashion.lib.widget.asyncimage.CommonImageLoaderConfig;
import com.bellaza.infashion.lib.widget.asyncimage.ImageLoaderHelper;

public class TagDscrptManagerAdapter extends DefaultRecyclerAdapterWithHeaderFooter<TagDscrptManagerAdapter.Item> {

    /**
     * Circular avatar config that uses the default avatar drawable for both the placeholder and
     * the failed image.
     */
    private CommonImageLoaderConfig mConfig = CommonImageLoaderConfig.newInstance();

    public TagDscrptManagerAdapter(Context context) {
        super(context);
        mConfig.asCircle().defaultImage(R.drawable.bussiness_default_avatar).failedImage(R.drawable
                .bussiness_default_avatar).scaleType(CommonImageLoaderConfig.ScaleType
                .CENTER_CROP);
    }

    @Override
    public void onBindBasicItemView(RecyclerView.ViewHolder holder, final int position) {
        super.onBindBasicItemView(holder, position);

        ItemHolder itemHolder = (ItemHolder) holder;
        Item item = getItem(position);
        if (item != null) {

            // An empty avatar passes a null Uri instead of parsing an empty string.
            if (!TextUtils.isEmpty(item.avatar)) {
                Uri uri = Uri.parse(item.avatar);
                ImageLoaderHelper.loadImage(itemHolder.avatar, uri, mConfig);
            } else {
                ImageLoaderHelper.loadImage(itemHolder.avatar, (Uri) null, mConfig);
            }

            // Only the avatar is clickable, not the whole row. It reports the position captured at
            // bind time.
            itemHolder.avatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(position);
                    }
                }
            });
            if (!TextUtils.isEmpty(item.name)) {
                // Shown through the alias lookup keyed by id. An empty name clears the text view.
                String name = AliasUtil.getAliasName(item.id,item.name);
                itemHolder.name.setText(name);
            } else {
                itemHolder.name.setText("");
            }

        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int viewType) {
        View v = mInflater.inflate(R.layout.tag_item_tag_description230_manager, parent, false);
        return new ItemHolder(v);
    }


    /**
     * Holds the avatar and name views of one manager entry.
     */
    static class ItemHolder extends RecyclerView.ViewHolder {

        public CommonAsyncImageView avatar;
        public TextView name;

        public ItemHolder(View itemView) {
            super(itemView);
            avatar = (CommonAsyncImageView) itemView.findViewById(R.id.iv_tag_desc_owner_icon);
            name = (TextView) itemView.findViewById(R.id.tv_tag_desc_owner_name);
        }
    }

    /**
     * Filled by TagDscriptionAdapter from an admin user. The id serves both the alias lookup and
     * opening that user's diary.
     */
    public static class Item {
        public String avatar;
        public String name;
        public String id;
    }

}
