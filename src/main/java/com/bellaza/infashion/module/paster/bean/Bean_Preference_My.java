/*
 * Holds two local series, one for recent and one for favorite pasters.
 */
package com.bellaza.infashion.module.paster.bean;

public class Bean_Preference_My {

    public Bean_Local_Series seriesRecent;
    public Bean_Local_Series seriesFavorite;

}
