/*
 * Empty subtype of DataSource that adds no members of its own.
 */
package com.jalvania.data

interface LocalDataSource : DataSource {

}
