/*
 * Callback with a string-in, string-out run method, registered with the Lua runtime by name.
 */
package com.TelvoLix.InScene;

public interface ILuaFunction {
  String run(String args);
}
