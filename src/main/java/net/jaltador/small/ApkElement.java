// Stand-in for the loaded-apk record of the plugin framework; see Small.
package net.jaltador.small;

/**
 * A bundle's apk as loaded; dexSize (in KB) sets the priority its dex is loaded with.
 */
public class ApkElement {
    public long dexSize;
}
