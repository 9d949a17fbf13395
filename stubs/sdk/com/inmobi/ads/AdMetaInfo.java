/*
 * Stand-in for the InMobi SDK's AdMetaInfo, the details of a loaded or shown ad. The InMobi stand-in
 * serves no real ads, so it carries nothing.
 */
package com.inmobi.ads;

public class AdMetaInfo {
}
