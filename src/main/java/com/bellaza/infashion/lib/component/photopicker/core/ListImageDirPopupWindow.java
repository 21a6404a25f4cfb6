/*
 * A popup that lists album folders and reports the one tapped. The constructor finds a ListView
 * inside the given content view, or replaces the content with a new ListView, then binds the inner
 * DirAdapter to the shared folder list. A tap passes the folder at that position to the listener
 * set with setOnImageDirSelected. The popup does not close itself on selection.
 */
package com.bellaza.infashion.lib.component.photopicker.core;

import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bellaza.infashion.lib.R;
import com.bellaza.infashion.lib.component.photopicker.bean.ImageFloder;
import com.bellaza.lib.third.imageloader.GlideApp;

import java.util.List;

/**
 * 选择相册目录的弹窗：列出各目录（封面、名称、张数），点选后回调OnImageDirSelected
 */
public class ListImageDirPopupWindow extends PopupWindow {

    public interface OnImageDirSelected {
        void selected(ImageFloder floder);
    }

    private final List<ImageFloder> mDatas;
    private OnImageDirSelected mImageDirSelected;

    public ListImageDirPopupWindow(int width, int height, List<ImageFloder> datas, View convertView) {
        // The last argument makes the popup focusable, so it takes key events such as back while
        // shown.
        super(convertView, width, height, true);
        mDatas = datas;
        // A transparent background is set so that outside touches, allowed below, can dismiss the
        // popup.
        setBackgroundDrawable(new ColorDrawable(0));
        setTouchable(true);
        setOutsideTouchable(true);

        ListView listView = findListView(convertView);
        // With no ListView anywhere in convertView, the given layout is dropped and a bare
        // ListView becomes the content.
        if (listView == null) {
            listView = new ListView(convertView.getContext());
            setContentView(listView);
        }
        listView.setAdapter(new DirAdapter());
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mImageDirSelected != null) {
                    // The position indexes mDatas directly, which holds because the list has no
                    // headers. Taps before a listener is set do nothing.
                    mImageDirSelected.selected(mDatas.get(position));
                }
            }
        });
    }

    public void setOnImageDirSelected(OnImageDirSelected imageDirSelected) {
        mImageDirSelected = imageDirSelected;
    }

    /**
     * Depth-first search that returns the first ListView found, checking the view itself before
     * its children in order.
     */
    private static ListView findListView(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                ListView found = findListView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private class DirAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mDatas == null ? 0 : mDatas.size();
        }

        @Override
        public Object getItem(int position) {
            return mDatas.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Inflates a row only when there is no recycled one, then fills it for this
                // position.
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.busniness_lib_photopicker_item_dir, parent, false);
            }
            ImageFloder floder = mDatas.get(position);
            ImageView image = (ImageView) convertView.findViewById(R.id.id_dir_item_image);
            TextView name = (TextView) convertView.findViewById(R.id.id_dir_item_name);
            TextView count = (TextView) convertView.findViewById(R.id.id_dir_item_count);
            name.setText(floder.getName());
            // The count gets a "张" suffix, so 12 shows as "12张".
            count.setText(floder.getCount() + "张");
            GlideApp.with(parent.getContext()).load("file://" + floder.getFirstImagePath()).centerCrop().into(image);
            return convertView;
        }
    }
}
