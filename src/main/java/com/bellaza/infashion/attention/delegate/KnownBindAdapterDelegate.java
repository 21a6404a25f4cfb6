/*
 * Shows card items of type 24 as a row with a hint text, an add button, a close button and a
 * horizontal list of suggested users. onCreateViewHolder inflates the row, and onBindViewHolder
 * passes the item to handleMaybeKnowBindNotNull. That method fills the text and wires both
 * buttons, and on a holder's first bind it also builds the horizontal list with its scroll and
 * swipe listeners. While the list scrolls, the furthest fully visible position is kept in
 * mExposedPos. Closing reports the ids up to that position as "ignore", and adding sends an "add"
 * request whose success removes the row. Most methods first ask PatchProxy.isSupport whether to
 * forward the call to PatchProxy.accessDispatch, and skip their own body if so.
 */
package com.bellaza.infashion.attention.delegate;

import android.content.ContentValues;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellaza.app.friend.R;
import com.bellaza.infashion.ContextProvider;
import com.bellaza.infashion.attention.adapter.AttentionAdapter;
import com.bellaza.infashion.attention.adapter.AttentionBindGalleryAdapter;
import com.bellaza.infashion.attention.adapter.IAdapterHandler;
import com.bellaza.infashion.attention.delegate.base.AdapterDelegate;
import com.bellaza.infashion.attention.fragment.AttentionFragment;
import com.bellaza.infashion.friend.bean.BeanAttentionMayBeBind;
import com.bellaza.infashion.lib.base.BaseApplication;
import com.bellaza.infashion.lib.constant.Constants;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.bean.BaseBean;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.listeners.SlideLeftRightDetector;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.utils.InViewUtil;
import com.bellaza.infashion.lib.widget.FlexibleToast;
import com.bellaza.infashion.lib.widget.card.CardItemData;
import com.bellaza.infashion.lib.widget.noscrollrecycler.DividerItemDecoration;
import com.bellaza.infashion.lib.widget.refresh.RecyclerOnScrollListener;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

/**
 * One instance serves every type-24 row of the adapter, so mExposedPos, mExposedList,
 * bindGalleryAdapter and recyclerOnScrollListener are shared by all of those rows rather than kept
 * per row.
 */
@Deprecated
public class KnownBindAdapterDelegate extends AdapterDelegate<List<CardItemData>> {
    /**
     * Passed to PatchProxy.isSupport at the start of each method that has a body; that check
     * decides whether the method runs its body below or returns through PatchProxy.accessDispatch.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * A single wrapper is added to each newly set-up inner RecyclerView, and its inner listener is
     * replaced on every such setup, so the latest setup decides what all of those RecyclerViews
     * report.
     */
    private RecyclerOnScrollListener recyclerOnScrollListener = new RecyclerOnScrollListener();
    /**
     * Refers to the gallery adapter made on the latest first-time setup; on later binds the code
     * uses the adapter found on the holder's own RecyclerView instead.
     */
    private AttentionBindGalleryAdapter bindGalleryAdapter;
    /**
     * Receives onFriendNewAdd only after the "add" request reports success.
     */
    private IAdapterHandler mIAdapterHandler;

    /**
     * Starts at 0 and only grows through Math.max while the same list object stays bound.
     * findLastCompletelyVisibleItemPosition returns -1 when no item is fully visible, and the max
     * keeps the earlier value in that case.
     */
    private int mExposedPos = 0; //横向列表中曾完整显示过的最大位置
    /**
     * Compared by reference, so a new list object with the same contents still resets the count.
     */
    private List<BeanAttentionMayBeBind.AttentionBindBeanData> mExposedList; // the list mExposedPos counts for

    /**
     * Looks up the row's child views once per inflated view, so rebinding a recycled row skips the
     * findViewById calls.
     */
    private static class KnownBindNotNullHolder extends RecyclerView.ViewHolder {
        public TextView tvDataAdd;
        public ImageView ivBindClose;
        public TextView tvBindCount;
        public RecyclerView rvNewBindData;

        public KnownBindNotNullHolder(View itemView) {
            super(itemView);

            rvNewBindData = (RecyclerView) itemView.findViewById(R.id.rv_attention_item_maybe_know);
            tvBindCount = (TextView) itemView.findViewById(R.id.tv_attention_item_maybe_know_has_data_hint);

            tvDataAdd = (TextView) itemView.findViewById(R.id.tv_attention_item_maybe_know_has_data_add);
            ivBindClose = (ImageView) itemView.findViewById(R.id.iv_attention_item_maybe_know_has_data_close);
            // Styles the add button here, once per inflated view, instead of on every bind.
            InViewUtil.setRoundBtnBg(itemView.getContext(), tvDataAdd, R.color.rcolor_ec584d_100);
        }
    }

