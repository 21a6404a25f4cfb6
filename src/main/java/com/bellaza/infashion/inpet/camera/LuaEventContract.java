/*
 * Integer codes for Lua events, grouped by range: 0 to 4 for touches, 1000s for scene setup, 2000
 * for state change, 5000 for animation and 8000s for dressing.
 */
package com.bellaza.infashion.inpet.camera;

public interface LuaEventContract {
	public int LUA_EVENT_UNKNOWN = -1;

	public int LUA_EVENT_TOUCH_DOWN = 0; // 按下
	public int LUA_EVENT_TOUCH_UP = 1; // 弹起
	public int LUA_EVENT_TOUCH_DRAG = 2; // 拖拽
	public int LUA_EVENT_TOUCH_MOVE = 3; // 滑动
	public int LUA_EVENT_TOUCH_LONG_PRESS = 4; // 长按

	public int LUA_EVENT_PLANE_SCAN = 1000;
	public int LUA_EVENT_SHOW_UP = 1001;
	public int LUA_EVENT_GRID_SHOW = 1003;
	public int LUA_EVENT_ROTATE = 1004;
	public int LUA_EVENT_BOWL_SHOW_UP = 1005;

	public int LUA_EVENT_SENSOR_CHANGED = 2000; // 状态改变

	public int LUA_EVENT_ANIMATION = 5000; // 动画事件

	public int LUA_EVENT_DRESS = 8000; // 穿戴装扮

	public int LUA_EVENT_NO_DRESS = 8001; // 脱光装扮
}
