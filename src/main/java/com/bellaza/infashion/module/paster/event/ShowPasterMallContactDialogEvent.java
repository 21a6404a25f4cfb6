/*
 * Marker event with no data; its constructor does nothing.
 */
package com.bellaza.infashion.module.paster.event;

public class ShowPasterMallContactDialogEvent
{
    public ShowPasterMallContactDialogEvent()
    {

    }
}
