package download

/** Download progress, called on the download's worker thread. */
interface DownloadListener {
    fun onProgress(progress: Int)
    fun onTotal(total: Long)
    fun onFail(message: String?)
}
