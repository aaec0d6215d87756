/* Stand-in for the TopOn ad SDK (not served by a public registry): a placement id that is not
 * empty fills after a moment, an empty one fails; shown ads are plain placeholders. */
package com.anythink.core.api;

public class AdError {

    private final String code;
    private final String desc;

    public AdError(String code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    /** The error of a request whose placement id is empty. */
    public static AdError noPlacement() {
        return new AdError("3001", "placement id is empty");
    }

    @Override
    public String toString() {
        return "AdError{code=" + code + ", desc=" + desc + "}";
    }
}
