/*
 * Marker type with no methods, handed to a builder through setOption.
 */
package com.calbevex.easytouch.module.common.permission;

public interface PermissionOption {

}
