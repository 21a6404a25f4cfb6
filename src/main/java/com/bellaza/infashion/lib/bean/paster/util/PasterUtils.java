/*
 * Converts sticker (paster) data between server beans, local beans and the shared
 * BeanPaster/BeanPrinter shapes, looks pasters and series up by id in nested lists, and routes a
 * chosen paster to the next screen or listener. The list and group converters build on the
 * single-paster covertFromServerToLocal(Bean_Data_Paster), and
 * coverServerRecommendGridGroupToLocal builds on coverServerPasterGroupToLocal. usePaster converts
 * with coverLocalPasterToCommonPaster, asks isOutside and PageUtils where the user came from, then
 * navigates through Router, hands data over in the static BigObject fields, or posts EventBus
 * events. Each method first asks the Robust PatchProxy whether a patched version should run
 * instead. Apart from the patch hook, the class keeps no state of its own.
 */
package com.bellaza.infashion.lib.bean.paster.util;

import android.content.Context;

import com.bellaza.infashion.ContextProvider;
import com.bellaza.infashion.lib.bean.paster.BeanAKeyUseLocation;
import com.bellaza.infashion.lib.bean.paster.BeanPaster;
import com.bellaza.infashion.lib.bean.paster.BeanPrinter;
import com.bellaza.infashion.lib.bean.paster.PasterModuleItem;
import com.bellaza.infashion.lib.bean.paster.bean.BeanDataPlaytipsPaster;
import com.bellaza.infashion.lib.bean.paster.bean.Bean_Data_Paster_Category_Data;
import com.bellaza.infashion.lib.bean.paster.bean.Bean_Data_Paster_Group;
import com.bellaza.infashion.lib.bean.paster.bean.Bean_Data_Paster_Series_Paster;
import com.bellaza.infashion.lib.bean.paster.bean.Bean_Data_RecGroup;
import com.bellaza.infashion.lib.bean.paster.bean.Bean_Data_Recommend_Grid_Group;
import com.bellaza.infashion.lib.bean.paster.bean.Bean_Data_Recommend_Grid_Special;
import com.bellaza.infashion.lib.bean.paster.bean.Bean_Local_Paster_Group;
import com.bellaza.infashion.lib.bean.paster.bean.Bean_Local_RecGroup;
import com.bellaza.infashion.lib.bean.paster.bean.Bean_Local_Recommend_Grid_Group;
import com.bellaza.infashion.lib.bean.paster.bean.Bean_PhotoItem;
import com.bellaza.infashion.lib.bean.paster.event.KillPasterMallFragmentEvent;
import com.bellaza.infashion.lib.bean.paster.event.OpenCameraEvent;
import com.bellaza.infashion.lib.busevent.paster.GetPasterFromPasterMallEvent;
import com.bellaza.infashion.lib.postbox.BigObject;
import com.bellaza.infashion.lib.util.in.PageUtils;
import com.bellaza.infashion.module.paster.bean.Bean_Data_Paster;
import com.bellaza.infashion.module.paster.bean.Bean_Local_Paster;
import com.bellaza.infashion.module.paster.bean.Bean_Local_Series;
import com.bellaza.infashion.module.paster.bean.b210.BeanDataPasterCategorySub;
import com.bellaza.infashion.module.paster.bean.b210.BeanDataPasterCategorySubData;
import com.bellaza.lib.in.delegate.util.GrayTestUtil;
import com.bellaza.router.Router;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 贴纸相关工具类
 *
 */
public class PasterUtils {
    /**
     * Robust hot-patch hook read by every method's PatchProxy guard; it is static and shared by
     * all methods of this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Bean_Data_Paster 数据转为 Bean_Local_Paster
     *
     * @param bean_data_paster
     * @return
     */
    public static Bean_Local_Paster covertFromServerToLocal(Bean_Data_Paster bean_data_paster) {
        // When PatchProxy.isSupport reports a patch for this method, accessDispatch produces the
        // result and the field copy below is skipped; each method in the class opens with this
        // same guard, passing its own arguments and signature.
        if (PatchProxy.isSupport(new Object[]{bean_data_paster}, null, changeQuickRedirect, true, 9562, new Class[]{Bean_Data_Paster.class}, Bean_Local_Paster.class)) {
            return (Bean_Local_Paster) PatchProxy.accessDispatch(new Object[]{bean_data_paster}, null, changeQuickRedirect, true, 9562, new Class[]{Bean_Data_Paster.class}, Bean_Local_Paster.class);
        }
        // Builds a new local bean by field assignment, so the input must be non-null; references
        // are shared with the source and not deep-copied.
        Bean_Local_Paster bean_local_paster = new Bean_Local_Paster();
        bean_local_paster.id = bean_data_paster.id;
        bean_local_paster.name = bean_data_paster.name;
        bean_local_paster.url = bean_data_paster.url;
        bean_local_paster.sample_url = bean_data_paster.sample_url;
        bean_local_paster.author = bean_data_paster.author;
        bean_local_paster.is_new = bean_data_paster.is_new;
        bean_local_paster.thumb_url = bean_data_paster.thumb_url;
        bean_local_paster.number = bean_data_paster.number;
        bean_local_paster.is_favorite = bean_data_paster.is_favorite;
        bean_local_paster.series_name = bean_data_paster.series_name;
        bean_local_paster.user_id = bean_data_paster.user_id;
        // from is carried here and back again in covertFromLocalToServer, so a
        // server-to-local-to-server round trip keeps the same twelve fields.
        bean_local_paster.from = bean_data_paster.from;
        return bean_local_paster;
    }

