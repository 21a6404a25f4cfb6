/*
 * Fills list rows that suggest users to follow: the first row shows a header, and every row shows
 * an avatar with a VIP badge, a name, a description line, a follow button and a grid of up to six
 * photos. The base adapter asks getViewHolder for a holder, which looks up the row's views once,
 * and then calls convert to bind one item to them. convert hands the follow button to setFollowBtn
 * and sends clicks on the personal-info area to gotoUserDetail. Follow state is kept in the item's
 * is_followed flag: the button's click listener sets it and the next bind reads it back. Analytics
 * events are sent when a user is followed and when a profile is opened.
 */
package com.bellaza.infashion.usercenter.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bellaza.app.usercenter.R;
import com.bellaza.infashion.lib.base.adapter.BaseAbsAdapter;
import com.bellaza.infashion.lib.base.viewholder.BaseAbsViewHolder;
import com.bellaza.infashion.lib.facade.LauncherFacade;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.infashion.lib.utils.HeadViewUtil;
import com.bellaza.infashion.lib.view.NoScrollGridView;
import com.bellaza.infashion.lib.widget.head.HeadView;
import com.bellaza.infashion.usercenter.bean.BeanBaseFollowFriendsInterested;
import com.bellaza.infashion.usercenter.util.UcWatchUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

/**
 * personal center find friends interested adapter
 */
public class UserCenterFollowFriendsInterestedAdapter extends BaseAbsAdapter<BeanBaseFollowFriendsInterested.BeanFollowFriendsInterestedItem> {
    /**
     * Read by every PatchProxy.isSupport check in this class; when that check returns false, the
     * method runs its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The base adapter keeps the context, and the methods below read it back as mContext.
     */
    public UserCenterFollowFriendsInterestedAdapter(Context context) {
            super(context);
        }

