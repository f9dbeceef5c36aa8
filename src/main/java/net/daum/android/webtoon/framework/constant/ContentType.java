/*
 * Stores the constant's ordinal in an Intent or Bundle under the enum's class name. detachFrom
 * uses that number as an index into values() and returns WEBTOON when nothing was stored, so the
 * order of the constants must stay fixed.
 */
package net.daum.android.webtoon.framework.constant;

import android.content.Intent;
import android.os.Bundle;

public enum ContentType {
    WEBTOON,
    LEAGUETOON,
    Contest,
    Alive,
    ;

    // 주의!! 내부에서만 사용하는 값임.
    private static final String name = ContentType.class.getName();

    public void attachTo(Intent intent) {
        intent.putExtra(name, ordinal());
    }

    public void attachTo(Bundle bundle) {
        bundle.putInt(name, ordinal());
    }

    public static ContentType detachFrom(Intent intent) {
        if (!intent.hasExtra(name)) return ContentType.WEBTOON;
        return ContentType.values()[intent.getIntExtra(name, -1)];
    }

    public static ContentType detachFrom(Bundle bundle) {
        // When the key is missing, getInt returns -1, and that value selects the default.
        if (bundle.getInt(name, -1) < 0) return ContentType.WEBTOON;
        return ContentType.values()[bundle.getInt(name, -1)];
    }
}
