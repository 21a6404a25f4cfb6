/*
 * Implements a FrameLayout panel with a user header and a three-page NoScrollViewPager whose pages
 * are a VisitorDailyFragment, a FromUserFragment and a ToUserFragment, in that order. Three tab
 * rows switch the pager, and tabSycn keeps one indicator view per tab in step with the selected
 * page. showView reveals the panel at page 0 and posts HomeBottomTabVisibilityEvent(false).
 * hideView hides it, notifies the OnListener and posts the event with true. setHeadData passes
 * head data to the first fragment and refreshes the header from the stored login data and the head
 * data's home_url. The context must be a FragmentActivity, since init and showFragments cast it to
 * get the support FragmentManager.
 */
package com.bellaza.infashion.diary.widget;

import android.content.ContentValues;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellaza.app.diary.R;
import com.bellaza.infashion.diary.bean.BeanTimelineHead;
import com.bellaza.infashion.diary.mine.VisitorDailyFragment;
import com.bellaza.infashion.lib.bean.login.BeanLoginData;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.infashion.lib.widget.NoScrollViewPager;
import com.bellaza.infashion.lib.widget.head.HeadView;
import com.bellaza.infashion.visitor.fragment.FromUserFragment;
import com.bellaza.infashion.visitor.fragment.ToUserFragment;
import com.bellaza.lib.in.delegate.event.HomeBottomTabVisibilityEvent;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class DiaryVisitorView extends FrameLayout {
	/**
	 * Each PatchProxy guard in this class consults this field (anonymous listeners and
	 * VisitAdapter use their own). When PatchProxy.isSupport reports support, accessDispatch
	 * handles the call and the method body is skipped.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;
	private RelativeLayout mRlVisitorReport;
	private RelativeLayout mRlVisitorHistory;
    private RelativeLayout mRlVisitHistory;
	private VisitAdapter mAdapter;
	/**
	 * List order defines the page index: 0 is the daily fragment, 1 is FromUserFragment and 2 is
	 * ToUserFragment. VisitAdapter, tabSycn and the three tab click handlers all rely on this
	 * order.
	 */
	private List<Fragment> mFragments;
	/**
	 * Kept in its own field as well as in mFragments because setHeadData forwards data to it
	 * directly.
	 */
	private VisitorDailyFragment mVisitorDailyFragment;
	/**
	 * May be null; hideView checks before calling onFold.
	 */
	private OnListener mListener;
	private TextView mTvUserName;
	private NoScrollViewPager mViewpager;
	private View mVIndicatorVisitorReport;
	private View mVIndicatorVisitorHistory;
    private View mVIndicatorVisitHistory;

	/**
	 * Last value given to setHeadData; handleHead reads its user.home_url for the blog line.
	 */
	private BeanTimelineHead.BeanHeadData mHeadData;
	private HeadView mHeadview;
	private TextView mTvBlog;

    /**
     * Two-argument constructor used when the view is inflated from XML; all setup happens in init.
     */
    public DiaryVisitorView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

	/**
	 * Order matters: the layout must be inflated before the lookups find its children, and
	 * mFragments must be filled before the adapter is set, because getCount and getItem read that
	 * list.
	 */
	private void init(Context context) {
		if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 8036, new Class[]{Context.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 8036, new Class[]{Context.class}, Void.TYPE);
			return;
		}
		LayoutInflater.from(context).inflate(R.layout.view_diary_visitor, this);
		findViewById();
		mFragments = new ArrayList<>();
		mVisitorDailyFragment = new VisitorDailyFragment();
		mVisitorDailyFragment.setmRoot(this);
		mFragments.add(mVisitorDailyFragment);
		mFragments.add(new FromUserFragment());
		mFragments.add(new ToUserFragment());
		mViewpager.setNoScroll(true);
		// Throws ClassCastException if the view is created with a context that is not a
		// FragmentActivity.
		mAdapter = new VisitAdapter(((FragmentActivity) context).getSupportFragmentManager());
		mViewpager.setAdapter(mAdapter);
		initListeners();
		// A clickable view consumes touches in onTouchEvent, so taps on empty parts of the panel
		// do not reach views behind it.
		setClickable(true);
	}

	/**
	 * No-argument helper, distinct from the inherited findViewById(int) it calls for each id. Any
	 * id missing from view_diary_visitor yields null here and fails later when that field is used.
	 */
	private void findViewById() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8037, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8037, new Class[0], Void.TYPE);
			return;
		}
		mTvUserName = (TextView) findViewById(R.id.user_name);
		mTvBlog = (TextView) findViewById(R.id.blog);
		mRlVisitorReport = (RelativeLayout) findViewById(R.id.rl_visitor_report);
		mVIndicatorVisitorReport = findViewById(R.id.indicator_visitor_report);
		mRlVisitorHistory = (RelativeLayout) findViewById(R.id.rl_visitor_history);
		mVIndicatorVisitorHistory = findViewById(R.id.indicator_visitor_history);
        mRlVisitHistory = (RelativeLayout)findViewById(R.id.rl_visit_history);
        mVIndicatorVisitHistory = findViewById(R.id.indicator_visit_history);
		mViewpager = (NoScrollViewPager) findViewById(R.id.viewpager);
		mHeadview = (HeadView) findViewById(R.id.headview);
	}

	/**
	 * Makes exactly one of the three indicators visible, the one for the current pager page; any
	 * other position leaves them unchanged. It runs only from onPageSelected, so the indicators'
	 * first state comes from the layout.
	 */
	private void tabSycn() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8038, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8038, new Class[0], Void.TYPE);
			return;
		}
		switch (mViewpager.getCurrentItem()) {
		case 0:
			mVIndicatorVisitorReport.setVisibility(VISIBLE);
			mVIndicatorVisitorHistory.setVisibility(INVISIBLE);
            mVIndicatorVisitHistory.setVisibility(INVISIBLE);
			break;
		case 1:
			mVIndicatorVisitorReport.setVisibility(INVISIBLE);
			mVIndicatorVisitorHistory.setVisibility(VISIBLE);
            mVIndicatorVisitHistory.setVisibility(INVISIBLE);
			break;
        case 2:
            mVIndicatorVisitorReport.setVisibility(INVISIBLE);
            mVIndicatorVisitorHistory.setVisibility(INVISIBLE);
            mVIndicatorVisitHistory.setVisibility(VISIBLE);
            break;
		}
	}

	private void initListeners() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8039, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8039, new Class[0], Void.TYPE);
			return;
		}
		mViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			public static ChangeQuickRedirect changeQuickRedirect;

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) {
				if (PatchProxy.isSupport(new Object[]{position}, this, changeQuickRedirect, false, 8045, new Class[]{Integer.TYPE}, Void.TYPE)) {
					PatchProxy.accessDispatch(new Object[]{position}, this, changeQuickRedirect, false, 8045, new Class[]{Integer.TYPE}, Void.TYPE);
					return;
				}
				tabSycn();
				ContentValues contentValues = new ContentValues();
				// The statistic uses a 1-based tab number: selecting position 2 (ToUserFragment)
				// sends tab_type "3".
				contentValues.put("tab_type", String.valueOf(position + 1));
				StatisticsUtil.ALL.onEvent(R.string.um_client_homepage_date_tab_click, contentValues);
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		mRlVisitorReport.setOnClickListener(new OnClickListener() {
			public static ChangeQuickRedirect changeQuickRedirect;

			@Override
			public void onClick(View v) {
				if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 8046, new Class[]{View.class}, Void.TYPE)) {
					PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 8046, new Class[]{View.class}, Void.TYPE);
					return;
				}
				// Each tab row switches pages only when the pager is not already on that row's
				// page.
				if (mViewpager.getCurrentItem() != 0) {
					mViewpager.setCurrentItem(0);
				}
			}
		});
		mRlVisitorHistory.setOnClickListener(new OnClickListener() {
			public static ChangeQuickRedirect changeQuickRedirect;

			@Override
			public void onClick(View v) {
				if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 8047, new Class[]{View.class}, Void.TYPE)) {
					PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 8047, new Class[]{View.class}, Void.TYPE);
					return;
				}
				if (mViewpager.getCurrentItem() != 1) {
					mViewpager.setCurrentItem(1);
				}
			}
		});
        mRlVisitHistory.setOnClickListener(new OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 8048, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 8048, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                if (mViewpager.getCurrentItem() != 2) {
                    mViewpager.setCurrentItem(2);
                }
            }
        });
		findViewById(R.id.diaty_collapse).setOnClickListener(new OnClickListener() {
			public static ChangeQuickRedirect changeQuickRedirect;

			@Override
			public void onClick(View v) {
				if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 8049, new Class[]{View.class}, Void.TYPE)) {
					PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 8049, new Class[]{View.class}, Void.TYPE);
					return;
				}
				// The collapse control uses the same path as an external hideView call, including
				// the listener callback and bus event.
				hideView();
			}
		});
	}

	/**
	 * Order: the panel is set to GONE first, then the optional listener hears onFold, then
	 * HomeBottomTabVisibilityEvent(true) is posted, the inverse of the value showView posts.
	 */
	public void hideView() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8040, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8040, new Class[0], Void.TYPE);
			return;
		}
		this.setVisibility(GONE);
		if (mListener != null)
			mListener.onFold();
		EventBus.getDefault().post(new HomeBottomTabVisibilityEvent(true));
	}

	/**
	 * Always resets to page 0 without a scroll animation, so each reopening starts on the daily
	 * fragment. Unlike hideView, it does not call the listener.
	 */
	public void showView() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8041, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8041, new Class[0], Void.TYPE);
			return;
		}
		this.setVisibility(VISIBLE);
		mViewpager.setCurrentItem(0, false);
		EventBus.getDefault().post(new HomeBottomTabVisibilityEvent(false));
	}

	/**
	 * Holds a single listener; a later call replaces the earlier one, and null clears it.
	 */
	public void setOnListener(OnListener listener) {
		mListener = listener;
	}

	public interface OnListener {
		public void onFold();
	}

	/**
	 * Stores the data, forwards it to the daily fragment, then refreshes the header. If headData
	 * is null, the header still gets the login fields, but the blog line keeps its previous
	 * visibility.
	 */
	public void setHeadData(BeanTimelineHead.BeanHeadData headData) {
		if (PatchProxy.isSupport(new Object[]{headData}, this, changeQuickRedirect, false, 8042, new Class[]{BeanTimelineHead.BeanHeadData.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{headData}, this, changeQuickRedirect, false, 8042, new Class[]{BeanTimelineHead.BeanHeadData.class}, Void.TYPE);
		} else {
			mHeadData = headData;
			mVisitorDailyFragment.setHeadData(headData);
			handleHead();
		}
	}

	/**
	 * Gathers every hidden page fragment into one transaction and commits only if at least one
	 * needed showing, so no empty transaction is committed. commitAllowingStateLoss avoids the
	 * exception a plain commit throws after the activity has saved its state, at the price of that
	 * change possibly being lost.
	 */
	public void showFragments() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8043, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8043, new Class[0], Void.TYPE);
		} else {
			FragmentTransaction transaction = ((FragmentActivity) getContext()).getSupportFragmentManager().beginTransaction();
			boolean fragmentShowed = false;
			for (Fragment fragment : mFragments) {
				if (fragment.isHidden()) {
					transaction.show(fragment);
					fragmentShowed = true;
				}
			}
			if (fragmentShowed) {
				transaction.commitAllowingStateLoss();
			}
		}
	}

	/**
	 * Returns the prebuilt instances from mFragments rather than creating fragments, so page count
	 * and order follow that list exactly.
	 */
	class VisitAdapter extends FragmentPagerAdapter {
		public static ChangeQuickRedirect changeQuickRedirect;

		public VisitAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			if (PatchProxy.isSupport(new Object[]{position}, this, changeQuickRedirect, false, 8050, new Class[]{Integer.TYPE}, Fragment.class))
				return (Fragment) PatchProxy.accessDispatch(new Object[]{position}, this, changeQuickRedirect, false, 8050, new Class[]{Integer.TYPE}, Fragment.class);
			else
				return mFragments.get(position);
		}

		@Override
		public int getCount() {
			if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8051, new Class[0], Integer.TYPE))
				return (int) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8051, new Class[0], Integer.TYPE);
			else
				return mFragments.size();
		}
	}

	/**
	 * Reads login data from LoginPrefs on every call. It draws the avatar with a white border 2 dp
	 * wide, converted to pixels by DisplayUtil.dip2px, and sets the VIP icon and name from that
	 * data.
	 */
	private void handleHead() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8044, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8044, new Class[0], Void.TYPE);
		} else {
			BeanLoginData beanLoginData = LoginPrefs.getInstance(getContext()).getLoginData();
			mHeadview.setHeadIconBorderColor(getContext().getResources().getColor(R.color.global_ffffffff));
			mHeadview.setHeadIconBorderWidth(DisplayUtil.dip2px(getContext(), 2.0f));
			mHeadview.setHeadIcon(beanLoginData.avatar_large);
			mHeadview.setVipIcon(beanLoginData.verified_type);
			mTvUserName.setText(beanLoginData.name);
			// The blog line changes only when head data with a user is present. TextUtils.isEmpty
			// treats null and "" alike, so either hides the line, and any other home_url is shown
			// as text.
			if (mHeadData != null && mHeadData.user != null) {
				if (TextUtils.isEmpty(mHeadData.user.home_url)) {
					mTvBlog.setVisibility(GONE);
				} else {
					mTvBlog.setVisibility(VISIBLE);
					mTvBlog.setText(mHeadData.user.home_url);
				}
			}
		}
	}
}
