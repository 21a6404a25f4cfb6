/*
 * Declares the methods an implementing activity must provide: playing and resetting animations
 * with an Animator.AnimatorListener, giveUpSave, tinyMove, a footer and a toolbar view, popping a
 * component back stack, art-text input for an ObjectDrawable, the current photo position, getting
 * and setting a BeanPublishFilter, and locking clicks.
 */
package com.bellaza.infashion.common.interfaces;

import android.animation.Animator;
import android.view.View;

import com.bellaza.infashion.lib.publish.bean.other.BeanPublishFilter;
import com.bellaza.infashion.lib.widget.paster.ObjectDrawable;

public interface ICoreActivity {

    void playAnimation(boolean isShowAnim, Animator.AnimatorListener listener);

    void playForMale(boolean isShowAnim, Animator.AnimatorListener listener);

    void giveUpSave();

    void tinyMove();

    View getFooterView();

    View getHideToolBarView();

    void popComponentBackStack();

    void showArtTextInputView(ObjectDrawable drawable, String text);
    /**
     * 获取当前图片的位置
     */
    int getCurrentPhotoPosition();

    /**
     * 获得当前选中的滤镜
     */
    BeanPublishFilter getCurrentFilter();
    /**
     * 保存当前选中的滤镜
     *
     */
    void setCurrentFilter(BeanPublishFilter filter);

    void setClickLocked(boolean lock);

    void resetAnimation();
}
