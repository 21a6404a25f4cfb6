/*
 * Runs a grid of child views as a board of animated cells, turning chosen cells dark, filling them
 * with data, lighting them up and letting them fade back. showTime picks which children play,
 * either every AnimView or a random sample that skips cells busy or used in the last random round,
 * and chains three animation phases per cell through nested listeners. Each AnimView carries an
 * available flag that is false while it animates, and after each cell finishes its lighting-down
 * (lightDown) or lighting-up (showTime) phase the container checks all flags and tells the
 * registered listener once every AnimView is free again. mLastPlayers links one showTime call to
 * the next, and onMeasure sizes the grid so cells come out square.
 */
package com.bellaza.infashion.lib.widget.companionship.view;

import android.animation.Animator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.bellaza.infashion.lib.view.np.InAbsGridView;
import com.bellaza.infashion.lib.widget.companionship.view.animations.DefaultAnimatorListener;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;

/**
 * 容器
 */

public class Container extends InAbsGridView {
    /**
     * Static hook read by every PatchProxy.isSupport check below; when a replacement is registered
     * for a method's id, the method hands its arguments to PatchProxy.accessDispatch and returns
     * that result instead of running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The listener is called directly from animation callbacks in lightDown and showTime, so it
     * should be set before either is used.
     */
    public void setOnStatusChangeListener(OnStatusChangeListener onStatusChangeListener) {
        mOnStatusChangeListener = onStatusChangeListener;
    }

    /**
     * Called when every AnimView child reports available again after an animation phase ends.
     */
    public interface OnStatusChangeListener {

        void onAllAvailable();
    }

    /**
     * 上次播放索引
     */
    private List<Integer> mLastPlayers;
    /**
     * Child indexes picked at random by the last showTime call, at most four; setRandomPool leaves
     * these out so the next random round shows other cells. Created lazily on the first showTime
     * call.
     */
    private OnStatusChangeListener mOnStatusChangeListener;

    public Container(Context context) {
        this(context, null);
    }

    public Container(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A zero gap makes onMeasure's cell width simply the width divided by the column count.
        mGap = 0;
    }

