package com.xy.httpreq;

/** Ad record fields; their names are sent. */
public enum AdType {
    /**
     * Renaming a constant changes what the server receives.
     */
    banner, spot, splash,
    request, show, onclick,
    unknown
}
