/*
 * Opens the quiz screens and awards quiz currency, sharing state through MainActivity's static
 * editor and its quizRuneStones and quizHearts strings. showQuizDialog opens QuizHome.
 * showQuizMainDialog finishes the calling activity, stores the chosen mode under
 * "quizCurrentChosenLevel" and opens QuizMain. addRunestonesOrHearts raises one counter and writes
 * the new value to both the static field and the editor, so memory and preferences stay in step.
 */
package app.qt.valhallafree;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class  QuizBuilder {

    public void showQuizDialog(Context context) {
        final Intent quizIntent = new Intent(context, QuizHome.class);
        context.startActivity(quizIntent);
    }

    /**
     * The context must be an Activity, or the cast throws ClassCastException. The chosen mode is
     * applied to preferences before QuizMain starts, so the new screen can read it.
     */
    public void showQuizMainDialog(Context context, String selectedMode) {
        ((Activity) context).finish();
        Intent intent = new Intent(context, QuizMain.class);
        MainActivity.editor.putString("quizCurrentChosenLevel", selectedMode);
        MainActivity.editor.apply();
        context.startActivity(intent);
    }

    /**
     * Only "runestones" and "hearts" change anything. Any other mode returns without writing. The
     * matching static counter and MainActivity.editor must already be non-null.
     */
    public void addRunestonesOrHearts(Context context, String selectedMode) {
        String updatedRunestones = MainActivity.quizRuneStones;
        String updatedHearts = MainActivity.quizHearts;

        if (selectedMode.equals("runestones")) {
            // Both "0" and an empty string become "1". Any other value is parsed and raised by
            // one, e.g. "9" becomes "10". A non-numeric value makes parseInt throw
            // NumberFormatException.
            if (!MainActivity.quizRuneStones.equals("0") && !MainActivity.quizRuneStones.isEmpty()) {
                int currentRunestones = Integer.parseInt(updatedRunestones);
                int newRunestones = currentRunestones + 1;
                updatedRunestones = String.valueOf(newRunestones);
                MainActivity.editor.putString("quizRuneStones", updatedRunestones);
                MainActivity.quizRuneStones = updatedRunestones;
            } else {
                updatedRunestones = "1";
                MainActivity.editor.putString("quizRuneStones", updatedRunestones);
                MainActivity.quizRuneStones = updatedRunestones;
            }

        MainActivity.editor.apply();
            // Returning here keeps a runestone award from also falling into the hearts branch
            // below.
            return;

        }

        if (selectedMode.equals("hearts")) {
            // Hearts stop at 5: "1" to "4" each step up by one, while "5" or any other non-empty
            // value besides "0" is left unchanged, although apply still runs. Empty or "0" becomes
            // "1".
            if (!MainActivity.quizHearts.equals("0") && !MainActivity.quizHearts.isEmpty()) {
                if (MainActivity.quizHearts.equals("1")) {
                    updatedHearts = "2";
                    MainActivity.editor.putString("quizHearts", updatedHearts);
                    MainActivity.quizHearts = updatedHearts;
                } else if (MainActivity.quizHearts.equals("2")) {
                    updatedHearts = "3";
                    MainActivity.editor.putString("quizHearts", updatedHearts);
                    MainActivity.quizHearts = updatedHearts;
                } else if (MainActivity.quizHearts.equals("3")) {
                    updatedHearts = "4";
                    MainActivity.editor.putString("quizHearts", updatedHearts);
                    MainActivity.quizHearts = updatedHearts;
                } else if (MainActivity.quizHearts.equals("4")) {
                    updatedHearts = "5";
                    MainActivity.editor.putString("quizHearts", updatedHearts);
                    MainActivity.quizHearts = updatedHearts;
                }
            } else {
                updatedHearts = "1";
                MainActivity.editor.putString("quizHearts", updatedHearts);
                MainActivity.quizHearts = updatedHearts;
            }

        MainActivity.editor.apply();

        }

    }
}
