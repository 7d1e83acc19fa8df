// Stand-in for the old support library's ContextCompat (android.support.v4), which SmartRefreshLayout's
// material header 2.1.0 (the newest served) still calls: the call AndroidX's ContextCompat makes, as a
// build's jetifier would map it. Only the member the header calls.
package android.support.v4.content;

import android.content.Context;

public class ContextCompat {
    public static int getColor(Context context, int id) {
        return androidx.core.content.ContextCompat.getColor(context, id);
    }
}
