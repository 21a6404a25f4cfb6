/*
 * Feeds one RecyclerView on the combined search screen with a mixed list: an optional header, rows
 * of users, topics and pasters that each hold their own horizontal nested list, a title row with
 * suggestion words, recommended content cards, and a loading footer. The host fills the shared
 * items list through resetItems, addItems and resetRecItems. getBasicItemViewType picks a view
 * type from each element's class, onCreateBasicItemViewHolder inflates the matching layout, and
 * onBindBasicItemView fills it in. Clicks post EventBus events to switch tabs, call the host's
 * OnSomethingListener, or open content through ProtocolManager, and most of them also log
 * statistics events. Each method first asks PatchProxy whether a redirect is registered on
 * changeQuickRedirect and, if so, returns that result instead of running its own body.
 */
package com.bellaza.app.square.adapter;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bellaza.app.square.R;
import com.bellaza.app.square.bean.BeanSearchAll;
import com.bellaza.app.square.event.SwitchToSearchPasterEvent;
import com.bellaza.app.square.event.SwitchToSearchTopicEvent;
import com.bellaza.app.square.event.SwitchToSearchUserEvent;
import com.bellaza.infashion.lib.facade.LauncherFacade;
import com.bellaza.infashion.lib.protocol.ProtocolManager;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.util.AliasUtil;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.infashion.lib.util.SpannableTouchTextView;
import com.bellaza.infashion.lib.util.in.PostUtils;
import com.bellaza.infashion.lib.utils.EditTextUtil;
import com.bellaza.infashion.lib.view.HorizontalRecyclerView;
import com.bellaza.infashion.lib.widget.asyncimage.CommonImageLoaderConfig;
import com.bellaza.infashion.lib.widget.asyncimage.ImageLoaderHelper;
import com.bellaza.infashion.lib.widget.recommend.RecommendViewHolder;
import com.bellaza.infashion.module.square.abstracts.adapter.BaseRecyclerAdapterWithHeaderFooter;
import com.bellaza.lib.in.statistics.expose.ExposeBuilder;
import com.bellaza.lib.in.statistics.expose.ExposeStatistics;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 搜索技能--前台 Adapter，使用Base来处理Header和Footer
 */
public class RecyclerSearchAllAdapter extends BaseRecyclerAdapterWithHeaderFooter {
    /**
     * Static redirect hook handed to every PatchProxy.isSupport and accessDispatch call in this
     * class; each method passes its own distinct integer alongside it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private final String simpleName = RecyclerSearchAllAdapter.class.getSimpleName();
    /**
     * Search text of the current query, sent as the "text" value of the content-click statistics
     * in gotoContentDetail.
     */
    private String keyWord;
    private ExposeStatistics exposeStatistics;

    /**
     * Marker wrapper: an element of this class in items becomes view type 1, and its list feeds
     * the nested horizontal user adapter.
     */
    public static class UserWrapper {
        public List<BeanSearchAll.BeanUser> users = new ArrayList<>();
    }

    /**
     * Marker wrapper for view type 2; its topics list feeds the nested horizontal topic adapter.
     */
    public static class TopicWrapper {
        public List<BeanSearchAll.BeanTag> topics = new ArrayList<>();
    }

    /**
     * Marker wrapper for view type 5; its pasters list feeds the nested horizontal paster adapter,
     * which shares this adapter's exposeStatistics.
     */
    public static class PasterWrapper {
        public List<BeanSearchAll.BeanPaster> pasters = new ArrayList<>();
    }

    /**
     * Marker for view type 3, the title row; a non-empty suggests list switches that row from its
     * plain text to a horizontal list of suggestion words.
     */
    public static class RecTitle {
        public List<String> suggests = new ArrayList<>();
    }

    /**
     * Heterogeneous backing list, indexed by basic position: element classes decide view types,
     * and any element that is not one of the four wrappers is cast to BeanSearchAll.BeanRec when
     * bound.
     */
    private List<Object> items = new ArrayList<>();

    private View header;
    /**
     * Index into the current RecTitle's suggests of the highlighted word; written by the
     * suggestion click handler and reset to 0 by resetItems.
     */
    private int selectedSuggest = 0;

    private OnSomethingListener listener;
    /**
     * One loader config shared by every recommend card; bindRecommendItem rewrites its size and
     * corner radii on each bind right before loadImage.
     */
    private CommonImageLoaderConfig imageLoaderConfig;

