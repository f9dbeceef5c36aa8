/*
 * Pairs a payload with a result whose type is the type parameter Result, not the Result class.
 */
package net.daum.android.webtoon.model;

import java.io.Serializable;

public class ModelWithResult<TModel, Result> implements Serializable {
    private static final long serialVersionUID = 5255399999626269226L;
    public TModel data;
    public Result result;
}
