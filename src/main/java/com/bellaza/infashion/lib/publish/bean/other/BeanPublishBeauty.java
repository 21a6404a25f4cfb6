/*
 * Holds beauty settings: an applied flag, a smoothing level, a BeanBeautyParam reference and two
 * 0~100 values. copy fills these from another instance or resets them to defaults.
 */
package com.bellaza.infashion.lib.publish.bean.other;

import com.bellaza.infashion.lib.face.beauty.BeanBeautyParam;

import java.io.Serializable;

/**
 * 美颜美型
 * 传给服务器的是BeautyParam
 */
public class BeanPublishBeauty implements Serializable
{
	public boolean applied;// 是否套用
	public int level = 0;// 磨皮等级
	public BeanBeautyParam mBeautyParam;// 参数
	public int skincare = 0;// 美白 0~100 美颜的磨皮
	public int thinFace = 0;// 瘦脸 0~100 美型的瘦脸

	public BeanPublishBeauty()
	{
	}
	
	public BeanPublishBeauty(BeanPublishBeauty src)
	{
		copy(src);
	}
	
	/**
	 * Only skincare and thinFace are compared, so instances that differ in applied, level or
	 * mBeautyParam still compare equal.
	 */
	@Override
	public boolean equals(Object o) 
	{
		if(o instanceof BeanPublishBeauty)
		{
			BeanPublishBeauty another = (BeanPublishBeauty) o;
			if(skincare == another.skincare && thinFace == another.thinFace)
			{
				return true;
			}
		}
		return false;
	}
	
	public void copy(BeanPublishBeauty beanPublishBeauty)
	{
		if(beanPublishBeauty != null)
		{
			applied = beanPublishBeauty.applied;
			level = beanPublishBeauty.level;
			// The same param object is shared by reference, so changes made through one instance
			// are seen by the other.
			mBeautyParam = beanPublishBeauty.mBeautyParam;
			skincare = beanPublishBeauty.skincare;
			thinFace = beanPublishBeauty.thinFace;
		}
		else
		{
			applied = false;
			level = 0;
			mBeautyParam = null;
			skincare = 0;
			thinFace = 0;
		}
	}
}
