/*
 * Shows a tag's detail page: title, description, an optional brand avatar, a blurred cover
 * background and a flow of related tags that each open TagActivity. All data comes from the
 * starting intent's extras under the INTENT_KEY_* constants. onCreate inflates the layout, then
 * initView binds the views and the back button and calls setDataToView to fill them. The binding
 * has to come first because setDataToView uses every field it sets. Each method and listener first
 * lets a loaded PatchProxy patch replace it.
 */
package com.bellaza.infashion.module.tag.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.bellaza.app.tag.R;
import com.bellaza.infashion.lib.view.SmartCircleImageView;
import com.bellaza.infashion.lib.widget.FlowLayout;
import com.bellaza.infashion.module.tag.abstracts.activity.BaseTagActivity;
import com.bellaza.infashion.module.tag.bean.b200.BeanDataRelationTag;
import com.bellaza.infashion.module.tag.function.Blur;
import com.bellaza.lib.third.imageloader.GlideApp;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

/**
 * TAG描述
 */
public class TagDescriptionActivity extends BaseTagActivity
{
	private final String TAG = "TagDescriptionActivity";
	public static ChangeQuickRedirect changeQuickRedirect;
	/**intent params*/
	public static final String INTENT_KEY_RELATION_TAG = "relation_tag";
	public static final String INTENT_KEY_RELATE_TAG = "relate_tag";
	public static final String INTENT_KEY_TITLE = "title";
	public static final String INTENT_KEY_AVATAR_URL = "avatar_url";
	public static final String INTENT_KEY_DESCRIPTION = "description";
	public static final String INTENT_KEY_BACKGROUND_URL = "cover";
	/**
	 * The value is read as an int and compared with the TAG_TYPE_* constants. A missing extra
	 * reads as 0, which matches none of them.
	 */
	public static final String INTENT_KEY_TYPE = "key_type";

	/**params*/
	private List<BeanDataRelationTag> mRelationTag;                               //相关的tags
	private SmartCircleImageView mIvAvater;                                       //tag图标
	private TextView mTvTitle,mTvDescription;                           //tag名字、描述

