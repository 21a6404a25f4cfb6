/*
 * Shows a title, a location line and a list backed by LiveZanListAdapter. The views are looked up
 * in onActivityCreated, so setTitle, setLocation, resetItems and getZanList need that step to have
 * run first. setOnItemClickListener must be called before it, because the stored listener is
 * applied to the list only there.
 */
package com.bellaza.livecam.views;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.bellaza.app.livecam.R;
import com.bellaza.livecam.adapter.LiveZanListAdapter;

import java.util.List;

public class LiveZanListFragment extends Fragment {
    private View rootView;
    private TextView titleView;
    private TextView locationView;
    private ListView zanListView;
    private LiveZanListAdapter adapter;
    private AdapterView.OnItemClickListener itemClickListener;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_live_zan_list, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (rootView != getView()) {
            rootView = getView();
        }
        // A clickable root consumes taps, so touches on empty areas do not reach views beneath the
        // fragment.
        rootView.setClickable(true);
        titleView = (TextView) rootView.findViewById(R.id.tv_title);
        locationView = (TextView) rootView.findViewById(R.id.tv_location);
        zanListView = (ListView) rootView.findViewById(R.id.lv_zan_list);
        adapter = new LiveZanListAdapter(getContext());
        zanListView.setAdapter(adapter);
        // Applies whatever listener was stored earlier; a later call to setOnItemClickListener
        // does not reach the list.
        zanListView.setOnItemClickListener(itemClickListener);
    }
    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setLocation(String location) {
        locationView.setText(location);
    }
    /**
     * Passes the untyped list straight to the adapter, which replaces the items shown.
     */
    public void resetItems(List list){
        adapter.resetItems(list);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener l){
        itemClickListener = l;
    }
    public ListView getZanList(){
        return zanListView;
    }
}
