/*
 * Keeps a registry of components, each tagged with a ComponentType, and fans calls out to them.
 * Callers attach components, then pass a BeanPublishPhoto to holder components through
 * saveSourceInfo and notifySourceChange, route events through handlerEvent, switch function
 * components with open and close, and offer the back key to them by type through onBackPressed.
 * clear unregisters every component and empties the registry. Each method walks the same HashMap
 * keys, so the order among components is not fixed, and each first checks for an installed Robust
 * patch and defers to it.
 */
package com.bellaza.infashion.publish2.center;

import com.bellaza.infashion.lib.publish.bean.BeanPublishPhoto;
import com.bellaza.infashion.publish2.component.interfaces.ComponentType;
import com.bellaza.infashion.publish2.component.interfaces.IComponent;
import com.bellaza.infashion.publish2.component.interfaces.IFunctionComponent;
import com.bellaza.infashion.publish2.component.interfaces.IHolderComponent;
import com.bellaza.infashion.publish2.component.interfaces.IWrapper;
import com.bellaza.infashion.publish2.event.ComponentEvent;
import com.bellaza.infashion.publish2.event.MessageEvent;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class ComponentCenter {

    /**
     * Robust patch hook read by each method's PatchProxy.isSupport check; when a patch is set for
     * a method, accessDispatch runs instead of the body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Maps each attached component to its type; the type gives the priority used by open and the
     * pass in which onBackPressed reaches the component. As a HashMap, its iteration order is
     * unspecified and depends on each component's equals and hashCode.
     */
    private Map<IComponent, ComponentType> mComponents = new HashMap<>();

    public void attach(IComponent component, ComponentType type) {
        if (PatchProxy.isSupport(new Object[]{component, type}, this, changeQuickRedirect, false, 18159, new Class[]{IComponent.class, ComponentType.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{component, type}, this, changeQuickRedirect, false, 18159, new Class[]{IComponent.class, ComponentType.class}, Void.TYPE);
        } else {
            // Attaching the same component again replaces its type rather than adding a second
            // entry.
            mComponents.put(component, type);
        }
    }

    public void clear() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18160, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18160, new Class[0], Void.TYPE);
        } else {
            // Each component is unregistered first; after clear the map is empty and later calls
            // reach no component until attach is used again.
            for (IComponent component : mComponents.keySet()) {
                component.unregister();
            }
            mComponents.clear();
        }
    }

    public void saveSourceInfo(BeanPublishPhoto beanPublishPhoto) {
        if (PatchProxy.isSupport(new Object[]{beanPublishPhoto}, this, changeQuickRedirect, false, 18161, new Class[]{BeanPublishPhoto.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{beanPublishPhoto}, this, changeQuickRedirect, false, 18161, new Class[]{BeanPublishPhoto.class}, Void.TYPE);
        } else {
            for (IComponent component : mComponents.keySet()) {
                // Entries that are not IHolderComponent are skipped.
                if (component instanceof IHolderComponent) {
                    ((IHolderComponent) component).onSourceSave(beanPublishPhoto);
                }
            }
        }
    }

    public void notifySourceChange(BeanPublishPhoto beanPublishPhoto) {
        if (PatchProxy.isSupport(new Object[]{beanPublishPhoto}, this, changeQuickRedirect, false, 18162, new Class[]{BeanPublishPhoto.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{beanPublishPhoto}, this, changeQuickRedirect, false, 18162, new Class[]{BeanPublishPhoto.class}, Void.TYPE);
        } else {
            for (IComponent component : mComponents.keySet()) {
                // Same filter as saveSourceInfo, but calls onSourceChange so holders learn the
                // source photo changed.
                if (component instanceof IHolderComponent) {
                    ((IHolderComponent) component).onSourceChange(beanPublishPhoto);
                }
            }
        }
    }

    public void handlerEvent(ComponentEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 18163, new Class[]{ComponentEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 18163, new Class[]{ComponentEvent.class}, Void.TYPE);
            return;
        }
        // A MessageEvent goes to just one component, the first met whose runtime class is exactly
        // className, and the loop stops there; if none matches, no component gets it. Any other
        // event is passed to every component.
        for (IComponent component : mComponents.keySet()) {
            if (event instanceof MessageEvent) {
                // Compares Class objects by reference, so a subclass of className does not match.
                if (((MessageEvent) event).className != component.getClass()) {
                    continue;
                } else {
                    component.handlerEvent(event);
                    return;
                }
            } else {
                component.handlerEvent(event);
            }
        }
    }

    public void open(IFunctionComponent component, BeanPublishPhoto beanPublishPhoto) {
        if (PatchProxy.isSupport(new Object[]{component, beanPublishPhoto}, this, changeQuickRedirect, false, 18164, new Class[]{IFunctionComponent.class, BeanPublishPhoto.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{component, beanPublishPhoto}, this, changeQuickRedirect, false, 18164, new Class[]{IFunctionComponent.class, BeanPublishPhoto.class}, Void.TYPE);
            return;
        }
        // A component held inside an IWrapper is swapped for its wrapper, since the wrapper is the
        // registered key whose type and priority are looked up below.
        IFunctionComponent wrapper = getWrapper(component);
        for (IComponent compon : mComponents.keySet()) {
            if (compon instanceof IFunctionComponent) {
                if (compon.equals(wrapper)) {
                    ((IFunctionComponent) compon).open(beanPublishPhoto);
                } else {
                    // Other function components whose priority is equal to or higher than the
                    // opened one's are closed with close(false); lower ones stay open. For
                    // example, opening a priority 2 component closes a priority 3 or priority 2
                    // one and leaves a priority 1 one open. The resolved wrapper must be attached,
                    // or get returns null and getPriority throws.
                    if (mComponents.get(compon).getPriority() >= mComponents.get(wrapper).getPriority()) {
                        ((IFunctionComponent) compon).close(false);
                    }
                }
            }
        }
    }

    private IFunctionComponent getWrapper(IFunctionComponent component) {
        if (PatchProxy.isSupport(new Object[]{component}, this, changeQuickRedirect, false, 18165, new Class[]{IFunctionComponent.class}, IFunctionComponent.class)) {
            return (IFunctionComponent) PatchProxy.accessDispatch(new Object[]{component}, this, changeQuickRedirect, false, 18165, new Class[]{IFunctionComponent.class}, IFunctionComponent.class);
        } else {
            for (IComponent compon : mComponents.keySet()) {
                if (compon instanceof IWrapper) {
                    // Matches a wrapper whose specific component equals the requested one;
                    // wrappers with no specific component are skipped.
                    if (((IWrapper) compon).getSpecificComponent() != null && ((IWrapper) compon).getSpecificComponent().equals(component)) {
                        return (IFunctionComponent) compon;
                    }
                }
            }
            // No wrapper holds it, so the component itself is used as the key.
            return component;
        }
    }

    public void close() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18166, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18166, new Class[0], Void.TYPE);
            return;
        }
        for (IComponent component : mComponents.keySet()) {
            // Every function component is closed with false, whatever its type or priority.
            if (component instanceof IFunctionComponent) {
                ((IFunctionComponent) component).close(false);
            }
        }
    }

    /**
     * Offers the back key in three passes, ADVANCE then EDIT then PLAY, returning true at the
     * first component whose onBackPressed consumes it; function components of other types are
     * never asked.
     */
    public boolean onBackPressed() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18167, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18167, new Class[0], Boolean.TYPE)).booleanValue();
        }
        Iterator<IComponent> advanceIter = mComponents.keySet().iterator();
        while (advanceIter.hasNext()) {
            IComponent component = advanceIter.next();
            if (component instanceof IFunctionComponent && mComponents.get(component) == ComponentType.ADVANCE) {
                if (((IFunctionComponent) component).onBackPressed()) {
                    return true;
                }
            }
        }
        Iterator<IComponent> editIter = mComponents.keySet().iterator();
        while (editIter.hasNext()) {
            IComponent component = editIter.next();
            if (component instanceof IFunctionComponent && mComponents.get(component) == ComponentType.EDIT) {
                if (((IFunctionComponent) component).onBackPressed()) {
                    return true;
                }
            }
        }
        Iterator<IComponent> playIter = mComponents.keySet().iterator();
        while (playIter.hasNext()) {
            IComponent component = playIter.next();
            if (component instanceof IFunctionComponent && mComponents.get(component) == ComponentType.PLAY) {
                if (((IFunctionComponent) component).onBackPressed()) {
                    return true;
                }
            }
        }
        // No function component of the three types consumed the key.
        return false;
    }
}
