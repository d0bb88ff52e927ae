/*
 * Adapts a JCA Signature to an OutputStream, so bytes written through stream APIs are fed to the
 * signature's update. Finishing with sign or verify stays with the caller.
 */
package signature;

import java.io.IOException;
import java.io.OutputStream;
import java.security.Signature;
import java.security.SignatureException;

import org.bouncycastle.util.Exceptions;

public class SignatureOutputStream extends OutputStream {
    public Signature signature;

    public SignatureOutputStream(Signature signature){
        this.signature = signature;
    }

    @Override
    public void write(int b) throws IOException {
        try {
            signature.update((byte) b);
        } catch (SignatureException e) {
            // A SignatureException, such as one from a signature not initialized for signing or
            // verifying, is rethrown as an IOException that keeps the cause.
            throw Exceptions.ioException(e.getMessage(), e);
        }
    }

    @Override
    public void write(byte[] b) throws IOException {
        try {
            signature.update(b);
        } catch (SignatureException e) {
            throw Exceptions.ioException(e.getMessage(), e);
        }
    }
    @Override
    public void write(byte[] b, int off, int len) throws IOException {
        try {
            signature.update(b, off, len);
        } catch (SignatureException e) {
            throw Exceptions.ioException(e.getMessage(), e);
        }
    }
}
