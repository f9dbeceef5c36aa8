/*
 * Stores leaguetoon home item lists in a file cache under a per-repository key. Serialization uses
 * a Gson instance whose list adapter marks HomeInfo as the subclass needing special handling.
 */
package net.daum.android.webtoon.framework.repository.home.leaguetoon

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken

import net.daum.android.webtoon.framework.repository.SealedClassSubListTypeAdapter
import net.daum.android.webtoon.framework.repository.common.local.source.FileCacheDataSource

class HomeLeaguetoonLocalDataSource : FileCacheDataSource<HomeLeaguetoonViewData, Long>(),
    HomeLeaguetoonDataSource {
  /**
   * For example, repoKey "123" maps to "home/leaguetoon/123".
   */
  override fun getCacheKey(repoKey: String) = "home/leaguetoon/$repoKey"
  override fun getCacheDataType() = object : TypeToken<List<HomeLeaguetoonViewData>>() {}
  override fun createGson(): Gson {
    // The adapter is registered only for the exact List<HomeLeaguetoonViewData> type, so other
    // types fall back to Gson's default handling.
    return GsonBuilder()
        .registerTypeAdapter(getCacheDataType().type, HomeClassTypeAdapter()).create();
  }


  /**
   * The two isContainSubClass overloads must name the same subclass, HomeInfo, and
   * newInstanceContainedSubClass must return that same subclass.
   */
  class HomeClassTypeAdapter : SealedClassSubListTypeAdapter<HomeLeaguetoonViewData>() {

    override fun isContainSubClass(baseClass: HomeLeaguetoonViewData) = baseClass is HomeLeaguetoonViewData.HomeInfo

    override fun isContainSubClass(className: String): Boolean {
      return className == HomeLeaguetoonViewData.HomeInfo::class.java?.name
    }

    override fun newInstanceContainedSubClass(): HomeLeaguetoonViewData {
      // This needs HomeInfo to have defaults for every constructor parameter.
      return HomeLeaguetoonViewData.HomeInfo()
    }
  }

}
