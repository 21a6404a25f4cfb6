package com.bellaza.infashion.lib.protocol.processor;

import android.content.Context;

import com.bellaza.infashion.lib.facade.LauncherFacade;
import com.bellaza.protocol.AbsProtocolProcessor;
import com.bellaza.protocol.annotation.ProtocolPath;

/**
 * Handles the "pet" host (InProtocolUtil.in_protocol_host_pet) as InPetExecutant does for its
 * empty path: opens the virtual pet screen.
 */
@ProtocolPath(path = "pet")
public class PetHostProcessor extends AbsProtocolProcessor {

    @Override
    public void process(Context context) {
        LauncherFacade.INPET.launchInPet(context);
    }

    @Override
    public void parseParameters() {

    }
}
