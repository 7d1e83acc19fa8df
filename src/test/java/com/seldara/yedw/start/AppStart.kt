package com.seldara.yedw.start

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.seldara.yedw.App
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.time.Duration

/**
 * The app's start, as a phone's launcher does it (run by start.sh, not by the test suite):
 * the MAIN/LAUNCHER activity is resolved from the manifest and started, its posted work is run,
 * and each activity it starts is followed in turn. Every screen shown is drawn to
 * target/start/NN-ClassName.png and its class name is listed in target/start/screens.txt.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStart {

    @Test
    fun launch() {
        val app = ApplicationProvider.getApplicationContext<App>()
        val main = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
        val launcher = app.packageManager.queryIntentActivities(main, 0).first().activityInfo
        val out = File("target/start").apply { deleteRecursively(); mkdirs() }
        val queue = ArrayDeque<Intent>()
        queue.add(main.setClassName(launcher.packageName, launcher.name).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        val shown = StringBuilder()
        var step = 0
        while (queue.isNotEmpty() && step < MAX_SCREENS) {
            val intent = queue.removeFirst()
            // the app's own screens only (a permission request goes to the system's controller)
            val component = intent.component ?: continue
            @Suppress("UNCHECKED_CAST")
            val cls = Class.forName(component.className) as Class<out Activity>
            val activity = Robolectric.buildActivity(cls, intent).setup().get()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(SETTLE_SECONDS))
            val name = "%02d-%s".format(step++, cls.simpleName)
            draw(activity, File(out, "$name.png"))
            shown.append(cls.name).append('\n')
            // Robolectric hands the started intents back newest first
            queue.addAll(generateSequence { shadowOf(app).nextStartedActivity }.toList().asReversed())
        }
        File(out, "screens.txt").writeText(shown.toString())
        print(shown)
    }

    private fun draw(activity: Activity, file: File) {
        val root = activity.window.decorView
        if (root.width == 0 || root.height == 0) return
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    companion object {
        const val MAX_SCREENS = 8
        const val SETTLE_SECONDS = 3L
    }
}
