/*
 * Drives a native 3D scene and an optional Lua script from Java. Loading the class loads both
 * native libraries; JScene creates the native scene from a serialized protobuf scene, then a Lua
 * instance tied to it, and holds both as raw handles. Rendering, updates, touch and lookups pass
 * those handles to static native methods, and recycle frees Lua before the scene, after which most
 * calls return early. JObject wraps a found object's serialized update message in a builder that
 * callers edit and push back.
 */
package com.TelvoLix.InScene;

import android.util.Log;

import com.google.protobuf.InvalidProtocolBufferException;

public class Manager {
    
    static {
        System.loadLibrary("In3DJni");
        System.loadLibrary("luaJni");
    }
    
    public static class JScene {
        
        /**
         * volatile, so a recycle on one thread is seen by calls made on another.
         */
        private volatile boolean destroyed = false;
        private long sceneHandle = 0;
  private long luaHandle = 0;
        
        public JScene(InScene.Scene scene, byte[] luaScript) {
            sceneHandle = nCreateScene(scene.toByteArray());
    // Lua is created only if the native scene was made and a script was given; otherwise luaHandle
    // stays 0, addFunction logs an error and the other Lua calls return early.
    if (0 != sceneHandle && null != luaScript) {
            luaHandle = LuaUtils.nNewLua(sceneHandle, luaScript);
    }
        }

  public void addFunction(ILuaFunction function, String name) {
   if (0 == luaHandle) {
    Log.e("In3D", "Lua has not been inited!!!");
    return;
   }
   LuaUtils.nAddFunction(luaHandle, function, name);
  }
        
        public void resize(int width, int height) {
            nResizeScene(sceneHandle, width, height);
        }
        
        public void render(float dt) {
            render(dt, false);
        }

        public void render(float dt, boolean forceNoBlend) {
            if (destroyed) {
                return;
            }
            nRenderScene(sceneHandle, dt, forceNoBlend);
        }
        
        public void update(InScene.SceneUpdate sceneUpdate) {
            if (destroyed) {
                return;
            }
            // After the destroyed check, a scene that failed to create (handle 0) throws instead
            // of reaching native code.
            if(0 == sceneHandle) {
                throw new IllegalArgumentException();
            }
            nUpdateScene(sceneUpdate.toByteArray(), sceneHandle);
        }
        
        public void recycle() {
            destroyed = true;
   // Lua is deleted before the scene it was created from, and both handles are zeroed so a second
   // call, such as from finalize, frees nothing twice.
   if (0 != luaHandle) {
    LuaUtils.nDeleteLua(luaHandle);
    luaHandle = 0;
   }
            if(0 != sceneHandle) {
                nReleaseScene(sceneHandle);
                sceneHandle = 0;
            }
            destroyed = true;
        }
  public void setup(float dt) {
   if (destroyed || 0 == luaHandle) {
    return;
   }
   LuaUtils.nLuaSetup(luaHandle, dt);
  }
  public void touch(float[] points, int action) {
   if (destroyed || 0 == luaHandle) {
    return;
   }
   LuaUtils.nLuaTouch(luaHandle, points, action);
  }
  public void touch(String points, int action) {
   if (destroyed || 0 == luaHandle) {
    return;
   }
   LuaUtils.nLuaTouchString(luaHandle, points, action);
  }
        
        public void setViewInfo(float[] eye, float[] center, float[] up) {
            nSetViewInfo(sceneHandle, eye, center, up);
        }
        
        @Override
        public void finalize() throws Throwable {
            // Releases native handles if recycle was never called; repeating recycle is harmless
            // because the handles are already 0.
            recycle();
            super.finalize();
        }
        
        /**
         * Non-static inner class, so update can read the enclosing scene's handle.
         */
        public class JObject {
            private long handle;
            private InScene.ObjectUpdate.Builder builder;
            
            public InScene.ObjectUpdate.Builder builder() {
                return builder;
            }
            
            private JObject(long handle) {
                this.handle = handle;
                try {
                    // On a parse failure the stack trace is printed and builder stays null.
                    builder = InScene.ObjectUpdate.newBuilder().mergeFrom(nGetObjectMessage(handle));
                } catch (InvalidProtocolBufferException e) {
                    e.printStackTrace();
                }
            }
            
            public void update() {
                // Sends the edited builder to native code, then reloads the builder from the
                // native object so it reflects the applied state; if reloading fails to parse, the
                // previous builder is kept.
                nUpdateObject(JScene.this.sceneHandle, handle, builder.build().toByteArray());
                try {
                    builder = InScene.ObjectUpdate.newBuilder().mergeFrom(nGetObjectMessage(handle));
                } catch (InvalidProtocolBufferException e) {
                    e.printStackTrace();
                }
            }
        }
        
        public JObject find(String id) {
            if (destroyed) {
                return null;
            }
            long jobject = nFindObject(sceneHandle, id);
            // A 0 handle means no object matched, giving null.
            if(0 != jobject) {
                return new JObject(jobject);
            }
            return null;
        }
        
        public JObject find(float x, float y) {
            if (destroyed) {
                return null;
            }
            // Same as the lookup by id, but matches by an x, y position.
            long jobject = nFindObjectByPosition(sceneHandle, x, y);
            if(0 != jobject) {
                return new JObject(jobject);
            }
            return null;
        }
    }
    
    private native static long nCreateScene(byte[] message);
    
    private native static long nFindObject(long sceneHandle, String id);

    private native static long nFindObjectByPosition(long sceneHandle, float x, float y);
    
    private native static byte[] nGetObjectMessage(long handle);
    
    private native static void nUpdateObject(long sceneHandle, long objectHandle, byte[] message);
    
    private native static void nReleaseScene(long sceneHandle);
    
    private native static void nResizeScene(long sceneHandle, int width, int height);
    
    private native static void nUpdateScene(byte[] update, long sceneHandle);
    
    private native static void nRenderScene(long sceneHandle, float frameTime, boolean forceNoBlend);

    private native static void nSetViewInfo(long sceneHandle, float[] eye, float[] center, float[] up);
}
