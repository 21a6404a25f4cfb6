/*
 * Shows a tag's description header above a paged list of its members. The header comes from a
 * BeanDataTag passed in the launch intent, with no network call. The members come from
 * client/tag/favorite, requested with the tgid extra and a page counter. Pull-down restarts at
 * page 1 and replaces the rows, pull-up fetches the next page and appends, and mRefreshing stops a
 * second request from starting while one is pending. Tapping a member opens that user's diary,
 * tapping the title scrolls to the top, and the back view finishes.
 */
package com.bellaza.infashion.module.tag.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.bellaza.app.tag.R;
import com.bellaza.infashion.lib.base.activity.BaseActivity;
import com.bellaza.infashion.lib.base.adapter.BaseRecyclerAdapterWithHeaderFooter;
import com.bellaza.infashion.lib.facade.LauncherFacade;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.widget.refresh.SwipeRefreshLayoutIn;
import com.bellaza.infashion.module.tag.adapter.TagDscriptionAdapter250;
import com.bellaza.infashion.module.tag.bean.b200.BeanDataTag;
import com.bellaza.infashion.module.tag.bean.b230.BeanTagDescriptionMember;
import com.bellaza.infashion.module.tag.constans.TagConstants;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class TagDescriptionActivity250 extends BaseActivity implements View.OnClickListener {

    /**
     * Extra key for the serialized BeanDataTag that fills the list header.
     */
    public static final String INTENT_KEY_TAG_DATA = "tag_data";
    /**
     * Patch hook: each method passes it with its own id and returns early when PatchProxy takes
     * over the call.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private SwipeRefreshLayoutIn mSrRefreshView;
    private RecyclerView mRvMembers;
    private TagDscriptionAdapter250 mMemberAdapter;
    /**
     * Next page to request. It starts at 1, rises only after a page that has items, and pull-down
     * resets it to 1.
     */
    private int mMemberPage = 1;
    /**
     * True from the moment a member request is sent until either callback runs; refresh gestures
     * are ignored during that time.
     */
    private boolean mRefreshing = false;
    /**
     * Read from the tgid extra in initTagMember before any request; null if the extra is absent.
     */
    private String tgId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 16065, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 16065, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        // The layout must be set before init and initTagMember look up their views.
        setContentView(R.layout.tag_activity_tag_description250);

        // Order matters: initTagMember creates the adapter that requestData writes into, and sets
        // the tgId the member request sends.
        init();
        initTagMember();
        requestData();
    }

    private void init() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16066, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16066, new Class[0], Void.TYPE);
            return;
        }
        findViewById(R.id.tag_dscp_bar_back).setOnClickListener(this);
        // Both bar views route their clicks to onClick.
        findViewById(R.id.tag_dscp_bar_title).setOnClickListener(this);
    }

    private void initTagMember() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16067, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16067, new Class[0], Void.TYPE);
            return;
        }

        tgId = getIntent().getStringExtra("tgid");
        mSrRefreshView = (SwipeRefreshLayoutIn) findViewById(R.id.rv_tag_dscp_member_refresh);
        mSrRefreshView.setOnRefreshListener(new SwipeRefreshLayoutIn.OnRefreshListener() {
            @Override
            public void onRefresh(int which) {
                if (PatchProxy.isSupport(new Object[]{which}, this, changeQuickRedirect, false, 16075, new Class[]{Integer.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{which}, this, changeQuickRedirect, false, 16075, new Class[]{Integer.TYPE}, Void.TYPE);
                    return;
                }
                // Drops a gesture while a request is in flight, so the same page is not requested
                // twice.
                if (mRefreshing) {
                    return;
                }
                // Pull-down resets the page to 1 and turns back on the refreshing-down ability
                // that an empty reply switches off; the page-1 result then replaces the list.
                if (which == 1) {// 下拉刷新
                    mMemberPage = 1;
                    mSrRefreshView.setRefreshingDownAble(true);
                    requestMemberDatas();
                } else if (2 == which) { // 上拉加载更多
                    requestMemberDatas();
                }
            }
        });
        mRvMembers = (RecyclerView) findViewById(R.id.rv_tag_dscp_member_list);
        // Disabled until the first page with items arrives; handleMember enables it.
        mRvMembers.setEnabled(false);
        LinearLayoutManager layoutmanager = new LinearLayoutManager(TagDescriptionActivity250.this);
        layoutmanager.setOrientation(LinearLayoutManager.VERTICAL);
        mRvMembers.setLayoutManager(layoutmanager);
        mMemberAdapter = new TagDscriptionAdapter250(TagDescriptionActivity250.this);
        mRvMembers.setAdapter(mMemberAdapter);
        // Turns on the header slot, which requestCommonDatas fills with the tag data.
        mMemberAdapter.setIsUserHeader(true);
        mMemberAdapter.setOnItemClickListener(new BaseRecyclerAdapterWithHeaderFooter.DefaultRecyclerItemClickListener() {
            @Override
            public void onItemClick(int position) {
                if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 16076, new Class[]{Integer.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 16076, new Class[]{Integer.TYPE}, Void.TYPE);
                    return;
                }
                super.onItemClick(position);
                StatisticsUtil.Umeng.onEvent(TagDescriptionActivity250.this, R.string.um_tag_goto_othersindairy20);
                // After the statistics event, the tapped row's user id is used as the diary
                // target.
                TagDscriptionAdapter250.Item item = mMemberAdapter.getItem(position);
                goToDiary(item.id);
            }
        });
    }

    private void goToDiary(String userId) {
        if (PatchProxy.isSupport(new Object[]{userId}, this, changeQuickRedirect, false, 16068, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{userId}, this, changeQuickRedirect, false, 16068, new Class[]{String.class}, Void.TYPE);
            return;
        }
        LauncherFacade.DIARY.launchDiary(this, userId);
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16069, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16069, new Class[0], Void.TYPE);
            return;
        }
        super.onResume();
        // Redraws existing rows when the user returns to the screen; skipped while the adapter is
        // empty.
        if (mMemberAdapter != null && mMemberAdapter.getItemCount() > 0) {
            mMemberAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 16070, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 16070, new Class[]{View.class}, Void.TYPE);
            return;
        }
        int viewId = v.getId();
        if (viewId == R.id.tag_dscp_bar_back) {
            finish();
        } else if (viewId == R.id.tag_dscp_bar_title) {
            if (mRvMembers != null) {
                mRvMembers.scrollToPosition(0);
            }
        }
    }

    private void requestData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16071, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16071, new Class[0], Void.TYPE);
            return;
        }
        // The header is filled synchronously from the intent, then the first member page is
        // requested.
        requestCommonDatas();
        requestMemberDatas();
    }

    private void requestCommonDatas() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16072, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16072, new Class[0], Void.TYPE);
            return;
        }
        Intent intent = getIntent();
        if (intent != null) {
            // No request is made for header data; without the extra, the header stays unset.
            BeanDataTag tagData = (BeanDataTag) intent.getSerializableExtra(INTENT_KEY_TAG_DATA);
            if (tagData != null) {
                mMemberAdapter.setHeaderData(tagData);
                mMemberAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 分页加载成员数据
     */
    private void requestMemberDatas() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16073, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16073, new Class[0], Void.TYPE);
            return;
        }
        // Set before sending; both callbacks clear it again.
        mRefreshing = true;
        HttpLauncher launcher = new HttpLauncher(TagDescriptionActivity250.this, 0, TagConstants.HOST, "client/tag/favorite");
        launcher.putParam("tgid", tgId);
        // The page goes out as a string, for example "1" on first load.
        launcher.putParam("page", String.valueOf(mMemberPage));
        launcher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
            @Override
            public void doSuccess(Object result) {
                if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, 16077, new Class[]{Object.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, 16077, new Class[]{Object.class}, Void.TYPE);
                    return;
                }
                BeanTagDescriptionMember member = (BeanTagDescriptionMember) result;
                if (null != member && member.succ) {
                    // Only a page with items advances mMemberPage. After pages 1 and 2 load,
                    // mMemberPage is 3; an empty reply leaves it at 3, turns refreshing-down off
                    // and shows a "no more" toast.
                    if (member.data != null && member.data.items != null && member.data.items.size() > 0) {
                        handleMember(member);
                        mMemberPage++;
                    } else {
                        mSrRefreshView.setRefreshingDownAble(false);
                        toastShort("没有更多了");
                    }
                }
                // The flag and both spinners are reset whatever the reply, including succ false or
                // a null body.
                mRefreshing = false;
                mSrRefreshView.setRefreshingUp(false);
                mSrRefreshView.setRefreshingDown(false);
            }

            @Override
            public void doFailure(int errorCode, String msg) {
                if (PatchProxy.isSupport(new Object[]{new Integer(errorCode), msg}, this, changeQuickRedirect, false, 16078, new Class[]{Integer.TYPE, String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{new Integer(errorCode), msg}, this, changeQuickRedirect, false, 16078, new Class[]{Integer.TYPE, String.class}, Void.TYPE);
                    return;
                }
                mRefreshing = false;
                mSrRefreshView.setRefreshingUp(false);
                mSrRefreshView.setRefreshingDown(false);
                // Failure leaves mMemberPage unchanged, so the next gesture retries the same page.
                toastShort("请求网络失败");
            }
        });
        launcher.excute(BeanTagDescriptionMember.class);
    }

    private void handleMember(BeanTagDescriptionMember member) {
        if (PatchProxy.isSupport(new Object[]{member}, this, changeQuickRedirect, false, 16074, new Class[]{BeanTagDescriptionMember.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{member}, this, changeQuickRedirect, false, 16074, new Class[]{BeanTagDescriptionMember.class}, Void.TYPE);
            return;
        }
        mMemberAdapter.notifyDataSetChanged();
        // The first page with items turns the list on.
        mRvMembers.setEnabled(true);
        List<BeanTagDescriptionMember.BeanItem> beanItems = member.data.items;
        if (beanItems != null && beanItems.size() > 0) {
            List<TagDscriptionAdapter250.Item> items = new ArrayList<>();
            BeanTagDescriptionMember.BeanItem beanItem;
            TagDscriptionAdapter250.Item item;
            for (int i = 0, len = beanItems.size(); i < len; i++) {
                beanItem = beanItems.get(i);
                // Entries without user_info are dropped, so a page may add fewer rows than the
                // server sent.
                if (beanItem != null && beanItem.user_info != null) {
                    item = new TagDscriptionAdapter250.Item();
                    item.avatar = beanItem.user_info.avatar;
                    item.name = beanItem.user_info.name;
                    item.id = beanItem.user_info.id;
                    // Each row's fields are copied from user_info, and desc takes the entry's
                    // position_info.
                    item.desc = beanItem.position_info;
                    items.add(item);
                }
            }
            if (mMemberAdapter != null) {
                // mMemberPage still holds the page just loaded, because doSuccess raises it only
                // after this returns. Page 1 replaces the rows and later pages append, so a
                // pull-down after page 3 starts the list over.
                if (mMemberPage == 1) {
                    mMemberAdapter.resetDatas(items);
                } else if (mMemberPage > 1) {
                    mMemberAdapter.addDatas(items);
                }
            }
        }
    }
}
