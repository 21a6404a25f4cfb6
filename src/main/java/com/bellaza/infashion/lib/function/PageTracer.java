/*
 * Keeps in-memory navigation records for the app as a lazily created singleton reached through
 * instance(). mTracer is a stack of page names changed by add, remove and replace; each successful
 * change notifies the registered OnPageChangeListener objects after the stack is updated. mTracer1
 * is a separate bounded path of at most TRACE_PATH_MAX_DEPTH names, fed only by addRealPagePath
 * and read by getRealTracer. mActivityStacks holds Activity objects pushed and popped by callers,
 * and its last two entries give the current and previous activity. No method synchronizes.
 */
package com.bellaza.infashion.lib.function;

import android.app.Activity;
import android.text.TextUtils;

import com.bellaza.infashion.lib.constant.Constants;
import com.bellaza.infashion.lib.util.LogUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * 页面追踪
 */
public class PageTracer {
	/**
	 * Set on the first instance() call and never reset.
	 */
	private static PageTracer mPageTracer;
	private final String TAG = "PageTracer";
	public static ChangeQuickRedirect changeQuickRedirect;

	/**
	 * Oldest name first, capped at TRACE_PATH_MAX_DEPTH, with consecutive repeats dropped. clear()
	 * does not touch it.
	 */
	private LinkedList<String> mTracer1 = new LinkedList<String>();

	/**
	 * Last element is the top page; the same name may appear more than once.
	 */
	private List<String> mTracer = new ArrayList<String>();
	
	/**
	 * Called in registration order; duplicates are allowed and this class never removes a
	 * listener.
	 */
	private List<OnPageChangeListener> mOnPageChangeListeners = new ArrayList<OnPageChangeListener>();
	
	/**
	 * Holds references to activities until popActivity removes them.
	 */
	private List<Activity> mActivityStacks = new ArrayList<Activity>();
	
