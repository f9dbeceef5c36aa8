/*
 * Immutable user record whose private flags are read through isAdult, isNameCheck and
 * isPayAgreement; the generated equals and copy include them too.
 */
package net.daum.android.webtoon.framework.domain

data class WebtoonUser(val id:Int = 0,
                       val userid:String? = null,
                       val name:String? = null,
                       val gender:String? = null,
                       val age:Int = 0,
                       private val namecheck:Boolean = false,
                       private val adult:Boolean = false,
                       private val payAgreement:Boolean = false){

    /**
     * Returns the stored flag only; age is not compared with ADULT_AGE here.
     */
    fun isAdult(): Boolean = adult

    fun isNameCheck(): Boolean = namecheck

    fun isPayAgreement(): Boolean = payAgreement

    companion object {
        const val ADULT_AGE = 19
    }
}
