/*
 * Lists friend search results, showing an avatar, a display name taken from AliasUtil, and the
 * friend's in_number. Data comes in through addData, which appends (suited to paging), or
 * resetData, which replaces the whole list; both then call notifyDataSetChanged. getView reuses
 * recycled rows through a SearchHolder stored in the view's tag. Tapping a row sends the pending
 * share to that friend when the host UserCenterFriendsActivity holds a share message; otherwise it
 * opens that friend's diary. One shared timestamp debounces taps across all rows. Each method
 * defers to a Robust patch when PatchProxy reports one.
 */
package com.bellaza.infashion.usercenter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bellaza.app.usercenter.R;
import com.bellaza.infashion.lib.base.adapter.BaseFontAdapter;
import com.bellaza.infashion.lib.facade.LauncherFacade;
import com.bellaza.infashion.lib.util.AliasUtil;
import com.bellaza.infashion.lib.util.GlideHelper;
import com.bellaza.infashion.lib.view.CircleImageView;
import com.bellaza.infashion.lib.view.HorizontalRecyclerView;
import com.bellaza.infashion.usercenter.activity.UserCenterFriendsActivity;
import com.bellaza.infashion.usercenter.bean.BeanItemMainFriends;
import com.bellaza.infashion.usercenter.fragment.UserCenterFriendsMainFragment;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的好友搜索结果adapter
 */

public class SearchFriendsAdapter extends BaseFontAdapter {
  /**
   * Static hook consulted by every PatchProxy check in this class and in its click listener.
   */
  public static ChangeQuickRedirect changeQuickRedirect;

  private Context mContext;
  /**
   * getList hands out this same list, so edits made through it reach the screen only after a
   * notify call.
   */
  private List<BeanItemMainFriends> mList = new ArrayList<>();
  /**
   * Set when the adapter is built, so taps are also ignored during its first second, e.g. created
   * at 0 ms, tapped at 800 ms gives 800 > 1000 false.
   */
  private long divideTime = System.currentTimeMillis();

  public SearchFriendsAdapter(Context context) {
    mContext = context;
  }

  public List<BeanItemMainFriends> getList() {
    return mList;
  }

  public void addData(List<BeanItemMainFriends> tempList) {
    if (PatchProxy.isSupport(new Object[]{tempList}, this, changeQuickRedirect, false,  21927, new Class[]{List.class}, void.class)) {
      PatchProxy.accessDispatch(new Object[]{tempList}, this, changeQuickRedirect, false,  21927, new Class[]{List.class}, void.class);
      return;
    }

    // Appends after existing rows, keeping earlier pages in place.
    mList.addAll(tempList);
    notifyDataSetChanged();
  }

  public void resetData(List<BeanItemMainFriends> tempList) {
    if (PatchProxy.isSupport(new Object[]{tempList}, this, changeQuickRedirect, false,  21928, new Class[]{List.class}, void.class)) {
      PatchProxy.accessDispatch(new Object[]{tempList}, this, changeQuickRedirect, false,  21928, new Class[]{List.class}, void.class);
      return;
    }

    // Clearing first makes the list hold exactly tempList's items, with their element references
    // copied.
    mList.clear();
    mList.addAll(tempList);
    notifyDataSetChanged();
  }

