package com.bellaza.lib.third.imageloader;

public final class R {
}
