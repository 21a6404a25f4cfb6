/*
 * Fills a list of channel categories, each shown as an image with its name and short text, with
 * the image height tied to half the screen width. convert binds one BeanItemCategory to a
 * ViewHolder made by getViewHolder. A tap on the image logs an analytics event and then opens the
 * essence screen with that category's id as the default type.
 */
package com.bellaza.infashion.module.square.men.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellaza.infashion.lib.base.adapter.BaseAbsAdapter;
import com.bellaza.infashion.lib.base.viewholder.BaseAbsViewHolder;
import com.bellaza.infashion.lib.config.InConfig;
import com.bellaza.infashion.lib.launcher.InLauncher;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.infashion.lib.widget.asyncimage.CommonAsyncImageView;
import com.bellaza.infashion.lib.widget.asyncimage.CommonImageLoaderConfig;
import com.bellaza.infashion.lib.widget.asyncimage.ImageLoaderHelper;
import com.bellaza.infashion.module.square.R;
import com.bellaza.infashion.module.square.men.bean.BeanDataTalentList;

public class SquareMenChannelTypeAdapter extends BaseAbsAdapter<BeanDataTalentList.BeanItemCategory> {

    /**
     * Image height in pixels: half the screen width after 4dp is taken off. For a 1080px screen
     * where 4dp is 12px, it is (1080 - 12) / 2 = 534. It is worked out once in the constructor.
     */
    private int with;
    private CommonImageLoaderConfig config = CommonImageLoaderConfig
            .newInstance()
            .scaleType(CommonImageLoaderConfig.ScaleType.CENTER_CROP);

    public SquareMenChannelTypeAdapter(Context context) {
        super(context);
        with = (DisplayUtil.getScreenWidth(context) - DisplayUtil.dip2px(context, 4)) / 2;
    }

    @Override
    public void convert(BaseAbsViewHolder helper, final BeanDataTalentList.BeanItemCategory item, final int position) {
        ViewHolder viewHolder = (ViewHolder) helper;
        // Name and short text are written only when they are non-empty.
        if (!TextUtils.isEmpty(item.name)) {
            viewHolder.mTvName.setText(item.name);
        }
        if (!TextUtils.isEmpty(item.simple)) {
            viewHolder.mTvDesc.setText(item.simple);
        }

        // The image keeps full width and takes the computed height. The same LayoutParams object
        // is then given to the text container, so both views share one width and height.
        ViewGroup.LayoutParams layoutParams = viewHolder.mIvImg.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = with;
        viewHolder.mIvImg.setLayoutParams(layoutParams);
        viewHolder.mLlTextBg.setLayoutParams(layoutParams);
        ImageLoaderHelper.loadImage(viewHolder.mIvImg, item.pic, config);
        viewHolder.mIvImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The event name embeds the category id, so each category is counted separately.
                // For example, id 7 gives um_square_channelkind_banner7_man.
                StatisticsUtil.Umeng.onEvent("um_square_channelkind_banner" + item.id + "_man");
                gotoEssence(item.id);
            }
        });
    }

    /**
     * Opens the essence screen and passes the category id as the default_type extra.
     */
    private void gotoEssence(String typeId) {
        Intent intent = new Intent(mContext, InConfig.InActivity.SQUARE_ESSENCE.getActivityClass());
        intent.putExtra("default_type", typeId);
        InLauncher.startActivity(mContext, intent);
    }

    @Override
    public BaseAbsViewHolder getViewHolder(int position, View convertView, ViewGroup parent) {
        return new ViewHolder(mContext, parent, R.layout.square_men_adapter_channel_type, position);
    }

    /**
     * Finds the four views inside the row that BaseAbsViewHolder inflates from the layout id.
     */
    private class ViewHolder extends BaseAbsViewHolder {
        public TextView mTvName;
        public TextView mTvDesc;
        public CommonAsyncImageView mIvImg;
        public LinearLayout mLlTextBg;

        public ViewHolder(Context context, ViewGroup parent, int layoutId, int position) {
            super(context, parent, layoutId, position);
            mTvName = (TextView) mConvertView.findViewById(R.id.square_men_channel_type_name);
            mTvDesc = (TextView) mConvertView.findViewById(R.id.square_men_channel_type_desc);
            mIvImg = (CommonAsyncImageView) mConvertView.findViewById(R.id.square_men_channel_type_bg);
            mLlTextBg = (LinearLayout) mConvertView.findViewById(R.id.square_men_channel_type_ll);
        }
    }
}
