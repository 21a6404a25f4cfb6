/*
 * Binds recommended-topic rows for a list: getViewHolder inflates publish_choose_topic_item into a
 * PublishAddTopicViewHolder, and convert fills it from a BeanItemPublishRecTopic. Each row shows
 * up to two badges chosen from the item's rec_type and type strings, the topic name, and an
 * optional hot count. When the adapter's context is a PublishAddTopicActivity, every
 * non-overlapping occurrence of that activity's current keyword in the name is coloured by
 * lightenKeyword; otherwise the name is shown plain.
 */
package com.bellaza.infashion.publish.component.publish.adapter;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellaza.app.publish.R;
import com.bellaza.infashion.lib.base.adapter.BaseAbsAdapter;
import com.bellaza.infashion.lib.base.viewholder.BaseAbsViewHolder;
import com.bellaza.infashion.lib.bean.publish.BeanBasePublishRecTopic.BeanItemPublishRecTopic;
import com.bellaza.infashion.publish.component.publish.activity.PublishAddTopicActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PublishAddTopicAdapter extends BaseAbsAdapter<BeanItemPublishRecTopic> {
    /**
     * Read by every PatchProxy.isSupport call below; when it gives a redirect for a method,
     * accessDispatch runs in place of that method's body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public PublishAddTopicAdapter(Context context) {
        super(context);
    }

    @Override
    public void convert(BaseAbsViewHolder viewHolder, BeanItemPublishRecTopic item, int position) {
        if (PatchProxy.isSupport(new Object[]{viewHolder, item, new Integer(position)}, this, changeQuickRedirect, false, 17346, new Class[]{BaseAbsViewHolder.class, BeanItemPublishRecTopic.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{viewHolder, item, new Integer(position)}, this, changeQuickRedirect, false, 17346, new Class[]{BaseAbsViewHolder.class, BeanItemPublishRecTopic.class, Integer.TYPE}, Void.TYPE);
        } else if (item != null) {
            // The cast holds because getViewHolder's own path creates only this holder type; a
            // null item skips all binding and leaves the row as it was.
            PublishAddTopicViewHolder holder = (PublishAddTopicViewHolder) viewHolder;
            // 第一个标签
            if (!item.isHistory) {
                // "1" and "2" each pick a badge background and label; empty, "0" or any other
                // value hide it. Every branch sets visibility itself because a reused row keeps
                // the previous item's state.
                if (TextUtils.isEmpty(item.rec_type) || item.rec_type.equals("0")) {
                    holder.tvIcon1.setVisibility(View.GONE);
                } else if (item.rec_type.equals("1")) {
                    holder.tvIcon1.setBackgroundResource(R.drawable.publish_add_topic_same_city_bg);
                    holder.tvIcon1.setText(mContext.getString(R.string.publish_add_topic_save_city));
                    holder.tvIcon1.setVisibility(View.VISIBLE);
                } else if (item.rec_type.equals("2")) {
                    holder.tvIcon1.setBackgroundResource(R.drawable.publish_add_topic_rec_bg);
                    holder.tvIcon1.setText(mContext.getString(R.string.publish_add_topic_recommend));
                    holder.tvIcon1.setVisibility(View.VISIBLE);
                } else {
                    holder.tvIcon1.setVisibility(View.GONE);
                }
            } else {
                holder.tvIcon1.setVisibility(View.GONE);
            }

            // 第二个标签
            if (TextUtils.isEmpty(item.type) || item.type.equals("common")) {
                holder.tvIcon2.setVisibility(View.GONE);
            } else if (item.type.equals("brand")) {
                holder.tvIcon2.setBackgroundResource(R.drawable.publish_add_topic_brand_icon);
                holder.tvIcon2.setVisibility(View.VISIBLE);
            } else if (item.type.equals("location")) {
                holder.tvIcon2.setBackgroundResource(R.drawable.publish_add_topic_location_icon);
                holder.tvIcon2.setVisibility(View.VISIBLE);
            } else {
                holder.tvIcon2.setVisibility(View.GONE);
            }
            // 内容
            if (!TextUtils.isEmpty(item.name)) {
                // The name is non-empty here, so lightenKeyword always writes text to the view
                // unless the adapter's context is null.
                lightenKeyword(holder.tvContent, item.name);
            } else {
                // Cleared so a reused row does not keep the previous topic's name.
                holder.tvContent.setText("");
            }
            // 热度
            if (!TextUtils.isEmpty(item.hot_count)) {
                holder.tvHotCount.setText(item.hot_count);
                holder.tvHotCount.setVisibility(View.VISIBLE);
            } else {
                holder.tvHotCount.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public BaseAbsViewHolder getViewHolder(int position, View convertView, ViewGroup parent) {
        // Builds a new holder from publish_choose_topic_item under parent, passing the position to
        // the base holder.
        return PatchProxy.isSupport(new Object[]{new Integer(position), convertView, parent}, this, changeQuickRedirect, false, 17347, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, BaseAbsViewHolder.class) ? (BaseAbsViewHolder) PatchProxy.accessDispatch(new Object[]{new Integer(position), convertView, parent}, this, changeQuickRedirect, false, 17347, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, BaseAbsViewHolder.class) : new PublishAddTopicViewHolder(mContext, parent, R.layout.publish_choose_topic_item, position);
    }

    /**
     * Writes content into tvView, colouring matches of the host activity's keyword; with a null
     * context or empty content it returns without touching the view.
     */
    private void lightenKeyword(TextView tvView, String content) {
        if (PatchProxy.isSupport(new Object[]{tvView, content}, this, changeQuickRedirect, false, 17348, new Class[]{TextView.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{tvView, content}, this, changeQuickRedirect, false, 17348, new Class[]{TextView.class, String.class}, Void.TYPE);
        } else {
            if (mContext == null || TextUtils.isEmpty(content)) {
                return;
            }
            // Only PublishAddTopicActivity supplies a keyword; any other context shows the text
            // plain.
            if (!(mContext instanceof PublishAddTopicActivity)) {
                tvView.setText(content);
            } else {
                PublishAddTopicActivity activity = (PublishAddTopicActivity) mContext;
                String keyword = activity.getKeyword();
                if (TextUtils.isEmpty(keyword)) {
                    tvView.setText(content);
                } else if (!content.contains(keyword)) {
                    tvView.setText(content);
                } else {
                    SpannableStringBuilder builder = new SpannableStringBuilder(content);
                    // Index at which the next keyword search begins.
                    int start = 0;

                    boolean hasNext = true;
                    while (hasNext) {
                        // Example: content "abab" with keyword "ab" matches at 0 (end 2) and 2
                        // (end 4); the search from 4 returns -1 and the loop stops. For "aaa" with
                        // "aa" only 0..2 is coloured.
                        int lastIndex = content.indexOf(keyword, start);
                        if (lastIndex == -1) {
                            hasNext = false;
                        } else {
                            int end = lastIndex + keyword.length();
                            // Continuing from end instead of lastIndex + 1 keeps matches from
                            // overlapping, and since the keyword is non-empty the search always
                            // moves forward.
                            start = end;
                            // A new span is made for each match, because setting the same span
                            // object again would move it rather than add a second range.
                            ForegroundColorSpan span = new ForegroundColorSpan(mContext.getResources().getColor(R.color.publish_search_topic_keyword));
                            // SPAN_EXCLUSIVE_EXCLUSIVE keeps the colour from spreading to text
                            // inserted at either edge of the match.
                            builder.setSpan(span, lastIndex, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                    }
                    tvView.setText(builder);
                }
            }
        }
    }

    /**
     * Holds the four row views, looked up once from the inflated layout so convert does not search
     * for them on each bind.
     */
    private class PublishAddTopicViewHolder extends BaseAbsViewHolder {
        public TextView tvIcon1;
        public ImageView tvIcon2;
        public TextView tvContent;
        public TextView tvHotCount;

        public PublishAddTopicViewHolder(Context context, ViewGroup parent, int layoutRes, int position) {
            super(context, parent, layoutRes, position);
            tvIcon1 = (TextView) this.getConvertView().findViewById(R.id.iv_publish_add_topic_icon_1);
            tvIcon2 = (ImageView) this.getConvertView().findViewById(R.id.iv_publish_add_topic_icon_2);
            tvContent = (TextView) this.getConvertView().findViewById(R.id.iv_publish_add_topic_content);
            tvHotCount = (TextView) this.getConvertView().findViewById(R.id.iv_publish_add_topic_hot_count);
        }
    }
}
