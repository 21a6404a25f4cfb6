/*
 * Generic view layer drawn into a FrameLayout container: data is set or updated, the layer is
 * shown or hidden, and item clicks report back the layer's data type.
 */
package com.bellaza.app.square.worldmap.interfaces;

import android.view.View;
import android.widget.FrameLayout;

/**
 * 图层
 */

public interface ILayer<DataType> {
    void setContainer(FrameLayout container);

    void setData(DataType data);

    void display();

    void hide();

    void updateData(DataType data);

    void setOnItemClickListener(onItemClickListener<DataType> onItemClickListener);

    void showView(View view, int x, int y);

    interface onItemClickListener<DataType> {
        void onClick(DataType data);
    }
}
