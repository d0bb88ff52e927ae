/*
 * Pairs a Bouncy Castle asymmetric key parameter, flagged as private or public, with a
 * caller-supplied name that getName returns.
 */
package crypto.keys;

import org.bouncycastle.crypto.params.AsymmetricKeyParameter;

public class NamedKeyParameters extends AsymmetricKeyParameter {
    public final String name;

    public NamedKeyParameters(boolean privateKey, String name) {
        super(privateKey);
        this.name = name;
    }

    public String getName() {
        return this.name;
    }
}
