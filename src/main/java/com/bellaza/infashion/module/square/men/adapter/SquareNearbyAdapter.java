/*
 * Binds one row of the nearby feed per item. The first row shows the header. Each row shows the
 * user's avatar, their name (resolved through AliasUtil), a gender icon, the time, the location
 * and the distance, plus a nested photo grid. The grid gets a new SquareNearbyPhotoAdapter on
 * every bind, holding at most the first three photos and a square cell width computed from the
 * screen width. Tapping the personal block posts a statistics event and opens the user's diary
 * page, but only when the user id is non-empty. SquareNearbyViewHolder looks up the views once and
 * they are reused across binds, so each field writes its view in both the present and the absent
 * branch.
 */
package com.bellaza.infashion.module.square.men.adapter;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bellaza.infashion.lib.base.adapter.BaseAbsAdapter;
import com.bellaza.infashion.lib.base.viewholder.BaseAbsViewHolder;
import com.bellaza.infashion.lib.config.InConfig;
import com.bellaza.infashion.lib.launcher.InLauncher;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.util.AliasUtil;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.infashion.lib.utils.HeadViewUtil;
import com.bellaza.infashion.lib.view.NoScrollGridView;
import com.bellaza.infashion.lib.widget.head.HeadView;
import com.bellaza.infashion.module.square.R;
import com.bellaza.infashion.module.square.men.bean.BeanBaseSquareNearyby;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 附近界面适配器
 */
public class SquareNearbyAdapter extends BaseAbsAdapter<BeanBaseSquareNearyby.BeanItemSquareNearby> {

	public SquareNearbyAdapter(Context context) {
		super(context);
	}

