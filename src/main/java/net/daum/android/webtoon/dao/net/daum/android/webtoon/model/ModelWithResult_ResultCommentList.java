/*
 * Binds ModelWithResult to Result first and CommentList second, keeping both type arguments
 * visible to reflection.
 */
package net.daum.android.webtoon.dao.net.daum.android.webtoon.model;

import net.daum.android.webtoon.model.CommentList;
import net.daum.android.webtoon.model.ModelWithResult;

public class ModelWithResult_ResultCommentList extends ModelWithResult<net.daum.android.webtoon.model.Result, CommentList> {}
