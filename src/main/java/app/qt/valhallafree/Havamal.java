/*
 * Loads Hávamál text from raw resources or from the user's imported text, and picks random
 * paragraphs from it for display. getQuoteText chooses the source from MainActivity's shared
 * static settings. readRawResource turns each blank line into "<br><br>", so callers can split the
 * text into paragraphs on that marker. getRandomQuote and getRandomQuoteString draw a paragraph
 * number from 1 to 166, walk the split array to it and render it as HTML into a TextView, calling
 * themselves again when the chosen paragraph is not usable. getRandomQuoteString also records a
 * version code in setHomePageHavamalVersion, which getHomePageHavamalVersionToLang maps back to a
 * resource base name.
 */
package app.qt.valhallafree;

import static app.qt.valhallafree.MainActivity.customHavamalText;
import static app.qt.valhallafree.MainActivity.getPreferredHavamal;
import static app.qt.valhallafree.MainActivity.language;
import static app.qt.valhallafree.MainActivity.setHomePageHavamalVersion;
import static app.qt.valhallafree.MainActivity.useRunicText;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

// A class containing methods to manage the Hávamál page.
public class Havamal {

    /**
     * Holds the last paragraph shown by getRandomQuote, as the HTML string before any runic
     * conversion; getRandomQuoteString does not update it.
     */
    String quote;


    /**
     * Returns the whole text as markup with paragraphs separated by "<br><br>". It returns an
     * empty string when the preferred translation name is not recognized or when reading the
     * resource fails; the IOException is only logged.
     */
    public String getQuoteText(Context context) {


        String result = "";

        // Imported text takes precedence over every built-in translation, so the preference is
        // consulted only while the imported text is empty.
        if (customHavamalText.isEmpty()) {

            // Each case reads exactly one raw resource, and names are matched exactly and
            // case-sensitively.
            switch (getPreferredHavamal) {


                case "Thorpe":


                    try {
                        result = readRawResource(context.getResources(), R.raw.havamal_thorpe);

                    } catch (IOException e) {
                        // handle the exception here
                        Log.d("FadeMove", "showGenericReaderDialog: " + e);
                    }

                    break;


                case "Taylor":

                    try {

                        result = readRawResource(context.getResources(), R.raw.havamal_taylor);

                    } catch (IOException e) {
                        // handle the exception here
                        Log.d("FadeMove", "showGenericReaderDialog: " + e);
                    }

                    break;

                case "Bray":

                    try {

                        result = readRawResource(context.getResources(), R.raw.havamal_bray);

                    } catch (IOException e) {
                        // handle the exception here
                        Log.d("FadeMove", "showGenericReaderDialog: " + e);
                    }

                    break;

                case "CodexRegius":

                    try {

                        result = readRawResource(context.getResources(), R.raw.havamal_codex_regius);
                    } catch (IOException e) {
                        // handle the exception here
                        Log.d("FadeMove", "showGenericReaderDialog: " + e);
                    }

                    break;

                case "Bellows":

                    try {

                        result = readRawResource(context.getResources(), R.raw.havamal_bellows);

                    } catch (IOException e) {
                        // handle the exception here
                        Log.d("FadeMove", "showGenericReaderDialog: " + e);
                    }

                    break;

                case "Valhalla+":


                    try {


                        // Valhalla+ picks a resource by the app language code. For example "nb"
                        // reads havamal_no, and any code not listed here, including an empty one,
                        // falls back to havamal.
                        if (language.equals("fr")) {

                            result = readRawResource(context.getResources(), R.raw.havamal_fr);

                        } else if (language.equals("nl")) {

                            result = readRawResource(context.getResources(), R.raw.havamal_nl);

                        } else if (language.equals("de")) {

                            result = readRawResource(context.getResources(), R.raw.havamal_de);

                        } else if (language.equals("is")) {

                            result = readRawResource(context.getResources(), R.raw.havamal_is);

                        } else if (language.equals("scots")) {

                            result = readRawResource(context.getResources(), R.raw.havamal_scots);

                        } else if (language.equals("da")) {

                            result = readRawResource(context.getResources(), R.raw.havamal_da);

                        } else if (language.equals("gd")) {

                            result = readRawResource(context.getResources(), R.raw.havamal_gd);

                        } else if (language.equals("nb")) {

                            result = readRawResource(context.getResources(), R.raw.havamal_no);

                        } else if (language.equals("ru")) {

                            result = readRawResource(context.getResources(), R.raw.havamal_ru);

                        } else if (language.equals("uk")) {

                            result = readRawResource(context.getResources(), R.raw.havamal_uk);

                        } else {

                            result = readRawResource(context.getResources(), R.raw.havamal);

                        }




                    } catch (IOException e) {
                        // handle the exception here
                        Log.d("FadeMove", "showGenericReaderDialog: " + e);
                    }

                    break;


                // An unrecognized preference yields "", which the callers split into a single
                // empty paragraph.
                default:

                    result = "";


            }

        } else {

            // Each single newline becomes "<br>", so a blank line "\n\n" becomes "<br><br>" and
            // marks a paragraph break. For example "a\nb\n\nc" becomes "a<br>b<br><br>c", which
            // splits into two paragraphs.
            result = customHavamalText.replace("\n", "<br>");

        }



        return result;

    }


