/*
 * Lets the user pick a plain-text document with the system content picker, then opens its text in
 * ReaderPage. The caller owns the ActivityResultLauncher and must pass its result to
 * handleActivityResult. That method reads the chosen Uri line by line and stores the text in
 * MainActivity's static field and in preferences under the reader title and body keys. It then
 * starts ReaderPage and finishes the host.
 */
package app.qt.valhallafree;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class TextFilePicker {
    /**
     * Must be an Activity, because handleActivityResult casts it to finish it after opening the
     * reader.
     */
    private Context context;
    private ActivityResultLauncher<Intent> filePickerLauncher;

    public TextFilePicker(Context context, ActivityResultLauncher<Intent> filePickerLauncher) {
        this.context = context;
        this.filePickerLauncher = filePickerLauncher;
    }

    /**
     * The toast shows as soon as the picker is launched, not after a choice; the chosen file
     * arrives later through the launcher's callback.
     */
    public void findTextFile() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("text/plain");
        filePickerLauncher.launch(intent);
        Messages.customToast(context, "Currently only supports opening .txt files, use a 3rd party file converter for PDFs", Toast.LENGTH_SHORT);

    }

    /**
     * A cancelled pick, or a result with no Uri, does nothing. Otherwise the title is saved as a
     * fixed string and the body as the file text, and ReaderPage starts before the host finishes.
     */
    public void handleActivityResult(int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK && data != null) {
            Uri selectedFileUri = data.getData();
            if (selectedFileUri != null) {
                String textFileContent = readTextFile(selectedFileUri);
                System.out.println("Text File Content: " + textFileContent);
                MainActivity.customHavamalText = textFileContent;
                MainActivity.editor.putString("getReaderPageTitle", "Hávamál");
                MainActivity.editor.putString("getReaderPageBody", textFileContent);
                MainActivity.editor.apply();
                Intent ReaderIntent = new Intent(context, ReaderPage.class);
                context.startActivity(ReaderIntent);
                ((Activity) context).finish();
            }
        }
    }

    /**
     * Lines are re-joined with "\n", so a file holding "a\r\nb" gives "a\nb\n" and an empty file
     * gives "". On IOException the trace is printed and the text read so far is returned.
     */
    private String readTextFile(Uri fileUri) {
        StringBuilder content = new StringBuilder();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                context.getContentResolver().openInputStream(fileUri)))) {
            String line;
            while ((line = reader.readLine()) != null) {
                content.append(line);
                content.append("\n");
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return content.toString();
    }
}
