/*
 * Feeds a RecyclerView with a user's diary timeline. Photo entries show either as full list cards
 * (date, description, view and like counts, privacy label, plus a multi-photo layout, story cover,
 * video cover or GIF cover) or as square thumbnails in a three-column grid, chosen by isGrid.
 * Entries live in mItems. getBasicItemType turns each entry into a view type via getType(isGrid),
 * onCreateBasicItemViewHolder inflates the matching holder, and onBindBasicItemView hands the
 * entry to that holder's handleData or setData. Clicks open photo detail, story detail or a tag
 * page, and bound entries are reported to DiaryExposureStatistics. The adapter registers on the
 * default EventBus when built, so the owner must call unregisterEvent when done with it.
 */
package com.bellaza.infashion.diary.mine.adapter;

import android.app.Activity;
import android.content.ContentValues;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellaza.app.diary.R;
import com.bellaza.infashion.diary.DiaryExposureStatistics;
import com.bellaza.infashion.diary.bean.BeanTimelineBase;
import com.bellaza.infashion.diary.bean.BeanTimelineList.BeanTimelinePhoto;
import com.bellaza.infashion.diary.bean.BeanTimelineVisitor;
import com.bellaza.infashion.diary.mine.TimeLineFragment;
import com.bellaza.infashion.lib.bean.BeanPhotoDetail;
import com.bellaza.infashion.lib.bean.friend.BeanBaseFriendPhotoDetail.BeanFriendPhotoDetailTagInfo;
import com.bellaza.infashion.lib.busevent.friend.FriendRefreshPhotoPrivacyEvent;
import com.bellaza.infashion.lib.component.tag.TagResourceFinder;
import com.bellaza.infashion.lib.facade.LauncherFacade;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.infashion.lib.util.FontUtil;
import com.bellaza.infashion.lib.widget.card.view.FriendCardPhotoCell;
import com.bellaza.infashion.lib.widget.recycler.ZoomRecyclerViewAdapter2;
import com.bellaza.infashion.lib.widget.splicelayout2.NinePicLayout;
import com.bellaza.infashion.lib.widget.tag.TagHelper2;
import com.bellaza.infashion.lib.widget.tag.TagItem;
import com.bellaza.infashion.lib.widget.tag.TagLayout;
import com.bellaza.infashion.lib.widget.tag.TagView2;
import com.bellaza.lib.third.imageloader.GlideApp;
import com.bellaza.router.Router;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * mActivity, used by the holders and click handlers below, comes from ZoomRecyclerViewAdapter2,
 * which receives the activity in the constructor.
 */
public class TimelineAdapter extends ZoomRecyclerViewAdapter2 {
	
	/**
	 * Values of is_private as labelled in handleCommonData: "1" uses diary_only_self, "0" shows no
	 * label, "2" uses diary_all_friend and "3" uses diary_part_friend. All comparisons call equals
	 * on these constants, so a null is_private matches none of them.
	 */
	private static final String PRIVACY_MYSELF = "1";
	private static final String PRIVACY_PUBLIC = "0";
	private static final String PRIVACY_FRIENDS = "2";
	private static final String PRIVACY_FRIENDS_EXCEPT = "3";
	/**
	 * Read by the PatchProxy guard at the top of the methods below; when PatchProxy.isSupport
	 * reports a replacement, the method passes its arguments to accessDispatch, returns that
	 * result and skips its own body.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;
	private LayoutInflater mInflater;
	/**
	 * Public and returned as-is by getItems, so outside code sees and can change the same list the
	 * adapter renders; any such change needs a matching notify call.
	 */
	public List<BeanTimelineBase> mItems;
	/**
	 * One drawable instance is shared by every list holder; handleCommonData resets its bounds
	 * each time it is attached.
	 */
	private Drawable mOnlyMyself;
	private Drawable mPrivacy;
	/**
	 * Appended after the month name picked from mMonths in prepareDate.
	 */
	private String mMonthText;
	private Resources mResources;
	/**
	 * Indexed by month number minus one, so month 1 reads mMonths[0].
	 */
	private String[] mMonths;
	/**
	 * Must be non-empty before a tap reaches goToPhotoDetail, which otherwise returns without
	 * opening anything.
	 */
	private String mUserId;
	/**
	 * Formatted once at construction with TimeLineFragment.sDateFormat, so it keeps the day the
	 * adapter was created.
	 */
	public String mDateToday;
	/**
	 * Chooses between the list view types (1–4) and the grid view types (15–18); getBasicItemType
	 * and onBindBasicItemView must both read the same value for a given holder.
	 */
	private boolean isGrid;
	private DiaryExposureStatistics mDiaryExposureStatistics;
	/**
	 * Grid cells are sized to a third of this width in both onCreateBasicItemViewHolder and the
	 * grid holders.
	 */
	private int mScreenWidth;

	/**
	 * Only stores the flag and triggers no refresh. onBindBasicItemView casts holders by the
	 * current flag, so the data set has to be refreshed after a change for holders to be recreated
	 * with matching types.
	 */
	public void setIsGrid(boolean isGrid) {
		this.isGrid = isGrid;
	}

	/**
	 * Must be called before myNotifyDataSetChanged runs or any list holder binds, since both
	 * dereference this tracker without a null check.
	 */
	public void setDiaryExposureStatistics(
			DiaryExposureStatistics mDiaryExposureStatistics) {
		this.mDiaryExposureStatistics = mDiaryExposureStatistics;
	}

	/**
	 * Loads the drawables, strings and screen width once so that binding does no resource lookups.
	 */
	public TimelineAdapter(Activity activity) {
		super(activity);
		mInflater = LayoutInflater.from(activity);
		mItems = new ArrayList<BeanTimelineBase>();
		mResources = activity.getResources();
		mOnlyMyself = mResources.getDrawable(R.drawable.diary_photo_detail_privacy_myself_icon);
		mPrivacy = mResources.getDrawable(R.drawable.diary_photo_detail_privacy_friend_icon);
		mMonthText = mResources.getString(R.string.diary_text_month);
		mMonths = mResources.getStringArray(R.array.text_month);
		mDateToday = TimeLineFragment.sDateFormat.format(new Date());
		mScreenWidth = mResources.getDisplayMetrics().widthPixels;
		// The isRegistered check stops a second registration of the same instance; unregisterEvent
		// is the matching teardown.
		if(!EventBus.getDefault().isRegistered(this)){
			EventBus.getDefault().register(this);
		}
	}

	public void setUserInfo(String mUserId) {
		this.mUserId = mUserId;
	}

	/**
	 * Scans mItems from the start and returns the index of the first BeanTimelineVisitor, or -1
	 * when none exists or mItems is null. For example, [photo, visitor, photo] gives 1.
	 */
	public int getVisitor() {
		if(PatchProxy.isSupport(new Object[]{},this,changeQuickRedirect,false,7766,new Class[]{},int.class)){
			return (int) PatchProxy.accessDispatch(new Object[]{},this,changeQuickRedirect,false,7766,new Class[]{},int.class);
		}
		if (null != mItems) {
			int len = mItems.size();
			for (int i = 0; i < len; i++) {
				if (mItems.get(i) instanceof BeanTimelineVisitor) {
					return i;
				}
			}
		}
		return -1;
	}

