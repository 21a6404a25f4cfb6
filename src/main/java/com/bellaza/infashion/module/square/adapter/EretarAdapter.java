/*
 * Binds a list of users into rows. Each row shows a name, an avatar with an optional badge, a
 * follow toggle and a horizontal strip of that user's photos. setData swaps the backing list and
 * redraws, and onBindBasicItemView fills each row and wires its actions: an avatar tap opens the
 * user's diary, a follow tap sends a watch or cancel request, and photo taps go to a nested
 * EretarRecyclerAdapter that is created or reused per row. The row model's is_watch string is the
 * shared state: the button is drawn from it and flipped before the request, and only a successful
 * reply rewrites it and posts an EretarEvent of type 1 with the row position and new state. The
 * data, creation, binding and count methods and every listener first ask PatchProxy whether a
 * redirect exists for their id, and if so hand the call over and skip their own body.
 */
package com.bellaza.infashion.module.square.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.bellaza.app.square.R;
import com.bellaza.infashion.lib.base.adapter.RecyclerViewAdapterWithHeaderFooter;
import com.bellaza.infashion.lib.facade.LauncherFacade;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.util.AliasUtil;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.infashion.lib.util.FontUtil;
import com.bellaza.infashion.lib.util.ToastUtil;
import com.bellaza.infashion.lib.utils.HttpUtil;
import com.bellaza.infashion.lib.widget.head.HeadView;
import com.bellaza.infashion.module.square.bean.BeanDataEretar;
import com.bellaza.infashion.module.square.bean.BeanInfoWatch;
import com.bellaza.infashion.module.square.bean.BeanPhoto;
import com.bellaza.infashion.module.square.canstants.SquareConstants;
import com.bellaza.infashion.module.square.event.EretarEvent;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 达人秀
 */
public class EretarAdapter extends RecyclerViewAdapterWithHeaderFooter{
	public static ChangeQuickRedirect changeQuickRedirect;
	/**
	 * Backing rows. This is null until a list is passed to the two-argument constructor or to
	 * setData, and getBasicItemCount and binding read it without a null check, so one of those
	 * must come first.
	 */
	ArrayList<BeanDataEretar> mList ;

	public EretarAdapter(Activity activity){
		super(activity);
	}
	
	/**
	 * The list is cast, not copied, so it must be an ArrayList, and the adapter then reads the
	 * caller's own instance.
	 */
	public EretarAdapter(Activity activity,List<BeanDataEretar> list){
		super(activity);
		mList = (ArrayList<BeanDataEretar>) list;
		
	}

	public void setData(ArrayList<BeanDataEretar> list) {
		// When PatchProxy reports a redirect for method id 16280, accessDispatch runs instead and
		// the assignment below is skipped; the same pattern guards each other numbered id in this
		// file.
		if (PatchProxy.isSupport(new Object[]{list}, this, changeQuickRedirect, false, 16280, new Class[]{ArrayList.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{list}, this, changeQuickRedirect, false, 16280, new Class[]{ArrayList.class}, Void.TYPE);
			return;
		}
		// Only the reference is replaced, and then every row is redrawn because any row may
		// differ.
		mList = list;
		notifyDataSetChanged();
	}
	
	/**
	 * Header and footer are both switched off, so the header and footer callbacks below create and
	 * bind nothing.
	 */
	@Override
	public boolean useHeader() {
		return false;
	}

	@Override
	public boolean useFooter() {
		return false;
	}

	@Override
	public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent,
			int headerViewType) {
		return null;
	}

	@Override
	public void onBindHeaderView(RecyclerView.ViewHolder holder, int position) {

	}

	@Override
	public RecyclerView.ViewHolder onCreateFooterViewHolder(ViewGroup parent,
			int footerViewType) {
		return null;
	}

	@Override
	public void onBindFooterView(RecyclerView.ViewHolder holder, int position) {

	}

