/*
 * Shows a list of brand administrators in a RecyclerView and lets the user revoke each one. Rows
 * enter through addItems, which appends to or replaces the backing list and then refreshes. The
 * header and footer base class is told that no header or footer is used, so list positions map
 * straight onto mItems. Each bound row fills in the avatar, name, level image, join time and count
 * from its bean. Tapping the avatar or name opens the diary screen for the bean id, and the cancel
 * button posts a revoke request for mTgid and that id. A successful revoke removes the bean, and
 * when that leaves the list empty it calls OnManageClearListener.
 */
package com.bellaza.infashion.module.brand.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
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
import com.bellaza.infashion.module.brand.bean.BaseBeanManageList;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter with a single row type backed by ListViewHolder; every override that deals with headers
 * or footers returns false or null, or does nothing.
 */
public class BrandManageListAdapter extends RecyclerViewAdapterWithHeaderFooter {
    /**
     * Static hook passed to every PatchProxy check in this class and its listeners; when
     * PatchProxy.isSupport returns true, the matching accessDispatch call runs instead of the rest
     * of that method.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private Context mContext;
    private LayoutInflater mInflate;
    /**
     * Backing list, created empty in the constructor and assigned nowhere else, so it is non-null;
     * each row position indexes it directly.
     */
    private List<BaseBeanManageList.BeanAdminList> mItems;
    private CommonImageLoaderConfig mConfig;
    /**
     * Brand id sent as the tgid parameter of every revoke request; because it is public it can be
     * changed after construction, and later taps send the new value.
     */
    public String mTgid;
    /**
     * May be null; in that case emptying the list raises no callback.
     */
    private OnManageClearListener mListener;

    /**
     * Builds the inflater once, plus an image config that uses the same drawable while loading and
     * on failure, cropped to fill.
     */
    public BrandManageListAdapter(Activity context, OnManageClearListener listener, String tgid) {
        super(context);
        this.mContext = context;
        mInflate = LayoutInflater.from(context);
        mListener = listener;
        mTgid = tgid;
        mItems = new ArrayList<>();

        mConfig = CommonImageLoaderConfig.newInstance().defaultImage(R.drawable.bussiness_default_photo)
                .failedImage(R.drawable.bussiness_default_photo).scaleType(CommonImageLoaderConfig.ScaleType.CENTER_CROP);
    }

