package com.bellaza.lib.comm.storage;

/**
 * Android 存储的存储类型定义
 */
public enum FolderType {
    /**
     * 内部存储的私有文件
     * 对应 {@link android.content.Context#getFilesDir()}
     */
    PRIVATE,
    /**
     * 外部存储的保护文件
     * 对应 {@link android.content.Context#getExternalFilesDir(String)}
     */
    PROTECTED,
    /**
     * 外部存储的公共文件
     * 存放在外部存储根目录下的 $app_name 目录
     */
    PUBLIC
}
