/*
 * Abstract RecyclerView adapter base that stores the given Context and a LayoutInflater made from
 * it for subclasses building item views.
 */
package com.bellaza.infashion.friend.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;

public abstract class FriendBaseRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    protected Context mContext;
    protected LayoutInflater mInflater;

    public FriendBaseRecyclerViewAdapter(Context context)
    {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
    }
}
