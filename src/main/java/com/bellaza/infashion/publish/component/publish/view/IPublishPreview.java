/*
 * Preview mode constants and the callbacks shared by the publish preview views.
 */
package com.bellaza.infashion.publish.component.publish.view;

import android.view.View;

public interface IPublishPreview {
    int TYPE_NINE = 0;//微光状态预览
    int TYPE_CIRCLE = 1;//轮播状态预览
    int TYPE_VIDEO = 2;//视频预览

    interface PublishPreviewView {
        View getRootView();

        void setOnPhotoClickListener(OnPhotoClickListener listener);

        boolean isBeanChanged();

        void refreshData();

        void setDisable();
    }

    /**
     * PublishCirclePreviewView passes the tapped page's root view and its pager position.
     */
    interface OnPhotoClickListener {
        void onPhotoClicked(View previewView, int position);
    }
}
