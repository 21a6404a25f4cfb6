/*
 * Shows a popup with four beauty levels (0 none, 1 little, 2 mid, 3 big) and a feedback entry, on
 * top of the activity taken from an ICameraProvider. The constructor builds the popup, binds the
 * option views and wires their clicks, in that order. A click on a level restyles the options so
 * that one is highlighted and reports a statistics event. It then passes the level to the optional
 * BeautyStatusChange listener and stores it through the provider under "cameraBeauty".
 * setBeautyStatus applies a level from code with the same restyle, listener call and report, but
 * stores nothing.
 */
package com.bellaza.camera2.widget.popupwindow;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellaza.app.camera.R;
import com.bellaza.app.camera.interfaces.ICameraProvider;
import com.bellaza.camera2.dialog.CommentDialog;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.util.DisplayUtil;

public class BeautySetPopUpWindow extends PopupWindow
{
	private TextView noBeautyView;
	private TextView littleBeautyView;
	private TextView midBeautyView;
	private TextView bigBeautyView;
	private TextView beautyCommentView;
	private View contentView;

	private ICameraProvider cameraProvider;
	private BeautyStatusChange beautyStatusListener;
	private CommentDialog commentDialog;

	/**
	 * Width in dp, turned into pixels when the popup is sized and in getBeautyWidth; for example,
	 * at density 2.0 it gives 250 * 2 + 0.5 = 500 px.
	 */
	private int popupWidth = 250;

	public BeautySetPopUpWindow(ICameraProvider provider) {
		this.cameraProvider = provider;
		init();
	}

	/**
	 * The order is required: initView looks up views inside the contentView that initPopupWindow
	 * inflates, and initClick attaches listeners to the views that initView finds.
	 */
	public void init() {
		initPopupWindow();
		initView();
		initClick();
	}

	public void initPopupWindow() {
		contentView = LayoutInflater.from(cameraProvider.getActivity()).inflate(R.layout.beauty_set_popup_window, null);
		setContentView(contentView);
		setWidth(dip2px(cameraProvider.getActivity(), popupWidth));
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setOutsideTouchable(true);
		setFocusable(true);
		setBackgroundDrawable(new BitmapDrawable());
	}

	public void initView() {
		noBeautyView = (TextView) contentView.findViewById(R.id.live_camera_no_beauty);
		littleBeautyView = (TextView) contentView.findViewById(R.id.live_camera_little_beauty);
		midBeautyView = (TextView) contentView.findViewById(R.id.live_camera_mid_beauty);
		bigBeautyView = (TextView) contentView.findViewById(R.id.live_camera_big_beauty);
		beautyCommentView = (TextView) contentView.findViewById(R.id.live_camera_beauty_comment);
	}

