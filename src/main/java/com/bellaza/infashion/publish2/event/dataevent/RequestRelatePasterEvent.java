/*
 * Data event carrying a single string id, stored without any check.
 */
package com.bellaza.infashion.publish2.event.dataevent;

public class RequestRelatePasterEvent extends DataEvent {

    public String id;

    public RequestRelatePasterEvent(String id){
        this.id = id;
    }
}
