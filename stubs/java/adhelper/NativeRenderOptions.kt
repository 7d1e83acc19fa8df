// Stand-in for the ad aggregator's native-ad render options (real ad SDKs can't be had here).
package adhelper

class NativeRenderOptions
