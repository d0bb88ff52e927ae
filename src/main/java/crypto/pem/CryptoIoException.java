/*
 * IOException whose getCause returns only its private cause field.
 */
package crypto.pem;

import java.io.IOException;

public class CryptoIoException extends IOException {

    private Throwable cause;

    @Override
    public Throwable getCause() {
        return cause;
    }
}