        /**
         * Rebinds every view of the row on each call, so a recycled row shows nothing left over
         * from its previous item, apart from the cases noted below.
         */
        @Override
        public void convert(BaseAbsViewHolder holder, final BeanBaseFollowFriendsInterested.BeanFollowFriendsInterestedItem obj, int position) {
            // If the proxy reports a replacement for this method, the replacement runs with the
            // same arguments and the body below is skipped; the other methods of this class open
            // with the same check.
            if (PatchProxy.isSupport(new Object[]{holder, obj, position}, this, changeQuickRedirect, false, 21993, new Class[]{BaseAbsViewHolder.class, BeanBaseFollowFriendsInterested.BeanFollowFriendsInterestedItem.class, Integer.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{holder, obj, position}, this, changeQuickRedirect, false, 21993, new Class[]{BaseAbsViewHolder.class, BeanBaseFollowFriendsInterested.BeanFollowFriendsInterestedItem.class, Integer.TYPE}, Void.TYPE);
                return;
            }
            // A null item returns before any view is touched, so the row keeps whatever it showed
            // before.
            if (obj == null) {
                return;
            }
            // This cast holds only because getViewHolder in this class always builds this holder
            // type.
            FollowFriendsInterestedViewHolder vh = (FollowFriendsInterestedViewHolder) holder;

            // header
            if (position == 0) {
                // Visibility is set in both branches because holders are reused across positions;
                // only position 0 shows the header.
                vh.vHeader.setVisibility(View.VISIBLE);
            } else {
                vh.vHeader.setVisibility(View.GONE);
            }
            // name and desc
            if (!TextUtils.isEmpty(obj.id)) {
                // The tag is the only place the click listener gets the user id from; when the id
                // is empty, the tag is left as it was.
                vh.vPersonal.setTag(obj.id);
            }
            vh.vPersonal.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;
                @Override
                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 21997, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 21997, new Class[]{View.class}, Void.TYPE);
                        return;
                    }
                    // The id is read from the tag at click time rather than captured from obj, so
                    // the listener follows whatever id the view holds when it is tapped.
                    String userId = (String) v.getTag();
                    gotoUserDetail(userId);
                }
            });
            if (!TextUtils.isEmpty(obj.avatar)) {
                vh.hvAvatar.setHeadIcon(obj.avatar);
                vh.hvAvatar.setVisibility(View.VISIBLE);
                // Type "1" sets the isDarenVip flag and "2" sets the isEnterpriseVip flag; any
                // other value, or null, clears both. Note that handleVip takes the enterprise flag
                // first.
                boolean isDarenVip = "1".equals(obj.type);
                boolean isEnterpriseVip = "2".equals(obj.type);
                HeadViewUtil.handleVip(vh.hvAvatar, isEnterpriseVip, isDarenVip);
            } else {
                vh.hvAvatar.setVisibility(View.GONE);
            }
            // An empty or null name hides the view rather than leaving a blank line; the
            // description below follows the same rule.
            if (!TextUtils.isEmpty(obj.name)) {
                vh.tvName.setText(obj.name);
                vh.tvName.setVisibility(View.VISIBLE);
            } else {
                vh.tvName.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(obj.desc)) {
                vh.tvSubName.setText(obj.desc);
                vh.tvSubName.setVisibility(View.VISIBLE);
            } else {
                vh.tvSubName.setVisibility(View.GONE);
            }
            // watch
            setFollowBtn(obj, vh.tvFollowBtn);
            //images
            if (obj.pics == null || obj.pics.size() < 3) {
                // Fewer than three photos, or none, hides the grid, so a row never shows a partly
                // filled first line of three cells.
                vh.gvPhoto.setVisibility(View.GONE);
            } else {
                vh.gvPhoto.setVisibility(View.VISIBLE);
                List<BeanBaseFollowFriendsInterested.BeanFollowFriendsInterestedPhoto> pics = new ArrayList<BeanBaseFollowFriendsInterested.BeanFollowFriendsInterestedPhoto>();
                // The grid takes three or six photos. For example, 4 or 5 photos show the first 3,
                // and 7 photos show the first 6.
                if (obj.pics.size() < 6) {
                    for (int i = 0; i < 3; i++) {
                        pics.add(obj.pics.get(i));
                    }
                } else if (obj.pics.size() >= 6) {
                    for (int i = 0; i < 6; i++) {
                        pics.add(obj.pics.get(i));
                    }
                }
                // Each cell is a third of the screen width minus 10 dp of spacing. For example, if
                // the spacing converts to 30 px on a 1080 px wide screen, each cell is (1080 - 30)
                // / 3 = 350 px.
                int spacing = DisplayUtil.dip2px(mContext, 10);
                int itemWidth = (DisplayUtil.getScreenWidth(mContext) - spacing) / 3;
                UserCenterFriendsInterestedPhotoAdapter mPhotoAdapter;// user detail item photo adapter
                // A new photo adapter is built on each bind. It gets the cell width and the owning
                // user's id, and receives its items through resetItems.
                mPhotoAdapter = new UserCenterFriendsInterestedPhotoAdapter(mContext, itemWidth, obj.id);
                mPhotoAdapter.resetItems(pics);
                vh.gvPhoto.setAdapter(mPhotoAdapter);
            }
        }

        /**
         * Draws the button from the item's is_followed flag and attaches a listener that can only
         * turn following on.
         */
        private void setFollowBtn(BeanBaseFollowFriendsInterested.BeanFollowFriendsInterestedItem obj, TextView tvFollowBtn) {
            if (PatchProxy.isSupport(new Object[]{obj, tvFollowBtn}, this, changeQuickRedirect, false, 21994, new Class[]{BeanBaseFollowFriendsInterested.BeanFollowFriendsInterestedItem.class, TextView.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{obj, tvFollowBtn}, this, changeQuickRedirect, false, 21994, new Class[]{BeanBaseFollowFriendsInterested.BeanFollowFriendsInterestedItem.class, TextView.class}, Void.TYPE);
                return;
            }
            if (obj.is_followed) {
                tvFollowBtn.setBackgroundResource(R.drawable.uc_center_watch);
            } else {
                tvFollowBtn.setBackgroundResource(R.drawable.uc_center_not_watch);
            }
            // The tag holds the same item object that convert received, so setting its flag on
            // click changes what the next bind of that object draws.
            tvFollowBtn.setTag(obj);
            tvFollowBtn.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 21998, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 21998, new Class[]{View.class}, Void.TYPE);
                        return;
                    }
                    BeanBaseFollowFriendsInterested.BeanFollowFriendsInterestedItem itemBean = (BeanBaseFollowFriendsInterested.BeanFollowFriendsInterestedItem) v.getTag();
                    TextView tvFollow = (TextView) v;
                    // Only an unfollowed item reacts to a click: it logs the event, sets the flag,
                    // swaps the background and then calls UcWatchUtil.watch with the label
                    // "interest". The UI changes before that call, and its result is not read
                    // here. Tapping an already followed button does nothing.
                    if (!itemBean.is_followed) {
                        StatisticsUtil.Umeng.onEvent(mContext, R.string.um_addfriend_peopleyoumaywatch_hot_watch20);
                        itemBean.is_followed = true;
                        tvFollow.setBackgroundResource(R.drawable.uc_center_watch);
                        UcWatchUtil.watch(mContext, null, itemBean.id, true, "interest");
                    }
                }
            });
        }

        /**
         * Opens the user's diary page through LauncherFacade and logs the avatar-click event; a
         * null or empty id does neither.
         */
        private void gotoUserDetail(String userId) {
            if (PatchProxy.isSupport(new Object[]{userId}, this, changeQuickRedirect, false, 21995, new Class[]{String.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{userId}, this, changeQuickRedirect, false, 21995, new Class[]{String.class}, Void.TYPE);
                return;
            }
            if (!TextUtils.isEmpty(userId)) {
                StatisticsUtil.Umeng.onEvent(mContext, R.string.um_addfriend_peopleyoumaywatch_hot_clicktouxiang20);
                LauncherFacade.DIARY.launchDiary(mContext, userId);
            }
        }

        /**
         * Builds a new holder from the shared follow-friends row layout on each call. This method
         * does not read convertView.
         */
        @Override
        public BaseAbsViewHolder getViewHolder(int position, View convertView, ViewGroup parent) {
            if (PatchProxy.isSupport(new Object[]{position, convertView, parent}, this, changeQuickRedirect, false, 21996, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, BaseAbsViewHolder.class)) {
                return (BaseAbsViewHolder) PatchProxy.accessDispatch(new Object[]{position, convertView, parent}, this, changeQuickRedirect, false, 21996, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, BaseAbsViewHolder.class);
            }
            return new FollowFriendsInterestedViewHolder(mContext, parent, R.layout.usercenter_follow_friends_item, position);
        }

        /**
         * Holds the row's views, found once by id in the constructor, so that convert can bind
         * them without further lookups.
         */
        private class FollowFriendsInterestedViewHolder extends BaseAbsViewHolder {
            public View vHeader;
            public View vPersonal;
            public HeadView hvAvatar;
            public TextView tvName;
            public TextView tvSubName;
            public TextView tvFollowBtn;
            public NoScrollGridView gvPhoto;

            /**
             * The base constructor comes first because getConvertView only returns the inflated
             * row after it has run.
             */
            public FollowFriendsInterestedViewHolder(Context context, ViewGroup parent, int layoutResId, int position) {
                super(context, parent, layoutResId, position);
                vHeader = getConvertView().findViewById(R.id.ll_follow_friends_header);
                vPersonal = getConvertView().findViewById(R.id.ll_follow_friends_personal_info);
                hvAvatar = (HeadView) getConvertView().findViewById(R.id.hv_follow_friends_avatar);
                tvName = (TextView) getConvertView().findViewById(R.id.tv_follow_friends_name);
                tvSubName = (TextView) getConvertView().findViewById(R.id.tv_follow_friends_subname);
                tvFollowBtn = (TextView) getConvertView().findViewById(R.id.follow_friends_follow_btn);
                gvPhoto = (NoScrollGridView) getConvertView().findViewById(R.id.gv_follow_friends_photo);
            }
        }
    }
