/*
 * Describes image filters as FilterConfig records and builds the full catalogue of them.
 * configures() calls filter() once per entry. filter() creates a record from the given names and
 * file list, sets radio to {0.8f} and type to 0, and then runs an optional IInitExtAction callback
 * that may overwrite any field, so a callback's values win over those defaults. filterCustomer()
 * takes the same steps for records that carry their own vs and fs strings, and marks them type 1.
 * The shared instance comes from getInstance(), and toString, hashCode, filter, filterCustomer and
 * configures each first offer the call to Robust's PatchProxy, returning a patch's result when one
 * is installed.
 */
package com.bellaza.imageprocessor.filter;

import com.bellaza.imageprocessor.init.IInitExtAction;
import com.bellaza.infashion.imagefilter.util.ExtPara;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Arrays;
import java.util.List;

import org.jetbrains.annotations.Nullable;

/**
 * Holds no state of its own apart from the Robust slot, so the one instance from getInstance() can
 * be shared freely; every call to configures() builds new records.
 */
public final class ImageFilterMap {
    /**
     * Robust patch slot for this class, passed to PatchProxy.isSupport by each guarded method to
     * decide whether a patch handles the call.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Mutable description of one filter; setters change it in place, and the array getters return
     * the stored arrays themselves, so writing into a returned array changes the record.
     */
    public static class FilterConfig {
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * Name used for the filter on the native side; in the catalogue many records share one
         * value, such as "LookUp".
         */
        private String jniFilterName;
        /**
         * Key such as "IF_GAUSSIAN_BLUR_FILTER" that tells apart records sharing a jniFilterName.
         */
        private String filterKey;
        /**
         * Left null by both filter() and filterCustomer(); only setId or the constructors fill it.
         */
        private int[] id;
        /**
         * Starts as {0.8f} when built by filter() or filterCustomer(), unless a callback replaces
         * it, for example {2.4f} for "Gray" or {0.0f} for "AutoEnhance".
         */
        private float[] radio;
        /**
         * Set only by the nine-argument constructor or setVs; filter() leaves it null.
         */
        private String vs;
        private String fs;
        /**
         * Passed as null by both builders in this class, so it stays null unless set later.
         */
        @Nullable
        private ExtPara[] extras;
        /**
         * File names for the filter, such as "in_blackboard_1024.png"; null when an entry lists no
         * files and no callback adds any.
         */
        @Nullable
        private String[] res;
        /**
         * Null unless a callback sets it, as the "GaussianBlur", "Seasons" and "AutoEnhance"
         * entries do with three-value arrays.
         */
        @Nullable
        private float[] ext;

        /**
         * 0 for records made by filter(), 1 for records made by filterCustomer(); other values
         * come only through setType.
         */
        private int type;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public final String getJniFilterName() {
            return jniFilterName;
        }

        public final String getFilterKey() {
            return filterKey;
        }

        public final int[] getId() {
            return id;
        }
        public String getVs() {
            return vs;
        }

        public void setVs(String vs) {
            this.vs = vs;
        }

        public String getFs() {
            return fs;
        }

        public void setFs(String fs) {
            this.fs = fs;
        }

        public final void setId(int[] id) {
            this.id = id;
        }

        public final float[] getRadio() {
            return radio;
        }

        public final void setRadio(float[] radio) {
            this.radio = radio;
        }

        @Nullable
        public final ExtPara[] getExtras() {
            return extras;
        }

        public final void setExtras(@Nullable ExtPara[] extras) {
            this.extras = extras;
        }

        @Nullable
        public final String[] getRes() {
            return res;
        }

        public final void setRes(@Nullable String[] res) {
            this.res = res;
        }

        @Nullable
        public final float[] getExt() {
            return ext;
        }

        public final void setExt(@Nullable float[] ext) {
            this.ext = ext;
        }

        /**
         * Leaves vs and fs null and type 0; the arrays are stored as given, without copying.
         */
        public FilterConfig(String jniFilterName, String filterKey, int[] id, float[] radio, @Nullable ExtPara[] extras, @Nullable String[] res, @Nullable float[] ext) {
            this.jniFilterName = jniFilterName;
            this.filterKey = filterKey;
            this.id = id;
            this.radio = radio;
            this.extras = extras;
            this.res = res;
            this.ext = ext;
        }

