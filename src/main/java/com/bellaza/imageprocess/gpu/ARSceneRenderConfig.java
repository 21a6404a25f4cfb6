/*
 * Holds the rendering parameters for sticker, AR and green-screen scenes and pushes filter-chain
 * and distort settings to a BaseRenderer. The switch methods update local flags and derive
 * filterMode from the low-end flag and the beauty-distort flag. They then rebuild the chain
 * through applyFilterChain or choose a distort id through applyDistort, and the getters expose the
 * last arrays and id. Sticker and distort switches are also forwarded to the renderer's
 * PasterSwitchProxy, and most state queries read that proxy rather than fields here. setLowLevel
 * and setStickerCalculateProxy must run before the switches, since both values are read when a
 * switch happens.
 */
package com.bellaza.imageprocess.gpu;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.util.Log;

import com.bellaza.camera2.dispatcher.resources.StickerCalculateProxy;
import com.bellaza.glrender.refactor.proxy.PasterSwitchProxy;
import com.bellaza.imageprocessor.renderer.BaseRenderer;
import com.bellaza.infashion.lib.util.LogUtil;
import com.bellaza.lib.in.delegate.filter.LiveFilterTool;
import com.bellaza.lib.in.delegate.filter.bean.FilterInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 使用贴纸、AR、绿屏时，可以使用的控制器。只负责管理渲染参数。
 */
public class ARSceneRenderConfig implements ISceneSwitchActionAR, ISceneSwitchFetch{
	
	/**
	 * Passed to every PatchProxy check below; whenever isSupport returns true, the method forwards
	 * its arguments to accessDispatch instead of running its own body.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;
	
	/**
	 * Field initializers run before the constructor body, so the GL check there can already log
	 * under this tag.
	 */
	private final String logTag = getClass().getSimpleName();

	private Context context;
	private BaseRenderer renderer;
	/**
	 * Taken from the renderer once in the constructor; sticker and distort switches and most state
	 * queries go through this same object.
	 */
	private PasterSwitchProxy pasterDrawSwitcher;

    /**
     * Set only by switchPasterSticker; applyDistort reads it to drop the big-eye distort while a
     * sticker is on.
     */
    private boolean pasterStickerOn;
	/**
	 * Set only by switchDistort; getFilterMode uses it to choose between 2 and 3, or between 102
	 * and 103.
	 */
	private boolean beautyDistortOn;

	/**
	 * Starts at 0 and is reassigned by every applyDistort run reached from switchDistort.
	 */
	private int distortId;
	/**
	 * Starts at 0, which applyFilterChain treats as a one-entry chain holding only the chosen
	 * filter; every recomputation yields 2, 3, 102 or 103.
	 */
	private int filterMode;
	/**
	 * Null until switchFilter or applyFilterChain runs; both replace null or index -1 with the
	 * origin filter at ratio 0.8.
	 */
	private FilterInfo filterInfo;
	/**
	 * Last level passed to switchJniBeauty, stored even when it falls outside 0..5.
	 */
	private int beautyLevel = 0;
	
	/**
	 * Replaced with new arrays on each applyFilterChain run and returned as they are by the
	 * getters; null before the first chain is built.
	 */
	private int[] filterIds;
	private float[] filterRatios;
	
	/**
	 * 是否为低级机型。
	 */
	private boolean lowLevel;
	/**
	 * 当前美颜强度
	 */
	private float newBeautyRatio = 0.73f;
	/**
	 * Ratio for the fresh-beauty entry in modes 102/103, starting at the level-3 value 0.73.
	 */
	private float freshBeautyRatio = 0.73f;
	
	/**
	 * 美颜档位与对应的强度。
	 */
	private static final float[] newBeautyLevels = {0.00f,0.48f,0.61f,0.73f,0.85f,1.00f};
	/**
	 * Both tables hold the same six values, indexed by level 0..5; level 3 gives 0.73, the initial
	 * ratio.
	 */
	private static final float[] freshBeautyLevels = {0.00f,0.48f,0.61f,0.73f,0.85f,1.00f};

	/**
	 * 构造该类需要提供app上下文，以便检测环境
	 *
	 * @param context - app运行上下文。
	 * @param renderer
	 */
	public ARSceneRenderConfig(Context context, BaseRenderer renderer){
		
		// The check runs before any field is assigned, so an unsupported device gets an
		// IllegalStateException and no instance.
		if(!isGlEs20Supported(context)){
			Log.e(logTag, "OpenGL ES 2.0 is not supported on this phone.");
			throw new IllegalStateException("OpenGL ES 2.0 is not supported on this phone.");
		}
		
		this.context = context;
		this.renderer = renderer;
		this.pasterDrawSwitcher = renderer.getPasterDrawSwitcher();
	}
	
