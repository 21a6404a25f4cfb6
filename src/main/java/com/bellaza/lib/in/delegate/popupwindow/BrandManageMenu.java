/*
 * Builds and shows a brand-management action menu for one photo or story, then sends the chosen
 * action to the server. show() requests the current brand state with uid plus pid or sid, and a
 * successful reply goes to showMenu. showMenu records brand_id and picks which actions to list
 * from the reply's flags. A click maps the label back to an action code for submitAction, which
 * posts it, toasts the server message and logs a statistics event. brandId is only filled by
 * showMenu, so submitAction relies on the menu having loaded first.
 */
package com.bellaza.lib.in.delegate.popupwindow;

import android.app.Activity;
import android.content.ContentValues;

import com.bellaza.infashion.lib.bean.tag.BeanBrandMenu;
import com.bellaza.infashion.lib.constant.Constants;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.bean.BaseBean;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.util.ToastUtil;
import com.bellaza.lib.in.delegate.R;
import com.bellaza.lib.in.widget.menu.ItemMenu;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

/**
 * @Package com.bellaza.lib.in.delegate.popupwindow
 * @Description: 品牌管理菜单
 */
public class BrandManageMenu {
    /**
     * Any type value other than TYPE_PHOTO is handled as a story everywhere in this class.
     */
    public static final int TYPE_PHOTO = 1;
    public static final int TYPE_STORY = 2;
    public static ChangeQuickRedirect changeQuickRedirect;
    private Activity activity;

    private int type;

    private String userId;
    private String photoId;
    private String storyId;

    /**
     * Taken from the latest menu response and sent as brand_id with every action request.
     */
    private String brandId;
    /**
     * Created on first use and reused, so repeated show() calls update one menu instead of
     * building new ones.
     */
    private ItemMenu itemMenu;

    /**
     * The id goes to photoId for TYPE_PHOTO and to storyId otherwise; the other field stays null,
     * and the same type check later picks pid or sid.
     */
    public BrandManageMenu(Activity activity, int type, String id, String userId) {
        this.activity = activity;
        this.type = type;
        this.userId = userId;

        if (type == TYPE_PHOTO) {
            this.photoId = id;
        } else {
            this.storyId = id;
        }
    }

