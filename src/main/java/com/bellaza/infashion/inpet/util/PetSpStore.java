/*
 * Holds a single SpStore for the "inpet" preference file, created lazily from the app context on
 * the first getInstance call and returned on every later call.
 */
package com.bellaza.infashion.inpet.util;

import com.bellaza.infashion.ContextProvider;
import com.bellaza.infashion.common.storage.SpStore;

public class PetSpStore {

    private static final String PET_PREFERENCE = "inpet";
    /**
     * Shared by all callers; it stays null until getInstance first runs.
     */
    private static SpStore spStore;

    private PetSpStore() {

    }

    public static SpStore getInstance() {

        if (spStore == null) {
            spStore = new SpStore(ContextProvider.get(), PET_PREFERENCE);
        }


        return spStore;
    }

    public void put(String key, String value) {
        spStore.put(key, value);
    }

    public String get(String key, String defaultValue) {
        return spStore.get(key, defaultValue);
    }

}
