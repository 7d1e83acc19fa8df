package ext

import android.content.Context
import androidx.annotation.StringRes
import util.ToastUtils

/** A short toast, shown on the main thread whatever thread asks. */
fun Context.toastOnUi(message: CharSequence?) = ToastUtils.showToast(this, message)

fun Context.toastOnUi(@StringRes message: Int) = ToastUtils.showToast(this, message)
