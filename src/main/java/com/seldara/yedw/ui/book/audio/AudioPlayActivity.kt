/*
 * Loads the book, its chapters and its source off the main thread in initData, then hands the
 * stored chapter to play. play fetches that chapter's URL on IO, saves it as the current place,
 * and points the single shared MediaPlayer at it. The prepared listener starts the sound and the
 * completion listener calls play with the next index, so chapters follow one another until play
 * finds none.
 */
package com.seldara.yedw.ui.book.audio

import android.media.MediaPlayer
import android.os.Bundle
import com.lapian.cleanphone.R
import com.seldara.yedw.base.BaseActivity
import com.seldara.yedw.data.appDb
import com.seldara.yedw.data.entities.Book
import com.seldara.yedw.data.entities.BookChapter
import com.seldara.yedw.data.entities.BookSource
import com.seldara.yedw.databinding.ActivityAudioPlayBinding
import com.seldara.yedw.model.webBook.SourceException
import com.seldara.yedw.model.webBook.WebBook
import ext.toastOnUi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Plays an audio book (extra "bookUrl", a stored book) from its current chapter on, one chapter
 * after another. A chapter's text, fetched through the book's source, is its audio URL. The result
 * is RESULT_OK when the book is on the shelf (extra "inBookshelf").
 */
class AudioPlayActivity : BaseActivity<ActivityAudioPlayBinding>() {
    override val binding by lazy { ActivityAudioPlayBinding.inflate(layoutInflater) }

    /**
     * One player serves the whole screen: play resets it for each chapter, and onDestroy releases
     * it.
     */
    private val player = MediaPlayer()
    private var book: Book? = null
    private var source: BookSource? = null
    private var chapters: List<BookChapter> = emptyList()

    override fun isUpdateEnabled() = false

    override fun initData(savedInstanceState: Bundle?) {
        // This is where prepareAsync in play ends: playback starts once the data source is ready,
        // and the button label follows.
        player.setOnPreparedListener {
            it.start()
            upPlayState()
        }
        // play has saved the finished chapter's index into book, so +1 is the next one; past the
        // last chapter, play finds no chapter and only refreshes the label.
        player.setOnCompletionListener { book?.let { play(it.durChapterIndex + 1) } }
        binding.tvPlay.setOnClickListener {
            // Resuming is tried only once chapters are loaded, so a tap before that just refreshes
            // the label.
            if (player.isPlaying) player.pause() else if (chapters.isNotEmpty()) player.start()
            upPlayState()
        }
        val bookUrl = intent.getStringExtra("bookUrl") ?: return
        launch {
            val stored = withContext(Dispatchers.IO) {
                appDb.bookDao.getBook(bookUrl)?.also {
                    // chapters and source are filled only when the book exists; for a missing book
                    // they stay empty and null, and nothing plays.
                    chapters = appDb.bookChapterDao.getChapterList(bookUrl)
                    source = appDb.bookSourceDao.getBookSource(it.origin)
                }
            } ?: return@launch
            book = stored
            binding.tvName.text = stored.name
            play(stored.durChapterIndex)
        }
    }

    /** Fetches chapter [index]'s audio URL and plays it; past the last chapter, playing stops. */
    private fun play(index: Int) {
        val book = book ?: return
        val chapter = chapters.getOrNull(index) ?: return upPlayState()
        val source = source ?: return toastOnUi("没有书源")
        binding.tvChapter.text = chapter.title
        launch {
            val url = try {
                withContext(Dispatchers.IO) {
                    // The place is saved only after the fetch succeeds, so a failing source leaves
                    // the stored chapter unchanged.
                    WebBook.getContent(source, chapter).trim().also {
                        book.durChapterIndex = index
                        book.durChapterPos = 0
                        appDb.bookDao.update(book)
                    }
                }
            } catch (e: SourceException) {
                toastOnUi(e.message)
                return@launch
            }
            // reset puts the player back to idle from whatever state it is in, which setDataSource
            // needs.
            player.reset()
            player.setDataSource(url)
            player.prepareAsync()
        }
    }

    private fun upPlayState() {
        binding.tvPlay.setText(if (player.isPlaying) R.string.audio_pause else R.string.audio_play)
    }

    override fun finish() {
        if (intent.getBooleanExtra("inBookshelf", false)) setResult(RESULT_OK)
        super.finish()
    }

    override fun onDestroy() {
        player.release()
        super.onDestroy()
    }
}
