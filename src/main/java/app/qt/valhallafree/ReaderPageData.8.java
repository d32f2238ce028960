package app.qt.valhallafree;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.BackgroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import java.io.IOException;

/**
 * Holds reader state. bookParser must be set before chapterNavigation is called, and loadTextTask
 * must exist before the next/previous buttons are tapped; in the code shown it is only created by
 * clearHighlights with an empty query. eddaTitle picks which preference key remembers the last
 * viewed chapter.
 */
public class ReaderPageData {
    BookParser bookParser;
    LoadTextTask loadTextTask;
    Norse norse;
    String eddaTitle="";
    private void performSearch(Context context,String query, String content) {
        Activity activity;
        activity = (Activity) context;
        ScrollView scrollView = activity.findViewById(R.id.generic_reader_scrollView);
        LinearLayout linearLayout = activity.findViewById(R.id.genericReaderSectionsParent);
        TextView titleTextView = activity.findViewById(R.id.body_reader_textView);
        // This must run first. It resets colours and section toggles and rebuilds the body from
        // content, so spans from the previous search are gone before new ones are added.
        clearHighlights(linearLayout,titleTextView,query,content);
        // Highlight the query in the body text view
        if (titleTextView != null) {
            // Get the text
            String titleText = titleTextView.getText().toString();
            // Check if the titleText contains the query (case-insensitive)
            if (!query.isEmpty() && titleText.toLowerCase().contains(query.toLowerCase())) {
                // The body text was just set synchronously by clearHighlights, because the async
                // reload only happens for an empty query, so the match can be found and scrolled
                // to at once.
                highlightText(titleTextView, query);
                int startIndex = titleText.toLowerCase().indexOf(query.toLowerCase());
                int lineNumber = titleTextView.getLayout().getLineForOffset(startIndex);
                int scrollPosition = titleTextView.getLayout().getLineTop(lineNumber);
                // Scroll to the calculated position
                scrollView.smoothScrollTo(0, scrollPosition);
            }
        }

        // Search and highlight in TextViews and click ImageViews in RelativeLayouts
        for (int i = 0; i < linearLayout.getChildCount(); i++) {
            View view = linearLayout.getChildAt(i);
            if (view instanceof RelativeLayout) {
                RelativeLayout relativeLayout = (RelativeLayout) view;
                for (int j = 0; j < relativeLayout.getChildCount(); j++) {
                    View childView = relativeLayout.getChildAt(j);
                    if (childView instanceof ImageView) {
                        ImageView imageView = (ImageView) childView;
                        // A content description of "false" marks a section toggle that gets
                        // clicked for a non-empty query; clearHighlights clicks the "true" ones
                        // only when the query is empty.
                        if (!query.isEmpty() && imageView.getContentDescription().equals("false")) {
                            imageView.performClick();
                        }
                    } else if (childView instanceof TextView) {
                        TextView textView = (TextView) childView;
                        // Deferred by 500 ms so the text and getTop() are read after the section
                        // clicks above have had time to take effect. Every matching TextView posts
                        // its own scroll with the same delay, so the last match in layout order
                        // decides where the view ends up.
                        new Handler(Looper.getMainLooper()).postDelayed(() -> {
                            String text = textView.getText().toString();
                            if (!query.isEmpty() && text.toLowerCase().contains(query.toLowerCase())) {
                                highlightText(textView, query);
                                scrollView.smoothScrollTo(0, textView.getTop());
                            }
                        }, 500); // Delay of 500 milliseconds
                    }
                }
            }
        }
    }
    private void highlightText(TextView textView, String query) {
        String text = textView.getText().toString();
        SpannableString spannableString = new SpannableString(text);
        String lowerCaseText = text.toLowerCase();
        String lowerCaseQuery = query.toLowerCase();
        int startIndex = 0;
        int queryLength = lowerCaseQuery.length();
        // The query must be non-empty. With an empty one, indexOf keeps returning the same index
        // and startIndex never advances.
        while ((startIndex = lowerCaseText.indexOf(lowerCaseQuery, startIndex)) != -1) {
            BackgroundColorSpan backgroundColorSpan = new BackgroundColorSpan(Color.YELLOW);
            spannableString.setSpan(backgroundColorSpan, startIndex, startIndex + queryLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Skipping the whole match makes highlights non-overlapping. For example, "aaaa" with
            // query "aa" is highlighted at 0–2 and 2–4, and never at 1–3.
            startIndex += queryLength;
        }
        textView.setText(spannableString);
    }

    private void clearHighlights(LinearLayout linearLayout, TextView titleTextView, String query, String content) {
// Reset text colours and section toggles
        for (int i = 0; i < linearLayout.getChildCount(); i++) {
            View view = linearLayout.getChildAt(i);
            if (view instanceof RelativeLayout) {
                RelativeLayout relativeLayout = (RelativeLayout) view;
                for (int j = 0; j < relativeLayout.getChildCount(); j++) {
                    View childView = relativeLayout.getChildAt(j);
                    if (childView instanceof TextView) {
                        TextView textView = (TextView) childView;
                        if(MainActivity.isDarkMode){
                            textView.setTextColor(ContextCompat.getColor(textView.getContext(), R.color.white));
                        }else {
                            textView.setTextColor(ContextCompat.getColor(textView.getContext(), R.color.black));
                        }
                    } else if (childView instanceof ImageView) {
                        ImageView imageView = (ImageView) childView;
                        if (query.isEmpty() && imageView.getContentDescription().equals("true")) {
                            imageView.performClick();
                        } else if(query.isEmpty()) {
                            imageView.performLongClick();
                        }
                    }
                }
            }
        }
        if (titleTextView != null) {
            // A non-empty query leaves this synchronous text in place for highlighting. An empty
            // query replaces it with an async reload shown behind the spinner.
            titleTextView.setText(Norse.fromHtml(content));
            if(query.isEmpty()){
                Activity activity = (Activity) titleTextView.getContext();
                ProgressBar spinningProgressBar = activity.findViewById(R.id.spinningProgressBarGenericReader);
                titleTextView.setText("");
                loadTextTask = new LoadTextTask(titleTextView.getContext(), titleTextView,spinningProgressBar);
                loadTextTask.executeTask(content);
            }
        }
    }

    public String getShortDescription(Context context, String enlil) {
        String text = enlil.replace("{favourite}","");
        // The greedy match runs from the first " {date:" to the last "}", so "Thor {date:x}"
        // becomes "Thor".
        text = text.replaceAll(" \\{date:.*\\}","");
        text = text.replace("Ōþala","othala");
        // Rune names are replaced before spaces become underscores and before the deity
        // replacements. Otherwise "Tīwaz" would be hit by the "Tīw" to "tyr" rule below.
        text = text.replace("Tīwaz","tiwaz");
        text = text.replace("Sōwilō","sowilo");
        text = text.replace("Perþ","perth");
        text = text.replace("Īhwaz","ihwaz");
        text = text.replace("Jēra","jera");
        text = text.replace("Īsaz","isaz");
        text = text.replace("Wunjō","wunjo");
        text = text.replace("Gebō","gebo");
        text = text.replace("Raidō","raido");
        text = text.replace("Þurisaz","thurisaz");
        text = text.replace("Ūruz","uruz");
        text = text.replace(" ᚠ","");
        text = text.replace(" ᚢ","");
        text = text.replace(" ᚦ","");
        text = text.replace(" ᚨ","");
        text = text.replace(" ᚱ","");
        text = text.replace(" ᚲ","");
        text = text.replace(" ᚷ","");
        text = text.replace(" ᚹ","");
        text = text.replace(" ᚺ","");
        text = text.replace(" ᚾ","");
        text = text.replace(" ᛁ","");
        text = text.replace(" ᛃ","");
        text = text.replace(" ᛇ","");
        text = text.replace(" ᛈ","");
        text = text.replace(" ᛉ","");
        text = text.replace(" ᛊ","");
        text = text.replace(" ᛏ","");
        text = text.replace(" ᛒ","");
        text = text.replace(" ᛖ","");
        text = text.replace(" ᛗ","");
        text = text.replace(" ᛚ","");
        text = text.replace(" ᛜ","");
        text = text.replace(" ᛟ","");
        text = text.replace(" ᛞ","");

        // Every rule after this one sees underscores instead of spaces, which is why those
        // patterns are written with "_".
        text = text.replace(" ","_");
        // This is greedy up to the last ")". For example, "Odin (Allfather)" becomes
        // "Odin_(Allfather)" and then "Odin".
        text = text.replaceAll("_\\(.*\\)","");
        // replaceAll matches substrings anywhere in the name, not whole words. These patterns hold
        // no regex metacharacters, so they match literally.
        text = text.replaceAll("Bældæġ","baldr");
        text = text.replaceAll("Wight","vaettr");
        text = text.replaceAll("Eorðe","jord");
        text = text.replaceAll("Frēa","freyr");
        text = text.replaceAll("Frīg","frigg");
        text = text.replaceAll("Mona","mani");
        text = text.replaceAll("Bēow","beowa");
        text = text.replaceAll("Hrēða","hreda");
        text = text.replaceAll("Ēostre","eostre");
        text = text.replaceAll("Sunna","sol");
        text = text.replaceAll("Tīw","tyr");
        text = text.replaceAll("Þunor","thor");
        text = text.replaceAll("Wōden","odin");
        text = text.replaceAll("Aífe","aife");
        text = text.replaceAll("Áine","aine");
        text = text.replaceAll("Delbáeth","delbaeth");
        text = text.replaceAll("Morrígan","morrigan");
        text = text.replaceAll("Néit","neit");
        text = text.replaceAll("Béibhinn","beibhinn");
        text = text.replaceAll("Anglo-Saxon","anglo_saxon");
        text = text.replaceAll("Shield-maiden","shield_maiden");
        text = text.replaceAll("Sigurd_Snake-in-the-Eye","sigurd_snake_in_the_eye");
        text = text.replaceAll("Sister-wife_of_Njord","sister_wife_of_njord");
        text = text.replaceAll("Ásatrú","asatru");
        text = text.replaceAll("Almáttki_áss","almattki_ass");
        try {
            // Only the first line of the resource is used. A missing resource yields the text
            // "Resource not found", which is then cleaned like any other text.
            text = readContent(context, context.getResources(), text, MainActivity.language).split("\n")[0];
            text = text.replaceAll("\\(.*?\\)",""); // Remove any text within parentheses.
            text = text.replaceAll("\\[.*?\\]",""); // Remove any text within square brackets.
            text = text.replaceAll(" /.*?/",""); // Remove any text within slashes.
            // <big> sections are dropped with their contents and replaced by a space before the
            // bare tags are stripped below.
            text = text.replaceAll("<big>.*?</big>"," "); // Remove any text within <big></big> tags.
            text = text.replace("(","");
            text = text.replace(")","");
            text = text.replace("[","");
            text = text.replace("]","");
            text = text.replace("\"","");
            text = text.replace(" ,",",");
            text = text.replace(" .",".");
            // This is a single pass, so three spaces become two.
            text = text.replace("  "," ");
            text = text.replace("<u>","");
            text = text.replace("</u>","");
            text = text.replace("<b>","");
            text = text.replace("</b>","");
            text = text.replace("<br>","");
            text = text.replace("</br>","");
            text = text.replace("<big>","");
            text = text.replace("</big>","");
 
            if(!(text.isEmpty())){
                // The description is capped at 200 characters; for example, a 350-character line
                // keeps characters 0–199.
                if(text.length() > 200){
                    text = text.substring(0,200);
                }
            }

        } catch (IOException e) {
            // The IOException is rethrown unchecked, so callers get no checked exception.
            throw new RuntimeException(e);
        }
        return text;
    }
    public void chapterNavigation(Context context, ScrollView scrollView, TextView titleTextView, String content) {
        Activity activity = (Activity) context;
        CardView contentsParentCardView = activity.findViewById(R.id.generic_reader_cardView_contents_parent);
        contentsParentCardView.setVisibility(View.VISIBLE);
        final ImageButton imageButtonContentsNext = activity.findViewById(R.id.generic_reader_imageButton_contents_next);
        // Alpha only dims the button. Taps still reach the listener, which checks hasNextChapter
        // itself.
        if (bookParser.hasNextChapter()) {
            imageButtonContentsNext.setAlpha(1f);
        } else {
            imageButtonContentsNext.setAlpha(0.5f);
        }
        final ImageButton imageButtonContentsPrevious = activity.findViewById(R.id.generic_reader_imageButton_contents_previous);
        if (bookParser.hasPreviousChapter()) {
            imageButtonContentsPrevious.setAlpha(1f);
        } else {
            imageButtonContentsPrevious.setAlpha(0.5f);
        }
        // The buttons are disabled on each tap and re-enabled 500 ms after every chapterNavigation
        // call, so rapid taps cannot skip several chapters.
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            imageButtonContentsPrevious.setEnabled(true);
            imageButtonContentsNext.setEnabled(true);
        }, 500);
        final TextView textViewContentsChapterTitle = activity.findViewById(R.id.generic_reader_textView_contents_chapter_title);
        textViewContentsChapterTitle.setText(bookParser.getCurrentChapterTitle());
        Log.d("ContentValues","lastViewedEddaChapter: brodeur: " + MainActivity.prefs.getString("lastViewedEddaChapterBrodeur","") + ", bellows: " + MainActivity.prefs.getString("lastViewedEddaChapterBellows",""));
        ProgressBar spinningProgressBar = activity.findViewById(R.id.spinningProgressBarGenericReader);
        textViewContentsChapterTitle.setOnClickListener(view -> {
            // Navigation is refused while the spinner shows, so a chapter load is never started on
            // top of a running one.
            if (spinningProgressBar.getVisibility() == View.VISIBLE) {
                String message = "Loading text please wait";
                Messages.customToast(context,message,Toast.LENGTH_SHORT);
            }else {
                showContentsChooser(context, scrollView, titleTextView, content);
            }
        });

