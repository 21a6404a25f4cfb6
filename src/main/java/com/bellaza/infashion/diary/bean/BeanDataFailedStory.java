/*
 * Tracks a story upload that failed, with its url, full-path name, retry flag and progress;
 * equality and hashing use the id alone, so sets and maps treat records with the same id as one.
 */
package com.bellaza.infashion.diary.bean;

import com.meituan.robust.ChangeQuickRedirect;

public class BeanDataFailedStory implements IStory {

	public static ChangeQuickRedirect changeQuickRedirect;
	public String url;
	public long id;//上传的那个story标号
	public String name;//带全路径
	public boolean isRetried = false;//是否已经尝试重试过 true 已经重试过 false 没有重试过
	public float mCurProgress;//当前进度值

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof BeanDataFailedStory)) {
			return false;
		}
		BeanDataFailedStory f = (BeanDataFailedStory) o;
		return this.id == f.id;
	}

	@Override
	public int hashCode() {
		// Folds the 64-bit id into an int by xoring its high and low halves, the same as
		// Long.hashCode; for example, id 5 gives 5. It agrees with equals because both read only
		// id.
		return (int) (id ^ (id >>> 32));
	}
}
