/*
 * Fills a RecyclerView for a tag description screen: a header built from a BeanDataTag, followed
 * by member rows of type Item. Header binding runs handleDescription and then handleManager. The
 * first shows the cover, title, description and member count. The second shows the first admin
 * user as the owner and passes the remaining admins to a nested horizontal
 * TagDscrptManagerAdapter. setHeaderData has to supply the tag before the header binds; without
 * it, both steps return early. Avatar and manager clicks open that user's diary, and the apply
 * buttons open a web page through applyManager.
 */
package com.bellaza.infashion.module.tag.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bellaza.app.tag.R;
import com.bellaza.infashion.lib.base.adapter.BaseRecyclerAdapterWithHeaderFooter;
import com.bellaza.infashion.lib.base.adapter.DefaultRecyclerAdapterWithHeaderFooter;
import com.bellaza.infashion.lib.facade.LauncherFacade;
import com.bellaza.infashion.lib.util.AliasUtil;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.infashion.lib.utils.InViewUtil;
import com.bellaza.infashion.lib.webview.H5IntentBuilder;
import com.bellaza.infashion.lib.widget.asyncimage.CommonAsyncImageView;
import com.bellaza.infashion.lib.widget.asyncimage.CommonImageLoaderConfig;
import com.bellaza.infashion.lib.widget.asyncimage.ImageLoaderHelper;
import com.bellaza.infashion.module.tag.bean.b200.BeanDataAdminUser;
import com.bellaza.infashion.module.tag.bean.b200.BeanDataTag;
import com.bellaza.infashion.module.tag.constans.TagConstants;

import java.util.ArrayList;
import java.util.List;

public class TagDscriptionAdapter extends DefaultRecyclerAdapterWithHeaderFooter<TagDscriptionAdapter.Item> {

    /**
     * Stays null until setHeaderData is called. It is read by both header steps, and applyManager
     * reads its id and title.
     */
    private BeanDataTag mHeaderData;

    /**
     * Items last passed to the nested manager adapter, owner excluded; that adapter's click
     * listener looks up the clicked position in this list when the click happens.
     */
    private List<TagDscrptManagerAdapter.Item> mManagerItems;

    /**
     * Circular avatar with the default avatar drawable for both the placeholder and the failed
     * image; used for member rows and the owner icon.
     */
    private CommonImageLoaderConfig mConfig = CommonImageLoaderConfig.newInstance();
    /**
     * Rounded corners, 10 on each radius, for the header cover image.
     */
    private CommonImageLoaderConfig mConfigRound = CommonImageLoaderConfig.newInstance();

    public TagDscriptionAdapter(Context context) {
        super(context);
        mConfig.asCircle().defaultImage(R.drawable.bussiness_default_avatar).failedImage(R.drawable
                .bussiness_default_avatar).scaleType(CommonImageLoaderConfig.ScaleType
                .CENTER_CROP);

        mConfigRound.scaleType(CommonImageLoaderConfig.ScaleType.CENTER_CROP).roundCornerRadii(10F,
                10F, 10F, 10F)
                .defaultImage(R.drawable.bussiness_default_avatar)
                .failedImage(R.drawable.bussiness_default_avatar);

    }

    /**
     * Only stores the reference; the header shows it the next time it is bound.
     */
    public void setHeaderData(BeanDataTag data) {
        mHeaderData = data;
    }

