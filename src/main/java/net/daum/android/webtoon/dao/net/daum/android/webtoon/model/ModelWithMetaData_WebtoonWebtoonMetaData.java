/*
 * Concrete ModelWithMetaData pairing Webtoon with Webtoon.WebtoonMetaData, so reflection can read
 * both type arguments.
 */
package net.daum.android.webtoon.dao.net.daum.android.webtoon.model;

import net.daum.android.webtoon.model.ModelWithMetaData;
import net.daum.android.webtoon.model.Webtoon;

public class ModelWithMetaData_WebtoonWebtoonMetaData extends ModelWithMetaData<Webtoon, Webtoon.WebtoonMetaData> {}
