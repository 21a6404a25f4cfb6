// Stand-in for the Tencent iLive SDK (com.tencent.ilivesdk.ILiveMemStatusLisenter): room member camera/mic events.
package com.tencent.ilivesdk;

public interface ILiveMemStatusLisenter {
    /** Event ids: 3 camera on, 4 camera off, 5 mic on, 6 mic off. */
    boolean onEndpointsUpdateInfo(int eventId, String[] updateList);
}
