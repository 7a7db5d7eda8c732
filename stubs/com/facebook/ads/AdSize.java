// Stand-in for the ad network's SDK, which no registry serves: only what MenuActivity calls.
package com.facebook.ads;

public enum AdSize {
    BANNER_HEIGHT_50
}
