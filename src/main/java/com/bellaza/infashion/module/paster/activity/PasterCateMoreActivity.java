/*
 * Shows a paged list of paster series for one category, whose id and title come from the launching
 * Intent's "id" and "title" extras. initView builds the list, adapter and scroll listener, then
 * requests page 1 from "client/paster/catemoreall". Each non-empty successful page is converted to
 * local series, appended to the adapter and advances mCurPage, while an empty page ends paging.
 * The scroll listener records exposure of visible series when the list settles, and its load-more
 * callback requests the next page. Tapping a paster opens PasterUsingDialog and logs a click, and
 * confirming logs a use and applies the paster through PasterUtils.
 */
package com.bellaza.infashion.module.paster.activity;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.bellaza.app.pastermall.R;
import com.bellaza.infashion.lib.bean.paster.bean.Bean_Data_Paster_Category_Data;
import com.bellaza.infashion.lib.bean.paster.dialog.PasterUsingDialog;
import com.bellaza.infashion.lib.bean.paster.util.PasterUtils;
import com.bellaza.infashion.lib.function.PasterExposureStatistics;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.widget.refresh.ListOnScrollListener;
import com.bellaza.infashion.module.paster.abstracts.activity.BasePasterActivity;
import com.bellaza.infashion.module.paster.adapter.SeriesPasterAdapter;
import com.bellaza.infashion.module.paster.bean.Bean_Local_Paster;
import com.bellaza.infashion.module.paster.bean.Bean_Local_Series;
import com.bellaza.infashion.module.paster.bean.b210.BeanBasePasterCateMore;
import com.bellaza.infashion.module.paster.constant.PasterConstants;
import com.bellaza.infashion.module.paster.event.KillPasterSeriesActivityEvent;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PasterCateMoreActivity extends BasePasterActivity {

	public static final String FROM = "from";
	/**
	 * Passed to each PatchProxy.isSupport/accessDispatch check in this class's own methods: when
	 * isSupport reports a redirect, the call is handed to accessDispatch and the method body is
	 * skipped.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;

	private ListView mListView;
	private SeriesPasterAdapter mAdapter;
	private TextView mTvNotice;

	/**
	 * One-based page number for the next request. It only advances after a successful, non-empty
	 * page, so a failed, unsuccessful or empty response leaves the same page to be requested
	 * again.
	 */
	private int mCurPage = 1;
	/**
	 * Created as a field so initView can attach it to the ListView and then register both its
	 * scroll and load-more callbacks on the same instance.
	 */
	private ListOnScrollListener mListOnScrollListener = new ListOnScrollListener();
	/**
	 * Category id taken from the "id" extra and sent as the "cate_id" request parameter on every
	 * page load.
	 */
	private String mSeriesId;
	/**
	 * Starts as the "title" extra and is later overwritten with base.data.name from a successful
	 * response.
	 */
	private String mTitle;
	private View mVTitleBarLeft;
	private TextView mTvTitle;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Standard PatchProxy gate: if a redirect is registered for this method, the dispatched
		// call replaces the body below.
		if( PatchProxy.isSupport(  new Object[] { savedInstanceState },this,changeQuickRedirect,false, 15172, new Class[] { Bundle.class }, Void.TYPE) ){
			PatchProxy.accessDispatch(  new Object[] { savedInstanceState }, this,changeQuickRedirect,false, 15172, new Class[] { Bundle.class }, Void.TYPE );
			return;
		}
		// Android requires window features to be requested before any content view is set, and
		// setContentView happens later inside initView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		initView();
	}

	public void initView() {
		if (PatchProxy.isSupport(new Object[0], this,
				changeQuickRedirect, false, 15173, new Class[0],
				Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this,
					changeQuickRedirect, false, 15173, new Class[0],
					Void.TYPE);
			return;
		}
		// Views must be looked up only after the layout is set, so this call has to stay first in
		// the body.
		setContentView(R.layout.activity_paster_cate_more);
		mVTitleBarLeft = findViewById(R.id.left_zone);
		mTvTitle = (TextView) findViewById(R.id.tv_actionbar_title);
		// Without an Intent, mSeriesId and mTitle stay null, and the request is then built with a
		// null cate_id.
		if (getIntent() != null) {
			mSeriesId = getIntent().getStringExtra("id");
			mTitle = getIntent().getStringExtra("title");
		}
		mTvNotice = (TextView) findViewById(R.id.tv_notice);
		// Concatenating with "" means a missing title is shown as the text "null" instead of null
		// being passed to setText.
		mTvTitle.setText(mTitle + "");
		mListView = (ListView) findViewById(R.id.list);
		mAdapter = new SeriesPasterAdapter(this);
		mAdapter.setOnSomeItemClickListener(mOnSomeItemClickListener);
		mListView.setAdapter(mAdapter);
		mListView.setOnScrollListener(mListOnScrollListener);
		// The notice stays visible until the first response arrives; doSuccess and doFailure both
		// hide it.
		mTvNotice.setVisibility(View.VISIBLE);
		// First request uses the initial page value of 1.
		loadData(mCurPage, mSeriesId);
		initActionBar();
		// record exposure of the visible series once scrolling stops
		mListOnScrollListener.setOnScrollListener(new AbsListView.OnScrollListener() {
			public static ChangeQuickRedirect changeQuickRedirect;

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (PatchProxy.isSupport(new Object[] { view,
						new Integer(scrollState) }, this, changeQuickRedirect, false,
						15182, new Class[] { AbsListView.class, int.class },
						Void.TYPE)) {
					PatchProxy.accessDispatch(new Object[] { view,
							new Integer(scrollState) }, this, changeQuickRedirect,
							false, 15182, new Class[] { AbsListView.class,
									int.class }, Void.TYPE);
					return;
				}
				// With no rows loaded yet there are no adapter indexes to read, so exposure
				// recording is skipped.
				if (mAdapter == null || mAdapter.getDatas().size() == 0) {
					return;
				}
				switch (scrollState) {
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
					// Visible positions are used directly as indexes into the adapter's list. The
					// row at the last visible position is included by the loop below.
					int mFirstItem = mListView.getFirstVisiblePosition();
					int mEndItem = mListView.getLastVisiblePosition();
					// For example, with first visible position 3 and last 6, the ids of rows 3, 4,
					// 5 and 6 are recorded, four in total.
					for (int i = mFirstItem; i <= mEndItem; i++) {
						Bean_Local_Series localSeries = mAdapter.getDatas()
								.get(i);
						// Null entries in the adapter list are skipped rather than reported.
						if (localSeries != null) {
							PasterExposureStatistics
									.instance(getApplicationContext())
									.recordExposured(localSeries.id);
						}
					}
					break;
				case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
					break;
				case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
					break;
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}
		});
		mListOnScrollListener
				.setOnLoadMoreListener(new ListOnScrollListener.OnLoadMoreListener() {
					public static ChangeQuickRedirect changeQuickRedirect;

					@Override
					public void onLoadMore() {
						if (PatchProxy.isSupport(new Object[0], this,
								changeQuickRedirect, false, 15183,
								new Class[0], Void.TYPE)) {
							PatchProxy.accessDispatch(new Object[0], this,
									changeQuickRedirect, false, 15183,
									new Class[0], Void.TYPE);
							return;
						}
						// Reuses mCurPage, which doSuccess has already advanced past the last
						// non-empty page.
						loadData(mCurPage, mSeriesId);
					}
				});
	}

	private void initActionBar() {
		if (PatchProxy.isSupport(new Object[0], this,
				changeQuickRedirect, false, 15174, new Class[0],
				Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this,
					changeQuickRedirect, false, 15174, new Class[0],
					Void.TYPE);
			return;
		}
		// A tap on the title bar's left zone closes the activity, the same action as onBackClick.
		mVTitleBarLeft.setOnClickListener(new View.OnClickListener() {
			public static ChangeQuickRedirect changeQuickRedirect;

			@Override
			public void onClick(View view) {
				if (PatchProxy.isSupport(new Object[] { view }, this,
						changeQuickRedirect, false, 15184, new Class[] { View.class },
						Void.TYPE)) {
					PatchProxy.accessDispatch(new Object[] { view }, this,
							changeQuickRedirect, false, 15184, new Class[] { View.class },
							Void.TYPE);
					return;
				}
				finish();
			}
		});
	}

	/**
	 * ThreadMode.MAIN makes the bus deliver this event on the UI thread, so finish() runs there.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(KillPasterSeriesActivityEvent event) {
		if (PatchProxy.isSupport(new Object[] { event },
				this, changeQuickRedirect, false, 15181,
				new Class[] { KillPasterSeriesActivityEvent.class },
				Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[] { event }, this,
					changeQuickRedirect, false, 15181,
					new Class[] { KillPasterSeriesActivityEvent.class },
					Void.TYPE);
			return;
		}
		finish();
	}

	/**
	 * Initialised with the activity instance, before onCreate runs, so initView can hand it to the
	 * adapter.
	 */
	private SeriesPasterAdapter.OnSomeItemClickListener mOnSomeItemClickListener = new SeriesPasterAdapter.OnSomeItemClickListener() {
		public static ChangeQuickRedirect changeQuickRedirect;

		public void onGridCellClick(Bean_Local_Paster paster, int row,
				int column) {
			if (PatchProxy.isSupport(new Object[] { paster,
					new Integer(row), new Integer(column) }, this,
					changeQuickRedirect, false, 15185, new Class[] {
							Bean_Local_Paster.class, int.class,
							int.class }, Void.TYPE)) {
				PatchProxy.accessDispatch(new Object[] { paster,
						new Integer(row), new Integer(column) }, this,
						changeQuickRedirect, false, 15185, new Class[] {
								Bean_Local_Paster.class, int.class, int.class },
						Void.TYPE);
				return;
			}
			// A new dialog is built for each tap. The click is logged before the dialog shows, and
			// the confirm observer is attached after show().
			PasterUsingDialog usingDialog = new PasterUsingDialog(
					PasterCateMoreActivity.this, R.style.paster_my_dialog);
			usingDialog.setPaster(paster);
			statistics(paster.id);
			usingDialog.show();
			usingDialog
					.setOnDoSomethingObserver(new PasterUsingDialog.OnDoSomethingObserver() {
						public static ChangeQuickRedirect changeQuickRedirect;

						// Acts on the paster the dialog passes back, which shadows the paster that
						// was tapped.
						public void onOkClick(Bean_Local_Paster paster) {
							if (PatchProxy.isSupport(
									new Object[] { paster },
									this,
									changeQuickRedirect,
									false,
									15186,
									new Class[] { Bean_Local_Paster.class },
									Void.TYPE)) {
								PatchProxy.accessDispatch(
										new Object[] { paster }, this,
										changeQuickRedirect, false, 15186,
										new Class[] { Bean_Local_Paster.class },
										Void.TYPE);
								return;
							}
							// The use event is logged before the paster is applied.
							statisticsUse(paster.id);
							PasterUtils.usePaster(PasterCateMoreActivity.this,
									paster);
						}
					});
		}

		// Header taps are deliberately ignored.
		@Override
		public void onItemHeaderClick(int position) {
		}
	};

	/**
	 * Reports the same click event twice: once through the Umeng helper with no payload, and once
	 * through StatisticsUtil.post with the paster id under "paster_id".
	 */
	private void statistics(String pasterId) {
		if (PatchProxy.isSupport(new Object[] { pasterId }, this,
				changeQuickRedirect, false, 15175, new Class[] { String.class },
				Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[] { pasterId }, this,
					changeQuickRedirect, false, 15175,
					new Class[] { String.class }, Void.TYPE);
			return;
		}
		StatisticsUtil.Umeng.onEvent(this,
				R.string.um_tiezhi_each_click30);
		ContentValues tiezhiContent = new ContentValues();
		tiezhiContent.put("paster_id", pasterId);
		StatisticsUtil.post(this, R.string.um_tiezhi_each_click30,
				tiezhiContent);
	}

	/**
	 * Sends a single "use now" event, carrying the paster id under "paster_id", through
	 * StatisticsUtil.ALL.
	 */
	private void statisticsUse(String pasterId) {
		if (PatchProxy.isSupport(new Object[] { pasterId }, this,
				changeQuickRedirect, false, 15176, new Class[] { String.class },
				Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[] { pasterId }, this,
					changeQuickRedirect, false, 15176,
					new Class[] { String.class }, Void.TYPE);
			return;
		}
		ContentValues values = new ContentValues();
		values.put("paster_id", pasterId);
		StatisticsUtil.ALL.onEvent(
				R.string.um_client_tiezhi_shop_nowuse_click, values);
	}

	/**
	 * Only defers to the base class; this screen handles no results of its own.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		if (PatchProxy.isSupport(new Object[] {
				new Integer(requestCode), new Integer(resultCode),
				data }, this, changeQuickRedirect, false, 15177,
				new Class[] { int.class, int.class, Intent.class },
				Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[] { new Integer(requestCode),
					new Integer(resultCode), data }, this,
					changeQuickRedirect, false, 15177, new Class[] {
							int.class, int.class, Intent.class }, Void.TYPE);
			return;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Builds one request per call with the page sent as a decimal string, and the response is
	 * parsed into BeanBasePasterCateMore.
	 */
	private void loadData(int page, String cateId) {
		if (PatchProxy.isSupport(
				new Object[] { new Integer(page), cateId }, this,
				changeQuickRedirect, false, 15178, new Class[] {
						int.class, String.class }, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[] { new Integer(page),
					cateId }, this, changeQuickRedirect, false, 15178,
					new Class[] { int.class, String.class }, Void.TYPE);
			return;
		}
		HttpLauncher httpLauncher = new HttpLauncher(this, 0, PasterConstants.HOST, "client/paster/catemoreall");
		httpLauncher.putParam("page", page + "");
		httpLauncher.putParam("cate_id", cateId);
		httpLauncher.excute(BeanBasePasterCateMore.class);
		httpLauncher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
			public static ChangeQuickRedirect changeQuickRedirect;

			@Override
			public void doSuccess(Object result) {
				if (PatchProxy.isSupport(new Object[] { result },
						this, changeQuickRedirect, false, 15187,
						new Class[] { Object.class }, Void.TYPE)) {
					PatchProxy.accessDispatch(new Object[] { result },
							this, changeQuickRedirect, false, 15187,
							new Class[] { Object.class }, Void.TYPE);
					return;
				}
				// Success and failure both hide the notice and re-enable load-more, so later
				// scrolling can trigger another request.
				mTvNotice.setVisibility(View.GONE);
				mListOnScrollListener.setIsLoadMoreEnable(true);
				BeanBasePasterCateMore base = (BeanBasePasterCateMore) result;
				// If succ is false or the nested data is missing, nothing is appended, the page
				// number stays the same and paging is not marked as finished.
				if (base.succ && base.data != null && base.data.data != null) {
					mTitle = base.data.name;
					List<Bean_Data_Paster_Category_Data> list = base.data.data;
					// For example, if page 1 returns 10 categories, mCurPage becomes 2 and 10
					// converted series are appended; if page 2 later returns an empty list,
					// setIsLoadOver(true) stops further load-more calls.
					if (list.size() > 0) {
						mCurPage++;
						List<Bean_Local_Series> seriesList = PasterUtils
								.covertSeriesFromServerCategoryToLocal(list);
						mAdapter.addDatas(seriesList);
					} else {
						mListOnScrollListener.setIsLoadOver(true);
					}
				}
			}

			@Override
			public void doFailure(int errCode, String errMsg) {
				if (PatchProxy.isSupport(
						new Object[] { new Integer(errCode), errMsg },
						this, changeQuickRedirect, false, 15188,
						new Class[] { int.class, String.class },
						Void.TYPE)) {
					PatchProxy.accessDispatch(new Object[] {
							new Integer(errCode), errMsg }, this,
							changeQuickRedirect, false, 15188,
							new Class[] { int.class, String.class },
							Void.TYPE);
					return;
				}
				// On failure nothing is appended and mCurPage is unchanged, so the next load-more
				// asks for the same page again.
				mTvNotice.setVisibility(View.GONE);
				mListOnScrollListener.setIsLoadMoreEnable(true);
			}
		});
	}

	/**
	 * Closes the screen, matching the title-bar left-zone handler.
	 */
	public void onBackClick(View view) {
		if (PatchProxy.isSupport(new Object[] { view }, this,
				changeQuickRedirect, false, 15179, new Class[] { View.class },
				Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[] { view }, this,
					changeQuickRedirect, false, 15179,
					new Class[] { View.class }, Void.TYPE);
			return;
		}
		finish();
	}

	/**
	 * Adds nothing beyond the base class teardown.
	 */
	@Override
	public void onDestroy() {
		if (PatchProxy.isSupport(new Object[0], this,
				changeQuickRedirect, false, 15180, new Class[0],
				Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this,
					changeQuickRedirect, false, 15180, new Class[0],
					Void.TYPE);
			return;
		}
		super.onDestroy();
	}
}
