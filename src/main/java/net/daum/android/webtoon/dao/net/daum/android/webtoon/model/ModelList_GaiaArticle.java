/*
 * Concrete ModelList of GaiaArticle, keeping the type argument visible to reflection.
 */
package net.daum.android.webtoon.dao.net.daum.android.webtoon.model;

import net.daum.android.webtoon.model.GaiaArticle;
import net.daum.android.webtoon.model.ModelList;

public class ModelList_GaiaArticle extends ModelList<GaiaArticle> {}
