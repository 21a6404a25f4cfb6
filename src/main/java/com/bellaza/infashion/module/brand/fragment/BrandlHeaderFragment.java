/*
 * Declares an empty class with no fields or methods.
 */
package com.bellaza.infashion.module.brand.fragment;

public class BrandlHeaderFragment {
}
