/*
 * Holds a payload, result and metadata. Result and MetaData are type parameters here, so the
 * Result class is hidden.
 */
package net.daum.android.webtoon.model;

import java.io.Serializable;

public class ModelWithResultAndMetaData<TModel, Result, MetaData> implements Serializable {
    private static final long serialVersionUID = 4869548247453811294L;
    public TModel data;
    public Result result;
    public MetaData metaData;
}
