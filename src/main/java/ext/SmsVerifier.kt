package ext

import android.content.Context
import utils.ActivityUtils

/**
 * The SMS gate's verdict for this device. [token] is the remote config's sms1: the ids of the
 * devices that passed the verification page, separated by commas (assumed; the server decides).
 */
class SmsVerifier(private val context: Context, private val token: String?) {
    fun isVerified(): Boolean {
        val deviceId = ActivityUtils.getDeviceId(context)
        if (deviceId.isNullOrBlank() || token.isNullOrBlank()) return false
        return token.split(',').any { it.trim() == deviceId }
    }
}