    public void destroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 13146, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 13146, new Class[0], Void.TYPE);
            return;
        }

        // Clears the animation on every child, AnimView or not, and also destroys each AnimView.
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            child.clearAnimation();
            if (child instanceof AnimView) {
                AnimView animView = (AnimView) child;
                animView.destroy();
            }
        }
    }

    /**
     * 熄灯
     */
    public void lightDown() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 13147, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 13147, new Class[0], Void.TYPE);
            return;
        }

        // Children that are not AnimView are skipped, so only AnimViews dim and take part in the
        // availability check.
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child instanceof AnimView) {
                final AnimView animView = (AnimView) child;
                animView.playAnimationPartDown(new DefaultAnimatorListener() {
                    // Each anonymous listener has its own static hook, checked the same way as the
                    // container's.
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onAnimationStart(Animator animation) {
                        if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 13158, new Class[]{Animator.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 13158, new Class[]{Animator.class}, Void.TYPE);
                            return;
                        }

                        animView.setAvailable(false);
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 13159, new Class[]{Animator.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 13159, new Class[]{Animator.class}, Void.TYPE);
                            return;
                        }

                        animView.setAvailable(true);
                        // The check runs after each view's own end, so the listener fires only
                        // when the last busy AnimView in the whole container becomes free, which
                        // may include views still animating from showTime.
                        if (checkAllAvailable()) {
                            mOnStatusChangeListener.onAllAvailable();
                        }
                    }
                });
            }
        }
    }

    /**
     * 全部是否可用
     */
    public boolean checkAllAvailable() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 13148, new Class[0], Boolean.TYPE)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 13148, new Class[0], Boolean.TYPE);
        }

        // Non-AnimView children are ignored and the loop stops at the first busy view; with no
        // AnimView children at all the result stays true.
        boolean availabled;
        boolean result = true;
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child instanceof AnimView) {
                AnimView animView = (AnimView) child;
                availabled = animView.getAvailable();
                if (availabled == false) {
                    result = false;
                    break;
                }
            }
        }
        return result;
    }

    /**
     * 全部设为可用
     */
    public void setAllAvailable() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 13149, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 13149, new Class[0], Void.TYPE);
            return;
        }

        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child instanceof AnimView) {
                AnimView animView = (AnimView) child;
                animView.setAvailable(true);
            }
        }
    }

    /**
     * 重置上轮播放列表
     */
    public void clearLastPlayerList() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 13150, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 13150, new Class[0], Void.TYPE);
            return;
        }

        // Safe to call before any showTime, when the list has not been created yet.
        if (this.mLastPlayers != null) {
            this.mLastPlayers.clear();
        }
    }

    /**
     * 所有AnimView的索引
     */
    public List<Integer> getAllAnimViewIndex() {
        List<Integer> list;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 13151, new Class[0], List.class)) {
            return (List<Integer>) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 13151, new Class[0], List.class);
        }

        // Values are positions in the child list, so they can be passed straight to getChildAt;
        // e.g. children [AnimView, other, AnimView] give [0, 2].
        list = new ArrayList<>();
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child instanceof AnimView) {
                list.add(i);
            }
        }
        return list;
    }

    /**
     * 显示
     *
     * @param count    显示数量
     * @param list     显示方式
     * @param useDelay 是否依次延迟播放
     */
    public void showTime(int count, final List<IAnimViewAction> list, boolean useDelay) {
        if (PatchProxy.isSupport(new Object[]{new Integer(count), list, new Byte(useDelay ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 13152, new Class[]{Integer.TYPE, List.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(count), list, new Byte(useDelay ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 13152, new Class[]{Integer.TYPE, List.class, Boolean.TYPE}, Void.TYPE);
            return;
        }

        // 只有随机选出的索引才需要记录
        boolean isNeedRecord;
        // When count equals the number of AnimViews every one of them plays in child order; any
        // other count takes a random sample from setRandomPool, which may hold fewer than count
        // entries.
        List<Integer> sampleIndexs;
        List<Integer> allAnimViewIndexs = this.getAllAnimViewIndex();
        if (allAnimViewIndexs != null && count == allAnimViewIndexs.size()) {
            sampleIndexs = new ArrayList<>();
            sampleIndexs.addAll(allAnimViewIndexs);
            // A full round records nothing, so mLastPlayers ends up empty and the next random
            // round may use any available cell.
            isNeedRecord = false;
        } else  {
            sampleIndexs = this.getRandom(count);
            isNeedRecord = true;
        }

        //记录最新的索引
        if (mLastPlayers == null) {
            mLastPlayers = new ArrayList<>();
        }else {
            mLastPlayers.clear();
        }

        // list must have at least as many entries as the sample, since the i-th action is paired
        // with the i-th chosen view.
        int size = sampleIndexs.size();
        for (int i = 0; i < size; i++) {
            // With isNeedRecord true this keeps the first four picked indexes; e.g. six picks
            // record only the first four.
            if (isNeedRecord && mLastPlayers.size() < 4) //只记录4个
            {
                this.mLastPlayers.add(sampleIndexs.get(i));
            }
            //启动动画
            final AnimView animView = (AnimView) (this.getChildAt(sampleIndexs.get(i)));
            final IAnimViewAction iAnimViewAction = list.get(i);
            // With delay on each view starts 500 ms after the one before; e.g. the third pick (i =
            // 2) waits 1000 ms.
            long delayTime = useDelay ? i * 500 : 0;
            animView.playAnimationPartDarkDelay(new DefaultAnimatorListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onAnimationStart(Animator animation) {
                    if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 13160, new Class[]{Animator.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 13160, new Class[]{Animator.class}, Void.TYPE);
                        return;
                    }

                    // Marking the view busy at start keeps it out of setRandomPool and makes
                    // checkAllAvailable false until the lighting-up phase ends.
                    animView.setAvailable(false);
                    //准备工作
                    iAnimViewAction.prepare(animView);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 13161, new Class[]{Animator.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 13161, new Class[]{Animator.class}, Void.TYPE);
                        return;
                    }

                    //赋值,并启动动画
                    iAnimViewAction.setData(animView);
                    animView.playAnimationPartUp(new DefaultAnimatorListener() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 13162, new Class[]{Animator.class}, Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 13162, new Class[]{Animator.class}, Void.TYPE);
                                return;
                            }

                            // The view is freed when it has fully lit up, before the delayed fade
                            // below begins.
                            animView.setAvailable(true);
                            if (checkAllAvailable()) {
                                mOnStatusChangeListener.onAllAvailable();
                            }
                            // The fade-down after 1000 ms has no listener, so it leaves the
                            // available flag true and does not trigger another availability check.
                            animView.playAnimationPartDownDelay(null,1000);
                        }
                    });
                }
            }, delayTime);
        }
    }

    /**
     * 可用随机数池
     */
    public List<Integer> setRandomPool() {
        List<Integer> list;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 13153, new Class[0], List.class)) {
            return (List<Integer>) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 13153, new Class[0], List.class);
        }

        // A child joins the pool only when it is an AnimView, is currently available, and was not
        // among the last recorded picks.
        list = new ArrayList<>();
        //去掉上次的
        int lastSize = mLastPlayers != null ? mLastPlayers.size() : 0;
        int childCount = this.getChildCount();
        for (int i = 0; i < childCount; i++) {
            boolean isExistLast = false;
            for (int j = 0; j < lastSize; j++) {
                // The Integer from mLastPlayers is unboxed here, so values are compared, not
                // object identities.
                if (i == mLastPlayers.get(j)) {
                    isExistLast = true;
                    break;
                }
            }
            if (isExistLast == false) {
                View childView = getChildAt(i);
                if (childView instanceof AnimView) {
                    if (((AnimView) childView).getAvailable())
                        list.add(i);
                }
            }
        }
        return list;
    }

    /**
     * 可播放的随机数
     */
    public List<Integer> getRandom(int count) {
        if (PatchProxy.isSupport(new Object[]{count}, this, changeQuickRedirect, false, 13154, new Class[]{Integer.TYPE}, List.class)) {
            return (List<Integer>) PatchProxy.accessDispatch(new Object[]{count}, this, changeQuickRedirect, false, 13154, new Class[]{Integer.TYPE}, List.class);
        }

        List<Integer> randomNumList = this.setRandomPool();
        // Sampling is needed only when the pool is larger than count; an equal or smaller pool is
        // returned whole, so fewer than count views may play.
        if (randomNumList.size() > count) {
            randomNumList = randomNum(randomNumList, count);
        }
        return randomNumList;
    }

    /**
     * 随机数的获取
     *
     * @param min 最小值
     * @param max 最大值
     * @param num 生成的个数
     * @return 返回一个随机数组
     */
    public List<Integer> getRandom(int min, int max, int num) {
        if (PatchProxy.isSupport(new Object[]{new Integer(min), new Integer(max), new Integer(num)}, this, changeQuickRedirect, false, 13155, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE}, List.class)) {
            return (List<Integer>) PatchProxy.accessDispatch(new Object[]{new Integer(min), new Integer(max), new Integer(num)}, this, changeQuickRedirect, false, 13155, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE}, List.class);
        }

        // Builds the range min..max inclusive and draws num distinct values by removing each pick,
        // so num must not exceed max - min + 1; e.g. min 0, max 4, num 2 yields two different
        // values from 0 to 4.
        List<Integer> list = new LinkedList();
        for (int i = min; i <= max; i++) {
            list.add(i);
        }

        Integer[] randArray = new Integer[num]; //返回值
        for (int j = 0; j < num; j++) {
            randArray[j] = list.remove(new Random().nextInt(list.size()));
        }
        // The result is backed by a fixed-size array, so it cannot grow or shrink.
        return Arrays.asList(randArray);
    }

    /**
     * 随机数的获取
     *
     * @param watchTimes 可进行随机的数组 限制count个数
     * @param count      随机个数
     */
    public static List<Integer> randomNum(List<Integer> watchTimes, int count) {
        if (PatchProxy.isSupport(new Object[]{watchTimes, new Integer(count)}, null, changeQuickRedirect, true, 13156, new Class[]{List.class, Integer.TYPE}, List.class)) {
            return (List<Integer>) PatchProxy.accessDispatch(new Object[]{watchTimes, new Integer(count)}, null, changeQuickRedirect, true, 13156, new Class[]{List.class, Integer.TYPE}, List.class);
        }

        // Each pass moves one random entry from watchTimes into the set, so the passed list loses
        // the picked values. Entries are child indexes and unique, so the set grows by one per
        // pass and count must not exceed the list's size.
        HashSet<Integer> viewSet = new HashSet<>();
        while (viewSet.size() < count) {
            int num = (int) (Math.random() * watchTimes.size());
            viewSet.add(watchTimes.get(num));
            watchTimes.remove(num);
        }
        List<Integer> viewNewList = new ArrayList<>();
        // The returned order follows the HashSet iteration, not the order in which values were
        // drawn.
        for (Object item : viewSet) {
            viewNewList.add((int) item);
        }
        return viewNewList;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (PatchProxy.isSupport(new Object[]{new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)}, this, changeQuickRedirect, false, 13157, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)}, this, changeQuickRedirect, false, 13157, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int width = getMeasuredWidth();
        // Cell width is what remains after the gaps, split evenly across columns; height is rows
        // of that same width plus their gaps, so cells are square. E.g. width 300, gap 0, three
        // columns and two rows give cells of 100 and a height of 200.
        int item_width = (width - (mGap * (mCountX - 1))) / mCountX;
        int height = (item_width) * mCountY + (mGap * (mCountY - 1));

        // The measured width is kept and only the height is replaced, before the children are
        // sized for the new dimensions.
        setMeasuredDimension(getMeasuredWidth(), height);
        computeChildWH();

        measureChildren();
    }

    /**
     * Supplied per chosen view to showTime: prepare runs when its dark phase starts, setData when
     * that phase ends and before it lights up.
     */
    public interface IAnimViewAction {

        void setData(AnimView animView);

        void prepare(AnimView animView);
    }
}
