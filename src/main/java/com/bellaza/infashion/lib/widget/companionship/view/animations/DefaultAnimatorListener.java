package com.bellaza.infashion.lib.widget.companionship.view.animations;

/**
 * The companionship views' name for
 * com.bellaza.infashion.common.base.animation.listener.DefaultAnimatorListener (empty callbacks).
 */
public class DefaultAnimatorListener extends com.bellaza.infashion.common.base.animation.listener.DefaultAnimatorListener {
}