    public KnownBindAdapterDelegate(Context context, AttentionAdapter adapter, IAdapterHandler iAdapterHandler) {
        super(context, adapter);
        mIAdapterHandler = iAdapterHandler;
    }

    /**
     * Claims only items whose type is 24. The position must lie inside the list, or get throws.
     */
    @Override
    public boolean isForViewType(@NonNull List<CardItemData> cardItemDatas, int position) {
        if (PatchProxy.isSupport(new Object[]{cardItemDatas, new Integer(position)}, this, changeQuickRedirect, false, 7050, new Class[]{List.class, int.class}, boolean.class)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{cardItemDatas, new Integer(position)}, this, changeQuickRedirect, false, 7050, new Class[]{List.class, int.class}, boolean.class);
        } else if (cardItemDatas.get(position).type == 24) {
            return true;
        }
        return false;
    }

    /**
     * Inflates with attachToRoot false, because RecyclerView attaches the returned view itself.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        if (PatchProxy.isSupport(new Object[]{parent}, this, changeQuickRedirect, false, 7051, new Class[]{ViewGroup.class}, RecyclerView.ViewHolder.class)) {
            return (RecyclerView.ViewHolder) PatchProxy.accessDispatch(new Object[]{parent}, this, changeQuickRedirect, false, 7051, new Class[]{ViewGroup.class}, RecyclerView.ViewHolder.class);
        } else {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View view = inflater.inflate(R.layout.attention_item_maybe_known_bind_has_data, parent, false);
            RecyclerView.ViewHolder viewHolder = new KnownBindNotNullHolder(view);

            return viewHolder;
        }
    }

    /**
     * Payloads are ignored, so every bind is a full bind. The cast in the callee relies on the
     * holder having been made by onCreateViewHolder above.
     */
    @Override
    public void onBindViewHolder(@NonNull List<CardItemData> cardItemDatas, int position, @NonNull RecyclerView.ViewHolder holder,
                                 @NonNull List<Object> payloads) {
        if (PatchProxy.isSupport(new Object[]{cardItemDatas, new Integer(position), holder, payloads}, this, changeQuickRedirect, false, 7052, new Class[]{List.class, int.class, RecyclerView.ViewHolder.class, List.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{cardItemDatas, new Integer(position), holder, payloads}, this, changeQuickRedirect, false, 7052, new Class[]{List.class, int.class, RecyclerView.ViewHolder.class, List.class}, void.class);
        } else {
            CardItemData cardItemData = cardItemDatas.get(position);
            handleMaybeKnowBindNotNull(mContext, (KnownBindNotNullHolder) holder, cardItemData, position);
        }
    }

    /**
     * Binds one row by setting the hint text and replacing both click listeners. If the holder's
     * inner RecyclerView has no adapter yet, it first builds that list; otherwise it feeds the new
     * list to the existing adapter. The exposure counter is reset when the bound list differs from
     * the one it was counting.
     */
    private void handleMaybeKnowBindNotNull(Context context, KnownBindNotNullHolder holder,
                                            final CardItemData cardItemData, final int position) {
        if (PatchProxy.isSupport(new Object[]{context, holder, cardItemData, new Integer(position)}, this, changeQuickRedirect, false, 7053, new Class[]{Context.class, KnownBindNotNullHolder.class, CardItemData.class, int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{context, holder, cardItemData, new Integer(position)}, this, changeQuickRedirect, false, 7053, new Class[]{Context.class, KnownBindNotNullHolder.class, CardItemData.class, int.class}, void.class);
        } else {
            // The data of a type-24 item must be an AttentionBindData; any other type makes this
            // cast throw ClassCastException.
            final BeanAttentionMayBeBind.AttentionBindData viewData = (BeanAttentionMayBeBind.AttentionBindData) cardItemData.data;
            final List<BeanAttentionMayBeBind.AttentionBindBeanData> bindBeanDataList = viewData.list;
            String txtData = viewData.from;
            // A row with another list starts counting from 0; a rebind of the same list keeps it.
            if (bindBeanDataList != mExposedList) {
                mExposedList = bindBeanDataList;
                mExposedPos = 0;
            }

            // An empty "from" clears the text, so a recycled holder does not keep the hint
            // from an earlier row.
            if (!TextUtils.isEmpty(txtData)) {
                holder.tvBindCount.setText(txtData);
            } else {
                holder.tvBindCount.setText("");
            }

            // Listeners are set on every bind so that they capture this row's cardItemData and
            // list, replacing the listeners left by any earlier row on a recycled holder.
            holder.ivBindClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //走关闭流程
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 7060, new Class[]{View.class}, void.class)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 7060, new Class[]{View.class}, void.class);
                    } else {
                        // Removes the row first and then reports. For example, with mExposedPos 2
                        // and five users, the ids of the first three users are sent as "ignore".
                        mAdapter.removeItem(cardItemData);
                        uploadExposedIds(getIdsFromList(bindBeanDataList, mExposedPos)); //到用户此刻关闭所有曝光过的用户，进行上报

                        StatisticsUtil.Umeng.onEvent(R.string.um_watch_recf_close20);
                        // A static flag, so the change is seen by every AttentionFragment that
                        // reads it, not only the current one.
                        AttentionFragment.sShowNewFriendItem = false;
                    }
                }
            });

            holder.tvDataAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 7061, new Class[]{View.class}, void.class)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 7061, new Class[]{View.class}, void.class);
                    } else {
                        StatisticsUtil.Umeng.onEvent(R.string.um_watch_recf_watch20);

                        // If every user is marked isCanceledLocal (or the list is empty), only a
                        // toast is shown and no request or statistics post is made.
                        if (isAllFriendCanceled(bindBeanDataList)) {
                            FlexibleToast.Builder builderToast = new FlexibleToast.Builder(ContextProvider.get())
                                    .setFirstText(mContext.getString(R.string.attention_item_maybe_know_bind_null))
                                    .setGravity(Gravity.CENTER);
                            BaseApplication.getInstance().toastShowByBuilder(builderToast);
                        } else {
                            // The ids with isCanceledLocal set are sent with type "add". The row
                            // is removed only inside that request's success callback, not here.
                            String canceledIds = getCanceledIdsFromList(bindBeanDataList);
                            uploadCanceledIds(canceledIds, cardItemData); //走用户被选中加入关注的流程

                            //获取点击添加的 user_id
                            ContentValues params = new ContentValues();
                            // Gets the comma-joined ids whose isCanceledLocal is false; created_at
                            // is the current time in milliseconds.
                            params.put("action_user_id", getChoosedIdsFromList(bindBeanDataList));
                            params.put("user_id", LoginPrefs.getInstance(mContext).getLoginData().id);
                            params.put("created_at", System.currentTimeMillis());

                            StatisticsUtil.post(mContext, R.string.um_watch_recf_watch20, params);
                        }
                    }

                }
            });

            // A missing adapter marks a holder that has never been set up. The layout manager,
            // divider, adapter and listeners are therefore added only once per holder, so
            // decorations and scroll listeners do not pile up when the holder is rebound.
            if (holder.rvNewBindData.getAdapter() == null) {
                LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
                layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                holder.rvNewBindData.setLayoutManager(layoutManager);
                holder.rvNewBindData.addItemDecoration(new DividerItemDecoration(mContext.getResources().getDrawable(R.drawable.attention_may_know_bind_divider_decoration)));

                // The adapter starts with this row's list; later rows bound to the same holder
                // replace it through setData in the else branch.
                bindGalleryAdapter = new AttentionBindGalleryAdapter(context, bindBeanDataList);
                // The footer flag is read from the main adapter on every bind, including in the
                // else branch, so changes to it reach recycled rows.
                bindGalleryAdapter.setUseFootView(mAdapter.getMaybeKnowRecUseFootView());

                holder.rvNewBindData.setAdapter(bindGalleryAdapter);

                // The inner listener writes into the outer mExposedPos, which the close button
                // later reads. onScrollStateChanged only passes the event on.
                recyclerOnScrollListener.setOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                        if (PatchProxy.isSupport(new Object[]{recyclerView, new Integer(newState)}, this, changeQuickRedirect, false, 7062, new Class[]{RecyclerView.class, int.class}, void.class)) {
                            PatchProxy.accessDispatch(new Object[]{recyclerView, new Integer(newState)}, this, changeQuickRedirect, false, 7062, new Class[]{RecyclerView.class, int.class}, void.class);
                        } else {
                            super.onScrollStateChanged(recyclerView, newState);
                        }
                    }

                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        if (PatchProxy.isSupport(new Object[]{recyclerView, new Integer(dx), new Integer(dy)}, this, changeQuickRedirect, false, 7063, new Class[]{RecyclerView.class, int.class, int.class}, void.class)) {
                            PatchProxy.accessDispatch(new Object[]{recyclerView, new Integer(dx), new Integer(dy)}, this, changeQuickRedirect, false, 7063, new Class[]{RecyclerView.class, int.class, int.class}, void.class);
                        } else {
                            super.onScrolled(recyclerView, dx, dy);

                            if (recyclerView != null) {
                                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                                // For example, if items 0 to 3 are fully visible this gives 3, so
                                // the close button reports four ids. A partly shown item does not
                                // count.
                                int currentPos = linearLayoutManager.findLastCompletelyVisibleItemPosition();

                                KnownBindAdapterDelegate.this.mExposedPos = Math.max(KnownBindAdapterDelegate.this.mExposedPos, currentPos);
                            }
                        }

                    }
                });

                // The shared wrapper is what gets registered; it hands each event to whichever
                // inner listener was set last.
                holder.rvNewBindData.addOnScrollListener(recyclerOnScrollListener);

                // Only left swipes are recorded as a statistics event; right swipes are ignored.
                // The detector replaces any touch listener already on this RecyclerView.
                SlideLeftRightDetector leftRightDetector = new SlideLeftRightDetector();
                leftRightDetector.setOnSlideListener(new SlideLeftRightDetector.OnSlideListener() {
                    @Override
                    public void onSlideLeft() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7064, new Class[0], void.class)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7064, new Class[0], void.class);
                        } else {
                            StatisticsUtil.Umeng.onEvent(mContext.getString(R.string.um_watch_recf_slide20));
                        }
                    }

                    @Override
                    public void onSlideRight() {
                    }

                });
                holder.rvNewBindData.setOnTouchListener(leftRightDetector);
            } else {
                // Reuse path: the adapter created on the holder's first setup receives the new
                // list and the current footer flag.
                AttentionBindGalleryAdapter adapter = (AttentionBindGalleryAdapter) holder.rvNewBindData.getAdapter();
                adapter.setUseFootView(mAdapter.getMaybeKnowRecUseFootView());
                adapter.setData(bindBeanDataList);
            }

            // Logged on every bind, so a row that is rebound by scrolling or by a data change
            // counts again.
            StatisticsUtil.Umeng.onEvent(this.mContext.getString(R.string.um_watch_recf_appear20));
        }

    }

    /**
     * Joins the ids of users marked isCanceledLocal with commas and removes the trailing comma.
     * For example, ids 11, 12, 13 with 11 and 13 marked give "11,13"; if none are marked the
     * result is "".
     */
    private String getCanceledIdsFromList(List<BeanAttentionMayBeBind.AttentionBindBeanData> bindBeanDataList) {
        if (PatchProxy.isSupport(new Object[]{bindBeanDataList}, this, changeQuickRedirect, false, 7054, new Class[]{List.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{bindBeanDataList}, this, changeQuickRedirect, false, 7054, new Class[]{List.class}, String.class);
        } else {
            StringBuffer locBuffer = new StringBuffer("");

            for (int i = 0; i < bindBeanDataList.size(); i++) {
                if (bindBeanDataList.get(i).isCanceledLocal) {
                    locBuffer.append(bindBeanDataList.get(i).id).append(",");
                }
            }

            String canceledIds = locBuffer.length() > 0 ? (locBuffer.substring(0, locBuffer.length() - 1)) : "";
            return canceledIds;
        }
    }

    /**
     * Joins the ids of users whose isCanceledLocal is false, in list order. For example, ids 11,
     * 12, 13 with only 12 marked give "11,13"; if every user is marked the result is "".
     */
    private String getChoosedIdsFromList(List<BeanAttentionMayBeBind.AttentionBindBeanData> bindBeanDataList) {
        if (PatchProxy.isSupport(new Object[]{bindBeanDataList}, this, changeQuickRedirect, false, 7055, new Class[]{List.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{bindBeanDataList}, this, changeQuickRedirect, false, 7055, new Class[]{List.class}, String.class);
        } else {
            StringBuffer locBuffer = new StringBuffer("");

            for (int i = 0; i < bindBeanDataList.size(); i++) {
                if (!bindBeanDataList.get(i).isCanceledLocal) {
                    locBuffer.append(bindBeanDataList.get(i).id).append(",");
                }
            }

            String canceledIds = locBuffer.length() > 0 ? (locBuffer.substring(0, locBuffer.length() - 1)) : "";
            return canceledIds;
        }
    }

    /**
     * Joins the ids of the first lastExposedIndex + 1 users, capped at the list size. For example,
     * index 2 with five users gives the first three ids, and index 7 with five users gives all
     * five. Index -1 or an empty list gives "".
     */
    private String getIdsFromList(List<BeanAttentionMayBeBind.AttentionBindBeanData> bindBeanDataList, int lastExposedIndex) {
        if (PatchProxy.isSupport(new Object[]{bindBeanDataList, new Integer(lastExposedIndex)}, this, changeQuickRedirect, false, 7056, new Class[]{List.class, int.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{bindBeanDataList, new Integer(lastExposedIndex)}, this, changeQuickRedirect, false, 7056, new Class[]{List.class, int.class}, String.class);
        } else {
            StringBuffer locBuffer = new StringBuffer("");

            // The min keeps the loop inside the list when the recorded position is past the end of
            // a shorter list bound later.
            int exposeIdsNum = Math.min(lastExposedIndex + 1, bindBeanDataList.size());
            for (int i = 0; i < exposeIdsNum; i++) {
                locBuffer.append(bindBeanDataList.get(i).id).append(",");
            }

            // The count is checked rather than the buffer length; when it is at least 1 the buffer
            // holds at least one trailing comma to remove.
            String exposeIds = exposeIdsNum >= 1 ? (locBuffer.substring(0, locBuffer.length() - 1)) : "";
            return exposeIds;
        }
    }

    /**
     * Sends the ids as type "ignore". No result class and no completion listener are given, so the
     * reply is not read; an empty string is still sent.
     */
    private void uploadExposedIds(String exposedIds) {
        if (PatchProxy.isSupport(new Object[]{exposedIds}, this, changeQuickRedirect, false, 7057, new Class[]{String.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{exposedIds}, this, changeQuickRedirect, false, 7057, new Class[]{String.class}, void.class);
        } else {
            HttpLauncher httpUploadExposedIds = new HttpLauncher(mContext, 0, Constants.Link.HOST, "client/friend/watch");
            httpUploadExposedIds.putParam("type", "ignore");
            httpUploadExposedIds.putParam("uids", exposedIds);
            httpUploadExposedIds.excute();
        }
    }

    /**
     * Sends the ids as type "add". On success it removes the row, shows a two-line toast and tells
     * mIAdapterHandler that a friend was added. On failure nothing happens, so the row stays and
     * can be tapped again.
     */
    private void uploadCanceledIds(String canceledIds, final CardItemData cardItemData) {
        if (PatchProxy.isSupport(new Object[]{canceledIds, cardItemData}, this, changeQuickRedirect, false, 7058, new Class[]{String.class, CardItemData.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{canceledIds, cardItemData}, this, changeQuickRedirect, false, 7058, new Class[]{String.class, CardItemData.class}, void.class);
        } else {
            HttpLauncher httpUploadCanceledIds = new HttpLauncher(mContext, 0, Constants.Link.HOST, "client/friend/watch");
            httpUploadCanceledIds.putParam("type", "add");
            httpUploadCanceledIds.putParam("uids", canceledIds);

            httpUploadCanceledIds.excute(BaseBean.class);
            httpUploadCanceledIds.setOnCompleteListener(new HttpCore.OnCompleteListener() {
                @Override
                public void doSuccess(Object result) {
                    if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, 7065, new Class[]{Object.class}, void.class)) {
                        PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, 7065, new Class[]{Object.class}, void.class);
                    } else {
                        mAdapter.removeItem(cardItemData);

                        FlexibleToast.Builder builderToast = new FlexibleToast.Builder(ContextProvider.get())
                                .setFirstText(mContext.getString(R.string.attention_item_maybe_know_bind_success_one))
                                .setSecondText(mContext.getString(R.string.attention_item_maybe_know_bind_success_two))
                                .setGravity(Gravity.CENTER);
                        BaseApplication.getInstance().toastShowByBuilder(builderToast);

                        mIAdapterHandler.onFriendNewAdd();
                    }
                }

                @Override
                public void doFailure(int errCode, String errMsg) {
                }
            });
        }
    }

    /**
     * Returns false at the first user whose isCanceledLocal is false. It returns true when all
     * users are marked, and also for an empty list, since the loop then never runs.
     */
    private boolean isAllFriendCanceled(List<BeanAttentionMayBeBind.AttentionBindBeanData> bindBeanDataList) {
        if (PatchProxy.isSupport(new Object[]{bindBeanDataList}, this, changeQuickRedirect, false, 7059, new Class[]{List.class}, boolean.class)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{bindBeanDataList}, this, changeQuickRedirect, false, 7059, new Class[]{List.class}, boolean.class);
        } else {
            int i;
            for (i = 0; i < bindBeanDataList.size(); i++) {
                if (!bindBeanDataList.get(i).isCanceledLocal) {
                    return false;
                }
            }

            return true;
        }
    }


}
