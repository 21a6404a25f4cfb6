/*
 * Shows a list of applicants, each with a stated reason, for the item identified by mTgid, and
 * lets a manager agree to or ignore each one. Callers load rows through addItems or empty them
 * with clearItems. Each bind fills one row from the shared mItems list and attaches click
 * listeners that capture that row's applicant. Agree and ignore both call client/tag/applyop and
 * differ only in the op value. On success the applicant is removed from mItems and the list
 * refreshes, and OnDataClearListener fires once the list is empty. Most methods and callbacks
 * first ask PatchProxy whether to redirect the call before running their own body.
 */
package com.bellaza.infashion.module.brand.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.bellaza.app.tag.R;
import com.bellaza.infashion.lib.base.adapter.RecyclerViewAdapterWithHeaderFooter;
import com.bellaza.infashion.lib.constant.Constants;
import com.bellaza.infashion.lib.facade.LauncherFacade;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.bean.BaseBean;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.util.ToastUtil;
import com.bellaza.infashion.lib.utils.InViewUtil;
import com.bellaza.infashion.lib.widget.asyncimage.CommonImageLoaderConfig;
import com.bellaza.infashion.lib.widget.head.HeadView;
import com.bellaza.infashion.module.brand.bean.BaseBeanApplyInfo;
import com.bellaza.infashion.module.brand.event.ManageListEvent;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * @detail 品牌管理申请页面
 */


public class BrandApplyInfoAdapter extends RecyclerViewAdapterWithHeaderFooter {
    /**
     * Created once from the activity and reused for every row inflated in
     * onCreateBasicItemViewHolder.
     */
    private LayoutInflater mInflate;
    /**
     * The activity passed to the constructor, used for HTTP launchers, toasts, button backgrounds
     * and opening the diary screen.
     */
    private Context mContext;
    /**
     * May be null; it is called only when a successful agree or ignore leaves mItems empty.
     */
    private OnDataClearListener mListener;
    /**
     * Sent as the tgid parameter with every agree and disagree request, so one adapter instance
     * serves a single tag.
     */
    private String mTgid;
    private CommonImageLoaderConfig mConfig;
    /**
     * Backing rows, created in the constructor and never reassigned. Adapter positions index it
     * directly because this adapter shows no header or footer.
     */
    private List<BaseBeanApplyInfo.BeanApplyUser> mItems;
    /**
     * Static, so it is shared by all instances and by the anonymous listeners below, which reach
     * it through the outer class. PatchProxy reads it before each guarded body runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The listener may be null. tgid is stored as given and used later for every request.
     */
    public BrandApplyInfoAdapter(Activity ctx, OnDataClearListener listener,String tgid) {
        super(ctx);
        mContext = ctx;
        mInflate = LayoutInflater.from(ctx);
        mItems = new ArrayList<>();
        mListener = listener;
        mTgid = tgid;
        // Builds a circular, center-cropped image configuration that uses the same default photo
        // for the loading state and the failure state.
        mConfig = CommonImageLoaderConfig.newInstance()
                .defaultImage(R.drawable.bussiness_default_photo)
                .failedImage(R.drawable.bussiness_default_photo)
                .scaleType(CommonImageLoaderConfig.ScaleType.CENTER_CROP)
                .asCircle();
    }
    /**
     * Appends rows, or replaces them when isClearData is true, then refreshes the whole list.
     * Example: with 3 rows, addItems(two items, false) gives 5 rows and addItems(two items, true)
     * gives 2.
     */
    public void addItems(final List<BaseBeanApplyInfo.BeanApplyUser> list, final boolean isClearData) {
        // When a redirect is registered, the arguments are handed to accessDispatch and the local
        // body is skipped. The boolean is boxed as a Byte, 1 for true and 0 for false.
        if(PatchProxy.isSupport(new Object[]{list ,new Byte(isClearData ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 15071, new Class[]{List.class,boolean.class},void.class)){
            PatchProxy.accessDispatch(new Object[]{list ,new Byte(isClearData ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 15071, new Class[]{List.class,boolean.class},void.class);
        }else {
            // Returning before the clear means addItems(null, true) keeps the existing rows
            // instead of emptying the list.
            if (list == null) {
                return;
            }
            if (isClearData) {
                mItems.clear();
            }
            mItems.addAll(list);
            notifyDataSetChanged();
        }
    }
    public void clearItems() {
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15072, new Class[0],void.class)){
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15072, new Class[0],void.class);
        }else {
            if (mItems != null) {
                // Removing every element the list contains empties it, the same effect as clear().
                // onDataClear is not called from here.
                mItems.removeAll(mItems);
                notifyDataSetChanged();
            }
        }

    }
    @Override
    public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int viewType) {
        if(PatchProxy.isSupport(new Object[]{parent,new Integer(viewType) }, this, changeQuickRedirect, false, 15073, new Class[]{ViewGroup.class,int.class},RecyclerView.ViewHolder.class)){
            return (RecyclerView.ViewHolder) PatchProxy.accessDispatch(new Object[]{parent,new Integer(viewType)}, this, changeQuickRedirect, false, 15073, new Class[]{ViewGroup.class,int.class},RecyclerView.ViewHolder.class);
        }else {
            // The parent is passed so its layout params apply, but attachToRoot is false because
            // RecyclerView attaches the view itself.
            View view = mInflate.inflate(R.layout.brand_item_apply_info, parent, false);
            return new ApplyViewHolder(view);
        }

    }

