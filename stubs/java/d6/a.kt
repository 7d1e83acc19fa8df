// Stand-in for the ad aggregator's provider list under its scrambled name (real ad SDKs can't be had here).
package d6

typealias a = adprovider.AdProvider
