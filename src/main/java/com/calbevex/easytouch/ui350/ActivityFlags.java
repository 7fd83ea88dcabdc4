package com.calbevex.easytouch.ui350;

/**
 * Whether the gesture screens run as part of the settings guide.
 */
final class ActivityFlags {
    static boolean inGuide;
}