    /**
     * PasterModuleItem.BeanAtom 数据转为 Bean_Local_Paster
     *
     * @param bean_data_paster
     * @return
     */
    public static Bean_Local_Paster covertFromServerToLocal(PasterModuleItem.BeanAtom bean_data_paster) {
        if (PatchProxy.isSupport(new Object[]{bean_data_paster}, null, changeQuickRedirect, true, 9563, new Class[]{PasterModuleItem.BeanAtom.class}, Bean_Local_Paster.class)) {
            return (Bean_Local_Paster) PatchProxy.accessDispatch(new Object[]{bean_data_paster}, null, changeQuickRedirect, true, 9563, new Class[]{PasterModuleItem.BeanAtom.class}, Bean_Local_Paster.class);
        }
        // Copies the same fields as the Bean_Data_Paster overload except from, so the result's
        // from is whatever a newly built Bean_Local_Paster holds; which overload runs depends on
        // the argument's static type.
        Bean_Local_Paster bean_local_paster = new Bean_Local_Paster();
        bean_local_paster.id = bean_data_paster.id;
        bean_local_paster.name = bean_data_paster.name;
        bean_local_paster.url = bean_data_paster.url;
        bean_local_paster.sample_url = bean_data_paster.sample_url;
        bean_local_paster.author = bean_data_paster.author;
        bean_local_paster.is_new = bean_data_paster.is_new;
        bean_local_paster.thumb_url = bean_data_paster.thumb_url;
        bean_local_paster.number = bean_data_paster.number;
        bean_local_paster.is_favorite = bean_data_paster.is_favorite;
        bean_local_paster.series_name = bean_data_paster.series_name;
        bean_local_paster.user_id = bean_data_paster.user_id;

        return bean_local_paster;
    }

    /**
     * PasterModuleItem.BeanSticker 数据转为 Bean_Local_Paster
     * @param bean_data_paster
     * @return
     */
    public static Bean_Local_Paster covertFromServerToLocal(PasterModuleItem.BeanSticker bean_data_paster) {
        if (PatchProxy.isSupport(new Object[]{bean_data_paster}, null, changeQuickRedirect, true, 9564, new Class[]{PasterModuleItem.BeanSticker.class}, Bean_Local_Paster.class)) {
            return (Bean_Local_Paster) PatchProxy.accessDispatch(new Object[]{bean_data_paster}, null, changeQuickRedirect, true, 9564, new Class[]{PasterModuleItem.BeanSticker.class}, Bean_Local_Paster.class);
        }
        // Same eleven fields as the BeanAtom overload, again without from; a null argument fails
        // on the first field read.
        Bean_Local_Paster bean_local_paster = new Bean_Local_Paster();
        bean_local_paster.id = bean_data_paster.id;
        bean_local_paster.name = bean_data_paster.name;
        bean_local_paster.url = bean_data_paster.url;
        bean_local_paster.sample_url = bean_data_paster.sample_url;
        bean_local_paster.author = bean_data_paster.author;
        bean_local_paster.is_new = bean_data_paster.is_new;
        bean_local_paster.thumb_url = bean_data_paster.thumb_url;
        bean_local_paster.number = bean_data_paster.number;
        bean_local_paster.is_favorite = bean_data_paster.is_favorite;
        bean_local_paster.series_name = bean_data_paster.series_name;
        bean_local_paster.user_id = bean_data_paster.user_id;

        return bean_local_paster;
    }

    /**
     * Bean_Local_Paster 数据转为 Bean_Data_Paster
     *
     * @param bean_local_paster
     * @return
     */
    public static Bean_Data_Paster covertFromLocalToServer(Bean_Local_Paster bean_local_paster) {
        if (PatchProxy.isSupport(new Object[]{bean_local_paster}, null, changeQuickRedirect, true, 9565, new Class[]{Bean_Local_Paster.class}, Bean_Data_Paster.class)) {
            return (Bean_Data_Paster) PatchProxy.accessDispatch(new Object[]{bean_local_paster}, null, changeQuickRedirect, true, 9565, new Class[]{Bean_Local_Paster.class}, Bean_Data_Paster.class);
        }

        // Reverse of the Bean_Data_Paster overload, covering the same twelve fields including
        // from, so the two methods mirror each other.
        Bean_Data_Paster bean_data_paster = new Bean_Data_Paster();
        bean_data_paster.id = bean_local_paster.id;
        bean_data_paster.name = bean_local_paster.name;
        bean_data_paster.url = bean_local_paster.url;
        bean_data_paster.sample_url = bean_local_paster.sample_url;
        bean_data_paster.author = bean_local_paster.author;
        bean_data_paster.is_new = bean_local_paster.is_new;
        bean_data_paster.thumb_url = bean_local_paster.thumb_url;
        bean_data_paster.number = bean_local_paster.number;
        bean_data_paster.is_favorite = bean_local_paster.is_favorite;
        bean_data_paster.series_name = bean_local_paster.series_name;
        bean_data_paster.user_id = bean_local_paster.user_id;
        bean_data_paster.from = bean_local_paster.from;
        return bean_data_paster;
    }

