/*
 * Displays a red-packet icon as a full-size background image, with a 27dp count badge pinned to
 * its top-end corner, and fetches the count from the server. The constructor adds the background
 * before the badge, so the FrameLayout draws the badge above it. refreshNum sends a request with
 * longitude and latitude. On success, it stores the total ticket count for isRedPacketActivated
 * and shows the badge only when the ticket count is positive. setBackgroundPath and
 * setNumVisibility let the owner change the image and hide or show the badge.
 */
package com.bellaza.artech.view;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellaza.app.camera.R;
import com.bellaza.artech.util.NumberUtil;
import com.bellaza.camera2.dispatcher.BeanARRedPacket;
import com.bellaza.camera2.dispatcher.DownloadManager;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.lib.third.imageloader.GlideApp;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ARRedPacketView extends FrameLayout {

  public static ChangeQuickRedirect changeQuickRedirect;

  /**
   * Zero until a request succeeds, and Integer.MIN_VALUE when a response has no data, so
   * isRedPacketActivated stays false in both cases.
   */
  private int totalTicketCount;

  private TextView numView;
  private ImageView backgroundView;

  public ARRedPacketView(Context context) {
    this(context, null);
  }

  public ARRedPacketView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public ARRedPacketView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initBackgroundView(context);
    initNumView(context);
  }

  private void initNumView(Context context) {
    if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 2703, new Class[]{Context.class}, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 2703, new Class[]{Context.class}, Void.TYPE);
    } else {
      numView = new TextView(context);
      numView.setBackgroundResource(R.drawable.ic_halloween_redpacket_num_bg);
      numView.setTextColor(getResources().getColor(R.color.BROWN));
      // The dimension resource is read in pixels, so it is applied as COMPLEX_UNIT_PX to avoid
      // scaling it a second time.
      numView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.font_size_redpacket_num));
      numView.setGravity(Gravity.CENTER);
      // Hidden until refreshNum finds a positive ticket count.
      numView.setVisibility(View.GONE);

      FrameLayout.LayoutParams rlp = new FrameLayout.LayoutParams(DisplayUtil.dip2px(getContext(), 27.0f), DisplayUtil.dip2px(getContext(), 27.0f));
      rlp.gravity = Gravity.END | Gravity.TOP;
      this.addView(numView, rlp);
    }
  }

  private void initBackgroundView(Context context) {
    if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 2704, new Class[]{Context.class}, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 2704, new Class[]{Context.class}, Void.TYPE);
    } else {
      backgroundView = new ImageView(context);
      FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
      backgroundView.setScaleType(ImageView.ScaleType.FIT_CENTER);
      this.addView(backgroundView, lp);
    }
  }

  public void refreshNum(String lon, String lat) {
    if (PatchProxy.isSupport(new Object[]{lon, lat}, this, changeQuickRedirect, false, 2705, new Class[]{String.class, String.class}, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[]{lon, lat}, this, changeQuickRedirect, false, 2705, new Class[]{String.class, String.class}, Void.TYPE);
    } else {
      DownloadManager downloadManager = new DownloadManager(getContext());
      // Each call creates a new DownloadManager and request, and the result arrives later through
      // this listener. A failure does nothing, leaving the badge and total from the previous
      // response in place.
      downloadManager.requestRedPacket("1", lon, lat, new HttpCore.OnCompleteListener() {

        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void doSuccess(Object data) {
          if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, 2708, new Class[]{Object.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, 2708, new Class[]{Object.class}, Void.TYPE);
          } else {
            // ticket_count is shown as its raw string, but only when NumberUtil.safeGetInteger
            // reads it as above zero. For example, "3" shows a badge reading 3, and "0" hides the
            // badge.
            if (numView != null && data != null) {
              BeanARRedPacket beanARRedPacket = (BeanARRedPacket) data;

              totalTicketCount = beanARRedPacket.data == null ? Integer.MIN_VALUE : NumberUtil.safeGetInteger(beanARRedPacket.data.total_ticket_count);

              if (beanARRedPacket.data != null && NumberUtil.safeGetInteger(beanARRedPacket.data.ticket_count) > 0) {
                numView.setVisibility(View.VISIBLE);
                numView.setText(beanARRedPacket.data.ticket_count);
              } else {
                numView.setVisibility(View.GONE);
              }
            }
          }
        }

        @Override
        public void doFailure(int i, String serverMsg) {
        }
      });
    }
  }

  public void setNumVisibility(int visibility) {//传 View.VISIBLE 或 View.GONE
    if (PatchProxy.isSupport(new Object[]{visibility}, this, changeQuickRedirect, false, 2706, new Class[]{Integer.TYPE}, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[]{visibility}, this, changeQuickRedirect, false, 2706, new Class[]{Integer.TYPE}, Void.TYPE);
    } else if (visibility >= 0) {
      numView.setVisibility(visibility);
    }
  }

  /**
   * True only after a successful response whose total ticket count reads above zero.
   */
  public boolean isRedPacketActivated() {
    return totalTicketCount > 0;
  }

  public void setBackgroundPath(FragmentActivity activity, String path) {
    if (PatchProxy.isSupport(new Object[]{activity, path}, this, changeQuickRedirect, false, 2707, new Class[]{FragmentActivity.class, String.class}, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[]{activity, path}, this, changeQuickRedirect, false, 2707, new Class[]{FragmentActivity.class, String.class}, Void.TYPE);
    } else {
      // Glide ties the load to the activity's lifecycle, so the request is dropped if the activity
      // is destroyed first.
      GlideApp.with(activity)
        .load(path)
        .into(backgroundView);
    }
  }
}
