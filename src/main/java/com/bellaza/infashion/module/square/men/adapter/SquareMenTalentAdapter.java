/*
 * Lists talent users with name, description and avatar, and opens a user's page when the avatar is
 * tapped. Rows live in mDatas, filled by addDatas or resetDatas, and onBindViewHolder reads the
 * bean at each position. The tap sends an analytics event before it navigates.
 */
package com.bellaza.infashion.module.square.men.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bellaza.infashion.lib.base.adapter.BaseRecyclerViewAdapter;
import com.bellaza.infashion.lib.config.InConfig;
import com.bellaza.infashion.lib.launcher.InLauncher;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.util.AliasUtil;
import com.bellaza.infashion.lib.util.FontUtil;
import com.bellaza.infashion.lib.utils.HeadViewUtil;
import com.bellaza.infashion.lib.widget.head.HeadView;
import com.bellaza.infashion.module.square.R;
import com.bellaza.infashion.module.square.men.bean.BeanItemTalentList;

import java.util.ArrayList;
import java.util.List;

public class SquareMenTalentAdapter extends BaseRecyclerViewAdapter {

    private List<BeanItemTalentList> mDatas = new ArrayList<>();

    public SquareMenTalentAdapter(Context context) {
        super(context);
    }

    /**
     * Appends and redraws. addAll is called directly, so a null list throws instead of being
     * ignored.
     */
    public void addDatas(List<BeanItemTalentList> list) {
        mDatas.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Clears first and then reuses addDatas, so one refresh covers both steps.
     */
    public void resetDatas(List<BeanItemTalentList> list) {
        mDatas.clear();
        addDatas(list);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.square_men_adapter_talenter, viewGroup, false);
        FontUtil.apply(view);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        final ItemViewHolder item = (ItemViewHolder) viewHolder;
        final BeanItemTalentList bean = mDatas.get(position);
        // Text and avatar are set on every bind. desc is written as is, so a null description
        // leaves the type view empty.
        item.mTvname.setText(AliasUtil.getAliasName(bean.id, bean.name));
        item.mTvType.setText(bean.desc);
        item.mHeadView.setHeadIcon(bean.avatar);
        HeadViewUtil.handleVip(item.mHeadView, bean.in_verified, bean.is_talent);
        // The listener captures this row's bean and is replaced on each bind, so a recycled row
        // opens the right user.
        item.mHeadView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StatisticsUtil.Umeng.onEvent(R.string.um_square_daren_photo_man);
                goToIn(bean.id);
            }
        });
    }

    /**
     * Starts the other-user page with uid as its only extra. A null uid is passed on without a
     * check.
     */
    private void goToIn(String uid) {
        Intent intent = new Intent(mContext, InConfig.InActivity.DIARY_OTHER_IN.getActivityClass());
        intent.putExtra("uid", uid);
        InLauncher.startActivity(mContext, intent);
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    /**
     * Static, so holders keep no reference to the adapter. It looks up the three row views once
     * per inflated row.
     */
    private static class ItemViewHolder extends RecyclerView.ViewHolder {

        public TextView mTvname;
        public TextView mTvType;
        public HeadView mHeadView;

        public ItemViewHolder(View itemView) {
            super(itemView);

            mTvname = (TextView) itemView.findViewById(R.id.square_men_talenter_name);
            mTvType = (TextView) itemView.findViewById(R.id.square_men_talenter_type);
            mHeadView = (HeadView) itemView.findViewById(R.id.square_men_talenter_head);
        }
    }
}
