package com.bellaza.infashion.diary.bean;

/**
 * Common type for story objects such as {@link com.bellaza.infashion.diary.bean.BeanBaseStoryRecommend.Recommond} and {@link com.bellaza.infashion.diary.bean.BeanDataStoryList.Story},
 * so that they can be displayed together.
 */
public interface IStory {
}
