/*
 * Chooses which photo bean delegate to build for a choose mode, handing each one the same Activity
 * and PhotoProcessCenter.
 */
package com.bellaza.infashion.publish2.center;

import android.app.Activity;

import com.bellaza.infashion.publish2.center.beandelegate.AddBeanDelegate;
import com.bellaza.infashion.publish2.center.beandelegate.EditBeanDelegate;
import com.bellaza.infashion.publish2.center.beandelegate.IPhotoBeanDelegate;
import com.bellaza.infashion.publish2.center.beandelegate.IlluminateWordDelegate;
import com.bellaza.infashion.publish2.center.beandelegate.PublishBeanDelegate;
import com.bellaza.infashion.publish2.center.beandelegate.SimplifyBeanDelegate;
import com.bellaza.infashion.publish2.center.beandelegate.StoryBeanDelegate;
import com.bellaza.infashion.publish2.center.beandelegate.TraceBeanDelegate;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class DelegateFactory {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Maps chooseMode 0, 1, 3, 4, 5, 6 and 7 to the publish, story, simplify, add, edit, trace and
     * illuminate word delegates; any other value, 2 or 9 for example, falls through to a
     * PublishBeanDelegate, the same as mode 0.
     */
    public static IPhotoBeanDelegate create(Activity activity, int chooseMode, PhotoProcessCenter center) {
        if (PatchProxy.isSupport(new Object[]{activity, new Integer(chooseMode), center}, null, changeQuickRedirect, true, 18168, new Class[]{Activity.class, Integer.TYPE, PhotoProcessCenter.class}, IPhotoBeanDelegate.class)) {
            return (IPhotoBeanDelegate) PatchProxy.accessDispatch(new Object[]{activity, new Integer(chooseMode), center}, null, changeQuickRedirect, true, 18168, new Class[]{Activity.class, Integer.TYPE, PhotoProcessCenter.class}, IPhotoBeanDelegate.class);
        }
        switch (chooseMode) {
            case 0: {
                return new PublishBeanDelegate(activity,center);
            }
            case 1: {
                return new StoryBeanDelegate(activity,center);
            }
            case 3: {
                return new SimplifyBeanDelegate(activity,center);
            }
            case 4: {
                return new AddBeanDelegate(activity,center);
            }
            case 5: {
                return new EditBeanDelegate(activity,center);
            }
            case 6: {
                return new TraceBeanDelegate(activity,center);
            }
            case 7: {
                return new IlluminateWordDelegate(activity, center);
            }
        }
        // Default for unmatched modes, so the unpatched path always returns a delegate.
        return new PublishBeanDelegate(activity,center);
    }
}
