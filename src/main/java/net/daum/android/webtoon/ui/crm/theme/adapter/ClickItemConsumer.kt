package net.daum.android.webtoon.ui.crm.theme.adapter

import io.reactivex.functions.Consumer
import net.daum.android.webtoon.framework.domain.WebtoonCommonInfo
import net.daum.android.webtoon.ui.crm.theme.CrmThemeFragment

/**
 * The consumer of the theme list's webtoon clicks: it opens the clicked webtoon's home through the
 * host's transition from the row's thumbnail. Rows without a webtoon open nothing.
 */
internal fun CrmThemeAdapter.bindClickItemConsumer(fragment: CrmThemeFragment): Consumer<CrmThemeAdapter.ThemeWebtoonHolder> =
        Consumer { holder ->
            val webtoon = getTheme(holder.adapterPosition) as? WebtoonCommonInfo ?: return@Consumer
            fragment.webtoonTransitionListener?.showWebtoonHome(holder.imgThumbnail, webtoon)
        }
