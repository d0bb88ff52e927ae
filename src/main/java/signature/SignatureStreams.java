/*
 * Exposes a Signature as an OutputStream by wrapping it in SignatureOutputStream.
 */
package signature;

import java.io.OutputStream;
import java.security.Signature;

public class SignatureStreams {
  public static OutputStream asOutputStream(Signature signature){
    return new SignatureOutputStream(signature);
  }
}
