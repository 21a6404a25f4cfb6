/*
 * Builds a focusable popup whose content is an inflated menu layout holding a ListView, at a width
 * the caller chooses and a wrapped height. The constructor stores the activity and width, then
 * sets up the window before it builds the animator, because the animator's listener fades whatever
 * getContentView returns. Each showAtLocation call displays the window and then runs a 200 ms fade
 * of the content from transparent to opaque. Callers fill the menu through getLvPopMenu.
 */
package com.bellaza.infashion.print.view;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.bellaza.app.diary.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MenuPopupWindow extends PopupWindow
{
   /**
    * Patch hook passed to every PatchProxy check in this class and its listener.
    */
   public static ChangeQuickRedirect changeQuickRedirect;
   private Activity mContext;
   private View mView;
   private ListView mLvPopMenu;
   private int mPopWindowWidth;
   private ValueAnimator mAnimator;

   public MenuPopupWindow(Activity context, int popWindowWidth)
   {
      this.mContext = context;
      this.mPopWindowWidth = popWindowWidth;
      // mPopWindowWidth must already be set here, since initView reads it for setWidth.
      initView();
      initAnimator();
   }

   private void initView()
   {
      // When PatchProxy reports a replacement, the call goes to it and the setup below is skipped,
      // so mView and mLvPopMenu stay unset by this body.
      if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16957, new Class[0], Void.TYPE))
      {
         PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16957, new Class[0], Void.TYPE);
         return;
      }

      mView = View.inflate(mContext, R.layout.print_menu_popup_window, null);
      mLvPopMenu = (ListView) mView.findViewById(R.id.lv_pop_menu);

      setWidth(mPopWindowWidth);
      setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
      // Focusable together with outside-touchable and a non-null background lets an outside touch
      // or the back key dismiss the popup.
      setFocusable(true);
      setOutsideTouchable(true);
      setContentView(mView);
      setBackgroundDrawable(new ColorDrawable(mContext.getResources().getColor(R.color.popup_menu_bg_transparent)));
      // Applies the size, focus and touch settings made above to the window.
      update();
   }

   private void initAnimator()
   {
      if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16958, new Class[0], Void.TYPE))
      {
         PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16958, new Class[0], Void.TYPE);
         return;
      }

      // The value runs from 0 to 1 in 200 ms, and each frame it becomes the content alpha. With
      // the default accelerate-decelerate interpolator, alpha is 0.5 at 100 ms.
      mAnimator = ValueAnimator.ofFloat(0, 1);
      mAnimator.setDuration(200);
      mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
      {
         public static ChangeQuickRedirect changeQuickRedirect;

         @Override
         public void onAnimationUpdate(ValueAnimator animation)
         {
            if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 16960, new Class[]{ValueAnimator.class}, Void.TYPE))
            {
               PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 16960, new Class[]{ValueAnimator.class}, Void.TYPE);
               return;
            }

            // For an ofFloat animator the value is a boxed Float, which this cast unboxes.
            float alpha = (float) animation.getAnimatedValue();
            getContentView().setAlpha(alpha);
         }
      });
   }

   @Override
   public void showAtLocation(View parent, int gravity, int x, int y)
   {
      if (PatchProxy.isSupport(new Object[]{parent, gravity, x, y}, this, changeQuickRedirect, false, 16959, new Class[]{View.class, int.class, int.class, int.class}, Void.TYPE))
      {
         PatchProxy.accessDispatch(new Object[]{parent, gravity, x, y}, this, changeQuickRedirect, false, 16959, new Class[]{View.class, int.class, int.class, int.class}, Void.TYPE);
         return;
      }

      // The window is shown first so the content view is attached when the fade begins, and each
      // show starts the fade again from 0.
      super.showAtLocation(parent, gravity, x, y);
      mAnimator.start();
   }

   /**
    * Exposes the ListView found in the inflated layout, so the menu's rows and clicks are set from
    * outside.
    */
   public ListView getLvPopMenu()
   {
      return mLvPopMenu;
   }
}