        imageButtonContentsNext.setOnClickListener(view -> {
            if (spinningProgressBar.getVisibility() == View.VISIBLE) {
                String message = "Loading text please wait";
                Messages.customToast(context,message,Toast.LENGTH_SHORT);
            }else {
                if (bookParser.hasNextChapter()) {
                    imageButtonContentsPrevious.setEnabled(false);
                    imageButtonContentsNext.setEnabled(false);
                    bookParser.moveToNextChapter();
                    textViewContentsChapterTitle.setText(bookParser.getCurrentChapterTitle());
                    // The recursive call refreshes the alpha values, replaces these listeners,
                    // re-posts the re-enable and saves the new chapter title before the text
                    // loads.
                    chapterNavigation(context, scrollView, titleTextView, content);
                    loadTextTask.executeTask(bookParser.getCurrentChapterContent());

                    norse.vibrate(context);
                }
            }
        });
        imageButtonContentsPrevious.setOnClickListener(view -> {
            if (spinningProgressBar.getVisibility() == View.VISIBLE) {
                String message = "Loading text please wait";
                Messages.customToast(context,message,Toast.LENGTH_SHORT);
                    }else {

                if (bookParser.hasPreviousChapter()) {
                    imageButtonContentsPrevious.setEnabled(false);
                    imageButtonContentsNext.setEnabled(false);
                    bookParser.moveToPreviousChapter();
                    textViewContentsChapterTitle.setText(bookParser.getCurrentChapterTitle());
                    chapterNavigation(context, scrollView, titleTextView, content);
                    loadTextTask.executeTask(bookParser.getCurrentChapterContent());

                    norse.vibrate(context);
                }
            }
        });
        // Only these three titles store a position. Any other eddaTitle writes nothing, although
        // apply still runs.
        if(eddaTitle.equals("brodeur")){
            MainActivity.editor.putString("lastViewedEddaChapterBrodeur",textViewContentsChapterTitle.getText().toString());
        }else if(eddaTitle.equals("bellows")){
            MainActivity.editor.putString("lastViewedEddaChapterBellows",textViewContentsChapterTitle.getText().toString());
        }else if(eddaTitle.equals("sephton")){
            MainActivity.editor.putString("lastViewedEddaChapterSephton",textViewContentsChapterTitle.getText().toString());
        }
        MainActivity.editor.apply();

    }
    public int getRawResourceId(Context context, Resources resources, String resourceName) {
        // getIdentifier returns 0 when nothing matches, and readContent uses 0 as its "not found"
        // sentinel throughout.
        int resourceId = resources.getIdentifier(resourceName, "raw", context.getPackageName());
        if (resourceId == 0) {
            Log.e("Resource Error", "Resource not found: " + resourceName);
        }
        return resourceId;
    }
    public String getResourceName(String title, String language) {
        title = title.toLowerCase();
        return title;
    }
    public String readContent(Context context, Resources resources, String title, String language) throws IOException {
        language = "".replace("nb", "no").replace("en", "").replace("gb", "");
        String resourceName = getResourceName(title, language);
        int resourceId = getRawResourceId(context, resources, resourceName);
        if (resourceId == 0) {
            // If no specific language version is found, try to get the resource without language suffix
            resourceName = getResourceName(title, null);
            resourceId = getRawResourceId(context, resources, resourceName);
        }
        if (resourceId == 0) {
            // Fall back to matching the title against the converted content names
            if(norse == null){
                // The Norse instance is created lazily here, so it is only built when the fallback
                // search needs it.
                norse = new Norse();
            }
            // Entries are split on the literal "(break)", with parentheses escaped for the regex.
            // Empty entries from leading or trailing separators are skipped, and the first
            // converted name that matches wins because of the break.
            for (String contentEntry : ContentNames.allNames().split("\\(break\\)")) {
                if(!(contentEntry.isEmpty())) {
                    String convertedPath = norse.oldNorseNameConverter(contentEntry);
                    if (convertedPath.equalsIgnoreCase(title)) {
                        resourceName = getResourceName(contentEntry, language);
                        resourceId = getRawResourceId(context, resources, resourceName);
                        if (resourceId == 0) {
                            resourceName = getResourceName(contentEntry, null);
                            resourceId = getRawResourceId(context, resources, resourceName);
                        }
                        break;
                    }
                }
            }
        }
        if (resourceId == 0) {
            Log.e("Resource Error", "Resource not found for title: " + title + ", language: " + language);
            // A placeholder string is returned instead of throwing, so callers cannot tell it
            // apart from real content by the return type.
            return "Resource not found";
        }
        return readRawResource(resources, resourceId);
    }
}
