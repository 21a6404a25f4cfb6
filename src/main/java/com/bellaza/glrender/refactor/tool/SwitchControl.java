/*
 * Tracks a horizontal swipe between two filters and turns it into the screen range where the
 * incoming filter is drawn, as fractions of width, with all state kept in static fields. A gesture
 * feeds procActionDown, then procActionScroll on each move, then procActionFling if there is one,
 * then procActionUp. After that, procRangeCalc is called each frame. It animates the range to a
 * full or empty edge and, when done, commits or rolls back the filter parameters and resets the
 * flags.
 */
package com.bellaza.glrender.refactor.tool;

import android.graphics.PointF;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SwitchControl {

    private final static String TAG = SwitchControl.class.getSimpleName();

    public static ChangeQuickRedirect changeQuickRedirect;

    private static boolean sourceType = true;
    /**
     *  0: source
     *  1: last filter
     *  2: next filter
     */
    public static final int SRC_FILTER = 0;
    public static final int LAST_FILTER = 1;
    public static final int NEXT_FILTER = 2;

    /**
     * Filter id plus parallel id and ratio arrays; by default there is one id 0 at ratio 1.0.
     */
    public static class FilterParas{
        public int m_Id;
        public int[] m_Ids = {0};
        public float[] m_Ratios = {1.0f};
    }
    /**
     * m_CurParas holds the parameters being switched to and m_PreParas those in effect before;
     * procRangeCalc copies one into the other when a switch ends.
     */
    public static FilterParas m_CurParas = new FilterParas();
    public static FilterParas m_PreParas = new FilterParas();

    private static long lastActionTime;
    private static long frameTime;
    /**
     * Length of the settle animation. progress is the time since the last up or move divided by
     * this, so it passes 1.0 after 800 ms.
     */
    private static long switchDuration = 800; // ms
    private static float progress = 2;
    private static float scrollRatio = 0;
    // [left, right]
    public static float[] m_CurFilterLR = {0.0f, 1.0f};
    /**
     * Snapshot of m_CurFilterLR taken at finger up; the animation moves from these values, not
     * from the live ones.
     */
    public static float[] m_UpFilterLR = new float[2];
    private static PointF downPoint = new PointF();
    private static PointF movePoint = new PointF();

    // 0: source, 1: last filter, 2: next filter
    public static int m_Selector = 0;
    public static boolean m_IsInSwitch = false;
    public static boolean m_IsInScroll = false;
    public static boolean m_IsBack = false;
    public static boolean m_IsFling = false;
    public static boolean m_IsChangeParas = false;
    /**
     * Counts downs since the last finished switch. Only the first one enables actions, so a second
     * finger, or a new touch while the animation runs, is ignored until procRangeCalc resets this
     * to 0.
     */
    public static int m_DownCount = 0;
    public static boolean m_IsEnableAction = false;
    public static int[] m_ControlView = new int[4];

    // 更新筛选切换状态
    public static void setSourceType(boolean type){
        sourceType = type;
    }

    // 更新当前模式的筛选属性
    public static void setCurFilterParas(int id, int[] ids, float[] ratios){
        // Arrays are copied element by element, so later changes to the caller's arrays do not
        // reach m_CurParas; a null array keeps the previous one, and an empty array replaces it.
        m_CurParas.m_Id = id;
        if(ids != null){
            m_CurParas.m_Ids = new int[ids.length];
            for(int i = 0; i < ids.length; ++i){
                m_CurParas.m_Ids[i] = ids[i];
            }
        }
        if(ratios != null){
            m_CurParas.m_Ratios = new float[ratios.length];
            for(int i = 0; i < ratios.length; ++i){
                m_CurParas.m_Ratios[i] = ratios[i];
            }
        }
    }

    // 拷贝滤镜属性
    public static void copyParas(FilterParas paras1, FilterParas paras2){
        // Copies paras2 into paras1 using fresh arrays, so paras1 does not share paras2's arrays
        // afterward.
        paras1.m_Id = paras2.m_Id;
        if(paras2.m_Ids != null){
            paras1.m_Ids = new int[paras2.m_Ids.length];
            for(int i = 0; i < paras2.m_Ids.length; ++i){
                paras1.m_Ids[i] = paras2.m_Ids[i];
            }
        }
        if(paras2.m_Ids != null){
            paras1.m_Ratios = new float[paras2.m_Ratios.length];
            for(int i = 0; i < paras2.m_Ratios.length; ++i){
                paras1.m_Ratios[i] = paras2.m_Ratios[i];
            }
        }
    }

    public static void procActionDown(float x, float y){
        // When a patch is registered for this method, the call is forwarded to it and the body is
        // skipped; several methods below open with the same guard.
        if(PatchProxy.isSupport(new Object[]{new Float(x), new Float(y)}, null, changeQuickRedirect, true, 4791, new Class[]{Float.TYPE, Float.TYPE}, Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{new Float(x), new Float(y)}, null, changeQuickRedirect, true, 4791, new Class[]{Float.TYPE, Float.TYPE}, Void.TYPE);
        }else{
            m_DownCount ++;
            if(m_DownCount > 1){
                m_IsEnableAction = false;
                return;
            }else{
                m_IsEnableAction = true;
            }
            // Only a down outside a running switch records the start point, so scroll ratios are
            // measured from where the gesture began.
            if (!m_IsInSwitch) {
                m_IsInSwitch = true;
                m_IsInScroll = true;
                downPoint.set(x, y);
            }
        }
    }

    public static void procActionUp(){
        if(PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 4792, new Class[0], Void.TYPE)){
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 4792, new Class[0], Void.TYPE);
        }else{
            if(!m_IsEnableAction) return;
            // Without a fling, position decides: the switch is cancelled (m_IsBack) when less than
            // half the width is covered, e.g. a right edge of 0.4 for LAST_FILTER or a left edge
            // of 0.6 for NEXT_FILTER. A fling skips this test and completes the switch.
            if (!m_IsFling) {
                if (m_Selector == LAST_FILTER) {
                    if (m_CurFilterLR[1] < 0.5f) {
                        m_IsBack = true;
                    }
                } else {
                    if (m_CurFilterLR[0] > 0.5f) {
                        m_IsBack = true;
                    }
                }
            }
            // Clearing m_IsInScroll is what lets procRangeCalc start animating.
            m_IsInScroll = false;

            m_UpFilterLR[0] = m_CurFilterLR[0];
            m_UpFilterLR[1] = m_CurFilterLR[1];
            lastActionTime = System.currentTimeMillis();
        }
    }

    public static int procActionScroll(float x, float y){
        if(PatchProxy.isSupport(new Object[]{new Float(x), new Float(y)}, null, changeQuickRedirect, true, 4793, new Class[]{Float.TYPE, Float.TYPE}, Integer.TYPE)){
            return (int)PatchProxy.accessDispatch(new Object[]{new Float(x), new Float(y)}, null, changeQuickRedirect, true, 4793, new Class[]{Float.TYPE, Float.TYPE}, Integer.TYPE);
        }else{
            if(!m_IsEnableAction) return m_Selector;
            int preSelector = m_Selector;
            movePoint.set(x, y);
            // Signed drag as a fraction of screen width. With a 1080 width, +270 px gives 0.25,
            // LAST_FILTER and range [0, 0.25]; -270 px gives -0.25, NEXT_FILTER and range [0.75,
            // 1]. Zero counts as NEXT_FILTER.
            scrollRatio = (movePoint.x - downPoint.x) / ImageAdjustTool.mScreenW;
            m_Selector = scrollRatio > 0 ? LAST_FILTER : NEXT_FILTER;
            if(m_Selector != preSelector){
                // Set when the drag crosses the start point and the direction flips; it is cleared
                // only when the switch ends.
                m_IsChangeParas = true;
            }
            if (m_Selector == LAST_FILTER) {
                m_CurFilterLR[0] = 0.0f;
                m_CurFilterLR[1] = scrollRatio;
            } else {
                m_CurFilterLR[0] = 1 + scrollRatio;
                m_CurFilterLR[1] = 1.0f;
            }
            lastActionTime = System.currentTimeMillis();
            return m_Selector;
        }
    }

    public static void procActionFling(float velocityX, float velocityY){
        if(PatchProxy.isSupport(new Object[]{new Float(velocityX), new Float(velocityY)}, null, changeQuickRedirect, true, 4794, new Class[]{Float.TYPE, Float.TYPE}, Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{new Float(velocityX), new Float(velocityY)}, null, changeQuickRedirect, true, 4794, new Class[]{Float.TYPE, Float.TYPE}, Void.TYPE);
        }else{
            if(!m_IsEnableAction) return ;
            // A fling counts only when horizontal speed exceeds 2560 and outweighs vertical speed.
            boolean isValid = Math.abs(velocityX) > 2560.0f;
            if (isValid && Math.abs(velocityX) > Math.abs(velocityY)) {
                m_IsFling = true;
                m_IsBack = false;
            }
        }
    }

    public static void procRangeCalc(){
        if(PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 4795, new Class[0], Void.TYPE)){
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 4795, new Class[0], Void.TYPE);
        }else{
            // Runs only after finger up while a switch is pending.
            if (!m_IsInScroll && m_IsInSwitch) {
                frameTime = System.currentTimeMillis();
                progress = (float) (frameTime - lastActionTime) / switchDuration;
                // The fling branch and the forward branch are the same: the covered edge grows by
                // progress and is clamped at the full width.
                if (m_IsFling) {
                    if (m_Selector == LAST_FILTER) {
                        m_CurFilterLR[0] = 0.0f;
                        m_CurFilterLR[1] = m_UpFilterLR[1] + progress;
                        m_CurFilterLR[1] = m_CurFilterLR[1] > 1.0f ? 1.0f : m_CurFilterLR[1];
                    } else if (m_Selector == NEXT_FILTER) {
                        m_CurFilterLR[0] = m_UpFilterLR[0] - progress;
                        m_CurFilterLR[0] = m_CurFilterLR[0] < 0.0f ? 0.0f : m_CurFilterLR[0];
                        m_CurFilterLR[1] = 1.0f;
                    }
                } else {
                    // Going back shrinks the covered part instead. E.g. LAST_FILTER released at
                    // right edge 0.4: after 200 ms progress is 0.25, so the edge is 0.15; it is
                    // clamped at 0.
                    if (m_IsBack) {
                        if (m_Selector == LAST_FILTER) {
                            m_CurFilterLR[0] = 0.0f;
                            m_CurFilterLR[1] = m_UpFilterLR[1] - progress;
                            m_CurFilterLR[1] = m_CurFilterLR[1] < 0.0f ? 0.0f : m_CurFilterLR[1];
                        } else if (m_Selector == NEXT_FILTER) {
                            m_CurFilterLR[0] = m_UpFilterLR[0] + progress;
                            m_CurFilterLR[0] = m_CurFilterLR[0] > 1.0f ? 1.0f : m_CurFilterLR[0];
                            m_CurFilterLR[1] = 1.0f;
                        }
                    } else {
                        // E.g. NEXT_FILTER released at left edge 0.3: after 200 ms the left edge
                        // is 0.05, then it is clamped at 0.
                        if (m_Selector == LAST_FILTER) {
                            m_CurFilterLR[0] = 0.0f;
                            m_CurFilterLR[1] = m_UpFilterLR[1] + progress;
                            m_CurFilterLR[1] = m_CurFilterLR[1] > 1.0f ? 1.0f : m_CurFilterLR[1];
                        } else if (m_Selector == NEXT_FILTER) {
                            m_CurFilterLR[0] = m_UpFilterLR[0] - progress;
                            m_CurFilterLR[0] = m_CurFilterLR[0] < 0.0f ? 0.0f : m_CurFilterLR[0];
                            m_CurFilterLR[1] = 1.0f;
                        }
                    }
                }

                // After switchDuration the switch ends. A completed switch makes m_CurParas the
                // new previous state, and a cancelled one restores m_CurParas from m_PreParas. All
                // flags, the counter and the range then return to their idle values.
                if (progress > 1.0f) {
                    movePoint.set(0, 0);
                    m_Selector = SRC_FILTER;
                    if(!m_IsBack || m_IsFling) {
                        copyParas(m_PreParas, m_CurParas);
                    }else{
                        copyParas(m_CurParas, m_PreParas);
                    }
                    m_IsInSwitch = false;
                    m_IsFling = false;
                    m_IsBack = false;
                    m_IsEnableAction = false;
                    m_IsChangeParas = false;
                    m_CurFilterLR[0] = 0.0f;
                    m_CurFilterLR[1] = 1.0f;
                    m_DownCount = 0;
                }
            }
        }
    }

    public static float[] getCurFilterRange(){
        return m_CurFilterLR;
    }
}
