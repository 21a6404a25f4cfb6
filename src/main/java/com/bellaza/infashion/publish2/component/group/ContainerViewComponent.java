/*
 * Groups ChildViewComponents under one parent and fans each lifecycle call out to them in
 * insertion order. addComponent links a child back to this container and keeps it in a list.
 * register, close and handlerEvent run the inherited logic and then repeat on each child, while
 * unregister only reaches the children and dataSync relays one child's data to its siblings. Back
 * presses go to the children first and fall back to the container's own handling only when none
 * consumes them. Subclasses decide through the abstract close(child, animate) what happens when a
 * single child asks to close.
 */
package com.bellaza.infashion.publish2.component.group;

import android.content.Context;

import com.bellaza.infashion.lib.publish.bean.BeanPublishPhoto;
import com.bellaza.infashion.publish2.center.PhotoProcessCenter;
import com.bellaza.infashion.publish2.component.function.ViewComponent;
import com.bellaza.infashion.publish2.event.ComponentEvent;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

/**
 * 容器节点 ViewComponent
 */

public abstract class ContainerViewComponent extends ViewComponent {
    public static ChangeQuickRedirect changeQuickRedirect;

    /** 装子 component 的容器 */
    protected List<ChildViewComponent> mViewComponents = new ArrayList<>();

    public ContainerViewComponent(Context context) {
        super(context);
    }

    /**
     * 添加子 component
     *
     * @param component 子 component
     */
    public void addComponent(ChildViewComponent component) {

        if (PatchProxy.isSupport(new Object[]{component}, this, changeQuickRedirect, false,
                19283, new Class[]{ChildViewComponent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{component}, this, changeQuickRedirect,
                    false, 19283, new Class[]{ChildViewComponent.class}, Void.TYPE);
            return;
        }

        // The back-link must exist before the child is used, since its openSelf, close and
        // callDataSync do nothing without it. Duplicates are not checked: a child added twice gets
        // every fan-out call twice.
        component.setContainerViewComponent(this);
        mViewComponents.add(component);
    }

    @Override
    public void open(BeanPublishPhoto photo) {

        if (PatchProxy.isSupport(new Object[]{photo}, this, changeQuickRedirect, false,
                19284, new Class[]{BeanPublishPhoto.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{photo}, this, changeQuickRedirect,
                    false, 19284, new Class[]{BeanPublishPhoto.class}, Void.TYPE);
            return;
        }

        // Opening needs a photo and happens once per activation. open(null), or a second open
        // while already activated, changes nothing; after open(p) then open(q), only p has reached
        // onOpened.
        if (!mIsActivated && photo != null) {
            mIsActivated = true;
            setVisibility(VISIBLE);
            onOpened(photo);
            startAnimation(mShowAnimation);

            // Children get onOpened rather than open, so they are not separately activated or
            // animated.
            for (ChildViewComponent component : mViewComponents) {
                component.onOpened(photo);
            }
        }
    }

    @Override
    public void close(boolean animate) {

        if (PatchProxy.isSupport(new Object[]{new Byte(animate ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false,
                19285, new Class[]{boolean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(animate ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect,
                    false, 19285, new Class[]{boolean.class}, Void.TYPE);
            return;
        }

        // The inherited close handles the container's own state first; the children then only get
        // onClosed with the same animate flag.
        super.close(animate);

        for (ChildViewComponent component : mViewComponents) {
            component.onClosed(animate);
        }
    }

    /**
     * 注销 component
     */
    @Override
    public void unregister() {

        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false,
                19286, new Class[]{}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false,
                    19286, new Class[]{}, Void.TYPE);
            return;
        }

        // Unlike register, this does not call the inherited unregister, so only the children are
        // unregistered here.
        for (ChildViewComponent component : mViewComponents) {
            component.unregister();
        }
    }

    /**
     * 注册 component
     *
     * @param center 中心控制器
     */
    @Override
    public void register(PhotoProcessCenter center) {

        if (PatchProxy.isSupport(new Object[]{center}, this, changeQuickRedirect, false,
                19287, new Class[]{PhotoProcessCenter.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{center}, this, changeQuickRedirect,
                    false, 19287, new Class[]{PhotoProcessCenter.class}, Void.TYPE);
            return;
        }

        // The container registers itself first, then each child with the same center.
        super.register(center);

        for (ChildViewComponent component : mViewComponents) {
            component.register(center);
        }
    }

    /**
     * 处理 ComponentEvent 事件
     *
     * @param event 需要处理的事件
     */
    @Override
    public void handlerEvent(ComponentEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false,
                19288, new Class[]{ComponentEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect,
                    false, 19288, new Class[]{ComponentEvent.class}, Void.TYPE);
            return;
        }

        // Every event reaches the container and then every child, whichever one it concerns; any
        // filtering is left to each handlerEvent.
        super.handlerEvent(event);

        for (ChildViewComponent component : mViewComponents) {
            component.handlerEvent(event);
        }
    }

    /**
     * 数据同步
     *
     * @param component 发起同步的子 component
     * @param data      需要同步的数据
     */
    public void dataSync(ViewComponent component, Object data) {

        if (PatchProxy.isSupport(new Object[]{component, data}, this, changeQuickRedirect, false,
                19289, new Class[]{ViewComponent.class, Object.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{component, data}, this, changeQuickRedirect,
                    false, 19289, new Class[]{ViewComponent.class, Object.class}, Void.TYPE);
            return;
        }

        for (ChildViewComponent childViewComponent : mViewComponents) {
            // The sender is excluded by equals, so with children A, B and C a sync from B reaches
            // only A and C. component must not be null, since equals is called on it.
            if (!component.equals(childViewComponent)) {
                childViewComponent.dataSync(data);
            }
        }
    }

    /**
     * 当前 component 可见状态下授予 back 权限
     */
    @Override
    public boolean onBackPressed() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false,
                19290, new Class[]{}, boolean.class)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect,
                    false, 19290, new Class[]{}, boolean.class);
        }

        // While inactive, the container never claims back. When active, the first child in list
        // order that returns true ends the loop, so later children and the container itself are
        // not asked.
        if (mIsActivated) {
            for (ChildViewComponent component : mViewComponents) {
                if (component.onBackPressed()) {
                    return true;
                }
            }

            // 由自身状态处理
            return super.onBackPressed();
        } else {
            return false;
        }
    }

    /**
     * 接收子 component 的关闭事件
     *
     * @param component 关闭该 component
     * @param animate   是否需要关闭动画
     */
    public abstract void close(ChildViewComponent component, boolean animate);
}