    /**
     * List<Bean_Data_Paster> 数据转为 List<String>
     *
     * @param list_bean_data_paster
     * @return
     */
    public static List<String> covertFromServerToLocal(List<Bean_Data_Paster> list_bean_data_paster) {
        if (PatchProxy.isSupport(new Object[]{list_bean_data_paster}, null, changeQuickRedirect, true, 9566, new Class[]{List.class}, List.class)) {
            return (List<String>) PatchProxy.accessDispatch(new Object[]{list_bean_data_paster}, null, changeQuickRedirect, true, 9566, new Class[]{List.class}, List.class);
        }
        // Keeps only each paster's id, in input order and with duplicates kept; e.g. pasters with
        // ids "a", "b", "a" give ["a", "b", "a"]. A null input gives an empty list rather than
        // null, but a null element inside the list would fail on .id.
        List<String> list_bean_local_paster = null;
        if (list_bean_data_paster == null) {
            list_bean_local_paster = new ArrayList<String>();
        }
        else {
            list_bean_local_paster = new ArrayList<String>();
            for (Bean_Data_Paster bean_data_paster : list_bean_data_paster) {
                list_bean_local_paster.add(bean_data_paster.id);
            }
        }
        return list_bean_local_paster;
    }

    /**
     * List<BeanDataPlaytipsPaster> 数据转为 List<String>
     *
     * @param list_bean_paster
     * @return
     */
    public static List<String> covertFromGroupToLocal(List<BeanDataPlaytipsPaster> list_bean_paster) {
        if (PatchProxy.isSupport(new Object[]{list_bean_paster}, null, changeQuickRedirect, true, 9567, new Class[]{List.class}, List.class)) {
            return (List<String>) PatchProxy.accessDispatch(new Object[]{list_bean_paster}, null, changeQuickRedirect, true, 9567, new Class[]{List.class}, List.class);
        }
        // Same id extraction as covertFromServerToLocal(List), but for play-tips pasters: a null
        // input yields an empty list and every element must be non-null.
        List<String> list_bean_local_paster = null;
        if (list_bean_paster == null) {
            list_bean_local_paster = new ArrayList<String>();
        }
        else {
            list_bean_local_paster = new ArrayList<String>();
            for (BeanDataPlaytipsPaster bean_paster : list_bean_paster) {
                list_bean_local_paster.add(bean_paster.id);
            }
        }
        return list_bean_local_paster;
    }

    /**
     * Bean_Data_Recommend_Grid_Special 数据转为 List<Bean_Local_Series>
     *
     * @param bean_data_recommend_grid_specials
     * @return
     */
    public static List<Bean_Local_Series> covertSeriesFromServerSeriesToLocal(List<Bean_Data_Recommend_Grid_Special> bean_data_recommend_grid_specials) {
        if (PatchProxy.isSupport(new Object[]{bean_data_recommend_grid_specials}, null, changeQuickRedirect, true, 9568, new Class[]{List.class}, List.class)) {
            return (List<Bean_Local_Series>) PatchProxy.accessDispatch(new Object[]{bean_data_recommend_grid_specials}, null, changeQuickRedirect, true, 9568, new Class[]{List.class}, List.class);
        }
        // Produces one series per special, so output size equals input size; only name, icon and
        // url are set here, leaving id, hasMore and page as a new Bean_Local_Series holds them,
        // unlike the category converter below.
        List<Bean_Local_Series> list_bean_local_series = null;
        if (bean_data_recommend_grid_specials == null) {
            list_bean_local_series = new ArrayList<Bean_Local_Series>();
        } else {
            list_bean_local_series = new ArrayList<Bean_Local_Series>();
            for (Bean_Data_Recommend_Grid_Special bean_data_recommend_grid_special : bean_data_recommend_grid_specials) {
                Bean_Local_Series bean_local_series = new Bean_Local_Series();
                bean_local_series.name = bean_data_recommend_grid_special.name;
                bean_local_series.icon = bean_data_recommend_grid_special.icon;
                bean_local_series.url = bean_data_recommend_grid_special.url;
                // A special whose paster list is null still yields a series, just with no pasters,
                // instead of being dropped.
                if (bean_data_recommend_grid_special.paster != null) {
                    for (Bean_Data_Paster bean_data_paster : bean_data_recommend_grid_special.paster) {
                        // Delegates to the Bean_Data_Paster overload, so each local paster keeps
                        // its from value; pasters are appended to the list that the new series
                        // already holds.
                        Bean_Local_Paster bean_local_paster = covertFromServerToLocal(bean_data_paster);
                        bean_local_series.pasters.add(bean_local_paster);
                    }
                }

                list_bean_local_series.add(bean_local_series);
            }
        }
        return list_bean_local_series;
    }

