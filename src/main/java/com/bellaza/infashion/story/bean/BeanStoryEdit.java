/*
 * Holds one story edit entry: a date string and its image items.
 */
package com.bellaza.infashion.story.bean;

import com.bellaza.infashion.lib.bean.story.ImageItem;

import java.util.List;

/**
 * @description 描述类，地址类，日期类
 *
 */
public class BeanStoryEdit{
		public String date;
		public List<ImageItem> items;
}
