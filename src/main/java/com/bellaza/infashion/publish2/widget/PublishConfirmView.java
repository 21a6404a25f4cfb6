/*
 * Confirm/cancel bar that inflates its own layout, routes clicks on its confirm and cancel icons
 * to one OnConfirmListener, and shows a title. The constructors chain to the three-argument form,
 * which inflates and then wires the views. A click disables the tapped view for 200 ms and calls
 * the listener only if one has been set. The two setTitle overloads report whether the text was
 * applied.
 */
package com.bellaza.infashion.publish2.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bellaza.app.publish.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PublishConfirmView extends FrameLayout implements View.OnClickListener {
	public static ChangeQuickRedirect changeQuickRedirect;

	private OnConfirmListener mListener;
	private TextView mTvTitle;

	public PublishConfirmView(Context context) {
		this(context, null);
	}

	public PublishConfirmView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public PublishConfirmView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		// Inflation must come before initView, because initView looks up the icons and the title
		// among the inflated children.
		inflate(context, R.layout.publish_layout_confirm, this);
		initView();
	}

	private void initView() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 19851, new Class[0], void.class)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 19851, new Class[0], void.class);
			return;
		}
		findViewById(R.id.publish_common_iv_confirm).setOnClickListener(this);
		findViewById(R.id.publish_common_iv_cancel).setOnClickListener(this);
		mTvTitle = (TextView) findViewById(R.id.publish_common_tv_title);
	}

	public void setConfirmListener(OnConfirmListener listener) {
		this.mListener = listener;
	}

	@Override
	public void onClick(final View v) {
		if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 19852, new Class[]{View.class}, void.class)) {
			PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 19852, new Class[]{View.class}, void.class);
			return;
		}
		int id = v.getId();
		// Disabling the view and re-enabling it 200 ms later drops repeated taps, so one tap
		// reaches the listener at most once in that window.
		v.setClickable(false);
		v.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 19855, new Class[0], void.class)) {
					PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 19855, new Class[0], void.class);
					return;
				}
				v.setClickable(true);
			}
		}, 200);
		// Without a listener the click does nothing, although the view is still disabled for 200
		// ms.
		if (id == R.id.publish_common_iv_confirm) {
			if (validate()) mListener.onConfirm(v);
		} else if (id == R.id.publish_common_iv_cancel) {
			if (validate()) mListener.onCancel(v);
		}
	}

	public boolean setTitle(String title) {
		if (PatchProxy.isSupport(new Object[]{title}, this, changeQuickRedirect, false, 19853, new Class[]{String.class}, boolean.class)) {
			return (boolean) PatchProxy.accessDispatch(new Object[]{title}, this, changeQuickRedirect, false, 19853, new Class[]{String.class}, boolean.class);
		}
		// Returns false and leaves the current text when the title is null or empty, or when the
		// title view was not found.
		if (!TextUtils.isEmpty(title) && mTvTitle != null) {
			mTvTitle.setText(title);
			return true;
		}
		return false;
	}

	public boolean setTitle(int resId) {
		if (PatchProxy.isSupport(new Object[]{resId}, this, changeQuickRedirect, false, 19854, new Class[]{int.class}, boolean.class)) {
			return (boolean) PatchProxy.accessDispatch(new Object[]{resId}, this, changeQuickRedirect, false, 19854, new Class[]{int.class}, boolean.class);
		}
		// Only positive ids are applied, so 0 or a negative id returns false with the text
		// unchanged.
		if (resId > 0 && mTvTitle != null) {
			mTvTitle.setText(resId);
			return true;
		}
		return false;
	}

	/**
	 * True once setConfirmListener has been given a non-null listener; guards both dispatches in
	 * onClick.
	 */
	private boolean validate() {
		return mListener != null;
	}

	public interface OnConfirmListener {
		void onConfirm(View v);

		void onCancel(View v);
	}
}
