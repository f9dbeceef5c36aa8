package com.jalvania.billing;

public final class R {
    private R() {
    }
}
