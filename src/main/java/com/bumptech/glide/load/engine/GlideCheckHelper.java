/*
 * Looks up an already decoded Bitmap for a URL by reading Glide's private engine state through
 * reflection. checkMemoryCached scans the engine's LRU cache map first, then the active-resources
 * map of weak references, and matches each key by its private model field against the URL string.
 * Each getter fetches the Glide instance through GlideApp.get and returns null when a field cannot
 * be read, so an unreadable field counts as a cache miss rather than an error. checkFileCached
 * always reports no disk hit.
 */
package com.bumptech.glide.load.engine;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.util.LruCache;
import com.bellaza.lib.third.imageloader.GlideApp;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class GlideCheckHelper {
  public static boolean checkFileCached(Context context, String url) {
      return false;
  }

  public static Bitmap checkMemoryCached(Context context, String url) {
      try {
          Map<Key, EngineResource<?>> cacheMap = getCacheMap(context);
          if(cacheMap != null) {
              for(Key key : cacheMap.keySet()) {
                  // The cast assumes every key is an EngineKey; any other key type throws
                  // ClassCastException, which the outer catch turns into a null result for the
                  // whole lookup.
                  if(isKey((EngineKey) key, url)) {
                      EngineResource<?> engineResource = cacheMap.get(key);
                      Object object = engineResource.get();
                      if(object instanceof Bitmap) {
                          return (Bitmap) object;
                      }
                      // only the first matching key is checked
                      break;
                  }
              }
          }
          // Reached when the LRU map is unavailable, has no matching key, or its match does not
          // hold a Bitmap.
          Map<Key, WeakReference<EngineResource<?>>> activeResources = getActiveMap(context);
          if(activeResources != null) {
              for(Key key : activeResources.keySet()) {
                  if(isKey((EngineKey) key, url)) {
                      WeakReference<EngineResource<?>> weakReference = activeResources.get(key);
                      // A cleared reference means the resource was already garbage collected, so
                      // it is treated as a miss.
                      if(weakReference.get() != null) {
                          Object object = weakReference.get().get();
                          if(object instanceof Bitmap) {
                              return (Bitmap) object;
                          }
                      }
                      // only the first matching key is checked
                      break;
                  }
              }
          }
      } catch (Exception e) {
          e.printStackTrace();
      }
      return null;
  }

  /**
   * Matching uses url.equals, so only a String model with the same text matches; a Uri or File
   * model for the same address does not, and a null url throws inside the try and yields false.
   */
  private static boolean isKey(EngineKey key, String url) {
      try {
          Field field = EngineKey.class.getDeclaredField("model");
          field.setAccessible(true);
          Object model = field.get(key);
          if(url.equals(model)) {
              return true;
          }
      } catch (Exception e) {
          e.printStackTrace();
      }
      return false;
  }

  private static LruCache<Key, Resource<?>> getMemoryCache(Context context) {
      Glide glide = GlideApp.get(context);
      try {
          Field field = Glide.class.getDeclaredField("memoryCache");
          if(field != null) {
              field.setAccessible(true);
              return (LruCache<Key, Resource<?>>) field.get(glide);
          }
      } catch (Exception e) {
          e.printStackTrace();
      }
      return null;
  }

  /**
   * Makes two reflective hops, Glide.engine and then Engine.activeResources; a
   * NoSuchFieldException at either one returns null.
   */
  private static Map<Key, WeakReference<EngineResource<?>>> getActiveMap(Context context) {
      Glide glide = GlideApp.get(context);
      try {
          Field engineField = Glide.class.getDeclaredField("engine");

          if(engineField != null) {
              engineField.setAccessible(true);
              Engine engine = (Engine) engineField.get(glide);
              Field activeResourcesField = Engine.class.getDeclaredField("activeResources");
              activeResourcesField.setAccessible(true);
              return (Map<Key, WeakReference<EngineResource<?>>>) activeResourcesField.get(engine);
          }
      } catch (Exception e) {
          e.printStackTrace();
      }
      return null;
  }

  /**
   * Makes three reflective hops: Glide.engine, Engine.cache, and then the LinkedHashMap behind
   * LruCache's private cache field, so the caller can iterate the entries directly.
   */
  private static LinkedHashMap<Key, EngineResource<?>> getCacheMap(Context context) {
      Glide glide = GlideApp.get(context);
      try {
          Field engineField = Glide.class.getDeclaredField("engine");

          if(engineField != null) {
              engineField.setAccessible(true);
              Engine engine = (Engine) engineField.get(glide);
              Field cacheField = Engine.class.getDeclaredField("cache");
              cacheField.setAccessible(true);
              LruCache<Key, EngineResource<?>> cache = (LruCache<Key, EngineResource<?>>) cacheField.get(engine);
              // The same field name is looked up again, this time on LruCache, to reach its
              // backing map.
              Field mapField = LruCache.class.getDeclaredField("cache");
              mapField.setAccessible(true);
              return (LinkedHashMap<Key, EngineResource<?>>) mapField.get(cache);
          }
      } catch (Exception e) {
          e.printStackTrace();
      }
      return null;
  }
}
