/*
 * Builds a city and topic picker: onCreate shows the loading page, binds three adapters, then
 * requests "client/realtime/more" and fills up to three sections from the first three rows of the
 * reply. Each row's type string, not its position, chooses the section: "1" is the location grid,
 * "2" the recommended grid and "3" the topic list. A section is made visible only when a row of
 * its type has at least one item. Tapping any entry hands its name and row type back to the caller
 * through setResult and closes the screen.
 */
package com.bellaza.infashion.module.square.men.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.bellaza.infashion.lib.base.activity.BaseActivity;
import com.bellaza.infashion.lib.base.adapter.BaseAbsAdapter;
import com.bellaza.infashion.lib.base.viewholder.BaseAbsViewHolder;
import com.bellaza.infashion.lib.constant.Constants;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.view.NoScrollGridView;
import com.bellaza.infashion.lib.view.NoScrollListView;
import com.bellaza.infashion.module.square.R;
import com.bellaza.infashion.module.square.men.bean.BeanRealTimeHotCity;

import java.util.ArrayList;
import java.util.List;

/**
 * 实时更多 选择城市
 */
public class SquareRealTimeCityChooseActivity extends BaseActivity implements View.OnClickListener{

	private View mContainerLoc;
	private View mContainerRec;
	private View mContainerTopic;
	private TextView mTvTitleLoc;
	private TextView mTvTitleRec;
	private TextView mTvTitleTopic;
	private NoScrollGridView mGridLoc;
	private NoScrollGridView mGridRec;
	private NoScrollListView mLvTopic;
	
	private TopicAdapter mAdapterLoc;
	private CityAdapter mAdapterRec;
	private TopicAdapter mAdapterTopic;
	private TextView mTvTitle;

