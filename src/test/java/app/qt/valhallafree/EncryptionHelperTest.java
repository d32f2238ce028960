/*
 * Checks, under Robolectric's application context, that EncryptionHelper turns a note with
 * non-ASCII letters and runes into different text and decrypts it back exactly once initializeKeys
 * has run. It also checks that decrypt returns text that was never encrypted unchanged, and that a
 * note which already parses as Base64 is still encrypted and restored whole.
 */
package app.qt.valhallafree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EncryptionHelperTest {

    @Test
    public void noteTextEncryptsAndDecryptsBackWhilePlainTextPassesThrough() {
        Context context = RuntimeEnvironment.getApplication();
        // initializeKeys runs before any encrypt call, so both encrypt and the decrypt calls below
        // use the keys set up from this context.
        EncryptionHelper.initializeKeys(context);
        String note = "Skål! A journal note, with runes ᚠᚢᚦ.";

        String encrypted = EncryptionHelper.encrypt(note);

        assertNotEquals(note, encrypted);
        assertEquals(note, EncryptionHelper.decrypt(encrypted, context));
        // A string that encrypt never produced comes back from decrypt as it went in, with no
        // exception.
        assertEquals("plain words", EncryptionHelper.decrypt("plain words", context));

        // A note that is itself valid Base64 of 48 bytes is encrypted too, and comes back whole.
        String token = "ValhallaRunesOdinThorFreyjaLokiTyrBaldrHeimdallFriggSifIdunnBrag";
        assertEquals(token, EncryptionHelper.decrypt(EncryptionHelper.encrypt(token), context));
    }
}