	@Override
	public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent,
			int basicItemViewType) {
		if (PatchProxy.isSupport(new Object[]{parent,basicItemViewType}, this, changeQuickRedirect, false, 16281, new Class[]{ViewGroup.class,int.class}, RecyclerView.ViewHolder.class)) {
			return (RecyclerView.ViewHolder) PatchProxy.accessDispatch(new Object[]{parent,basicItemViewType}, this, changeQuickRedirect, false, 16281, new Class[]{ViewGroup.class,int.class}, RecyclerView.ViewHolder.class);
		}
		// Inflated with no parent using the inherited mInflater; FontUtil.apply runs on the fresh
		// view before MyViewHolder looks up its children.
		View itemView = mInflater.inflate(R.layout.square_listview_child_eretar, null);
		FontUtil.apply(itemView);
		return new MyViewHolder(itemView);
	}

	@Override
	public void onBindBasicItemView(RecyclerView.ViewHolder holder,final int position) {
		if (PatchProxy.isSupport(new Object[]{holder,position}, this, changeQuickRedirect, false, 16282, new Class[]{RecyclerView.ViewHolder.class,int.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{holder,position}, this, changeQuickRedirect, false, 16282, new Class[]{RecyclerView.ViewHolder.class,int.class}, Void.TYPE);
			return;
		}
		final MyViewHolder mHolder = (MyViewHolder)holder;
		// Position indexes mList directly because there is no header row; a position past the end
		// throws.
		final BeanDataEretar beanRecFriendInfo = mList.get(position);
		// A null name is bound as empty text so a recycled row never keeps the previous user's
		// name; otherwise AliasUtil picks the display text from the id and name.
		if(beanRecFriendInfo.name != null){
			mHolder.mTvName.setText(AliasUtil.getAliasName(beanRecFriendInfo.id,beanRecFriendInfo.name));
		}else{
			mHolder.mTvName.setText("");
		}

		Drawable drawable = null ;
		// is_watch is a string, and only the exact value "true" counts as followed; null, "false"
		// or any other value draws the unfollowed icon and unselected state.
		if(beanRecFriendInfo.is_watch != null && "true".equals(beanRecFriendInfo.is_watch)){
			drawable = mActivity.getResources().getDrawable(R.drawable.square_recommend_friend_attentioned);
			mActivity.getString(R.string.square_text_btn_attentioned);
			mHolder.mTvAttention.setSelected(true);
		}else{
			drawable = mActivity.getResources().getDrawable(R.drawable.login_recommend_friend_attention);
			mActivity.getString(R.string.square_text_btn_addattention);
			mHolder.mTvAttention.setSelected(false);

		}
	
		// The large avatar wins and avatar is the fallback; with both null the head view is left
		// as it was.
		String urlHead = beanRecFriendInfo.avatar_large;
		if(urlHead == null){
			urlHead = beanRecFriendInfo.avatar;
		}
		if(urlHead != null){
			mHolder.mIvHead.setHeadIcon(urlHead);
			// in_verified is checked first, so a user who is both verified and is_in shows the
			// VERIFY badge.
			if(beanRecFriendInfo.in_verified){
				mHolder.mIvHead.setVipIcon(HeadView.TYPE.VERIFY);
			}else if(beanRecFriendInfo.is_in){
				mHolder.mIvHead.setVipIcon(HeadView.TYPE.TALENT);
			}
		}
		
		// The listener captures this row's bean, so a tap acts on the user bound here; a null id
		// shows a toast instead of opening the diary.
		mHolder.mIvHead.setOnClickListener(new View.OnClickListener() {
			public static ChangeQuickRedirect changeQuickRedirect;
			
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 16284, new Class[]{View.class}, Void.TYPE)) {
					PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 16284, new Class[]{View.class}, Void.TYPE);
					return;
				}
				if(beanRecFriendInfo.id == null){
					ToastUtil.showTextLong(mActivity, mActivity.getString(R.string.square_text_can_not_jump));
				}else{
					LauncherFacade.DIARY.launchDiary(mActivity, beanRecFriendInfo.id);
				}
			}
		});

		// setCompoundDrawables draws each drawable at bounds already set on it, so the intrinsic
		// size is applied first.
		drawable.setBounds(0, 0,
				drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		mHolder.mTvAttention.setCompoundDrawables(drawable, null, null, null);
		mHolder.mTvAttention.setOnClickListener(new View.OnClickListener() {
			public static ChangeQuickRedirect changeQuickRedirect;
			
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 16285, new Class[]{View.class}, Void.TYPE)) {
					PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 16285, new Class[]{View.class}, Void.TYPE);
					return;
				}
				// The button flips before any request, judged from the not-yet-changed is_watch: a
				// followed user gets the add icon and action "cancel", and anyone else gets the
				// followed icon and action "watch".
				Drawable drawable = null ;
				final String type ;
				if(beanRecFriendInfo.is_watch != null&&"true".equals(beanRecFriendInfo.is_watch)){
					drawable = mActivity.getResources().getDrawable(R.drawable.login_recommend_friend_attention);
					mActivity.getString(R.string.square_text_btn_addattention);
					type = "cancel";
					mHolder.mTvAttention.setSelected(false);
				}else{
					drawable = mActivity.getResources().getDrawable(R.drawable.square_recommend_friend_attentioned);
					mActivity.getString(R.string.square_text_btn_attentioned);
					type = "watch" ;
					mHolder.mTvAttention.setSelected(true);
				}
				drawable.setBounds(0, 0,drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
				mHolder.mTvAttention.setCompoundDrawables(drawable, null, null, null);
				
				// With a null id no request is sent, and the flipped button stays until the row is
				// rebound.
				final String uid = beanRecFriendInfo.id;
				if(uid != null){
					// Sends uid, type "interest" and the chosen action to client/user/watch on
					// SquareConstants.HOST; excute parses the reply as BeanInfoWatch.
					HttpLauncher launcher = new HttpLauncher(mActivity, 0, SquareConstants.HOST,"client/user/watch");
					launcher.putParam("uid", uid);
					launcher.putParam("type", "interest");
					launcher.putParam("action", type);
					launcher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
						public static ChangeQuickRedirect changeQuickRedirect;
						
						@Override
						public void doSuccess(Object result) {
							if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, 16286, new Class[]{Object.class}, Void.TYPE)) {
								PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, 16286, new Class[]{Object.class}, Void.TYPE);
								return;
							}
							BeanInfoWatch beanInfo = (BeanInfoWatch)result;
							// On success the bean's is_watch is flipped to match the button, then
							// an EretarEvent of type 1 reports the row and new state. For example,
							// a row at position 3 that was "true" becomes "false" and posts
							// isWatch false with position 3.
							if(beanInfo.succ){
								if(beanRecFriendInfo.is_watch != null&&"true".equals(beanRecFriendInfo.is_watch)){
									beanRecFriendInfo.is_watch = "false";
									EretarEvent event = new EretarEvent();
									event.type = 1;
									event.isWatch = false;
									event.position = position;
									EventBus.getDefault().post(event);
								}else{
									beanRecFriendInfo.is_watch = "true";
									EretarEvent event = new EretarEvent();
									event.type = 1;
									event.position = position;
									event.isWatch = true;
									EventBus.getDefault().post(event);
								}
							}else{
								// A refused request leaves is_watch unchanged, so redrawing
								// rebinds every row from it and reverts the early button flip; the
								// toast falls back to a fixed text when the reply carries no
								// message.
								notifyDataSetChanged();
								String msg = beanInfo.msg;
								if(msg == null){
									msg = "未知错误 ";
								}
								ToastUtil.showTextLong(mActivity, msg);

								if(mHolder.mTvAttention != null){
									mHolder.mTvAttention.setText(R.string.square_text_btn_addattention);
								}
							}
						}
						
						@Override
						public void doFailure(int errorCode, String failureMessage) {
							if (PatchProxy.isSupport(new Object[]{new Integer(errorCode),failureMessage}, this, changeQuickRedirect, false, 16287, new Class[]{int.class,String.class}, Void.TYPE)) {
								PatchProxy.accessDispatch(new Object[]{new Integer(errorCode),failureMessage}, this, changeQuickRedirect, false, 16287, new Class[]{int.class,String.class}, Void.TYPE);
								return;
							}
							// On transport failure HttpUtil reports the error, and the redraw
							// reverts the button the same way.
							HttpUtil.handleHttpFalure(mActivity, errorCode, failureMessage);
							notifyDataSetChanged();
						}
					});
					launcher.excute(BeanInfoWatch.class);
				}
			}
		});
		

		// The photo strip is hidden when the photo list is null or empty.
		if(beanRecFriendInfo.photo != null){
			// A recycled holder keeps its inner adapter, which is reused with the new uid and
			// photos and scrolled back to the first photo so the previous user's scroll offset
			// does not carry over.
			if(mHolder.mRvPic.getAdapter() != null){
				if(beanRecFriendInfo.photo.size() > 0){
					mHolder.mRvPic.setVisibility(View.VISIBLE);
					EretarRecyclerAdapter adapter = (EretarRecyclerAdapter) mHolder.mRvPic.getAdapter();
					adapter.mUid = beanRecFriendInfo.id;
					adapter.setList((ArrayList<BeanPhoto>)beanRecFriendInfo.photo);
					mHolder.mRvPic.scrollToPosition(0);
				}else{
					mHolder.mRvPic.setVisibility(View.GONE);
				}
			}else{
				// A fresh holder gets a horizontal LinearLayoutManager and a new inner adapter;
				// mUid is set because photo taps pass it along with the photo id.
				if(beanRecFriendInfo.photo.size() > 0){
					mHolder.mRvPic.setVisibility(View.VISIBLE);
					LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity);
					layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
					mHolder.mRvPic.setLayoutManager(layoutManager);
					EretarRecyclerAdapter adapter = new EretarRecyclerAdapter((ArrayList<BeanPhoto>)beanRecFriendInfo.photo);
					adapter.mUid = beanRecFriendInfo.id;
					mHolder.mRvPic.setAdapter(adapter);
				}else{
					mHolder.mRvPic.setVisibility(View.GONE);
				}
			}
		}else{
			mHolder.mRvPic.setVisibility(View.GONE);
		}
	}

	@Override
	public int getBasicItemCount() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16283, new Class[0], Integer.TYPE)) {
			return (Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16283, new Class[0], Integer.TYPE);
		}
		// The count covers only the user rows, since header and footer are off.
		return mList.size();
	}

	@Override
	public int getBasicItemType(int position) {
		return 0;
	}

	/**
	 * Looks up the row's child views once per inflated row; the head view gets a white border 2 dp
	 * wide, converted to pixels for the device.
	 */
	public class MyViewHolder extends RecyclerView.ViewHolder{
		HeadView mIvHead ;
		TextView mTvName ;
		RecyclerView mRvPic ;
		RadioButton mTvAttention ;
		public MyViewHolder(View itemView) {
			super(itemView);
			
			mTvName = (TextView) itemView.findViewById(R.id.square_tv_name);
			mTvAttention = (RadioButton) itemView.findViewById(R.id.square_tv_attention);
			mIvHead = (HeadView) itemView.findViewById(R.id.square_iv_head);
			mIvHead.setHeadIconBorderWidth(DisplayUtil.dip2px(itemView.getContext(), 2.0f));
			mIvHead.setHeadIconBorderColor(Color.WHITE);
			mRvPic = (RecyclerView) itemView.findViewById(R.id.square_rv_photo);
		}
	}
}
