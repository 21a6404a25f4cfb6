package com.bellaza.infashion.usercenter.adapter;

import android.content.ContentValues;
import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellaza.app.usercenter.R;
import com.bellaza.infashion.lib.base.adapter.DefaultRecyclerAdapterWithHeaderFooter;
import com.bellaza.infashion.lib.protocol.ProtocolManager;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.infashion.lib.widget.viewholder.ViewHolder;
import com.bellaza.infashion.usercenter.bean.BeanNotice;
import com.bellaza.infashion.usercenter.bean.BeanPhotoInfo;
import com.bellaza.infashion.usercenter.bean.BeanSystemInfo;
import com.bellaza.lib.in.delegate.view.InButton;
import com.bellaza.lib.in.statistics.expose.ExposeStatistics;
import com.bellaza.lib.in.widget.shadow.ShadowProperty;
import com.bellaza.lib.in.widget.shadow.ShadowViewDrawable;
import com.bellaza.lib.third.imageloader.GlideApp;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class UcMessageAdapter extends DefaultRecyclerAdapterWithHeaderFooter {

    /**
     * Passed to every PatchProxy check in this class's methods.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private final String PROTOCOL_WEBVIEW = "in://webview?url=";
    private final String PROTOCOL_TAG = "in://tag?tagid=";
    private final String PROTOCOL_PHOTO_DETAIL = "in://photodetail?pid=";
    private final String PROTOCOL_DIARY = "in://diary/other?userid=";

    private View mHeaderView;

    /**
     * Optional; while it is null, binding records no exposure.
     */
    private ExposeStatistics mExploreBuryPoint;

    public UcMessageAdapter(Context context) {
        super(context);
        setIsUserHeader(true);
    }

    public void setHeaderView(View headerView) {
        mHeaderView = headerView;
    }

    public void setExploreBuryPoint(ExposeStatistics buryPoing) {
        this.mExploreBuryPoint = buryPoing;
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent, int viewType) {
        if (PatchProxy.isSupport(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 21954, new Class[]{ViewGroup.class, int.class}, RecyclerView.ViewHolder.class)) {
            return (RecyclerView.ViewHolder) PatchProxy.accessDispatch(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 21954, new Class[]{ViewGroup.class, int.class}, RecyclerView.ViewHolder.class);
        }
        // Wraps whatever mHeaderView holds at creation time, so the header must be set before the
        // list first asks for it.
        return new ViewHolder(mHeaderView);
    }

    @Override
    public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int viewType) {
        if (PatchProxy.isSupport(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 21955, new Class[]{ViewGroup.class, int.class}, RecyclerView.ViewHolder.class)) {
            return (RecyclerView.ViewHolder) PatchProxy.accessDispatch(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 21955, new Class[]{ViewGroup.class, int.class}, RecyclerView.ViewHolder.class);
        }
        // viewType is ignored, so every basic item uses the same layout and holder type.
        return new SysViewHolder(mInflater.inflate(R.layout.uc_sys_msg_item, parent, false));
    }

    @Override
    public void onBindBasicItemView(RecyclerView.ViewHolder holder, int position) {
        if (PatchProxy.isSupport(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 21956, new Class[]{RecyclerView.ViewHolder.class, int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 21956, new Class[]{RecyclerView.ViewHolder.class, int.class}, void.class);
            return;
        }
        // The casts assume every item is a BeanNotice and every holder came from
        // onCreateBasicItemViewHolder.
        final SysViewHolder sysHolder = (SysViewHolder) holder;
        final BeanNotice beanNotice = (BeanNotice) getItem(position);
        // Without system_info, the fixed title is shown and the description is cleared.
        if (beanNotice.system_info != null) {
            // A null or empty sub_category falls back to the same fixed title used when
            // system_info is absent.
            String title = TextUtils.isEmpty(beanNotice.system_info.sub_category) ? "系统通知" : beanNotice.system_info.sub_category;
            sysHolder.msgTitle.setText(title);
            String content = beanNotice.system_info.content;
            // Only non-empty content goes through Html.fromHtml; a null or empty string is set
            // directly, which clears the recycled text.
            if (!TextUtils.isEmpty(content)) {
                sysHolder.msgDesc.setText(Html.fromHtml(content));
            } else {
                sysHolder.msgDesc.setText(content);
            }
        } else {
            sysHolder.msgTitle.setText("系统通知");
            sysHolder.msgDesc.setText(null);
        }
        // Only the exact value "no" shows the marker. INVISIBLE rather than GONE keeps its space,
        // so the layout does not shift once the item is read.
        sysHolder.msgNew.setVisibility("no".equals(beanNotice.is_read) ? View.VISIBLE : View.INVISIBLE);
        sysHolder.msgTime.setText(beanNotice.format_time);
        // The picture view is hidden when there is no image URL, so a recycled holder never shows
        // a stale image.
        if (TextUtils.isEmpty(beanNotice.image)) {
            sysHolder.msgPic.setVisibility(View.GONE);
        } else {
            sysHolder.msgPic.setVisibility(View.VISIBLE);
            GlideApp.with(mContext).load(beanNotice.image).centerCrop().into(sysHolder.msgPic);
        }
        // 根据不同类型的消息，获取对应的协议
        final String protocol = generateProtocol(beanNotice);
        // 如果该消息没有对应的协议。则把消息详情部分隐藏掉
        boolean hasProtocol = !TextUtils.isEmpty(protocol);
        // Items without a protocol hide the detail area, so the card does not invite a tap that
        // leads nowhere.
        sysHolder.msgDetailContainer.setVisibility(hasProtocol ? View.VISIBLE : View.GONE);
        // A new listener is set on each bind because holders are recycled; it captures this bind's
        // holder, notice and protocol.
        sysHolder.itemView.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 21958, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 21958, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                // Without a protocol, a tap opens nothing and logs nothing, but it still clears
                // the unread marker below.
                if (!TextUtils.isEmpty(protocol)) {
                    ProtocolManager.execProtocol(mContext, protocol, "");
                    ContentValues values = new ContentValues();
                    values.put("id", beanNotice.id);
                    StatisticsUtil.ALL.onEvent(R.string.um_client_newspage_notic_click, values);
                }
                // Read state changes only on the bean in memory, so a later rebind of this
                // position keeps the marker hidden.
                if (sysHolder.msgNew.getVisibility() == View.VISIBLE) {
                    sysHolder.msgNew.setVisibility(View.INVISIBLE);
                    beanNotice.is_read = "yes";
                }
            }
        });
        // Runs on every bind, including when a recycled position scrolls back into view.
        if (mExploreBuryPoint != null) {
            mExploreBuryPoint.addExposeItem(beanNotice.id);
        }
    }

    private String generateProtocol(BeanNotice beanNotice) {
        if (PatchProxy.isSupport(new Object[]{beanNotice}, this, changeQuickRedirect, false, 21957, new Class[]{BeanNotice.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{beanNotice}, this, changeQuickRedirect, false, 21957, new Class[]{BeanNotice.class}, String.class);
        }
        String protocol = null;
        BeanSystemInfo systemInfo;
        BeanPhotoInfo photoInfo;
        if ("link_text".equals(beanNotice.content_type)) {//文本+一个链接
            if (beanNotice != null && beanNotice.system_info != null) {
                protocol = PROTOCOL_WEBVIEW + beanNotice.system_info.param;
            }
        } else if ("sys_msg".equals(beanNotice.type) && beanNotice.system_info != null) {
            systemInfo = beanNotice.system_info;
            photoInfo = beanNotice.photo_info;
            if ("topic_to_top".equals(systemInfo.type) || "topic_apply_succ".equals(systemInfo.type)) {
                if (systemInfo != null) {
                    protocol = PROTOCOL_TAG + systemInfo.param;
                    if (photoInfo != null) {
                        protocol += "&photoid=" + photoInfo.id;
                    }
                }

            } else if ("recommend".equals(systemInfo.type) || "addtotheme".equals(systemInfo.type)) {
                // A recommendation without a photo id yields null, which hides the detail area.
                if (beanNotice.photo_info != null && beanNotice.photo_info.id != null) {
                    protocol = PROTOCOL_PHOTO_DETAIL + beanNotice.photo_info.id;
                }
            } else if ("friend".equals(systemInfo.type)) {//朋友注册了引签
                if (beanNotice != null) {
                    // Friend notices take the user id from param_id on the notice, not from
                    // system_info.param.
                    protocol = PROTOCOL_DIARY + beanNotice.param_id;
                }
            } else if ("addtogroup".equals(systemInfo.type)) {// 推荐入群成功
                // These two types open fixed pages and ignore any param.
                protocol = "in://webview?url=http://www.app.example/faq/talentprivilege";
            } else if ("user_upgrade_notice".equals(systemInfo.type)) {// 用户升级
                protocol = "in://webview?url=http://www.app.example/webview/user/mylevel";
            } else if ("auth".equals(systemInfo.type)) {
                if (systemInfo != null) {
                    // Like the rename-failure case below, this opens the server-supplied param in
                    // a webview.
                    protocol = PROTOCOL_WEBVIEW + systemInfo.param;
                }
            } else if ("iner_rename_fail".equals(systemInfo.type)) {
                if (systemInfo != null) {
                    protocol = PROTOCOL_WEBVIEW + systemInfo.param;
                }

            } else if ("topic_apply_succ".equals(systemInfo.type) || "topic_apply_fail".equals(systemInfo.type)
                    || "topic_cancel_manage".equals(systemInfo.type)) {
                // These types build the same tag protocol, with the optional photoid suffix, as
                // the first sys_msg branch.
                if (systemInfo != null) {
                    protocol = PROTOCOL_TAG + systemInfo.param;
                    if (photoInfo != null) {
                        protocol += "&photoid=" + photoInfo.id;
                    }
                }
            }
        } else if ("sys_notice".equals(beanNotice.type)) {
            // A sys_notice gets a protocol only when its system_info.type is "url"; every other
            // type falls through to null.
            if (beanNotice != null && beanNotice.system_info != null) {
                systemInfo = beanNotice.system_info;
                if ("url".equals(systemInfo.type)) {
                    if (systemInfo != null) {
                        protocol = PROTOCOL_WEBVIEW + systemInfo.param;
                    }
                }
            }
        }
        return protocol;
    }


    /**
     * Declared as an inner class, not a static one, because it reads the adapter's mContext for dp
     * conversion.
     */
    class SysViewHolder extends RecyclerView.ViewHolder {
        TextView msgTitle;
        TextView msgDesc;
        InButton msgNew;
        TextView msgTime;
        ImageView msgPic;
        RelativeLayout msgDetailContainer;

        public SysViewHolder(View itemView) {
            super(itemView);
            // Views are looked up once per holder and reused on each bind.
            msgTitle = (TextView) itemView.findViewById(R.id.msg_title);
            msgDesc = (TextView) itemView.findViewById(R.id.msg_desc);
            msgNew = (InButton) itemView.findViewById(R.id.msg_new);
            msgTime = (TextView) itemView.findViewById(R.id.msg_time);
            msgPic = (ImageView) itemView.findViewById(R.id.msg_pic);
            msgDetailContainer = (RelativeLayout) itemView.findViewById(R.id.msg_detail_container);
            //加阴影
            ShadowProperty shadowProperty = new ShadowProperty();
            // The shadow color is a translucent black given as ARGB, and its radius is 2dp
            // converted for the current screen density.
            shadowProperty.setShadowColor(0x15000000).setShadowRadius(DisplayUtil.dip2px(mContext, 2.0F));
            itemView.setBackgroundDrawable(new ShadowViewDrawable(
                    shadowProperty, 0xffffffff, DisplayUtil.dip2px(mContext, 4.0F), DisplayUtil.dip2px(mContext, 4.0F)));
            // Puts the item in a software layer, so the custom shadow background is drawn without
            // hardware acceleration.
            ViewCompat.setLayerType(itemView, View.LAYER_TYPE_SOFTWARE, null);
        }
    }

}
