// Stand-in for the maker's nearby-connection SDK channel NearbySocket, which can't be had here.
package com.hihonor.nearbysdk;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A channel to a nearby peer, over the streams it is given.
 */
public class NearbySocket {
    private final InputStream inputStream;

    private final OutputStream outputStream;

    public NearbySocket(InputStream inputStream, OutputStream outputStream) {
        this.inputStream = inputStream;
        this.outputStream = outputStream;
    }

    public InputStream getInputStream() {
        return inputStream;
    }

    public OutputStream getOutputStream() {
        return outputStream;
    }

    public void close() {
        try {
            if (inputStream != null) {
                inputStream.close();
            }
        } catch (IOException e) {
            // Closing is best effort; the output stream is still closed.
        }
        try {
            if (outputStream != null) {
                outputStream.close();
            }
        } catch (IOException e) {
            // Nothing more to release.
        }
    }
}
