/*
 * Runs one blocking OkHttp call inside an RxJava Observable that is subscribed on the io
 * scheduler, and streams the body into the file through an 8 KB buffer. A response that is not a
 * success reaches only the DownloadListener, and the observer completes with no item. On success
 * the observer gets a fresh FileInputStream over the written file, which the observer has to
 * close.
 */
package download

import com.seldara.yedw.App
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.schedulers.Schedulers
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.Request
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStream

/**
 * Downloads a file with the app's HTTP client, [url] taken relative to [baseUrl]. The listener
 * gets the size, the percentage done and an HTTP failure; the observer gets the written file as a
 * stream, or the I/O error (a partly written file is deleted).
 */
class FileDownloader(private val baseUrl: String, private val listener: DownloadListener) {

    fun download(url: String, file: File, observer: Observer<InputStream>) {
        Observable.create<InputStream> { emitter ->
            try {
                // Resolution follows URL reference rules: a leading slash replaces the base's
                // path, and an absolute url ignores the base. A url that cannot be resolved
                // becomes an IOException.
                val target = baseUrl.toHttpUrl().resolve(url) ?: throw IOException("bad url: $url")
                val request = Request.Builder().url(target).build()
                App.instance().okHttpClient.newCall(request).execute().use { response ->
                    if (!response.isSuccessful) {
                        listener.onFail(response.message.ifEmpty { "HTTP ${response.code}" })
                        emitter.onComplete()
                        return@create
                    }
                    val body = response.body ?: throw IOException("empty body")
                    // contentLength is -1 when the size is unknown. In that case onTotal gets -1
                    // and no progress is ever reported.
                    val total = body.contentLength()
                    listener.onTotal(total)
                    var done = 0L
                    var percent = -1
                    body.byteStream().use { input ->
                        file.outputStream().use { output ->
                            val buffer = ByteArray(8192)
                            while (true) {
                                val n = input.read(buffer)
                                if (n < 0) break
                                output.write(buffer, 0, n)
                                done += n
                                // Progress fires only when the whole percent changes. Because
                                // percent starts at -1, the first chunk reports 0. For example,
                                // with a total of 1,000,000 bytes, percent 1 is reported once
                                // 10,000 bytes are done.
                                if (total > 0 && (done * 100 / total).toInt() != percent) {
                                    percent = (done * 100 / total).toInt()
                                    listener.onProgress(percent)
                                }
                            }
                        }
                    }
                }
                emitter.onNext(FileInputStream(file))
                emitter.onComplete()
            } catch (e: IOException) {
                if (file.isFile) file.delete()
                emitter.tryOnError(e)
            }
        }.subscribeOn(Schedulers.io()).subscribe(observer)
    }
}