    /**
     * With isClear true the list is replaced, otherwise items are appended after the current ones.
     * For example, 3 rows plus 2 new items gives 5 rows with isClear false and 2 with true. A null
     * items list does nothing, not even the clear, so passing null with isClear true keeps the old
     * rows. Duplicates are not filtered.
     */
    public void addItems(List<BaseBeanManageList.BeanAdminList> items, boolean isClear) {
        // The boolean is boxed as a Byte of 1 or 0 for the patch check; when a patch takes the
        // call, it returns before any change is made.
        if (PatchProxy.isSupport(new Object[]{items, new Byte(isClear ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 15159, new Class[]{List.class, boolean.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{items, new Byte(isClear ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 15159, new Class[]{List.class, boolean.class}, void.class);
            return;
        }
        if (items != null) {
            if (isClear) {
                mItems.clear();
            }
            mItems.addAll(items);
            // Full refresh, since rows may have been both removed and added in one call.
            notifyDataSetChanged();
        }
    }

    /**
     * Returning false here and in useFooter means the base class adds no extra rows, which is why
     * the header and footer factories below return null and their binders are empty.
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
    public android.support.v7.widget.RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent, int headerViewType) {
        return null;
    }

    @Override
    public void onBindHeaderView(android.support.v7.widget.RecyclerView.ViewHolder holder, int position) {
    }

    @Override
    public android.support.v7.widget.RecyclerView.ViewHolder onCreateFooterViewHolder(ViewGroup parent, int footerViewType) {
        return null;
    }

    @Override
    public void onBindFooterView(android.support.v7.widget.RecyclerView.ViewHolder holder, int position) {
    }

    /**
     * Every row inflates the same layout whatever itemViewType is, without attaching it to parent;
     * attaching is left to the RecyclerView.
     */
    @Override
    public android.support.v7.widget.RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int itemViewType) {
        if (PatchProxy.isSupport(new Object[]{parent, itemViewType}, this, changeQuickRedirect, false, 15160, new Class[]{ViewGroup.class, int.class}, android.support.v7.widget.RecyclerView.ViewHolder.class)) {
            return (android.support.v7.widget.RecyclerView.ViewHolder) PatchProxy.accessDispatch(new Object[]{parent, itemViewType}, this, changeQuickRedirect, false, 15160, new Class[]{ViewGroup.class, int.class}, android.support.v7.widget.RecyclerView.ViewHolder.class);
        }
        View view = mInflate.inflate(R.layout.brand_item_manage_list, parent, false);
        return new ListViewHolder(view);
    }

    /**
     * Binds one row; position is final so that the click listeners can close over the bean fetched
     * with it.
     */
    @Override
    public void onBindBasicItemView(android.support.v7.widget.RecyclerView.ViewHolder holder, final int position) {
        if (PatchProxy.isSupport(new Object[]{holder, position}, this, changeQuickRedirect, false, 15161, new Class[]{android.support.v7.widget.RecyclerView.ViewHolder.class, int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{holder, position}, this, changeQuickRedirect, false, 15161, new Class[]{android.support.v7.widget.RecyclerView.ViewHolder.class, int.class}, void.class);
            return;
        }
        if (mItems == null) {
            return;
        }
        // Position needs no header offset because useHeader is false. Each text or image below is
        // set only when its field is non-null, so a null field leaves whatever a recycled holder
        // last showed.
        final BaseBeanManageList.BeanAdminList bean = mItems.get(position);
        if (bean == null) {
            return;
        }
        final ListViewHolder viewHolder = (ListViewHolder) holder;
        if (bean.avatar != null) {
            viewHolder.mHvIcon.setHeadIcon(bean.avatar);
        }
        if (bean.name != null) {
            viewHolder.mTvName.setText(bean.name);
        }
        // Only "1" to "6" set an image. Any other value, or null, shows no level image.
        viewHolder.mIvLevel.setImageDrawable(null);
        if (bean.level != null) {
            if ("1".equals(bean.level)) {
                viewHolder.mIvLevel.setImageResource(R.drawable.tag_list_level_1);
            } else if ("2".equals(bean.level)) {
                viewHolder.mIvLevel.setImageResource(R.drawable.tag_list_level_2);
            } else if ("3".equals(bean.level)) {
                viewHolder.mIvLevel.setImageResource(R.drawable.tag_list_level_3);

            } else if ("4".equals(bean.level)) {
                viewHolder.mIvLevel.setImageResource(R.drawable.tag_list_level_4);
            } else if ("5".equals(bean.level)) {
                viewHolder.mIvLevel.setImageResource(R.drawable.tag_list_level_5);

            } else if ("6".equals(bean.level)) {
                viewHolder.mIvLevel.setImageResource(R.drawable.tag_list_level_6);
            }
        }
        if (bean.join_time != null) {
            viewHolder.mTvTime.setText(bean.join_time);
        }

        if (bean.admin_count != null) {
            viewHolder.mTvNum.setText(bean.admin_count);
        }
        // Draws the cancel button as a hollow rounded outline in the title-bar color on every
        // bind, with 4 as the last argument.
        InViewUtil.setHollowRoundBtnBg(mContext, viewHolder.mTvCancel, R.color.tag_normal_title_bar, 4);


        // Avatar and name taps both open the diary for bean.id; only the avatar tap logs a
        // statistics event first.
        viewHolder.mHvIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                // VdsAgent.onClick runs before the patch check, so the click is recorded even when
                // a patch takes over the handler.
                VdsAgent.onClick(this, v);
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 15164, new Class[]{View.class}, void.class)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 15164, new Class[]{View.class}, void.class);
                    return;
                }
                StatisticsUtil.Umeng.onEvent(R.string.um_manage_touxiang);
                goToIn(bean.id);
            }
        });

