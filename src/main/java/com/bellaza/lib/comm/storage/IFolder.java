/*
 * Contract for one storage area: a root, image, video, audio and file directories in no-argument
 * and sub-path forms, a printAll operation, and clearing per category or everything.
 */
package com.bellaza.lib.comm.storage;

import java.io.File;

/**
 * 文件夹功能的抽象接口定义
 */
public interface IFolder {
    /**
     * 获取当前存储区域的根目录
     */
    File root();

    /**
     * 获取当前存储区域的图片目录
     */
    File image(String... subPaths);

    /**
     * 获取当前存储区域的视频目录
     */
    File video(String... subPaths);

    /**
     * 获取当前存储区域的音频目录
     */
    File audio(String... subPaths);

    /**
     * 获取当前存储区域的文件存储目录
     */
    File file(String... subPaths);

    File image();

    File video();

    File audio();

    File file();

    void printAll();

    void clearImage();

    void clearVideo();

    void clearAudio();

    void clearFile();

    void clearAll();
}
