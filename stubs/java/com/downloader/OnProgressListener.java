// Stand-in for the PRDownloader library, which is not served here: real HTTP downloads with OkHttp.
package com.downloader;

public interface OnProgressListener {
    void onProgress(Progress progress);
}
