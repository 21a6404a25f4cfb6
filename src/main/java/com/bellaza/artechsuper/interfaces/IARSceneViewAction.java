package com.bellaza.artechsuper.interfaces;

import com.bellaza.camera2.dispatcher.BeanAR;

/**
 * 特效场景中 View 部分的差异性行为
 */

public interface IARSceneViewAction {
    /**
     * 处理场景前置性检查
     */
    boolean handleSceneCheck(BeanAR beanAR, String artech_model);


    /**
     * 处理预加载
     */
    void handlePreparedResource(BeanAR beanAR, String artech_model);

    /**
     * 开启场景后 对 UI 处理
     */
    void handleOpenedSceneUI();


    /**
     * 关闭场景, 对于场景所有的资源做移除,释放处理
     */
    void handleStopScene();


    /**
     * 特效开启后对拍照和摄像按钮做相关的配置
     */
    void configOneShootView(String sceneType);
}
