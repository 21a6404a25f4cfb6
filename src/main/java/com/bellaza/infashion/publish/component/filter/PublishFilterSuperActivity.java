/*
 * Lets the user layer a second filter over an already chosen first filter, set its strength, and
 * preview the result. setDataToView reads the filter chain from the "current_super_filter" extra:
 * element 0 is the base filter and element 1 is the overlay, which is added if missing. Clicking a
 * list item and moving the seek bar both write into element 1. Both then push every chain entry's
 * position and ratio to the GPU tools and request a render. A pre-draw listener sizes the preview
 * and loads the shared bitmap once. Confirm returns the edited chain; cancel or back returns only
 * a cancel marker, and both use result code 10012.
 */
package com.bellaza.infashion.publish.component.filter;

import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bellaza.infashion.imagefilter.GPUImageView;
import com.bellaza.infashion.imagefilter.util.InImageFilterTools;
import com.bellaza.infashion.lib.base.activity.BaseActivity;
import com.bellaza.infashion.lib.constant.Constants;
import com.bellaza.infashion.lib.postbox.BigObject;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.infashion.lib.publish.bean.other.BeanPublishFilter;
import com.bellaza.infashion.lib.publish.bean.other.BeanPublishFilter.BeanFilter;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.util.BitmapUtil;
import com.bellaza.infashion.lib.view.HorizontalRecyclerView;
import com.bellaza.infashion.publish.R;
import com.bellaza.infashion.publish.util.AnimationHelper;
import com.bellaza.infashion.publish.util.PublishUtil;
import com.nineoldandroids.animation.Animator;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * 美颜加滤镜，二次加滤镜
 *
 */
public class PublishFilterSuperActivity extends BaseActivity implements View.OnClickListener, FilterSuperAdapter.OnItemClickLitener {

	private View mVHeader;
	private View mVFooter;
	/**
	 * Set after the first pre-draw pass so sizing and bitmap loading run once, even though the
	 * listener stays registered and fires before every frame.
	 */
	private boolean isMeasured = false;
	private DisplayMetrics dm;
	private View mVDone;
	private View mVBack;
	private HorizontalRecyclerView mHrvFilter;
	private LinearLayoutManager mLinearLayoutManager;
	private GPUImageView mGPUImageView;
	private SeekBar mSbRatio;
	/**
	 * Index 0 is the base filter and index 1 is the overlay being edited; the click, seek bar and
	 * confirm paths read index 1 without checking the size, relying on setDataToView to add it.
	 */
	private List<BeanPublishFilter.BeanFilter> mFilterChain;

