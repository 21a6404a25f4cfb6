/*
 * Lets the user attach a place to a post, either by typing a name or by picking one from a
 * server-suggested list. On creation, the GPS string read from each photo held by PublishHelper is
 * sent as a JSON array, and the reply fills mLocationList with a leading "no location" row
 * followed by the results. Tapping a named row, or confirming non-empty typed text, posts a
 * PublishGetLocationEvent on the default EventBus, hides the keyboard and closes the page. The
 * response handler reads mPaginations and mLocationList, so initMembers must have created them
 * before a reply arrives.
 */
package com.bellaza.infashion.publish.component.publish.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.bellaza.infashion.lib.component.comment.CommentUtil;
import com.bellaza.infashion.lib.constant.Constants;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.publish.bean.BeanPublishPhoto;
import com.bellaza.infashion.lib.publish.bean.other.BeanBasePublishLocation;
import com.bellaza.infashion.lib.publish.bean.other.BeanBasePublishLocation.BeanDataPublishLocation;
import com.bellaza.infashion.lib.publish.util.PublishHelper;
import com.bellaza.infashion.lib.utils.GPSUtil;
import com.bellaza.infashion.lib.view.ClearEditText;
import com.bellaza.infashion.publish.R;
import com.bellaza.infashion.publish.component.publish.adapter.PublishLocationAdapter;
import com.bellaza.infashion.publish.component.publish.base.PublishSubBaseActivity;
import com.bellaza.infashion.publish.component.publish.event.PublishGetLocationEvent;
import com.bellaza.infashion.publish.component.publish.interfaces.ListOnRefreshListener;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 地点搜索页
 * 
 */
public class PublishLocationActivity extends PublishSubBaseActivity implements AdapterView.OnItemClickListener {

	private static final String TAG = "PublishLocationActivity";
	private View mVCancelBtn;
	private ClearEditText mCetInputLocation;
	private View mVConfirmBtn;
	private ListView mLvLocationList;
	private PublishLocationAdapter mAdapter;
	/**
	 * Index of the row currently flagged as selected; it starts at 0, so the first tap clears the
	 * flag on row 0 before marking the tapped row.
	 */
	private int mCurSelectedPosition;
	private String mCurSelectedLocationName = "";
	private List<BeanDataPublishLocation> mLocationList;

