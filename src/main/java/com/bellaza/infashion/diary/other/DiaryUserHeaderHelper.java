/*
 * Drives the watch button in another user's diary header and keeps it in step with the
 * relationship code: "-1" for not watched, "0" for friend, "1" for interest. setViews must run
 * first, because onClick, setRelationStatus and updateAlias all use the views it stores. A click
 * either opens a dialog that picks friend or interest plus a nickname, or opens a cancel menu, and
 * both end in watch. watch records the intended code in mRelationshipNew and posts it, and the
 * shared mOnCompleteListener applies that code only on success. After a successful watch it also
 * saves the alias and asks DiaryOtherActivity for recommendations, while onActivityResult can set
 * the status directly from a returned "type" extra.
 */
package com.bellaza.infashion.diary.other;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.bellaza.infashion.diary.R;
import com.bellaza.infashion.diary.other.v260.DiaryOtherActivity;
import com.bellaza.infashion.diary.other.v260.DiaryOtherHeader260;
import com.bellaza.infashion.diary.other.v260.adapter.InMenuAdapterCancleWatch;
import com.bellaza.infashion.lib.bean.contacts.BeanBaseNormalMsg;
import com.bellaza.infashion.lib.component.menu.InMenuOptimized;
import com.bellaza.infashion.lib.constant.Constants;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.bean.BaseBean;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.util.AliasUtil;
import com.bellaza.infashion.lib.util.ToastUtil;
import com.bellaza.infashion.lib.utils.GenderUtil;
import com.bellaza.infashion.lib.utils.HttpUtil;
import com.bellaza.infashion.lib.utils.InViewUtil;
import com.bellaza.infashion.lib.widget.dialog.DialogAddFriendAndChoseType;

import java.util.ArrayList;

public class DiaryUserHeaderHelper implements View.OnClickListener {
	private Resources mResources;

	private String mNickName;
	private Context mContext;
	private TextView mTvActionbarAdd;
	private DiaryOtherHeader260 mTvName;
	private int mIfStatusChanged = 0;

	/**
	 * Holds a color resource id for the button background, not a resolved color; mColorLike below
	 * is the same kind.
	 */
	private int mColorUnlike;

	private int mColorLike;
	/**
	 * The two text colors, unlike the background ones, are resolved color ints from getColor.
	 */
	private int mColorTextUnlike;
	private int mColorTextLike;
	private String mUid;
	/**
	 * The current code shown on the button; it stays null until setRelationStatus runs.
	 */
	private String mRelationship;
	/**
	 * The code a pending watch request will apply; watch sets it before sending and
	 * mOnCompleteListener reads it only when the server reports success.
	 */
	private String mRelationshipNew;
	/**
	 * Passed negated into the dialog's setWatchType when a watch starts.
	 */
	private boolean mIsInterest;

	public DiaryUserHeaderHelper(Context context, String uid) {
		mContext = context;
		mResources = mContext.getResources();

		// Only the colors of the watched state depend on gender; the not-watched state always uses
		// mColorLike on white text.
		if (GenderUtil.isMale(mContext)) {
			mColorUnlike = R.color.diary_other_title_icon_bg_male;
			mColorTextUnlike = mResources.getColor(R.color.diary_other_title_text_male);
		} else {
			mColorUnlike = R.color.diary_other_title_icon_bg_female;
			mColorTextUnlike = mResources.getColor(R.color.diary_other_title_text_female);
		}
		mColorLike = R.color.diary_other_like;
		mColorTextLike = mResources.getColor(com.bellaza.infashion.diary.R.color.rcolor_ffffff_100);
		mUid = uid;
	}

	/**
	 * Sends the current mNickName as the alias for mUid; on success it stores the alias locally
	 * through AliasUtil but renames the header only for a non-empty nickname.
	 */
	public void updateAlias(){
		HttpLauncher task = new HttpLauncher(mContext, 0, Constants.Link.HOST,"client/user/updatealias");
		task.putParam("uid", mUid);
		task.putParam("alias", mNickName);
		task.excute(BeanBaseNormalMsg.class);
		task.setOnCompleteListener(new HttpCore.OnCompleteListener() {
			
			@Override
			public void doSuccess(Object object) {
				BeanBaseNormalMsg bean = (BeanBaseNormalMsg) object;
				if(bean.succ){
					AliasUtil.addOrUpdateAliasName(mUid, mNickName);
					if(!TextUtils.isEmpty(mNickName)){
						mTvName.setNickNameText(mNickName);
					}
				}else{
					// Falls back to a generic error string when the server returned no message.
					if(TextUtils.isEmpty(bean.msg)) bean.msg = mContext.getString(R.string.login_text_error_unknow);
					ToastUtil.showTextShort(mContext, bean.msg);
				}
				
			}
			
			@Override
			public void doFailure(int code, String reponse) {
				HttpUtil.handleHttpFalure(mContext, code, reponse);
			}
		});
	}
	
	/**
	 * 1 if the watch status was changed through onActivityResult, otherwise 0
	 */
	public int getIfChanged() {
		return mIfStatusChanged;
	}

	public String getRelationship() {
		return mRelationship;
	}

	/**
	 * Also registers this helper as the click listener of the watch button, so onClick only ever
	 * sees that view.
	 */
	public void setViews(TextView tvActionbarAdd, DiaryOtherHeader260 tvName) {

		mTvActionbarAdd = tvActionbarAdd;
		mTvActionbarAdd.setOnClickListener(this);

		mTvName = tvName;

	}

