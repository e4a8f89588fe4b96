package app.connection.link.transport.crypto;

/**
 * Encrypts the handshake body. The project holds no key; ConnectionCore installs a pass-through.
 */
public interface RsaManager {
    /**
     * Returns the bytes sent in place of the given handshake data.
     */
    byte[] encrypt(byte[] data);
}
