/*
 * Pairs a single response payload with its metadata; there is no status result.
 */
package net.daum.android.webtoon.model;

import java.io.Serializable;

public class ModelWithMetaData<TModel, TMeta> implements Serializable {

    private static final long serialVersionUID = -5580240025668433713L;
    public TModel data;
    public TMeta metaData;
}
