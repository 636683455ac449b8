// Stand-in for mobile-ffmpeg (Android-only native code, not served here): runs Debian's ffmpeg.
package com.arthenica.mobileffmpeg;

public interface ExecuteCallback {
    void apply(long executionId, int returnCode);
}
