/*
 * Binds ModelListWithMetaData to LeagueRankingToon and LeagueRanking in a concrete class, so
 * reflection can read both type arguments.
 */
package net.daum.android.webtoon.dao.net.daum.android.webtoon.model;

import net.daum.android.webtoon.model.LeagueRanking;
import net.daum.android.webtoon.model.LeagueRankingToon;
import net.daum.android.webtoon.model.ModelListWithMetaData;

public class ModelListWithMetaData_LeagueRankingToonLeagueRanking extends ModelListWithMetaData<LeagueRankingToon, LeagueRanking>{}
