/*
 * Constants naming nine positions of a three-by-three grid, numbered row by row from the top left.
 */
package com.bellaza.infashion.lib.object;

public class ObjectLocations {
    public final static int
            leftTop = 0, middleTop = 1, rightTop = 2,
            leftMiddle = 3, middleMiddle = 4, rightMiddle = 5,
            leftBottom = 6, middleBottom = 7, rightBottom = 8;
}