    public RecyclerSearchAllAdapter(Context context) {
        super(context);
        this.imageLoaderConfig = CommonImageLoaderConfig.newInstance()
                .scaleType(CommonImageLoaderConfig.ScaleType.CENTER_CROP)
                .defaultImage(R.drawable.rcolor_default_photo_placeholder)
                .failedImage(R.drawable.rcolor_default_photo_placeholder);

        // Each adapter owns its exposeStatistics. The paster adapters it creates share this
        // instance, and uploadExpose uses the same one.
        exposeStatistics = new ExposeBuilder(context)
                .type(1)
                .burnPointId(R.string.um_client_serachpage_allpage_paster_expo)
                .mainHttpParamKey("paster_id")
                .exposeCount(10).build();
    }

    /**
     * Plain setter with no redirect check; call it before content can be clicked, or the click
     * statistics carry whatever keyword was set earlier, or none.
     */
    public void setKeyWord(String keyWord) {
        this.keyWord = keyWord;
    }

    /**
     * Keeps the view for onCreateHeaderViewHolder, which wraps this same View instance, and turns
     * the base header slot on so the list shifts by one row.
     */
    public void setHeader(View header) {
        if (PatchProxy.isSupport(new Object[]{header}, this, changeQuickRedirect, false, 1558, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{header}, this, changeQuickRedirect, false, 1558, new Class[]{View.class}, Void.TYPE);
            return;
        }
        this.header = header;
        setIsUserHeader(true);
        notifyDataSetChanged();
    }