    /**
     * Reads a whole raw resource into memory in one read sized by available(), throws IOException
     * if fewer bytes arrive, and decodes the bytes with the platform default charset.
     */
    private String readRawResource(Resources resources, int resourceId) throws IOException {
        // try-with-resources closes the stream both on the normal return and when the IOException
        // is thrown.
        try (InputStream inputStream = resources.openRawResource(resourceId)) {
            int size = inputStream.available();
            byte[] buffer = new byte[size];

            int bytesRead = inputStream.read(buffer);
            if (bytesRead != size) {
                // throw an IOException if you only read a partial file
                throw new IOException("Could not read the entire file");
            }

            String outString = new String(buffer);
            // Only double newlines are converted, so single line breaks inside a stanza stay as
            // "\n". Three newlines in a row become "<br><br>\n", because replace scans from the
            // left.
            outString = outString.replace("\n\n", "<br><br>");
            return outString;
        }
    }


    /**
     * Shows a random background image and a random paragraph of the text from getQuoteText. An
     * empty chosen paragraph triggers a fresh call, which draws both the image and the paragraph
     * again.
     */
    public void getRandomQuote(Context context, TextView textView, ImageView imageView) {

        Random labels = new Random();

        // nextInt(12) gives 0 to 11, so adding 1 maps exactly onto cases 1 to 12.
        switch (labels.nextInt(12) + 1) {
            case 1:
                imageView.setImageResource(R.drawable.screenshot1);
                break;
            case 2:
                imageView.setImageResource(R.drawable.screenshot2);
                break;
            case 3:
                imageView.setImageResource(R.drawable.screenshot3);
                break;
            case 4:
                imageView.setImageResource(R.drawable.screenshot4);
                break;
            case 5:
                imageView.setImageResource(R.drawable.screenshot5);
                break;
            case 6:
                imageView.setImageResource(R.drawable.screenshot6);
                break;
            case 7:
                imageView.setImageResource(R.drawable.screenshot7);
                break;
            case 8:
                imageView.setImageResource(R.drawable.screenshot8);
                break;
            case 9:
                imageView.setImageResource(R.drawable.screenshot9);
                break;
            case 10:
                imageView.setImageResource(R.drawable.screenshot10);
                break;
            case 11:
                imageView.setImageResource(R.drawable.screenshot11);
                break;
            case 12:
                imageView.setImageResource(R.drawable.screenshot12);
                break;
        }

        Random r = new Random();
        // Paragraph number from 1 to 166. The loop below compares it against a counter that starts
        // at 1, so the value 1 picks the first paragraph.
        int randomNumber = r.nextInt(166) + 1;


        // String.split drops trailing empty strings, so empty paragraphs come only from leading or
        // consecutive separators. An empty source yields one empty element, which matches only
        // when randomNumber is 1.
        String[] lines = getQuoteText(context).split("<br><br>");

        // Set counters to increase every time the for loop runs
        int counterTest = 0;


        // Loop to find our quote, and set the TextView
        for (String line : lines) {

            counterTest++;

            // Example: with randomNumber 3 and paragraphs ["a","b","c","d"], only the third
            // iteration matches, and "c" is shown.
            if (counterTest == randomNumber) {


                if (!line.isEmpty()) {
                    quote = line;
                    textView.setText(Norse.fromHtml(line));
                    // The setting is stored as a string and so is compared with "true". The
                    // paragraph is rendered first, which strips its HTML tags; the visible text is
                    // then converted and rendered again.
                    if (useRunicText.equals("true")) {
                        textView.setText(Norse.fromHtml(new Norse().elderFutharkTranslation(textView.getText().toString(), true)));
                    }
                } else {

                    // The recursive call runs inside the loop, but no later iteration can match
                    // the same counter value, so the loop just finishes after the nested call
                    // returns.
                    getRandomQuote(context, textView, imageView);
                }
            }
        }
    }


    /**
     * Maps the stored version code to a raw resource base name. Any other code, including "NEV"
     * and the empty string, maps to "havamal".
     */
    public String getHomePageHavamalVersionToLang() {

        if (setHomePageHavamalVersion.equals("NFV")) {

            return "havamal_fr";

        } else if (setHomePageHavamalVersion.equals("NDV")) {

            return "havamal_nl";

        } else if (setHomePageHavamalVersion.equals("NGV")) {

            return "havamal_de";

        } else if (setHomePageHavamalVersion.equals("NIV")) {

            return "havamal_is";

        } else if (setHomePageHavamalVersion.equals("NSCV")) {

            return "havamal_scots";

        } else if (setHomePageHavamalVersion.equals("NSGV")) {

            return "havamal_gd";

        } else if (setHomePageHavamalVersion.equals("NNV")) {

            return "havamal_nb";

        } else if (setHomePageHavamalVersion.equals("NRV")) {

            return "havamal_ru";

        } else if (setHomePageHavamalVersion.equals("NUV")) {

            return "havamal_uk";

        } else {

            return "havamal";

        }

    }


