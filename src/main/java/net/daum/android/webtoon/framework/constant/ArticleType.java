/*
 * Stores the constant's ordinal in an Intent or Bundle under the enum's class name. detachFrom
 * uses that number as an index into values() and returns webtoon_ep when nothing was stored, so
 * the order of the constants must stay fixed.
 */
package net.daum.android.webtoon.framework.constant;

import android.content.Intent;
import android.os.Bundle;

public enum ArticleType {
    webtoon_ep,
    league_ep,
    entry_ep_final,
    webtoon_alive,
    ;

    // 주의!! 내부에서만 사용하는 값임.
    private static final String name = ArticleType.class.getName();

    public void attachTo(Intent intent) {
        intent.putExtra(name, ordinal());
    }

    public void attachTo(Bundle bundle) {
        bundle.putInt(name, ordinal());
    }

    public static ArticleType detachFrom(Intent intent) {
        if (!intent.hasExtra(name)) return ArticleType.webtoon_ep;
        return ArticleType.values()[intent.getIntExtra(name, -1)];
    }

    public static ArticleType detachFrom(Bundle bundle) {
        // When the key is missing, getInt returns -1, and that value selects the default.
        if (bundle.getInt(name, -1) < 0) return ArticleType.webtoon_ep;
        return ArticleType.values()[bundle.getInt(name, -1)];
    }
}
