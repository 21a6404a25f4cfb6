/*
 * Binds a topic detail bean to header views that the caller has already inflated under a root
 * view. The header shows the title, description, counts, the first including brand and the admin
 * avatars, and hands the admins to TopicOwnerView. Creating the header registers it on the default
 * EventBus, so an EditTopicDescEvent replaces the description while the header is alive. onDestroy
 * must be called to unregister it. Taps on the header row or on the owner view open
 * TagDescriptionActivity250 with the stored detail, which needs setTopicDetail to have run with
 * non-null data first.
 */
package com.bellaza.infashion.module.topic.widget;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellaza.app.tag.R;
import com.bellaza.infashion.lib.protocol.ProtocolManager;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.utils.InViewUtil;
import com.bellaza.infashion.module.tag.activity.TagDescriptionActivity250;
import com.bellaza.infashion.module.tag.bean.b200.BeanDataTag;
import com.bellaza.infashion.module.topic.event.EditTopicDescEvent;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TopicMainHeader implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    private Context mContext;
    private ViewGroup mRoot;
    private TextView mTvTitle;
    private LinearLayout mLlRoot;
    private TextView mTvDesc;
    private TextView mTvFav;
    private TextView mTvPhoto;
    private TextView mTvWatch;
    private TopicOwnerView mOwner;

    //标签详情
    private BeanDataTag data;
    //标签Id
    private String tgid;
    private TextView mTvBrand;
    private TextView mTvTip;

    /**
     * root must already contain the header views. Registration is skipped if this instance is
     * already registered.
     */
    public TopicMainHeader(Context context, ViewGroup root) {
        this.mContext = context;
        this.mRoot = root;
        initView();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    private void initView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16417, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16417, new Class[0], Void.TYPE);
            return;
        }
        mTvTitle = (TextView) mRoot.findViewById(R.id.tv_topic_main_header_title);
        mTvDesc = (TextView) mRoot.findViewById(R.id.tv_topic_main_header_desc);
        mTvFav = (TextView) mRoot.findViewById(R.id.tv_topic_main_header_fav);
        mTvPhoto = (TextView) mRoot.findViewById(R.id.tv_topic_main_header_photo);
        mTvWatch = (TextView) mRoot.findViewById(R.id.tv_topic_main_header_watch);
        mOwner = (TopicOwnerView) mRoot.findViewById(R.id.topic_owner_view);
        mLlRoot = (LinearLayout) mRoot.findViewById(R.id.ll_topic_header);
        mTvTip = (TextView) mRoot.findViewById(R.id.tv_topic_main_header_tip);
        mTvBrand = (TextView) mRoot.findViewById(R.id.tv_topic_main_header_brand);
        // Listeners are set directly on these two views, so root must contain ll_topic_header and
        // topic_owner_view.
        mLlRoot.setOnClickListener(this);
        mOwner.setOnClickListener(this);
    }

    public void setTopicDetail(BeanDataTag detail) {
        if (PatchProxy.isSupport(new Object[]{detail}, this, changeQuickRedirect, false, 16418, new Class[]{BeanDataTag.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{detail}, this, changeQuickRedirect, false, 16418, new Class[]{BeanDataTag.class}, Void.TYPE);
            return;
        }
        // data is replaced even by null, which stops gotoDescription, while the views keep what
        // they showed before.
        data = detail;
        if (detail != null) {
            tgid = data.id;
            // Title and description are overwritten only when non-empty, so an empty value leaves
            // the earlier text. The two counts fall back to "0" instead. mTvFav shows view_count.
            if (!TextUtils.isEmpty(detail.title)) {
                mTvTitle.setText(detail.title);
            }
            if (!TextUtils.isEmpty(detail.desc)) {
                mTvDesc.setText(detail.desc);
            }
            if (!TextUtils.isEmpty(detail.view_count)) {
                mTvFav.setText(detail.view_count);
            }else {
                mTvFav.setText("0");
            }
            if (!TextUtils.isEmpty(detail.photo_count)) {
                mTvPhoto.setText(detail.photo_count);
            } else {
                mTvPhoto.setText("0");
            }
            // Only the first brand is shown, and only when it has both a name and a protocol;
            // otherwise the tip and brand labels are hidden. Example: a single brand with an empty
            // name and protocol "p" hides both labels.
            if (detail.included_by_brands != null && detail.included_by_brands.size() > 0) {
                final BeanDataTag.BeanIncludeBrand beanIncludeBrand = detail.included_by_brands.get(0);
                if (!TextUtils.isEmpty(beanIncludeBrand.name) && !TextUtils.isEmpty(beanIncludeBrand.protocol)) {
                    InViewUtil.setSolidRoundBgIgnoreGender(mContext, mTvBrand, R.color.dcolor_ececec_100, 100);
                    mTvBrand.setText(beanIncludeBrand.name);
                    // The listener is replaced on each call. beanIncludeBrand is captured as it
                    // was when this ran.
                    mTvBrand.setOnClickListener(new View.OnClickListener() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onClick(View view) {
                            if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 16423, new Class[]{View.class}, Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 16423, new Class[]{View.class}, Void.TYPE);
                                return;
                            }
                            ContentValues contentValues;
                            contentValues = new ContentValues();
                            contentValues.put("tag_id", tgid);
                            contentValues.put("brand_id", beanIncludeBrand.id);
                            // Logs the click with the tag id and brand id before ProtocolManager
                            // opens the brand's protocol with an empty third argument.
                            StatisticsUtil.ALL.onEvent(R.string.um_client_tag_detailpage_click, contentValues);
                            ProtocolManager.execProtocol(mContext, beanIncludeBrand.protocol, "");
                        }
                    });
                    mTvTip.setVisibility(View.VISIBLE);
                    mTvBrand.setVisibility(View.VISIBLE);
                } else {
                    mTvTip.setVisibility(View.GONE);
                    mTvBrand.setVisibility(View.GONE);
                }
            } else {
                mTvTip.setVisibility(View.GONE);
                mTvBrand.setVisibility(View.GONE);
            }
            // setOwnerData trims the list it receives in place, so detail.admin_users holds at
            // most five entries after this call.
            mOwner.setOwnerData(detail.admin_users);
        }
    }

    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16419, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16419, new Class[0], Void.TYPE);
            return;
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Runs on the main thread because it touches mTvDesc. A null event is ignored, and an empty
     * desc clears the label.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EditTopicDescEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 16420, new Class[]{EditTopicDescEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 16420, new Class[]{EditTopicDescEvent.class}, Void.TYPE);
            return;
        }
        if (event != null) {
            if (!TextUtils.isEmpty(event.desc)) {
                mTvDesc.setText(event.desc);
            } else {
                mTvDesc.setText("");
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 16421, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 16421, new Class[]{View.class}, Void.TYPE);
            return;
        }
        int id = v.getId();
        // Both the owner avatars and the header row open the same description page.
        if (id == R.id.topic_owner_view) {//跳转到标签简介页
            gotoDescription();
        } else if (id == R.id.ll_topic_header) {//跳转到标签简介页
            gotoDescription();
        }
    }

    private void gotoDescription() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16422, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16422, new Class[0], Void.TYPE);
            return;
        }
        // Does nothing until setTopicDetail has stored non-null data.
        if (data == null || mContext == null) {
            return;
        }
        Intent intent = new Intent(mContext, TagDescriptionActivity250.class);
        // The activity receives the id under "tgid" and the whole bean under "tag_data".
        intent.putExtra("tgid", data.id);
        intent.putExtra("tag_data", data);
        mContext.startActivity(intent);
    }
}
