/*
 * Declares native sharpening, unsharp-mask and gamma routines from the InImgSharping library,
 * loaded by the static block on class initialization. Colour images travel as int arrays of packed
 * pixels together with width, height and a row step. The gray routine uses byte arrays instead.
 * Most routines take a second array of the same kind alongside the input.
 */
package com.bellaza.infashion.jni;

import com.meituan.robust.ChangeQuickRedirect;

public class InImgSharping {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The only routine here that returns a value, an int produced by native code.
     */
    public native int DoSharpingFilterPolationBGRA(int[] input, int iWidth, int iHeight, int iWithStep,
                                                   int[] posterImg, float fTransferRatio);

    public native void DoSharpenBGRAImageUSM(int []inputBGRAData, int iWidth, int iHeight, int iWithStep,
                                                                 int iRangeX, int []maskBGRAData, int iRadius, int iThreshold, int iStrength);
    
    public native void DoSharpenBGRAImage(int []inputBGRAData, int iWidth, int iHeight, int iWithStep,
            int iRangeX, int [] maskBGRAData);
    
    public native void DoSharpenGrayImage(byte [] inputBGRAData, int iWidth, int iHeight, 
    		byte [] outputGrayData);
    
    public native void DoImageGammaCorrect(int []rgbData, int nWidth, int nHeight, int nStride, float fGammaCoeff);
    
    public native void DoSharpenBGRAImageUSMWithGamma(int []inputBGRAData, int iWidth, int iHeight, int iWithStep,
			int iRangeX, int []maskBGRAData, int iRadius, int iThreshold, int iStrength, float fGammaPower);
    
    static {
        System.loadLibrary("InImgSharping");	
    }
}
