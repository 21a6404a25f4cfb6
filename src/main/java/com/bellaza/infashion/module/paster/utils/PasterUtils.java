/*
 * Turns paster data from server responses into local beans and looks pasters up by id. Methods
 * that also exist in the lib PasterUtils pass their arguments straight to it. The rest build the
 * module's series, recommended groups, paster groups and group grids here, and turn each nested
 * server paster into a local one through the single-paster covertFromServerToLocal, so a change in
 * that lib conversion reaches every nested paster. The list converters return a new empty list for
 * null input, while the two group converters dereference their argument at once.
 */
package com.bellaza.infashion.module.paster.utils;

import android.content.Context;

import com.bellaza.infashion.lib.bean.paster.BeanPaster;
import com.bellaza.infashion.module.paster.bean.Bean_Data_Paster;
import com.bellaza.infashion.module.paster.bean.Bean_Data_Paster_Category_Data;
import com.bellaza.infashion.module.paster.bean.Bean_Data_Recommend_Grid_Special;
import com.bellaza.infashion.module.paster.bean.Bean_Local_Paster;
import com.bellaza.infashion.module.paster.bean.Bean_Local_Series;
import com.bellaza.infashion.module.paster.bean.b200.Bean_Data_Paster_Group;
import com.bellaza.infashion.module.paster.bean.b200.Bean_Data_RecGroup;
import com.bellaza.infashion.module.paster.bean.b200.Bean_Data_Recommend_Grid_Group;
import com.bellaza.infashion.module.paster.bean.b200.Bean_Local_Paster_Group;
import com.bellaza.infashion.module.paster.bean.b200.Bean_Local_RecGroup;
import com.bellaza.infashion.module.paster.bean.b200.Bean_Local_Recommend_Grid_Group;
import com.bellaza.infashion.module.paster.bean.b210.BeanDataPasterCategorySub;

import java.util.ArrayList;
import java.util.List;

/**
 * Paster conversions and look-ups for the paster module. The conversions between the server,
 * local and common paster beans are those of com.bellaza.infashion.lib.bean.paster.util.PasterUtils
 * and are passed on to it; this class adds the same conversions for the module's own series,
 * category and group beans (module.paster.bean and module.paster.bean.b200).
 */
public class PasterUtils {

    // ---------------------------------------------------------------- shared with the lib version

    public static Bean_Local_Paster covertFromServerToLocal(Bean_Data_Paster bean_data_paster) {
        // Overload resolution picks this one for a single paster, and every converter below that
        // turns a nested server paster into a local one goes through here.
        return com.bellaza.infashion.lib.bean.paster.util.PasterUtils.covertFromServerToLocal(bean_data_paster);
    }

    /**
     * The ids of the pasters, in order; a null list gives an empty one.
     */
    public static List<String> covertFromServerToLocal(List<Bean_Data_Paster> list_bean_data_paster) {
        // Chosen by the List argument, so callers that want local pasters rather than ids must
        // loop over the single-paster overload, as the converters below do.
        return com.bellaza.infashion.lib.bean.paster.util.PasterUtils.covertFromServerToLocal(list_bean_data_paster);
    }

    /**
     * The server, local and common beans convert in each direction only through the lib, so their
     * field mapping is defined there and not in this class.
     */
    public static Bean_Data_Paster covertFromLocalToServer(Bean_Local_Paster bean_local_paster) {
        return com.bellaza.infashion.lib.bean.paster.util.PasterUtils.covertFromLocalToServer(bean_local_paster);
    }

    public static BeanPaster coverLocalPasterToCommonPaster(Bean_Local_Paster bean_local_paster) {
        return com.bellaza.infashion.lib.bean.paster.util.PasterUtils.coverLocalPasterToCommonPaster(bean_local_paster);
    }

    /**
     * These look-ups take an id and return whatever the lib matches; what comes back when no entry
     * matches is decided there.
     */
    public static Bean_Local_Paster findPasterFromSeriesList(List<Bean_Local_Series> list_bean_local_series, String id) {
        return com.bellaza.infashion.lib.bean.paster.util.PasterUtils.findPasterFromSeriesList(list_bean_local_series, id);
    }

    public static Bean_Data_Paster findPasterFromServerCategoryList(List<BeanDataPasterCategorySub> categorySubs, String id) {
        return com.bellaza.infashion.lib.bean.paster.util.PasterUtils.findPasterFromServerCategoryList(categorySubs, id);
    }

