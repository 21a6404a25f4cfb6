/*
 * Shows a single picked photo with a confirm button and a quit button. The photo path, photo id,
 * image type and video flag arrive as Intent extras. Confirm first posts a tab-switch event, then
 * sends the photo id and image type to the recworld endpoint. On success it posts the returned
 * data as a SyncWorldEvent, records a statistics event and closes; on failure it re-enables
 * confirm and shows a toast. Quit and the back key both post a switch to tab 0 and close.
 * getNearby queries a separate endpoint and turns a guessed "a,b" GPS string into a setLocation
 * call.
 */
package com.bellaza.infashion.publish.component.publish.activity;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.bellaza.app.publish.R;
import com.bellaza.infashion.lib.base.activity.BaseActivity;
import com.bellaza.infashion.lib.bean.square.BeanWorldResult;
import com.bellaza.infashion.lib.busevent.diary.SwitchTabEvent;
import com.bellaza.infashion.lib.constant.Constants;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.infashion.lib.util.LogUtil;
import com.bellaza.infashion.lib.utils.InViewUtil;
import com.bellaza.infashion.publish.component.publish.bean.BeanBaseSkyNearby;
import com.bellaza.lib.in.delegate.event.SyncWorldEvent;

import de.greenrobot.event.EventBus;

public class PublishSkyActivity extends BaseActivity implements View.OnClickListener {
	private static final String PARAM_PIC_PATH = "pic_path";
	private static final String PARAM_PIC_ID = "pic_id";
	private static final String PARAM_IMAGE_TYPE = "image_type";
	/**
	 * Only the five-argument actionStart writes this key; onCreate reads it with a default of
	 * false, so the four-argument starter always opens the non-video text.
	 */
	private static final String PARAM_MEDIA_TYPE = "media_type";

	private View mVConfirm;
	private View mVQuit;

	private String mFirstPicPath;
	private ImageView mIvPhoto;
	private String mPicId;
	private String mImageType;
	private String mStrGPS;

	/**
	 * Starts this page with the given parameters
	 * 
	 * @param context
	 *            Context object
	 * @param picPath
	 *            pic path
	 * @param picId
	 *            pic id
	 * @param imageType
	 *            pic type
	 */
	public static void actionStart(Context context, String picPath, String picId, String imageType) {
		Intent intent = new Intent(context, PublishSkyActivity.class);
		intent.putExtra(PARAM_PIC_PATH, picPath);
		intent.putExtra(PARAM_PIC_ID, picId);
		intent.putExtra(PARAM_IMAGE_TYPE, imageType);
		context.startActivity(intent);
	}

	private boolean videoType;

