package com.bellaza.infashion.lib.publish.print;

import com.bellaza.infashion.lib.constant.Constants;

public class PrintConstants {
    /** Where the chosen print photos are saved when the page names no request_url. */
    public static final String PRINT_SAVEPHOTO_DEFAUTT = Constants.Link.HOST + "client/print/savephoto";
}