	/**
	 * Screen height minus the status bar, filled in during the first pre-draw pass and used as the
	 * cap in calculatePhotoSize.
	 */
	private int mMaxHeight;
	private int mMaxWidth;
	private String[] mFilters;
	private TextView mTvFilterSuperName;
	private FilterSuperAdapter mFilterAdapter;
	/**
	 * Candidate overlays in sorted order; onItemClick uses the clicked position as an index into
	 * this list to read the candidate's default strength.
	 */
	private List<BeanFilter> mBeanFilters;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
	}

	private void initView() {
		setContentView(R.layout.publish_activity_filter_super);
		mVDone = findViewById(R.id.publish_filter_super_iv_confirm);
		mVBack = findViewById(R.id.publish_filter_super_iv_cancel);
		mHrvFilter = (HorizontalRecyclerView) findViewById(R.id.hrv_publish_filter_super);
		mGPUImageView = (GPUImageView) findViewById(R.id.gpuiv_publish_filter_super);
		mSbRatio = (SeekBar) findViewById(R.id.sb_publish_filter_super_ratio);
		mSbRatio.setVisibility(View.INVISIBLE);
		mVHeader = findViewById(R.id.rl_publish_filter_super_header);
		mVFooter = findViewById(R.id.rl_publish_filter_super_footer);
		mTvFilterSuperName = (TextView) findViewById(R.id.publish_filter_super_title);
		setDataToView();

		// Sizing waits for a pre-draw callback because header and footer heights read in
		// calculatePhotoSize are only known after layout.
		final ViewTreeObserver vto = mGPUImageView.getViewTreeObserver();
		vto.addOnPreDrawListener(mOnPreDrawListener);
	}

	private void setDataToView() {
		dm = getResources().getDisplayMetrics();
		if (getIntent() != null && getIntent().getExtras() != null) {
			mFilterChain = (List<BeanPublishFilter.BeanFilter>) getIntent().getExtras().getSerializable("current_super_filter");
		}

		BeanPublishFilter.BeanFilter superFilter;
		// More than one element means an overlay already exists and is reused; a one-element chain
		// gets an empty overlay appended at index 1.
		if (mFilterChain != null && mFilterChain.size() > 1) {
			superFilter = mFilterChain.get(1);
		} else {
			if (mFilterChain == null) {
				// finish() does not stop this method, so the return is needed to avoid using the
				// null chain below.
				finish();
				return;
			}
			superFilter = new BeanPublishFilter.BeanFilter();
			mFilterChain.add(superFilter);
		}
		//二次滤镜列表
		mFilters = FilterMap.getInstance().getIconArray();

		mFilterAdapter = new FilterSuperAdapter(this, InImageFilterTools.getInstance(getApplicationContext()));
		mFilterAdapter.setOnItemClickListener(this);
		resetFilters(superFilter);

		mLinearLayoutManager = new LinearLayoutManager(this);
		mLinearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		mHrvFilter.setLayoutManager(mLinearLayoutManager);
		mHrvFilter.setAdapter(mFilterAdapter);
		mHrvFilter.setHorizontalScrollBarEnabled(false);
		mHrvFilter.smoothScrollToPosition(superFilter.mFilterPosition);
		mSbRatio.setOnSeekBarChangeListener(new RatioChangedListener());
		mVDone.setOnClickListener(this);
		mVBack.setOnClickListener(this);

		// The title uses the base filter's name, looked up by its position in the filter tools'
		// name list, plus a suffix.
		int filterNamePosition = mFilterChain.get(0).mFilterPosition;
		mTvFilterSuperName.setText(InImageFilterTools.getInstance(getApplicationContext()).getNames().get(filterNamePosition) + "叠加");
	}

	/**
	 * Rebuilds the candidate list from FilterMap on each call, reusing the list object, then
	 * restores the overlay's selection and strength on the adapter and seek bar.
	 */
	public void resetFilters(BeanPublishFilter.BeanFilter superFilter) {
		if (mFilters != null) {
			if (mBeanFilters == null) {
				mBeanFilters = new ArrayList<BeanFilter>();
			} else {
				mBeanFilters.clear();
			}
			for (Map.Entry<String, FilterMap.FilterInfo> entry : FilterMap.getInstance().getMap().entrySet()) {
				BeanFilter beanFilter = new BeanFilter();
				beanFilter.mFilterPosition = entry.getValue().position;
				String filterName = entry.getKey();
				beanFilter.filterName = filterName;
				beanFilter.key = entry.getValue().key;
				// These two keys default to full strength and every other candidate defaults to
				// 0.8, which onItemClick later shows as seek bar progress 80.
				if ("IF_COLOR_BALANCE_BW_FILTER".equals(entry.getValue().key) || "IF_CHAPLIN_FILTER".equals(entry.getValue().key)) {
					beanFilter.mFilterRatio = 1.0f;
				} else {
					beanFilter.mFilterRatio = 0.8f;
				}
				mBeanFilters.add(beanFilter);
			}
			// Map iteration order is not relied on; the list is ordered by comparing each filter's
			// getOrder() values.
			Collections.sort(mBeanFilters, new Comparator<BeanFilter>() {
				@Override
				public int compare(BeanFilter filter1, BeanFilter filter2) {
					return filter1.getOrder().compareTo(filter2.getOrder());
				}
			});
			mFilterAdapter.resetItems(mBeanFilters);
			mFilterAdapter.setSelection(superFilter.mFilterPosition);
			mSbRatio.setProgress((int) (superFilter.mFilterRatio * 100));
			// When the selection is the default "none" position the seek bar is removed with GONE,
			// because there is no strength to adjust.
			if (superFilter.mFilterPosition != Constants.DEFAULT_SELECT_POSITION) {
				mSbRatio.setVisibility(View.VISIBLE);
			} else {
				mSbRatio.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onItemClick(View mViewItem, int position, int originPosition) {
		//添加滤镜列表进行滤镜选择时，如果选择无，则滤镜强度条不显示，否则显示
		if (position == Constants.DEFAULT_SELECT_POSITION) {
			StatisticsUtil.Umeng.onEvent(this, R.string.um_filter_addfilter_canceladd_20);
			mSbRatio.setVisibility(View.INVISIBLE);
		} else {
			mSbRatio.setVisibility(View.VISIBLE);
		}

		// The position is stored before setProgress below, so if that call fires
		// RatioChangedListener, its render already uses the new overlay.
		mFilterChain.get(1).mFilterPosition = position;
		float ratio = mBeanFilters.get(position).mFilterRatio;
		int progress = (int) (ratio * 100);
		//记住当前调到的强度
		mSbRatio.setProgress(progress);
		mFilterAdapter.setSelection(position);
		mHrvFilter.smoothScrollToCenter(originPosition, mLinearLayoutManager);

		// Flattens the chain into parallel arrays; for example a base at position 3 with ratio 1.0
		// and an overlay at 5 with 0.8 give chain {3, 5}, ratios {1.0, 0.8} and size 2.
		int size = mFilterChain.size();
		int[] chain = new int[size];
		float[] ratios = new float[size];
		for (int i = 0; i < size; i++) {
			chain[i] = mFilterChain.get(i).mFilterPosition;
			ratios[i] = mFilterChain.get(i).mFilterRatio;
		}
		mGPUImageView.getGPUImage().getTools().setFilterChain(chain, ratios, size);
		mGPUImageView.requestRender();
	}

	private ViewTreeObserver.OnPreDrawListener mOnPreDrawListener = new ViewTreeObserver.OnPreDrawListener() {
		@Override
		public boolean onPreDraw() {
			// Returning true lets the frame draw; the measuring work runs only on the first call.
			if (!isMeasured) {
				int statusHeight = PublishUtil.getStatusBarHeight(PublishFilterSuperActivity.this);
				mMaxHeight = dm.heightPixels - statusHeight;//高减去statusbar的高度
				mMaxWidth = dm.widthPixels;
				calculatePhotoSize();
				mGPUImageView.setBitmap(BigObject.sPhotoEditBitmap, false);
				isMeasured = true;
			}
			return true;
		}
	};


	/**
	 * Handles programmatic changes as well as drags, since fromUser is not checked; each change
	 * stores the ratio and re-renders the whole chain.
	 */
	private class RatioChangedListener implements SeekBar.OnSeekBarChangeListener {
		@Override
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			// Progress is divided by 100, so 65 becomes a ratio of 0.65 on the overlay.
			float ratio = progress / 100f;
			mFilterChain.get(1).mFilterRatio = ratio;

			int size = mFilterChain.size();
			int[] chain = new int[size];
			float[] ratios = new float[size];
			for (int i = 0; i < size; i++) {
				chain[i] = mFilterChain.get(i).mFilterPosition;
				ratios[i] = mFilterChain.get(i).mFilterRatio;
			}

			mGPUImageView.getGPUImage().getTools().setFilterChain(chain, ratios, size);
			mGPUImageView.requestRender();
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// The statistics event records the user id, the overlay position and a millisecond
		// timestamp before the chain is returned.
		if (id == R.id.publish_filter_super_iv_confirm) {//确定
			String uid = LoginPrefs.getInstance(this).getLoginData().id;
			ContentValues contentValues = new ContentValues();
			contentValues.put("uid", uid);
			if (mFilterChain.size() > 1) {
				contentValues.put("add_filter_id", mFilterChain.get(1).mFilterPosition);
			}
			contentValues.put("created_at",System.currentTimeMillis()+"");
			StatisticsUtil.Umeng.onEvent(this, R.string.um_filter_addfilter_finish_20);
			StatisticsUtil.post(this, R.string.um_filter_addfilter_finish_20, contentValues);

			Intent intent = new Intent();
			// The chain goes back under the same key it was read from, and "result_super_filter"
			// tells confirm apart from cancel, since both paths use code 10012.
			intent.putExtra("current_super_filter", (Serializable) mFilterChain);
			intent.putExtra("result_super_filter", "super_filter_confirm");
			setResult(10012, intent);
			finish();
		} else if (id == R.id.publish_filter_super_iv_cancel) {
			goBack();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed on key-down so the exit runs through the header/footer animation
		// instead of the default finish.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
			goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void goBack() {
		Animator.AnimatorListener animatorListener = new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {

			}

			@Override
			public void onAnimationRepeat(Animator animation) {

			}

			// The cancel result is set and the activity finished only once the animation ends; no
			// chain is returned, so the caller's copy stays unchanged.
			@Override
			public void onAnimationEnd(Animator animator) {
				StatisticsUtil.Umeng.onEvent(PublishFilterSuperActivity.this, R.string.um_filter_addfilter_exit_20);

				Intent intent = new Intent();
				intent.putExtra("result_super_filter", "super_filter_cancel");
				setResult(10012, intent);
				finish();

				// Called right after finish() so the fade animations replace the default exit
				// transition.
				overridePendingTransition(R.anim.busniness_lib_activity_fade_in, R.anim.busniness_lib_activity_fade_out);
			}

			@Override
			public void onAnimationCancel(Animator animation) {

			}
		};
		AnimationHelper.translateY(mVHeader, mVFooter, true, animatorListener);
	}

	/**
	 * Fits the bitmap to the screen width, then clamps it to the available height while keeping
	 * its aspect ratio.
	 */
	private void calculatePhotoSize() {
		Bitmap oldBitmap = BigObject.sPhotoEditBitmap;
		if (!BitmapUtil.checkBitmapValid(oldBitmap)) {//获取不到图片则退出
			finish();
		} else {
			float tmpHeight = oldBitmap.getHeight();
			float tmpWidth = oldBitmap.getWidth();
			float ratio = tmpWidth / tmpHeight;
			float scale = mMaxWidth / tmpWidth;
			int mTargetHeight = (int) (scale * tmpHeight);
			int mTargetWidth = (int) (scale * tmpWidth);
			// For example, a 1000x2000 bitmap on a 1080-wide screen with mMaxHeight 1800 scales to
			// 1080x2160; that is too tall, so it becomes 900x1800.
			if (mTargetHeight > mMaxHeight) {
				mTargetHeight = mMaxHeight;
				mTargetWidth = (int) (mTargetHeight * ratio);
			}
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mGPUImageView.getLayoutParams();
			layoutParams.width = mTargetWidth;
			layoutParams.height = mTargetHeight;
			mGPUImageView.setLayoutParams(layoutParams);

			int headerviewHeight = mVHeader.getHeight();
			int footerviewHeight = mVFooter.getHeight();
			// When the preview is taller than the space between header and footer, the header gets
			// the 60 color variant; otherwise it gets the 100 variant.
			if (dm.heightPixels - headerviewHeight - footerviewHeight < mTargetHeight) {//根据高度判断，当view间空隙比较大时，背景字体区分开来
				mVHeader.setBackgroundColor(getResources().getColor(R.color.rcolor_4b4755_60));
			} else {
				mVHeader.setBackgroundColor(getResources().getColor(R.color.rcolor_4b4755_100));
			}
		}
	}
}
