package com.bellaza.camera.utils;

import android.content.Context;
import android.graphics.Point;
import android.widget.Scroller;

import com.bellaza.infashion.common.base.animation.interpolator.Quad;

/**
 * Animation 动画
 * */
public class AnimationUtils
{

	
	/**
	 * Only the x axis of this scroller is used. It runs from 0 to 100, and getCurrentX and
	 * getCurrentY read that value as a percentage of the path.
	 */
	private Scroller mScroller = null;
	// 控制变幅
	private int mWaveHeight;
	// 控制波形
	private int CURVE_RATION;
	private Point sPoint;
	private Point ePoint;
    
    public AnimationUtils(Context context, int sx, int sy, int ex, int ey, int wave)
	{
    	CURVE_RATION = 6;
    	sPoint = new Point();
    	ePoint = new Point();
    	sPoint.x = sx;
    	sPoint.y = sy;
    	ePoint.x = ex;
    	ePoint.y = ey;
        mWaveHeight = wave;
        // The interpolator controls how fast the ratio moves over time. The path keeps its shape
        // and only its pacing changes.
        mScroller = new Scroller(context, Quad.INOUT);
    }
    
    public void setStartEndPosition(int sx, int sy, int ex, int ey){
    	sPoint.x = sx;
    	sPoint.y = sy;
    	ePoint.x = ex;
    	ePoint.y = ey;
    }
    
    /**
     * With CURVE_RATION 6, the first phase ends at ratio 1/6. Before that, x moves 8 times faster
     * than the ratio and reaches ePoint.x at ratio 1/8, so at ratio 0.1 it is 80% of the way to
     * ePoint.x. After that, x stays at
     * ePoint.x.
     */
    private int calculateX(float ratio){
    	int x = 0;
    	double x1 = ratio * Math.PI * CURVE_RATION;
    	if(x1 > Math.PI){
    		x = ePoint.x;
    	}else{
    		x = (int)(sPoint.x - (sPoint.x - ePoint.x) * Math.min(ratio * 8, 1f));
    	}
    	return x;
    }
    
    /**
     * Up to ratio 1/6, y traces one half sine arc above sPoint.y and peaks at sPoint.y -
     * mWaveHeight at ratio 1/12. After that, y moves linearly and equals ePoint.y at ratio 1.
     */
    private int calculateY(float ratio){
    	int y = 0;
    	double x = ratio * Math.PI * CURVE_RATION;
    	if(x > Math.PI){
    		y = (int)(sPoint.y + (ePoint.y - sPoint.y) * (ratio * CURVE_RATION - 1) / (CURVE_RATION - 1));
    	}else{
    		y = (int)(sPoint.y - mWaveHeight * Math.sin(x));
    	}
    	return y;
    }

    /**
     * method startAnimation
     * Start to scroll based on XY
     *
     * @param sx	The start position of x
     * @param sy	The start position of y
     * @param ex	The end position of x
     * @param ey	The end position of y
     * @param wave	The height of wave
     */
    public void startAnimation(int sx, int sy, int ex, int ey, int wave)
    {
    	sPoint.x = sx;
      	sPoint.y = sy;
      	ePoint.x = ex;
      	ePoint.y = ey;
        mWaveHeight = wave;
        // Uses the Scroller's default duration.
        mScroller.startScroll(0, 0, 100, 0);
    }
    
    /**
	 * method startAnimation
	 * Start to scroll based on XY
	 *
	 * @param sx		The start position of x
	 * @param sy		The start position of y
	 * @param ex		The end position of x
	 * @param ey		The end position of y
	 * @param wave		The height of wave
	 * @param durantion	duration
	 */
	public void startAnimation(int sx, int sy, int ex, int ey, int wave, int durantion)
	{
		sPoint.x = sx;
		sPoint.y = sy;
		ePoint.x = ex;
		ePoint.y = ey;
		mWaveHeight = wave;
		mScroller.startScroll(0, 0, 100, 0, durantion);
	}

    /**
     * method startScaleAnimation
     * Start to scroll from the given start position by the given distance
     *
     * @param sx			start position of x
     * @param sy			start position of y
     * @param dx			distance of x
     * @param dy			distance of y
     * @param durantion		duration
     */
    public void startScaleAnimation(int sx, int sy, int dx, int dy, int durantion)
    {
        // Scrolls the given coordinates, but getCurrentX and getCurrentY still divide getCurrX by
        // 100.
        mScroller.startScroll(sx, sy, dx, dy, durantion);
    }

    /**
     * method getCurrentX
     * Gets the current position of x
     *
     * @return      current position of x
     */
    public int getCurrentX()
    {
    	return calculateX(mScroller.getCurrX() / 100.f);
    }

    /**
     * method getCurrentY
     * Gets the current position of y
     *
     * @return      current position of y
     */
    public int getCurrentY()
    {
    	// Also reads getCurrX, because only the scroller's x axis carries the ratio.
    	return calculateY(mScroller.getCurrX() / 100.f);
    }

    /**
     * method computeScrollOffset
     * Call this when you want to know the new location  
     *
     * @return      true if the animation is not over,false otherwise
     */
    public boolean computeScrollOffset()
    {
        // Call this each frame before getCurrentX or getCurrentY, because it is what advances the
        // scroller's position.
        return mScroller.computeScrollOffset();
    }
}
