/*
 * Maps a bean and a view type to a layout id, then turns a created view into a RecyclerItem.
 * Subclasses supply both steps. OnlyoneTypeFactory serves a single row kind: it returns its fixed
 * layout for any input and builds items through viewClass's public constructor that takes one
 * View.
 */
package com.bellaza.app.square.detail.recycler;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.reflect.Constructor;

/**
 * 描  述: 用来从 bean -> itemView 的工厂
 */
public abstract class RecyclerFactory<Bean>{
    public static ChangeQuickRedirect changeQuickRedirect;

    public abstract int getLayout(int viewType, Bean bean );

    public abstract RecyclerItem<Bean> create(int viewType, View v);

    public static class OnlyoneTypeFactory<Bean> extends RecyclerFactory<Bean>{
        public static ChangeQuickRedirect changeQuickRedirect;
        Class<?> viewClass;
        int layout;

        public OnlyoneTypeFactory(int layout, Class<?> clazz){
            this.layout = layout;
            this.viewClass = clazz;
        }

        @Override
        public int getLayout(int viewType,  Bean bean) {
            return layout;
        }

        @Override
        public RecyclerItem<Bean> create(int viewType, View v) {
            if(PatchProxy.isSupport(new Object[]{new Integer(viewType), v}, this, changeQuickRedirect, false, 1788, new Class[]{Integer.TYPE, View.class}, RecyclerItem.class)){
                return (RecyclerItem<Bean>) PatchProxy.accessDispatch(new Object[]{new Integer(viewType), v}, this, changeQuickRedirect, false, 1788, new Class[]{Integer.TYPE, View.class}, RecyclerItem.class);
            }
            try {
                // Any failure is caught and printed, and the method returns null, so callers must
                // handle null. Failures include a missing public View constructor, an abstract
                // class, an exception inside the constructor, or a class that is not a
                // RecyclerItem.
                Constructor constructor =  viewClass.getConstructor(View.class);
                return (RecyclerItem<Bean>) constructor.newInstance(v);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }

        }
    }
}
