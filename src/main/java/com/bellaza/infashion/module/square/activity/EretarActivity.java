/*
 * Shows a two-pane creator screen: a left ListView of categories and a right RecyclerView of
 * creators, both filled over HTTP. Startup chains requests: the followed-creators list first,
 * then, from its success or its failure, the category list, plus a first page of the recommend
 * category when nothing is followed. Categories are addressed by a stable position (0 followed, 1
 * recommend, then server types), while the menu index is one less whenever the followed entry is
 * absent. mPage, mLastFirstViewPosition and mCurrentCateidPosition all use that position.
 * EretarEvent messages on the EventBus drive category switches and follow changes, and the swipe
 * layout drives refresh and load-more.
 */
package com.bellaza.infashion.module.square.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.bellaza.app.square.R;
import com.bellaza.infashion.lib.base.activity.BaseActivity;
import com.bellaza.infashion.lib.facade.LauncherFacade;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.utils.HttpUtil;
import com.bellaza.infashion.lib.webview.H5IntentBuilder;
import com.bellaza.infashion.lib.widget.refresh.SwipeRefreshLayoutIn;
import com.bellaza.infashion.module.square.adapter.EretarAdapter;
import com.bellaza.infashion.module.square.adapter.EretarMenuAdapter;
import com.bellaza.infashion.module.square.bean.BeanDataEretar;
import com.bellaza.infashion.module.square.bean.BeanDataEretarType;
import com.bellaza.infashion.module.square.bean.BeanInfoEretar;
import com.bellaza.infashion.module.square.bean.BeanInfoEretarType;
import com.bellaza.infashion.module.square.canstants.SquareConstants;
import com.bellaza.infashion.module.square.event.EretarEvent;
import com.bellaza.router.RouterPath;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.Arrays;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 创作人专区
 *
 */
@RouterPath(path = "square/eretar")
public class EretarActivity extends BaseActivity {

