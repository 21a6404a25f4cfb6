package com.bellaza.service;

public final class R {
}
