/*
 * Shows the sticker categories of one scene, with a left navigation list beside a right category
 * list, and lets the user apply a single sticker or a sticker group. onCreate reads the intent
 * extras, initView builds the views, and 500 ms later loadDatas fills both adapters from the same
 * server response. The two lists stay in step through mLeftListOnItemClickListener and
 * mOnScrollListener, which share mIsScrollLockedByHand and mCurPosition. Tapping a cell or a group
 * header opens a dialog, and its confirm button calls usePaster or usePasterGroup, which pass the
 * stickers on and close the screen. Exposure statistics for sticker IDs are recorded on the first
 * load and each time scrolling stops.
 */
package com.bellaza.infashion.module.paster.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.bellaza.app.pastermall.R;
import com.bellaza.infashion.common.storage.log.LogHasTime;
import com.bellaza.infashion.common.storage.log.LogRecorder;
import com.bellaza.infashion.lib.bean.paster.BeanPaster;
import com.bellaza.infashion.lib.busevent.paster.GetPasterFromPasterMallGroup;
import com.bellaza.infashion.lib.function.PasterExposureStatistics;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.postbox.BigObject;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.infashion.lib.util.in.PageUtils;
import com.bellaza.infashion.module.paster.abstracts.activity.BasePasterActivity;
import com.bellaza.infashion.module.paster.adapter.b210.PasterMallSceneCateAdapter;
import com.bellaza.infashion.module.paster.adapter.b210.PasterMallSceneDetailLeftNavListAdapter;
import com.bellaza.infashion.module.paster.bean.Bean_Data_Paster;
import com.bellaza.infashion.module.paster.bean.Bean_Local_Paster;
import com.bellaza.infashion.lib.bean.paster.bean.Bean_Local_Paster_Group;
import com.bellaza.infashion.module.paster.bean.b210.BeanBasePasterScene;
import com.bellaza.infashion.module.paster.bean.b210.BeanDataPasterScene;
import com.bellaza.infashion.module.paster.constant.PasterConstants;
import com.bellaza.infashion.module.paster.dialog.PasterGroupUsingDialog;
import com.bellaza.infashion.lib.bean.paster.dialog.PasterUsingDialog;
import com.bellaza.infashion.module.paster.event.KillPasterMallFragmentEvent;
import com.bellaza.infashion.module.paster.utils.PasterUtils;
import com.bellaza.infashion.module.paster.utils.UsePasterHelper;
import com.bellaza.infashion.module.paster.view.SaveStateListView;
import com.bellaza.infashion.module.paster.view.ScrollBitListView;
import com.bellaza.lib.in.delegate.util.GrayTestUtil;
import com.bellaza.router.Router;
import com.bellaza.router.RouterPath;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * The router opens this screen by this path; callers pass "scene_id", "title" and "position" as
 * intent extras.
 */
@RouterPath(path = "pastermall/scenedetail")
public class SceneDetialActivity extends BasePasterActivity {

    /**
     * Static hook that every method below checks first: if PatchProxy.isSupport reports a
     * replacement for that method, the call goes to accessDispatch and the local body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Right-hand list adapter, one row per category of the scene; its raw data is also the source
     * for the exposure stats and the group dialogs.
     */
    private PasterMallSceneCateAdapter mListAdapter;
    /**
     * Left navigation adapter, filled with the same list as mListAdapter, so nav position N
     * matches data index N.
     */
    private PasterMallSceneDetailLeftNavListAdapter mListLeftNavAdapter;

    /**
     * 场景 ID
     */
    private String mSceneId;
    private ListView mListView;
    private View mLayoutContent;
    private TextView mTvNotice;
    private String mTitle;
    private ViewPager mViewPager;
    private CirclePageIndicator mViewPagerIndicator;
    private View mViewListHeader;
    /**
     * One-based position of this scene as passed by the caller, built into every statistics event
     * name below.
     */
    private int mStatPosition;
    /**
     * Left navigation list; it is moved by taps and also follows the right list's scrolling in
     * onScroll.
     */
    private ScrollBitListView mListViewLeftNav;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Patch guard; when it dispatches, none of the setup below runs.
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 15524, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 15524, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        // Must come before setContentView (inside super.onCreate or just after), because window
        // features can't be requested once content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.paster_activity_scene_detail);

