/*
 * Holds display texts and an exit flag; not a WebtoonException, so the Throwable-typed errorCode
 * extension gives 0.
 */
package com.obnevik.kakaowebtoon.util.exception

class MaintenanceException(val errorCode: Int, val title: String?, val subtitle: String?, val content: String?, val buttonTitle: String?, val isExitApp: Boolean = true) :
    Exception() {

}
