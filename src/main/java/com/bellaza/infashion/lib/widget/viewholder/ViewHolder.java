/*
 * A concrete subclass of the abstract RecyclerView.ViewHolder, letting adapters wrap any item view
 * directly.
 */
package com.bellaza.infashion.lib.widget.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class ViewHolder extends RecyclerView.ViewHolder {
    public ViewHolder(View itemView) {
        super(itemView);
    }
}
