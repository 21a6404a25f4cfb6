/*
 * Supplies a delegate such as PublishPhotoDelegate with the screen's preview holder, printer view
 * and loading layout, a retry prompt, and the selected privacy type as a string.
 */
package com.bellaza.infashion.publish.component.publish.fragment;

import android.view.View;

import com.bellaza.infashion.publish.component.publish.view.PublishLoadingLayout;
import com.bellaza.infashion.publish.component.publish.view.PublishPreviewHolder;

public interface PublishView {
    PublishPreviewHolder getPreviewView();

    View getPrinterView();

    PublishLoadingLayout getLoadingView();

    void showRetry();

    String getPrivacyType();
}
