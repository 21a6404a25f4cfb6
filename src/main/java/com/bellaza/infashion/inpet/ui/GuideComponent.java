/*
 * A two-step first-use guide: a swaying hint near the pet's head, then a blinking hint on the
 * dress button. Each step is a GuideCommand that ties a view to a looping animator, a one-shot
 * touch listener and the next step. Touching the current hint hides it, stops its animation and
 * shows the next one. After the last step a static listener hides the whole component. Code 118
 * hides the guide unless the pet info marks a first visit.
 */
package com.bellaza.infashion.inpet.ui;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.bellaza.app.inpet.R;
import com.bellaza.infashion.inpet.base.BaseViewComponent;
import com.bellaza.infashion.inpet.bean.BeanPetInfo;
import com.bellaza.infashion.inpet.center.PetDataFlowCenter;

/**
 * 新手引导流程：
 * 点击头像动画 --- 点击着装动画 ---
 */

public class GuideComponent extends BaseViewComponent<Object>{
    /**
     * Named after the nested GuideCommand class.
     */
    public static final String TAG =  GuideCommand.class.getName();
    private ImageView ivTouchHeadGuide;
    private ImageView ivDressClickGuide;


    public GuideComponent(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void initView(Context context) {
        inflate(context, R.layout.layout_pet_guide_container, this);

        ivTouchHeadGuide = (ImageView) findViewById(R.id.head_touching_guide_iv);
        ivDressClickGuide = (ImageView) findViewById(R.id.dress_click_guide_iv);

        // 最后一个命令完成的监听
        GuideCommand.setOnLastCommandCompleteListener(new GuideCommand.OnLastCommandCompleteListener() {
            @Override
            public void OnLastCommandComplete() {
                GuideComponent.this.setVisibility(GONE);
            }
        });

        // Sways between -50 and 50 on x over 500 ms, reversing forever until doNext cancels it.
        ObjectAnimator animator = ObjectAnimator.ofFloat(ivTouchHeadGuide, "translationX", -50f, 50f);
        animator.setDuration(500);
        animator.setRepeatMode(ObjectAnimator.REVERSE);
        animator.setRepeatCount(ObjectAnimator.INFINITE);
        GuideCommand guideTouchHead = new GuideCommand(ivTouchHeadGuide, animator, new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // The wrapper in GuideCommand ignores this return value.
                return false;
            }
        });
        ObjectAnimator animatorDressGuide = ObjectAnimator.ofFloat(ivDressClickGuide, "alpha", 1f, 0f);
        animatorDressGuide.setDuration(500);
        animatorDressGuide.setRepeatMode(ObjectAnimator.REVERSE);
        animatorDressGuide.setRepeatCount(ObjectAnimator.INFINITE);
        GuideCommand dressGuide = new GuideCommand(ivDressClickGuide, animatorDressGuide, new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Code 113 goes out on the first touch of the dress hint, before the guide moves
                // on.
                sendData(113, null);
                return false;
            }
        });
        // dressGuide has no next step, so it is the last one.
        guideTouchHead.setNextCommand(dressGuide); // 第一个和 第二个都添加进来

        // Only the first step is shown; both constructors leave their views GONE.
        guideTouchHead.showGuide();
    }

    @Override
    protected void firstBindData(Object o) {

    }

    @Override
    protected void onOpen() {

    }

    @Override
    public void handleData(int code, Object data) {
        if (118 == code) {
            BeanPetInfo.BeanData beanData = ((PetDataFlowCenter) mCenter).getPetInfo();
            // Hides on missing pet info as well as when the pet is not on its first visit.
            if (beanData == null || !beanData.is_first) {
                hide();
            }
        }

    }

    public static class GuideCommand {
        private Animator animator;
        private View v;
        private View.OnTouchListener onTouchListener;
        private GuideCommand nextCommand;
        public static OnLastCommandCompleteListener onLastCommandCompleteListener;

        public GuideCommand(View view, Animator animator, View.OnTouchListener onTouchListener) {
            this(view, animator, onTouchListener, null);
        }

        public GuideCommand(View view, Animator animator, final View.OnTouchListener onTouchListener, GuideCommand nextCommand) {
            this.v = view;
            this.animator = animator;
            this.onTouchListener = onTouchListener;
            // The wrapper runs the inner listener only once, then advances. Returning false on
            // ACTION_DOWN means the step moves on at the first touch event, not on a completed
            // tap.
            v.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (GuideCommand.this.onTouchListener != null) {
                        GuideCommand.this.onTouchListener.onTouch(v, event);
                        // Clearing it makes the inner listener one-shot.
                        GuideCommand.this.onTouchListener = null;
                    }
                    doNext();
                    return false;
                }
            });
            this.nextCommand = nextCommand;
            // Each hint stays hidden until showGuide is called.
            view.setVisibility(View.GONE);
        }

        public void setNextCommand(GuideCommand nextCommand) {
            this.nextCommand = nextCommand;
        }
        public void showGuide() {
            v.setVisibility(View.VISIBLE);
            if (animator != null) {
                animator.start();
            }
        }

        public void doNext() {
            // Calling this again only hides the view, because the animator and the next step are
            // already cleared.
            v.setVisibility(View.GONE);
            if (animator != null) {
                animator.cancel();
                animator = null;
            }
            if (nextCommand != null) {
                nextCommand.showGuide();
            } else if (onLastCommandCompleteListener != null) {
                onLastCommandCompleteListener.OnLastCommandComplete();
                onLastCommandCompleteListener = null;
            }
            // Clearing the link keeps a later call from showing the next step a second time.
            nextCommand = null;
        }


        public interface OnLastCommandCompleteListener {
            void OnLastCommandComplete();
        }
        /**
         * Static, so it applies to every chain and the last registration wins.
         */
        public static void setOnLastCommandCompleteListener(OnLastCommandCompleteListener listener) {
            onLastCommandCompleteListener = listener;
        }
    }

}
