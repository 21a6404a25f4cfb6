/*
 * Shows the user's topics as an expandable list grouped by type ("admin", "favorite",
 * "collection"), loaded from "client/tag/mytag", with a footer of randomly picked recommended
 * keywords from "client/tag/recusercenter". mGroupList and mChildLists are parallel lists shared
 * with ExanpTopicAdapter: group i's header is mGroupList[i] and its rows are mChildLists[i], and a
 * trailing empty BeanDataMyTopicItem stands for the load-more row. Paging state is kept per group
 * as a page counter plus the cursor from the last response. EventBus events drive load-more
 * (AddmoreTopicEvent), mark-all-read (SetReadAllEvent) and unsubscribing (SetCollectEvent).
 * Tapping a keyword sets the static RefreshTopic flag, so the next onResume resets every cursor
 * and counter and reloads both lists.
 */
package com.bellaza.infashion.usercenter.fragment;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellaza.app.usercenter.R;
import com.bellaza.infashion.lib.base.fragment.BaseFragment;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.utils.GenderUtil;
import com.bellaza.infashion.lib.utils.InViewUtil;
import com.bellaza.infashion.usercenter.adapter.ExanpTopicAdapter;
import com.bellaza.infashion.usercenter.bean.BeanBaseCanApplyMyTopic;
import com.bellaza.infashion.usercenter.bean.BeanBaseMyTopicUserCenter;
import com.bellaza.infashion.usercenter.bean.BeanBaseNormalMsg;
import com.bellaza.infashion.usercenter.bean.BeanDataCanApplyMyTopic;
import com.bellaza.infashion.usercenter.bean.BeanDataMyTopicGroupItem;
import com.bellaza.infashion.usercenter.bean.BeanDataMyTopicItem;
import com.bellaza.infashion.usercenter.bean.BeanDataMyTopicUserCenter;
import com.bellaza.infashion.usercenter.event.AddmoreTopicEvent;
import com.bellaza.infashion.usercenter.event.SetCollectEvent;
import com.bellaza.infashion.usercenter.event.SetReadAllEvent;
import com.bellaza.infashion.usercenter.util.UserCenterConstants;
import com.bellaza.infashion.usercenter.widget.KeywordsFlow;
import com.bellaza.router.Router;
import com.bellaza.router.RouterPath;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@RouterPath(path = "usercenter/mytopic")
public class UcMyTopicFragment extends BaseFragment implements View.OnClickListener {
    private Activity mActivity;
    private ExpandableListView topicExpandableListView;
    private KeywordsFlow keywordsFlow;
    private TextView topicChangeView;
    private ExanpTopicAdapter exanpTopicAdapter;
    //向下翻页的数据页index,初始化为1
    private int page = 1;
    /**
     * Per-group counter; 1 means the group has no header yet, so the next non-empty response for
     * that type creates one instead of appending.
     */
    private int managePage = 1;
    private int favoritePage = 1;
    private int collectionPage = 1;
    //用于缓存上一次网络请求结束后返回的游标
    private String manageCursor = "";
    private String favoriteCursor = "";
    private String collectionCursor = "";
    //每次向下翻页的页面的话题个数
    public final static int PAGE_SIZE_TO_LOAD_MORE = 10;
    /**
     * Indexed in step with mChildLists; both are cleared together on refresh and passed together
     * to the adapter.
     */
    private List<BeanDataMyTopicGroupItem> mGroupList;
    private List<List<BeanDataMyTopicItem>> mChildLists;
    private List<BeanDataCanApplyMyTopic> canApplyList;
    private View footView;
    /**
     * Static, so it is shared by every instance and survives leaving the fragment for the tag
     * detail screen.
     */
    public static boolean RefreshTopic = false;
    /**
     * Set from AddmoreTopicEvent before the request, so the response appends rows to the group
     * that asked for more.
     */
    private int currentGroupPosition;
    //如果onresume是从后台回来的,是否需要刷新
    private boolean refreshData = false;
    private LinearLayout topicExist;
    private LinearLayout topicNoExist;
    //如果向下翻页结束没有新数据不刷新adapter
    private boolean ifrefreshadapter = true;

    @Override
    public View inflateFragment(ViewGroup parent) {
        return mInflater.inflate(R.layout.uc_fragment_my_topic, parent, false);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
    }

