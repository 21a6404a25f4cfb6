/*
 * Fieldless marker class; the empty constructor carries no data.
 */
package com.bellaza.infashion.lib.busevent.square;

public class SimplePlayStickerUseEvent {
    public SimplePlayStickerUseEvent() {
    }
}
