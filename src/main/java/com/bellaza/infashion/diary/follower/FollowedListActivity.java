/*
 * Shows a user's followers in a paged list with pull-down refresh and pull-up loading. onCreate
 * reads the uid extra, attaches a FollowedAdapter, requests page 1, and registers the refresh
 * listener and an EventBus subscription. getFollowedListTask sends one page request: on success
 * page 1 replaces the rows and later pages are appended, and either callback clears mRefreshing
 * and stops the indicators. mPage and mRefreshing are shared between the refresh listener and
 * those callbacks, and the flag makes the listener skip pulls while a request is pending. A
 * removal event deletes that follower's rows, and tapping a row opens the follower's diary.
 */
package com.bellaza.infashion.diary.follower;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.bellaza.app.diary.R;
import com.bellaza.infashion.lib.base.activity.BaseActivity;
import com.bellaza.infashion.lib.busevent.diary.FansRemovedEvent;
import com.bellaza.infashion.lib.constant.Constants;
import com.bellaza.infashion.lib.facade.LauncherFacade;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.widget.refresh.SwipeRefreshLayoutIn;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FollowedListActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener {
    /**
     * Robust hook read by each PatchProxy check in this class; the normal bodies run whenever no
     * patch takes the call.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private SwipeRefreshLayoutIn mSrlRefresh;
    private ListView mListView;
    private FollowedAdapter mAdapter;

    /**
     * User whose followers are listed, read from the "uid" extra and sent with every page request.
     */
    private String mMyUid;
    /**
     * Page of the latest list request, counted from 1; for example, after two pull-up loads it is
     * 3, and a failure of page 3 sets it back to 2.
     */
    private int mPage = 1;
    /** 是否 正在 进行 刷新操作 */
    private boolean mRefreshing = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // When a patch is installed for this method, PatchProxy runs it and none of the setup
        // below happens.
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect,
                false, 7623, new Class[]{Bundle.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect,
                    false, 7623, new Class[]{Bundle.class}, void.class);
        } else {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.diary_followed_activity);
            mSrlRefresh = (SwipeRefreshLayoutIn) findViewById(R.id.diary_followed_refresh);
            mListView = (ListView) findViewById(R.id.diary_followed_listview);
            mAdapter = new FollowedAdapter(this);
            mListView.setAdapter(mAdapter);
            mListView.setOnItemClickListener(this);

            // Without an intent or extras, mMyUid stays null, and the empty check below treats
            // that like an empty uid.
            if (getIntent() != null && getIntent().getExtras() != null) {
                mMyUid = getIntent().getExtras().getString("uid");
            }
            if (TextUtils.isEmpty(mMyUid)) {
                Toast.makeText(this, "uid is empty", Toast.LENGTH_LONG).show();
                finish();
            }
            // The first page is requested at once; this call sets mRefreshing, so pulls made
            // before its answer are ignored.
            getFollowedListTask(mMyUid, mPage);
            mSrlRefresh.setOnRefreshListener(new SwipeRefreshLayoutIn.OnRefreshListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onRefresh(int direction) {
                    if (PatchProxy.isSupport(new Object[]{direction}, this,
                            changeQuickRedirect, false, 7629, new Class[]{int.class},
                            void.class)) {
                        PatchProxy.accessDispatch(new Object[]{direction}, this,
                                changeQuickRedirect, false, 7629, new Class[]{int.class},
                                void.class);
                    } else {
                        // While a request is pending, every pull returns here without touching
                        // mPage, so the counter stays matched to the request in flight; direction
                        // values other than 1 and 2 also do nothing.
                        if (mRefreshing) {
                            return;
                        }

                        // 1: 下拉刷新第一页，2: 上拉加载下一页
                        if (direction == 1) {
                            mPage = 1;
                            // Turns back on the setting that a successful answer without data
                            // switches off, so a fresh first page starts with it enabled.
                            mSrlRefresh.setRefreshingDownAble(true);
                            getFollowedListTask(mMyUid, 1);
                        } else if (direction == 2) {
                            // mPage advances before the request and is stepped back if the
                            // request fails.
                            mPage++;
                            getFollowedListTask(mMyUid, mPage);
                        }
                    }
                }
            });

            // EventBus throws if the same subscriber registers twice, so the check comes before
            // registering for removal events.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        }
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7624, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7624, new Class[0], void.class);
        } else {
            super.onResume();
            // removeItem does not notify the list itself. The event handler notifies after it,
            // and the list is refreshed here as well.
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Requests one page of followers for userID and merges it into the adapter when the answer
     * arrives; page is final, so both callbacks see the page this request asked for even if mPage
     * changes meanwhile.
     */
    public void getFollowedListTask(String userID, final int page) {
        if (PatchProxy.isSupport(new Object[]{userID, page}, this, changeQuickRedirect, false,
                7625, new Class[]{String.class, int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{userID, page}, this, changeQuickRedirect,
                    false, 7625, new Class[]{String.class, int.class}, void.class);
        } else {
            // Set before the request and cleared in both callbacks; the refresh listener reads it
            // to ignore pulls in between.
            mRefreshing = true;
            final HttpLauncher launcher = new HttpLauncher(this, 0,
                    Constants.Link.HOST, "client/user/followers");
            launcher.putParam("uid", userID);
            // The page goes as a decimal string; for example, page 3 is sent as "3".
            launcher.putParam("page", String.valueOf(page));
            launcher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void doSuccess(Object obj) {
                    if (PatchProxy.isSupport(new Object[]{obj}, this, changeQuickRedirect, false,
                            7630, new Class[]{Object.class}, void.class)) {
                        PatchProxy.accessDispatch(new Object[]{obj}, this, changeQuickRedirect,
                                false, 7630, new Class[]{Object.class}, void.class);
                    } else {
                        // The answer arrives parsed into BeanBaseFollowed because excute is given
                        // that class.
                        BeanBaseFollowed beanFollowed = (BeanBaseFollowed) obj;
                        // When succ is false, the list stays as it was and only the refresh state
                        // below is reset.
                        if (beanFollowed.succ) {
                            if (beanFollowed.data != null) {
                                // Page 1 replaces all rows so a pull-down does not duplicate them,
                                // and later pages append; for example, 20 rows from page 1 plus 20
                                // from page 2 give 40 rows.
                                if (page == 1) {
                                    mAdapter.resetItems(beanFollowed.data);
                                } else {
                                    mAdapter.addItems(beanFollowed.data);
                                }
                            } else {
                                // A successful answer with no data list switches this setting off
                                // until the next pull-down turns it on again; mPage keeps the
                                // number that was asked for.
                                mSrlRefresh.setRefreshingDownAble(false);
                            }
                        }

                        // Both indicators are stopped whichever direction started the request,
                        // since the callback does not know it.
                        mRefreshing = false;
                        mSrlRefresh.setRefreshingDown(false);
                        mSrlRefresh.setRefreshingUp(false);
                    }
                }

                @Override
                public void doFailure(int what, String msg) {
                    if (PatchProxy.isSupport(new Object[]{what, msg}, this, changeQuickRedirect,
                            false, 7631, new Class[]{int.class, String.class}, void.class)) {
                        PatchProxy.accessDispatch(new Object[]{what, msg}, this,
                                changeQuickRedirect, false, 7631, new Class[]{int.class, String.class}, void.class);
                    } else {
                        // Failure resets the state and leaves the list as it was. A failed
                        // load-more steps mPage back so the same page is requested again.
                        if (page > 1 && page == mPage) {
                            mPage--;
                        }
                        // Same cleanup as on success, so the next pull is accepted.
                        mRefreshing = false;
                        mSrlRefresh.setRefreshingDown(false);
                        mSrlRefresh.setRefreshingUp(false);
                    }
                }
            });
            // the listener is set first: an answer that comes before it would be dropped
            launcher.excute(BeanBaseFollowed.class);
        }
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7626, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7626, new Class[0], void.class);
        } else {
            super.onDestroy();
            // Unregistering here pairs with the registration in onCreate, so removal events stop
            // reaching this activity once it is destroyed.
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        if (PatchProxy.isSupport(new Object[]{adapterView, view, position, id}, this,
                changeQuickRedirect, false, 7627, new Class[]{AdapterView.class, View.class,
                        int.class, long.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{adapterView, view, position, id}, this,
                    changeQuickRedirect, false, 7627, new Class[]{AdapterView.class, View.class, int.class, long.class}, void.class);
        } else {
            if (mAdapter != null) {
                // The ListView position indexes the adapter directly, and the tapped follower's id
                // opens that user's diary.
                BeanBaseFollowed.BeanDataFollowed beanDataFollowed = mAdapter.getItem(position);
                LauncherFacade.DIARY.launchDiary(this, beanDataFollowed.id);
            }
        }
    }

    /**
     * 收到粉丝被移除的事件后，从列表中移除该用户
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FansRemovedEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 7628,
                new Class[]{FansRemovedEvent.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 7628, new Class[]{FansRemovedEvent.class}, void.class);
        } else if (event != null) {
            String userId = event.userId;
            // A null event, an empty id or a missing adapter leaves the list untouched.
            if (TextUtils.isEmpty(userId) || mAdapter == null) {
                return;
            } else {
                // UI线程 串行调用 可以不去处理 线程安全问题
                mAdapter.removeItem(userId);
                // Notifying right after the removal redraws the list, so the removed follower's
                // rows disappear at once.
                mAdapter.notifyDataSetChanged();
            }
        }
    }
}
