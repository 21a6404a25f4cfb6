/*
 * Adds or swaps a word-art layer, dropping results that arrive after destroy() or after the
 * adapter's selection has left the requested position. When the container has no current text
 * object, the bean is parsed asynchronously and the parsed TextInfo is handed to CoreLayerArttext
 * as a GetArtTextEvent. Otherwise the swap goes to CoreLayerArttext with an interceptor it
 * consults to decide whether to abort. Both callbacks read mDestroy and mAdapter.mSelectIndex at
 * the time they run, not at the time of the call.
 */
package com.bellaza.infashion.publish.core.sticker;

import android.content.Context;

import com.bellaza.infashion.lib.bean.paster.BeanArtText;
import com.bellaza.infashion.lib.busevent.publish.SwapWordArtEvent;
import com.bellaza.infashion.lib.widget.arttext.ArtTextParser;
import com.bellaza.infashion.lib.widget.arttext.ArtTextUtil;
import com.bellaza.infashion.lib.widget.paster.TextInfo;
import com.bellaza.infashion.lib.widget.paster.TextObject;
import com.bellaza.infashion.lib.widget.paster.ViewOperation;
import com.bellaza.infashion.publish.component.arttext.event.GetArtTextEvent;
import com.bellaza.infashion.publish2.adapter.IlluminateWordMaterialAdapter;
import com.sina.weibo.sdk.utils.LogUtil;

public class IlluminateWordLayer {

	private final String TAG = IlluminateWordLayer.class.getSimpleName();

	private IlluminateWordMaterialAdapter mAdapter;
	private ViewOperation mWidgetContainer;
	private CoreLayerArttext mCoreLayerArtText;
	/**
	 * Set only by destroy() and never reset, so once destroyed every later callback from this
	 * layer is dropped.
	 */
	private boolean mDestroy;

	public void destroy() {
		mDestroy = true;
	}
	
	public IlluminateWordLayer(ViewOperation widgetContainer, IlluminateWordMaterialAdapter adapter, CoreLayerArttext coreLayerArttext) {
		this.mWidgetContainer = widgetContainer;
		this.mAdapter = adapter;
		this.mCoreLayerArtText = coreLayerArttext;
		this.mDestroy = false;
	}

	/**
	 * position is compared with mAdapter.mSelectIndex when a callback fires; a mismatch means
	 * another item was picked in the meantime.
	 */
	public void addOrSwapArtLayer(Context context, final SwapWordArtEvent event, final int position) {
		if (event == null || event.artText == null) {
			return;
		}

		final BeanArtText bean = event.artText;
		TextObject currentTextObject = (TextObject) mWidgetContainer.getCurrentObject();
		// No current object means there is nothing to swap, so a new layer is parsed and added
		// instead.
		if (currentTextObject == null) {
			ArtTextUtil.parse(context, new ArtTextParser.ParserCallback() {

				@Override
				public void onParseStart() {
				}

				@Override
				public void onParseFinish(boolean success, TextInfo info) {
					// Checked at finish time because parsing can complete after the layer was
					// destroyed or the selection changed.
					if(!mDestroy && mAdapter.mSelectIndex == position) {
						mCoreLayerArtText.onEventMainThread(new GetArtTextEvent(info, bean, false));
					}
				}
			}, bean, true);
		} else {

			// intercept the swap once destroyed or when the selection has moved on
			mCoreLayerArtText.doIlluminateWordSwapEvent(event, new CoreLayerArttext.InterceptorListener() {

				@Override
				public boolean isInterceptor() {
					if (mDestroy) {
						return true;
					}
					LogUtil.e(TAG, event.artText.id);
					// Returning false lets the swap go ahead; any other selection aborts it.
					if (mAdapter.mSelectIndex == position) {
						return false;
					}
					return true;
				}
			});
		}
	}

}
