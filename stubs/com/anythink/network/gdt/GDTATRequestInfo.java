/* Stand-in for the TopOn ad SDK (not served by a public registry): a placement id that is not
 * empty fills after a moment, an empty one fails; shown ads are plain placeholders. */
package com.anythink.network.gdt;

import com.anythink.core.api.ATMediationRequestInfo;

/** The GDT network's app id and splash unit id for a splash request. */
public class GDTATRequestInfo extends ATMediationRequestInfo {

    public GDTATRequestInfo(String appId, String unitId) {
    }
}
