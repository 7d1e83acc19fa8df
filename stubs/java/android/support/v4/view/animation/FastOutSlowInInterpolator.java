// Stand-in for the old support library's FastOutSlowInInterpolator (android.support.v4), which
// SmartRefreshLayout's material header 2.1.0 (the newest served) still creates: AndroidX's, as a build's
// jetifier would map it.
package android.support.v4.view.animation;

public class FastOutSlowInInterpolator extends androidx.interpolator.view.animation.FastOutSlowInInterpolator {
}
