/*
 * Shows the chosen topic tags in a RecyclerView. Each row has a name and a delete icon on a
 * rounded white background. A tap on the icon only reports the bound position to the registered
 * OnItemClickListener, and the adapter removes nothing by itself. An item goes away only when
 * removeItem is called. removeItem deletes from the caller's list, which is shared by reference,
 * and then rebinds every row.
 */
package com.bellaza.infashion.publish.component.publish.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellaza.infashion.lib.bean.publish.BeanBasePublishRecTopic;
import com.bellaza.infashion.lib.util.FontUtil;
import com.bellaza.infashion.lib.utils.InViewUtil;
import com.bellaza.infashion.publish.R;
import com.bellaza.infashion.publish.component.publish.interfaces.AnimateFirstDisplayListener;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.List;

public class PublishTagAdapter extends RecyclerView.Adapter<PublishTagAdapter.ViewHolder> {
    protected ImageLoadingListener mAnimateFirstListener = new AnimateFirstDisplayListener();
    protected ImageLoader mImageLoader = ImageLoader.getInstance();
    private List<BeanBasePublishRecTopic.BeanItemPublishRecTopic> mList;
    /**
     * Optional; while none is set, taps on a delete icon are ignored.
     */
    private OnItemClickListener mOnItemClickListener;

    private Context mContext;

    public void setOnItemClickListener(OnItemClickListener pOnItemClickListener) {
        mOnItemClickListener = pOnItemClickListener;
    }

    /**
     * Receives the adapter position of the row whose delete icon was tapped.
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public void removeItem(int position) {
        // A null or empty list and positions past the end are ignored; with 3 tags, positions 0 to
        // 2 are removed and 3 is skipped.
        if (mList != null && mList.size() > 0 && position <= mList.size() - 1) {
            mList.remove(position);
            // A full refresh matters here: each delete listener holds the position it was bound
            // with. After removing index 1, the row that moves into index 1 must be rebound so its
            // listener reports 1.
            notifyDataSetChanged();
        }
    }

    public PublishTagAdapter(final Context pContext, final List<BeanBasePublishRecTopic.BeanItemPublishRecTopic> pList) {
        mList = pList;
        mContext = pContext;
    }

    @Override
    public int getItemCount() {
        return mList != null ? mList.size() : 0;
    }

    @Override
    public PublishTagAdapter.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_publish_tag, parent, false);
        FontUtil.apply(view);
        // The context goes to the holder so it can build the rounded background.
        final ViewHolder holder = new ViewHolder(view, mContext);
        return holder;
    }

    @Override
    public void onBindViewHolder(final PublishTagAdapter.ViewHolder viewHolder, final int position) {
        final BeanBasePublishRecTopic.BeanItemPublishRecTopic dataItem = mList.get(position);

        if (!TextUtils.isEmpty(dataItem.name)) {
            viewHolder.tvName.setText(dataItem.name);
        } else {
            // Empty text is set explicitly so a recycled holder doesn't show the previous tag's
            // name.
            viewHolder.tvName.setText("");
        }

        setDeleteBtn(viewHolder, position);
    }

    /**
     * A new listener is attached on every bind, replacing the one from the holder's previous
     * position, so the reported position matches the current binding.
     */
    private void setDeleteBtn(PublishTagAdapter.ViewHolder viewHolder, final int position) {
        viewHolder.ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(position);
                }
            }
        });
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public View vParent;
        public TextView tvName;
        public ImageView ivDelete;

        public ViewHolder(final View pView, Context pContext) {
            super(pView);
            vParent = pView.findViewById(R.id.ll_publish_tag_layout);
            tvName = (TextView) pView.findViewById(R.id.tv_publish_tag_name);
            ivDelete = (ImageView) pView.findViewById(R.id.iv_publish_delete_tag);
            // The rounded white background is applied once when the holder is created, not on each
            // bind.
            InViewUtil.setRoundBtnBg(pContext, vParent, R.color.rcolor_ffffff_100);
        }
    }
}
