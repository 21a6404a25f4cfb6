/*
 * Holds the passed list reference itself, not a copy, so later changes to that list show through.
 */
package com.bellaza.infashion.usercenter.event;

import com.bellaza.infashion.usercenter.adapter.UserCenterMyChatAdapter;

import java.util.List;

public class UpdateChatListEvent {
    public List<UserCenterMyChatAdapter.MyChatInfo> list;

    public UpdateChatListEvent(List<UserCenterMyChatAdapter.MyChatInfo> list) {
        this.list = list;
    }
}
