/*
 * Shows a vertical list of talent users, each row with a name, an optional description, a follow
 * button, an avatar and, when there are photos to show, a horizontal strip of them. Callers fill
 * mList through addData or resetData, and onBindBasicItemView reads one bean per position from it.
 * A tap on the follow button changes its look at once and then posts a watch or cancel request.
 * The bean's is_watch flag changes only when the server reports success; any other outcome calls
 * notifyDataSetChanged so rows are rebound from the unchanged flag.
 */
package com.bellaza.infashion.module.square.men.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bellaza.infashion.lib.base.adapter.RecyclerViewAdapterWithHeaderFooter;
import com.bellaza.infashion.lib.config.InConfig;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.launcher.InLauncher;
import com.bellaza.infashion.lib.util.AliasUtil;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.infashion.lib.util.FontUtil;
import com.bellaza.infashion.lib.util.ToastUtil;
import com.bellaza.infashion.lib.utils.HeadViewUtil;
import com.bellaza.infashion.lib.utils.HttpUtil;
import com.bellaza.infashion.lib.widget.head.HeadView;
import com.bellaza.infashion.module.square.R;
import com.bellaza.infashion.module.square.bean.BeanInfoWatch;
import com.bellaza.infashion.module.square.men.bean.BeanDataSquareAllTalent;
import com.bellaza.infashion.module.square.men.util.SquareForMenConstants;

import java.util.ArrayList;
import java.util.List;

public class SquareMenAllTalentAdapter extends RecyclerViewAdapterWithHeaderFooter {

    /**
     * Rows in display order, so basic item position p maps to mList.get(p). The adapter owns this
     * list, and only addData and resetData change it.
     */
    private List<BeanDataSquareAllTalent.BeanItemSquareAllTalent> mList = new ArrayList<>();

    public SquareMenAllTalentAdapter(Activity activity) {
        super(activity);
    }

    /**
     * Appends after the current rows and redraws the whole list. A null list is ignored and no
     * refresh happens.
     */
    public void addData(List<BeanDataSquareAllTalent.BeanItemSquareAllTalent> list) {
        if (list != null) {
            mList.addAll(list);
            notifyDataSetChanged();
        }
    }

    /**
     * Replaces every row with the given list. A null list leaves the old rows in place rather than
     * clearing them, so callers must pass an empty list to show nothing.
     */
    public void resetData(List<BeanDataSquareAllTalent.BeanItemSquareAllTalent> list) {
        if (list != null) {
            mList.clear();
            mList.addAll(list);
            notifyDataSetChanged();
        }
    }

    /**
     * Header and footer are both turned off, so the header and footer create methods below return
     * null and their bind methods do nothing.
     */
    @Override
    public boolean useHeader() {
        return false;
    }

    @Override
    public boolean useFooter() {
        return false;
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent, int headerType) {
        return null;
    }

    @Override
    public void onBindHeaderView(RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    public RecyclerView.ViewHolder onCreateFooterViewHolder(ViewGroup parent, int footerType) {
        return null;
    }

    @Override
    public void onBindFooterView(RecyclerView.ViewHolder holder, int position) {

    }

    /**
     * Inflates one row against parent without attaching it, then applies the app font to the new
     * view tree. The item type is ignored because getBasicItemType always returns 0.
     */
    @Override
    public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int basicItemType) {
        View childView = mInflater.inflate(R.layout.square_men_adapter_all_talent, parent, false);
        FontUtil.apply(childView);
        return new MyViewHolder(childView);
    }

