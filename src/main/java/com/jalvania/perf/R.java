package com.jalvania.perf;

public final class R {

	private R() {}
}