	private boolean isGlEs20Supported(Context context){
		if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 5912, new Class[]{Context.class}, boolean.class)){
			return (Boolean) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 5912, new Class[]{Context.class}, boolean.class);
		}else {
			ActivityManager activityManager =
					(ActivityManager)context.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);

			ConfigurationInfo configurationInfo =
					activityManager.getDeviceConfigurationInfo();

			// reqGlEsVersion keeps the major version in its upper 16 bits, so 0x20000 means 2.0
			// and any later version compares greater.
			return configurationInfo.reqGlEsVersion >= 0x20000;
		}
	}

	public void setLowLevel(boolean isLowLevel) {
		// Read only inside getFilterMode, so a change takes effect at the next switchJniBeauty or
		// switchDistort call.
		this.lowLevel = isLowLevel;
	}
	
	/**
	 * 开关美颜或修改美颜强度。
	 * 
	 * @param isOpen - 开关
	 * @param level - 美颜档位
	 */
	@Override
	public void switchJniBeauty(boolean isOpen, int level) {
		if (PatchProxy.isSupport(new Object[]{new Byte(isOpen ? (byte) 1 : (byte) 0), level}, this, changeQuickRedirect, false, 5913, new Class[]{boolean.class, int.class}, void.class)){
			PatchProxy.accessDispatch(new Object[]{new Byte(isOpen ? (byte) 1 : (byte) 0), level}, this, changeQuickRedirect, false, 5913, new Class[]{boolean.class, int.class}, void.class);
		}else {
			// Example: level 3 sets both ratios to 0.73, and on a normal device with the distort
			// off, mode 2 builds the current filter plus new beauty at 0.73. A level such as 7
			// hits default and keeps the previous ratios.
			beautyLevel = level;
			
			switch (level) {
			case 0:
				newBeautyRatio = newBeautyLevels[0];
				freshBeautyRatio = freshBeautyLevels[0];
				break;
			case 1:
				newBeautyRatio = newBeautyLevels[1];
				freshBeautyRatio = freshBeautyLevels[1];
				break;
			case 2:
				newBeautyRatio = newBeautyLevels[2];
				freshBeautyRatio = freshBeautyLevels[2];
				break;
			case 3:
				newBeautyRatio = newBeautyLevels[3];
				freshBeautyRatio = freshBeautyLevels[3];
				break;
			case 4:
				newBeautyRatio = newBeautyLevels[4];
				freshBeautyRatio = freshBeautyLevels[4];
				break;
			case 5:
				newBeautyRatio = newBeautyLevels[5];
				freshBeautyRatio = freshBeautyLevels[5];
				break;
			default:
				break;
			}
			
			// Recomputed here as well, so a lowLevel change since the last switch is picked up
			// before the chain is rebuilt.
			filterMode = getFilterMode(beautyDistortOn);
			applyFilterChain();
		}
	}

	@Override
	public void switchFilter(FilterInfo filterInfo) {
		if (PatchProxy.isSupport(new Object[]{filterInfo}, this, changeQuickRedirect, false, 5914, new Class[]{FilterInfo.class}, void.class)){
			PatchProxy.accessDispatch(new Object[]{filterInfo}, this, changeQuickRedirect, false, 5914, new Class[]{FilterInfo.class}, void.class);
		}else {
			this.filterInfo = filterInfo;

			// Null or index -1 falls back to the origin filter at ratio 0.8, the same default
			// applyFilterChain applies.
			if (this.filterInfo == null || this.filterInfo.filterIndex == -1) {
				this.filterInfo = new FilterInfo();
				this.filterInfo.filterIndex = LiveFilterTool.mIdOrigin;
				this.filterInfo.name = "原图";
				this.filterInfo.ratio = 0.8f;
				LogUtil.i("filter", "onFilterChanged  filterIndex= -1");
			}
			
			// Uses the existing filterMode, so before any beauty or distort switch the chain holds
			// only this filter (mode 0).
			applyFilterChain();
		}

	}

	/**
	 * 开关贴纸。
	 * 
	 * @param isOpen
	 */
	@Override
	public void switchPasterSticker(boolean isOpen){
		if (PatchProxy.isSupport(new Object[]{new Byte(isOpen ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 5915, new Class[]{boolean.class}, void.class)){
			PatchProxy.accessDispatch(new Object[]{new Byte(isOpen ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 5915, new Class[]{boolean.class}, void.class);
		}else {
			pasterStickerOn = isOpen;
			// Only the switcher is told; the distort id is not recomputed, so applyDistort sees
			// this flag only at the next switchDistort.
			pasterDrawSwitcher.switchSticker(pasterStickerOn);
		}
	}

	@Override
	public void switchDistort(boolean isOpen) {
		if (PatchProxy.isSupport(new Object[]{new Byte(isOpen ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 5916, new Class[]{boolean.class}, void.class)){
			PatchProxy.accessDispatch(new Object[]{new Byte(isOpen ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 5916, new Class[]{boolean.class}, void.class);
		}else {
			beautyDistortOn = isOpen;
			pasterDrawSwitcher.switchDistort(beautyDistortOn);

			// Modes 2 and 3, and also 102 and 103, build the same filter chain, so only the
			// distort is reapplied here.
			filterMode = getFilterMode(beautyDistortOn);
			applyDistort();
		}
	}
	
	/**
	 * 将美颜、哈哈镜的开关状态转变为滤镜模式。
	 * 0: 原图；2/3: 新版美颜（无/有哈哈镜）；102/103: 低级机美颜（无/有哈哈镜）
	 * @param isOpenDistort
	 * @return
	 */
	private int getFilterMode(boolean isOpenDistort){
		// It never returns 0, so mode 0 exists only as the initial state of filterMode.
		if (!lowLevel){
			// 不是低能机
			if (isOpenDistort) {
				return 3;
			} else {
				return 2;
			}
		}
		// 低能机
		if (isOpenDistort) {
			return 103;
		} else {
			return 102;
		}
	}
	
	/**
     * 设置滤镜链
     */
    private void applyFilterChain(){
    	if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5917, new Class[0], void.class)){
    		PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5917, new Class[0], void.class);
    	}else {
    		// 未指定滤镜时使用原图
			if(filterInfo == null || filterInfo.filterIndex == -1){
				filterInfo = new FilterInfo();
				filterInfo.filterIndex = LiveFilterTool.mIdOrigin;
				filterInfo.name = "原图";
				filterInfo.ratio = 0.8f;
				LogUtil.i("handlerFilterChain", "onFilterChanged  filterIndex= -1");
			}
			
			// Apart from mode 0, the chosen filter always comes first and a beauty filter second;
			// mode 102 with level 1 gives ids [filter, fresh beauty] and ratios [filter ratio,
			// 0.48].
			switch ( filterMode ){
			case 0:
				filterIds = new int[1];
				filterRatios = new float[1];
				
				filterIds[0] = filterInfo.filterIndex;
				filterRatios[0] = filterInfo.ratio;
				break;
			case 2:
			case 3:
				// 滤镜 + 新版美颜
				filterIds = new int[2];
				filterRatios = new float[2];
				
				filterIds[0] = filterInfo.filterIndex;
				filterRatios[0] = filterInfo.ratio;
				filterIds[1] = LiveFilterTool.mIdNewBeauty;
				filterRatios[1] = newBeautyRatio;
				break;
			case 102:
			case 103:
				filterIds = new int[2];
				filterRatios = new float[2];

				// 将原先指定的滤镜添加到滤镜链
				filterIds[0] = filterInfo.filterIndex;
				filterRatios[0] = filterInfo.ratio;
				// 追加老版美颜滤镜
				filterIds[1] = LiveFilterTool.mIdFreshBeauty;
				filterRatios[1] = freshBeautyRatio;
				break;
			}
			
			// Hands the new arrays to the renderer's tools as chain 0, then selects chain 0.
			renderer.getTools().updateChain(0, filterIds, filterRatios);
			renderer.getTools().setCurrent(0);
    	}
    }

	private void applyDistort(){
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5918, new Class[0], void.class)){
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5918, new Class[0], void.class);
		}else {
			// 避免未知哈哈镜ID
			if (distortId == -1) {
				distortId = LiveFilterTool.mDistortIdNull;
			}

			// From switchDistort the mode is 2, 3, 102 or 103; the flag passed to
			// updateCurrentDistort is true only when distort and sticker are both on, which also
			// forces the null distort id.
			switch (filterMode) {
			case 0:
			case 2:
			case 102:
				// 没有哈哈镜滤镜
				distortId = LiveFilterTool.mDistortIdNull;
				// stickerCalculator must be set through setStickerCalculateProxy before this runs,
				// because it is called without a null check.
				stickerCalculator.updateCurrentDistort(false, distortId);
				break;
			case 103:
			case 3:
				// 有哈哈镜滤镜
				if (pasterStickerOn) {
					// 此时"大眼"失效
					distortId = LiveFilterTool.mDistortIdNull;
					stickerCalculator.updateCurrentDistort(true, distortId);
				} else {
					distortId = LiveFilterTool.mDistortIdBigEye;
					stickerCalculator.updateCurrentDistort(false, distortId);
				}
				break;
			}
		}
	}

	/**
	 * 当前滤镜链的滤镜id。
	 * @return
	 */
	public int[] getFilterIds() {
		// Returns the field itself; a later rebuild assigns a new array, so an array already
		// returned keeps its old values.
		return filterIds;
	}

	/**
	 * 当前滤镜链的滤镜强度。
	 * @return
	 */
	public float[] getFilterRatios() {
		return filterRatios;
	}

	/**
	 * 当前使用的哈哈镜参数。
	 * @return
	 */
	public int getCurrentDistortId(){
		// Stays at 0 until switchDistort has run applyDistort.
		return distortId;
	}

	/**
	 * 默认的哈哈镜id。
	 * @return
	 */
	public int getDefaultDistortId(){
		// Constant big-eye id, independent of the current distort state.
		return LiveFilterTool.mDistortIdBigEye;
	}

	/*
	 * ------------------------------------------------------ 
	 * 开关状态获取
	 * ------------------------------------------------------ 
	 */

	/**
	 * 返回当前蒙版是否开启。
	 */
	@Override
	public boolean isMaskOn() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5919, new Class[0], boolean.class)){
			return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5919, new Class[0], boolean.class);
		}else {
			return pasterDrawSwitcher.isMaskOn();
		}
	}
	
	/**
	 * 贴纸或蒙版是否开启
	 * @return
	 */
	@Override
	public boolean isPasterOn(){
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5920, new Class[0], boolean.class)){
			return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5920, new Class[0], boolean.class);
		}else {
			// True if the switcher reports either a sticker or a mask.
			return pasterDrawSwitcher.isStickerOn() || pasterDrawSwitcher.isMaskOn();
		}
	}

    @Override
    public boolean isPasterDistortOn() {
        // Reads local flags rather than the switcher: true when either the paster sticker or the
        // beauty distort was last switched on here.
        return pasterStickerOn || beautyDistortOn;
    }

    @Override
    public boolean isPasterStickerOn() {
        return pasterStickerOn;
    }

	@Override
	public boolean isDistortOn() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5921, new Class[0], boolean.class)){
			return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5921, new Class[0], boolean.class);
		}else {
			// Asks the switcher, whereas isBeautyDistortOn returns the local flag.
			return pasterDrawSwitcher.isDistortOn();
		}
	}

	@Override
	public boolean isBeautyDistortOn() {
		return beautyDistortOn;
	}

	@Override
	public boolean isGreenOn() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5922, new Class[0], boolean.class)){
			return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5922, new Class[0], boolean.class);
		}else {
			return pasterDrawSwitcher.isGreenOn();
		}
	}

	@Override
	public boolean isAROn() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5923, new Class[0], boolean.class)){
			return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5923, new Class[0], boolean.class);
		}else {
			return pasterDrawSwitcher.isAROn();
		}
	}

	@Override
	public boolean isStickerObjectOn() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5924, new Class[0], boolean.class)){
			return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5924, new Class[0], boolean.class);
		}else {
			return pasterDrawSwitcher.isStickerObjectOn();
		}
	}

	@Override
	public boolean isAppleOn() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5925, new Class[0], boolean.class)){
			return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5925, new Class[0], boolean.class);
		}else {
			return pasterDrawSwitcher.isAppleOn();
		}
	}
	
	/**
	 * Set only by onBeautyDistortChanged and 0 until then.
	 */
	private float beautyDistortRatio;

	private StickerCalculateProxy stickerCalculator;

	public void onBeautyDistortChanged(float progress) {
		if (PatchProxy.isSupport(new Object[]{progress}, this, changeQuickRedirect, false, 5926, new Class[]{float.class}, void.class)){
			PatchProxy.accessDispatch(new Object[]{progress}, this, changeQuickRedirect, false, 5926, new Class[]{float.class}, void.class);
		}else {
			// The value is only stored and logged; getCurrDistortRatio returns it later.
			beautyDistortRatio = progress;
			LogUtil.i("DISTORT-app", "mIsDrawDistort= " + beautyDistortOn + ", mBeautyDistortRatio= " + beautyDistortRatio);
		}
	}

	public float getCurrDistortRatio() {
		return beautyDistortRatio;
	}

	public void setStickerCalculateProxy(StickerCalculateProxy stickerCalculator) {
		this.stickerCalculator = stickerCalculator;
	}
}
