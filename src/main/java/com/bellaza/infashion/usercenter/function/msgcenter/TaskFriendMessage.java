/*
 * Periodic timing task for friend messages. isOneShot returns false, so it is meant to repeat, and
 * getPeriod picks a new randomized interval for each round. A listener can be attached, and two
 * getters return the contact and weibo unread counts held in fields.
 */
package com.bellaza.infashion.usercenter.function.msgcenter;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Random;

public class TaskFriendMessage implements TimingTaskable{
	/**
	 * Robust patch hook that PatchProxy consults; while no patch is installed for a method, the
	 * method's own body runs.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;
	private final String LOG_TAG = TaskFriendMessage.class.getSimpleName();
	private int mContactsMsgCount; //联系人未读消息数
	private int mWeiboMsgCount; //微博未读消息数
	private INewMsgListener mNewMsgListener;
	
	private Context mContext;
	
	public TaskFriendMessage(Context context){
		mContext = context;
	}
	
	public void setNewMsgListener(INewMsgListener listener){
		mNewMsgListener = listener;
	}
	
	@Override
	public boolean isOneShot() {
		return false;
	}

	@Override
	public void excuteTask(IGotResult gotResult) {
	}


	@Override
	public long getPeriod() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 24158, new Class[0], Long.TYPE)) {
			return ((Long) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 24158, new Class[0], Long.TYPE)).longValue();
		}
		// min + nextInt(max) gives 10 to 19 seconds. For example, nextInt returning 3 gives 13 *
		// 1000 = 13000 ms, and a fresh Random is built on every call.
		int max = 10;
		int min = 10;
		int number = min + new Random().nextInt(max);
		return number * 1000L;
	}

	public int getWeiboMsgCount(){
		return mWeiboMsgCount;
	}
	public int getContacsMsgCount(){
		return mContactsMsgCount;
	}
}
