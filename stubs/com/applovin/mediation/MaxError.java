/*
 * Stand-in for AppLovin MAX MaxError: why an ad did not load.
 */
package com.applovin.mediation;

public interface MaxError {
}
