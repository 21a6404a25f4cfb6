/*
 * Shows a pop-up panel for a photo group: it fetches the group's details, pages through its
 * example photos, and for the photo on screen loads the stickers and word art it uses, so the user
 * can apply them in one tap or toggle the group as a favorite. Data flows from resetPidAndPcid or
 * initView into loadGroupDetail, then fillData and resetExamplePager, then onPageSelected. That
 * call either reuses mGroupDatas or calls loadGroupPasters, which fills it by page index and
 * refreshes the sticker list. The use button's progress is shared state: 50 means a request is
 * pending, and onClick starts a download only at 100. A successful download then applies the group
 * and finishes the host activity.
 */
package com.bellaza.infashion.module.paster.fragment;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.ContentValues;
import android.content.Context;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;

import com.dd.CircularProgressButton;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.bellaza.app.pastermall.R;
import com.bellaza.infashion.lib.bean.paster.BeanAbsPaster;
import com.bellaza.infashion.lib.bean.paster.BeanArtText;
import com.bellaza.infashion.lib.config.InFolder;
import com.bellaza.infashion.lib.function.BatchFileDownLoader;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.infashion.lib.util.FontUtil;
import com.bellaza.infashion.lib.util.ToastUtil;
import com.bellaza.infashion.lib.util.in.ImageUtils;
import com.bellaza.infashion.module.paster.abstracts.fragment.BasePasterFragment;
import com.bellaza.infashion.module.paster.adapter.b230.PasterUsingPlaytipsRecyclerAdapter;
import com.bellaza.infashion.module.paster.adapter.b230.UsingPlaytipsDialogPagerAdapter;
import com.bellaza.infashion.module.paster.bean.Bean_Local_Paster;
import com.bellaza.infashion.module.paster.bean.Bean_Local_Series;
import com.bellaza.infashion.module.paster.bean.Bean_Preference_My;
import com.bellaza.infashion.module.paster.bean.b230.BeanBaseOneKeyUse;
import com.bellaza.infashion.module.paster.bean.b230.BeanBasePasterExamplePhoto;
import com.bellaza.infashion.module.paster.bean.b230.BeanDataOneKeyUse;
import com.bellaza.infashion.module.paster.bean.b230.BeanDataPasterExamplePhoto;
import com.bellaza.infashion.module.paster.bean.b230.BeanDataPasterExamplePhotoItem;
import com.bellaza.infashion.lib.bean.paster.bean.BeanDataPlaytipsPaster;
import com.bellaza.infashion.module.paster.constant.PasterConstants;
import com.bellaza.infashion.module.paster.event.PasterAddToHistoryEvent;
import com.bellaza.infashion.module.paster.event.PlaytipsPasterFavoriteEvent;
import com.bellaza.infashion.module.paster.event.SimpleProgressDialogEvent;
import com.bellaza.infashion.module.paster.function.FavoritePlaytipsPasterTool;
import com.bellaza.infashion.module.paster.localization.PasterInfo;
import com.bellaza.infashion.module.paster.utils.UsePasterHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 用于发布页面的玩法卡使用dialog
 */
