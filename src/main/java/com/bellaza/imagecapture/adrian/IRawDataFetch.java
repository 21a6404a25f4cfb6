/*
 * Narrows IFrameFetch to frames delivered as RawData objects.
 */
package com.bellaza.imagecapture.adrian;

public interface IRawDataFetch extends IFrameFetch<RawData> {
    int onFetched(RawData rawData);
}
