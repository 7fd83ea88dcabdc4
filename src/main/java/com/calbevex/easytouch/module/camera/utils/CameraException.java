package com.calbevex.easytouch.module.camera.utils;

/**
 * Thrown when the camera cannot be opened.
 */
public class CameraException extends Exception {

    public CameraException(Throwable cause) {
        super(cause);
    }
}
