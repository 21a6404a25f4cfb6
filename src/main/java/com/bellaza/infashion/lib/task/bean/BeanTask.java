package com.bellaza.infashion.lib.task.bean;

import com.bellaza.infashion.lib.upload.bean.BeanFeedback;

import java.io.Serializable;

/**
 * 任务的bean, 描述通用任务
 *
 */
public abstract class BeanTask implements Serializable {
    /**
     * 序列号
     */
    private static final long serialVersionUID = 682807156472973899L;

    /**
     * 第一优先级, 如文字/视频
     */
    public static final int LV_HIGH = 1;
    /**
     * 第二优先级, 如一般图片
     */
    public static final int LV_MID = 2;
    /**
     * 第三优先级, 如默认图片
     */
    public static final int LV_LOW = 3;
    /**
     * 第四优先级, 如分享的图片
     */
    public static final int LV_SHARE = 4;

    /**
     * 空状态
     */
    public static final int CODE_INIT = 0;
    /**
     * 上传成功
     */
    public static final int CODE_SUCCESS = 2001;
    /**
     * 上传失败
     */
    public static final int CODE_FAILED = 2002;
    /**
     * 上传失效
     */
    public static final int CODE_INVALID = 2003;
    /**
     * 上传中
     */
    public static final int CODE_UPLOADING = 2004;

    /**
     * 任务取消
     */
    public static final int CODE_CANCEL = 2005;

    /**
     * 标识id
     */
    public long idOne;
    /**
     * 优先级
     *
     * @see #LV_HIGH
     * @see #LV_MID
     * @see #LV_LOW
     * @see #LV_SHARE
     */
    public int level;

    /**
     * 任务状态
     *
     * @see #CODE_FAILED
     * @see #CODE_INVALID
     * @see #CODE_SUCCESS
     * @see #CODE_UPLOADING
     * @see #CODE_CANCEL
     */
    public int status;

    /**
     * 进度
     */
    public double progress;

    /**
     * Not transient, so it is serialized with the task; serializing only works while this is null
     * or a Serializable listener.
     */
    public OnTaskCompleteListener mOnTaskCompleteListener;

    public void setOnTaskCompleteListener(OnTaskCompleteListener listener) {
        mOnTaskCompleteListener = listener;
    }

    /**
     * 初始化
     *
     * @param level the level
     */
    public void init(int level) {
        // Only the priority changes here; status keeps its int default 0, which equals CODE_INIT,
        // and progress stays 0.
        this.level = level;

    }

    /**
     * Completion callback; the result arrives as a BeanFeedback.
     */
    public interface OnTaskCompleteListener {
        boolean isCanceled();

        void onTaskComplete(BeanFeedback feedback);
    }

}
