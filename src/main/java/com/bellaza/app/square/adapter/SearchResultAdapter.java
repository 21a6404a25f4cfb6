/*
 * Shows a search result made of location, user and topic rows, each group framed by header and
 * footer rows, in a RecyclerView, and lets the location and user groups fold and unfold. resetData
 * takes the row list and records each group's header and footer. getItemViewType maps each
 * element's class to one of five view types, onCreateViewHolder builds the matching holder, and
 * onBindViewHolder fills it and wires its clicks. Extra location and user rows live in stash
 * lists: folding removes them from the shared items list, and unfolding or
 * addLocationData/addUserData puts them back just before the group's footer. The methods that do
 * work first offer the call to Robust's PatchProxy, which runs a replacement body through
 * accessDispatch when changeQuickRedirect provides one.
 */
package com.bellaza.app.square.adapter;

import android.content.Context;
import android.content.ContentValues;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.bellaza.app.square.R;
import com.bellaza.app.square.bean.BeanResultFooter;
import com.bellaza.app.square.bean.BeanResultHeader;
import com.bellaza.app.square.bean.BeanSearchResult.BeanResultLocation;
import com.bellaza.app.square.bean.BeanSearchResult.BeanResultTopic;
import com.bellaza.app.square.bean.BeanSearchResult.BeanResultUser;
import com.bellaza.infashion.lib.facade.LauncherFacade;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.widget.head.HeadView;
import com.bellaza.lib.third.imageloader.GlideApp;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class SearchResultAdapter extends RecyclerView.Adapter {
    /**
     * Robust hook shared by every instance: when PatchProxy.isSupport reports a redirect through
     * it, the guarded body is skipped and accessDispatch's result is used instead.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * These values equal the literals that getItemViewType returns and that the switches in
     * onCreateViewHolder and onBindViewHolder test; the header and footer type codes use the same
     * 0 for location and 1 for user.
     */
    public static final int TYPE_LOCATION = 0;
    public static final int TYPE_USER = 1;
    public static final int TYPE_TOPIC = 2;
    public static final int TYPE_HEADER = 3;
    public static final int TYPE_FOOTER = 4;
    /**
     * Display order of all rows; resetData stores the caller's list itself, and fold, unfold and
     * the add methods then change it in place.
     */
    List<Object> items = new ArrayList<>();
    /**
     * Found by resetData; the header's hasFolded and the footer's canLoadmore and haveEverFolded
     * together hold the location group's fold state.
     */
    BeanResultHeader locationHeader;
    BeanResultFooter locationFooter;
    /**
     * Location rows that folding hides; every page passed to addLocationData is appended here, and
     * removeAll takes them out of items by element equality.
     */
    List<BeanResultLocation> stashLocationList = new ArrayList<>();
    BeanResultHeader userHeader;
    BeanResultFooter userFooter;
    List<BeanResultUser> stashUserList = new ArrayList<>();
    /**
     * The topic group has no footer or stash; its header only serves as the point where location
     * and user footers are inserted ahead of it.
     */
    BeanResultHeader topicHeader;
    Context context;
    private final LayoutInflater inflater;
    OnLoadMoreListener loadMoreListener;

    public SearchResultAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Replaces the row list and rescans it for group markers, so call it before any fold, unfold
     * or add method that touches the headers and footers.
     */
    public void resetData(List<Object> itemList) {
        if (PatchProxy.isSupport(new Object[]{itemList}, this, changeQuickRedirect, false, 1470, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{itemList}, this, changeQuickRedirect, false, 1470, new Class[]{List.class}, Void.TYPE);
        } else {
            this.items = itemList;
            // The marker scan has its own redirect check, so it can be replaced apart from the
            // list assignment above.
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1471, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1471, new Class[0], Void.TYPE);
            } else {
                // Clearing first keeps markers from an earlier result from surviving when the new
                // list lacks that group.
                this.locationHeader = null;
                this.locationFooter = null;
                this.userHeader = null;
                this.userFooter = null;
                this.topicHeader = null;
                for (int i = 0; i < this.items.size(); i++) {
                    Object object = this.items.get(i);
                    if ((object instanceof BeanResultHeader)) {
                        BeanResultHeader header = (BeanResultHeader) object;
                        // Header type 0 is location and 1 is user; any other type counts as topic.
                        // If a type appears twice, the later header wins.
                        if (header.type == 0) {
                            this.locationHeader = header;
                        } else if (header.type == 1) {
                            this.userHeader = header;
                        } else {
                            this.topicHeader = header;
                        }
                    } else if ((object instanceof BeanResultFooter)) {
                        BeanResultFooter footer = (BeanResultFooter) object;
                        // Only location and user footers are kept; footers of any other type are
                        // not recorded.
                        if (footer.type == 0) {
                            this.locationFooter = footer;
                        } else if (footer.type == 1) {
                            this.userFooter = footer;
                        }
                    }
                }
            }
            // The whole list may have changed, so every row is rebound.
            notifyDataSetChanged();
        }
    }

    /**
     * Keeps the given list object; later folds, unfolds and addLocationData calls remove it from
     * items, re-insert it and append to it.
     */
    public void setStashLocationList(List<BeanResultLocation> stashLocationList) {
        this.stashLocationList = stashLocationList;
    }

    /**
     * Same handling as the location stash, used by the user group's fold, unfold and addUserData.
     */
    public void setStashUserList(List<BeanResultUser> stashUserList) {
        this.stashUserList = stashUserList;
    }

    /**
     * Checks the element's class in the order location, user, topic, header, footer; anything else
     * gets the base adapter's type.
     */
    public int getItemViewType(int position) {
        if (PatchProxy.isSupport(new Object[]{position}, this, changeQuickRedirect, false, 1472, new Class[]{Integer.TYPE}, Integer.TYPE)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{position}, this, changeQuickRedirect, false, 1472, new Class[]{Integer.TYPE}, Integer.TYPE);
        } else {
            Object object = this.items.get(position);
            if ((object instanceof BeanResultLocation))
                return 0;
            if ((object instanceof BeanResultUser))
                return 1;
            if ((object instanceof BeanResultTopic))
                return 2;
            if ((object instanceof BeanResultHeader))
                return 3;
            if ((object instanceof BeanResultFooter))
                return 4;
            return super.getItemViewType(position);
        }
    }

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (PatchProxy.isSupport(new Object[]{parent, Integer.valueOf(viewType)}, this, changeQuickRedirect, false, 1473, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class)) {
            return (RecyclerView.ViewHolder) PatchProxy.accessDispatch(new Object[]{parent, Integer.valueOf(viewType)}, this, changeQuickRedirect, false, 1473, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class);
        } else {
            RecyclerView.ViewHolder viewHolder = null;
            // Each case builds the holder for the type that getItemViewType returned; the layouts
            // are inflated without a parent view.
            switch (viewType) {
                case 0:
                    viewHolder = new VHLocation(inflater.inflate(R.layout.square_result_location, null));
                    break;
                case 1:
                    viewHolder = new VHUser(inflater.inflate(R.layout.square_result_user, null));
                    break;
                case 2:
                    viewHolder = new VHTopic(inflater.inflate(R.layout.square_result_topic, null));
                    break;
                case 3:
                    viewHolder = new VHHeader(inflater.inflate(R.layout.square_result_header, null));
                    break;
                case 4:
                    viewHolder = new VHFooter(inflater.inflate(R.layout.square_result_footer, null));
                    break;
            }
            return viewHolder;
        }
    }

    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (PatchProxy.isSupport(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 1474, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 1474, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE);
        } else {
            // The type is recomputed from the element so that each cast below matches the holder
            // made for the same type.
            switch (getItemViewType(position)) {
                case 0:
                    // Final so the click listener uses the bean bound at this moment, even after
                    // the holder is rebound to other rows.
                    final BeanResultLocation beanLocation = (BeanResultLocation) this.items.get(position);
                    VHLocation holderLocation = (VHLocation) holder;
                    if (PatchProxy.isSupport(new Object[]{holderLocation, beanLocation}, this, changeQuickRedirect, false, 1475, new Class[]{VHLocation.class, BeanResultLocation.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{holderLocation, beanLocation}, this, changeQuickRedirect, false, 1475, new Class[]{VHLocation.class, BeanResultLocation.class}, Void.TYPE);
                    } else {
                        holderLocation.nameText.setText(beanLocation.name);
                        // The listener is set again on every bind because holders are reused for
                        // other positions.
                        holderLocation.itemView.setOnClickListener(new View.OnClickListener() {

                            @Override
                            @Instrumented
                            public void onClick(View v) {
                                // Reports the click to the GrowingIO agent before the handler
                                // runs.
                                VdsAgent.onClick(this, v);
                                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 1484, new Class[]{View.class}, Void.TYPE)) {
                                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 1484, new Class[]{View.class}, Void.TYPE);
                                } else {
                                    ContentValues map = new ContentValues();
                                    map.put("text", beanLocation.name);
                                    // The analytics type is 1 for location, 2 for user and 3 for
                                    // topic, one more than the view type of the same row.
                                    map.put("type", 1);
                                    StatisticsUtil.ALL.onEvent(R.string.um_fx_search_result_click30, map);
                                    // The detail key joins name and gps with a bar, so name A with
                                    // gps G becomes "A|G"; the last argument marks the search page
                                    // as the source.
                                    LauncherFacade.SQUARE.launchLocationDetail(context, beanLocation.name + "|" + beanLocation.gps, beanLocation.name, "search");
                                }
                            }
                        });
                    }
                    break;
                case 1:
                    final BeanResultUser userBean = (BeanResultUser) this.items.get(position);
                    VHUser holderUser = (VHUser) holder;
                    if (PatchProxy.isSupport(new Object[]{holderUser, userBean}, this, changeQuickRedirect, false, 1476, new Class[]{VHUser.class, BeanResultUser.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{holderUser, userBean}, this, changeQuickRedirect, false, 1476, new Class[]{VHUser.class, BeanResultUser.class}, Void.TYPE);
                    } else {
                        holderUser.nameText.setText(userBean.name);
                        // The label from resources is joined directly with the number, so a label
                        // L and number 128 show as L128.
                        holderUser.numberText.setText(context.getString(R.string.square_in_number) + userBean.number);
                        holderUser.headView.setHeadIcon(userBean.avatar);
                        // The verify_type value decides which badge the head view shows.
                        holderUser.headView.setVipIcon(userBean.verify_type);
                        holderUser.itemView.setOnClickListener(new View.OnClickListener() {

                            @Override
                            @Instrumented
                            public void onClick(View v) {
                                VdsAgent.onClick(this, v);
                                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 1485, new Class[]{View.class}, Void.TYPE)) {
                                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 1485, new Class[]{View.class}, Void.TYPE);
                                } else {
                                    ContentValues map = new ContentValues();
                                    map.put("text", userBean.name);
                                    map.put("type", 2);
                                    StatisticsUtil.ALL.onEvent(R.string.um_fx_search_result_click30, map);

                                    // Opens the user's page by id; no further argument is passed.
                                    LauncherFacade.DIARY.launchDiary(context, userBean.id, null);
                                }

                            }
                        });
                    }
                    break;
                case 2:
                    final BeanResultTopic topicBean = (BeanResultTopic) this.items.get(position);
                    VHTopic holderTopic = (VHTopic) holder;
                    if (PatchProxy.isSupport(new Object[]{holderTopic, topicBean}, this, changeQuickRedirect, false, 1477, new Class[]{VHTopic.class, BeanResultTopic.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{holderTopic, topicBean}, this, changeQuickRedirect, false, 1477, new Class[]{VHTopic.class, BeanResultTopic.class}, Void.TYPE);
                    } else {
                        holderTopic.nameText.setText(topicBean.name);
                        holderTopic.photoCountText.setText(topicBean.photo_count);
                        // Glide loads the cover center-cropped; pointing Glide at a reused
                        // ImageView replaces any request still pending for it.
                        GlideApp.with(context).load(topicBean.cover).centerCrop().into(holderTopic.coverImage);
                        holderTopic.itemView.setOnClickListener(new View.OnClickListener() {

                            @Override
                            @Instrumented
                            public void onClick(View v) {
                                VdsAgent.onClick(this, v);
                                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 1486, new Class[]{View.class}, Void.TYPE)) {
                                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 1486, new Class[]{View.class}, Void.TYPE);
                                } else {
                                    ContentValues map = new ContentValues();
                                    map.put("text", topicBean.name);
                                    map.put("type", 3);
                                    StatisticsUtil.ALL.onEvent(R.string.um_fx_search_result_click30, map);
                                    LauncherFacade.TAG.launchTag(context, topicBean.id);
                                }
                            }
                        });
                    }
                    break;
                case 3:
                    final BeanResultHeader headerBean = (BeanResultHeader) this.items.get(position);
                    VHHeader holderHeader = (VHHeader) holder;
                    if (PatchProxy.isSupport(new Object[]{holderHeader, headerBean}, this, changeQuickRedirect, false, 1478, new Class[]{VHHeader.class, BeanResultHeader.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{holderHeader, headerBean}, this, changeQuickRedirect, false, 1478, new Class[]{VHHeader.class, BeanResultHeader.class}, Void.TYPE);
                    } else {
                        holderHeader.titleText.setText(headerBean.text);
                        // The fold control shows only while the group is expanded and hides once
                        // hasFolded is set.
                        holderHeader.foldText.setVisibility(headerBean.hasFolded ? View.GONE : View.VISIBLE);
                        holderHeader.foldText.setOnClickListener(new View.OnClickListener() {

                            @Override
                            @Instrumented
                            public void onClick(View v) {
                                VdsAgent.onClick(this, v);
                                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 1487, new Class[]{View.class}, Void.TYPE)) {
                                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 1487, new Class[]{View.class}, Void.TYPE);
                                } else {
                                    // Folding: mark the header folded, hide the stash rows and
                                    // make sure the group's footer is present so the group can be
                                    // unfolded again.
                                    headerBean.hasFolded = true;
                                    if (headerBean.type == 0) {
                                        // With haveEverFolded set and canLoadmore cleared, later
                                        // footer clicks unfold the stash instead of asking for
                                        // more rows.
                                        locationFooter.haveEverFolded = true;
                                        locationFooter.canLoadmore = false;
                                        items.removeAll(stashLocationList);
                                        // An absent footer goes before the next group's header so
                                        // it ends its own group. Example: stash [L3], items [LH,
                                        // L1, L3, UH, U1] become [LH, L1, UH, U1], and LF is
                                        // inserted at index 2, giving [LH, L1, LF, UH, U1].
                                        if (!items.contains(locationFooter)) {
                                            if (items.contains(userHeader)) {
                                                items.add(items.indexOf(userHeader), locationFooter);
                                            } else if (items.contains(topicHeader)) {
                                                items.add(items.indexOf(topicHeader), locationFooter);
                                            } else {
                                                items.add(locationFooter);
                                            }
                                        }
                                    } else if (headerBean.type == 1) {
                                        userFooter.haveEverFolded = true;
                                        userFooter.canLoadmore = false;
                                        items.removeAll(stashUserList);
                                        if (!items.contains(userFooter)) {
                                            if (items.contains(topicHeader)) {
                                                items.add(items.indexOf(topicHeader), userFooter);
                                            } else {
                                                items.add(userFooter);
                                            }
                                        }
                                    }
                                    // Rows were removed and maybe inserted, so every row is
                                    // rebound.
                                    notifyDataSetChanged();
                                }
                            }
                        });
                    }
                    break;
                case 4:
                    final BeanResultFooter footerBean = (BeanResultFooter) this.items.get(position);
                    VHFooter holderFooter = (VHFooter) holder;
                    if (PatchProxy.isSupport(new Object[]{holderFooter, footerBean}, this, changeQuickRedirect, false, 1479, new Class[]{VHFooter.class, BeanResultFooter.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{holderFooter, footerBean}, this, changeQuickRedirect, false, 1479, new Class[]{VHFooter.class, BeanResultFooter.class}, Void.TYPE);
                    } else {
                        // A footer that can still load shows itself; otherwise it shows only while
                        // its group is folded and so acts as the unfold control.
                        if (footerBean.canLoadmore) {
                            holderFooter.containerView.setVisibility(View.VISIBLE);
                            holderFooter.lineView.setVisibility(View.VISIBLE);
                        } else {
                            if (footerBean.type == 0) {
                                // Reads the location header recorded by resetData, and the
                                // header's fold state decides both the container and the divider
                                // line.
                                holderFooter.containerView.setVisibility(this.locationHeader.hasFolded ? View.VISIBLE : View.GONE);
                                holderFooter.lineView.setVisibility(this.locationHeader.hasFolded ? View.VISIBLE : View.GONE);
                            } else if (footerBean.type == 1) {
                                holderFooter.containerView.setVisibility(this.userHeader.hasFolded ? View.VISIBLE : View.GONE);
                                holderFooter.lineView.setVisibility(this.userHeader.hasFolded ? View.VISIBLE : View.GONE);
                            }
                        }
                        // One click target both loads more and unfolds; which of the two happens
                        // is decided at click time from the footer's flags.
                        holderFooter.containerView.setOnClickListener(new View.OnClickListener() {

                            @Override
                            @Instrumented
                            public void onClick(View v) {
                                VdsAgent.onClick(this, v);
                                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 1488, new Class[]{View.class}, Void.TYPE)) {
                                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 1488, new Class[]{View.class}, Void.TYPE);
                                } else {
                                    // More rows are requested only while loading is allowed and
                                    // the group has never been folded; after the first fold every
                                    // click unfolds.
                                    if (footerBean.canLoadmore && !footerBean.haveEverFolded) {
                                        if (loadMoreListener != null) {
                                            // The footer is passed on so the listener can tell the
                                            // group from its type; new rows are expected back
                                            // through addLocationData or addUserData.
                                            loadMoreListener.loadmore(footerBean);
                                        }
                                    } else {
                                        // unfold: put the stashed items back before the footer
                                        if (footerBean.type == 0) {
                                            // Clearing hasFolded shows the header's fold control
                                            // again and hides this footer on the next bind unless
                                            // it can still load.
                                            locationHeader.hasFolded = false;
                                            if (items.contains(locationFooter)) {
                                                // The stash goes back just before the footer, so the
                                                // group's rows stay inside the group; if the footer
                                                // is absent, no rows are re-inserted.
                                                items.addAll(items.indexOf(locationFooter), stashLocationList);
                                            }
                                        } else if (footerBean.type == 1) {
                                            userHeader.hasFolded = false;
                                            if (items.contains(userFooter)) {
                                                items.addAll(items.indexOf(userFooter), stashUserList);
                                            }
                                        }
                                        // Rows were inserted and the footer's visibility depends
                                        // on the header state, so every row is rebound.
                                        notifyDataSetChanged();
                                    }
                                }
                            }
                        });
                    }
                    break;
            }
        }
    }

    /**
     * The count is the size of the current items list, so it follows every fold, unfold and add.
     */
    public int getItemCount() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1480, new Class[0], Integer.TYPE)) {
            return (Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1480, new Class[0], Integer.TYPE);
        } else {
            return items.size();
        }
    }


    /**
     * Only one listener is held; a later call replaces it, and with none set, clicks that would
     * load more do nothing.
     */
    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.loadMoreListener = onLoadMoreListener;
    }

    /**
     * Adds a page of location rows and shows the group expanded. Example: stash empty, items [LH,
     * L1, LF, UH] and page [L2, L3] give stash [L2, L3] and items [LH, L1, L2, L3, LF, UH].
     */
    public void addLocationData(List<BeanResultLocation> list) {
        if (PatchProxy.isSupport(new Object[]{list}, this, changeQuickRedirect, false, 1481, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{list}, this, changeQuickRedirect, false, 1481, new Class[]{List.class}, Void.TYPE);
            return;
        }
        locationHeader.hasFolded = false;
        // The stash is taken out first because the whole stash is re-inserted below, which would
        // otherwise show earlier pages twice.
        items.removeAll(stashLocationList);
        if (list != null && list.size() != 0) {
            stashLocationList.addAll(list);
        } else {
            // A null or empty page ends loading for this group, so its footer hides on the next
            // bind.
            locationFooter.canLoadmore = false;
        }
        // Re-insertion needs the footer in the list; without it the stash rows stay hidden.
        if (items.contains(locationFooter)) {
            items.addAll(items.indexOf(locationFooter), stashLocationList);
        }
        notifyDataSetChanged();
    }

    /**
     * Same steps as addLocationData, applied to the user header, footer and stash.
     */
    public void addUserData(List<BeanResultUser> list) {
        if (PatchProxy.isSupport(new Object[]{list}, this, changeQuickRedirect, false, 1482, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{list}, this, changeQuickRedirect, false, 1482, new Class[]{List.class}, Void.TYPE);
            return;
        }
        userHeader.hasFolded = false;
        items.removeAll(stashUserList);
        if (list != null && list.size() != 0) {
            stashUserList.addAll(list);
        } else {
            userFooter.canLoadmore = false;
        }
        if (items.contains(userFooter)) {
            items.addAll(items.indexOf(userFooter), stashUserList);
        }
        notifyDataSetChanged();
    }

    /**
     * Topic rows are appended at the end of the list with no stash or footer; a null page is
     * ignored, and an empty one still rebinds.
     */
    public void addTopicData(List<BeanResultTopic> list) {
        if (PatchProxy.isSupport(new Object[]{list}, this, changeQuickRedirect, false, 1483, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{list}, this, changeQuickRedirect, false, 1483, new Class[]{List.class}, Void.TYPE);
        } else {
            if (list == null)
                return;
            items.addAll(list);
            notifyDataSetChanged();
        }
    }

    /**
     * Called from a footer click when its group may load more; the footer passed in identifies the
     * group.
     */
    public interface OnLoadMoreListener {
        void loadmore(BeanResultFooter data);
    }

    /**
     * Each holder looks up its child views by id once, so binding does not search the view tree
     * again.
     */
    class VHLocation extends RecyclerView.ViewHolder {
        TextView nameText;

        public VHLocation(View view) {
            super(view);
            this.nameText = (TextView) view.findViewById(R.id.text);
        }
    }

    class VHUser extends RecyclerView.ViewHolder {
        TextView nameText;
        TextView numberText;
        HeadView headView;

        public VHUser(View view) {
            super(view);
            this.nameText = (TextView) view.findViewById(R.id.username);
            this.numberText = (TextView) view.findViewById(R.id.in_number);
            this.headView = (HeadView) view.findViewById(R.id.userhead);
        }
    }

    class VHTopic extends RecyclerView.ViewHolder {
        TextView nameText;
        TextView photoCountText;
        ImageView coverImage;

        public VHTopic(View view) {
            super(view);
            // The topic layout's name field uses the same id name as the user layout.
            this.nameText = (TextView) view.findViewById(R.id.username);
            this.photoCountText = (TextView) view.findViewById(R.id.pic_count);
            this.coverImage = (ImageView) view.findViewById(R.id.pic);
        }
    }

    class VHHeader extends RecyclerView.ViewHolder {
        TextView titleText;
        TextView foldText;

        public VHHeader(View view) {
            super(view);
            this.titleText = (TextView) view.findViewById(R.id.text);
            this.foldText = (TextView) view.findViewById(R.id.fold);
        }
    }

    class VHFooter extends RecyclerView.ViewHolder {
        TextView nameText;
        View containerView;
        View lineView;

        /**
         * The container gets the load-more or unfold click; the line is a divider shown and hidden
         * together with it.
         */
        public VHFooter(View view) {
            super(view);
            this.nameText = (TextView) view.findViewById(R.id.text);
            this.containerView = view.findViewById(R.id.container);
            this.lineView = view.findViewById(R.id.line);
        }
    }

}
