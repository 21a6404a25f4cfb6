/*
 * Service for preparing recommended photos page by page. Callers can either poll isDatePrepared
 * and getPreparedData, or register a listener that receives the prepared list.
 */
package com.bellaza.lib.in.service.main;

import android.content.Context;

import com.bellaza.service.IService;

import java.util.List;

public interface RecommendPhotoService extends IService {

    public interface OnDataPreparedListener {
        void onDataPrepared(List<BeanRecommendPhoto> mRecommendPhotos);
    }

    public void registerDataPreparedListener(OnDataPreparedListener onDataPreparedListener);

    public boolean isDatePrepared();

    public List<BeanRecommendPhoto> getPreparedData();

    public void prepareRecommendPhotoData(Context context, int nextPageNum, int pageSize, boolean needRefresh);
}
