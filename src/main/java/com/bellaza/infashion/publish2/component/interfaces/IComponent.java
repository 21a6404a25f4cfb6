/*
 * Basic contract shared by components: attaching to and detaching from a PhotoProcessCenter,
 * sending and handling ComponentEvents, and showing or hiding a loading state.
 */
package com.bellaza.infashion.publish2.component.interfaces;

import com.bellaza.infashion.publish2.center.PhotoProcessCenter;
import com.bellaza.infashion.publish2.event.ComponentEvent;

public interface IComponent {
    void register(PhotoProcessCenter center);

    void unregister();

    void postEvent(ComponentEvent event);

    void handlerEvent(ComponentEvent e);

    void showLoading();

    void hideLoading();
}
