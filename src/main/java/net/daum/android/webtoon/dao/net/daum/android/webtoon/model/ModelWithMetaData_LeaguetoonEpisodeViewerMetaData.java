/*
 * Concrete ModelWithMetaData pairing LeaguetoonEpisode with ViewerData.ViewerMetaData, keeping
 * both type arguments visible to reflection.
 */
package net.daum.android.webtoon.dao.net.daum.android.webtoon.model;

import net.daum.android.webtoon.model.LeaguetoonEpisode;
import net.daum.android.webtoon.model.ModelWithMetaData;
import net.daum.android.webtoon.model.ViewerData;

public class ModelWithMetaData_LeaguetoonEpisodeViewerMetaData extends ModelWithMetaData<LeaguetoonEpisode, ViewerData.ViewerMetaData> {}
