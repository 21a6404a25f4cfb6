/*
 * Native entry points for a Lua runtime bound to a scene handle: create it from a script, register
 * callbacks, delete it, and forward setup steps and touch input.
 */
package com.TelvoLix.InScene;

public class LuaUtils {
  protected static native long nNewLua(long sceneHandle, byte[] luaScript);
  
  protected static native void nDeleteLua(long luaHandle);
  
  protected static native void nAddFunction(long luaHandle, ILuaFunction function, String name);
  
  protected static native void nLuaSetup(long luaHandle, float delta);
  
  protected static native void nLuaTouch(long luaHandle, float[] points, int action);
  
  protected static native void nLuaTouchString(long luaHandle, String points, int action);
}
