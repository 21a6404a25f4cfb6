package com.bellaza.infashion.lib.template.dialog;

public class TempDialog {
}
