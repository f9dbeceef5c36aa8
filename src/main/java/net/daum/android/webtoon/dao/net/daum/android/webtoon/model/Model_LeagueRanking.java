/*
 * Concrete Model of LeagueRanking, keeping the type argument visible to reflection.
 */
package net.daum.android.webtoon.dao.net.daum.android.webtoon.model;

import net.daum.android.webtoon.model.LeagueRanking;
import net.daum.android.webtoon.model.Model;

public class Model_LeagueRanking extends Model<LeagueRanking> {}