	@Override
	public void convert(BaseAbsViewHolder helper, final BeanBaseSquareNearyby.BeanItemSquareNearby item, int position) {
		if (item == null) {
			return;
		}
		// The cast holds because getViewHolder below creates only SquareNearbyViewHolder
		// instances.
		SquareNearbyViewHolder viewHolder = (SquareNearbyViewHolder)helper;
		
		//标题，只有position=0显示
		if(position == 0){
			viewHolder.vHeader.setVisibility(View.VISIBLE);
		}else {
			viewHolder.vHeader.setVisibility(View.GONE);
		}
		
		//点击个人信息
		viewHolder.vPersonal.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// A missing user or empty id leaves this empty, and gotoUserDetail then does
				// nothing.
				String user_id = "";
				if (item.user != null && !TextUtils.isEmpty(item.user.id)) {
					user_id = item.user.id;
				}
				gotoUserDetail(user_id);
			}
		});
		
		//个人信息
		if(item.user != null){
			viewHolder.hvAvatar.setVisibility(View.VISIBLE);
			viewHolder.tvName.setVisibility(View.VISIBLE);
			
			//头像
			if (!TextUtils.isEmpty(item.user.avatar)) {
				// The avatar is set in both branches, so a reused row is always given this item's
				// value rather than keeping the previous user's.
				viewHolder.hvAvatar.setHeadIcon(item.user.avatar);
			} else {
				viewHolder.hvAvatar.setHeadIcon("");
			}
			//加V和达人
			HeadViewUtil.handleVip(viewHolder.hvAvatar, item.user.in_verified, item.user.is_talent);
			
			//姓名
			if (!TextUtils.isEmpty(item.user.name)) {
        // The shown text comes from AliasUtil, keyed by user id and server name. If it returns
        // empty, the name is cleared rather than falling back to item.user.name.
        String name = AliasUtil.getAliasName(item.user.id, item.user.name);
        if (!TextUtils.isEmpty(name)) {
          viewHolder.tvName.setText(name);
        } else {
            viewHolder.tvName.setText("");
        }
      } else {
        viewHolder.tvName.setText("");
      }

			//性别
			if (!TextUtils.isEmpty(item.user.gender)) {
				if ("女".equals(item.user.gender)) {
					// setCompoundDrawables draws nothing for a drawable without bounds, so bounds
					// are set to the drawable's minimum size first.
					Drawable drawableRight = mContext.getResources().getDrawable(R.drawable.square_female_icon);
					drawableRight.setBounds(0, 0, drawableRight.getMinimumWidth(), drawableRight.getMinimumHeight());
					viewHolder.tvName.setCompoundDrawables(null, null, drawableRight, null);
				} else if ("男".equals(item.user.gender)) {
					Drawable drawableRight = mContext.getResources().getDrawable(R.drawable.square_male_icon);
					drawableRight.setBounds(0, 0, drawableRight.getMinimumWidth(), drawableRight.getMinimumHeight());
					viewHolder.tvName.setCompoundDrawables(null, null, drawableRight, null);
				} else {
					// Any gender value other than the two checked literals removes the icon, so a
					// reused row does not keep an earlier user's icon.
					viewHolder.tvName.setCompoundDrawables(null, null, null, null);
				}
			} else {
				viewHolder.tvName.setCompoundDrawables(null, null, null, null);
			}
			
		}else {
			viewHolder.hvAvatar.setVisibility(View.GONE);
			viewHolder.tvName.setVisibility(View.GONE);
		}
		
		//设置时间
		if(!TextUtils.isEmpty(item.time)){
			// Text is set only when present. When it is absent, the view is hidden instead, so
			// stale text from a reused row is never visible.
			viewHolder.tvSubName.setText(item.time);
			viewHolder.tvSubName.setVisibility(View.VISIBLE);
		}else {
			viewHolder.tvSubName.setVisibility(View.GONE);
		}
		
		//设置地址
		if(!TextUtils.isEmpty(item.location)){
			viewHolder.tvLocation.setText(item.location);
		}else {
			viewHolder.tvLocation.setText("");
		}

		//设置距离
		if(!TextUtils.isEmpty(item.distance)){
			viewHolder.tvDistance.setText(item.distance);
		}else {
			viewHolder.tvDistance.setText("");
		}
		
		//照片
    if (item.photos != null && item.photos.size() > 0) {
      viewHolder.gvPhoto.setVisibility(View.VISIBLE);
      //最多取3张图片
      List<BeanBaseSquareNearyby.BeanSquareNearbyPhoto> photoList = new ArrayList<BeanBaseSquareNearyby.BeanSquareNearbyPhoto>();
      // Copies at most three photos. For example, with five photos indices 0, 1 and 2 are copied
      // and the loop stops at i == 3.
      for (int i = 0; i < item.photos.size(); i++) {
        if (i == 3) {
          break;
        }
        photoList.add(item.photos.get(i));
      }

      //设置Adapter
      int spacing = DisplayUtil.dip2px(mContext, 10.0F);
      // The cell width is the screen width minus one spacing, divided by three. For example, a
      // 1080 px screen and a spacing of 30 px give (1080 - 30) / 3 = 350 px per square cell.
      int itemWidth = (DisplayUtil.getScreenWidth(mContext) - spacing) / 3;
      String user_id = "";
      if (item.user != null && !TextUtils.isEmpty(item.user.id)) {
        user_id = item.user.id;
      }
      // A new adapter is built for each bind because the width and user id are fixed per photo
      // adapter instance.
      SquareNearbyPhotoAdapter photoAdapter = new SquareNearbyPhotoAdapter(mContext, itemWidth, user_id);
      photoAdapter.resetItems(photoList);
      viewHolder.gvPhoto.setAdapter(photoAdapter);

    } else {
      viewHolder.gvPhoto.setVisibility(View.GONE);
    }
	}
	
	/**
	 * 进入用户详情
	 */
	private void gotoUserDetail(String userId){
		// An empty id skips both the statistics post and the navigation.
		if(!TextUtils.isEmpty(userId)){
			StatisticsUtil.Umeng.onEvent(R.string.um_near_centre_man);
			// Any exception from reading the login data or posting the event is only printed, so
			// the navigation below still happens.
			try{
				ContentValues cv = new ContentValues();
				cv.put("uid", LoginPrefs.getInstance(mContext).getLoginData().id);
				cv.put("user_id", userId);
				cv.put("created_at", Long.valueOf(System.currentTimeMillis()));
				StatisticsUtil.post(mContext,R.string.um_near_centre_man, cv);
			}catch(Exception e){
				e.printStackTrace();
			}
			
			// The target page receives the viewed user's id under the extra "uid".
			Intent intent = new Intent(mContext, InConfig.InActivity.DIARY_OTHER_IN.getActivityClass());
			intent.putExtra("uid", userId);
			InLauncher.startActivity(mContext, intent);
		}
	}

	@Override
	public BaseAbsViewHolder getViewHolder(int position, View convertView, ViewGroup parent) {
		// Always returns a SquareNearbyViewHolder built from the nearby row layout, which convert
		// depends on.
		return new SquareNearbyViewHolder(mContext, parent, R.layout.square_for_men_nearby_item, position);
	}

	private class SquareNearbyViewHolder extends BaseAbsViewHolder {
		/**
		 * These initialisers run after the superclass constructor, so getConvertView already
		 * returns the view the base holder prepared.
		 */
		public View vHeader = getConvertView().findViewById(R.id.ll_header);
		public View vPersonal = getConvertView().findViewById(R.id.ll_personal_info);
		public HeadView hvAvatar = (HeadView) getConvertView().findViewById(R.id.hv_avatar);
		public TextView tvName = (TextView) getConvertView().findViewById(R.id.tv_name);
		public TextView tvSubName = (TextView) getConvertView().findViewById(R.id.tv_subname);
		public NoScrollGridView gvPhoto = (NoScrollGridView) getConvertView().findViewById(R.id.gv_photo);
    private TextView tvLocation = (TextView) getConvertView().findViewById(R.id.tv_square_nearby_loation);
    private TextView tvDistance = (TextView) getConvertView().findViewById(R.id.tv_square_nearby_distance);

		public SquareNearbyViewHolder(Context context, ViewGroup parent, int layoutId, int position) {
			super(context, parent, layoutId, position);
		}
	}
}
