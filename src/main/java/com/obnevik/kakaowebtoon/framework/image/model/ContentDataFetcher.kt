/*
 * Supplies Glide with an InputStream for a GlideModelImage. loadData asks WebtoonDownloadManager
 * for the file by content, episode and URL. Its callback either reports the failure or calls
 * loadResource. loadResource checks the model's aid and zid and the file path, then wraps the file
 * in an AES/CBC decrypting stream. The key comes from aid and the IV from zid, both through
 * SimpleCryptor.decryptKey. The stream is stored in data so that cleanup can close it after Glide
 * has consumed it.
 */
package com.obnevik.kakaowebtoon.framework.image.model

import com.bumptech.glide.Priority
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.data.DataFetcher
import com.obnevik.kakaowebtoon.framework.crypto.SimpleCryptor
import com.obnevik.kakaowebtoon.framework.download.WebtoonDownloadManager
import com.obnevik.kakaowebtoon.framework.image.GlideModelImage
import com.obnevik.kakaowebtoon.util.exception.WebtoonException
import okhttp3.internal.closeQuietly
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.InputStream
import java.security.InvalidAlgorithmParameterException
import java.security.InvalidKeyException
import java.security.NoSuchAlgorithmException
import javax.crypto.Cipher
import javax.crypto.CipherInputStream
import javax.crypto.NoSuchPaddingException
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

class ContentDataFetcher(private val model: GlideModelImage) : DataFetcher<InputStream> {

    companion object {
        /**
         * With NoPadding, the cipher strips no padding from the last block, so every decrypted
         * byte reaches the reader.
         */
        private const val DEFAULT_CIPHER_ALGORITHM = "AES/CBC/NoPadding"
    }

    // the local file stream
    private lateinit var data: InputStream

    override fun loadData(
            priority: Priority, callback: DataFetcher.DataCallback<in InputStream>
    ) {

        // When the download callback delivers a non-null failReason, that failure is reported and
        // the file path is ignored.
        WebtoonDownloadManager.requestViewerDownload(
                model.contentId,
                model.episodeId,
                model.url
        ) { filePath, failReason ->
            if (failReason != null) {
                callback.onLoadFailed(failReason)
            } else {
                loadResource(filePath, callback)
            }
        }
    }

    /**
     * The bytes come from a downloaded file on the device, so the source is reported as local.
     */
    override fun getDataSource(): DataSource {
        return DataSource.LOCAL
    }

    override fun getDataClass(): Class<InputStream> {
        return InputStream::class.java
    }

    override fun cleanup() {
        // data is assigned only on the successful path in loadResource. Without this guard,
        // cleanup after a failed or unfinished load would throw
        // UninitializedPropertyAccessException.
        if (this::data.isInitialized) {
            data.closeQuietly()
        }
    }

    override fun cancel() {
    }

    private fun loadResource(
            filePath: String?, callback: DataFetcher.DataCallback<in InputStream>
    ) {
        // Checks for no password request
        if (model.aid.isEmpty() || model.zid.isEmpty()) {
            // Missing aid or zid is checked before the path, so code 99001 is reported even when a
            // file path exists.
            callback.onLoadFailed(
                    WebtoonException(
                            99001, "(${model.episodeId})no password($filePath)"
                    )
            )
        } else if (filePath.isNullOrEmpty()) {
            callback.onLoadFailed(WebtoonException("(${model.episodeId})FilePath is null"))
        } else {
            val file = File(filePath)
            if (!file.exists()) {
                throw FileNotFoundException("(${model.episodeId}) $filePath")
            }
            try {
                // An AES key must be 16, 24 or 32 bytes and a CBC IV must be 16 bytes. Other
                // lengths make init throw one of the exceptions caught below.
                val key = SimpleCryptor.decryptKey(model.aid)
                val iv = SimpleCryptor.decryptKey(model.zid)
                val cipher = Cipher.getInstance(DEFAULT_CIPHER_ALGORITHM)
                cipher.init(
                        Cipher.DECRYPT_MODE,
                        SecretKeySpec(key, "AES"),
                        IvParameterSpec(iv)
                )
                // Decryption happens lazily as Glide reads. The stream is stored before
                // onDataReady so that cleanup can close it.
                data = CipherInputStream(FileInputStream(file), cipher)
                callback.onDataReady(data)
            } catch (e: NoSuchAlgorithmException) {
                // Failures to create the cipher are reported as "AES instance exception"; bad
                // keys, IVs or arguments to init are reported as "AES init exception".
                callback.onLoadFailed(WebtoonException("AES instance exception", e))
            } catch (e: NoSuchPaddingException) {
                callback.onLoadFailed(WebtoonException("AES instance exception", e))
            } catch (e: IllegalStateException) {
                callback.onLoadFailed(WebtoonException("AES instance exception", e))
            } catch (e: IllegalArgumentException) {
                callback.onLoadFailed(WebtoonException("AES init exception", e))
            } catch (e: InvalidKeyException) {
                callback.onLoadFailed(WebtoonException("AES init exception", e))
            } catch (e: InvalidAlgorithmParameterException) {
                callback.onLoadFailed(WebtoonException("AES init exception", e))
            }
        }
    }
}
