/*
 * Drives a native image filter engine from a list of FilterConfig entries and a selected index.
 * Each constructor first gathers its configs: a caller's list, keys matched against the
 * ImageFilterMap registry, or every registered config. It registers them with the engine through
 * load, which decodes bitmaps from resources, or loadCustomize, which decodes bitmap files and
 * reads two text files for addFilterFromJava, and then selects entry 0. Selecting an entry with
 * setCurrent or setCurrentSingle sends that config's id and ratio arrays to the engine as its
 * filter chain, and the run methods then render frames or bitmaps, most of them with arrays read
 * from the current config. Most methods first ask PatchProxy whether a replacement is installed
 * and, if so, run it in place of their own body; load, loadCustomize, loadDynamic,
 * getJniPositionByKey and getCurrentFilters are synchronized on the instance, while selection, the
 * setters and the run methods are not.
 */
package com.bellaza.infashion.imagefilter.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.bellaza.imageprocessor.filter.ImageFilter;
import com.bellaza.imageprocessor.filter.ImageFilterMap;
import com.bellaza.imageprocessor.filter.ImageFilterMap.FilterConfig;
import com.bellaza.imageprocessor.filter.ResLoader;
import com.bellaza.infashion.lib.util.BitmapUtil;
import com.bellaza.infashion.lib.util.LogUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * Raw Iterable whose iterator yields the filter key of each config in filters, in list order,
 * rather than the FilterConfig objects themselves.
 */
public class KtImageFilterTools implements Iterable {

    /**
     * Log tag used by Intrinsics; the other log calls in this class pass the literal "filter"
     * directly.
     */
    private static final String TAG = "filter";
    public static final String IF_NORMAL_FILTER = "IF_NORMAL_FILTER";
    /**
     * Patch hook handed to PatchProxy.isSupport at the start of each guarded method; when
     * isSupport reports a patch, accessDispatch runs instead of the local body and its result is
     * returned.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * 美颜参数
     **/
    public static int BEAUTY_PRAM_1_LEVEL_1 = 20;
    public static int BEAUTY_PRAM_1_LEVEL_2 = 45;
    public static int BEAUTY_PRAM_1_LEVEL_3 = 85;

    /**
     * These levels are public and not final, so any caller can overwrite them at runtime; as set
     * here, the values within each group rise from level 1 to level 3, for example 20, 50, 70 for
     * the second group.
     */
    public static int BEAUTY_PRAM_2_LEVEL_1 = 20;
    public static int BEAUTY_PRAM_2_LEVEL_2 = 50;
    public static int BEAUTY_PRAM_2_LEVEL_3 = 70;

    public static int BEAUTY_PRAM_3_LEVEL_1 = 15;
    public static int BEAUTY_PRAM_3_LEVEL_2 = 30;
    public static int BEAUTY_PRAM_3_LEVEL_3 = 35;

    public static int BEAUTY_PRAM_4_LEVEL_1 = 15;
    public static int BEAUTY_PRAM_4_LEVEL_2 = 20;
    public static int BEAUTY_PRAM_4_LEVEL_3 = 30;

    /**
     * Engine created together with this object: load and loadCustomize register filters on it,
     * setCurrent sends chains to it, the run methods render through it and release() hands its
     * teardown to it.
     */
    private ImageFilter filterjni = new ImageFilter();
    // 选中滤镜数据结构
    protected List<FilterConfig> filters;
    /**
     * Index into filters of the selected config, 0 until a selection changes it; setCurrent and
     * setCurrentSingle assign it only for an in-range value, and the run methods, getRatio,
     * setRatio and the ext setters all read it.
     */
    private int current;

    /**
     * A null or empty list falls back to setDefaultConfigKeys, which loads every config registered
     * in ImageFilterMap; the context is passed on so load can open bitmap resources.
     */
    public KtImageFilterTools(Context context, List<FilterConfig> filters) {
        if (filters == null || filters.size() == 0) {
            setDefaultConfigKeys(context);
        } else {
            // A fresh list, so the appends below and in loadCustomize never modify the caller's
            // list.
            this.filters = new ArrayList<>();
            for (FilterConfig filterConfig : filters) {
                // Type 1 configs are appended to filters inside loadCustomize, and only when their
                // bitmaps decode, so adding them here as well would list them twice.
                if (filterConfig.getType() == 1) {
                    loadCustomize(context, filterConfig, null);
                } else {
                    load(context, filterConfig, null);
                    this.filters.add(filterConfig);
                }
            }
            // Only the configs that were loaded, in the caller's order, make up filters, and
            // setCurrent(0) then pushes the first config's chain to the engine.
            setCurrent(0);
        }
    }