    /**
     * Bean_Data_Paster_Category_Data 数据转为 List<Bean_Local_Series>
     *
     * @param bean_data_paster_category_datas
     * @return
     */
    public static List<Bean_Local_Series> covertSeriesFromServerCategoryToLocal(List<Bean_Data_Paster_Category_Data> bean_data_paster_category_datas) {
        if (PatchProxy.isSupport(new Object[]{bean_data_paster_category_datas}, null, changeQuickRedirect, true, 9569, new Class[]{List.class}, List.class)) {
            return (List<Bean_Local_Series>) PatchProxy.accessDispatch(new Object[]{bean_data_paster_category_datas}, null, changeQuickRedirect, true, 9569, new Class[]{List.class}, List.class);
        }
        // A null input gives an empty list; otherwise each category becomes exactly one series, in
        // input order.
        List<Bean_Local_Series> list_bean_local_series = null;
        if (bean_data_paster_category_datas == null) {
            list_bean_local_series = new ArrayList<Bean_Local_Series>();
        } else {
            list_bean_local_series = new ArrayList<Bean_Local_Series>();
            for (Bean_Data_Paster_Category_Data bean_data_paster_category_data : bean_data_paster_category_datas) {
                Bean_Local_Series bean_local_series = new Bean_Local_Series();
                bean_local_series.id = bean_data_paster_category_data.id;
                bean_local_series.name = bean_data_paster_category_data.name;
                bean_local_series.icon = bean_data_paster_category_data.icon;
                // Only the exact string "1" sets hasMore: next "1" gives true, while "0", "true",
                // " 1" or null give false.
                bean_local_series.hasMore = "1".equals(bean_data_paster_category_data.next) ? true : false;
                // Every series converted here starts with page 1, while pasters from the
                // category's paster list fill the series' own list.
                bean_local_series.page = 1;
                if (bean_data_paster_category_data.paster != null) {
                    for (Bean_Data_Paster bean_data_paster : bean_data_paster_category_data.paster) {
                        Bean_Local_Paster bean_local_paster = covertFromServerToLocal(bean_data_paster);
                        bean_local_series.pasters.add(bean_local_paster);
                    }
                }

                list_bean_local_series.add(bean_local_series);
            }
        }
        return list_bean_local_series;
    }

    /**
     * Bean_Data_Paster_Series_Paster 数据转为 Bean_Local_Paster
     *
     * @param bean_data_paster_series_paster
     * @return
     */
    public static Bean_Local_Paster covertSeriesPasterToLocal(Bean_Data_Paster_Series_Paster bean_data_paster_series_paster) {
        if (PatchProxy.isSupport(new Object[]{bean_data_paster_series_paster}, null, changeQuickRedirect, true, 9570, new Class[]{Bean_Data_Paster_Series_Paster.class}, Bean_Local_Paster.class)) {
            return (Bean_Local_Paster) PatchProxy.accessDispatch(new Object[]{bean_data_paster_series_paster}, null, changeQuickRedirect, true, 9570, new Class[]{Bean_Data_Paster_Series_Paster.class}, Bean_Local_Paster.class);
        }
        // Copies eleven fields into a new local bean; from is not set, and is_new is parsed from
        // text instead of copied.
        Bean_Local_Paster bean_local_paster = new Bean_Local_Paster();
        bean_local_paster.id = bean_data_paster_series_paster.id;
        bean_local_paster.name = bean_data_paster_series_paster.name;
        bean_local_paster.url = bean_data_paster_series_paster.url;
        bean_local_paster.sample_url = bean_data_paster_series_paster.sample_url;
        bean_local_paster.author = bean_data_paster_series_paster.author;
        // Boolean.parseBoolean returns true only for "true" in any letter case; "1", "yes", "" or
        // null all give false.
        bean_local_paster.is_new = Boolean.parseBoolean(bean_data_paster_series_paster.is_new);
        bean_local_paster.number = bean_data_paster_series_paster.number;
        bean_local_paster.thumb_url = bean_data_paster_series_paster.thumb_url;
        bean_local_paster.user_id = bean_data_paster_series_paster.user_id;
        bean_local_paster.is_favorite = bean_data_paster_series_paster.is_favorite;
        bean_local_paster.series_name = bean_data_paster_series_paster.series_name;
        return bean_local_paster;
    }

    /**
     * 从 List<Bean_Local_Series> 中查找指定 id 的 Bean_Local_Paster
     *
     * @param list_bean_local_series
     * @param id
     * @return
     */
    public static Bean_Local_Paster findPasterFromSeriesList(List<Bean_Local_Series> list_bean_local_series, final String id) {
        if (PatchProxy.isSupport(new Object[]{list_bean_local_series, id}, null, changeQuickRedirect, true, 9571, new Class[]{List.class, String.class}, Bean_Local_Paster.class)) {
            return (Bean_Local_Paster) PatchProxy.accessDispatch(new Object[]{list_bean_local_series, id}, null, changeQuickRedirect, true, 9571, new Class[]{List.class, String.class}, Bean_Local_Paster.class);
        }
        // Walks the series in list order and each series' pasters in order, returning the first
        // paster whose id matches. A null list gives null, but id must be non-null, and a paster
        // with a null id never matches because id.equals(null) is false.
        if (list_bean_local_series != null) {
            for (Bean_Local_Series bean_local_series : list_bean_local_series) {
                for (Bean_Local_Paster bean_local_paster : bean_local_series.pasters) {
                    // The match is an exact, case-sensitive string comparison, and the returned
                    // object is the paster held in the series, not a copy.
                    if (id.equals(bean_local_paster.id)) {
                        return bean_local_paster;
                    }
                }
            }
        }
        return null;
    }

