package com.jalvania.data;

public final class R {
    private R() {
    }
}
