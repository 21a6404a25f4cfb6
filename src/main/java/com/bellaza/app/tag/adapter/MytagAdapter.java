/*
 * Drives a RecyclerView list that mixes tab header rows, load-more rows and topic rows, choosing a
 * view holder from each item's class and from the type string of HolderType items. Topic rows show
 * a name, cover, unread count and buttons. Taps on the top and cancel buttons send HTTP requests,
 * and their success callbacks reorder or remove the topic in the shared mDatas list and then
 * redraw the whole list. Load-more rows pass their click to the hosting TagAttentionActivity. The
 * tab row with text "我的品牌站" splits the list: topics below it get the badge and are topped to just
 * below that tab.
 */
package com.bellaza.app.tag.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bellaza.app.tag.R;
import com.bellaza.app.tag.activity.TagAttentionActivity;
import com.bellaza.app.tag.bean.BeanMyTag;
import com.bellaza.app.tag.bean.HolderType;
import com.bellaza.infashion.lib.base.adapter.DefaultRecyclerAdapterWithHeaderFooter;
import com.bellaza.infashion.lib.constant.Constants;
import com.bellaza.infashion.lib.facade.LauncherFacade;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.bean.BaseBean;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.util.ToastUtil;
import com.bellaza.lib.in.delegate.transform.GlideRoundTransform;
import com.bellaza.lib.third.imageloader.GlideApp;

import java.util.List;

/**
 * The type parameter T is used only by addData; mDatas itself holds items of mixed classes.
 */
public class MytagAdapter<T> extends DefaultRecyclerAdapterWithHeaderFooter {
    /**
     * These view-type codes come from getItemViewType and are switched on when rows are created
     * and bound; any other item falls back to the base class type.
     */
    private final int tabType = 1;
    private final int loadmoreType = 2;
    private final int mytagType = 3;

    /**
     * Kept from the constructor's cast so that load-more clicks can call the activity's loaders.
     */
    private TagAttentionActivity activity;

    public MytagAdapter(Context context) {
        super(context);
        // The cast throws ClassCastException if the adapter is built with any other kind of
        // context.
        activity = (TagAttentionActivity) context;
    }

    /**
     * Appends without the duplicate filtering that addDatas does, then redraws every row.
     */
    public void addData(T data) {
        mDatas.add(data);
        notifyDataSetChanged();
    }

    @Override
    public void addDatas(List list) {
        // 删除新数据中mDatas中已有的部分
        list.removeAll(mDatas);
        super.addDatas(list);
    }

    @Override
    public void addDatas(int index, List list) {
        // 删除新数据中mDatas中已有的部分
        list.removeAll(mDatas);
        super.addDatas(index, list);
    }