    /**
     * 从 List<BeanDataPasterCategorySub> 中查找指定 id 的 Bean_Data_Paster
     *
     * @param categorySubs
     * @param id
     * @return
     */
    public static Bean_Data_Paster findPasterFromServerCategoryList(List<BeanDataPasterCategorySub> categorySubs, final String id) {
        if (PatchProxy.isSupport(new Object[]{categorySubs, id}, null, changeQuickRedirect, true, 9572, new Class[]{List.class, String.class}, Bean_Data_Paster.class)) {
            return (Bean_Data_Paster) PatchProxy.accessDispatch(new Object[]{categorySubs, id}, null, changeQuickRedirect, true, 9572, new Class[]{List.class, String.class}, Bean_Data_Paster.class);
        }
        // Only the outer list is null-checked; each sub's data list and each data item's paster
        // list are iterated as they are, so they must be non-null. The first match across all
        // three levels wins, and the server bean itself is returned.
        if (categorySubs != null) {
            for (BeanDataPasterCategorySub categorySub : categorySubs) {
                for (BeanDataPasterCategorySubData categorySubData : categorySub.data) {
                    for (Bean_Data_Paster dataPaster : categorySubData.paster) {
                        if (id.equals(dataPaster.id)) {
                            return dataPaster;
                        }
                    }
                }
            }
        }

        return null;
    }

    /**
     * Returns the first series whose id equals the given id, or null when none does; unlike the
     * other finders, the list is iterated without a null check, so callers must pass a non-null
     * list.
     */
    public static Bean_Local_Series findSeriesFromSeriesList(List<Bean_Local_Series> list_bean_local_series, final String id) {
        if (PatchProxy.isSupport(new Object[]{list_bean_local_series, id}, null, changeQuickRedirect, true, 9573, new Class[]{List.class, String.class}, Bean_Local_Series.class)) {
            return (Bean_Local_Series) PatchProxy.accessDispatch(new Object[]{list_bean_local_series, id}, null, changeQuickRedirect, true, 9573, new Class[]{List.class, String.class}, Bean_Local_Series.class);
        }
        for (Bean_Local_Series bean_local_series : list_bean_local_series) {
            if (id.equals(bean_local_series.id)) {
                return bean_local_series;
            }
        }
        return null;
    }

    /**
     * 从 List<Bean_Local_Paster> 中查找指定 id 的 Bean_Local_Paster
     *
     * @param list_bean_local_paster
     * @param id
     * @return
     */
    public static Bean_Local_Paster findPasterFromPasterList(List<Bean_Local_Paster> list_bean_local_paster, final String id) {
        if (PatchProxy.isSupport(new Object[]{list_bean_local_paster, id}, null, changeQuickRedirect, true, 9574, new Class[]{List.class, String.class}, Bean_Local_Paster.class)) {
            return (Bean_Local_Paster) PatchProxy.accessDispatch(new Object[]{list_bean_local_paster, id}, null, changeQuickRedirect, true, 9574, new Class[]{List.class, String.class}, Bean_Local_Paster.class);
        }
        // A null list simply yields null; the first paster whose id matches wins, so with
        // duplicate ids later entries are never returned.
        if(list_bean_local_paster != null){
            for (Bean_Local_Paster bean_local_paster : list_bean_local_paster) {
                if (id.equals(bean_local_paster.id)) {
                    return bean_local_paster;
                }
            }
        }
        return null;
    }

    /**
     * 从 List<Bean_Data_Paster> 中查找指定 id 的 Bean_Data_Paster
     *
     * @param list_bean_data_paster
     * @param id
     * @return
     */
    public static Bean_Data_Paster findPasterFromServerPasterList(List<Bean_Data_Paster> list_bean_data_paster, final String id) {
        if (PatchProxy.isSupport(new Object[]{list_bean_data_paster, id}, null, changeQuickRedirect, true, 9575, new Class[]{List.class, String.class}, Bean_Data_Paster.class)) {
            return (Bean_Data_Paster) PatchProxy.accessDispatch(new Object[]{list_bean_data_paster, id}, null, changeQuickRedirect, true, 9575, new Class[]{List.class, String.class}, Bean_Data_Paster.class);
        }

        // Same first-match search over server beans; a null list or no match both return null, so
        // callers cannot tell the two apart from the result.
        if (list_bean_data_paster != null) {
            for (Bean_Data_Paster bean_data_paster : list_bean_data_paster) {
                if (id.equals(bean_data_paster.id)) {
                    return bean_data_paster;
                }
            }
        }

        return null;
    }

