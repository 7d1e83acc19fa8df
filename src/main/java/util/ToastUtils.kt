/*
 * Shows short toasts through ThreadUtils, so a caller on any thread gets the toast on the main
 * thread. The fragment and string-resource overloads resolve their context and text first, then
 * pass them to the CharSequence overload.
 */
package util

import android.content.Context
import android.widget.Toast
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import com.seldara.yedw.App
import utils.ThreadUtils

/** Short toasts, shown on the main thread whatever thread asks. */
object ToastUtils {
    @JvmStatic
    fun showToast(context: Context?, text: CharSequence?) {
        // A null context falls back to App.instance(), so the toast still shows.
        val ctx = context?.applicationContext ?: App.instance()
        ThreadUtils.runOnUiThread { Toast.makeText(ctx, text, Toast.LENGTH_SHORT).show() }
    }

    /**
     * The string is resolved on the calling thread, before the hop to the main thread.
     */
    @JvmStatic
    fun showToast(context: Context?, @StringRes res: Int) =
        showToast(context, (context ?: App.instance()).getString(res))

    fun showToast(fragment: Fragment, text: CharSequence?) = showToast(fragment.context, text)

    fun showToast(fragment: Fragment, @StringRes res: Int) = showToast(fragment.context, res)
}
