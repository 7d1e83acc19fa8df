// Stand-in for the ad aggregator's provider list (the real ad SDKs can't be had here).
package adprovider

enum class AdProvider(val type: String) {
    GDT("gdt"), KS("ks"), TAKU("taku")
}
