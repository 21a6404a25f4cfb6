/*
 * Holds one shared instance that parses the four story layout sets once, binds one parsed theme at
 * a time, and caches decoded decoration bitmaps in memory. Callers bind a theme first, because
 * getLayout, getIconPath and getFontPath return null while no theme is bound. loadNodeTemplate
 * fills the bitmap cache for one layout slot, either at once or on a thread pool that invalidates
 * the view when a bitmap arrives. drawBg and drawDecorations later read that cache by the same
 * path keys and draw nothing for paths not yet cached. Positions and sizes are fractions of the
 * layout width from getLayoutWidth, turned into pixels and applied through one reused Matrix and
 * Paint.
 */
package com.bellaza.infashion.template;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.LruCache;
import android.util.SparseArray;
import android.view.View;

import com.bellaza.infashion.lib.util.BitmapUtil;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.infashion.story.StoryEditActivity;
import com.bellaza.infashion.story.adapter.base.StoryThemeAdapter;
import com.bellaza.infashion.template.bean.BeanIcon;
import com.bellaza.infashion.template.bean.BeanStoryLayout;
import com.bellaza.infashion.template.bean.BeanStoryTheme;
import com.bellaza.infashion.template.bean.StoryLayoutEnum;
import com.bellaza.infashion.template.bean.StoryThemeEnum;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 故事贴纸模板管理类
 */

public class StoryTempManager {
    /**
     * When PatchProxy.isSupport reports a redirect registered through this field, each method
     * below hands its arguments to PatchProxy.accessDispatch and returns that result instead of
     * running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static StoryTempManager mInstance;

    /**
     * Parsed layouts keyed by layout name; each SparseArray is keyed by the index passed to
     * getLayout, and a name whose parse returned null has no entry here.
     */
    private Map<String, SparseArray<BeanStoryLayout>> mLayouts = new HashMap<>();
    private    BeanStoryTheme mTheme;
    /**
     * The order of this list fixes the cycle that getNextLayoutName walks.
     */
    private List<String> mLayoutNames;
    /**
     * Reset and refilled on each drawBitmap call rather than allocated per draw.
     */
    private Matrix mMatrix = new Matrix();

    private Paint mPaint;
    private ExecutorService mExecutorService;

    /**
     * Decoded decoration bitmaps keyed by file path, the same path strings that loadDecor stores
     * under and the draw methods look up.
     */
    private LruCache<String, Bitmap> mDecors;
    private String mThemeName;