	/**
	 * Slot in mPaginations that holds this page's only page counter.
	 */
	private static final int TASK_POSITION = 0;
	private ListOnRefreshListener mListOnRefreshListener;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getLocationInfo();
	}

	@Override
	public void initMembers() {
		mListOnRefreshListener = new ListOnRefreshListener(this);
		mLocationList = new ArrayList<BeanDataPublishLocation>();
		mAdapter = new PublishLocationAdapter(this, mLocationList);
		// A counter of 1 makes the next successful reply replace the list rather than append to
		// it.
		mPaginations = new int[1];
		mPaginations[TASK_POSITION] = 1;
	}

	@Override
	public void initView() {
		setContentView(R.layout.publish_location_activity);
		mVCancelBtn = findViewById(R.id.tv_publish_location_cancel);
		mCetInputLocation = (ClearEditText) findViewById(R.id.cet_publish_input_location);
		mCetInputLocation.clearFocus();
		mVConfirmBtn = findViewById(R.id.tv_publish_location_confirm);
		mLvLocationList = (ListView) findViewById(R.id.lv_publish_location_list);
	}

	@Override
	public void setListeners() {
		mVCancelBtn.setOnClickListener(this);
		mVConfirmBtn.setOnClickListener(this);
		mLvLocationList.setOnItemClickListener(this);
	}

	@Override
	public void setDataToView() {
		mLvLocationList.setOnScrollListener(mListOnRefreshListener);
		mLvLocationList.setAdapter(mAdapter);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.tv_publish_location_cancel) {
			goBack();// 点击返回按钮
		} else if (id == R.id.tv_publish_location_confirm) {
			gotoConfirm();
		}
	}

	private void goBack() {
		CommentUtil.hideKeyboard(this);
		finish();
	}

	/**
	 * 输入不为空时，把输入的地址发送给发布页并关闭页面
	 */
	private void gotoConfirm() {
		// Empty input does nothing: no event is posted and the page stays open.
		String location = mCetInputLocation.getText().toString();
		if (!TextUtils.isEmpty(location)) {
			EventBus.getDefault().post(new PublishGetLocationEvent(location));
			CommentUtil.hideKeyboard(this);
			finish();
		}
	}

	private void getLocationInfo() {
		// 使用原图的路径读取GPS信息
		List<BeanPublishPhoto> publishPhotoList = PublishHelper.getInstance().getBeanPublishPhotos();
		// One entry per photo that has an original path; photos without one are skipped, so two
		// photos with one missing path send a one-element array.
		List<String> photoGPS = new ArrayList<String>();
		// With no photos, no request is made and the list stays empty.
		if (publishPhotoList != null && publishPhotoList.size() > 0) {
			for (BeanPublishPhoto child : publishPhotoList) {
				if (child.mPathOrigin != null) {
					String gps = GPSUtil.getPhotoGPS(child.mPathOrigin.filePath);
					photoGPS.add(gps);
				}
			}
			HttpLauncher task = new HttpLauncher(this, 1, Constants.Link.HOST, "client/publish/location");
			String value = JSON.toJSONString(photoGPS);
			task.putParam("photo_gps", value, false);
			task.setOnCompleteListener(new GetLocationInfo());
			task.excute(BeanBasePublishLocation.class);
		}
	}

	/**
	 * Casts the result to BeanBasePublishLocation and shows its msg when present; a reply with
	 * null or empty data leaves the list untouched. On page 1, the list is rebuilt with the
	 * placeholder row first, so three results give four rows and the results start at index 1. On
	 * any other page, results are appended to the adapter's list.
	 */
	private class GetLocationInfo implements HttpCore.OnCompleteListener {
		@Override
		public void doSuccess(Object object) {
			if (object != null) {
				BeanBasePublishLocation base = (BeanBasePublishLocation) object;
				if (!TextUtils.isEmpty(base.msg)) {
					toastShort(base.msg);
				}
				if (base.data != null && base.data.size() > 0) {
					if (mPaginations[TASK_POSITION] == 1) {// 第一页
						mLocationList.clear();
						BeanDataPublishLocation data = new BeanDataPublishLocation();
						data.name = getString(R.string.publish_no_location);
						data.isSelected = false;
						mLocationList.add(data);
						mLocationList.addAll(base.data);
					} else {
						List<BeanDataPublishLocation> list = mAdapter.getList();
						list.addAll(base.data);
					}
					mAdapter.notifyDataSetChanged();
				}
			}
		}

		/**
		 * Failures are ignored; the list keeps whatever it showed before.
		 */
		@Override
		public void doFailure(int code, String reponse) {
		}
	}

	/**
	 * The selection flag moves from mCurSelectedPosition to the tapped row before the view
	 * refreshes. A row with a non-empty name is sent to the publish page and the page closes. Any
	 * exception, such as an index outside the list, is printed and the tap has no further effect.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		try {
			List<BeanDataPublishLocation> list = mAdapter.getList();
			if (list != null && list.size() > 0) {
				// 取消上次的选中，标记当前点击项为选中
				list.get(mCurSelectedPosition).isSelected = false;
				BeanDataPublishLocation data = list.get(position);
				data.isSelected = true;
				mCurSelectedPosition = position;
				mCurSelectedLocationName = data.name;
				mAdapter.notifyDataSetChanged();
				if (!TextUtils.isEmpty(data.name)) {
					EventBus.getDefault().post(new PublishGetLocationEvent(data.name));
					CommentUtil.hideKeyboard(this);
					finish();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
