/*
 * Shows one author's paster series as a paged list, with the author's avatar, name and follow
 * button in a list header. initView builds the views and sends the first loadData request. When
 * scrolling stops, the list handler records which pasters were on screen, and if the last row is
 * visible it asks loadData for the next page; mIsLoading and mIsLoadOver guard that request.
 * Tapping a paster opens PasterUsingDialog, and its OK callback leads to usePaster. Depending on
 * the page flags, usePaster opens the album, opens the camera, or posts the paster on EventBus and
 * closes. Most methods first offer the call to PatchProxy, which may handle it and skip the body.
 */
package com.bellaza.infashion.module.paster.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellaza.app.pastermall.R;
import com.bellaza.infashion.common.storage.log.LogHasTime;
import com.bellaza.infashion.common.storage.log.LogRecorder;
import com.bellaza.infashion.lib.bean.login.BeanLoginData;
import com.bellaza.infashion.lib.bean.paster.BeanPaster;
import com.bellaza.infashion.lib.bean.paster.bean.Bean_Data_Paster_Series_Paster;
import com.bellaza.infashion.lib.bean.paster.dialog.PasterUsingDialog;
import com.bellaza.infashion.lib.bean.paster.event.KillPasterMallFragmentEvent;
import com.bellaza.infashion.lib.bean.paster.event.ModifyPasterFavoriteEvent;
import com.bellaza.infashion.lib.bean.paster.util.PasterUtils;
import com.bellaza.infashion.lib.busevent.paster.GetPasterFromUserSeriesEvent;
import com.bellaza.infashion.lib.facade.LauncherFacade;
import com.bellaza.infashion.lib.function.PageTracer;
import com.bellaza.infashion.lib.function.PasterExposureStatistics;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.postbox.BigObject;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.infashion.lib.publish.util.PublishHelper;
import com.bellaza.infashion.lib.util.AliasUtil;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.infashion.lib.util.in.PageUtils;
import com.bellaza.infashion.lib.widget.NotOverlayToast;
import com.bellaza.infashion.lib.widget.asyncimage.CommonAsyncImageView;
import com.bellaza.infashion.lib.widget.asyncimage.CommonImageLoaderConfig;
import com.bellaza.infashion.lib.widget.asyncimage.ImageLoaderHelper;
import com.bellaza.infashion.module.paster.abstracts.activity.BasePasterActivity;
import com.bellaza.infashion.module.paster.adapter.UserSeriesPasterAdapterRevision;
import com.bellaza.infashion.module.paster.bean.Bean_Base_Paster_Series_Page2;
import com.bellaza.infashion.module.paster.bean.Bean_Base_Paster_User_Series;
import com.bellaza.infashion.module.paster.bean.Bean_Data_Paster_Series;
import com.bellaza.infashion.module.paster.bean.Bean_Data_Paster_Series_Page2;
import com.bellaza.infashion.module.paster.bean.Bean_Data_Paster_Series_User;
import com.bellaza.infashion.module.paster.bean.Bean_Data_Paster_Series_User_Data;
import com.bellaza.infashion.module.paster.bean.Bean_Local_Paster;
import com.bellaza.infashion.module.paster.constant.PasterConstants;
import com.bellaza.infashion.module.paster.event.KillPasterSeriesActivityEvent;
import com.bellaza.infashion.module.paster.event.KillUserSeriesActivityEvent;
import com.bellaza.infashion.module.paster.function.WatchTool;
import com.bellaza.router.Router;
import com.bellaza.router.RouterPath;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Reached through the Router by the path "pastermall/author". The caller passes the author's id as
 * the "id" string extra, which initView reads.
 */
@RouterPath(path = "pastermall/author")
public class UserPasterSeriesActivity extends BasePasterActivity {

    /**
     * Static hook read by every PatchProxy.isSupport call in this class, including those in the
     * anonymous listeners. Each call passes it together with its own numeric method id.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * onActivityResult acts only on results that carry this request code. Any other code falls
     * through to the super call alone.
     */
    final private int REQUEST_OPEN_CAMERA = 101;

