/*
 * Encrypts and decrypts strings with AES-CBC under one key and IV kept Base64-encoded in the
 * "keys" SharedPreferences. initializeKeys loads or creates both values into static fields that
 * encrypt uses. decrypt rereads the values from preferences on each call instead of using the
 * fields. Both methods return null on failure, and decrypt hands back unchanged any input that
 * does not look like ciphertext.
 */
package app.qt.valhallafree;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;
import android.util.Log;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class EncryptionHelper {

    private static final String AES_ALGORITHM = "AES";
    private static String AES_KEY;
    private static String AES_IV;

    /**
     * Must run before encrypt, which reads only the static fields.
     */
    public static void initializeKeys(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("keys", Context.MODE_PRIVATE);
        AES_KEY = sharedPreferences.getString("AES_KEY", "");

        AES_IV = sharedPreferences.getString("AES_IV", "");

        // If either value is missing, both are regenerated, so a key is never paired with an IV
        // from an earlier pair.
        if (AES_KEY.isEmpty() || AES_IV.isEmpty()) {
            AES_KEY = EncryptionKeyGenerator.generateRandomKey();
            AES_IV = EncryptionKeyGenerator.generateRandomIV();

            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("AES_KEY", AES_KEY);
            editor.putString("AES_IV", AES_IV);
            editor.apply();
        }
    }

    /**
     * Every input is encrypted, even one that already looks encrypted to isEncrypted. Any failure
     * returns null.
     */
    public static String encrypt(String input) {
        try {
            SecretKeySpec key = new SecretKeySpec(Base64.decode(AES_KEY, Base64.DEFAULT), AES_ALGORITHM);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(Base64.decode(AES_IV, Base64.DEFAULT)));
            // The result is Base64 with the DEFAULT flag, which inserts line breaks; decrypt
            // decodes it with the same flag.
            byte[] encryptedBytes = cipher.doFinal(input.getBytes("UTF-8"));
            return Base64.encodeToString(encryptedBytes, Base64.DEFAULT);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * A missing context throws inside the try, and the catch-all turns it into null. The input
     * itself is logged before any check.
     */
    public static String decrypt(String input, Context context) {
        Log.d("ContentValues", "decrypt: Input to decrypt: " + input);
        if (!isEncrypted(input)) {
            return input;
        }

        try {
            SharedPreferences sharedPreferences = context.getSharedPreferences("keys", Context.MODE_PRIVATE);
            String AES_KEY = sharedPreferences.getString("AES_KEY", "");
            String AES_IV = sharedPreferences.getString("AES_IV", "");

            // New keys created here differ from the ones any existing ciphertext used, so that
            // input then fails to decrypt and null is returned.
            if (AES_KEY.isEmpty() || AES_IV.isEmpty()) {
                AES_KEY = EncryptionKeyGenerator.generateRandomKey();
                AES_IV = EncryptionKeyGenerator.generateRandomIV();

                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putString("AES_KEY", AES_KEY);
                editor.putString("AES_IV", AES_IV);
                editor.apply();
            }

            SecretKeySpec key = new SecretKeySpec(Base64.decode(AES_KEY, Base64.DEFAULT), AES_ALGORITHM);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(Base64.decode(AES_IV, Base64.DEFAULT)));
            byte[] decryptedBytes = cipher.doFinal(Base64.decode(input, Base64.DEFAULT));
            return new String(decryptedBytes, "UTF-8");
        } catch (BadPaddingException e) {
            Log.d("ContentValues", "decrypt: BadPaddingException: " + e.getMessage());
        } catch (IllegalBlockSizeException e) {
            Log.d("ContentValues", "decrypt: IllegalBlockSizeException: " + e.getMessage());
        } catch (Exception e) {
            Log.d("ContentValues", "decrypt: Exception: " + e.getMessage());
        }
        return null;
    }

    /**
     * The test is only whether the input decodes as Base64 to a whole number of 16-byte AES
     * blocks. For example, a 16-byte ciphertext encodes to 24 characters and passes. Plain text
     * that happens to be valid Base64 of a multiple of 16 bytes also passes.
     */
    private static boolean isEncrypted(String input) {
        if (input == null || input.isEmpty()) {
            return false;
        }

        try {
            byte[] decoded = Base64.decode(input, Base64.DEFAULT);
            return decoded.length % 16 == 0;
        } catch (IllegalArgumentException e) {
            return false;
        }
    }
}
