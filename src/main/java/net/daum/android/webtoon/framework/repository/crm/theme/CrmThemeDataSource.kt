/*
 * Shared contract for theme sources that return CrmThemeViewData lists for a Long theme id.
 */
package net.daum.android.webtoon.framework.repository.crm.theme

import net.daum.android.webtoon.framework.repository.ListDataSource

interface CrmThemeDataSource : ListDataSource<CrmThemeViewData, Long>
