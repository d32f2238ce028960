/*
 * Masks PIN input so every character shows as a bullet except the last, keeping the newest digit
 * visible. The view asks the wrapper for each character and the wrapper reads from the live source
 * text.
 */
package app.qt.valhallafree;

import android.text.method.PasswordTransformationMethod;
import android.view.View;

public class AppLockerAsteriskTransformation extends PasswordTransformationMethod {

    @Override
    public CharSequence getTransformation(CharSequence source, View view) {
        return new PasswordCharSequence(source);
    }

    //Masks every character except the last one.
    private static class PasswordCharSequence implements CharSequence {
        private final CharSequence mSource;

        public PasswordCharSequence(CharSequence charSequence) {
            mSource = charSequence;
        }

        @Override
        public char charAt(int position) {
            // Only the final index is shown: "1234" displays as three bullets then 4, and a
            // one-digit entry shows that digit.
            if(position != mSource.length() - 1) {
                return '\u2022';
            }
            else {
                return mSource.charAt(position);
            }
        }

        @Override
        public int length() {
            return mSource.length();
        }

        @Override
        public CharSequence subSequence(int i, int i1) {
            // Builds from this masked sequence, so slices stay masked too, and the last source
            // character shows only when the slice reaches the end.
            return new StringBuilder(this).subSequence(i, i1);
        }
    }
}
