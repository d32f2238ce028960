package app.qt.valhallafree;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;
import androidx.core.content.ContextCompat;

import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Fills the generic reader page for one entry: resolves the body text, builds the collapsible
 * sections, credits, search and text to speech. The title and raw body are kept in static fields,
 * so every instance shares and overwrites them.
 */
public class ReaderPageData {

    BookParser bookParser;
    Dialog readerModerDialogTemplate;
    TextView bodyTextViewTemplate;
    TextView imageViewTextViewTemplate;
    ImageView imageViewTemplate;
    public static String finalTitleTemplate;
    public static String bodyTemplate;
    LoadTextTask loadTextTask;
    String eddaTitle = "";
    Norse norse;

    @SuppressLint("SetTextI18n")
    public void getReaderPageBodyText(Context context, String bodyText, String finalTitleTemplate, Resources resources, TextView bodyTextViewParsed, Dialog readerMoreDialog, ImageView imageViewParsed, TextView imageViewTextViewParsed) {

        // Keeps the body exactly as passed in. For Hávamál and Edda this is a language or
        // translation key that is read again further down, and for other pages it is replaced by
        // the resolved text near the end.
        bodyTemplate = bodyText;
        ReaderPageData.finalTitleTemplate = finalTitleTemplate;
        bodyTextViewTemplate = bodyTextViewParsed;
        imageViewTextViewTemplate = imageViewTextViewParsed;
        // The dialog is only replaced when one is given, so a null argument keeps the previous
        // dialog.
        if (readerMoreDialog != null) {
            readerModerDialogTemplate = readerMoreDialog;
        }
        imageViewTemplate = imageViewParsed;
        norse = new Norse();

        // Stays 0 unless the rune or normal-content branch sets it. The normal branch sums section
        // lengths only, not the parent text.
        int fullTextCharLength = 0;

        TextView durationTextView = ((Activity) context).findViewById(R.id.generic_reader_duration_textView);
        ProgressBar progressBar = ((Activity) context).findViewById(R.id.spinningProgressBarGenericReader);
        TextView titleView = ((Activity) context).findViewById(R.id.title_reader_textView);
        TextView helpTranslateView = ((Activity) context).findViewById(R.id.generic_reader_help_translate_havamal_textView);

        // Any exception while resolving content is logged and swallowed. Credits, search and text
        // to speech are still set up, and bodyText keeps whatever value it had when the exception
        // was thrown.
        try {
            /* --- START Gets content for food and drink section --- */
            if ("Food and drink".equalsIgnoreCase(finalTitleTemplate)) {
                bodyText = "Life during the Viking age was rough, unlike most people today who enjoy 3 main meals each day, the Norse barely managed to have 2 main meals each day. <br><br>" +
                        "Dagmál, meaning early day time was the first meal of the day. Followed by Náttmál, meaning night time which was the second and last meal of the day. There was no lunch break between these two meals, but most would have likely still snacked on what they could. <br><br>" +
                        "The Norse were very skilled hunters, fishers, and even farmers. Over time developing great techniques and managing food resources very well. Being near lots of water, fish was the most consumed source of food, from herring to whales. Deeper into land, the Norse farmers raised lots of cattle including sheep, chicken, pig, and more, most of which would likely have been slaughtered during the harsh winter to avoid feeding them. Bread was also very common and was likely eaten with every meal. The Norse also enjoyed many dairy foods such as milk, butter, even cheese. Vegetables, fruits, herbs, and many more were grown and consumed where possible. <br><br>" +
                        "Many Norse also enjoyed drinks such as the obvious milk and water, but also beer, mead, and even sometimes wine.";
            }
            /* --- END Gets content for food and drink section --- */

            /* --- START Gets content for January to December --- */

            else if ("January".equalsIgnoreCase(finalTitleTemplate)) {
                bodyText = new NorseCalendar().getMonthInformation(context, 1, 1);
            } else if ("February".equalsIgnoreCase(finalTitleTemplate)) {
                bodyText = new NorseCalendar().getMonthInformation(context, 2, 1);
            } else if ("March".equalsIgnoreCase(finalTitleTemplate)) {
                bodyText = new NorseCalendar().getMonthInformation(context, 3, 1);
            } else if ("April".equalsIgnoreCase(finalTitleTemplate)) {
                bodyText = new NorseCalendar().getMonthInformation(context, 4, 1);
            } else if ("May".equalsIgnoreCase(finalTitleTemplate)) {
                bodyText = new NorseCalendar().getMonthInformation(context, 5, 1);
            } else if ("June".equalsIgnoreCase(finalTitleTemplate)) {
                bodyText = new NorseCalendar().getMonthInformation(context, 6, 1);
            } else if ("July".equalsIgnoreCase(finalTitleTemplate)) {
                bodyText = new NorseCalendar().getMonthInformation(context, 7, 1);
            } else if ("August".equalsIgnoreCase(finalTitleTemplate)) {
                bodyText = new NorseCalendar().getMonthInformation(context, 8, 1);
            } else if ("September".equalsIgnoreCase(finalTitleTemplate)) {
                bodyText = new NorseCalendar().getMonthInformation(context, 9, 1);
            } else if ("October".equalsIgnoreCase(finalTitleTemplate)) {
                bodyText = new NorseCalendar().getMonthInformation(context, 10, 1);
            } else if ("November".equalsIgnoreCase(finalTitleTemplate)) {
                bodyText = new NorseCalendar().getMonthInformation(context, 11, 1);
            } else if ("December".equalsIgnoreCase(finalTitleTemplate)) {
                bodyText = new NorseCalendar().getMonthInformation(context, 12, 1);
            }
            /* --- END Gets content for January to December --- */

            /* --- START Gets content for Hávamál section --- */

            else if (finalTitleTemplate.equalsIgnoreCase("Hávamál")) {
                // For Hávamál the incoming body is a language code that picks a raw file, and "en"
                // maps to the file without a suffix. Any other code falls back to a quote from
                // Havamal and hides the help button again.
                helpTranslateView.setVisibility(View.VISIBLE);
                helpTranslateView.setOnClickListener(view -> {
                    norse.showChatOptionsDialog(context);
                });
                if (bodyText.equals("fr")) {
                    bodyText = readRawResource(resources, R.raw.havamal_fr);
                } else if (bodyText.equals("nl")) {
                    bodyText = readRawResource(resources, R.raw.havamal_nl);
                } else if (bodyText.equals("de")) {
                    bodyText = readRawResource(resources, R.raw.havamal_de);
                } else if (bodyText.equals("is")) {
                    bodyText = readRawResource(resources, R.raw.havamal_is);
                } else if (bodyText.equals("da")) {
                    bodyText = readRawResource(resources, R.raw.havamal_da);
                } else if (bodyText.equals("no")) {
                    bodyText = readRawResource(resources, R.raw.havamal_no);
                } else if (bodyText.equals("ru")) {
                    bodyText = readRawResource(resources, R.raw.havamal_ru);
                } else if (bodyText.equals("uk")) {
                    bodyText = readRawResource(resources, R.raw.havamal_uk);
                } else if (bodyText.equals("en")) {
                    bodyText = readRawResource(resources, R.raw.havamal);
                } else if (bodyText.equals("gd")) {
                    bodyText = readRawResource(resources, R.raw.havamal_gd);
                } else if (bodyText.equals("scots")) {
                    bodyText = readRawResource(resources, R.raw.havamal_scots);
                } else {
                    Havamal hav = new Havamal();

                    bodyText = hav.getQuoteText(context);
                    // Hide the help button as quote will be random/structured
                    helpTranslateView.setVisibility(View.GONE);
                }
                // Raw files use plain newlines, so they are turned into <br> to match the HTML
                // markup used for the rest of the body.
                bodyText = bodyText.replace("\n", "<br>");
                norse.detectHatefulText(context);
            }
            /* --- END Gets content for Hávamál section --- */

            else if (finalTitleTemplate.equalsIgnoreCase("Edda")) {
                // the body keeps the chosen translation key, the book is opened further below
                if (bodyText.equals("brodeur") || bodyText.equals("bellows")) {
                }
                // bodyText still holds the translation key here. The book itself is opened after
                // the listeners are set up.
                norse.detectHatefulText(context);
            } else if (ContentNames.runeNames().contains("(break)" + finalTitleTemplate)) {
                // show the whole article without sections
                bodyText = readContent(context, resources, textSplitter(finalTitleTemplate), MainActivity.language);
                // get estimated reading duration
                fullTextCharLength = bodyText.length();
                // Rune articles are shown whole. Their names are listed with a "(break)" prefix,
                // which is why the prefix is added before the lookup.
                getEstimateReadingDuration(context, fullTextCharLength, durationTextView);
            } else {
                // normal content
                /* ----- START set content for each section in the reader page ----- */

                // generate and add sections to parent layout
                LinearLayout sectionLayout = ((Activity) context).findViewById(R.id.genericReaderSectionsParent);
                // Clears sections from an earlier load so reopening the page does not duplicate
                // them.
                sectionLayout.removeAllViews();

                // get total number of parts including the parent text
                int totalParts = readContent(context, resources, textSplitter(finalTitleTemplate), MainActivity.language).split("<b><big>").length; // 0 is the main content

                // get parent text
                bodyText = readContent(context, resources, textSplitter(finalTitleTemplate), MainActivity.language).split("<b><big>")[0]; // 0 is the main content

                // Only the parent text is cleaned, and section text is used as stored. Ordinals
                // must have a space on both sides, so " 3rd " becomes " 3<small>rd</small> ",
                // while "3rd," or an ordinal at the start of a line is left alone. Only 1st to
                // 20th are handled.
                if (!bodyText.isEmpty()) {
                    // shrink ordinal suffixes and drop citation markers
                    bodyText = bodyText.replace("\n", "<br>").replace(" 1st ", " 1<small>st</small> ").
                            replace(" 2nd ", " 2<small>nd</small> ").replace(" 3rd ", " 3<small>rd</small> ").
                            replace(" 4th ", " 4<small>th</small> ").replace(" 5th ", " 5<small>th</small> ").
                            replace(" 6th ", " 6<small>th</small> ").replace(" 7th ", " 7<small>th</small> ").
                            replace(" 8th ", " 8<small>th</small> ").replace(" 9th ", " 9<small>th</small> ").
                            replace(" 10th ", " 10<small>th</small> ").replace(" 11th ", " 11<small>th</small> ").
                            replace(" 12th ", " 12<small>th</small> ").replace(" 13th ", " 13<small>th</small> ").
                            replace(" 14th ", " 14<small>th</small> ").replace(" 15th ", " 15<small>th</small> ").
                            replace(" 16th ", " 16<small>th</small> ").replace(" 17th ", " 17<small>th</small> ").
                            replace(" 18th ", " 18<small>th</small> ").replace(" 19th ", " 19<small>th</small> ").
                            replace(" 20th ", " 20<small>th</small> ").replace("[citation needed]", "").
                            replace("[CITATION NEEDED]", "").
                            replace("[note 1]", "").
                            replace("[note 2]", "").
                            replace("[note 3]", "").
                            replace("[a]", "").
                            replace("[b]", "").
                            replace("[c]", "").
                            replace("[d]", "").
                            replace("[e]", "").
                            replace("[f]", "").
                            replace("[g]", "").
                            replace("[h]", "").
                            replace("[i]", "").
                            replace("[j]", "").
                            replace("[k]", "").
                            replace("[l]", "").
                            replace("[m]", "").
                            replace("[n]", "").
                            replace("[o]", "").
                            replace("[p]", "").
                            replace("[q]", "").
                            replace("[r]", "").
                            replace("[s]", "").
                            replace("[t]", "").
                            replace("[u]", "").
                            replace("[v]", "").
                            replace("[w]", "").
                            replace("[x]", "").
                            replace("[y]", "").
                            replace("[z]", "");
                    // fix all [] consisting of only numbers
                    for (int j = 0; j < 133; j++) {
                        // j runs from 0 to 132, so "[0]" through "[132]" are removed and "[133]"
                        // or higher stays in the text.
                        String number = "[" + String.valueOf(j) + "]";

                        if (bodyText.contains(number)) {
                            bodyText = bodyText.replace(number, "");
                        }
                    }
                }

                // Index 0 is the parent text, so sections start at 1. The content is split on
                // "<b><big>", so "Intro<b><big>Origins</big></b>text" gives two parts, and part 1
                // is "Origins</big></b>text".
                for (int i = 1; i < totalParts; ++i) {
                    // set part content

                    String partText = readContent(context, resources, textSplitter(finalTitleTemplate), MainActivity.language).split("<b><big>")[i];

                    // Two markers in a row produce an empty part, which is skipped. Trailing empty
                    // parts are already dropped by split.
                    if (!partText.isEmpty()) {

                        // update full text size
                        fullTextCharLength = fullTextCharLength + partText.length();

                        // Create Layout for each part/sub-section
                        RelativeLayout relativeLayout = new RelativeLayout(context);

                        // set layout parameters for the whole layout
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        relativeLayout.setLayoutParams(layoutParams);
                        // Padding and margin values in this block are raw pixels, not dp.
                        relativeLayout.setPadding(0, 15, 0, 15);

                        // set layout parameters for the TextView for title
                        RelativeLayout.LayoutParams textLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        textLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                        TextView bodyTextView = new TextView(context);
                        ImageView imageView = new ImageView(context);

                        // if dark mode, change properties
                        if (MainActivity.isDarkMode) {
                            imageView.setImageResource(R.drawable.round_arrow_forward_ios_white_48dp);
                        } else {
                            imageView.setImageResource(R.drawable.round_arrow_forward_ios_black_48dp);
                        }

                        bodyTextView.setTextIsSelectable(true);
                        bodyTextView.setLayoutParams(textLayoutParams);
                        // readerTextSize is stored as a string. A non-numeric value throws here,
                        // the outer catch ends the loop, and later sections and the reading
                        // duration are not set.
                        bodyTextView.setTextSize(Integer.parseInt(MainActivity.readerTextSize));
                        // Set line spacing to match bodyTextViewTextView
                        bodyTextView.setLineSpacing(bodyTextViewParsed.getLineSpacingExtra(), 1.0f);

                        // Set the typeface of bodyTextView to match bodyTextViewTextView
                        bodyTextView.setTypeface(bodyTextViewParsed.getTypeface());

                        // Set the color of bodyTextView to match bodyTextViewTextView
                        bodyTextView.setTextColor(bodyTextViewParsed.getCurrentTextColor());

                        // Set the opacity of bodyTextView to match bodyTextViewTextView
                        bodyTextView.setAlpha(bodyTextViewParsed.getAlpha());

                        // Set padding to match bodyTextViewTextView
                        bodyTextView.setPadding(bodyTextViewParsed.getPaddingLeft(), 15, bodyTextViewParsed.getPaddingRight(), 15);

                        // Split text into title and body
                        String titleText = "<b><big>" + partText.split("</big></b>")[0];
                        // Each part must contain "</big></b>" followed by some body text.
                        // Otherwise split returns one element, index 1 throws, and the outer catch
                        // stops building the remaining sections.
                        String bodyText1 = partText.split("</big></b>")[1];

                        // set the title text inside the bodyTextView
                        bodyTextView.setText(Norse.fromHtml(titleText));

                        // set layout parameters for the ImageView icon
                        RelativeLayout.LayoutParams imageViewLayoutParams = new RelativeLayout.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT, bodyTextView.getLayoutParams().height);
                        // The icon spans the full width with the title's wrap-content height.
                        // Because it is added after the title, it sits on top and acts as the tap
                        // target for the header row.
                        imageViewLayoutParams.setMargins(50, 0, 50, 0);
                        imageView.setPadding(5,5,5,5);
                        imageView.setBackgroundResource(R.drawable.squircle_select_background);
                        imageViewLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                        imageView.setLayoutParams(imageViewLayoutParams);

                        // All the isClicked copies refer to this one AtomicBoolean. It is a
                        // mutable holder that lambdas can capture, so the tap and long-press
                        // handlers always see the same expanded state.
                        AtomicBoolean isClicked = new AtomicBoolean(false); // Flag to track if the section is expanded
                        AtomicBoolean finalIsClicked = isClicked;

                        // Store the expanded state in the content description of the ImageView
                        imageView.setContentDescription(String.valueOf(finalIsClicked.get()));

                        TextView finalBodyTextView = bodyTextView;

                        // set a click listener on the ImageView to expand or collapse the text based on the flag
                        ProgressBar finalProgressBar = progressBar;
                        AtomicBoolean finalIsClicked1 = isClicked;
                        ImageView finalImageView = imageView;
                        String finalTitleText = titleText;
                        imageView.setOnClickListener(view -> {
                            // Taps are ignored while the shared progress bar is visible, so a
                            // second load cannot start while one is running.
                            if (finalProgressBar.getVisibility() != View.VISIBLE) {
                                if (!finalIsClicked1.get()) {

                                    // Expanding replaces the title-only text with title plus body.
                                    // The loadTextTask field now points at this section's task
                                    // until something assigns it again.
                                    loadTextTask = new LoadTextTask(context, finalBodyTextView, finalProgressBar);
                                    loadTextTask.executeTask(finalTitleText + bodyText1);

                                    finalIsClicked1.set(true);

                                    // Expand turns the arrow by -90 and collapse by 90, so a full
                                    // toggle applies opposite turns.
                                    rotateImage(finalImageView, -90);
                                } else {
                                    finalBodyTextView.setText(Norse.fromHtml(finalTitleText));
                                    finalIsClicked1.set(false);
                                    rotateImage(finalImageView, 90);
                                }
                                // Update the state on the ImageView
                                imageView.setContentDescription(String.valueOf(finalIsClicked1.get()));
                            }
                        });

                        AtomicBoolean finalIsClicked2 = isClicked;
                        // collapse the text only
                        ProgressBar finalProgressBarLongTap = progressBar;
                        // Long press collapses regardless of the current state. Returning true
                        // consumes the event, so no click follows and the toggle does not flip
                        // back.
                        imageView.setOnLongClickListener(v -> {
                            if (finalProgressBarLongTap.getVisibility() != View.VISIBLE) {
                                finalBodyTextView.setText(Norse.fromHtml(finalTitleText));
                                finalIsClicked2.set(false);
                                rotateImage(finalImageView, 90);

                                // Update the state on the ImageView
                                imageView.setContentDescription(String.valueOf(finalIsClicked2.get()));
                            }
                            return true;
                        });

                        // add bottom divider
                        View divider = new View(context);

                        // set layout parameters for the divider
                        LinearLayout.LayoutParams dividerLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 10);
                        // A 10 px divider with the same 50 px side margins as the header icon.
                        dividerLayoutParams.setMargins(50, 0, 50, 0);

                        divider.setLayoutParams(dividerLayoutParams);
                        divider.setBackgroundResource(R.drawable.squircle_gray_transparent);

                        // add the TextView and ImageView to the relative layout
                        relativeLayout.addView(bodyTextView);
                        relativeLayout.addView(imageView);
                        // Add the relative layout to the sectionLayout
                        sectionLayout.addView(relativeLayout);
                        // Add the divider to the sectionLayout
                        sectionLayout.addView(divider);

                        // Initial rotation & animation
                        rotateImage(imageView, 90);
                        rotateImage(imageView, 90);
                        // Each section and its divider fade in as they are added.
                        divider.startAnimation(AnimationUtils.loadAnimation(context, R.anim.fade_in_slow));
                        relativeLayout.startAnimation(AnimationUtils.loadAnimation(context, R.anim.fade_in_slow));

                    }
                }
                /* ----- END set content for each section in the reader page ----- */

                // get estimated reading duration
                getEstimateReadingDuration(context, fullTextCharLength, durationTextView);
            }
        } catch (Exception e) {
            // Logged only. The page continues with whatever content was resolved before the
            // failure.
            Log.d("ContentValues", "getReaderPageBodyText: " + e);
        }

        // The entry image is requested whether or not content resolution succeeded.
        getEntryImage(context, finalTitleTemplate, imageViewParsed, true, false, imageViewTextViewParsed, "");

        // show credits
        TextView creditsTextView = ((Activity) context).findViewById(R.id.generic_reader_credits_textView);

        creditsTextView.setGravity(Gravity.CENTER_HORIZONTAL);
        creditsTextView.setTextSize(12);
        // Set the left and right padding in pixels
        int leftPadding = 25;
        int rightPadding = 25;
        int topPadding = 5;
        int bottomPadding = 25;

        // Set the padding for the TextView
        creditsTextView.setPadding(leftPadding, topPadding, rightPadding, bottomPadding);

        creditsTextView.setAllCaps(false);

        String credits = "Information found on this page is based on a collection of sources, including but not limited to; <a href='https://en.wikipedia.org/wiki/Poetic_Edda'>The Poetic Edda</a>, <a href='https://en.wikipedia.org/wiki/Prose_Edda'>The Prose Edda</a>, and other sources. For more information or any issues feel free to contact us via email.";

        // Wikipedia attribution is used only when an article link is set. The renames below change
        // only the local copy used as the link text, and ReaderPage.title is not modified.
        if (!ReaderPage.authorLink.isEmpty()) {

            String title = ReaderPage.title;

            // map the article title to the Norse names
            if (title.contains("Thunor")) {
                title = title.replace("Thunor", "Thor");
            }
            if (title.contains("Woden")) {
                title = title.replace("Woden", "Odin");
            }

            if (title.contains("Frig")) {
                title = title.replace("Frig", "Frigg");
            }

            if (title.contains("Tiw")) {
                title = title.replace("Tiw", "Tyr");
            }

            if (title.contains("Sunna")) {
                title = title.replace("Sunna", "Sól");
            }

            if (title.contains("Mona")) {
                title = title.replace("Mona", "Máni");
            }

            if (title.contains("Bældæġ")) {
                title = title.replace("Bældæġ", "Baldr");
            }

            if (title.contains("Eorðe")) {
                title = title.replace("Eorðe", "Jord");
            }

            if (title.contains("Ing")) {
                title = title.replace("Ing", "Freyr");
            }

            credits = "Information on this page is checked and based on a collection of sources, including but not limited to; <a href='https://en.wikipedia.org/wiki/Poetic_Edda'>The Poetic Edda</a>, <a href='https://en.wikipedia.org/wiki/Prose_Edda'>The Prose Edda</a>, this page also uses content from <a href='https://en.wikipedia.org/wiki/Main_Page'>Wikipedia</a>, article: <a href='" + ReaderPage.authorLink + "'>" + title + "</a>, authors: <a href='" + ReaderPage.historyLink +
                    "'>view authors</a>. As with the text on this page, the text of Wikipedia is available under the <a href='https://creativecommons.org/licenses/by-sa/4.0/'>Creative Commons Attribution-ShareAlike License 4.0</a>. For more information or any issues feel free to contact us via email.";
        }

        if (ReaderPage.action.equalsIgnoreCase("runes") || ReaderPage.action.equalsIgnoreCase("norse religion") || ReaderPage.action.equalsIgnoreCase("XP") || finalTitleTemplate.equalsIgnoreCase("Hávamál") || finalTitleTemplate.equalsIgnoreCase("Edda") || ReaderPage.action.equalsIgnoreCase("contraversial symbols")) {
            creditsTextView.setText("");
        }
        // The credits text set here is what the view shows after this block.
        creditsTextView.setText(Norse.fromHtml(credits));
        creditsTextView.setLinksClickable(true);
        creditsTextView.setLinkTextColor(ContextCompat.getColor(context, R.color.blue));
        creditsTextView.setMovementMethod(LinkMovementMethod.getInstance());

        // show date last updated here
        TextView creditsTextView2 = ((Activity) context).findViewById(R.id.generic_reader_date_updated_textView);

        creditsTextView2.setGravity(Gravity.CENTER_HORIZONTAL);
        creditsTextView2.setTextSize(12);
        // Set the left and right padding in pixels
        int leftPadding2 = 25;
        int rightPadding2 = 25;
        int topPadding2 = 5;
        int bottomPadding2 = 25;

        // Set the padding for the TextView
        creditsTextView2.setPadding(leftPadding2, topPadding2, rightPadding2, bottomPadding2);

        creditsTextView2.setAllCaps(false);
        creditsTextView2.setTextColor(ContextCompat.getColor(context, android.R.color.darker_gray));

        // The fallback date is written back into the shared static field, so later pages see it
        // too.
        if (ReaderPage.lastUpdatedDate.isEmpty()) {
            ReaderPage.lastUpdatedDate = "1 January 2023.";
        }
        creditsTextView2.setText(Norse.fromHtml(context.getString(R.string.last_updated_text) + " " + ReaderPage.lastUpdatedDate));

        // The date is kept only for XP, Hávamál and Edda. Unlike most checks here, the title
        // comparison is case-sensitive.
        if (!ReaderPage.action.equalsIgnoreCase("XP") && !finalTitleTemplate.equals("Hávamál") && !finalTitleTemplate.equals("Edda")) {
            creditsTextView2.setText("");
        }

        // Runs after both credit views are filled, so anything it sets replaces the values above.
        getReaderPageBodyCredits(finalTitleTemplate, creditsTextView2, creditsTextView);

        // Rune names hide the body view instead of showing the missing-article message. This check
        // uses the title without the "(break)" prefix.
        if (bodyText.isEmpty()) {
            // check the name is not a rune just in case
            if (ContentNames.runeNames().contains(finalTitleTemplate)) {
                bodyTextViewParsed.setVisibility(View.GONE);
            } else {
                bodyText = "Odin's beard! It looks like this article has either been renamed or removed. This can occur often if an article is in your favourites or history for a while and was renamed or removed later, as changes and corrections are always being made these things are to be expected.";
            }
        }
        titleView.setText(Norse.fromHtml("<b> " + finalTitleTemplate + " </b>"));

        // get search view
        EditText searchQuery = ((Activity) context).findViewById(R.id.search_editText);
        ImageButton searchDismiss = ((Activity) context).findViewById(R.id.search_editText_dismiss_imageButton);
        ScrollView scrollView = ((Activity) context).findViewById(R.id.generic_reader_scrollView);

        // update history
        norse.refreshHistoryItems(context, finalTitleTemplate);

        // mark the page if it is the rune of the day
        if (MainActivity.dailyRune == null) {
            MainActivity.dailyRune = MainActivity.prefs.getString("dailyRune", "");
        }
        if (finalTitleTemplate.equalsIgnoreCase(MainActivity.dailyRune)) {
            // Reuses the help-translate view, replacing any listener set earlier with the
            // rune-of-the-day toast.
            helpTranslateView.setText("Rune of the Day");
            helpTranslateView.setVisibility(View.VISIBLE);
            helpTranslateView.setOnClickListener(view -> {
                Messages.customToast(context, "Your rune of the day is " + MainActivity.dailyRune);
            });
        }

        ImageView ttsImageView = ((Activity) context).findViewById(R.id.generic_reader_bottom_bar_tts_imageView);
        ImageView titleTtsImageView = ((Activity) context).findViewById(R.id.generic_reader_speak_title_imageView);
        // Hávamál and Edda keep bodyTemplate as the key chosen by the caller. All other pages
        // store the resolved text in it instead.
        if (finalTitleTemplate.equals("Hávamál") || finalTitleTemplate.equals("Edda")) {

            if (finalTitleTemplate.equals("Edda")) {
                String translation = "";
                // The Edda note is chosen from the original key in bodyTemplate, because bodyText
                // may already have been changed.
                if (bodyTemplate.equals("brodeur")) {
                    translation = "The Prose Edda (also known as; The Younger Edda, Snorri's Edda, Snorra Edda, or historically as Edda), is a 13th century Old Norse book of texts written or compiled in Iceland by the Icelandic scholar and historian called Snorri Sturluson. Public Domain. Author Snorri Sturluson (1179 - 1241), English translation by Arthur Gilchrist Brodeur (1888 - 1971), published in 1916.";
                } else if (bodyTemplate.equals("bellows")) {
                    translation = "The Poetic Edda, also known as the Elder Edda, is a collection of Old Norse poems by various anonymous poets, preserved in a 13th–century Icelandic manuscript. Public Domain. English translation by Henry Adams Bellows (1885–1939), 1936.";
                } else if (bodyTemplate.equals("sephton")) {
                    titleView.setText("The Saga of Erik the Red");
                    translation = "The Saga of Erik the Red (1880), translation by John Sephton (1836-1915), from the original Icelandic 'Eiríks saga rauða', also available on <a href='https://www.sagadb.org/eiriks_saga_rauda.en'>The Icelandic Saga Database</a> which is maintained and edited by Sveinbjorn Thordarson.";
                } else {
                    // An unrecognised Edda key hides the title and its speak button, and leaves
                    // the note empty.
                    titleView.setVisibility(View.GONE);
                    titleTtsImageView.setVisibility(View.GONE);
                    searchQuery.setHint(context.getString(R.string.search));
                }

                durationTextView.setText(Norse.fromHtml(translation));
                durationTextView.setLinksClickable(true);
                durationTextView.setMovementMethod(LinkMovementMethod.getInstance());

                // Center-align the title
                titleView.setGravity(Gravity.CENTER_HORIZONTAL);

            } else {
                String translation = "";

                // Imported text takes precedence over the preferred-translation note.
                if (MainActivity.customHavamalText.isEmpty()) {
                    switch (MainActivity.getPreferredHavamal) {
                        case "Bray":
                            translation = "The Hávamál is a collection of Old Norse poems found from the Viking age. The poetic words are mainly advice given to humans from the God of Wisdom (Odin). Public Domain. Translation by Olive Bray (1908).";
                            break;
                        case "Bellows":
                            translation = "The Hávamál is a collection of Old Norse poems found from the Viking age. The poetic words are mainly advice given to humans from the God of Wisdom (Odin). Public Domain. Translation by Henry Adams Bellows (1885–1939), 1936.";
                            break;
                        case "Taylor":
                            translation = "The Hávamál is a collection of Old Norse poems found from the Viking age. The poetic words are mainly advice given to humans from the God of Wisdom (Odin). Public Domain. Translation by William Taylor (1765-1836), of Norwich, , the text can also be found in his work <a href='https://books.google.co.uk/books?id=pXdYT6p2msUC&dq=%22william%20Taylor%22%20edda&pg=PA13#v=onepage&q&f=false'>Historic Survey of German Poetry (1828–30, 3 vols.)</a>.";
                            break;
                        case "Thorpe":
                            translation = "The Hávamál is a collection of Old Norse poems found from the Viking age. The poetic words are mainly advice given to humans from the God of Wisdom (Odin). Public Domain. Translation by Benjamin Thorpe (1782–1870), published in 1866 by Trübner & co.";
                            break;
                        case "Valhalla+":
                            translation = "The Hávamál is a collection of Old Norse poems found from the Viking age. The poetic words are mainly advice given to humans from the God of Wisdom (Odin). This translation of the Hávamál is exclusive to Valhalla+.";
                            // The Scots note is added only in this case.
                            if (MainActivity.havamalDummyReaderPageLanguage.equalsIgnoreCase("scots")) {
                                translation += " This is a work-in-progress translation, may contain use of Middle Scots spelling variants (such as 'þ' [thorn]), which began to end in the 17th century in favor for the adopted English conventions.";
                            }
                            break;
                        case "CodexRegius":
                            translation = "The Hávamál is a collection of Old Norse poems found from the Viking age. The poetic words are mainly advice given to humans from the God of Wisdom (Odin). Public Domain. Translation in Old Norse from the Codex Regius (Cōdex Rēgius, GKS 2365 4º) manuscript.";
                            break;
                        default:
                            translation = "The Hávamál is a collection of Old Norse poems found from the Viking age. The poetic words are mainly advice given to humans from the God of Wisdom (Odin). ";
                            break;
                    }

                } else {
                    titleView.setVisibility(View.GONE);
                    titleTtsImageView.setVisibility(View.GONE);
                    searchQuery.setHint(context.getString(R.string.search));
                    translation = "The text on this page was imported by the user.";
                }

                durationTextView.setText(Norse.fromHtml(translation));

                durationTextView.setLinksClickable(true);
                durationTextView.setMovementMethod(LinkMovementMethod.getInstance());
                // Center-align the title
                titleView.setGravity(Gravity.CENTER_HORIZONTAL);
            }
        } else {
            bodyTemplate = bodyText;
        }

        // The body view is cleared before the new task fills it. The Edda block below treats an
        // empty body view as a fresh open and restores the saved chapter.
        bodyTextViewParsed.setText("");
        // Replaces any task created by a section tap. Both the Edda chapter and the delayed body
        // load below use this field.
        loadTextTask = new LoadTextTask(context, bodyTextViewParsed, progressBar);
        if (finalTitleTemplate.equals("Hávamál")) {
            loadTextTask.hideSubchapters();
        } else {
            loadTextTask.showSubchapters();
        }


        // Set button to speak out entry title
        String finalTitleTemplate1 = finalTitleTemplate;
        titleTtsImageView.setOnClickListener(view -> {
            // Reading the title aloud is only for the full version. The free version gets the
            // premium dialog instead.
            if (!MainActivity.isUsingValhallaFree) {
                speakTitle(context, finalTitleTemplate1);
            } else {
                norse.premiumDialog(context);
            }
        });
        norse.lockFeature(titleTtsImageView);

        // Add text to speech here
        ScrollView finalScrollView = scrollView;
        ImageView finalTtsImageView = ttsImageView;
        EditText searchView = searchQuery;
        ProgressBar finalProgressBar2 = progressBar;
        TextView finalBodyTextViewTemplate = bodyTextViewParsed;

        ttsImageView.setOnClickListener(view -> {

            // While text is loading, taps only show a toast.
            if (finalProgressBar2.getVisibility() != View.VISIBLE) {
                if (MainActivity.isVoiceActivated) {
                    // Stopping shuts the engine down fully, and a new TextToSpeech is created on
                    // the next start. If tts is null here, nothing changes and isVoiceActivated
                    // stays true.
                    if (MainActivity.tts != null) {
                        norse.resetTextToSpeechPosition();
                        // Set tts out button
                        MainActivity.tts.stop();
                        MainActivity.tts.shutdown();
                        MainActivity.isVoiceActivated = false;
                        if (MainActivity.isDarkMode) {
                            finalTtsImageView.setImageResource(R.drawable.round_custom_play_white_48dp);
                        } else {
                            finalTtsImageView.setImageResource(R.drawable.round_custom_play_black_48dp);
                        }
                    }
                } else {
                    // Text to speech
                    // check runic first
                    if (MainActivity.useRunicText.equals("true")) {
                        Messages.customToast(context, "TTS is not compatible with Runic text", Toast.LENGTH_SHORT);
                    } else {
                        // Initialisation is asynchronous. The premium check and language setup run
                        // in the callback, not at tap time.
                        MainActivity.tts = new TextToSpeech(context, status -> {

                            if (!MainActivity.isUsingValhallaFree) {
                                if (status == TextToSpeech.SUCCESS) {

                                    // Only this UK result is checked for missing data. The result
                                    // of setting the preferred language is not checked.
                                    int languageStatus = MainActivity.tts.setLanguage(Locale.UK);
                                    // Check API level
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                        try {
                                            // try to set the preferred language
                                            MainActivity.tts.setLanguage(Locale.forLanguageTag(MainActivity.language));
                                        } catch (Exception error) {
                                            Log.d("ContentValues", "getReaderPageBodyText: Error setting preferred language: " + MainActivity.language);
                                        }
                                    }
                                    Log.d("ContentValues", "getReaderPageBodyText: Default: " + Locale.getDefault() + " Preferred: " + MainActivity.language);
                                    if (languageStatus == TextToSpeech.LANG_MISSING_DATA || languageStatus == TextToSpeech.LANG_NOT_SUPPORTED) {
                                        Messages.customToast(context, "Missing required language support, please update or change your TextToSpeech engine app", Toast.LENGTH_LONG);
                                        Log.e("error", "Language not supported");
                                    } else {

                                        MainActivity.isVoiceActivated = true;
                                        // Captures the body view's text at the moment speech
                                        // starts.
                                        MainActivity.ttsText = finalBodyTextViewTemplate.getText().toString();
                                        norse.ConvertTextToSpeech(context, finalTtsImageView, finalScrollView, finalBodyTextViewTemplate);
                                        if (MainActivity.isDarkMode) {
                                            finalTtsImageView.setImageResource(R.drawable.round_custom_square_white_48dp);
                                        } else {
                                            finalTtsImageView.setImageResource(R.drawable.round_custom_square_black_48dp);
                                        }
                                        Messages.customToast(context, "Long press to open TTS output settings", Toast.LENGTH_SHORT);
                                    }
                                } else {
                                    Log.e("error", "Initialization error");
                                }
                            } else {
                                norse.premiumDialog(context);
                            }
                        });
                    }
                }
            }else{
                Messages.customToast(context, "Loading text please wait", Toast.LENGTH_SHORT);
            }
        });

        // Debounces search. Each keystroke cancels the pending run, and a new one is posted 300 ms
        // later, so only a pause in typing triggers a search. The one-element array lets the
        // anonymous TextWatcher replace the runnable.
        Handler handler = new Handler(Looper.getMainLooper());
        Runnable[] workRunnable = {null};
        ImageButton backButton = ((Activity) context).findViewById(R.id.back_button_imageView);
        LinearLayout sectionLayout = ((Activity) context).findViewById(R.id.genericReaderSectionsParent);
        ImageButton generic_reader_bottom_bar_menu_button = ((Activity) context).findViewById(R.id.generic_reader_bottom_bar_menu_button);

        // hide the bottom bar buttons while the search field has focus
        searchView.setOnFocusChangeListener((view, hasFocus) -> {
            if (hasFocus) {
                backButton.setVisibility(View.GONE);
                finalTtsImageView.setVisibility(View.GONE);
                generic_reader_bottom_bar_menu_button.setVisibility(View.GONE);
            } else {
                backButton.setVisibility(View.VISIBLE);
                finalTtsImageView.setVisibility(View.VISIBLE);
                generic_reader_bottom_bar_menu_button.setVisibility(View.VISIBLE);
            }
        });

        // The searched text is fixed here. For normal pages it is only the parent text, not the
        // section bodies.
        String finalText = bodyText;
        searchView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Check if there is a pending work and cancel it
                handler.removeCallbacks(workRunnable[0]);

            }

            @Override
            public void afterTextChanged(Editable inputEditable) {

                // If a progressBar is currently showing then don't allow any text editing
                if (finalProgressBar2.getVisibility() != View.VISIBLE) {
                    workRunnable[0] = () -> {
                        // search the body text
                        performSearch(searchView.getContext(), inputEditable.toString(), finalText);
                        // only if text entered view visible
                        if (!inputEditable.toString().isEmpty()) {
                            searchDismiss.setVisibility(View.VISIBLE);
                        } else {
                            searchDismiss.setVisibility(View.GONE);
                        }
                    };

                    // Schedule the work to be executed after a delay
                    handler.postDelayed(workRunnable[0], 300); // Delay of 300 milliseconds
                }
            }
        });

        if (finalTitleTemplate.equals("Edda")) {
            // Defaults to the first translation's book. An unknown key keeps this stream with an
            // empty starting chapter name.
            InputStream inputStream = context.getResources().openRawResource(R.raw.gylfaginning_brodeur);
            String chapter = "";
            if (finalText.equals("brodeur")) {
                inputStream = context.getResources().openRawResource(R.raw.gylfaginning_brodeur);
                chapter = "I. KING GYLFI";
            } else if (finalText.equals("bellows")) {
                inputStream = context.getResources().openRawResource(R.raw.poetic_edda_henry_adams_bellows);
                chapter = "Acknowledgement";
            } else if (finalText.equals("sephton")) {
                inputStream = context.getResources().openRawResource(R.raw.the_saga_of_erik_the_red);
                chapter = "Important";
            }

            try {
                bookParser = new BookParser(inputStream);
                // if edda title was not set to the correct edda then initialize
                if (bodyTextViewParsed.getText().toString().isEmpty()) {
                    // Set only once per instance, so it keeps the first key it sees.
                    if(eddaTitle.isEmpty()){
                        eddaTitle = finalText;
                    }
                    // restore the last viewed chapter, otherwise open the first one
                    if (!MainActivity.prefs.getString("lastViewedEddaChapterBrodeur", "").isEmpty() && finalText.equals("brodeur")) {
                        bookParser.setCurrentChapter(MainActivity.prefs.getString("lastViewedEddaChapterBrodeur", ""));
                    } else if (!MainActivity.prefs.getString("lastViewedEddaChapterBellows", "").isEmpty() && finalText.equals("bellows")) {
                        bookParser.setCurrentChapter(MainActivity.prefs.getString("lastViewedEddaChapterBellows", ""));
                    } else if (!MainActivity.prefs.getString("lastViewedEddaChapterSephton", "").isEmpty() && finalText.equals("sephton")) {
                        bookParser.setCurrentChapter(MainActivity.prefs.getString("lastViewedEddaChapterSephton", ""));
                    } else {
                        bookParser.setCurrentChapter(chapter);
                    }
                }
                chapterNavigation(context, finalScrollView, bodyTextViewParsed, ReaderPage.eddaBodyBackup);

                // Loads only the current chapter, not the whole book.
                loadTextTask.executeTask(bookParser.getCurrentChapterContent());
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            // Posted 100 ms later on the main thread, after this method returns. The loadTextTask
            // field is read when the runnable runs, so it uses whatever task the field holds at
            // that moment.
            new Handler(Looper.getMainLooper()).postDelayed(() -> loadTextTask.executeTask(finalText), 100);
        }

    }

}
