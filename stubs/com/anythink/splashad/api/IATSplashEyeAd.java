/*
 * Stand-in for the AnyThink (TopOn) mediation SDK, which no Maven registry serves: the small "eye" view a
 * splash can shrink into after closing. The stand-in's splashes have none.
 */
package com.anythink.splashad.api;

public interface IATSplashEyeAd {
}
