/*
 * Empty class: declares no fields or methods and holds no state.
 */
package com.bellaza.lib.location;

public class Location {
}
