/*
 * Data event carrying a single string id, stored without any check.
 */
package com.bellaza.infashion.publish2.event.dataevent;

public class RequestXorPasterEvent extends DataEvent {

    public String id;

    public RequestXorPasterEvent(String id){
        this.id = id;
    }

}
