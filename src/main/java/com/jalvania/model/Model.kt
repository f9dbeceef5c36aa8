/*
 * Every model exposes a string key that names its data source.
 */
package com.jalvania.model

public interface Model {

    public val dataSourceKey: String
}
