/*
 * Declares no members beyond Bouncy Castle's PemObjectGenerator interface.
 */
package crypto.pem;

import org.bouncycastle.util.io.pem.PemObjectGenerator;

public interface PemBlockGenerator extends PemObjectGenerator {
}
