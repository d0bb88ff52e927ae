package crypto.kdf;

/**
 * A signature that carries its derived keys among other parts.
 */
public class KeyWrapper {
    private final DerivedKeys derivedKeys;

    public KeyWrapper(DerivedKeys derivedKeys) {
        this.derivedKeys = derivedKeys;
    }

    public DerivedKeys getDerivedKeys() {
        return derivedKeys;
    }
}
