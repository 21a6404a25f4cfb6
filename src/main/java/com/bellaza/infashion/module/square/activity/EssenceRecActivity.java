/*
 * Shows curated photo categories as a horizontal title strip above a ViewPager with one
 * EssenceRecPagerFragment per category. onCreate shows the loading page, reads the default type
 * and pinned photo ids from the intent extras, builds the views and requests the
 * "client/square/chosen" endpoint. A successful response's hot_type list becomes the title items,
 * the pager is refreshed from them, and both move to the entry matching the default type. The
 * title adapter is the one data source: the pager adapter reads its count and ids from it, and
 * page swipes and title taps each keep the other in step.
 */
package com.bellaza.infashion.module.square.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.util.LogUtil;
import com.bellaza.infashion.lib.view.HorizontalRecyclerView;
import com.bellaza.infashion.module.square.R;
import com.bellaza.infashion.module.square.abstracts.activity.BaseSquareActivity;
import com.bellaza.infashion.module.square.abstracts.adapter.EssenceTitleRecyclerAdapter;
import com.bellaza.infashion.module.square.bean.BeanBaseEssencePhoto;
import com.bellaza.infashion.module.square.bean.BeanDataEssencePhoto;
import com.bellaza.infashion.module.square.bean.BeanEssenceHotType;
import com.bellaza.infashion.module.square.canstants.SquareConstants;
import com.bellaza.infashion.module.square.fragment.EssenceRecPagerFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 精选默认页面
 * @see com.bellaza.infashion.module.square.activity.EssenceRecActivityOld
 *
 */
public class EssenceRecActivity extends BaseSquareActivity {
	private final String TAG = EssenceRecActivity.class.getSimpleName();
	/**
	 * Extra keys read in onCreate: a type id string, and a Serializable List<String> of photo ids.
	 */
	public static final String INTENT_KEY_DEFAULT_TYPE = "default_type";
	public static final String INTENT_KEY_SET_TOP_PHOTOS = "set_top_photos";
	
	private HorizontalRecyclerView mRecyclerTitle;
	private EssenceTitleRecyclerAdapter mRecyclerTitleAdapter;
	private LinearLayoutManager mTitleRecyclerLayoutManager;
	
	private ViewPager mViewPager;
	private EssPagerAdapter mPagerAdapter;
	
	/**
	 * Last successful payload; findPositionByType searches its hot_type list.
	 */
	private BeanDataEssencePhoto mEssencePhotoData;
	
