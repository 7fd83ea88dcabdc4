/*
 * Mutable record of one download: its target file, URL, byte length and offset, status, service
 * and listener.
 */
package com.calbevex.common.download.module;

public final class DownloadTask {
    public String filePath;
    public HttpDownService service;
    public int status;
    public long length;
    public long offset;
    public String url;
    public com.calbevex.common.download.listener.DownloadListener listener;
}
