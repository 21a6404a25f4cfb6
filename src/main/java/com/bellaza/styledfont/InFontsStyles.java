/*
 * Holds the app's shared set of three named styles and starts their setup. unpackFonts runs once,
 * on a new thread: it unpacks font files through FontLoader, registers the default, title and
 * bigTitle styles, then posts the caller's Runnable to the given Handler. The addStype override
 * copies each successfully built config for those names into fields returned by defaults(),
 * title() and bigTitle(), so they stay null until registration succeeds.
 */
package com.bellaza.styledfont;

import android.content.Context;
import android.os.Handler;
import android.view.ViewGroup;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class InFontsStyles extends FontsStyles {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Written from the unpacking thread by addStype; null until that style's font loads.
     */
    RuntimeConfig bigTitleConfig;
    RuntimeConfig defaultConfig;
    RuntimeConfig titleConfig;
    /**
     * Once set, later unpackFonts calls do nothing, even if the first run failed; it is never
     * reset.
     */
    volatile boolean unpackStarted;

    private static class SingletonHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        private static final InFontsStyles instance = new InFontsStyles();

        private SingletonHolder() {
        }
    }

    public static final InFontsStyles get() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 25635, new Class[0], InFontsStyles.class)) {
            return (InFontsStyles) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 25635, new Class[0], InFontsStyles.class);
        }
        return SingletonHolder.instance;
    }

    public void unpackFonts(final Context context, final Handler handler, final Runnable runnable) {
        if (PatchProxy.isSupport(new Object[]{context, handler, runnable}, this, changeQuickRedirect, false, 25636, new Class[]{Context.class, Handler.class, Runnable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, handler, runnable}, this, changeQuickRedirect, false, 25636, new Class[]{Context.class, Handler.class, Runnable.class}, Void.TYPE);
        } else if (!this.unpackStarted) {
            this.unpackStarted = true;
            new Thread(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 25640, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 25640, new Class[0], Void.TYPE);
                        return;
                    }
                    // Unpacking first makes the font files exist before registerStyles loads them,
                    // since FontLoader caches a failed load as null.
                    FontLoader.get().unpackTTFs(context);
                    InFontsStyles.this.registerStyles(context);
                    // The Runnable runs on the Handler's thread only after all three styles were
                    // attempted, so it signals that defaults() and the others can be used.
                    handler.post(runnable);
                }
            }).start();
        }
    }

    public void applyFontStyles(ViewGroup viewGroup) {
        if (PatchProxy.isSupport(new Object[]{viewGroup}, this, changeQuickRedirect, false, 25637, new Class[]{ViewGroup.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{viewGroup}, this, changeQuickRedirect, false, 25637, new Class[]{ViewGroup.class}, Void.TYPE);
        } else {
            FontApply.apply(viewGroup);
        }
    }

    void registerStyles(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 25638, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 25638, new Class[]{Context.class}, Void.TYPE);
            return;
        }
        // Example: "title" loads font F55 from <filesDir>/fonts/F55.ttf; if that file is absent,
        // titleConfig stays null while the other two may still be set.
        addStype(context, "default", "F", 0.0f, 1.1f, 0.05f);
        addStype(context, "title", "F55", 0.0f, 1.1f, 0.05f);
        addStype(context, "bigTitle", "F65", 0.0f, 1.1f, 0.05f);
    }

    public RuntimeConfig defaults() {
        return this.defaultConfig;
    }

    public RuntimeConfig bigTitle() {
        return this.bigTitleConfig;
    }

    public RuntimeConfig title() {
        return this.titleConfig;
    }

    @Override
    public RuntimeConfig addStype(Context context, String name, String fontName, float lineSpacingExtra, float lineSpacingMultiplier, float letterSpacing) {
        if (PatchProxy.isSupport(new Object[]{context, name, fontName, new Float(lineSpacingExtra), new Float(lineSpacingMultiplier), new Float(letterSpacing)}, this, changeQuickRedirect, false, 25639, new Class[]{Context.class, String.class, String.class, Float.TYPE, Float.TYPE, Float.TYPE}, RuntimeConfig.class)) {
            return (RuntimeConfig) PatchProxy.accessDispatch(new Object[]{context, name, fontName, new Float(lineSpacingExtra), new Float(lineSpacingMultiplier), new Float(letterSpacing)}, this, changeQuickRedirect, false, 25639, new Class[]{Context.class, String.class, String.class, Float.TYPE, Float.TYPE, Float.TYPE}, RuntimeConfig.class);
        }
        // A null result from the base class, meaning the font did not load, leaves the fields as
        // they were.
        RuntimeConfig config = super.addStype(context, name, fontName, lineSpacingExtra, lineSpacingMultiplier, letterSpacing);
        if (config != null) {
            // Only these three names set a shortcut field; any other name is still stored in the
            // styles map and reached through getStype.
            switch (name) {
                case "default":
                    this.defaultConfig = config;
                    break;
                case "title":
                    this.titleConfig = config;
                    break;
                case "bigTitle":
                    this.bigTitleConfig = config;
                    break;
                default:
                    break;
            }
        }
        return config;
    }
}
