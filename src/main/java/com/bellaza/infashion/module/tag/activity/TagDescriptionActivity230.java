/*
 * Shows a tag's description screen: a header built from the tag passed in the launching Intent,
 * followed by a paged, swipe-refreshable list of members fetched from the "client/tag/favorite"
 * endpoint. onCreate wires the views, then requestData fills the header and asks for the first
 * member page. Each response runs through handleMember, which maps the server beans to adapter
 * items and either replaces or appends rows depending on mMemberPage. mMemberPage and mRefreshing
 * are shared between the refresh listener, the request callbacks and handleMember, so together
 * they decide which page is asked for next and whether a new request may start.
 */
package com.bellaza.infashion.module.tag.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.bellaza.app.tag.R;
import com.bellaza.infashion.lib.base.activity.BaseActivity;
import com.bellaza.infashion.lib.base.adapter.BaseRecyclerAdapterWithHeaderFooter;
import com.bellaza.infashion.lib.facade.LauncherFacade;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.widget.refresh.SwipeRefreshLayoutIn;
import com.bellaza.infashion.module.tag.adapter.TagDscriptionAdapter;
import com.bellaza.infashion.module.tag.bean.b200.BeanDataTag;
import com.bellaza.infashion.module.tag.bean.b230.BeanTagDescriptionMember;
import com.bellaza.infashion.module.tag.constans.TagConstants;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

/**
 * 标签说明
 *
 */
public class TagDescriptionActivity230 extends BaseActivity implements View.OnClickListener {

    /**
     * Intent extra key for the Serializable BeanDataTag; the launching code must supply it,
     * because both initTagMember and requestCommonDatas read the tag from this key.
     */
    public static final String INTENT_KEY_TAG_DATA = "tag_data";
    /**
     * Read by every PatchProxy.isSupport check in this class. When the check passes,
     * accessDispatch handles the call and the method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Next page number to request. It starts at 1, goes up by one after each non-empty successful
     * page, and goes back to 1 on a direction-1 refresh.
     */
    private int mMemberPage = 1;
    /**
     * True while a member request is in flight. The refresh listener ignores gestures while it is
     * set, so only one page request runs at a time.
     */
    private boolean mRefreshing = false;

    private BeanDataTag mTagData;