    /**
     * Null keys selects every registered config with the ids they already carry. Otherwise, for
     * each key in turn, every registered config whose filter key equals it is picked and given a
     * one-element id equal to its position among the picks; keys {"a", "b"} matching one config
     * each give ids {0} and {1}. Keys with no match are skipped, and a repeated key adds the same
     * config object again, the later setId overwriting the earlier id.
     */
    public KtImageFilterTools(Context context, String[] keys) {
        List<FilterConfig> configs = ImageFilterMap.getInstance().configures();
        List<FilterConfig> constructs;
        if (keys == null) {
            constructs = ImageFilterMap.getInstance().configures();
        } else {
            constructs = new ArrayList<>();
            int i = 0;
            for (String key : keys) {
                for (FilterConfig config : configs) {
                    // A null entry in keys never matches, since equals(null) is false, and a key
                    // matched by several configs adds each of them.
                    if (config.getFilterKey().equals(key)) {
                        // i counts matches, so each id equals the config's index in constructs,
                        // which is also the order in which the loop below registers them with the
                        // engine.
                        config.setId(new int[]{i});
                        constructs.add(config);
                        i++;
                    }
                }
            }
        }
        // Every selected config goes through load here, including any of type 1, so none of them
        // takes the loadCustomize path.
        for (FilterConfig config : constructs) {
            load(context, config, null);
        }
        this.filters = constructs;
        // Sends the first config's chain to the engine; on an empty list setCurrent ignores index
        // 0 and nothing is sent.
        setCurrent(0);
    }