    /**
     * Creates the instance on first call, which also parses the layouts through the constructor,
     * and returns that same instance afterwards.
     */
    public static StoryTempManager getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 20897, new Class[0], StoryTempManager.class)) {
            return (StoryTempManager) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 20897, new Class[0], StoryTempManager.class);
        } else {
            if (mInstance == null) {
                mInstance = new StoryTempManager();
            }
            return mInstance;
        }
    }

    private StoryTempManager() {
        initLayouts();

        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setFilterBitmap(true);
        mPaint.setDither(true);

        mExecutorService = Executors.newCachedThreadPool();

        // The cache budget is one eighth of the heap limit in bytes, for example 32 MB when
        // maxMemory is 256 MB; least recently used entries are evicted once the sizes sum past it.
        final int loadSize = (int) (Runtime.getRuntime().maxMemory() / 8);

        mDecors = new LruCache<String, Bitmap>(loadSize) {

            public int sizeOf(String key, Bitmap bitmap) {
                if (PatchProxy.isSupport(new Object[]{key, bitmap}, this, changeQuickRedirect, false, 20919, new Class[]{String.class, Bitmap.class}, Integer.TYPE)) {
                    return ((Integer) PatchProxy.accessDispatch(new Object[]{key, bitmap}, this, changeQuickRedirect, false, 20919, new Class[]{String.class, Bitmap.class}, Integer.TYPE)).intValue();
                } else {
                    // Size is in bytes so it matches the byte budget: a 1080x1920 ARGB_8888 bitmap
                    // has 4320 row bytes and counts as 8,294,400.
                    return bitmap.getRowBytes() * bitmap.getHeight();
                }
            }

        };
    }

    public void initLayouts() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 20898, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 20898, new Class[0], Void.TYPE);
            return;
        }
        try {
            // Parsing runs only while the map is empty, so repeated calls after a successful load
            // do nothing.
            if (mLayouts.size() <= 0) {
                mLayoutNames = new ArrayList<>();
                mLayoutNames.add(StoryLayoutEnum.LAYOUT_BIRTHDAY.getName());
                mLayoutNames.add(StoryLayoutEnum.LAYOUT_ART.getName());
                mLayoutNames.add(StoryLayoutEnum.LAYOUT_CUTE.getName());
                mLayoutNames.add(StoryLayoutEnum.LAYOUT_TRAVEL.getName());
                // A layout whose parse returns null stays in mLayoutNames but gets no map entry;
                // an exception stops the loop and keeps whatever was already stored.
                for (String layout : mLayoutNames) {
                    SparseArray<BeanStoryLayout> layouts = StoryParser.parseLayouts(layout);
                    if (layouts != null) {
                        mLayouts.put(layout, layouts);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean bindTheme(StoryThemeEnum theme) {
        if (PatchProxy.isSupport(new Object[]{theme}, this, changeQuickRedirect, false, 20899, new Class[]{StoryThemeEnum.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{theme}, this, changeQuickRedirect, false, 20899, new Class[]{StoryThemeEnum.class}, Boolean.TYPE)).booleanValue();
        } else {
            return bindTheme(theme.getName());
        }
    }

    /**
     * Reparses only when the name differs from the bound one; for the same name it returns true
     * without touching mTheme.
     */
    public boolean bindTheme(String theme) {
        if (PatchProxy.isSupport(new Object[]{theme}, this, changeQuickRedirect, false, 20900, new Class[]{String.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{theme}, this, changeQuickRedirect, false, 20900, new Class[]{String.class}, Boolean.TYPE)).booleanValue();
        } else if (!TextUtils.equals(theme, mThemeName)) {
            mTheme = StoryParser.parseTheme(theme);
            // On a failed parse the name falls back to the THEME_OLD name while mTheme stays null,
            // and false is returned.
            mThemeName = mTheme == null ? StoryThemeEnum.THEME_OLD.getName() : theme;
            return mTheme != null;
        } else {
            return true;
        }
    }

    /**
     * Returns null while no theme is bound; otherwise looks the index up in the named layout set,
     * and when that name has no set, in the set named by the bound theme's layout field. An index
     * absent from the set also yields null.
     */
    public BeanStoryLayout getLayout(String layout, int indexs) {
        if (PatchProxy.isSupport(new Object[]{layout, new Integer(indexs)}, this, changeQuickRedirect, false, 20901, new Class[]{String.class, Integer.TYPE}, BeanStoryLayout.class)) {
            return (BeanStoryLayout) PatchProxy.accessDispatch(new Object[]{layout, new Integer(indexs)}, this, changeQuickRedirect, false, 20901, new Class[]{String.class, Integer.TYPE}, BeanStoryLayout.class);
        } else if (mTheme == null) {
            return null;
        } else {
            SparseArray<BeanStoryLayout> layouts = mLayouts.get(layout);
            if (layouts != null) {
                return layouts.get(indexs);
            } else {
                if (mTheme != null) {
                    SparseArray<BeanStoryLayout> themeLayouts = mLayouts.get(mTheme.layout);
                    if (themeLayouts != null) {
                        return themeLayouts.get(indexs);
                    }
                }
                return null;
            }
        }
    }

    /**
     * Steps to the following entry of mLayoutNames, wrapping around: with four names, position 3
     * gives (3 + 1) % 4 = 0, the first name. A null argument starts from the bound theme's layout,
     * and a name not in the list yields null.
     */
    public String getNextLayoutName(String layoutName) {
        String nextLayout;
        if (PatchProxy.isSupport(new Object[]{layoutName}, this, changeQuickRedirect, false, 20902, new Class[]{String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{layoutName}, this, changeQuickRedirect, false, 20902, new Class[]{String.class}, String.class);
        } else {
            if (layoutName == null) {
                layoutName = mTheme.layout;
            }
            int position = mLayoutNames.indexOf(layoutName);
            if (position >= 0) {
                nextLayout = mLayoutNames.get((position + 1) % mLayoutNames.size());
            } else {
                nextLayout = null;
            }
            return nextLayout;
        }
    }

    public SparseArray<BeanStoryLayout> getLayouts(StoryLayoutEnum layout) {
        if (PatchProxy.isSupport(new Object[]{layout}, this, changeQuickRedirect, false, 20903, new Class[]{StoryLayoutEnum.class}, SparseArray.class)) {
            return (SparseArray) PatchProxy.accessDispatch(new Object[]{layout}, this, changeQuickRedirect, false, 20903, new Class[]{StoryLayoutEnum.class}, SparseArray.class);
        } else {
            return getLayouts(layout.getName());
        }
    }

    /**
     * Returns the stored parsed set, or null for a name that was not loaded.
     */
    public SparseArray<BeanStoryLayout> getLayouts(String layout) {
        if (PatchProxy.isSupport(new Object[]{layout}, this, changeQuickRedirect, false, 20904, new Class[]{String.class}, SparseArray.class)) {
            return (SparseArray) PatchProxy.accessDispatch(new Object[]{layout}, this, changeQuickRedirect, false, 20904, new Class[]{String.class}, SparseArray.class);
        } else {
            return mLayouts.get(layout);
        }
    }

    public BeanStoryTheme getCurrentTheme() {
        return mTheme;
    }

    /**
     * Reports the THEME_OLD name when no name is bound, for example after clear.
     */
    public String getCurrentThemeName() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 20905, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 20905, new Class[0], String.class);
        } else {
            return TextUtils.isEmpty(mThemeName) ? StoryThemeEnum.THEME_OLD.getName() : mThemeName;
        }
    }

    /**
     * The index must fall within the bound theme's font list; an index out of range, or no bound
     * theme, gives null rather than an exception.
     */
    public String getFontPath(int index) {
        if (PatchProxy.isSupport(new Object[]{new Integer(index)}, this, changeQuickRedirect, false, 20906, new Class[]{Integer.TYPE}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{new Integer(index)}, this, changeQuickRedirect, false, 20906, new Class[]{Integer.TYPE}, String.class);
        } else if (mTheme == null) {
            return null;
        } else if (index >= 0 && index < mTheme.font.size()) {
            return ResHelper.getFontPath(mTheme.font.get(index));
        } else {
            return null;
        }
    }

    /**
     * Picks the icon list by type, 1 for middle and 2 for big, with any other value meaning small,
     * then resolves the entry at icon.source inside the bound theme's folder. An out-of-range
     * source or no theme returns null, which loadDecor and getDecor treat as nothing to load or
     * draw.
     */
    public String getIconPath(BeanIcon icon) {
        if (PatchProxy.isSupport(new Object[]{icon}, this, changeQuickRedirect, false, 20907, new Class[]{BeanIcon.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{icon}, this, changeQuickRedirect, false, 20907, new Class[]{BeanIcon.class}, String.class);
        } else if (mTheme == null) {
            return null;
        } else {
            List<String> icons;
            if (icon.type == 1) {
                icons = mTheme.icon_middle;
            } else if (icon.type == 2) {
                icons = mTheme.icon_big;
            } else {
                icons = mTheme.icon_small;
            }
            if (icon.source >= 0 && icon.source < icons.size()) {
                return ResHelper.getIconPath(mThemeName, icons.get(icon.source));
            } else {
                return null;
            }
        }
    }

    public String getThemePath() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 20908, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 20908, new Class[0], String.class);
        } else {
            return ResHelper.getThemeFolderPath(mThemeName);
        }
    }

    public String getLayoutPath(String layout, int index) {
        if (PatchProxy.isSupport(new Object[]{layout, new Integer(index)}, this, changeQuickRedirect, false, 20909, new Class[]{String.class, Integer.TYPE}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{layout, new Integer(index)}, this, changeQuickRedirect, false, 20909, new Class[]{String.class, Integer.TYPE}, String.class);
        } else {
            return ResHelper.getLayoutPath(layout, index);
        }
    }

    /**
     * An empty or null path returns null before the cache is consulted.
     */
    public Bitmap getDecor(String path) {
        if (PatchProxy.isSupport(new Object[]{path}, this, changeQuickRedirect, false, 20910, new Class[]{String.class}, Bitmap.class)) {
            return (Bitmap) PatchProxy.accessDispatch(new Object[]{path}, this, changeQuickRedirect, false, 20910, new Class[]{String.class}, Bitmap.class);
        } else if (TextUtils.isEmpty(path)) {
            return null;
        } else {
            return mDecors.get(path);
        }
    }

    /**
     * Ignores an empty name or a bitmap that fails BitmapUtil.checkBitmapValid, and keeps the
     * first bitmap stored under a name instead of replacing it.
     */
    public synchronized void putDecor(String name, Bitmap bmp) {
        if (PatchProxy.isSupport(new Object[]{name, bmp}, this, changeQuickRedirect, false, 20911, new Class[]{String.class, Bitmap.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{name, bmp}, this, changeQuickRedirect, false, 20911, new Class[]{String.class, Bitmap.class}, Void.TYPE);
        } else if (!TextUtils.isEmpty(name)) {
            if (BitmapUtil.checkBitmapValid(bmp)) {
                if (mDecors.get(name) == null) {
                    mDecors.put(name, bmp);
                }
            }
        }
    }

    /**
     * Inside StoryEditActivity the width is reduced by 74 dp, for example 1080 - 222 = 858 px at
     * density 3; elsewhere the full screen width is used. Every draw position and size scales from
     * this value.
     */
    public int getLayoutWidth(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 20912, new Class[]{Context.class}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 20912, new Class[]{Context.class}, Integer.TYPE)).intValue();
        } else if (context instanceof StoryEditActivity) {
            return DisplayUtil.getScreenWidth(context) - DisplayUtil.dip2px(context, 74.0f);
        } else {
            return DisplayUtil.getScreenWidth(context);
        }
    }

    /**
     * Drops the bound theme so the next bindTheme call parses again; the layout map and the bitmap
     * cache are kept.
     */
    public synchronized void clear() {
        mTheme = null;
        mThemeName = null;
    }

    /**
     * 为每个 StoryThemeEnum 生成一条主题信息
     *
     * @return 主题信息列表
     */
    public static List<StoryThemeAdapter.StoryThemeInfo> getThemeInfo() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 20913, new Class[0], List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 20913, new Class[0], List.class);
        } else {
            List<StoryThemeAdapter.StoryThemeInfo> themes = new ArrayList<>();
            for (StoryThemeEnum theme : StoryThemeEnum.values()) {
                StoryThemeAdapter.StoryThemeInfo themeInfo = new StoryThemeAdapter.StoryThemeInfo();
                themeInfo.name = theme.getAlias();
                themeInfo.isSelected = false;
                themeInfo.id = theme.getName();
                themeInfo.drawableRes = theme.getDrawableRes();
                themes.add(themeInfo);
            }
            return themes;
        }
    }

    /**
     * 加载 NodeView 所需的模板信息
     *
     * @param loadInCurrentThread 为 true 时在当前线程解码，否则在线程池中解码
     */
    public void loadNodeTemplate(final View view, String layout, int index, boolean loadInCurrentThread) {
        if (PatchProxy.isSupport(new Object[]{view, layout, new Integer(index), new Byte(loadInCurrentThread ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 20914, new Class[]{View.class, String.class, Integer.TYPE, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, layout, new Integer(index), new Byte(loadInCurrentThread ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 20914, new Class[]{View.class, String.class, Integer.TYPE, Boolean.TYPE}, Void.TYPE);
            return;
        }
        // Nothing is loaded when no theme is bound or the index is absent, since getLayout then
        // returns null.
        StoryTempManager manager = StoryTempManager.getInstance();
        BeanStoryLayout bs = manager.getLayout(layout, index);
        if (bs != null) {
            // The background path is made absolute so its cache key matches the one drawBg builds
            // the same way.
            String bg = new File(bs.layout.bg).getAbsolutePath();
            loadDecor(view, bg, loadInCurrentThread);
            for (int i = 0; i < bs.icons.size(); i++) {
                // Icon paths come from getIconPath, the same call drawDecorations uses to look
                // them up.
                String icon = manager.getIconPath(bs.icons.get(i));
                loadDecor(view, icon, loadInCurrentThread);
            }
        }
    }

    /**
     * 解码图片并放入缓存；异步加载完成后刷新 view
     *
     * @param loadInCurrentThread 为 true 时在当前线程解码，否则在线程池中解码
     */
    private void loadDecor(final View view, final String path, boolean loadInCurrentThread) {
        if (PatchProxy.isSupport(new Object[]{view, path, new Byte(loadInCurrentThread ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 20915, new Class[]{View.class, String.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, path, new Byte(loadInCurrentThread ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 20915, new Class[]{View.class, String.class, Boolean.TYPE}, Void.TYPE);
        } else if (!TextUtils.isEmpty(path)) {
            final StoryTempManager manager = StoryTempManager.getInstance();
            Bitmap bmp = manager.getDecor(path);
            // A path already in the cache is not decoded again.
            if (bmp == null) {
                if (loadInCurrentThread) {
                    // A synchronous decode puts the bitmap in the cache before this call returns,
                    // so a draw right after it finds the bitmap.
                    bmp = BitmapFactory.decodeFile(path);
                    if (BitmapUtil.checkBitmapValid(bmp)) {
                        manager.putDecor(path, bmp);
                    }
                } else {
                    // Two pending loads of the same path can both decode; putDecor keeps whichever
                    // stores first.
                    mExecutorService.execute(new Runnable() {
                        public void run() {
                            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 20920, new Class[0], Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 20920, new Class[0], Void.TYPE);
                            } else {
                                Bitmap bmp = BitmapFactory.decodeFile(path);
                                if (BitmapUtil.checkBitmapValid(bmp)) {
                                    manager.putDecor(path, bmp);
                                    // postInvalidate can be called off the UI thread and triggers
                                    // a redraw that reads the now cached bitmap; a failed decode
                                    // leaves the view as it is.
                                    view.postInvalidate();
                                }
                            }
                        }

                    });
                }
            }
        }
    }

    /**
     * Converts a fraction of the width to whole pixels, rounding by adding 0.5 before truncation:
     * 0.25 of 858 is 214.5 and becomes 215.
     */
    private int getPx(float percent, float screenWidth) {
        return (int) (percent * screenWidth + 0.5f);
    }

    /**
     * Draws the cached background at the origin; passing zero width and height makes drawBitmap
     * scale it uniformly to the full layout width. A background not yet cached draws nothing.
     */
    public void drawBg(Canvas canvas, Context context, String layoutName, int countIndex) {
        if (PatchProxy.isSupport(new Object[]{canvas, context, layoutName, new Integer(countIndex)}, this, changeQuickRedirect, false, 20916, new Class[]{Canvas.class, Context.class, String.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{canvas, context, layoutName, new Integer(countIndex)}, this, changeQuickRedirect, false, 20916, new Class[]{Canvas.class, Context.class, String.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        StoryTempManager manager = StoryTempManager.getInstance();
        BeanStoryLayout bsLayout = manager.getLayout(layoutName, countIndex);
        if (bsLayout != null) {
            String bgPath = new File(bsLayout.layout.bg).getAbsolutePath();
            drawBitmap(canvas, manager.getDecor(bgPath), getLayoutWidth(context), 0, 0, 0, 0);
        }
    }

    /**
     * Each icon's left, top, width and height are fractions of the layout width, the vertical ones
     * included, so a layout keeps its proportions on any screen width.
     */
    public void drawDecorations(Canvas canvas, Context context, String layoutName, int countIndex) {
        if (PatchProxy.isSupport(new Object[]{canvas, context, layoutName, new Integer(countIndex)}, this, changeQuickRedirect, false, 20917, new Class[]{Canvas.class, Context.class, String.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{canvas, context, layoutName, new Integer(countIndex)}, this, changeQuickRedirect, false, 20917, new Class[]{Canvas.class, Context.class, String.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        StoryTempManager manager = StoryTempManager.getInstance();
        BeanStoryLayout bsLayout = manager.getLayout(layoutName, countIndex);
        if (bsLayout != null) {
            int screenWidth = getLayoutWidth(context);
            for (int i = 0; i < bsLayout.icons.size(); i++) {
                BeanIcon icon = bsLayout.icons.get(i);
                String iconPath = manager.getIconPath(icon);
                drawBitmap(canvas, manager.getDecor(iconPath), screenWidth, icon.left, icon.top, icon.width, icon.height);
            }
        }
    }

    private void drawBitmap(Canvas canvas, Bitmap bmp, float screenWidth, float left, float top, float wPercent, float hPercent) {
        if (PatchProxy.isSupport(new Object[]{canvas, bmp, new Float(screenWidth), new Float(left), new Float(top), new Float(wPercent), new Float(hPercent)}, this, changeQuickRedirect, false, 20918, new Class[]{Canvas.class, Bitmap.class, Float.TYPE, Float.TYPE, Float.TYPE, Float.TYPE, Float.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{canvas, bmp, new Float(screenWidth), new Float(left), new Float(top), new Float(wPercent), new Float(hPercent)}, this, changeQuickRedirect, false, 20918, new Class[]{Canvas.class, Bitmap.class, Float.TYPE, Float.TYPE, Float.TYPE, Float.TYPE, Float.TYPE}, Void.TYPE);
            return;
        }
        // A null bitmap, such as one not decoded yet, is skipped.
        if (bmp != null) {
            float dl = getPx(left, screenWidth);
            float dt = getPx(top, screenWidth);
            float scaleX, scaleY;
            // With both sizes given, each axis scales on its own: a 200x100 bitmap at width 858
            // with 0.5 and 0.25 gets 429/200 = 2.145 and 215/100 = 2.15. Otherwise the bitmap is
            // fitted to the full width and keeps its aspect ratio.
            if (wPercent > 0 && hPercent > 0) {
                scaleX = (float) getPx(wPercent, screenWidth) / bmp.getWidth();
                scaleY = (float) getPx(hPercent, screenWidth) / bmp.getHeight();
            } else {
                scaleX = scaleY = (float) getPx(1, screenWidth) / bmp.getWidth();
            }
            mMatrix.reset();
            // Scaling is applied before the translation, so the offset stays in screen pixels and
            // is not scaled along with the bitmap.
            mMatrix.preScale(scaleX, scaleY);
            mMatrix.postTranslate(dl, dt);
            canvas.drawBitmap(bmp, mMatrix, mPaint);
        }
    }

}
