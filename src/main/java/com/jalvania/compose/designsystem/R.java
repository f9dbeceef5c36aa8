package com.jalvania.compose.designsystem;

public final class R {
    private R() {
    }
}
