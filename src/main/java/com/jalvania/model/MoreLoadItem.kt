/*
 * Marker model type that adds nothing beyond the data source key.
 */
package com.jalvania.model

public interface MoreLoadItem : Model
