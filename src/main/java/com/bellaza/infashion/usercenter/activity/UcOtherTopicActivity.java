/*
 * Shows another user's topics in an expandable list, where the user's id comes from the uid intent
 * extra and each topic type returned by client/tag/mytag becomes one group. initView sends the
 * first request with an empty type and cursor, and that request builds the groups and the adapter.
 * Each later request asks for a single type, is triggered by an AddmoreTopicEvent, and appends to
 * that group's child list using the saved cursor and currentGroupPosition. Other EventBus events
 * from the list mark a group as read or drop a favourite, and each sends its own request. A
 * keyword cloud of recommended topics opens a tag detail screen when a keyword is clicked. Every
 * method first hands the call to changeQuickRedirect when one is installed, and its own body is
 * then skipped.
 */
package com.bellaza.infashion.usercenter.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.bellaza.app.usercenter.R;
import com.bellaza.infashion.lib.base.activity.BaseActivity;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.usercenter.adapter.ExanpTopicOtherAdapter;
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
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UcOtherTopicActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Static, so one redirect applies to every instance and also to the static feedKeywordsFlow.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private TextView mTvTitle;
    private TextView mTvBack;
    private ExpandableListView topicExpandableListView;
    private LinearLayout topicExist;
    private LinearLayout topicNoExist;
    /**
     * Set to this in initView and used as the context for requests, the adapter, statistics and
     * routing, so it is null until initView has run.
     */
    private Activity mActivity ;
    /**
     * Parallel lists: mChildList.get(i) holds the rows of group mGroupList.get(i), so both are
     * added to and cleared together, and event positions index both.
     */
    private List<BeanDataMyTopicGroupItem> mGroupList;
    private List<List<BeanDataMyTopicItem>> mChildList;
    private View footView;
    private ExanpTopicOtherAdapter exanpTopicAdapter;
    /**
     * Counts successful mytag responses: at 1 the adapter is created and set, and above 1 the
     * existing adapter is only notified. setRefreshData and onDestroy reset it to 1.
     */
    private int page = 1;
    /**
     * Per-type page counters: 1 means the next non-empty response of that type creates its group,
     * and a larger value means its rows are appended to the group at currentGroupPosition.
     */
    private int managePage = 1;
    private int favoritePage = 1;
    private int collectionPage = 1;
    /**
     * Cursors from the last non-empty response of each type, sent back when more of that type is
     * requested.
     */
    private String  manageCursor = "";
    private String  favoriteCursor = "";
    private String  collectionCursor = "";

    /**
     * Set by setRefreshData so that the next successful response clears both lists before adding
     * to them; the success handler sets it back to false.
     */
    private boolean refreshData = false;
    /**
     * True when the latest response added rows for any type; for pages after the first it decides
     * between notifying the adapter and showing the no-more toast.
     */
    private boolean ifrefreshadapter = true;
    /**
     * Group index taken from the last AddmoreTopicEvent; it must be set before the request so the
     * response is appended to that group.
     */
    private int currentGroupPosition;
    private String userid;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 22633, new Class[]{Bundle.class}, Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 22633, new Class[]{Bundle.class}, Void.TYPE);
        } else {
            super.onCreate(savedInstanceState);
            this.setContentView(R.layout.uc_activity_other_topic);
            // The layout must be set first, because initView looks up its views with findViewById.
            initView();
        }
    }

    private void initView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 22634, new Class[0], Void.TYPE)){
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 22634, new Class[0], Void.TYPE);
        } else {
            // The guard stops a second registration; onDestroy unregisters.
            if (!EventBus.getDefault(). isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
            mTvBack = findViewById(R.id.transition_common_navigation_bar_left);
            mTvTitle = findViewById(R.id.transition_common_navigation_bar_mid);
            topicExpandableListView = findViewById(R.id.usercenter_topic_list);
            mGroupList = new ArrayList<>();
            mChildList = new ArrayList<>();
            //=========取消默认选箭头指向
            topicExpandableListView.setGroupIndicator(null);
            mActivity = this;
            // Without a uid extra nothing is requested and the title keeps its layout value.
            if(getIntent() != null && getIntent().getStringExtra("uid") != null){
                userid = getIntent().getStringExtra("uid");
                // An empty type and cursor ask for the first page of every type.
                getTopicMyTopic("","");
                mTvTitle.setText("Ta的话题");
            }
        }
    }

    //=====================我的话题ExpandableListView

    public void getTopicMyTopic(String type,String cursor) {
        if (PatchProxy.isSupport(new Object[]{type, cursor}, this, changeQuickRedirect, false, 22635, new Class[]{String.class, String.class}, Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{type, cursor}, this, changeQuickRedirect, false, 22635, new Class[]{String.class, String.class}, Void.TYPE);
        } else {
            // Requests topics for userid, with type and cursor both empty for the first load, or
            // set to one type and its saved cursor when more rows are requested. The response is
            // parsed as BeanBaseMyTopicUserCenter. Only the success callback does any work, so a
            // failure leaves the list and counters unchanged.
            HttpLauncher http = new HttpLauncher(mActivity, 0, UserCenterConstants.Link.HOST, "client/tag/mytag");
            http.putParam("type", type);
            http.putParam("cursor", cursor);
            http.putParam("uid",userid);
            http.setOnCompleteListener(new HttpCore.OnCompleteListener() {
                @Override
                public void doSuccess(Object bean) {
                    if (PatchProxy.isSupport(new Object[]{bean}, this, changeQuickRedirect, false, 22650, new Class[]{Object.class}, Void.TYPE)){
                        PatchProxy.accessDispatch(new Object[]{bean}, this, changeQuickRedirect, false, 22650, new Class[]{Object.class}, Void.TYPE);
                    } else {
                        BeanBaseMyTopicUserCenter baseBean = (BeanBaseMyTopicUserCenter) bean;
                        // An unsuccessful response changes nothing, not even page.
                        if (baseBean.succ) {
                            if (refreshData) {
                                mGroupList.clear();
                                mChildList.clear();
                                refreshData = false;

                            }
                            // Starts false and any type that brings rows sets it true, so a
                            // response with only empty lists counts as no more data.
                            ifrefreshadapter = false;
                            if (baseBean.data != null) {
                                for (int i = 0; i < baseBean.data.size(); i++) {
                                    BeanDataMyTopicUserCenter dataMyTopic = baseBean.data.get(i);
                                    if ("admin".equals(dataMyTopic.type)) {  //主人管理的话题
                                        // A missing or empty list is skipped, so that type's
                                        // cursor and page counter stay unchanged.
                                        if (dataMyTopic.list != null && dataMyTopic.list.size() != 0) {
                                            manageCursor = dataMyTopic.cursor;
                                            ifrefreshadapter =  true;
                                            if (managePage == 1) {
                                                BeanDataMyTopicGroupItem item = new BeanDataMyTopicGroupItem();
                                                item.title = "Ta管理的话题";
                                                item.type = "admin";
                                                item.ifshowread = false;
                                                mGroupList.add(item);
                                                // A first page with more than nine rows gets an
                                                // empty item appended as its last row, so 10 rows
                                                // become 11 entries, while 9 rows stay 9.
                                                if (dataMyTopic.list.size() > 9)  dataMyTopic.list.add(new BeanDataMyTopicItem());
                                                mChildList.add(dataMyTopic.list);
                                            } else {
                                                // A later page first removes the group's trailing
                                                // empty row, then appends the new rows plus a fresh
                                                // empty item: 11 entries plus 5 new rows end as 10 +
                                                // 5 + 1 = 16.
                                                mChildList.get(currentGroupPosition).remove(mChildList.get(currentGroupPosition).size() - 1);
                                                dataMyTopic.list.add(new BeanDataMyTopicItem());
                                                mChildList.get(currentGroupPosition).addAll(dataMyTopic.list);
                                            }
                                            // Counted per type, so admin and favorite page
                                            // independently of each other and of page.
                                            managePage++;
                                        }

                                    } else if ("favorite".equals(dataMyTopic.type)) { //主人订阅的话题
                                        // Same handling as admin, with the favorite cursor,
                                        // counter and group title.
                                        if (dataMyTopic.list != null && dataMyTopic.list.size() != 0) {
                                            favoriteCursor = dataMyTopic.cursor;
                                            ifrefreshadapter =  true;
                                            if (favoritePage == 1) {
                                                BeanDataMyTopicGroupItem item = new BeanDataMyTopicGroupItem();
                                                item.title = "Ta订阅的话题";
                                                item.type = "favorite";
                                                item.ifshowread = false;
                                                mGroupList.add(item);
                                                if (dataMyTopic.list.size() > 9)  dataMyTopic.list.add(new BeanDataMyTopicItem());
                                                mChildList.add(dataMyTopic.list);
                                            } else {
                                                mChildList.get(currentGroupPosition).remove(mChildList.get(currentGroupPosition).size() - 1);
                                                dataMyTopic.list.add(new BeanDataMyTopicItem());
                                                mChildList.get(currentGroupPosition).addAll(dataMyTopic.list);
                                            }
                                            favoritePage++;
                                        }
                                    }
                                }
                            } else {
                                ifrefreshadapter = false;
                            }
                            // At page 1 a new adapter is built over the same list objects and
                            // every group is expanded; this also covers a reload after
                            // setRefreshData.
                            if (page == 1) {
                                exanpTopicAdapter = new ExanpTopicOtherAdapter(mActivity, mGroupList, mChildList);
                                topicExpandableListView.setAdapter(exanpTopicAdapter);
                                for (int i = 0; i < mGroupList.size(); i++) {
                                    topicExpandableListView.expandGroup(i);
                                }
                            } else {
                                if (ifrefreshadapter) {
                                    // code must be a decimal integer, or parseInt throws
                                    // NumberFormatException.
                                    exanpTopicAdapter.setShowNew(Integer.parseInt(baseBean.code));
                                    exanpTopicAdapter.notifyDataSetChanged();
                                } else {
                                    // Reached when no type in this response brought any rows.
                                    toastShort("没有更多了");
                                }
                            }
                            // Advances on every successful response, including one that added
                            // nothing.
                            page++;
                        }
                    }
                }

                @Override
                public void doFailure(int status, String msg) {
                }
            });
            http.excute(BeanBaseMyTopicUserCenter.class);
        }
    }

    public void getTopicRecusercenter() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 22636, new Class[0], Void.TYPE)){
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 22636, new Class[0], Void.TYPE);
        } else {
            // Fetches recommended topics. When data is present it is stored in canApplyList and
            // fed into the keyword cloud; when data is null, footView is removed from the list.
            // Failures are ignored.
            HttpLauncher http = new HttpLauncher(mActivity, 0, UserCenterConstants.Link.HOST, "client/tag/recusercenter");
            http.setOnCompleteListener(new HttpCore.OnCompleteListener() {
                @Override
                public void doSuccess(Object bean) {
                    if (PatchProxy.isSupport(new Object[]{bean}, this, changeQuickRedirect, false, 22651, new Class[]{Object.class}, Void.TYPE)){
                        PatchProxy.accessDispatch(new Object[]{bean}, this, changeQuickRedirect, false, 22651, new Class[]{Object.class}, Void.TYPE);
                    } else {
                        BeanBaseCanApplyMyTopic baseBean = (BeanBaseCanApplyMyTopic) bean;
                        if (baseBean.succ) {
                            if (baseBean.data != null) {
                                canApplyList = baseBean.data;
                                setDataToKeyWord();
                            } else {
                                topicExpandableListView.removeFooterView(footView);
                            }
                        }
                    }
                }

                @Override
                public void doFailure(int status, String msg) {
                }
            });
            http.excute(BeanBaseCanApplyMyTopic.class);
        }
    }

    public void setRefreshData(){
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 22637, new Class[0], Void.TYPE)){
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 22637, new Class[0], Void.TYPE);
        } else {
            // Marks the lists for clearing and resets every page counter, so the next response
            // recreates the groups and the adapter; it then reloads all types from the first page
            // with empty type and cursor.
            refreshData = true;
            page = 1;
            managePage = 1;
            favoritePage = 1;
            collectionPage = 1;
            getTopicMyTopic("","");
        }
    }

    //=============我可申请的话题KeyWrod
    private KeywordsFlow keywordsFlow;
    /**
     * Its click listener is set only once the recommended list is non-empty; onClick then
     * reshuffles the keywords.
     */
    private TextView topicChangeView;
    /**
     * Recommended topics from the last successful recusercenter response; they feed the keyword
     * cloud and map a clicked name back to its id.
     */
    private List<BeanDataCanApplyMyTopic> canApplyList;

    private void setDataToKeyWord() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 22638, new Class[0], Void.TYPE)){
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 22638, new Class[0], Void.TYPE);
        } else {
            // For a null or empty list nothing is wired up, so the cloud stays empty and the
            // change button gets no listener.
            if (canApplyList != null && canApplyList.size() != 0) {
                keywordsFlow.setDuration(800l);
                keywordsFlow.setOnItemClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 22652, new Class[]{View.class}, Void.TYPE)){
                            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 22652, new Class[]{View.class}, Void.TYPE);
                        } else {
                            // The clicked view is cast to TextView, and its text is the name used
                            // to look up the tag id.
                            String keyWord = ((TextView) v).getText().toString();
                            StatisticsUtil.Umeng.onEvent(mActivity, R.string.um_mytag_recommend20);
                            // Null when no entry's name matches; the null id is still passed to
                            // the router.
                            String tag_id = getApplyPosition(keyWord);
                            Router.buildParams().withString("tag_id", tag_id).toActivity(mActivity, "tag/detial");
                        }
                    }
                });
                feedKeywordsFlow(keywordsFlow, canApplyList);
                keywordsFlow.go2Show(2);
                topicChangeView.setOnClickListener(this);
            }
        }
    }

    private String getApplyPosition(String keywords) {
        if (PatchProxy.isSupport(new Object[]{keywords}, this, changeQuickRedirect, false, 22639, new Class[]{String.class}, String.class)){
            return (String) PatchProxy.accessDispatch(new Object[]{keywords}, this, changeQuickRedirect, false, 22639, new Class[]{String.class}, String.class);
        } else {
            // Linear search that returns the id of the first entry whose name equals the keyword,
            // so with duplicate names the earlier entry wins.
            for (int i = 0; i < canApplyList.size(); i++) {
                if (canApplyList.get(i).name.equals(keywords)) {
                    return canApplyList.get(i).id;
                }
            }
            return null;
        }
    }

    /**
     * Feeds up to eight distinct names, picked at random from arr, into the cloud. len is the
     * smaller of 8 and the number of distinct names, so enough distinct names always exist and the
     * loop ends: names A, A, B give len 2, and both A and B are fed in random order.
     */
    private static void feedKeywordsFlow(KeywordsFlow keywordsFlow, List<BeanDataCanApplyMyTopic> arr) {
        // As a static method it passes null as the receiver and true as the static flag.
        if (PatchProxy.isSupport(new Object[]{keywordsFlow, arr}, null, changeQuickRedirect, true, 22640, new Class[]{KeywordsFlow.class, List.class}, Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{keywordsFlow, arr}, null, changeQuickRedirect, true, 22640, new Class[]{KeywordsFlow.class, List.class}, Void.TYPE);
        } else {
            List<String> resultList = new ArrayList<>();
            Random random = new Random();
            int len = 0;
            List<String> distinctNames = new ArrayList<>();
            for (BeanDataCanApplyMyTopic item : arr) {
                if (!distinctNames.contains(item.name)) {
                    distinctNames.add(item.name);
                }
            }
            // An empty arr gives len 0, so no random draw is made and nextInt is never called with
            // 0.
            if (distinctNames.size() < 8) {
                len = distinctNames.size();
            } else {
                len = 8;
            }
            for (int i = 0; i < len; i++) {
                String tmp = arr.get(random.nextInt(arr.size())).name;
                if (resultList.contains(tmp)) {
                    arr.get(random.nextInt(arr.size()));
                    // A name already fed is drawn again: decrementing i repeats this slot, so the
                    // loop finishes only after len distinct names have been fed.
                    i--;
                } else {
                    resultList.add(tmp);
                    keywordsFlow.feedKeyword(tmp);
                }
            }
        }
    }

    //==========设置全部已读
    public void getReadAllTask(String type) {
        if (PatchProxy.isSupport(new Object[]{type}, this, changeQuickRedirect, false, 22641, new Class[]{String.class}, Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{type}, this, changeQuickRedirect, false, 22641, new Class[]{String.class}, Void.TYPE);
        } else {
            // Sends the read-all request for one group type with no listener and no result class,
            // so the response is not read.
            HttpLauncher http = new HttpLauncher(mActivity, 0, UserCenterConstants.Link.HOST, "client/tag/readall");
            http.putParam("type", type);
            http.excute();
        }
    }


    public void SetTopicPerson(String id, String status, String type) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SetReadAllEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 22642, new Class[]{SetReadAllEvent.class}, Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 22642, new Class[]{SetReadAllEvent.class}, Void.TYPE);
        } else {
            StatisticsUtil.Umeng.onEvent(mActivity,R.string.um_mytag_markto_red20);
            // event.mtype is used as a group position: it selects the group whose type is sent,
            // and the same position goes to setNewAllRead without waiting for the response.
            getReadAllTask(mGroupList.get(event.mtype).type);
            exanpTopicAdapter.setNewAllRead(event.mtype);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AddmoreTopicEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 22643, new Class[]{AddmoreTopicEvent.class}, Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 22643, new Class[]{AddmoreTopicEvent.class}, Void.TYPE);
        } else {
            // groupposition must be a valid index in mGroupList.
            String type =  mGroupList.get(event.groupposition).type;
            // Stored before the request, because the success handler appends to this group.
            currentGroupPosition = event.groupposition;
            // Only the admin, favorite and collection types send a request; any other type is
            // ignored.
            if("admin".equals(type)){
                getTopicMyTopic("admin",manageCursor);
            } else if("favorite".equals(type)){
                getTopicMyTopic("favorite",favoriteCursor);
            } else if("collection".equals(type)){
                getTopicMyTopic("collection",collectionCursor);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SetCollectEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 22644, new Class[]{SetCollectEvent.class}, Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 22644, new Class[]{SetCollectEvent.class}, Void.TYPE);
        } else {
            // The row is removed and the list redrawn before the request, so the change shows at
            // once; childposition must be valid within that group.
            mChildList.get(event.groupposition).remove(event.childposition);
            exanpTopicAdapter.notifyDataSetChanged();
            // Sends op 0 with type favorite for the removed item's id.
            topicCollect("0",event.item.id,"favorite");
        }
    }


    public void topicCollect(String status, String id, String type) {
        if (PatchProxy.isSupport(new Object[]{status, id, type}, this, changeQuickRedirect, false, 22645, new Class[]{String.class, String.class, String.class}, Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{status, id, type}, this, changeQuickRedirect, false, 22645, new Class[]{String.class, String.class, String.class}, Void.TYPE);
        } else {
            HttpLauncher http = new HttpLauncher(mActivity, 0, UserCenterConstants.Link.HOST, "client/tag/operator");
            http.putParam("tgid", id);
            http.putParam("type", type);
            http.putParam("op", status);
            // Both callbacks are empty, so neither the response nor a failure changes the list.
            http.setOnCompleteListener(new HttpCore.OnCompleteListener() {
                @Override
                public void doSuccess(Object bean) {
                }

                @Override
                public void doFailure(int status, String msg) {
                }
            });
            http.excute(BeanBaseNormalMsg.class);
        }
    }


    @Override
    public void onStart() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 22646, new Class[0], Void.TYPE)){
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 22646, new Class[0], Void.TYPE);
        } else {
            super.onStart();
            // Runs on every start, so the back listener is set again each time; setting it again
            // only replaces the same listener.
            setListeners();
        }
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 22647, new Class[0], Void.TYPE)){
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 22647, new Class[0], Void.TYPE);
        } else {
            super.onDestroy();
            // Unregisters what initView registered, so events stop reaching a destroyed activity;
            // the cursors and page counters below return to their initial values.
            EventBus.getDefault().unregister(this);
            manageCursor = "";
            favoriteCursor = "";
            collectionCursor = "";
            managePage = 1;
            favoritePage = 1;
            collectionPage = 1;
            page = 1;
        }
    }

    private void setListeners() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 22648, new Class[0], Void.TYPE)){
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 22648, new Class[0], Void.TYPE);
        } else {
            mTvBack.setOnClickListener(this);
        }
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 22649, new Class[]{View.class}, Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 22649, new Class[]{View.class}, Void.TYPE);
        } else {
            int id = v.getId();
            // The change button clears the cloud and refills it with a fresh random pick from
            // canApplyList.
            if (id == R.id.uc_topic_changeTV) {
                keywordsFlow.rubKeywords();
                feedKeywordsFlow(keywordsFlow, canApplyList);
                keywordsFlow.go2Show(2);
            } else if (id == R.id.transition_common_navigation_bar_left) {
                // The navigation bar's left button closes the screen.
                finish();
            }
        }
    }
}
