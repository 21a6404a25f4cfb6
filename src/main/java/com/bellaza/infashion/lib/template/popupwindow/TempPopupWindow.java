package com.bellaza.infashion.lib.template.popupwindow;

public class TempPopupWindow {
}