	/**
	 * 添加页面监听器
	 * @param l
	 */
	public void addOnPageChangeListener(OnPageChangeListener l) {
		if (PatchProxy.isSupport(new Object[]{l}, this, changeQuickRedirect, false, 10200, new Class[]{OnPageChangeListener.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{l}, this, changeQuickRedirect, false, 10200, new Class[]{OnPageChangeListener.class}, Void.TYPE);
		} else {
			mOnPageChangeListeners.add(l);
		}
	}

	private void notifyAllJumpForAdd(String newPage) {
		if (PatchProxy.isSupport(new Object[]{newPage}, this, changeQuickRedirect, false, 10201, new Class[]{String.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{newPage}, this, changeQuickRedirect, false, 10201, new Class[]{String.class}, Void.TYPE);
		} else {
			// A listener that registers another listener during this loop would make the for-each
			// iterator throw ConcurrentModificationException.
			for (OnPageChangeListener l : mOnPageChangeListeners)
				l.onJumpForAdd(newPage);
		}
	}

	private void notifyAllJumpForRemove(String newPage) {
		if (PatchProxy.isSupport(new Object[]{newPage}, this, changeQuickRedirect, false, 10202, new Class[]{String.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{newPage}, this, changeQuickRedirect, false, 10202, new Class[]{String.class}, Void.TYPE);
		} else {
			for (OnPageChangeListener l : mOnPageChangeListeners)
				l.onJumpForRemove(newPage);
		}
	}

	private void notifyAllJumpForReplace(String oldPage, String newPage) {
		if (PatchProxy.isSupport(new Object[]{oldPage, newPage}, this, changeQuickRedirect, false, 10203, new Class[]{String.class, String.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{oldPage, newPage}, this, changeQuickRedirect, false, 10203, new Class[]{String.class, String.class}, Void.TYPE);
		} else {
			for (OnPageChangeListener l : mOnPageChangeListeners)
				l.onJumpForRelace(oldPage, newPage);
		}
	}
	
	private PageTracer() {
	}
	
	public static PageTracer instance() {
		if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 10204, new Class[0], PageTracer.class)) {
			return (PageTracer) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 10204, new Class[0], PageTracer.class);
		} else {
			// Lazy creation without locking; two threads calling at once could each build an
			// instance.
			if (mPageTracer == null)
				mPageTracer = new PageTracer();
			return mPageTracer;
		}
	}

	public String getFirstTopItem() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10205, new Class[0], String.class)) {
			return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10205, new Class[0], String.class);
		}
		// For stack [A, B] this returns B and getSecondTopItem returns A. Either method returns
		// null when the stack is too short.
		return mTracer.size() < 1 ? null : mTracer.get(mTracer.size() - 1);
	}

	public String getSecondTopItem() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10206, new Class[0], String.class)) {
			return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10206, new Class[0], String.class);
		}
		return mTracer.size() < 2 ? null : mTracer.get(mTracer.size() - 2);
	}

	public void add(String pageName) {
		if (PatchProxy.isSupport(new Object[]{pageName}, this, changeQuickRedirect, false, 10207, new Class[]{String.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{pageName}, this, changeQuickRedirect, false, 10207, new Class[]{String.class}, Void.TYPE);
			return;
		}
		// Null or empty names are ignored, with no notification.
		if (TextUtils.isEmpty(pageName)) {
			return;
		}
		// Appends before notifying so listeners such as PageRouteStatisticHelper see the new page
		// at the top and the previous page just below it.
		doAdd(pageName);
		
		// Printing here depends on Constants.DEBUG, while replace and remove print
		// unconditionally.
		if (Constants.DEBUG)
			instance().print();
		
		notifyAllJumpForAdd(pageName);
	}
	
	public void addRealPagePath(String pageName) {
		if (PatchProxy.isSupport(new Object[]{pageName}, this, changeQuickRedirect, false, 10208, new Class[]{String.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{pageName}, this, changeQuickRedirect, false, 10208, new Class[]{String.class}, Void.TYPE);
			return;
		}
		if (TextUtils.isEmpty(pageName)) {
			return;
		}
		// Drops only an immediate repeat: for path [A, B], "B" is ignored and "A" is appended,
		// giving [A, B, A].
		if (mTracer1.size() > 0 && pageName.equals(mTracer1.getLast()))
			return;
		// At 50 entries, pop removes the oldest name first so the size stays at 50.
		if (mTracer1.size() == TRACE_PATH_MAX_DEPTH)
			mTracer1.pop();
		mTracer1.add(pageName);
	}
	public String getRealTracer() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10209, new Class[0], String.class)) {
			return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10209, new Class[0], String.class);
		}
		StringBuilder builder = new StringBuilder();
		// Each page is preceded by a newline and "->"; an empty path yields "".
		for (String page : mTracer1)
			builder.append("\n->" + page);
		return builder.toString();
	}
	
	private void doAdd(String pageName) {
		if (PatchProxy.isSupport(new Object[]{pageName}, this, changeQuickRedirect, false, 10210, new Class[]{String.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{pageName}, this, changeQuickRedirect, false, 10210, new Class[]{String.class}, Void.TYPE);
		} else {
			mTracer.add(pageName);
		}
	}

	/**
	 * 替换：删除旧页面，添加新页面
	 * @param oldPage
	 * @param newPage
	 */
	public void replace(String oldPage, String newPage) {
		if (PatchProxy.isSupport(new Object[]{oldPage, newPage}, this, changeQuickRedirect, false, 10211, new Class[]{String.class, String.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{oldPage, newPage}, this, changeQuickRedirect, false, 10211, new Class[]{String.class, String.class}, Void.TYPE);
			return;
		}
		// Both names are required; otherwise nothing changes and no listener is called.
		if (TextUtils.isEmpty(oldPage) || TextUtils.isEmpty(newPage)) {
			return;
		}
		// If oldPage is not in the stack, newPage is still added and listeners are still notified.
		// Example: [A, B, A] with replace(A, C) gives [A, B, C].
		doRemove(oldPage);
		doAdd(newPage);
		
		PageTracer.instance().print();
		
		notifyAllJumpForReplace(oldPage, newPage);
	}
	
	/**
	 * 删除最后一个
	 */
	public void remove(String pageName) {
		if (PatchProxy.isSupport(new Object[]{pageName}, this, changeQuickRedirect, false, 10212, new Class[]{String.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{pageName}, this, changeQuickRedirect, false, 10212, new Class[]{String.class}, Void.TYPE);
			return;
		}
		if (TextUtils.isEmpty(pageName)) {
			return;
		}
		// Listeners hear about a removal only when the name was actually found.
		boolean findPageName = doRemove(pageName);
		if (findPageName) {
			PageTracer.instance().print();
			notifyAllJumpForRemove(pageName);
		}
			
	}

	private boolean doRemove(String pageName) {
		if (PatchProxy.isSupport(new Object[]{pageName}, this, changeQuickRedirect, false, 10213, new Class[]{String.class}, Boolean.TYPE)) {
			return (Boolean) PatchProxy.accessDispatch(new Object[]{pageName}, this, changeQuickRedirect, false, 10213, new Class[]{String.class}, Boolean.TYPE);
		}
		int pos = -1;
		boolean findPageName = false;
		// Searches from the top, so only the most recent occurrence goes: [A, B, A] with remove(A)
		// gives [A, B].
		for (int i = mTracer.size() - 1; i >= 0; i--) {
			if (pageName.equals(mTracer.get(i))) {
				pos = i;
				break;
			}
		}
		if (pos != -1) {
			mTracer.remove(pos);
			findPageName = true;
		}
		return findPageName;
	}

	public void clear() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10214, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10214, new Class[0], Void.TYPE);
		} else {
			// Empties only the page stack, without notifying listeners. mTracer1 and the activity
			// list are untouched.
			mTracer.clear();
		}
	}
	
	

	public List<String> getTracer() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10215, new Class[0], List.class)) {
			return (List) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10215, new Class[0], List.class);
		}
		// A read-only view, so it reflects later changes to the stack and throws on any attempt to
		// modify it.
		return Collections.unmodifiableList(mTracer);
	}

	public boolean isExistPage(String name) {
		if (PatchProxy.isSupport(new Object[]{name}, this, changeQuickRedirect, false, 10216, new Class[]{String.class}, Boolean.TYPE)) {
			return (Boolean) PatchProxy.accessDispatch(new Object[]{name}, this, changeQuickRedirect, false, 10216, new Class[]{String.class}, Boolean.TYPE);
		}
		// A null name returns false, since stack entries are non-empty strings.
		for (String item : mTracer)
			if (item.equals(name))
				return true;
		return false;
	}

	public void print() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10217, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10217, new Class[0], Void.TYPE);
		} else {
			LogUtil.i(TAG, "@@ page stack @@");
			// Entries are logged from the bottom of the stack to the top.
			for (String item : mTracer) {
				LogUtil.i(TAG, item);
			}
		}
	}

	public void print(String tag) {
		if (PatchProxy.isSupport(new Object[]{tag}, this, changeQuickRedirect, false, 10218, new Class[]{String.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{tag}, this, changeQuickRedirect, false, 10218, new Class[]{String.class}, Void.TYPE);
		} else {
			// Same output as print(), written under the caller's tag.
			LogUtil.i(tag, "@@ page stack @@");
			for (String item : mTracer) {
				LogUtil.i(tag, item);
			}
		}
	}

	/**
	 * 页面变更监听
	 */
	public static interface OnPageChangeListener {
		/**
		 * Called after pageName has been pushed onto the stack.
		 */
		public void onJumpForAdd(String newPage);

		/**
		 * Called after a successful removal, with the removed name.
		 */
		public void onJumpForRemove(String newPage);

		/**
		 * Called after oldPage has been removed, if present, and newPage has been added.
		 */
		public void onJumpForRelace(String oldPage, String newPage);
	}

	/**
	 * 页面路径记录的最大条数
	 */
	public static final int TRACE_PATH_MAX_DEPTH = 50;

	public void pushActivity(Activity activity) {
		if (PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect, false, 10219, new Class[]{Activity.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect, false, 10219, new Class[]{Activity.class}, Void.TYPE);
		} else {
			try {
				// A null activity is still appended; the NullPointerException from the log line is
				// then caught and printed.
				mActivityStacks.add(activity);
				LogUtil.d(TAG, "pushActivity @ " + activity.getClass().getName()); //不要打印hashCode
			} catch (Exception e) {
				e.printStackTrace();
			}			
		}
	}

	public void popActivity(Activity activity) {
		if (PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect, false, 10220, new Class[]{Activity.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect, false, 10220, new Class[]{Activity.class}, Void.TYPE);
		} else {
			try {
				// Removes the first matching entry. If the activity is absent, nothing is removed
				// but the log line still runs.
				mActivityStacks.remove(activity);
				LogUtil.d(TAG, "popActivity @ " + activity.getClass().getName()); //不要打印hashCode
			} catch (Exception e) {
				e.printStackTrace();
			}			
		}
	}
	
	public Activity getCurrentActivity() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10221, new Class[0], Activity.class)) {
			return (Activity) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10221, new Class[0], Activity.class);
		}
		Activity activity = null;
		// Returns the most recently pushed activity still in the list, or null when the list is
		// empty.
		if (null != mActivityStacks && !mActivityStacks.isEmpty()) {
			activity = mActivityStacks.get(mActivityStacks.size() - 1);
			if(null != activity)
				LogUtil.d(TAG, "getCurrentActivity @ " + activity.getClass().getName()); //不要打印hashCode
		}
		
		return activity;
	}
	
	public Activity getPreActivity() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10222, new Class[0], Activity.class)) {
			return (Activity) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10222, new Class[0], Activity.class);
		}
		Activity activity = null;
		if (null != mActivityStacks && !mActivityStacks.isEmpty()) {
			int count = mActivityStacks.size();
			// Fewer than two entries gives null. For [X, Y, Z] this returns Y, the entry just
			// below the current one.
			if (count <= 1) {
				activity = null;
			} else {
				activity = mActivityStacks.get(count -2);
				if(null != activity)
					LogUtil.d(TAG, "getPreActivity @ " + activity.getClass().getName()); //不要打印hashCode
			}
		}
		
		return activity;
	}
}