	private String mDefaultCity = "";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.square_for_men_realtime_city_activity);
		// The loading page stays up until one of the HTTP callbacks hides it, on success or on
		// failure.
		showLoadingPage();
		mDefaultCity = getResources().getString(R.string.square_realtime_no_location);
		initViews();
		// setListeners creates the adapters that setCategory writes into, so it has to run before
		// requestDatas.
		setListeners();
		requestDatas();
	}
	
	/**
	 * Opts in to the loading page that onCreate shows and mHttpListener hides.
	 */
	@Override
	public boolean enableLoadingPage() {
		return true;
	}
	
	private void initViews() {
		findViewById(R.id.transition_common_navigation_bar).setBackgroundColor(0xFF181818);
		findViewById(R.id.transition_common_navigation_bar_left).setOnClickListener(this);
		mTvTitle = (TextView) findViewById(R.id.transition_common_navigation_bar_mid);
		mContainerLoc = findViewById(R.id.square_men_rt_city_loc_1);
		mContainerRec = findViewById(R.id.square_men_rt_city_loc_2);
		mContainerTopic = findViewById(R.id.square_men_rt_city_loc_3);
		mTvTitleLoc = (TextView) findViewById(R.id.tv_city_loc_1);
		mTvTitleRec = (TextView) findViewById(R.id.tv_city_loc_2);
		mTvTitleTopic = (TextView) findViewById(R.id.tv_city_loc_3);
		mGridLoc = (NoScrollGridView) findViewById(R.id.square_men_rt_city_loc_1_grid);
		mGridRec = (NoScrollGridView) findViewById(R.id.square_men_rt_city_loc_2_grid);
		mLvTopic = (NoScrollListView) findViewById(R.id.square_men_rt_city_loc_3_list);
	}
	
	private void setListeners() {
		mAdapterLoc = new TopicAdapter(this);
		mAdapterRec = new CityAdapter(this);
		mAdapterTopic = new TopicAdapter(this);
		mGridLoc.setAdapter(mAdapterLoc);
		mGridRec.setAdapter(mAdapterRec);
		mLvTopic.setAdapter(mAdapterTopic);
		
		mGridLoc.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				handleCityChoose(mAdapterLoc.getItem(position));
			}
		});
		mGridRec.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				StatisticsUtil.Umeng.onEvent(SquareRealTimeCityChooseActivity.this, R.string.um_current_more_city_man);
				handleCityChoose(mAdapterRec.getItem(position));
			}
		});
		mLvTopic.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				StatisticsUtil.Umeng.onEvent(SquareRealTimeCityChooseActivity.this, R.string.um_current_more_people_man);
				handleCityChoose(mAdapterTopic.getItem(position));
			}
		});
	}
	
	private void requestDatas() {
		boolean test = false; 
		if(test) {
			mGridRec.postDelayed(new Runnable() {
				
				@Override
				public void run() {
					setDatasToView();
				}
			}, 1000);
		} else {
			// The response is parsed into BeanRealTimeHotCity and delivered to mHttpListener
			// rather than returned here.
			HttpLauncher launcher = new HttpLauncher(this, 0, Constants.Link.HOST, "client/realtime/more");
			launcher.setOnCompleteListener(mHttpListener);
			launcher.excute(BeanRealTimeHotCity.class);
		}
	}
	
	/**
	 * A null success object hides the loading page with no toast and fills nothing. A reply whose
	 * succ flag is false shows the same failure toast as doFailure.
	 */
	HttpCore.OnCompleteListener mHttpListener = new HttpCore.OnCompleteListener() {

		@Override
		public void doSuccess(Object object)
		{
			hideLoadingPage();
			if(object != null) {
				BeanRealTimeHotCity bean = (BeanRealTimeHotCity)object;
				if(bean.succ) {
					setData(bean);
				} else {
					toastShort("网络请求失败");
				}
			}
		}

		@Override
		public void doFailure(int code,String reponse)
		{
			hideLoadingPage();
			toastShort("网络请求失败");
		}
	};

	/**
	 * Only rows 0 to 2 are read, and any further rows are ignored. Two rows of the same type go to
	 * the same adapter, and resetItems keeps only the later one. For example, rows typed "2" then
	 * "1" fill the recommended grid and then the location grid, leaving the topic list hidden.
	 */
	private void setData(BeanRealTimeHotCity bean) {
		if(bean != null && bean.data != null) {
			if(!TextUtils.isEmpty(bean.data.title)) {
				mTvTitle.setText(bean.data.title);
			}
			if(bean.data.rows != null && bean.data.rows.size() > 0) {
				BeanRealTimeHotCity.BeanDataCategory data1 = bean.data.rows.get(0);
				setCategory(data1);
				if(bean.data.rows.size() > 1) {
					BeanRealTimeHotCity.BeanDataCategory data2 = bean.data.rows.get(1);
					setCategory(data2);
					if(bean.data.rows.size() > 2) {
						BeanRealTimeHotCity.BeanDataCategory data3 = bean.data.rows.get(2);
						setCategory(data3);
					}
				}
			}
		}
	}

	/**
	 * A row with an empty type, or with no items, is skipped and its section keeps its current
	 * state. Each item copies name and show_name and takes the row's type, which handleCityChoose
	 * later returns as the "type" extra. For a type other than "1", "2" or "3", the list is built
	 * and then dropped.
	 */
	private void setCategory(BeanRealTimeHotCity.BeanDataCategory data) {
		if(data != null && !TextUtils.isEmpty(data.type)) {
			List<CityItem> dataList = new ArrayList<CityItem>();
			if(data.items != null && data.items.size() > 0) {
				for(BeanRealTimeHotCity.BeanDataItem child : data.items) {
					CityItem item = new CityItem();
					item.name = child.name;
					item.show_name = child.show_name;
					item.type = data.type;
					dataList.add(item);
				}
				// Types "1" and "3" both use TopicAdapter and its layout, while "2" uses
				// CityAdapter. An empty label keeps the section title the layout already shows.
				if("1".equals(data.type)) {
					if(!TextUtils.isEmpty(data.label)) {
						mTvTitleLoc.setText(data.label);
					}
					mAdapterLoc.resetItems(dataList);
					mContainerLoc.setVisibility(View.VISIBLE);
				} else if("2".equals(data.type)) {
					if(!TextUtils.isEmpty(data.label)) {
						mTvTitleRec.setText(data.label);
					}
					mAdapterRec.resetItems(dataList);
					mContainerRec.setVisibility(View.VISIBLE);
				} else if("3".equals(data.type)) {
					if(!TextUtils.isEmpty(data.label)) {
						mTvTitleTopic.setText(data.label);
					}
					mAdapterTopic.resetItems(dataList);
					mContainerTopic.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	private void setDatasToView() {
		
	}
	
	/**
	 * Entries with an empty name are ignored, so the tap leaves the screen open. The result code 0
	 * equals Activity.RESULT_CANCELED, so a caller has to look at the returned intent's "_param"
	 * and "type" extras rather than wait for RESULT_OK.
	 */
	private void handleCityChoose(CityItem item) {
		if(item != null && !TextUtils.isEmpty(item.name)) {
			Intent intent = new Intent();
			intent.putExtra("_param", item.name);
			intent.putExtra("type", item.type);
			setResult(0, intent);
			finish();
		}
	}

	/**
	 * Holds one tappable entry: type is the row type it came from, name is what gets returned to
	 * the caller, and show_name is the text on screen.
	 */
	static class CityItem {
		String type;
		String name;
		String show_name;
	}

	/**
	 * Binds entries of the recommended grid to the city item layout. An empty show_name leaves the
	 * TextView's current text untouched.
	 */
	static class CityAdapter extends BaseAbsAdapter<CityItem> {
		final int layoutId = R.layout.square_for_men_realtime_city_item;
		CityAdapter(Context c) {
			super(c);
		}
		@Override
		public void convert(BaseAbsViewHolder helper, CityItem item, int position) {
			CityHolder holder = (CityHolder) helper;
			if(holder != null && !TextUtils.isEmpty(item.show_name)) {
				holder.name.setText(item.show_name);
			}
		}
		@Override
		public BaseAbsViewHolder getViewHolder(int position, View convertView, ViewGroup parent) {
			return new CityHolder(mContext, parent, layoutId, position);
		}
	}
	static class CityHolder extends BaseAbsViewHolder {
		TextView name;
		public CityHolder(Context context, ViewGroup parent, int layoutId, int position) {
			super(context, parent, layoutId, position);
			this.name = (TextView) mConvertView.findViewById(R.id.item_name);
		}
	}
	/**
	 * Same binding as CityAdapter but with the topic item layout. One instance serves the location
	 * grid and another the topic list.
	 */
	static class TopicAdapter extends BaseAbsAdapter<CityItem> {
		final int layoutId = R.layout.square_for_men_realtime_current_item;
		TopicAdapter(Context c) {
			super(c);
		}
		@Override
		public void convert(BaseAbsViewHolder helper, CityItem item, int position) {
			TopicHolder holder = (TopicHolder) helper;
			if(holder != null && !TextUtils.isEmpty(item.show_name)) {
				holder.name.setText(item.show_name);
			}
		}
		@Override
		public BaseAbsViewHolder getViewHolder(int position, View convertView, ViewGroup parent) {
			return new TopicHolder(mContext, parent, layoutId, position);
		}
	}
	static class TopicHolder extends BaseAbsViewHolder {
		TextView name;
		public TopicHolder(Context context, ViewGroup parent, int layoutId, int position) {
			super(context, parent, layoutId, position);
			this.name = (TextView) mConvertView.findViewById(R.id.item_name);
		}
	}

	/**
	 * Only the navigation bar's left view is registered with this listener. It closes the screen
	 * without calling setResult.
	 */
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.transition_common_navigation_bar_left) {
			finish();
		}
	}

}
