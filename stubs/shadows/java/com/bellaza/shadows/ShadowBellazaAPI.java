/*
 * Robolectric shadow standing in for the native part of com.bellaza.infashion.lib.api.BellazaAPI
 * (libjyapi, not available on the host). Only Init() is native here; the plain stand-in has nothing
 * to set up and answers 0 (success). Request signing and encryption are in ShadowBellazaSignAPI and
 * ShadowBellazaEncryptAPI, the push event channel (BellazaEventAPI) in ShadowBellazaEventAPI.
 */
package com.bellaza.shadows;

import com.bellaza.infashion.lib.api.BellazaAPI;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = BellazaAPI.class)
public class ShadowBellazaAPI {

    @Implementation
    protected static int Init() {
        return 0;
    }
}
