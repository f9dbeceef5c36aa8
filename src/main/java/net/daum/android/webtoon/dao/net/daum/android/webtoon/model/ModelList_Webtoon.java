/*
 * Concrete ModelList of Webtoon, so reflection can read its type argument.
 */
package net.daum.android.webtoon.dao.net.daum.android.webtoon.model;

import net.daum.android.webtoon.model.ModelList;
import net.daum.android.webtoon.model.Webtoon;

public class ModelList_Webtoon extends ModelList<Webtoon> {}
