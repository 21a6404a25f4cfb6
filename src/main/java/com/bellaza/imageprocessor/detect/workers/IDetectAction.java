/*
 * Single-method contract each detection worker implements to turn a parameter into a result.
 */
package com.bellaza.imageprocessor.detect.workers;

/**
 *
 * @Description: 检测统一接口
 */
public interface IDetectAction<Param> {

    Object detect(Param param);
}
