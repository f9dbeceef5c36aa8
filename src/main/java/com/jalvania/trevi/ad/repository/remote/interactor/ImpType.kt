/*
 * Integer codes for the CPT, CPM and CPC impression types.
 */
package com.jalvania.trevi.ad.repository.remote.interactor

object ImpType {
    const val IMP_TYPE_CPT = 36
    const val IMP_TYPE_CPM = 37
    const val IMP_TYPE_CPC = 39
}
