/*
 * Concrete ModelList of Leaguetoon, keeping the type argument visible to reflection.
 */
package net.daum.android.webtoon.dao.net.daum.android.webtoon.model;

import net.daum.android.webtoon.model.Leaguetoon;
import net.daum.android.webtoon.model.ModelList;

public class ModelList_Leaguetoon extends ModelList<Leaguetoon> {}
