/*
 * Process-wide registry that picks which guide to show. Guides live in a TreeSet ordered by
 * ascending priority; construction adds five default guides, and addGuide keeps only those that
 * are enabled and not yet shown. getGuide hands out at most one guide per instance: once it
 * reaches an enabled, unseen guide, mShow stays set and every later call returns null.
 * cancelGuide(int) finds a guide by id, drops it from the set and lets it record that it was
 * shown. recycle empties the set and clears the singleton, so the next getInstance builds a new
 * manager.
 */
package com.bellaza.infashion.publish2.util.guide;

import android.app.Application;
import android.content.Context;

import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.TreeSet;

public class GuideManage implements IGuide {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Single shared instance, created lazily by getInstance and set back to null by recycle.
     */
    private static IGuide sIntance;
    private Context mContext;
    private TreeSet<Guide> mGuideSet;
    private final String TAG = GuideManage.class.getSimpleName();
    /**
     * Only ever set to true, so it stays set until recycle drops this instance.
     */
    private boolean mShow = false;//已取出过引导后，不再返回其他引导

    private GuideManage(Context context) {
        mContext = context;
        // The comparator uses priority only, so the TreeSet treats guides with equal priority as
        // duplicates. add keeps the first one, and remove matches any entry with that priority,
        // whatever its id.
        mGuideSet = new TreeSet<>(new Comparator<Guide>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public int compare(Guide lhs, Guide rhs) {
                if (PatchProxy.isSupport(new Object[]{lhs, rhs}, this, changeQuickRedirect, false, 19812, new Class[]{Guide.class, Guide.class}, Integer.TYPE)) {
                    return (Integer) PatchProxy.accessDispatch(new Object[]{lhs, rhs}, this, changeQuickRedirect, false, 19812, new Class[]{Guide.class, Guide.class}, Integer.TYPE);
                } else {
                    // Example: PRIORITY_MAGIC 1 against PRIORITY_BLUR 14 gives -13, so the magic
                    // guide sorts first. The small constants keep the subtraction from
                    // overflowing.
                    return lhs.getPriority() - rhs.getPriority();
                }
            }
        });
        // Runs in the constructor, so each default guide's everShowed and isEnabled are checked
        // once, when the instance is created.
        addDefaultGuide();
    }

    private void addDefaultGuide() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 19802, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 19802, new Class[0], Void.TYPE);
        } else {
            // Each guide passes through addGuide's filter, so a guide already shown is left out.
            addGuide(new MagicStickGuide(mContext));
            addGuide(new PasterGuide(mContext));
            addGuide(new WordArtGuide(mContext));
            addGuide(new TraceBrushGuide(mContext));
            addGuide(new BlurGuide(mContext));
        }
    }

    public static IGuide getInstance(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 19803, new Class[]{Context.class}, IGuide.class)) {
            return (IGuide) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 19803, new Class[]{Context.class}, IGuide.class);
        } else {
            if (sIntance == null) {
                // An Application context is kept as it is. Any other context is replaced by its
                // application context, so the long-lived singleton does not hold the caller's
                // context.
                if (context instanceof Application) {
                    sIntance = new GuideManage(context);
                } else {
                    sIntance = new GuideManage(context.getApplicationContext());
                }
            }
            return sIntance;
        }
    }

    @Override
    public void addGuide(Guide guide) {
        if (PatchProxy.isSupport(new Object[]{guide}, this, changeQuickRedirect, false, 19804, new Class[]{Guide.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{guide}, this, changeQuickRedirect, false, 19804, new Class[]{Guide.class}, Void.TYPE);
        } else if (!guide.everShowed() && guide.isEnabled()) {
            mGuideSet.add(guide);
        }
    }

    private void cancelGuide(Guide guide) {
        if (PatchProxy.isSupport(new Object[]{guide}, this, changeQuickRedirect, false, 19805, new Class[]{Guide.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{guide}, this, changeQuickRedirect, false, 19805, new Class[]{Guide.class}, Void.TYPE);
        } else {
            // Removal goes through the comparator, so it drops the entry with this guide's
            // priority. afterShow then records the guide as shown; BlurGuide, for example, saves
            // its flag.
            mGuideSet.remove(guide);
            guide.afterShow();
        }
    }

    @Override
    public void cancelGuide(int id) {
        if (PatchProxy.isSupport(new Object[]{new Integer(id)}, this, changeQuickRedirect, false, 19806, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(id)}, this, changeQuickRedirect, false, 19806, new Class[]{Integer.TYPE}, Void.TYPE);
        } else {
            // An unknown id, or a set that is empty or gone after recycle, leaves everything
            // unchanged.
            Guide guide = getGuide(id);
            if (guide != null) {
                cancelGuide(guide);
            }
        }
    }

    @Override
    public boolean isEmpty() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 19807, new Class[0], Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 19807, new Class[0], Boolean.TYPE);
        } else {
            return mGuideSet.isEmpty();
        }
    }

    private List<Guide> getAllGuide() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 19808, new Class[0], List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 19808, new Class[0], List.class);
        } else {
            // A copy in priority order, so getGuide loops over a snapshot rather than the live
            // set.
            return new ArrayList<Guide>(mGuideSet);
        }
    }

    @Override
    public Guide getGuide() {//按优先级返回第一个可显示的引导
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 19809, new Class[0], Guide.class)) {
            return (Guide) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 19809, new Class[0], Guide.class);
        } else if (!mShow && !isEmpty()) {
            List<Guide> guides = getAllGuide();
            // Read once per call and applied only to BRAND_NEW_USER_SHOW_ONCE guides.
            boolean is_first = LoginPrefs.getInstance(mContext).getLoginData().is_first;
            for (Guide s : guides) {
                // everShowed is checked again because a guide can be marked shown after it was
                // added.
                if (s.isEnabled() && !s.everShowed()) {
                    mShow = true;
                    if (s.getStrategy() == Guide.GuideStrategy.BRAND_NEW_USER_SHOW_ONCE && is_first) {
                        return s;
                    } else if (s.getStrategy() == Guide.GuideStrategy.ALL_USER_SHOW_ONCE) {
                        return s;
                    }
                }
            }
            return null;
        } else {
            return null;
        }
    }

    @Override
    public void recycle() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 19810, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 19810, new Class[0], Void.TYPE);
        } else {
            // The set is emptied and released, and the static field is cleared, so getInstance
            // builds a fresh manager. On an old reference, cancelGuide(int) finds the null set in
            // getGuide(int) and does nothing.
            mGuideSet.clear();
            mGuideSet = null;
            sIntance = null;
        }
    }

    private Guide getGuide(int guideId) {
        if (PatchProxy.isSupport(new Object[]{new Integer(guideId)}, this, changeQuickRedirect, false, 19811, new Class[]{Integer.TYPE}, Guide.class)) {
            return (Guide) PatchProxy.accessDispatch(new Object[]{new Integer(guideId)}, this, changeQuickRedirect, false, 19811, new Class[]{Integer.TYPE}, Guide.class);
        } else if (mGuideSet != null && !isEmpty()) {
            // Searches by id in a loop, because the set is ordered and matched by priority; the
            // first match in priority order wins.
            for (Guide guide : mGuideSet) {
                if (guide.getId() == guideId) {
                    return guide;
                }
            }
            return null;
        } else {
            return null;
        }
    }
}
