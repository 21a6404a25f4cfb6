/*
 * Holds seven integer image adjustments, each meant to range from -100 to 100. copy fills them
 * from another instance or sets them all to zero, and isEmpty reports whether every one of them is
 * zero.
 */
package com.bellaza.infashion.lib.publish.bean.other;

import java.io.Serializable;

/**
 * 从编辑页传给排版页的调整参数
 */
public class BeanPublishAdjust implements Serializable
{
	public int brightness;// 调整的-100~100的明亮
	public int saturation;// 调整的-100~100的饱和
	public int contrast;// 调整的-100~100的反差
	public int temperature;// 调整的-100~100的暖度
	public int sharpen;// 调整的-100~100的清晰
	public int particle;// 调整的-100~100的颗粒感
	public int dark;  // 调整的-100~100的暗角

	public BeanPublishAdjust()
	{
		
	}
	
	public BeanPublishAdjust(BeanPublishAdjust src)
	{
		// A null source sets every field to zero, so the new instance reports isEmpty as true.
		copy(src);
	}
	
	public void copy(BeanPublishAdjust beanPublishAdjust)
	{
		if(beanPublishAdjust != null)
		{
			brightness = beanPublishAdjust.brightness;
			saturation = beanPublishAdjust.saturation;
			contrast = beanPublishAdjust.contrast;
			temperature = beanPublishAdjust.temperature;
			sharpen = beanPublishAdjust.sharpen;
			particle = beanPublishAdjust.particle;
			dark = beanPublishAdjust.dark;
		}
		else
		{
			brightness = 0;
			saturation = 0;
			contrast = 0;
			temperature = 0;
			sharpen = 0;
			particle = 0;
			dark = 0;
		}
	}
	
	public boolean isEmpty()
	{
		// All seven fields are checked, so a single nonzero value such as brightness 5 makes this
		// false.
		return brightness == 0 && contrast == 0 && temperature == 0 && particle == 0 && saturation == 0 && sharpen == 0 && dark == 0;
	}
	
}
