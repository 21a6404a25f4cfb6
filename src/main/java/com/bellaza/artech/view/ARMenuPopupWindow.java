/*
 * Shows a 140dp-wide popup menu of four on/off switches (snow, detect, beauty, music) over an
 * activity and reports each change to an ARMenuCallBack. The constructor runs setupWindow,
 * bindViews and setListeners in that order, because the items are looked up in the inflated
 * content view and then get this class as their click listener. A tap flips the matching flag in
 * onClick, and handleMenuIcon then redraws that item and notifies the listener. updateMenu instead
 * sets a flag from outside and only notifies, through handleMenuConfig. Indices 0 to 3 name the
 * same switch in every method, and the snow item can take its text and icons from a
 * BeanRecognizeFunctionBar.
 */
package com.bellaza.artech.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.bellaza.app.camera.R;
import com.bellaza.camera2.dispatcher.BeanAR;
import com.bellaza.camera2.dispatcher.BeanARParseManager;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.lib.third.imageloader.GlideApp;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ARMenuPopupWindow extends PopupWindow implements View.OnClickListener {

  /**
   * Robust patch hook. Each method below first asks PatchProxy whether a patch redirect applies;
   * if one does, it dispatches there and skips its own body.
   */
  public static ChangeQuickRedirect changeQuickRedirect;

  private Activity activity;
  private Context appContext;
  private int menuWidth;
  private int menuHeight;
  //是否改变了背景的透明度
  private boolean dimBackground = false;
  private View contentView;

  private EditMenuItemView snowItem;//雪景
  private EditMenuItemView detectItem;//识别
  private EditMenuItemView beautyItem;//美颜
  private EditMenuItemView musicItem;//音乐

  /**
   * On/off state of each switch, all false at construction. onClick toggles them and updateMenu
   * overwrites them, and the listener is always handed these fields rather than the method
   * argument.
   */
  private boolean snowOn;
  private boolean detectOn;
  private boolean beautyOn;
  private boolean musicOn;

  /**
   * Optional. Every notification checks it for null, so without a listener the menu only updates
   * its own items.
   */
  private ARMenuCallBack menuListener;
  /**
   * When set, the snow item shows the bar's on_desc/off_desc text and loads its on_icon/off_icon
   * images instead of the built-in drawables and fixed text.
   */
  private BeanAR.BeanRecognizeFunctionBar firstFunctionBar;

  public ARMenuPopupWindow(Activity a) {
    activity = a;
    // The application context is used for dp conversion and Glide loads, while the activity itself
    // is needed for inflation and window attributes.
    appContext = a.getApplicationContext();
    init();
  }

  private void init() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2694, new Class[0], Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2694, new Class[0], Void.TYPE);
    } else {
      setupWindow();
      bindViews();
      setListeners();
    }
  }

  private void setupWindow() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2695, new Class[0], Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2695, new Class[0], Void.TYPE);
    } else {
      // menuWidth becomes the popup width, while the height is left to wrap the inflated layout.
      menuWidth = DisplayUtil.dip2px(appContext, 140);
      menuHeight = DisplayUtil.dip2px(appContext, 180);

      contentView = View.inflate(activity, R.layout.ar_layout_popup_menu, null);

      setWidth(menuWidth);
      setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
      // Outside-touchable and focusable, together with the non-null background set below, let a
      // touch outside the popup or the back key dismiss it.
      setOutsideTouchable(true);
      setFocusable(true);
      setContentView(contentView);
      setBackgroundDrawable(new BitmapDrawable());

      // Dimming lowers the activity window alpha to 0.3. The dismiss listener checks the same
      // flag, so it restores alpha 1.0 only when the window was dimmed here.
      if (dimBackground) {
        WindowManager.LayoutParams attributes = activity.getWindow().getAttributes();
        attributes.alpha = 0.3f;
        activity.getWindow().setAttributes(attributes);
      }

      update();

      setOnDismissListener(new PopupWindow.OnDismissListener() {

        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onDismiss() {
          if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2702, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2702, new Class[0], Void.TYPE);
          } else {
            if (dimBackground) {
              WindowManager.LayoutParams attributes = activity.getWindow().getAttributes();
              attributes.alpha = 1.0f;
              activity.getWindow().setAttributes(attributes);
            }
          }
        }
      });
    }
  }

  private void bindViews() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2696, new Class[0], Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2696, new Class[0], Void.TYPE);
    } else {
      // All four ids must exist in ar_layout_popup_menu as EditMenuItemView, or the casts here or
      // the setOnClickListener calls that follow fail.
      snowItem = (EditMenuItemView) contentView.findViewById(R.id.switch_snow);
      detectItem = (EditMenuItemView) contentView.findViewById(R.id.switch_detect);
      beautyItem = (EditMenuItemView) contentView.findViewById(R.id.switch_beauty);
      musicItem = (EditMenuItemView) contentView.findViewById(R.id.switch_music);
    }
  }

  private void setListeners() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2697, new Class[0], Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2697, new Class[0], Void.TYPE);
    } else {
      // All four items share this window as listener, and onClick tells them apart by view id.
      snowItem.setOnClickListener(this);
      detectItem.setOnClickListener(this);
      beautyItem.setOnClickListener(this);
      musicItem.setOnClickListener(this);
    }
  }

  /**
   * Takes effect the next time handleMenuIcon redraws the snow item; nothing is refreshed here.
   */
  public void setFirstFunctionBar(BeanAR.BeanRecognizeFunctionBar p) {
    firstFunctionBar = p;
  }

  public void setMenuListener(ARMenuCallBack o) {
    menuListener = o;
  }

  /**
   * Each tap flips the stored flag first and then passes the new value on. For example, snowOn
   * false becomes true, and handleMenuIcon(0, true) shows the on icon and calls onSnowSwitch(0,
   * true).
   */
  public void onClick(View view) {
    if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 2698, new Class[]{View.class}, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 2698, new Class[]{View.class}, Void.TYPE);
      return;
    }
    final int id = view.getId();

    if (id == R.id.switch_snow) {
      snowOn = !snowOn;
      handleMenuIcon(0, snowOn);
    }

    if (id == R.id.switch_detect) {
      detectOn = !detectOn;
      handleMenuIcon(1, detectOn);
    }

    if (id == R.id.switch_beauty) {
      beautyOn = !beautyOn;
      handleMenuIcon(2, beautyOn);
    }

    if (id == R.id.switch_music) {
      musicOn = !musicOn;
      handleMenuIcon(3, musicOn);
    }
  }

  /**
   * Sets a switch from outside and notifies the listener, but leaves the item's icon and text as
   * they were. An index outside 0 to 3 is ignored.
   */
  public void updateMenu(int index, boolean open) {
    if (PatchProxy.isSupport(new Object[]{new Integer(index), new Byte(open ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 2699, new Class[]{Integer.TYPE, Boolean.TYPE}, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[]{new Integer(index), new Byte(open ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 2699, new Class[]{Integer.TYPE, Boolean.TYPE}, Void.TYPE);
      return;
    }
    if (index == 0) {
      snowOn = open;
      handleMenuConfig(0, snowOn);
    } else if (index == 1) {
      detectOn = open;
      handleMenuConfig(1, detectOn);
    } else if (index == 2) {
      beautyOn = open;
      handleMenuConfig(2, beautyOn);
    } else if (index == 3) {
      musicOn = open;
      handleMenuConfig(3, musicOn);
    }
  }

  /**
   * Redraws one item for the given state and then notifies the listener. Types 0 to 3 are snow,
   * detect, beauty and music; any other value does nothing.
   */
  public void handleMenuIcon(int type, boolean on) {
    if (PatchProxy.isSupport(new Object[]{new Integer(type), new Byte(on ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 2700, new Class[]{Integer.TYPE, Boolean.TYPE}, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[]{new Integer(type), new Byte(on ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 2700, new Class[]{Integer.TYPE, Boolean.TYPE}, Void.TYPE);
      return;
    }

    int menuIcon;
    String menuText;

    if (type == 0) {
      String url;
      // Without a function bar, the snow item uses the built-in drawables and fixed text. With
      // one, the text comes from the bar and Glide loads the icon from the path BeanARParseManager
      // builds, falling back to the matching built-in drawable if the load fails.
      if (firstFunctionBar == null) {
        menuIcon = on ? R.drawable.icon_ar_snow_on : R.drawable.icon_ar_snow_off;
        menuText = on ? "雪景/开" : "雪景/关";
        snowItem.getIvMenu().setImageResource(menuIcon);
        snowItem.getTvMenu().setText(menuText);
      } else {
        menuText = on ? firstFunctionBar.on_desc : firstFunctionBar.off_desc;
        snowItem.getTvMenu().setText(menuText);
        if (on) {
          url = BeanARParseManager.parseImagePath(firstFunctionBar.on_icon);
          GlideApp.with(appContext)
            .load(url)
            .error(R.drawable.icon_ar_snow_on)
            .into(snowItem.getIvMenu());
        } else {
          url = BeanARParseManager.parseImagePath(firstFunctionBar.off_icon);
          GlideApp.with(appContext)
            .load(url)
            .error(R.drawable.icon_ar_snow_off)
            .into(snowItem.getIvMenu());
        }
      }
      // The listener gets snowOn, which equals on when this is called from onClick.
      if (menuListener != null) {
        menuListener.onSnowSwitch(0, snowOn);
      }
    } else if (type == 1) {
      menuIcon = on ? R.drawable.icon_ar_detect_on : R.drawable.icon_ar_detect_off;
      menuText = on ? "识别/开" : "识别/关";
      detectItem.getIvMenu().setImageResource(menuIcon);
      detectItem.getTvMenu().setText(menuText);
      if (menuListener != null) {
        menuListener.onDetectSwitch(detectOn);
      }
    } else if (type == 2) {
      menuIcon = on ? R.drawable.icon_ar_beauty_on : R.drawable.icon_ar_beauty_off;
      menuText = on ? "美颜/开" : "美颜/关";
      beautyItem.getIvMenu().setImageResource(menuIcon);
      beautyItem.getTvMenu().setText(menuText);
      if (menuListener != null) {
        menuListener.onBeautySwitch(beautyOn);
      }
    } else if (type == 3) {
      menuIcon = on ? R.drawable.icon_ar_music_on : R.drawable.icon_ar_music_off;
      menuText = on ? "音乐/开" : "音乐/关";
      musicItem.getIvMenu().setImageResource(menuIcon);
      musicItem.getTvMenu().setText(menuText);
      if (menuListener != null) {
        menuListener.onMusicSwitch(musicOn);
      }
    }
  }

  /**
   * Only notifies the listener with the stored flag for the given index. updateMenu calls it after
   * setting that flag.
   */
  public void handleMenuConfig(int type, boolean on) {
    if (PatchProxy.isSupport(new Object[]{new Integer(type), new Byte(on ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 2701, new Class[]{Integer.TYPE, Boolean.TYPE}, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[]{new Integer(type), new Byte(on ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 2701, new Class[]{Integer.TYPE, Boolean.TYPE}, Void.TYPE);
      return;
    }

    if (type == 0) {
      if (menuListener != null) {
        menuListener.onSnowSwitch(0, snowOn);
      }
    } else if (type == 1) {
      if (menuListener != null) {
        menuListener.onDetectSwitch(detectOn);
      }
    } else if (type == 2) {
      if (menuListener != null) {
        menuListener.onBeautySwitch(beautyOn);
      }
    } else if (type == 3) {
      if (menuListener != null) {
        menuListener.onMusicSwitch(musicOn);
      }
    }
  }

  /**
   * Implemented by whoever owns the menu. onSnowSwitch also carries an index, which this class
   * always passes as 0.
   */
  public interface ARMenuCallBack {

    void onSnowSwitch(int index, boolean on);

    void onDetectSwitch(boolean on);

    void onBeautySwitch(boolean on);

    void onMusicSwitch(boolean on);
  }
}
