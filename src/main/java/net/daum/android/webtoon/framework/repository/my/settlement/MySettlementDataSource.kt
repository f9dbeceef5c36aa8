/*
 * Contract for settlement list sources whose requests carry no extra arguments.
 */
package net.daum.android.webtoon.framework.repository.my.settlement

import net.daum.android.webtoon.framework.repository.ListDataSource

interface MySettlementDataSource : ListDataSource<MySettlementViewData, Unit>
