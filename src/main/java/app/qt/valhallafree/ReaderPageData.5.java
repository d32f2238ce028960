package app.qt.valhallafree;

import android.content.Context;
import android.content.Intent;
import android.graphics.Matrix;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.core.widget.NestedScrollView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

public class ReaderPageData {
    Norse norse;
    public static String finalTitleTemplate;
    private void updateHistoryProgress(ScrollView scrollView) {
        int viewHeight = scrollView.getHeight();
        int contentHeight = scrollView.getChildAt(0).getHeight();
        int scrollY = scrollView.getScrollY();
        // Percent of the scrollable range reached, e.g. scrollY 600, contentHeight 2000 and
        // viewHeight 800 give 600 / 1200 * 100 = 50. When the content fits the view, the range is
        // zero or negative and the percent is 0, which avoids dividing by zero.
        int readingPositionProgress = (contentHeight - viewHeight > 0) ? (int) (((float) scrollY / (float) (contentHeight - viewHeight)) * 100) : 0;
        // Both keys are built from the static finalTitleTemplate, so it must hold the current
        // entry's title before this runs.
        MainActivity.editor.putFloat(finalTitleTemplate + " progress=", scrollY);
        MainActivity.editor.putFloat(finalTitleTemplate + " maxProgress=", readingPositionProgress);
        MainActivity.editor.apply();
        Log.d("ContentValues", "updateProgress: " + finalTitleTemplate + " progress=" + scrollY);
    }



    public void getMiniReaderPageDialog (final Context context, final String title) {
        final BottomSheetDialog dialog = new BottomSheetDialog(context, R.style.AppBottomSheetDialogTheme);
        NestedScrollView nestedScrollView = dialog.findViewById(R.id.settings_language_chooser_scrollView);
        if (nestedScrollView != null) {
            dialog
                    .getBehavior()
                    .setPeekHeight(nestedScrollView.getHeight());
        }
        // The content view must be set before the findViewById calls below, or they return null.
        dialog.setContentView(R.layout.generic_reader_layout_sheet);
        dialog.getBehavior().setState(BottomSheetBehavior.STATE_EXPANDED);

        if (norse == null) {
            norse = new Norse();
        }

        final ImageButton backButtonImageView = dialog.findViewById(R.id.back_button_imageView);
        backButtonImageView.setOnClickListener(v -> dialog.dismiss());

        final ImageView imageView = dialog.findViewById(R.id.generic_reader_imageView);
        final TextView imageTextView = dialog.findViewById(R.id.generic_reader_imageView_textView);
        String entryImageCredit = getEntryImageCredit(title);
        getEntryImage(context, title, imageView, true, false, imageTextView, entryImageCredit);
        ImageView speakTitleImageView = dialog.findViewById(R.id.generic_reader_speak_title_imageView);
        speakTitleImageView.setOnClickListener(v -> {
            // Speaking the title is only for the non-free edition; the free edition shows the
            // premium dialog instead.
            if (!MainActivity.isUsingValhallaFree) {
                speakTitle(context, title);
            } else {
                norse.premiumDialog(context);
            }
        });
        norse.lockFeature(speakTitleImageView);

        TextView titleEntry = dialog.findViewById(R.id.title_reader_textView);
        TextView bodyEntry = dialog.findViewById(R.id.body_reader_textView);

        String body = getShortDescription(context, title);
        String name = title;
        body = body + "...";


        // Body and title are converted separately. The title kept in the listener below stays
        // unconverted.
        if (MainActivity.useOldNorseNames.equalsIgnoreCase("true")) {
            body = norse.oldNorseNameConverter(body);
            name = norse.oldNorseNameConverter(title);
        }

        bodyEntry.setText(body);
        titleEntry.setText(name);
        TextView credits = dialog.findViewById(R.id.generic_reader_credits_textView);
        TextView date_updated = dialog.findViewById(R.id.generic_reader_date_updated_textView);
        credits.setVisibility(View.GONE);
        date_updated.setVisibility(View.GONE);

        TextView dismissButton = dialog.findViewById(R.id.genericReaderSheetTextViewDismiss);
        TextView openButton = dialog.findViewById(R.id.genericReaderSheetTextViewOpen);

        dismissButton.setOnClickListener(v -> dialog.dismiss());
        openButton.setOnClickListener(v -> {
            // The stored title is the raw one, not the converted display name.
            MainActivity.editor.putString("getReaderPageTitle", title);
            MainActivity.editor.putString("getReaderPageAction", "search");
            MainActivity.editor.apply();
            context.startActivity(new Intent(context, ReaderPage.class));
            dialog.dismiss();
        });
        NestedScrollView root_layout = dialog.findViewById(R.id.settings_language_chooser_scrollView);
        norse.setWallpaperBottomSheetTint(context, root_layout, dialog);
        dialog.show();

    }