public class PasterOneKeyUsePublishFragment extends BasePasterFragment implements
		View.OnClickListener {
	/**
	 * Handed to every PatchProxy.isSupport check in this class; when that check returns true, the
	 * method passes its arguments to PatchProxy.accessDispatch and returns that result instead of
	 * running its own body.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;

	// views
	private CircularProgressButton mBtnUse;
	/**
	 * Both circular buttons encode state in their progress: on mBtnUse 50 means busy and 100 means
	 * ready, and on mBtnCollect 0 is not favorited, 50 is a request in flight and 100 is
	 * favorited.
	 */
	private CircularProgressButton mBtnCollect;
	private RecyclerView mRecyclerPaster;
	/**
	 * Close button; onClick reports two statistics events for it and then finishes the host
	 * activity.
	 */
	private View mViewX;
	/**
	 * Container around the pager whose touches are forwarded to mExamplePager in setupView.
	 */
	private View mLayoutExamPager;
	private ViewPager mExamplePager;
	private View mVMain;

	// adapters
	private PasterUsingPlaytipsRecyclerAdapter mRecyclerPasterAdater;

	// listeners
	private OnExamplePageChangeListener mOnExamplePageChangeListener;

	// datas
	private Context mContext;
	/**
	 * Sent as "pid" to both group requests and used as the id for favorite and unfavorite.
	 */
	private String mPhotoId;
	/**
	 * Sent as "pcid" to the detail request and matched against photo items to choose the first
	 * page shown.
	 */
	private String mPhotoChildId;
	/**
	 * Latest detail response; onPageSelected reads photos from it by page index to get each page's
	 * pcid.
	 */
	private BeanDataPasterExamplePhoto mDetailData;
	/**
	 * Mirrors the server's is_collect flag and is flipped only when a favorite or unfavorite call
	 * succeeds, so onClick knows which call to make.
	 */
	private boolean mIsFavourited;
	/**
	 * Sent as the "type" value in the statistics posted when the use button is tapped.
	 */
	private String mRecType;

	/**
	 * Sticker data cached per pager index. It is cleared whenever a new detail response arrives,
	 * because the indexes refer to the old photo list.
	 */
	private SparseArray<BeanDataOneKeyUse> mGroupDatas = new SparseArray<BeanDataOneKeyUse>();
	/**
	 * Page index the user is on; async sticker responses compare their own index against it before
	 * touching the list or the button.
	 */
	private int mCurPagerPosition;
	/**
	 * Set at the end of initView. Before that, resetPidAndPcid only stores the ids, and initView
	 * starts the load itself.
	 */
	private boolean mIsCreated;
	/**
	 * Entrance start point; startAnim subtracts mVMain.getX()/getY() from these values, so they
	 * must be in the same coordinate space as mVMain's position in its parent.
	 */
	private int mAnimStartX;
	private int mAnimStartY;

	/**
	 * Guards onPreDrawListener so the entrance animation runs only on the first draw pass.
	 */
	private boolean mIsMeasured = false;

	/**
	 * By the first pre-draw, layout has run, so mVMain's position and size are real and startAnim
	 * can compute its offsets. Returning true lets the frame draw. The listener stays registered,
	 * so later passes hit only the flag.
	 */
	private ViewTreeObserver.OnPreDrawListener onPreDrawListener = new ViewTreeObserver.OnPreDrawListener() {

		@Override
		public boolean onPreDraw() {
			if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15974, new Class[0], Boolean.TYPE)) {
				return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15974, new Class[0], Boolean.TYPE);
			}
			if (!mIsMeasured) {
				mIsMeasured = true;
				startAnim();
			}
			return true;
		}
	};

	/**
	 * The listener field is created here so resetExamplePager can also call its onPageSelected
	 * directly.
	 */
	public PasterOneKeyUsePublishFragment() {
		mOnExamplePageChangeListener = new OnExamplePageChangeListener();
	}

	@Override
	public View inflateFragment(ViewGroup container) {
		if (PatchProxy.isSupport(new Object[] { container }, this, changeQuickRedirect, false, 15953, new Class[] { ViewGroup.class }, View.class)) {
			return (View) PatchProxy.accessDispatch(new Object[] { container }, this, changeQuickRedirect, false, 15953, new Class[] { ViewGroup.class }, View.class);
		}
		View rootView = mInflater.inflate(R.layout.paster_fragment_using_play_for_publish, container,
				false);
		FontUtil.apply(rootView);
		return rootView;
	}

	/**
	 * Order matters: views are looked up before setupView configures them. The detail load starts
	 * only when both ids were set beforehand. mIsCreated is raised so later resetPidAndPcid calls
	 * load directly. The pre-draw hook is attached last, so the entrance animation plays on the
	 * first frame.
	 */
	@Override
	public void initView() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15954, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15954, new Class[0], Void.TYPE);
			return;
		}
		// Activity context reused by the adapters, requests and toasts below.
		mContext = getActivitySafely();
		mVMain = findViewById(R.id.main_view);
		mViewX = findViewById(R.id.btn_dismiss);
		mBtnCollect = (CircularProgressButton) findViewById(R.id.circularButtonCollect);
		mBtnUse = (CircularProgressButton) findViewById(R.id.circularButtonUse);
		mRecyclerPaster = (RecyclerView) findViewById(R.id.recycler_paster);

		mViewX.setOnClickListener(this);
		mExamplePager = (ViewPager) findViewById(R.id.example_pager);
		mLayoutExamPager = findViewById(R.id.layout_example);

		setupView();

		// Any touch that reaches the root view, meaning one that the panel's children did not
		// consume, closes the host activity; returning true consumes the event.
		findViewById(R.id.rootview).setOnTouchListener(
				new View.OnTouchListener() {

					@Override
					public boolean onTouch(View v, MotionEvent event) {
						if (PatchProxy.isSupport(new Object[]{v, event}, this, changeQuickRedirect, false, 15973, new Class[]{View.class, MotionEvent.class}, Boolean.TYPE)) {
							return (Boolean) PatchProxy.accessDispatch(new Object[]{v, event}, this, changeQuickRedirect, false, 15973, new Class[]{View.class, MotionEvent.class}, Boolean.TYPE);
						}
						finishActivity();
						return true;
					}
				});

		if (!TextUtils.isEmpty(mPhotoId) && !TextUtils.isEmpty(mPhotoChildId)) {
			// Marks the use button busy; onClick ignores taps until the detail or sticker response
			// sets it back to 100.
			mBtnUse.setProgress(50);
			loadGroupDetail(mPhotoId, mPhotoChildId);
		}
		mIsCreated = true;
		mVParent.getViewTreeObserver().addOnPreDrawListener(onPreDrawListener);
		showLoadingPage();
	}

	/**
	 * Hides mVMain, records its laid-out position and size, then posts a task (delay 0, so it runs
	 * on a later message-loop pass) that shows it again and grows it from a 65 x 56 dp box at the
	 * start point to full size.
	 */
	private void startAnim() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15955, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15955, new Class[0], Void.TYPE);
			return;
		}
		mVMain.setVisibility(View.INVISIBLE);
		final int finalX = (int) mVMain.getX();
		final int finalY = (int) mVMain.getY();
		final float finalWidth = mVMain.getWidth();
		final float finalHeight = mVMain.getHeight();
		// Example: with mAnimStartX 100 and a laid-out x of 40, transX is 60, so translationX
		// animates from 60 to 0.
		final int transX = mAnimStartX - finalX;
		final int transY = mAnimStartY - finalY;

		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15975, new Class[0], Void.TYPE)) {
					PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15975, new Class[0], Void.TYPE);
					return;
				}
				mVMain.setVisibility(View.VISIBLE);
				// Example: on a density-3 screen dip2px(65) is 195, so a 650 px wide panel starts
				// at scaleX 0.3.
				float startScaleX = DisplayUtil.dip2px(
						getActivitySafely(), 65) / finalWidth;
				float startScaleY = DisplayUtil.dip2px(
						getActivitySafely(), 56) / finalHeight;

				playAnim(mVMain, transX, transY, startScaleX, startScaleY,
						0.5f, 500);
			}
		}, 0);
	}

	/**
	 * Takes effect only if called before the first pre-draw, because startAnim reads these fields
	 * then.
	 */
	public void setAnimStartXY(int x, int y) {
		mAnimStartX = x;
		mAnimStartY = y;
	}

	/**
	 * Sets up a horizontal sticker list, indeterminate spinners for both buttons, and the example
	 * pager. The pager keeps up to 4 pages cached on each side and has a 15 dp gap between pages.
	 */
	private void setupView() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15956, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15956, new Class[0], Void.TYPE);
			return;
		}
		LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
		layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		mRecyclerPaster.setLayoutManager(layoutManager);
		mRecyclerPasterAdater = new PasterUsingPlaytipsRecyclerAdapter(mContext);
		mRecyclerPaster.setAdapter(mRecyclerPasterAdater);

		mBtnCollect.setIndeterminateProgressMode(true);
		mBtnUse.setIndeterminateProgressMode(true);

		mExamplePager.setOffscreenPageLimit(4);
		mExamplePager.setPageMargin(DisplayUtil.dip2px(mContext, 15));
		// This listener instance is replaced by mOnExamplePageChangeListener once
		// resetExamplePager runs.
		mExamplePager
				.setOnPageChangeListener(new OnExamplePageChangeListener());
		// Touches anywhere in the surrounding layout are fed to the pager, so swipes outside the
		// visible page still change pages; the pager's own result decides whether the touch is
		// consumed.
		mLayoutExamPager.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (PatchProxy.isSupport(new Object[]{v, event}, this, changeQuickRedirect, false, 15976, new Class[]{View.class, MotionEvent.class}, Boolean.TYPE)) {
					return (Boolean) PatchProxy.accessDispatch(new Object[]{v, event}, this, changeQuickRedirect, false, 15976, new Class[]{View.class, MotionEvent.class}, Boolean.TYPE);
				}
				return mExamplePager.dispatchTouchEvent(event);
			}
		});
	}

	/**
	 * Stores new ids. Once the view exists, it also restarts the detail load with the use button
	 * marked busy; if either id is empty, nothing is loaded.
	 */
	public void resetPidAndPcid(String pid, String pcid) {
		if (PatchProxy.isSupport(new Object[]{pid, pcid}, this, changeQuickRedirect, false, 15957, new Class[]{String.class, String.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{pid, pcid}, this, changeQuickRedirect, false, 15957, new Class[]{String.class, String.class}, Void.TYPE);
			return;
		}
		mPhotoId = pid;
		mPhotoChildId = pcid;
		if (mIsCreated) {
			if (!TextUtils.isEmpty(mPhotoId)
					&& !TextUtils.isEmpty(mPhotoChildId)) {
				mBtnUse.setProgress(50);
				loadGroupDetail(mPhotoId, mPhotoChildId);
			}
		}
	}

	public void setRecType(String type) {
		mRecType = type;
	}

	/**
	 * Needs initView to have run first, because mBtnCollect is assigned there.
	 */
	public void setIsShowFavorite(boolean isShow) {
		if (PatchProxy.isSupport(new Object[]{new Byte(isShow ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 15958, new Class[]{boolean.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{new Byte(isShow ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 15958, new Class[]{boolean.class}, Void.TYPE);
			return;
		}
		mBtnCollect.setVisibility(isShow ? View.VISIBLE : View.GONE);
	}

	/**
	 * Syncs the favorite button with is_collect, then rebuilds the example pager.
	 */
	private void fillData(BeanDataPasterExamplePhoto data) {
		if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, 15959, new Class[]{BeanDataPasterExamplePhoto.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, 15959, new Class[]{BeanDataPasterExamplePhoto.class}, Void.TYPE);
			return;
		}
		// 是否已收藏
		mIsFavourited = data.is_collect;
		if (mIsFavourited) {
			mBtnCollect.setProgress(100);
		} else {
			mBtnCollect.setProgress(0);
		}

		// 判断该合集是否被删除了
		if (data.is_delete) {
			// For a deleted group both buttons lose their listener, so taps on them do nothing at
			// all.
			mBtnCollect.setOnClickListener(null);
			mBtnUse.setOnClickListener(null);
		} else {
			mBtnCollect.setOnClickListener(this);
			mBtnUse.setOnClickListener(this);
		}

		resetExamplePager(data.photos, data.is_delete);
	}

	/**
	 * With null photos the pager is left as it was. Otherwise a fresh adapter replaces the old
	 * one. If the stored pcid is found, the pager jumps to that page and onPageSelected is called
	 * directly, so the sticker list for that page is loaded or taken from the cache. When there is
	 * no match, this method starts no sticker load.
	 */
	private void resetExamplePager(List<BeanDataPasterExamplePhotoItem> photos,
			boolean isDeleted) {
		if (PatchProxy.isSupport(new Object[]{photos, new Byte(isDeleted ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 15960, new Class[]{List.class, boolean.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{photos, new Byte(isDeleted ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 15960, new Class[]{List.class, boolean.class}, Void.TYPE);
			return;
		}
		if (photos != null) {
			UsingPlaytipsDialogPagerAdapter adapter = new UsingPlaytipsDialogPagerAdapter(
					mContext);
			mExamplePager
					.setOnPageChangeListener(mOnExamplePageChangeListener);
			adapter.resetDatas(photos);
			adapter.setIsGroupDeleted(isDeleted);
			mExamplePager.setAdapter(adapter);
			int index = findIndexById(photos, mPhotoChildId);
			if (index != -1) {
				mExamplePager.setCurrentItem(index);
				mOnExamplePageChangeListener.onPageSelected(index);
			}
		}
	}

	/**
	 * Merges stickers first and word art after them into one list; example: 2 stickers and 1 word
	 * art give 3 items with the word art last. A null argument leaves the list untouched.
	 */
	private void resetPasterRecycler(BeanDataOneKeyUse oneKeyUse) {
		if (PatchProxy.isSupport(new Object[]{oneKeyUse}, this, changeQuickRedirect, false, 15961, new Class[]{BeanDataOneKeyUse.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{oneKeyUse}, this, changeQuickRedirect, false, 15961, new Class[]{BeanDataOneKeyUse.class}, Void.TYPE);
			return;
		}
		if (oneKeyUse != null) {
			List<BeanAbsPaster> objs = new ArrayList<BeanAbsPaster>();
			if (oneKeyUse.paster != null) {
				objs.addAll(oneKeyUse.paster);
			}
			if (oneKeyUse.wordart != null) {
				objs.addAll(oneKeyUse.wordart);
			}
			mRecyclerPasterAdater.resetDatas(objs);
		}
	}

	/**
	 * Linear search returning the first photo whose pcid equals the argument, or -1 if none does;
	 * example: pcids [a, b, c] with b gives 1.
	 */
	private int findIndexById(List<BeanDataPasterExamplePhotoItem> photos,
			String pcid) {
		if (PatchProxy.isSupport(new Object[]{photos, pcid}, this, changeQuickRedirect, false, 15962, new Class[]{List.class, String.class}, Integer.TYPE)) {
			return (Integer) PatchProxy.accessDispatch(new Object[]{photos, pcid}, this, changeQuickRedirect, false, 15962, new Class[]{List.class, String.class}, Integer.TYPE);
		}
		for (int i = 0; i < photos.size(); ++i) {
			if (photos.get(i).pcid.equals(pcid)) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * 获取组合详情
	 */
	private void loadGroupDetail(String pid, String pcid) {
		if (PatchProxy.isSupport(new Object[]{pid, pcid}, this, changeQuickRedirect, false, 15963, new Class[]{String.class, String.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{pid, pcid}, this, changeQuickRedirect, false, 15963, new Class[]{String.class, String.class}, Void.TYPE);
			return;
		}
		// Requests the group detail. On success the use button is set ready even when data is
		// null; with data, the cache is cleared before fillData so stale per-page stickers are
		// never reused. On failure a toast shows the error code and the button keeps its current
		// progress.
		HttpLauncher httpLauncher = new HttpLauncher(mContext, 0,
				PasterConstants.HOST, "client/play/photoitem");
		httpLauncher.putParam("pid", pid);
		httpLauncher.putParam("pcid", pcid);
		httpLauncher.excute(BeanBasePasterExamplePhoto.class);

		httpLauncher
				.setOnCompleteListener(new HttpCore.OnCompleteListener() {

					@Override
					public void doSuccess(Object bean) {
						if (PatchProxy.isSupport(new Object[]{bean}, this, changeQuickRedirect, false, 15977, new Class[]{Object.class}, Void.TYPE)) {
							PatchProxy.accessDispatch(new Object[]{bean}, this, changeQuickRedirect, false, 15977, new Class[]{Object.class}, Void.TYPE);
							return;
						}
						mBtnUse.setProgress(100);
						BeanBasePasterExamplePhoto detailBean = (BeanBasePasterExamplePhoto) bean;
						if (detailBean.data != null) {
							mDetailData = detailBean.data;

							// 清空已经加载过的组合
							mGroupDatas.clear();

							fillData(mDetailData);
						}
					}

					@Override
					public void doFailure(int errorCode, String failureMsg) {
						if (PatchProxy.isSupport(new Object[]{new Integer(errorCode), failureMsg}, this, changeQuickRedirect, false, 15978, new Class[]{int.class, String.class}, Void.TYPE)) {
							PatchProxy.accessDispatch(new Object[]{new Integer(errorCode), failureMsg}, this, changeQuickRedirect, false, 15978, new Class[]{int.class, String.class}, Void.TYPE);
							return;
						}
						ToastUtil.showTextShort(mContext, "failure: "
								+ errorCode);
					}
				});
	}

	/**
	 * 获取组合中包含的贴纸
	 */
	private void loadGroupPasters(final int index, String pid, String pcid) {
		if (PatchProxy.isSupport(new Object[]{new Integer(index), pid, pcid}, this, changeQuickRedirect, false, 15964, new Class[]{int.class, String.class, String.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{new Integer(index), pid, pcid}, this, changeQuickRedirect, false, 15964, new Class[]{int.class, String.class, String.class}, Void.TYPE);
			return;
		}
		// The index is captured per request, so a slow response is cached under the page it was
		// made for even after the user has swiped away; the sticker list is replaced only if that
		// page is still current.
		HttpLauncher httpLauncher = new HttpLauncher(mContext, 0,
				PasterConstants.HOST, "client/play/akeyuse");
		httpLauncher.putParam("pid", pid);
		httpLauncher.putParam("pcid", pcid);
		httpLauncher.excute(BeanBaseOneKeyUse.class);

		httpLauncher
				.setOnCompleteListener(new HttpCore.OnCompleteListener() {

					@Override
					public void doSuccess(Object bean) {
						if (PatchProxy.isSupport(new Object[]{bean}, this, changeQuickRedirect, false, 15979, new Class[]{Object.class}, Void.TYPE)) {
							PatchProxy.accessDispatch(new Object[]{bean}, this, changeQuickRedirect, false, 15979, new Class[]{Object.class}, Void.TYPE);
							return;
						}
						BeanBaseOneKeyUse oneKeyUseBase = (BeanBaseOneKeyUse) bean;
						if (oneKeyUseBase.data != null) {
							mGroupDatas.put(index, oneKeyUseBase.data);
							if (index == mCurPagerPosition) {
								resetPasterRecycler(oneKeyUseBase.data);
							}
						}
						// Example: the user is now on page 2, which is already cached, and page
						// 1's response arrives, so the button turns ready. If the user is on
						// uncached page 3, it stays busy until page 3's own response comes back.
						if (index == mCurPagerPosition || mGroupDatas.get(mCurPagerPosition) != null) {
							mBtnUse.setProgress(100);
						}
					}

					@Override
					public void doFailure(int errorCode, String failureMsg) {
						if (PatchProxy.isSupport(new Object[]{new Integer(errorCode), failureMsg}, this, changeQuickRedirect, false, 15980, new Class[]{int.class, String.class}, Void.TYPE)) {
							PatchProxy.accessDispatch(new Object[]{new Integer(errorCode), failureMsg}, this, changeQuickRedirect, false, 15980, new Class[]{int.class, String.class}, Void.TYPE);
							return;
						}
						// Only a toast; the use button keeps its progress, so taps on it stay
						// ignored while it shows 50.
						ToastUtil.showTextShort(mContext, "failure: "
								+ errorCode);
					}
				});
	}

	@Override
	public void onStart() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15965, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15965, new Class[0], Void.TYPE);
			return;
		}
		super.onStart();
	}

	/**
	 * Downloads every sticker and word-art resource of the group into InFolder.FOLDER_PASTER,
	 * naming each file via getPasterMd5NameFromUrl on its URL. On success it applies the group; on
	 * a null or empty group, or a failed download, it only resets the use button to ready.
	 */
	private void downloadGroup(final BeanDataOneKeyUse groupData) {
		if (PatchProxy.isSupport(new Object[]{groupData}, this, changeQuickRedirect, false, 15966, new Class[]{BeanDataOneKeyUse.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{groupData}, this, changeQuickRedirect, false, 15966, new Class[]{BeanDataOneKeyUse.class}, Void.TYPE);
			return;
		}
		if (groupData == null) {
			mBtnUse.setProgress(100);
			return;
		}

		// Both lists must be null or empty to hit this; example: an empty sticker list with null
		// word art shows the no-sticker toast.
		if ((groupData.paster == null || groupData.paster.size() == 0)
				&& (groupData.wordart == null || groupData.wordart.size() == 0)) {
			toastShort(mActivityContext
					.getString(R.string.pastermall_have_not_paster));
			mBtnUse.setProgress(100);
			return;
		}

		List<BeanDataPlaytipsPaster> pasters = groupData.paster;

		List<BatchFileDownLoader.DownloadItem> items = new ArrayList<BatchFileDownLoader.DownloadItem>();
		if (pasters != null && pasters.size() > 0) {
			for (BeanDataPlaytipsPaster paster : pasters) {
				// Sticker item keys are "paster" plus the sticker's position, for example
				// "paster0".
				BatchFileDownLoader.DownloadItem item = new BatchFileDownLoader.DownloadItem("paster"
						+ String.valueOf(pasters.indexOf(paster)), paster.url,
						InFolder.FOLDER_PASTER
								+ File.separator
								+ ImageUtils
										.getPasterMd5NameFromUrl(paster.url));
				items.add(item);
			}
		}

		if(groupData.wordart != null){
			for(int wordartIndex = 0;wordartIndex < groupData.wordart.size();++ wordartIndex){
				BeanArtText wordART = groupData.wordart.get(wordartIndex);
				if(wordART.res != null && wordART.res.size() > 0){
					
					for(int resIndex = 0;resIndex < wordART.res.size();++ resIndex){
						// Word-art keys join the word-art index and resource index, for example
						// "wordart1_0" for the first resource of the second word art.
						BatchFileDownLoader.DownloadItem item = new BatchFileDownLoader.DownloadItem("wordart"
								+ String.valueOf(wordartIndex) + "_" + String.valueOf(resIndex), wordART.res.get(resIndex).url,
								InFolder.FOLDER_PASTER
										+ File.separator
										+ ImageUtils
												.getPasterMd5NameFromUrl(wordART.res.get(resIndex).url));
						items.add(item);
					}
						
				}
			}
			
		}

		BatchFileDownLoader batchDownloadTool = new BatchFileDownLoader();
		batchDownloadTool.download(mContext, items);
		batchDownloadTool.setOnResultListener(new BatchFileDownLoader.OnResultListener() {

			// Progress is not shown; the button stays in its indeterminate busy state until
			// success or failure.
			@Override
			public void onProgress(int percent) {
			}

			@Override
			public void onSuccess() {
				if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15982, new Class[0], Void.TYPE)) {
					PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15982, new Class[0], Void.TYPE);
					return;
				}
				// The button is reset before doUseGroup, which finishes the host activity.
				mBtnUse.setProgress(100);
				doUseGroup(groupData);
			}

			@Override
			public void onFailed(List<BatchFileDownLoader.DownloadItem> items) {
				if (PatchProxy.isSupport(new Object[]{items}, this, changeQuickRedirect, false, 15981, new Class[]{List.class}, Void.TYPE)) {
					PatchProxy.accessDispatch(new Object[]{items}, this, changeQuickRedirect, false, 15981, new Class[]{List.class}, Void.TYPE);
					return;
				}
				mBtnUse.setProgress(100);
				ToastUtil.showTextShort(
						mContext,
						mActivityContext
								.getString(R.string.business_download_failed));
			}
		});
	}

	@Override
	@Instrumented
	public void onClick(View v) {
		// The click is reported to the instrumentation agent before any other handling.
		VdsAgent.onClick(this, v);
		if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 15967, new Class[]{View.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 15967, new Class[]{View.class}, Void.TYPE);
			return;
		}
		// Dispatches by identity against the three known views; any other view using this listener
		// closes the screen.
		if (v == mViewX) {
			StatisticsUtil.Umeng.onEvent(R.string.um_paizhao_rand_close_all20);
			StatisticsUtil.Umeng.onEvent(R.string.um_paizhao_rand_close20);
			finishActivity();
		} else if (v == mBtnUse) {
			StatisticsUtil.Umeng.onEvent(R.string.um_paizhao_rand_go20);

			// 统计使用的贴纸
			BeanDataOneKeyUse data = mGroupDatas.get(mCurPagerPosition);
			// Example: stickers with ids 7 and 9 give "7,9" after the trailing comma is cut;
			// word-art ids are not included, and nothing is posted when the current page has no
			// cached sticker list.
			if (data != null && data.paster != null) {
				StringBuilder builder = new StringBuilder();
				for (BeanDataPlaytipsPaster paster : data.paster) {
					builder.append(paster.id).append(",");
				}
				if (builder.length() > 0) {
					builder.setLength(builder.length() - 1);
				}

				ContentValues values = new ContentValues();
				values.put(
						"user_id",
						LoginPrefs.getInstance(getActivity()).getLoginData().id);
				values.put("paster_id", builder.toString());
				values.put("type", mRecType);
				StatisticsUtil.post(getActivity(),
						R.string.um_paizhao_rand_go20, values);
			}

			// Only a ready button starts a download, which blocks repeat taps while a load or
			// download is pending. The cached data may still be null, in which case downloadGroup
			// just resets the button.
			if (mBtnUse.getProgress() == 100) {
				mBtnUse.setProgress(50);
				downloadGroup(mGroupDatas.get(mCurPagerPosition));
			}
		} else if (v == mBtnCollect) {
			StatisticsUtil.Umeng.onEvent(R.string.um_paizhao_rand_collect20);

			// Shows the spinner while the request runs; each result callback sets 0 or 100 again.
			mBtnCollect.setProgress(50);
			if (mIsFavourited) {
				FavoritePlaytipsPasterTool favoriteTool = new FavoritePlaytipsPasterTool(
						mContext);

				favoriteTool.unfavorite(mPhotoId,
						new FavoritePlaytipsPasterTool.OnResultObserver() {

							@Override
							public void onResult(String paid,
									boolean isFavorite, boolean isSuccess) {
								if (PatchProxy.isSupport(new Object[]{paid, new Byte(isFavorite ? (byte) 1 : (byte) 0), new Byte(isSuccess ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 15983, new Class[]{String.class, boolean.class, boolean.class}, Void.TYPE)) {
									PatchProxy.accessDispatch(new Object[]{paid, new Byte(isFavorite ? (byte) 1 : (byte) 0), new Byte(isSuccess ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 15983, new Class[]{String.class, boolean.class, boolean.class}, Void.TYPE);
									return;
								}
								// The progress-dialog hide event is posted whatever the outcome.
								EventBus.getDefault().post(
										new SimpleProgressDialogEvent(false));
								if (isSuccess) {
									mIsFavourited = false;
									ToastUtil.showTextShort(
											mContext,
											mContext.getString(R.string.pastermall_cancle_collect));

									mBtnCollect.setProgress(0);

									EventBus.getDefault().post(
											new PlaytipsPasterFavoriteEvent(
													false));
								} else {
									ToastUtil
											.showTextShort(
													mContext,
													mContext.getString(R.string.pastermall_cancel_failed));
									// On failure the button returns to the favorited state,
									// because the flag was not changed.
									mBtnCollect.setProgress(100);
								}
							}
						});
			} else {
				FavoritePlaytipsPasterTool favoriteTool = new FavoritePlaytipsPasterTool(
						mContext);

				favoriteTool.favorite(mPhotoId,
						new FavoritePlaytipsPasterTool.OnResultObserver() {

							@Override
							public void onResult(String paid,
									boolean isFavorite, boolean isSuccess) {
								if (PatchProxy.isSupport(new Object[]{paid, new Byte(isFavorite ? (byte) 1 : (byte) 0), new Byte(isSuccess ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 15984, new Class[]{String.class, boolean.class, boolean.class}, Void.TYPE)) {
									PatchProxy.accessDispatch(new Object[]{paid, new Byte(isFavorite ? (byte) 1 : (byte) 0), new Byte(isSuccess ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 15984, new Class[]{String.class, boolean.class, boolean.class}, Void.TYPE);
									return;
								}
								EventBus.getDefault().post(
										new SimpleProgressDialogEvent(false));
								if (isSuccess) {
									mIsFavourited = true;
									ToastUtil.showTextShort(
											mContext,
											mContext.getString(R.string.pastermall_collect_success));

									mBtnCollect.setProgress(100);

									EventBus.getDefault().post(
											new PlaytipsPasterFavoriteEvent(
													true));
								} else {
									ToastUtil.showTextShort(mContext,
											mContext.getString(R.string.pastermall_collect_failed));
									// On failure the button returns to not favorited, matching the
									// unchanged flag.
									mBtnCollect.setProgress(0);
								}
							}
						});
			}
		} else {
			finishActivity();
		}
	}

	/**
	 * Applies the given group, then closes the host activity.
	 */
	private void doUseGroup(BeanDataOneKeyUse data) {
		if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, 15968, new Class[]{BeanDataOneKeyUse.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, 15968, new Class[]{BeanDataOneKeyUse.class}, Void.TYPE);
			return;
		}
		// The group is applied first, because finishActivity then closes the activity that the
		// helper was given.
		usePasterGroup(data);

		finishActivity();
	}

	private void finishActivity() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15969, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15969, new Class[0], Void.TYPE);
			return;
		}
		// Finishing the host activity closes this panel along with it.
		getActivitySafely().finish();
	}

	private void usePasterGroup(BeanDataOneKeyUse data) {
		if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, 15970, new Class[]{BeanDataOneKeyUse.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, 15970, new Class[]{BeanDataOneKeyUse.class}, Void.TYPE);
			return;
		}
		// Called only from doUseGroup after the batch download has reported success.
		UsePasterHelper.oneKeyUseDirectly(getActivitySafely(), data);
	}

	/**
	 * Puts the paster at the front of the recent series and saves it. If the paster is already
	 * there, it moves to the front. If not and the list holds more than 15, the last item is
	 * dropped first: 16 items become 15 and then 16 again, while 15 items grow to 16. With no
	 * recent series yet, a new one of type 1 is created. An event announcing the addition is
	 * always posted afterwards.
	 */
	private void recordToHistory(Bean_Local_Paster localData) {
		if (PatchProxy.isSupport(new Object[]{localData}, this, changeQuickRedirect, false, 15971, new Class[]{Bean_Local_Paster.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{localData}, this, changeQuickRedirect, false, 15971, new Class[]{Bean_Local_Paster.class}, Void.TYPE);
			return;
		}
		Bean_Preference_My col1Data = PasterInfo.instance(mContext)
				.getColomnOneDatas();
		if (col1Data.seriesRecent != null) {
			int size = col1Data.seriesRecent.pasters.size();
			int indexToRemove = -1;

			for (int i = 0; i < size; ++i) {
				if (col1Data.seriesRecent.pasters.get(i).id.equals(localData.id)) {
					indexToRemove = i;
					break;
				}
			}

			if (indexToRemove == -1) {
				// 移除最末一个
				if (size > 15) {
					col1Data.seriesRecent.pasters
							.remove(col1Data.seriesRecent.pasters.size() - 1);
				}

				col1Data.seriesRecent.pasters.add(0, localData);
			} else {
				// 移动到首位
				col1Data.seriesRecent.pasters.remove(indexToRemove);
				col1Data.seriesRecent.pasters.add(0, localData);
			}
		} else {
			col1Data.seriesRecent = new Bean_Local_Series();
			col1Data.seriesRecent.name = mContext
					.getString(R.string.paster_my_history);
			col1Data.seriesRecent.type = 1;
			col1Data.seriesRecent.pasters.add(localData);
		}
		PasterInfo.instance(mContext).saveColomnOneDatas();

		PasterAddToHistoryEvent event = new PasterAddToHistoryEvent();
		event.paster = localData;
		EventBus.getDefault().post(event);
	}

	/**
	 * Runs five animators together with one duration and an accelerating curve, taking translation
	 * from the given offsets to 0 and alpha and scale from their start values to 1.
	 */
	private void playAnim(View v, int transX, int transY, float startScaleX,
			float startScaleY, float startAlpha, long duration) {
		if (PatchProxy.isSupport(new Object[]{v, new Integer(transX), new Integer(transY), new Float(startScaleX), new Float(startScaleY), new Float(startAlpha), new Long(duration)}, this, changeQuickRedirect, false, 15972, new Class[]{View.class, Integer.TYPE, Integer.TYPE, Float.TYPE, Float.TYPE, Float.TYPE, Long.TYPE}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{v, new Integer(transX), new Integer(transY), new Float(startScaleX), new Float(startScaleY), new Float(startAlpha), new Long(duration)}, this, changeQuickRedirect, false, 15972, new Class[]{View.class, Integer.TYPE, Integer.TYPE, Float.TYPE, Float.TYPE, Float.TYPE, Long.TYPE}, Void.TYPE);
			return;
		}
		// A top-left pivot keeps the scaled-down panel's corner at the start point while it grows;
		// a centered pivot would shift it away from the start point.
		v.setPivotX(0);
		v.setPivotY(0);

		AnimatorSet apm = new AnimatorSet();
		apm.setInterpolator(new AccelerateInterpolator());
		apm.playTogether(
				ObjectAnimator.ofFloat(v, "translationX", transX, 0).setDuration(
						duration),
				ObjectAnimator.ofFloat(v, "translationY", transY, 0).setDuration(
						duration),
				ObjectAnimator.ofFloat(v, "alpha", startAlpha, 1).setDuration(
						duration),
				ObjectAnimator.ofFloat(v, "scaleX", startScaleX, 1).setDuration(
						duration),
				ObjectAnimator.ofFloat(v, "scaleY", startScaleY, 1).setDuration(
						duration));
		apm.start();
	}

	/**
	 * Only page selection does work; scroll callbacks are ignored.
	 */
	public class OnExamplePageChangeListener implements
			ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int index) {
			if (PatchProxy.isSupport(new Object[]{new Integer(index)}, this, changeQuickRedirect, false, 15985, new Class[]{int.class}, Void.TYPE)) {
				PatchProxy.accessDispatch(new Object[]{new Integer(index)}, this, changeQuickRedirect, false, 15985, new Class[]{int.class}, Void.TYPE);
				return;
			}
			// Updated before the cache check so sticker responses arriving later compare against
			// the new page.
			mCurPagerPosition = index;
			if (mGroupDatas.get(index) != null) {
				// 已经加载过了, 则刷新recycler
				BeanDataOneKeyUse data = mGroupDatas.get(index);
				resetPasterRecycler(data);
			} else {
				// 没加载过, 则去获取新组合的贴纸
				loadGroupPasters(index, mPhotoId, mDetailData.photos
						.get(index).pcid);
				// Marks the use button busy until this page's sticker response, or one for an
				// already-cached current page, sets it back to 100.
				mBtnUse.setProgress(50);
			}
		}
	}
}