        viewHolder.mTvName.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 15165, new Class[]{View.class}, void.class)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 15165, new Class[]{View.class}, void.class);
                    return;
                }
                goToIn(bean.id);
            }
        });
        viewHolder.mTvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 15166, new Class[]{View.class}, void.class)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 15166, new Class[]{View.class}, void.class);
                    return;
                }
                // Each tap builds and sends a new request to client/brand/revoke on
                // Constants.Link.HOST, carrying the brand id and this row's user id.
                HttpLauncher httpLauncher = new HttpLauncher(mContext, 0,
                        Constants.Link.HOST, "client/brand/revoke");
                httpLauncher.putParam("tgid", mTgid);
                httpLauncher.putParam("uid", bean.id);
                httpLauncher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
                    @Override
                    public void doSuccess(Object responseData) {
                        if (PatchProxy.isSupport(new Object[]{responseData}, this, changeQuickRedirect, false, 15167, new Class[]{Object.class}, void.class)) {
                            PatchProxy.accessDispatch(new Object[]{responseData}, this, changeQuickRedirect, false, 15167, new Class[]{Object.class}, void.class);
                            return;
                        }
                        // The response is cast to BaseBean because excute was given
                        // BaseBean.class; a null or unsuccessful result removes nothing.
                        BaseBean baseBean = (BaseBean) responseData;
                        if (baseBean != null && baseBean.succ) {
                            // The entry is removed by reference, so its current position in the
                            // list does not matter. The full refresh below rebinds every row.
                            mItems.remove(bean);
                            StatisticsUtil.Umeng.onEvent(R.string.um_manage_cancel);
                            notifyDataSetChanged();
                            // The clear callback fires only when this removal leaves zero rows.
                            // Revoking the only row triggers it, while revoking one of three rows
                            // just refreshes.
                            if (mListener != null && mItems.size() == 0) {
                                mListener.onManageClear();
                            }
                        } else {
                            // The server message is shown only when it is non-empty; an
                            // unsuccessful result without a message gives no feedback.
                            if (baseBean != null && !TextUtils.isEmpty(baseBean.msg)) {
                                ToastUtil.showTextShort(mContext, "" + baseBean.msg);
                            }
                        }

                    }

                    @Override
                    public void doFailure(int resultCode, String resultMsg) {
                        if (PatchProxy.isSupport(new Object[]{resultCode, resultMsg}, this, changeQuickRedirect, false, 15168, new Class[]{int.class, String.class}, void.class)) {
                            PatchProxy.accessDispatch(new Object[]{resultCode, resultMsg}, this, changeQuickRedirect, false, 15168, new Class[]{int.class, String.class}, void.class);
                            return;
                        }
                        // Request failure shows a fixed text with resultCode appended, so code 500
                        // gives that text followed by 500; the list is left untouched.
                        ToastUtil.showTextShort(mContext, "网络错误" + resultCode);
                    }
                });
                httpLauncher.excute(BaseBean.class);
            }
        });

    }


    /**
     * Opens the diary screen for the given user id through the launcher facade; id is passed on
     * unchecked, so a null bean.id goes through as it is.
     */
    private void goToIn(String id) {
        if (PatchProxy.isSupport(new Object[]{id}, this, changeQuickRedirect, false, 15162, new Class[]{String.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{id}, this, changeQuickRedirect, false, 15162, new Class[]{String.class}, void.class);
            return;
        }
        LauncherFacade.DIARY.launchDiary(mContext,id);
    }

    @Override
    public int getBasicItemCount() {
        // The row count is the list size alone, which matches useHeader and useFooter both
        // returning false.
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15163, new Class[0], int.class) ?
                ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15163, new Class[0], int.class)).intValue() : mItems.size();
    }

    @Override
    public int getBasicItemType(int position) {
        // Single row type 0, which onCreateBasicItemViewHolder ignores anyway.
        return 0;
    }

    /**
     * Holds the six child views of brand_item_manage_list, looked up once per holder so that
     * binding does not search the view tree again.
     */
    public static class ListViewHolder extends android.support.v7.widget.RecyclerView.ViewHolder {
        public HeadView mHvIcon;
        public TextView mTvName;
        public ImageView mIvLevel;
        public TextView mTvTime;
        public TextView mTvNum;
        public TextView mTvCancel;

        public ListViewHolder(View itemView) {
            super(itemView);
            mHvIcon = (HeadView) itemView.findViewById(R.id.hv_brand_manage_list_icon);
            mTvName = (TextView) itemView.findViewById(R.id.tv_brand_manage_list_name);
            mIvLevel = (ImageView) itemView.findViewById(R.id.iv_brand_manage_list_level);
            mTvTime = (TextView) itemView.findViewById(R.id.tv_brand_manage_list_time);
            mTvNum = (TextView) itemView.findViewById(R.id.tv_brand_manage_topic_num);
            mTvCancel = (TextView) itemView.findViewById(R.id.tv_brand_manage_canel);
        }
    }

    /**
     * Called only from a successful revoke, never from addItems, even when addItems leaves the
     * list empty.
     */
    public interface OnManageClearListener {
        void onManageClear();
    }
}