    private void rotateImage(ImageView imageView, float degrees) {
        imageView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Remove the listener first so the rotation runs only once. Setting the matrix
                // triggers another layout pass, which would otherwise apply it again.
                imageView.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                Matrix matrix = new Matrix();

                // This assumes the drawable is already set by the first layout; a null drawable
                // would throw here.
                int drawableWidth = imageView.getDrawable().getIntrinsicWidth();
                int drawableHeight = imageView.getDrawable().getIntrinsicHeight();

                matrix.postRotate(degrees, drawableWidth / 2f, drawableHeight / 2f);

                // Moves the image right by the width difference, so the unscaled image lines up
                // with the right edge of the view.
                matrix.postTranslate(imageView.getWidth() - drawableWidth, 0);

                imageView.setImageMatrix(matrix);
                // The matrix only has an effect with the MATRIX scale type.
                imageView.setScaleType(ImageView.ScaleType.MATRIX);
            }
        });
    }

    // Turns a display name into its lowercase, underscore-separated lookup key
    public String textSplitter (String name) {
        // Full rune names are replaced first. Otherwise the later "Tīw" rule would turn "Tīwaz"
        // into "tyraz".
        name = name.replace("Ōþala" , "othala");
        name = name.replace("Tīwaz" , "tiwaz");
        name = name.replace("Sōwilō" , "sowilo");
        name = name.replace("Perþ" , "perth");
        name = name.replace("Īhwaz" , "ihwaz");
        name = name.replace("Jēra" , "jera");
        name = name.replace("Īsaz" , "isaz");
        name = name.replace("Wunjō" , "wunjo");
        name = name.replace("Gebō" , "gebo");
        name = name.replace("Raidō" , "raido");
        name = name.replace("Þurisaz" , "thurisaz");
        name = name.replace("Ūruz" , "uruz");
        // Rune glyphs are removed together with the space before them. This must happen before
        // spaces become underscores, or a trailing "_ᚠ" would be left behind.
        name = name.replace(" ᚠ" , "");
        name = name.replace(" ᚢ" , "");
        name = name.replace(" ᚦ" , "");
        name = name.replace(" ᚨ" , "");
        name = name.replace(" ᚱ" , "");
        name = name.replace(" ᚲ" , "");
        name = name.replace(" ᚷ" , "");
        name = name.replace(" ᚹ" , "");
        name = name.replace(" ᚺ" , "");
        name = name.replace(" ᚾ" , "");
        name = name.replace(" ᛁ" , "");
        name = name.replace(" ᛃ" , "");
        name = name.replace(" ᛇ" , "");
        name = name.replace(" ᛈ" , "");
        name = name.replace(" ᛉ" , "");
        name = name.replace(" ᛊ" , "");
        name = name.replace(" ᛏ" , "");
        name = name.replace(" ᛒ" , "");
        name = name.replace(" ᛖ" , "");
        name = name.replace(" ᛗ" , "");
        name = name.replace(" ᛚ" , "");
        name = name.replace(" ᛜ" , "");
        name = name.replace(" ᛟ" , "");
        name = name.replace(" ᛞ" , "");
        name = name.replace(" ", "_");
        // Drops a bracketed suffix. The match is greedy, from the first "_(" to the last ")", so
        // "Thor_(god)" becomes "Thor".
        name = name.replaceAll("_\\(.*\\)", "");
        name = name.replaceAll("Bældæġ", "baldr");
        name = name.replaceAll("Wight", "vaettr");
        name = name.replaceAll("Eorðe", "jord");
        name = name.replaceAll("Frēa", "freyr");
        name = name.replaceAll("Frīg", "frigg");
        name = name.replaceAll("Mona", "mani");
        name = name.replaceAll("Bēow", "beowa");
        name = name.replaceAll("Hrēða", "hreda");
        name = name.replaceAll("Ēostre", "eostre");
        name = name.replaceAll("Sunna", "sol");
        name = name.replaceAll("Tīw", "tyr");
        name = name.replaceAll("Þunor", "thor");
        name = name.replaceAll("Wōden", "odin");
        name = name.replaceAll("Aífe", "aife");
        name = name.replaceAll("Áine", "aine");
        name = name.replaceAll("Delbáeth", "delbaeth");
        name = name.replaceAll("Morrígan", "morrigan");
        name = name.replaceAll("Néit", "neit");
        name = name.replaceAll("Béibhinn", "beibhinn");
        // These patterns already expect underscores in place of spaces. The hyphen is literal in a
        // regex outside brackets.
        name = name.replaceAll("Anglo-Saxon", "anglo_saxon");
        name = name.replaceAll("Shield-maiden", "shield_maiden");
        name = name.replaceAll("Sigurd_Snake-in-the-Eye", "sigurd_snake_in_the_eye");
        name = name.replaceAll("Sister-wife_of_Njord", "sister_wife_of_njord");
        name = name.replaceAll("Ásatrú", "asatru");
        name = name.replaceAll("Almáttki_áss", "almattki_ass");
        return name;
    }


    public void getReaderPageBodyCredits(String title, TextView date, TextView credits) {

        if (norse == null) {
            norse = new Norse();
        }

        // Keeps the title as shown on screen for the link text, because the title itself may be
        // replaced by its unconverted name below.
        String oldTitle = title;

        // Look up the original name whose converted form matches the given title
        String[] content = ContentNames.allNames().split("\\(break\\)");
        // Empty pieces from the split are skipped. If no name matches, the title stays as given.
        for (String s : content) {
            if (!s.isEmpty()) {
                String s1 = norse.oldNorseNameConverter(s);
                if (s1.equalsIgnoreCase(title)) {
                    title = s;
                    break;
                }
            }
        }

        String authorLink = getCreditInfo(title, "authorLink");
        String historyLink = getCreditInfo(title, "historyLink");
        String updatedDate = getCreditInfo(title, "updatedDate");

        if (date != null && credits != null) {

            String newAuthorLink;
            if (!authorLink.isEmpty()) {
                newAuthorLink = "Information on this page is checked and based on a collection of sources, including but not limited to; " +
                        "<a href='https://en.wikipedia.org/wiki/Poetic_Edda'>The Poetic Edda</a>, " +
                        "<a href='https://en.wikipedia.org/wiki/Prose_Edda'>The Prose Edda</a>, " +
                        "this page also uses content from <a href='https://en.wikipedia.org/wiki/Main_Page'>Wikipedia</a>, " +
                        "article: <a href='" + authorLink + "'>" +
                        oldTitle.replace("Þunor", "Thor")
                                .replace("Wōden", "Odin")
                                .replace("Frīg", "Frigg")
                                .replace("Tīw", "Tyr")
                                .replace("Sunna", "Sól")
                                .replace("Mona", "Máni")
                                .replace("Bældæġ", "Baldr")
                                .replace("Eorðe", "Jord")
                                .replace("Frēa", "Freyr")
                        + "</a>, authors: <a href='" + historyLink + "'>view authors</a>, " +
                        "references: <a href='" + authorLink + "#References'>view references</a>. " +
                        "As with the text on this page, the text of Wikipedia is available under " +
                        "the <a href='https://creativecommons.org/licenses/by-sa/4.0/'>Creative Commons Attribution-ShareAlike License 4.0</a>. " +
                        "For more information or any issues feel free to contact us via Email.";
            } else {
                newAuthorLink = "Information found on this page is based on a collection of sources, including but not limited to; " +
                        "<a href='https://en.wikipedia.org/wiki/Poetic_Edda'>The Poetic Edda</a>, " +
                        "<a href='https://en.wikipedia.org/wiki/Prose_Edda'>The Prose Edda</a>, " +
                        "and other sources. " + "For more information or any issues feel free to contact us via Email.";
            }
            credits.setText(Norse.fromHtml(newAuthorLink));
            if (updatedDate.isEmpty()) {

                // Fallback shown when the entry has no stored update date.
                updatedDate = "1 January 2023.";
            }
            date.setText(Norse.fromHtml(credits.getContext().getString(R.string.last_updated_text) + " " + updatedDate));

            // These two entries show no update date.
            if (title.equalsIgnoreCase("Edda") || title.equalsIgnoreCase("Hávamál")) {
                date.setText("");
            }

        } else {
            // Without a date view, the credits view gets the raw author link instead of the
            // formatted text.
            if (credits != null) {
                credits.setText(authorLink);
            }
        }



        // With no author or history link, both views are cleared, overriding the text set above.
        if (authorLink.isEmpty() && historyLink.isEmpty() && date != null && credits != null) {
            date.setText("");
            credits.setText("");
        }

    }


}
