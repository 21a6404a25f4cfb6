/*
 * Shows one brand's detail page from a BeanDataTag passed in the "detail" extra. onCreate reads
 * the extra and finishes early when it is missing, so initViews and bindData always run with brand
 * set. initViews must run before bindData because bindData uses the cached views. bindData fills
 * the title, then either a video player or a background image scaled to screen width, then the
 * description with an optional clickable site link. The back button is handled by onClick; the
 * player and the link use their own listeners.
 */
package com.bellaza.app.tag.activity;

import android.content.ContentValues;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.AppCompatTextView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellaza.app.tag.R;
import com.bellaza.infashion.lib.base.activity.BaseActivity;
import com.bellaza.infashion.lib.facade.LauncherFacade;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.infashion.lib.utils.EditTextUtil;
import com.bellaza.infashion.module.tag.bean.b200.BeanDataTag;
import com.bellaza.lib.in.delegate.invideo.player.InVideoDisplayer;
import com.bellaza.lib.third.imageloader.GlideApp;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

// 品牌详情页面
public class BrandDetailActivity extends BaseActivity implements View.OnClickListener {
	public static ChangeQuickRedirect changeQuickRedirect;
	/**
	 * Package-private; BrandFavoriteListener reads and flips its favorited flag through this
	 * field.
	 */
	BeanDataTag brand;
	private ImageView backButton;
	private TextView titleView;
	private InVideoDisplayer videoPlayer;
	private ImageView coverView;
	private AppCompatTextView descView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 2272, new Class[]{Bundle.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 2272, new Class[]{Bundle.class}, Void.TYPE);
			return;
		}
		super.onCreate(savedInstanceState);
		setContentView(R.layout.brand_activity_new_detail);
		if (getIntent() != null) {
			brand = (BeanDataTag) getIntent().getSerializableExtra("detail");
		}
		if (brand == null) {
			finish();
			return;
		}
		initViews();
		bindData();
	}

	private void initViews() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2273, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2273, new Class[0], Void.TYPE);
			return;
		}
		backButton = (ImageView) findViewById(R.id.iv_brand_detail_back);
		backButton.setOnClickListener(this);

		titleView = (TextView) findViewById(R.id.tv_brand_detail_title);
		coverView = (ImageView) findViewById(R.id.iv_brand_detail_cover);
		videoPlayer = (InVideoDisplayer) findViewById(R.id.ivd_brand_detail_player);
		descView = (AppCompatTextView) findViewById(R.id.tv_brand_detail_desc);

	}

	private void bindData() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2274, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2274, new Class[0], Void.TYPE);
			return;
		}
		if (!TextUtils.isEmpty(brand.title)) {
			// Titles are cut to 20 by StringLimit; an empty title leaves whatever text the layout
			// already has.
			String title = EditTextUtil.StringLimit(brand.title, 20);
			titleView.setText(title);
		}
		if (!TextUtils.isEmpty(brand.brand_video_url)) {
			videoPlayer.setVisibility(View.VISIBLE);
			videoPlayer.setVideoPath(brand.brand_video_url);
			// If either cover size is missing or not a number, parseInt throws and the cover is
			// set with 0 by 0 instead.
			try {
				videoPlayer.setCover(brand.brand_video_cover_url, Integer.parseInt(brand.brand_video_cover_url_width), Integer.parseInt(brand.brand_video_cover_url_height));
			} catch (Exception e) {
				videoPlayer.setCover(brand.brand_video_cover_url, 0, 0);
			}

			videoPlayer.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 2277, new Class[]{View.class}, Void.TYPE)) {
						PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 2277, new Class[]{View.class}, Void.TYPE);
						return;
					}
					// Logs the content-click statistic with type 2 before launching the video
					// player with the same URL and cover.
					ContentValues values = new ContentValues();
					values.put("type", "2");
					StatisticsUtil.ALL.onEvent(R.string.um_client_brandsite_jianjie_contentclick_30,
							values);

					LauncherFacade.Video.launchVideoPlayer(BrandDetailActivity.this, "", brand.brand_video_url, brand.brand_video_cover_url,
							0L, 0, 0, 10248);
				}
			});
		} else {
			// Without a video, the cover height is scaled to keep the background's aspect ratio at
			// screen width. For example, a 750x500 background on a 1080-wide screen gives
			// 500*1080/750 = 720. A zero width skips scaling to avoid dividing by zero, and a bad
			// number only prints a stack trace and keeps the layout height. The image loads in
			// every case.
			try {
				int bgWidth = Integer.parseInt(brand.brand_bg_width);
				int bgHeight = Integer.parseInt(brand.brand_bg_height);
				int screenWidth = DisplayUtil.getScreenWidth(this);
				if (bgWidth != 0) {
					coverView.getLayoutParams().height = bgHeight * screenWidth / bgWidth;
				}
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
			coverView.setVisibility(View.VISIBLE);
			GlideApp.with(this).load(brand.brand_bg).into(coverView);
		}

        // setLetterSpacing exists only from API 21, so older devices keep the default spacing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			descView.setLetterSpacing(0.02f);
        }
		// A transparent highlight hides the tint the text view draws over a pressed link.
		descView.setHighlightColor(getResources().getColor(android.R.color.transparent));
		// Clearing first means the appends below rebuild the text from scratch on each bind.
		descView.setText("");
		if (!TextUtils.isEmpty(brand.desc)) {
			SpannableString ss = new SpannableString(brand.desc);
			descView.append(ss);
		}
		if (!TextUtils.isEmpty(brand.brand_site)) {
			// The ForegroundColorSpan gives the link its color. The empty updateDrawState below
			// keeps ClickableSpan from restyling the link with the default link color and
			// underline.
			SpannableString ss = new SpannableString(" 前往官网");
			ss.setSpan(new ForegroundColorSpan(Color.parseColor("#43DDF5")), 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			ss.setSpan(new ClickableSpan() {
				@Override
				public void onClick(View widget) {
					if (PatchProxy.isSupport(new Object[]{widget}, this, changeQuickRedirect, false, 2278, new Class[]{View.class}, Void.TYPE)) {
						PatchProxy.accessDispatch(new Object[]{widget}, this, changeQuickRedirect, false, 2278, new Class[]{View.class}, Void.TYPE);
						return;
					}
					LauncherFacade.H5.launchH5(BrandDetailActivity.this, brand.brand_site);
				}

				@Override
				public void updateDrawState(TextPaint ds) {
				}
			}, 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			descView.append(ss);
			// The ClickableSpan receives taps only through LinkMovementMethod, which is set only
			// when a link exists.
			descView.setMovementMethod(LinkMovementMethod.getInstance());
		}
	}

	@Override
	public void onClick(View v) {
		if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 2276, new Class[]{View.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 2276, new Class[]{View.class}, Void.TYPE);
			return;
		}
		if (v.getId() == R.id.iv_brand_detail_back) {
			finish();
		}
	}
}
