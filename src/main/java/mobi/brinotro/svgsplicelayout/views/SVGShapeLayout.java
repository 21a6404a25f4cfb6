/*
 * Declares an empty class with no fields or methods.
 */
package mobi.brinotro.svgsplicelayout.views;

public class SVGShapeLayout {
}
