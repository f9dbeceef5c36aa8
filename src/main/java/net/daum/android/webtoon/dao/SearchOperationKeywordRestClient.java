/*
 * Declares the GET endpoint for the list of search keywords, decoded with Gson. Unlike most
 * clients in this package, its @Rest settings list no interceptors, so its requests pass through
 * none.
 */
package net.daum.android.webtoon.dao;

import net.daum.android.webtoon.model.ModelList;
import net.daum.android.webtoon.model.SearchOperationKeyword;

import org.androidannotations.rest.spring.annotations.Get;
import org.androidannotations.rest.spring.annotations.Rest;
import org.androidannotations.rest.spring.api.RestClientSupport;
import org.springframework.http.converter.json.GsonHttpMessageConverter;

@Rest(
        rootUrl = "http://mobile.comics.example/data/android/webtoon",
        converters = GsonHttpMessageConverter.class)
public interface SearchOperationKeywordRestClient extends RestClientSupport {

    @Get("/v114/list_keyword")
    ModelList<SearchOperationKeyword> findAll();
}
