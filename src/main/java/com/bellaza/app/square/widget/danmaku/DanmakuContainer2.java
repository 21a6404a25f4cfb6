/*
 * Plays a stream of plane items that scroll from right to left across three lanes. resume starts a
 * one-second loop on the handler; each tick picks a random set of lanes and, for each picked lane
 * with room, takes the next item from the front of the shared DanmakuModel queue and passes it to
 * start. start gets a pooled view, records it in that lane's list, binds the item and its tap
 * handling, and calls addView. At the view's first pre-draw, addView places it off the right edge
 * behind the lane's previous view and animates it leftwards. When an animation ends, the view
 * leaves its lane list, its appearance is logged, and it is detached and recycled; pause stops the
 * loop.
 */
package com.bellaza.app.square.widget.danmaku;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.ContentValues;
import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;

import com.bellaza.app.square.R;
import com.bellaza.app.square.bean.BeanGetPlane;
import com.bellaza.app.square.event.PlaneEmptyEvent;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.infashion.lib.webview.H5AnalyzeUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;

public class DanmakuContainer2 extends FrameLayout {

	public static ChangeQuickRedirect changeQuickRedirect;
	private static final String TAG = DanmakuContainer2.class.getSimpleName();

	private Context context;

	/**
	 * Views on screen in each lane, oldest first: start appends, each animation end removes index
	 * 0, and the entry before the newest one is used to space a new view.
	 */
	private List<DanmakuView2> lane1Views = new ArrayList<>();
	private List<DanmakuView2> lane2Views = new ArrayList<>();
	private List<DanmakuView2> lane3Views = new ArrayList<>();

	/**
	 * Pixels per dp; the constructor replaces this with the display density, and it scales the
	 * random gap placed before each new view.
	 */
	private float density = 3;

	/**
	 * True between resume and pause; it keeps resume from starting a second loop and makes ticks
	 * already in the queue do nothing.
	 */
	private boolean playing = false;
	private OnPlaneClickListener planeClickListener;

	/**
	 * Receives the id of a tapped item that has an id but no protocol.
	 */
	public interface OnPlaneClickListener {
		void onNormalClick(String id);
	}

	public void setOnPlaneClickListener(OnPlaneClickListener listener) {
		this.planeClickListener = listener;
	}

