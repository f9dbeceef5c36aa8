package com.jalvania.logging;

public final class R {

  private R() {}
}
