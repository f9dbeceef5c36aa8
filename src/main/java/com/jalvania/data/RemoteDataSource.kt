/*
 * A second member-free DataSource subtype, alongside the local one.
 */
package com.jalvania.data

interface RemoteDataSource : DataSource {

}
