/*
 * Lists results from the friend-square search, showing an avatar, an AliasUtil display name, and
 * the in_number. addData appends rows and resetData replaces them; both end with
 * notifyDataSetChanged. Rows are recycled through a SearchHolder kept in each view's tag. Tapping
 * a row logs a Umeng event and opens that user's diary. A single timestamp held by the adapter
 * limits accepted taps to one per second across all rows. Every method first gives Robust's
 * PatchProxy the chance to run a patched body instead.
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
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.util.AliasUtil;
import com.bellaza.infashion.lib.util.GlideHelper;
import com.bellaza.infashion.lib.view.CircleImageView;
import com.bellaza.infashion.lib.view.HorizontalRecyclerView;
import com.bellaza.infashion.usercenter.bean.BeanDataSearchFriends;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

/**
 * 找好友广场结果adapter
 */
public class SearchFriendsSquareAdapter extends BaseFontAdapter {

  /**
   * Static hook read by each PatchProxy check, including the one inside the row click listener.
   */
  public static ChangeQuickRedirect changeQuickRedirect;

  private Context mContext;
  /**
   * Starts at construction time, so taps in the adapter's first second are dropped too.
   */
  private long divideTime = System.currentTimeMillis();
  /**
   * getList returns this live list; changes made through it need a notify call before they show.
   */
  private List<BeanDataSearchFriends.BeanItemSearchFriends> mList = new ArrayList<>();

  public SearchFriendsSquareAdapter(Context context) {
    mContext = context;
  }

  public List<BeanDataSearchFriends.BeanItemSearchFriends> getList() {
    return mList;
  }

  public void addData(List<BeanDataSearchFriends.BeanItemSearchFriends> tempList) {
    if (PatchProxy.isSupport(new Object[]{tempList}, this, changeQuickRedirect, false,  21934, new Class[]{List.class}, void.class)) {
      PatchProxy.accessDispatch(new Object[]{tempList}, this, changeQuickRedirect, false,  21934, new Class[]{List.class}, void.class);
      return;
    }

    // New page rows go after the ones already shown.
    mList.addAll(tempList);
    notifyDataSetChanged();
  }

  public void resetData(List<BeanDataSearchFriends.BeanItemSearchFriends> tempList) {
    if (PatchProxy.isSupport(new Object[]{tempList}, this, changeQuickRedirect, false,  21935, new Class[]{List.class}, void.class)) {
      PatchProxy.accessDispatch(new Object[]{tempList}, this, changeQuickRedirect, false,  21935, new Class[]{List.class}, void.class);
      return;
    }

    // Cleared before the copy so old results never mix with the new ones.
    mList.clear();
    mList.addAll(tempList);
    notifyDataSetChanged();
  }

  @Override
  public int getCount() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false,  21936, new Class[0], int.class)) {
      return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,  21936, new Class[0], int.class)).intValue();
    }

    return mList.size();
  }

  @Override
  public Object getItem(int position) {
    if (PatchProxy.isSupport(new Object[]{position}, this, changeQuickRedirect, false,  21937, new Class[]{int.class}, Object.class)) {
      return (Object) PatchProxy.accessDispatch(new Object[]{position}, this, changeQuickRedirect, false,  21937, new Class[]{int.class}, Object.class);
    }

    return mList.get(position);
  }

  @Override
  public long getItemId(int position) {
    return 0L;
  }

  @Override
  public View getView(final int mPosition, View convertView, ViewGroup parent) {
    if (PatchProxy.isSupport(new Object[]{mPosition, convertView, parent}, this, changeQuickRedirect, false,  21938, new Class[]{int.class, View.class, ViewGroup.class}, View.class)) {
      return (View) PatchProxy.accessDispatch(new Object[]{mPosition, convertView, parent}, this, changeQuickRedirect, false,  21938, new Class[]{int.class, View.class, ViewGroup.class}, View.class);
    }

    final BeanDataSearchFriends.BeanItemSearchFriends bean = mList.get(mPosition);

    SearchHolder searchHolder;
    // A fresh row is inflated, given the adapter font, and has its views cached; recycled rows
    // reuse the tagged holder.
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

    // Overwritten on each bind because a recycled row still holds the last row's values.
    searchHolder.mBean = bean;
    searchHolder.mPosition = mPosition;

    //加载头像
    GlideHelper.loadImageWithoutAnimate(mContext, bean.avatar, searchHolder.mCirHeaderView, R.drawable.bussiness_default_avatar);
    // The display name comes from AliasUtil keyed on the user id, with bean.name passed along.
    searchHolder.mTvName.setText(AliasUtil.getAliasName(bean.id, bean.name));
    searchHolder.mTvinNumber.setText(bean.in_number);

    // Replacing the listener per bind keeps the captured bean tied to the row now shown.
    convertView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false,  21939, new Class[]{View.class}, void.class)) {
          PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false,  21939, new Class[]{View.class}, void.class);
          return;
        }

        // Accepted only when over 1000 ms passed since the last accepted tap; a tap 999 ms later
        // is dropped and leaves divideTime unchanged.
        if (System.currentTimeMillis() - divideTime > 1000L) {
          // The statistics event is logged only for accepted taps, so debounced taps are not
          // counted.
          StatisticsUtil.Umeng.onEvent(mContext, R.string.um_addfriend_search_clickresult20);
          LauncherFacade.DIARY.launchDiary(mContext, bean.id);
          // Restarts the one-second window from this tap.
          divideTime = System.currentTimeMillis();
        }
      }
    });

    return convertView;
  }

  /**
   * Holds the row's looked-up views and the bean and position last bound to it.
   */
  private class SearchHolder {
    public CircleImageView mCirHeaderView;
    public TextView mTvName;
    public TextView mTvinNumber;
    public TextView mTvRealName;
    public HorizontalRecyclerView mHrvPics;
    public BeanDataSearchFriends.BeanItemSearchFriends mBean;
    public int mPosition;
  }
}
