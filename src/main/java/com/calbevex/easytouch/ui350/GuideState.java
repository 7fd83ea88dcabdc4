package com.calbevex.easytouch.ui350;

/**
 * Whether a screen of the settings guide is showing its hand.
 */
final class GuideState {
    static boolean showing;
}
