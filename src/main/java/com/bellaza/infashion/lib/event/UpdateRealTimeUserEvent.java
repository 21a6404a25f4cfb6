/*
 * Stores the given list reference as users, without copying it, together with total, which is kept
 * as a string.
 */
package com.bellaza.infashion.lib.event;

import java.util.List;

public class UpdateRealTimeUserEvent {
    public List<String> users;
    public String total;

    public UpdateRealTimeUserEvent(List<String> totalUsers, String total) {
        users = totalUsers;
        this.total = total;
    }
}
