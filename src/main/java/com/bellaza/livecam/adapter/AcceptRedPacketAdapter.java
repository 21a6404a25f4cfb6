/*
 * Lists red-packet senders in a RecyclerView. Each row shows the profile's avatar, a rank badge
 * for the first three positions, a shortened name, and the amount formatted to two decimals in red
 * inside a fixed sentence. addItems swaps in a whole new list and refreshes. RecordViewHolder
 * caches the row views looked up from the rank-list item layout.
 */
package com.bellaza.livecam.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellaza.app.livecam.R;
import com.bellaza.infashion.lib.util.AliasUtil;
import com.bellaza.infashion.lib.utils.EditTextUtil;
import com.bellaza.infashion.lib.widget.head.HeadView;
import com.bellaza.livecam.bean.BeanRedPacketList;

import java.util.ArrayList;
import java.util.List;

public class AcceptRedPacketAdapter extends RecyclerView.Adapter<AcceptRedPacketAdapter.RecordViewHolder> {

    private Context context;
    private List<BeanRedPacketList.BeanProfile> profiles;

    public AcceptRedPacketAdapter(Context context) {
        this.context = context;
        profiles = new ArrayList<>();
    }

    public void addItems(List<BeanRedPacketList.BeanProfile> items) {
        // The list is cleared before adding, so this replaces rather than appends; null input
        // leaves the list empty.
        profiles.clear();
        if (items != null) {
            profiles.addAll(items);
        }
        notifyDataSetChanged();
    }

    @Override
    public RecordViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.layout_rv_rank_list_item, parent, false);
        return new RecordViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecordViewHolder holder, int position) {
        final BeanRedPacketList.BeanProfile profile = profiles.get(position);
        if (!TextUtils.isEmpty(profile.avatar)) {
            holder.avatarView.setHeadIcon(profile.avatar);
        } else {
            holder.avatarView.setHeadIcon(R.drawable.bussiness_default_avatar);
        }
        // Badges follow the position, not the amount, so the caller's list order decides gold,
        // silver and copper. Rows from index 3 on get resource 0, which clears any badge left on a
        // recycled view.
        if (position == 0) {
            holder.badgeView.setImageResource(R.drawable.icon_red_packet_badge_gold);
        } else if (1 == position) {
            holder.badgeView.setImageResource(R.drawable.icon_red_packet_badge_silver);
        } else if (2 == position) {
            holder.badgeView.setImageResource(R.drawable.icon_red_packet_badge_copper);
        } else {
            holder.badgeView.setImageResource(0);
        }
        String originalName = AliasUtil.getAliasName(profile.id, profile.name);
        // The name from AliasUtil is passed to StringLimit with a limit of 10 before display.
        String aliasName = EditTextUtil.StringLimit(originalName, 10);
        holder.nameView.setText(TextUtils.isEmpty(aliasName) ? "" : aliasName);
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder("给主播送了 ");
        String text = "0.00";
        // A null or non-numeric amount makes parseDouble throw, so the text stays "0.00". For
        // example, "12.5" becomes "12.50".
        try {
            text = String.format("%.2f", Double.parseDouble(profile.amount));
        } catch (Exception e) {
        }
        SpannableString spannableString = new SpannableString(text);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#FF4545"));
        // The color span covers only the amount, so the text around it keeps the view's default
        // color.
        spannableString.setSpan(foregroundColorSpan, 0, text.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.append(spannableString);
        spannableStringBuilder.append(new SpannableString(" 的红包"));
        holder.descView.setText(spannableStringBuilder);

    }

    @Override
    public int getItemCount() {
        return profiles.size();
    }

    public static class RecordViewHolder extends RecyclerView.ViewHolder {

        private HeadView avatarView;
        private ImageView badgeView;
        private TextView nameView;
        private TextView descView;

        public RecordViewHolder(View itemView) {
            super(itemView);
            avatarView = (HeadView) itemView.findViewById(R.id.hv_rank_list_avatar);
            badgeView = (ImageView) itemView.findViewById(R.id.iv_rank_list_badge);
            nameView = (TextView) itemView.findViewById(R.id.tv_rank_list_name);
            descView = (TextView) itemView.findViewById(R.id.tv_rank_list_desc);
        }

    }

}
