/*
 * Describes one native ad request as read-only values: an ad count, duplicate and keyword filters,
 * a region id, and optional nested content and user targeting. Every constructor is private, so
 * each object comes only from its nested Builder. The builders hold mutable fields, return
 * themselves from setters for chaining, and expose getters for the values set so far. On build()
 * they copy their current fields into a new object. No value is checked here; adCount defaults to
 * 1 and every other field to null.
 */
package com.kakao.adfit.ads.media

class NativeAdRequest private constructor(
    val adCount: Int,
    val duplicateKey: String?,
    val keyword: String?,
    val excludeKeyword: String?,
    val content: Content?,
    val user: User?,
    val regionId: String?,
) {

    /**
     * build() can run repeatedly, and later setter calls affect only the objects built afterwards,
     * though list values are shared rather than copied.
     */
    class Builder {
        private var adCount: Int = 1
        private var duplicateKey: String? = null
        private var keyword: String? = null
        private var excludeKeyword: String? = null
        private var content: Content? = null
        private var user: User? = null
        private var regionId: String? = null

        /**
         * Stored without a range check, so a zero or negative count passes straight into the
         * request.
         */
        fun setAdCount(count: Int): Builder {
            this.adCount = count
            return this
        }

        fun setDuplicateKey(duplicateKey: String?): Builder {
            this.duplicateKey = duplicateKey
            return this
        }

        fun setKeyword(keyword: String?): Builder {
            this.keyword = keyword
            return this
        }

        fun setExcludeKeyword(keyword: String?): Builder {
            this.excludeKeyword = keyword
            return this
        }

        /**
         * Takes a non-null Content, so once it is set this builder has no way back to null; the
         * same holds for setUser.
         */
        fun setContent(content: Content): Builder {
            this.content = content
            return this
        }

        fun setUser(user: User): Builder {
            this.user = user
            return this
        }

        fun setRegionId(regionId: String?): Builder {
            this.regionId = regionId
            return this
        }

        fun getAdCount(): Int {
            return adCount
        }

        fun getDuplicateKey(): String? {
            return duplicateKey
        }

        fun getKeyword(): String? {
            return keyword
        }

        fun getExcludeKeyword(): String? {
            return excludeKeyword
        }

        fun getContent(): Content? {
            return content
        }

        fun getUser(): User? {
            return user
        }

        fun getRegionId(): String? {
            return regionId
        }

        fun build() = NativeAdRequest(
            adCount = adCount,
            duplicateKey = duplicateKey,
            keyword = keyword,
            excludeKeyword = excludeKeyword,
            content = content,
            user = user,
            regionId = regionId,
        )
    }

    class User private constructor(
        val keywords: List<String>?,
    ) {

        class Builder {
            private var keywords: List<String>? = null

            /**
             * Keeps the given list reference itself, so later changes to a mutable list show up in
             * requests built from it; null clears the keywords.
             */
            fun setKeywords(keywords: List<String>?): Builder {
                this.keywords = keywords
                return this
            }

            /**
             * Copies the arguments into a new list; with no arguments it stores an empty list, not
             * null.
             */
            fun setKeywords(vararg keywords: String): Builder {
                this.keywords = keywords.toList()
                return this
            }

            fun getKeywords(): List<String>? {
                return keywords
            }

            fun build() = User(keywords = keywords)
        }

    }

    /**
     * The list fields follow the same rules as User's keywords: the List overload keeps the
     * reference, and the vararg overload stores a fresh copy.
     */
    class Content private constructor(
        val id: String?,
        val url: String?,
        val title: String?,
        val searchKeyword: String?,
        val keywords: List<String>?,
        val categoryTaxonomies: Int?,
        val categories: List<String>?,
        val sectionCategories: List<String>?,
    ) {

        class Builder {
            private var id: String? = null
            private var url: String? = null
            private var title: String? = null
            private var searchKeyword: String? = null
            private var keywords: List<String>? = null
            private var categoryTaxonomies: Int? = null
            private var categories: List<String>? = null
            private var sectionCategories: List<String>? = null

            fun setId(id: String?): Builder {
                this.id = id
                return this
            }

            fun setUrl(url: String?): Builder {
                this.url = url
                return this
            }

            fun setTitle(title: String?): Builder {
                this.title = title
                return this
            }

            /**
             * Unlike its neighbours, this setter takes no null, so searchKeyword can be set but
             * not cleared.
             */
            fun setSearchKeyword(keyword: String): Builder {
                this.searchKeyword = keyword
                return this
            }

            fun setKeywords(keywords: List<String>?): Builder {
                this.keywords = keywords
                return this
            }

            fun setKeywords(vararg keywords: String): Builder {
                this.keywords = keywords.toList()
                return this
            }

            /**
             * Stored as a plain nullable Int, and no check is made on its value.
             */
            fun setCategoryTaxonomies(value: Int?): Builder {
                this.categoryTaxonomies = value
                return this
            }

            fun setCategories(categories: List<String>?): Builder {
                this.categories = categories
                return this
            }

            fun setCategories(vararg categories: String): Builder {
                this.categories = categories.toList()
                return this
            }

            fun setSectionCategories(sectionCategories: List<String>?): Builder {
                this.sectionCategories = sectionCategories
                return this
            }

            fun setSectionCategories(vararg sectionCategories: String): Builder {
                this.sectionCategories = sectionCategories.toList()
                return this
            }

            fun getId(): String? {
                return id
            }

            fun getUrl(): String? {
                return url
            }

            fun getTitle(): String? {
                return title
            }

            fun getSearchKeyword(): String? {
                return searchKeyword
            }

            fun getKeywords(): List<String>? {
                return keywords
            }

            fun getCategoryTaxonomies(): Int? {
                return categoryTaxonomies
            }

            fun getCategories(): List<String>? {
                return categories
            }

            fun getSectionCategories(): List<String>? {
                return sectionCategories
            }

            /**
             * Lists passed through the List overloads stay shared between this builder and every
             * Content built from it.
             */
            fun build(): Content {
                return Content(
                    id = id,
                    url = url,
                    title = title,
                    searchKeyword = searchKeyword,
                    keywords = keywords,
                    categoryTaxonomies = categoryTaxonomies,
                    categories = categories,
                    sectionCategories = sectionCategories,
                )
            }
        }
    }
}