    public void show() {
        // When PatchProxy reports support for this method, the call is routed through
        // accessDispatch and the body below is skipped; every method here starts with the same
        // check.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 24290, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 24290, new Class[0], Void.TYPE);
            return;
        }
        loadBrandMenu();
    }

    private void loadBrandMenu() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 24291, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 24291, new Class[0], Void.TYPE);
            return;
        }
        // Fetches the menu state; the item id key is pid for photos and sid for stories.
        HttpLauncher httpLauncher = new HttpLauncher(activity,
                0, Constants.Link.HOST, "client/entity/brandmenu");
        httpLauncher.putParam("uid", userId);
        if (type == TYPE_PHOTO) {
            httpLauncher.putParam("pid", photoId);
        } else {
            httpLauncher.putParam("sid", storyId);
        }

        httpLauncher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void doSuccess(Object object) {
                if (PatchProxy.isSupport(new Object[]{object}, this, changeQuickRedirect, false, 24294, new Class[]{Object.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{object}, this, changeQuickRedirect, false, 24294, new Class[]{Object.class}, Void.TYPE);
                    return;
                }
                // The cast matches the class passed to excute below; without succ and non-null
                // data nothing is shown.
                BeanBrandMenu beanBrandMenu = (BeanBrandMenu) object;
                if (beanBrandMenu.succ && beanBrandMenu.data != null) {
                    showMenu(beanBrandMenu.data);
                }
            }

            @Override
            public void doFailure(int localErrCode, String msg) {

            }
        });

        httpLauncher.excute(BeanBrandMenu.class);
    }

    private void showMenu(BeanBrandMenu.BrandMenu data) {
        if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, 24292, new Class[]{BeanBrandMenu.BrandMenu.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, 24292, new Class[]{BeanBrandMenu.BrandMenu.class}, Void.TYPE);
            return;
        }
        if (itemMenu == null) {
            itemMenu = new ItemMenu(activity);
        }

        // Overwritten on every successful load, so actions always use the brand from the most
        // recent menu.
        brandId = data.brand_id;

        final List<String> items = new ArrayList<>();
        // Labels are kept as finals so the click listener can compare the clicked text against
        // exactly the strings put in the list.
        final String recLimitText = activity.getString(R.string.delegate_recommend_content_limit);
        final String includeText = activity.getString(R.string.delegate_include_content);
        final String setTopText = activity.getString(R.string.delegate_set_top);
        final String shieldText = activity.getString(R.string.delegate_shield_content);

        //推荐限制
        if (!"0".equals(data.rec_limit) && !"true".equals(data.is_rec)) {
            // Flags arrive as strings and null never equals "true"; e.g. rec_limit "3" with is_rec
            // "false" adds this item, while rec_limit "0" never does.
            items.add(recLimitText);
        }

        //收录内容
        if (!"true".equals(data.is_take_in)) {
            // Offered unless is_take_in is "true".
            items.add(includeText);
        }

        //置顶
        if (!"true".equals(data.in_brand_top)) {
            // Offered unless in_brand_top is "true".
            items.add(setTopText);
        }

        //屏蔽
        if ("true".equals(data.is_take_in) && !"true".equals(data.is_remove)) {
            // Needs is_take_in "true", so this item and the include item never appear together.
            items.add(shieldText);
        }

        // List order is recommend limit, include, set top, shield, minus any items the flags ruled
        // out.
        itemMenu.setItem(items);
        itemMenu.setOnItemClickListener(new ItemMenu.OnItemClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onItemClick(String text) {
                if (PatchProxy.isSupport(new Object[]{text}, this, changeQuickRedirect, false, 24295, new Class[]{String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{text}, this, changeQuickRedirect, false, 24295, new Class[]{String.class}, Void.TYPE);
                    return;
                }
                // Clicked text maps to action codes rec, add, top or remove; text matching no
                // label sends nothing.
                if (recLimitText.equals(text)) {
                    submitAction("rec");
                } else if (includeText.equals(text)) {
                    submitAction("add");
                } else if (setTopText.equals(text)) {
                    submitAction("top");
                } else if (shieldText.equals(text)) {
                    submitAction("remove");
                }
            }
        });

        itemMenu.show();
    }

    private void submitAction(String action) {
        if (PatchProxy.isSupport(new Object[]{action}, this, changeQuickRedirect, false, 24293, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{action}, this, changeQuickRedirect, false, 24293, new Class[]{String.class}, Void.TYPE);
            return;
        }
        // Holds photo_id or story_id for the statistics event, mirroring the pid or sid request
        // parameter.
        final ContentValues values = new ContentValues();
        HttpLauncher httpLauncher = new HttpLauncher(activity,
                0, Constants.Link.HOST, "client/entity/brandop");
        httpLauncher.putParam("uid", userId);
        httpLauncher.putParam("action", action);
        // Holds whatever brandId showMenu last stored.
        httpLauncher.putParam("brand_id", brandId);
        if (type == TYPE_PHOTO) {
            httpLauncher.putParam("pid", photoId);
            values.put("photo_id", photoId);
        } else {
            httpLauncher.putParam("sid", storyId);
            values.put("story_id", storyId);
        }

        httpLauncher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void doSuccess(Object object) {
                if (PatchProxy.isSupport(new Object[]{object}, this, changeQuickRedirect, false, 24296, new Class[]{Object.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{object}, this, changeQuickRedirect, false, 24296, new Class[]{Object.class}, Void.TYPE);
                    return;
                }
                BaseBean baseBean = (BaseBean) object;
                // Shows the server's msg on success without checking a success flag.
                ToastUtil.showTextShort(activity, baseBean.msg);
            }

            @Override
            public void doFailure(int localErrCode, String msg) {

            }
        });

        httpLauncher.excute(BaseBean.class);
        // Logged as soon as the request is started, before any response, with the same event name
        // for every action code.
        StatisticsUtil.ALL.onEvent(R.string.um_client_photodetail_manage_recommend_30, values);
    }
}
