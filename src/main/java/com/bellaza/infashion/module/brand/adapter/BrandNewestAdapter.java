/*
 * Declares an empty class with no fields, methods or supertype besides Object.
 */
package com.bellaza.infashion.module.brand.adapter;

public class BrandNewestAdapter {
}