        // A missing "scene_id" gives null, which loadDatas then leaves out of the request.
        mSceneId = getIntent().getStringExtra("scene_id");
        mTitle = getIntent().getStringExtra("title");
        // Defaults to 0 when the extra is absent, so after the increment it is 1; a passed 2 gives
        // 3 and events such as "um_tiezhiku_recommend_keyword3_clicktab_20".
        mStatPosition = getIntent().getIntExtra("position", 0);
        mStatPosition ++;   //因为位置需要从一开始报

        ((TextView)findViewById(R.id.tv_actionbar_title)).setText(mTitle);
        // The back area on the action bar just closes this screen.
        findViewById(R.id.left_zone).setOnClickListener(new View.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 15533, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 15533, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                finish();
            }
        });

        // Views and adapters must exist before the delayed load and the scroll listener below use
        // them.
        initView();

        // Loading is posted 500 ms later on the main thread, so the success callback touches views
        // that initView has already set up.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15534, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15534, new Class[0], Void.TYPE);
                    return;
                }
                loadDatas();
            }
        }, 500);

        // Attached after initView because mListView is only assigned there; the listener returns
        // early until the adapter has data.
        mListView.setOnScrollListener(mOnScrollListener);
    }

    //----------------------------------
    // UI
    //----------------------------------

    public void initView(){
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15525, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15525, new Class[0], Void.TYPE);
            return;
        }
        // Content stays hidden until loadDatas gets a response, success or failure.
        mLayoutContent = findViewById(R.id.layout_content);
        mLayoutContent.setVisibility(View.GONE);
        mTvNotice = (TextView) findViewById(R.id.tv_notice);

        // The listview widget is cast to SaveStateListView but kept in a plain ListView field.
        mListView = (SaveStateListView)findViewById(R.id.listview);
        mListAdapter = new PasterMallSceneCateAdapter(getApplicationContext());
        // Cell and header taps in the right list go to mOnCategorySomeItemClickListener, which
        // opens the use dialogs.
        mListAdapter.setOnSomeItemClickListener(mOnCategorySomeItemClickListener);

        //左侧列表
        mListViewLeftNav = (ScrollBitListView)findViewById(R.id.listview_left_nav);
        mListLeftNavAdapter = new PasterMallSceneDetailLeftNavListAdapter(getApplicationContext());
        // The nav adapter is attached here, empty; the right list's adapter is attached only after
        // data arrives.
        mListViewLeftNav.setOnItemClickListener(mLeftListOnItemClickListener);
        mListViewLeftNav.setAdapter(mListLeftNavAdapter);

        //-----------------------
        // header view
        //-----------------------
        mViewListHeader = LayoutInflater.from(getApplicationContext()).inflate(R.layout.paster_headerview_of_category_paster, mListView, false);
        // The pager and indicator come from this inflated header; the header is inflated with
        // mListView as parent for layout params but not attached.
        mViewPager = (ViewPager) mViewListHeader.findViewById(R.id.pager);
        mViewPagerIndicator = (CirclePageIndicator) mViewListHeader.findViewById(R.id.indicator);
    }

    //----------------------------------
    // businesses
    //----------------------------------

    private void usePasterGroup(Bean_Local_Paster_Group pasterGroupTarget){
        if (PatchProxy.isSupport(new Object[]{pasterGroupTarget}, this, changeQuickRedirect, false, 15526, new Class[]{Bean_Local_Paster_Group.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{pasterGroupTarget}, this, changeQuickRedirect, false, 15526, new Class[]{Bean_Local_Paster_Group.class}, Void.TYPE);
            return;
        }
        // The source flags are read from PageUtils and pick one of three ways to hand the group
        // over.
        boolean isFromUserCenter = PageUtils.isFromUserCenter();
        boolean isFromPublish = PageUtils.isFromPublish();
        boolean isFromHotPlay = PageUtils.isFromHotPlay();
        boolean isFromExplore = PageUtils.isFromEXPL0RE();
        boolean isFromEXPL0RE22 = false;
        // The gray test decides which source flag drives the first branch: the explore flag when
        // the check passes, otherwise the hot-play flag.
        if(GrayTestUtil.checkDiscoverPageGray(this)){
            isFromEXPL0RE22 = isFromExplore;
        }else{
            isFromEXPL0RE22 = isFromHotPlay;
        }

        // Coming from that source and not from publishing, the group's stickers are converted and
        // handed to the album screen through a static field rather than the intent.
        if(isFromEXPL0RE22 && !isFromPublish){
            List<BeanPaster> pasterList = new ArrayList<BeanPaster>();
            for(Bean_Local_Paster bean : pasterGroupTarget.pasters){
                pasterList.add(PasterUtils.coverLocalPasterToCommonPaster(bean));
            }
            // Static hand-off; the receiving screen reads sPassToPublicPasters, so it must be set
            // before the router call below.
            BigObject.sPassToPublicPasters = pasterList;
            Router.buildParams().withString("from", "camera_from_one_key_use").toActivity(this, "diary/album");
        }else if(isFromUserCenter && !isFromPublish){//从个人中心来的
            List<BeanPaster> pasterList = new ArrayList<BeanPaster>();
            for(Bean_Local_Paster bean : pasterGroupTarget.pasters){
                pasterList.add(PasterUtils.coverLocalPasterToCommonPaster(bean));
            }
            startCamera(pasterList);
            BigObject.sPassToPublicPasters = pasterList;
            finish();
        }else{
            // Default path: the converted stickers go out as an event to whatever screen is
            // subscribed, then this screen closes.
            GetPasterFromPasterMallGroup event = new GetPasterFromPasterMallGroup();
            List<BeanPaster> pasters = new ArrayList<BeanPaster>();
            for( Bean_Local_Paster paster: pasterGroupTarget.pasters  ){
                pasters.add( PasterUtils.coverLocalPasterToCommonPaster(paster));
            }
            event.pasters = pasters;
            EventBus.getDefault().post(event);
            // After finishing, a second event asks the sticker mall fragment to close as well, so
            // the user returns straight to the caller.
            finish();
            //关闭贴纸商店
            EventBus.getDefault().post(new KillPasterMallFragmentEvent());
        }
    }

    /**
     * Applies one confirmed sticker through UsePasterHelper, then closes both the sticker mall and
     * this screen.
     */
    private void usePaster(Bean_Local_Paster paster){
        if (PatchProxy.isSupport(new Object[]{paster}, this, changeQuickRedirect, false, 15527, new Class[]{Bean_Local_Paster.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{paster}, this, changeQuickRedirect, false, 15527, new Class[]{Bean_Local_Paster.class}, Void.TYPE);
            return;
        }
        UsePasterHelper.userPasterForSceneDetail(this, paster);

        // Posted before finish so the mall fragment is told to close while this activity still
        // runs.
        EventBus.getDefault().post(new KillPasterMallFragmentEvent());
        finish();
    }


    //---------------------------------------
    // startCamera
    //---------------------------------------

    private void startCamera(List<BeanPaster> paster){
        if (PatchProxy.isSupport(new Object[]{paster}, this, changeQuickRedirect, false, 15528, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{paster}, this, changeQuickRedirect, false, 15528, new Class[]{List.class}, Void.TYPE);
            return;
        }
        Router.toActivity(this, "camera/camera");
    }

    //----------------------------------
    // Tool
    //----------------------------------

    /**
     * 获得不在 origins 中的 differ 元素
     * @param origins
     * @param differs
     * @return
     */
    private List<Bean_Local_Paster> getPickupPastersByDiff(List<Bean_Local_Paster> origins, List<Bean_Local_Paster> differs){
        if (PatchProxy.isSupport(new Object[]{origins, differs}, this, changeQuickRedirect, false, 15529, new Class[]{List.class, List.class}, List.class)) {
            return (List<Bean_Local_Paster>) PatchProxy.accessDispatch(new Object[]{origins, differs}, this, changeQuickRedirect, false, 15529, new Class[]{List.class, List.class}, List.class);
        }
        // Keeps each element of differs whose id has no match in origins, in the order of differs;
        // e.g. origins ids {1,2} and differs ids {2,3} give [3]. Duplicates in differs are kept.
        List<Bean_Local_Paster> result = new ArrayList<>();
        for(Bean_Local_Paster paster : differs){
            if(PasterUtils.findPasterFromPasterList(origins, paster.id) == null){
                result.add(paster);
            }
        }
        return result;
    }

    //----------------------------------
    // datas
    //----------------------------------

    /**
     * load datas
     */
    private void loadDatas() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15530, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15530, new Class[0], Void.TYPE);
            return;
        }
        // Requests "client/paster/situation" from PasterConstants.HOST; the response is parsed
        // into BeanBasePasterScene.
        HttpLauncher launcher = new HttpLauncher(getApplicationContext(),
                0,
                PasterConstants.HOST,
                "client/paster/situation");
        // The scene id is sent only when it is non-empty; otherwise the request goes out without
        // "sid".
        if(!TextUtils.isEmpty(mSceneId)){
            launcher.putParam("sid", mSceneId);
        }
        launcher.excute(BeanBasePasterScene.class);
        launcher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
            @Override
            public void doSuccess(Object obj) {
                if (PatchProxy.isSupport(new Object[]{obj}, this, changeQuickRedirect, false, 15543, new Class[]{Object.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{obj}, this, changeQuickRedirect, false, 15543, new Class[]{Object.class}, Void.TYPE);
                    return;
                }
                // Both outcomes hide the notice and reveal content, so a failed load shows an
                // empty content area.
                mTvNotice.setVisibility(View.GONE);
                mLayoutContent.setVisibility(View.VISIBLE);
                BeanBasePasterScene data = (BeanBasePasterScene) obj;

                // Data is used only when the server reports success and sends a list; either
                // adapter gets the same list, keeping nav and category positions aligned.
                if (data.succ && data.data != null) {
                    mListAdapter.addRawDatas(data.data);
                    mListLeftNavAdapter.addDatas(data.data);

                    // Sizes have to be set before the adapter is attached, so the first rows lay
                    // out with square cells.
                    setListElementSize();
                    mListView.setAdapter(mListAdapter);


                    //第一页贴纸进行贴纸曝光统计
                    if (!data.data.isEmpty() && data.data.get(0).paster != null) {
                        List<String> statExpPasteList = new ArrayList<String>();
                        for (Bean_Data_Paster paster : data.data.get(0).paster) {
                            statExpPasteList.add(paster.id);
                        }
                        PasterExposureStatistics.instance(SceneDetialActivity.this.getApplicationContext()).recordExposuredForPasterList(statExpPasteList);
                    }
                }
            }

            @Override
            public void doFailure(int code, String message) {
                if (PatchProxy.isSupport(new Object[]{new Integer(code), message}, this, changeQuickRedirect, false, 15544, new Class[]{Integer.TYPE, String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{new Integer(code), message}, this, changeQuickRedirect, false, 15544, new Class[]{Integer.TYPE, String.class}, Void.TYPE);
                    return;
                }
                // Failure only changes visibility; the code and message are not shown and no retry
                // is made.
                mTvNotice.setVisibility(View.GONE);
                mLayoutContent.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * 设置 cell 的大小，保证正方形
     */
    private void setListElementSize(){
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15531, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15531, new Class[0], Void.TYPE);
            return;
        }
        // Spacing is given in dp and converted to pixels so the grid keeps its proportions across
        // screen densities.
        int left_right_margin_list_item = DisplayUtil.dip2px(this.getApplicationContext(), 20);

        int list_nav_size = DisplayUtil.dip2px(this.getApplicationContext(), 65);

        int width_of_right_list = DisplayUtil.getScreenWidth(this.getApplicationContext()) - list_nav_size;
        int margin_cell = DisplayUtil.dip2px(this.getApplicationContext(), 10);
        // Three square cells per row fill the right list width after two side margins and two
        // gaps. If dip2px gives 3 px per dp on a 1080 px screen: right width 1080-195=885, cell
        // (885-120-60)/3=235.
        int cellWidth = (width_of_right_list - left_right_margin_list_item * 2 - margin_cell * 2) / 3;

        int viepagerWidth = width_of_right_list - left_right_margin_list_item * 2;
        int margin_pager = DisplayUtil.dip2px(this.getApplicationContext(), 25);
        // The pager holds three rows of cells plus a 25 dp margin above and below; with the same
        // numbers, width 885-120=765 and height 235*3+150=855.
        int viewpagerHeight = cellWidth * 3 + margin_pager * 2;

        mListAdapter.setPagerWH(viepagerWidth, viewpagerHeight);
        mListAdapter.setCellWH(cellWidth, cellWidth);
    }

    //----------------------------------
    // listener
    //----------------------------------

    private AdapterView.OnItemClickListener mLeftListOnItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        @Instrumented
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            VdsAgent.onItemClick(this, adapterView, view, position, id);
            if (PatchProxy.isSupport(new Object[]{adapterView, view, new Integer(position), new Long(id)}, this, changeQuickRedirect, false, 15535, new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{adapterView, view, new Integer(position), new Long(id)}, this, changeQuickRedirect, false, 15535, new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, Void.TYPE);
                return;
            }
            // Statistics event for a nav tap, named with the one-based scene position.
            StatisticsUtil.Umeng.onEvent(SceneDetialActivity.this, "um_tiezhiku_recommend_keyword" + mStatPosition + "_clicktab_20");
            mListLeftNavAdapter.setCurPosition(position);
            // List positions count header views first, so with a header present the category at
            // nav position 2 sits at list position 3.
            int mDest = position;
            if(mListView.getHeaderViewsCount() != 0){
                mDest = position + 1;
            }
            // Jumps the right list so that category's row is at the top edge.
            mListView.setSelectionFromTop(mDest, 0);

            // The lock is released 300 ms later; since the runnable is only posted, the assignment
            // below always runs first.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15536, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15536, new Class[0], Void.TYPE);
                        return;
                    }
                    mIsScrollLockedByHand = false;
                }
            }, 300);
            // While locked, onScroll does not move the nav, so the jump above can't re-select a
            // different nav row than the one tapped.
            mIsScrollLockedByHand = true;
        }
    };

    private PasterMallSceneCateAdapter.OnSomeItemClickListener mOnCategorySomeItemClickListener = new PasterMallSceneCateAdapter.OnSomeItemClickListener() {
        @Override
        public void onGridCellClick(Bean_Data_Paster paster, int position, int sublocationInCategory) {
            if (PatchProxy.isSupport(new Object[]{paster, new Integer(position), new Integer(sublocationInCategory)}, this, changeQuickRedirect, false, 15538, new Class[]{Bean_Data_Paster.class, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{paster, new Integer(position), new Integer(sublocationInCategory)}, this, changeQuickRedirect, false, 15538, new Class[]{Bean_Data_Paster.class, Integer.TYPE, Integer.TYPE}, Void.TYPE);
                return;
            }
            StatisticsUtil.Umeng.onEvent(SceneDetialActivity.this, "um_tiezhiku_recommend_keyword" + mStatPosition + "_clickpaster_20");
            PasterUsingDialog dialog = new PasterUsingDialog(SceneDetialActivity.this, R.style.paster_my_dialog);
            // The dialog needs a local sticker bean, so the server bean is converted first; the
            // favorite state is marked as coming from the server.
            dialog.setPaster(PasterUtils.covertFromServerToLocal(paster));
            dialog.setIsFavoriteStatusFromServer(true);
            dialog.show();
            // The observer is set after show(); only the OK action leads on to usePaster.
            dialog.setOnDoSomethingObserver(new PasterUsingDialog.OnDoSomethingObserver() {
                @Override
                public void onOkClick(Bean_Local_Paster pasterTarget) {
                    if (PatchProxy.isSupport(new Object[]{pasterTarget}, this, changeQuickRedirect, false, 15540, new Class[]{Bean_Local_Paster.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{pasterTarget}, this, changeQuickRedirect, false, 15540, new Class[]{Bean_Local_Paster.class}, Void.TYPE);
                        return;
                    }
                    usePaster(pasterTarget);
                }
            });

        }

        @Override
        public void onItemHeaderClick(int position, int groupPosition) {
            if (PatchProxy.isSupport(new Object[]{new Integer(position), new Integer(groupPosition)}, this, changeQuickRedirect, false, 15537, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{new Integer(position), new Integer(groupPosition)}, this, changeQuickRedirect, false, 15537, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
                return;
            }
            StatisticsUtil.Umeng.onEvent(SceneDetialActivity.this, "um_tiezhiku_recommend_keyword" + mStatPosition + "_clickexample_20");
            PasterGroupUsingDialog dialog = new PasterGroupUsingDialog(SceneDetialActivity.this, R.style.paster_my_dialog);
            // position picks the category row in the adapter's raw data and groupPosition the
            // group inside it; both must be in range or get throws.
            dialog.setPasterGroup(PasterUtils.coverServerPasterGroupToLocal(mListAdapter.getRawDatas().get(position).group_paster.get(groupPosition)));
            dialog.show();
            dialog.setOnDoSomethingObserver(new PasterGroupUsingDialog.OnDoSomethingObserver() {
                @Override
                public void onOkClick(final Bean_Local_Paster_Group pasterGroupTarget){
                    if (PatchProxy.isSupport(new Object[]{pasterGroupTarget}, this, changeQuickRedirect, false, 15539, new Class[]{Bean_Local_Paster_Group.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{pasterGroupTarget}, this, changeQuickRedirect, false, 15539, new Class[]{Bean_Local_Paster_Group.class}, Void.TYPE);
                        return;
                    }
                    // A separate event is logged for confirming a group, apart from the header tap
                    // logged above.
                    StatisticsUtil.Umeng.onEvent(SceneDetialActivity.this, "um_tiezhiku_recommend_keyword" + mStatPosition + "_useexample_20");
                    usePasterGroup(pasterGroupTarget);
                }
            });
        }
    };

    /**
     * True for 300 ms after a nav tap, keeping onScroll from moving the nav while the right list
     * jumps.
     */
    private boolean mIsScrollLockedByHand = false;
    /**
     * Last first-visible position seen by onScroll; starting at 0 means scrolling at the top makes
     * no nav update.
     */
    private int mCurPosition;

    private AbsListView.OnScrollListener mOnScrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            if (PatchProxy.isSupport(new Object[]{view, new Integer(scrollState)}, this, changeQuickRedirect, false, 15541, new Class[]{AbsListView.class, Integer.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{view, new Integer(scrollState)}, this, changeQuickRedirect, false, 15541, new Class[]{AbsListView.class, Integer.TYPE}, Void.TYPE);
                return;
            }
            // Does nothing before data has loaded, so an empty list never reaches the index
            // lookups below.
            if (mListViewLeftNav == null || mListAdapter == null || mListAdapter.getRawDatas().size() == 0) return;

            switch (scrollState) {
                case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                    break;
                case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                    // Exposure is recorded only when scrolling stops. The loop includes the last
                    // visible position.
                    int first = mListView.getFirstVisiblePosition();
                    int second = mListView.getLastVisiblePosition();
                    // Every visible row has its sticker IDs reported, one batch per row, each time
                    // the list comes to rest.
                    for (int i = first; i <= second; i++) {

                        BeanDataPasterScene baseData = mListAdapter.getRawDatas().get(i);

                        List<String> statExpPasteList = new ArrayList<String>();
                        // Rows with no stickers are skipped, so no empty list is reported.
                        if (baseData != null && baseData.paster != null && !baseData.paster.isEmpty()) {
                            for (Bean_Data_Paster paster : baseData.paster) {
                                // Null entries are logged and left out of the batch instead of
                                // failing it.
                                if (paster == null) {
                                    LogRecorder.instance().record(new LogHasTime("UserPasterSeriesActivity: series.paster == null"));
                                    continue;
                                }
                                statExpPasteList.add(paster.id);
                            }
                            PasterExposureStatistics.instance(SceneDetialActivity.this.getApplicationContext()).recordExposuredForPasterList(statExpPasteList);
                        }
                    }
                    break;
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            if (PatchProxy.isSupport(new Object[]{view, new Integer(firstVisibleItem), new Integer(visibleItemCount), new Integer(totalItemCount)}, this, changeQuickRedirect, false, 15542, new Class[]{AbsListView.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{view, new Integer(firstVisibleItem), new Integer(visibleItemCount), new Integer(totalItemCount)}, this, changeQuickRedirect, false, 15542, new Class[]{AbsListView.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
                return;
            }
            // Same guard as above: nothing happens until the adapter has data.
            if (mListViewLeftNav == null || mListAdapter == null || mListAdapter.getRawDatas().size() == 0) return;
            int mLastVisibleItemPosition = mListView.getLastVisiblePosition();
            // The nav is touched only when the top row changes, not on every scroll pixel.
            if (firstVisibleItem != mCurPosition) {
                mCurPosition = firstVisibleItem;
                // mCurPosition is updated even while locked, so after unlocking only a later
                // change of top row moves the nav.
                if (mIsScrollLockedByHand == false) {
                    mListLeftNavAdapter.setCurPosition(firstVisibleItem);
                    // The nav scrolls to one row above the current one, keeping a neighbour in
                    // view; e.g. top row 4 highlights nav 4 and scrolls to 3, while 0 stays at 0.
                    if (firstVisibleItem == 0) {
                        mListViewLeftNav.setSelection(firstVisibleItem);
                    } else {
                        mListViewLeftNav.setSelection(firstVisibleItem - 1);
                    }
                }

            }


        }
    };

    //----------------------------------
    // destroy
    //----------------------------------

    @Override
    public void onDestroy() {
        // Patch guard; when it dispatches, super.onDestroy is left to the replacement.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15532, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15532, new Class[0], Void.TYPE);
            return;
        }
        super.onDestroy();
    }

}
