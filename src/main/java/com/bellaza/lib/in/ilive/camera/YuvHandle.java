package com.bellaza.lib.in.ilive.camera;

/**
 * Base of the live module's YUV handlers (I420Handler, NvHandler, YuvFormatSwitchHandle): a draw
 * chain link that takes raw YUV frames through onVideoFrame. The contract, with its YuvFormat
 * values, is the one of the render chain's YuvHandle.
 */
public abstract class YuvHandle extends com.bellaza.glrender.refactor.handler.ilive.YuvHandle {
}
