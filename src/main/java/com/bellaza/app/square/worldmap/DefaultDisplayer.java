/*
 * Plays one timed round of bubbles on the main thread. display gathers the bubbles of every city
 * in a DisplayNode and posts delayed handler messages. These fade each of four reusable head views
 * in at its bubble's coordinates and later fade it out, between start and end callbacks to the
 * listener. All views are placed through the ILayer, which also receives their clicks. A separate
 * publish bubble is built lazily and shown with a scale animation; hide removes it along with the
 * round and drops every pending message.
 */
package com.bellaza.app.square.worldmap;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPropertyAnimatorListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;

import com.bellaza.app.square.R;
import com.bellaza.app.square.worldmap.data.BubbleNode;
import com.bellaza.app.square.worldmap.data.CityNode;
import com.bellaza.app.square.worldmap.data.DisplayNode;
import com.bellaza.app.square.worldmap.interfaces.IDisplayer;
import com.bellaza.app.square.worldmap.interfaces.ILayer;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.infashion.lib.widget.head.HeadView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class DefaultDisplayer implements IDisplayer {
    /**
     * When a Robust patch is loaded, each guarded method forwards its call to the patch and skips
     * its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private ILayer layer;
    private Context context;
    private DisplayListener displayListener;
    /**
     * Fixed pool of Config.BUBBLE_DISPLAY_NUMBER views. A message's arg1 picks the slot, so every
     * round reuses the same views instead of inflating new ones.
     */
    private HeadView[] bubbleViews;
    private View publishBubble;

    /**
     * Bound to the main looper, so every show and hide message touches views on the UI thread
     * whatever thread posts it.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void handleMessage(Message msg) {
            if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 2192, new Class[]{Message.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 2192, new Class[]{Message.class}, Void.TYPE);
                return;
            }
            final int index = msg.arg1;
            // what selects the action: 0 is round start, 1 is round end, 2 is fade in and 3 is
            // fade out.
            switch (msg.what) {
                case 0:
                    if (displayListener != null) displayListener.onDisplayStart();
                    break;
                case 1:
                    if (displayListener != null) displayListener.onDisplayEnd();
                    break;
                case 2:
                    BubbleNode bubbleNode = (BubbleNode) msg.obj;
                    // showView runs first so the view is attached and centred on the bubble's
                    // precomputed x and y before it becomes visible.
                    layer.showView(bubbleViews[index], bubbleNode.x, bubbleNode.y);
                    // Alpha drops to 0 before the view turns visible, so a reused view starts its
                    // fade from transparent and not from the alpha left by its last animation.
                    bubbleViews[index].setAlpha(0.0f);
                    bubbleViews[index].setVisibility(View.VISIBLE);
                    bubbleViews[index].setHeadIcon(bubbleNode.url);
                    // This tag is what BubbleLayer.onClick hands to the item listener.
                    bubbleViews[index].setTag(bubbleNode);
                    ViewCompat.animate(bubbleViews[index]).alpha(1.0f).setDuration(Config.SHOW_ANIMATION_FIDE_IN_DURATION).setListener(new ViewPropertyAnimatorListener() {
                        public static ChangeQuickRedirect changeQuickRedirect;
                        @Override
                        public void onAnimationStart(View view) {

                        }

                        @Override
                        public void onAnimationEnd(View view) {
                            if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 2193, new Class[]{View.class}, Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 2193, new Class[]{View.class}, Void.TYPE);
                                return;
                            }
                            // Pins alpha at exactly 1 once the 500 ms fade-in has ended.
                            bubbleViews[index].setAlpha(1.0f);
                        }

                        @Override
                        public void onAnimationCancel(View view) {

                        }
                    }).start();
                    break;
                case 3:
                    // Fades the slot to transparent over 700 ms. The view stays attached and only
                    // turns INVISIBLE at the end, so it keeps its position until a later show
                    // message moves it.
                    ViewCompat.animate(bubbleViews[index]).alpha(0.0f).setDuration(Config.SHOW_ANIMATION_FIDE_OUT_DURATION).setListener(new ViewPropertyAnimatorListener() {
                        public static ChangeQuickRedirect changeQuickRedirect;
                        @Override
                        public void onAnimationStart(View view) {

                        }

                        @Override
                        public void onAnimationEnd(View view) {
                            if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 2194, new Class[]{View.class}, Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 2194, new Class[]{View.class}, Void.TYPE);
                                return;
                            }
                            bubbleViews[index].setVisibility(View.INVISIBLE);
                        }

                        @Override
                        public void onAnimationCancel(View view) {

                        }
                    }).start();
                    break;
                default:
                    break;
            }

        }
    };

    /**
     * Builds the view pool once. Each slot is inflated without a parent, sized 30dp square with
     * FrameLayout params (which BubbleLayer.showView casts), and given a white 2dp border. The
     * layer is only stored here, and views are attached on their first show.
     */
    public DefaultDisplayer(Context context, ILayer layer) {
        this.context = context;
        bubbleViews = new HeadView[Config.BUBBLE_DISPLAY_NUMBER];
        for (int i = 0; i < Config.BUBBLE_DISPLAY_NUMBER; i++) {
            bubbleViews[i] = (HeadView) LayoutInflater.from(context).inflate(R.layout.item_world_map_bubble, null);
            bubbleViews[i].setLayoutParams(new FrameLayout.LayoutParams(DisplayUtil.dip2px(this.context, 30), DisplayUtil.dip2px(this.context, 30)));
            bubbleViews[i].setHeadIconBorderColor(Color.WHITE);
            bubbleViews[i].setHeadIconBorderWidth(DisplayUtil.dip2px(this.context, 2));
        }

        this.layer = layer;
    }

    @Override
    public void setDisplayListener(DisplayListener listener) {
        this.displayListener = listener;
    }

    @Override
    public void display(DisplayNode displayNode) {
        if (PatchProxy.isSupport(new Object[]{displayNode}, this, changeQuickRedirect, false, 2187, new Class[]{DisplayNode.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{displayNode}, this, changeQuickRedirect, false, 2187, new Class[]{DisplayNode.class}, Void.TYPE);
            return;
        }
        //收集所有城市的气泡
        List<BubbleNode> bubbleNodes = new ArrayList<>();
        // Bubbles are flattened in city order, and the list must hold at least
        // Config.BUBBLE_DISPLAY_NUMBER of them because the loop indexes it directly. A DisplayNode
        // from DefaultPicker holds 2 cities × 2 bubbles = 4.
        for (CityNode cityNode : displayNode.cityNodes) {
            bubbleNodes.addAll(cityNode.bubbleNodes);
        }

        // The start callback fires 800 ms after display is called, while the first bubbles are
        // already fading in.
        handler.sendEmptyMessageDelayed(0, 800);
        for (int i = 0; i < Config.BUBBLE_DISPLAY_NUMBER; i++) {
            //显示气泡
            Message showMsg = handler.obtainMessage();
            showMsg.what = 2;
            showMsg.arg1 = i;
            showMsg.obj = bubbleNodes.get(i);
            // Slots begin fading in 200 ms apart, at 0, 200, 400 and 600 ms.
            handler.sendMessageDelayed(showMsg, i * Config.TIME_DISPLAY_INTERNAL_PER_ITEM);

            //消除气泡
            Message hideMsg = handler.obtainMessage();
            hideMsg.what = 3;
            hideMsg.arg1 = i;
            hideMsg.obj = bubbleNodes.get(i);
            // Fade-out for slot i starts at i × 200 + 2000 + 500 ms. Slot 0 fades out from 2500 to
            // 3200 ms, and slot 3 from 3100 to 3800 ms.
            handler.sendMessageDelayed(hideMsg, i * Config.TIME_DISPLAY_INTERNAL_PER_ITEM + Config.TIME_DISPLAY_INTERNAL + Config.SHOW_ANIMATION_FIDE_IN_DURATION);
        }

        // The end callback at 4000 ms comes after the last fade-out has finished at 3800 ms.
        handler.sendEmptyMessageDelayed(1, 4000);
    }

    public void removeBubbleMsgAndHideAll() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2188, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2188, new Class[0], Void.TYPE);
            return;
        }
        // Passing null removes every pending message of this handler, including the end message,
        // so onDisplayEnd doesn't fire for an interrupted round. Fades that are already running
        // are left to finish.
        handler.removeCallbacksAndMessages(null);
        for (HeadView bubbleView : bubbleViews) {
            bubbleView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void hide() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2189, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2189, new Class[0], Void.TYPE);
            return;
        }
        removeBubbleMsgAndHideAll();

        hidePublishBubble();
    }

    /**
     * Shows a larger 46dp head centred at (x, y). The view is inflated on the first call and
     * reused afterwards, and made visible again if hidePublishBubble hid it. Each call reapplies
     * the border, re-centres the view through the layer, loads the url and starts a new scale
     * animation.
     */
    public void showPublishBubble(String url, int x, int y) {
        if (PatchProxy.isSupport(new Object[]{url, new Integer(x), new Integer(y)}, this, changeQuickRedirect, false, 2190, new Class[]{String.class, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{url, new Integer(x), new Integer(y)}, this, changeQuickRedirect, false, 2190, new Class[]{String.class, Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        if (publishBubble == null) {
            publishBubble = LayoutInflater.from(context).inflate(R.layout.item_world_map_publish_bubble, null);
            publishBubble.setLayoutParams(new FrameLayout.LayoutParams(DisplayUtil.dip2px(context, 46), DisplayUtil.dip2px(context, 46)));
        } else {
            publishBubble.setVisibility(View.VISIBLE);
        }

        HeadView bubbleView = (HeadView) publishBubble.findViewById(R.id.headview);
        bubbleView.setHeadIconBorderColor(Color.WHITE);
        bubbleView.setHeadIconBorderWidth(DisplayUtil.dip2px(context, 2));

        // Placement goes through the same layer as the round bubbles, so BubbleLayer.hide detaches
        // this view too, and the next call attaches it again.
        layer.showView(publishBubble, x, y);


        bubbleView.setHeadIcon(url);

        // With linear interpolation over 1000 ms, the scale rises from 0.75 to 1.2 in the first
        // 500 ms and settles back to 1.0 by the end. At 250 ms it is about 0.975.
        ValueAnimator anim = ValueAnimator.ofFloat(0.75f, 1.2f, 1.0f);
        anim.setInterpolator(new LinearInterpolator());
        anim.setDuration(1000);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 2195, new Class[]{ValueAnimator.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 2195, new Class[]{ValueAnimator.class}, Void.TYPE);
                    return;
                }
                // For ofFloat, getAnimatedValue returns a boxed Float, so the cast unboxes it.
                float scale = (float) animation.getAnimatedValue();
                publishBubble.setScaleX(scale);
                publishBubble.setScaleY(scale);
            }
        });
        anim.start();
    }

    public void hidePublishBubble() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2191, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2191, new Class[0], Void.TYPE);
            return;
        }
        // Does nothing until showPublishBubble has built the view. GONE also frees the view's
        // layout space, unlike the INVISIBLE used for round bubbles.
        if (publishBubble != null) {
            publishBubble.clearAnimation();
            publishBubble.setVisibility(View.GONE);
        }
    }
}
