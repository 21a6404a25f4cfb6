/*
 * One page of a three-page guide. getInstance stores the page position in the arguments, onCreate
 * reads it back, and inflateFragment picks the matching layout. When the page becomes visible, the
 * sticker image slides in from the left. If visibility is reported before the view exists,
 * initView plays the slide once the views are found. cancelAnimation stops later slide-ins.
 */
package com.bellaza.infashion.login.fragment;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import com.bellaza.app.login.R;
import com.bellaza.infashion.lib.base.fragment.BaseFragment;
import com.bellaza.infashion.lib.util.DisplayUtil;

public class GuideFragment extends BaseFragment {
    private static final String TAG = GuideFragment.class.getSimpleName();

    private static final String KEY_POS = "position";
    private ImageView mIvContent;
    private ImageView mSticker;

    /**
     * Starts true, so initView animates only when setUserVisibleHint saw the page become visible
     * before its view existed.
     */
    private boolean isViewShown=true;
    private boolean isShowAnim=true;
    /**
     * Must be 0 to 2 because it indexes mLayouts; any other value throws
     * ArrayIndexOutOfBoundsException in inflateFragment.
     */
    private int position=0;
    private int[] mLayouts=new int[]{
            R.layout.layout_fragment_guide_1,
            R.layout.layout_fragment_guide_2,
            R.layout.layout_fragment_guide_3
    };

    private TranslateAnimation mAnimateLeft;

    public static GuideFragment getInstance(int position){
        GuideFragment fragment=new GuideFragment();
        Bundle args=new Bundle();
        args.putInt(KEY_POS,position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args=getArguments();
        if(args!=null){
            position=args.getInt(KEY_POS);
        }
    }

    @Override
    protected View inflateFragment(ViewGroup container) {
        View view=mInflater.inflate(mLayouts[position],container,false);
        return view;
    }

    @Override
    protected void initView() {
        mIvContent=(ImageView)findViewById(R.id.iv_guide_content);

        mSticker=(ImageView)findViewById(R.id.iv_guide_sticker);

        if(!isViewShown){
            startAnimationDelay();
        }
    }

    /**
     * use it to check whether on this current view is visible or not.
     * @param isVisibleToUser
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if(isVisibleToUser){
            // mSticker is assigned only in initView, so the animation can start only once the view
            // exists.
            if(getView()!=null){
                isViewShown=true;
                startAnimationDelay();
            }else {
                isViewShown=false;
            }
        }
    }

    public void hideViews(){
        if(mSticker!=null){
            mSticker.setVisibility(View.INVISIBLE);
        }
    }

    public void cancelAnimation(){
        isShowAnim=false;
    }

    public void initAnimation() {
        // The animation is built once and reused, so the sticker's width at first use fixes the
        // travel distance; mSticker must already be set here.
        if(mAnimateLeft==null){
            int width=mSticker.getWidth();
            if(width==0){
                // Before layout the width is 0, so it falls back to the screen width minus two 56
                // dp margins; on a 1080 px screen at 3x density that is 1080 - 168*2 = 744.
                width=DisplayUtil.getScreenWidth(getContext())-DisplayUtil.dip2px(getContext(),56f)*2;
            }
            // The sticker starts width pixels to the left of its place and ends at its layout
            // position, with no vertical movement.
            mAnimateLeft=new TranslateAnimation(Animation.ABSOLUTE,-width,Animation.RELATIVE_TO_SELF,0f,Animation.RELATIVE_TO_SELF,0f,Animation.RELATIVE_TO_SELF,0f);
            mAnimateLeft.setDuration(250);
        }
    }

    public void startAnimationDelay() {
        initAnimation();
        if (isShowAnim) {
            // The 500 ms offset delays the slide after the page appears; startAnimationNow sets 0,
            // and each start overwrites the shared animation's offset.
            mAnimateLeft.setStartOffset(500);
            mSticker.startAnimation(mAnimateLeft);
            // The sticker is made visible only when animating, so after hideViews and
            // cancelAnimation it stays hidden.
            mSticker.setVisibility(View.VISIBLE);
        }
    }

    public void startAnimationNow(){
        initAnimation();
        if (isShowAnim) {
            mAnimateLeft.setStartOffset(0);
            mSticker.startAnimation(mAnimateLeft);
            mSticker.setVisibility(View.VISIBLE);
        }
    }
}
