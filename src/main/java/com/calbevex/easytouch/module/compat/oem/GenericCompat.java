/*
 * Inherits every BaseCompat behaviour, including isAvailable() false, and reports level 1000.
 */
package com.calbevex.easytouch.module.compat.oem;

final class GenericCompat extends BaseCompat {

	@Override
	public final int getLevel() {
		return 1000;
	}

}
