/*
 * Callback payload from the Lua script. event_type takes one of the CALLBACK_ constants.
 * event_action, event_desc and position are read differently for each Lua event, as noted on each
 * field.
 */
package com.bellaza.infashion.inpet.camera;

public class BeanLuaCallback {

	public static final int CALLBACK_UNKOWN = 0;
	public static final int CALLBACK_ACTION_BEGIN = 1;
	public static final int CALLBACK_ACTION_CAN_INTERRUPT = 2;
	public static final int CALLBACK_ACTION_END = 3;
	public static final int CALLBACK_ACTION_CURRENT = 4;
	public static final int CALLBACK_ACTION_PET_POSITION = 5;

	public int event_type;

	// LUA_EVENT_SHOW_UP 在此事件中，event_action 表示第几个宠物上台
	// LUA_EVENT_ROTATE 在此事件中，event_action 表示第几次转到正确位置
	public int event_action;

	// LUA_EVENT_SENSOR_CHANGED 在此事件中，处于第几个动作状态
	// LUA_EVENT_ANIMATION 在此事件中表示第几个动画
	public int event_desc;

	// LUA_EVENT_SHOW_UP 该事件中表示宠物上台的世界坐标
	public Coordinate position;
	
	public String event_platform;

	/**
	 * A world coordinate held as two floats.
	 */
	public static class Coordinate {
		public float x;
		public float y;
	}
}
