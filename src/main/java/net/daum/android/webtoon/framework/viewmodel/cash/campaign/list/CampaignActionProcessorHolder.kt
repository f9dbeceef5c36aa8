/*
 * Turns campaign list actions into results by loading one page of campaign data from a repository.
 * actionProcessor shares the incoming stream and sends DataLoad actions through
 * campaignDataLoadProcessor. That processor emits DataLoading first, then either DataChanged with
 * the response or DataLoadFailure with an error message, observed on the ui scheduler. A forced
 * load refreshes the repository and clears its cache before fetching.
 */
package net.daum.android.webtoon.framework.viewmodel.cash.campaign.list

import io.reactivex.Observable
import io.reactivex.ObservableTransformer

import net.daum.android.webtoon.framework.logger.Logger
import net.daum.android.webtoon.framework.repository.cash.campaign.list.CampaignListRepository
import net.daum.android.webtoon.framework.util.ErrorUtils
import net.daum.android.webtoon.framework.viewmodel.ActionProcessorHolder

class CampaignActionProcessorHolder(repo: CampaignListRepository? = null) : ActionProcessorHolder<CampaignAction, CampaignResult>() {

    private var DEBUG = false


    val repository = repo ?: CampaignListRepository.getInstance()

    /**
     * Page 1 with size 10000 asks for the whole list in one request, and this class never changes
     * either value.
     */
    private var pagingSize = 10000
    private var currentPage = 1

	override val actionProcessor: ObservableTransformer<CampaignAction, CampaignResult>
		= ObservableTransformer {actions->
			if(DEBUG)Logger.info(Logger.Tag.MVI,"actionProcessor create")
			actions.publish { shared ->
				if(DEBUG)Logger.info(Logger.Tag.MVI,"actionProcessor publish")
				Observable.mergeArray(shared.ofType(CampaignAction.DataLoad::class.java).compose(campaignDataLoadProcessor))
			}

		}

	override fun clearCacheData() {

	}

	private val campaignDataLoadProcessor: ObservableTransformer<CampaignAction.DataLoad, CampaignResult>
		= ObservableTransformer {actions ->
			if(DEBUG)Logger.info(Logger.Tag.MVI,"campaignDataLoadProcessor create")
			// flatMap runs loads side by side, so a second DataLoad that arrives before the first
			// finishes mixes both result streams.
			actions.flatMap { action ->
				if(DEBUG)Logger.info(Logger.Tag.MVI,"campaignDataLoadProcessor flatMap : $action")
				if(action.forceUpdate){
					repository.refreshData()
					repository.clearCacheData()
				}
				repository.getData(repository.getRepoKey(), currentPage, pagingSize, Unit)
						.toObservable()
						.map { response ->
							CampaignResult.DataChanged(response)
						}
						.cast(CampaignResult::class.java)
						.onErrorReturn {
							CampaignResult.DataLoadFailure(ErrorUtils.getErrorMessage(it))
						}
						.observeOn(schedulerProvider.ui())
						.startWith(CampaignResult.DataLoading)
			}
		}
}
