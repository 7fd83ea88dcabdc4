/*
 * Joins Filterable and ListAdapter into one type that an adapter can implement.
 */
package com.calbevex.easytouch.ui;

import android.widget.Filterable;
import android.widget.ListAdapter;

public interface FilterableListAdapter extends Filterable, ListAdapter {
}
