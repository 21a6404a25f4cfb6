/*
 * Adapts a tag's detail data into a RecyclerView made of one header and a list of member rows. The
 * header is filled from the BeanDataTag given to setHeaderData: cover, title, description and
 * member count, then either a nested vertical list of admins sized at 68dp per item, or an
 * empty-state view whose button opens an apply web page. Member rows show an avatar, an alias name
 * and a description, and report taps by position to the base adapter's listener. setHeaderData
 * must come before the header is bound, because both header helpers read mHeaderData at bind time.
 * The bind, create and helper methods and the click listeners first ask PatchProxy whether the
 * static redirect takes the call; if it does, they dispatch to it and return without running their
 * own body.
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
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

/**
 * Item is the model for body rows. The two onCreate overrides build HeaderHolder and ItemHolder,
 * and the matching bind methods cast back to those types.
 */
public class TagDscriptionAdapter250 extends DefaultRecyclerAdapterWithHeaderFooter<TagDscriptionAdapter250.Item> {
    /**
     * Static hook read by every PatchProxy.isSupport check in this class, including those in the
     * anonymous listeners. When it is set and accepts a call, PatchProxy.accessDispatch runs
     * instead, and the method returns at once.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Circle-crop config used for member row avatars. It shows the default avatar drawable both
     * while loading and on failure.
     */
    private CommonImageLoaderConfig mConfig;
    /**
     * Config with a radius of 10 on each corner, used only for the header cover image.
     */
    private CommonImageLoaderConfig mConfigRound;
    /**
     * Header source data. It stays null until setHeaderData is called, and handleDescription and
     * handleManager read it on every header bind.
     */
    private BeanDataTag mHeaderData;
    public TagDscriptionAdapter250(Context context) {
        super(context);
        mConfig = CommonImageLoaderConfig.newInstance();
        mConfigRound = CommonImageLoaderConfig.newInstance();
        mConfig.asCircle()
                .defaultImage(R.drawable.bussiness_default_avatar)
                .failedImage(R.drawable.bussiness_default_avatar)
                .scaleType(CommonImageLoaderConfig.ScaleType.CENTER_CROP);

        mConfigRound.scaleType(CommonImageLoaderConfig.ScaleType.CENTER_CROP)
                .roundCornerRadii(10, 10, 10, 10)
                .defaultImage(R.drawable.bussiness_default_avatar)
                .failedImage(R.drawable.bussiness_default_avatar);
    }

    /**
     * Only stores the reference and refreshes nothing, so the header shows the new data only when
     * it is bound again.
     */
    public void setHeaderData(BeanDataTag data) {
        mHeaderData = data;
    }