	/**
	 * One listener is shared by every watch call, so the outcome applied is whatever
	 * mRelationshipNew held when the response arrived.
	 */
	private HttpCore.OnCompleteListener mOnCompleteListener = new HttpCore.OnCompleteListener() {
		
		@Override
		public void doSuccess(Object object) {
			BaseBean bean = (BaseBean) object;
			if(bean.succ){
				setRelationStatus(mRelationshipNew);
				
				// A successful cancel only resets the button; alias saving and recommendations
				// follow only a new watch.
				if(!"-1".equals(mRelationshipNew))
				{
					updateAlias();
					
					if(mContext instanceof DiaryOtherActivity){
						String type;
						// Maps the code back to the name DiaryOtherActivity expects: "0" gives
						// "friend", and "1" gives "interest".
						if(mRelationshipNew.equals("0")){
							type = "friend";
						}else{
							type="interest";
						}
						((DiaryOtherActivity) mContext).getRecFriends(type, mUid);
					}
				}
			}else{
				if(TextUtils.isEmpty(bean.msg)) bean.msg = mContext.getString(R.string.login_text_error_unknow);
				ToastUtil.showTextShort(mContext, bean.msg);
			}
			
		}
		
		@Override
		public void doFailure(int code, String reponse) {
			HttpUtil.handleHttpFalure(mContext, code, reponse);
		}
	};

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.tv_diary_actionbar_add) {
			// Any other value, null included, counts as already watched and leads to the cancel
			// menu.
			if ("-1".equals(mRelationship))// 可以添加关注
			{
				//点关注
				final DialogAddFriendAndChoseType d = new DialogAddFriendAndChoseType(mContext);
				d.setWatchType(!mIsInterest);
				if(mTvName != null){
					d.setNickName(mTvName.getNickNameText());
				}
				d.setOnCompleteListener(new com.bellaza.infashion.lib.widget.dialog.DialogAddFriendAndChoseType.OnCompleteListener() {
					
					@Override
					public void onComplete(View v, int type, String nickName) {
						// Kept so that updateAlias, which runs after the watch succeeds, sends the
						// name chosen in the dialog.
						mNickName = nickName;
						watch(true,type);
						d.dismiss();
						StatisticsUtil.Umeng.onEvent(R.string.um_watchfromindiary);
					}
				});
				
				d.show();
			} else {
				//点已关注
				ArrayList<Runnable> runs = new ArrayList<Runnable>();
				runs.add(new Runnable() {
					
					@Override
					public void run() {
						StatisticsUtil.Umeng.onEvent(R.string.um_watchfromindiary_cancel);
						watch(false, 0);
					}
				});
				InMenuAdapterCancleWatch adapterCancleWatch = new InMenuAdapterCancleWatch(mContext, runs);
				InMenuOptimized.getInstance().showMenu(adapterCancleWatch);
			}
		}
	}

	/**
	 * For example, "0" and "1" both show the cancel label in the gender colors, and "-1" shows "+
	 * " before the watch label; any other value is stored but leaves the button unchanged.
	 */
	public void setRelationStatus(String relationship){
		mRelationship = relationship;
		if ("-1".equals(mRelationship)) {
			mTvActionbarAdd.setText("+ " + mContext.getResources().getString(R.string.watch));
			mTvActionbarAdd.setTextColor(mColorTextLike);
			InViewUtil.setRoundBtnBg(mContext, mTvActionbarAdd, mColorLike);
		} else if ("0".equals(mRelationship)) {
			mTvActionbarAdd.setText(R.string.cancle_watch);
			mTvActionbarAdd.setTextColor(mColorTextUnlike);
			InViewUtil.setRoundBtnBg(mContext, mTvActionbarAdd, mColorUnlike);
		} else if ("1".equals(mRelationship)) {
			mTvActionbarAdd.setText(R.string.cancle_watch);
			mTvActionbarAdd.setTextColor(mColorTextUnlike);
			InViewUtil.setRoundBtnBg(mContext, mTvActionbarAdd, mColorUnlike);
		}
	}
	
	public void setIsInterest(boolean isInterest){
		mIsInterest = isInterest;
	}
	/**
	 * Ignores requestCode and resultCode; a missing or unknown "type" leaves both the status and
	 * mIfStatusChanged untouched.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if ((data == null) || (data.getExtras() == null)) {
			return;
		}

		String type = data.getExtras().getString("type");

		if ("friend".equals(type)) {
			setRelationStatus("0");
			mIfStatusChanged = 1;
		} else if ("interest".equals(type)) {
			setRelationStatus("1");
			mIfStatusChanged = 1;
		}
	}

	/**
	 * With watch true, type 1 means friend (code "0") and any other type means interest (code
	 * "1"); with watch false the type is ignored and the pending code is "-1".
	 */
	public void watch(final boolean watch,final int type) {
		HttpLauncher launcher = new HttpLauncher(mContext, 0, Constants.Link.HOST, "client/user/watch");
		launcher.putParam("uid", mUid);
		if (watch) {
			launcher.putParam("action", "watch");
			if(type==1){
				mRelationshipNew = "0";
				launcher.putParam("type ", "friend");
			}else{
				mRelationshipNew = "1";
				launcher.putParam("type ", "interest");
			}
			
		} else {
			mRelationshipNew = "-1";
			launcher.putParam("action", "cancel");
		}
		launcher.setOnCompleteListener(mOnCompleteListener);
		launcher.excute(BaseBean.class);
	}
	
	
}
