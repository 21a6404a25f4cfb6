/*
 * Shows user search results as rows with a name, a number and an avatar that carries a
 * verification badge. addData appends items, clearData empties the list, and both redraw
 * everything. bindUser fills each row and attaches a click that chooses its target from
 * is_brand_site. A brand row opens a tag page by tag_id. Any other row opens the user's diary by
 * id. Either way one statistics event is logged. The list methods, the RecyclerView callbacks,
 * bindUser and the click each check PatchProxy with changeQuickRedirect first and return through
 * accessDispatch when it reports support.
 */
package com.bellaza.app.square.adapter;

import android.content.ContentValues;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bellaza.app.square.R;
import com.bellaza.app.square.bean.BeanSearchResult;
import com.bellaza.infashion.lib.facade.LauncherFacade;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.widget.head.HeadView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class SearchUserResultAdapter extends RecyclerView.Adapter {

    public static ChangeQuickRedirect changeQuickRedirect;
    private final LayoutInflater inflater;
    private List<BeanSearchResult.BeanResultUser> users = new ArrayList<>();

    private Context context;

    public SearchUserResultAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }


    public void addData(List<BeanSearchResult.BeanResultUser> datas) {
        if (PatchProxy.isSupport(new Object[]{datas}, this, changeQuickRedirect, false, 1603, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{datas}, this, changeQuickRedirect, false, 1603, new Class[]{List.class}, Void.TYPE);
            return;
        }
        // Appends a copy of the given elements. A null list would throw inside addAll.
        this.users.addAll(datas);
        notifyDataSetChanged();
    }

    public void clearData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1604, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1604, new Class[0], Void.TYPE);
            return;
        }
        this.users.clear();
        notifyDataSetChanged();
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only creates the holder. The click wiring happens in bindUser, so it always reflects the
        // bound user.
        return PatchProxy.isSupport(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 1605, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class) ? (RecyclerView.ViewHolder) PatchProxy.accessDispatch(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 1605, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class) : new VHUser(inflater.inflate(R.layout.square_search_result_user, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (PatchProxy.isSupport(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 1606, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 1606, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        BeanSearchResult.BeanResultUser beanUser = users.get(position);
        bindUser((VHUser) holder, beanUser, position);
    }

    private void bindUser(VHUser holder, final BeanSearchResult.BeanResultUser user, int pos) {
        if (PatchProxy.isSupport(new Object[]{holder, user, new Integer(pos)}, this, changeQuickRedirect, false, 1607, new Class[]{VHUser.class, BeanSearchResult.BeanResultUser.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{holder, user, new Integer(pos)}, this, changeQuickRedirect, false, 1607, new Class[]{VHUser.class, BeanSearchResult.BeanResultUser.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        // The divider is hidden only on the first row. With 4 users, position 0 is GONE and
        // positions 1 to 3 are VISIBLE.
        holder.divider.setVisibility(pos == 0 ? View.GONE : View.VISIBLE);

        holder.nameView.setText(user.name);
        holder.numberView.setText(user.number);
        // Avatar and badge are both set on every bind, so a recycled HeadView never keeps the
        // previous user's icons.
        holder.headView.setHeadIcon(user.avatar);
        holder.headView.setVipIcon(user.verify_type);

        // Re-created per bind and captures the final user, so a recycled row opens the user it
        // currently shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 1609, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 1609, new Class[]{View.class}, Void.TYPE);
                    return;
                }

                // Stays empty unless a brand row has a tag id, but it is still passed to the event
                // logged below.
                ContentValues values = new ContentValues();
                // Compares against the literal so a null is_brand_site is safe. Any value other
                // than exactly "true", such as null or "TRUE", takes the diary branch.
                if ("true".equals(user.is_brand_site)) {
                    // A brand row with a null or empty tag_id opens nothing, yet the click event
                    // is still logged with empty values.
                    if (!(TextUtils.isEmpty(user.tag_id))) {
                        LauncherFacade.TAG.launchTag(context, user.tag_id);

                        values.put("brand_id", user.tag_id);
                    }
                } else {
                    // Opens the diary by user.id, passing null as the third argument.
                    LauncherFacade.DIARY.launchDiary(context, user.id, null);
                }
                // Logged on every click that reaches here, whichever branch ran.
                StatisticsUtil.ALL.onEvent(R.string.um_client_searchuserpage_userclick_30, values);

            }
        });
    }

    @Override
    public int getItemCount() {
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1608, new Class[0], Integer.TYPE) ? ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1608, new Class[0], Integer.TYPE)).intValue() : users.size();
    }

    /**
     * Looks up the divider, the two text views and the HeadView once per inflated row for reuse on
     * every bind.
     */
    class VHUser extends RecyclerView.ViewHolder {

        View divider;
        TextView nameView;
        TextView numberView;
        HeadView headView;

        public VHUser(View itemView) {
            super(itemView);
            divider = itemView.findViewById(R.id.divider);
            nameView = (TextView) itemView.findViewById(R.id.username);
            numberView = (TextView) itemView.findViewById(R.id.in_number);
            headView = (HeadView) itemView.findViewById(R.id.userhead);
        }
    }
}
