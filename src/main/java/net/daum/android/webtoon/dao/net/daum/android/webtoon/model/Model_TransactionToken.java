/*
 * Concrete Model of TransactionToken, keeping the type argument visible to reflection.
 */
package net.daum.android.webtoon.dao.net.daum.android.webtoon.model;

import net.daum.android.webtoon.model.Model;
import net.daum.android.webtoon.model.TransactionToken;

public class Model_TransactionToken extends Model<TransactionToken> {}
