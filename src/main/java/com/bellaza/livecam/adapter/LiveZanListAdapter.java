/*
 * Binds ranked like-score entries to rows. Each row shows a 1-based rank, an avatar with a badge,
 * the name limited to 14 characters and the score. Rows in the top three positions get a distinct
 * rank color, and the logged-in user's row is highlighted. getCount stores the total in itemCount,
 * and convert reads it: when there are more than 20 entries, position 20 becomes a trailing row
 * that shows the entity's own rank and a more icon.
 */
package com.bellaza.livecam.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellaza.app.livecam.R;
import com.bellaza.infashion.lib.base.adapter.BaseAbsAdapter;
import com.bellaza.infashion.lib.base.viewholder.BaseAbsViewHolder;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.infashion.lib.utils.EditTextUtil;
import com.bellaza.infashion.lib.widget.head.HeadView;
import com.bellaza.livecam.bean.BeanLiveZanList;

import java.util.ArrayList;
import java.util.List;

public class LiveZanListAdapter extends
    BaseAbsAdapter<BeanLiveZanList.BeanLiveZanData.BeanLiveZanEntity> {
  private List<BeanLiveZanList.BeanLiveZanData.BeanLiveZanEntity> items = new ArrayList<BeanLiveZanList.BeanLiveZanData.BeanLiveZanEntity>();
  /**
   * Updated by getCount; convert relies on getCount having run before binding.
   */
  private int itemCount;

  public LiveZanListAdapter(Context context) {
    super(context);
  }

  @Override
  public int getCount() {
    itemCount = super.getCount();
    return itemCount;
  }

  @Override
  public void convert(BaseAbsViewHolder holder,
      BeanLiveZanList.BeanLiveZanData.BeanLiveZanEntity entity, int position) {
    ZanViewHolder zanViewHolder = (ZanViewHolder) holder;
    // Every property the later branches may change is first reset to its default, so a reused
    // holder does not keep styling from another row.
    zanViewHolder.rankView.setSelected(false);
    zanViewHolder.rankView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
    zanViewHolder.containerView.setBackgroundColor(Color
        .parseColor("#0026252c"));
    zanViewHolder.rankView.setTextColor(ContextCompat.getColor(mContext,
        R.color.live_zan_top_text_normal));
    // Position 0 shows "1"; positions 0 to 2 also get the top-three color.
    int index = position + 1;
    zanViewHolder.rankView.setText(index + "");
    if (position < 3) {
      zanViewHolder.rankView.setTextColor(ContextCompat.getColor(mContext,
          R.color.live_zan_top_text_three));
    }
    // 用户自己
    String uid = LoginPrefs.getInstance(mContext).getLoginData().id;
    // The current user's row is matched by the login id and overrides the top-three styling.
    if (TextUtils.equals(entity.uid, uid)) {
      zanViewHolder.rankView.setSelected(true);
      zanViewHolder.rankView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
      zanViewHolder.containerView
          .setBackgroundColor(ContextCompat.getColor(mContext,
              R.color.live_bg_zan_list_bg_item));
      zanViewHolder.rankView.setTextColor(ContextCompat.getColor(mContext,
          R.color.live_zan_top_text_selected));
    }

    zanViewHolder.avatarView.setHeadIcon(entity.avatar);
    zanViewHolder.nameView.setText(EditTextUtil.StringLimit(entity.name, 14));
    zanViewHolder.scoreView.setText(entity.hot_score);

    // The badge is reset first; verified is applied after talent, so it wins when both are set.
    zanViewHolder.avatarView.setVipIcon(HeadView.TYPE.NONE);
    if (entity.is_talent) {
      zanViewHolder.avatarView.setVipIcon(HeadView.TYPE.TALENT);
    }
    if (entity.in_verified) {
      zanViewHolder.avatarView.setVipIcon(HeadView.TYPE.VERIFY);
    }

    zanViewHolder.moreView.setVisibility(View.GONE);
    zanViewHolder.dividerView.setVisibility(View.VISIBLE);

    // With 25 entries, row 19 (rank 20) loses its divider and row 20 shows the more icon and
    // entity.rank instead of 21, e.g. "150" shows as "99+". Rows after 20 render normally.
    if (itemCount > 20 && position == 19) {
      zanViewHolder.dividerView.setVisibility(View.GONE);
    } else if (itemCount > 20 && position == 20) {
      zanViewHolder.moreView.setVisibility(View.VISIBLE);
      zanViewHolder.dividerView.setVisibility(View.GONE);
      zanViewHolder.rankView.setSelected(true);
      zanViewHolder.rankView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
      zanViewHolder.containerView
          .setBackgroundColor(ContextCompat.getColor(mContext,
              R.color.live_bg_zan_list_bg_item));
      zanViewHolder.rankView.setTextColor(ContextCompat.getColor(mContext,
          R.color.live_zan_top_text_selected));
      if (entity.rank != null) {
        int rankCount = Integer.parseInt(entity.rank);
        if (rankCount > 99) {
          zanViewHolder.rankView.setText("99+");
        } else {
          zanViewHolder.rankView.setText(entity.rank);
        }
      }
    }
  }

  @Override
  public BaseAbsViewHolder getViewHolder(int position, View convertView,
      ViewGroup parent) {
    // A new ZanViewHolder is built on every call.
    return new ZanViewHolder(mContext, parent, R.layout.layout_live_zan_list_item, position);
  }

  private final class ZanViewHolder extends BaseAbsViewHolder {
    public TextView rankView;
    public HeadView avatarView;
    public TextView nameView;
    public TextView scoreView;
    public ImageView moreView;
    public View dividerView;
    public RelativeLayout containerView;

    /**
     * The base constructor provides mConvertView, and the child views are looked up in it.
     */
    public ZanViewHolder(Context context, ViewGroup parent, int layoutId, int position) {
      super(context, parent, layoutId, position);
      rankView = (TextView) mConvertView.findViewById(R.id.tv_user_position);
      avatarView = (HeadView) mConvertView.findViewById(R.id.iv_avatar);
      nameView = (TextView) mConvertView.findViewById(R.id.tv_name);
      scoreView = (TextView) mConvertView.findViewById(R.id.tv_zan_count);
      moreView = (ImageView) mConvertView.findViewById(R.id.iv_more);
      dividerView = mConvertView.findViewById(R.id.view_divider);
      containerView = (RelativeLayout) mConvertView
          .findViewById(R.id.rl_container);
    }
  }
}
