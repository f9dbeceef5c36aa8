/*
 * Callback invoked with the article of a clicked list item.
 */
package net.daum.android.webtoon.gui.setting;

import net.daum.android.webtoon.model.GaiaArticle;

public interface GaiaArticleListItemOnClickListener {
    public void listItemOnClicked(GaiaArticle gaiaArticle);
}
