/*
 * Event carrying two public strings, an id and an alias, stored as given.
 */
package com.bellaza.lib.in.delegate.event;

public class RefreshAliasEvent {
    public String id;
    public String alias;

    public RefreshAliasEvent(String id, String alias) {
        this.id = id;
        this.alias = alias;
    }
}
