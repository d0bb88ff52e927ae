package crypto.kdf;

/**
 * What is needed to recover a key: the key's public side, the signature (DerivedKeys, or a
 * KeyWrapper holding them) and the message hash, with two spare bytes after the digest for the
 * checksum.
 */
public class KeyRecord {
    private final KeyInfo keyInfo;

    private final Object signature;

    private final byte[] messageHash;

    public KeyRecord(KeyInfo keyInfo, Object signature, byte[] messageHash) {
        this.keyInfo = keyInfo;
        this.signature = signature;
        this.messageHash = messageHash;
    }

    public KeyInfo getKeyInfo() {
        return keyInfo;
    }

    public Object getSignature() {
        return signature;
    }

    /**
     * The stored array itself, as recoverKey writes the checksum into it.
     */
    public byte[] getMessageHash() {
        return messageHash;
    }
}
