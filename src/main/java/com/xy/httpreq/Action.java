package com.xy.httpreq;

/** Custom event types and actions; their names are sent. */
public enum Action {
    /**
     * Renaming a constant changes what the server receives.
     */
    activity, application, splash, gamemain,
    indulge, indulgeshow, indulgecome, indulgeexit
}