    /**
     * Builds a new list holding each config's filter key and returns its iterator, so removing
     * through the iterator changes that copy and leaves filters untouched.
     */
    @Override
    public Iterator iterator() {
        Iterator iterator;
        // Every guarded method opens this way: PatchProxy.isSupport receives the arguments, this
        // instance, the hook, a fixed number for the method and its parameter and return types,
        // and accessDispatch takes over when it answers true.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9150, new Class[0], Iterator.class)) {
            iterator = (Iterator) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9150, new Class[0], Iterator.class);
        } else {
            if (this.filters == null) {
                Intrinsics.throwUninitializedPropertyAccessException("filters");
            }

            // iterates over the filter keys of the loaded configs
            List keys = this.filters;
            if (this.filters != null) {
                Iterable source = this.filters;
                Collection destination = new ArrayList();
                Iterator sourceIterator = source.iterator();

                while (sourceIterator.hasNext()) {
                    Object item = sourceIterator.next();
                    FilterConfig it = (FilterConfig) item;
                    Object key = it.getFilterKey();
                    destination.add(key);
                }

                keys = (List) destination;
            }

            iterator = keys.iterator();
        }

        return iterator;
    }

    /**
     * Returns the live list, not a copy, so any change a caller makes to it is seen by every
     * method here, including the index checks in setCurrent.
     */
    public synchronized List<FilterConfig> getCurrentFilters() {
        return this.filters;
    }

    /**
     * Linear search for the first config whose filter key equals key, giving its index in filters;
     * the result is -1 for a null or empty key, a null or empty list, or no match, and with
     * duplicate keys the earliest index wins.
     */
    public synchronized int getJniPositionByKey(String key) {
        int position;
        if (PatchProxy.isSupport(new Object[]{key}, this, changeQuickRedirect, false, 9151, new Class[]{String.class}, Integer.TYPE)) {
            position = (Integer) PatchProxy.accessDispatch(new Object[]{key}, this, changeQuickRedirect, false, 9151, new Class[]{String.class}, Integer.TYPE);
        } else if (!TextUtils.isEmpty(key) && this.filters != null && this.filters.size() != 0) {
            int i = 0;

            while (true) {
                if (i >= this.filters.size()) {
                    position = -1;
                    break;
                }

                // key is known to be non-empty at this point, so calling equals on it cannot fail
                // even when a config's key is null.
                if (key.equals(this.filters.get(i).getFilterKey())) {
                    position = i;
                    break;
                }

                ++i;
            }
        } else {
            position = -1;
        }

        return position;
    }

    /**
     * Registers one config with the engine through addWork, passing its JNI filter name, a bitmap
     * array and the first element of its ratio array, so getRadio() must hold at least one value.
     * Null res registers the filter with an empty bitmap array; otherwise each name is lower-cased
     * and opened through getResource with the given context.
     */
    private final synchronized void load(Context context, FilterConfig config, Handler handler) {
        if (PatchProxy.isSupport(new Object[]{context, config, handler}, this, changeQuickRedirect, false, 9152, new Class[]{Context.class, FilterConfig.class, Handler.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, config, handler}, this, changeQuickRedirect, false, 9152, new Class[]{Context.class, FilterConfig.class, Handler.class}, Void.TYPE);
        } else {
            if (config.getRes() == null) {
                this.filterjni.addWork(config.getJniFilterName(), new Bitmap[0], config.getRadio()[0]);
            } else {
                String[] pngRes = config.getRes();
                // An empty res array registers nothing with the engine, while the list constructor
                // still appends the config to filters after this call.
                if (pngRes.length != 0) {
                    Bitmap[] bitmaps = new Bitmap[pngRes.length];

                    for (int i = 0; i < pngRes.length; ++i) {
                        String res = pngRes[i].toLowerCase();

                        try {
                            InputStream stream = this.getResource(context, res);
                            // A stream that does not decode gives null here; that slot stays null
                            // and the array is still passed to addWork at its full length.
                            Bitmap bitmap = BitmapFactory.decodeStream(stream);
                            // getResource returns null when the resource could not be opened, so
                            // close is called only on a real stream.
                            if (stream != null) {
                                stream.close();
                            }
                            bitmaps[i] = bitmap;
                        } catch (IOException e) {
                            e.printStackTrace();
                            LogUtil.e("filter", "pngRes InputStream error");
                        }
                    }

                    this.filterjni.addWork(config.getJniFilterName(), bitmaps, config.getRadio()[0]);
                }
            }
        }
    }

    /**
     * Registers a config through addFilterFromJava, with bitmaps decoded from res names used as
     * file paths through BitmapUtil and the text of the files at getVs and getFs, then appends the
     * config to filters. If any bitmap fails BitmapUtil.checkBitmapValid, nothing is registered
     * and the config is not appended, which the list constructor depends on to keep unregistered
     * type 1 configs out of filters.
     */
    private final synchronized void loadCustomize(Context context, FilterConfig config, Handler handler) {
        if (PatchProxy.isSupport(new Object[]{context, config, handler}, this, changeQuickRedirect, false, 9153, new Class[]{Context.class, FilterConfig.class, Handler.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, config, handler}, this, changeQuickRedirect, false, 9153, new Class[]{Context.class, FilterConfig.class, Handler.class}, Void.TYPE);
        } else {
            boolean addFilterSucc = false;
            if (config.getRes() != null && config.getRes().length != 0) {
                String[] pngRes = config.getRes();
                Bitmap[] bitmaps = new Bitmap[pngRes.length];
                // One invalid bitmap is enough to skip registration, but the loop still decodes
                // and logs the remaining names.
                boolean pngResDecodeSucc = true;

                for (int i = 0; i < pngRes.length; ++i) {
                    String res = pngRes[i].toLowerCase();
                    LogUtil.i("filter", "pngRes = " + res);
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    Bitmap bitmap = BitmapUtil.loadBitmapFull(res, options);
                    if (BitmapUtil.checkBitmapValid(bitmap)) {
                        bitmaps[i] = bitmap;
                    } else {
                        LogUtil.i("filter", "pngRes InputStream error");
                        pngResDecodeSucc = false;
                    }
                }

                if (pngResDecodeSucc) {
                    // The two text files are read only after every bitmap is valid, so a failed
                    // decode never triggers these reads.
                    String vsTxt = getFromLocal(config.getVs());
                    String fsTxt = getFromLocal(config.getFs());
                    this.filterjni.addFilterFromJava(config.getJniFilterName(), bitmaps, config.getRadio()[0], vsTxt, fsTxt);
                    addFilterSucc = true;
                }

                LogUtil.i("filter", "pngRes addFilterSucc " + addFilterSucc);
            } else {
                String vsTxt = getFromLocal(config.getVs());
                String fsTxt = getFromLocal(config.getFs());
                this.filterjni.addFilterFromJava(config.getJniFilterName(), new Bitmap[0], config.getRadio()[0], vsTxt, fsTxt);
                addFilterSucc = true;
            }

            if (addFilterSucc) {
                if (this.filters != null) {
                    this.filters.add(config);
                } else {
                    // Creates the list on first use when filters is still null, so the first
                    // appended config becomes entry 0.
                    this.filters = new ArrayList();
                    this.filters.add(config);
                }
            }

        }
    }

    /**
     * Reads the UTF-8 text file at path and returns its lines joined, then trimmed of leading and
     * trailing whitespace. On an IOException, including a missing file, the stack trace is printed
     * and whatever was read so far is returned, which is empty when opening failed. path must be
     * non-null: FileInputStream rejects null with a NullPointerException, which this catch does
     * not cover. Both the path and the text are logged.
     */
    public static String getFromLocal(String path) {
        String result;
        if (PatchProxy.isSupport(new Object[]{path}, (Object) null, changeQuickRedirect, true, 9154, new Class[]{String.class}, String.class)) {
            result = (String) PatchProxy.accessDispatch(new Object[]{path}, (Object) null, changeQuickRedirect, true, 9154, new Class[]{String.class}, String.class);
        } else {
            StringBuilder builder = new StringBuilder();

            try {
                InputStreamReader streamReader = new InputStreamReader(new FileInputStream(path), "UTF-8");
                BufferedReader reader = new BufferedReader(streamReader);

                while (true) {
                    String nowLine = reader.readLine();
                    if (nowLine == null) {
                        reader.close();
                        streamReader.close();
                        break;
                    }

                    // readLine drops each line terminator, so lines are joined with no separator;
                    // lines "ab" and "cd" give "abcd".
                    builder.append(nowLine);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

            LogUtil.i("filter", "getFromLocal=  " + path);
            LogUtil.i("filter", "getFromLocal=  " + builder.toString().trim());
            result = builder.toString().trim();
        }

        return result;
    }

    /**
     * Adds one config after construction with a null context: type 1 goes to loadCustomize, which
     * also appends it to filters on success, while any other type goes to load, which registers it
     * with the engine without listing it in filters. A null config is ignored.
     */
    public synchronized void loadDynamic(FilterConfig config) {
        if (PatchProxy.isSupport(new Object[]{config}, this, changeQuickRedirect, false, 9155, new Class[]{FilterConfig.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{config}, this, changeQuickRedirect, false, 9155, new Class[]{FilterConfig.class}, Void.TYPE);
        } else if (config != null) {
            if (config.getType() == 1) {
                this.loadCustomize((Context) null, config, null);
            } else {
                this.load((Context) null, config, null);
            }

        }
    }

    /**
     * Same engine call as the runPro wrapper below, with srcBmpHeight in the slot runPro names
     * multiple and the current config's ext array as addPara; when either rect array or filters is
     * null, an error is logged and nothing renders.
     */
    public final void run(int width, int height, int stride, float[] rectF, float[] srcRectF, int srcBmpHeight) {
        if (PatchProxy.isSupport(new Object[]{width, height, stride, rectF, srcRectF, srcBmpHeight}, this, changeQuickRedirect, false, 9156, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, float[].class, float[].class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{width, height, stride, rectF, srcRectF, srcBmpHeight}, this, changeQuickRedirect, false, 9156, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, float[].class, float[].class, Integer.TYPE}, Void.TYPE);
        } else {
            // checkParameterIsNotNull only tests for null and returns the answer without throwing,
            // so the else branch below is the only handling of a null array.
            boolean paramsValid = Intrinsics.checkParameterIsNotNull(rectF, "fs")
                    && Intrinsics.checkParameterIsNotNull(srcRectF, "fs2");

            if (paramsValid && this.filters != null) {
                // The selected config is looked up on every call, so a setCurrent between frames
                // changes what the next frame uses.
                FilterConfig currentFilter = this.filters.get(this.getCurrent());
                this.filterjni.runPro(width, height, stride, rectF, srcRectF, srcBmpHeight, currentFilter.getExt());
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("filters");
            }

        }
    }

    /**
     * Like run, but hands the current config's extras, as set by setExtrasParam, to the engine's
     * runProExt instead of its ext array.
     */
    public final void runProExt(int width, int height, int stride, float[] rectF, float[] srcRectF, int srcBmpHeight) {
        if (PatchProxy.isSupport(new Object[]{width, height, stride, rectF, srcRectF, srcBmpHeight}, this, changeQuickRedirect, false, 9157, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, float[].class, float[].class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{width, height, stride, rectF, srcRectF, srcBmpHeight}, this, changeQuickRedirect, false, 9157, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, float[].class, float[].class, Integer.TYPE}, Void.TYPE);
        } else {
            boolean paramsValid = Intrinsics.checkParameterIsNotNull(rectF, "fs")
                    && Intrinsics.checkParameterIsNotNull(srcRectF, "fs2");

            if (paramsValid && this.filters != null) {
                FilterConfig config = this.filters.get(this.getCurrent());
                this.filterjni.runProExt(width, height, stride, rectF, srcRectF, srcBmpHeight, config.getExtras());
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("filters");
            }

        }
    }

    /**
     * Passes caller-supplied arguments straight to the engine; nothing is read from the current
     * config, but filters must still be non-null or only an error is logged.
     */
    public final void runPro(int width, int height, int stride, float[] rectF, float[] rectF2, int multiple, float[] addPara) {
        if (PatchProxy.isSupport(new Object[]{width, height, stride, rectF, rectF2, multiple, addPara}, this, changeQuickRedirect, false, 9158, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, float[].class, float[].class, Integer.TYPE, float[].class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{width, height, stride, rectF, rectF2, multiple, addPara}, this, changeQuickRedirect, false, 9158, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, float[].class, float[].class, Integer.TYPE, float[].class}, Void.TYPE);
        } else {
            boolean paramsValid = Intrinsics.checkParameterIsNotNull(rectF, "fs")
                    && Intrinsics.checkParameterIsNotNull(rectF2, "fs2")
                    && Intrinsics.checkParameterIsNotNull(addPara, "addPara");

            if (paramsValid && this.filters != null) {
                this.filterjni.runPro(width, height, stride, rectF, rectF2, multiple, addPara);
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("filters");
            }

        }
    }

    /**
     * Applies the current config's chain to the bitmaps: its id array as the indexes, its ratio
     * array, and the id length as the count, so an id of {0} from the key constructor applies
     * engine filter 0 with that config's ratios.
     */
    public final void runForBitmap(Bitmap dstBmp, Bitmap srcBmp, float[] rectF, float[] srcRectF) {
        if (PatchProxy.isSupport(new Object[]{dstBmp, srcBmp, rectF, srcRectF}, this, changeQuickRedirect, false, 9159, new Class[]{Bitmap.class, Bitmap.class, float[].class, float[].class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{dstBmp, srcBmp, rectF, srcRectF}, this, changeQuickRedirect, false, 9159, new Class[]{Bitmap.class, Bitmap.class, float[].class, float[].class}, Void.TYPE);
        } else {
            boolean paramsValid = Intrinsics.checkParameterIsNotNull(dstBmp, "dst")
                    && Intrinsics.checkParameterIsNotNull(srcBmp, "src")
                    && Intrinsics.checkParameterIsNotNull(rectF, "fs")
                    && Intrinsics.checkParameterIsNotNull(srcRectF, "fs2");

            if (paramsValid && this.filters != null) {
                FilterConfig config = this.filters.get(this.getCurrent());
                this.filterjni.runForBitmap(dstBmp, srcBmp, rectF, srcRectF, config.getId(), config.getRadio(), config.getId().length);
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("filters");
            }

        }
    }

    /**
     * The indexes, ratios and length come from the caller and are passed unchanged; the current
     * config is not consulted.
     */
    public final void runForBitmap(Bitmap dstBmp, Bitmap srcBmp, float[] rectF, float[] srcRectF, int[] indexs, float[] radios, int length) {
        if (PatchProxy.isSupport(new Object[]{dstBmp, srcBmp, rectF, srcRectF, indexs, radios, length}, this, changeQuickRedirect, false, 9160, new Class[]{Bitmap.class, Bitmap.class, float[].class, float[].class, int[].class, float[].class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{dstBmp, srcBmp, rectF, srcRectF, indexs, radios, length}, this, changeQuickRedirect, false, 9160, new Class[]{Bitmap.class, Bitmap.class, float[].class, float[].class, int[].class, float[].class, Integer.TYPE}, Void.TYPE);
        } else {
            boolean paramsValid = Intrinsics.checkParameterIsNotNull(dstBmp, "dst")
                    && Intrinsics.checkParameterIsNotNull(srcBmp, "src")
                    && Intrinsics.checkParameterIsNotNull(rectF, "fs")
                    && Intrinsics.checkParameterIsNotNull(srcRectF, "fs2")
                    && Intrinsics.checkParameterIsNotNull(indexs, "indexs")
                    && Intrinsics.checkParameterIsNotNull(radios, "radios");

            if (paramsValid && this.filters != null) {
                this.filterjni.runForBitmap(dstBmp, srcBmp, rectF, srcRectF, indexs, radios, length);
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("filters");
            }

        }
    }

    /**
     * Returns the engine's result, or -1 after logging when a bitmap, the index or ratio array, or
     * filters is null.
     */
    public final int runForBitmapOpt(Bitmap dstBmp, Bitmap srcBmp, int dst_width, int dst_height, int pic_width, int pic_height, int length, int[] indexs, float[] ratios, int need_recovery) {
        int result;
        if (PatchProxy.isSupport(new Object[]{dstBmp, srcBmp, dst_width, dst_height, pic_width, pic_height, length, indexs, ratios, need_recovery}, this, changeQuickRedirect, false, 9161, new Class[]{Bitmap.class, Bitmap.class, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, int[].class, float[].class, Integer.TYPE}, Integer.TYPE)) {
            result = (Integer) PatchProxy.accessDispatch(new Object[]{dstBmp, srcBmp, dst_width, dst_height, pic_width, pic_height, length, indexs, ratios, need_recovery}, this, changeQuickRedirect, false, 9161, new Class[]{Bitmap.class, Bitmap.class, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, int[].class, float[].class, Integer.TYPE}, Integer.TYPE);
        } else {
            boolean paramsValid = Intrinsics.checkParameterIsNotNull(dstBmp, "dst")
                    && Intrinsics.checkParameterIsNotNull(srcBmp, "src")
                    && Intrinsics.checkParameterIsNotNull(indexs, "indexs")
                    && Intrinsics.checkParameterIsNotNull(ratios, "ratios");

            if (paramsValid && this.filters != null) {
                result = this.filterjni.runForBitmapOpt(dstBmp, srcBmp, dst_width, dst_height, pic_width, pic_height, length, indexs, ratios, need_recovery);
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("filters");
                result = -1;
            }
        }

        return result;
    }

    /**
     * Reuses the engine's runForBitmapOpt with reservedBmp as the destination and spriteBmp as the
     * source. The three flags go in as 1 or 0 in the slots that method names pic_width, pic_height
     * and length, followed by the current config's id and ratio arrays, and need_recovery is
     * always 1. Returns the engine's result, or -1 after logging when a bitmap or filters is null.
     */
    public final int runForSprite(Bitmap spriteBmp, Bitmap reservedBmp, int dst_width, int dst_height, boolean pre_multi, boolean recovery_pre_multi, boolean need_recovery) {
        int result;
        if (PatchProxy.isSupport(new Object[]{spriteBmp, reservedBmp, new Integer(dst_width), new Integer(dst_height), new Byte((byte) (pre_multi ? 1 : 0)), new Byte((byte) (recovery_pre_multi ? 1 : 0)), new Byte((byte) (need_recovery ? 1 : 0))}, this, changeQuickRedirect, false, 9162, new Class[]{Bitmap.class, Bitmap.class, Integer.TYPE, Integer.TYPE, Boolean.TYPE, Boolean.TYPE, Boolean.TYPE}, Integer.TYPE)) {
            result = (Integer) PatchProxy.accessDispatch(new Object[]{spriteBmp, reservedBmp, new Integer(dst_width), new Integer(dst_height), new Byte((byte) (pre_multi ? 1 : 0)), new Byte((byte) (recovery_pre_multi ? 1 : 0)), new Byte((byte) (need_recovery ? 1 : 0))}, this, changeQuickRedirect, false, 9162, new Class[]{Bitmap.class, Bitmap.class, Integer.TYPE, Integer.TYPE, Boolean.TYPE, Boolean.TYPE, Boolean.TYPE}, Integer.TYPE);
        } else {
            boolean paramsValid = Intrinsics.checkParameterIsNotNull(spriteBmp, "src")
                    && Intrinsics.checkParameterIsNotNull(reservedBmp, "dst");

            if (paramsValid && this.filters != null) {
                FilterConfig config = this.filters.get(this.getCurrent());
                result = this.filterjni.runForBitmapOpt(reservedBmp, spriteBmp, dst_width, dst_height, pre_multi ? 1 : 0, recovery_pre_multi ? 1 : 0, need_recovery ? 1 : 0, config.getId(), config.getRadio(), 1);
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("filters");
                result = -1;
            }
        }

        return result;
    }

    /**
     * Sends an explicit chain to the engine without changing current or any config; a later
     * setCurrent sends the selected config's own chain again.
     */
    public final void setFilterChain(int[] indexs, float[] radios, int length) {
        if (PatchProxy.isSupport(new Object[]{indexs, radios, new Integer(length)}, this, changeQuickRedirect, false, 9163, new Class[]{int[].class, float[].class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{indexs, radios, new Integer(length)}, this, changeQuickRedirect, false, 9163, new Class[]{int[].class, float[].class, Integer.TYPE}, Void.TYPE);
        } else {
            boolean paramsValid = Intrinsics.checkParameterIsNotNull(indexs, "ids")
                    && Intrinsics.checkParameterIsNotNull(radios, "ratios");

            if (paramsValid && this.filters != null) {
                this.filterjni.setFilterChain(indexs, radios, length);
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("filters");
            }

        }
    }

    /**
     * Resets the config at index 0 to id {0} with ratio 0.8 before the engine clears its GL work;
     * updateChain only edits that config, so the engine sees the reset chain on the next
     * setCurrent(0).
     */
    public final void clearGLWorks() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9164, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9164, new Class[0], Void.TYPE);
        } else {
            int[] ids = new int[1];
            ids[0] = 0;
            float[] radios = new float[1];
            radios[0] = 0.8F;
            this.updateChain(0, ids, radios);
            this.filterjni.clearGLWorks();
        }
    }

    /**
     * Hands teardown to the engine; filters and current are left as they are.
     */
    public final void release() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9165, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9165, new Class[0], Void.TYPE);
        } else {
            this.filterjni.release();
        }
    }

    /**
     * Wraps ResLoader.loadResource so that load never sees an exception from opening a resource;
     * load decodes whatever comes back and closes it only when it is non-null.
     */
    private final InputStream getResource(Context context, String fileName) {
        InputStream result;
        if (PatchProxy.isSupport(new Object[]{context, fileName}, this, changeQuickRedirect, false, 9166, new Class[]{Context.class, String.class}, InputStream.class)) {
            result = (InputStream) PatchProxy.accessDispatch(new Object[]{context, fileName}, this, changeQuickRedirect, false, 9166, new Class[]{Context.class, String.class}, InputStream.class);
        } else {
            InputStream is = null;

            try {
                is = ResLoader.loadResource(context, fileName);
            } catch (Exception e) {
                // a missing resource yields a null stream
            }

            result = is;
        }

        return result;
    }

    /**
     * Number of listed configs, which bounds every index that setCurrent, setCurrentSingle and
     * updateChain accept; logs and returns 0 when filters is null.
     */
    public final int getCount() {
        int count;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9167, new Class[0], Integer.TYPE)) {
            count = (Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9167, new Class[0], Integer.TYPE);
        } else if (this.filters == null) {
            Intrinsics.throwUninitializedPropertyAccessException("filters");
            count = 0;
        } else {
            count = this.filters.size();
        }

        return count;
    }

    /**
     * Not patch-guarded; returns the last in-range index that was selected, or 0 if none was.
     */
    public final int getCurrent() {
        return this.current;
    }

    /**
     * Out-of-range values, including negatives and any value on an empty list, are ignored,
     * leaving both the engine chain and current unchanged. For a valid index the config's id and
     * ratio arrays go to the engine with the id length as the count; ids {2, 5} with ratios {0.6,
     * 1.0} are sent with length 2.
     */
    public final void setCurrent(int value) {
        if (PatchProxy.isSupport(new Object[]{value}, this, changeQuickRedirect, false, 9168, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{value}, this, changeQuickRedirect, false, 9168, new Class[]{Integer.TYPE}, Void.TYPE);
        } else {
            if (this.filters == null) {
                Intrinsics.throwUninitializedPropertyAccessException("filters");
            }

            if (value >= 0 && value < this.filters.size()) {
                FilterConfig configure = this.filters.get(value);
                this.filterjni.setFilterChain(configure.getId(), configure.getRadio(), configure.getId().length);
                this.current = value;
            }

        }
    }

    /**
     * Like setCurrent, but sends a one-element ratio array built from ratio in place of the
     * config's stored ratios, which stay unchanged; the id array and its length are passed as in
     * setCurrent.
     */
    public final void setCurrentSingle(int value, float ratio) {
        if (PatchProxy.isSupport(new Object[]{value, Float.valueOf(ratio)}, this, changeQuickRedirect, false, 9169, new Class[]{Integer.TYPE, Float.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{value, Float.valueOf(ratio)}, this, changeQuickRedirect, false, 9169, new Class[]{Integer.TYPE, Float.TYPE}, Void.TYPE);
        } else {
            if (this.filters == null) {
                Intrinsics.throwUninitializedPropertyAccessException("filters");
            }

            // non-positive ratios fall back to 0.8
            float[] ratios = new float[1];
            if (ratio > 0.0F) {
                ratios[0] = ratio;
            } else {
                ratios[0] = 0.8F;
            }

            if (value < 0 || value >= this.filters.size()) {
                return;
            }

            FilterConfig configure = this.filters.get(value);
            this.filterjni.setFilterChain(configure.getId(), ratios, configure.getId().length);
            this.current = value;

        }
    }

    /**
     * Returns the current config's ratio array, or null after logging when filters is null.
     */
    public final float[] getRatio() {
        float[] ratio;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9170, new Class[0], float[].class)) {
            ratio = (float[]) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9170, new Class[0], float[].class);
        } else if (this.filters == null) {
            Intrinsics.throwUninitializedPropertyAccessException("filters");
            ratio = null;
        } else {
            ratio = this.filters.get(this.getCurrent()).getRadio();
        }

        return ratio;
    }

    /**
     * Stores a new ratio array on the current config only; the engine receives it through the next
     * setCurrent or runForBitmap call that reads the config. A null value is ignored.
     */
    public final void setRatio(float[] value) {
        if (PatchProxy.isSupport(new Object[]{value}, this, changeQuickRedirect, false, 9171, new Class[]{float[].class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{value}, this, changeQuickRedirect, false, 9171, new Class[]{float[].class}, Void.TYPE);
        } else if (Intrinsics.checkParameterIsNotNull(value, "value")) {
            this.filters.get(this.getCurrent()).setRadio(value);
        }
    }

    /**
     * Replaces the id and ratio arrays of the config at index without telling the engine, and
     * ignores an index outside filters; clearGLWorks uses this to reset entry 0.
     */
    public final void updateChain(int index, int[] ids, float[] radios) {
        if (PatchProxy.isSupport(new Object[]{index, ids, radios}, this, changeQuickRedirect, false, 9172, new Class[]{Integer.TYPE, int[].class, float[].class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{index, ids, radios}, this, changeQuickRedirect, false, 9172, new Class[]{Integer.TYPE, int[].class, float[].class}, Void.TYPE);
        } else {
            boolean paramsValid = Intrinsics.checkParameterIsNotNull(ids, "ids")
                    && Intrinsics.checkParameterIsNotNull(radios, "radios");

            if (paramsValid && this.filters != null) {
                if (index >= this.filters.size() || index < 0) {
                    return;
                }

                FilterConfig config = this.filters.get(index);
                config.setId(ids);
                config.setRadio(radios);
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("filters");
            }

        }
    }

    /**
     * Returns the current config's ext array, which run hands to the engine as its extra
     * parameters, or null after logging when filters is null.
     */
    public final float[] getExtParam() {
        float[] ext;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9173, new Class[0], float[].class)) {
            ext = (float[]) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9173, new Class[0], float[].class);
        } else if (this.filters == null) {
            Intrinsics.throwUninitializedPropertyAccessException("filters");
            ext = null;
        } else {
            ext = this.filters.get(this.getCurrent()).getExt();
        }

        return ext;
    }

    /**
     * Sets ext on the current config, which run reads on its next call; unlike setRatio there is
     * no null check on value here.
     */
    public final void setExtParam(float[] value) {
        if (PatchProxy.isSupport(new Object[]{value}, this, changeQuickRedirect, false, 9174, new Class[]{float[].class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{value}, this, changeQuickRedirect, false, 9174, new Class[]{float[].class}, Void.TYPE);
        } else if (this.filters == null) {
            Intrinsics.throwUninitializedPropertyAccessException("filters");
        } else {
            this.filters.get(this.getCurrent()).setExt(value);
        }
    }

    /**
     * Sets the extras that runProExt reads from the current config on its next call.
     */
    public final void setExtrasParam(ExtPara[] value) {
        if (PatchProxy.isSupport(new Object[]{value}, this, changeQuickRedirect, false, 9175, new Class[]{ExtPara[].class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{value}, this, changeQuickRedirect, false, 9175, new Class[]{ExtPara[].class}, Void.TYPE);
        } else if (this.filters == null) {
            Intrinsics.throwUninitializedPropertyAccessException("filters");
        } else {
            this.filters.get(this.getCurrent()).setExtras(value);
        }
    }

    /**
     * Renders with the current config's chain, as runForBitmap does, plus a caller-supplied
     * addPara. First it logs each id with the ratio at the same position under the DISTORT tag;
     * any exception there, such as fewer ratios than ids, is printed and ignored, so rendering
     * still proceeds.
     */
    public final void runForBitmapPro(Bitmap dstBmp, Bitmap srcBmp, float[] rectF, float[] srcRectF, float[] addPara) {
        if (PatchProxy.isSupport(new Object[]{dstBmp, srcBmp, rectF, srcRectF, addPara}, this, changeQuickRedirect, false, 9176, new Class[]{Bitmap.class, Bitmap.class, float[].class, float[].class, float[].class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{dstBmp, srcBmp, rectF, srcRectF, addPara}, this, changeQuickRedirect, false, 9176, new Class[]{Bitmap.class, Bitmap.class, float[].class, float[].class, float[].class}, Void.TYPE);
        } else {
            boolean paramsValid = Intrinsics.checkParameterIsNotNull(dstBmp, "dst")
                    && Intrinsics.checkParameterIsNotNull(srcBmp, "src")
                    && Intrinsics.checkParameterIsNotNull(rectF, "fs")
                    && Intrinsics.checkParameterIsNotNull(srcRectF, "fs2");

            if (paramsValid && this.filters != null) {
                FilterConfig config = this.filters.get(this.getCurrent());
                int i = 0;

                try {
                    for (i = 0; i < config.getId().length; ++i) {
                        LogUtil.e("DISTORT", " runForBitmapPro config.getId()[i]= " + config.getId()[i] + ", config.getRadio()[i]= " + config.getRadio()[i]);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                this.filterjni.runForBitmapPro(dstBmp, srcBmp, rectF, srcRectF, config.getId(), config.getRadio(), config.getId().length, addPara);
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("filters");
            }

        }
    }

    /**
     * Loads every config registered in ImageFilterMap through load with the context, including any
     * of type 1, and keeps their existing ids. filters becomes the very list configures()
     * returned, so later appends by loadCustomize go into that list object; entry 0 is then
     * selected.
     */
    private void setDefaultConfigKeys(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 9177, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 9177, new Class[]{Context.class}, Void.TYPE);
        } else {
            List<FilterConfig> list = ImageFilterMap.getInstance().configures();

            for (FilterConfig config : list) {
                this.load(context, config, null);
            }

            this.filters = list;
            this.setCurrent(0);
        }

    }

    /**
     * Null-check helpers used throughout the class: throwUninitializedPropertyAccessException logs
     * "null error" plus the name at error level under TAG and returns normally, so every caller
     * carries on past it.
     */
    static class Intrinsics {
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * Patch-guarded through its own static hook, separate from the outer class's hook.
         */
        public static void throwUninitializedPropertyAccessException(String paramName) {
            if (PatchProxy.isSupport(new Object[]{paramName}, null, changeQuickRedirect, true, 9178, new Class[]{String.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{paramName}, null, changeQuickRedirect, true, 9178, new Class[]{String.class}, Void.TYPE);
            } else {
                Log.e(TAG, "null error " + paramName);
            }
        }

        /**
         * Not patch-guarded; returns false for null instead of throwing, which is why callers join
         * the results with && and branch on them.
         */
        public static boolean checkParameterIsNotNull(Object object, String message) {
            return object != null ? true : false;
        }
    }
}