    /**
     * 复制查找专辑列表(维持贴纸列表的对象不被改变)
     * @param list_bean_local_series
     * @return
     */
    public static List<Bean_Local_Series> copySeriesMaintatinPasterObject(List<Bean_Local_Series> list_bean_local_series) {
        if (PatchProxy.isSupport(new Object[]{list_bean_local_series}, null, changeQuickRedirect, true, 9576, new Class[]{List.class}, List.class)) {
            return (List<Bean_Local_Series>) PatchProxy.accessDispatch(new Object[]{list_bean_local_series}, null, changeQuickRedirect, true, 9576, new Class[]{List.class}, List.class);
        }
        // A null input gives a new empty list, so callers always get a list they can modify.
        if (list_bean_local_series == null) {
            return new ArrayList<>();
        }

        List<Bean_Local_Series> list_return = new ArrayList<>();
        for (Bean_Local_Series bean_local_series_src : list_bean_local_series) {
            // Each series gets a new object and a new pasters list that holds the same paster
            // objects. Example: source series A with [p1, p2] becomes A' with [p1, p2]; removing
            // p2 from A' leaves A with both, but changing a field on p1 shows through both.
            Bean_Local_Series bean_local_series_tar = new Bean_Local_Series();
            bean_local_series_tar.id = bean_local_series_src.id;
            bean_local_series_tar.name = bean_local_series_src.name;
            bean_local_series_tar.type = bean_local_series_src.type;
            bean_local_series_tar.icon = bean_local_series_src.icon;
            bean_local_series_tar.url = bean_local_series_src.url;
            bean_local_series_tar.hasMore = bean_local_series_src.hasMore;
            bean_local_series_tar.page = bean_local_series_src.page;
            // addAll keeps the source order and relies on the new series already holding a pasters
            // list, as the other converters here also do.
            bean_local_series_tar.pasters.addAll(bean_local_series_src.pasters);
            list_return.add(bean_local_series_tar);
        }

        return list_return;
    }

    /**
     * 将 Bean_Data_RecGroup 转为 Bean_Local_RecGroup
     *
     * @param bean_data_recGroups
     * @return
     */
    public static List<Bean_Local_RecGroup> convertFromRecGroupToLocalGroup(List<Bean_Data_RecGroup> bean_data_recGroups) {
        if (PatchProxy.isSupport(new Object[]{bean_data_recGroups}, null, changeQuickRedirect, true, 9577, new Class[]{List.class}, List.class)) {
            return (List<Bean_Local_RecGroup>) PatchProxy.accessDispatch(new Object[]{bean_data_recGroups}, null, changeQuickRedirect, true, 9577, new Class[]{List.class}, List.class);
        }
        // The input list is iterated without a null check, unlike the other list converters here,
        // so callers must pass a non-null list.
        List<Bean_Local_RecGroup> list_bean_local_recGroup = new ArrayList<>();
        for (Bean_Data_RecGroup bean_data_recGroup : bean_data_recGroups) {
            Bean_Local_RecGroup bean_local_recGroup = new Bean_Local_RecGroup();
            bean_local_recGroup.group_name = bean_data_recGroup.group_name;
            bean_local_recGroup.groupid = bean_data_recGroup.groupid;
            bean_local_recGroup.group_thumb_url = bean_data_recGroup.group_thumb_url;
            // Download state always starts reset at 0 percent and not ready, whatever the server
            // data contains.
            bean_local_recGroup.download_percent = 0;
            bean_local_recGroup.is_ready = false;

            // A fresh paster list is always assigned, so a null server list gives an empty list
            // and the group is never left with null pasters.
            bean_local_recGroup.pasters = new ArrayList<>();
            if(bean_data_recGroup.pasters != null){
                for (Bean_Data_Paster bean_data_paster : bean_data_recGroup.pasters) {
                    bean_local_recGroup.pasters.add(covertFromServerToLocal(bean_data_paster));
                }
            }

            list_bean_local_recGroup.add(bean_local_recGroup);
        }

        return list_bean_local_recGroup;
    }

    /**
     * 将 Bean_Local_Paster 转为 BeanPaster
     *
     * @param bean_local_paster
     * @return
     */
    public static BeanPaster coverLocalPasterToCommonPaster(Bean_Local_Paster bean_local_paster) {
        if (PatchProxy.isSupport(new Object[]{bean_local_paster}, null, changeQuickRedirect, true, 9578, new Class[]{Bean_Local_Paster.class}, BeanPaster.class)) {
            return (BeanPaster) PatchProxy.accessDispatch(new Object[]{bean_local_paster}, null, changeQuickRedirect, true, 9578, new Class[]{Bean_Local_Paster.class}, BeanPaster.class);
        }
        // Carries only id, name, url and type, with type taken from the local bean's from field;
        // location is a new BeanAKeyUseLocation carrying none of the source's data.
        BeanPaster bean = new BeanPaster();
        bean.id = bean_local_paster.id;
        bean.name = bean_local_paster.name;
        bean.url = bean_local_paster.url;
        bean.type = bean_local_paster.from;
        bean.location = new BeanAKeyUseLocation();
        return bean;
    }

    /**
     * 将 PasterModuleItem.BeanAtom 转为 BeanPaster
     *
     * @param bean_data_paster
     * @return
     */
    public static BeanPaster coverRecPasterToCommonPaster(PasterModuleItem.BeanAtom bean_data_paster) {
        if (PatchProxy.isSupport(new Object[]{bean_data_paster}, null, changeQuickRedirect, true, 9579, new Class[]{PasterModuleItem.BeanAtom.class}, BeanPaster.class)) {
            return (BeanPaster) PatchProxy.accessDispatch(new Object[]{bean_data_paster}, null, changeQuickRedirect, true, 9579, new Class[]{PasterModuleItem.BeanAtom.class}, BeanPaster.class);
        }
        // Unlike the local-paster converter, type is never set here, so it stays as a new
        // BeanPaster holds it; location is again a fresh, unfilled object.
        BeanPaster bean = new BeanPaster();
        bean.id = bean_data_paster.id;
        bean.name = bean_data_paster.name;
        bean.url = bean_data_paster.url;
        bean.location = new BeanAKeyUseLocation();
        return bean;
    }