	private List<String> mSetTopIds;
	private String mDefaultType; //初始进入类型
	/**
	 * Position of mDefaultType within hot_type, set in resetTitle and read again by the delayed
	 * scroll runnable.
	 */
	private int mDefaultIndex;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.square_activity_square2);
		// The loading page is hidden after a successful response that carries hot_type, or on
		// failure.
		showLoadingPage();

        if(getIntent() != null && getIntent().getExtras() != null){
        	Bundle bundle = getIntent().getExtras();
        	mDefaultType = bundle.getString(INTENT_KEY_DEFAULT_TYPE);
        	mSetTopIds = (List<String>) bundle.getSerializable(INTENT_KEY_SET_TOP_PHOTOS);
        }

        // Views and adapters must exist before the request, because the response callback writes
        // into the title adapter and the pager.
        initViews();
        initDatas();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	private void initViews(){
		findViews();
		// The title adapter is created before the pager adapter because EssPagerAdapter reads its
		// count and ids from it.
		initTabTiles();
		initViewPagers();
		initTitleBar();
	}
	
	@Override
	public boolean enableLoadingPage() {
		return true;
	}

	private void initDatas(){
		// First page with no last_id and no pinned ids, so only type (when set) and page are sent
		// on this request.
		loadDatas(mDefaultType, null, null, 1);
	}
	
	private void findViews() {
		mRecyclerTitle = (HorizontalRecyclerView) findViewById(R.id.recycler_title);
		mViewPager = (ViewPager) findViewById(R.id.square_viewpager_essence);
	}

	private void initTitleBar(){
		View leftBackView = findViewById(R.id.layout_left);
		leftBackView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void initTabTiles(){
		mRecyclerTitleAdapter = new EssenceTitleRecyclerAdapter(this);
		mTitleRecyclerLayoutManager = new LinearLayoutManager(this);
		mTitleRecyclerLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		mRecyclerTitle.setLayoutManager(mTitleRecyclerLayoutManager);
		mRecyclerTitle.setAdapter(mRecyclerTitleAdapter);
	}
	
	private void initViewPagers(){
		mPagerAdapter = new EssPagerAdapter(getSupportFragmentManager());
		mViewPager.setAdapter(mPagerAdapter);
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				//滑动方式
				mRecyclerTitleAdapter.setCurPosition(position);
				// Keeps the selected title centred in the strip as the user swipes between pages.
				mRecyclerTitle.smoothScrollToCenter(position,mTitleRecyclerLayoutManager);
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
	}
	
	/**
	 * Has an effect only if called before the response arrives, since resetTitle reads
	 * mDefaultType when it picks the starting page.
	 */
	public void setDefaultType(String type){
		LogUtil.d(TAG, "setDefaultType: " + type);
		mDefaultType = type;
	}
	public void setSetTopPhotoIds(List<String> ids){
		mSetTopIds = ids;
	}
	
	private void loadDatas(String type, List<String> setTopIds, String last_id, int page){
		 LogUtil.d(TAG, "loadDatas type: " + type + "  last_id: " + last_id);
		 HttpLauncher http = new HttpLauncher(this, 0, SquareConstants.HOST, "client/square/chosen");
		 if(type != null){
			 http.putParam("type", type);
		 }
		 if(setTopIds != null){
			 // Ids are joined with commas: for ["12","34"] the loop builds "12,34," and the last
			 // comma is then cut, giving "12,34".
			 StringBuilder sb = new StringBuilder();
			 for(String s : setTopIds){
				 sb.append(s).append(","); 
			 }
			 sb.setLength(sb.length()-1); //移除最后一个逗号
			 http.putParam("default_ids", sb.toString());
		 }
		 if(last_id != null){
			 http.putParam("last_id", last_id);
		 }
		 // The page number is sent as a decimal string, starting at 1.
		 http.putParam("page", "" + page);
		 http.excute(BeanBaseEssencePhoto.class);
		 http.setOnCompleteListener(new HttpCore.OnCompleteListener() {
			
			@Override
			public void doSuccess(Object object) {
				BeanBaseEssencePhoto base = (BeanBaseEssencePhoto) object;
				if(base.succ && base.data != null){
					// Stored before resetTitle runs, because findPositionByType inside it reads
					// hot_type from this field.
					mEssencePhotoData = base.data;
					//更新title
					if (base.data.hot_type != null) {
						resetTitle(base.data.hot_type);
						hideLoadingPage();
					}
				}
			}
			
			@Override
			public void doFailure(int code, String reponse) {
				LogUtil.w(TAG, "doFailure code: " + code + "  response: " + reponse);
				hideLoadingPage();
			}
		});
	}
	
	/** 显示成tab标题 **/
	private void resetTitle(List<BeanEssenceHotType> hotTypes){
		// Each hot type becomes an Item of id and name in response order, so title position i,
		// pager page i and hot_type index i all name the same category.
		List<EssenceTitleRecyclerAdapter.Item> list = new ArrayList<EssenceTitleRecyclerAdapter.Item>();
		for(BeanEssenceHotType type : hotTypes){
			EssenceTitleRecyclerAdapter.Item item = new EssenceTitleRecyclerAdapter.Item(type.id, type.name);
			list.add(item);
		}
		mRecyclerTitleAdapter.resetDatas(list);
		
		mRecyclerTitleAdapter.setOnItemClickLitener(new EssenceTitleRecyclerAdapter.OnItemClickLitener() {
			
			@Override
			public void onItemClick(View view, int position) {
				//title 挪动
				mRecyclerTitle.smoothScrollToCenter(position,mTitleRecyclerLayoutManager);
				//model 设置
				mRecyclerTitleAdapter.setCurPosition(position);
				// The clicked category id is appended to the um_jx_ string to form the statistics
				// event name.
				String mCurTypeId = mRecyclerTitleAdapter.getDatas().get(position).mId;
				StatisticsUtil.Umeng.onEvent(EssenceRecActivity.this, getString(R.string.um_jx_) + mCurTypeId);
				//视图 设置
				mViewPager.setCurrentItem(position);
			}
		});
		
		// Must follow resetDatas: the pager re-reads its count from the title adapter, so
		// notifying earlier would keep the old count.
		mPagerAdapter.notifyDataSetChanged(); //重新绑定数据
		// Example: hot_type ids [a, b, c] with mDefaultType "b" gives 1; a null type or one
		// missing from the list gives 0.
		mDefaultIndex = findPositionByType(mDefaultType);
		mRecyclerTitleAdapter.setCurPosition(mDefaultIndex);
		mViewPager.setCurrentItem(mDefaultIndex);
		// Centring waits 200 ms instead of running at once, so the strip can lay out the items it
		// has just been given.
		new Handler().postDelayed(new Runnable() {
			
			@Override
			public void run() {
				mRecyclerTitle.smoothScrollToCenter(mDefaultIndex, mTitleRecyclerLayoutManager);
			}
		}, 200);
	}
	
	private int findPositionByType(String type){
		if(mEssencePhotoData != null && mEssencePhotoData.hot_type != null){
			for(int i=0; i<mEssencePhotoData.hot_type.size(); i++){
				// equals is called on the item id, so a null type never matches and the search
				// falls through to 0.
				if(mEssencePhotoData.hot_type.get(i).id.equals(type)){
					return i;
				}
			}
			return 0; //如果没有默认第一个
		}
		return 0;
	}
	
	/**
	 * Pages are built on demand by getItem and sized by the title adapter, so they change only
	 * after notifyDataSetChanged.
	 */
	class EssPagerAdapter extends FragmentStatePagerAdapter {
	
		public EssPagerAdapter(FragmentManager fm) {
			super(fm);
		}
	
		@Override
		public Fragment getItem(int position) {
			// Position indexes the title adapter's items, so each page's fragment is created for
			// that category's id.
			String mCurTypeId = mRecyclerTitleAdapter.getDatas().get(position).mId;
			return EssenceRecPagerFragment.newInstance(mCurTypeId);
		}
	
		@Override
		public int getCount() {
			return mRecyclerTitleAdapter.getItemCount();
		}
	}
}
