package net.daum.android.webtoon.ui.main.contract;

import java.util.List;

import net.daum.android.webtoon.framework.domain.FeatureInfo;
import net.daum.android.webtoon.ui.BaseView;

/**
 * Main 화면의 View 를 정의하기 위한 Interface 이다.
 */

public final class MainContract {
    public interface View extends BaseView {

        /**
         * Receives the header tab list, each entry a FeatureInfo of DisplayTab.
         */
        void showHeaderData(List<FeatureInfo<FeatureInfo.DisplayTab>> tabInfoList);
    }
}
