/*
 * Marker type with no methods for scroll callbacks given to layout managers.
 */
package com.calbevex.easytouch.ui.lmview;

public abstract interface ScrollCallback
{
}
