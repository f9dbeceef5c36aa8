/*
 * Concrete ModelList of SearchData, keeping the type argument visible to reflection.
 */
package net.daum.android.webtoon.dao.net.daum.android.webtoon.model;

import net.daum.android.webtoon.model.ModelList;
import net.daum.android.webtoon.model.SearchData;

public class ModelList_SearchData extends ModelList<SearchData> {}