    private boolean mIsAlive = true;

    private View mViewAttentionPb;
    private TextView mTvAliasName;
    private TextView mTvName;
    private CommonAsyncImageView mViewAvatar;
    private CommonImageLoaderConfig mAvatarConfig;
    private View mViewNoResult;
    private ListView mListView;
    private TextView mTvTitle;
    private View mVTitleBarLeft;
    /**
     * Author id taken from the "id" extra. It is sent as "uid" on every page request, and reused
     * for the profile link, the follow toggle and the userSeriesId of the event posted in
     * usePaster.
     */
    private String mUserId;
    private UserSeriesPasterAdapterRevision mListAdapter;
    /**
     * Next page to request, starting at 1. It advances only after a successful response that
     * brought at least one series, so a failed or empty load keeps the same number.
     */
    private int mCurPage = 1;
    /**
     * True while a page request is in flight. The scroll handler checks it so that reaching the
     * bottom again does not send a second request for the same page.
     */
    private boolean mIsLoading = false;
    /**
     * Set once the server answers with no series or with an unsuccessful flag. After that,
     * reaching the bottom only shows the no-more toast and sends no request.
     */
    private boolean mIsLoadOver = false;
    private NotOverlayToast mNotOverlayToast;
    private TextView mTvLoading;
    private Button mBtnAttention;
    private List<BeanPaster> mPackToPublicPasters;
    /**
     * Author data from the first page, kept so onResume can redraw the name. It stays null until a
     * non-empty first page arrives.
     */
    private Bean_Data_Paster_Series_User mDataUser;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // If PatchProxy reports a handler for id 15242, that handler runs in place of this method
        // and the body is skipped. The guards at the top of the other methods work the same way
        // with their own ids.
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 15242, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 15242, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        // The Activity's own onCreate must run before initView calls setContentView and
        // findViewById.
        super.onCreate(savedInstanceState);
        initView();
    }

    public void initView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15243, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15243, new Class[0], Void.TYPE);
            return;
        }
        setContentView(R.layout.paster_activity_user_paster_series_revision);

        if (getIntent() != null && getIntent().getExtras() != null) {

        }

        mNotOverlayToast = new NotOverlayToast(this);

        if (getIntent() != null) {
            // getStringExtra returns null when the extra is absent, so mUserId can be null. It is
            // then passed on as is to the request and the other callers.
            mUserId = getIntent().getStringExtra("id");
        }

        mVTitleBarLeft = findViewById(R.id.left_zone);
        mTvTitle = ((TextView) findViewById(R.id.tv_actionbar_title));
        mListView = ((ListView) findViewById(R.id.list));
        mViewNoResult = findViewById(R.id.no_result);
        mViewAvatar = (CommonAsyncImageView) findViewById(R.id.avatar);
        // The avatar is drawn as a circle with a white 6.0f border. The default avatar drawable
        // shows until a URL is loaded, or when none is.
        mAvatarConfig = CommonImageLoaderConfig.newInstance()
                .asCircle().circleBorder(getResources().getColor(R.color.paster_white), 6.0f).defaultImage(R.drawable.paster_default_avatar);
        mTvName = (TextView) findViewById(R.id.name);
        mTvAliasName = (TextView) findViewById(R.id.alias);
        mViewAttentionPb = findViewById(R.id.progress_bar);
        mBtnAttention = (Button) findViewById(R.id.attention);

        mTvLoading = ((TextView) findViewById(R.id.tv_loading));

        LinearLayout mainView = (LinearLayout) findViewById(R.id.main);
        RelativeLayout mHeadView = (RelativeLayout) findViewById(R.id.layout_head);
        // A view that still has a parent cannot be added to another one. So the head layout is
        // detached from the main LinearLayout before it becomes a list header.
        mainView.removeView(mHeadView);
        // Inside the ListView the header needs AbsListView layout params instead of its old
        // LinearLayout ones. It takes full width and wraps its height.
        AbsListView.LayoutParams headerParam = new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
        // Padding is given in dp and turned into pixels for the current screen: 10 left and right,
        // 20 top, 30 bottom.
        mHeadView.setPadding(DisplayUtil.dip2px(this, 10), DisplayUtil.dip2px(this, 20), DisplayUtil.dip2px(this, 10), DisplayUtil.dip2px(this, 30));
        mHeadView.setLayoutParams(headerParam);
        // Added as a header, the author block scrolls with the rows. It also shifts every list
        // position by getHeaderViewsCount, which the scroll handler has to subtract.
        mListView.addHeaderView(mHeadView);

        mListAdapter = new UserSeriesPasterAdapterRevision(this);
        mListView.setAdapter(mListAdapter);

        // A grid cell tap converts the series paster into a local paster for the dialog. The
        // dialog's OK callback is the only route from this list into usePaster.
        mListAdapter.setOnSomeItemClickListener(new UserSeriesPasterAdapterRevision.OnSomeItemClickListener() {

            @Override
            public void onGridCellClick(View view, Bean_Data_Paster_Series_Paster data, int position, int index) {
                if (PatchProxy.isSupport(new Object[]{view, data, new Integer(position), new Integer(index)}, this, changeQuickRedirect, false, 15258, new Class[]{View.class, Bean_Data_Paster_Series_Paster.class, int.class, int.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{view, data, new Integer(position), new Integer(index)}, this, changeQuickRedirect, false, 15258, new Class[]{View.class, Bean_Data_Paster_Series_Paster.class, int.class, int.class}, Void.TYPE);
                    return;
                }
                Bean_Local_Paster paster = PasterUtils.covertSeriesPasterToLocal(data);
                final PasterUsingDialog dialog = new PasterUsingDialog(UserPasterSeriesActivity.this, R.style.paster_my_dialog);
                dialog.setPaster(paster);
                dialog.setIsAuthorNormal(true);
                dialog.show();
                dialog.setOnDoSomethingObserver(new PasterUsingDialog.OnDoSomethingObserver() {
                    @Override
                    public void onOkClick(final Bean_Local_Paster localPaster) {
                        if (PatchProxy.isSupport(new Object[]{localPaster}, this, changeQuickRedirect, false, 15259, new Class[]{Bean_Local_Paster.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{localPaster}, this, changeQuickRedirect, false, 15259, new Class[]{Bean_Local_Paster.class}, Void.TYPE);
                            return;
                        }
                        usePaster(localPaster);
                    }
                });
            }
        });

        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (PatchProxy.isSupport(new Object[]{view, new Integer(scrollState)}, this, changeQuickRedirect, false, 15260, new Class[]{AbsListView.class, Integer.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{view, new Integer(scrollState)}, this, changeQuickRedirect, false, 15260, new Class[]{AbsListView.class, Integer.TYPE}, Void.TYPE);
                    return;
                }
                // State 0 is AbsListView.SCROLL_STATE_IDLE, so exposure and load-more run only
                // once scrolling stops. Both are also skipped while the adapter holds no series.
                if(scrollState == 0 && mListAdapter != null && mListAdapter.getDatas().size() != 0)
                {
                    //1. 获取在页面显示出来的Item位置Index
                    int startIndex = mListView.getFirstVisiblePosition();
                    int endIndex = mListView.getLastVisiblePosition();
                    int headerCount = mListView.getHeaderViewsCount();
                    // Example: first visible is 0 (the header), last visible is 5, headerCount is
                    // 1 and 10 series are loaded. The loop then runs from max(0-1, 0) = 0 to
                    // min(5-1, 9) = 4. The min keeps the index inside the adapter list when footer
                    // rows are visible.
                    int lastDataIndex = Math.min(endIndex - headerCount, mListAdapter.getDatas().size() - 1);

                    //2. 依次取出对应的将要显示的数据Bean，并用于更新曝光表
                    for(int i = Math.max(startIndex - headerCount, 0);i <= lastDataIndex;i++)
                    {
                        // ListView positions are shifted by the header count to index the adapter
                        // data. The null check below covers rows that hold no series.
                        Bean_Data_Paster_Series seriesData = mListAdapter.getDatas().get(i);
                        //表情可能为null（可能为空数据FooterView倒数第二排）
                        if(seriesData != null && seriesData.paster != null && !seriesData.paster.isEmpty())
                        {
                            //空安全判断
                            for(Bean_Data_Paster_Series_Paster seriesPaster : seriesData.paster)
                            {
                                // A null paster inside a series is logged with a timestamp and
                                // skipped. The rest of that series is still counted.
                                if(seriesPaster == null) {
                                    LogRecorder.instance().record(new LogHasTime("UserPasterSeriesActivity: series.paster == null"));
                                    continue;
                                }

                                //3. 更新表情曝光率数据表
                                Bean_Local_Paster pasterLocal = PasterUtils.covertSeriesPasterToLocal(seriesPaster);
                                // Exposure is keyed by the id of the converted local paster. Each
                                // idle stop counts every visible paster again, even if it was
                                // counted on an earlier stop.
                                PasterExposureStatistics.instance(getApplicationContext()).recordExposured(pasterLocal.id);
                            }
                        }
                    }

                    // ListView.getCount also counts the header row, so this test is true when the
                    // final data row is on screen.
                    if (view.getLastVisiblePosition() == view.getCount() - 1) {
                        if (mIsLoadOver) {
                            mNotOverlayToast.toastShow(getString(R.string.paster_xlistview_footer_hint_no_more), 0);
                        } else {
                            // The flag is raised before the request goes out. Further idle stops
                            // at the bottom are then ignored until doSuccess or doFailure clears
                            // it.
                            if (mIsLoading == false) {
                                mIsLoading = true;
                                loadData(mUserId);
                                mTvLoading.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

        // Page 1 is requested at once. mIsLoading is raised so that an early scroll to the bottom
        // does not ask for page 1 a second time.
        loadData(mUserId);
        mTvLoading.setVisibility(View.VISIBLE);
        mIsLoading = true;

        initActionBar();
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15244, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15244, new Class[0], Void.TYPE);
            return;
        }
        super.onResume();

        // Redraws the name through AliasUtil with the author's id and name each time the screen
        // resumes. loadData shows the plain data.user.name, so after a resume this text replaces
        // it.
        if (mTvName != null && mDataUser != null)
            mTvName.setText(AliasUtil.getAliasName(mDataUser.id, mDataUser.name));
    }

    /**
     * Always returns false for this screen.
     */
    public boolean isFromSetting() {
        return false;
    }

    private void initActionBar() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15245, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15245, new Class[0], Void.TYPE);
            return;
        }

        // The title bar's left zone closes the screen, the same as onBackClick.
        mVTitleBarLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 15261, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 15261, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                finish();
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ModifyPasterFavoriteEvent modifyFavoriteEvent) {
        if (PatchProxy.isSupport(new Object[]{modifyFavoriteEvent}, this, changeQuickRedirect, false, 15246, new Class[]{ModifyPasterFavoriteEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{modifyFavoriteEvent}, this, changeQuickRedirect, false, 15246, new Class[]{ModifyPasterFavoriteEvent.class}, Void.TYPE);
            return;
        }
        // Applies a favorite change made elsewhere to the loaded data. Series with a null paster
        // list are skipped.
        for (Bean_Data_Paster_Series seriesData : mListAdapter.getDatas()) {
            if (seriesData.paster == null)
                continue;

            boolean isFind = false;
            for (Bean_Data_Paster_Series_Paster seriesPaster : seriesData.paster) {
                // Only the first paster whose id matches is updated. The adapter is refreshed
                // once, and both loops stop after that match.
                if (modifyFavoriteEvent.mPasterId.equals(seriesPaster.id)) {
                    seriesPaster.is_favorite = modifyFavoriteEvent.mIsFavorite;
                    isFind = true;
                    mListAdapter.notifyDataSetChanged();
                    break;
                }
            }
            if (isFind)
                break;
        }
    }

    public void onAvatarClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 15247, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 15247, new Class[]{View.class}, Void.TYPE);
            return;
        }
        gotoUserProfilePage(mUserId);
    }

    public void onAttentionClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 15248, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 15248, new Class[]{View.class}, Void.TYPE);
            return;
        }
        // The button's selected state is flipped first, then WatchTool is told the new state for
        // this author. The button holds the follow state until the next first-page load sets it
        // from data.user.is_watch.
        if (mBtnAttention.isSelected()) {
            mBtnAttention.setSelected(false);
            new WatchTool(this).watch(mUserId, false);
        } else {
            mBtnAttention.setSelected(true);
            new WatchTool(this).watch(mUserId, true);
        }
    }

    private void gotoUserProfilePage(String userId) {
        if (PatchProxy.isSupport(new Object[]{userId}, this, changeQuickRedirect, false, 15249, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{userId}, this, changeQuickRedirect, false, 15249, new Class[]{String.class}, Void.TYPE);
        } else {
            // The avatar leads to the author's diary page through LauncherFacade, keyed by the
            // same user id.
            LauncherFacade.DIARY.launchDiary(this, userId);
        }
    }

    private void loadData(String userId) {
        if (PatchProxy.isSupport(new Object[]{userId}, this, changeQuickRedirect, false, 15250, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{userId}, this, changeQuickRedirect, false, 15250, new Class[]{String.class}, Void.TYPE);
        } else {
            // Every page goes to "client/paster/userpasterlist" with the author id as "uid" and
            // mCurPage as "page".
            HttpLauncher launcher = new HttpLauncher(this, 0, PasterConstants.HOST, "client/paster/userpasterlist");
            launcher.putParam("uid", userId);
            launcher.putParam("page", String.valueOf(mCurPage));

            // Page 1 is parsed as Bean_Base_Paster_User_Series, which carries the author header
            // data. Later pages are parsed as Bean_Base_Paster_Series_Page2, which carries only
            // series. doSuccess casts by the same mCurPage test.
            if (mCurPage == 1) {
                launcher.excute(Bean_Base_Paster_User_Series.class);
            } else {
                launcher.excute(Bean_Base_Paster_Series_Page2.class);
            }


            launcher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
                @Override
                public void doSuccess(Object object) {
                    if (PatchProxy.isSupport(new Object[]{object}, this, changeQuickRedirect, false, 15262, new Class[]{Object.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{object}, this, changeQuickRedirect, false, 15262, new Class[]{Object.class}, Void.TYPE);
                        return;
                    }
                    // The flag and the loading text are cleared on every success, before the
                    // response is checked.
                    mIsLoading = false;
                    mTvLoading.setVisibility(View.GONE);
                    if (mCurPage == 1) {
                        Bean_Base_Paster_User_Series response = (Bean_Base_Paster_User_Series) object;
                        Bean_Data_Paster_Series_User_Data data = ((Bean_Base_Paster_User_Series) object).data;

                        if (response.succ) {
                            // The header is filled only when page 1 has at least one series. A
                            // successful but empty first page sets mIsLoadOver, and the header
                            // keeps its layout defaults.
                            if (data != null && data.paster != null && data.paster.size() > 0) {
                                ImageLoaderHelper.loadImage(mViewAvatar, data.user.avatar, mAvatarConfig);
                                mDataUser = data.user;
                                mTvName.setText(data.user.name);
                                mTvAliasName.setText(data.user.in_number);
                                mTvTitle.setText(data.user.name);

                                // The follow button starts from the server's is_watch value. After
                                // this, onAttentionClick is what flips it.
                                if (data.user.is_watch)
                                    mBtnAttention.setSelected(true);
                                else
                                    mBtnAttention.setSelected(false);

                                mListAdapter.addDatas(data.paster);
                                // Moving to page 2 here makes the next request take the Page2
                                // branch in both loadData and doSuccess.
                                mCurPage++;
                            } else {
                                mIsLoadOver = true;
                            }
                        } else {
                            mIsLoadOver = true;
                        }
                        // Returning here keeps a page-1 response from falling through to the Page2
                        // cast below.
                        return;
                    }

                    Bean_Base_Paster_Series_Page2 response = (Bean_Base_Paster_Series_Page2) object;
                    Bean_Data_Paster_Series_Page2 data = response.data;

                    if (response.succ) {
                        if (data != null && data.paster != null && data.paster.size() > 0) {
                            mListAdapter.addDatas(data.paster);
                            mCurPage++;
                        } else {
                            mIsLoadOver = true;
                        }
                    } else {
                        mIsLoadOver = true;
                    }
                }

                @Override
                public void doFailure(int statusCode, String errorMessage) {
                    if (PatchProxy.isSupport(new Object[]{new Integer(statusCode), errorMessage}, this, changeQuickRedirect, false, 15263, new Class[]{Integer.TYPE, String.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{new Integer(statusCode), errorMessage}, this, changeQuickRedirect, false, 15263, new Class[]{Integer.TYPE, String.class}, Void.TYPE);
                        return;
                    }
                    // A failure leaves mCurPage and mIsLoadOver as they were. The next idle stop
                    // at the bottom therefore retries the same page.
                    mIsLoading = false;
                    mTvLoading.setVisibility(View.GONE);
                }
            });
        }
    }

    public void onBackClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 15251, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 15251, new Class[]{View.class}, Void.TYPE);
            return;
        }
        finish();
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15252, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15252, new Class[0], Void.TYPE);
            return;
        }
        super.onDestroy();
    }

    private void usePaster(Bean_Local_Paster localPaster) {
        if (PatchProxy.isSupport(new Object[]{localPaster}, this, changeQuickRedirect, false, 15253, new Class[]{Bean_Local_Paster.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{localPaster}, this, changeQuickRedirect, false, 15253, new Class[]{Bean_Local_Paster.class}, Void.TYPE);
            return;
        }
        // These flags come from PageUtils and PasterUtils and choose which of the three branches
        // below the paster takes.
        boolean isFromUserCenter = PageUtils.isFromUserCenter();
        boolean isFromPublish = PageUtils.isFromPublish();
        boolean isFromFriend = PageUtils.isFromFriend();
        boolean isOutSide = PasterUtils.isOutside();
        BeanPaster paster = PasterUtils.coverLocalPasterToCommonPaster(localPaster);
        // First branch, for outside and not from publish: the paster is stored in BigObject as a
        // one-item list, and the album opens with "from" set to "camera_from_one_key_use". This
        // branch does not finish the screen.
        if (isOutSide && !isFromPublish) {
            List<BeanPaster> list = new ArrayList<>();
            list.add(paster);
            BigObject.sPassToPublicPasters = list;
            Router.buildParams().withString("from", "camera_from_one_key_use").toActivity(this,
                    "diary/album");
        } else if (isFromUserCenter || isFromFriend) {
            // From the user center or a friend page, but not from publish: the camera opens and
            // the paster waits in BigObject.sPassToPublicPasters. The kill events are then posted
            // and this screen closes.
            if (!isFromPublish) {
                List<BeanPaster> list = new ArrayList<>();
                list.add(paster);
                startCamera();
                BigObject.sPassToPublicPasters = list;
                // The entry one before the last in the page tracer is checked. Example: tracer
                // [Main, PasterSeriesActivity, UserPasterSeriesActivity] has size 3, so index 1
                // matches and KillPasterSeriesActivityEvent is posted. With a single entry the
                // index is -1 and the check is skipped.
                int size = PageTracer.instance().getTracer().size() - 2;
                if (size >= 0) {
                    if (PageTracer.instance().getTracer().get(size).equals(PasterSeriesActivity.class.getName())) {
                        EventBus.getDefault().post(new KillPasterSeriesActivityEvent());
                    }
                }

                EventBus.getDefault().post(new KillPasterMallFragmentEvent());
                finish();
            } else {
                // From publish: the paster and the author id travel back as a
                // GetPasterFromUserSeriesEvent. The same kill events follow before this screen
                // closes.
                GetPasterFromUserSeriesEvent event = new GetPasterFromUserSeriesEvent();
                event.paster = paster;
                event.userSeriesId = mUserId;
                EventBus.getDefault().post(event);

                int size = PageTracer.instance().getTracer().size() - 2;
                if (size >= 0) {
                    if (PageTracer.instance().getTracer().get(size).equals(PasterSeriesActivity.class.getName())) {
                        EventBus.getDefault().post(new KillPasterSeriesActivityEvent());
                    }
                }
                EventBus.getDefault().post(new KillPasterMallFragmentEvent());
                finish();
            }

        } else {
            // Any remaining case takes the same path as the publish case: post the paster event,
            // close the series and mall screens, then finish.
            GetPasterFromUserSeriesEvent event = new GetPasterFromUserSeriesEvent();
            event.paster = paster;
            event.userSeriesId = mUserId;
            EventBus.getDefault().post(event);

            int size = PageTracer.instance().getTracer().size() - 2;
            if (size >= 0) {
                if (PageTracer.instance().getTracer().get(size).equals(PasterSeriesActivity.class.getName())) {
                    EventBus.getDefault().post(new KillPasterSeriesActivityEvent());
                }
            }
            EventBus.getDefault().post(new KillPasterMallFragmentEvent());
            finish();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.isSupport(new Object[]{new Integer(requestCode), new Integer(resultCode),
                data}, this, changeQuickRedirect, false, 15254, new Class[]{int.class, int.class,
                Intent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(requestCode), new Integer(resultCode),
                    data}, this, changeQuickRedirect, false, 15254,
                    new Class[]{int.class, int.class, Intent.class}, Void.TYPE);
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_OPEN_CAMERA) {
            if (data != null && data.getExtras() != null) {
                // "extra_photos" is read as a Serializable and cast to a list of paths without a
                // type check. A missing extra gives null, and nothing further happens.
                List<String> pathList = (List<String>) data.getExtras().getSerializable("extra_photos");

                if (pathList != null) {
                    // The publish flow opens first. Then the kill events close the series screen,
                    // if it is one entry before the last in the tracer, and the mall fragment, and
                    // this screen finishes.
                    startPublic(pathList);

                    int size = PageTracer.instance().getTracer().size() - 2;
                    if (size >= 0) {
                        if (PageTracer.instance().getTracer().get(size).equals(PasterSeriesActivity.class.getName())) {
                            EventBus.getDefault().post(new KillPasterSeriesActivityEvent());
                        }
                    }

                    EventBus.getDefault().post(new KillPasterMallFragmentEvent());
                    BigObject.sPassToPublicPasters = mPackToPublicPasters;

                    finish();
                }
            }
        }
    }

    private void startPublic(List<String> pathList) {
        if (PatchProxy.isSupport(new Object[]{pathList}, this, changeQuickRedirect, false, 15255, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{pathList}, this, changeQuickRedirect, false, 15255, new Class[]{List.class}, Void.TYPE);
            return;
        }
        // The id and token of the logged-in user come from LoginPrefs. PublishHelper is set up
        // with them and the photo paths before the photo editor opens.
        BeanLoginData beanLoginData = LoginPrefs.getInstance(getApplicationContext()).getLoginData();
        String id = beanLoginData.id;
        String token = beanLoginData._token;

        PublishHelper.getInstance(getApplicationContext()).initPublish(id, token, pathList);

        Router.toActivity(this, "publish2/photoedit");
    }

    private void startCamera() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15256, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15256, new Class[0], Void.TYPE);
            return;
        }
        // Opens the camera route through the Router.
        Router.toActivity(this, "camera/camera");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(KillUserSeriesActivityEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 15257, new Class[]{KillUserSeriesActivityEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 15257, new Class[]{KillUserSeriesActivityEvent.class}, Void.TYPE);
            return;
        }
        // Lets other screens close this one by posting KillUserSeriesActivityEvent. The handler
        // runs on the main thread.
        finish();
    }
}
