// Stand-in for the PRDownloader library, which is not served here: real HTTP downloads with OkHttp.
package com.downloader;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Call;

public class PRDownloader {
    static final Set<Call> CALLS = ConcurrentHashMap.newKeySet();

    public static DownloadRequest download(String url, String dirPath, String fileName) {
        return new DownloadRequest(url, dirPath, fileName);
    }

    /** Stops every download under way; a cancelled download calls nothing back. */
    public static void cancelAll() {
        for (Call call : CALLS) {
            call.cancel();
        }
    }
}
