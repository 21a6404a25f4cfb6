package com.bellaza.infashion.inpet.ui;

import com.bellaza.infashion.inpet.base.BaseActionComponent;

/**
 * The scene's own sender on the data flow center: PetScenes is no component itself, so the
 * results of its status polling reach the components through this one. It reacts to no message.
 */
public class PetMsgCenter extends BaseActionComponent {
}