    /**
     * Footer visibility doubles as the loading state: true shows the loading-more footer row,
     * false removes it.
     */
    public void setLoading(boolean loading) {
        if (PatchProxy.isSupport(new Object[]{new Byte(loading ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1559, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(loading ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1559, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        setIsUserFooter(loading);
        notifyDataSetChanged();
    }

    /**
     * Reports the footer flag, so it is true exactly while setLoading(true) is in effect.
     */
    public boolean isLoading() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1560, new Class[0], Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1560, new Class[0], Boolean.TYPE);
        } else {
            return isUseFooter();
        }
    }

    /**
     * Stored without a redirect check; may stay null, and every call site below checks for null
     * before calling.
     */
    public void setOnSomethingListener(OnSomethingListener listener) {
        this.listener = listener;
    }

    @Override
    public int getBasicItemViewType(int position) {
        if (PatchProxy.isSupport(new Object[]{position}, this, changeQuickRedirect, false, 1561, new Class[]{Integer.TYPE}, Integer.TYPE)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{position}, this, changeQuickRedirect, false, 1561, new Class[]{Integer.TYPE}, Integer.TYPE);
        } else {
            // Maps by class: UserWrapper 1, TopicWrapper 2, RecTitle 3, PasterWrapper 5, anything
            // else 4. For items [UserWrapper, RecTitle, BeanRec] the types are 1, 3, 4; type 4 is
            // the only one laid out as a grid card.
            return items.get(position) instanceof UserWrapper ? 1 : items.get(position) instanceof TopicWrapper ? 2 :
                    items.get(position) instanceof RecTitle ? 3 : items.get(position) instanceof PasterWrapper ? 5 : 4;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateFooterViewHolder(ViewGroup parent) {
        if (PatchProxy.isSupport(new Object[]{parent}, this, changeQuickRedirect, false, 1562, new Class[]{ViewGroup.class}, RecyclerView.ViewHolder.class)) {
            return (RecyclerView.ViewHolder) PatchProxy.accessDispatch(new Object[]{parent}, this, changeQuickRedirect, false, 1562, new Class[]{ViewGroup.class}, RecyclerView.ViewHolder.class);
        } else {
            // The footer layout is inflated fresh for each holder; onBindFooterView leaves it as
            // inflated.
            View view = LayoutInflater.from(mContext).inflate(R.layout.bussiness_loading_more_footer, parent, false);
            return new FooterViewHolder(view);
        }
    }

    @Override
    public void onBindFooterView(RecyclerView.ViewHolder holder, int position) {
    }

    /**
     * Appends after the current elements and refreshes the whole list; passing null makes addAll
     * throw.
     */
    public void addItems(List<Object> items) {
        if (PatchProxy.isSupport(new Object[]{items}, this, changeQuickRedirect, false, 1563, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{items}, this, changeQuickRedirect, false, 1563, new Class[]{List.class}, Void.TYPE);
            return;
        }
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * Replaces the whole list: clear, then addItems to append and notify, then move the suggestion
     * highlight back to the first word.
     */
    public void resetItems(List<Object> items) {
        if (PatchProxy.isSupport(new Object[]{items}, this, changeQuickRedirect, false, 1564, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{items}, this, changeQuickRedirect, false, 1564, new Class[]{List.class}, Void.TYPE);
            return;
        }
        this.items.clear();
        addItems(items);
        selectedSuggest = 0;
    }

    /**
     * Swaps only the recommend cards: every BeanRec is removed wherever it sits, the other
     * elements keep their order, and the new list goes at the end. A null list leaves everything
     * untouched; an empty list just removes the cards.
     */
    public void resetRecItems(List<Object> items) {
        if (PatchProxy.isSupport(new Object[]{items}, this, changeQuickRedirect, false, 1565, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{items}, this, changeQuickRedirect, false, 1565, new Class[]{List.class}, Void.TYPE);
            return;
        }
        if (items != null) {
            Iterator<Object> iterator = this.items.iterator();
            while (iterator.hasNext()) {
                if (iterator.next() instanceof BeanSearchAll.BeanRec) {
                    iterator.remove();
                }
            }
            this.items.addAll(items);
            notifyDataSetChanged();
        }
    }

    /**
     * Returns the live backing list, not a copy; changes made through it reach the adapter only
     * after a notify call.
     */
    public List<Object> getItems() {
        return items;
    }

    /**
     * Sends the exposure data gathered by the shared exposeStatistics, including what the nested
     * paster adapters recorded.
     */
    public void uploadExpose() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1566, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1566, new Class[0], Void.TYPE);
        } else if (exposeStatistics != null) {
            exposeStatistics.buryPoint();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int viewType) {
        if (PatchProxy.isSupport(new Object[]{parent, viewType}, this, changeQuickRedirect, false, 1567, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class)) {
            return (RecyclerView.ViewHolder) PatchProxy.accessDispatch(new Object[]{parent, viewType}, this, changeQuickRedirect, false, 1567, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class);
        } else {
            // Each view type gets its own layout and holder; the fallback branch serves type 4 and
            // therefore every element that is not a known wrapper.
            if (viewType == 1) {
                View view = LayoutInflater.from(mContext).inflate(R.layout.item_of_search_all_user, parent, false);
                return new VHUser(view);
            } else if (viewType == 2) {
                View view = LayoutInflater.from(mContext).inflate(R.layout.item_of_search_all_topic, parent, false);
                return new VHTopic(view);
            } else if (viewType == 3) {
                View view = LayoutInflater.from(mContext).inflate(R.layout.item_of_search_all_rec_title, parent, false);
                return new VHRecTitle(view);
            } else if (viewType == 5) {
                View view = LayoutInflater.from(mContext).inflate(R.layout.item_of_search_all_paster, parent, false);
                return new VHPaster(view);
            } else {
                View view = LayoutInflater.from(mContext).inflate(R.layout.delegate_item_recommend, parent, false);
                RecommendViewHolder holder = new RecommendViewHolder(view);
                return holder;
            }
        }
    }

    @Override
    public void onBindBasicItemView(final RecyclerView.ViewHolder holder, final int position) {
        if (PatchProxy.isSupport(new Object[]{holder, position}, this, changeQuickRedirect, false, 1568, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{holder, position}, this, changeQuickRedirect, false, 1568, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        // Fires for every bind, so a row that scrolls out and back in is reported again.
        if (listener != null) {
            listener.onItemShow(position);
        }
        if (1 == getBasicItemViewType(position)) {
            VHUser vhUser = (VHUser) holder;
            UserWrapper userWrapper = (UserWrapper) items.get(position);
            // The row at basic position 0 has no divider above it; rows further down show one,
            // since a recycled holder may come from either position.
            if (position == 0) {
                vhUser.divider.setVisibility(View.GONE);
            } else {
                vhUser.divider.setVisibility(View.VISIBLE);
            }

            // The listener is set again on every bind so the holder's row always posts the current
            // event; it logs a statistic and asks the host to switch to the user tab.
            vhUser.moreView.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 1578, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 1578, new Class[]{View.class}, Void.TYPE);
                    } else {
                        StatisticsUtil.ALL.onEvent(R.string.um_client_searchallpage_findmoreuser_30);
                        EventBus.getDefault().post(new SwitchToSearchUserEvent());
                    }
                }
            });
            // The nested adapter is created only the first time a holder is bound; a recycled
            // holder keeps its adapter and horizontal layout manager.
            RecyclerView.Adapter adapter1 = vhUser.recyclerView.getAdapter();
            SquareSearchAllUserAdater adapter;
            if (adapter1 instanceof SquareSearchAllUserAdater) {
                adapter = (SquareSearchAllUserAdater) adapter1;
            } else {
                adapter = new SquareSearchAllUserAdater(mContext);
                vhUser.recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
                vhUser.recyclerView.setAdapter(adapter);
            }
            // Data is reset only when the list differs by equals, so rebinding the same users
            // keeps the nested scroll position; new data scrolls back to the start.
            if (!adapter.getDatas().equals(userWrapper.users)) {
                adapter.resetDatas(userWrapper.users);
                vhUser.recyclerView.scrollToPosition(0);
            }
        } else if (2 == getBasicItemViewType(position)) {
            VHTopic vhTopic = (VHTopic) holder;
            TopicWrapper topicWrapper = (TopicWrapper) items.get(position);
            if (position == 0) {
                vhTopic.divider.setVisibility(View.GONE);
            } else {
                vhTopic.divider.setVisibility(View.VISIBLE);
            }
            // Same pattern as the user row: log the click, then post the event that switches to
            // the topic tab.
            vhTopic.moreView.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 1579, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 1579, new Class[]{View.class}, Void.TYPE);
                    } else {
                        StatisticsUtil.ALL.onEvent(R.string.um_client_searchallpage_findmoretopic_30);
                        EventBus.getDefault().post(new SwitchToSearchTopicEvent());
                    }
                }
            });
            // Reuses or creates the nested topic adapter with a horizontal layout, as for users.
            RecyclerView.Adapter adapter1 = vhTopic.recyclerView.getAdapter();
            SquareSearchAllTopicAdater adapter;
            if (adapter1 instanceof SquareSearchAllTopicAdater) {
                adapter = (SquareSearchAllTopicAdater) adapter1;
            } else {
                adapter = new SquareSearchAllTopicAdater(mContext);
                vhTopic.recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
                vhTopic.recyclerView.setAdapter(adapter);
            }
            // Compares by equals before resetting, so the topic row keeps its scroll position when
            // its data is unchanged.
            if (!adapter.getDatas().equals(topicWrapper.topics)) {
                adapter.resetDatas(topicWrapper.topics);
                vhTopic.recyclerView.scrollToPosition(0);
            }
        } else if (5 == getBasicItemViewType(position)) {
            VHPaster vhPaster = (VHPaster) holder;
            PasterWrapper wrapper = (PasterWrapper) items.get(position);
            if (position == 0) {
                vhPaster.divider.setVisibility(View.GONE);
            } else {
                vhPaster.divider.setVisibility(View.VISIBLE);
            }
            // Posts the switch-to-paster event first and logs the click afterwards, the reverse of
            // the user and topic rows.
            vhPaster.moreView.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 1580, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 1580, new Class[]{View.class}, Void.TYPE);
                    } else {
                        EventBus.getDefault().post(new SwitchToSearchPasterEvent());
                        StatisticsUtil.ALL.onEvent(R.string.um_client_serachpage_morepaster_click);
                    }
                }
            });
            RecyclerView.Adapter adapter1 = vhPaster.recyclerView.getAdapter();
            SquareSearchAllPasterAdapter adapter;
            if (adapter1 instanceof SquareSearchAllPasterAdapter) {
                adapter = (SquareSearchAllPasterAdapter) adapter1;
            } else {
                // The shared exposeStatistics is handed over only when the nested adapter is
                // created, so every paster adapter made here reports into the instance that
                // uploadExpose flushes.
                adapter = new SquareSearchAllPasterAdapter(mContext);
                adapter.setPasterBuryPoint(exposeStatistics);
                vhPaster.recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
                vhPaster.recyclerView.setAdapter(adapter);
            }
            // Uses listPaster rather than getDatas for the comparison; a reset only happens when
            // the paster list differs by equals.
            if (!adapter.listPaster().equals(wrapper.pasters)) {
                adapter.resetDatas(wrapper.pasters);
                vhPaster.recyclerView.scrollToPosition(0);
            }
        } else if (3 == getBasicItemViewType(position)) {
            VHRecTitle vhRecTitle = (VHRecTitle) holder;
            // The title row is hidden while items holds no BeanRec, so a title with no cards below
            // it takes no visible space in the view.
            if (!hasRecItems()) {
                vhRecTitle.itemView.setVisibility(View.GONE);
            } else {
                vhRecTitle.itemView.setVisibility(View.VISIBLE);
                final RecTitle title = (RecTitle) items.get(position);
                if (title.suggests != null && title.suggests.size() > 0) {
                    vhRecTitle.mTvContent.setVisibility(View.GONE);
                    vhRecTitle.mRvSuggest.setVisibility(View.VISIBLE);
                    // The highlight index is set before resetDatas so the refreshed suggestion
                    // list draws with the current selection.
                    vhRecTitle.mAdater.setCurSelected(selectedSuggest);
                    vhRecTitle.mAdater.resetDatas(title.suggests);
                    // Replaced on each bind so the handler closes over the RecTitle currently at
                    // this position.
                    vhRecTitle.mAdater.setOnSomethingClickListener(new SquareSearchAllSuggestAdater.OnSomethingClickListener() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onItemClick(int position) {
                            if (PatchProxy.isSupport(new Object[]{position}, this, changeQuickRedirect, false, 1581, new Class[]{Integer.TYPE}, Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[]{position}, this, changeQuickRedirect, false, 1581, new Class[]{Integer.TYPE}, Void.TYPE);
                            } else {
                                // Records the picked index so later binds, until resetItems,
                                // highlight it; then passes the word to the host and logs it under
                                // "name".
                                selectedSuggest = position;
                                if (listener != null) {
                                    listener.onSuggestWordClick(title.suggests.get(position));
                                }
                                ContentValues values = new ContentValues();
                                values.put("name", title.suggests.get(position));
                                StatisticsUtil.ALL.onEvent(R.string.um_client_searchpage_wordtabclick_30, values);
                            }
                        }
                    });
                } else {
                    // With no suggestion words the row falls back to its plain text view.
                    vhRecTitle.mTvContent.setVisibility(View.VISIBLE);
                    vhRecTitle.mRvSuggest.setVisibility(View.GONE);
                }
            }
        } else {
            bindRecommendItem(holder, position);
        }
    }

    /**
     * Fills one recommend card: badges and overlays picked by rec.type, image size from the
     * reported width and height, a click that opens the content, and a description whose spans
     * depend on the type.
     */
    private void bindRecommendItem(RecyclerView.ViewHolder vh, int position) {
        if (PatchProxy.isSupport(new Object[]{vh, position}, this, changeQuickRedirect, false, 1569, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{vh, position}, this, changeQuickRedirect, false, 1569, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        final BeanSearchAll.BeanRec rec = (BeanSearchAll.BeanRec) items.get(position);
        RecommendViewHolder holder = (RecommendViewHolder) vh;
        // Only story cards show the story title, cut by setTextViewLengthLimit with a limit of 25,
        // and the story time; the cover view shows with them.
        if ("story".equals(rec.type)) {
            holder.llStoryInfo.setVisibility(View.VISIBLE);
            holder.viewCover.setVisibility(View.VISIBLE);
            EditTextUtil.setTextViewLengthLimit(holder.tvStoryTopic, rec.story_title, 25, true);
            holder.tvStoryTime.setText(rec.story_time);
        } else {
            holder.llStoryInfo.setVisibility(View.GONE);
            holder.viewCover.setVisibility(View.GONE);
        }
        // The gif badge and the video cover each show only for their own type and are hidden
        // otherwise, since holders are recycled across types.
        if ("gif".equals(rec.type)) {
            holder.ivGif.setVisibility(View.VISIBLE);
        } else {
            holder.ivGif.setVisibility(View.GONE);
        }
        if ("video".equals(rec.type)) {
            holder.ivVideoCover.setVisibility(View.VISIBLE);
        } else {
            holder.ivVideoCover.setVisibility(View.GONE);
        }
        // Live and replay cards share one container; the avatar, name and label are filled only
        // when rec.user is present, otherwise the recycled holder keeps its previous values there.
        if ("live".equals(rec.type) || "replay".equals(rec.type)) {
            holder.liveContainer.setVisibility(View.VISIBLE);
            if (rec.user != null) {
                holder.headView.setHeadIcon(rec.user.avatar);
                holder.headView.setVipIcon(rec.user.verify_type);
                holder.tvUsername.setText(rec.user.name);
                if ("live".equals(rec.type)) {
                    holder.ivLivePoint.setVisibility(View.VISIBLE);
                    holder.tvLiveText.setText(R.string.delegate_recommend_living);
                } else {
                    holder.ivLivePoint.setVisibility(View.GONE);
                    holder.tvLiveText.setText(R.string.delegate_recommend_replay);
                }
            }
        } else {
            holder.liveContainer.setVisibility(View.GONE);
        }
        ViewGroup.LayoutParams layoutPara = holder.ivStaggerPhoto.getLayoutParams();
        int width = 0, height = 0;
        // A missing or non-numeric size leaves the value that failed, and any after it, at 0,
        // which selects the fallback ratio below; parseInt also throws NumberFormatException on
        // null.
        try {
            width = Integer.parseInt(rec.width);
            height = Integer.parseInt(rec.height);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        // Two columns with three 10dp gaps: if the screen is 1080px and dip2px(10) returns 30,
        // maxWidth is (1080 - 90) / 2 = 495.
        int maxWidth = (DisplayUtil.getScreenWidth(mContext) - DisplayUtil.dip2px(mContext, 10) * 3) / 2;
        // With no usable size the card height is width times 1.3333334, so 495 gives 660; with
        // width 600 and height 800 it is 800 / 600 * 495, also 660.
        if (height == 0 || width == 0) {
            layoutPara.width = maxWidth;
            layoutPara.height = (int) (layoutPara.width * 1.3333334f);
        } else {
            layoutPara.width = maxWidth;
            layoutPara.height = (int) (height / (width * 1.0f) * layoutPara.width);
        }
        holder.ivStaggerPhoto.setLayoutParams(layoutPara);
        // The expected size is written into the shared config before loadImage runs at the end of
        // this method.
        this.imageLoaderConfig.expectWidthAndHeight(layoutPara.width, layoutPara.height);
        // Tapping the image opens the content and logs the click through gotoContentDetail.
        holder.ivStaggerPhoto.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 1582, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 1582, new Class[]{View.class}, Void.TYPE);
                } else {
                    gotoContentDetail(rec);
                }
            }
        });
        float radiuDp = DisplayUtil.dip2px(mContext, 4);
        // No text and no mentioned users: the description is hidden and all four corner radii are
        // rounded. Otherwise the description shows and the last two radii are zero.
        if (TextUtils.isEmpty(rec.desc) && (rec.at_users == null || rec.at_users.size() == 0)) {
            holder.tvStaggerDesc.setVisibility(View.GONE);
            this.imageLoaderConfig.roundCornerRadii(radiuDp, radiuDp, radiuDp, radiuDp);
        } else if (!"live".equals(rec.type) && !"replay".equals(rec.type)) {
            holder.tvStaggerDesc.setVisibility(View.VISIBLE);
            holder.tvStaggerDesc.setText(rec.desc);
            bindDescription(holder.tvStaggerDesc, rec);
            this.imageLoaderConfig.roundCornerRadii(radiuDp, radiuDp, 0, 0);
        } else {
            holder.tvStaggerDesc.setVisibility(View.VISIBLE);
            holder.tvStaggerDesc.setText(rec.desc);
            this.imageLoaderConfig.roundCornerRadii(radiuDp, radiuDp, 0, 0);
        }
        //设置图片
        ImageLoaderHelper.loadImage(holder.ivStaggerPhoto, rec.url, this.imageLoaderConfig);
    }

    /**
     * Builds styled text: a clickable author name followed by " : ", the description in a fixed
     * foreground colour, then mentioned users appended by PostUtils.handleAppendAtFriends.
     */
    private void bindDescription(TextView descView, BeanSearchAll.BeanRec recommendInfo) {
        if (PatchProxy.isSupport(new Object[]{descView, recommendInfo}, this, changeQuickRedirect, false, 1570, new Class[]{TextView.class, BeanSearchAll.BeanRec.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{descView, recommendInfo}, this, changeQuickRedirect, false, 1570, new Class[]{TextView.class, BeanSearchAll.BeanRec.class}, Void.TYPE);
            return;
        }
        if (recommendInfo == null) {
            return;
        }
        final BeanSearchAll.BeanRec finalRec = recommendInfo;
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        if (!TextUtils.isEmpty(recommendInfo.user_name)) {
            // The shown name comes from AliasUtil for this user id, cut by StringLimit to 14,
            // before " : " is added.
            String username = EditTextUtil.StringLimit(AliasUtil.getAliasName(recommendInfo.user_id, recommendInfo.user_name), 14);
            SpannableString usernameSS = new SpannableString(username + " : ");
            // The span covers the name only, not the " : " after it; a tap opens the author's
            // diary. updateDrawState is empty, so the name is drawn without the default link
            // colour and underline.
            usernameSS.setSpan(new ClickableSpan() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View widget) {
                    if (PatchProxy.isSupport(new Object[]{widget}, this, changeQuickRedirect, false, 1583, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{widget}, this, changeQuickRedirect, false, 1583, new Class[]{View.class}, Void.TYPE);
                    } else {
                        LauncherFacade.DIARY.launchDiary(mContext, finalRec.user_id, "");
                    }
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                }
            }, 0, username.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableStringBuilder.append(usernameSS);
        }
        if (!TextUtils.isEmpty(recommendInfo.desc)) {
            SpannableString desc = new SpannableString(recommendInfo.desc);
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#5F5F5F"));
            // The colour span covers the whole description text.
            desc.setSpan(colorSpan, 0, recommendInfo.desc.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            spannableStringBuilder.append(desc);
        }
        PostUtils.handleAppendAtFriends(mContext, spannableStringBuilder, recommendInfo.at_users);
        // The touch listener built from the text is installed only when something was appended; an
        // empty result just clears the view.
        if (spannableStringBuilder.length() > 0) {
            descView.setOnTouchListener(new SpannableTouchTextView(spannableStringBuilder));
            descView.setText(spannableStringBuilder);
        } else {
            descView.setText("");
        }
    }

    /**
     * Runs the item's href through ProtocolManager, then logs the click with a type code and an id
     * key chosen by rec.type.
     */
    public void gotoContentDetail(BeanSearchAll.BeanRec rec) {
        if (PatchProxy.isSupport(new Object[]{rec}, this, changeQuickRedirect, false, 1571, new Class[]{BeanSearchAll.BeanRec.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{rec}, this, changeQuickRedirect, false, 1571, new Class[]{BeanSearchAll.BeanRec.class}, Void.TYPE);
            return;
        }
        ProtocolManager.execProtocol(mContext, rec.href, "");
        ContentValues values = new ContentValues();
        // Codes: photo 0, video 1, story 2, live 3, replay 4, article 5, gif 6. Any other type
        // logs code 0 with no id key.
        int type = 0;
        if ("photo".equals(rec.type)) {
            type = 0;
            values.put("photo_id", rec.id);
        } else if ("story".equals(rec.type)) {
            type = 2;
            values.put("story_id", rec.id);
        } else if ("video".equals(rec.type)) {
            type = 1;
            values.put("video_id", rec.id);
        } else if ("live".equals(rec.type)) {
            type = 3;
            values.put("live_id", rec.id);
        } else if ("replay".equals(rec.type)) {
            type = 4;
            values.put("replay_id", rec.id);
        } else if ("article".equals(rec.type)) {
            type = 5;
            values.put("article_id", rec.id);
        } else if ("gif".equals(rec.type)) {
            type = 6;
            values.put("gif_id", rec.id);
        }
        values.put("type", type);
        values.put("text", keyWord);
        // The same values are sent under two event names.
        StatisticsUtil.ALL.onEvent(R.string.um_client_searchallpage_contentclick_30, values);
        StatisticsUtil.ALL.onEvent(R.string.um_client_wordpage_contentclick_30, values);
    }

    @Override
    public int getBasicItemCount() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1572, new Class[0], Integer.TYPE)) {
            return (Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1572, new Class[0], Integer.TYPE);
        } else {
            // Counts data rows only; the base class adds the header and footer slots.
            return items.size();
        }
    }

    public Object getItem(int position) {
        if (PatchProxy.isSupport(new Object[]{position}, this, changeQuickRedirect, false, 1573, new Class[]{Integer.TYPE}, Object.class)) {
            return PatchProxy.accessDispatch(new Object[]{position}, this, changeQuickRedirect, false, 1573, new Class[]{Integer.TYPE}, Object.class);
        } else {
            // Positions outside items give null instead of throwing, so callers must handle null.
            if (position >= 0 && position < items.size()) {
                return items.get(position);
            }
            return null;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        if (PatchProxy.isSupport(new Object[]{parent}, this, changeQuickRedirect, false, 1574, new Class[]{ViewGroup.class}, RecyclerView.ViewHolder.class)) {
            return (RecyclerView.ViewHolder) PatchProxy.accessDispatch(new Object[]{parent}, this, changeQuickRedirect, false, 1574, new Class[]{ViewGroup.class}, RecyclerView.ViewHolder.class);
        } else {
            // Wraps the one header view kept by setHeader; only a single header holder can use it
            // at a time.
            return new HeaderViewHolder(header);
        }
    }

    @Override
    public void onBindHeaderView(RecyclerView.ViewHolder holder, int position) {
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        if (PatchProxy.isSupport(new Object[]{holder}, this, changeQuickRedirect, false, 1575, new Class[]{RecyclerView.ViewHolder.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{holder}, this, changeQuickRedirect, false, 1575, new Class[]{RecyclerView.ViewHolder.class}, Void.TYPE);
            return;
        }
        super.onViewAttachedToWindow(holder);
        ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
        // In a staggered grid every holder except recommend cards spans all columns, so header,
        // footer and the user, topic, paster and title rows take full width while cards sit in the
        // columns.
        if (lp != null && lp instanceof StaggeredGridLayoutManager.LayoutParams && !(holder instanceof RecommendViewHolder)) {
            StaggeredGridLayoutManager.LayoutParams p = (StaggeredGridLayoutManager.LayoutParams) lp;
            p.setFullSpan(true);
        }
    }

    /**
     * True for all view types except 4, the recommend card; it matches the full-span rule applied
     * in onViewAttachedToWindow.
     */
    private boolean isFullSpanItem(int position) {
        boolean isFullSpan = true;
        if (PatchProxy.isSupport(new Object[]{position}, this, changeQuickRedirect, false, 1576, new Class[]{Integer.TYPE}, Boolean.TYPE)) {
            isFullSpan = (Boolean) PatchProxy.accessDispatch(new Object[]{position}, this, changeQuickRedirect, false, 1576, new Class[]{Integer.TYPE}, Boolean.TYPE);
        } else if (getBasicItemViewType(position) == 4) {
            isFullSpan = false;
        }
        return isFullSpan;
    }

    /**
     * Scans items from the start and stops at the first BeanRec; false for an empty list.
     */
    private boolean hasRecItems() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1577, new Class[0], Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1577, new Class[0], Boolean.TYPE);
        } else {
            Iterator<Object> iterator = items.iterator();
            while (iterator.hasNext()) {
                if (iterator.next() instanceof BeanSearchAll.BeanRec) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Holder for the user row: a more button, the nested horizontal list and the divider above the
     * row.
     */
    private class VHUser extends RecyclerView.ViewHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        private View moreView;
        private RecyclerView recyclerView;
        private View divider;

        public VHUser(View itemView) {
            super(itemView);
            moreView = itemView.findViewById(R.id.tv_more);
            recyclerView = (RecyclerView) itemView.findViewById(R.id.rv_user);
            divider = itemView.findViewById(R.id.divider);
        }
    }

    private class VHTopic extends RecyclerView.ViewHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        private View moreView;
        private RecyclerView recyclerView;
        private View divider;

        public VHTopic(View itemView) {
            super(itemView);
            moreView = itemView.findViewById(R.id.tv_more);
            recyclerView = (RecyclerView) itemView.findViewById(R.id.rv_topic);
            divider = itemView.findViewById(R.id.divider);
        }
    }

    /**
     * Holder for the paster row; static because it needs nothing from the enclosing adapter.
     */
    private static class VHPaster extends RecyclerView.ViewHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        private View moreView;
        private RecyclerView recyclerView;
        private View divider;

        public VHPaster(View itemView) {
            super(itemView);
            moreView = itemView.findViewById(R.id.tv_more);
            recyclerView = (RecyclerView) itemView.findViewById(R.id.rv_paster);
            divider = itemView.findViewById(R.id.divider);
        }
    }

    /**
     * Each title holder creates its own suggestion adapter and horizontal layout once, in the
     * constructor; binding only refreshes its data and selection.
     */
    private class VHRecTitle extends RecyclerView.ViewHolder {
        public TextView mTvContent;
        public HorizontalRecyclerView mRvSuggest;
        public SquareSearchAllSuggestAdater mAdater;

        public VHRecTitle(View itemView) {
            super(itemView);
            mTvContent = (TextView) itemView.findViewById(R.id.tv_content);
            mRvSuggest = (HorizontalRecyclerView) itemView.findViewById(R.id.rv_suggest);
            mAdater = new SquareSearchAllSuggestAdater(mContext);
            LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
            mRvSuggest.setLayoutManager(layoutManager);
            mRvSuggest.setAdapter(mAdater);
        }
    }

    /**
     * Callbacks to the host: onItemShow on each data-row bind and onSuggestWordClick on a
     * suggestion tap.
     */
    public interface OnSomethingListener {

        void onItemShow(int position);

        void onItemClick(int position);

        void onSuggestWordClick(String content);
    }

    /**
     * Bare holder for the loading footer; onBindFooterView binds nothing into it.
     */
    public static class FooterViewHolder extends RecyclerView.ViewHolder {
        public final View vFooterRoot;

        public FooterViewHolder(View itemView) {
            super(itemView);
            this.vFooterRoot = itemView;
        }
    }

    /**
     * Bare holder around the view given to setHeader.
     */
    public static class HeaderViewHolder extends RecyclerView.ViewHolder {
        public final View vHeaderRoot;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            this.vHeaderRoot = itemView;
        }
    }
}
