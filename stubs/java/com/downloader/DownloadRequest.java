// Stand-in for the PRDownloader library, which is not served here: real HTTP downloads with OkHttp.
package com.downloader;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads url into dirPath/fileName off the main thread; every listener is called on the main
 * thread. An HTTP error status or a failed connection ends in onError.
 */
public class DownloadRequest {
    private static final OkHttpClient CLIENT = new OkHttpClient();

    private final String url;
    private final String dirPath;
    private final String fileName;
    private final Handler main = new Handler(Looper.getMainLooper());
    private OnStartOrResumeListener onStartOrResumeListener;
    private OnProgressListener onProgressListener;

    DownloadRequest(String url, String dirPath, String fileName) {
        this.url = url;
        this.dirPath = dirPath;
        this.fileName = fileName;
    }

    /**
     * Gives back this same request, whereas PRDownloader's download() gives a builder whose
     * build() makes a new DownloadRequest.
     */
    public DownloadRequest build() {
        return this;
    }

    public DownloadRequest setOnStartOrResumeListener(OnStartOrResumeListener listener) {
        onStartOrResumeListener = listener;
        return this;
    }

    public DownloadRequest setOnProgressListener(OnProgressListener listener) {
        onProgressListener = listener;
        return this;
    }

    public int start(final OnDownloadListener listener) {
        final Call call = CLIENT.newCall(new Request.Builder().url(url).build());
        PRDownloader.CALLS.add(call);
        main.post(() -> {
            if (onStartOrResumeListener != null) {
                onStartOrResumeListener.onStartOrResume();
            }
        });
        new Thread(() -> {
            try (Response response = call.execute()) {
                if (!response.isSuccessful()) {
                    throw new IOException(response.code() + " " + response.message());
                }
                File file = new File(dirPath, fileName);
                file.getParentFile().mkdirs();
                long total = response.body().contentLength();
                long done = 0;
                byte[] buffer = new byte[8192];
                try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
                    for (int read; (read = in.read(buffer)) != -1; ) {
                        out.write(buffer, 0, read);
                        done += read;
                        final Progress progress = new Progress(done, total);
                        main.post(() -> {
                            if (onProgressListener != null && progress.totalBytes > 0) {
                                onProgressListener.onProgress(progress);
                            }
                        });
                    }
                }
                main.post(listener::onDownloadComplete);
            } catch (IOException e) {
                if (!call.isCanceled()) {
                    main.post(() -> listener.onError(new Error(e.getMessage())));
                }
            } finally {
                PRDownloader.CALLS.remove(call);
            }
        }).start();
        // This id is only the call's hash code, and this stub's PRDownloader has no pause, resume
        // or cancel by id to take it, unlike the library's.
        return call.hashCode();
    }
}