    /**
     * Robust patch holder: each method first asks PatchProxy.isSupport whether a patch exists for
     * its number, and if so accessDispatch runs the patch instead of the body in the else branch.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Menu entry for followed creators, inserted at menu index 0 or removed as mIsShowWatchedMenu
     * changes; its id is never sent, because position 0 goes to the watch endpoint without a type.
     */
    private BeanDataEretarType mMenuWatchBean;
    /**
     * Also serves as the liveness flag: onDestroy nulls it, and the HTTP callbacks that test it
     * skip their work afterwards.
     */
    private SwipeRefreshLayoutIn mSrlTag;
    private RecyclerView mRvTag;
    private ListView mRvMenu;
    private EretarAdapter mAdapterEretar;
    /**
     * The list handed to EretarAdapter; code here changes it and then calls notifyDataSetChanged.
     */
    private ArrayList<BeanDataEretar> mListData;
    private EretarMenuAdapter mAdapterMenu;
    /**
     * Menu entries in order: the optional followed entry, recommend, then the server types
     * appended by getMenuData.
     */
    private ArrayList<BeanDataEretarType> mListMenu;
    //页数 根据分类
    private int[] mPage = {1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1};
    //该页滚动的位置
    private int[] mLastFirstViewPosition = new int[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
    /**
     * Items per page, used when a saved scroll row is turned back into a page count; set to 19 in
     * onCreate. Example: a saved row of 45 gives 45 / 19 + 1 = 3 pages to reload.
     */
    private int mPageHeight;
    /**
     * The one tracked list request. Before it is replaced, its listener is detached so a late
     * response from the old request has nothing to call.
     */
    private HttpLauncher mHttpCore;
    //分类id的index
    private int mCurrentCateidPosition = 0;//当前光标在第几个mlistmenu

    /**
     * Kept so scroll positions of the creator list can be read on a category switch and restored
     * after reloading.
     */
    private LinearLayoutManager mTagLinearLayoutManager;
    /**
     * True while the followed entry sits at menu index 0; it decides whether a category position
     * maps to menu index position or position - 1.
     */
    private boolean mIsShowWatchedMenu = false;//是否关注人数展示
    /**
     * Set from the size of the first followed page, then moved by one per follow event; at 0 or
     * below, the followed menu entry is removed.
     */
    private int mNumOfWatch = 0;//关注数
    /**
     * Comes from the category response and stays null until then, so the title-right button does
     * nothing before it arrives.
     */
    private String mApplyUrl;
    /**
     * Makes getData choose between replacing the list (pull-down) and appending to it (load-more
     * or first load).
     */
    private boolean mIsRefreshing = false;//是否刷新页面

    /**
     * Returns true; onCreate calls showLoadingPage, and the category request's callbacks call
     * hideLoadingPage.
     */
    @Override
    public boolean enableLoadingPage() {
        return true;
    }

    /**
     * Order matters: initMembers attaches adapters to views found by initView, and the first
     * request needs the lists that initMembers creates.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 16231, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 16231, new Class[]{Bundle.class}, Void.TYPE);
        } else {
            super.onCreate(savedInstanceState);
            // EventBus throws when the same subscriber registers twice, hence the check.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }

            setContentView(R.layout.square_activity_tag);

            initView();

            initMembers();

            // The post-increment leaves mPage[0] at 2, the next followed page to load;
            // getWatchData itself always asks for page 1.
            getWatchData(mPage[mCurrentCateidPosition]++);//观察人数,页面
            mPageHeight = 19;
            showLoadingPage();
        }
    }

    /**
     * Only mHttpCore is detached here; the getWatchData request is held in a local, so its
     * callbacks rely on the mSrlTag null check alone.
     */
    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16232, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16232, new Class[0], Void.TYPE);
        } else {
            EventBus.getDefault().unregister(this);
            if (mHttpCore != null) {
                mHttpCore.setOnCompleteListener(null);
            }
            mSrlTag = null;
            super.onDestroy();
        }
    }

    /**
     * Rebinds all rows each time the activity comes back to the front; any exception from this
     * call is swallowed.
     */
    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16233, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16233, new Class[0], Void.TYPE);
        } else {
            super.onResume();
            try {
                mAdapterEretar.notifyDataSetChanged();
            } catch (Exception e) {

            }
        }

    }

    /**
     * type 0 is a menu tap whose position is a menu index; type 1 is a follow change, isWatch
     * telling follow from unfollow, and position being a row in mListData.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onEvent(EretarEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 16234, new Class[]{EretarEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 16234, new Class[]{EretarEvent.class}, Void.TYPE);
        } else {
            if (event.type == 0) {//点击左边
                // Keeps the raw menu index for setMenuSelect, because event.position is turned
                // into a category position below.
                int index = event.position;
                //定位首位置
                if (!mIsShowWatchedMenu) {//根据不同的值事件传值中position中position有变化
                    // Without the followed entry, menu index 0 is recommend, so adding 1 gives its
                    // category position 1.
                    event.position += 1;
                }
                // A tap on the category already shown does nothing.
                if (event.position != mCurrentCateidPosition) {
                    if (mSrlTag.isRefreshingUp()) {
                        mSrlTag.setRefreshingUp(false);
                    }
                    if (mSrlTag.isRefreshingDown()) {
                        mSrlTag.setRefreshingDown(false);
                    }
                    // Detaches the old category's pending page so it is not appended after the
                    // switch.
                    if (mHttpCore != null) {
                        mHttpCore.setOnCompleteListener(null);
                    }
                    // Saves the last completely visible row of the category being left; when none
                    // is fully visible this is -1, and -1 / 19 + 1 still reloads 1 page.
                    mLastFirstViewPosition[mCurrentCateidPosition] = mTagLinearLayoutManager.findLastCompletelyVisibleItemPosition();//记住当前分类上次的id的位置
                    setMenuSelect(index);//选中菜单项
                    mCurrentCateidPosition = event.position;
                    // Reloads every page up to the one holding the saved row, so that row exists
                    // when getDataAll scrolls back to it.
                    getDataAll(1, mLastFirstViewPosition[mCurrentCateidPosition] / mPageHeight + 1);
                }
            } else if (event.type == 1) {//关注功能
                if (event.isWatch) {
                    changeMenu(true);//添加关注
                } else {
                    // Rows are removed only while the followed category is on screen, since only
                    // then does position index its rows.
                    if (mCurrentCateidPosition == 0) {
                        mListData.remove(event.position);
                        mAdapterEretar.notifyDataSetChanged();

                        // When the last followed row goes, switch to recommend (position 1). This
                        // runs before changeMenu(false), so getDataAll still sees the followed
                        // entry and reads menu index 1, which is recommend.
                        if (mListData.size() <= 0) {
                            mCurrentCateidPosition++;
                            getDataAll(1, mLastFirstViewPosition[mCurrentCateidPosition] / mPageHeight + 1);
                        }
                    }
                    // The count drops for every unfollow, whichever category is shown.
                    changeMenu(false);

                }
            }
        }
    }

    /**
     * position 对应的菜单项显示为选中状态
     *
     * @param position
     */

    private void setMenuSelect(int position) {
        if (PatchProxy.isSupport(new Object[]{position}, this, changeQuickRedirect, false, 16235, new Class[]{int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{position}, this, changeQuickRedirect, false, 16235, new Class[]{int.class}, Void.TYPE);
        } else {
            // Walks only the child views the ListView currently has attached; the match gets a
            // grey background and dark text, all others a transparent background and grey text.
            final int count = mRvMenu.getChildCount();
            for (int i = 0; i < count; i++) {
                View child = mRvMenu.getChildAt(i);
                View v_selected = child.findViewById(R.id.square_tv_tag_menu);
                // position is boxed to Integer, so only an Integer tag of the same value matches.
                if (v_selected.getTag().equals(position)) {//除了当前其他的背影为0
                    v_selected.setBackgroundColor(0xff888888);
                    ((TextView) v_selected).setTextColor(getResources().getColor(R.color.rcolor_26252c_100));
                } else {
                    v_selected.setBackgroundColor(Color.TRANSPARENT);
                    ((TextView) v_selected).setTextColor(getResources().getColor(R.color.rcolor_888888_100));
                }
            }
        }
    }

    /**
     * 获取关注
     *
     * @param page 当前页面
     */

    private void getWatchData(int page) {
        // The page argument is not used. Both success and failure go on to getMenuData, so the
        // menu is built even when followed creators can't be loaded.
        if (PatchProxy.isSupport(new Object[]{page}, this, changeQuickRedirect, false, 16236, new Class[]{int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{page}, this, changeQuickRedirect, false, 16236, new Class[]{int.class}, Void.TYPE);
        } else {
            HttpLauncher httpCore = new HttpLauncher(getApplicationContext(),
                    0, SquareConstants.HOST, "client/master/watch");
            httpCore.putParam("page", "1");

            //请求listener
            httpCore.setOnCompleteListener(new HttpCore.OnCompleteListener() {
                @Override
                public void doSuccess(Object result) {
                    if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, 16245, new Class[]{Object.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, 16245, new Class[]{Object.class}, Void.TYPE);
                    } else if (mSrlTag != null) {//activity还存活着
                        BeanInfoEretar infoEretar = (BeanInfoEretar) result;
                        // An empty or missing list leaves the flag false, so getMenuData builds
                        // the menu without the followed entry and loads recommend itself.
                        if (infoEretar != null && infoEretar.data != null && infoEretar.data.size() > 0) {
                            mNumOfWatch = infoEretar.data.size();
                            mListData.addAll(infoEretar.data);
                            mAdapterEretar.notifyDataSetChanged();
                            mIsShowWatchedMenu = true;//需要关注的的显示
                        }

                        // getMenuData reads mIsShowWatchedMenu, so it must run after the flag is
                        // set here. It is reached from success, even when the watch list is
                        // empty, and from failure.
                        getMenuData();
                    }
                }

                @Override
                public void doFailure(int errorCode, String message) {
                    if (PatchProxy.isSupport(new Object[]{errorCode, message}, this, changeQuickRedirect, false, 16246, new Class[]{int.class, String.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{errorCode, message}, this, changeQuickRedirect, false, 16246, new Class[]{int.class, String.class}, Void.TYPE);
                    } else if (mSrlTag != null) {//activity还存活着
                        // Reports the error, then still builds the menu, without the followed
                        // entry because the flag stays false.
                        HttpUtil.handleHttpFalure(EretarActivity.this, errorCode, message);
                        getMenuData();
                    }
                }
            });
            //请求开始
            httpCore.excute(BeanInfoEretar.class);
        }
    }

    private void initMembers() {
        // Creates both lists, their adapters and the followed menu bean; it must run after
        // initView, whose views receive the adapters.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16237, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16237, new Class[0], Void.TYPE);
        } else {
            mListData = new ArrayList<BeanDataEretar>();
            mAdapterEretar = new EretarAdapter(EretarActivity.this, mListData);

            mListMenu = new ArrayList<BeanDataEretarType>();
            mAdapterMenu = new EretarMenuAdapter(EretarActivity.this, mListMenu);
            mRvMenu.setAdapter(mAdapterMenu);
            mRvTag.setAdapter(mAdapterEretar);
            //关注
            mMenuWatchBean = new BeanDataEretarType();
            mMenuWatchBean.id = "0";
            mMenuWatchBean.name = getString(R.string.square_text_btn_attentioned);
        }
    }

    /**
     * 改变标签关注状态
     *
     * @param isWatch 是否关注
     */
    public void changeMenu(boolean isWatch) {
        if (PatchProxy.isSupport(new Object[]{isWatch ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, 16238, new Class[]{boolean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{isWatch ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, 16238, new Class[]{boolean.class}, Void.TYPE);
        } else {
            // The followed entry is added on a follow when absent and removed once the count falls
            // to 0 or below; mCurrentCateidPosition stays as is, because category positions don't
            // depend on the entry.
            if (isWatch) {
                mNumOfWatch += 1;
                if (!mIsShowWatchedMenu) {
                    mListMenu.add(0, mMenuWatchBean);
                    // Shifts the adapter's selected index with the insert so the same entry stays
                    // selected; recommend at index 0 becomes index 1.
                    mAdapterMenu.mPosition += 1;
                    mAdapterMenu.notifyDataSetChanged();
                    mIsShowWatchedMenu = true;
                }
            } else {
                mNumOfWatch -= 1;
                if (mNumOfWatch <= 0 && mIsShowWatchedMenu) {
                    mListMenu.remove(mMenuWatchBean);
                    // Only decremented above 0, so the index never goes negative.
                    if (mAdapterMenu.mPosition > 0) {
                        mAdapterMenu.mPosition -= 1;
                    }
                    mAdapterMenu.notifyDataSetChanged();
                    // Repaints the highlight for the shifted index over the attached menu views.
                    setMenuSelect(mAdapterMenu.mPosition);
                    mIsShowWatchedMenu = false;
                }
            }
        }
    }

    private void getDataAll(final int start, final int end) {
        // Loads pages start to end of the current category one request at a time, each success
        // launching the next, then restores the saved scroll row. Example: start 1 and end 3 clear
        // the list, append pages 1, 2 and 3, and set mPage to 4 so load-more continues at page 4.
        if (PatchProxy.isSupport(new Object[]{start, end}, this, changeQuickRedirect, false, 16239, new Class[]{int.class, int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{start, end}, this, changeQuickRedirect, false, 16239, new Class[]{int.class, int.class}, Void.TYPE);
        } else {
            // The list is cleared only when start is 1. Later pages of the chain are added to
            // whatever mListData already holds.
            if (start == 1) {
                mListData.clear();
                mAdapterEretar.notifyDataSetChanged();
            }
            // Position 0 is followed creators, served by the watch endpoint with no type.
            if (mCurrentCateidPosition == 0) {
                if (mHttpCore != null) {
                    mHttpCore.setOnCompleteListener(null);
                }
                mHttpCore = new HttpLauncher(getApplicationContext(),
                        0, SquareConstants.HOST, "client/master/watch");
                mHttpCore.putParam("page", String.valueOf(start));
            } else {
                if (mHttpCore != null) {
                    mHttpCore.setOnCompleteListener(null);
                }
                mHttpCore = new HttpLauncher(getApplicationContext(),
                        0, SquareConstants.HOST, "client/master/list");
                // Turns the category position into a menu index: one less when the followed entry
                // is not in the menu.
                int index = mCurrentCateidPosition;
                if (!mIsShowWatchedMenu) {//没有关注菜单
                    index -= 1;
                }
                mHttpCore.putParam("type", mListMenu.get(index).id);
                mHttpCore.putParam("page", String.valueOf(start));
            }
            mHttpCore.setOnCompleteListener(new HttpCore.OnCompleteListener() {
                @Override
                public void doSuccess(Object result) {
                    if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, 16247, new Class[]{Object.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, 16247, new Class[]{Object.class}, Void.TYPE);
                    } else {
                        BeanInfoEretar infoEretar = (BeanInfoEretar) result;
                        // With no data the chain stops here: no next page is requested and no
                        // scroll restore is posted.
                        if (infoEretar != null && infoEretar.data != null) {
                            ArrayList<BeanDataEretar> tempDatas = (ArrayList<BeanDataEretar>) infoEretar.data;

                            mListData.addAll(tempDatas);
                            // Last page reached: store start + 1 as the next page for load-more.
                            if (start >= end) {
                                mPage[mCurrentCateidPosition] = start + 1;

                                mAdapterEretar.notifyDataSetChanged();
                                // Jumps to the top first; the Runnable then scrolls to the saved
                                // row 150 ms later, reading mCurrentCateidPosition and the array
                                // when it runs.
                                mTagLinearLayoutManager.scrollToPosition(0);
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16249, new Class[0], Void.TYPE)) {
                                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16249, new Class[0], Void.TYPE);
                                        } else {

                                            Log.i("  getDataAll  ", " getDataAll  " + mLastFirstViewPosition[mCurrentCateidPosition] + "   " + mPage[mCurrentCateidPosition]);
                                            mTagLinearLayoutManager.scrollToPosition(mLastFirstViewPosition[mCurrentCateidPosition]);
                                        }

                                    }
                                }, 150);


                            } else {
                                // Requests the next page; this call replaces mHttpCore and
                                // detaches the listener of the request that just finished.
                                getDataAll(start + 1, end);
                            }
                        }
                        // Stops both spinners after every page of the chain, not only the last.
                        if (mSrlTag.isRefreshingUp()) {
                            mSrlTag.setRefreshingUp(false);
                        }
                        if (mSrlTag.isRefreshingDown()) {
                            mSrlTag.setRefreshingDown(false);
                        }
                    }

                }

                @Override
                public void doFailure(int errorCode, String message) {
                    if (PatchProxy.isSupport(new Object[]{errorCode, message}, this, changeQuickRedirect, false, 16248, new Class[]{int.class, String.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{errorCode, message}, this, changeQuickRedirect, false, 16248, new Class[]{int.class, String.class}, Void.TYPE);
                    } else if (mSrlTag != null) {//activity还存活着
                        HttpUtil.handleHttpFalure(EretarActivity.this, errorCode, message);
                        if (mSrlTag.isRefreshingUp()) {
                            mSrlTag.setRefreshingUp(false);
                        }
                        if (mSrlTag.isRefreshingDown()) {
                            mSrlTag.setRefreshingDown(false);
                        }
                    }
                }
            });
            //请求开始
            mHttpCore.excute(BeanInfoEretar.class);
        }
    }

    private void getMenuData() {
        // Rebuilds the menu from scratch: the optional followed entry, recommend, then server
        // types from the type request. It starts on position 0 when followed creators were loaded,
        // their first page already being in the list, or on position 1 otherwise, loading
        // recommend's first page at once.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16240, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16240, new Class[0], Void.TYPE);
        } else {
            mListMenu.clear();
            if (mIsShowWatchedMenu) {
                mListMenu.add(mMenuWatchBean);
                mCurrentCateidPosition = 0;
            } else {
                mCurrentCateidPosition = 1;
            }
            BeanDataEretarType typeRecommend = new BeanDataEretarType();
            typeRecommend.id = "0";
            typeRecommend.name = getString(R.string.square_text_recommend);

            mListMenu.add(typeRecommend);
            mAdapterMenu.notifyDataSetChanged();

            if (!mIsShowWatchedMenu) {//没有关注的按钮
                // At startup mPage[1] is 1, so this requests page 1 and leaves it at 2.
                getData(mPage[mCurrentCateidPosition]++);
            }
            //获取分类
            HttpLauncher httpCore = new HttpLauncher(getApplicationContext(),
                    0, SquareConstants.HOST, "client/master/type");

            //请求listener
            httpCore.setOnCompleteListener(new HttpCore.OnCompleteListener() {
                @Override
                public void doSuccess(Object result) {
                    if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, 16250, new Class[]{Object.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, 16250, new Class[]{Object.class}, Void.TYPE);
                    } else {
                        BeanInfoEretarType infoAllMenu = (BeanInfoEretarType) result;
                        if (infoAllMenu != null && infoAllMenu.data != null && infoAllMenu.data.type != null) {
                            mApplyUrl = infoAllMenu.data.apply_url;

                            ArrayList<BeanDataEretarType> tempMenu = (ArrayList<BeanDataEretarType>) infoAllMenu.data.type;
                            mListMenu.addAll(tempMenu);
                            // Grows the per-category arrays to menu size + 1, the most positions
                            // there can be when the followed entry is absent; new page slots start
                            // at 1, new scroll slots at 0. Example: 14 menu entries need 15 slots,
                            // so slots 12 to 14 are added.
                            if (mPage.length < mListMenu.size() + 1) {
                                int oldLength = mPage.length;
                                mPage = Arrays.copyOf(mPage, mListMenu.size() + 1);
                                Arrays.fill(mPage, oldLength, mPage.length, 1);
                                mLastFirstViewPosition = Arrays.copyOf(mLastFirstViewPosition, mPage.length);
                            }
                            mAdapterMenu.notifyDataSetChanged();

                        }
                        // Hides the loading page even when the response held no types.
                        hideLoadingPage();
                    }
                }

                @Override
                public void doFailure(int errorCode, String message) {
                    if (PatchProxy.isSupport(new Object[]{errorCode, message}, this, changeQuickRedirect, false, 16251, new Class[]{int.class, String.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{errorCode, message}, this, changeQuickRedirect, false, 16251, new Class[]{int.class, String.class}, Void.TYPE);
                    } else if (mSrlTag != null) {//activity还存活着
                        HttpUtil.handleHttpFalure(EretarActivity.this, errorCode, message);
                        hideLoadingPage();
                    }
                }
            });
            //请求开始
            httpCore.excute(BeanInfoEretarType.class);
        }
    }

    private void getData(final int page) {
        // Loads one page of the current category, replacing the list when mIsRefreshing is set and
        // appending otherwise; the request is built the same way as in getDataAll.
        if (PatchProxy.isSupport(new Object[]{page}, this, changeQuickRedirect, false, 16241, new Class[]{int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{page}, this, changeQuickRedirect, false, 16241, new Class[]{int.class}, Void.TYPE);
        } else {
            if (mCurrentCateidPosition == 0) {
                if (mHttpCore != null) {
                    mHttpCore.setOnCompleteListener(null);
                }
                mHttpCore = new HttpLauncher(getApplicationContext(),
                        0, SquareConstants.HOST, "client/master/watch");
                mHttpCore.putParam("page", String.valueOf(page));
            } else {
                if (mHttpCore != null) {
                    mHttpCore.setOnCompleteListener(null);
                }
                mHttpCore = new HttpLauncher(getApplicationContext(),
                        0, SquareConstants.HOST, "client/master/list");
                int index = mCurrentCateidPosition;
                if (!mIsShowWatchedMenu) {//没有关注菜单
                    index -= 1;
                }
                mHttpCore.putParam("type", mListMenu.get(index).id);
                mHttpCore.putParam("page", String.valueOf(page));
            }

            //请求listener
            mHttpCore.setOnCompleteListener(new HttpCore.OnCompleteListener() {
                @Override
                public void doSuccess(Object result) {
                    if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, 16252, new Class[]{Object.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, 16252, new Class[]{Object.class}, Void.TYPE);
                    } else {
                        BeanInfoEretar infoAllMenu = (BeanInfoEretar) result;
                        if (infoAllMenu != null && infoAllMenu.data != null) {
                            if (mIsRefreshing) {

                                mListData.clear();
                                mListData.addAll(infoAllMenu.data);
                                // A refreshed category starts from the top, so its saved scroll
                                // row is reset to 0.
                                mLastFirstViewPosition[mCurrentCateidPosition] = 0;
                            } else {
                                mListData.addAll(infoAllMenu.data);

                            }
                            mAdapterEretar.notifyDataSetChanged();

                        }
                        if (mSrlTag.isRefreshingUp()) {
                            mSrlTag.setRefreshingUp(false);
                        }
                        if (mSrlTag.isRefreshingDown()) {
                            mSrlTag.setRefreshingDown(false);
                        }
                    }

                }

                @Override
                public void doFailure(int errorCode, String message) {
                    if (PatchProxy.isSupport(new Object[]{errorCode, message}, this, changeQuickRedirect, false, 16253, new Class[]{int.class, String.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{errorCode, message}, this, changeQuickRedirect, false, 16253, new Class[]{int.class, String.class}, Void.TYPE);
                    } else if (mSrlTag != null) {//activity还存活着
                        HttpUtil.handleHttpFalure(EretarActivity.this, errorCode, message);
                        if (mSrlTag.isRefreshingUp()) {
                            mSrlTag.setRefreshingUp(false);
                        }
                        if (mSrlTag.isRefreshingDown()) {
                            mSrlTag.setRefreshingDown(false);
                        }
                    }
                }
            });
            //请求开始
            mHttpCore.excute(BeanInfoEretar.class);
        }
    }

    @Override
    public void onStart() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16242, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16242, new Class[0], Void.TYPE);
        } else {
            super.onStart();
            setListener();
        }
    }

    private void setListener() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16243, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16243, new Class[0], Void.TYPE);
        } else {
            findViewById(R.id.login_tv_title_left).setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    // Reports the click to the GrowingIO agent, then handles it.
                    VdsAgent.onClick(this, v);
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 16254, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 16254, new Class[]{View.class}, Void.TYPE);
                    } else {
                        finish();
                    }
                }
            });
            findViewById(R.id.login_tv_title_right).setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 16255, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 16255, new Class[]{View.class}, Void.TYPE);
                    } else {
                        // Nothing opens until the category response has supplied the apply URL.
                        if (!TextUtils.isEmpty(mApplyUrl)) {
                            H5IntentBuilder builder;
                            builder = H5IntentBuilder.create(EretarActivity.this).setUrl(mApplyUrl).
                                    setShareEnabled(false).setTitle(getString(R.string.square_eretar_title_right_apply));
                            LauncherFacade.WEBVIEW.launchBrowserWebViewActivity(EretarActivity.this, builder);
                        }
                    }
                }
            });

            mSrlTag.setOnRefreshListener(new SwipeRefreshLayoutIn.OnRefreshListener() {
                @Override
                public void onRefresh(int type) {
                    if (PatchProxy.isSupport(new Object[]{type}, this, changeQuickRedirect, false, 16256, new Class[]{int.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{type}, this, changeQuickRedirect, false, 16256, new Class[]{int.class}, Void.TYPE);
                    } else {
                        // type 1 (pull-down): restart at page 1 and replace the list; mPage
                        // becomes 2.
                        if (type == 1) {
                            mIsRefreshing = true;
                            mPage[mCurrentCateidPosition] = 1;
                            getData(mPage[mCurrentCateidPosition]++);
                            Log.i("tag", "mPage[]1" + mPage[mCurrentCateidPosition] + "  mcurrent:" + mCurrentCateidPosition);
                        } else if (type == 2) {
                            // type 2 (load-more): append the next page and advance the counter;
                            // with mPage at 4 this requests page 4 and leaves 5.
                            mIsRefreshing = false;
                            Log.i("tag", "mPage[]2" + mPage.toString() + mPage[mCurrentCateidPosition] + "  mcurrent:" + mCurrentCateidPosition);
                            getData(mPage[mCurrentCateidPosition]++);
                        }
                    }

                }
            });

        }
    }

    private void initView() {
        // Sets the title, shows the right-hand apply button, finds the menu, creator list and
        // swipe layout, and gives the creator list a vertical LinearLayoutManager kept for later
        // scroll reads.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16244, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16244, new Class[0], Void.TYPE);
        } else {
            //修改标题
            TextView v_title = (TextView) findViewById(R.id.login_tv_title);
            v_title.setText(R.string.square_title_prefecture_of_eredar);

            findViewById(R.id.login_tv_title_right).setVisibility(View.VISIBLE);
            TextView v_title_right = (TextView) findViewById(R.id.login_tv_title_right);
            v_title_right.setText(R.string.square_eretar_title_right_apply);

            mRvMenu = (ListView) findViewById(R.id.square_rv_menu);
            mRvTag = (RecyclerView) findViewById(R.id.square_rv_tag);

            mSrlTag = (SwipeRefreshLayoutIn) findViewById(R.id.square_srl_tag);
            mTagLinearLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
            mRvTag.setLayoutManager(mTagLinearLayoutManager);

        }

    }
}