	/**
	 * Type codes for INTENT_KEY_TYPE. Only brand can show the avatar, and address, brand and every
	 * other value each pick their own fallback cover.
	 */
	public static final int TAG_TYPE_TOPIC = 1;
	public static final int TAG_TYPE_BRAND = 2;
	public static final int TAG_TYPE_ADDR = 3;
	private int mCurTagType;                                                             //当前tag类型
	private ImageView mIvBackground;                                            //背景高斯模糊
	private FlowLayout mFlowLayout;                                                         //相关tags
	private View mVLayoutRelateTagSeperator;                                           //分割线

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 16869, new Class[]{Bundle.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 16869, new Class[]{Bundle.class}, Void.TYPE);
			return;
		}
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tag_activity_tag_description);
		initView();
	}

	private void initView()
	{
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16870, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16870, new Class[0], Void.TYPE);
			return;
		}
		mVLayoutRelateTagSeperator = findViewById(R.id.layout_relate_tag_seperator);
		// The left title-bar button just closes this page.
		findViewById(R.id.title_bar_btn_left).setOnClickListener(new View.OnClickListener()
		{
		    public static ChangeQuickRedirect changeQuickRedirect;

			@Override
			@Instrumented
			public void onClick(View v)
			{
				VdsAgent.onClick(this, v);
				if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 16872, new Class[]{View.class}, Void.TYPE)) {
					PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 16872, new Class[]{View.class}, Void.TYPE);
					return;
				}
				finish();

			}
		});
		mTvTitle = (TextView) findViewById(R.id.title_bar_title);
		mIvAvater = (SmartCircleImageView) findViewById(R.id.iv_avatar);
		mTvDescription = (TextView) findViewById(R.id.tv_description);
		mIvBackground = (ImageView) findViewById(R.id.iv_background);
		mFlowLayout = (FlowLayout) findViewById(R.id.layout_flow);
		setDataToView();
	}
	/**
	 setData To View
	 */
	private void setDataToView()
	{
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16871, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16871, new Class[0], Void.TYPE);
			return;
		}
		// Without extras, the views keep their layout defaults and no background is loaded.
		if (getIntent() == null || getIntent().getExtras() == null)
		{
			return;
		}
		Bundle bundle = getIntent().getExtras();
		// The extra must be a Serializable List of BeanDataRelationTag. A missing entry gives
		// null, which is handled below as having no related tags.
		mRelationTag = (List<BeanDataRelationTag>) bundle.getSerializable(INTENT_KEY_RELATION_TAG);
		String title = bundle.getString(INTENT_KEY_TITLE);
		// A missing title or description is shown as empty text instead of passing null to
		// setText.
		mTvTitle.setText(title == null ? "" : title);
		String description=bundle.getString(INTENT_KEY_DESCRIPTION);
		mTvDescription.setText(bundle.getString(INTENT_KEY_DESCRIPTION) == null ? "" : description);

		mCurTagType = bundle.getInt(INTENT_KEY_TYPE);
		if (TAG_TYPE_BRAND == mCurTagType)
		{
			// The avatar is shown only for brand tags with a non-empty URL. In every other case it
			// keeps the visibility set in the layout.
			String avatarUrl = bundle.getString(INTENT_KEY_AVATAR_URL);
			if (!TextUtils.isEmpty(avatarUrl))
			{
				mIvAvater.setVisibility(View.VISIBLE);
				mIvAvater.setImageUrl(avatarUrl);
			}
		}

		String backgroundUrl = bundle.getString(INTENT_KEY_BACKGROUND_URL);
		if (TextUtils.isEmpty(backgroundUrl))
		{
			if (mCurTagType ==TAG_TYPE_ADDR)
			{
				backgroundUrl = "drawable://" + R.drawable.tag_location_cover_bg;
			}
			else if(mCurTagType == TAG_TYPE_BRAND)
			{
				backgroundUrl = "drawable://" + R.drawable.tag_brand_cover_bg;
			}
			else
			{
				backgroundUrl = "drawable://" + R.drawable.tag_common_cover_bg;
			}
		}
		//取高斯图
		GlideApp.with(this).asBitmap().load(backgroundUrl).into(new SimpleTarget<Bitmap>()
		{
		    public static ChangeQuickRedirect changeQuickRedirect;


			// Glide loads the cover as a bitmap asynchronously, so the blurred background appears
			// only when this callback runs. If the load fails, this is not called and the
			// background stays as set in the layout.
			@Override
			public void onResourceReady(Bitmap resource,  Transition<? super Bitmap> transition)
			{
				if (PatchProxy.isSupport(new Object[]{resource,transition}, this, changeQuickRedirect, false, 16873, new Class[]{Bitmap.class,Transition.class}, Void.TYPE)) {
					PatchProxy.accessDispatch(new Object[]{resource,transition}, this, changeQuickRedirect, false, 16873, new Class[]{Bitmap.class,Transition.class}, Void.TYPE);
					return;
				}
				if (resource != null)
				{
					// Blur.fastblur receives the activity as context, the loaded bitmap and 40,
					// and its result is shown as the background.
					Bitmap fastbBitmap = Blur.fastblur(TagDescriptionActivity.this, resource, 40);
					mIvBackground.setImageBitmap(fastbBitmap);
				}
			}
		});

		if (null != mRelationTag && mRelationTag.size() > 0)
		{
			for (BeanDataRelationTag beanDataRelationTag : mRelationTag)
			{
				// Inflating with mFlowLayout as parent but attachToRoot false gives the item the
				// flow layout's layout params without attaching it. addView then adds it exactly
				// once.
				View item = LayoutInflater.from(this).inflate(R.layout.tag_item_tag_description_relation_tag, mFlowLayout, false);

				TextView textView = (TextView) item.findViewById(R.id.tv_tag);
				textView.setText(beanDataRelationTag.name);
				// Storing the bean as the TextView's tag lets the shared click logic find out
				// which tag was clicked from v alone.
				textView.setTag(beanDataRelationTag);
				mFlowLayout.addView(item);

				textView.setOnClickListener(new View.OnClickListener()
				{
					public static ChangeQuickRedirect changeQuickRedirect;

					@Override
					@Instrumented
					public void onClick(View v)
					{
						VdsAgent.onClick(this, v);
						if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 16874, new Class[]{View.class}, Void.TYPE)) {
							PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 16874, new Class[]{View.class}, Void.TYPE);
							return;
						}
						BeanDataRelationTag beanDataRelationTag = (BeanDataRelationTag) v.getTag();
						Intent intent = new Intent();
						intent.setClass(TagDescriptionActivity.this, TagActivity.class);
						// The related tag's id goes to TagActivity under the "tag_id" extra.
						intent.putExtra("tag_id", beanDataRelationTag.id);
						startActivity(intent);
					}
				});
			}
		}
		else
		{
			// With a null or empty related-tag list, the separator is hidden and the flow layout
			// stays empty.
			mVLayoutRelateTagSeperator.setVisibility(View.GONE);
		}
	}

}
