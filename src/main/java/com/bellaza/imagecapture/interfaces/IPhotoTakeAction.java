/*
 * Lets capture code pull its Context, shooting parameters and BaseRenderer from the screen that
 * hosts it.
 */
package com.bellaza.imagecapture.interfaces;

import android.content.Context;

import com.bellaza.imagecapture.utils.PhotoTakeParamBean;
import com.bellaza.imageprocessor.renderer.BaseRenderer;

/**
 * 拍照界面提供给拍照动作者接口，可从这里获取需要的参数
 */
public interface IPhotoTakeAction {
    Context getContext(); //获取上下文
    PhotoTakeParamBean getPhotoTakeParam();//获取拍摄参数
    BaseRenderer getRenderer();
}
