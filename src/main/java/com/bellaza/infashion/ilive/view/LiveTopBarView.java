/*
 * A top bar for a live room that shows the current anchor's avatar, verification badge, shortened
 * nickname, main-anchor tag and co-broadcast position number. setTopAnchorData stores the user and
 * sets these views. updateAnchor later compares a uid against that stored user to show or hide the
 * main-anchor tag. Taps on the avatar, tag or name, and on the close and share icons, are
 * forwarded to an optional TopBarActionListener.
 */
package com.bellaza.infashion.ilive.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellaza.app.ilive.R;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.infashion.lib.util.LogUtil;
import com.bellaza.infashion.lib.utils.EditTextUtil;
import com.bellaza.infashion.lib.utils.HeadViewUtil;
import com.bellaza.infashion.lib.widget.head.HeadView;
import com.bellaza.lib.in.ilive.wrapper.bean.BeanLiveUser;

/**
 * 直播结构的topView
 */
public class LiveTopBarView extends RelativeLayout {

    private static final int CONTENT_LAYOUT_ID = R.layout.ilive_top_bar_layout;
    private HeadView mHeadView;
    private TextView mTvMainAnchor;
    private TextView mTvNickName;
    private ImageView mIvNotice;
    private ImageView mIvShare;
    private ImageView mIvClose;
    private ImageView mIvNoticePoint;
    private TextView mTvAnchorOrder;

    /**
     * Last user passed to setTopAnchorData; null means the anchor views are hidden. Read by
     * updateAnchor and getCurrUser.
     */
    private BeanLiveUser mCurrLiveUser;


    private Context mContext;

    /**
     * Stays null until setTopBarListener is called; until then taps are ignored.
     */
    private TopBarActionListener mActionListener = null;

    public LiveTopBarView(Context context) {
        this(context, null);
    }

    public LiveTopBarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The order matters: the layout must be inflated before init looks up its views, and init must
     * run before initListener attaches handlers to them.
     */
    public LiveTopBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        LayoutInflater.from(mContext).inflate(CONTENT_LAYOUT_ID, this);
        init();
        initListener();

    }

    public ImageView getIvNotice() {
        return mIvNotice;
    }

    /**
     * A null user hides the avatar, tag, name and order number. Otherwise the views are filled
     * from the user, and the tag's final visibility comes from isMainAnchor, not from the VISIBLE
     * set just before.
     */
    public void setTopAnchorData(BeanLiveUser currUser, boolean isMainAnchor) {
        mCurrLiveUser = currUser;
        if (mCurrLiveUser == null) {
            LogUtil.i("inchat", "setTopAnchorData mCurrLiveUser == null");
            mHeadView.setVisibility(View.GONE);
            mTvMainAnchor.setVisibility(View.GONE);
            mTvNickName.setVisibility(View.GONE);
            mTvAnchorOrder.setVisibility(View.GONE);
        } else {
            LogUtil.i("inchat", "setTopAnchorData mCurrLiveUser != null, chatUsers.number = " + currUser.number);
            mHeadView.setVisibility(View.VISIBLE);
            mTvMainAnchor.setVisibility(View.VISIBLE);
            mTvNickName.setVisibility(View.VISIBLE);
            mCurrLiveUser = currUser;
            //头像
            mHeadView.setHeadIcon(mCurrLiveUser.avatar);
            //V认证
            HeadViewUtil.handleVipForLive(mHeadView, mCurrLiveUser.verify_type);
            //名字
            String nickName = EditTextUtil.StringLimit(mCurrLiveUser.name, 8);
            mTvNickName.setText(nickName);
            //主播or联播标记
            mTvMainAnchor.setVisibility(isMainAnchor ? View.VISIBLE : View.GONE);
            //联播本地位置
            if (mCurrLiveUser.number > 0) {
                mTvAnchorOrder.setText(String.valueOf(mCurrLiveUser.number));
                mTvAnchorOrder.setVisibility(View.VISIBLE);
            } else {
                mTvAnchorOrder.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * 更新主播标记
     */
    public void updateAnchor(String uid) {
        // uid must not be null, because equals is called on it. With no stored user the tag is
        // always hidden.
        if (mCurrLiveUser != null && uid.equals(mCurrLiveUser.uid)) {
            mTvMainAnchor.setVisibility(View.VISIBLE);
        } else {
            mTvMainAnchor.setVisibility(View.GONE);
        }
    }

    private void init() {
        mHeadView = (HeadView) findViewById(R.id.hv_top_avatar);
        mTvMainAnchor = (TextView) findViewById(R.id.tv_top_hint_anchor);
        mTvNickName = (TextView) findViewById(R.id.tv_top_anchor_nickname);
        mIvShare = (ImageView) findViewById(R.id.iv_ilive_share);
        mIvClose = (ImageView) findViewById(R.id.iv_ilive_close);
        // A color int of -1 is 0xFFFFFFFF, which is opaque white. The border width is 1dp
        // converted to pixels for this screen.
        mHeadView.setHeadIconBorderColor(-1);
        mHeadView.setHeadIconBorderWidth(DisplayUtil.dip2px(mContext, 1.0F));
        mTvAnchorOrder = (TextView) findViewById(R.id.tv_top_anchor_order);
    }

    public void setTopBarListener(TopBarActionListener listener) {
        mActionListener = listener;
    }

    public BeanLiveUser getCurrUser() {
        return mCurrLiveUser;
    }

    /**
     * The avatar, the main-anchor tag and the nickname all lead to the same head-info callback.
     */
    private void initListener() {
        mHeadView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                showAnchorInfo();
            }
        });

        mTvMainAnchor.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                showAnchorInfo();
            }
        });
        mTvNickName.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                showAnchorInfo();
            }
        });

        mIvClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                onClose();
            }
        });

        mIvShare.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                onShare();
            }
        });
    }

    private void showAnchorInfo() {
        if (mActionListener != null) {
            mActionListener.onHeadInfoClick();
        }
    }

    private void onClose() {
        if (mActionListener != null) {
            mActionListener.onCloseClick();
        }
    }

    private void onShare() {
        if (mActionListener != null) {
            mActionListener.onShareClick();
        }
    }

    private void onNotice() {
        if (mActionListener != null) {
            mActionListener.onNoticeClick();
        }
    }

    /**
     * Visibility is changed only when it differs from the wanted state, which avoids redundant
     * layout passes.
     */
    public void showNoticeRedPoint(boolean show) {
        if (show) {
            if (mIvNoticePoint.getVisibility() != View.VISIBLE) {
                mIvNoticePoint.setVisibility(View.VISIBLE);
            }
        } else {
            if (mIvNoticePoint.getVisibility() != View.GONE) {
                mIvNoticePoint.setVisibility(View.GONE);
            }
        }
    }

    public interface TopBarActionListener {
        public void onCloseClick();

        public void onShareClick();

        public void onNoticeClick();

        public void onHeadInfoClick();
    }

}
