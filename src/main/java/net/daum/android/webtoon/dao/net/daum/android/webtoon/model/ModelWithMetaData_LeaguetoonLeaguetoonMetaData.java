/*
 * Concrete ModelWithMetaData pairing Leaguetoon with Leaguetoon.LeaguetoonMetaData, keeping both
 * type arguments visible to reflection.
 */
package net.daum.android.webtoon.dao.net.daum.android.webtoon.model;

import net.daum.android.webtoon.model.Leaguetoon;
import net.daum.android.webtoon.model.ModelWithMetaData;

public class ModelWithMetaData_LeaguetoonLeaguetoonMetaData extends ModelWithMetaData<Leaguetoon, Leaguetoon.LeaguetoonMetaData> {}
