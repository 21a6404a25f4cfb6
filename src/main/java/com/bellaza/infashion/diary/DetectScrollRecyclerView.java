/*
 * RecyclerView that reports scroll direction through OnDetectScrollListener and still lets callers
 * register an ordinary scroll listener. init installs one internal listener on the parent class.
 * The overridden setOnScrollListener only stores the caller's listener, so the internal one is
 * never replaced. The internal listener forwards each event, then compares the first visible
 * position and the first child's top with the values saved from the previous scroll.
 */
package com.bellaza.infashion.diary;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

/**
 * 基于RecyclerView的监听滑动效果
 * 
 */
public class DetectScrollRecyclerView extends RecyclerView {

	private OnScrollListener onScrollListener;

	public DetectScrollRecyclerView(Context context) {
		super(context);
		init();
	}

	public DetectScrollRecyclerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public DetectScrollRecyclerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		super.setOnScrollListener(new RecyclerView.OnScrollListener() {
			// Both start at 0, so the first detection compares against item 0 with a top of 0.
			private int oldTop;
			private int oldFirstVisibleItem;

			public void onScrollStateChanged(RecyclerView view, int scrollState) {
				if (onScrollListener != null) {
					onScrollListener.onScrollStateChanged(view, scrollState);
				}
			}

			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				if (onScrollListener != null) {
					onScrollListener.onScrolled(recyclerView, dx, dy);
				}
				// While no detect listener is set, the saved position and top are not updated, so
				// the first comparison after one is set uses older values.
				if (onDetectScrollListener != null) {
					onDetectedListScroll(recyclerView, dy);
				}
			}

			private void onDetectedListScroll(RecyclerView view, int dy) {
				Log.e("onDetectedListScroll", "dy: " + dy);
				RecyclerView.LayoutManager layoutManager = view.getLayoutManager();
				// Other layout managers get no direction callbacks.
				if (layoutManager instanceof LinearLayoutManager) {
					LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
					// Is -1 when no item is visible; that value is stored and compared like
					// any position.
					int firstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition();
					View topChildView = view.getChildAt(0);
					int top = topChildView == null ? 0 : topChildView.getTop();
					// 判断上一屏的Item和当前屏幕的第一个Item是否同一个
					if (firstVisibleItem == oldFirstVisibleItem) {
						// Example: item 3 at top -40 and then at top -20 gives onUpScrolling, and
						// equal tops call neither method.
						if (top > oldTop) {
							onDetectScrollListener.onUpScrolling(dy);
						} else if (top < oldTop) {
							onDetectScrollListener.onDownScrolling(dy);
						}
					} else {
						// Example: a first position going from 4 to 3 calls onUpScrolling, and
						// going from 3 to 4 calls onDownScrolling.
						if (firstVisibleItem < oldFirstVisibleItem) {
							onDetectScrollListener.onUpScrolling(dy);
						} else {
							onDetectScrollListener.onDownScrolling(dy);
						}
					}
					oldTop = top;
					oldFirstVisibleItem = firstVisibleItem;
				}
			}
		});
	}

	@Override
	public void setOnScrollListener(OnScrollListener listener) {
		this.onScrollListener = listener;
	}

	public void setOnDetectScrollListener(OnDetectScrollListener onDetectScrollListener) {
		this.onDetectScrollListener = onDetectScrollListener;
	}

	private OnDetectScrollListener onDetectScrollListener;

	public interface OnDetectScrollListener {
		void onUpScrolling(int offset);

		void onDownScrolling(int offset);
	}
}
