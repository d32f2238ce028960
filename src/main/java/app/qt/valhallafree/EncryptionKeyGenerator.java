package app.qt.valhallafree;

import android.util.Base64;

import java.security.SecureRandom;

/**
 * Makes random AES material, returned as Base64 text for storing in preferences.
 */
public class EncryptionKeyGenerator {
    public static String generateRandomKey() {
        SecureRandom secureRandom = new SecureRandom();
        // 16 bytes is the AES-128 key size.
        byte[] key = new byte[16]; // 16 bytes = 128 bits
        secureRandom.nextBytes(key);

        // Encode the key using Base64
        return Base64.encodeToString(key, Base64.DEFAULT);
    }

    public static String generateRandomIV() {
        SecureRandom secureRandom = new SecureRandom();
        // The CBC IV must equal the AES block size, which is 16 bytes.
        byte[] iv = new byte[16]; // 16 bytes = 128 bits
        secureRandom.nextBytes(iv);

        // Encode the IV using Base64
        return Base64.encodeToString(iv, Base64.DEFAULT);
    }
}