    /**
     * Variant that sets only text, with no image. It picks the resource by the language stored in
     * the "prefs" SharedPreferences rather than by the static language field, and it ignores
     * imported text and the preferred translation. It only accepts paragraphs numbered below 80.
     */
    public void getRandomQuoteString(Context context, TextView textView) {

        String result2 = "";
        Random labels = new Random();
        labels.nextInt(12);

        Random r = new Random();
        int randomNumber = r.nextInt(166) + 1;

        // Mode 0 is Context.MODE_PRIVATE, and this is the same preferences file that HavamalShorts
        // opens.
        SharedPreferences prefs = context.getSharedPreferences("prefs", 0);

        try {
            // The empty default means that a missing language preference falls through to the
            // havamal resource and the code "NEV".
            if (prefs.getString("language", "").equals("fr")) {

                result2 = readRawResource(context.getResources(), R.raw.havamal_fr);

                // The code is written only while it is empty; Norse.forceCloseApplication clears it
                // when the language changes.
                if (setHomePageHavamalVersion.isEmpty()) {

                    setHomePageHavamalVersion = "NFV";

                }

            } else if (prefs.getString("language", "").equals("nl")) {


                result2 = readRawResource(context.getResources(), R.raw.havamal_nl);

                if (setHomePageHavamalVersion.isEmpty()) {

                    setHomePageHavamalVersion = "NDV";

                }


            } else if (prefs.getString("language", "").equals("de")) {

                result2 = readRawResource(context.getResources(), R.raw.havamal_de);

                if (setHomePageHavamalVersion.isEmpty()) {

                    setHomePageHavamalVersion = "NGV";

                }

            } else if (prefs.getString("language", "").equals("is")) {


                result2 = readRawResource(context.getResources(), R.raw.havamal_is);

                if (setHomePageHavamalVersion.isEmpty()) {

                    setHomePageHavamalVersion = "NIV";

                }

            } else if (prefs.getString("language", "").equals("scots")) {

                result2 = readRawResource(context.getResources(), R.raw.havamal_scots);

                if (setHomePageHavamalVersion.isEmpty()) {

                    setHomePageHavamalVersion = "NSCV";

                }

            } else if (prefs.getString("language", "").equals("da")) {


                result2 = readRawResource(context.getResources(), R.raw.havamal_da);

                if (setHomePageHavamalVersion.isEmpty()) {

                    setHomePageHavamalVersion = "NDV";

                }

            } else if (prefs.getString("language", "").equals("gd")) {

                result2 = readRawResource(context.getResources(), R.raw.havamal_gd);

                if (setHomePageHavamalVersion.isEmpty()) {

                    setHomePageHavamalVersion = "NSGV";

                }

            } else if (prefs.getString("language", "").equals("nb")) {


                result2 = readRawResource(context.getResources(), R.raw.havamal_no);

                if (setHomePageHavamalVersion.isEmpty()) {

                    setHomePageHavamalVersion = "NNV";

                }


            } else if (prefs.getString("language", "").equals("ru")) {

                result2 = readRawResource(context.getResources(), R.raw.havamal_ru);

                if (setHomePageHavamalVersion.isEmpty()) {

                    setHomePageHavamalVersion = "NRV";

                }

            } else if (prefs.getString("language", "").equals("uk")) {

                result2 = readRawResource(context.getResources(), R.raw.havamal_uk);

                if (setHomePageHavamalVersion.isEmpty()) {

                    setHomePageHavamalVersion = "NUV";

                }

            } else {

                result2 = readRawResource(context.getResources(), R.raw.havamal);

                if (setHomePageHavamalVersion.isEmpty()) {

                    setHomePageHavamalVersion = "NEV";

                }

            }



        } catch (IOException e) {
            // handle the exception here
            Log.d("FadeMove", "showGenericReaderDialog: " + e);
        }

        // After an IOException, result2 is still "", which gives one empty paragraph.
        String[] lines = result2.split("<br><br>");

        // Set counters to increase every time the for loop runs
        int counterTest = 0;

        // Loop to find our quote, and set the TextView
        for (String line : lines) {

            counterTest++;

            if (counterTest == randomNumber) {

                // Numbers 80 to 166 are always rejected, as are empty paragraphs; for example
                // randomNumber 95 matches paragraph 95 but recurses. As a result, only non-empty
                // paragraphs 1 to 79 are ever displayed.
                if (!line.isEmpty() && !(randomNumber >= 80)) {

                    textView.setText(Norse.fromHtml(line));

                } else {

                    // Each retry reads and splits the resource again. It leaves
                    // setHomePageHavamalVersion as it is, because the first call has already made
                    // it non-empty.
                    getRandomQuoteString(context, textView);

                }

            }

        }

    }


}