    public static Fragment newIntance() {
        return new UcMyTopicFragment();
    }

    @Override
    public void initView() {
        // EventBus throws if the same subscriber registers twice, so the check guards against
        // initView running again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        topicExpandableListView = (ExpandableListView) findViewById(R.id.usercenter_topic_list);
        mGroupList = new ArrayList<>();
        mChildLists = new ArrayList<List<BeanDataMyTopicItem>>();
        topicExpandableListView.setGroupIndicator(null);

        footView = LayoutInflater.from(mActivity).inflate(R.layout.uc_footer_topic, null);
        keywordsFlow = (KeywordsFlow) footView.findViewById(R.id.uc_manager_keywords);
        topicChangeView = (TextView) footView.findViewById(R.id.uc_topic_changeTV);
        InViewUtil.setHollowRoundBtnBg(getActivity(), topicChangeView,R.color.topic_change_bg_color, 2);
        // The footer is added before any adapter is set, which older ListView versions require for
        // footers.
        topicExpandableListView.addFooterView(footView);
        // Empty type and cursor request the first page of every group at once.
        getTopicMyTopic("", "");
        getTopicRecusercenter();
    }

    /**
     * Pass a group type and that group's cursor to load more for one group, or empty strings for
     * the first page of all groups. For example, a first response with 12 admin topics adds an
     * "admin" header and 13 rows, the last one being the load-more placeholder; a response with 6
     * topics gets no placeholder, so that group cannot page further.
     */
    public void getTopicMyTopic(String type, final String cursor) {
        final HttpLauncher launcher = new HttpLauncher(mActivity, 0, UserCenterConstants.Link.HOST, "client/tag/mytag");
        launcher.putParam("type", type);
        launcher.putParam("cursor", cursor);
        launcher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
            @Override
            public void doSuccess(Object o) {
                final BeanBaseMyTopicUserCenter mTagBean = (BeanBaseMyTopicUserCenter) o;
                boolean ifsuccess = mTagBean.succ;
                if (ifsuccess) {
                    if (refreshData) {
                        mGroupList.clear();
                        mChildLists.clear();
                        refreshData = false;
                    }
                    if (mTagBean.data != null) {
                        // Stays false unless at least one returned group has a non-empty list; a
                        // later-page response with no rows then takes the "no more" branch below.
                        ifrefreshadapter = false;
                        for (int i = 0; i < mTagBean.data.size(); i++) {
                            BeanDataMyTopicUserCenter beanData = mTagBean.data.get(i);
                            // Groups with a null or empty list are skipped entirely: no header,
                            // and the cursor and counter keep their old values.
                            if ("admin".equals(beanData.type) && beanData.list != null && beanData.list.size() != 0) {
                                manageCursor = beanData.cursor;
                                ifrefreshadapter = true;
                                if (managePage == 1) {
                                    BeanDataMyTopicGroupItem groupItem = new BeanDataMyTopicGroupItem();
                                    groupItem.title = "\u6211\u7ba1\u7406\u7684\u8bdd\u9898";
                                    groupItem.type = "admin";
                                    groupItem.ifshowread = true;
                                    mGroupList.add(groupItem);
                                    if (beanData.list.size() >= PAGE_SIZE_TO_LOAD_MORE) {
                                        //添加加载更多View
                                        beanData.list.add(new BeanDataMyTopicItem());
                                    }
                                    // The header's unread marker is true only if some row in the
                                    // list has is_new set, replacing the true assigned above.
                                    groupItem.ifshowread = hasUnreadNewInChild(beanData.list);
                                    mChildLists.add(beanData.list);
                                } else {
                                    // Drops the trailing placeholder of the group being extended;
                                    // a new one is appended to the incoming rows, so the
                                    // placeholder stays last after addAll.
                                    mChildLists.get(currentGroupPosition).remove(mChildLists.get(currentGroupPosition).size() - 1);
                                    //添加加载更多View
                                    beanData.list.add(new BeanDataMyTopicItem());
                                    mChildLists.get(currentGroupPosition).addAll(beanData.list);
                                    // The header at index 0 is treated as the admin group here.
                                    mGroupList.get(0).ifshowread = hasUnreadNewInChild(mChildLists.get(currentGroupPosition));
                                }
                                managePage++;
                            } else if ("favorite".equals(beanData.type) && beanData.list != null && beanData.list.size() != 0) {
                                favoriteCursor = beanData.cursor;
                                ifrefreshadapter = true;
                                if (favoritePage == 1) {
                                    BeanDataMyTopicGroupItem groupItem = new BeanDataMyTopicGroupItem();
                                    groupItem.title = "\u6211\u8ba2\u9605\u7684\u8bdd\u9898";
                                    groupItem.type = "favorite";
                                    groupItem.ifshowread = true;
                                    mGroupList.add(groupItem);
                                    if (beanData.list.size() >= PAGE_SIZE_TO_LOAD_MORE) {
                                        //添加加载更多View
                                        beanData.list.add(new BeanDataMyTopicItem());
                                    }
                                    mChildLists.add(beanData.list);
                                    groupItem.ifshowread = hasUnreadNewInChild(beanData.list);
                                } else {
                                    mChildLists.get(currentGroupPosition).remove(mChildLists.get(currentGroupPosition).size() - 1);
                                    //添加加载更多View
                                    beanData.list.add(new BeanDataMyTopicItem());
                                    mChildLists.get(currentGroupPosition).addAll(beanData.list);
                                    // When the admin group is present, the favorite group is the
                                    // second one, after admin.
                                    if ("admin".equals(mGroupList.get(0).type)) {
                                        mGroupList.get(1).ifshowread = hasUnreadNewInChild(mChildLists.get(currentGroupPosition));
                                    } else {
                                        mGroupList.get(0).ifshowread = hasUnreadNewInChild(mChildLists.get(currentGroupPosition));
                                    }
                                }
                                favoritePage++;// 仅当请求成功 page才自增
                            } else if ("collection".equals(beanData.type) && beanData.list != null && beanData.list.size() != 0) {
                                collectionCursor = beanData.cursor;
                                ifrefreshadapter = true;
                                if (collectionPage == 1) {
                                    BeanDataMyTopicGroupItem groupItem = new BeanDataMyTopicGroupItem();
                                    groupItem.title = "\u6211\u53c2\u4e0e\u7684\u8bdd\u9898";
                                    groupItem.type = "collection";
                                    // Collection headers start with no unread marker, and neither
                                    // branch recomputes it.
                                    groupItem.ifshowread = false;
                                    mGroupList.add(groupItem);
                                    if (beanData.list.size() >= PAGE_SIZE_TO_LOAD_MORE) {
                                        //添加加载更多View
                                        beanData.list.add(new BeanDataMyTopicItem());
                                    }
                                    mChildLists.add(beanData.list);
                                } else {
                                    mChildLists.get(currentGroupPosition).remove(mChildLists.get(currentGroupPosition).size() - 1);
                                    //添加加载更多View
                                    beanData.list.add(new BeanDataMyTopicItem());
                                    mChildLists.get(currentGroupPosition).addAll(beanData.list);
                                }
                                collectionPage++;
                            }
                        }
                    } else {
                        ifrefreshadapter = false;
                    }
                    // After a refresh page is back to 1, so a fresh adapter is built over the
                    // cleared lists and every group is expanded again.
                    if (page == 1) {
                        exanpTopicAdapter = new ExanpTopicAdapter(mActivity, mGroupList, mChildLists);
                        topicExpandableListView.setAdapter(exanpTopicAdapter);
                        for (int i = 0; i < mGroupList.size(); i++) {
                            topicExpandableListView.expandGroup(i);
                        }
                    } else {
                        if (ifrefreshadapter) {
                            // The response code is parsed as an int for the adapter; parseInt
                            // throws if the code is not a decimal integer.
                            exanpTopicAdapter.setShowNew(Integer.parseInt(mTagBean.code));
                            exanpTopicAdapter.notifyDataSetChanged();
                        } else {
                            // Shows a fixed toast and removes the last row of the current group,
                            // its load-more placeholder, so that group offers no further paging.
                            toastShort("\u6ca1\u6709\u66f4\u591a\u4e86");
                            int memberIndex = mChildLists.get(currentGroupPosition).size() - 1;
                            mChildLists.get(currentGroupPosition).remove(memberIndex);
                            exanpTopicAdapter.notifyDataSetChanged();
                        }
                    }
                    // Advances after every successful response, first page or load-more, so only
                    // the first one takes the adapter-creation path.
                    page++;
                }
            }

            // On failure nothing changes: cursors and counters are not advanced, so a retry
            // repeats the same request.
            @Override
            public void doFailure(int arg0, String arg1) {

            }
        });
        launcher.excute(BeanBaseMyTopicUserCenter.class);
    }


    /**
     * Fetches recommended topics; data is kept in canApplyList for the keyword footer, and a null
     * data field removes the footer from the list.
     */
    public void getTopicRecusercenter() {
        final HttpLauncher launcher = new HttpLauncher(mActivity, 0, UserCenterConstants.Link.HOST, "client/tag/recusercenter");
        launcher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
            @Override
            public void doSuccess(Object o) {
                BeanBaseCanApplyMyTopic mTag = (BeanBaseCanApplyMyTopic) o;
                boolean ifsuccess = mTag.succ;
                if (ifsuccess) {
                    if (mTag.data != null) {
                        canApplyList = mTag.data;
                        setDataToKeyWord();
                    } else {
                        topicExpandableListView.removeFooterView(footView);
                    }
                }
            }

            @Override
            public void doFailure(int arg0, String arg1) {
            }
        });
        launcher.excute(BeanBaseCanApplyMyTopic.class);
    }

    /**
     * Resets every cursor and counter to first-page values, then reloads both lists; refreshData
     * makes the next success clear the old groups first.
     */
    private void setRefreshData() {
        refreshData = true;
        manageCursor = "";
        favoriteCursor = "";
        collectionCursor = "";
        page = 1;
        managePage = 1;
        favoritePage = 1;
        collectionPage = 1;
        getTopicMyTopic("", "");
        getTopicRecusercenter();
    }

    @Override
    public void onResume() {
        super.onResume();
        // RefreshTopic is set when a keyword is tapped, so returning from the tag detail screen
        // reloads the topic lists once and clears the flag.
        if (UcMyTopicFragment.RefreshTopic) {
            setRefreshData();
            UcMyTopicFragment.RefreshTopic = false;
        }

    }

    /**
     * Does nothing when there are no recommendations, leaving the footer empty.
     */
    public void setDataToKeyWord() {
        if (null != canApplyList && canApplyList.size() != 0) {
            keywordsFlow.setDuration(800l);
            keywordsFlow.setOnItemClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String keyword = ((TextView) v).getText().toString();
                    if (GenderUtil.isMale(mActivity)){
                        StatisticsUtil.Umeng.onEvent(R.string.um_hottopic_mine_recommend_man);
                    }
                    StatisticsUtil.Umeng.onEvent(mActivity,R.string.um_mytag_recommend20);
                    // The tapped view's text is matched back to a topic id by name, so the first
                    // topic with that name wins.
                    String applyID = getApplyPosition(keyword);
                    Router.buildParams().withString("tag_id", applyID).toActivity(mActivity,"tag/detial");
                    // Marks the list for reload when this fragment resumes.
                    UcMyTopicFragment.RefreshTopic = true;
                }
            });
            // Clears the previous keywords and views so the new set replaces rather than adds to
            // them.
            keywordsFlow.rubKeywords();
            keywordsFlow.rubAllViews();
            feedKeywordsFlow(keywordsFlow, canApplyList);
            keywordsFlow.go2Show(2);
            topicChangeView.setOnClickListener(this);
        }

    }

    /**
     * Linear search by name returning the first matching id, or null when no name matches; it
     * expects canApplyList to be loaded.
     */
    public String getApplyPosition(String name) {
        for (int i = 0; i < canApplyList.size(); i++) {
            if (canApplyList.get(i).name.equals(name)) {
                return canApplyList.get(i).id;
            }
        }
        return null;
    }

    /**
     * Feeds up to 8 distinct random names into the flow. The target is the number of distinct
     * names capped at 8; names are drawn at random, and a repeat is rejected and the slot retried.
     * For example, 5 topics with 3 distinct names give a target of 3, and draws continue until all
     * 3 names are shown.
     */
    private static void feedKeywordsFlow(KeywordsFlow keywordsFlow, List<BeanDataCanApplyMyTopic> arr) {
        List<String> stringList = new ArrayList<String>();
        Random random = new Random();
        byte ran1;
        List<String> distinctNames = new ArrayList<String>();
        for (BeanDataCanApplyMyTopic item : arr) {
            if (!distinctNames.contains(item.name)) {
                distinctNames.add(item.name);
            }
        }
        // Capping at the distinct count keeps the retry loop finite, since it never asks for more
        // unique names than exist.
        if (distinctNames.size() < 8) {
            ran1 = (byte) distinctNames.size();
        } else {
            ran1 = 8;
        }
        for (int i = 0; i < ran1; ++i) {
            String temp = arr.get(random.nextInt(arr.size())).name;
            // 避免随机取到重复
            if (stringList.contains(temp)) {
                // Decrementing i before continue retries the same slot, so only unique names are
                // counted toward the target.
                --i;
                String temp2 = arr.get(random.nextInt(arr.size())).name;
                continue;
            } else {
                stringList.add(temp);
                keywordsFlow.feedKeyword(temp);
            }
        }

    }

    /**
     * Sends the read-all request with no completion listener; the adapter is updated locally
     * without waiting for it.
     */
    public void getReadAllTask(String type) {
        HttpLauncher launcher = new HttpLauncher(mActivity, 0, UserCenterConstants.Link.HOST, "client/tag/readall");
        launcher.putParam("type", type);
        launcher.excute();
    }

    public void SetTopicPerson(final String tgid, final String type, final String op) {

    }

    /**
     * event.mtype is used as a group position, both to look up the group type for the request and
     * to clear that group's new markers in the adapter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SetReadAllEvent event) {
        StatisticsUtil.Umeng.onEvent(mActivity,R.string.um_mytag_markto_red20);
        getReadAllTask(mGroupList.get(event.mtype).type);
        exanpTopicAdapter.setNewAllRead(event.mtype);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AddmoreTopicEvent event) {
        // The tapped group's type picks which cursor is sent, and an unknown type sends nothing.
        String type = mGroupList.get(event.groupposition).type;
        currentGroupPosition = event.groupposition;
        if ("admin".equals(type)) {
            getTopicMyTopic("admin", manageCursor);
        } else if ("favorite".equals(type)) {
            getTopicMyTopic("favorite", favoriteCursor);
        } else if ("collection".equals(type)) {
            getTopicMyTopic("collection", collectionCursor);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SetCollectEvent event) {
        // The row is removed locally first, then op "0" with type "favorite" is sent for its topic
        // id; a failed request does not restore the row.
        mChildLists.get(event.groupposition).remove(event.childposition);
        exanpTopicAdapter.notifyDataSetChanged();
        topicCollect("0", event.item.id, "favorite");
    }

    /**
     * Sends an operation on one topic; both callbacks are empty, so the result is ignored.
     */
    public void topicCollect(String op, String tgid, String type) {
        HttpLauncher launcher = new HttpLauncher(mActivity, 0, UserCenterConstants.Link.HOST, "client/tag/operator");
        launcher.putParam("tgid", tgid);
        launcher.putParam("type", type);
        launcher.putParam("op", op);
        launcher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
            @Override
            public void doSuccess(Object o) {
            }
            @Override
            public void doFailure(int arg0, String arg1) {
            }
        });
        launcher.excute(BeanBaseNormalMsg.class);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reattaches the click listener on every start, the same one setDataToKeyWord sets.
        setListeners();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Matches the registration in initView; the counters and cursors are reset to first-page
        // values.
        EventBus.getDefault().unregister(this);
        manageCursor = "";
        favoriteCursor = "";
        collectionCursor = "";
        managePage = 1;
        favoritePage = 1;
        collectionPage = 1;
        page = 1;
    }

    private void setListeners() {
        topicChangeView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        // 推荐话题尚未加载时不处理
        if (vId == R.id.uc_topic_changeTV && canApplyList != null) {
            // Reshuffles the keyword footer from the same recommendation list, without a new
            // request.
            keywordsFlow.rubKeywords();
            // 重新将数据填充
            feedKeywordsFlow(keywordsFlow, canApplyList);
            keywordsFlow.go2Show(2);

        }
    }

    /**
     * Returns true at the first row with is_new set, and false for a null or empty list.
     */
    private boolean hasUnreadNewInChild(List<BeanDataMyTopicItem> list) {
        if (list == null || list.isEmpty()) {
            return false;
        }
        for (BeanDataMyTopicItem child : list) {
            if (child.is_new) {
                return true;
            }
        }
        return false;
    }

}
