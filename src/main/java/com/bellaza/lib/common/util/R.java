package com.bellaza.lib.common.util;

public final class R {

}
