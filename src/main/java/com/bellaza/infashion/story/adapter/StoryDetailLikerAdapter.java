/*
 * Shows the avatars of the users who liked a story as a row of circular heads, capped at 17
 * avatars plus one "more" entry that opens the full like list. The constructor trims the caller's
 * list, works out the spacing for nine heads across the screen, and builds two synthetic entries:
 * one for the logged-in user and one for "more". addLike and removeLike insert or remove the
 * logged-in user's entry at the front while keeping the cap. When the cap is hit, the liker pushed
 * out is parked in backupLike so removeLike can put it back. Tapping a head opens that user's
 * diary, and tapping "more" routes to the story's like list.
 */
package com.bellaza.infashion.story.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.bellaza.app.diary.R;
import com.bellaza.infashion.lib.bean.login.BeanLoginData;
import com.bellaza.infashion.lib.facade.LauncherFacade;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.infashion.story.adapter.base.StoryBaseAdapter;
import com.bellaza.lib.in.delegate.bean.BeanLiker;
import com.bellaza.lib.in.delegate.bean.BeanLiker.LikerEntity;
import com.bellaza.lib.third.imageloader.GlideApp;
import com.bellaza.router.Router;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class StoryDetailLikerAdapter extends StoryBaseAdapter {
    /**
     * Each method first asks PatchProxy whether a redirect is registered for its numeric id; if so
     * the call is dispatched there and the method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
	/**
	 * Spacing between heads, from the constructor; public so the hosting layout can read it.
	 */
	public int leftPadding;
	public int itemPadding;

	private List<LikerEntity> mList;

	/**
	 * Upper bound on shown entries, the "more" entry included, so at most 17 real avatars appear.
	 */
	private int maxCount;

	/**
	 * Entry for the logged-in user, built from the saved login data; found by id, not by
	 * reference.
	 */
	private LikerEntity selfLike;
	/**
	 * Marker entry whose only content is a sentinel id; getView and indexOf recognise it by that
	 * id.
	 */
	private LikerEntity moreLike;
	/**
	 * Liker dropped to make room at the cap, held so removeLike can restore it.
	 */
	private LikerEntity backupLike;

	private String mCurUserId;
	private String mCurSID;

	public StoryDetailLikerAdapter(Context ctx, List list, String sid, String userId) {
		super(ctx);
		// The adapter keeps the caller's list rather than a copy, and the later remove and add
		// calls edit it directly.
		mList = list;
		mCurSID = sid;
		mCurUserId = userId;
		maxCount = 18;
		if (list.size() > maxCount) {
			// subList is a view backed by the original list, so the edits below also change the
			// caller's list.
			mList = list.subList(0, 18);
		}
		int windowWidth = DisplayUtil.getScreenWidth(ctx);
		int item_width = DisplayUtil.dip2px(ctx, 22);
		// Spreads nine heads across the screen, capped at 12 dp. If the screen is 1080 px, a head
		// is 66 px and the cap is 36 px, then (1080 - 594) / 9 = 54, capped to 36. leftPadding =
		// (1080 - 594 - 324) / 2 = 81 centres the row.
		itemPadding = (int) ((windowWidth - (item_width) * 9.0F) / 9.0F);
		itemPadding = Math.min(itemPadding, DisplayUtil.dip2px(ctx, 12));
		leftPadding = (int) ((windowWidth - (item_width) * 9.0F - itemPadding * 9) / 2.0F);

		BeanLoginData loginData = LoginPrefs.getInstance(ctx).getLoginData();
		selfLike = new LikerEntity();
		selfLike.id = loginData.id;
		selfLike.avatar = loginData.avatar;
		moreLike = new LikerEntity();
		// This sentinel id must match the check in getView, or the marker would be drawn as an
		// ordinary avatar.
		moreLike.id = "我是更多";

		// a full list keeps its last entry aside and shows the "more" entry in its place
		if (mList.size() >= maxCount) {
			backupLike = mList.remove(mList.size() - 1);
			mList.add(moreLike);
		}

	}

	@Override
	public int getCount() {
		return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 21387, new Class[0], Integer.TYPE) ? ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 21387, new Class[0], Integer.TYPE)).intValue() : this.mList.size();
	}

	@Override
	public BeanLiker.LikerEntity getItem(int position) {
		return PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 21388, new Class[]{Integer.TYPE}, BeanLiker.LikerEntity.class) ? (BeanLiker.LikerEntity) PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 21388, new Class[]{Integer.TYPE}, BeanLiker.LikerEntity.class) : this.mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (PatchProxy.isSupport(new Object[]{new Integer(position), convertView, parent}, this, changeQuickRedirect, false, 21389, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{new Integer(position), convertView, parent}, this, changeQuickRedirect, false, 21389, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class);
        }
        ViewHolder holder = null;
		// Reuses a recycled row when given one, so the holder is always taken from the view's tag.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.story_item_liker_head, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final LikerEntity item = getItem(position);
		if ("我是更多".equals(item.id)) {
			// Clears any avatar load still pending on a recycled ImageView so it cannot overwrite
			// the "more" icon when it finishes.
			GlideApp.with(mContext).clear(holder.iv);
			holder.iv.setImageResource(R.drawable.story_detail_more);
			holder.iv.setOnClickListener(new OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

				@Override
				@Instrumented
				public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 21395, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 21395, new Class[]{View.class}, Void.TYPE);
                        return;
                    }
                    gotoLikeList();
				}
			});
		} else {
			final ViewHolder vh = holder;
			// Loads the avatar as a bitmap and wraps it in a circular drawable in setResource; a
			// failed load shows the default avatar instead.
			GlideApp.with(mContext).asBitmap().load(item.avatar).centerCrop().error(R.drawable.bussiness_default_avatar).into(new BitmapImageViewTarget(holder.iv) {
                public static ChangeQuickRedirect changeQuickRedirect;

				@Override
				public void setResource(Bitmap resource) {
					if (PatchProxy.isSupport(new Object[]{resource}, this, changeQuickRedirect, false, 21396, new Class[]{Bitmap.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{resource}, this, changeQuickRedirect, false, 21396, new Class[]{Bitmap.class}, Void.TYPE);
                        return;
                    }
                    RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(mContext.getResources(), resource);
                    circularBitmapDrawable.setCircular(true);
                    vh.iv.setImageDrawable(circularBitmapDrawable);
				}
			});
			holder.iv.setOnClickListener(new OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

				@Override
				@Instrumented
				public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 21397, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 21397, new Class[]{View.class}, Void.TYPE);
                        return;
                    }
                    // item is captured per row, so each click opens the user the row was bound to.
                    gotoUserDetail(item.id);
				}
			});
		}
		return convertView;
	}

	private void gotoLikeList() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 21390, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 21390, new Class[0], Void.TYPE);
        } else {
            // Opens the full like list for this story, passing the story and user ids given to the
            // constructor.
            Router.buildParams()
                    .withString("sid", mCurSID)
                    .withString("user_id", mCurUserId)
                    .toActivity(mContext, "friend/storylikelist");
        }
	}

	private void gotoUserDetail(String networkId) {
        if (PatchProxy.isSupport(new Object[]{networkId}, this, changeQuickRedirect, false, 21391, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{networkId}, this, changeQuickRedirect, false, 21391, new Class[]{String.class}, Void.TYPE);
            return;
        }
		// Entries with an empty id have no diary to open, so the tap does nothing.
		if (!TextUtils.isEmpty(networkId)) {
			LauncherFacade.DIARY.launchDiary(mContext, networkId);
		}
	}

	/**
	 * Puts the logged-in user's entry first, once only. With 17 likers plus "more" (18 entries),
	 * inserting makes 19, and the liker just before "more" (index 17) goes to backupLike, giving
	 * 18. With 17 likers and no "more", inserting makes 18, so the last liker is parked and "more"
	 * is appended.
	 */
	public void addLike() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 21392, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 21392, new Class[0], Void.TYPE);
            return;
        }
		if (indexOf(selfLike) < 0) {
			mList.add(0, selfLike);
			if (mList.size() >= 18) {
				if (indexOf(moreLike) >= 0) {
					backupLike = mList.remove(indexOf(moreLike) - 1);
				} else {
					backupLike = mList.remove(mList.size() - 1);
					mList.add(moreLike);
				}
			}
			// Refreshes only when the list actually changed; a repeat call with the entry already
			// present is a no-op.
			this.notifyDataSetChanged();
		}
	}

	public void removeLike() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 21393, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 21393, new Class[0], Void.TYPE);
            return;
        }
		// Undoes addLike. From [self, 16 likers, more], removing self leaves 17 entries, and
		// backupLike goes back just before "more", restoring 18. backupLike is left set after it
		// is re-inserted.
		if (indexOf(selfLike) >= 0) {
			mList.remove(indexOf(selfLike));
			if (indexOf(moreLike) >= 0 && backupLike != null) {
				mList.add(indexOf(moreLike), backupLike);
			}
			this.notifyDataSetChanged();
		}
	}

	/**
	 * Matches by id rather than by reference, so a liker from the server with the logged-in user's
	 * id also counts as selfLike. Each entry needs a non-null id, because equals is called on it;
	 * returns -1 when nothing matches.
	 */
	private int indexOf(LikerEntity like) {
        if (PatchProxy.isSupport(new Object[]{like}, this, changeQuickRedirect, false, 21394, new Class[]{LikerEntity.class}, Integer.TYPE)) {
            return (int) PatchProxy.accessDispatch(new Object[]{like}, this, changeQuickRedirect, false, 21394, new Class[]{LikerEntity.class}, Integer.TYPE);
        }
		for (int i = 0; i < mList.size(); i++) {
			if (mList.get(i).id.equals(like.id))
				return i;
		}
		return -1;
	}

	class ViewHolder {
		public ImageView iv;

		public ViewHolder(View v) {
			// Expects the story_item_liker_head layout to contain an ImageView with id ivHead.
			iv = (ImageView) v.findViewById(R.id.ivHead);
		}
	}
}
