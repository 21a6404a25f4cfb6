/*
 * Discovery screen showing four square shortcut tiles, a grid of categories and a grid of
 * recommended labels. onCreate binds views and starts one request for "client/discover/all". A
 * successful response fills the category grid, the label grid and the nearby page URL. A failed
 * request fills the category grid with a hard-coded fallback list. Grid taps open the essence
 * activity for the tapped category by position in mDataList. Tile taps log a statistics event and
 * open their page.
 */
package com.bellaza.infashion.module.square.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.bellaza.app.square.R;
import com.bellaza.infashion.lib.base.activity.BaseActivity;
import com.bellaza.infashion.lib.config.InConfig;
import com.bellaza.infashion.lib.constant.Constants;
import com.bellaza.infashion.lib.facade.LauncherFacade;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.launcher.InLauncher;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.infashion.lib.view.NoScrollGridView;
import com.bellaza.infashion.lib.webview.H5AnalyzeUtils;
import com.bellaza.infashion.module.square.adapter.a210.SquareCategoryAdapter;
import com.bellaza.infashion.module.square.adapter.a230.DiscoverLabelGridAdapter;
import com.bellaza.infashion.module.square.bean.b210.BeanBaseSquareCategory;
import com.bellaza.infashion.module.square.bean.b210.BeanBaseSquareCategory.BeanItemSquareCategory;
import com.bellaza.infashion.module.square.bean.b210.BeanDataLable;
import com.bellaza.lib.location.LocationHelper;

import java.util.ArrayList;
import java.util.List;

