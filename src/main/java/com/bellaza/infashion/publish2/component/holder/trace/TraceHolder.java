/*
 * Connects the trace paint view and its magnifier to the photo-processing pipeline as a holder
 * component. On each source change, the photo goes to the paint view first and the magnifier is
 * attached afterwards, so the attachment is repeated every time. Register hands the processing
 * center straight to the paint view.
 */
package com.bellaza.infashion.publish2.component.holder.trace;

import com.bellaza.infashion.lib.publish.bean.BeanPublishPhoto;
import com.bellaza.infashion.publish2.center.PhotoProcessCenter;
import com.bellaza.infashion.publish2.component.function.trace.TraceMagnifierView;
import com.bellaza.infashion.publish2.component.interfaces.IHolderComponent;
import com.bellaza.infashion.publish2.event.ComponentEvent;

public class TraceHolder implements IHolderComponent {
	private TracePaintView mPaintView;
	private TraceMagnifierView mMagnifierView;

	public TraceHolder(TracePaintView paintView, TraceMagnifierView magnifierView) {
		mPaintView = paintView;
		mMagnifierView = magnifierView;
	}

	@Override
	public void onSourceChange(BeanPublishPhoto beanPublishPhoto) {
		mPaintView.onSourceChange(beanPublishPhoto);
		mPaintView.setMagnifier(mMagnifierView);
	}

	@Override
	public void onSourceSave(BeanPublishPhoto beanPublishPhoto) {

	}

	@Override
	public void register(PhotoProcessCenter center) {
		mPaintView.register(center);
	}

	@Override
	public void unregister() {

	}

	@Override
	public void postEvent(ComponentEvent event) {

	}

	@Override
	public void handlerEvent(ComponentEvent event) {

	}

	@Override
	public void showLoading() {

	}

	@Override
	public void hideLoading() {

	}

}
