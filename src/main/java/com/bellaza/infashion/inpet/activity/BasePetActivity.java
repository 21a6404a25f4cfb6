package com.bellaza.infashion.inpet.activity;

import com.bellaza.infashion.lib.base.activity.BaseActivity;

/**
 * @Description: 所有宠物相关Activity 的父类
 */
public class BasePetActivity extends BaseActivity{
}