    @Override
    public void onBindBasicItemView(RecyclerView.ViewHolder holder, final int position) {
        super.onBindBasicItemView(holder, position);
        ItemHolder itemHolder = (ItemHolder) holder;
        // Rows that bind to a null item are left with whatever the recycled holder last showed.
        Item item = getItem(position);
        if(item != null) {

            // An empty avatar passes a null Uri instead of parsing an empty string; mConfig
            // carries the default avatar drawable.
            if (!TextUtils.isEmpty(item.avatar)) {
                Uri uri = Uri.parse(item.avatar);
                ImageLoaderHelper.loadImage(itemHolder.avatar, uri, mConfig);
            } else {
                ImageLoaderHelper.loadImage(itemHolder.avatar, (Uri) null, mConfig);
            }

            // The listener is replaced on every bind and reports the position captured at bind
            // time.
            itemHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v){
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(position);
                    }
                }
            });
            // The name goes through AliasUtil keyed by the member id. An empty name sets empty
            // text so a recycled holder does not keep the previous row's name.
            if (!TextUtils.isEmpty(item.name)) {
                String name = AliasUtil.getAliasName(item.id,item.name);
                itemHolder.name.setText(name);
            } else {
                itemHolder.name.setText("");
            }

            if (!TextUtils.isEmpty(item.desc)) {
                itemHolder.desc.setText(item.desc);
            } else {
                itemHolder.desc.setText("");
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int viewType) {
        View v = mInflater.inflate(R.layout.tag_item_tag_description230_member, parent, false);
        return new ItemHolder(v);
    }

    @Override
    public void onBindHeaderView(RecyclerView.ViewHolder holder, int position) {
        HeaderHolder headerHolder = (HeaderHolder) holder;
        // A cast of null stays null, so a missing holder ends binding here.
        if(headerHolder == null) {
            return;
        }

        // The order matters: handleDescription attaches the apply listener to mTvApply, and
        // handleManager then clears it when the manager cap is reached.
        handleDescription(headerHolder);
        handleManager(headerHolder);
    }

    /**
     * 设置题主信息
     */
    private void handleManager(HeaderHolder headerHolder) {
        // Without tag data, the nested list stays disabled and the rest of the manager views keep
        // their current state.
        if(mHeaderData == null) {
            headerHolder.mRvManager.setEnabled(false);
            return;
        }

        final List<BeanDataAdminUser> adminUsers = mHeaderData.admin_users;
        // When there are no admins, the manager section is hidden and the "none" view is shown.
        // Its apply button gets a hollow round background styled with a color and 2dp converted to
        // pixels. Each optional view is null-checked because its lookup may find nothing.
        if(adminUsers == null || adminUsers.size() <= 0) {
            if(headerHolder.mManagerLayout != null) {
                headerHolder.mManagerLayout.setVisibility(View.GONE);
            }
            if(headerHolder.mManagerNone != null) {
                headerHolder.mManagerNone.setVisibility(View.VISIBLE);
            }

            if(headerHolder.mManagerNoneApply != null) {
                InViewUtil.setHollowRoundBtnBg(mContext, headerHolder.mManagerNoneApply, R.color.rcolor_ff9900_100, DisplayUtil.dip2px(mContext,2));

                headerHolder.mManagerNoneApply.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        applyManager();
                    }
                });
            }
            return;
        }

        if(headerHolder.mManagerLayout != null) {
            headerHolder.mManagerLayout.setVisibility(View.VISIBLE);
        }

        if(headerHolder.mManagerNone != null) {
            headerHolder.mManagerNone.setVisibility(View.GONE);
        }

        // 管理员最多5个
        if (adminUsers.size()>=5){
            headerHolder.mTvApply.setVisibility(View.GONE);
            headerHolder.mTvApply.setOnClickListener(null);
        } else {
            headerHolder.mTvApply.setVisibility(View.VISIBLE);
        }

        headerHolder.mRvManager.setEnabled(true);

        // The first admin is treated as the owner. When it is null, the owner icon and name keep
        // what they showed before.
        final BeanDataAdminUser owner = adminUsers.get(0);
        if(owner != null) {
            ImageLoaderHelper.loadImage(headerHolder.mIvOwnerIcon, owner.avatar, mConfig);
            headerHolder.mIvOwnerIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goToDiary(owner.id);
                }
            });
            String name = AliasUtil.getAliasName(owner.id, owner.name);
            headerHolder.mTvOwnerName.setText(name);
        }

        // The nested adapter, its horizontal layout manager and its click listener are created
        // only once per header holder, then reused on later binds.
        TagDscrptManagerAdapter adapter = (TagDscrptManagerAdapter) headerHolder.mRvManager.getAdapter();
        if(adapter == null) {

            LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            headerHolder.mRvManager.setLayoutManager(layoutManager);

            adapter = new TagDscrptManagerAdapter(mContext);
            headerHolder.mRvManager.setAdapter(adapter);

            adapter.setOnItemClickListener(new BaseRecyclerAdapterWithHeaderFooter.DefaultRecyclerItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    // mManagerItems is read when the click happens, so it matches the last list
                    // passed to resetDatas.
                    super.onItemClick(position);
                    // The position maps to the items last passed to the inner adapter.
                    String userId = mManagerItems.get(position).id;
                    goToDiary(userId);

                }
            });
        }

        // Only lists longer than the owner are refreshed. Example: admins [A, B, null, C] give
        // items B and C. With a single admin, or when every non-owner entry is null, resetDatas is
        // not called and the nested adapter keeps its earlier items.
        if(adminUsers.size() > 1) {
            List<TagDscrptManagerAdapter.Item> adapterItems = new ArrayList<TagDscrptManagerAdapter.Item>();
            int size = adminUsers.size();
            for(int i = 1; i < size; i++) {    // 去掉owner
                BeanDataAdminUser user = adminUsers.get(i);
                if(user != null) {
                    TagDscrptManagerAdapter.Item item = new TagDscrptManagerAdapter.Item();
                    item.avatar = user.avatar;
                    item.name = user.name;
                    item.id = user.id;
                    adapterItems.add(item);
                }
            }

            if (adapter != null && adapterItems.size()>0){
                mManagerItems = adapterItems;
                adapter.resetDatas(adapterItems);
            }

        }
    }

    /**
     * 申请题主
     */
    private void applyManager() {
        // Both callers attach their listeners only after finding mHeaderData non-null. The page
        // URL is TagConstants.HOST plus the tag id as the tgid query, the title quotes the tag
        // title, and sharing is turned off for this web view.
        String shareUrl = TagConstants.HOST+"webview/tag/note?tgid="+mHeaderData.id;
        String title = "申请成为  “"+ mHeaderData.title+"”"+ " 题主";
        H5IntentBuilder webViewBuilder = H5IntentBuilder.create(mContext);
        webViewBuilder.setTitle(title);
        webViewBuilder.setUrl(shareUrl);
        webViewBuilder.setShareEnabled(false);
        LauncherFacade.WEBVIEW.launchBrowserWebViewActivity(mContext, webViewBuilder);
    }

    /**
     * 设置题主描述信息
     */
    private void handleDescription(HeaderHolder headerHolder) {
        if(mHeaderData == null) {
            return;
        }
        // Here "avatar" is the tag's cover URL, loaded with the rounded config.
        final String avatar = mHeaderData.cover_url;
        String topic = mHeaderData.title;
        String content = mHeaderData.desc;
        String memberCount = mHeaderData.favorite_count;
        // An empty count shows as zero. Example: "12" becomes "(12人)", and null or "" becomes
        // "(0人)".
        memberCount = TextUtils.isEmpty(memberCount) ? "0" : memberCount;

        ImageLoaderHelper.loadImage(headerHolder.mIvAvatar, avatar, mConfigRound);

        // A null title or description is shown as empty text.
        headerHolder.mTvTopic.setText(topic == null ? "" : topic);
        headerHolder.mTvContent.setText(content == null ? "" : content);
        headerHolder.mTvMemberCount.setText("("+memberCount+"人"+")");

        // Set on every header bind. handleManager removes it again when there are 5 or more
        // admins.
        headerHolder.mTvApply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                applyManager();
            }
        });
    }

    /**
     * Shared by the owner icon and the nested manager list to open a user's diary by id.
     */
    private void goToDiary(String userId) {
        LauncherFacade.DIARY.launchDiary(mContext, userId);
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent, int viewType) {
        View v = mInflater.inflate(R.layout.tag_activity_tag_description230_header, parent, false);
        return new HeaderHolder(v);
    }

    /**
     * Looks up the header views once. The three manager-state views are null-checked before use;
     * the others are used directly.
     */
    static class HeaderHolder extends RecyclerView.ViewHolder {
        public CommonAsyncImageView mIvAvatar;
        public TextView mTvTopic;
        public TextView mTvContent;
        public TextView mTvOwnerName;
        public CommonAsyncImageView mIvOwnerIcon;
        public TextView mTvApply;
        private TextView mTvMemberCount;
        public RecyclerView mRvManager;
        private View mManagerLayout;  // 有管理员的布局
        private View mManagerNone;    // 无管理员的提示
        private View mManagerNoneApply;  // 申请为题主的按钮

        public HeaderHolder(View itemView) {
            super(itemView);
            mIvAvatar = (CommonAsyncImageView) itemView.findViewById(R.id.tag_desc_avatar);
            mTvTopic = (TextView) itemView.findViewById(R.id.tag_desc_topic);
            mTvContent = (TextView) itemView.findViewById(R.id.tag_desc_content);

            mTvOwnerName = (TextView) itemView.findViewById(R.id.tv_tag_dscp_owner_name);
            mIvOwnerIcon = (CommonAsyncImageView) itemView.findViewById(R.id.iv_tag_dscp_owner_icon);
            mTvApply = (TextView) itemView.findViewById(R.id.tv_tag_dscp_manager_apply);
            mRvManager = (RecyclerView) itemView.findViewById(R.id.rv_tag_dscp_manager_list);
            // Starts disabled; handleManager enables it only when the tag has at least one admin.
            mRvManager.setEnabled(false);

            mTvMemberCount = (TextView) itemView.findViewById(R.id.tv_tag_dscp_member_number);

            mManagerLayout = itemView.findViewById(R.id.iv_tag_dscp_owner_manager_layout);
            mManagerNone = itemView.findViewById(R.id.iv_tag_dscp_owner_manager_none);
            mManagerNoneApply = itemView.findViewById(R.id.tv_tag_hottest_apply_owner);
        }
    }

    /**
     * Holds the avatar, name and description views of one member row.
     */
    static class ItemHolder extends RecyclerView.ViewHolder {

        public CommonAsyncImageView avatar;
        public TextView name;
        public TextView desc;

        public ItemHolder(View itemView) {
            super(itemView);
            avatar = (CommonAsyncImageView) itemView.findViewById(R.id.iv_tag_desc_icon);
            name = (TextView) itemView.findViewById(R.id.tv_tag_desc_text);
            desc = (TextView) itemView.findViewById(R.id.tv_tag_desc_pos_info);
        }
    }

    /**
     * Data for one member row. Any field may be null or empty; binding substitutes the default
     * avatar or empty text.
     */
    public static class Item {
        public String avatar;
        public String name;
        public String id;
        public String desc;
    }
}
