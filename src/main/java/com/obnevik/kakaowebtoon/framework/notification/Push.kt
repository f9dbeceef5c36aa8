/*
 * Holds the data of one push notification and lets it travel between Android components as a
 * Parcelable. Outside code cannot set values directly: the nested Builder fills a single Push
 * instance through chained setters and hands it back from build. The parcel constructor and
 * writeToParcel handle the same twelve fields in the same order, so a new field must go at the
 * same position in both.
 */
package com.obnevik.kakaowebtoon.framework.notification

import android.os.Parcel
import android.os.Parcelable
import com.obnevik.kakaowebtoon.framework.repository.home.download.EpisodeDownloadStatus

/**
 * The constructor is private, so the only ways to get an instance are Builder and CREATOR.
 */
class Push private constructor() : Parcelable {
    var pushId: String? = null
        private set
    var topic: String? = null
        private set
    var pushType: String? = null
        private set
    var contentTitle: String? = null
        private set
    var contentText: String? = null
        private set
    var largeIcon: String? = null
        private set
    var url: String? = null
        private set
    /**
     * If the Builder never sets progress, it stays 0.
     */
    var progress: Int = 0
        private set
    /**
     * If the Builder never sets a status, it stays DOWNLOADABLE, so this field is never null.
     */
    var episodeDownloadStatus: EpisodeDownloadStatus = EpisodeDownloadStatus.DOWNLOADABLE
        private set
    var contentId: String? = null
        private set
    var episodeId: String? = null
        private set
    var helixId: String? = null
        private set

    /**
     * A Parcel carries no field names. Values must be read in exactly the order writeToParcel
     * wrote them, or every later field shifts and gets the wrong data.
     */
    private constructor(parcel: Parcel) : this() {
        pushId = parcel.readString()
        topic = parcel.readString()
        pushType = parcel.readString()
        contentTitle = parcel.readString()
        contentText = parcel.readString()
        largeIcon = parcel.readString()
        url = parcel.readString()
        progress = parcel.readInt()
        // The status was written with writeValue, so it is read back with readValue using the
        // enum's class loader and then cast. The cast throws if the value read is not an
        // EpisodeDownloadStatus.
        episodeDownloadStatus = parcel.readValue(EpisodeDownloadStatus::class.java.classLoader) as EpisodeDownloadStatus
        contentId = parcel.readString()
        episodeId = parcel.readString()
        helixId = parcel.readString()
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(pushId)
        dest.writeString(topic)
        dest.writeString(pushType)
        dest.writeString(contentTitle)
        dest.writeString(contentText)
        dest.writeString(largeIcon)
        dest.writeString(url)
        dest.writeInt(progress)
        dest.writeValue(episodeDownloadStatus)
        dest.writeString(contentId)
        dest.writeString(episodeId)
        dest.writeString(helixId)
    }

    /**
     * Returns 0 because no fields need special handling, such as file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun toString(): String {
        return "Push(pushId=$pushId, topic=$topic, pushType=$pushType, contentTitle=$contentTitle, contentText=$contentText, largeIcon=$largeIcon, url=$url, progress=$progress, episodeDownloadStatus=$episodeDownloadStatus, contentId=$contentId, episodeId=$episodeId, helixId=$helixId)"
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Push> = object : Parcelable.Creator<Push> {
            override fun createFromParcel(parcel: Parcel): Push {
                return Push(parcel)
            }

            override fun newArray(size: Int): Array<Push?> {
                return arrayOfNulls(size)
            }
        }
    }

    class Builder {
        /**
         * A Builder owns exactly one Push. Every setter changes that same object.
         */
        private val push: Push = Push()

        fun setPushId(pushId: String?): Builder {
            push.pushId = pushId
            return this
        }

        fun setTopic(topic: String?): Builder {
            push.topic = topic
            return this
        }

        fun setPushType(pushType: String?): Builder {
            push.pushType = pushType
            return this
        }

        fun setContentTitle(contentTitle: String?): Builder {
            push.contentTitle = contentTitle
            return this
        }

        fun setContentText(contentText: String?): Builder {
            push.contentText = contentText
            return this
        }

        fun setLargeIcon(largeIcon: String?): Builder {
            push.largeIcon = largeIcon
            return this
        }

        fun setUrl(url: String?): Builder {
            push.url = url
            return this
        }

        fun setProgress(progress: Int): Builder {
            push.progress = progress
            return this
        }

        fun setEpisodeDownloadStatus(downloadStatus: EpisodeDownloadStatus): Builder {
            push.episodeDownloadStatus = downloadStatus
            return this
        }

        fun setContentId(contentId: String?): Builder {
            push.contentId = contentId
            return this
        }

        fun setEpisodeId(episodeId: String?): Builder {
            push.episodeId = episodeId
            return this
        }

        fun setHelixId(helixId: String?): Builder {
            push.helixId = helixId
            return this
        }

        /**
         * Returns the Builder's own instance, not a copy. Setters called after build still change
         * the Push already returned, and a second build returns the same object.
         */
        fun build() = push
    }
}
