/*
 * Empty interface: it declares no methods, so implementing it requires nothing.
 */
package com.bellaza.infashion.lib.widget.companionship.view.impl;

public interface IAnimationListener {
}
