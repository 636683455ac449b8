// Stand-in for the PRDownloader library, which is not served here: real HTTP downloads with OkHttp.
package com.downloader;

public class Error {
    private final String serverErrorMessage;

    public Error(String serverErrorMessage) {
        this.serverErrorMessage = serverErrorMessage;
    }

    /** The HTTP status line, or what went wrong with the connection. */
    public String getServerErrorMessage() {
        return serverErrorMessage;
    }
}
