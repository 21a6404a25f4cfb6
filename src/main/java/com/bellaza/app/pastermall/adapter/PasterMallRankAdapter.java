/*
 * Shows a ranked list of pasters in a RecyclerView that has no header or footer rows. addData
 * replaces the whole list and redraws it. onBindBasicItemView fills each row's thumbnail, name and
 * score, puts a rank badge on the first three positions, and sets a click handler that logs two
 * statistics events and opens a PasterUsingDialog for that paster. The dialog's OK callback passes
 * the local paster it returns to PasterUtils.usePaster. setId stores the value sent as the "type"
 * field of the click event, and resetContext swaps the activity used for inflating rows, loading
 * images and showing dialogs.
 */
package com.bellaza.app.pastermall.adapter;

import android.app.Activity;
import android.content.ContentValues;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellaza.app.pastermall.R;
import com.bellaza.infashion.lib.base.adapter.RecyclerViewAdapterWithHeaderFooter;
import com.bellaza.infashion.lib.bean.paster.PasterModuleItem;
import com.bellaza.infashion.lib.bean.paster.dialog.PasterUsingDialog;
import com.bellaza.infashion.lib.bean.paster.util.PasterUtils;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.utils.InViewUtil;
import com.bellaza.infashion.module.paster.bean.Bean_Local_Paster;
import com.bellaza.lib.third.imageloader.GlideApp;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class PasterMallRankAdapter extends RecyclerViewAdapterWithHeaderFooter {

    /**
     * PatchProxy reads this static hook at the top of each method below to decide whether to run a
     * redirected version or the local body in the else branch.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Holds the rows in display order, and each row's binding position is its index here; it
     * starts empty and only addData changes it.
     */
    private List<PasterModuleItem.BeanAtom> beans = new ArrayList<>();
    /**
     * Passed as the "type" field of the paster click event and not read anywhere else; it is null
     * until setId is called.
     */
    private String id;

    public PasterMallRankAdapter(Activity activity) {
        super(activity);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Replaces the inherited mActivity and rebinds every row, so later inflation, Glide requests
     * and dialogs use the new activity.
     */
    public void resetContext(Activity mActivity) {
        if (PatchProxy.isSupport(new Object[]{mActivity}, this, changeQuickRedirect, false, 1137, new Class[]{Activity.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{mActivity}, this, changeQuickRedirect, false, 1137, new Class[]{Activity.class}, Void.TYPE);
        } else {
            this.mActivity = mActivity;
            this.notifyDataSetChanged();
        }
    }

    /**
     * Replaces the list rather than appending to it: after 10 rows, a call with 5 leaves exactly
     * 5. A null list makes addAll throw.
     */
    public void addData(List<PasterModuleItem.BeanAtom> list) {
        if (PatchProxy.isSupport(new Object[]{list}, this, changeQuickRedirect, false, 1138, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{list}, this, changeQuickRedirect, false, 1138, new Class[]{List.class}, Void.TYPE);
        } else {
            beans.clear();
            beans.addAll(list);
            this.notifyDataSetChanged();
        }
    }

    @Override
    public boolean useHeader() {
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
    public void onBindHeaderView(RecyclerView.ViewHolder holder, int headerPos) {
    }

    @Override
    public RecyclerView.ViewHolder onCreateFooterViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public void onBindFooterView(RecyclerView.ViewHolder holder, int footerPos) {
    }

    @Override
    public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int viewType) {
        if (PatchProxy.isSupport(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 1139, new Class[]{ViewGroup.class, int.class}, RecyclerView.ViewHolder.class)) {
            return (RecyclerView.ViewHolder) PatchProxy.accessDispatch(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 1139, new Class[]{ViewGroup.class, int.class}, RecyclerView.ViewHolder.class);
        } else {
            // attachToRoot is false so the RecyclerView attaches the row itself, while the parent
            // still supplies the layout params.
            View mView = LayoutInflater.from(mActivity).inflate(R.layout.layout_paster_mall_rank_item, parent, false);
            return new ViewHolder(mView);
        }
    }

    @Override
    public void onBindBasicItemView(RecyclerView.ViewHolder holder, int position) {
        if (PatchProxy.isSupport(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 1140, new Class[]{RecyclerView.ViewHolder.class, int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 1140, new Class[]{RecyclerView.ViewHolder.class, int.class}, Void.TYPE);
        } else {
            ViewHolder mHolder = (ViewHolder) holder;
            // The position must be below beans.size(), which getBasicItemCount reports. A null
            // entry skips all binding for that row.
            final PasterModuleItem.BeanAtom bean = beans.get(position);
            if (bean != null) {
                if (!TextUtils.isEmpty(bean.thumb_url)) {
                    // Rows are recycled, so each branch sets the image: either a new load, or a
                    // cleared request and an empty drawable, so that a late result for an older
                    // bean cannot appear here.
                    GlideApp.with(mActivity).load(bean.thumb_url).into(mHolder.thumb);
                } else {
                    GlideApp.with(mActivity).clear(mHolder.thumb);
                    mHolder.thumb.setImageDrawable(null);
                }

                // Empty names are set to "" explicitly so a recycled row does not keep the
                // previous title.
                if (!TextUtils.isEmpty(bean.name)) {
                    mHolder.title.setText(bean.name);
                } else {
                    mHolder.title.setText("");
                }

                // A missing score shows "-" instead of leaving the field blank or stale.
                if (!TextUtils.isEmpty(bean.score)) {
                    mHolder.score.setText(bean.score);
                } else {
                    mHolder.score.setText("-");
                }

                // Rank comes from the list position, not from a bean field, so the list must
                // arrive already sorted. Position 0 gets the rank_1 badge, 1 gets rank_2, 2 gets
                // rank_3, and 3 or more hides the badge with GONE.
                if (position == 0) {
                    mHolder.rankIcon.setVisibility(View.VISIBLE);
                    mHolder.rankIcon.setImageResource(R.drawable.icon_paster_mall_rank_1);
                } else if (position == 1) {
                    mHolder.rankIcon.setVisibility(View.VISIBLE);
                    mHolder.rankIcon.setImageResource(R.drawable.icon_paster_mall_rank_2);
                } else if (position == 2) {
                    mHolder.rankIcon.setVisibility(View.VISIBLE);
                    mHolder.rankIcon.setImageResource(R.drawable.icon_paster_mall_rank_3);
                } else {
                    mHolder.rankIcon.setVisibility(View.GONE);
                }

                // A new listener is set on every bind and replaces the one left on a recycled
                // view, so it always holds this row's final bean.
                mHolder.itemView.setOnClickListener(new View.OnClickListener() {

                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onClick(View v) {
                        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 1142, new Class[]{View.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 1142, new Class[]{View.class}, Void.TYPE);
                        } else {
                            // The first event carries only the paster id. The second adds the
                            // adapter's id as "type", which is null if setId was never called.
                            ContentValues values = new ContentValues();

                            values.put("id", bean.id);
                            StatisticsUtil.ALL.onEvent(R.string.um_client_pastermall_nowuser_click, values);

                            ContentValues values2 = new ContentValues();
                            values2.put("id", bean.id);
                            values2.put("type", id);
                            StatisticsUtil.ALL.onEvent(R.string.um_client_pastermall_paster_click, values2);
                            // to show the paster.
                            PasterUsingDialog dialog = new PasterUsingDialog(mActivity, R.style.paster_my_dialog);

                            // The dialog works on the local paster type, so the server bean is
                            // converted before it is handed over.
                            Bean_Local_Paster localItem = PasterUtils.covertFromServerToLocal(bean);
                            dialog.setPaster(localItem);
                            dialog.setIsFavoriteStatusFromServer(true);
                            dialog.show();

                            // The observer is attached after show(). onOkClick applies the paster
                            // that the dialog passes back, not the converted copy made above.
                            dialog.setOnDoSomethingObserver(new PasterUsingDialog.OnDoSomethingObserver() {
                                public static ChangeQuickRedirect changeQuickRedirect;

                                @Override
                                public void onOkClick(Bean_Local_Paster paster) {
                                    if (PatchProxy.isSupport(new Object[]{paster}, this, changeQuickRedirect, false, 1143, new Class[]{Bean_Local_Paster.class}, Void.TYPE)) {
                                        PatchProxy.accessDispatch(new Object[]{paster}, this, changeQuickRedirect, false, 1143, new Class[]{Bean_Local_Paster.class}, Void.TYPE);
                                    } else {
                                        PasterUtils.usePaster(mActivity, paster);
                                    }
                                }
                            });
                        }
                    }
                });
            }
        }
    }

    @Override
    public int getBasicItemCount() {
        // Unless redirected, the count is simply the size of beans.
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1141, new Class[0], Integer.TYPE) ? ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1141, new Class[0], Integer.TYPE)).intValue() : beans.size();
    }

    @Override
    public int getBasicItemType(int position) {
        // Every row uses the same layout, so a single view type is enough.
        return 0;
    }

    /**
     * Looks up the row's child views once at creation so binding does not have to search the
     * layout again.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView thumb;
        TextView title;
        TextView score;
        ImageView rankIcon;
        TextView useButton;

        public ViewHolder(View itemView) {
            super(itemView);
            thumb = (ImageView) itemView.findViewById(R.id.iv_paster_mall_rank_paster);
            title = (TextView) itemView.findViewById(R.id.tv_paster_mall_rank_title);
            score = (TextView) itemView.findViewById(R.id.tv_paster_mall_rank_score);
            rankIcon = (ImageView) itemView.findViewById(R.id.iv_paster_mall_rank);
            useButton = (TextView) itemView.findViewById(R.id.tv_paster_mall_rank_use);
            // The use button's background is styled here, once per holder, rather than on every
            // bind.
            InViewUtil.setHollowRoundBtnBg(itemView.getContext(), useButton, R.color.dcolor_ff5e51_100, 1);
        }
    }
}
