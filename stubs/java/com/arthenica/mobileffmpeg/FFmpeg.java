// Stand-in for mobile-ffmpeg (Android-only native code, not served here): runs Debian's ffmpeg.
package com.arthenica.mobileffmpeg;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

public class FFmpeg {
    private static final AtomicLong EXECUTION_ID = new AtomicLong(3000);

    /**
     * Runs ffmpeg with these arguments off the main thread, and answers its exit code on the main
     * thread. A run that cannot start answers 1.
     */
    public static long executeAsync(String[] arguments, final ExecuteCallback callback) {
        final long executionId = EXECUTION_ID.incrementAndGet();
        final List<String> command = new ArrayList<>(Arrays.asList("ffmpeg", "-nostdin", "-hide_banner", "-loglevel", "error"));
        command.addAll(Arrays.asList(arguments));
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            int returnCode;
            try {
                Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
                String output = new String(process.getInputStream().readAllBytes());
                returnCode = process.waitFor();
                if (returnCode != Config.RETURN_CODE_SUCCESS) {
                    Log.w(Config.TAG, output);
                }
            } catch (Exception e) {
                Log.w(Config.TAG, e.toString());
                returnCode = 1;
            }
            final int code = returnCode;
            main.post(() -> callback.apply(executionId, code));
        }).start();
        return executionId;
    }
}
