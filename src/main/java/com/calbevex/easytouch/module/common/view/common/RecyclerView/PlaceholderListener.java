/*
 * Marker interface with no methods, passed to AnimRFGridLayoutManager.
 */
package com.calbevex.easytouch.module.common.view.common.RecyclerView;

public interface PlaceholderListener {

}