	public void initClick() {
		// All four level listeners follow one pattern. The restyle runs only when the option is
		// not already highlighted, but the report, listener call and stored value happen on every
		// click, repeat clicks included.
		bigBeautyView.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) {
				if(!bigBeautyView.isSelected()) {
					resetTextViews();
					selectTextView(bigBeautyView);
				}
				reportBeautyLevel(3);

				if (beautyStatusListener != null) {
					beautyStatusListener.beautySwitch(3);
				}

				cameraProvider.setSPStatus("cameraBeauty", 3);
			}
		});

		littleBeautyView.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) {
				if(!littleBeautyView.isSelected()) {
					resetTextViews();
					selectTextView(littleBeautyView);
				}
				reportBeautyLevel(1);

				if (beautyStatusListener != null) {
					beautyStatusListener.beautySwitch(1);
				}

				cameraProvider.setSPStatus("cameraBeauty", 1);
			}
		});
		midBeautyView.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) {
				if(!midBeautyView.isSelected()) {
					resetTextViews();
					selectTextView(midBeautyView);
				}
				reportBeautyLevel(2);

				if (beautyStatusListener != null) {
					beautyStatusListener.beautySwitch(2);
				}

				cameraProvider.setSPStatus("cameraBeauty", 2);
			}
		});
		noBeautyView.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) {
				if(!noBeautyView.isSelected()) {
					resetTextViews();
					selectTextView(noBeautyView);
				}
				reportBeautyLevel(0);

				if (beautyStatusListener != null) {
					beautyStatusListener.beautySwitch(0);
				}

				cameraProvider.setSPStatus("cameraBeauty", 0);
			}
		});

		// The comment dialog is created on the first click and reused after that; the popup
		// dismisses itself once the dialog is shown.
		beautyCommentView.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) {
				if (commentDialog == null) {
					commentDialog = new CommentDialog(cameraProvider.getActivity());
				}
				StatisticsUtil.Umeng.onEvent(R.string.um_beauty_feedback_click);
				StatisticsUtil.post(cameraProvider.getContext(), R.string.um_beauty_feedback_click);
				commentDialog.show();

				dismiss();
			}
		});
	}

	/**
	 * Maps a level from 0 to 3 to its statistics event and sends it to both statistics calls; any
	 * other value reports nothing.
	 */
	private void reportBeautyLevel(int beautyLevel) {
		switch(beautyLevel) {
			case 3:
				// 美颜档中报点
				StatisticsUtil.Umeng.onEvent(R.string.um_beauty_high);
				StatisticsUtil.post(cameraProvider.getContext(), R.string.um_beauty_high);
				break;
			case 2:
				StatisticsUtil.Umeng.onEvent(R.string.um_beauty_mid);
				StatisticsUtil.post(cameraProvider.getContext(), R.string.um_beauty_mid);
				break;
			case 1:
				StatisticsUtil.Umeng.onEvent(R.string.um_beauty_low);
				StatisticsUtil.post(cameraProvider.getContext(), R.string.um_beauty_low);
				break;
			case 0:
				StatisticsUtil.Umeng.onEvent(R.string.um_beauty_close);
				StatisticsUtil.post(cameraProvider.getContext(), R.string.um_beauty_close);
				break;
		}
	}

	/**
	 * Puts all four options in the unselected style, so that a following selectTextView leaves
	 * exactly one highlighted.
	 */
	private void resetTextViews() {
		deselectTextView(noBeautyView);
		deselectTextView(littleBeautyView);
		deselectTextView(midBeautyView);
		deselectTextView(bigBeautyView);
	}

	/**
	 * Highlighted style: white 16sp text, zero top margin and the select icon below the text. The
	 * cast needs the option's parent to give it RelativeLayout.LayoutParams, or it throws
	 * ClassCastException.
	 */
	private void selectTextView(TextView textView) {
		textView.setTextColor(0xFFFFFFFF);
		textView.setTextSize(16);
		((RelativeLayout.LayoutParams)textView.getLayoutParams()).topMargin = 0;

		Drawable drawable = cameraProvider.getActivity().getResources().getDrawable(R.drawable.icon_live_camera_beauty_select);
		// setCompoundDrawables draws using the drawable's own bounds, so the bounds are set to its
		// intrinsic size first; with empty bounds the icon would not appear.
		drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		textView.setCompoundDrawables(null, null, null, drawable);
	}

	/**
	 * Unselected style: dark 12sp text, a 4dp top margin and the default icon below the text.
	 */
	private void deselectTextView(TextView textView) {
		textView.setTextColor(0xFF26252C);
		textView.setTextSize(12);
		((RelativeLayout.LayoutParams)textView.getLayoutParams()).topMargin = DisplayUtil.dip2px(cameraProvider.getActivity(), 4);

		Drawable drawable = cameraProvider.getActivity().getResources().getDrawable(R.drawable.icon_live_camera_beauty_default);
		drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		textView.setCompoundDrawables(null, null, null, drawable);
	}

	/**
	 * Adding 0.5 before the int cast rounds positive values to the nearest pixel; for example, 3
	 * dp at density 1.5 gives 4.5 + 0.5 = 5.
	 */
	public static int dip2px(Context context, float dpValue) {
		final float scale = getScreenDensity(context);
		return (int)(dpValue * scale + 0.5f);
	}

	//根据资源文件获得屏幕的密度
	public static float getScreenDensity(Context context) {
		return context.getResources().getDisplayMetrics().density;
	}

	/**
	 * Computes the pixel width through DisplayUtil.dip2px, not through this class's own dip2px.
	 */
	public int getBeautyWidth() {
		return DisplayUtil.dip2px(cameraProvider.getActivity(), popupWidth);
	}

	/**
	 * Receives the level number, 0 to 3, both from clicks and from setBeautyStatus.
	 */
	public interface BeautyStatusChange {
		public void beautySwitch(int beautyLevel);
	}

	/**
	 * All options are reset first, so a level outside 0 to 3 leaves none highlighted and calls no
	 * listener. For a valid level the listener is called before the option is highlighted.
	 */
	public void setBeautyStatus(int beautyLevel) {
		resetTextViews();
		if(beautyLevel == 0) {
			if (beautyStatusListener != null) {
				beautyStatusListener.beautySwitch(0);
			}
			selectTextView(noBeautyView);
		}
		else if(beautyLevel == 1) {
			if (beautyStatusListener != null) {
				beautyStatusListener.beautySwitch(1);
			}
			selectTextView(littleBeautyView);
		}
		else if(beautyLevel == 2) {
			if (beautyStatusListener != null) {
				beautyStatusListener.beautySwitch(2);
			}
			selectTextView(midBeautyView);
		}
		else if(beautyLevel == 3) {
			if (beautyStatusListener != null) {
				beautyStatusListener.beautySwitch(3);
			}
			selectTextView(bigBeautyView);
		}

		reportBeautyLevel(beautyLevel);
	}

	public void setBeautyStatusListener(BeautyStatusChange beautyStatusListener) {
		this.beautyStatusListener = beautyStatusListener;
	}
}