    /**
     * Fills one row and installs four click listeners. Each listener captures the applicant object
     * and the holder rather than the position, so a later response removes the right applicant
     * even if rows have shifted in the meantime.
     */
    @Override
    public void onBindBasicItemView(RecyclerView.ViewHolder viewHolder, final int position) {
        if(PatchProxy.isSupport(new Object[]{viewHolder,new Integer(position) }, this, changeQuickRedirect, false, 15074, new Class[]{RecyclerView.ViewHolder.class,int.class},void.class)){
            PatchProxy.accessDispatch(new Object[]{viewHolder,new Integer(position)}, this, changeQuickRedirect, false, 15074, new Class[]{RecyclerView.ViewHolder.class,int.class},void.class);
        }else {
            if (mItems == null) {
                return;
            }
            // The position needs no header offset, because useHeader and useFooter both return
            // false.
            final BaseBeanApplyInfo.BeanApplyUser beanApplyUser = mItems.get(position);
            if (beanApplyUser == null) {
                return;
            }
            // The cast holds because onCreateBasicItemViewHolder returns only ApplyViewHolder
            // instances.
            final ApplyViewHolder holder = (ApplyViewHolder) viewHolder;
            // Each field is written only when its value is non-null. The avatar, name, topic count
            // and reason are handled this way.
            if (beanApplyUser.avatar_large != null) {
                holder.mHvIcon.setHeadIcon(beanApplyUser.avatar_large);
            }
            if (beanApplyUser.name != null) {
                holder.mTvName.setText(beanApplyUser.name);
            }
            if (beanApplyUser.topic_count != null) {
                holder.mTvNum.setText(beanApplyUser.topic_count);
            }
            // Only the values "1" through "6" set a badge image. Any other level leaves the image
            // view empty.
            holder.mIvLevel.setImageDrawable(null);
            if (beanApplyUser.level != null) {
                if ("1".equals(beanApplyUser.level)) {
                    holder.mIvLevel.setImageResource(R.drawable.tag_list_level_1);
                } else if ("2".equals(beanApplyUser.level)) {
                    holder.mIvLevel.setImageResource(R.drawable.tag_list_level_2);
                } else if ("3".equals(beanApplyUser.level)) {
                    holder.mIvLevel.setImageResource(R.drawable.tag_list_level_3);
                } else if ("4".equals(beanApplyUser.level)) {
                    holder.mIvLevel.setImageResource(R.drawable.tag_list_level_4);
                } else if ("5".equals(beanApplyUser.level)) {
                    holder.mIvLevel.setImageResource(R.drawable.tag_list_level_5);
                } else if ("6".equals(beanApplyUser.level)) {
                    holder.mIvLevel.setImageResource(R.drawable.tag_list_level_6);
                }
            }
            if (beanApplyUser.reason != null) {
                holder.mTvApplyInfo.setText(beanApplyUser.reason);
            }
            // Outlined rounded backgrounds are reapplied on every bind: red for agree and grey for
            // ignore.
            InViewUtil.setHollowRoundBtnBg(mContext, holder.mTvAgree, R.color.rcolor_ec584d_100, 3);
            InViewUtil.setHollowRoundBtnBg(mContext, holder.mTvIgnore, R.color.rcolor_888888_100, 3);
            //用户头像
            holder.mHvIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    // The click is reported to the GrowingIO agent before the redirect check, so
                    // it is recorded even when the handler body is redirected.
                    VdsAgent.onClick(this, v);
                    if(PatchProxy.isSupport(new Object[]{v }, this, changeQuickRedirect, false, 15077, new Class[]{View.class},void.class)){
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 15077, new Class[]{View.class},void.class);
                    }else {
                        //进入个人日记本
                        //Umeng:点击某人头像 um_apply_manager_touxiang
                        StatisticsUtil.Umeng.onEvent("um_apply_manager_touxiang");
                        // Opens the applicant's diary by id. The name click below does the same
                        // but logs no Umeng event.
                        goToIn(beanApplyUser.id);
                    }
                }
            });
            //用户名
            holder.mTvName.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    if(PatchProxy.isSupport(new Object[]{v }, this, changeQuickRedirect, false, 15078, new Class[]{View.class},void.class)){
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 15078, new Class[]{View.class},void.class);
                    }else {
                        //进入个人日记本
                        goToIn(beanApplyUser.id);
                    }
                }
            });
            //同意
            holder.mTvAgree.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    if(PatchProxy.isSupport(new Object[]{v }, this, changeQuickRedirect, false, 15079, new Class[]{View.class},void.class)){
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 15079, new Class[]{View.class},void.class);
                    }else {
                        // The agree button stays disabled while the request is in flight, so
                        // repeated taps cannot send a second agree. Only the failure paths
                        // re-enable it; on success the row itself goes away.
                        holder.mTvAgree.setClickable(false);
                        // Ignore sends the same endpoint and parameters, with op set to disagree
                        // instead of agree.
                        HttpLauncher launcher = new HttpLauncher(mContext, 0, Constants.Link.HOST, "client/tag/applyop");
                        launcher.putParam("tgid", mTgid);
                        launcher.putParam("uid", beanApplyUser.id);
                        launcher.putParam("op", "agree");
                        launcher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
                            @Override
                            public void doSuccess(Object result) {
                                if(PatchProxy.isSupport(new Object[]{result }, this, changeQuickRedirect, false, 15080, new Class[]{Object.class},void.class)){
                                    PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, 15080, new Class[]{Object.class},void.class);
                                }else {
                                    // The cast matches the BaseBean.class passed to excute below.
                                    BaseBean bean = (BaseBean) result;
                                    // Success needs a non-null bean with succ true. Otherwise the
                                    // server's msg is toasted, and a null bean toasts an empty
                                    // string.
                                    if (bean != null && bean.succ) {
                                        // Removes the first element equal to the captured
                                        // applicant. If clearItems or addItems(..., true) has
                                        // replaced the rows meanwhile, nothing may match and the
                                        // list stays as it is.
                                        mItems.remove(beanApplyUser);
                                        //通知管理列表刷新
                                        EventBus.getDefault().post(new ManageListEvent());
                                        // Runs after the ManageListEvent is posted, so other
                                        // screens hear of the change in the same callback that
                                        // refreshes this list.
                                        notifyDataSetChanged();
                                        //Umeng:同意
                                        StatisticsUtil.Umeng.onEvent(R.string.um_apply_information_agree);
                                        // Example: with 2 rows, agreeing one leaves 1 and nothing
                                        // fires; agreeing the last leaves 0 and onDataClear is
                                        // called.
                                        if (mListener != null && mItems.size() == 0) {
                                            mListener.onDataClear();
                                        }
                                    } else {
                                        holder.mTvAgree.setClickable(true);
                                        // The "" prefix turns a null msg into the text "null"
                                        // rather than passing null to the toast.
                                        ToastUtil.showTextShort(mContext, "" + (bean == null ? "" : bean.msg));
                                    }
                                }
                            }

                            @Override
                            public void doFailure(int errorCode, String errorMsg) {
                                if(PatchProxy.isSupport(new Object[]{new Integer(errorCode),errorMsg }, this, changeQuickRedirect, false, 15081, new Class[]{int.class,String.class},void.class)){
                                    PatchProxy.accessDispatch(new Object[]{new Integer(errorCode),errorMsg}, this, changeQuickRedirect, false, 15081, new Class[]{int.class,String.class},void.class);
                                }else {
                                    holder.mTvAgree.setClickable(true);
                                    // The toast shows the fixed prefix followed by the code; for
                                    // example, errorCode 500 produces "网络错误500".
                                    ToastUtil.showTextShort(mContext, "网络错误" + errorCode);
                                }
                            }
                        });
                        // Starts the request. The callbacks run later, so the agree button stays
                        // unclickable until one of them runs.
                        launcher.excute(BaseBean.class);
                    }
                }
            });
            //忽略
            holder.mTvIgnore.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    if(PatchProxy.isSupport(new Object[]{v }, this, changeQuickRedirect, false, 15082, new Class[]{View.class},void.class)){
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 15082, new Class[]{View.class},void.class);
                    }else {
                        // Unlike agree, the ignore button is not disabled during the request, and
                        // success posts no ManageListEvent.
                        HttpLauncher launcher = new HttpLauncher(mContext, 0, Constants.Link.HOST, "client/tag/applyop");
                        launcher.putParam("tgid", mTgid);
                        launcher.putParam("uid", beanApplyUser.id);
                        launcher.putParam("op", "disagree");
                        launcher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
                            @Override
                            public void doSuccess(Object result) {
                                if(PatchProxy.isSupport(new Object[]{result }, this, changeQuickRedirect, false, 15083, new Class[]{Object.class},void.class)){
                                    PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, 15083, new Class[]{Object.class},void.class);
                                }else {
                                    BaseBean bean = (BaseBean) result;
                                    if (bean != null && bean.succ) {
                                        // Removes the row by object equality, as in the agree
                                        // path; the empty-list check below then decides whether
                                        // onDataClear fires.
                                        mItems.remove(beanApplyUser);
                                        notifyDataSetChanged();
                                        //Umeng:忽略
                                        StatisticsUtil.Umeng.onEvent(R.string.um_apply_information_ignore);
                                        if (mListener != null && mItems.size() == 0) {
                                            mListener.onDataClear();
                                        }
                                    } else {
                                        // Failure leaves the row in place, with no button state to
                                        // restore.
                                        ToastUtil.showTextShort(mContext, "" + (bean == null ? "" : bean.msg));
                                    }
                                }
                            }

                            @Override
                            public void doFailure(int errorCode, String errorMsg) {
                                if(PatchProxy.isSupport(new Object[]{new Integer(errorCode),errorMsg }, this, changeQuickRedirect, false, 15084, new Class[]{int.class,String.class},void.class)){
                                    PatchProxy.accessDispatch(new Object[]{new Integer(errorCode),errorMsg}, this, changeQuickRedirect, false, 15084, new Class[]{int.class,String.class},void.class);
                                }else {
                                    // Shows the same message format as the agree failure: the
                                    // prefix followed by the numeric error code.
                                    ToastUtil.showTextShort(mContext, "网络错误" + errorCode);
                                }
                            }
                        });
                        launcher.excute(BaseBean.class);
                    }
                }
            });

        }
    }

    /**
     * Opens the diary screen for the given user id through LauncherFacade. Both the avatar and the
     * name clicks route here.
     */
    private void goToIn(String uid) {
        if(PatchProxy.isSupport(new Object[]{uid }, this, changeQuickRedirect, false, 15075, new Class[]{String.class},void.class)){
            PatchProxy.accessDispatch(new Object[]{uid}, this, changeQuickRedirect, false, 15075, new Class[]{String.class},void.class);
        }else {
            LauncherFacade.DIARY.launchDiary(mContext, uid);
        }
    }

    @Override
    public int getBasicItemCount() {
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15076, new Class[0],int.class)){
            return (int) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15076, new Class[0],int.class);
        }else {
            // The count follows mItems directly, so it drops by one after each successful agree or
            // ignore.
            return mItems.size();
        }

    }

    @Override
    public int getBasicItemType(int position) {
        // Every row uses view type 0, so onCreateBasicItemViewHolder ignores viewType and always
        // inflates the same layout.
        return 0;
    }

    @Override
    public boolean useHeader() {
        // With both useHeader and useFooter false, the header and footer hooks below only return
        // null or do nothing.
        return false;
    }

    @Override
    public boolean useFooter() {
        return false;
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public void onBindHeaderView(RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    public RecyclerView.ViewHolder onCreateFooterViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public void onBindFooterView(RecyclerView.ViewHolder holder, int position) {

    }

    /**
     * Looks up the seven child views once per inflated row, so that binding a row does not search
     * the view tree again.
     */
    public static class ApplyViewHolder extends RecyclerView.ViewHolder {
        public HeadView mHvIcon;
        public TextView mTvName;
        public ImageView mIvLevel;
        public TextView mTvNum;
        public TextView mTvApplyInfo;
        public TextView mTvIgnore;
        public TextView mTvAgree;

        public ApplyViewHolder(View itemView) {
            super(itemView);
            // Each lookup is cast to the type that onBindBasicItemView uses for the field: a
            // HeadView for the avatar and TextViews or an ImageView for the rest.
            mHvIcon = (HeadView) itemView.findViewById(R.id.hv_brand_apply_info_icon);
            mTvName = (TextView) itemView.findViewById(R.id.tv_brand_apply_info_name);
            mIvLevel = (ImageView) itemView.findViewById(R.id.iv_brand_apply_info_level);
            mTvNum = (TextView) itemView.findViewById(R.id.tv_brand_apply_topic_num);
            mTvApplyInfo = (TextView) itemView.findViewById(R.id.tv_brand_apply_info);
            mTvIgnore = (TextView) itemView.findViewById(R.id.tv_brand_apply_ignore);
            mTvAgree = (TextView) itemView.findViewById(R.id.tv_brand_apply_agree);

        }

    }
    //申请全部处理完毕
    public interface OnDataClearListener {
        /**
         * Called from a successful agree or ignore response when no rows remain. clearItems and
         * addItems never call it.
         */
        void onDataClear();
    }


}