	/**
	 * With clear set, mItems is emptied first and the new entries are appended. The refresh only
	 * runs when list is non-null, so addItems(null, true) empties mItems without notifying the
	 * view.
	 */
	public void addItems(List<BeanTimelinePhoto> list, boolean clear) {
		if(PatchProxy.isSupport(new Object[]{list,new Byte(clear ? (byte) 1 : (byte) 0)},this,changeQuickRedirect,false,7767,new Class[]{List.class,boolean.class},void.class)){
			PatchProxy.accessDispatch(new Object[]{list,new Byte(clear ? (byte) 1 : (byte) 0)},this,changeQuickRedirect,false,7767,new Class[]{List.class,boolean.class},void.class);
			return;
		}
		if (clear) {
			mItems.clear();
		}
		if (list != null) {
			mItems.addAll(list);
			// Goes through myNotifyDataSetChanged so the exposure tracker is flagged before the
			// rebind.
			myNotifyDataSetChanged();
		}
	}
	
	/**
	 * Replaces all entries with the single placeholder. Because it is not a BeanTimelinePhoto,
	 * getBasicItemType gives it type 0, which inflates the no-data layout. The plain
	 * notifyDataSetChanged here does not flag the exposure tracker.
	 */
	public void addEmpty(BeanTimelineBase emptyObj) {
		if(PatchProxy.isSupport(new Object[]{emptyObj},this,changeQuickRedirect,false,7768,new Class[]{BeanTimelineBase.class},void.class)){
			PatchProxy.accessDispatch(new Object[]{emptyObj},this,changeQuickRedirect,false,7768,new Class[]{BeanTimelineBase.class},void.class);
			return;
		}
		mItems.clear();
		mItems.add(emptyObj);
		notifyDataSetChanged();
	}

    public List<BeanTimelineBase> getItems() {
        return mItems;
    }

    /**
     * Adds the entry into mItems at index and shifts later entries back by one.
     */
    public void insertItem(int index, BeanTimelinePhoto beanTimelinePhoto) {
		if(PatchProxy.isSupport(new Object[]{index, beanTimelinePhoto},this,changeQuickRedirect,false,7769,new Class[]{int.class,BeanTimelinePhoto.class},void.class)){
			PatchProxy.accessDispatch(new Object[]{index, beanTimelinePhoto},this,changeQuickRedirect,false,7769,new Class[]{int.class,BeanTimelinePhoto.class},void.class);
			return;
		}
    	mItems.add(index, beanTimelinePhoto);
    	notifyItemInserted(index+1);
    }

    /**
     * Finds the entry with indexOf, which relies on BeanTimelinePhoto's equals. The entry must be
     * present, because indexOf returns -1 otherwise and remove(-1) throws
     * IndexOutOfBoundsException.
     */
    public void removeItem(BeanTimelinePhoto beanTimelinePhoto) {
		if(PatchProxy.isSupport(new Object[]{beanTimelinePhoto},this,changeQuickRedirect,false,7770,new Class[]{BeanTimelinePhoto.class},void.class)){
			PatchProxy.accessDispatch(new Object[]{beanTimelinePhoto},this,changeQuickRedirect,false,7770,new Class[]{BeanTimelinePhoto.class},void.class);
			return;
		}
        int index = mItems.indexOf(beanTimelinePhoto);
        mItems.remove(index);
        notifyItemRemoved(index);
    }

    /**
     * Position is an index into mItems and must lie in 0..size-1, or remove throws.
     */
    public void removeItem(int position) {
		if(PatchProxy.isSupport(new Object[]{position},this,changeQuickRedirect,false,7771,new Class[]{int.class},void.class)){
			PatchProxy.accessDispatch(new Object[]{position},this,changeQuickRedirect,false,7771,new Class[]{int.class},void.class);
			return;
		}
        mItems.remove(position);
        notifyItemRemoved(position);
    }

    /**
     * Splits a dot-separated date into a zero-padded day and a localized month label. For example,
     * parts X, 3 and 7 give array[0] = "07" and array[1] = mMonths[2] + mMonthText; the first part
     * is never read.
     */
    private String[] prepareDate(String date) {
    	if(PatchProxy.isSupport(new Object[]{date},this,changeQuickRedirect,false,7772,new Class[]{String.class},String[].class)){
    		return (String[]) PatchProxy.accessDispatch(new Object[]{date},this,changeQuickRedirect,false,7772,new Class[]{String.class},String[].class);
    	}
        String[] array = new String[2];
        // A null date, a non-numeric part or a month outside the bounds of mMonths throws inside
        // this block. The exception is swallowed and returned entries that were not yet set stay
        // null.
        try {
            // The dot is escaped because String.split takes a regular expression.
            String[] parts = date.split("\\.");
            if (parts != null && parts.length == 3) {
                String month = mMonths[Integer.parseInt(parts[1]) - 1] + mMonthText;
                int day = Integer.parseInt(parts[2]);
                String tmpDay = String.valueOf(day);
                // Days below 10 get a leading zero, so 7 becomes "07" while 12 stays "12".
                tmpDay = day < 10 ? "0" + tmpDay : tmpDay;
                array[0] = tmpDay;
                array[1] = month;
            } else {
                array[0] = "未知";
                array[1] = "未知";
            }
        } catch (Exception e) {
        }
        return array;
    }
    
    /**
     * Leaves the footer holder exactly as the superclass created it.
     */
    @Override
	public void setFooterItem(FooterViewHolder holder) {
	}

