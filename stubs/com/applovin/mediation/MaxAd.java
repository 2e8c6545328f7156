/*
 * Stand-in for AppLovin MAX MaxAd: a loaded ad. No ad is ever loaded by the stand-in.
 */
package com.applovin.mediation;

public interface MaxAd {
}
