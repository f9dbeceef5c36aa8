/*
 * Metadata that also reports a load type and whether no further data remains.
 */
package com.jalvania.model

public interface MoreLoadableMeta : Meta {

    public val dataLoadType: DataLoadType
    public val noMoreData: Boolean
}
