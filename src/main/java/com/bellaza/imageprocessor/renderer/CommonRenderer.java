/*
 * Builds a draw pipeline from three handlers, bling, mask and sticker, created in the constructor
 * and appended to the base renderer in that order. Only the sticker handler is appended with the
 * flag set to true. The getters return those same instances so that callers can configure them.
 */
package com.bellaza.imageprocessor.renderer;

import android.content.Context;

import com.bellaza.glrender.refactor.handler.BlingHandler;
import com.bellaza.glrender.refactor.handler.MaskHandler;
import com.bellaza.glrender.refactor.handler.StickerHandler;
import com.bellaza.infashion.imagefilter.util.KtImageFilterTools;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CommonRenderer extends BaseRenderer {
    public static ChangeQuickRedirect changeQuickRedirect;
    //Handlers
    private MaskHandler maskHandler;
    private StickerHandler stickerHandler;
    private BlingHandler blingHandler;

    public CommonRenderer(Context context, KtImageFilterTools tools, int outputImageMode) {
        // prepareHandlers runs after super returns, so the handler fields stay null throughout the
        // base constructor.
        super(context, tools, outputImageMode);
        prepareHandlers();
    }

    @Override
    public void prepareHandlers() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6278, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6278, new Class[0], Void.TYPE);
            return;
        }
        maskHandler = new MaskHandler();
        stickerHandler = new StickerHandler();
        blingHandler = new BlingHandler();
        // Append order is bling, mask, sticker; changing these lines changes the order in which
        // the base renderer holds them.
        appendDrawHandler(blingHandler, false);
        appendDrawHandler(maskHandler, false);
        appendDrawHandler(stickerHandler, true);
    }

    @Override
    public void onSurfaceViewSetup() {

    }

    public StickerHandler getStickerHandler() {
        return stickerHandler;
    }

    public MaskHandler getMaskHandler() {
        return maskHandler;
    }

    public BlingHandler getBlingHandler() {
        return blingHandler;
    }
}
