/*
 * Puts a default beauty filter id in front of a filter id array and a matching ratio in front of a
 * ratio array, so that both arrays stay aligned by index.
 */
package com.bellaza.infashion.lib.function.makeup;

import com.bellaza.lib.in.delegate.filter.LiveFilterTool;

public class FakeParameters {

    public int[] appendBeautyFilterId(int filtersId[]) {
        int id[] = null;

        // Null or empty input returns null. For example, [3, 7] becomes [mIdBigEyeFaceThin, 3, 7].
        if(filtersId != null && filtersId.length != 0){
            id = new int[filtersId.length + 1];

            // 使用第一个空位来添加默认的大眼薄脸
            id[0] = LiveFilterTool.mIdBigEyeFaceThin;
            System.arraycopy(filtersId, 0, id, 1, filtersId.length);
        }

        return id;
    }

    public float[] appendBeautyFilterRatios(float filterRatios[], float curRatio) {
        float ratios[] = null;

        if(filterRatios != null && filterRatios.length != 0){
            ratios = new float[filterRatios.length + 1];
            // Slot 0 pairs with the prepended filter id, so [0.5] with 0.8 gives [0.8, 0.5].
            ratios[0] = curRatio;
            for(int i = 0; i < filterRatios.length; i++){
                ratios[i+1] = filterRatios[i];
            }
        }

        return ratios;
    }
}
