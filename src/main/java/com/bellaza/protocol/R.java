package com.bellaza.protocol;

public final class R {
}
