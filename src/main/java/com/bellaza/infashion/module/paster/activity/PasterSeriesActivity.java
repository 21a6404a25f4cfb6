/*
 * Shows one paster series page: it fetches the series detail from the server using the "type" and
 * "id" intent extras, sets the title and fills a ListView of series rows. When the response has
 * example images, it adds a horizontal thumbnail header, and tapping a thumbnail opens a full-size
 * photo pager. Tapping a paster cell opens a PasterUsingDialog, and confirming it applies the
 * paster through PasterUtils.usePaster. Each time scrolling stops, the id of every visible series
 * row is recorded for exposure statistics. A camera result carrying photos starts the publish
 * flow, stores the pending pasters in BigObject, closes this screen and tells the paster mall
 * fragment to close. Every method first asks PatchProxy whether a patch replaces it; if so, the
 * call is forwarded and the body is skipped.
 */
package com.bellaza.infashion.module.paster.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.bellaza.app.pastermall.R;
import com.bellaza.infashion.common.storage.log.LogHasTime;
import com.bellaza.infashion.common.storage.log.LogRecorder;
import com.bellaza.infashion.lib.bean.login.BeanLoginData;
import com.bellaza.infashion.lib.bean.paster.BeanPaster;
import com.bellaza.infashion.lib.bean.paster.bean.Bean_Data_Paster_Category_Data;
import com.bellaza.infashion.lib.bean.paster.dialog.PasterUsingDialog;
import com.bellaza.infashion.lib.bean.paster.event.KillPasterMallFragmentEvent;
import com.bellaza.infashion.lib.bean.paster.util.PasterUtils;
import com.bellaza.infashion.lib.function.PasterExposureStatistics;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.postbox.BigObject;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.infashion.lib.publish.util.PublishHelper;
import com.bellaza.infashion.module.paster.abstracts.activity.BasePasterActivity;
import com.bellaza.infashion.module.paster.adapter.SeriesPasterAdapter;
import com.bellaza.infashion.module.paster.adapter.SpecialPasterHeaderRecyclerAdapter;
import com.bellaza.infashion.module.paster.bean.Bean_Base_Paster_Special;
import com.bellaza.infashion.module.paster.bean.Bean_Data_Paster_Example;
import com.bellaza.infashion.module.paster.bean.Bean_Local_Paster;
import com.bellaza.infashion.module.paster.bean.Bean_Local_Series;
import com.bellaza.infashion.module.paster.constant.PasterConstants;
import com.bellaza.infashion.module.paster.event.KillPasterSeriesActivityEvent;
import com.bellaza.infashion.module.paster.fragment.PhotoViewPagerFragment;
import com.bellaza.router.Router;
import com.bellaza.router.RouterPath;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@RouterPath(path = "pastermall/special")
public class PasterSeriesActivity extends BasePasterActivity {
    /**
     * Read by every PatchProxy check in the outer class; each anonymous listener declares its own
     * field of the same name.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Matched against requestCode in onActivityResult to pick out the camera result that carries
     * photos.
     */
    private final int REQUEST_OPEN_CAMERA = 101;
    private ListView mListView;
    private TextView mTvTitle;
    private SeriesPasterAdapter mAdapter;
    private String mTitle;
    private TextView mTvNotice;
    private View mVTitleBarLeft;

