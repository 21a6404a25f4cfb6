/*
 * Empty class that declares no fields or methods.
 */
package com.bellaza.lib.comm.robust;

public class ReadMe {
}
