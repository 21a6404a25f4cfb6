/*
 * Holds the previous and current filter parameters of a switch, and the boundary between them on
 * screen as fractions of view width. Callers set each side with setFilterParas and push one side
 * into the filter tools with resetTools. When a switch ends, copyParas copies one side over the
 * other, and isRepeat tells whether both sides match. calcBoundary turns a pixel position into the
 * range returned by getCurFilterRange; it needs initViewWidth and setSwitchType to be called
 * first.
 */
package com.bellaza.glrender.refactor.tool;

import android.util.Log;

import com.bellaza.infashion.imagefilter.util.KtImageFilterTools;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Arrays;

public class SwitchFilter {

    private static final String TAG = SwitchFilter.class.getSimpleName();

    public static ChangeQuickRedirect changeQuickRedirect;

    public static class FilterParas{
        public static ChangeQuickRedirect changeQuickRedirect;
        public int m_Id;
        public int[] m_Ids = {0};
        public float[] m_Ratios = {1.0f};

        /**
         * True when paras is non-null and the id and both arrays match element by element; two
         * null arrays count as equal.
         */
        public boolean isEqualto(FilterParas paras){
            if(PatchProxy.isSupport(new Object[]{paras}, this, changeQuickRedirect, false, 4799, new Class[]{FilterParas.class}, Boolean.TYPE)){
                return (boolean)PatchProxy.accessDispatch(new Object[]{paras}, this, changeQuickRedirect, false, 4799, new Class[]{FilterParas.class}, Boolean.TYPE);
            }else{
                return paras != null && m_Id == paras.m_Id
                        && Arrays.equals(m_Ids, paras.m_Ids)
                        && Arrays.equals(m_Ratios, paras.m_Ratios);
            }
        }
    }

    /**
     * Several constants share values: CUR_FILTER and BACK_FILTER are 1, while FRONT_FILTER,
     * PRE_FILTER and PRE_TO_CUR are 0. The methods below test only for 0, so any other number acts
     * as the second option.
     */
    public static final int CUR_FILTER = 1;
    public static final int FRONT_FILTER = 0;
    public static final int BACK_FILTER = 1;
    public static final int PRE_FILTER = 0;
    public static final int PRE_TO_CUR = 0;
    public static final int CUR_TO_PRE = 1;
    private float[] boundary = {0.0f, 1.0f};
    private int viewWidth;
    private int switchType;

    private FilterParas curParas = new FilterParas();
    private FilterParas preParas = new FilterParas();

    /**
     * Set from the constructor's isGallery flag; it chooses how resetTools applies parameters.
     */
    private boolean useChain;
    private KtImageFilterTools filterTools;


    public SwitchFilter(boolean isGallery, KtImageFilterTools filterTools) {
        this.useChain = isGallery;
        this.filterTools = filterTools;
    }

    // 屏幕分辨率
    public void initViewWidth(int width){
        // Pixel width that calcBoundary divides by.
        this.viewWidth = width;
    }

    // 更新滤镜属性
    public void setFilterParas(int type, int id, int[] ids, float[] ratios){
        if(PatchProxy.isSupport(new Object[]{type, id, ids, ratios}, this, changeQuickRedirect, false, 4796, new Class[]{Integer.TYPE, Integer.TYPE, int[].class, float[].class}, Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{type, id, ids, ratios}, this, changeQuickRedirect, false, 4796, new Class[]{Integer.TYPE, Integer.TYPE, int[].class, float[].class}, Void.TYPE);
        }else{
            if(ids != null && ratios != null) {
                Log.i(TAG, "setFilterParas: " + type + "= f_Id:" + id + ", f_ids:" + ids[0] + ", ratios:" + ratios[0]);
            }
            // Any type other than PRE_FILTER writes curParas. Arrays are copied, and a null array
            // keeps the previous one.
            FilterParas paras = curParas;
            if(type == PRE_FILTER ) {
                paras = preParas;
            }
            paras.m_Id = id;
            if(ids != null){
                paras.m_Ids = new int[ids.length];
                for(int i = 0; i < ids.length; ++i){
                    paras.m_Ids[i] = ids[i];
                }
            }
            if(ratios != null){
                paras.m_Ratios = new float[ratios.length];
                for(int i = 0; i < ratios.length; ++i){
                    paras.m_Ratios[i] = ratios[i];
                }
            }
        }
    }

    // 拷贝滤镜属性
    public void copyParas(int type){
        // PRE_TO_CUR copies preParas into curParas; any other type copies curParas into preParas,
        // each time into fresh arrays.
        FilterParas paras1 = preParas;
        FilterParas paras2 = curParas;
        if(type == PRE_TO_CUR){
            paras1 = curParas;
            paras2 = preParas;
        }
        paras1.m_Id = paras2.m_Id;
        if(paras2.m_Ids != null){
            paras1.m_Ids = new int[paras2.m_Ids.length];
            for(int i = 0; i < paras2.m_Ids.length; ++i){
                paras1.m_Ids[i] = paras2.m_Ids[i];
            }
        }
        if(paras2.m_Ids != null){
            paras1.m_Ratios = new float[paras2.m_Ratios.length];
            for(int i = 0; i < paras2.m_Ratios.length; ++i){
                paras1.m_Ratios[i] = paras2.m_Ratios[i];
            }
        }
    }

    // 设置工具类状态
    public void resetTools(int type){
        if(PatchProxy.isSupport(new Object[]{type}, this, changeQuickRedirect, false, 4797, new Class[]{Integer.TYPE}, Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{type}, this, changeQuickRedirect, false, 4797, new Class[]{Integer.TYPE}, Void.TYPE);
        }else{
            // In chain mode, updateChain gets 0 and the chosen side's id and ratio arrays, then
            // setCurrent(0) follows and m_Id is not used. Otherwise, setCurrent takes m_Id and
            // setRatio takes the ratios.
            if(useChain) {
                if(type == PRE_FILTER){
                    filterTools.updateChain(0, preParas.m_Ids, preParas.m_Ratios);
                }else{
                    filterTools.updateChain(0, curParas.m_Ids, curParas.m_Ratios);
                }
                filterTools.setCurrent(0);
            }else{
                if(type == PRE_FILTER){
                    filterTools.setCurrent(preParas.m_Id);
                    filterTools.setRatio(preParas.m_Ratios);
                }else{
                    filterTools.setCurrent(curParas.m_Id);
                    filterTools.setRatio(curParas.m_Ratios);
                }
            }
        }
    }

    public void setSwitchType(int type){
        switchType = type;
    }
    public void calcBoundary(int l_pos, int r_pos){
        // Front keeps the left part: l_pos 270 on a 1080 view gives [0, 0.25], and the other type
        // gives [0.25, 1]. A viewWidth of 0 gives an infinite or NaN boundary.
        if(switchType == FRONT_FILTER){
            boundary[0] = 0.0f;
            boundary[1] = (float) l_pos / viewWidth;
        }else{
            boundary[0] = (float) l_pos / viewWidth;
            boundary[1] = 1.0f;
        }
    }

    public boolean isRepeat(){
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4798, new Class[0], Boolean.TYPE)){
            return (boolean)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4798, new Class[0], Boolean.TYPE);
        }else{
            // Compares current against previous, so it is true when a switch would change nothing.
            return curParas.isEqualto(preParas);
        }
    }

    public float[] getCurFilterRange(){
        // Returns the live array, so later calcBoundary calls change what the caller holds.
        return boundary;
    }
}
