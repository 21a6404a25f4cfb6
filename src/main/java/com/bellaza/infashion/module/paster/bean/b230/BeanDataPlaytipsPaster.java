package com.bellaza.infashion.module.paster.bean.b230;

import com.bellaza.infashion.lib.bean.paster.BeanAbsPaster;

public class BeanDataPlaytipsPaster extends BeanAbsPaster{


	public String cate_id;//分类ID
	public String level_id;//该玩法默认位置
	public String id;//贴纸ID
	public String keyword;//关键词 如:冬天,天气冷等
	public String parent_id;//父贴纸ID 有新贴纸ID 和老的关联
	public String name;//名称
	public String url;//原图
	public String number;//编号
	public String author;//作者
	public BeanDataPlaytipsPasterLocation location;//位置
	public String sample_url;//大表情
	public boolean is_new;//是否是新贴纸
	public boolean is_favorite;//自己是否为收藏的
	public String from;//表情的来源，有可能是单个,可能是系列.当前可以的是single-单个, series-系列 , category-分类 , others-其他,
	public String series_name;//系列名称 from 为series 如：米妮小老鼠
	public String thumb_url;//表情缩略图及列表展示图
	public String user_id;//用户ID -1 代表是admin 添加的贴纸 其他的就是用户自己上传的
	public String sort;//排序 系列列表中使用

	public BeanDataPlaytipsPaster() {
	}

	/**
	 * Equality rests on id alone, so two pasters with the same id are equal whatever their other
	 * fields hold. o is cast unchecked, and id must be non-null.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o) return true;

		BeanDataPlaytipsPaster that = (BeanDataPlaytipsPaster) o;

		return id.equals(that.id);
	}

	@Override
	public int hashCode() {
		return id != null ? id.hashCode() : 0;
	}
}
