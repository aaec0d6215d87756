/* Stand-in for the TopOn ad SDK (not served by a public registry): a placement id that is not
 * empty fills after a moment, an empty one fails; shown ads are plain placeholders. */
package com.anythink.splashad.api;

/** The small "eye" ad left after a splash; this stand-in never makes one. */
public interface IATSplashEyeAd {
}
