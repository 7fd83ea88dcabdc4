package com.calbevex.common.download.listener;

/**
 * Callbacks of one download, delivered on the main thread.
 */
public interface DownloadListener {
    void onComplete();

    void onProgress(long curSize, long totalSize);

    void onError(Throwable throwable);
}