public class SquareCategoryActivity extends BaseActivity implements
		View.OnClickListener {

	private View mVNearby;
	private View mVLabel;
	private View mVFavorite;
	private View mVBrand;
	private NoScrollGridView mGridView;
	private SquareCategoryAdapter mAdapter;
	/**
	 * Must mirror the adapter's items, because gotoCategory indexes it by the tapped grid
	 * position; it stays null until a non-empty server list or the fallback arrives.
	 */
	private List<BeanItemSquareCategory> mDataList;

	private NoScrollGridView mGvLabel;// 推荐标签
	/**
	 * Set only from a successful response; until then the nearby tile only logs and requests
	 * location.
	 */
	private String mNearByUrl;// 附近页面跳转地址

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.square_category_layout);
		initViews();

		// Runs after initViews because the response callbacks write into the grid views found
		// there.
		getCategory();
	}

	private void initViews() {
		mVNearby = findViewById(R.id.iv_square_nearby);
		mVLabel = findViewById(R.id.iv_square_label);
		mVFavorite = findViewById(R.id.iv_square_favorite);
		mVBrand = findViewById(R.id.iv_square_brand);
		mGridView = (NoScrollGridView) findViewById(R.id.gv_square_category);
		mGvLabel = (NoScrollGridView) findViewById(R.id.label_grid);
		findViewById(R.id.layout_left).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						finish();
					}
				});

		// Each tile is resized later via a posted runnable, once its layout params exist.
		setTopViewSize(mVNearby);
		setTopViewSize(mVLabel);
		setTopViewSize(mVFavorite);
		setTopViewSize(mVBrand);
	}

	private void resetLabels(List<BeanDataLable> list) {
		final DiscoverLabelGridAdapter adapter = new DiscoverLabelGridAdapter(
				this);
		adapter.resetItems(list);
		// Two label cells per row, each half of the screen width less 1dp, 45dp tall; e.g. a
		// 1080px screen where dip2px returns 3 gives (1080 - 3) / 2 = 538 by integer division.
		adapter.setCellWidthHeight(
				(DisplayUtil.getScreenWidth(this) - DisplayUtil.dip2px(this,
						1f)) / 2, DisplayUtil.dip2px(this, 45f));
		mGvLabel.setAdapter(adapter);
		mGvLabel.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				// The URL comes from the adapter's own list at the tapped position, not from
				// mDataList.
				H5AnalyzeUtils.gotoPage(SquareCategoryActivity.this,
						adapter.getItems().get(position).url, "");
			}
		});
	}

	private void setTopViewSize(final View view) {
		view.post(new SetViewSizeRunnable(view));
	}

	private class SetViewSizeRunnable implements Runnable {

		View view;

		public SetViewSizeRunnable(View v) {
			view = v;
		}

		@Override
		public void run() {
			ViewGroup.LayoutParams params = view.getLayoutParams();
			// Square tiles: half the screen width less 4dp, and the height copies the width, e.g.
			// (1080 - 12) / 2 = 534 when dip2px returns 12.
			params.width = (DisplayUtil.getScreenWidth(SquareCategoryActivity.this) - DisplayUtil
					.dip2px(SquareCategoryActivity.this, 4f)) / 2;
			params.height = params.width;
			view.setLayoutParams(params);
		}
	}

	/**
	 * Called from onStart, so listeners are reassigned each time the screen becomes visible;
	 * assignment simply replaces the previous listener.
	 */
	private void setListeners() {
		mVNearby.setOnClickListener(this);
		mVLabel.setOnClickListener(this);
		mVFavorite.setOnClickListener(this);
		mVBrand.setOnClickListener(this);

		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
									int position, long l) {
				gotoCategory(position);
			}
		});
	}

	private void gotoCategory(int position) {
		// Ignores taps before any list is set; otherwise the position is assumed to lie within the
		// list.
		if (mDataList == null || mDataList.size() == 0) {
			return;
		}
		// Logs a per-category event built from the id, then a fixed event shared by all
		// categories.
		StatisticsUtil.Umeng.onEvent(this, "um_faxian_allItem_"
				+ mDataList.get(position).id);
		StatisticsUtil.Umeng.onEvent(this,
				R.string.um_faxian_allItem_choiceness20);
		Intent intent = new Intent();
		intent.setComponent(new ComponentName(this,
				InConfig.InActivity.SQUARE_ESSENCE.getActivityClassName()));
		// The essence screen receives the category id under "default_type".
		intent.putExtra("default_type", mDataList.get(position).id);
		InLauncher.startActivity(this, intent);
	}

	@Override
	public void onStart() {
		super.onStart();
		setListeners();

	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.iv_square_nearby) {
			gotoNearby();

		} else if (id == R.id.iv_square_label) {
			gotoLabel();
		} else if (id == R.id.iv_square_favorite) {
			gotoFavorite();
		} else if (id == R.id.iv_square_brand) {
			gotoBrand();
		}
	}

	// 附近的人
	private void gotoNearby() {
		// Location is requested before the event even with no URL, and requested again just before
		// opening the page when a URL exists.
		LocationHelper.requestLocation();
		StatisticsUtil.Umeng.onEvent(this,
				R.string.um_faxian_allItem_peopleNearby20);
		if (!TextUtils.isEmpty(mNearByUrl)) {
			LocationHelper.requestLocation();
			H5AnalyzeUtils.gotoPage(this, mNearByUrl, "");
		}
	}

	private void gotoLabel() {
		StatisticsUtil.Umeng
				.onEvent(this, R.string.um_faxian_allItem_tags20);
		LauncherFacade.TAG.launchMyTopic(this, "all");
	}

	private void gotoFavorite() {
		StatisticsUtil.Umeng.onEvent(this,
				R.string.um_faxian_allItem_hotstar20);
		startActivity(new Intent(this, EretarActivity.class));
	}

	private void gotoBrand() {
		StatisticsUtil.Umeng
				.onEvent(this, R.string.um_faxian_allItem_brand20);
		startActivity(new Intent(this, BrandActivity.class));
	}

	private void getCategory() {
		// Request id 0 against Constants.Link.HOST with the discovery path.
		HttpLauncher launcher = new HttpLauncher(this, 0,
				Constants.Link.HOST, "client/discover/all");
		launcher.setOnCompleteListener(new HttpCore.OnCompleteListener() {

			@Override
			public void doSuccess(Object response) {
				// The response is cast to the class passed to excute. A null response, succ false,
				// or missing data leaves the screen unchanged and shows no fallback.
				if (response != null) {
					BeanBaseSquareCategory result = (BeanBaseSquareCategory) response;
					if (result.succ && result.data != null) {
						mNearByUrl = result.data.nearby_url;
						// An empty category list is ignored by setCategory, so the grid keeps
						// whatever it had.
						setCategory(result.data.cate);
						// Labels are only replaced when the response includes them.
						if (result.data.labels != null) {
							resetLabels(result.data.labels);
						}
					}
				}
			}

			@Override
			public void doFailure(int errId, String errMsg) {
				// Only a request failure triggers the fallback list.
				showFallbackCategories();
			}
		});
		launcher.excute(BeanBaseSquareCategory.class);
	}

	private void setCategory(List<BeanItemSquareCategory> list) {
		// Leaves mDataList and the adapter untouched for empty input.
		if (list == null || list.size() == 0) {
			return;
		}
		mDataList = list;
		// A fresh adapter each call, so items are replaced rather than appended.
		mAdapter = new SquareCategoryAdapter(this);
		mAdapter.addItems(list);
		mGridView.setAdapter(mAdapter);
	}

	/**
	 * Fixed fallback of 19 entries. The last 11 are the same life object.
	 */
	private void showFallbackCategories() {
		BeanItemSquareCategory fav = new BeanItemSquareCategory();
		fav.id = "26";
		fav.name = "明星";

		BeanItemSquareCategory in = new BeanItemSquareCategory();
		in.id = "21";
		in.name = "in搭";

		BeanItemSquareCategory handsome = new BeanItemSquareCategory();
		handsome.id = "3";
		handsome.name = "美男";

		BeanItemSquareCategory travel = new BeanItemSquareCategory();
		travel.id = "14";
		travel.name = "旅行";

		BeanItemSquareCategory food = new BeanItemSquareCategory();
		food.id = "7";
		food.name = "美食";

		BeanItemSquareCategory photography = new BeanItemSquareCategory();
		photography.id = "6";
		photography.name = "摄影";

		BeanItemSquareCategory drawing = new BeanItemSquareCategory();
		drawing.id = "11";
		drawing.name = "手绘";

		BeanItemSquareCategory cute = new BeanItemSquareCategory();
		cute.id = "4";
		cute.name = "萌控";

		BeanItemSquareCategory life = new BeanItemSquareCategory();
		life.id = "25";
		life.name = "生活";

		// Insertion order defines grid positions, e.g. tapping position 0 sends id "26" and any of
		// positions 8 to 18 sends "25".
		List<BeanItemSquareCategory> list = new ArrayList<BeanItemSquareCategory>();
		list.add(fav);
		list.add(in);
		list.add(handsome);
		list.add(travel);
		list.add(food);
		list.add(photography);
		list.add(drawing);
		list.add(cute);
		list.add(life);
		list.add(life);
		list.add(life);
		list.add(life);
		list.add(life);
		list.add(life);
		list.add(life);
		list.add(life);
		list.add(life);
		list.add(life);
		list.add(life);
		// Assigned before the adapter so taps on the fallback grid index the same list shown.
		mDataList = list;
		mAdapter = new SquareCategoryAdapter(this);
		mAdapter.addItems(list);
		mGridView.setAdapter(mAdapter);
	}
}