        /**
         * Same as the seven-argument form, but also stores vs and fs; filterCustomer() uses this
         * form.
         */
        public FilterConfig(String jniFilterName, String filterKey, int[] id, float[] radio, String vs, String fs, @Nullable ExtPara[] extras, @Nullable String[] res, @Nullable float[] ext) {
            this.jniFilterName = jniFilterName;
            this.filterKey = filterKey;
            this.id = id;
            this.radio = radio;
            this.vs = vs;
            this.fs = fs;
            this.extras = extras;
            this.res = res;
            this.ext = ext;
        }

        @Override
        public String toString() {
            // When PatchProxy reports a patch for this method, the patch's result is returned and
            // the body below is skipped.
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6076, new Class[0], String.class)) {
                return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6076, new Class[0], String.class);
            } else {
                // Arrays go through Arrays.toString so their contents are shown, and a null array
                // prints as "null"; vs, fs and type are not part of the text.
                return "FilterConfig(jniFilterName=" + jniFilterName + ", filteKey=" + filterKey + ", id=" + Arrays.toString(id) + ", radio=" + Arrays.toString(radio) + ", extras=" + Arrays
                        .toString(extras) + ", res=" + Arrays.toString(res) + ", ext=" + Arrays.toString(ext) + ")";
            }
        }

        @Override
        public int hashCode() {
            // Same Robust dispatch as in toString, unboxing the patch's Integer result.
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6077, new Class[0], Integer.TYPE)) {
                return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6077, new Class[0], Integer.TYPE)).intValue();
            } else {
                // Folds the fields with multiplier 31 in the order jniFilterName, filterKey, id,
                // radio, extras, res, ext, and a null field adds 0, so a record with all seven
                // null hashes to 0. Arrays are hashed by content, so two records whose arrays hold
                // equal values hash alike. vs, fs and type do not feed in.
                return (((((((((jniFilterName != null ? jniFilterName.hashCode() : 0) * 31 + (filterKey != null ? filterKey.hashCode() : 0)) * 31 + (id != null ? Arrays.hashCode(id) : 0)) * 31 + (radio
                        != null
                        ? Arrays.hashCode(radio) : 0)) * 31 + (extras != null ? Arrays.hashCode(extras) : 0)) * 31 + (res != null ? Arrays.hashCode(res) : 0)) * 31 + (ext != null ? Arrays
                        .hashCode(ext) : 0))));
            }
        }
    }

    /**
     * Holder idiom: the JVM initializes this class, and so creates the instance, the first time
     * getInstance() reads the field, and class initialization runs only once.
     */
    private static class SingleInstance {
        static ImageFilterMap instance = new ImageFilterMap();
    }

    /**
     * Always returns the holder's instance; the first call triggers its creation.
     */
    public static ImageFilterMap getInstance() {
        return SingleInstance.instance;
    }

    /**
     * Builds one catalogue record. res may be null and is stored as given. With a null action the
     * record keeps only the defaults set below.
     */
    public final FilterConfig filter(String jniFilterName, String filterKey, String[] res, @Nullable IInitExtAction<Void, FilterConfig> action) {
        FilterConfig config = null;
        // If a patch handles this call, its record is returned as is, and neither the defaults nor
        // the action below are applied.
        if (PatchProxy.isSupport(new Object[]{jniFilterName, filterKey, res, action}, this, changeQuickRedirect, false, 6065, new Class[]{String.class, String.class, String[].class, IInitExtAction.class}, FilterConfig.class)){
            config = (FilterConfig) PatchProxy.accessDispatch(new Object[]{jniFilterName, filterKey, res, action}, this, changeQuickRedirect, false, 6065, new Class[]{String.class, String.class, String[].class, IInitExtAction.class}, FilterConfig.class);
        }else {
            // id, radio, extras and ext start as null; vs and fs stay null because this
            // constructor does not take them.
            config = new FilterConfig(jniFilterName, filterKey, null, null, null, res, null);
            // radio was passed as null just above, so this check always succeeds here and every
            // record starts with {0.8f}.
            if (config.getRadio() == null) {
                config.setRadio(new float[]{0.8f});
            }
            config.setType(0);
            // The callback runs after the defaults, so anything it sets wins: the "Gray" entry
            // replaces {0.8f} with {2.4f}. Its Void result is ignored.
            if (action != null) {
                action.invoke(config);
            }
        }
        return config;
    }

    /**
     * Works like filter() but also stores vs and fs, marks the record type 1 and names its
     * callback exts; a patch result bypasses the defaults.
     */
    public final FilterConfig filterCustomer(String jniFilterName, String filterKey, String[] res, String vs, String fs, @Nullable IInitExtAction<Void, FilterConfig> exts) {
        FilterConfig config = null;
        if (PatchProxy.isSupport(new Object[]{jniFilterName, filterKey, res, vs, fs, exts}, this, changeQuickRedirect, false, 6066, new Class[]{String.class, String.class, String[].class, String.class, String.class, IInitExtAction.class}, FilterConfig.class)) {
            config = (FilterConfig) PatchProxy.accessDispatch(new Object[]{
                    jniFilterName, filterKey, res, vs, fs, exts}, this, changeQuickRedirect, false, 6066, new Class[]{String.class, String.class, String[].class, String.class, String.class, IInitExtAction.class}, FilterConfig.class);
        }else {
                // As in filter(), radio is null here, so the check below always sets {0.8f} before
                // the callback runs.
                config = new FilterConfig(jniFilterName, filterKey, null, null, vs, fs,null, res, null);
                if (config.getRadio() == null) {
                    config.setRadio(new float[]{0.8f});
                }
                config.setType(1);
                if( exts!=null ) {
                    exts.invoke(config);
                }
            }
        return config;
    }

    /**
     * Varargs returns the very array it received: called with a list of names it builds a new
     * array, and called with an existing array it hands that same array back without copying.
     */
    private String[] asStringArray(String... paths) {
        return paths;
    }

    /**
     * Same pass-through as asStringArray; the callbacks below pass explicit float arrays, which
     * come back unchanged and uncopied.
     */
    private float[] asFloatArray(float... floats) {
        return floats;
    }

    /**
     * Builds the whole catalogue anew on every call, so callers get fresh, unshared records each
     * time.
     */
    public List<FilterConfig> configures() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6067, new Class[0], List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6067, new Class[0], List.class);
        } else {
            // Arrays.asList gives a fixed-size list in the written order: set() works, but add and
            // remove throw UnsupportedOperationException. Many entries reuse a jniFilterName such
            // as "LookUp", "Walking" or "BeautyMix" and differ only by filterKey, res or callback
            // values, so filterKey is what identifies an entry.
            return Arrays.asList(
                    this.filter("Origin", "IF_NORMAL_FILTER", null, null),
                    this.filter("Shallow", "IF_SKIN_SMOOTH_BI_FILTER", null, null),
                    this.filter("Meifu", "IF_MEIFU_FILTER", null, null),
                    this.filter("Meishi", "IF_IN_MEISHI_FILTER", null, null),
                    this.filter("Monroe", "IF_LIUNIAN_FILTER", this.asStringArray("in_blackboard_1024.png", "in_overlay_map.png", "in_liunian_map.png"), null),
                    this.filter("Timing", "IF_CHAPLIN_FILTER", null, null),
                    this.filter("LookUp", "IF_VSCO_FILM_FILTER", this.asStringArray("vscofilmbomu.png"), null),
                    this.filter("Hills", "IF_SHENXI_FILTER", this.asStringArray("in_blackboard_1024.png", "in_overlay_map.png", "in_senxi_map.png"), null),
                    this.filter("Film", "IF_JIAOPIAN_FILTER", this.asStringArray("in_hudson_background.png", "in_overlay_map.png", "in_hudson_map.png"), null),
                    this.filter("Walking", "IF_CANNES_FILTER", this.asStringArray("oscar.png"), null),
                    this.filter("Frozen", "IF_QINGXIN_FILTER", this.asStringArray("in_qingxin_vignette.png", "in_overlay_map.png", "in_qingxin_map.png"), null),
                    this.filter("YouYa", "IF_YOUYA_FILTER", this.asStringArray("in_youya_map.png", "in_youya_gradient_map.png"), null),
                    this.filter("LookUp", "IF_FOOD_KOUZI_FILTER", this.asStringArray("meishiyanli.png"), null),
                    this.filter("Pastel", "IF_CRAYON_FILTER", null, null),
                    this.filter("Skin", "IF_SHALLOW_BEAUTY_FILTER", null, null),
                    this.filter("LookUp", "IF_RENXIANG_NUANNUAN_FILTER", this.asStringArray("nuannuankouzi.png"), null),
                    this.filter("Xinchao", "IF_XINCHAO_FILTER", this.asStringArray("in_xinchao_map.png", "in_vignette_map.png"), null),
                    this.filter("Africa", "IF_GARDEN_FILTER", this.asStringArray("ctcircle1.png", "plank.png"), null),
                    this.filter("Morning", "IF_GLOAMING_FILTER", this.asStringArray("morning.png"), null),
                    this.filter("Forest", "IF_ETIKATE_FILTER", this.asStringArray("lookup_miss_etikate.png"), null),
                    this.filter("Walking", "IF_TINYBLUE_FILTER", this.asStringArray("ocean.png"), null),
                    this.filter("Fuji", "IF_JAPANTYPE_FILTER", this.asStringArray("fuji.png"), null),
                    this.filter("France", "IF_SWEET_PARIS_FILTER", this.asStringArray("france.png"), null),
                    this.filter("Africa", "IF_FLORIDA_FILTER", this.asStringArray("ctcircle1.png", "africa.png"), null),
                    this.filter("Wine", "IF_VINTAGE_FILTER", this.asStringArray("cornerdark.png", "wine.png"), null),
                    this.filter("Walking", "IF_HOLIDAY_FILTER", this.asStringArray("walking.png"), null),
                    this.filter("Walking", "IF_SAKURA_LOMO_FILTER", this.asStringArray("sakura.png"), null),
                    this.filter("Acient", "IF_CLASSIC_FILTER", this.asStringArray("acient.png"), null),
                    this.filter("Lemon", "IF_BACKYARD_FILTER", null, null),
                    this.filter("Beauty", "IF_ORDINARY_BEAUTY_FILTER", null, null),
                    this.filter("Cool", "IF_COLOR_BALANCE_BW_FILTER", null, null),
                    this.filter("Trace", "IF_RETRO_FILTER", this.asStringArray("cornerdark.png"), null),
                    this.filter("GaussianBlur", "IF_GAUSSIAN_BLUR_FILTER", null, new IInitExtAction<Void, ImageFilterMap.FilterConfig>() {
                        // Each anonymous callback has its own Robust slot, so a patch can replace
                        // one entry's adjustment without touching the others.
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public Void invoke(ImageFilterMap.FilterConfig config) {
                            if (PatchProxy.isSupport(new Object[]{config}, this, changeQuickRedirect, false, 6068, new Class[]{ImageFilterMap.FilterConfig.class}, Void.class)) {
                                return (Void) PatchProxy.accessDispatch(new Object[]{config}, this, changeQuickRedirect, false, 6068, new Class[]{ImageFilterMap.FilterConfig.class}, Void.class);
                            } else {
                                // Only ext is changed, so this record keeps the default radio
                                // {0.8f} and has null res.
                                config.setExt(ImageFilterMap.this.asFloatArray(new float[]{100.0f, 100.0f, 100.0f}));
                                return null;
                            }
                        }
                    }),
                    this.filter("LookUp", "IF_BOPU_FILTER", this.asStringArray("bopu.png"), null),
                    this.filter("Neon", "IF_NEON_FILTER", null, null),
                    this.filter("Seasons", "IF_SEASONS_FILTER", this.asStringArray("cross_mapping_table_encode.jpg", "cyan_mapping_table_encode.jpg"), new IInitExtAction<Void, ImageFilterMap.FilterConfig>() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public Void invoke(ImageFilterMap.FilterConfig config) {
                            if (PatchProxy.isSupport(new Object[]{config}, this, changeQuickRedirect, false, 6069, new Class[]{ImageFilterMap.FilterConfig.class}, Void.class)) {
                                return (Void) PatchProxy.accessDispatch(new Object[]{config}, this, changeQuickRedirect, false, 6069, new Class[]{ImageFilterMap.FilterConfig.class}, Void.class);
                            } else {
                                // Here res comes from the filter() argument and ext from the
                                // callback, so the record carries both files and three ext values.
                                config.setExt(ImageFilterMap.this.asFloatArray(new float[]{1.1f, 0.6f, 0.4f}));
                                return null;
                            }
                        }
                    }),
                    this.filter("JapanStyle", "IF_JAPANSTYLE_FILTER", this.asStringArray("jstylemap.png"), null),
                    this.filter("AutoEnhance", "IF_AUTOENHANCE_FILTER", null, new IInitExtAction<Void, ImageFilterMap.FilterConfig>() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public Void invoke(ImageFilterMap.FilterConfig config) {
                            if (PatchProxy.isSupport(new Object[]{config}, this, changeQuickRedirect, false, 6070, new Class[]{ImageFilterMap.FilterConfig.class}, Void.class)) {
                                return (Void) PatchProxy.accessDispatch(new Object[]{config}, this, changeQuickRedirect, false, 6070, new Class[]{ImageFilterMap.FilterConfig.class}, Void.class);
                            } else {
                                // Overrides the default, so this record ends with radio {0.0f}
                                // instead of {0.8f}.
                                config.setRadio(ImageFilterMap.this.asFloatArray(new float[]{0.0f}));
                                config.setExt(ImageFilterMap.this.asFloatArray(new float[]{1.0f, 0.6f, 0.4f}));
                                // filter() got null res for this entry, so these two names, set
                                // inside the callback, are the record's only files.
                                config.setRes(ImageFilterMap.this.asStringArray("skin_white.png", "saturation.png"));
                                return null;
                            }
                        }
                    }),
                    this.filter("Meiyan", "IF_MEIYAN_FILTER", null, null),
                    this.filter("MeiyanBackNew", "IF_MEIYANBACKNEW_FILTER", null, null),
                    this.filter("LookUp", "IF_FERSHBEAUTY_FILTER", this.asStringArray("fresh_beauty.png"), null),
                    this.filter("Gray", "IF_BLACKWHITE_FILTER", null, new IInitExtAction<Void, ImageFilterMap.FilterConfig>() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public Void invoke(ImageFilterMap.FilterConfig config) {
                            if (PatchProxy.isSupport(new Object[]{config}, this, changeQuickRedirect, false, 6071, new Class[]{ImageFilterMap.FilterConfig.class}, Void.class)) {
                                return (Void) PatchProxy.accessDispatch(new Object[]{config}, this, changeQuickRedirect, false, 6071, new Class[]{ImageFilterMap.FilterConfig.class}, Void.class);
                            } else {
                                // Replaces the default {0.8f} with {2.4f}; res and ext stay null.
                                config.setRadio(ImageFilterMap.this.asFloatArray(new float[]{2.4f}));
                                return null;
                            }
                        }
                    }),
                    this.filter("GrayCartoon", "IF_GRAYCARTOON_FILTER", null, null),
                    this.filter("BeautyMix", "IF_MEIYAN_LEVEL_1_FILTER", this.asStringArray("beauty_map.png"), new IInitExtAction<Void, ImageFilterMap.FilterConfig>() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public Void invoke(ImageFilterMap.FilterConfig config) {
                            if (PatchProxy.isSupport(new Object[]{config}, this, changeQuickRedirect, false, 6072, new Class[]{ImageFilterMap.FilterConfig.class}, Void.class)) {
                                return (Void) PatchProxy.accessDispatch(new Object[]{config}, this, changeQuickRedirect, false, 6072, new Class[]{ImageFilterMap.FilterConfig.class}, Void.class);
                            } else {
                                // Sets radio to {0.7f}; the files come from the beauty_map.png
                                // argument to filter().
                                config.setRadio(ImageFilterMap.this.asFloatArray(new float[]{0.7f}));
                                return null;
                            }
                        }
                    }),
                    this.filter("BeautyWithLevels", "IF_MEIYAN_LEVEL_2_FILTER", null, new IInitExtAction<Void, ImageFilterMap.FilterConfig>() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public Void invoke(ImageFilterMap.FilterConfig config) {
                            if (PatchProxy.isSupport(new Object[]{config}, this, changeQuickRedirect, false, 6073, new Class[]{ImageFilterMap.FilterConfig.class}, Void.class)) {
                                return (Void) PatchProxy.accessDispatch(new Object[]{config}, this, changeQuickRedirect, false, 6073, new Class[]{ImageFilterMap.FilterConfig.class}, Void.class);
                            } else {
                                // The level-2 entry gets radio {2.0f}; the level-4 entry below
                                // uses the same jniFilterName with {4.0f}.
                                config.setRadio(ImageFilterMap.this.asFloatArray(new float[]{2.0f}));
                                return null;
                            }
                        }
                    }),
                    this.filter("BeautyWithLevels", "IF_MEIYAN_LEVEL_4_FILTER", null, new IInitExtAction<Void, ImageFilterMap.FilterConfig>() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public Void invoke(ImageFilterMap.FilterConfig config) {
                            if (PatchProxy.isSupport(new Object[]{config}, this, changeQuickRedirect, false, 6074, new Class[]{ImageFilterMap.FilterConfig.class}, Void.class)) {
                                return (Void) PatchProxy.accessDispatch(new Object[]{config}, this, changeQuickRedirect, false, 6074, new Class[]{ImageFilterMap.FilterConfig.class}, Void.class);
                            } else {
                                // Same jniFilterName as the level-2 entry; only the key and this
                                // radio value of {4.0f} differ.
                                config.setRadio(ImageFilterMap.this.asFloatArray(new float[]{4.0f}));
                                return null;
                            }
                        }
                    }),
                    this.filter("BeautyMix", "IF_MEIYAN_LEVEL_NEW_FILTER", this.asStringArray("beauty_map.png"), new IInitExtAction<Void, ImageFilterMap.FilterConfig>() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public Void invoke(ImageFilterMap.FilterConfig config) {
                            if (PatchProxy.isSupport(new Object[]{config}, this, changeQuickRedirect, false, 6075, new Class[]{ImageFilterMap.FilterConfig.class}, Void.class)) {
                                return (Void) PatchProxy.accessDispatch(new Object[]{config}, this, changeQuickRedirect, false, 6075, new Class[]{ImageFilterMap.FilterConfig.class}, Void.class);
                            } else {
                                // Shares jniFilterName and beauty_map.png with the level-1 entry,
                                // and differs by key and by this radio of {0.32f} instead of
                                // {0.7f}.
                                float[] radio = ImageFilterMap.this.asFloatArray(new float[]{0.32f});
                                config.setRadio(radio);
                                return null;
                            }
                        }
                    }),
                    this.filter("DistortPigNew", "distort_ZhuZhu", null, null),
                    this.filter("DistortDeerNew", "distort_XiaoLu", null, null),
                    this.filter("DistortDefaultNew", "distort_Default", null, null),
                    this.filter("DistortBearNew", "distort_XiaoXiong", null, null),
                    this.filter("DistortChrismasNew", "distort_ShengDan", null, null),
                    this.filter("LookUp", "IF_SHALLOW_BEAUTY_NEW_FILTER", this.asStringArray("lian_ying.png"), null),
                    this.filter("LookUp", "IF_RENXIANG_NUANNUAN_NEW_FILTER", this.asStringArray("shang_ye.png"), null),
                    this.filter("LookUp", "IF_CLASSIC_NEW_FILTER", this.asStringArray("cr2.png"), null),
                    this.filter("LookUp", "IF_GLOAMING_NEW_FILTER", this.asStringArray("fr2.png"), null),
                    this.filter("LookUp", "IF_FOOD_KOUZI_NEW_FILTER", this.asStringArray("yu3.png"), null),
                    this.filter("LookUp", "IF_NATSIATUM_FILTER", this.asStringArray("ins_lark.png"), null),
                    this.filter("LookUp", "IF_HONEY_TEA_FILTER", this.asStringArray("snow_blossom.png"), null),
                    this.filter("LookUp", "IF_CHAPLIN_NEW_FILTER", this.asStringArray("vsco_02.png"), null),
                    this.filter("LookUp", "IF_COLOR_BALANCE_BW_NEW_FILTER", this.asStringArray("vsco_03.png"), null),
                    this.filter("LookUp", "IF_FLORIDA_NEW_FILTER", this.asStringArray("vsco_04.png"), null),
                    this.filter("LookUp", "IF_LUCERNE_FILTER", this.asStringArray("vsco_06.png"), null),
                    this.filter("LookUp", "IF_FIR_FILTER", this.asStringArray("vsco_a7.png"), null),
                    this.filter("LookUp", "IF_DREAMCATCHER_FILTER", this.asStringArray("vsco_c1.png"), null),
                    this.filter("LookUp", "IF_HOLIDAY_NEW_FILTER", this.asStringArray("vsco_h2.png"), null),
                    this.filter("LookUp", "IF_HOLLY_FILTER", this.asStringArray("vsco_hb2.png"), null),
                    this.filter("LookUp", "IF_SWEET_PARIS_NEW_FILTER", this.asStringArray("vsco_m3.png"), null),
                    this.filter("LookUp", "IF_TINYBLUE_NEW_FILTER", this.asStringArray("vsco_q4.png"), null),
                    this.filter("RedToGreen", "IF_REDTOGREEN_SHOW", null, null),
                    this.filter("LookUp", "IF_IN_SUGE_FILTER", this.asStringArray("suge.png"), null),
                    this.filter("LookUp", "IF_IN_MITAO_FILTER", this.asStringArray("mitao.png"), null),
                    this.filter("LookUpWithAnjiao", "IF_IN_BERLIN_FILTER", this.asStringArray("berlin.png", "anjiao.png"), null),
                    this.filter("LookUp", "IF_IN_BEAUTYCLEAN_FILTER", this.asStringArray("beauty_mix.png"), null),
                    this.filter("LookUp", "IF_IN_COLOR_TUNE_B612", this.asStringArray("b612table.png"), null),
                    this.filter("LookUp", "IF_WEIFENG_FILTER", this.asStringArray("weifeng.png"), null),
                    this.filter("LookUp", "IF_SHUYING_FILTER", this.asStringArray("shuying.png"), null),
                    this.filter("LookUp", "IF_JUZI_FILTER", this.asStringArray("juzi.png"), null),
                    this.filter("LookUp", "IF_HUANGDOU_FILTER", this.asStringArray("huangdou.png"), null),
                    this.filter("LookUp", "IF_MAKALONG_FILTER", this.asStringArray("paris01.png"), null),
                    this.filter("LookUp", "IF_HEIYU_FILTER", this.asStringArray("heiyu_02.png"), null),
                    this.filter("LookUp", "IF_NATURE_FILTER", this.asStringArray("nature.png"), null),
                    this.filter("LookUp", "IF_HAIYAN_FILTER", this.asStringArray("haiyan.png"), null),
                    this.filter("LookUp", "IF_LANMEI_FILTER", this.asStringArray("lanmei.png"), null),
                    this.filter("LookUp", "IF_TAOYAO_FILTER", this.asStringArray("taoyao.png"), null),
                    this.filter("LookUp", "IF_SHENGDAI_FILTER", this.asStringArray("shengdai.png"), null),
                    this.filter("LookUp", "IF_SUDA_FILTER", this.asStringArray("suda.png"), null),
                    this.filter("LookUp", "IF_BREEZE_FILTER", this.asStringArray("qingfeng.png"), null));
        }
    }
}
