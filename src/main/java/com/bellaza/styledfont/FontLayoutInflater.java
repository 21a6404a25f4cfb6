package com.bellaza.styledfont;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

/**
 * Layout inflater that hands every view it creates to FontApply, so text views get the styled
 * font of their style. Framework views are created here the way the platform inflater does
 * (android.widget, android.webkit, android.app, then android.view); views created by an installed
 * factory are styled as they come out of it.
 */
class FontLayoutInflater extends LayoutInflater {

    private static final String[] CLASS_PREFIXES = {"android.widget.", "android.webkit.", "android.app."};

    /**
     * @param original the inflater whose factories and filter are taken over
     * @param newContext the context the created views get
     * @param cloned true when made by cloneInContext from another FontLayoutInflater
     */
    FontLayoutInflater(LayoutInflater original, Context newContext, boolean cloned) {
        super(original, newContext);
        if (!cloned) {
            if (getFactory2() != null) {
                setFactory2(getFactory2());
            } else if (getFactory() != null) {
                setFactory(getFactory());
            }
        }
    }

    @Override
    public LayoutInflater cloneInContext(Context newContext) {
        return new FontLayoutInflater(this, newContext, true);
    }

    @Override
    protected View onCreateView(String name, AttributeSet attrs) throws ClassNotFoundException {
        View view = null;
        for (String prefix : CLASS_PREFIXES) {
            try {
                view = createView(name, prefix, attrs);
                if (view != null) {
                    break;
                }
            } catch (ClassNotFoundException ignored) {
                // try the next package
            }
        }
        if (view == null) {
            view = super.onCreateView(name, attrs);
        }
        return applyFont(view, attrs);
    }

    @Override
    public void setFactory(Factory factory) {
        super.setFactory(factory == null ? null : new FontFactory(factory));
    }

    @Override
    public void setFactory2(Factory2 factory) {
        super.setFactory2(factory == null ? null : new FontFactory2(factory));
    }

    private View applyFont(View view, AttributeSet attrs) {
        if (view != null) {
            FontApply.apply(view, view.getContext(), attrs);
        }
        return view;
    }

    /**
     * Styles the views a factory creates. A factory that creates nothing leaves the view to the
     * inflater.
     */
    private class FontFactory implements Factory {
        private final Factory mFactory;

        FontFactory(Factory factory) {
            mFactory = factory;
        }

        @Override
        public View onCreateView(String name, Context context, AttributeSet attrs) {
            return applyFont(mFactory.onCreateView(name, context, attrs), attrs);
        }
    }

    private class FontFactory2 implements Factory2 {
        private final Factory2 mFactory2;

        FontFactory2(Factory2 factory2) {
            mFactory2 = factory2;
        }

        @Override
        public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
            return applyFont(mFactory2.onCreateView(parent, name, context, attrs), attrs);
        }

        @Override
        public View onCreateView(String name, Context context, AttributeSet attrs) {
            return applyFont(mFactory2.onCreateView(name, context, attrs), attrs);
        }
    }
}