    /**
     * 将 List<BeanDataPlaytipsPaster> 转为 List<BeanPaster>
     *
     * @param list_paster
     * @return
     */
    public static List<BeanPaster> coverPlaytipsPastersToCommonPasters(List<BeanDataPlaytipsPaster> list_paster) {
        if (PatchProxy.isSupport(new Object[]{list_paster}, null, changeQuickRedirect, true, 9580, new Class[]{List.class}, List.class)) {
            return (List<BeanPaster>) PatchProxy.accessDispatch(new Object[]{list_paster}, null, changeQuickRedirect, true, 9580, new Class[]{List.class}, List.class);
        }
        // A null input gives a new empty list rather than null.
        if (list_paster == null) {
            return new ArrayList<>();
        }
        List<BeanPaster> list_beans = new ArrayList<>();
        for (BeanDataPlaytipsPaster bean_paster : list_paster) {
            BeanPaster bean = new BeanPaster();
            bean.id = bean_paster.id;
            bean.name = bean_paster.name;
            bean.url = bean_paster.url;
            bean.type = bean_paster.from;
            // Each element's location must be non-null, because its rect, r, s and f are read
            // without a check; the four values go into a new location object instead of sharing
            // the source location itself.
            bean.location = new BeanAKeyUseLocation();
            bean.location.rect = bean_paster.location.rect;
            bean.location.r = bean_paster.location.r;
            bean.location.s = bean_paster.location.s;
            bean.location.f = bean_paster.location.f;
            list_beans.add(bean);
        }
        return list_beans;
    }

    /**
     * 将 Bean_PhotoItem 转为 BeanPrinter
     *
     * @param bean_local_paster
     * @return
     */
    public static BeanPrinter coverLocalPrinterToCommonPrinter(Bean_PhotoItem bean_local_paster) {
        if (PatchProxy.isSupport(new Object[]{bean_local_paster}, null, changeQuickRedirect, true, 9581, new Class[]{Bean_PhotoItem.class}, BeanPrinter.class)) {
            return (BeanPrinter) PatchProxy.accessDispatch(new Object[]{bean_local_paster}, null, changeQuickRedirect, true, 9581, new Class[]{Bean_PhotoItem.class}, BeanPrinter.class);
        }
        // Copies id, paster_id, photo_id and url into a new BeanPrinter; the input must be
        // non-null.
        BeanPrinter bean = new BeanPrinter();
        bean.id = bean_local_paster.id;
        bean.paster_id = bean_local_paster.paster_id;
        bean.photo_id = bean_local_paster.photo_id;
        bean.url = bean_local_paster.url;
        return bean;
    }

    /**
     * 将 Bean_Data_Paster_Group 转为 Bean_Local_Paster_Group
     *
     * @param bean_data_paster_group
     * @return
     */
    public static Bean_Local_Paster_Group coverServerPasterGroupToLocal(Bean_Data_Paster_Group bean_data_paster_group) {
        if (PatchProxy.isSupport(new Object[]{bean_data_paster_group}, null, changeQuickRedirect, true, 9582, new Class[]{Bean_Data_Paster_Group.class}, Bean_Local_Paster_Group.class)) {
            return (Bean_Local_Paster_Group) PatchProxy.accessDispatch(new Object[]{bean_data_paster_group}, null, changeQuickRedirect, true, 9582, new Class[]{Bean_Data_Paster_Group.class}, Bean_Local_Paster_Group.class);
        }
        // Copies the four group fields, then converts every paster with the Bean_Data_Paster
        // overload so each keeps its from value.
        Bean_Local_Paster_Group bean= new Bean_Local_Paster_Group();
        bean.group_name = bean_data_paster_group.group_name;
        bean.groupid = bean_data_paster_group.groupid;
        bean.group_thumb_url = bean_data_paster_group.group_thumb_url;
        bean.group_sample_url = bean_data_paster_group.group_sample_url;
        // A fresh list is always assigned, so a group whose server pasters are null still comes
        // out with an empty, non-null list.
        bean.pasters = new ArrayList<>();
        if (bean_data_paster_group.pasters != null) {
            for (Bean_Data_Paster bean_data_paster : bean_data_paster_group.pasters) {
                bean.pasters.add(covertFromServerToLocal(bean_data_paster));
            }
        }
        return bean;
    }

    /**
     * 将 Bean_Data_Recommend_Grid_Group 转为 Bean_Local_Recommend_Grid_Group
     *
     * @param bean_data_recommend_grid_group
     * @return
     */
    public static Bean_Local_Recommend_Grid_Group coverServerRecommendGridGroupToLocal(Bean_Data_Recommend_Grid_Group bean_data_recommend_grid_group) {
        if (PatchProxy.isSupport(new Object[]{bean_data_recommend_grid_group}, null, changeQuickRedirect, true, 9583, new Class[]{Bean_Data_Recommend_Grid_Group.class}, Bean_Local_Recommend_Grid_Group.class)) {
            return (Bean_Local_Recommend_Grid_Group) PatchProxy.accessDispatch(new Object[]{bean_data_recommend_grid_group}, null, changeQuickRedirect, true, 9583, new Class[]{Bean_Data_Recommend_Grid_Group.class}, Bean_Local_Recommend_Grid_Group.class);
        }
        // Each grid item is converted by coverServerPasterGroupToLocal, which converts every
        // paster in turn, so one call builds the whole grid, group and paster tree.
        Bean_Local_Recommend_Grid_Group bean = new Bean_Local_Recommend_Grid_Group();
        bean.name = bean_data_recommend_grid_group.name;
        bean.icon = bean_data_recommend_grid_group.icon;
        bean.url = bean_data_recommend_grid_group.url;
        // A null items list gives an empty items list; the input group itself must be non-null.
        bean.items = new ArrayList<>();
        if (bean_data_recommend_grid_group.items != null) {
            for (Bean_Data_Paster_Group bean_data_paster_group : bean_data_recommend_grid_group.items) {
                bean.items.add(coverServerPasterGroupToLocal(bean_data_paster_group));
            }
        }
        return bean;
    }

