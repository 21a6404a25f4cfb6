/*
 * Shows a ListView filled by the inner Adapter, after building three ImageItem entries whose left,
 * top, right and bottom percents mark rectangles inside a unit frame. onCreate sets the layout and
 * then calls initData and initListView, in that order. Every method body sits behind a PatchProxy
 * check: when isSupport reports a redirect for that method's id, accessDispatch runs in place of
 * the body and the body is skipped.
 */
package com.bellaza.infashion.lib.widget.splicelayout;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.bellaza.infashion.lib.bean.story.ImageItem;
import com.bellaza.lib.in.delegate.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends Activity {
    /**
     * Redirect holder passed, together with each method's own id, to every PatchProxy check in
     * this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Filled by initData in the order bean1, bean2, bean3.
     */
    List<ImageItem> mItems;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Same guard as every method here: PatchProxy.isSupport decides from the holder and this
        // id whether accessDispatch replaces the body below.
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 13959,
                new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 13959,
                    new Class[]{Bundle.class}, Void.TYPE);
        } else {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_main);
            initData();
            // initListView must come after setContentView because it looks up R.id.listview in
            // that layout.
            initListView();
        }
    }

    private void initData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 13960, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 13960, new Class[0], Void.TYPE);
        } else {
            mItems = new ArrayList<ImageItem>();
            ImageItem bean1 = new ImageItem();
            bean1.setImageUri("http://img.hb.aicdn.com/b0d1f673a2d5f3a695fe069c8f1108109d2c2b4a12438-u5sgSR_fw658");
            // bean1 spans 0 to 1 on both axes, the whole frame.
            bean1.leftPercent = 0f;
            bean1.topPercent = 0f;
            bean1.rightPercent = 1f;
            bean1.bottomPercent = 1f;
            ImageItem bean2 = new ImageItem();
            bean2.setImageUri("http://img.hb.aicdn.com/db8b66544b2f3eff5d4e53b99198215741bf17b8e8a1-xxs8nV_fw658");
            // bean2 spans 0.5 to 1 on both axes, the lower-right quarter.
            bean2.leftPercent = 0.5f;
            bean2.topPercent = 0.5f;
            bean2.rightPercent = 1f;
            bean2.bottomPercent = 1f;
            ImageItem bean3 = new ImageItem();
            // bean3 spans 0 to 0.5 across and 0 to 1 down, the left half.
            bean3.leftPercent = 0f;
            bean3.topPercent = 0f;
            bean3.rightPercent = 0.5f;
            bean3.bottomPercent = 1f;
            bean3.setImageUri("http://img.hb.aicdn.com/58998e3e4248fb5d224222b350939971fc13bb8fea66-PPAC8q_fw658");
            mItems.add(bean1);
            mItems.add(bean2);
            mItems.add(bean3);
        }
    }

    /**
     * Serves a fixed 20 rows no matter what mItems holds, and each row id equals its position.
     */
    class Adapter extends BaseAdapter {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public int getCount() {
            return 20;
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (PatchProxy.isSupport(new Object[]{position, convertView, parent}, this, changeQuickRedirect, false,
                    13962, new Class[]{int.class, View.class, ViewGroup.class}, View.class)) {
                return (View)PatchProxy.accessDispatch(new Object[]{position, convertView, parent}, this,
                        changeQuickRedirect, false, 13962, new Class[]{int.class, View.class, ViewGroup.class},
                        View.class);
            } else {
                // getSystemService is the enclosing Activity's method, reachable because Adapter
                // is a non-static inner class.
                LayoutInflater inflate = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
                // A row is inflated only when the ListView offers no recycled view; inflating with
                // parent and false uses the parent's layout params without attaching, since
                // ListView adds the row itself.
                if (convertView == null) {
                    convertView = inflate.inflate(R.layout.itemlayout, parent, false);
                }
                convertView.findViewById(R.id.sixpic_layout);
                return convertView;
            }
        }
    }

    private void initListView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 13961, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 13961, new Class[0], Void.TYPE);
        } else {
            ListView listview = (ListView)findViewById(R.id.listview);
            // A new Adapter is made on each call, bound to this activity instance.
            listview.setAdapter(new Adapter());
        }
    }
}