	/**
	 * Maps view types to layouts: 0 no-data, 1 photo, 2 story, 3 video and 4 GIF list cards, then
	 * 15 photo, 16 story, 17 video and 18 GIF grid cells. Any other value gets the unknown-item
	 * layout.
	 */
	@Override
    public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int viewType) {
		if(PatchProxy.isSupport(new Object[]{parent, viewType},this,changeQuickRedirect,false,7773,new Class[]{ViewGroup.class,int.class},RecyclerView.ViewHolder.class)){
			return (RecyclerView.ViewHolder) PatchProxy.accessDispatch(new Object[]{parent, viewType},this,changeQuickRedirect,false,7773,new Class[]{ViewGroup.class,int.class},RecyclerView.ViewHolder.class);
		}
        View view;
        RecyclerView.ViewHolder holder;
        if (viewType == 0) {
            view = mInflater.inflate(R.layout.diary_timeline_no_data, parent, false);
            holder = new NoResultViewHolder(view);
        } else if (viewType == 1) {
            view = mInflater.inflate(R.layout.diary_core_item_timeline_type_photo, parent, false);
            holder = new PhotoViewHolder(view);
        } else if (viewType == 3) {
            view = mInflater.inflate(R.layout.diary_core_item_timeline_type_video, parent, false);
            holder = new VideoViewHolder(view);
        } else if (viewType == 2) {
            view = mInflater.inflate(R.layout.diary_core_item_timeline_type_story, parent, false);
            holder = new StoryViewHolder(view);
        } else if (viewType == 4) {
            view = mInflater.inflate(R.layout.diary_core_item_timeline_type_gif, parent, false);
            holder = new GifViewHolder(view);
        } else if (viewType == 15) {
			view = mInflater.inflate(R.layout.diary_core_item_photo_grid, parent, false);
			ViewGroup.LayoutParams layoutParams1=view.getLayoutParams();
			// Grid cells are made square at a third of the screen width using integer division. A
			// 1080 px screen gives 360×360, and a 1081 px screen also gives 360, dropping the
			// remainder.
			layoutParams1.width=mScreenWidth/3;
			layoutParams1.height=mScreenWidth/3;
			view.setLayoutParams(layoutParams1);
			holder = new GridPhotoViewHolder(view);
		} else if (viewType == 17) {
			view = mInflater.inflate(R.layout.diary_core_item_video_grid, parent, false);
			ViewGroup.LayoutParams layoutParams2=view.getLayoutParams();
			layoutParams2.width=mScreenWidth/3;
			layoutParams2.height=mScreenWidth/3;
			view.setLayoutParams(layoutParams2);
			holder = new GridVideoViewHolder(view);
		} else if (viewType == 16) {
			view = mInflater.inflate(R.layout.diary_core_item_story_grid, parent, false);
			ViewGroup.LayoutParams layoutParams3=view.getLayoutParams();
			layoutParams3.width=mScreenWidth/3;
			layoutParams3.height=mScreenWidth/3;
			view.setLayoutParams(layoutParams3);
			holder = new GridStoryViewHolder(view);
		}else if (viewType == 18) {
			view = mInflater.inflate(R.layout.diary_core_item_gif_grid, parent, false);
			ViewGroup.LayoutParams layoutParams4=view.getLayoutParams();
			layoutParams4.width=mScreenWidth/3;
			layoutParams4.height=mScreenWidth/3;
			view.setLayoutParams(layoutParams4);
			holder = new GridGifViewHolder(view);
		} else {
            // Any type not listed above gets this layout, backed by UnKnowViewHolder, which fills
            // only the common fields.
            view = mInflater.inflate(R.layout.diary_core_item_timeline_type_unknow, parent, false);
            holder = new UnKnowViewHolder(view);
        }
        return holder;
    }

	/**
	 * Only BeanTimelinePhoto entries are bound. Other entries, such as the addEmpty placeholder,
	 * are left as inflated. The cast assumes the holder was created from a type computed with the
	 * same isGrid value.
	 */
	@Override
    public void onBindBasicItemView(RecyclerView.ViewHolder holder, int position) {
		if(PatchProxy.isSupport(new Object[]{holder, position},this,changeQuickRedirect,false,7774,new Class[]{RecyclerView.ViewHolder.class,int.class},void.class)){
			PatchProxy.accessDispatch(new Object[]{holder, position},this,changeQuickRedirect,false,7774,new Class[]{RecyclerView.ViewHolder.class,int.class},void.class);
			return;
		}
        BeanTimelineBase beanTimeline = mItems.get(position);
        if (beanTimeline instanceof BeanTimelinePhoto) {
			if(isGrid){
				BaseGridViewHolder itemHolder = (BaseGridViewHolder) holder;
				itemHolder.setData(beanTimeline);
			}else{
				BaseItemViewHolder itemHolder = (BaseItemViewHolder) holder;
				itemHolder.handleData(beanTimeline);
			}
        }
    }

    /**
     * Counts body entries only; the superclass deals with anything outside mItems, such as its
     * footer.
     */
    @Override
    public int getBasicItemCount() {
		if(PatchProxy.isSupport(new Object[]{},this,changeQuickRedirect,false,7776,new Class[]{},int.class)){
			return (int) PatchProxy.accessDispatch(new Object[]{},this,changeQuickRedirect,false,7776,new Class[]{},int.class);
		}
        return mItems.size();
    }

    /**
     * Photo entries report their own type for the current layout mode through getType(isGrid), and
     * every other entry reports 0, the no-data type.
     */
    @Override
    public int getBasicItemType(int position) {
		if(PatchProxy.isSupport(new Object[]{position},this,changeQuickRedirect,false,7777,new Class[]{int.class},int.class)){
			return (int) PatchProxy.accessDispatch(new Object[]{position},this,changeQuickRedirect,false,7777,new Class[]{int.class},int.class);
		}
        BeanTimelineBase beanTimeline = mItems.get(position);
        if (beanTimeline instanceof BeanTimelinePhoto) {
            return ((BeanTimelinePhoto) beanTimeline).getType(isGrid);
        } else {
            return 0;
        }
    }
    
    /**
     * Holds the views shared by every list card. handleData always fills these common fields first
     * and then lets the subclass bind its media area.
     */
    public abstract class BaseItemViewHolder extends RecyclerView.ViewHolder {
        public TextView tvTimelineDesc;
        public TextView tvTimelineCountView;
        public TextView tTvTimelineCountZan;
        public TextView tvTimelinePrivacy;
        public FrameLayout flCoverContainer;
        public TextView tvTimelineMonth;
        public TextView tvTimelineDay;

        public BaseItemViewHolder(View itemView) {
            super(itemView);
            // Font styling is applied to the whole item view once, when the holder is created.
            FontUtil.apply(itemView);
            tvTimelineDesc = (TextView) itemView.findViewById(R.id.tv_diary_timeline_desc);
            tvTimelineCountView = (TextView) itemView.findViewById(R.id.tv_diary_count_view);
            tTvTimelineCountZan = (TextView) itemView.findViewById(R.id.tv_diary_count_zan);
            tvTimelinePrivacy = (TextView) itemView.findViewById(R.id.tv_diary_privacy);
            flCoverContainer = (FrameLayout) itemView.findViewById(R.id.cover_container);
            tvTimelineMonth = (TextView) itemView.findViewById(R.id.tv_diary_timeline_month);
            tvTimelineDay = (TextView) itemView.findViewById(R.id.tv_diary_timeline_day);
        }

        /**
         * Order matters only in that handleCommonData runs first; subclasses then add click
         * listeners and exposure reporting in handleOtherData.
         */
        public void handleData(BeanTimelineBase base) {
			if(PatchProxy.isSupport(new Object[]{base},this,changeQuickRedirect,false,7786,new Class[]{BeanTimelineBase.class},void.class)){
				PatchProxy.accessDispatch(new Object[]{base},this,changeQuickRedirect,false,7786,new Class[]{BeanTimelineBase.class},void.class);
				return;
			}
            handleCommonData(base);
            handleOtherData(base);
        }

        /**
         * Fills the description, counters, date and privacy label from the entry. Each field is
         * set on both branches, because holders are recycled and would otherwise keep a previous
         * entry's values.
         */
        private void handleCommonData(BeanTimelineBase base) {
			if(PatchProxy.isSupport(new Object[]{base},this,changeQuickRedirect,false,7787,new Class[]{BeanTimelineBase.class},void.class)){
				PatchProxy.accessDispatch(new Object[]{base},this,changeQuickRedirect,false,7787,new Class[]{BeanTimelineBase.class},void.class);
				return;
			}
            if (!TextUtils.isEmpty(base.desc)) {
                tvTimelineDesc.setText(base.desc);
                tvTimelineDesc.setVisibility(View.VISIBLE);
            } else {
                tvTimelineDesc.setVisibility(View.GONE);
            }

            // view_count is shown as the raw string, and an empty or null value shows "0".
            if (!TextUtils.isEmpty(base.view_count)) {
                tvTimelineCountView.setText(base.view_count);
            } else {
                tvTimelineCountView.setText("0");
            }

            // A like count of "0" hides the counter, a positive number such as "12" is shown, and
            // a non-numeric value such as "abc" reaches the catch and is shown as-is.
            if (!TextUtils.isEmpty(base.zan_count)) {
                try{
                	if(Integer.parseInt(base.zan_count)==0){
                		tTvTimelineCountZan.setVisibility(View.GONE);
                	}else{
                		tTvTimelineCountZan.setText(base.zan_count);
                		tTvTimelineCountZan.setVisibility(View.VISIBLE);
                	}
                }catch(Exception e){
                	tTvTimelineCountZan.setText(base.zan_count);
            		tTvTimelineCountZan.setVisibility(View.VISIBLE);
                }
                tTvTimelineCountZan.setText(base.zan_count);
            } else {
            	tTvTimelineCountZan.setVisibility(View.GONE);
            }

            // prepareDate may return null entries when parsing fails, and setText then shows an
            // empty label.
            String[] dates = prepareDate(base.fmt_date);
            tvTimelineDay.setText(dates[0]);
            tvTimelineMonth.setText(dates[1]);
            // Sets the like text a second time. Visibility is not changed here, so an empty or
            // zero count stays hidden even though its text becomes "0".
            if (!TextUtils.isEmpty(base.zan_count)) {
                tTvTimelineCountZan.setText(base.zan_count);
            } else {
                tTvTimelineCountZan.setText("0");
            }

            // Only the four known privacy values change this label. Any other value, including
            // null, leaves whatever a recycled holder last showed.
            if (PRIVACY_PUBLIC.equals(base.is_private)) {
                // Public entries drop both the icon and the text.
                tvTimelinePrivacy.setCompoundDrawables(null, null, null, null);
                tvTimelinePrivacy.setText("");
            } else if (PRIVACY_MYSELF.equals(base.is_private)) {
                // setCompoundDrawables draws with the drawable's existing bounds, so the bounds
                // are set to its natural size before it is attached.
                mOnlyMyself.setBounds(0, 0, mOnlyMyself.getMinimumWidth(), mOnlyMyself.getMinimumHeight());
                tvTimelinePrivacy.setCompoundDrawables(mOnlyMyself, null, null, null);
                tvTimelinePrivacy.setText(mActivity.getString(R.string.diary_only_self));
            } else if (PRIVACY_FRIENDS.equals(base.is_private)) {
                mPrivacy.setBounds(0, 0, mPrivacy.getMinimumWidth(), mPrivacy.getMinimumHeight());
                tvTimelinePrivacy.setCompoundDrawables(mPrivacy, null, null, null);
                tvTimelinePrivacy.setText(mActivity.getString(R.string.diary_all_friend));
            }else if(PRIVACY_FRIENDS_EXCEPT.equals(base.is_private)){
            	mPrivacy.setBounds(0, 0, mPrivacy.getMinimumWidth(), mPrivacy.getMinimumHeight());
                tvTimelinePrivacy.setCompoundDrawables(mPrivacy, null, null, null);
                tvTimelinePrivacy.setText(mActivity.getString(R.string.diary_part_friend));
            }
        }

        /**
         * Binds the media area and click behaviour specific to each card kind; it runs after the
         * common fields are set.
         */
        public abstract void handleOtherData(BeanTimelineBase base);
    }
    
    /**
     * List card for multi-photo entries, using the NinePicLayout filled by handleNormalByCount.
     */
    public class PhotoViewHolder extends BaseItemViewHolder {
        public NinePicLayout inlclTimeline;

        public PhotoViewHolder(View itemView) {
            super(itemView);
            inlclTimeline = (NinePicLayout) itemView.findViewById(R.id.inlcl_diary_timeline);
        }

        @Override
        public void handleOtherData(BeanTimelineBase base) {
			if(PatchProxy.isSupport(new Object[]{base},this,changeQuickRedirect,false,7798,new Class[]{BeanTimelineBase.class},void.class)){
				PatchProxy.accessDispatch(new Object[]{base},this,changeQuickRedirect,false,7798,new Class[]{BeanTimelineBase.class},void.class);
				return;
			}
            final BeanTimelinePhoto beanTimelinePhoto = (BeanTimelinePhoto) base;
            // A tap on the card logs the content click with the entry id and the album click, then
            // opens photo detail for this entry.
            itemView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(PatchProxy.isSupport(new Object[]{v},this,changeQuickRedirect,false,7799,new Class[]{View.class},void.class)){
						PatchProxy.accessDispatch(new Object[]{v},this,changeQuickRedirect,false,7799,new Class[]{View.class},void.class);
						return;
					}
					ContentValues cv = new ContentValues();
					cv.put("id", beanTimelinePhoto.id);
					StatisticsUtil.ALL.onEvent(R.string.um_client_inji_contentclick_30, cv);
					StatisticsUtil.ALL.onEvent(R.string.um_client_homepage_pop_album_click);
					goToPhotoDetail(beanTimelinePhoto);
				}
			});
            
            // The photo layout is only refilled when multi_photo has at least one photo; otherwise
            // it keeps its previous cells.
            if (beanTimelinePhoto.multi_photo != null && beanTimelinePhoto.multi_photo.size() > 0) {
                int size = beanTimelinePhoto.multi_photo.size();
                handleNormalByCount(PhotoViewHolder.this, beanTimelinePhoto, size);
                mDiaryExposureStatistics.addExposurePhotoId(beanTimelinePhoto.id);
            }
            mDiaryExposureStatistics.addExposurePhotoId(beanTimelinePhoto.id);
        }
    }
    
    /**
     * Resizes the photo layout to count cells, loads each image, attaches its click listener and
     * places its tags. Cells are only ever added, never removed, so the layout keeps the largest
     * count it has seen. For example, with 4 existing cells and count 2, no cells are added, cells
     * 2 and 3 are hidden and cells 0 and 1 are filled. With count 6, two cells are added.
     */
    private void handleNormalByCount(final PhotoViewHolder itemHolder, final BeanTimelinePhoto beanTimelinePhoto, int count) {
		if(PatchProxy.isSupport(new Object[]{itemHolder, beanTimelinePhoto, count},this,changeQuickRedirect,false,7778,new Class[]{PhotoViewHolder.class,BeanTimelinePhoto.class,int.class},void.class)){
			PatchProxy.accessDispatch(new Object[]{itemHolder, beanTimelinePhoto, count},this,changeQuickRedirect,false,7778,new Class[]{PhotoViewHolder.class,BeanTimelinePhoto.class,int.class},void.class);
			return;
		}
        // A layout without the photo container is skipped entirely, including the setTag at the
        // end.
        if (itemHolder.inlclTimeline == null) {
            return;
        }
        int preSize = itemHolder.inlclTimeline.getChildCount();

        if (count > preSize) {
            int add = count - preSize;
            for (int i = 0; i < add; i++) {
                itemHolder.inlclTimeline.addView(new FriendCardPhotoCell(mActivity));
            }
        }

        // A single photo is given a 1:1 aspect ratio.
        if (count == 1) {
        	itemHolder.inlclTimeline.setAspectRatio(1.0f);
		}
        int len = itemHolder.inlclTimeline.getChildCount();
        // Hides every cell at index count or above, such as cells 2 and 3 when count is 2.
        for (int i = 0; i < len; i++) {
            if (i >= count) {
                itemHolder.inlclTimeline.getChildAt(i).setVisibility(View.GONE);
            }
        }
        // Tells the layout how many cells to arrange; this must come before the measure below so
        // the child sizes match count.
        itemHolder.inlclTimeline.setCount(count);

        // measure at screen width so child sizes are known for tag placement
        int w = View.MeasureSpec.makeMeasureSpec(DisplayUtil.getScreenWidth(this.mActivity), View.MeasureSpec.EXACTLY);
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        itemHolder.itemView.measure(w, h);

        // Each used cell is made visible again, since an earlier bind with fewer photos may have
        // hidden it.
        for (int i = 0; i < count; i++) {
        	FriendCardPhotoCell tempView = (FriendCardPhotoCell) itemHolder.inlclTimeline.getChildAt(i);
            tempView.setVisibility(View.VISIBLE);
            TagLayout tagLayout = (TagLayout) tempView.findViewById(R.id.tag_layer);
            tempView.loadUrl(beanTimelinePhoto.multi_photo.get(i).url);
            // A tap on one photo logs only the album click, unlike the card tap, then opens the
            // same photo detail.
            tempView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(PatchProxy.isSupport(new Object[]{v},this,changeQuickRedirect,false,7784,new Class[]{View.class},void.class)){
						PatchProxy.accessDispatch(new Object[]{v},this,changeQuickRedirect,false,7784,new Class[]{View.class},void.class);
						return;
					}
					StatisticsUtil.ALL.onEvent(R.string.um_client_homepage_pop_album_click);
					goToPhotoDetail(beanTimelinePhoto);
				}
			});
            // Returns null for a photo with no tags. Entries without coordinates are dropped, so
            // the list can also be shorter than tag_info.
            List<TagItem> tags = convertFromBussinessTag(beanTimelinePhoto.multi_photo.get(i).tag_info);
            int[] wh = itemHolder.inlclTimeline.getChildWidthAndHeight(i);
            // Tags are laid out against the measured size of cell i, so the measure above has to
            // run first.
            TagHelper2.tag(mActivity, tags, tagLayout, wh[0], wh[1]);
            // Tapping a tag opens that tag's page by its id.
            tagLayout.setOnTagClickListener(new TagLayout.OnTagClickListener() {
				@Override
				public void onTagClick(TagItem tag) {
					if(PatchProxy.isSupport(new Object[]{tag},this,changeQuickRedirect,false,7785,new Class[]{TagItem.class},void.class)){
						PatchProxy.accessDispatch(new Object[]{tag},this,changeQuickRedirect,false,7785,new Class[]{TagItem.class},void.class);
						return;
					}
					gotoTagDetail(tag.getTagId());
				}
			});
        }
        // The bound entry is kept on the item view as its tag for later lookup from the view.
        itemHolder.itemView.setTag(beanTimelinePhoto);
    }
    
    /**
     * 标签转换
     * 
     * @param beanTagList
     *            业务层TAG
     */
    public List<TagItem> convertFromBussinessTag(List<BeanFriendPhotoDetailTagInfo> beanTagList) {
		// Returns null, not an empty list, when the input is null or empty. A tag with null coord
		// is skipped, so three tags where one lacks coordinates give a list of two.
		if(PatchProxy.isSupport(new Object[]{beanTagList},this,changeQuickRedirect,false,7779,new Class[]{List.class},List.class)){
			return (List<TagItem>) PatchProxy.accessDispatch(new Object[]{beanTagList},this,changeQuickRedirect,false,7779,new Class[]{List.class},List.class);
		}
        if (beanTagList == null || beanTagList.size() <= 0) {
            return null;
        }
        List<TagItem> list = new ArrayList<TagItem>();
        for (BeanFriendPhotoDetailTagInfo beanTag : beanTagList) {
            if (beanTag.coord == null) {
                continue;
            }
            TagItem tag = new TagItem();
            tag.setTagId(beanTag.tag_id);
            tag.setContent(beanTag.tag_name);
            // Direction "0" points the tag left; any other value, including null, points it right.
            tag.setType("0".equals(beanTag.direction) ? TagView2.TYPE.LEFT : TagView2.TYPE.RIGHT);
            tag.setIconResId(TagResourceFinder.findIconResId(beanTag.type));
            // Coordinates and size are copied over unchanged; any scaling to the cell happens in
            // TagHelper2.tag.
            tag.x = beanTag.coord.x;
            tag.y = beanTag.coord.y;
            tag.w = beanTag.coord.w;
            tag.h = beanTag.coord.h;
            tag.rx = beanTag.coord.rx;
            tag.ry = beanTag.coord.ry;
            list.add(tag);
        }
        return list;
    }

    /**
     * 图片详情页面
     */
    private void goToPhotoDetail(BeanTimelinePhoto bean) {
		// Returns at once when mUserId is empty. Otherwise it collects the id of every photo,
		// video and GIF entry in adapter order and opens detail at the tapped entry's id. For
		// example, [photo A, story B, video C] sends A and C with the user id.
		if(PatchProxy.isSupport(new Object[]{bean},this,changeQuickRedirect,false,7780,new Class[]{BeanTimelinePhoto.class},void.class)){
			PatchProxy.accessDispatch(new Object[]{bean},this,changeQuickRedirect,false,7780,new Class[]{BeanTimelinePhoto.class},void.class);
			return;
		}
        if (TextUtils.isEmpty(mUserId)) {
            return;
        }
        StatisticsUtil.Umeng.onEvent(R.string.um_my_inDiary_clickpic);
        ArrayList<BeanPhotoDetail> list = new ArrayList<BeanPhotoDetail>();
        int size = mItems.size();
        for (int i = 0; i < size; i++) {
            if (mItems.get(i) instanceof BeanTimelinePhoto) {
                BeanTimelinePhoto temp = (BeanTimelinePhoto) mItems.get(i);
                // story items (list type 2, grid type 16) are left out of the photo detail list
                if (temp.getType(isGrid) != 2 && temp.getType(isGrid) != 16) {
                    BeanPhotoDetail photoDetail = new BeanPhotoDetail();
                    photoDetail.photoId = temp.id;
                    photoDetail.userId = mUserId;
                    list.add(photoDetail);
                }
            }
        }
        LauncherFacade.PHOTO.launchPhotoDetail(mActivity, mUserId, bean.id, list);
    }
    
    /**
     * Opens the tag detail route with the tag id as the tag_id string parameter.
     */
    private void gotoTagDetail(String tagId) {
		if(PatchProxy.isSupport(new Object[]{tagId},this,changeQuickRedirect,false,7775,new Class[]{String.class},void.class)){
			PatchProxy.accessDispatch(new Object[]{tagId},this,changeQuickRedirect,false,7775,new Class[]{String.class},void.class);
			return;
		}
    	Router.buildParams().withString("tag_id", tagId).toActivity(mActivity, "tag/detial");
    }
    
    /**
     * Base for the square grid cells; subclasses receive the raw entry in setData and skip binding
     * when it is null.
     */
    public abstract class BaseGridViewHolder extends RecyclerView.ViewHolder {

		public BaseGridViewHolder(View itemView) {
			super(itemView);
			FontUtil.apply(itemView);
		}
		
        public abstract void setData(BeanTimelineBase base);
    }
    
    /**
     * Holder for the type-0 no-data layout; it has nothing to bind.
     */
    public class NoResultViewHolder extends RecyclerView.ViewHolder {

        public NoResultViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Removes this adapter from the default EventBus if it is registered, so calling it twice is
     * harmless. After this, privacy events no longer reach the adapter.
     */
    public void unregisterEvent(){
		if(PatchProxy.isSupport(new Object[]{},this,changeQuickRedirect,false,7781,new Class[]{},void.class)){
			PatchProxy.accessDispatch(new Object[]{},this,changeQuickRedirect,false,7781,new Class[]{},void.class);
			return;
		}
		if(EventBus.getDefault().isRegistered(this)){
			EventBus.getDefault().unregister(this);
		}		
	}
	/**
	 * Delivered on the main thread, so mItems is changed on the same thread that binds views.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(FriendRefreshPhotoPrivacyEvent event){
		if(PatchProxy.isSupport(new Object[]{event},this,changeQuickRedirect,false,7782,new Class[]{FriendRefreshPhotoPrivacyEvent.class},void.class)){
			PatchProxy.accessDispatch(new Object[]{event},this,changeQuickRedirect,false,7782,new Class[]{FriendRefreshPhotoPrivacyEvent.class},void.class);
			return;
		}
		// Every entry is checked, so all entries with the event's photo id are updated. Each
		// entry's id must be non-null for equals to be called on it.
		int size = mItems.size();
		for(int i=0;i<size;i++){
			if(mItems.get(i) instanceof BeanTimelinePhoto){
				BeanTimelinePhoto temp = (BeanTimelinePhoto) mItems.get(i);
				if(temp.id.equals(event.mPhotoId)){
					// Stores the new privacy value on the entry itself, so the next bind shows the
					// new label or icon.
					temp.is_private = event.mType;
					// Logs a statistics event naming the new privacy level; values outside "0"–"3"
					// are stored but not logged.
					if(PRIVACY_PUBLIC.equals(event.mType)){
						StatisticsUtil.Umeng.onEvent(mActivity,R.string.um_my_inDiary_Turn_into_public);
					}else if(PRIVACY_MYSELF.equals(event.mType)){
						StatisticsUtil.Umeng.onEvent(mActivity,R.string.um_my_inDiary_Turn_to_privacy20);
					}else if(PRIVACY_FRIENDS.equals(event.mType)){
						StatisticsUtil.Umeng.onEvent(mActivity,R.string.um_my_inDiary_Some_people_can_see);
					}else if(PRIVACY_FRIENDS_EXCEPT.equals(event.mType)){
						StatisticsUtil.Umeng.onEvent(mActivity,R.string.um_my_inDiary_Except_for_some_people);
					}
					// Runs once per matching entry, so duplicates of an id trigger more than one
					// full refresh.
					myNotifyDataSetChanged();
				}
			}
		}
	}
	
	/**
	 * Flags the exposure tracker and then rebinds everything. setDiaryExposureStatistics must have
	 * been called first.
	 */
	public void myNotifyDataSetChanged(){
		if(PatchProxy.isSupport(new Object[]{},this,changeQuickRedirect,false,7783,new Class[]{},void.class)){
			PatchProxy.accessDispatch(new Object[]{},this,changeQuickRedirect,false,7783,new Class[]{},void.class);
			return;
		}
		mDiaryExposureStatistics.setFlagNotify();
		notifyDataSetChanged();
	}
	
	/**
	 * List card for story entries. It shows the cover with a colour filter, the title and the
	 * user-entered date, and opens story detail on tap.
	 */
	public class StoryViewHolder extends BaseItemViewHolder{
		public ImageView inlclTimeline;
		public TextView title;
		public TextView date;
		
		public StoryViewHolder(View itemView) {
			super(itemView);
			inlclTimeline = (ImageView) itemView.findViewById(R.id.inlcl_diary_timeline);
			title = (TextView) itemView.findViewById(R.id.tv_diary_story_title);
			date = (TextView) itemView.findViewById(R.id.tv_diary_story_date);
		}

		@Override
		public void handleOtherData(BeanTimelineBase base) {
			if(PatchProxy.isSupport(new Object[]{base},this,changeQuickRedirect,false,7800,new Class[]{BeanTimelineBase.class},void.class)){
				PatchProxy.accessDispatch(new Object[]{base},this,changeQuickRedirect,false,7800,new Class[]{BeanTimelineBase.class},void.class);
				return;
			}
			final BeanTimelinePhoto item = (BeanTimelinePhoto)base;
			// The story list card loads from cover, not cover_url, cropped to fill, with a
			// placeholder while loading.
			GlideApp.with(mActivity)
			.load(item.cover)
			.centerCrop()
			.placeholder(R.drawable.placeholder_test)
			.into(inlclTimeline);
			// A fixed colour filter is applied over the cover image.
			inlclTimeline.setColorFilter(0x669A9999);
			title.setText(item.title);
			date.setText(item.user_date);
			itemView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(PatchProxy.isSupport(new Object[]{v},this,changeQuickRedirect,false,7801,new Class[]{View.class},void.class)){
						PatchProxy.accessDispatch(new Object[]{v},this,changeQuickRedirect,false,7801,new Class[]{View.class},void.class);
						return;
					}
					ContentValues cv = new ContentValues();
					cv.put("id", item.id);
					StatisticsUtil.ALL.onEvent(R.string.um_client_inji_contentclick_30, cv);
					StatisticsUtil.ALL.onEvent(R.string.um_client_homepage_pop_album_click);
					// Story detail is opened with the logged-in account's id from LoginPrefs, not
					// mUserId, and with "timeline" as the source.
					LauncherFacade.DIARY.launchStoryDetail(mActivity, LoginPrefs.getInstance(mActivity).getLoginData().id, item.id, "timeline");
				}
			});
			// Story entries are reported through the story exposure channel.
			mDiaryExposureStatistics.addExposureStoryId(item.id);
		}
		
	}
	
	/**
	 * List card for video entries: the cover comes from cover_url, and a tap opens the shared
	 * photo detail list rather than a separate player.
	 */
	public class VideoViewHolder extends BaseItemViewHolder{
		public ImageView inlclTimeline;
		
		public VideoViewHolder(View itemView) {
			super(itemView);
			inlclTimeline = (ImageView) itemView.findViewById(R.id.inlcl_diary_timeline);
		}

		@Override
		public void handleOtherData(BeanTimelineBase base) {
			if(PatchProxy.isSupport(new Object[]{base},this,changeQuickRedirect,false,7802,new Class[]{BeanTimelineBase.class},void.class)){
				PatchProxy.accessDispatch(new Object[]{base},this,changeQuickRedirect,false,7802,new Class[]{BeanTimelineBase.class},void.class);
				return;
			}
			final BeanTimelinePhoto item = (BeanTimelinePhoto)base;
			GlideApp.with(mActivity)
			.load(item.cover_url)
			.centerCrop()
			.placeholder(R.drawable.placeholder_test)
			.into(inlclTimeline);
			itemView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(PatchProxy.isSupport(new Object[]{v},this,changeQuickRedirect,false,7803,new Class[]{View.class},void.class)){
						PatchProxy.accessDispatch(new Object[]{v},this,changeQuickRedirect,false,7803,new Class[]{View.class},void.class);
						return;
					}
					ContentValues cv = new ContentValues();
					cv.put("id", item.id);
					StatisticsUtil.ALL.onEvent(R.string.um_client_inji_contentclick_30, cv);
					StatisticsUtil.ALL.onEvent(R.string.um_client_homepage_pop_album_click);
					goToPhotoDetail(item);
				}
			});
			// Video entries are reported through the video exposure channel.
			mDiaryExposureStatistics.addExposureVideoId(item.id);
		}
		
	}
	
	/**
	 * List card for GIF entries. It loads cover_url like the video card and opens photo detail on
	 * tap.
	 */
	public class GifViewHolder extends BaseItemViewHolder{
		public ImageView inlclTimeline;
		
		public GifViewHolder(View itemView) {
			super(itemView);
			inlclTimeline = (ImageView) itemView.findViewById(R.id.inlcl_diary_timeline);
		}

		@Override
		public void handleOtherData(BeanTimelineBase base) {
			if(PatchProxy.isSupport(new Object[]{base},this,changeQuickRedirect,false,7788,new Class[]{BeanTimelineBase.class},void.class)){
				PatchProxy.accessDispatch(new Object[]{base},this,changeQuickRedirect,false,7788,new Class[]{BeanTimelineBase.class},void.class);
				return;
			}
			final BeanTimelinePhoto item = (BeanTimelinePhoto)base;
			GlideApp.with(mActivity)
			.load(item.cover_url)
			.centerCrop()
			.placeholder(R.drawable.placeholder_test)
			.into(inlclTimeline);
			itemView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(PatchProxy.isSupport(new Object[]{v},this,changeQuickRedirect,false,7789,new Class[]{View.class},void.class)){
						PatchProxy.accessDispatch(new Object[]{v},this,changeQuickRedirect,false,7789,new Class[]{View.class},void.class);
						return;
					}
					ContentValues cv = new ContentValues();
					cv.put("id", item.id);
					StatisticsUtil.ALL.onEvent(R.string.um_client_inji_contentclick_30, cv);
					StatisticsUtil.ALL.onEvent(R.string.um_client_homepage_pop_album_click);
					goToPhotoDetail(item);
				}
			});
			// GIF entries are reported through the video exposure channel, the same call the video
			// card uses.
			mDiaryExposureStatistics.addExposureVideoId(item.id);
		}
		
	}
	
	/**
	 * Fallback list card; only the common fields from handleCommonData are filled.
	 */
	public class UnKnowViewHolder extends BaseItemViewHolder{

		public UnKnowViewHolder(View itemView) {
			super(itemView);
		}

		@Override
		public void handleOtherData(BeanTimelineBase base) {
			
		}
		
	}
	
	/**
	 * Square grid cell for photo entries. It shows the first photo, a privacy badge and a
	 * multi-photo marker.
	 */
	public class GridPhotoViewHolder extends BaseGridViewHolder{ 
		public final ImageView ivGrid;
        public final TextView tvNumberMulti;
        public final ImageView ivSecret;

		public GridPhotoViewHolder(View itemView) {
			super(itemView);
			ivGrid = (ImageView) itemView.findViewById(R.id.iv_diary_timeline_grid);
			tvNumberMulti = (TextView) itemView.findViewById(R.id.tv_number_multi_photo);
			ivSecret = (ImageView) itemView.findViewById(R.id.iv_diary_secret);
		}

		@Override
		public void setData(BeanTimelineBase base) {
			if(PatchProxy.isSupport(new Object[]{base},this,changeQuickRedirect,false,7792,new Class[]{BeanTimelineBase.class},void.class)){
				PatchProxy.accessDispatch(new Object[]{base},this,changeQuickRedirect,false,7792,new Class[]{BeanTimelineBase.class},void.class);
				return;
			}
			if(base != null){
				final BeanTimelinePhoto item = (BeanTimelinePhoto)base;
				// The image view is also sized to a third of the screen width, matching the cell
				// set in onCreateBasicItemViewHolder.
				ViewGroup.LayoutParams layoutParams=ivGrid.getLayoutParams();
				layoutParams.width=mScreenWidth/3;
				layoutParams.height=mScreenWidth/3;
				ivGrid.setLayoutParams(layoutParams);
				// Shows the first photo only, so multi_photo must hold at least one entry here.
				GlideApp.with(mActivity)
				.load(item.multi_photo.get(0).url)
				.centerCrop()
				.placeholder(R.drawable.placeholder_test)
				.into(ivGrid);
				
				// Public entries hide the badge; "2" and "3" share one icon, and any other value
				// leaves the recycled badge as it was.
				if (PRIVACY_PUBLIC.equals(item.is_private)) {
					ivSecret.setVisibility(View.GONE);
	            } else if (PRIVACY_MYSELF.equals(item.is_private)) {
	            	ivSecret.setVisibility(View.VISIBLE);
	            	ivSecret.setImageResource(R.drawable.icon_diary_private_saw);
	            } else if (PRIVACY_FRIENDS.equals(item.is_private)) {
	            	ivSecret.setVisibility(View.VISIBLE);
	            	ivSecret.setImageResource(R.drawable.icon_diary_friend_saw);
	            }else if(PRIVACY_FRIENDS_EXCEPT.equals(item.is_private)){
	            	ivSecret.setVisibility(View.VISIBLE);
	            	ivSecret.setImageResource(R.drawable.icon_diary_friend_saw);
	            }
				
				// The marker shows only for two or more photos; an exception, such as from a null
				// list, hides it.
				try {
					if (item.multi_photo.size() <= 1) {
						tvNumberMulti.setVisibility(View.GONE);
					}else{
						tvNumberMulti.setVisibility(View.VISIBLE);
					}
				} catch (Exception e) {
					tvNumberMulti.setVisibility(View.GONE);
				}
				// The listener sits on the image rather than the whole item view; it opens photo
				// detail and then logs the album click.
				ivGrid.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if(PatchProxy.isSupport(new Object[]{v},this,changeQuickRedirect,false,7793,new Class[]{View.class},void.class)){
							PatchProxy.accessDispatch(new Object[]{v},this,changeQuickRedirect,false,7793,new Class[]{View.class},void.class);
							return;
						}
						goToPhotoDetail(item);
						StatisticsUtil.ALL.onEvent(R.string.um_client_homepage_pop_album_click);
					}
				});
				
			}
		}
		
		
	}
	
	/**
	 * Square grid cell for video entries; it uses cover_url, and a tap anywhere on the item view
	 * opens photo detail.
	 */
	public class GridVideoViewHolder extends BaseGridViewHolder{
		ImageView ivGrid;
        TextView tvVideo;
        ImageView ivSecret;
		public GridVideoViewHolder(View itemView) {
			super(itemView);
			ivGrid = (ImageView) itemView.findViewById(R.id.iv_diary_timeline_grid);
			tvVideo = (TextView) itemView.findViewById(R.id.tv_video);
			ivSecret = (ImageView) itemView.findViewById(R.id.iv_diary_secret);
		}

		@Override
		public void setData(BeanTimelineBase base) {
			if(PatchProxy.isSupport(new Object[]{base},this,changeQuickRedirect,false,7796,new Class[]{BeanTimelineBase.class},void.class)){
				PatchProxy.accessDispatch(new Object[]{base},this,changeQuickRedirect,false,7796,new Class[]{BeanTimelineBase.class},void.class);
				return;
			}
			if(base != null){
				final BeanTimelinePhoto item = (BeanTimelinePhoto)base;
				ViewGroup.LayoutParams layoutParams=ivGrid.getLayoutParams();
				layoutParams.width=mScreenWidth/3;
				layoutParams.height=mScreenWidth/3;
				ivGrid.setLayoutParams(layoutParams);
				GlideApp.with(mActivity)
				.load(item.cover_url)
				.centerCrop()
				.placeholder(R.drawable.placeholder_test)
				.into(ivGrid);
				
				if (PRIVACY_PUBLIC.equals(item.is_private)) {
					ivSecret.setVisibility(View.GONE);
				} else if (PRIVACY_MYSELF.equals(item.is_private)) {
					ivSecret.setVisibility(View.VISIBLE);
					ivSecret.setImageResource(R.drawable.icon_diary_private_saw);
				} else if (PRIVACY_FRIENDS.equals(item.is_private)) {
					ivSecret.setVisibility(View.VISIBLE);
					ivSecret.setImageResource(R.drawable.icon_diary_friend_saw);
				}else if(PRIVACY_FRIENDS_EXCEPT.equals(item.is_private)){
	            	ivSecret.setVisibility(View.VISIBLE);
	            	ivSecret.setImageResource(R.drawable.icon_diary_friend_saw);
	            }
				
				itemView.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if(PatchProxy.isSupport(new Object[]{v},this,changeQuickRedirect,false,7797,new Class[]{View.class},void.class)){
							PatchProxy.accessDispatch(new Object[]{v},this,changeQuickRedirect,false,7797,new Class[]{View.class},void.class);
							return;
						}
						goToPhotoDetail(item);
						StatisticsUtil.ALL.onEvent(R.string.um_client_homepage_pop_album_click);
					}
				});
			}
		}
		
	}
	
	/**
	 * Square grid cell for story entries. The cover loads without cropping or a placeholder, and a
	 * tap opens story detail with the logged-in account's id.
	 */
	public class GridStoryViewHolder extends BaseGridViewHolder{
		public ImageView mIvCover;
		ImageView ivSecret;
		
		public GridStoryViewHolder(View itemView) {
			super(itemView);
			mIvCover = (ImageView) itemView.findViewById(R.id.iv_diary_timeline_grid);
			ivSecret = (ImageView) itemView.findViewById(R.id.iv_diary_secret);
		}

		@Override
		public void setData(BeanTimelineBase base) {
			if(PatchProxy.isSupport(new Object[]{base},this,changeQuickRedirect,false,7794,new Class[]{BeanTimelineBase.class},void.class)){
				PatchProxy.accessDispatch(new Object[]{base},this,changeQuickRedirect,false,7794,new Class[]{BeanTimelineBase.class},void.class);
				return;
			}
			if(base != null){
				final BeanTimelinePhoto item = (BeanTimelinePhoto)base;
				
				ViewGroup.LayoutParams layoutParams=mIvCover.getLayoutParams();
				layoutParams.width=mScreenWidth/3;
				layoutParams.height=mScreenWidth/3;
				mIvCover.setLayoutParams(layoutParams);
				
				if (PRIVACY_PUBLIC.equals(item.is_private)) {
					ivSecret.setVisibility(View.GONE);
				} else if (PRIVACY_MYSELF.equals(item.is_private)) {
					ivSecret.setVisibility(View.VISIBLE);
					ivSecret.setImageResource(R.drawable.icon_diary_private_saw);
				} else if (PRIVACY_FRIENDS.equals(item.is_private)) {
					ivSecret.setVisibility(View.VISIBLE);
					ivSecret.setImageResource(R.drawable.icon_diary_friend_saw);
				}else if(PRIVACY_FRIENDS_EXCEPT.equals(item.is_private)){
	            	ivSecret.setVisibility(View.VISIBLE);
	            	ivSecret.setImageResource(R.drawable.icon_diary_friend_saw);
	            }
				
				GlideApp.with(mActivity)
				.load(item.cover)
				.into(mIvCover);
				
				mIvCover.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if(PatchProxy.isSupport(new Object[]{v},this,changeQuickRedirect,false,7795,new Class[]{View.class},void.class)){
							PatchProxy.accessDispatch(new Object[]{v},this,changeQuickRedirect,false,7795,new Class[]{View.class},void.class);
							return;
						}
						StatisticsUtil.ALL.onEvent(R.string.um_client_homepage_pop_album_click);
						LauncherFacade.DIARY.launchStoryDetail(mActivity, LoginPrefs.getInstance(mActivity).getLoginData().id, item.id, "timeline");
					}
				});
			}
		}
		
	}
	
	/**
	 * Square grid cell for GIF entries; it loads cover_url without cropping or a placeholder, and
	 * a tap on the cover opens photo detail.
	 */
	public class GridGifViewHolder extends BaseGridViewHolder{
		public ImageView mIvCover;
		ImageView ivSecret;
		
		public GridGifViewHolder(View itemView) {
			super(itemView);
			mIvCover = (ImageView) itemView.findViewById(R.id.iv_diary_timeline_grid);
			ivSecret = (ImageView) itemView.findViewById(R.id.iv_diary_secret);
		}

		@Override
		public void setData(BeanTimelineBase base) {
			if(PatchProxy.isSupport(new Object[]{base},this,changeQuickRedirect,false,7790,new Class[]{BeanTimelineBase.class},void.class)){
				PatchProxy.accessDispatch(new Object[]{base},this,changeQuickRedirect,false,7790,new Class[]{BeanTimelineBase.class},void.class);
				return;
			}
			if(base != null){
				final BeanTimelinePhoto item = (BeanTimelinePhoto)base;
				
				ViewGroup.LayoutParams layoutParams=mIvCover.getLayoutParams();
				layoutParams.width=mScreenWidth/3;
				layoutParams.height=mScreenWidth/3;
				mIvCover.setLayoutParams(layoutParams);
				
				if (PRIVACY_PUBLIC.equals(item.is_private)) {
					ivSecret.setVisibility(View.GONE);
				} else if (PRIVACY_MYSELF.equals(item.is_private)) {
					ivSecret.setVisibility(View.VISIBLE);
					ivSecret.setImageResource(R.drawable.icon_diary_private_saw);
				} else if (PRIVACY_FRIENDS.equals(item.is_private)) {
					ivSecret.setVisibility(View.VISIBLE);
					ivSecret.setImageResource(R.drawable.icon_diary_friend_saw);
				}else if(PRIVACY_FRIENDS_EXCEPT.equals(item.is_private)){
	            	ivSecret.setVisibility(View.VISIBLE);
	            	ivSecret.setImageResource(R.drawable.icon_diary_friend_saw);
	            }
				
				GlideApp.with(mActivity)
				.load(item.cover_url)
				.into(mIvCover);
				
				mIvCover.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if(PatchProxy.isSupport(new Object[]{v},this,changeQuickRedirect,false,7791,new Class[]{View.class},void.class)){
							PatchProxy.accessDispatch(new Object[]{v},this,changeQuickRedirect,false,7791,new Class[]{View.class},void.class);
							return;
						}
						goToPhotoDetail(item);
						StatisticsUtil.ALL.onEvent(R.string.um_client_homepage_pop_album_click);
					}
				});
			}
		}
		
		
	}

}
