/*
 * Predicate on an integer position that tells whether that position is accepted.
 */
package com.calbevex.easytouch.ui;

public interface PositionFilter {

	boolean accept(int position);
}
