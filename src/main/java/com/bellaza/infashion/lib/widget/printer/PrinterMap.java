/*
 * Builds two tables of printer entries, one from the regular icon array and one from the mall icon
 * array, and uses the regular table to set up a view for the user's current printer. The shared
 * instance fills both maps in its constructor, so later calls only read them. Both maps answer get
 * for "10", "11" and "12" with the "1" entry. buildPrinter takes the type from PrinterUtil, the
 * name and number from LoginPrefs and the image from the regular map, then picks which child views
 * show.
 */
package com.bellaza.infashion.lib.widget.printer;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellaza.infashion.lib.base.BaseApplication;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.infashion.lib.utils.PrinterUtil;
import com.bellaza.lib.in.delegate.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.LinkedHashMap;
import java.util.Map;

public class PrinterMap {
    /**
     * When PatchProxy.isSupport answers true for a method's id, that method returns what
     * accessDispatch gives and skips its own body; each method below that starts with this check
     * works the same way.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created on the first getInstance call and returned by every later one.
     */
    private static PrinterMap sInstance;
    /**
     * Keyed by BeanPrinter.value, in index order; get treats "10", "11" and "12" as "1".
     */
    private Map<String, BeanPrinter> mPrinterMap;
    private Map<String, BeanPrinter> mPrinterMallMap;


    public static final int TYPE_NORMAL = 0;
    public static final int TYPE_TIP = 1;

    /**
     * Both maps are built from BaseApplication's resources, so the application instance must exist
     * before the first PrinterMap.
     */
    public PrinterMap() {
        initPrinterMap();
        initPrinterMallMap();
    }

