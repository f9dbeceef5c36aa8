/*
 * Empty marker type extended by the local, remote and cache source interfaces.
 */
package com.jalvania.data

interface DataSource
