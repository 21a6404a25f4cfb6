/*
 * Sent by ThemeChooseDialog. The no-argument form stays EVENT_START_EDIT_ACTIVITY, and the string
 * form switches to EVENT_CHOOSE_THEME with the chosen theme id. Neither constructor sets gotoEdit.
 */
package com.bellaza.infashion.story.events;

public class ThemeChooseDialogEvent {

    public static final int EVENT_START_EDIT_ACTIVITY = 0;
    public static final int EVENT_CHOOSE_THEME = 1;

    public int eventType = EVENT_START_EDIT_ACTIVITY;
    public boolean gotoEdit;
    public String themeId;

    public ThemeChooseDialogEvent(){
    }

    public ThemeChooseDialogEvent(String themeid) {
        this.eventType = EVENT_CHOOSE_THEME;
        this.themeId = themeid;
    }
}