    public static Bean_Local_Series findSeriesFromSeriesList(List<Bean_Local_Series> list_bean_local_series, String id) {
        return com.bellaza.infashion.lib.bean.paster.util.PasterUtils.findSeriesFromSeriesList(list_bean_local_series, id);
    }

    public static Bean_Local_Paster findPasterFromPasterList(List<Bean_Local_Paster> list_bean_local_paster, String id) {
        return com.bellaza.infashion.lib.bean.paster.util.PasterUtils.findPasterFromPasterList(list_bean_local_paster, id);
    }

    public static Bean_Data_Paster findPasterFromServerPasterList(List<Bean_Data_Paster> list_bean_data_paster, String id) {
        return com.bellaza.infashion.lib.bean.paster.util.PasterUtils.findPasterFromServerPasterList(list_bean_data_paster, id);
    }

    /**
     * Takes the lib's group beans, written fully qualified because the imports bind the short
     * names Bean_Data_Paster_Group and Bean_Local_Paster_Group to the b200 beans used by the
     * overload further down.
     */
    public static com.bellaza.infashion.lib.bean.paster.bean.Bean_Local_Paster_Group coverServerPasterGroupToLocal(com.bellaza.infashion.lib.bean.paster.bean.Bean_Data_Paster_Group bean_data_paster_group) {
        return com.bellaza.infashion.lib.bean.paster.util.PasterUtils.coverServerPasterGroupToLocal(bean_data_paster_group);
    }

    /**
     * Uses the paster where the mall was entered from: the album, the camera or back to the editor.
     */
    public static void usePaster(Context context, Bean_Local_Paster bean_local_paster) {
        com.bellaza.infashion.lib.bean.paster.util.PasterUtils.usePaster(context, bean_local_paster);
    }

    // ---------------------------------------------------------------- the module's own beans

    /**
     * One local series per grid special, with name, icon, url and its pasters; a null list gives an
     * empty one.
     */
    public static List<Bean_Local_Series> covertSeriesFromServerSeriesToLocal(List<Bean_Data_Recommend_Grid_Special> bean_data_recommend_grid_specials) {
        // A new list on each call, so the caller owns it, and the order follows the input.
        List<Bean_Local_Series> list_bean_local_series = new ArrayList<Bean_Local_Series>();
        if (bean_data_recommend_grid_specials == null) {
            return list_bean_local_series;
        }
        for (Bean_Data_Recommend_Grid_Special special : bean_data_recommend_grid_specials) {
            Bean_Local_Series bean_local_series = new Bean_Local_Series();
            bean_local_series.name = special.name;
            bean_local_series.icon = special.icon;
            bean_local_series.url = special.url;
            // pasters is only appended to, never assigned, so this relies on the list a new
            // Bean_Local_Series already holds; a special without pasters keeps that list as
            // constructed.
            if (special.paster != null) {
                for (Bean_Data_Paster bean_data_paster : special.paster) {
                    bean_local_series.pasters.add(covertFromServerToLocal(bean_data_paster));
                }
            }
            list_bean_local_series.add(bean_local_series);
        }
        return list_bean_local_series;
    }

    /**
     * One local series per category, starting on page 1; hasMore is set when next is "1". A null
     * list gives an empty one.
     */
    public static List<Bean_Local_Series> covertSeriesFromServerCategoryToLocal(List<Bean_Data_Paster_Category_Data> bean_data_paster_category_datas) {
        List<Bean_Local_Series> list_bean_local_series = new ArrayList<Bean_Local_Series>();
        if (bean_data_paster_category_datas == null) {
            return list_bean_local_series;
        }
        for (Bean_Data_Paster_Category_Data category : bean_data_paster_category_datas) {
            Bean_Local_Series bean_local_series = new Bean_Local_Series();
            // Unlike the grid-special converter, this one copies id, hasMore and page but not url.
            bean_local_series.id = category.id;
            bean_local_series.name = category.name;
            bean_local_series.icon = category.icon;
            // equals on the literal accepts a null next: "1" gives true, while "0", null or any
            // other value gives false.
            bean_local_series.hasMore = "1".equals(category.next);
            // The pasters copied below count as this response's first page of the category.
            bean_local_series.page = 1;
            if (category.paster != null) {
                for (Bean_Data_Paster bean_data_paster : category.paster) {
                    bean_local_series.pasters.add(covertFromServerToLocal(bean_data_paster));
                }
            }
            list_bean_local_series.add(bean_local_series);
        }
        return list_bean_local_series;
    }

