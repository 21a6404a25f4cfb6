/*
 * Header view showing a host's avatar, like count and viewer count, inflated from its own layout
 * in the constructor. setAvatarData fills all three at once, the other setters update one part,
 * and every member-count path ends in the same text: the stored came count followed by " 观看".
 */
package com.bellaza.livecam.views;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellaza.app.livecam.R;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.infashion.lib.widget.head.HeadView;
import com.bellaza.livecam.bean.BeanProductAvatar;

/**
 * 主播头像及相关信息
 */
public class ProductAvatarInfoView extends LinearLayout {
    private Context context;

    private HeadView avatarView;
    private TextView zanCountView;//赞
    private TextView memberInfoView;

    private boolean showOnlineNum;

    /**
     * onlineCount is only passed along; the member text is built from cameCount alone.
     */
    private String onlineCount;
    private String cameCount;


    public ProductAvatarInfoView(Context context) {
        this(context, null);
    }

    public ProductAvatarInfoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProductAvatarInfoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        View parentView = LayoutInflater.from(this.context).inflate(R.layout.layout_view_product_actor_info, this);
        avatarView = (HeadView) parentView.findViewById(R.id.hv_product_actor_avatar);
        zanCountView = (TextView) parentView.findViewById(R.id.tv_product_actor_hot);
        memberInfoView = (TextView) parentView.findViewById(R.id.tv_product_actor_info);
    }

    public void setAvatarData(BeanProductAvatar bean) {
        // Border and image are set only for a non-empty avatar, so an empty one leaves the
        // previous image in place.
        if (!TextUtils.isEmpty(bean.avatar)) {
            avatarView.setHeadIconBorderColor(Color.WHITE);
            avatarView.setHeadIconBorderWidth(DisplayUtil.dip2px(getContext(), 1));
            avatarView.setHeadIcon(bean.avatar);
        }
        if (!TextUtils.isEmpty(bean.zanCount)) {
            zanCountView.setText(bean.zanCount);
        } else {
            // An empty count shows 0.
            zanCountView.setText(0 + "");
        }
        setMemberCount(bean.onlineCount, bean.cameCount);
    }

    public void setZanCount(String zanCount){
        // Unlike setAvatarData, an empty value leaves the current text unchanged.
        if (!TextUtils.isEmpty(zanCount)) {
            zanCountView.setText(zanCount);
        }
    }

    /**
     * onlineCount is ignored; the text always comes from the came count.
     */
    public void setMemberCount(String onlineCount, String cameCount) {
        setMemberCountNotShowOnline(cameCount);
    }

    private void setMemberCountNotShowOnline(String cameCount) {
        memberInfoView.setText("");
        // Empty or null becomes "0", giving "0 观看"; the value is stored for the later setters.
        if (!TextUtils.isEmpty(cameCount)) {
            this.cameCount = cameCount;
        } else {
            this.cameCount = "0";
        }
        memberInfoView.setText(this.cameCount + " 观看");
    }

    public void setIsShowOnlineNum(boolean isShown) {
        this.showOnlineNum = isShown;
        setMemberCount(onlineCount, cameCount);
    }

    public void setOnlineCount(String onlineCount) {
        // Redraws from the stored came count, so the visible text stays the same.
        setMemberCount(onlineCount, cameCount);
    }

    public void setCameCount(String cameCount) {
        setMemberCount(onlineCount, cameCount);
    }
}
