/*
 * Describes a live-room message response: a BaseBean whose data holds msg_list, a list of
 * BeanDataLiveMsg entries. Each entry carries sender, receiver, room, text or voice fields, a
 * generic attr map and a send time. Entries compare and hash by msg_id alone.
 */
package com.bellaza.infashion.lib.bean.live;

import com.bellaza.infashion.lib.http.bean.BaseBean;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;
import java.util.Map;

public class BeanBaseLiveMsg extends BaseBean{

	public BeanLiveMsg data;

	public static class BeanLiveMsg {
		public List<BeanDataLiveMsg> msg_list;
	}

    /**
     * 直播互动消息部分的数据结构体
     */
	public static class BeanDataLiveMsg<K, V>{
		/** 消息 ID */
        public String msg_id;

		/** 消息类型 */
        public String type;

		/** 发送者 ID */
        public String from_id;

		/** 类型 */
        public String from_type;

		/** 发送者姓名 */
        public String from_name;

		/** 发送者头像 */
        public String from_pic_url;

		/** 消息的接收者 */
        public String to_id;

		/** 接收者消息类型 */
        public String to_type;

		/** 直播间 ID */
        public String belong_id;

		/** 消息的从属类型 */
        public String belong_type;

		/** 要发送的文字内容 */
        public String text;

		/** 语音文件 */
        public String file_url;

		/** 语音长度 */
        public String voice_time;

		/** 附加属性 */
        public Map<K, V> attr;

		/** 发送时间 */
        public long time;

		/** 是否合并 */
        public boolean merge;

		/** 红包消息文字 */
		public CharSequence redPacketMessage;

        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public boolean equals(Object obj) {
            // When Robust's PatchProxy reports a replacement for this method through
            // changeQuickRedirect, the call goes there and its result is returned; otherwise the
            // msg_id comparison below runs.
            if (PatchProxy.isSupport(new Object[] {obj}, this, changeQuickRedirect, false, 9508, new Class[] {Object.class}, boolean.class)) {
                return (Boolean) PatchProxy.accessDispatch(new Object[] {obj}, this, changeQuickRedirect, false, 9508, new Class[] {Object.class}, boolean.class);
            }
            // Two messages with msg_id "42" are equal even if their text differs; when this msg_id
            // is null the result is false for any argument.
            if (this.msg_id != null && obj instanceof BeanDataLiveMsg){
			return this.msg_id.equals(((BeanDataLiveMsg) obj).msg_id);
		} else {
                return false;
            }
        }

        @Override
        public int hashCode() {
            // Equal messages share a non-null msg_id and so share this hash; without a msg_id the
            // identity hash from Object is used.
            return this.msg_id != null ? this.msg_id.hashCode() : super.hashCode();
        }
    }
}
