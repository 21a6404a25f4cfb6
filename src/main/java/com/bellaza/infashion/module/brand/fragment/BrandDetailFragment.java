/*
 * Shows one brand's detail screen: a video player, a header with the brand's name, city, type,
 * time, site and description, and a list of store locations that can be searched by city.
 * newInstance packs the brand id, video URL and cover URL into arguments, and onCreate reads them
 * back. The fragment is retained across configuration changes, so the single video player and the
 * loaded brand fields outlive each rotation. In portrait, initPorMode puts the player in a 16:9
 * list header and wires the title bar, search box and list; in landscape the player is added
 * straight to the root in full screen. Two HTTP requests feed the screen: loadDate fills the
 * header fields and first locations, and findShop replaces the locations with results for a typed
 * city.
 */
package com.bellaza.infashion.module.brand.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bellaza.app.tag.R;
import com.bellaza.infashion.lib.base.fragment.BaseFragment;
import com.bellaza.infashion.lib.drawable.CapsuleRoundShapeDrawable;
import com.bellaza.infashion.lib.facade.LauncherFacade;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.launcher.InLauncher;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.webview.H5IntentBuilder;
import com.bellaza.infashion.module.brand.BrandConstants;
import com.bellaza.infashion.module.brand.bean.BrandDetailBean;
import com.bellaza.infashion.module.brand.bean.BrandLocationEntity;
import com.bellaza.infashion.module.brand.bean.BrandLocationList;
import com.bellaza.infashion.module.brand.views.AspectLockedFrameLayout;
import com.bellaza.infashion.module.brand.views.jyVideoView.JYCompoundPlayView;
import com.bellaza.infashion.module.brand.views.jyVideoView.JYVideoControllerView;
import com.bellaza.router.Router;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class BrandDetailFragment extends BaseFragment {
    /**
     * Static hook consulted by every PatchProxy.isSupport call in this class; while it stays null
     * the guarded methods run their own bodies.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Argument keys shared by newInstance, which writes them, and onCreate, which reads them back.
     */
    private static final String BRAND_COVER = "brand_cover";
    private static final String BRAND_VIDEO = "brandvideo";
    private static final String BRAND_KEY = "brandId";


    /**
     * Created once by setupVideoView and kept across rotations because the instance is retained.
     * It is moved between mRootView (landscape) and mLockView (portrait).
     */
    private JYCompoundPlayView mVideoView;
    private View mTitleView;
    private ListView mListView;
    private LayoutInflater mBrandInflater;
    private View mHeaderView;
    private EditText mSearchEdit;
    private ViewGroup mRootView;
    private BrandAdapter mBrandAdapter;
    /**
     * Counts start-button presses for this fragment instance so the first press and later presses
     * are logged as different events. It survives rotation with the retained instance.
     */
    private int mStartBtnClickedTime;
    /**
     * The brand fields stay null until the detail reply arrives. A null mBrName is also what makes
     * onActivityCreated request the detail.
     */
    private String mBrName;
    private String mBrTime;
    private String mBrDesc;
    private String mBrType;
    private String mBrSite;
    private String mBrCity;
    private TextView mTvName;
    private TextView mTvSite;
    private TextView mTvDesc;
    private TextView mTvCity;
    private TextView mTvTime;
    private TextView mTvType;
    private TextView mTvTitleName;
    private AspectLockedFrameLayout mLockView;
    /**
     * Log tag used by the lifecycle, scroll and alpha messages.
     */
    private String tag = "brandFrag";
    /**
     * Starting values only; onCreate overwrites both from the arguments, falling back to its own
     * defaults when a key is absent.
     */
    private String mVideoUrl = "http://203.0.113.10:8999/testvideo.mp4";
    private String mBrandId = "1KLjqNVZ" ;
    private String mCoverUrl;
    /**
     * Frame grabbed from the player in onPause and shown as its background in onResume, so the
     * screen is not blank when the page comes back.
     */
    private Bitmap mBitmap;

    public static BrandDetailFragment newInstance(String aBrandId,String aVideoUrl, String aCoverUrl) {
        // When PatchProxy reports a replacement for this method's id, the call is dispatched there
        // and the body is skipped. Most methods below start with the same guard, each under its
        // own id.
        if (PatchProxy.isSupport(new Object[]{aBrandId,aVideoUrl,aCoverUrl}, null, changeQuickRedirect, true,
                15232, new Class[]{String.class, String.class, String.class}, BrandDetailFragment.class)) {
            return (BrandDetailFragment) PatchProxy.accessDispatch(new Object[]{aBrandId,aVideoUrl,aCoverUrl}, null, changeQuickRedirect, true,
                    15232, new Class[]{String.class, String.class, String.class}, BrandDetailFragment.class);
        }
        // Values are passed through arguments rather than fields so they are available again in
        // onCreate.
        Bundle lBundle = new Bundle();
        lBundle.putString(BRAND_KEY, aBrandId);
        lBundle.putString(BRAND_VIDEO, aVideoUrl);
        lBundle.putString(BRAND_COVER, aCoverUrl);

        BrandDetailFragment lFragment = new BrandDetailFragment();
        lFragment.setArguments(lBundle);
        return lFragment;
    }

    @Override
    public View inflateFragment(ViewGroup aViewGroup) {
        if (PatchProxy.isSupport(new Object[]{aViewGroup}, this, changeQuickRedirect, false, 15233, new Class[]{ViewGroup.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{aViewGroup}, this, changeQuickRedirect, false, 15233, new Class[]{ViewGroup.class}, View.class);
        }
        // The layout is inflated without attaching it to the parent; the caller adds the returned
        // view. The root and inflater are kept because setupViews, initPorMode and the adapter
        // need them later.
        mRootView = (ViewGroup) mInflater.inflate(R.layout.brand_fragment_detail, aViewGroup, false);
        mBrandInflater = mInflater;
        return mRootView;
    }

    @Override
    public void initView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15234, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15234, new Class[0], Void.TYPE);
            return;
        }
        // Builds the view tree and depends on mRootView and mBrandInflater already set by
        // inflateFragment.
        setupViews();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 15235, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 15235, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        // Retaining the instance keeps mVideoView, the brand fields, the adapter and its list
        // through rotation. onStop and setupViews depend on this to reuse the same player.
        setRetainInstance(true);
        Bundle lArgs = getArguments();
        // getArguments must be non-null here, so the fragment has to be built through newInstance
        // or given arguments some other way.
        mBrandId = lArgs.getString(BRAND_KEY,"1KLjqNVZ");
        mVideoUrl = lArgs.getString(BRAND_VIDEO,"http://203.0.113.10:8000/testvideo.mp4");
        mCoverUrl = lArgs.getString(BRAND_COVER,"http://res.example/images/img_2.jpg");
        // The adapter is created here, before any view exists, so a detail reply can fill it even
        // if it arrives before the list is built.
        mBrandAdapter = new BrandAdapter();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 15236, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 15236, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onActivityCreated(savedInstanceState);
        // Only fetches while no brand name has loaded. After a rotation the retained fields are
        // reused, while a failed or empty reply leaves mBrName null and triggers a new request
        // next time.
        if (mBrName == null){
            loadDate();
        }
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15237, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15237, new Class[0], Void.TYPE);
            return;
        }
        super.onResume();
        if (mVideoView != null){
            // Shows the frame saved in onPause. On the first resume mBitmap is still null.
            mVideoView.setVideoBackground(mBitmap);
        }
    }

    @Override
    public void onPause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15238, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15238, new Class[0], Void.TYPE);
            return;
        }
        super.onPause();
        // Captures the current frame before the page goes to the background; onResume uses it.
        mBitmap = mVideoView.getCurrentFrame();
    }

    @Override
    public void onStart() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15239, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15239, new Class[0], Void.TYPE);
            return;
        }
        super.onStart();
    }

    @Override
    public void onStop() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15240, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15240, new Class[0], Void.TYPE);
            return;
        }
        super.onStop();
        // On a rotation the retained player still has a parent in the old layout. It is removed
        // from both possible parents so setupViews can add it to the new hierarchy, because a view
        // that already has a parent cannot be added again.
        if (getActivity().isChangingConfigurations()) {
            Log.i(tag,"changing config");
            mRootView.removeView(mVideoView);
            if (mLockView != null) {
                mLockView.removeView(mVideoView);
            }
        }
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15241, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15241, new Class[0], Void.TYPE);
            return;
        }
        super.onDestroy();
        // Playback stops only when the fragment is really destroyed, not on rotation, since the
        // instance is retained.
        mVideoView.stopPlay();
    }

    private void setupViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15242, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15242, new Class[0], Void.TYPE);
            return;
        }
        // The player must exist before either branch adds it to a container.
        setupVideoView();
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // Landscape shows only the player: it goes straight onto the root and the window is
            // made full screen. No list, header or title bar is wired, so their fields stay null.
            mRootView.addView(mVideoView);
            getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            // Portrait clears any full-screen flag left from landscape before building the list
            // layout.
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            initPorMode();
        }
    }

    private void setupVideoView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15243, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15243, new Class[0], Void.TYPE);
            return;
        }
        // The null check makes the player a one-time creation, so rotations reuse the same
        // instance and its playback state instead of building a new one.
        if (mVideoView == null) {
            mVideoView = new JYCompoundPlayView(getActivity());
            // The max button toggles orientation, so the cover and path are set only once, on
            // creation.
            mVideoView.setmMaxListener(mMaxListener);
            mVideoView.setmCoverUrl(mCoverUrl);
            mVideoView.setVideoPath(mVideoUrl);
            mVideoView.setmStartPauseListener(new JYVideoControllerView.StartPauseClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;
                @Override
                public void startClicked() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15252, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15252, new Class[0], Void.TYPE);
                        return;
                    }
                    Log.i("clickstart","开始点击");
                    // The first press logs the first-play event; the second and later presses log
                    // the not-first event. For example, three presses send first, not-first,
                    // not-first.
                    mStartBtnClickedTime += 1;
                    if (mStartBtnClickedTime == 1){
                        StatisticsUtil.Umeng.onEvent(getActivity(), R.string.um_brandxiangqing_first_play);
                    }else {
                        StatisticsUtil.Umeng.onEvent(getActivity(), R.string.um_brandxiangqing_nofirst_play);
                    }
                }

                @Override
                public void pauseClicked() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15253, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15253, new Class[0], Void.TYPE);
                        return;
                    }
                    StatisticsUtil.Umeng.onEvent(getActivity(), R.string.um_brandxiangqing_stop);
                }
            });
        }
    }


    /**
     * Toggles the requested orientation from the current one. The resulting configuration change
     * runs onStop, which detaches the player, and then the view is rebuilt by inflateFragment and
     * initView.
     */
    JYVideoControllerView.MaxBtnClickListener mMaxListener = new JYVideoControllerView.MaxBtnClickListener() {
        public static ChangeQuickRedirect changeQuickRedirect;
        @Override
        public void maxClicked() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15254, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15254, new Class[0], Void.TYPE);
                return;
            }
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else {
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        }
    };

    /**
     * Builds the portrait layout. initTitleView runs first so mTvTitleName exists before
     * setHeaderTexts may write to it.
     */
    private void initPorMode() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15244, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15244, new Class[0], Void.TYPE);
            return;
        }
        initTitleView();
        mListView = (ListView) mRootView.findViewById(R.id.brand_detail_listview);
        mHeaderView = mBrandInflater.inflate(R.layout.brand_detail_header_view, mListView, false);
        mSearchEdit = (EditText) mHeaderView.findViewById(R.id.brand_header_edittext);
        mTvName = (TextView) mHeaderView.findViewById(R.id.brand_detail_name);
        mTvCity = (TextView) mHeaderView.findViewById(R.id.brand_detail_city);
        mTvType = (TextView) mHeaderView.findViewById(R.id.brand_detail_type);
        mTvSite = (TextView) mHeaderView.findViewById(R.id.brand_detail_site);
        mTvTime = (TextView) mHeaderView.findViewById(R.id.brand_detail_time);
        mTvDesc = (TextView) mHeaderView.findViewById(R.id.brand_detail_desc);
        mLockView = (AspectLockedFrameLayout) mHeaderView.findViewById(R.id.brand_header_aspect);
        // A 16:9 aspect lock sizes the player by the list width. For example, a width of 1080 px
        // gives a height of 607 px.
        mLockView.setAspectRatio(16.0f/9.0f);
        mLockView.addView(mVideoView);
        // Fills whatever brand fields have already loaded. Fields still null are filled when the
        // detail reply calls setHeaderTexts again.
        setHeaderTexts();
        CapsuleRoundShapeDrawable drawable = new CapsuleRoundShapeDrawable();
        drawable.setColor(getActivity().getResources().getColor(R.color.tag_e5e5e5_100));
        drawable.setPaintStyle(CapsuleRoundShapeDrawable.Style.HOLLOW);
        // A 1 dp hollow capsule border. For example, at density 3 the border is 3 px.
        drawable.setBorderWidth(dpToPx(1));
        mHeaderView.findViewById(R.id.brand_search_bg).setBackgroundDrawable(drawable);
        mSearchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (PatchProxy.isSupport(new Object[]{v, new Integer(actionId), event}, this, changeQuickRedirect, false, 15255, new Class[]{TextView.class, Integer.TYPE, KeyEvent.class}, Boolean.TYPE)) {
                    return (Boolean) PatchProxy.accessDispatch(new Object[]{v, new Integer(actionId), event}, this, changeQuickRedirect, false, 15255, new Class[]{TextView.class, Integer.TYPE, KeyEvent.class}, Boolean.TYPE);
                }
                // Only the search key is handled. Non-empty text starts the city search and hides
                // the keyboard, while empty text shows a toast asking for a city name. Both cases
                // consume the action by returning true; other actions return false so the platform
                // handles them.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (mSearchEdit.getText() != null && mSearchEdit.getText().toString().length() != 0){
                        findShop(mSearchEdit.getText().toString());
                        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(mSearchEdit.getWindowToken(), 0);
                    }else {
                        Toast.makeText(getActivity(),"请输入城市名",Toast.LENGTH_SHORT).show();
                    }
                    return true;
                }
                return false;
            }
        });
        // The header is added before setAdapter, which older platform versions require for header
        // views.
        mListView.addHeaderView(mHeaderView);
        mListView.setAdapter(mBrandAdapter);
        // Refreshes the list in case a detail reply filled the adapter before the list was
        // attached.
        mBrandAdapter.notifyDataSetChanged();
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (PatchProxy.isSupport(new Object[]{view, new Integer(firstVisibleItem), new Integer(visibleItemCount), new Integer(totalItemCount)}, this, changeQuickRedirect, false, 15256, new Class[]{AbsListView.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{view, new Integer(firstVisibleItem), new Integer(visibleItemCount), new Integer(totalItemCount)}, this, changeQuickRedirect, false, 15256, new Class[]{AbsListView.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
                    return;
                }
                Log.i(tag,"scroll");
                // Recomputes the title bar transparency on every scroll callback, including the
                // first layout pass.
                scrollToChangeTitleAlpha();
            }
        });
    }

    private void setHeaderTexts(){
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15245, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15245, new Class[0], Void.TYPE);
            return;
        }
        // This runs from initPorMode and again when the detail reply arrives. Fields that have not
        // loaded yet are still null and are skipped, so the header is filled whichever call comes
        // first. In landscape the header views do not exist, so nothing is filled.
        if (mTvName == null){
            return;
        }
        if (mBrName != null){
            // The brand name appears in three places: the header, the search hint and the title
            // bar. In portrait mTvTitleName is set before the header views, so it is not null
            // here.
            mTvName.setText(mBrName);
            setSearchHint(mBrName);
            mTvTitleName.setText(mBrName);
        }
        if (mBrTime != null){
            mTvTime.setText(mBrTime);
        }
        if (mBrType != null){
            mTvType.setText(mBrType);
        }
        if (mBrSite != null){
            String textSite;
            if (mBrSite.startsWith("http://")){
                textSite = mBrSite.substring(7,mBrSite.length());
            }else if (mBrSite.startsWith("https://")){
                textSite = mBrSite.substring(8,mBrSite.length());
            }else {
                textSite = mBrSite;
                mBrSite = "http://"+mBrSite;
            }
            mTvSite.setText(textSite);
            // The listener is set again on each call and reads mBrSite when clicked, so it uses
            // the latest site value.
            mTvSite.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;
                @Override
                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 15257, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 15257, new Class[]{View.class}, Void.TYPE);
                        return;
                    }
                    // Pauses the video before leaving for the web page. The page opens with the
                    // brand name as its title and sharing turned off.
                    mVideoView.pausePlay();
                    String webSite = mBrSite;
                    H5IntentBuilder builder = H5IntentBuilder.create(getActivity()).setTitle(mBrName).setUrl(webSite).setShareEnabled(false);
                    LauncherFacade.WEBVIEW.launchBrowserWebViewActivity(getActivity(), builder);
                    StatisticsUtil.Umeng.onEvent(getActivity(), R.string.um_brandxiangqing_web);
                }
            });
        }
        if (mBrDesc != null){
            mTvDesc.setText(mBrDesc);
        }
        if (mBrCity != null){
            mTvCity.setText(mBrCity);
        }
    }

    private void setSearchHint(String aBrandName) {
        if (PatchProxy.isSupport(new Object[]{aBrandName}, this, changeQuickRedirect, false, 15246, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{aBrandName}, this, changeQuickRedirect, false, 15246, new Class[]{String.class}, Void.TYPE);
            return;
        }
        // The leading "m" is replaced by the magnifier icon span
        SpannableString hint = new SpannableString("m 输入城市名,搜索"+aBrandName+"门店");
        // The magnifier span needs a drawable. If none is returned, the hint and the touch logging
        // are both skipped.
        Drawable drawable = getResources().getDrawable(R.drawable.brand_detail_search_box_magnifier);
        if (drawable != null){
            // The icon is a square of 13 dp. For example, at density 2 its bounds are 26 by 26 px.
            float width = dpToPx(13);
            drawable.setBounds(0,0, (int) width, (int) width);
            hint.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE),0,1,Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            mSearchEdit.setHint(hint);
            mSearchEdit.setOnTouchListener(new View.OnTouchListener() {
                public static ChangeQuickRedirect changeQuickRedirect;
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (PatchProxy.isSupport(new Object[]{v, event}, this, changeQuickRedirect, false, 15258, new Class[]{View.class, MotionEvent.class}, Boolean.TYPE)) {
                        return (Boolean) PatchProxy.accessDispatch(new Object[]{v, event}, this, changeQuickRedirect, false, 15258, new Class[]{View.class, MotionEvent.class}, Boolean.TYPE);
                    }
                    StatisticsUtil.Umeng.onEvent(getActivity(), R.string.um_brandxiangqing_select);
                    // Returns false so the EditText still receives the touch for focus and the
                    // cursor. The event is logged on every touch event it gets, not once per tap.
                    return false;
                }
            });
        }
    }

    private void initTitleView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15247, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15247, new Class[0], Void.TYPE);
            return;
        }
        mTitleView = mRootView.findViewById(R.id.brand_detail_titlebar);
        // The left title-bar button closes the whole activity, not just this fragment.
        mRootView.findViewById(R.id.title_bar_btn_left).setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 15259, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 15259, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                getActivity().finish();
            }
        });
        mTvTitleName = (TextView) mRootView.findViewById(R.id.title_bar_title);
        // The title is filled here only if the detail has already arrived; otherwise
        // setHeaderTexts fills it later.
        if (mBrName != null)mTvTitleName.setText(mBrName);
    }

    private void scrollToChangeTitleAlpha() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15248, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15248, new Class[0], Void.TYPE);
            return;
        }
        // The title bar becomes opaque as the video header scrolls out of view
        float alpha = 1f;
        // With no list (landscape) or no children yet, nothing changes.
        if (mListView != null && mListView.getChildCount() > 0) {
            View firstVisibleItemView = mListView.getChildAt(0);
            if (firstVisibleItemView != null) {
                int top = firstVisibleItemView.getTop();
                int height = mVideoView.getHeight();
                // Once the header has scrolled off, the first child is a location row and the bar
                // is fully opaque.
                if (mListView.getChildAt(0) != mHeaderView){
                    alpha = 1f;
                }else {
                    // The header's top goes from 0 down to negative values as it scrolls. The
                    // alpha is that distance divided by the player height. For example, a top of
                    // -300 with a height of 600 gives 0.5, and a top of 0 gives a fully
                    // transparent bar.
                    alpha = -(float)mListView.getChildAt(0).getTop()/mVideoView.getHeight();
                    // Values above 0.98 snap to 1 so the bar becomes fully opaque before the
                    // header is completely gone.
                    if (alpha > 0.98){
                        alpha = 1f;
                    }
                }
                Log.i(tag, "alpha " + alpha + " top  " + top + " height " + height);
                mTitleView.setAlpha(alpha);
            }
        }
    }

    private void loadDate(){
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15249, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15249, new Class[0], Void.TYPE);
            return;
        }
        // Requests the brand detail from the brand host, sending the brand id as tgid.
        final HttpLauncher launcher = new HttpLauncher(getActivity(), 0, BrandConstants.HOST, "client/brand/detail");
        launcher.putParam("tgid", mBrandId);
        launcher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void doSuccess(Object result) {
                if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, 15260, new Class[]{Object.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, 15260, new Class[]{Object.class}, Void.TYPE);
                    return;
                }
                final BrandDetailBean brandDetail = (BrandDetailBean) result;
                // Every level of the reply is checked for null, and nothing changes unless the
                // brand object is present. A failure is ignored, so mBrName stays null and
                // onActivityCreated retries next time.
                if (brandDetail != null && brandDetail.getData() != null && brandDetail.getData().getBrand() != null){
                    String brName = brandDetail.getData().getBrand().getName();
                    String brCity = brandDetail.getData().getBrand().getCity();
                    String brTime = brandDetail.getData().getBrand().getTime();
                    String brSite = brandDetail.getData().getBrand().getSite();
                    String brDesc = brandDetail.getData().getBrand().getDesc();
                    String brType = brandDetail.getData().getBrand().getType();
                    mBrName = brName ;
                    mBrTime = brTime;
                    mBrCity = brCity;
                    mBrSite = brSite;
                    mBrDesc = brDesc;
                    mBrType = brType;
                    // The reply may arrive before or after initPorMode builds the header, and
                    // setHeaderTexts handles both orders.
                    setHeaderTexts();
                    if (brandDetail.getData().getLocation() != null){
                        // The first location list comes with the detail reply. It is shown without
                        // any city search.
                        mBrandAdapter.setLocation(brandDetail.getData().getLocation());
                    }
                }
            }

            @Override
            public void doFailure(int errorNo, String strMsg) {

            }
        });
        launcher.excute(BrandDetailBean.class);
    }

    private void findShop(String aCityName){
        if (PatchProxy.isSupport(new Object[]{aCityName}, this, changeQuickRedirect, false, 15250, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{aCityName}, this, changeQuickRedirect, false, 15250, new Class[]{String.class}, Void.TYPE);
            return;
        }
        // Asks for store locations of this brand whose keyword matches the typed city.
        final HttpLauncher launcher = new HttpLauncher(getActivity(), 0, BrandConstants.HOST, "client/brand/location");
        launcher.putParam("tgid", mBrandId);
        launcher.putParam("keyword",aCityName);
        launcher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void doSuccess(Object result) {
                if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, 15261, new Class[]{Object.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, 15261, new Class[]{Object.class}, Void.TYPE);
                    return;
                }
                BrandLocationList locations = (BrandLocationList) result;
                // A null or empty result shows a "no result" toast and empties the list. A
                // non-empty result replaces the list entirely. A request failure leaves the list
                // unchanged.
                if (locations != null && locations.getData() != null && locations.getData().getLocation() != null && locations.getData().getLocation().size() != 0){
                    mBrandAdapter.setLocation(locations.getData().getLocation());
                }else {
                    Toast.makeText(getActivity(),"无结果",Toast.LENGTH_SHORT).show();
                    mBrandAdapter.clearLocation();
                }
            }

            @Override
            public void doFailure(int errorNo, String strMsg) {

            }
        });
        launcher.excute(BrandLocationList.class);
    }

    /**
     * Backs the list of store rows. The list starts empty, is replaced by setLocation and is
     * emptied by clearLocation.
     */
    class BrandAdapter extends BaseAdapter {
        public static ChangeQuickRedirect changeQuickRedirect;
        List<BrandLocationEntity> location = new ArrayList<>();

        public List<BrandLocationEntity> getLocation() {
            return location;
        }

        public void setLocation(List<BrandLocationEntity> aLocation) {
            if (PatchProxy.isSupport(new Object[]{aLocation}, this, changeQuickRedirect, false, 15262, new Class[]{List.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{aLocation}, this, changeQuickRedirect, false, 15262, new Class[]{List.class}, Void.TYPE);
                return;
            }
            // Stores the given list itself and redraws. clearLocation later empties this same list
            // in place.
            location = aLocation;
            notifyDataSetChanged();
        }

        public void clearLocation(){
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15263, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15263, new Class[0], Void.TYPE);
                return;
            }
            location.clear();
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15264, new Class[0], Integer.TYPE)) {
                return (Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15264, new Class[0], Integer.TYPE);
            }
            return location.size();
        }

        @Override
        public Object getItem(int position) {
            if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 15265, new Class[]{Integer.TYPE}, Object.class)) {
                return PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 15265, new Class[]{Integer.TYPE}, Object.class);
            }
            return location.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are just positions, because the entries carry no stable id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (PatchProxy.isSupport(new Object[]{new Integer(position), convertView, parent}, this, changeQuickRedirect, false, 15266, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class)) {
                return (View) PatchProxy.accessDispatch(new Object[]{new Integer(position), convertView, parent}, this, changeQuickRedirect, false, 15266, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class);
            }
            final BrandLocationEntity thisLocation = location.get(position);
            final BrandLocationHolder holder;
            // View holder pattern: new rows are inflated and tagged with their holder, and
            // recycled rows reuse the holder so findViewById runs once per row view.
            if (convertView == null){
                convertView = mBrandInflater.inflate(R.layout.brand_detail_list_item,parent,false);
                holder = new BrandLocationHolder();
                holder.tvDistance = (TextView) convertView.findViewById(R.id.brand_item_location_distance);
                holder.tvLocation = (TextView) convertView.findViewById(R.id.brand_item_location_text);
                convertView.setTag(holder);
            }else {
                holder = (BrandLocationHolder) convertView.getTag();
            }
            holder.tvDistance.setText(thisLocation.getDistance());
            holder.tvLocation.setText(thisLocation.getName());
            // The click listener is replaced on every bind so it captures the entry currently
            // shown in this row, not the one the recycled view showed before.
            convertView.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;
                @Override
                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 15267, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 15267, new Class[]{View.class}, Void.TYPE);
                        return;
                    }
                    // The video is paused on any row click. The map screen opens only when the
                    // entry has GPS data, which is passed as the "location" extra.
                    mVideoView.pausePlay();
                    Intent intent = new Intent();
                    if (thisLocation.getGps() != null){
                        intent.putExtra("location",thisLocation.getGps());
                        InLauncher.startActivityWithName(getActivity(),intent, Router.getActivityClassName("tag/map"));
                        StatisticsUtil.Umeng.onEvent(getActivity(), R.string.um_brandxiangqing_address);
                    }
                }
            });
            return convertView;
        }

         /**
          * Holds one row's two text views between binds.
          */
         class BrandLocationHolder {
            TextView tvDistance;
            TextView tvLocation;
        }
    }

    private float dpToPx(float dp) {
        if (PatchProxy.isSupport(new Object[]{new Float(dp)}, this, changeQuickRedirect, false, 15251, new Class[]{Float.TYPE}, Float.TYPE)) {
            return (Float) PatchProxy.accessDispatch(new Object[]{new Float(dp)}, this, changeQuickRedirect, false, 15251, new Class[]{Float.TYPE}, Float.TYPE);
        }
        // Multiplies by the screen density. For example, 13 dp at density 3 gives 39 px; the
        // result is a float and callers round it themselves.
        return (dp * getActivity().getResources().getDisplayMetrics().density);
    }

}