    private RecyclerView mRvMembers;
    private SwipeRefreshLayoutIn mSrRefreshView;
    private TagDscriptionAdapter mMemberAdapter;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Same redirect pattern as every method here. The else branch holds the real work.
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 16875, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 16875, new Class[]{Bundle.class}, Void.TYPE);
        } else {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.tag_activity_tag_description230);
            // The order matters: requestData uses mMemberAdapter, mTagData and mSrRefreshView, and
            // initTagMember creates all three, so it must run before the requests.
            init();
            initTagMember();
            requestData();
        }

    }

    private void init() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16876, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16876, new Class[0], Void.TYPE);
        } else {
            // Back closes the screen, and the title scrolls the list to the top (see onClick).
            findViewById(R.id.tag_dscp_bar_back).setOnClickListener(this);
            findViewById(R.id.tag_dscp_bar_title).setOnClickListener(this);
        }

    }

    private void initTagMember() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16877, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16877, new Class[0], Void.TYPE);
        } else {
            // The tag is kept here for requestMemberDatas, which sends its id as "tgid" with every
            // page request.
            mTagData = (BeanDataTag) getIntent().getSerializableExtra(INTENT_KEY_TAG_DATA);
            mSrRefreshView = (SwipeRefreshLayoutIn) findViewById(R.id.rv_tag_dscp_member_refresh);
            // The anonymous listener has its own static redirect field, separate from the
            // activity's.
            mSrRefreshView.setOnRefreshListener(new SwipeRefreshLayoutIn.OnRefreshListener() {
                public static ChangeQuickRedirect changeQuickRedirect;
                @Override
                public void onRefresh(int direction) {
                    if (PatchProxy.isSupport(new Object[]{direction}, this, changeQuickRedirect, false, 16885, new Class[]{Integer.TYPE}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{direction}, this, changeQuickRedirect, false, 16885, new Class[]{Integer.TYPE}, Void.TYPE);
                    } else if (mRefreshing) {
                        return;
                    } else {
                        // Direction 1 starts over from page 1 and switches setRefreshingDownAble
                        // back on, undoing the switch-off done when a page came back empty.
                        if (direction == 1) {
                            mMemberPage = 1;
                            mSrRefreshView.setRefreshingDownAble(true);
                            requestMemberDatas();
                        } else if (2 == direction) {
                            requestMemberDatas();
                        }
                    }
                }
            });
            mRvMembers = (RecyclerView) findViewById(R.id.rv_tag_dscp_member_list);
            // The list stays disabled until handleMember receives a first non-empty page.
            mRvMembers.setEnabled(false);
            LinearLayoutManager lm = new LinearLayoutManager(this);
            lm.setOrientation(LinearLayoutManager.VERTICAL);
            mRvMembers.setLayoutManager(lm);
            mMemberAdapter = new TagDscriptionAdapter(this);
            mRvMembers.setAdapter(mMemberAdapter);
            // The header slot is filled by requestCommonDatas through setHeaderData.
            mMemberAdapter.setIsUserHeader(true);
            mMemberAdapter.setOnItemClickListener(new BaseRecyclerAdapterWithHeaderFooter.DefaultRecyclerItemClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;
                @Override
                public void onItemClick(int position) {
                    if (PatchProxy.isSupport(new Object[]{position}, this, changeQuickRedirect, false, 16886, new Class[]{Integer.TYPE}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{position}, this, changeQuickRedirect, false, 16886, new Class[]{Integer.TYPE}, Void.TYPE);
                    } else {
                        super.onItemClick(position);
                        StatisticsUtil.Umeng.onEvent(TagDescriptionActivity230.this, R.string.um_tag_goto_othersindairy20);
                        // The clicked row's id is the user id copied from user_info in
                        // handleMember; it opens that user's diary.
                        TagDscriptionAdapter.Item item = mMemberAdapter.getItem(position);
                        String uid = item.id;
                        goToDiary(uid);
                    }
                }
            });
        }


    }

    private void goToDiary(String uid) {
        if (PatchProxy.isSupport(new Object[]{uid}, this, changeQuickRedirect, false, 16878, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{uid}, this, changeQuickRedirect, false, 16878, new Class[]{String.class}, Void.TYPE);
        } else {
            LauncherFacade.DIARY.launchDiary(this, uid);
        }


    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16879, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16879, new Class[0], Void.TYPE);
        } else {
            super.onResume();
            // Only redraws when the adapter reports rows, so a screen resumed before any data
            // arrived is left alone.
            if (mMemberAdapter != null && mMemberAdapter.getItemCount() > 0) {
                mMemberAdapter.notifyDataSetChanged();
            }
        }

    }

    @Override
    @Instrumented
    public void onClick(View view) {
        // The click is reported to VdsAgent before the redirect check, so it is recorded even when
        // the body is skipped.
        VdsAgent.onClick(this, view);
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 16880, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 16880, new Class[]{View.class}, Void.TYPE);
        } else {
            int id = view.getId();
            if (id == R.id.tag_dscp_bar_back) {
                finish();
            } else if (id == R.id.tag_dscp_bar_title) {
                // Guarded because a click could in principle arrive before initTagMember has
                // assigned the list.
                if (mRvMembers != null) {
                    mRvMembers.scrollToPosition(0);
                }
            }
        }

    }

    private void requestData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16881, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16881, new Class[0], Void.TYPE);
        } else {
            // The header is filled at once from the Intent, with no network call, and the first
            // member page is requested afterwards.
            requestCommonDatas();
            requestMemberDatas();
        }

    }

    private void requestCommonDatas() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16882, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16882, new Class[0], Void.TYPE);
        } else {
            Intent i = getIntent();
            if (i != null) {
                // The Intent is read again here instead of using mTagData. If the extra is
                // missing, the header is simply left unset.
                BeanDataTag data = (BeanDataTag) i.getSerializableExtra(INTENT_KEY_TAG_DATA);
                if (data != null) {
                    mMemberAdapter.setHeaderData(data);
                    mMemberAdapter.notifyDataSetChanged();
                }
            }
        }

    }

    private void requestMemberDatas() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16883, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16883, new Class[0], Void.TYPE);
        } else {
            // Set before the request is built. Both doSuccess and doFailure clear it, which lets
            // the listener accept the next gesture.
            mRefreshing = true;

            HttpLauncher launcher = new HttpLauncher(this, 0, TagConstants.HOST, "client/tag/favorite");
            launcher.putParam("tgid", mTagData.id);
            // The page is sent as a string. For example, the first load sends "1", and a later
            // pull in direction 2 sends "2".
            launcher.putParam("page", String.valueOf(mMemberPage));
            launcher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
                public static ChangeQuickRedirect changeQuickRedirect;
                @Override
                public void doSuccess(Object obj) {
                    if (PatchProxy.isSupport(new Object[]{obj}, this, changeQuickRedirect, false, 16887, new Class[]{Object.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{obj}, this, changeQuickRedirect, false, 16887, new Class[]{Object.class}, Void.TYPE);
                    } else {
                        BeanTagDescriptionMember result = (BeanTagDescriptionMember) obj;
                        // A response that is null or has succ false changes neither the data nor
                        // the page, but it still clears the refresh state below.
                        if (result != null && result.succ) {
                            if (result.data != null && result.data.items != null && result.data.items.size() > 0) {
                                handleMember(result);
                                // The counter goes up only after handleMember has run, so
                                // handleMember sees the page that was just loaded. Page 1 leads to
                                // resetDatas and then the counter becomes 2, while page 2 leads to
                                // addDatas and then the counter becomes 3.
                                mMemberPage++;
                            } else {
                                // An empty page means the end of the list, so down-refresh is
                                // switched off and a "no more" toast is shown. The page number
                                // stays the same.
                                mSrRefreshView.setRefreshingDownAble(false);
                                toastShort("没有更多了");
                            }
                        }
                        // Runs for every success outcome, so both spinners always stop and a new
                        // request may start.
                        mRefreshing = false;
                        mSrRefreshView.setRefreshingUp(false);
                        mSrRefreshView.setRefreshingDown(false);
                    }

                }

                @Override
                public void doFailure(int arg0, String arg1) {
                    if (PatchProxy.isSupport(new Object[]{new Integer(arg0), arg1}, this, changeQuickRedirect, false, 16888, new Class[]{Integer.TYPE, String.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{new Integer(arg0), arg1}, this, changeQuickRedirect, false, 16888, new Class[]{Integer.TYPE, String.class}, Void.TYPE);
                    } else {
                        // On failure mMemberPage is unchanged, so the next gesture asks for the
                        // same page again.
                        mRefreshing = false;
                        mSrRefreshView.setRefreshingUp(false);
                        mSrRefreshView.setRefreshingDown(false);
                        toastShort("请求网络失败");
                    }
                }
            });
            launcher.excute(BeanTagDescriptionMember.class);
        }

    }

    private void handleMember(BeanTagDescriptionMember result) {
        if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, 16884, new Class[]{BeanTagDescriptionMember.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, 16884, new Class[]{BeanTagDescriptionMember.class}, Void.TYPE);
        } else {
            mMemberAdapter.notifyDataSetChanged();
            // The list first became usable with this call; it was disabled in initTagMember.
            mRvMembers.setEnabled(true);
            List<BeanTagDescriptionMember.BeanItem> beanItems = result.data.items;
            if (beanItems != null && beanItems.size() > 0) {
                List<TagDscriptionAdapter.Item> items = new ArrayList<>();
                int total = beanItems.size();
                for (int i = 0; i < total; i++) {
                    BeanTagDescriptionMember.BeanItem beanItem = beanItems.get(i);
                    // Entries with no user_info are skipped, so items can end up shorter than
                    // beanItems, or even empty. An empty list is still passed on, which on page 1
                    // clears the rows.
                    if (beanItem != null && beanItem.user_info != null) {
                        TagDscriptionAdapter.Item item = new TagDscriptionAdapter.Item();
                        item.avatar = beanItem.user_info.avatar;
                        item.name = beanItem.user_info.name;
                        item.id = beanItem.user_info.id;
                        item.desc = beanItem.position_info;
                        items.add(item);
                    }
                }
                if (mMemberAdapter != null) {
                    // Page 1, whether it is the first load or comes after a direction-1 refresh,
                    // replaces all rows. Any later page is appended to the rows already shown.
                    if (mMemberPage == 1) {
                        mMemberAdapter.resetDatas(items);
                    } else if (mMemberPage > 1) {
                        mMemberAdapter.addDatas(items);
                    }
                }
            }
        }

    }
}
