/*
 * Turns a tab constant into a pair of home and discover indices plus an animation flag, which
 * receivers read from public fields.
 */
package com.bellaza.infashion.lib.busevent.diary;

public class SwitchTabEvent {

    public SwitchTabEvent(int tab, boolean needAnimation) {

        // A tab value outside the three constants matches no case, so both indices stay at their
        // default 0, the same result as TAB_ATTENTION; for example, TAB_HOTPLAY gives homeIndex 0
        // and discoverIndex 2.
        switch (tab) {
            case TAB_ATTENTION:
                this.homeIndex = 0;
                this.discoverIndex = 0;
                break;
            case TAB_WORLD:
                this.homeIndex = 0;
                this.discoverIndex = 1;
                break;
            case TAB_HOTPLAY:
                this.homeIndex = 0;
                this.discoverIndex = 2;
                break;
        }
        this.needAnimation = needAnimation;
    }

    /**
     * Defaults needAnimation to false.
     */
    public SwitchTabEvent(int tab) {
        this(tab, false);
    }

    public static final int TAB_ATTENTION = 0;
    public static final int TAB_WORLD = 1;
    public static final int TAB_HOTPLAY = 2;

    public int homeIndex;
    public int discoverIndex;
    public boolean needAnimation;
}