	/**
	 * Handles the tick messages sent once per second by the runnable that resume posts.
	 */
	private Handler handler = new Handler() {

		public static ChangeQuickRedirect changeQuickRedirect;

		@Override
		public void handleMessage(Message msg) {
			// When PatchProxy reports support for this method, the call goes to
			// PatchProxy.accessDispatch and the body below is skipped; every method here begins
			// the same way.
			if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 2200, new Class[]{Message.class}, Void.TYPE)) {
				PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 2200, new Class[]{Message.class}, Void.TYPE);
				return;
			}
			if (!playing) {
				return;
			}

			// nextInt(7) + 1 yields 1 to 7, so at least one of the three lane bits is always set;
			// for example, 5 (binary 101) picks lanes 1 and 3.
			int total = 7;
			int test = new Random().nextInt(total) + 1;

			// While the queue is empty, a PlaneEmptyEvent is posted on every tick until items are
			// added.
			if (DanmakuModel.getInstance().mDatas.size() == 0) {
				EventBus.getDefault().post(new PlaneEmptyEvent());
				return;
			}

			// each bit of the random value selects one lane
			if ((test & 1) > 0 && hasPendingPlanes() && lane1Views.size() <= 4) {
				BeanGetPlane.BeanPlane plane = takeNextPlane();
				int lane = 1;
				start(lane, plane);
			}
			// The queue is checked again before each lane because an earlier lane in the same tick
			// may have taken the last item; a lane already holding more than four views is
			// skipped.
			if ((test & 2) > 0 && hasPendingPlanes() && lane2Views.size() <= 4) {
				BeanGetPlane.BeanPlane plane = takeNextPlane();
				int lane = 2;
				start(lane, plane);
			}
			if ((test & 4) > 0 && hasPendingPlanes() && lane3Views.size() <= 4) {
				BeanGetPlane.BeanPlane plane = takeNextPlane();
				int lane = 3;
				start(lane, plane);
			}
		}
	};
	/**
	 * Display width in pixels; a new view is placed at least this far to the right, so it enters
	 * from off screen.
	 */
	private int screenWidth;

	public DanmakuContainer2(Context context) {
		this(context, null);
	}

	public DanmakuContainer2(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public DanmakuContainer2(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);

		this.context = context;
		Resources resources = context.getResources();
		DisplayMetrics dm = resources.getDisplayMetrics();
		density = dm.density;

		DisplayMetrics dm2 = getResources().getDisplayMetrics();
		screenWidth = dm2.widthPixels;

	}

	/**
	 * The posted runnable sends one tick at once and then re-posts itself every 1000 ms, so ticks
	 * keep coming until pause removes it.
	 */
	public void resume() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2193, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2193, new Class[0], Void.TYPE);
			return;
		}
		if (playing) {
			return;
		}
		playing = true;
		handler.post(new Runnable() {

			public static ChangeQuickRedirect changeQuickRedirect;

			@Override
			public void run() {
				if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2199, new Class[0], Void.TYPE)) {
					PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2199, new Class[0], Void.TYPE);
					return;
				}
				handler.sendEmptyMessage(0);
				handler.postDelayed(this, 1000);
			}
		});
	}

	/**
	 * A null token removes both the repeating runnable and any pending tick messages, so nothing
	 * more plays until resume.
	 */
	public void pause() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2194, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2194, new Class[0], Void.TYPE);
			return;
		}
		if (handler != null) {
			playing = false;
			handler.removeCallbacksAndMessages(null);
		}
	}

	private boolean hasPendingPlanes() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2195, new Class[0], Boolean.TYPE)) {
			return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2195, new Class[0], Boolean.TYPE);
		}
		return DanmakuModel.getInstance().mDatas.size() > 0;
	}

	private BeanGetPlane.BeanPlane takeNextPlane() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2196, new Class[0], BeanGetPlane.BeanPlane.class)) {
			return (BeanGetPlane.BeanPlane) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2196, new Class[0], BeanGetPlane.BeanPlane.class);
		}
		// Taking from the front keeps items in the order they were added; callers check
		// hasPendingPlanes first, because remove(0) on an empty list throws
		// IndexOutOfBoundsException.
		return DanmakuModel.getInstance().mDatas.remove(0);
	}

	/**
	 * Only lanes 1 to 3 are handled: any other lane gets no list entry here and no placement or
	 * animation in addView.
	 */
	public void start(int lane, final BeanGetPlane.BeanPlane plane) {
		if (PatchProxy.isSupport(new Object[]{new Integer(lane), plane}, this, changeQuickRedirect, false, 2197, new Class[]{int.class, BeanGetPlane.BeanPlane.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{new Integer(lane), plane}, this, changeQuickRedirect, false, 2197, new Class[]{int.class, BeanGetPlane.BeanPlane.class}, Void.TYPE);
			return;
		}
		final DanmakuView2 view = DanmakuViewPool.obtain(context);

		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// Lanes are 45 dp apart below a 31 dp offset: lane 1 at 31 dp, lane 2 at 76 dp, lane 3 at
		// 121 dp.
		params.topMargin = DisplayUtil.dip2px(context, 45) * (lane - 1) + DisplayUtil.dip2px(context, 31);

		// The view joins its lane list before addView, so that at pre-draw it is the last entry
		// and the view before it sits at size - 2.
		if (lane == 1) {
			lane1Views.add(view);
		} else if (lane == 2) {
			lane2Views.add(view);
		} else if (lane == 3) {
			lane3Views.add(view);
		}

		view.setDanmakuBean(plane);

		addView(view, params, lane, plane.id);

		// An item with a protocol logs the tap and opens that page; otherwise an item with an id
		// logs the tap and passes the id to the listener; an item with neither gets no listener
		// set here.
		if (!TextUtils.isEmpty(plane.protocol)) {
			view.setOnClickListener(new OnClickListener() {
				public static ChangeQuickRedirect changeQuickRedirect;

				@Override
				public void onClick(View v) {
					if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 2201, new Class[]{View.class}, Void.TYPE)) {
						PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 2201, new Class[]{View.class}, Void.TYPE);
						return;
					}

					ContentValues values = new ContentValues();
					values.put("plane_id", plane.id);
					StatisticsUtil.ALL.onEvent(R.string.um_upsky_plane_click30, values);

					H5AnalyzeUtils.gotoPage(getContext(), plane.protocol, "sky");
				}
			});
		} else if (!TextUtils.isEmpty(plane.id)) {
			view.setOnClickListener(new OnClickListener() {
				public static ChangeQuickRedirect changeQuickRedirect;

				@Override
				public void onClick(View v) {
					if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 2202, new Class[]{View.class}, Void.TYPE)) {
						PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 2202, new Class[]{View.class}, Void.TYPE);
						return;
					}
					ContentValues values = new ContentValues();
					values.put("plane_id", plane.id);
					StatisticsUtil.ALL.onEvent(R.string.um_upsky_plane_click30, values);

					if (planeClickListener != null) {
						planeClickListener.onNormalClick(plane.id);
					}
				}
			});
		}
	}

	/**
	 * Detaches the view from any former parent, attaches it here, and waits until its first
	 * pre-draw, when its measured width is known, to place and animate it.
	 */
	public void addView(final DanmakuView2 danmakuView, ViewGroup.LayoutParams params, final int lane, final String planeId) {
		if (PatchProxy.isSupport(new Object[]{danmakuView, params, new Integer(lane), planeId}, this, changeQuickRedirect, false, 2198, new Class[]{DanmakuView2.class, ViewGroup.LayoutParams.class, Integer.TYPE, String.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{danmakuView, params, new Integer(lane), planeId}, this, changeQuickRedirect, false, 2198, new Class[]{DanmakuView2.class, ViewGroup.LayoutParams.class, Integer.TYPE, String.class}, Void.TYPE);
			return;
		}
		if (danmakuView.getParent() != null) {
			((ViewGroup) danmakuView.getParent()).removeView(danmakuView);
		}
		super.addView(danmakuView, params);
		danmakuView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
			public static ChangeQuickRedirect changeQuickRedirect;

			@Override
			public boolean onPreDraw() {
				if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2203, new Class[0], Boolean.TYPE)) {
					return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2203, new Class[0], Boolean.TYPE);
				}
				// Removing the listener first makes placement and animation run once for each
				// addView call.
				danmakuView.getViewTreeObserver().removeOnPreDrawListener(this);
				final int measuredWidth = danmakuView.getMeasuredWidth();

				// Extra gap of 1 to 100 dp in pixels, for example 1 to 300 at density 3.
				final int additional = new Random().nextInt((int) (100 * density)) + 1;
				// 设置左右间距
				if (lane == 1) {
					final int s;
					final int size = lane1Views.size();
					// size > 1 means an earlier view is still in this lane; s is whichever is
					// farther right, its right edge (getX includes its translation) or the screen
					// width.
					if (size > 1) {
						DanmakuView2 view = lane1Views.get(size - 2);

						float l = view.getX();
						int measuredWidth2 = view.getMeasuredWidth();
						s = (int) Math.max(l + measuredWidth2, screenWidth);
					} else {
						s = screenWidth;
					}

					// Starts past s by the random gap and ends at -measuredWidth, just off the
					// left edge.
					danmakuView.setTranslationX(s + additional);

					ObjectAnimator alpha = ObjectAnimator.ofFloat(danmakuView, "translationX", -measuredWidth);
					// The distance travelled is s + additional + measuredWidth pixels, so 4 ms per
					// pixel keeps every view at the same speed; for example, s 1080, width 300 and
					// gap 150 give 1530 px over 6120 ms.
					alpha.setDuration((s + measuredWidth + additional) * 4);
					alpha.setInterpolator(new LinearInterpolator());
					alpha.start();
					alpha.addListener(new AnimatorListenerAdapter() {
						public static ChangeQuickRedirect changeQuickRedirect;

						@Override
						public void onAnimationEnd(Animator animation) {
							if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 2204, new Class[]{Animator.class}, Void.TYPE)) {
								PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 2204, new Class[]{Animator.class}, Void.TYPE);
								return;
							}
							// Removes the lane's oldest entry rather than searching for this
							// particular view.
							if (lane1Views.size() > 0) {
								lane1Views.remove(0);
							}

							ContentValues values = new ContentValues();
							values.put("plane_id", planeId);
							StatisticsUtil.ALL.onEvent(R.string.um_upsky_plane_appear30, values);

							// The view is detached and then returned to DanmakuViewPool, where a
							// later start can obtain it again.
							DanmakuContainer2.this.removeView(danmakuView);
							DanmakuViewPool.recycle(danmakuView);
						}
					});

				} else if (lane == 2) {
					// Same spacing and animation as lane 1, using lane2Views.
					final int s;
					final int size = lane2Views.size();
					if (size > 1) {
						DanmakuView2 view = lane2Views.get(size - 2);

						float l = view.getX();
						int measuredWidth2 = view.getMeasuredWidth();
						s = (int) Math.max(l + measuredWidth2, screenWidth);
					} else {
						s = screenWidth;
					}
					danmakuView.setTranslationX(s + additional);

					ObjectAnimator alpha = ObjectAnimator.ofFloat(danmakuView, "translationX", -measuredWidth);
					alpha.setDuration((s + measuredWidth + additional) * 4);
					alpha.setInterpolator(new LinearInterpolator());
					alpha.start();
					alpha.addListener(new AnimatorListenerAdapter() {
						public static ChangeQuickRedirect changeQuickRedirect;

						@Override
						public void onAnimationEnd(Animator animation) {
							if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 2205, new Class[]{Animator.class}, Void.TYPE)) {
								PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 2205, new Class[]{Animator.class}, Void.TYPE);
								return;
							}
							if (lane2Views.size() > 0) {
								lane2Views.remove(0);
							}

							ContentValues values = new ContentValues();
							values.put("plane_id", planeId);
							StatisticsUtil.ALL.onEvent(R.string.um_upsky_plane_appear30, values);

							DanmakuContainer2.this.removeView(danmakuView);
							DanmakuViewPool.recycle(danmakuView);
						}
					});

				} else if (lane == 3) {
					// Same spacing and animation as lane 1, using lane3Views.
					final int s;
					final int size = lane3Views.size();
					if (size > 1) {
						DanmakuView2 view = lane3Views.get(size - 2);

						float l = view.getX();
						int measuredWidth2 = view.getMeasuredWidth();
						s = (int) Math.max(l + measuredWidth2, screenWidth);
					} else {
						s = screenWidth;
					}
					danmakuView.setTranslationX(s + additional);

					ObjectAnimator alpha = ObjectAnimator.ofFloat(danmakuView, "translationX", -measuredWidth);
					alpha.setDuration((s + measuredWidth + additional) * 4);
					alpha.setInterpolator(new LinearInterpolator());
					alpha.start();
					alpha.addListener(new AnimatorListenerAdapter() {
						public static ChangeQuickRedirect changeQuickRedirect;

						@Override
						public void onAnimationEnd(Animator animation) {
							if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 2206, new Class[]{Animator.class}, Void.TYPE)) {
								PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 2206, new Class[]{Animator.class}, Void.TYPE);
								return;
							}
							if (lane3Views.size() > 0) {
								lane3Views.remove(0);
							}

							ContentValues values = new ContentValues();
							values.put("plane_id", planeId);
							StatisticsUtil.ALL.onEvent(R.string.um_upsky_plane_appear30, values);

							DanmakuContainer2.this.removeView(danmakuView);
							DanmakuViewPool.recycle(danmakuView);
						}
					});

				}


				// Returning true lets the current frame draw.
				return true;
			}

		});
	}
}