    /**
     * Binds one body row. It loads the avatar, sets the name and description, and installs a click
     * listener that reports the position to mOnItemClickListener.
     */
    @Override
    public void onBindBasicItemView(RecyclerView.ViewHolder viewHolder, final int position) {
        if (PatchProxy.isSupport(new Object[]{viewHolder, new Integer(position)}, this, changeQuickRedirect, false, 16100, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{viewHolder, new Integer(position)}, this, changeQuickRedirect, false, 16100, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        super.onBindBasicItemView(viewHolder, position);
        ItemHolder itemHolder = (ItemHolder) viewHolder;
        // A null item skips all binding, so the recycled holder keeps its previous avatar, text
        // and listener.
        Item item = getItem(position);
        if (item != null) {
            if (!TextUtils.isEmpty(item.avatar)) {
                Uri uri = Uri.parse(item.avatar);
                ImageLoaderHelper.loadImage(itemHolder.avatar, uri, mConfig);
            } else {
                // An empty avatar string still goes through the loader, with a null Uri and the
                // same circle config, instead of leaving the view untouched.
                ImageLoaderHelper.loadImage(itemHolder.avatar, (Uri) null, mConfig);
            }
            // The listener captures the position at bind time, and a new one replaces it on each
            // bind.
            itemHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 16108, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 16108, new Class[]{View.class}, Void.TYPE);
                        return;
                    }
                    // The listener field comes from the base adapter and may be unset, in which
                    // case taps are ignored.
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(position);
                    }
                }
            });
            // Name and description are set when non-empty. Otherwise the text view is cleared.
            if (!TextUtils.isEmpty(item.name)) {
                // The text shown is whatever AliasUtil returns for the id and the raw name, not
                // item.name directly.
                String name = AliasUtil.getAliasName(item.id, item.name);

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

    /**
     * Inflates the member row layout without attaching it to the parent, so RecyclerView adds it
     * itself.
     */
    @Override
    public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int viewType) {
        if (PatchProxy.isSupport(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 16101, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class)) {
            return (RecyclerView.ViewHolder) PatchProxy.accessDispatch(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 16101, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class);
        }
        View view = mInflater.inflate(R.layout.tag_item_tag_description250_member, parent, false);
        return new ItemHolder(view);
    }

    /**
     * Runs the description part first and then the manager part, both against the same header
     * holder.
     */
    @Override
    public void onBindHeaderView(RecyclerView.ViewHolder viewHolder, int position) {
        if (PatchProxy.isSupport(new Object[]{viewHolder, new Integer(position)}, this, changeQuickRedirect, false, 16102, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{viewHolder, new Integer(position)}, this, changeQuickRedirect, false, 16102, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE);
            return;
        }

        HeaderHolder holder = (HeaderHolder) viewHolder;
        if (null != holder) {
            handleDescription(holder);
            handleManager(holder);
        }
    }

    /**
     * Chooses between the nested admin list and the empty-state view. It builds the nested adapter
     * once per header view, rebuilds its rows from admin_users, and sets the list height from its
     * item count.
     */
    private void handleManager(HeaderHolder holder) {
        if (PatchProxy.isSupport(new Object[]{holder}, this, changeQuickRedirect, false, 16103, new Class[]{HeaderHolder.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{holder}, this, changeQuickRedirect, false, 16103, new Class[]{HeaderHolder.class}, Void.TYPE);
            return;
        }
        // With no header data the nested list is only disabled. Its visibility, contents and
        // height are left as they were.
        if (mHeaderData == null) {
            holder.mRvManager.setEnabled(false);
            return;
        }
        final List<BeanDataAdminUser> mTagAdminUsers = mHeaderData.admin_users;
        // A null or empty admin list shows the empty-state view with its apply button. It returns
        // before any nested adapter work, so no height is set in this case.
        if (mTagAdminUsers == null || mTagAdminUsers.size() <= 0) {
            if (holder.mRvManager != null) {
                holder.mRvManager.setVisibility(View.GONE);
            }
            if (holder.mManagerNone != null) {
                holder.mManagerNone.setVisibility(View.VISIBLE);
            }
            if (holder.mManagerNoneApply != null) {
                // Gives the apply button a hollow rounded background in the named color resource,
                // passing 2dp converted to pixels for the current density.
                InViewUtil.setHollowRoundBtnBg(mContext, holder.mManagerNoneApply, R.color.rcolor_ff9900_100, DisplayUtil.dip2px(mContext, 2));
                holder.mManagerNoneApply.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 16111, new Class[]{View.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 16111, new Class[]{View.class}, Void.TYPE);
                            return;
                        }
                        applyManager();
                    }
                });
            }
            return;
        }
        if (holder.mRvManager != null) {
            holder.mRvManager.setVisibility(View.VISIBLE);
        }
        if (holder.mManagerNone != null) {
            holder.mManagerNone.setVisibility(View.GONE);
        }
        // The holder constructor starts the list disabled, and it is enabled only on this path,
        // where at least one admin exists.
        holder.mRvManager.setEnabled(true);
        // The adapter is read back from the view, so the nested list's state lives on the recycled
        // header view, not in this class.
        TagDscrptManagerAdapter250 mAdapter = (TagDscrptManagerAdapter250) holder.mRvManager.getAdapter();
        // The manager adapter is built only on the first bind of this header view. The layout
        // manager and click listener are set once, and later binds reuse them.
        if (mAdapter == null) {
            LinearLayoutManager llm = new LinearLayoutManager(mContext);
            llm.setOrientation(LinearLayoutManager.VERTICAL);
            holder.mRvManager.setLayoutManager(llm);

            mAdapter = new TagDscrptManagerAdapter250(mContext);
            // The footer is shown only when there are fewer than 5 admins. It is set again on
            // every bind below as the admin count changes.
            if (mTagAdminUsers.size() >= 5) {
                mAdapter.setIsUserFooter(false);
            } else {
                mAdapter.setIsUserFooter(true);
            }
            holder.mRvManager.setAdapter(mAdapter);
            // A final copy so the anonymous listener can reach this same adapter instance.
            final TagDscrptManagerAdapter250 managerAdapter = mAdapter;
            mAdapter.setOnItemClickListener(new BaseRecyclerAdapterWithHeaderFooter.DefaultRecyclerItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 16109, new Class[]{Integer.TYPE}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 16109, new Class[]{Integer.TYPE}, Void.TYPE);
                        return;
                    }
                    super.onItemClick(position);
                    // Looks up the row by position in the manager adapter's current data, which
                    // matches the rows shown.
                    String diaryId = managerAdapter.getItem(position).id;
                    // The id passed on is the one copied from BeanDataAdminUser.id when the rows
                    // were built below.
                    goToDiary(diaryId);
                }

                @Override
                public void onFooterViewClick() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16110, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16110, new Class[0], Void.TYPE);
                        return;
                    }
                    // A footer tap leads to the same apply page as the empty-state button.
                    super.onFooterViewClick();

                    applyManager();
                }
            });
        }
        mAdapter.setIsUserFooter(mTagAdminUsers.size() < 5);

        int size =mTagAdminUsers.size();
        // Fresh rows are built on each bind. Null entries in admin_users are skipped, so there can
        // be fewer rows than admins; for example, 3 admins with one null give 2 rows.
        if (size > 0) {
            List<TagDscrptManagerAdapter250.Item> data = new ArrayList<TagDscrptManagerAdapter250.Item>();
            for (int i = 0; i < size; i++) {
                BeanDataAdminUser owner = mTagAdminUsers.get(i);
                TagDscrptManagerAdapter250.Item item = null;
                if (owner != null) {
                    item = new TagDscrptManagerAdapter250.Item();
                    item.avatar = owner.avatar;
                    item.name = owner.name;
                    item.id = owner.id;
                    // adopter picks the role. True sets isOwner and the first label string; false
                    // clears isOwner and sets the second label string.
                    if (owner.adopter) {
                        item.isOwner = true;
                        item.owner = "发起人";
                    } else {
                        item.isOwner = false;
                        item.owner = "题主";
                    }
                    // position_info becomes the row's description text.
                    item.desc = owner.position_info;
                    data.add(item);
                }
            }

            // If every entry was null, resetDatas is not called and the adapter keeps the rows
            // from an earlier bind.
            if (mAdapter != null && data.size() > 0) {
                mAdapter.resetDatas(data);
            }
        }
        // The nested list gets an explicit height of 68dp per adapter item. For example, 4 items
        // at 3x density give 4 × 204 = 816px. The count is read after resetDatas above, so it
        // reflects the data of this bind.
        int dscSize = DisplayUtil.dip2px(mContext, 68);
        int rcHeight = dscSize * mAdapter.getItemCount();
        ViewGroup.LayoutParams lps = holder.mRvManager.getLayoutParams();
        lps.height = rcHeight;
        holder.mRvManager.setLayoutParams(lps);
    }

    /**
     * Opens an in-app web page, built from the header id and title, with sharing turned off. It
     * reads mHeaderData directly; both of its callers are installed only after handleManager has
     * seen non-null header data.
     */
    private void applyManager() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16104, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16104, new Class[0], Void.TYPE);
            return;
        }

        // For example, a tag id of 42 gives TagConstants.HOST followed by
        // webview/tag/note?tgid=42.
        String url = TagConstants.HOST + "webview/tag/note?tgid=" + mHeaderData.id;
        // The page title embeds the tag title between quotation marks inside the fixed wording.
        String title = "申请成为  “" + mHeaderData.title + "” 题主";
        H5IntentBuilder builder =  H5IntentBuilder.create(mContext)
                .setTitle(title).setUrl(url).setShareEnabled(false);
        LauncherFacade.WEBVIEW.launchBrowserWebViewActivity(mContext, builder);

    }

    /**
     * Fills the header's cover, title, description and member count. When header data is null it
     * skips all of them, leaving the previous values on screen.
     */
    private void handleDescription(HeaderHolder holder) {
        if (PatchProxy.isSupport(new Object[]{holder}, this, changeQuickRedirect, false, 16105, new Class[]{HeaderHolder.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{holder}, this, changeQuickRedirect, false, 16105, new Class[]{HeaderHolder.class}, Void.TYPE);
            return;
        }

        if (null == mHeaderData) {
            return;
        }

        // The cover URL is passed to the loader as a String with the rounded config, whereas row
        // avatars are parsed into a Uri first.
        final String coverUrl = mHeaderData.cover_url;
        final String title = mHeaderData.title;
        String desc = mHeaderData.desc;
        String memberCount = mHeaderData.favorite_count;
        // favorite_count is a string. For example, "12" is shown as (12人), while null or empty
        // becomes "0" and is shown as (0人). A null title or description is shown as empty text.
        if (TextUtils.isEmpty(memberCount)) {
            memberCount = "0";
        }

        // load avatar
        ImageLoaderHelper.loadImage(holder.mIvAvatar, coverUrl, mConfigRound);

        // topic
        holder.mTvTopic.setText(title == null ? "" : title);

        // desc
        holder.mTvContent.setText(desc == null ? "" : desc);

        // member count
        holder.mTvMemberCount.setText("(" + memberCount + "人)");
    }

    /**
     * 查看日记
     */
    private void goToDiary(String diaryId) {
        if (PatchProxy.isSupport(new Object[]{diaryId}, this, changeQuickRedirect, false, 16106, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{diaryId}, this, changeQuickRedirect, false, 16106, new Class[]{String.class}, Void.TYPE);
            return;
        }
        // Starts the diary screen through LauncherFacade, using this adapter's context.
        LauncherFacade.DIARY.launchDiary(mContext, diaryId);
    }

    /**
     * Inflates the header layout. The HeaderHolder built here is what onBindHeaderView casts to.
     */
    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent, int viewType) {
        if (PatchProxy.isSupport(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 16107, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class)) {
            return (RecyclerView.ViewHolder) PatchProxy.accessDispatch(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 16107, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class);
        }
        View view = mInflater.inflate(R.layout.tag_activity_tag_description250_header, parent, false);
        return new HeaderHolder(view);
    }

    /**
     * Looks up the header's views once per inflation. The nested list keeps its own adapter across
     * binds, which is how handleManager tells a first bind from later ones.
     */
    static class HeaderHolder extends RecyclerView.ViewHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        public CommonAsyncImageView mIvAvatar;
        public TextView mTvTopic;
        public TextView mTvContent;
        public RecyclerView mRvManager;

        /**
         * These fields are private but are still read by the outer adapter, which Java allows
         * within the same top-level class.
         */
        private TextView mTvMemberCount;
        /**
         * The empty-state view and its apply button are null-checked in handleManager before use.
         */
        private View mManagerNone;
        private View mManagerNoneApply;

        public HeaderHolder(View itemView) {
            super(itemView);
            mIvAvatar = (CommonAsyncImageView) itemView.findViewById(R.id.tag_desc_avatar);
            mTvTopic = (TextView) itemView.findViewById(R.id.tag_desc_topic);
            mTvContent = (TextView) itemView.findViewById(R.id.tag_desc_content);
            mRvManager = (RecyclerView) itemView.findViewById(R.id.rv_tag_dscp_manager_list);
            // Starts disabled, and handleManager enables it only when there is at least one admin.
            mRvManager.setEnabled(false);
            mTvMemberCount = (TextView) itemView.findViewById(R.id.tv_tag_dscp_member_number);
            mManagerNone = itemView.findViewById(R.id.iv_tag_dscp_owner_manager_none);
            mManagerNoneApply = itemView.findViewById(R.id.tv_tag_hottest_apply_owner);
        }
    }

    /**
     * Holds the three views of a member row, looked up once when the row is inflated.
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
     * Row model for the body list. avatar is parsed as a URI string, name is shown through
     * AliasUtil together with id, and desc is shown as it is.
     */
    public static class Item {
        public String desc;
        public String avatar;
        public String name;
        public String id;
    }
}