    /**
     * 使用贴纸
     * @param context
     * @param bean_local_paster
     */
    public static void usePaster(Context context, Bean_Local_Paster bean_local_paster){
        if (PatchProxy.isSupport(new Object[]{context, bean_local_paster}, null, changeQuickRedirect, true, 9584, new Class[]{Context.class, Bean_Local_Paster.class}, void.class)) {
            // This method returns nothing, so after the patched code runs the explicit return
            // stops the original body from also navigating or posting events.
            PatchProxy.accessDispatch(new Object[]{context, bean_local_paster}, null, changeQuickRedirect, true, 9584, new Class[]{Context.class, Bean_Local_Paster.class}, void.class);
            return;
        }

        // The page-origin flags are read once before branching; coming from publish overrides both
        // the outside branch and the user-center or friend branch.
        boolean bool_from_user_center = PageUtils.isFromUserCenter();
        boolean bool_from_publish = PageUtils.isFromPublish();
        boolean bool_from_friend = PageUtils.isFromFriend();
        // Converted once; the same BeanPaster object is the one handed on in whichever branch
        // runs.
        BeanPaster bean_paster = PasterUtils.coverLocalPasterToCommonPaster(bean_local_paster);

        // Outside-entry branch: the paster goes into a one-element list stored in the static
        // BigObject.sPassToPublicPasters, then the "diary/album" route opens with from set to
        // "camera_from_one_key_use". The list travels through the static field, not the route
        // parameters, and a later call overwrites it.
        if (isOutside() && !bool_from_publish) {
            List<BeanPaster> list_pasters = new ArrayList<>();
            list_pasters.add(bean_paster);
            BigObject.sPassToPublicPasters = list_pasters;
            Router.buildParams()
                    .withString("from", "camera_from_one_key_use")
                    .toActivity(context, "diary/album");

        } else {
            // User-center or friend branch, again only when not from publish: posts an
            // OpenCameraEvent carrying just this paster instead of opening a screen.
            if((bool_from_user_center || bool_from_friend) && !bool_from_publish){
                OpenCameraEvent openCameraEvent = new OpenCameraEvent();
                openCameraEvent.pasters = new ArrayList<>();
                openCameraEvent.pasters.add(bean_paster);
                EventBus.getDefault().post(openCameraEvent);
            }else{
                // Fallback branch, reached for every other case; e.g. isOutside true together with
                // from-publish true lands here.
                GetPasterFromPasterMallEvent event = new GetPasterFromPasterMallEvent();
                // needRelation is false only when the paster gray check passes and the context's
                // class name equals the class registered for "publish2/photoedit"; the context's
                // class is looked up only after the gray check passes, and any other outcome gives
                // true.
                if (GrayTestUtil.checkPasterGray(context) && context.getClass().getName().equals(Router.getActivityClassName("publish2/photoedit"))) {
                    event.needRelation = false;
                }else {
                    event.needRelation = true;
                }
                event.paster = bean_paster;
                EventBus.getDefault().post(event);
                // The kill event is posted after the paster event, so the paster is handed out
                // before the paster mall is told to close.
                EventBus.getDefault().post(new KillPasterMallFragmentEvent());
            }
        }
    }

    /**
     * 是否从外部入口进入
     * @return
     */
    public static boolean isOutside(){
        if (PatchProxy.isSupport(new Object[]{}, null, changeQuickRedirect, true, 9585, new Class[]{}, boolean.class)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{}, null, changeQuickRedirect, true, 9585, new Class[]{}, boolean.class);
        }

        // All three PageUtils flags are read up front even though only one of them decides the
        // result.
        boolean bool_from_outside = false;
        boolean bool_from_paster_tab_outside = PageUtils.isFromHotPlay();
        boolean bool_from_paster_template_outside = PageUtils.isFromEXPL0RE();

        boolean bool_from_lite = PageUtils.isFromLiteHome();
        // In lite mode only the lite-home flag counts, and the gray check below is not consulted.
        if(BigObject.sIsLiteMode){
            bool_from_outside = bool_from_lite;
        }else{
            // Otherwise the discover-page gray check, run with the app-wide context from
            // ContextProvider since this method takes none, picks the flag. Example: not lite,
            // gray passes, isFromEXPL0RE false and isFromHotPlay true gives false.
            bool_from_outside = GrayTestUtil.checkDiscoverPageGray(ContextProvider.get()) ? bool_from_paster_template_outside : bool_from_paster_tab_outside;
        }
        return bool_from_outside;
    }

}
