/* Stand-in for the TopOn ad SDK (not served by a public registry): a placement id that is not
 * empty fills after a moment, an empty one fails; shown ads are plain placeholders. */
package com.anythink.core.api;

public abstract class ATMediationRequestInfo {

    public void setAdSourceId(String adSourceId) {
    }
}
