/*
 * Concrete Model of Push, keeping the type argument visible to reflection.
 */
package net.daum.android.webtoon.dao.net.daum.android.webtoon.model;

import net.daum.android.webtoon.model.Model;
import net.daum.android.webtoon.model.Push;

public class Model_Push extends Model<Push> {}