    @Override
    public void onBindBasicItemView(RecyclerView.ViewHolder holder, int position) {
        final MyViewHolder mHolder = (MyViewHolder) holder;
        final BeanDataSquareAllTalent.BeanItemSquareAllTalent beanRecFriendInfo = mList.get(position);

        // A null name is written as empty text so a recycled row never keeps the previous user's
        // name. Otherwise AliasUtil picks the shown name from id and name.
        if (beanRecFriendInfo.name != null) {
            mHolder.mTvName.setText(AliasUtil.getAliasName(beanRecFriendInfo.id, beanRecFriendInfo.name));
        } else {
            mHolder.mTvName.setText("");
        }

        // The description line is removed from the layout when it is empty.
        if (!TextUtils.isEmpty(beanRecFriendInfo.desc)) {
            mHolder.mTvNameType.setVisibility(View.VISIBLE);
            mHolder.mTvNameType.setText(beanRecFriendInfo.desc);
        } else {
            mHolder.mTvNameType.setVisibility(View.GONE);
        }

        // Followed users get the selected state and no icon, and others get the add icon.
        // setCompoundDrawables uses the drawable's own bounds, so the bounds are set to its
        // intrinsic size first or the icon would not show.
        if (beanRecFriendInfo.is_watch) {
            mHolder.mTvAttention.setSelected(true);
            mHolder.mTvAttention.setCompoundDrawables(null, null, null, null);
            mHolder.mTvAttention.setText(R.string.square_text_btn_attentioned);
        } else {
            Drawable drawable1 = mActivity.getResources().getDrawable(R.drawable.square_recommend_friend_attention);
            mHolder.mTvAttention.setSelected(false);
            drawable1.setBounds(0, 0, drawable1.getIntrinsicWidth(), drawable1.getIntrinsicHeight());
            mHolder.mTvAttention.setCompoundDrawables(drawable1, null, null, null);
            mHolder.mTvAttention.setText(R.string.square_text_btn_addattention);
        }

        mHolder.mIvHead.setHeadIcon(beanRecFriendInfo.avatar);
        HeadViewUtil.handleVip(mHolder.mIvHead, beanRecFriendInfo.in_verified, beanRecFriendInfo.is_talent);

        // Listeners are set again on every bind so a recycled row acts on the bean now bound to
        // it. A null id shows a toast instead of opening the other user's page.
        mHolder.mIvHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (beanRecFriendInfo.id == null) {
                    ToastUtil.showTextLong(mActivity, mActivity.getString(R.string.square_text_can_not_jump));
                } else {
                    Intent intent = new Intent(mActivity, InConfig.InActivity.DIARY_OTHER_IN.getActivityClass());
                    intent.putExtra("uid", beanRecFriendInfo.id);
                    InLauncher.startActivity(mActivity, intent);
                }
            }
        });

        // Flips the button's look before any request, choosing the action from the current
        // is_watch flag: true sends cancel and false sends watch. The bean flag is not touched
        // here. If the id is null the button still flips, but no request is sent and the flag
        // stays as it was.
        mHolder.mTvAttention.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Drawable drawable;
                String statusString;
                final String action;
                if (beanRecFriendInfo.is_watch) {
                    drawable = mActivity.getResources().getDrawable(R.drawable.square_recommend_friend_attention);
                    statusString = mActivity.getString(R.string.square_text_btn_addattention);
                    action = "cancel";
                    mHolder.mTvAttention.setSelected(false);
                } else {
                    drawable = null;
                    statusString = mActivity.getString(R.string.square_text_btn_attentioned);
                    action = "watch";
                    mHolder.mTvAttention.setSelected(true);
                }
                if (drawable != null) {
                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                }
                mHolder.mTvAttention.setCompoundDrawables(drawable, null, null, null);
                mHolder.mTvAttention.setText(statusString);

                String uid = beanRecFriendInfo.id;
                String type = "interest";
                if (uid != null) {
                    // Posts uid, type interest and the chosen action to client/user/watch, and
                    // parses the response as BeanInfoWatch.
                    HttpLauncher httpCore = new HttpLauncher(mActivity, 0, SquareForMenConstants.HOST, "client/user/watch");
                    httpCore.putParam("uid", uid);
                    httpCore.putParam("type", type);
                    httpCore.putParam("action", action);
                    httpCore.setOnCompleteListener(new HttpCore.OnCompleteListener() {
                        @Override
                        public void doSuccess(Object object) {
                            // Sets the bean flag from the action sent so later binds match the
                            // server state.
                            BeanInfoWatch resultData = (BeanInfoWatch) object;
                            if (resultData.succ) {
                                beanRecFriendInfo.is_watch = "watch".equals(action);
                            } else {
                                // Rebinding from the unchanged is_watch flag undoes the early
                                // flip. The server message is then shown as a toast, or a fixed
                                // fallback text if msg is null.
                                notifyDataSetChanged();
                                String code = resultData.code;
                                String msg = resultData.msg;
                                if (msg == null) {
                                    msg = "未知错误 ";
                                }
                                ToastUtil.showTextLong(mActivity, msg);
                                if (mHolder.mTvAttention != null) {
                                    mHolder.mTvAttention.setText(R.string.square_text_btn_addattention);
                                }
                            }
                        }

                        @Override
                        public void doFailure(int num, String reponse) {
                            // HttpUtil reports the failure, and the rows are then rebound so the
                            // button returns to the state held in the bean.
                            HttpUtil.handleHttpFalure(mActivity, num, reponse);
                            notifyDataSetChanged();
                        }
                    });
                    httpCore.excute(BeanInfoWatch.class);
                }
            }
        });

        handlePhotoInfo(beanRecFriendInfo, mHolder);
    }

    @Override
    public int getBasicItemCount() {
        return mList.size();
    }

    @Override
    public int getBasicItemType(int position) {
        return 0;
    }

    /**
     * Shows the photo strip only when photos holds exactly three items; null, fewer or more hide
     * it. For example, a user with two photos gets no strip. A new horizontal layout manager and
     * SquareMenAllTalentPicAdapter are built on each bind, and the user id is passed on for photo
     * detail launches.
     */
    private void handlePhotoInfo(BeanDataSquareAllTalent.BeanItemSquareAllTalent beanRecFriendInfo, MyViewHolder mHolder) {
        if (beanRecFriendInfo.photos == null || beanRecFriendInfo.photos.size() != 3) {
            mHolder.mRvPic.setVisibility(View.GONE);
        } else {
            mHolder.mRvPic.setVisibility(View.VISIBLE);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity);
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            mHolder.mRvPic.setLayoutManager(linearLayoutManager);
            SquareMenAllTalentPicAdapter mAdapter = new SquareMenAllTalentPicAdapter(beanRecFriendInfo.photos, beanRecFriendInfo.id);
            mHolder.mRvPic.setAdapter(mAdapter);
        }
    }

    /**
     * Looks up the row's views once per inflated row. The avatar's 2dp white border is set here
     * once, converted to pixels by DisplayUtil.dip2px, rather than on every bind.
     */
    private class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView mTvName;
        public TextView mTvNameType;
        public TextView mTvAttention;
        public HeadView mIvHead;
        public RecyclerView mRvPic;

        public MyViewHolder(View v) {
            super(v);
            mTvName = (TextView) v.findViewById(R.id.square_men_tv_name);
            mTvAttention = (TextView) v.findViewById(R.id.square_men_tv_attention);
            mIvHead = (HeadView) v.findViewById(R.id.square_men_all_talent_iv_head);
            mIvHead.setHeadIconBorderWidth(DisplayUtil.dip2px(v.getContext(), 2));
            mIvHead.setHeadIconBorderColor(Color.WHITE);
            mRvPic = (RecyclerView) v.findViewById(R.id.square_men_rv_photo);
            mTvNameType = (TextView) v.findViewById(R.id.square_men_type_name);
        }
    }
}
