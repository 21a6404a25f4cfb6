/*
 * Declares the lifecycle of an AR effect scene: choosing its type, checking before opening,
 * preparing resources, starting the scene logic and stopping it.
 */
package com.bellaza.artechsuper.interfaces;

import com.bellaza.camera2.dispatcher.BeanAR;

/**
 * ar 特效场景流程统一接口
 */

public interface IARSceneFlow {

    void setSceneType(String artech_type);

    /**
     * 准备场景所需资源
     */
    void prepareSceneResource(BeanAR beanAR, String artech_model);

    /**
     * 开启场景 (逻辑处理)
     */
    void startScene(BeanAR beanAR, String artech_model);

    /**
     * 关闭场景
     */
    void stopScene();

    /**
     * 场景打开的前置检查
     */
    void checkScene(BeanAR beanAR, String artech_type);



}