    /**
     * A paster of a series (search results) as a local paster.
     */
    public static Bean_Local_Paster covertSeriesPasterToLocal(com.bellaza.infashion.lib.bean.paster.bean.Bean_Data_Paster_Series_Paster series_paster) {
        // Search-result pasters convert in the lib as well, not through the single-paster
        // covertFromServerToLocal of this class.
        return com.bellaza.infashion.lib.bean.paster.util.PasterUtils.covertSeriesPasterToLocal(series_paster);
    }

    /**
     * The recommended groups as local groups, not yet downloaded (0 percent, not ready).
     */
    public static List<Bean_Local_RecGroup> convertFromRecGroupToLocalGroup(List<Bean_Data_RecGroup> bean_data_recGroups) {
        List<Bean_Local_RecGroup> list_bean_local_recGroup = new ArrayList<Bean_Local_RecGroup>();
        if (bean_data_recGroups == null) {
            return list_bean_local_recGroup;
        }
        for (Bean_Data_RecGroup bean_data_recGroup : bean_data_recGroups) {
            Bean_Local_RecGroup bean_local_recGroup = new Bean_Local_RecGroup();
            bean_local_recGroup.group_name = bean_data_recGroup.group_name;
            bean_local_recGroup.groupid = bean_data_recGroup.groupid;
            bean_local_recGroup.group_thumb_url = bean_data_recGroup.group_thumb_url;
            // Every converted group starts at 0 percent and not ready, even when a group with the
            // same groupid was converted before.
            bean_local_recGroup.download_percent = 0;
            bean_local_recGroup.is_ready = false;
            // Assigned here rather than appended to, so the list is non-null even when the server
            // group has no pasters.
            bean_local_recGroup.pasters = new ArrayList<Bean_Local_Paster>();
            if (bean_data_recGroup.pasters != null) {
                for (Bean_Data_Paster bean_data_paster : bean_data_recGroup.pasters) {
                    bean_local_recGroup.pasters.add(covertFromServerToLocal(bean_data_paster));
                }
            }
            list_bean_local_recGroup.add(bean_local_recGroup);
        }
        return list_bean_local_recGroup;
    }

    /**
     * A paster group as a local group; its paster list is never null.
     */
    public static Bean_Local_Paster_Group coverServerPasterGroupToLocal(Bean_Data_Paster_Group bean_data_paster_group) {
        // There is no null check here, so the argument must be non-null, unlike the list
        // converters that return an empty list for null.
        Bean_Local_Paster_Group bean = new Bean_Local_Paster_Group();
        // Name, id, thumbnail and sample url are copied as references, with no conversion.
        bean.group_name = bean_data_paster_group.group_name;
        bean.groupid = bean_data_paster_group.groupid;
        bean.group_thumb_url = bean_data_paster_group.group_thumb_url;
        bean.group_sample_url = bean_data_paster_group.group_sample_url;
        bean.pasters = new ArrayList<Bean_Local_Paster>();
        if (bean_data_paster_group.pasters != null) {
            for (Bean_Data_Paster bean_data_paster : bean_data_paster_group.pasters) {
                bean.pasters.add(covertFromServerToLocal(bean_data_paster));
            }
        }
        return bean;
    }

    /**
     * A grid of paster groups as local groups; its item list is never null.
     */
    public static Bean_Local_Recommend_Grid_Group coverServerRecommendGridGroupToLocal(Bean_Data_Recommend_Grid_Group bean_data_recommend_grid_group) {
        // The argument must be non-null here as well, since its fields are read straight away.
        Bean_Local_Recommend_Grid_Group bean = new Bean_Local_Recommend_Grid_Group();
        bean.name = bean_data_recommend_grid_group.name;
        bean.icon = bean_data_recommend_grid_group.icon;
        bean.url = bean_data_recommend_grid_group.url;
        bean.items = new ArrayList<Bean_Local_Paster_Group>();
        if (bean_data_recommend_grid_group.items != null) {
            for (Bean_Data_Paster_Group bean_data_paster_group : bean_data_recommend_grid_group.items) {
                // The items are b200 server groups, so this calls the module overload above, not
                // the lib one, and each item gets its own non-null paster list.
                bean.items.add(coverServerPasterGroupToLocal(bean_data_paster_group));
            }
        }
        return bean;
    }
}