    /**
     * Copied into BigObject.sPassToPublicPasters when photos come back from the camera, so the
     * publish flow can pick the pasters up.
     */
    private List<BeanPaster> mPackToPublicPasters;
    public static final String FROM = "from";
    private String mProtocalUrl;
    /**
     * Inflated once in initView and added as a list header only when the server returns example
     * images.
     */
    private View mHeaderExample;
    private String mReqType;
    private String mSeriesId;
    private String mFrom;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // When a patch is registered for this method, PatchProxy runs it instead and the original
        // body is skipped; the same guard opens every method below.
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 15205, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 15205, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        // The window feature must be requested before the content is set up, so it comes before
        // super.onCreate and initView.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        initView();
    }

    public void initView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15206, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15206, new Class[0], Void.TYPE);
            return;
        }
        setContentView(R.layout.activity_paster_series);
        mVTitleBarLeft = findViewById(R.id.left_zone);
        mTvTitle = (TextView) findViewById(R.id.tv_actionbar_title);
        // Of the extras read here, only "type" and "id" are used, to build the detail request
        // below.
        if (getIntent() != null) {
            mFrom = getIntent().getStringExtra(FROM);
            mProtocalUrl = getIntent().getStringExtra("protocal_url");
            mReqType = getIntent().getStringExtra("type");
            mSeriesId = getIntent().getStringExtra("id");
        }
        mTvNotice = (TextView) findViewById(R.id.tv_notice);
        mListView = (ListView) findViewById(R.id.list);
        mAdapter = new SeriesPasterAdapter(this);
        mAdapter.setOnSomeItemClickListener(mOnSomeItemClickListener);
        // The notice stays visible until the request completes; both doSuccess and doFailure hide
        // it.
        mTvNotice.setVisibility(View.VISIBLE);
        // Inflating with the ListView as parent but without attaching gives the header the list's
        // layout params; it is added later by resetRecBannerDatas.
        mHeaderExample = LayoutInflater.from(this).inflate(R.layout.paster_headerview_of_special_paster, mListView, false);
        // The adapter is not attached to the list yet; doSuccess attaches it once the data has
        // arrived.
        loadData(mReqType, mSeriesId);
        initActionBar();
        // Exposure is recorded only when scrolling stops, so rows that fly past during a fling are
        // not counted.
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (PatchProxy.isSupport(new Object[]{view, new Integer(scrollState)}, this, changeQuickRedirect, false, 15215, new Class[]{AbsListView.class, Integer.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{view, new Integer(scrollState)}, this, changeQuickRedirect, false, 15215, new Class[]{AbsListView.class, Integer.TYPE}, Void.TYPE);
                    return;
                }
                // Before any data has loaded there are no rows to record, so the listener returns
                // early.
                if (mAdapter == null || mAdapter.getDatas().size() == 0) {
                    return;
                }
                if (scrollState == SCROLL_STATE_IDLE) {
                    // Visible positions count the header rows, so subtracting the header count
                    // turns them into adapter indices. For example, with the banner header present
                    // and positions 0 to 3 visible, start is max(0 - 1, 0) = 0 and end is 3 - 1 =
                    // 2, so data rows 0, 1 and 2 are recorded.
                    int headers = mListView.getHeaderViewsCount();
                    int start = Math.max(mListView.getFirstVisiblePosition() - headers, 0);
                    int end = mListView.getLastVisiblePosition() - headers;
                    for (int i = start; i <= end; i++) {
                        Bean_Local_Series series = mAdapter.getDatas().get(i);
                        // A null entry is logged rather than recorded, so the loop moves on to the
                        // remaining rows.
                        if (series == null) {
                            LogRecorder.instance().record(new LogHasTime("PasterSeriesActivity :  series is null"));
                        } else {
                            PasterExposureStatistics.instance(getApplicationContext()).recordExposured(series.id);
                        }
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
    }

    /**
     * 初始化界面actionbar
     */
    private void initActionBar() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15207, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15207, new Class[0], Void.TYPE);
            return;
        }
        // Tapping the left zone of the title bar closes the screen, the same as onBackClick.
        mVTitleBarLeft.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 15216, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 15216, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                finish();
            }
        });
    }

    /**
     * Grid cell taps open the using dialog for that paster; row and column are not used here.
     */
    private SeriesPasterAdapter.OnSomeItemClickListener mOnSomeItemClickListener = new SeriesPasterAdapter.OnSomeItemClickListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onGridCellClick(final Bean_Local_Paster paster, int row, int column) {
            if (PatchProxy.isSupport(new Object[]{paster, new Integer(row), new Integer(column)}, this, changeQuickRedirect, false, 15217, new Class[]{Bean_Local_Paster.class, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{paster, new Integer(row), new Integer(column)}, this, changeQuickRedirect, false, 15217, new Class[]{Bean_Local_Paster.class, Integer.TYPE, Integer.TYPE}, Void.TYPE);
                return;
            }
            PasterUsingDialog dialog = new PasterUsingDialog(PasterSeriesActivity.this, R.style.paster_my_dialog);
            dialog.setPaster(paster);
            dialog.show();
            dialog.setOnDoSomethingObserver(new PasterUsingDialog.OnDoSomethingObserver() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onOkClick(Bean_Local_Paster paster) {
                    if (PatchProxy.isSupport(new Object[]{paster}, this, changeQuickRedirect, false, 15218, new Class[]{Bean_Local_Paster.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{paster}, this, changeQuickRedirect, false, 15218, new Class[]{Bean_Local_Paster.class}, Void.TYPE);
                        return;
                    }
                    // Confirming the dialog applies the paster this activity was given.
                    PasterUtils.usePaster(PasterSeriesActivity.this, paster);
                }
            });
        }

        // Header taps on a series row are ignored.
        @Override
        public void onItemHeaderClick(int position) {

        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.isSupport(new Object[]{requestCode, resultCode, data}, this, changeQuickRedirect, false, 15208, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{requestCode, resultCode, data}, this, changeQuickRedirect, false, 15208, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE);
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
        // Only the camera request is handled here. Without extras the method returns and the
        // screen stays open.
        if (requestCode == REQUEST_OPEN_CAMERA) {
            if (data == null || data.getExtras() == null) {
                return;
            }
            // Expects the "extra_photos" extra to hold a List of photo path strings, since it is
            // cast to List<String>.
            Serializable serializable = data.getExtras().getSerializable("extra_photos");
            if (serializable != null) {
                // Publishing starts first, then the pasters are handed over through BigObject,
                // this screen closes, and the mall fragment is told to close.
                startPublic((List<String>) serializable);
                BigObject.sPassToPublicPasters = mPackToPublicPasters;
                finish();
                EventBus.getDefault().post(new KillPasterMallFragmentEvent());
            }
        }
    }

    private void startPublic(List<String> photos) {
        if (PatchProxy.isSupport(new Object[]{photos}, this, changeQuickRedirect, false, 15209, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{photos}, this, changeQuickRedirect, false, 15209, new Class[]{List.class}, Void.TYPE);
            return;
        }
        // The logged-in user's id and token come from LoginPrefs, so a login must exist; a null
        // login record would fail at data.id.
        LoginPrefs loginPrefs = LoginPrefs.getInstance(getApplicationContext());
        BeanLoginData data = loginPrefs.getLoginData();
        String userId = data.id;
        String _token = data._token;
        // PublishHelper is prepared with the user and the photos before the photo edit page is
        // opened, so that page starts with them in place.
        PublishHelper.getInstance(getApplicationContext()).initPublish(userId, _token, photos);
        Router.toActivity(this, "publish2/photoedit");
    }

    private void loadData(String type, String id) {
        if (PatchProxy.isSupport(new Object[]{type, id}, this, changeQuickRedirect, false, 15210, new Class[]{String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{type, id}, this, changeQuickRedirect, false, 15210, new Class[]{String.class, String.class}, Void.TYPE);
            return;
        }
        // Sends the series detail request to PasterConstants.HOST; the response is parsed into
        // Bean_Base_Paster_Special and handed to the listener below.
        HttpLauncher launcher = new HttpLauncher(this, 0, PasterConstants.HOST, "client/paster/specialdetail");
        // An empty or null type is left out of the request, but id is always sent.
        if (!TextUtils.isEmpty(type)) {
            launcher.putParam("type", type);
        }
        launcher.putParam("id", id);
        launcher.excute(Bean_Base_Paster_Special.class);
        launcher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void doSuccess(Object obj) {
                if (PatchProxy.isSupport(new Object[]{obj}, this, changeQuickRedirect, false, 15219, new Class[]{Object.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{obj}, this, changeQuickRedirect, false, 15219, new Class[]{Object.class}, Void.TYPE);
                    return;
                }
                // The loading notice is hidden whatever the response holds; if succ is false or
                // data is null, nothing else changes.
                mTvNotice.setVisibility(View.GONE);
                Bean_Base_Paster_Special basePasterSpecial = (Bean_Base_Paster_Special) obj;
                if (basePasterSpecial.succ && basePasterSpecial.data != null) {
                    mTvTitle.setText(basePasterSpecial.data.title);
                    mTitle = basePasterSpecial.data.title;
                    List<Bean_Data_Paster_Example> example = basePasterSpecial.data.example;
                    // The example banner header is added only when the list holds at least one
                    // example.
                    if (example != null && example.size() != 0) {
                        resetRecBannerDatas(example);
                    }
                    List<Bean_Data_Paster_Category_Data> seriesServerVersion = basePasterSpecial.data.pasters;
                    if (seriesServerVersion != null) {
                        List<Bean_Local_Series> seriesLocalVersion = PasterUtils.covertSeriesFromServerCategoryToLocal(seriesServerVersion);
                        // Resetting the adapter after the header may have been added makes the
                        // ListView wrap the adapter with its headers, because ListView applies
                        // header views when setAdapter is called.
                        mListView.setAdapter(null);
                        mListView.setAdapter(mAdapter);

                        // The converted local series are added to the adapter, which fills the
                        // list.
                        mAdapter.addDatas(seriesLocalVersion);
                    } else {
                        // If the response has no paster list, the server message is shown as a
                        // toast and the list stays empty.
                        showToast(basePasterSpecial.data.msg);
                    }
                }
            }

            @Override
            public void doFailure(int statusCode, String msg) {
                if (PatchProxy.isSupport(new Object[]{new Integer(statusCode), msg}, this, changeQuickRedirect, false, 15220, new Class[]{Integer.TYPE, String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{new Integer(statusCode), msg}, this, changeQuickRedirect, false, 15220, new Class[]{Integer.TYPE, String.class}, Void.TYPE);
                    return;
                }
                mTvNotice.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Closes the screen, the same as tapping the title bar's left zone.
     */
    public void onBackClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 15211, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 15211, new Class[]{View.class}, Void.TYPE);
            return;
        }
        finish();
    }

    /**
     * Adds the example header to the list and fills its horizontal RecyclerView with one item per
     * example, built from each example's url. Tapping an item opens a PhotoViewPagerFragment over
     * all the examples' big_url images.
     */
    public void resetRecBannerDatas(final List<Bean_Data_Paster_Example> datas) {
        if (PatchProxy.isSupport(new Object[]{datas}, this, changeQuickRedirect, false, 15212, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{datas}, this, changeQuickRedirect, false, 15212, new Class[]{List.class}, Void.TYPE);
            return;
        }
        mListView.addHeaderView(mHeaderExample);
        RecyclerView recyclerView = (RecyclerView) mHeaderExample.findViewById(R.id.recycler);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        SpecialPasterHeaderRecyclerAdapter adapter = new SpecialPasterHeaderRecyclerAdapter(this);
        final List<SpecialPasterHeaderRecyclerAdapter.Item> datasOfExamples = new ArrayList<>();
        for (Bean_Data_Paster_Example example : datas) {
            SpecialPasterHeaderRecyclerAdapter.Item item = new SpecialPasterHeaderRecyclerAdapter.Item(example.url);
            datasOfExamples.add(item);
        }
        adapter.addDatas(datasOfExamples);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickLitener(new SpecialPasterHeaderRecyclerAdapter.OnItemClickLitener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onItemClick(View view, int position) {
                if (PatchProxy.isSupport(new Object[]{view, new Integer(position)}, this, changeQuickRedirect, false, 15221, new Class[]{View.class, Integer.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{view, new Integer(position)}, this, changeQuickRedirect, false, 15221, new Class[]{View.class, Integer.TYPE}, Void.TYPE);
                    return;
                }
                //显示图片浏览器viewpager(左右滑动切换图片)点击图片放大fragment
                List<PhotoViewPagerFragment.Data> photos = new ArrayList<>();
                // The pager list is built from the whole example list, in the same order as the
                // thumbnails, so position points at the same example. For example, tapping the
                // third thumbnail (position 2) opens the pager on the third large image.
                for (Bean_Data_Paster_Example data : datas) {
                    photos.add(new PhotoViewPagerFragment.Data("", data.big_url));
                }
                PhotoViewPagerFragment viewPagerFragment = new PhotoViewPagerFragment();
                viewPagerFragment.addPagerDatas(photos);
                viewPagerFragment.setFirstShowPos(position);
                // The pager fragment is shown in the base_fragment_id container, on top of this
                // screen.
                addFragment(R.id.base_fragment_id, viewPagerFragment);
            }
        });
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15213, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15213, new Class[0], Void.TYPE);
            return;
        }
        super.onDestroy();
    }

    /**
     * Delivered on the main thread; it closes this screen when another page posts
     * KillPasterSeriesActivityEvent. The patch guard uses if/else here instead of return, with the
     * same effect.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(KillPasterSeriesActivityEvent event){
        if(PatchProxy.isSupport(new Object[]{event},this,changeQuickRedirect,false,15214,new Class[]{KillPasterSeriesActivityEvent.class},Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{event},this,changeQuickRedirect,false,15214,new Class[]{KillPasterSeriesActivityEvent.class},Void.TYPE);
        } else{
            finish();
        }
    }
}
