/*
 * Concrete Model holding a List of LeagueRankingToon, so reflection can read the element type.
 */
package net.daum.android.webtoon.dao.net.daum.android.webtoon.model;

import java.util.List;

import net.daum.android.webtoon.model.LeagueRankingToon;
import net.daum.android.webtoon.model.Model;

public class Model_List_LeagueRankingToon extends Model<List<LeagueRankingToon>> {}
