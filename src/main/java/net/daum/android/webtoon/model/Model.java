/*
 * Wraps a single response payload together with its Result status.
 */
package net.daum.android.webtoon.model;

import java.io.Serializable;

public class Model<TModel> implements Serializable {
    private static final long serialVersionUID = -1657585746479511575L;
    public TModel data;
    public Result result;
}
