/*
 * Meta models report the fixed data source key "model:meta" unless they override it.
 */
package com.jalvania.model

public interface Meta : Model {

    override val dataSourceKey: String
        get() = "model:meta"
}
