package ext

import android.content.Context
import util.ToastUtils

/** A short toast of [message], shown on the main thread whatever thread asks. */
fun Context.toastOnUi(message: CharSequence?) = ToastUtils.showToast(this, message)