    @Override
    public int getItemViewType(int position) {
        // A HolderType whose type is neither "tab" nor "loadmore", and any other item class, falls
        // through to the base type, for which onCreateBasicItemViewHolder returns null.
        Object item = getItem(position);
        if (item instanceof HolderType) {
            HolderType h = (HolderType) item;
            if ("tab".equals(h.type)) {
                return tabType;
            } else if ("loadmore".equals(h.type)) {
                return loadmoreType;
            }
        } else if (item instanceof BeanMyTag.MyTopic.TopicItem) {
            return mytagType;
        }
        return super.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateFooterViewHolder(ViewGroup parent, int viewType) {
        // The footer uses the shared loading-more layout with a plain holder that binds nothing.
        return new VH(mInflater.inflate(R.layout.bussiness_loading_more_footer, parent, false));
    }

    @Override
    public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case tabType:
                return new TabVH(mInflater.inflate(R.layout.tag_attention_tab, parent, false));
            case loadmoreType:
                return new LoadmoreVH(mInflater.inflate(R.layout.tag_attention_loadmore, parent, false));
            case mytagType:
                return new MytagVH(mInflater.inflate(R.layout.tag_attention_mytag_item, parent, false));
        }
        return null;
    }

    @Override
    public void onBindBasicItemView(RecyclerView.ViewHolder holder, int position) {
        // The type is worked out again from the item at this position, and the casts in each bind
        // method rely on it matching the holder that was created.
        switch (getItemViewType(position)) {
            case tabType:
                bindTabItem(holder, position);
                break;
            case loadmoreType:
                bindLoadmoreItem(holder, position);
                break;
            case mytagType:
                bindMytagItem(holder, position);
                break;
        }
    }

    private void bindTabItem(RecyclerView.ViewHolder holder, int position) {
        TabVH vh = (TabVH) holder;
        HolderType item = (HolderType) getItem(position);
        vh.titleView.setText(item.text);
    }

    private void bindLoadmoreItem(RecyclerView.ViewHolder holder, int position) {
        final LoadmoreVH vh = (LoadmoreVH) holder;
        final HolderType item = (HolderType) getItem(position);
        // This replaces the listener set in LoadmoreVH's constructor, because a view keeps only
        // one click listener, so the row's text decides which loader runs; the row view is handed
        // to the activity.
        vh.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("我的主题".equals(item.text)) {
                    activity.getMytagData(vh.itemView);
                } else {
                    activity.getMybrandData(vh.itemView);
                }
            }
        });
    }

    private void bindMytagItem(RecyclerView.ViewHolder holder, int position) {
        final MytagVH vh = (MytagVH) holder;
        final BeanMyTag.MyTopic.TopicItem topic = (BeanMyTag.MyTopic.TopicItem) getItem(position);

        vh.nameView.setText(topic.name);
        // A null, empty or "0" count hides the label, and INVISIBLE keeps its space so the row
        // layout does not shift.
        if (TextUtils.isEmpty(topic.unread) || "0".equals(topic.unread)) {
            vh.unreadView.setVisibility(View.INVISIBLE);
        } else {
            vh.unreadView.setVisibility(View.VISIBLE);
            vh.unreadView.setText(topic.unread + "未读");
        }

        // The cover is center-cropped first and then given rounded corners with radius 4 by
        // GlideRoundTransform.
        GlideApp.with(mContext).load(topic.cover_url)
                .transforms(new CenterCrop(),new GlideRoundTransform(mContext, 4))
                .into(vh.picView);

        // The badge shows only for topics listed below the "我的品牌站" tab.
        vh.vertifyView.setVisibility(isAfterMyBrandTab(topic) ? View.VISIBLE : View.INVISIBLE);

        // Topics already on top hide the top button; otherwise the listener is set on every bind
        // so that a recycled view acts on the topic it now shows.
        if (topic.is_top) {
            vh.topView.setVisibility(View.GONE);
        } else {
            vh.topView.setVisibility(View.VISIBLE);
            vh.topView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setTopTopic(topic);
                }
            });
        }
        // Only topics whose type is "favorite" offer the cancel button.
        if ("favorite".equals(topic.type)) {
            vh.cancelView.setVisibility(View.VISIBLE);
            vh.cancelView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cancelFavorite(topic);
                }
            });
        } else {
            vh.cancelView.setVisibility(View.GONE);
        }
        vh.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The unread count is cleared on the item itself before the tag opens, so a later
                // rebind keeps the label hidden; no request is sent for this.
                topic.unread = "0";
                vh.unreadView.setVisibility(View.INVISIBLE);
                LauncherFacade.TAG.launchTag(mContext, topic.id);
            }
        });
    }

    private void setTopTopic(final BeanMyTag.MyTopic.TopicItem topic) {
        // Sends tgid and op "up" to client/tag/topmytag, and the list changes only after the
        // server reports success.
        HttpLauncher launcher = new HttpLauncher(mContext, 0, Constants.Link.HOST, "client/tag/topmytag");
        launcher.putParam("tgid", topic.id);
        launcher.putParam("op", "up");
        launcher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
            @Override
            public void doSuccess(Object result) {
                // Results that are not a BaseBean, and failures (doFailure is empty), leave the
                // list unchanged and show no message.
                if (result instanceof BaseBean) {
                    BaseBean bean = (BaseBean) result;
                    if (bean.succ) {
                        topic.is_top = true;
                        // the position must be checked while the topic is still in the list
                        boolean afterMyBrandTab = isAfterMyBrandTab(topic);
                        mDatas.remove(topic);
                        // Topped brand topics go directly below the "我的品牌站" tab and other topics go
                        // to index 1, below the first row. Example: in [tab, A, B, 我的品牌站, C, D],
                        // topping D gives [tab, A, B, 我的品牌站, D, C], and topping B gives [tab, B, A,
                        // 我的品牌站, C, D].
                        if (afterMyBrandTab) {
                            int index = getMyBrandTabIndex();
                            mDatas.add(index+1, topic);
                        } else {
                            // add(1, …) needs at least one row to be present, since inserting at 1
                            // into an empty list throws IndexOutOfBoundsException.
                            if (mDatas.size() > 0) {
                                mDatas.add(1, topic);
                            }
                        }
                        // The whole list is redrawn because the positions of several rows shift.
                        notifyDataSetChanged();
                    } else {
                        ToastUtil.showTextShort(mContext, bean.msg);
                    }
                }
            }

            @Override
            public void doFailure(int i, String s) {
            }
        });
        // BaseBean.class is the type requested for the response, which matches the instanceof
        // check in doSuccess.
        launcher.excute(BaseBean.class);
    }

    private boolean isAfterMyBrandTab(BeanMyTag.MyTopic.TopicItem item) {
        // indexOf matches by equals and gives -1 for a missing topic, so that case is false. A tab
        // at index 0 also gives false for every topic because of the myBrandTabIndex > 0 test; for
        // example, with the tab at 0 and the topic at 2 the result is false.
        int myBrandTabIndex = getMyBrandTabIndex();
        int index = mDatas.indexOf(item);
        return index > myBrandTabIndex && myBrandTabIndex > 0;
    }

    private void cancelFavorite(final BeanMyTag.MyTopic.TopicItem topic) {
        // Sends tgid, type "favorite" and op "0" to client/tag/operator; on success the topic is
        // removed only from the local list.
        HttpLauncher launcher = new HttpLauncher(mContext, 0, Constants.Link.HOST, "client/tag/operator");
        launcher.putParam("tgid", topic.id);
        launcher.putParam("type", "favorite");
        launcher.putParam("op", "0");
        launcher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
            @Override
            public void doSuccess(Object result) {
                if (result instanceof BaseBean) {
                    BaseBean bean = (BaseBean) result;
                    if (bean.succ) {
                        // remove(Object) drops the first item that is equal to the topic.
                        mDatas.remove(topic);
                        notifyDataSetChanged();
                    } else {
                        ToastUtil.showTextShort(mContext, bean.msg);
                    }
                }
            }

            @Override
            public void doFailure(int i, String s) {
            }
        });
        launcher.excute(BaseBean.class);
    }

    /**
     * Returns the index of the first tab row whose text is "我的品牌站". Returns -1 if there is no such
     * row or no list.
     */
    private int getMyBrandTabIndex() {
        int res = -1;
        if (mDatas == null) {
            return res;
        }
        // This is a linear scan, and it runs once for every topic row bound through
        // isAfterMyBrandTab.
        for (int i=0; i<mDatas.size(); i++) {
            Object object = mDatas.get(i);
            if (object instanceof HolderType) {
                HolderType item = (HolderType) object;
                if ("tab".equals(item.type) && "我的品牌站".equals(item.text)) {
                    return i;
                }
            }
        }
        return res;
    }

    /**
     * Holds the title view that bindTabItem fills with the tab text.
     */
    class TabVH extends RecyclerView.ViewHolder {
        TextView titleView;

        public TabVH(View v) {
            super(v);
            titleView = (TextView) v.findViewById(R.id.tab_title);
        }
    }

    class LoadmoreVH extends RecyclerView.ViewHolder {
        TextView loadmoreView;

        public LoadmoreVH(View v) {
            super(v);
            loadmoreView = (TextView) v.findViewById(R.id.loadmore);
            // This default loads topic data, but bindLoadmoreItem replaces it on every bind.
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.getMytagData(v);
                }
            });
        }
    }

    /**
     * Caches the views of a topic row; vertifyView is the badge shown below the "我的品牌站" tab.
     */
    class MytagVH extends RecyclerView.ViewHolder {
        ImageView picView;
        TextView nameView;
        TextView unreadView;
        TextView topView;
        TextView cancelView;
        ImageView vertifyView;

        public MytagVH(View v) {
            super(v);
            picView = (ImageView) v.findViewById(R.id.tag_pic);
            nameView = (TextView) v.findViewById(R.id.tag_name);
            unreadView = (TextView) v.findViewById(R.id.unread);
            cancelView = (TextView) v.findViewById(R.id.cancel_attention);
            topView = (TextView) v.findViewById(R.id.to_top);
            vertifyView = (ImageView) v.findViewById(R.id.vertify);
        }
    }

    /**
     * Holder for the footer row, which has no views to bind.
     */
    class VH extends RecyclerView.ViewHolder {
        public VH(View itemView) {
            super(itemView);
        }
    }
}
