/*
 * Singleton repository that pairs the file-cache source with a remote source; a null argument
 * selects CrmThemeRemoteDataSource. It supplies a fixed repo key and no header row.
 */
package net.daum.android.webtoon.framework.repository.crm.theme

import net.daum.android.webtoon.framework.SingletonHolderSingleArg
import net.daum.android.webtoon.framework.repository.ListRepository

class CrmThemeRepository private constructor(crmThemeDataSource: CrmThemeDataSource?): ListRepository<CrmThemeViewData, Long>(CrmThemeLocalDataSource(), crmThemeDataSource ?: CrmThemeRemoteDataSource()) {
    /**
     * Instances come only through SingletonHolderSingleArg, because the constructor is private.
     */
    companion object : SingletonHolderSingleArg<CrmThemeRepository, CrmThemeDataSource>(::CrmThemeRepository) {
        private const val KEY_REPO = "crm.theme.repo.key"
    }

    override fun getHeaderData(): CrmThemeViewData? = null

    /**
     * Any key, including null, maps to the same repo key.
     */
    override fun getRepoKey(key: Any?): String = KEY_REPO
}
