/*
 * Stand-in for the ad network's SDK, which is not here: a view that shows ads.
 */
package ads.adlib_android;

interface AdTarget {
}