    public static PrinterMap getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 13709, new Class[0], PrinterMap.class)) {
            return (PrinterMap) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 13709, new Class[0], PrinterMap.class);
        }
        if (sInstance == null) {
            sInstance = new PrinterMap();
        }
        return sInstance;
    }

    /**
     * Returns the live map, so a caller's put or remove changes what buildPrinter later finds.
     */
    public Map<String, BeanPrinter> getMap() {
        return mPrinterMap;

    }

    public Map<String, BeanPrinter> getMallMap() {
        return mPrinterMallMap;
    }

    /**
     * Fills the printer (watermark) view with the user's current watermark type: its image, and
     * for the types that show them, the user name and in-number. Returns the type used; an empty
     * or "0" type leaves the view as it is.
     */
    public String buildPrinter(View view) {
        Context context = view.getContext().getApplicationContext();
        String type = PrinterUtil.getCurrentPrinter(context);
        // Returning here leaves the view's visibility untouched, unlike the later returns, which
        // come after it is made visible.
        if (TextUtils.isEmpty(type) || PrinterUtil.SPECIAL_TYPE_0.equals(type)) {
            return type;
        }
        view.setVisibility(View.VISIBLE);
        ImageView ivPrinter = (ImageView) view.findViewById(R.id.iv_publish_printer);
        ImageView ivPrinterSpecial = (ImageView) view.findViewById(R.id.iv_publish_printer_special);
        TextView tvUserName = (TextView) view.findViewById(R.id.tv_publish_printer_name);
        TextView tvPrinterNum = (TextView) view.findViewById(R.id.tv_publish_printer_in_number);
        // If any of the four children is missing, the view has already been made visible but
        // nothing inside it is changed.
        if (ivPrinter == null || ivPrinterSpecial == null || tvUserName == null || tvPrinterNum == null) {
            return type;
        }
        String userName = LoginPrefs.getInstance(context).getLoginData().name;
        String number = LoginPrefs.getInstance(context).getLoginData().number;
        // Goes through the overridden get, so types "10" to "12" use the image of entry "1";
        // "none" (resId 0) and unknown types reach the branch below.
        BeanPrinter beanPrinter = getMap().get(type);
        if (beanPrinter == null || beanPrinter.resId == 0) {
            // Only the text views are hidden; both images keep their earlier visibility and
            // content.
            tvUserName.setVisibility(View.GONE);
            tvPrinterNum.setVisibility(View.GONE);
            return type;
        }
        // Text is set before the branch picks visibility; an empty name or number leaves the old
        // text in place.
        if (!TextUtils.isEmpty(userName)) {
            tvUserName.setText("by " + userName.trim());
        }
        if (!TextUtils.isEmpty(number)) {
            tvPrinterNum.setText(number.trim());
        }
        // "2" shows the regular image with name and number, "3" the regular image with the name
        // only; "1" and every other type show the special image alone.
        if (PrinterUtil.SPECIAL_TYPE_2.equals(type)) {
            ivPrinter.setVisibility(View.VISIBLE);
            ivPrinterSpecial.setVisibility(View.GONE);
            tvUserName.setVisibility(View.VISIBLE);
            tvPrinterNum.setVisibility(View.VISIBLE);
            ivPrinter.setImageResource(beanPrinter.resId);
        } else if (PrinterUtil.SPECIAL_TYPE_3.equals(type)) {
            ivPrinter.setVisibility(View.VISIBLE);
            ivPrinterSpecial.setVisibility(View.GONE);
            tvUserName.setVisibility(View.VISIBLE);
            tvPrinterNum.setVisibility(View.GONE);
            ivPrinter.setImageResource(beanPrinter.resId);
        } else {
            ivPrinter.setVisibility(View.GONE);
            ivPrinterSpecial.setVisibility(View.VISIBLE);
            tvUserName.setVisibility(View.GONE);
            tvPrinterNum.setVisibility(View.GONE);
            ivPrinterSpecial.setImageResource(beanPrinter.resId);
        }
        return type;
    }


    private void initPrinterMap() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 13710, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 13710, new Class[0], Void.TYPE);
            return;
        }
        BaseApplication app = BaseApplication.getInstance();
        // LinkedHashMap keeps entries in index order; only get is remapped, so containsKey or
        // remove with "10" to "12" do not find entry "1".
        mPrinterMap = new LinkedHashMap<String, BeanPrinter>() {
            @Override
            public BeanPrinter get(Object key) {
                if ("10".equals(key) || "11".equals(key) || "12".equals(key)) {
                    key = "1";
                }
                return super.get(key);
            }
        };
        Resources resources = app.getResources();
        // Supplies the image ids; the same array read as strings only gives the count, and the
        // TypedArray is recycled after the loop.
        TypedArray ta = resources.obtainTypedArray(R.array.delegate_icons_printer);
        // Two more slots than the resource array. With the 9-item array, length is 11 and the keys
        // are "1" to "9", then "0" and "none".
        int length = resources.getStringArray(R.array.delegate_icons_printer).length + 2;
        // The special slots are fixed at indices 9 and 10, so they fall on the two extra slots
        // only when the array holds nine items.
        for (int i = 0; i < length; i++) {
            BeanPrinter item = new BeanPrinter();
            item.index = i;
            // index 10 is the tip entry, index 9 is stored under "0"
            if (i == 10) {
                item.type = TYPE_TIP;
                item.value = "none";
            } else if (i == 9) {
                item.value = "0";
            } else {
                item.type = TYPE_NORMAL;
                item.resId = ta.getResourceId(i, 0);
                // Keys start at "1": index 0 is stored under "1", index 8 under "9".
                item.value = String.valueOf(i + 1);
            }
            // A repeated value would replace an earlier entry; the loop gives each index a
            // distinct key, so none is lost.
            mPrinterMap.put(item.value, item);
        }
        ta.recycle();
    }

    /**
     * Builds mPrinterMallMap just as initPrinterMap builds mPrinterMap, from the mall icon array,
     * with the same key remap in get and the same special indices.
     */
    private void initPrinterMallMap() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 13711, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 13711, new Class[0], Void.TYPE);
            return;
        }
        BaseApplication app = BaseApplication.getInstance();
        mPrinterMallMap = new LinkedHashMap<String, BeanPrinter>() {
            @Override
            public BeanPrinter get(Object key) {
                if ("10".equals(key) || "11".equals(key) || "12".equals(key)) {
                    key = "1";
                }
                return super.get(key);
            }
        };
        Resources resources = app.getResources();
        TypedArray ta = resources.obtainTypedArray(R.array.delegate_icons_printer_mall);
        int length = resources.getStringArray(R.array.delegate_icons_printer_mall).length + 2;
        for (int i = 0; i < length; i++) {
            BeanPrinter item = new BeanPrinter();
            item.index = i;
            // index 10 is the tip entry, index 9 is stored under "0"
            if (i == 10) {
                item.type = TYPE_TIP;
                item.value = "none";
            } else if (i == 9) {
                item.value = "0";
            } else {
                item.type = TYPE_NORMAL;
                item.resId = ta.getResourceId(i, 0);
                item.value = String.valueOf(i + 1);
            }
            mPrinterMallMap.put(item.value, item);
        }
        ta.recycle();
    }
}
