package com.bellaza.rec.camera.interfaces;

/**
 * Ratio switching reports a start call, which hides the controls, and then a finish call, which
 * shows them again.
 */
public interface ICamMenuCallBack {
	/**
	 * 切换比例
	 * 
	 * @param sizeRatio
	 * @param whichRation
	 */
	public void onRatioSwitch(float sizeRatio, int whichRation);

	/**
	 * 切换美颜开关
	 * 
	 * @param isChecked
	 */
	public void onBeautySwitchChanged(boolean isChecked);

	/**
	 * 比例切换开始，隐藏控制页面
	 * 
	 * @param sizeRatio
	 */
	public void onRatioSwitchStart(float sizeRatio);

	/**
	 * 比例切换结束，显示控制页面
	 * 
	 * @param sizeRatio
	 * @param from
	 * @param to
	 */
	public void onRatioSwitchFinish(float sizeRatio, int from, int to);
}
