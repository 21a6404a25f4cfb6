/*
 * Builds the title strip of a share dialog as a container whose root view is inflated into the
 * inherited mParentView. initView must run first: it inflates the layout, fills the hint text and
 * starts loading the shared thumbnail. show and hide then only toggle the visibility of that root
 * view. The strip has no data or listeners to bind.
 */
package com.bellaza.infashion.lib.share.container;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.bellaza.infashion.lib.share.dialog.ShareDialog2;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.lib.in.delegate.R;

import java.util.Map;

public class ShareTitleContainer extends ShareDefaultContainer {
    private static final String TAG = "ShareTitleContainer";
    private ImageView mIvPhoto;
    public ShareTitleContainer(Context context) {
        super(context);
    }

    @Override
    public void show() {
        mParentView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hide() {
        mParentView.setVisibility(View.GONE);
    }

    @Override
    public void setData(Map<Integer, Runnable> map) {
    }

    @Override
    public void setListeners() {
    }

    @Override
    public void initView() {
        // Inflated without a parent, so the root has no layout params until a container adds it.
        mParentView = LayoutInflater.from(mContext).inflate(R.layout.share_dialog_title, null);
        mIvPhoto = (ImageView) mParentView.findViewById(R.id.iv_share_thumb_photo);
        TextView textView = (TextView) mParentView.findViewById(R.id.share_dialog_title);
        // The string resource is parsed as HTML, so markup inside it is rendered as styled text.
        textView.setText(Html.fromHtml(mContext.getResources().getString(R.string.bussiness_share_title_hint_3)));
        setContainerHeight();
        // Glide shows the default photo until the static ShareDialog2.mTitleUrl loads, then
        // cross-fades to it, center-cropped.
        Glide.with(mIvPhoto.getContext()).load(ShareDialog2.mTitleUrl).apply(new RequestOptions().placeholder(R.drawable.bussiness_default_photo).centerCrop()).transition(DrawableTransitionOptions.withCrossFade()).into(mIvPhoto);
    }

    private void setContainerHeight(){
        // Posted rather than applied at once, so the change runs after the view has been added and
        // has layout params; the height is fixed at 47 dp converted to pixels.
        mParentView.post(new Runnable() {
            @Override
            public void run() {
                ViewGroup.LayoutParams params = mParentView.getLayoutParams();
                params.height = DisplayUtil.dip2px(mContext, 47.0f);
                mParentView.setLayoutParams(params);
            }
        });
    }
}