  @Override
  public int getCount() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false,  21929, new Class[0], int.class)) {
      return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,  21929, new Class[0], int.class)).intValue();
    }

    return mList.size();
  }

  @Override
  public Object getItem(int position) {
    if (PatchProxy.isSupport(new Object[]{position}, this, changeQuickRedirect, false,  21930, new Class[]{int.class}, Object.class)) {
      return (Object) PatchProxy.accessDispatch(new Object[]{position}, this, changeQuickRedirect, false,  21930, new Class[]{int.class}, Object.class);
    }

    return mList.get(position);
  }

  @Override
  public long getItemId(int position) {
    return 0L;
  }

  @Override
  public View getView(final int mPosition, View convertView, ViewGroup parent) {
    if (PatchProxy.isSupport(new Object[]{mPosition, convertView, parent}, this, changeQuickRedirect, false,  21931, new Class[]{int.class, View.class, ViewGroup.class}, View.class)) {
      return (View) PatchProxy.accessDispatch(new Object[]{mPosition, convertView, parent}, this, changeQuickRedirect, false,  21931, new Class[]{int.class, View.class, ViewGroup.class}, View.class);
    }

    final BeanItemMainFriends bean = mList.get(mPosition);

    SearchHolder searchHolder;
    // Only a fresh row is inflated and gets its font and view lookups; a recycled row already
    // carries both in its tag.
    if (convertView == null) {
      convertView = LayoutInflater.from(mContext).inflate(R.layout.uc_adapter_search_friends, null);
      applyFont(convertView);
      searchHolder = new SearchHolder();
      searchHolder.mCirHeaderView = (CircleImageView) convertView.findViewById(R.id.uc_new_friend_img);
      searchHolder.mTvName = (TextView) convertView.findViewById(R.id.uc_new_friend_name);
      searchHolder.mTvinNumber = (TextView) convertView.findViewById(R.id.uc_new_friend_source);
      searchHolder.mTvRealName = (TextView) convertView.findViewById(R.id.uc_new_friend_realname);
      convertView.setTag(searchHolder);
    } else {
      searchHolder = (SearchHolder) convertView.getTag();
    }

    // Recycled rows hold the previous row's bean and position, so both are overwritten on every
    // bind.
    searchHolder.mBean = bean;
    searchHolder.mPosition = mPosition;

    //加载头像
    GlideHelper.loadImageWithoutAnimate(mContext, bean.avatar, searchHolder.mCirHeaderView, R.drawable.bussiness_default_avatar);
    // The name shown is resolved by AliasUtil from the user id and server name, not bean.name
    // directly.
    searchHolder.mTvName.setText(AliasUtil.getAliasName(bean.id, bean.name));
    searchHolder.mTvinNumber.setText(bean.in_number);

    // A new listener replaces the recycled row's old one on each bind, so the captured bean always
    // matches the row on screen.
    convertView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false,  21933, new Class[]{View.class}, void.class)) {
          PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false,  21933, new Class[]{View.class}, void.class);
          return;
        }

        // A tap counts only if more than 1000 ms passed since the last accepted tap, e.g. accepted
        // at 5000, tap at 5900 is dropped without moving the window, tap at 6001 runs.
        if (System.currentTimeMillis() - divideTime > 1000L) {
          // The share branch requires the host context to be UserCenterFriendsActivity with a
          // share message; any other context opens the diary.
          if (mContext instanceof UserCenterFriendsActivity && ((UserCenterFriendsActivity) mContext).getmBeanShareMsg() != null) {
            sendShareContent(bean.id, AliasUtil.getAliasName(bean.id, bean.name));
          } else {
            LauncherFacade.DIARY.launchDiary(mContext, bean.id);
          }
          // Updated only after an accepted tap, so the next window starts from this one.
          divideTime = System.currentTimeMillis();
        }
      }
    });
    return convertView;
  }

  /**
   * 发送分享
   */
  public void sendShareContent(String friendid, String name) {
    if (PatchProxy.isSupport(new Object[]{friendid, name}, this, changeQuickRedirect, false,  21932, new Class[]{String.class, String.class}, void.class)) {
      PatchProxy.accessDispatch(new Object[]{friendid, name}, this, changeQuickRedirect, false,  21932, new Class[]{String.class, String.class}, void.class);
      return;
    }

    // Does nothing unless the context is UserCenterFriendsActivity and its main fragment exists;
    // the fragment is then assumed to be UserCenterFriendsMainFragment.
    if (mContext != null && mContext instanceof UserCenterFriendsActivity) {
      UserCenterFriendsActivity activity = (UserCenterFriendsActivity) mContext;
      if (activity.getmMainFragment() != null) {
        ((UserCenterFriendsMainFragment) activity.getmMainFragment()).sendShareContent(friendid, name);
      }
    }
  }

  /**
   * Per-row cache of view lookups plus the bound bean and position, kept in the row's tag.
   */
  private class SearchHolder {
    public CircleImageView mCirHeaderView;
    public TextView mTvName;
    public TextView mTvinNumber;
    public TextView mTvRealName;
    public HorizontalRecyclerView mHrvPics;
    public BeanItemMainFriends mBean;
    public int mPosition;
  }
}