	/**
	 * Starts this page with the given parameters
	 * 
	 * @param context
	 *            Context object
	 * @param picPath
	 *            pic path
	 * @param picId
	 *            pic id
	 * @param imageType
	 *            pic type
	 * @param videoType
	 *            whether the published media is a video
	 */
	public static void actionStart(Context context, String picPath, String picId, String imageType, boolean videoType) {
		Intent intent = new Intent(context, PublishSkyActivity.class);
		intent.putExtra(PARAM_PIC_PATH, picPath);
		intent.putExtra(PARAM_PIC_ID, picId);
		intent.putExtra(PARAM_IMAGE_TYPE, imageType);
		intent.putExtra(PARAM_MEDIA_TYPE, videoType);
		context.startActivity(intent);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.publish_sky_activity);
		// Extras are read before initView because initView picks the description text from
		// videoType; with no extras, the strings stay null and videoType stays false.
		if (getIntent() != null && getIntent().getExtras() != null) {
			mFirstPicPath = getIntent().getExtras().getString(PARAM_PIC_PATH);
			mPicId = getIntent().getExtras().getString(PARAM_PIC_ID);
			mImageType = getIntent().getExtras().getString(PARAM_IMAGE_TYPE);
			videoType = getIntent().getExtras().getBoolean(PARAM_MEDIA_TYPE, false);
		}
		initView(savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	private void initView(Bundle savedInstanceState) {
		mVConfirm = findViewById(R.id.publish_sky_tv_confirm);
		// The confirm button gets a hollow capsule background with a 1dp border, converted to
		// pixels for this screen.
		InViewUtil.setHollowCapsuleBgIgnoreGender(this, mVConfirm, R.color.color_ff4545_100, DisplayUtil.dip2px(this, 1));
		mVConfirm.setOnClickListener(this);
		TextView mTvDesc = ((TextView) findViewById(R.id.publish_sky_tv_desc));
		if (videoType) {
			mTvDesc.setText(getString(R.string.publish_sky_hint_video_text_2));
		} else {
			mTvDesc.setText(getString(R.string.publish_sky_hint_text_2));
		}
		mVQuit = findViewById(R.id.publish_sky_quit);
		mVQuit.setOnClickListener(this);

		mIvPhoto = (ImageView) findViewById(R.id.publish_sky_image);
		// Glide shows the placeholder drawable until the image at mFirstPicPath has loaded.
		Glide.with(this).load(mFirstPicPath).placeholder(R.drawable.busniness_lib_photopicker_placeholder_photo).into(mIvPhoto);
		InViewUtil.setSolidRoundBgIgnoreGender(this, findViewById(R.id.publish_sky_image_border), R.color.dcolor_ffffff_100, DisplayUtil.dip2px(this, 8));
	}

	private void setLocation(double longitude, double latitude) {
	}

	private void getNearby() {
		final HttpLauncher httpLauncher = new HttpLauncher(this, 0, Constants.Link.HOST, "/client/publish/recsky");

		httpLauncher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
			@Override
			public void doSuccess(Object result) {
				BeanBaseSkyNearby response = (BeanBaseSkyNearby) result;
				// A response with succ false shows the server's message; a network or other
				// failure shows a fixed no-network text instead.
				if (response.succ) {
					mStrGPS = response.getData().getGuess_gps();
					if (!TextUtils.isEmpty(mStrGPS)) {
						String[] str = mStrGPS.split(",");
						if (str.length == 2) {
							// The string is split on the comma, and the second part is passed as
							// longitude and the first as latitude: "30.5,120.1" gives longitude
							// 120.1 and latitude 30.5. A part that is not numeric makes
							// parseDouble throw.
							setLocation(Double.parseDouble(str[1]), Double.parseDouble(str[0]));
						}
					}

					if (response.getData().getNearby() == null) {
					}
				} else {
					toastShort(response.msg);
				}
			}

			@Override
			public void doFailure(int error, String msg) {
				toastShort(getString(R.string.global_no_network_text_two));
			}
		});
		httpLauncher.excute(BeanBaseSkyNearby.class);
	}

	@Override
	@Instrumented
	public void onClick(View v) {
		// Reports the click to the GrowingIO agent before it is handled.
		VdsAgent.onClick(this, v);
		switch (v.getId()) {
			case R.id.publish_sky_tv_confirm:
				gotoWorld();
				// Confirm is disabled right after the request starts so repeat taps cannot send it
				// twice; both failure paths in gotoWorld turn it back on.
				mVConfirm.setEnabled(false);
				break;
			case R.id.publish_sky_quit:
				quit();
				break;
		}
	}

	private void gotoWorld() {
		LogUtil.d("mytest", "gotoWorld: ");
		// The switch to tab 1 is posted before the request is sent, so it happens whether or not
		// the request later succeeds.
		EventBus.getDefault().post(new SwitchTabEvent(1));
		final HttpLauncher httpLauncher = new HttpLauncher(this, 0, Constants.Link.HOST, "/client/discover/recworld");
		httpLauncher.putParam("pid", mPicId);
		httpLauncher.putParam("geekeye", mImageType);

		httpLauncher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
			@Override
			public void doSuccess(Object result) {
				BeanWorldResult bean = (BeanWorldResult) result;
				LogUtil.d("mytest", "gotoWorld: doSuccess");
				if (bean.succ) {
					EventBus.getDefault().post(new SyncWorldEvent(bean.data, false));
					ContentValues contentValues = new ContentValues();
					// Reads the first entry of the returned list, so a successful response is
					// expected to contain at least one photo.
					contentValues.put("photo_id", bean.data.list.get(0).photo_id);
					// The statistics type is "1" when the response keyword is empty and "0"
					// otherwise.
					contentValues.put("type", TextUtils.isEmpty(bean.data.keyword) ? "1" : "0");
					StatisticsUtil.ALL.onEvent(R.string.um_inhigh_affabu_upsky_ok_click30, contentValues);
					finish();
					LogUtil.d("mytest", "gotoWorld: finish");
				} else {
					mVConfirm.setEnabled(true);
					toastShort(bean.msg);
				}
			}

			@Override
			public void doFailure(int error, String msg) {
				mVConfirm.setEnabled(true);
				toastShort(msg);
			}
		});
		httpLauncher.excute(BeanWorldResult.class);
	}

	private void quit() {
		// Quitting posts tab 0, while confirming posts tab 1.
		EventBus.getDefault().post(new SwitchTabEvent(0));
		finish();
	}

	@Override
	public void onBackPressed() {
		// The back key does the same as the quit button instead of simply finishing.
		quit();
	}

}
