/*
 * Groups the view interface for the webtoon collection screen, which shows a WebtoonCollectionInfo
 * and sends tracking data for a viewer id and screen name.
 */
package net.daum.android.webtoon.ui.webtooncollection.contract;

import net.daum.android.webtoon.framework.domain.WebtoonCollectionInfo;
import net.daum.android.webtoon.ui.BaseView;

public class WebtoonCollectionContract {
	public interface View extends BaseView {
		void showCollectionData(WebtoonCollectionInfo collectionInfo);
		void sendTiaraData(long viewerId, String screenName);

	}
}
