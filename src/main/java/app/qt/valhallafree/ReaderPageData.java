/*
 * Fills and drives the reader screen for one entry. getReaderPageBodyText chooses the body: fixed
 * text, a month from NorseCalendar, a Hávamál raw file, an Edda book read through BookParser, or
 * an article read from a raw resource whose key comes from textSplitter. It splits articles on
 * <b><big> into collapsible sections and wires the picture, credits, date, title audio,
 * text-to-speech and search. It stores the title and body in the static finalTitleTemplate and
 * bodyTemplate, which getEstimateReadingDuration and updateHistoryProgress read, so it must run
 * before them. chapterNavigation needs bookParser to be set, and it saves the chapter title it
 * shows in preferences. The other methods build the text settings sheet, the rune tables,
 * scroll-linked header hiding and a short preview sheet.
 */
package app.qt.valhallafree;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.BackgroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.widget.NestedScrollView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

public class ReaderPageData {

    /**
     * Set from the readerMoreDialog argument of getReaderPageBodyText only when that argument is
     * non-null, so a later call that passes null keeps the dialog stored by an earlier call.
     */
    Dialog readerModerDialogTemplate;
    /**
     * Holds the open book for Edda pages. It is created in getReaderPageBodyText when the title is
     * "Edda" and stays null for every other page. chapterNavigation and showContentsChooser read
     * it, and the search runnable uses it only when it is non-null.
     */
    BookParser bookParser;
    /**
     * Points at the most recently created LoadTextTask. It is replaced when the main body loads,
     * when a section expands and when clearHighlights reloads the body. The chapter buttons
     * therefore feed whichever task was created last.
     */
    LoadTextTask loadTextTask;
    /**
     * Shared by every instance. getReaderPageBodyText sets it first. getEstimateReadingDuration
     * calls equals on it and updateHistoryProgress uses it as the preference key prefix, so both
     * expect it to be non-null when they run.
     */
    public static String finalTitleTemplate;
    /**
     * Holds the body argument as it was received. For Edda pages it keeps the translation key,
     * such as "brodeur", which the attribution step compares against. For every other page it is
     * overwritten with the final body text near the end of getReaderPageBodyText.
     */
    public static String bodyTemplate;
    /**
     * Translation key of the Edda book this instance opened. It is filled only while it is empty,
     * and chapterNavigation uses it to choose which preference key stores the last viewed chapter.
     */
    String eddaTitle = "";
    TextToSpeech textToSpeechTitle;
    /**
     * One player shared by every instance. findSoundFile releases the previous player before it
     * creates a new one, so at most one title recording plays at a time.
     */
    public static MediaPlayer mediaPlayer;
    /**
     * These three view references are copied from the arguments of getReaderPageBodyText each time
     * it runs.
     */
    TextView bodyTextViewTemplate;
    TextView imageViewTextViewTemplate;
    ImageView imageViewTemplate;
    /**
     * Helper used for dialogs, name conversion, feature locks, history and vibration. Most methods
     * create it when it is null. getReaderPageBodyText, showReaderTextSettings and the rune toggle
     * replace it with a new instance every time they run.
     */
    Norse norse;
    String currentSoundFileName;

    /**
     * Plays the bundled recording for the title at normal speed through findSoundFile, then shows
     * a one-time notice about how the pronunciations are produced. Every caller in this class
     * reaches it only when MainActivity.isUsingValhallaFree is false.
     */
    public void speakTitle(Context context, String title) {
        findSoundFile(context, title, false);

        //Display warning IPA pronunciation still in progress
        if (!MainActivity.prefs.getBoolean("hasShownOldNorseIPADialog", false)) {
            // The flag is stored and applied before the dialog is built, so the notice appears at
            // most once per preferences store, even if the user leaves without dismissing it.
            MainActivity.editor.putBoolean("hasShownOldNorseIPADialog", true);
            MainActivity.editor.apply();

            // norse can still be null here when no other method of this instance has run yet.
            if (norse == null) {
                norse = new Norse();
            }

            // The notice begins with the app name taken from string resources. The dialog gets
            // only a dismiss label, with empty strings in the other two text arguments.
            String messageBody = context.getString(R.string.app_name) + " Now uses a mix of techniques and IPA sounds to attempt to resemble the pronunciation of Old Norse names, so pronunciations may sound different from modern Icelandic pronunciations used before. Please note that this is a work in progress and more of an estimation of what the pronunciation would actually sound like.";
            norse.customDialog(context, "Read aloud", messageBody, "", context.getString(R.string.dismiss), "");
        }
    }

    //Try see if a raw audio resource with TTS audio is available for the title
    public void findSoundFile(Context context, String title, boolean isZoomed) {
        // Turns the title into a raw resource name ending in _ttsaudio and plays that resource
        // when it exists. For example "Eitri (Sindri)" becomes "eitri (sindri)", loses " (sindri)"
        // and ends as "eitri_ttsaudio", while "Wōden" becomes "woden_ttsaudio". When no resource
        // has the name, a toast names the key without its suffix. isZoomed selects half-speed
        // playback.
        String extractedFileName = title;

        // Lowercasing comes first because every replacement below looks for lowercase text,
        // including the " (sindri)" suffix.
        extractedFileName = extractedFileName.toLowerCase().replace(" (sindri)", "");

        // Android raw resource names allow only lowercase letters, digits and underscores, so
        // accented and Old English letters are mapped to ASCII: "þ" becomes "th", "ð" becomes "d"
        // and "æ" becomes "ae". The last two replacements rewrite the fragments "beow" and "mona"
        // to other spellings before the lookup.
        extractedFileName = extractedFileName.replace("æ", "ae").replace("ġ", "g").replace("ð", "d").replace("ā", "a").replace("ē", "e").replace("ī", "i").replace("ō", "o").replace("ū", "u").replace("á", "a").replace("é", "e").replace("í", "i").replace("ó", "o").replace("ú", "u").replace("þ", "th").replace("beow", "beowa").replace("mona", "mone");
        // Hyphens and spaces become underscores, so "shield-maiden" turns into "shield_maiden" and
        // "ask and embla" into "ask_and_embla".
        extractedFileName = extractedFileName.replace("-", "_").replace(" ", "_");

        // A title can end with a space and a rune glyph. After the space has become an underscore,
        // each glyph from ContentNames.allRuneCharacters is removed together with that underscore.
        // Empty pieces from the split are skipped, because replacing "_" followed by an empty
        // string would delete every underscore in the name.
        for (String characterNumericEntity : ContentNames.allRuneCharacters().split("\\(break\\)")) {
            if (!characterNumericEntity.isEmpty()) {
                extractedFileName = extractedFileName.replace("_"+characterNumericEntity, "");
            }
        }

        extractedFileName += "_ttsaudio";

        // check if file exists
        Resources resources = context.getResources();
        // getIdentifier returns 0 when no raw resource has this name, and that value selects the
        // not-found branch below.
        int resourceId = resources.getIdentifier(extractedFileName, "raw", context.getPackageName());

        if (resourceId != 0) {
            // Releasing the previous player first stops a title that is still playing and frees
            // its resources before the new player is created.
            if (mediaPlayer != null) {
                mediaPlayer.release();
            }
            // MediaPlayer.create returns a player that is already prepared, so start can be called
            // on it directly.
            mediaPlayer = MediaPlayer.create(context, resourceId);

            // In the zoomed sheet the recording plays at half speed. PlaybackParams needs API 23,
            // so older devices get a toast and normal speed. A failure to apply the params is
            // logged, and playback still starts.
            if (isZoomed) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    try {
                        PlaybackParams params = new PlaybackParams();
                        params.setSpeed(0.50f);
                        mediaPlayer.setPlaybackParams(params);
                        Log.d("PlaybackParams", "PlaybackParams set to 0.2x speed");
                    } catch (Exception e) {
                        Log.e("PlaybackParams", "Failed to set PlaybackParams", e);
                    }
                } else {
                    String messageBody = "Device does not support PlaybackParams";
                    Messages.customToast(context, messageBody, 0);
                }
            }

            // Playback starts at once. The player stays in the static field until the next title
            // replaces it.
            mediaPlayer.start();
        } else {
            // The toast strips the suffix, so a missing "woden_ttsaudio" is reported as "Audio not
            // found for woden".
            Log.d("ContentValues", "findSoundFile extractedFileName: " + extractedFileName);
            String messageBody = "Audio not found for " + extractedFileName.replace("_ttsaudio", "");
            Messages.customToast(context, messageBody, 0);
        }
    }

    // Utility method to read a raw resource
    private String readRawResource(Resources resources, int resourceId) throws IOException {
        // Reads a whole raw resource as text and turns each blank-line pair "\n\n" into "<br><br>"
        // for HTML display. Single newlines are left for callers to handle. The try-with-resources
        // block closes the stream on every path, including the thrown IOException.
        try (InputStream inputStream = resources.openRawResource(resourceId)) {
            // available() is taken as the full size and the stream is read once. If fewer bytes
            // arrive, an IOException is thrown instead of returning partial text.
            int size = inputStream.available();
            byte[] buffer = new byte[size];
            int bytesRead = inputStream.read(buffer);
            if (bytesRead != size) {
                throw new IOException("Could not read the entire file");
            }
            // The bytes are decoded with the platform default charset. For example "a\n\nb\nc"
            // becomes "a<br><br>b\nc".
            return new String(buffer).replace("\n\n", "<br><br>");
        }
    }

    /**
     * Opens the chapter list for the current book. It hands over this instance, bookParser and
     * loadTextTask so the list can change the chapter and load its text, so bookParser must
     * already be set. In this class chapterNavigation calls it from the chapter title tap.
     */
    public void showContentsChooser(Context context, ScrollView scrollView, TextView textView1, String currentEntryName) {
        if (norse == null) {
            norse = new Norse();
        }

        norse.customDialogListEddaChapters(context, this, bookParser, loadTextTask, scrollView, textView1, currentEntryName);
    }

    /**
     * Applies the typeface named by MainActivity.getPreferredFont to the view. The keys are the
     * ones the font buttons in showReaderTextSettings save. An unknown key falls back to serif,
     * and a null view is ignored.
     */
    public void getFont(Context context, TextView textView1) {
        if (textView1 != null) {
            if (MainActivity.getPreferredFont.equals("OLD_LONDON")) {
                textView1.setTypeface(ResourcesCompat.getFont(context, R.font.old_london));
            } else if (MainActivity.getPreferredFont.equals("NORSE")) {
                textView1.setTypeface(ResourcesCompat.getFont(context, R.font.norse));
            } else if (MainActivity.getPreferredFont.equals("SERIF")) {
                textView1.setTypeface(Typeface.SERIF);
            } else if (MainActivity.getPreferredFont.equals("COMFORTAA")) {
                textView1.setTypeface(ResourcesCompat.getFont(context, R.font.comfortaa_regular));
            } else if (MainActivity.getPreferredFont.equals("ABBASY")) {
                textView1.setTypeface(ResourcesCompat.getFont(context, R.font.abbasy_calligraphy));
            } else if (MainActivity.getPreferredFont.equals("AQUILINE")) {
                textView1.setTypeface(ResourcesCompat.getFont(context, R.font.aquiline_two));
            } else if (MainActivity.getPreferredFont.equals("WALECRITURE")) {
                textView1.setTypeface(ResourcesCompat.getFont(context, R.font.walecriture_regular));
            } else if (MainActivity.getPreferredFont.equals("NISABA")) {
                textView1.setTypeface(ResourcesCompat.getFont(context, R.font.nisaba));
            } else {
                textView1.setTypeface(Typeface.SERIF);
            }
        }
    }

    /**
     * Shows the bundled picture for a title, or hides the view when there is none. Matching is
     * case-insensitive, and several titles share one picture. When isZoomed is true and a picture
     * was found, textViewImage shows the credit from getEntryImageCredit. Pictures are also hidden
     * when MainActivity.showImages is the string "false" or the title is empty.
     */
    public void getEntryImage(Context context, String title, ImageView imageView1, boolean isZoomed, boolean isPoem, TextView textViewImage, String imageCreditTemplate) {
        if (imageView1 != null) {
            // showImages is compared as a string, so any value other than "false", including an
            // empty one, allows pictures.
            if (!MainActivity.showImages.equals("false")) {
                boolean foundImage = false;

                if (!title.isEmpty()) {
                    imageView1.setPadding(0, 0, 0, 0);

                    if (norse == null) {
                        norse = new Norse();
                    }

                    // The credit dialog listener is attached before the match, so it is set even
                    // for titles without a picture, whose view is then hidden. The rune alphabet
                    // branches below replace it with a listener that opens a web page instead.
                    imageView1.setOnClickListener(view -> norse.customDialog(context, title, getEntryImageCredit(title), "",  context.getString(R.string.dismiss), ""));

                    // Branches are tested in order and the first match wins. The titles here
                    // should stay in step with getEntryImageCredit and getEntriesWithImages, or a
                    // picture can appear without its credit or be left out of the list.
                    if (title.equalsIgnoreCase("Bifrost") || title.equalsIgnoreCase("Heimdall")) {
                        foundImage = true;
                        imageView1.setImageResource(R.drawable.heimdall_an_der_himmelsbrucke);
                    } else if (title.equalsIgnoreCase("Odin") || title.equalsIgnoreCase("Wōden") || title.equalsIgnoreCase("Einherjar")) {
                        foundImage = true;
                        imageView1.setImageResource(R.drawable.walhall_by_emil_doepler);
                    } else if (title.equalsIgnoreCase("Baldr") || title.equalsIgnoreCase("Bældæġ") || title.equalsIgnoreCase("Hodr")) {
                        foundImage = true;
                        imageView1.setImageResource(R.drawable.baldr_dead_by_eckersberg);
                    } else if (title.equalsIgnoreCase("Medieval Scandinavian law")) {
                        foundImage = true;
                        imageView1.setImageResource(R.drawable.scandinavian_law);
                    } else if (title.equalsIgnoreCase("List of runestones")) {
                        foundImage = true;
                        imageView1.setImageResource(R.drawable.runestone_skansen);
                    } else if (title.equalsIgnoreCase("Norse funeral")) {
                        foundImage = true;
                        imageView1.setImageResource(R.drawable.lossy_balders_balfaerd);
                    } else if (title.equalsIgnoreCase("Danelaw")) {
                        foundImage = true;
                        imageView1.setImageResource(R.drawable.danelaw_england);
                    } else if (title.equalsIgnoreCase("Otherworld")) {
                        foundImage = true;
                        imageView1.setImageResource(R.drawable.irish_fairy_tales);
                    } else if (title.equalsIgnoreCase("Aslaug")) {
                        foundImage = true;
                        imageView1.setImageResource(R.drawable.rayner_lothbroc_kraka_by_august_malmstrom_1880);
                    } else if (title.equalsIgnoreCase("Brunhild")) {
                        foundImage = true;
                        imageView1.setImageResource(R.drawable.brunhild_g_bussiere_1897);
                    } else if (title.equalsIgnoreCase("Bjorn Ironside") || title.equalsIgnoreCase("Ivar the Boneless") || title.equalsIgnoreCase("Ragnar Lodbrok") || title.equalsIgnoreCase("Ubba") || title.equalsIgnoreCase("Sigurd Snake-in-the-Eye") || title.equalsIgnoreCase("Harald Fairhair")) {
                        // The titles of several people from one saga share the raid picture, so
                        // they sit in one branch, and getEntryImageCredit groups the same names.
                        foundImage = true;
                        imageView1.setImageResource(R.drawable.viking_attack_on_guerande);
                    } else if (title.equalsIgnoreCase("Leif Erikson") || title.equalsIgnoreCase("Erik the Red")) {
                        foundImage = true;
                        imageView1.setImageResource(R.drawable.leifur_eiriksson_tommybee);
                    } else if (title.equalsIgnoreCase("Thing (assembly)") || title.equalsIgnoreCase("Germanic law")) {
                        foundImage = true;
                        imageView1.setImageResource(R.drawable.germaanse_volksvergadering);
                    } else if (title.equalsIgnoreCase("Skald") || title.equalsIgnoreCase("Thrall")) {
                        foundImage = true;
                        imageView1.setImageResource(R.drawable.the_vikings_musician);
                    } else if (title.equalsIgnoreCase("Heathen holidays")) {
                        foundImage = true;
                        imageView1.setImageResource(R.drawable.heathen_pagan_sacrifice);
                    } else if (title.equalsIgnoreCase("Gram")) {
                        foundImage = true;
                        imageView1.setImageResource(R.drawable.the_forging_of_balmung_by_howard_pyle);
                    } else if (title.equalsIgnoreCase("Forseti")) {
                        foundImage = true;
                        imageView1.setImageResource(R.drawable.forseti_zu_gericht_sitzend);
                    } else if (title.equalsIgnoreCase("Hermod")) {
                        foundImage = true;
                        imageView1.setImageResource(R.drawable.treated_nks_hermodr);
                    } else if (title.equalsIgnoreCase("Gefion")) {
                        foundImage = true;
                        imageView1.setImageResource(R.drawable.gefion_fountain_by_anders_bundgaard);
                    } else if (title.equalsIgnoreCase("Thrud")) {
                        foundImage = true;
                        imageView1.setImageResource(R.drawable.allwise_answers_thor);
                    } else if (title.equalsIgnoreCase("Freya")) {
                        foundImage = true;
                        imageView1.setImageResource(R.drawable.legends_of_norseland_freyja_in_her_chariot);
                    } else if (title.equalsIgnoreCase("Galdr")) {
                        foundImage = true;
                        imageView1.setImageResource(R.drawable.ed0048_volva_1893_galdr);
                    } else if (title.equalsIgnoreCase("Eikthyrnir")) {
                        foundImage = true;
                        imageView1.setImageResource(R.drawable.elk_psf);
                    } else if (title.equalsIgnoreCase("Norsemen")) {
                        foundImage = true;
                        imageView1.setImageResource(R.drawable.norsemen_go_to_russia);
                    } else if (title.equalsIgnoreCase("Rusla")) {
                        foundImage = true;
                        imageView1.setImageResource(R.drawable.battle_of_clontarf_by_hugh_frazer_1826);
                    } else if (title.equalsIgnoreCase("Shield-maiden") || title.equalsIgnoreCase("Hild") || title.equalsIgnoreCase("Herja") || title.equalsIgnoreCase("Kara") || title.equalsIgnoreCase("Herfjotur") || title.equalsIgnoreCase("Sigrun") || title.equalsIgnoreCase("Geiravor") || title.equalsIgnoreCase("Gunnr") || title.equalsIgnoreCase("Gondul")) {
                        // Nine names share the valkyrie picture; getEntryImageCredit lists the
                        // same nine names for its credit.
                        foundImage = true;
                        imageView1.setImageResource(R.drawable.walkyrien_by_emil_doepler);
                    } else if (title.equalsIgnoreCase("Norns") || title.equalsIgnoreCase("Wyrd")) {
                        foundImage = true;
                        imageView1.setImageResource(R.drawable.legends_of_norseland_the_norns);
                    } else if (title.equalsIgnoreCase("Alfheim")) {
                        foundImage = true;
                        imageView1.setImageResource(R.drawable.alvalek);
                    } else if (title.equalsIgnoreCase("Frigg") || title.equalsIgnoreCase("Frīg")) {
                        foundImage = true;
                        imageView1.setImageResource(R.drawable.legends_of_norseland_frigg);
                    } else if (title.equalsIgnoreCase("Lodurr") || title.equalsIgnoreCase("Hoenir")) {
                        foundImage = true;
                        imageView1.setImageResource(R.drawable.hoenir_skabe_ask_og_embla);
                    } else if (title.equalsIgnoreCase("Loki") || title.equalsIgnoreCase("Sigyn")) {
                        foundImage = true;
                        imageView1.setImageResource(R.drawable.loki_by_marten_eskil_winge);
                    } else if (title.equalsIgnoreCase("Odr")) {
                        foundImage = true;
                        imageView1.setImageResource(R.drawable.odur);
                    } else if (title.equalsIgnoreCase("Thor") || title.equalsIgnoreCase("Þunor") || title.equalsIgnoreCase("Jormungandr")) {
                        foundImage = true;
                        imageView1.setImageResource(R.drawable.thor_und_die_midgardsschlange);
                    } else if (title.equalsIgnoreCase("Tyr") || title.equalsIgnoreCase("Tīw") || title.equalsIgnoreCase("Fenrir")) {
                        foundImage = true;
                        imageView1.setImageResource(R.drawable.tyr_and_fenrir);
                    } else if (title.equalsIgnoreCase("Vali")) {
                        foundImage = true;
                        imageView1.setImageResource(R.drawable.wali_by_doepler);
                    } else if (title.equalsIgnoreCase("Vidar")) {
                        foundImage = true;
                        imageView1.setImageResource(R.drawable.vidarr_detail);
                    } else if (title.equalsIgnoreCase("Anglo-Saxon runes")) {
                        foundImage = true;
                        imageView1.setImageResource(R.drawable.anglosaxonrunestree);
                        // For the rune alphabet pictures a tap opens a page in a custom tab.
                        // getEntryImageCredit has no entry for these titles, so in the zoomed view
                        // their caption stays hidden.
                        imageView1.setOnClickListener(view -> norse.loadCustomTab(context, "https://valhalla.example/?file=proto_indo_european", ""));
                    } else if (title.equalsIgnoreCase("Medieval runes")) {
                        foundImage = true;
                        imageView1.setImageResource(R.drawable.medievalrunestree);
                        imageView1.setOnClickListener(view -> norse.loadCustomTab(context, "https://valhalla.example/?file=proto_indo_european", ""));
                    } else if (title.equalsIgnoreCase("Younger Futhark")) {
                        foundImage = true;
                        imageView1.setImageResource(R.drawable.youngerfutharkrunestree);
                        imageView1.setOnClickListener(view -> norse.loadCustomTab(context, "https://valhalla.example/?file=proto_indo_european", ""));
                    } else if (title.equalsIgnoreCase("Elder Futhark")) {
                        foundImage = true;
                        imageView1.setImageResource(R.drawable.elderfutharkrunestree);
                        imageView1.setOnClickListener(view -> norse.loadCustomTab(context, "https://valhalla.example/?file=proto_indo_european", ""));
                    } else if (title.equalsIgnoreCase("Ogham")) {
                        foundImage = true;
                        imageView1.setImageResource(R.drawable.oghamrunestree);
                        imageView1.setOnClickListener(view -> norse.loadCustomTab(context, "https://valhalla.example/?file=proto_indo_european", ""));
                    }

                    imageView1.setPadding(0, 0, 0, 0);

                    // Only a match makes the view visible, so a picture left from an earlier title
                    // does not stay on screen for an unmatched title.
                    if (foundImage) {
                        imageView1.setVisibility(View.VISIBLE);
                    } else {
                        imageView1.setVisibility(View.GONE);
                    }

                    // The caption needs zoomed mode, a found picture, a non-null caption view and
                    // a non-empty credit; every other case hides it.
                    if (isZoomed && foundImage) {
                        if (textViewImage != null) {
                            if (!getEntryImageCredit(title).isEmpty()) {
                                textViewImage.setVisibility(View.VISIBLE);

                                // Credits of the form "Photo by X on Unsplash" get bold names. The
                                // first replace gives "Photo by <b>X on Unsplash", the second
                                // closes the tag before " on ", and the last bolds the site name.
                                // Credits without those phrases pass through unchanged.
                                String imageCredit = getEntryImageCredit(title).replace("Photo by ", "Photo by <b>");
                                imageCredit = imageCredit.replace(" on ", "</b> on ").replace("Unsplash", "<b>Unsplash</b>");

                                // fromHtml keeps the anchor, and LinkMovementMethod makes it
                                // tappable. Links are drawn in white.
                                textViewImage.setText(Norse.fromHtml(imageCredit));
                                textViewImage.setLinksClickable(true);
                                textViewImage.setLinkTextColor(ContextCompat.getColor(context, R.color.white));
                                textViewImage.setMovementMethod(LinkMovementMethod.getInstance());
                                textViewImage.setPadding(15, 5, 15, 10);
                            } else {
                                textViewImage.setVisibility(View.GONE);
                            }
                        }
                    } else if (textViewImage != null) {
                        textViewImage.setVisibility(View.GONE);
                    }
                } else {
                    // An empty title hides both the picture and its caption.
                    imageView1.setVisibility(View.GONE);

                    if (textViewImage != null) {
                        textViewImage.setVisibility(View.GONE);
                    }
                }
            } else {
                imageView1.setVisibility(View.GONE);
                if (textViewImage != null) {
                    textViewImage.setVisibility(View.GONE);
                }
            }
        }
    }


    //Return the credit html data for the entry name
    public String getEntryImageCredit(String entryName)
    {
        // Returns the HTML attribution for a title that has a bundled picture, or an empty string
        // for any other title, including an empty one. Matching is case-insensitive, and alias
        // titles share one credit, as in getEntryImage. entryName must be non-null.
        String html = "";
        if(!entryName.isEmpty())
        {
            if (entryName.equalsIgnoreCase("Odin")
                    ||entryName.equalsIgnoreCase("Wōden")
                    ||entryName.equalsIgnoreCase("Einherjar"))
            {
                html = "<a href=\"https://commons.wikimedia.org/wiki/File:Walhall_by_Emil_Doepler.jpg\">Emil Doepler</a>, Public domain, via Wikimedia Commons";
            }
            else if(entryName.equalsIgnoreCase("Bifrost")
                    ||entryName.equalsIgnoreCase("Heimdall"))
            {
                html = "<a href=\"https://commons.wikimedia.org/wiki/File:Heimdall_an_der_Himmelsbr%C3%BCcke.jpg\">Emil Doepler</a>, Public domain, via Wikimedia Commons";
            }
            else if(entryName.equalsIgnoreCase("Frigg")
                    ||entryName.equalsIgnoreCase("Frīg"))
            {
                html = "<a href=\"https://commons.wikimedia.org/wiki/File:Legends_of_Norseland_-_Frigg.png\">edited by Mara L. Pratt, illustrated by A. Chase</a>, Public domain, via Wikimedia Commons";
            }
            else if(entryName.equalsIgnoreCase("Vidar"))
            {
                html = "<a href=\"https://commons.wikimedia.org/wiki/File:Gosforth_Cross_V%C3%AD%C3%B0arr_detail.jpg\">The original artist who made the Gosforth Cross is unknown. Reproduction by Julius Magnus Petersen (1827 – 1917).</a>, Public domain, via Wikimedia Commons";
            }
            else if(entryName.equalsIgnoreCase("Gefion"))
            {
                html = "<a href=\"https://commons.wikimedia.org/wiki/File:Gefion_fountain_by_Anders_Bundgaard_II.jpg\">commons_contributor_a</a>, Public domain, via Wikimedia Commons";
            }
            else if(entryName.equalsIgnoreCase("Thrud"))
            {
                html = "<a href=\"https://commons.wikimedia.org/wiki/File:All-wise_answers_Thor.jpg\">W.G. Collingwood (1854 - 1932)</a>, Public domain, via Wikimedia Commons";
            }
            else if(entryName.equalsIgnoreCase("Freya"))
            {
                html = "<a href=\"https://commons.wikimedia.org/wiki/File:Legends_of_Norseland_-_Freyja_in_her_chariot.png\">edited by Mara L. Pratt, illustrated by A. Chase</a>, Public domain, via Wikimedia Commons";
            }
            else if(entryName.equalsIgnoreCase("Galdr"))
            {
                html = "<a href=\"https://commons.wikimedia.org/wiki/File:Ed0048.jpg\">Original illustration by Creator:Carl Larsson (1853-1919), engraving by Gunnar Forssell (1859-1903).</a>, Public domain, via Wikimedia Commons";
            }
            else if(entryName.equalsIgnoreCase("Gram"))
            {
                html = "<a href=\"https://commons.wikimedia.org/wiki/File:The_Forging_of_Balmung_by_Howard_Pyle.jpg\">Howard Pyle</a>, Public domain, via Wikimedia Commons";
            }
            else if(entryName.equalsIgnoreCase("Brunhild"))
            {
                html = "<a href=\"https://commons.wikimedia.org/wiki/File:Brunhild_(Postkarte),_G._Bussiere,_1897.jpg\">Gaston Bussière</a>, Public domain, via Wikimedia Commons";
            }
            else if(entryName.equalsIgnoreCase("Norsemen"))
            {
                html = "<a href=\"https://commons.wikimedia.org/wiki/File:The_Story_of_Mankind_-_The_Norsemen_Go_to_Russia.png\">Hendrik Willem Van Loon</a>, Public domain, via Wikimedia Commons";
            }
            else if(entryName.equalsIgnoreCase("Otherworld"))
            {
                html = "<a href=\"https://commons.wikimedia.org/wiki/File:Irishfairytales01step_0137.jpg\">Arthur Rackham</a>, Public domain, via Wikimedia Commons";
            }
            else if(entryName.equalsIgnoreCase("Rusla"))
            {
                html = "<a href=\"https://commons.wikimedia.org/wiki/File:%27Battle_of_Clontarf%27,_oil_on_canvas_painting_by_Hugh_Frazer,_1826.jpg\">Hugh Frazer</a>, Public domain, via Wikimedia Commons";
            }
            else if(entryName.equalsIgnoreCase("Aslaug"))
            {
                html = "<a href=\"https://commons.wikimedia.org/wiki/File:Rayner_Lothbroc_%26_Kraka_by_August_Malmstr%C3%B6m_c_1880.jpg\">August Malmström</a>, Public domain, via Wikimedia Commons";
            }
            else if(entryName.equalsIgnoreCase("Bjorn Ironside")
                    ||entryName.equalsIgnoreCase("Ivar the Boneless")
                    ||entryName.equalsIgnoreCase("Ragnar Lodbrok")
                    ||entryName.equalsIgnoreCase("Ubba")
                    ||entryName.equalsIgnoreCase("Sigurd Snake-in-the-Eye")
                    ||entryName.equalsIgnoreCase("Harald Fairhair"))
            {
                html = "<a href=\"https://commons.wikimedia.org/wiki/File:Viking_attack_on_Gu%C3%A9rande,_from_a_Saint-Aubin_MS_(cropped).jpg\">Abbey of Saint-Aubin</a>, Public domain, via Wikimedia Commons";
            }
            else if(entryName.equalsIgnoreCase("Heathen holidays"))
            {
                html = "<a href=\"https://commons.wikimedia.org/wiki/File:Sacrifice_1890.png\">See page for author</a>, Public domain, via Wikimedia Commons";
            }
            else if(entryName.equalsIgnoreCase("Danelaw"))
            {
                html = "<a href=\"https://commons.wikimedia.org/wiki/File:DanelawEngland.jpg\">S. R. Gardiner</a>, Public domain, via Wikimedia Commons";
            }
            else if(entryName.equalsIgnoreCase("Eikthyrnir"))
            {
                html = "<a href=\"https://commons.wikimedia.org/wiki/File:Elk_1_(PSF).png\">Pearson Scott Foresman</a>, Public domain, via Wikimedia Commons";
            }
            else if(entryName.equalsIgnoreCase("Shield-maiden")
                    ||entryName.equalsIgnoreCase("Hild")
                    ||entryName.equalsIgnoreCase("Herja")
                    ||entryName.equalsIgnoreCase("Kara")
                    ||entryName.equalsIgnoreCase("Herfjotur")
                    ||entryName.equalsIgnoreCase("Sigrun")
                    ||entryName.equalsIgnoreCase("Geiravor")
                    ||entryName.equalsIgnoreCase("Gunnr")
                    ||entryName.equalsIgnoreCase("Gondul"))
            {
                // These nine names share the valkyrie picture's credit and match the branch with
                // the same names in getEntryImage.
                html= "<a href=\"https://commons.wikimedia.org/wiki/File:Walkyrien_by_Emil_Doepler.jpg\">Emil Doepler</a>, Public domain, via Wikimedia Commons";
            }
            else if(entryName.equalsIgnoreCase("Leif Erikson")
                    ||entryName.equalsIgnoreCase("Erik the Red"))
            {
                html= "<a href=\"https://commons.wikimedia.org/wiki/File:LeifurEiriksson10.JPG\">commons_contributor_b</a>, Public domain, via Wikimedia Commons";
            }
            else if(entryName.equalsIgnoreCase("Norns")
                    ||entryName.equalsIgnoreCase("Wyrd"))
            {
                html= "<a href=\"https://commons.wikimedia.org/wiki/File:Legends_of_Norseland_-_The_Norns.png\">edited by Mara L. Pratt, illustrated by A. Chase</a>, Public domain, via Wikimedia Commons";
            }
            else if(entryName.equalsIgnoreCase("Skald")
                    ||entryName.equalsIgnoreCase("Thrall"))
            {
                html= "<a href=\"https://commons.wikimedia.org/wiki/File:The_Vikings%27_Musician.png\">Charles Keene</a>, Public domain, via Wikimedia Commons";
            }
            else if(entryName.equalsIgnoreCase("Alfheim"))
            {
                html= "<a href=\"https://commons.wikimedia.org/wiki/File:%C3%84lvalek.jpg\">August Malmström</a>, Public domain, via Wikimedia Commons";
            }
            else if(entryName.equalsIgnoreCase("Thor")
                    ||entryName.equalsIgnoreCase("Þunor")
                    ||entryName.equalsIgnoreCase("Jormungandr"))
            {
                html= "<a href=\"https://commons.wikimedia.org/wiki/File:Thor_und_die_Midgardsschlange.jpg\">Emil Doepler</a>, Public domain, via Wikimedia Commons";
            }
            else if(entryName.equalsIgnoreCase("Tyr")
                    ||entryName.equalsIgnoreCase("Tīw")
                    ||entryName.equalsIgnoreCase("Fenrir"))
            {
                html= "<a href=\"https://commons.wikimedia.org/wiki/File:Tyr_and_Fenrir-John_Bauer_(cropped).jpg\">John Bauer</a>, Public domain, via Wikimedia Commons";
            }
            else if(entryName.equalsIgnoreCase("Vali"))
            {
                html= "<a href=\"https://commons.wikimedia.org/wiki/File:Wali_by_C._E._Doepler.jpg\">Carl Emil Doepler (1824-1905)</a>, Public domain, via Wikimedia Commons";
            }
            else if(entryName.equalsIgnoreCase("Odr"))
            {
                html= "<a href=\"https://commons.wikimedia.org/wiki/File:Odur_verl%C3%A4sst_abermals_die_trauernde_Gattin.jpg\">Artist unknown. No artist is stated in the illustration index of the work.</a>, Public domain, via Wikimedia Commons";
            }
            else if(entryName.equalsIgnoreCase("Baldr")
                    ||entryName.equalsIgnoreCase("Bældæġ")
                    ||entryName.equalsIgnoreCase("Hodr"))
            {
                html= "<a href=\"https://commons.wikimedia.org/wiki/File:Baldr_dead_by_Eckersberg.jpg\">Christoffer Wilhelm Eckersberg</a>, Public domain, via Wikimedia Commons";
            }
            else if(entryName.equalsIgnoreCase("Medieval Scandinavian law"))
            {
                html= "<a href=\"https://commons.wikimedia.org/wiki/File:Md_apr2004_4.jpg\">From The National Archival Services of Norway</a>, Public domain, via Wikimedia Commons";
            }
            else if(entryName.equalsIgnoreCase("List of runestones"))
            {
                html= "<a href=\"https://commons.wikimedia.org/wiki/File:Runestone_Skansen.jpg\">commons_contributor_c</a>, Public domain, via Wikimedia Commons";
            }
            else if(entryName.equalsIgnoreCase("Norse funeral"))
            {
                html= "<a href=\"https://commons.wikimedia.org/wiki/File:Balders_B%C3%A5lf%C3%A6rd_(17005-1).tif\">Louis Moe</a>, Public domain, via Wikimedia Commons";
            }
            else if(entryName.equalsIgnoreCase("Thing (assembly)")
                    ||entryName.equalsIgnoreCase("Germanic law"))
            {
                html= "<a href=\"https://commons.wikimedia.org/wiki/File:Germaanse_volksvergadering_(cropped).jpg\">Charles Rochussen</a>, Public domain, via Wikimedia Commons";
            }
            else if(entryName.equalsIgnoreCase("Forseti"))
            {
                html= "<a href=\"https://commons.wikimedia.org/wiki/File:Forseti_zu_Gericht_sitzend.jpg\">Carl Emil Doepler (1824-1905)</a>, Public domain, via Wikimedia Commons";
            }
            else if(entryName.equalsIgnoreCase("Hermod"))
            {
                html= "<a href=\"https://commons.wikimedia.org/wiki/File:Treated_NKS_hermodr.jpg\">Ólafur Brynjúlfsson[2]</a>, Public domain, via Wikimedia Commons";
            }
            else if(entryName.equalsIgnoreCase("Lodurr")
                    ||entryName.equalsIgnoreCase("Hoenir"))
            {
                html= "<a href=\"https://commons.wikimedia.org/wiki/File:Odin,_Lodur,_Hoenir_skabe_Ask_og_Embla_by_Fr%C3%B8lich.jpg\">Lorenz Frølich</a>, Public domain, via Wikimedia Commons";
            }
            else if(entryName.equalsIgnoreCase("Loki")
                    ||entryName.equalsIgnoreCase("Sigyn"))
            {
                html= "<a href=\"https://commons.wikimedia.org/wiki/File:Loki,_by_M%C3%A5rten_Eskil_Winge_1890.jpg\">Mårten Eskil Winge</a>, Public domain, via Wikimedia Commons";
            }
        }
        // A title with no branch falls through with the initial empty string, which getEntryImage
        // reads as no caption.
        return html;
    }


    /**
     * Returns the titles that have a picture in getEntryImage as one string, each name preceded by
     * "(break)". The leading separator suits the contains("(break)" + name) membership test that
     * this class uses with the ContentNames lists.
     */
    public String getEntriesWithImages()
    {
        String html = "(break)Odin(break)Wōden(break)Gram(break)Einherjar(break)Bifrost(break)Heimdall(break)Vidar(break)Thor(break)Þunor(break)Jormungandr(break)Fenrir(break)Tyr(break)Tīw(break)Vali(break)Odr(break)Baldr(break)Bældæġ(break)Hodr(break)Norsemen(break)Aslaug(break)Harald Fairhair(break)Bjorn Ironside(break)Ubba(break)Ragnar Lodbrok(break)Ivar the Boneless(break)Sigurd Snake-in-the-Eye(break)Medieval Scandinavian law(break)List of runestones(break)Norse funeral(break)Leif Erikson(break)Erik the Red(break)Danelaw(break)Thing (assembly)(break)Heathen holidays(break)Germanic law(break)Skald(break)Shield-maiden(break)Hild(break)Brunhild(break)Geiravor(break)Gunnr(break)Gondul(break)Rusla(break)Sigrun(break)Herfjotur(break)Kara(break)Herja(break)Thrall(break)Galdr(break)Forseti(break)Hermod(break)Lodurr(break)Hoenir(break)Loki(break)Sigyn(break)Frigg(break)Frīg(break)Gefion(break)Thrud(break)Freya(break)Eikthyrnir(break)Norns(break)Wyrd(break)Otherworld(break)Alfheim";
        return html;
    }


	/**
	 * Adds a toggle button to the container for four known rune sets; any other runeSet adds
	 * nothing. The first tap builds a table below the button: a header row, then one row per rune
	 * in four equal columns holding glyph, transliteration, name and meaning. The second tap
	 * empties the container and calls this method again, which adds a new button with its own
	 * hidden state.
	 */
	public void addRuneLayoutSheet(Context context, String runeSet, LinearLayout container) {
		// Track whether the rune table is currently visible.
		AtomicBoolean isLayoutVisible = new AtomicBoolean(false);

		// Only these four exact, case-sensitive names get a button, and the table branches below
		// test the same four names.
		boolean showToggleButton = false;
		if (runeSet.equals("Elder Futhark") || runeSet.equals("Younger Futhark") ||
				runeSet.equals("Anglo-Saxon runes") || runeSet.equals("Medieval runes"))
			showToggleButton = true;

		if (showToggleButton) {
			// Create a button that toggles the visibility of the rune table.
			TextView toggleButton = new TextView(context);
			toggleButton.setBackgroundResource(R.drawable.squircle_gray_select_background);
			LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			// Margins and padding are in pixels, while setTextSize(20) is in scaled pixels.
			buttonParams.setMargins(50, 25, 50, 5);
			toggleButton.setGravity(Gravity.CENTER);
			toggleButton.setTextSize(20);
			toggleButton.setMinHeight(50);
			toggleButton.setPadding(15, 15, 15, 15);
			// Text colour follows MainActivity.isDarkMode: white on dark, black on light.
			if (MainActivity.isDarkMode) toggleButton.setTextColor(ContextCompat.getColor(context, R.color.white));
			else toggleButton.setTextColor(ContextCompat.getColor(context, R.color.black));
			toggleButton.setLayoutParams(buttonParams);
			toggleButton.setText("Show rune table");
			// The listener reads and flips isLayoutVisible, which is held in an AtomicBoolean
			// because a captured local must be effectively final. Each call of this method gets
			// its own flag, so the rebuilt button starts hidden.
			toggleButton.setOnClickListener(view -> {
				// Rows are appended after the button, so the button stays first in the container.
				if (!isLayoutVisible.get()) {
					isLayoutVisible.set(true);
					toggleButton.setText("Hide rune table");
					// Build and show the rows of the rune table.
					if (runeSet.equals("Elder Futhark")) {
						// 25 rows: row 0 is the header and rows 1 to 24 hold the runes.
						for (int row = 0; row < 25; row++) {
							LinearLayout futharkLayout = new LinearLayout(context);
							futharkLayout.setOrientation(LinearLayout.HORIZONTAL);
							futharkLayout.setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent));
							LinearLayout.LayoutParams futharkParams = new LinearLayout.LayoutParams(
									LinearLayout.LayoutParams.MATCH_PARENT,
									LinearLayout.LayoutParams.WRAP_CONTENT, 4f);
							futharkParams.setMargins(25, 0, 25, 0);
							futharkParams.gravity = Gravity.CENTER;
							futharkLayout.setLayoutParams(futharkParams);
							// TextView 1.
							TextView textView1 = new TextView(context);
							// Only the glyph cell has a minimum height of 150 pixels. The other
							// cells use MATCH_PARENT height below, so they stretch to the same row
							// height.
							textView1.setMinHeight(150);
							textView1.setBackgroundResource(R.drawable.rune_stroke);
							textView1.setTextSize(18);
							textView1.setTextIsSelectable(true);
							textView1.setGravity(Gravity.CENTER);
							// TextView 2.
							TextView textView2 = new TextView(context);
							textView2.setBackgroundResource(R.drawable.rune_stroke);
							textView2.setTextSize(18);
							textView2.setTextIsSelectable(true);
							textView2.setGravity(Gravity.CENTER);
							// TextView 3.
							TextView textView3 = new TextView(context);
							textView3.setBackgroundResource(R.drawable.rune_stroke);
							textView3.setTextSize(18);
							textView3.setTextIsSelectable(true);
							textView3.setGravity(Gravity.CENTER);
							// TextView 4.
							TextView textView4 = new TextView(context);
							textView4.setBackgroundResource(R.drawable.rune_stroke);
							textView4.setTextSize(18);
							textView4.setTextIsSelectable(true);
							textView4.setGravity(Gravity.CENTER);
							if (MainActivity.isDarkMode) {
								textView2.setTextColor(ContextCompat.getColor(context, R.color.white));
								textView1.setTextColor(ContextCompat.getColor(context, R.color.white));
								textView3.setTextColor(ContextCompat.getColor(context, R.color.white));
								textView4.setTextColor(ContextCompat.getColor(context, R.color.white));
							}
							else {
								textView2.setTextColor(ContextCompat.getColor(context, R.color.black));
								textView1.setTextColor(ContextCompat.getColor(context, R.color.black));
								textView3.setTextColor(ContextCompat.getColor(context, R.color.black));
								textView4.setTextColor(ContextCompat.getColor(context, R.color.black));
							}
							// Row 0 holds bold column headings from string resources at size 12,
							// smaller than the rune rows.
							if (row == 0) {
								String htmlRune = "<b>" + context.getString(R.string.rune) + "</b>";
								textView1.setText(Norse.fromHtml(htmlRune));
								textView1.setTextSize(12);
								htmlRune = "<b>" + context.getString(R.string.transliteration) + "</b>";
								textView2.setText(Norse.fromHtml(htmlRune));
								textView2.setTextSize(12);
								htmlRune = "<b>" + context.getString(R.string.name) + "</b>";
								textView3.setText(Norse.fromHtml(htmlRune));
								textView3.setTextSize(12);
								htmlRune = "<b>" + context.getString(R.string.meaning) + "</b>";
								textView4.setText(Norse.fromHtml(htmlRune));
								textView4.setTextSize(12);
							}
							// Transliterations are uppercased when shown, so "f" displays as "F"
							// and "þ (th)" as "Þ (TH)". Meanings come from string resources, so
							// they follow the app language.
							if (row == 1) {
								textView1.setText("ᚠ");
								textView2.setText("f".toUpperCase());
								textView3.setText("Fehu");
								textView4.setText(context.getString(R.string.cattle_wealth));
							}
							if (row == 2) {
								textView1.setText("ᚢ");
								textView2.setText("u".toUpperCase());
								textView3.setText("Ūruz");
								textView4.setText(context.getString(R.string.autochs_ox));
							}
							if (row == 3) {
								textView1.setText("ᚦ");
								textView2.setText("þ (th)".toUpperCase());
								textView3.setText("Þurisaz");
								textView4.setText(context.getString(R.string.thurs_thunraz));
							}
							if (row == 4) {
								textView1.setText("ᚨ");
								textView2.setText("a".toUpperCase());
								textView3.setText("Ansuz");
								textView4.setText(context.getString(R.string.god));
							}
							if (row == 5) {
								textView1.setText("ᚱ");
								textView2.setText("r".toUpperCase());
								textView3.setText("Raidō");
								textView4.setText(context.getString(R.string.ride_journey));
							}
							if (row == 6) {
								textView1.setText("ᚲ");
								textView2.setText("k (c)".toUpperCase());
								textView3.setText("Kaunan");
								textView4.setText(context.getString(R.string.ulcer_torch));
							}
							if (row == 7) {
								textView1.setText("ᚷ");
								textView2.setText("g".toUpperCase());
								textView3.setText("Gebō");
								textView4.setText(context.getString(R.string.gift));
							}
							if (row == 8) {
								textView1.setText("ᚹ");
								textView2.setText("w".toUpperCase());
								textView3.setText("Wunjō");
								textView4.setText(context.getString(R.string.joy));
							}
							if (row == 9) {
								// Some rows list two glyph forms in one cell, separated by ", or".
								textView1.setText("ᚺ, or ᚻ");
								textView2.setText("h".toUpperCase());
								textView3.setText("Hagalaz");
								textView4.setText(context.getString(R.string.hail));
							}
							if (row == 10) {
								textView1.setText("ᚾ");
								textView2.setText("n".toUpperCase());
								textView3.setText("Naudiz");
								textView4.setText(context.getString(R.string.need));
							}
							if (row == 11) {
								textView1.setText("ᛁ");
								textView2.setText("i".toUpperCase());
								textView3.setText("Īsaz");
								textView4.setText(context.getString(R.string.ice));
							}
							if (row == 12) {
								textView1.setText("ᛃ");
								textView2.setText("j".toUpperCase());
								textView3.setText("Jēra");
								textView4.setText(context.getString(R.string.year_harvest));
							}
							if (row == 13) {
								textView1.setText("ᛇ");
								textView2.setText("ï (æ)".toUpperCase());
								textView3.setText("Īhwaz");
								textView4.setText(context.getString(R.string.yew_tree));
							}
							if (row == 14) {
								textView1.setText("ᛈ");
								textView2.setText("p".toUpperCase());
								textView3.setText("Perþ");
								textView4.setText(context.getString(R.string.pear_tree));
							}
							if (row == 15) {
								textView1.setText("ᛉ");
								textView2.setText("z".toUpperCase());
								textView3.setText("Algiz");
								textView4.setText(context.getString(R.string.elk_protection_defence));
							}
							if (row == 16) {
								textView1.setText("ᛊ, or ᛋ");
								textView2.setText("s".toUpperCase());
								textView3.setText("Sōwilō");
								textView4.setText(context.getString(R.string.sun));
							}
							if (row == 17) {
								textView1.setText("ᛏ");
								textView2.setText("t".toUpperCase());
								textView3.setText("Tīwaz");
								textView4.setText(context.getString(R.string.the_god_tiwaz));
							}
							if (row == 18) {
								textView1.setText("ᛒ");
								textView2.setText("b".toUpperCase());
								textView3.setText("Berkanan");
								textView4.setText(context.getString(R.string.birch));
							}
							if (row == 19) {
								textView1.setText("ᛖ");
								textView2.setText("e".toUpperCase());
								textView3.setText("Ehwaz");
								textView4.setText(context.getString(R.string.horse));
							}
							if (row == 20) {
								textView1.setText("ᛗ");
								textView2.setText("m".toUpperCase());
								textView3.setText("Mannaz");
								textView4.setText(context.getString(R.string.man));
							}
							if (row == 21) {
								textView1.setText("ᛚ");
								textView2.setText("l".toUpperCase());
								textView3.setText("Laguz");
								textView4.setText(context.getString(R.string.water_lake));
							}
							if (row == 22) {
								textView1.setText("ᛜ");
								textView2.setText("ŋ (eng)".toUpperCase());
								textView3.setText("Ingwaz");
								textView4.setText(context.getString(R.string.the_god_yngvi));
							}
							if (row == 23) {
								textView1.setText("ᛞ");
								textView2.setText("d".toUpperCase());
								textView3.setText("Dagaz");
								textView4.setText(context.getString(R.string.day2));
							}
							if (row == 24) {
								textView1.setText("ᛟ");
								textView2.setText("o".toUpperCase());
								textView3.setText("Ōþala");
								textView4.setText(context.getString(R.string.heritage_estate_possession));
							}
							// One LayoutParams object is shared by the four cells. Weight 1 each
							// splits the row width into equal quarters.
							LinearLayout.LayoutParams rune1Params = new LinearLayout.LayoutParams(
									LinearLayout.LayoutParams.MATCH_PARENT,
									LinearLayout.LayoutParams.MATCH_PARENT, 1f);
							textView1.setLayoutParams(rune1Params);
							textView2.setLayoutParams(rune1Params);
							textView3.setLayoutParams(rune1Params);
							textView4.setLayoutParams(rune1Params);
							futharkLayout.addView(textView1);
							futharkLayout.addView(textView2);
							futharkLayout.addView(textView3);
							futharkLayout.addView(textView4);
							// Each finished row is appended straight to the caller's container.
							container.addView(futharkLayout);
						}
					}
					if (runeSet.equals("Younger Futhark")) {
						// 17 rows: the header plus 16 runes.
						for (int row = 0; row < 17; row++) {
							LinearLayout futharkLayout = new LinearLayout(context);
							futharkLayout.setOrientation(LinearLayout.HORIZONTAL);
							futharkLayout.setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent));
							LinearLayout.LayoutParams futharkParams = new LinearLayout.LayoutParams(
									LinearLayout.LayoutParams.MATCH_PARENT,
									LinearLayout.LayoutParams.WRAP_CONTENT, 4f);
							futharkParams.setMargins(25, 0, 25, 0);
							futharkParams.gravity = Gravity.CENTER;
							futharkLayout.setLayoutParams(futharkParams);
							// TextView 1.
							TextView textView1 = new TextView(context);
							textView1.setMinHeight(150);
							textView1.setBackgroundResource(R.drawable.rune_stroke);
							textView1.setTextSize(18);
							textView1.setTextIsSelectable(true);
							textView1.setGravity(Gravity.CENTER);
							// TextView 2.
							TextView textView2 = new TextView(context);
							textView2.setBackgroundResource(R.drawable.rune_stroke);
							textView2.setTextSize(18);
							textView2.setTextIsSelectable(true);
							textView2.setGravity(Gravity.CENTER);
							// TextView 3.
							TextView textView3 = new TextView(context);
							textView3.setBackgroundResource(R.drawable.rune_stroke);
							textView3.setTextSize(18);
							textView3.setTextIsSelectable(true);
							textView3.setGravity(Gravity.CENTER);
							// TextView 4.
							TextView textView4 = new TextView(context);
							textView4.setBackgroundResource(R.drawable.rune_stroke);
							textView4.setTextSize(18);
							textView4.setTextIsSelectable(true);
							textView4.setGravity(Gravity.CENTER);
							if (MainActivity.isDarkMode) {
								textView2.setTextColor(ContextCompat.getColor(context, R.color.white));
								textView1.setTextColor(ContextCompat.getColor(context, R.color.white));
								textView3.setTextColor(ContextCompat.getColor(context, R.color.white));
								textView4.setTextColor(ContextCompat.getColor(context, R.color.white));
							}
							else {
								textView2.setTextColor(ContextCompat.getColor(context, R.color.black));
								textView1.setTextColor(ContextCompat.getColor(context, R.color.black));
								textView3.setTextColor(ContextCompat.getColor(context, R.color.black));
								textView4.setTextColor(ContextCompat.getColor(context, R.color.black));
							}
							if (row == 0) {
								String htmlRune = "<b>" + context.getString(R.string.rune) + "</b>";
								textView1.setText(Norse.fromHtml(htmlRune));
								textView1.setTextSize(12);
								htmlRune = "<b>" + context.getString(R.string.transliteration) + "</b>";
								textView2.setText(Norse.fromHtml(htmlRune));
								textView2.setTextSize(12);
								htmlRune = "<b>" + context.getString(R.string.name) + "</b>";
								textView3.setText(Norse.fromHtml(htmlRune));
								textView3.setTextSize(12);
								htmlRune = "<b>" + context.getString(R.string.meaning) + "</b>";
								textView4.setText(Norse.fromHtml(htmlRune));
								textView4.setTextSize(12);
							}
							// Younger Futhark transliterations list several sounds separated by
							// slashes and are uppercased like the others, so "f/v" shows as "F/V".
							if (row == 1) {
								textView1.setText("ᚠ");
								textView2.setText("f/v".toUpperCase());
								textView3.setText("Fé");
								textView4.setText(context.getString(R.string.wealth));
							}
							if (row == 2) {
								textView1.setText("ᚢ");
								textView2.setText("u/v/w/y/o/ø".toUpperCase());
								textView3.setText("Úr");
								textView4.setText(context.getString(R.string.iron_rain));
							}
							if (row == 3) {
								textView1.setText("ᚦ");
								textView2.setText("þ/ð/th".toUpperCase());
								textView3.setText("Þurs");
								textView4.setText(context.getString(R.string.thurs_thunraz));
							}
							if (row == 4) {
								textView1.setText("ᚬ");
								textView2.setText("ą/o/æ".toUpperCase());
								textView3.setText("Áss, or \u01EA\u0301ss");
								textView4.setText(context.getString(R.string.god));
							}
							if (row == 5) {
								textView1.setText("ᚱ");
								textView2.setText("r".toUpperCase());
								textView3.setText("Reið");
								textView4.setText(context.getString(R.string.ride));
							}
							if (row == 6) {
								textView1.setText("ᚴ");
								textView2.setText("k/c/g/ŋ".toUpperCase());
								textView3.setText("Kaun");
								textView4.setText(context.getString(R.string.ulcer));
							}
							if (row == 7) {
								textView1.setText("ᚼ");
								textView2.setText("h".toUpperCase());
								textView3.setText("Hagall");
								textView4.setText(context.getString(R.string.hail));
							}
							if (row == 8) {
								textView1.setText("ᚾ, or ᚿ");
								textView2.setText("n".toUpperCase());
								textView3.setText("Nauðr");
								textView4.setText(context.getString(R.string.need));
							}
							if (row == 9) {
								textView1.setText("ᛁ");
								textView2.setText("i/e".toUpperCase());
								textView3.setText("Ísa, or Íss");
								textView4.setText(context.getString(R.string.ice));
							}
							if (row == 10) {
								textView1.setText("ᛅ, or ᛆ");
								textView2.setText("a/æ/e".toUpperCase());
								textView3.setText("Ár");
								textView4.setText(context.getString(R.string.plenty));
							}
							if (row == 11) {
								textView1.setText("ᛋ, or ᛌ");
								textView2.setText("s".toUpperCase());
								textView3.setText("Sól");
								textView4.setText(context.getString(R.string.sun));
							}
							if (row == 12) {
								textView1.setText("ᛏ, or ᛐ");
								textView2.setText("t/d".toUpperCase());
								textView3.setText("Týr");
								textView4.setText(context.getString(R.string.the_god_tyr));
							}
							if (row == 13) {
								textView1.setText("ᛒ");
								textView2.setText("b/p".toUpperCase());
								textView3.setText("Björk");
								textView4.setText(context.getString(R.string.birch));
							}
							if (row == 14) {
								textView1.setText("ᛘ");
								textView2.setText("m".toUpperCase());
								textView3.setText("Maðr");
								textView4.setText(context.getString(R.string.man));
							}
							if (row == 15) {
								textView1.setText("ᛚ");
								textView2.setText("l".toUpperCase());
								textView3.setText("Lögr");
								textView4.setText(context.getString(R.string.sea));
							}
							if (row == 16) {
								textView1.setText("ᛦ");
								textView2.setText("ʀ".toUpperCase());
								textView3.setText("Yr");
								textView4.setText(context.getString(R.string.yew));
							}
							LinearLayout.LayoutParams rune1Params = new LinearLayout.LayoutParams(
									LinearLayout.LayoutParams.MATCH_PARENT,
									LinearLayout.LayoutParams.MATCH_PARENT, 1f);
							textView1.setLayoutParams(rune1Params);
							textView2.setLayoutParams(rune1Params);
							textView3.setLayoutParams(rune1Params);
							textView4.setLayoutParams(rune1Params);
							futharkLayout.addView(textView1);
							futharkLayout.addView(textView2);
							futharkLayout.addView(textView3);
							futharkLayout.addView(textView4);
							container.addView(futharkLayout);
						}
					}
					if (runeSet.equals("Anglo-Saxon runes")) {
						// 29 rows: the header plus 28 runes.
						for (int row = 0; row < 29; row++) {
							LinearLayout futharkLayout = new LinearLayout(context);
							futharkLayout.setOrientation(LinearLayout.HORIZONTAL);
							futharkLayout.setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent));
							LinearLayout.LayoutParams futharkParams = new LinearLayout.LayoutParams(
									LinearLayout.LayoutParams.MATCH_PARENT,
									LinearLayout.LayoutParams.WRAP_CONTENT, 4f);
							futharkParams.setMargins(25, 0, 25, 0);
							futharkParams.gravity = Gravity.CENTER;
							futharkLayout.setLayoutParams(futharkParams);
							// TextView 1.
							TextView textView1 = new TextView(context);
							textView1.setMinHeight(150);
							textView1.setBackgroundResource(R.drawable.rune_stroke);
							textView1.setTextSize(18);
							textView1.setTextIsSelectable(true);
							textView1.setGravity(Gravity.CENTER);
							// TextView 2.
							TextView textView2 = new TextView(context);
							textView2.setBackgroundResource(R.drawable.rune_stroke);
							textView2.setTextSize(18);
							textView2.setTextIsSelectable(true);
							textView2.setGravity(Gravity.CENTER);
							// TextView 3.
							TextView textView3 = new TextView(context);
							textView3.setBackgroundResource(R.drawable.rune_stroke);
							textView3.setTextSize(18);
							textView3.setTextIsSelectable(true);
							textView3.setGravity(Gravity.CENTER);
							// TextView 4.
							TextView textView4 = new TextView(context);
							textView4.setBackgroundResource(R.drawable.rune_stroke);
							textView4.setTextSize(18);
							textView4.setTextIsSelectable(true);
							textView4.setGravity(Gravity.CENTER);
							if (MainActivity.isDarkMode) {
								textView2.setTextColor(ContextCompat.getColor(context, R.color.white));
								textView1.setTextColor(ContextCompat.getColor(context, R.color.white));
								textView3.setTextColor(ContextCompat.getColor(context, R.color.white));
								textView4.setTextColor(ContextCompat.getColor(context, R.color.white));
							}
							else {
								textView2.setTextColor(ContextCompat.getColor(context, R.color.black));
								textView1.setTextColor(ContextCompat.getColor(context, R.color.black));
								textView3.setTextColor(ContextCompat.getColor(context, R.color.black));
								textView4.setTextColor(ContextCompat.getColor(context, R.color.black));
							}
							if (row == 0) {
								String htmlRune = "<b>" + context.getString(R.string.rune) + "</b>";
								textView1.setText(Norse.fromHtml(htmlRune));
								textView1.setTextSize(12);
								htmlRune = "<b>" + context.getString(R.string.transliteration) + "</b>";
								textView2.setText(Norse.fromHtml(htmlRune));
								textView2.setTextSize(12);
								htmlRune = "<b>" + context.getString(R.string.name) + "</b>";
								textView3.setText(Norse.fromHtml(htmlRune));
								textView3.setTextSize(12);
								htmlRune = "<b>" + context.getString(R.string.meaning) + "</b>";
								textView4.setText(Norse.fromHtml(htmlRune));
								textView4.setTextSize(12);
							}
							// Anglo-Saxon rows reuse several meaning strings from the Elder
							// Futhark table, such as cattle_wealth, so a change to those strings
							// shows in both tables.
							if (row == 1) {
								textView1.setText("ᚠ");
								textView2.setText("f".toUpperCase());
								textView3.setText("Feoh");
								textView4.setText(context.getString(R.string.cattle_wealth));
							}
							if (row == 2) {
								textView1.setText("ᚢ");
								textView2.setText("u".toUpperCase());
								textView3.setText("Ūr");
								textView4.setText(context.getString(R.string.autochs_ox));
							}
							if (row == 3) {
								textView1.setText("ᚦ");
								textView2.setText("þ (th)".toUpperCase());
								textView3.setText("Þorn");
								textView4.setText(context.getString(R.string.thorn));
							}
							if (row == 4) {
								textView1.setText("ᚩ");
								textView2.setText("o".toUpperCase());
								textView3.setText("Ōs");
								textView4.setText(context.getString(R.string.god));
							}
							if (row == 5) {
								textView1.setText("ᚱ");
								textView2.setText("r".toUpperCase());
								textView3.setText("Rād)");
								textView4.setText(context.getString(R.string.ride));
							}
							if (row == 6) {
								textView1.setText("ᚳ");
								textView2.setText("k (c)".toUpperCase());
								textView3.setText("Cēn");
								textView4.setText(context.getString(R.string.ulcer_torch));
							}
							if (row == 7) {
								textView1.setText("ᚷ");
								textView2.setText("g".toUpperCase());
								textView3.setText("Gyfu");
								textView4.setText(context.getString(R.string.gift));
							}
							if (row == 8) {
								textView1.setText("ᚹ");
								textView2.setText("w".toUpperCase());
								textView3.setText("Wynn");
								textView4.setText(context.getString(R.string.joy));
							}
							if (row == 9) {
								textView1.setText("ᚻ");
								textView2.setText("h".toUpperCase());
								textView3.setText("Hægl");
								textView4.setText(context.getString(R.string.hail));
							}
							if (row == 10) {
								textView1.setText("ᚾ");
								textView2.setText("n".toUpperCase());
								textView3.setText("Nēod");
								textView4.setText(context.getString(R.string.need));
							}
							if (row == 11) {
								textView1.setText("ᛁ");
								textView2.setText("i".toUpperCase());
								textView3.setText("Īs");
								textView4.setText(context.getString(R.string.ice));
							}
							if (row == 12) {
								textView1.setText("ᛡ, or ᛄ");
								textView2.setText("j".toUpperCase());
								textView3.setText("Gēar");
								textView4.setText(context.getString(R.string.year));
							}
							if (row == 13) {
								textView1.setText("ᛇ");
								textView2.setText("ï (æ)".toUpperCase());
								textView3.setText("Īw");
								textView4.setText(context.getString(R.string.yew_tree));
							}
							if (row == 14) {
								textView1.setText("ᛈ");
								textView2.setText("p".toUpperCase());
								textView3.setText("Peorð");
								textView4.setText(context.getString(R.string.pear_tree));
							}
							if (row == 15) {
								textView1.setText("ᛉ");
								textView2.setText("x".toUpperCase());
								textView3.setText("Eolh");
								textView4.setText(context.getString(R.string.elk_protection_defence));
							}
							if (row == 16) {
								textView1.setText("ᛋ, or ᚴ");
								textView2.setText("s".toUpperCase());
								textView3.setText("Sigel");
								textView4.setText(context.getString(R.string.sun));
							}
							if (row == 17) {
								textView1.setText("ᛏ");
								textView2.setText("t".toUpperCase());
								textView3.setText("Tīw");
								textView4.setText(context.getString(R.string.the_god_tiwaz));
							}
							if (row == 18) {
								textView1.setText("ᛒ");
								textView2.setText("b".toUpperCase());
								textView3.setText("Beorc");
								textView4.setText(context.getString(R.string.birch));
							}
							if (row == 19) {
								textView1.setText("ᛖ");
								textView2.setText("e".toUpperCase());
								textView3.setText("Eh");
								textView4.setText(context.getString(R.string.horse));
							}
							if (row == 20) {
								textView1.setText("ᛗ");
								textView2.setText("m".toUpperCase());
								textView3.setText("Mann");
								textView4.setText(context.getString(R.string.man));
							}
							if (row == 21) {
								textView1.setText("ᛚ");
								textView2.setText("l".toUpperCase());
								textView3.setText("Lagu");
								textView4.setText(context.getString(R.string.water_lake));
							}
							if (row == 22) {
								textView1.setText("ᛝ");
								textView2.setText("ŋ (eng)".toUpperCase());
								textView3.setText("Ing");
								textView4.setText(context.getString(R.string.the_god_yngvi));
							}
							if (row == 23) {
								textView1.setText("ᛞ");
								textView2.setText("d".toUpperCase());
								textView3.setText("Dæg");
								textView4.setText(context.getString(R.string.day2));
							}
							if (row == 24) {
								textView1.setText("ᛟ");
								textView2.setText("œ".toUpperCase());
								textView3.setText("Ēðel");
								textView4.setText(context.getString(R.string.land_country));
							}
							// Rows 25 to 28 have glyphs that appear nowhere in the Elder Futhark
							// table above.
							if (row == 25) {
								textView1.setText("ᚪ");
								textView2.setText("a".toUpperCase());
								textView3.setText("Āc");
								textView4.setText(context.getString(R.string.oak_tree));
							}
							if (row == 26) {
								textView1.setText("ᚫ");
								textView2.setText("æ".toUpperCase());
								textView3.setText("Æsc");
								textView4.setText(context.getString(R.string.ash_tree));
							}
							if (row == 27) {
								textView1.setText("ᛠ");
								textView2.setText("ea".toUpperCase());
								textView3.setText("Ēar");
								textView4.setText(context.getString(R.string.earth));
							}
							if (row == 28) {
								textView1.setText("ᚣ");
								textView2.setText("y".toUpperCase());
								textView3.setText("Ȳr");
								textView4.setText(context.getString(R.string.bow));
							}
							LinearLayout.LayoutParams rune1Params = new LinearLayout.LayoutParams(
									LinearLayout.LayoutParams.MATCH_PARENT,
									LinearLayout.LayoutParams.MATCH_PARENT, 1f);
							textView1.setLayoutParams(rune1Params);
							textView2.setLayoutParams(rune1Params);
							textView3.setLayoutParams(rune1Params);
							textView4.setLayoutParams(rune1Params);
							futharkLayout.addView(textView1);
							futharkLayout.addView(textView2);
							futharkLayout.addView(textView3);
							futharkLayout.addView(textView4);
							container.addView(futharkLayout);
						}
					}
					if (runeSet.equals("Medieval runes")) {
						// 17 rows: the header plus 16 runes.
						for (int row = 0; row < 17; row++) {
							LinearLayout futharkLayout = new LinearLayout(context);
							futharkLayout.setOrientation(LinearLayout.HORIZONTAL);
							futharkLayout.setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent));
							LinearLayout.LayoutParams futharkParams = new LinearLayout.LayoutParams(
									LinearLayout.LayoutParams.MATCH_PARENT,
									LinearLayout.LayoutParams.WRAP_CONTENT, 4f);
							futharkParams.setMargins(25, 0, 25, 0);
							futharkParams.gravity = Gravity.CENTER;
							futharkLayout.setLayoutParams(futharkParams);
							// TextView 1.
							TextView textView1 = new TextView(context);
							textView1.setMinHeight(150);
							textView1.setBackgroundResource(R.drawable.rune_stroke);
							textView1.setTextSize(18);
							textView1.setTextIsSelectable(true);
							textView1.setGravity(Gravity.CENTER);
							// TextView 2.
							TextView textView2 = new TextView(context);
							textView2.setBackgroundResource(R.drawable.rune_stroke);
							textView2.setTextSize(18);
							textView2.setTextIsSelectable(true);
							textView2.setGravity(Gravity.CENTER);
							// TextView 3.
							TextView textView3 = new TextView(context);
							textView3.setBackgroundResource(R.drawable.rune_stroke);
							textView3.setTextSize(18);
							textView3.setTextIsSelectable(true);
							textView3.setGravity(Gravity.CENTER);
							// TextView 4.
							TextView textView4 = new TextView(context);
							textView4.setBackgroundResource(R.drawable.rune_stroke);
							textView4.setTextSize(18);
							textView4.setTextIsSelectable(true);
							textView4.setGravity(Gravity.CENTER);
							if (MainActivity.isDarkMode) {
								textView2.setTextColor(ContextCompat.getColor(context, R.color.white));
								textView1.setTextColor(ContextCompat.getColor(context, R.color.white));
								textView3.setTextColor(ContextCompat.getColor(context, R.color.white));
								textView4.setTextColor(ContextCompat.getColor(context, R.color.white));
							}
							else {
								textView2.setTextColor(ContextCompat.getColor(context, R.color.black));
								textView1.setTextColor(ContextCompat.getColor(context, R.color.black));
								textView3.setTextColor(ContextCompat.getColor(context, R.color.black));
								textView4.setTextColor(ContextCompat.getColor(context, R.color.black));
							}
							if (row == 0) {
								String htmlRune = "<b>" + context.getString(R.string.rune) + "</b>";
								textView1.setText(Norse.fromHtml(htmlRune));
								textView1.setTextSize(12);
								htmlRune = "<b>" + context.getString(R.string.transliteration) + "</b>";
								textView2.setText(Norse.fromHtml(htmlRune));
								textView2.setTextSize(12);
								htmlRune = "<b>" + context.getString(R.string.name) + "</b>";
								textView3.setText(Norse.fromHtml(htmlRune));
								textView3.setTextSize(12);
								htmlRune = "<b>" + context.getString(R.string.meaning) + "</b>";
								textView4.setText(Norse.fromHtml(htmlRune));
								textView4.setTextSize(12);
							}
							// Medieval rows use their own meaning strings in places, such as
							// dross_or_rain_shower, where the other tables use different ones.
							if (row == 1) {
								textView1.setText("ᚠ");
								textView2.setText("f".toUpperCase());
								textView3.setText("Fe");
								textView4.setText(context.getString(R.string.cattle_wealth));
							}
							if (row == 2) {
								textView1.setText("ᚢ");
								textView2.setText("u".toUpperCase());
								textView3.setText("Ur");
								textView4.setText(context.getString(R.string.dross_or_rain_shower));
							}
							if (row == 3) {
								textView1.setText("ᚦ");
								textView2.setText("þ (th)".toUpperCase());
								textView3.setText("Þurs");
								textView4.setText(context.getString(R.string.giant));
							}
							if (row == 4) {
								textView1.setText("ᚮ");
								textView2.setText("o".toUpperCase());
								textView3.setText("Os");
								textView4.setText(context.getString(R.string.god));
							}
							if (row == 5) {
								textView1.setText("ᚱ");
								textView2.setText("r".toUpperCase());
								textView3.setText("Reið");
								textView4.setText(context.getString(R.string.riding));
							}
							if (row == 6) {
								textView1.setText("ᚴ");
								textView2.setText("k (c)".toUpperCase());
								textView3.setText("Kaun");
								textView4.setText(context.getString(R.string.ulcer_torch));
							}
							if (row == 7) {
								textView1.setText("ᚼ");
								textView2.setText("h".toUpperCase());
								textView3.setText("Hagal");
								textView4.setText(context.getString(R.string.hail));
							}
							if (row == 8) {
								textView1.setText("ᚿ");
								textView2.setText("n".toUpperCase());
								textView3.setText("Nauð");
								textView4.setText(context.getString(R.string.need));
							}
							if (row == 9) {
								textView1.setText("ᛁ");
								textView2.setText("i".toUpperCase());
								textView3.setText("Is");
								textView4.setText(context.getString(R.string.ice));
							}
							if (row == 10) {
								textView1.setText("ᛆ");
								textView2.setText("a".toUpperCase());
								textView3.setText("Ar");
								textView4.setText(context.getString(R.string.abundance));
							}
							if (row == 11) {
								textView1.setText("ᛌ / ᛋ");
								textView2.setText("s".toUpperCase());
								textView3.setText("Sol");
								textView4.setText(context.getString(R.string.sun));
							}
							if (row == 12) {
								textView1.setText("ᛐ / ᛏ");
								textView2.setText("t".toUpperCase());
								textView3.setText("Tyr");
								textView4.setText(context.getString(R.string.the_god_tyr));
							}
							if (row == 13) {
								textView1.setText("ᛒ");
								textView2.setText("b".toUpperCase());
								textView3.setText("Bjarka");
								textView4.setText(context.getString(R.string.birch));
							}
							if (row == 14) {
								textView1.setText("ᛘ");
								textView2.setText("m".toUpperCase());
								textView3.setText("Maðer");
								textView4.setText(context.getString(R.string.man));
							}
							if (row == 15) {
								textView1.setText("ᛚ");
								textView2.setText("l".toUpperCase());
								textView3.setText("Logur");
								textView4.setText(context.getString(R.string.water_lake));
							}
							if (row == 16) {
								textView1.setText("ᛦ");
								textView2.setText("y".toUpperCase());
								textView3.setText("Yr");
								textView4.setText(context.getString(R.string.yew));
							}
							LinearLayout.LayoutParams rune1Params = new LinearLayout.LayoutParams(
									LinearLayout.LayoutParams.MATCH_PARENT,
									LinearLayout.LayoutParams.MATCH_PARENT, 1f);
							textView1.setLayoutParams(rune1Params);
							textView2.setLayoutParams(rune1Params);
							textView3.setLayoutParams(rune1Params);
							textView4.setLayoutParams(rune1Params);
							futharkLayout.addView(textView1);
							futharkLayout.addView(textView2);
							futharkLayout.addView(textView3);
							futharkLayout.addView(textView4);
							container.addView(futharkLayout);
						}
					}
				}
				else {
					// Hiding clears every child of the container, including this button and any
					// views the caller put there, then builds a fresh button. The container should
					// therefore hold only this sheet.
					isLayoutVisible.set(false);
					container.removeAllViews();
					addRuneLayoutSheet(context, runeSet, container);
				}
				// A new Norse is made on every tap before vibrating.
				norse = new Norse();
				norse.vibrate(context);
			});
			// Add the toggle button to the container.
			container.addView(toggleButton);
		}
	}

    /**
     * Shows an estimated reading time from a character count, assuming five characters per word
     * and 200 words per minute. For 1500 characters that gives 300 words and 1.5 minutes, shown as
     * 1 minutes and 30 seconds. Hávamál and Edda pages are skipped, and the view is written only
     * while it is empty, so the first estimate stays until the view is cleared.
     */
    public void getEstimateReadingDuration(Context context, int getLength, TextView textView) {

        // Relies on finalTitleTemplate having been set by getReaderPageBodyText, since equals is
        // called on it.
        if (!finalTitleTemplate.equals("Hávamál") && !finalTitleTemplate.equals("Edda")) {
            int wpm = 200, charDevided = 5, minutes, seconds;
            double totalWords = ((double) getLength / (double) charDevided), totalTime = (totalWords / (double) wpm);

            // Both parts are truncated: 1.2345 minutes gives 1 minute, and 0.2345 × 60 = 14.07
            // gives 14 seconds.
            minutes = (int) totalTime;
            seconds = (int) ((totalTime - (double) minutes) * (double) 60);
            if (textView.getText().toString().isEmpty()) {
                // A count under 17 characters yields 0 minutes and 0 seconds and is shown as 30
                // seconds instead. For example 16 characters gives 3.2 words and 0.96 seconds,
                // which truncates to 0.
                if (minutes == 0 && seconds == 0) {
                    seconds = 30;
                }
                // The fade-in runs once, together with the first write to the view.
                textView.startAnimation(AnimationUtils.loadAnimation(context, R.anim.fade_in));

                String duration = "Estimate reading time: " + String.valueOf(minutes) + " minutes and " + String.valueOf(seconds) + " seconds";
                textView.setText(Norse.fromHtml(duration));
            }
        }
    }

    /**
     * Opens a bottom sheet for the reader's text. The font buttons, the text size slider and the
     * line spacing slider act on readerGlobalTextView at once. Font and size are also saved in
     * preferences and in MainActivity fields; line spacing is only applied. The alphabet and reset
     * buttons get listeners and feature locks but are hidden before the sheet is shown. Status and
     * navigation bar colours follow the night mode.
     */
    public void showReaderTextSettings(Context context, String getRerouteValueFinal, TextView readerGlobalTextView, String slugFinal) {

        final BottomSheetDialog dialog = new BottomSheetDialog(context);

        // This lookup runs before the layout is set. The same view is looked up again before
        // tinting if this lookup returned null.
        NestedScrollView scrollView = dialog.findViewById(R.id.generic_reader_text_scrollView);

        if (scrollView != null) {
            BottomSheetBehavior behavior = dialog.getBehavior();
            behavior.setPeekHeight(scrollView.getHeight());
        }

        dialog.setContentView(R.layout.generic_reader_text_settings);

        BottomSheetBehavior behavior = dialog.getBehavior();
        // The sheet opens fully expanded instead of at its peek height.
        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);

        norse = new Norse();
        ProgressBar spinningProgressBar = ((Activity) context).findViewById(R.id.spinningProgressBarGenericReader);

        AppCompatButton i_appCompatButton_reset = dialog.findViewById(R.id.generic_reader_text_reset);

        // Reset clears MainActivity.translateLanguage and only tells the user that a restart is
        // needed; nothing is reloaded here.
        i_appCompatButton_reset.setOnClickListener(v -> {
            dialog.dismiss();
            MainActivity.translateLanguage = "";
            Messages.customToast(context, "Requires restart", Toast.LENGTH_SHORT);
        });

        AppCompatButton i_appCompatButton_settings = dialog.findViewById(R.id.generic_reader_text_settings);

        // The settings button closes this sheet and opens the translator settings for the same
        // text view. It is hidden further down.
        i_appCompatButton_settings.setOnClickListener(v -> {
            dialog.dismiss();
            norse.showTranslatorSettings(context, readerGlobalTextView, null);
        });

        AppCompatButton i_appCompatButton_futhorc = dialog.findViewById(R.id.generic_reader_text_futhorc);

        // Each alphabet button first dismisses the sheet. In the paid build it then stores its key
        // in MainActivity.translateLanguage and asks for a restart; in the free build it shows the
        // premium dialog instead. The other alphabet buttons below follow the same pattern with
        // their own keys.
        i_appCompatButton_futhorc.setOnClickListener(v -> {
            dialog.dismiss();

            if (!MainActivity.isUsingValhallaFree) {
                MainActivity.translateLanguage = "angloSaxon";
                Messages.customToast(context, "Requires restart", Toast.LENGTH_SHORT);
            } else
                norse.premiumDialog(context);
        });

        AppCompatButton i_appCompatButton_ogham = dialog.findViewById(R.id.generic_reader_text_ogham);

        i_appCompatButton_ogham.setOnClickListener(v -> {
            dialog.dismiss();

            if (!MainActivity.isUsingValhallaFree) {
                MainActivity.translateLanguage = "ogham";
                Messages.customToast(context, "Requires restart", Toast.LENGTH_SHORT);
            } else
                norse.premiumDialog(context);
        });

        AppCompatButton i_appCompatButton_ef = dialog.findViewById(R.id.generic_reader_text_ef);

        i_appCompatButton_ef.setOnClickListener(v -> {
            dialog.dismiss();

            if (!MainActivity.isUsingValhallaFree) {
                MainActivity.translateLanguage = "elderFuthark";
                Messages.customToast(context, "Requires restart", Toast.LENGTH_SHORT);
            } else
                norse.premiumDialog(context);
        });

        AppCompatButton i_appCompatButton_yf = dialog.findViewById(R.id.generic_reader_text_yf);

        i_appCompatButton_yf.setOnClickListener(v -> {
            dialog.dismiss();

            if (!MainActivity.isUsingValhallaFree) {
                MainActivity.translateLanguage = "youngerFuthark";
                Messages.customToast(context, "Requires restart", Toast.LENGTH_SHORT);
            } else
                norse.premiumDialog(context);
        });

        AppCompatButton i_appCompatButton_yfst = dialog.findViewById(R.id.generic_reader_text_yfst);

        i_appCompatButton_yfst.setOnClickListener(v -> {
            dialog.dismiss();

            if (!MainActivity.isUsingValhallaFree) {
                MainActivity.translateLanguage = "youngerFutharkShortTwig";
                Messages.customToast(context, "Requires restart", Toast.LENGTH_SHORT);
            } else
                norse.premiumDialog(context);
        });

        AppCompatButton i_appCompatButton_yflb = dialog.findViewById(R.id.generic_reader_text_yflb);

        i_appCompatButton_yflb.setOnClickListener(v -> {
            dialog.dismiss();

            if (!MainActivity.isUsingValhallaFree) {
                MainActivity.translateLanguage = "youngerFutharkLongBranch";
                Messages.customToast(context, "Requires restart", Toast.LENGTH_SHORT);
            } else
                norse.premiumDialog(context);
        });

        AppCompatButton i_appCompatButton_mr = dialog.findViewById(R.id.generic_reader_text_mr);

        i_appCompatButton_mr.setOnClickListener(v -> {
            dialog.dismiss();

            if (!MainActivity.isUsingValhallaFree) {
                MainActivity.translateLanguage = "medievalRunes";
                Messages.customToast(context, "Requires restart", Toast.LENGTH_SHORT);
            } else
                norse.premiumDialog(context);
        });

        TextView i_appCompatButton_font_default = dialog.findViewById(R.id.generic_reader_text_settings_appCompatButton_font_default);

        // A font choice updates three places: the open text view, the "getPreferredFont"
        // preference and MainActivity.getPreferredFont. getFont on later pages therefore picks the
        // same key without rereading preferences.
        i_appCompatButton_font_default.setOnClickListener(v -> {
            final Typeface font_default = Typeface.SERIF;
            readerGlobalTextView.setTypeface(font_default);
            MainActivity.editor.putString("getPreferredFont", "SERIF");
            MainActivity.getPreferredFont = "SERIF";
            MainActivity.editor.apply();
            dialog.dismiss();
        });

        TextView i_appCompatButton_font_default_comfortaa = dialog.findViewById(R.id.generic_reader_text_settings_appCompatButton_font_default_comfortaa);

        // Comfortaa, like serif, is open to the free build; the fonts after it are gated.
        i_appCompatButton_font_default_comfortaa.setOnClickListener(v -> {
            final Typeface font_default_comfortaa = ResourcesCompat.getFont(context, R.font.comfortaa_regular);
            readerGlobalTextView.setTypeface(font_default_comfortaa);
            MainActivity.editor.putString("getPreferredFont", "COMFORTAA");
            MainActivity.getPreferredFont = "COMFORTAA";
            MainActivity.editor.apply();
            dialog.dismiss();
        });

        TextView i_appCompatButton_font_old_london = dialog.findViewById(R.id.generic_reader_text_settings_appCompatButton_font_old_london);

        // Premium fonts are applied only when isUsingValhallaFree is false. Otherwise the sheet
        // closes and the premium dialog opens.
        i_appCompatButton_font_old_london.setOnClickListener(v -> {
            if (!MainActivity.isUsingValhallaFree) {
                Typeface font_old_london = ResourcesCompat.getFont(context, R.font.old_london);
                readerGlobalTextView.setTypeface(font_old_london);
                MainActivity.editor.putString("getPreferredFont", "OLD_LONDON");
                MainActivity.getPreferredFont = "OLD_LONDON";
                MainActivity.editor.apply();
                dialog.dismiss();
            } else {
                dialog.dismiss();
                norse.premiumDialog(context);
            }
        });
        // lockFeature is given each gated font button after its listener is set.
        norse.lockFeature(i_appCompatButton_font_old_london);

        TextView i_appCompatButton_font_norse = dialog.findViewById(R.id.generic_reader_text_settings_appCompatButton_font_norse);

        i_appCompatButton_font_norse.setOnClickListener(v -> {
            if (!MainActivity.isUsingValhallaFree) {
                Typeface font_norse = ResourcesCompat.getFont(context, R.font.norse);
                readerGlobalTextView.setTypeface(font_norse);
                MainActivity.editor.putString("getPreferredFont", "NORSE");
                MainActivity.getPreferredFont = "NORSE";
                MainActivity.editor.apply();
                dialog.dismiss();
            } else {
                dialog.dismiss();
                norse.premiumDialog(context);
            }
        });
        norse.lockFeature(i_appCompatButton_font_norse);

        TextView i_appCompatButton_font_abbasy = dialog.findViewById(R.id.generic_reader_text_settings_appCompatButton_font_abbasy_calligraphy);

        i_appCompatButton_font_abbasy.setOnClickListener(v -> {
            if (!MainActivity.isUsingValhallaFree) {
                Typeface font_abbasy_calligraphy = ResourcesCompat.getFont(context, R.font.abbasy_calligraphy);
                readerGlobalTextView.setTypeface(font_abbasy_calligraphy);
                MainActivity.editor.putString("getPreferredFont", "ABBASY");
                MainActivity.getPreferredFont = "ABBASY";
                MainActivity.editor.apply();
                dialog.dismiss();
            } else {
                dialog.dismiss();
                norse.premiumDialog(context);
            }
        });
        norse.lockFeature(i_appCompatButton_font_abbasy);

        TextView i_appCompatButton_font_aquiline = dialog.findViewById(R.id.generic_reader_text_settings_appCompatButton_font_aquiline_two);

        i_appCompatButton_font_aquiline.setOnClickListener(v -> {
            if (!MainActivity.isUsingValhallaFree) {
                Typeface font_aquiline_two = ResourcesCompat.getFont(context, R.font.aquiline_two);
                readerGlobalTextView.setTypeface(font_aquiline_two);
                MainActivity.editor.putString("getPreferredFont", "AQUILINE");
                MainActivity.getPreferredFont = "AQUILINE";
                MainActivity.editor.apply();
                dialog.dismiss();
            } else {
                dialog.dismiss();
                norse.premiumDialog(context);
            }
        });
        norse.lockFeature(i_appCompatButton_font_aquiline);

        TextView i_appCompatButton_font_walecriture = dialog.findViewById(R.id.generic_reader_text_settings_appCompatButton_font_walecriture);

        i_appCompatButton_font_walecriture.setOnClickListener(v -> {
            if (!MainActivity.isUsingValhallaFree) {
                Typeface font_walecriture = ResourcesCompat.getFont(context, R.font.walecriture_regular);
                readerGlobalTextView.setTypeface(font_walecriture);
                MainActivity.editor.putString("getPreferredFont", "WALECRITURE");
                MainActivity.getPreferredFont = "WALECRITURE";
                MainActivity.editor.apply();
                dialog.dismiss();
            } else {
                dialog.dismiss();
                norse.premiumDialog(context);
            }
        });
        norse.lockFeature(i_appCompatButton_font_walecriture);

        TextView i_appCompatButton_font_nisaba = dialog.findViewById(R.id.generic_reader_text_settings_appCompatButton_font_nisaba);

        i_appCompatButton_font_nisaba.setOnClickListener(v -> {
            if (!MainActivity.isUsingValhallaFree) {
                Typeface font_nisaba = ResourcesCompat.getFont(context, R.font.nisaba);
                readerGlobalTextView.setTypeface(font_nisaba);
                MainActivity.editor.putString("getPreferredFont", "NISABA");
                MainActivity.getPreferredFont = "NISABA";
                MainActivity.editor.apply();
                dialog.dismiss();
            } else {
                dialog.dismiss();
                norse.premiumDialog(context);
            }
        });
        norse.lockFeature(i_appCompatButton_font_nisaba);

        AppCompatSeekBar i_appCompatSeekBar = dialog.findViewById(R.id.generic_reader_text_settings_font_seekBar);

        // getTextSize returns pixels, and dividing by density then rounding gives dp: 54 px at
        // density 3.0 is 18. At the default font scale this equals the sp value the slider works
        // in.
        int getDeviceTextSize = Math.round(readerGlobalTextView.getTextSize() / context.getResources().getDisplayMetrics().density);

        // On API 26 and later the value is clamped to the slider's own minimum and maximum.
        // Earlier versions have no getMin, so the fixed bounds 14 and 50 are used.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (getDeviceTextSize < i_appCompatSeekBar.getMin()) {
                getDeviceTextSize = i_appCompatSeekBar.getMin();

            } else if (getDeviceTextSize > i_appCompatSeekBar.getMax()) {
                getDeviceTextSize = i_appCompatSeekBar.getMax();
            }
        } else {
            if (getDeviceTextSize < 14) {
                getDeviceTextSize = 14;
            } else if (getDeviceTextSize > 50) {
                getDeviceTextSize = 50;
            }
        }
        // The slider starts at the clamped size of the current text.
        i_appCompatSeekBar.setProgress(getDeviceTextSize);

        i_appCompatSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar arg0, int increments, boolean arg2) {
                // Dragging previews each value on the text view without saving it.
                readerGlobalTextView.setTextSize(increments);

            }

            @Override
            public void onStartTrackingTouch(SeekBar arg0) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // On release the value is clamped to 14..50, applied, and stored as a string under
                // "readerTextSize" and in MainActivity.readerTextSize. getReaderPageBodyText
                // parses that field as an integer for the section text size.
                int progress = seekBar.getProgress();

                if (progress < 14) {
                    progress = 14;
                    seekBar.setProgress(progress);
                } else if (progress > 50) {
                    progress = 50;
                    seekBar.setProgress(progress);
                }
                readerGlobalTextView.setTextSize(progress);
                MainActivity.editor.putString("readerTextSize", String.valueOf(progress));
                MainActivity.readerTextSize = String.valueOf(progress);
                MainActivity.editor.apply();
            }
        });

        AppCompatSeekBar i_appCompatSeekBar_lineSpacing = dialog.findViewById(R.id.generic_reader_text_settings_line_spacing_seekBar);

        // The slider starts at the current extra line spacing in pixels, truncated to an integer.
        i_appCompatSeekBar_lineSpacing.setProgress((int) readerGlobalTextView.getLineSpacingExtra());

        i_appCompatSeekBar_lineSpacing.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // On release the value is clamped to 18..50 and applied as extra spacing with
                // multiplier 1. It is not saved, so later pages do not take it from here.
                if (seekBar.getProgress() < 18)
                    seekBar.setProgress(18);
                else if (seekBar.getProgress() > 50) {
                    seekBar.setProgress(50);
                }
                readerGlobalTextView.setLineSpacing(seekBar.getProgress(), (float) 1);
            }
        });

        /*
         * Lock premium features
         * */

        norse.lockFeature(i_appCompatButton_futhorc);
        norse.lockFeature(i_appCompatButton_ogham);
        norse.lockFeature(i_appCompatButton_ef);
        norse.lockFeature(i_appCompatButton_yf);
        norse.lockFeature(i_appCompatButton_yfst);
        norse.lockFeature(i_appCompatButton_yflb);
        norse.lockFeature(i_appCompatButton_mr);
        norse.lockFeature(i_appCompatButton_reset);

        // The alphabet translation options are hidden
        i_appCompatButton_futhorc.setVisibility(View.GONE);
        i_appCompatButton_ogham.setVisibility(View.GONE);
        i_appCompatButton_ef.setVisibility(View.GONE);
        i_appCompatButton_yf.setVisibility(View.GONE);
        i_appCompatButton_yfst.setVisibility(View.GONE);
        i_appCompatButton_yflb.setVisibility(View.GONE);
        i_appCompatButton_mr.setVisibility(View.GONE);
        i_appCompatButton_reset.setVisibility(View.GONE);
        i_appCompatButton_settings.setVisibility(View.GONE);

        TextView i_textView_change_alphabet = dialog.findViewById(R.id.generic_reader_text_settings_change_alphabet_textView);

        i_textView_change_alphabet.setVisibility(View.GONE);

        // Masking uiMode leaves only the night bits, which gives one of the UI_MODE_NIGHT
        // constants.
        int currentNightMode = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;

        switch (currentNightMode) {
            // Light mode paints the status and navigation bars white, and night mode uses
            // dark_black below. Any other value, such as an undefined night mode, leaves the bar
            // colours as they are. setStatusBarColor needs API 21, which both version branches
            // satisfy.
            case Configuration.UI_MODE_NIGHT_NO: // Night mode is not active, we're using the light theme

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                    dialog.getWindow().setStatusBarColor(ContextCompat.getColor(context, R.color.white));

                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

                    dialog.getWindow().setStatusBarColor(ContextCompat.getColor(context, R.color.white));
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                    dialog.getWindow().setNavigationBarColor(ContextCompat.getColor(context, R.color.white));

                break;

            case Configuration.UI_MODE_NIGHT_YES: // Night mode is active, we're using dark theme

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                    dialog.getWindow().setStatusBarColor(ContextCompat.getColor(context, R.color.dark_black));

                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

                    dialog.getWindow().setStatusBarColor(ContextCompat.getColor(context, R.color.dark_black));
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                    dialog.getWindow().setNavigationBarColor(ContextCompat.getColor(context, R.color.dark_black));

        }

        // Now that the layout is set, the lookup finds the scroll view, which the tint call needs.
        if (scrollView == null) {

            scrollView = dialog.findViewById(R.id.generic_reader_text_scrollView);
        }

        norse.setWallpaperBottomSheetTint(context, scrollView, dialog);

        dialog.show();
    }

    /**
     * Links the header and the contents card to scrolling. Scrolling down while more than one
     * header height down slides the header up by its height and the contents card down by twice
     * its height; scrolling up brings both back. The scroll-to-top arrow hides on any downward
     * scroll and shows on an upward scroll only while more than one header height down. Every
     * scroll event also saves reading progress.
     */
    public void getReaderPageScroller(Context context, ScrollView scrollView, CardView readerHeaderCardView, ImageButton readerTopScrollArrow) {
        // One-element array, so the listener lambda can update the last scroll position.
        final int[] lastScrollY = {0};

        AtomicBoolean isHeaderVisible = new AtomicBoolean(true); // Flag to track header visibility

        // The contents card is moved only while it is visible; chapterNavigation is what makes it
        // visible for books.
        CardView readerPageParent = ((Activity) context).findViewById(R.id.generic_reader_cardView_contents_parent);

        scrollView.getViewTreeObserver().addOnScrollChangedListener(() -> {
            int currentScrollY = scrollView.getScrollY();

            // An unchanged position moves nothing, but the progress below is still saved.
            if (currentScrollY > lastScrollY[0]) {
                // User is scrolling down
                if (isHeaderVisible.get() && lastScrollY[0] > readerHeaderCardView.getHeight()) {
                    // Hide the header card view
                    float translationY = -readerHeaderCardView.getHeight();
                    // The header slides up by exactly its own height, so it moves fully out of its
                    // place.
                    readerHeaderCardView
                            .animate()
                            .translationY(translationY)
                            .setInterpolator(new DecelerateInterpolator(2))
                            .start();
                    if (readerPageParent.getVisibility() == View.VISIBLE) {
                        readerPageParent
                                .animate()
                                .translationY(readerPageParent.getHeight() * 2)
                                .setInterpolator(new DecelerateInterpolator(2))
                                .start();
                    }
                    // isHeaderVisible keeps the hide animation from restarting on every downward
                    // event.
                    isHeaderVisible.set(false);
                }
                // Hide the "scroll to top" button when the user scrolls down
                readerTopScrollArrow.clearAnimation();
                readerTopScrollArrow.setVisibility(View.GONE);
            } else if (currentScrollY < lastScrollY[0]) {
                // User is scrolling up
                if (!isHeaderVisible.get()) {
                    // Show the header card view
                    readerHeaderCardView.animate().translationY(0).setInterpolator(new DecelerateInterpolator(2)).start();
                    if (readerPageParent.getVisibility() == View.VISIBLE) {
                        readerPageParent
                                .animate()
                                .translationY(0)
                                .setInterpolator(new DecelerateInterpolator(2))
                                .start();
                    }
                    isHeaderVisible.set(true);
                }

                // Show the "scroll to top" button when the user is scrolled further down than the header's height
                if (currentScrollY > readerHeaderCardView.getHeight()) {
                    // clearAnimation cancels any running arrow animation before the arrow's state
                    // is set directly.
                    readerTopScrollArrow.clearAnimation();
                    readerTopScrollArrow.setVisibility(View.VISIBLE);
                    readerTopScrollArrow.setAlpha(1f);
                } else {
                    readerTopScrollArrow.clearAnimation();
                    readerTopScrollArrow.setVisibility(View.GONE);
                }
            }

            // The last position is updated after both comparisons, so the next event compares
            // against this one.
            lastScrollY[0] = currentScrollY;

            // Update reading progress
            updateHistoryProgress(scrollView);
        });

        new Handler(Looper.getMainLooper()).postDelayed(() -> {
        }, 50);
    }

    /**
     * Saves reading progress for finalTitleTemplate. The percent is scrollY over the scrollable
     * range: with a view of 1000, content of 5000 and scrollY 2000, the range is 4000 and the
     * result is 50. Content no taller than the view gives 0. The raw scrollY goes under "<title>
     * progress=" and the percent under "<title> maxProgress=", both stored as floats.
     */
    private void updateHistoryProgress(ScrollView scrollView) {
        int viewHeight = scrollView.getHeight();
        // A ScrollView holds a single child, whose height is the full content height.
        int contentHeight = scrollView.getChildAt(0).getHeight();
        int scrollY = scrollView.getScrollY();
        int readingPositionProgress = (contentHeight - viewHeight > 0) ? (int) (((float) scrollY / (float) (contentHeight - viewHeight)) * 100) : 0;
        MainActivity.editor.putFloat(finalTitleTemplate + " progress=", scrollY);
        MainActivity.editor.putFloat(finalTitleTemplate + " maxProgress=", readingPositionProgress);
        // apply writes asynchronously, which keeps this call, made on every scroll event, from
        // waiting on storage.
        MainActivity.editor.apply();
        Log.d("ContentValues", "updateProgress: " + finalTitleTemplate + " progress=" + scrollY);
    }



    /**
     * Shows a short preview of an entry in a bottom sheet: the zoomed picture with its credit, the
     * title, the start of the article followed by "...", and a gated button that speaks the title.
     * Credits and date are hidden. Open stores the title and the action "search" in preferences,
     * then starts ReaderPage.
     */
    public void getMiniReaderPageDialog (final Context context, final String title) {
        final BottomSheetDialog dialog = new BottomSheetDialog(context, R.style.AppBottomSheetDialogTheme);
        // Looked up before the layout is set, so the peek height is applied only if the view is
        // found; the sheet is expanded below in any case.
        NestedScrollView nestedScrollView = dialog.findViewById(R.id.settings_language_chooser_scrollView);
        if (nestedScrollView != null) {
            dialog
                    .getBehavior()
                    .setPeekHeight(nestedScrollView.getHeight());
        }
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
        // isZoomed is true, so getEntryImage shows the credit caption when one exists.
        getEntryImage(context, title, imageView, true, false, imageTextView, entryImageCredit);
        ImageView speakTitleImageView = dialog.findViewById(R.id.generic_reader_speak_title_imageView);
        speakTitleImageView.setOnClickListener(v -> {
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
        // The ellipsis is appended whatever the length, since getShortDescription cuts at 200
        // characters without marking the cut.
        body = body + "...";


        // When MainActivity.useOldNorseNames is "true", both the preview and the title pass
        // through oldNorseNameConverter, after the preview has been truncated.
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
        // The title and action are written and applied before ReaderPage starts, and the sheet
        // closes after the start call.
        openButton.setOnClickListener(v -> {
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

    /**
     * Rotates the arrow icon by the given angle after the next layout pass, when the view and
     * drawable sizes are known. Each call builds a fresh matrix, so the angle is absolute rather
     * than added to the last one: 90 and -90 give two fixed orientations.
     */
    private void rotateImage(ImageView imageView, float degrees) {
        imageView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself first, so it runs for one layout pass only.
                imageView.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                Matrix matrix = new Matrix();

                // The view must already hold a drawable, or getDrawable returns null.
                int drawableWidth = imageView.getDrawable().getIntrinsicWidth();
                int drawableHeight = imageView.getDrawable().getIntrinsicHeight();

                // The rotation pivots on the drawable's centre, so the icon turns in place.
                matrix.postRotate(degrees, drawableWidth / 2f, drawableHeight / 2f);

                // The drawable then moves right by the spare width. A 1000-pixel view with a
                // 144-pixel drawable is shifted 856 pixels, which puts the icon at the right edge.
                matrix.postTranslate(imageView.getWidth() - drawableWidth, 0);

                imageView.setImageMatrix(matrix);
                imageView.setScaleType(ImageView.ScaleType.MATRIX);
            }
        });
    }

    // Turns a display name into its lowercase, underscore-separated lookup key
    public String textSplitter (String name) {
        // Builds the raw resource key from a display name; readContent lowercases it later. Rune
        // names lose diacritics and a trailing glyph, spaces become underscores, a parenthesised
        // suffix goes, and Old English and Irish spellings map to key names. "Tīwaz ᛏ" becomes
        // "tiwaz ᛏ" and then "tiwaz"; "Thing (assembly)" becomes "Thing". getShortDescription
        // repeats these steps, so the two lists should stay in step.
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
        // Each replacement includes the leading space, so only a glyph separated from the name by
        // a space is stripped.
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
        // Spaces turn into underscores before the patterns below, which is why multi-word patterns
        // such as "Sigurd_Snake-in-the-Eye" use underscores.
        name = name.replace(" ", "_");
        // The greedy pattern cuts from the first "_(" to the last ")", so "Eitri_(Sindri)" becomes
        // "Eitri".
        name = name.replaceAll("_\\(.*\\)", "");
        // replaceAll treats these as regular expressions, but they contain no special characters,
        // so each acts as a plain text replacement: "Wōden" becomes "odin" and "Bældæġ" becomes
        // "baldr".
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
        name = name.replaceAll("Anglo-Saxon", "anglo_saxon");
        name = name.replaceAll("Shield-maiden", "shield_maiden");
        name = name.replaceAll("Sigurd_Snake-in-the-Eye", "sigurd_snake_in_the_eye");
        name = name.replaceAll("Sister-wife_of_Njord", "sister_wife_of_njord");
        name = name.replaceAll("Ásatrú", "asatru");
        name = name.replaceAll("Almáttki_áss", "almattki_ass");
        return name;
    }


    /**
     * Fills the credits and last-updated views for an entry. The title may be in converted form,
     * so it is first mapped back to the original content name. getCreditInfo then supplies the
     * article link, the history link and the date.
     */
    public void getReaderPageBodyCredits(String title, TextView date, TextView credits) {

        if (norse == null) {
            norse = new Norse();
        }

        // The title as given is kept for the link text, while title itself may be replaced with
        // the original name.
        String oldTitle = title;

        // Look up the original name whose converted form matches the given title
        String[] content = ContentNames.allNames().split("\\(break\\)");
        // Each name from ContentNames.allNames is converted with oldNorseNameConverter and
        // compared with the title, ignoring case. The first match supplies the name used for the
        // lookups; with no match the given title is used as it is.
        for (String s : content) {
            if (!s.isEmpty()) {
                String s1 = norse.oldNorseNameConverter(s);
                if (s1.equalsIgnoreCase(title)) {
                    title = s;
                    break;
                }
            }
        }

        // Each call walks the whole chain in getCreditInfo; the action string selects which of the
        // three values comes back.
        String authorLink = getCreditInfo(title, "authorLink");
        String historyLink = getCreditInfo(title, "historyLink");
        String updatedDate = getCreditInfo(title, "updatedDate");

        if (date != null && credits != null) {

            String newAuthorLink;
            // With an article link, the text credits that article. Its link text is the given
            // title with Old English names swapped for Norse ones, so "Wōden" shows as "Odin". The
            // references link is the article link plus "#References".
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
                // Without an article link, only the general sources are credited.
                newAuthorLink = "Information found on this page is based on a collection of sources, including but not limited to; " +
                        "<a href='https://en.wikipedia.org/wiki/Poetic_Edda'>The Poetic Edda</a>, " +
                        "<a href='https://en.wikipedia.org/wiki/Prose_Edda'>The Prose Edda</a>, " +
                        "and other sources. " + "For more information or any issues feel free to contact us via Email.";
            }
            credits.setText(Norse.fromHtml(newAuthorLink));
            // An entry with no date gets a fixed default date string.
            if (updatedDate.isEmpty()) {

                updatedDate = "1 January 2023.";
            }
            date.setText(Norse.fromHtml(credits.getContext().getString(R.string.last_updated_text) + " " + updatedDate));

            // Edda and Hávamál pages show no date.
            if (title.equalsIgnoreCase("Edda") || title.equalsIgnoreCase("Hávamál")) {
                date.setText("");
            }

        } else {
            // When only a credits view is given, it receives the raw article link, which is empty
            // for an unknown name.
            if (credits != null) {
                credits.setText(authorLink);
            }
        }



        // This runs after both texts were set. When neither link exists, both views end up empty,
        // which replaces the general text written above.
        if (authorLink.isEmpty() && historyLink.isEmpty() && date != null && credits != null) {
            date.setText("");
            credits.setText("");
        }

    }

    // Looks up credit details for a named entry: the author link, the history link and the date,
    // chosen by the entry name and the requested field.

  public String getCreditInfo ( String name, String action ) {

    // Returns one credit field for a content name: "authorLink" gives the article address,
    // "historyLink" its edit history, and any other action the last-updated date. All three start
    // empty, so an unknown or null name yields an empty string for every action. Names and actions
    // compare case-insensitively, and action must be non-null.
    String author = "";
    String history = "";
    String date = "";

    // A missing name matches no entry.
    if ( name == null ) name = "";

    // Branches are tested in order and the first match wins. A few entries accept two spellings,
    // such as "Mjolnir" and "Mjollnir".
    if ( name.equalsIgnoreCase( "Bind rune" ) ) {
      author = "https://en.wikipedia.org/wiki/Bind_rune";
      history = "https://en.wikipedia.org/w/index.php?title=Bind_rune&action=history";
      date = "23 Feb 2024";
    }
    else if ( name.equalsIgnoreCase( "Old Norse philosophy" ) ) {
      author = "https://en.wikipedia.org/wiki/Old_Norse_philosophy";
      history = "https://en.wikipedia.org/w/index.php?title=Old_Norse_philosophy&action=history";
      date = "8 July 2024";
    }
    else if ( name.equalsIgnoreCase( "Christianization of Scandinavia" ) ) {
      author = "https://en.wikipedia.org/wiki/Christianization_of_Scandinavia";
      history = "https://en.wikipedia.org/w/index.php?title=Christianization_of_Scandinavia&action=history";
      date = "27 Jan 2024";
    }
    else if ( name.equalsIgnoreCase( "Germanic law" ) ) {
      author = "https://en.wikipedia.org/wiki/Germanic_law";
      history = "https://en.wikipedia.org/w/index.php?title=Germanic_law&action=history";
      date = "21 May 2024";
    }
    else if ( name.equalsIgnoreCase( "Bjorn Ironside" ) ) {
      author = "https://en.wikipedia.org/wiki/Bj%C3%B6rn_Ironside";
      history = "https://en.wikipedia.org/w/index.php?title=Bj%C3%B6rn_Ironside&action=history";
      date = "4 Apr 2025";
    }
    else if ( name.equalsIgnoreCase( "Ragnar Lodbrok" ) ) {
      author = "https://en.wikipedia.org/wiki/Ragnar_Lodbrok";
      history = "https://en.wikipedia.org/w/index.php?title=Ragnar_Lodbrok&action=history";
      date = "16 Apr 2025";
    }
    else if ( name.equalsIgnoreCase( "Ubba" ) ) {
      author = "https://en.wikipedia.org/wiki/Ubba";
      history = "https://en.wikipedia.org/w/index.php?title=Ubba&action=history";
      date = "18 Apr 2025";
    }
    else if ( name.equalsIgnoreCase( "Fylfot" ) ) {
      author = "https://en.wikipedia.org/wiki/Fylfot";
      history = "https://en.wikipedia.org/w/index.php?title=Fylfot&action=history";
      date = "18 May 2025";
    }
    else if ( name.equalsIgnoreCase( "Valknut" ) ) {
      author = "https://en.wikipedia.org/wiki/Valknut";
      history = "https://en.wikipedia.org/w/index.php?title=Valknut&action=history";
      date = "18 May 2025";
    }
    else if ( name.equalsIgnoreCase( "Viking arms and armour" ) ) {
      // A title can point at an article with a different name, as here; the link text in
      // getReaderPageBodyCredits still uses the page title.
      author = "https://en.wikipedia.org/wiki/Viking_Age_arms_and_armour";
      history = "https://en.wikipedia.org/w/index.php?title=Viking_Age_arms_and_armour&action=history";
      date = "8 Jun 2025";
    }
    else if ( name.equalsIgnoreCase( "Warlock" ) ) {
      author = "https://en.wikipedia.org/wiki/Warlock";
      history = "https://en.wikipedia.org/w/index.php?title=Warlock&action=history";
      date = "15 May 2025";
    }
    else if ( name.equalsIgnoreCase( "Neopagan witchcraft" ) ) {
      author = "https://en.wikipedia.org/wiki/Neopagan_witchcraft";
      history = "https://en.wikipedia.org/w/index.php?title=Neopagan_witchcraft&action=history";
      date = "15 May 2025";
    }
    else if ( name.equalsIgnoreCase( "Harald Fairhair" ) ) {
      author = "https://en.wikipedia.org/wiki/Harald_Fairhair";
      history = "https://en.wikipedia.org/w/index.php?title=Harald_Fairhair&action=history";
      date = "10 Apr 2025";
    }
    else if ( name.equalsIgnoreCase( "Ivar the Boneless" ) ) {
      author = "https://en.wikipedia.org/wiki/Ivar_the_Boneless";
      history = "https://en.wikipedia.org/w/index.php?title=Ivar_the_Boneless&action=history";
      date = "6 Apr 2025";
    }
    else if ( name.equalsIgnoreCase( "Sigurd Snake-in-the-Eye" ) ) {
      author = "https://en.wikipedia.org/wiki/Sigurd_Snake-in-the-Eye";
      history = "https://en.wikipedia.org/w/index.php?title=Sigurd_Snake-in-the-Eye&action=history";
      date = "8 Apr 2025";
    }
    else if ( name.equalsIgnoreCase( "Aslaug" ) ) {
      author = "https://en.wikipedia.org/wiki/Aslaug";
      history = "https://en.wikipedia.org/w/index.php?title=Aslaug&action=history";
      date = "9 Apr 2025";
    }
    else if ( name.equalsIgnoreCase( "Thing (assembly)" ) ) {
      author = "https://en.wikipedia.org/wiki/Thing_(assembly)";
      history = "https://en.wikipedia.org/w/index.php?title=Thing_(assembly)&action=history";
      date = "21 May 2024";
    }
    else if ( name.equalsIgnoreCase( "Gothi" ) ) {
      author = "https://en.wikipedia.org/wiki/Gothi";
      history = "https://en.wikipedia.org/w/index.php?title=Gothi&action=history";
      date = "10 Nov 2024";
    }
    else if ( name.equalsIgnoreCase( "Erik the Red" ) ) {
      author = "https://en.wikipedia.org/wiki/Erik_the_Red";
      history = "https://en.wikipedia.org/w/index.php?title=Erik_the_Red&action=history";
      date = "30 Mar 2025";
    }
    else if ( name.equalsIgnoreCase( "Galdr" ) ) {
      author = "https://en.wikipedia.org/wiki/Galdr";
      history = "https://en.wikipedia.org/w/index.php?title=Galdr&action=history";
      date = "1 Jan 2025";
    }
    else if ( name.equalsIgnoreCase( "Fimbulwinter" ) ) {
      author = "https://en.wikipedia.org/wiki/Fimbulwinter";
      history = "https://en.wikipedia.org/w/index.php?title=Fimbulwinter&action=history";
      date = "12 Nov 2024";
    }
    else if ( name.equalsIgnoreCase( "Lagertha" ) ) {
      author = "https://en.wikipedia.org/wiki/Lagertha";
      history = "https://en.wikipedia.org/w/index.php?title=Lagertha&action=history";
      date = "26 Mar 2025";
    }
    else if ( name.equalsIgnoreCase( "Medieval Scandinavian law" ) ) {
      author = "https://en.wikipedia.org/wiki/Medieval_Scandinavian_law";
      history = "https://en.wikipedia.org/w/index.php?title=Medieval_Scandinavian_law&action=history";
      date = "21 May 2024";
    }
    else if ( name.equalsIgnoreCase( "Death in Norse paganism" ) ) {
      author = "https://en.wikipedia.org/wiki/Death_in_Norse_paganism";
      history = "https://en.wikipedia.org/w/index.php?title=Death_in_Norse_paganism&action=history";
      date = "22 Feb 2024";
    }
    else if ( name.equalsIgnoreCase( "List of runestones" ) ) {
      author = "https://en.wikipedia.org/wiki/List_of_runestones";
      history = "https://en.wikipedia.org/w/index.php?title=List_of_runestones&action=history";
      date = "2 Mar 2025";
    }
    else if ( name.equalsIgnoreCase( "Norse funeral" ) ) {
      author = "https://en.wikipedia.org/wiki/Norse_funeral";
      history = "https://en.wikipedia.org/w/index.php?title=Norse_funeral&action=history";
      date = "9 Mar 2025";
    }
    else if ( name.equalsIgnoreCase( "Skald" ) ) {
      author = "https://en.wikipedia.org/wiki/Skald";
      history = "https://en.wikipedia.org/w/index.php?title=Skald&action=history";
      date = "12 Mar 2025";
    }
    else if ( name.equalsIgnoreCase( "Leif Erikson" ) ) {
      author = "https://en.wikipedia.org/wiki/Leif_Erikson";
      history = "https://en.wikipedia.org/w/index.php?title=Leif_Erikson&action=history";
      date = "23 Mar 2025";
    }
    else if ( name.equalsIgnoreCase( "Norsemen" ) ) {
      author = "https://en.wikipedia.org/wiki/Norsemen";
      history = "https://en.wikipedia.org/w/index.php?title=Norsemen&action=history";
      date = "25 Mar 2025";
    }
    else if ( name.equalsIgnoreCase( "Thrall" ) ) {
      author = "https://en.wikipedia.org/wiki/Thrall";
      history = "https://en.wikipedia.org/w/index.php?title=Thrall&action=history";
      date = "16 Mar 2025";
    }
    else if ( name.equalsIgnoreCase( "Danelaw" ) ) {
      author = "https://en.wikipedia.org/wiki/Danelaw";
      history = "https://en.wikipedia.org/w/index.php?title=Danelaw&action=history";
      date = "19 Mar 2025";
    }
    else if ( name.equalsIgnoreCase( "Shield-maiden" ) ) {
      author = "https://en.wikipedia.org/wiki/Shield-maiden";
      history = "https://en.wikipedia.org/w/index.php?title=Shield-maiden&action=history";
      date = "22 Mar 2025";
    }
    else if ( name.equalsIgnoreCase( "Modern runic writing" ) ) {
      author = "https://en.wikipedia.org/wiki/Modern_runic_writing";
      history = "https://en.wikipedia.org/w/index.php?title=Modern_runic_writing&action=history";
      date = "18 Feb 2024";
    }
    else if ( name.equalsIgnoreCase( "Horned helmet" ) ) {
      author = "https://en.wikipedia.org/wiki/Horned_helmet";
      history = "https://en.wikipedia.org/w/index.php?title=Horned_helmet&action=history";
      date = "20 Feb 2024";
    }
    else if ( name.equalsIgnoreCase( "Heathen holidays" ) ) {
      author = "https://en.wikipedia.org/wiki/Heathen_holidays";
      history = "https://en.wikipedia.org/w/index.php?title=Heathen_holidays&action=history";
      date = "30 Sep 2024";
    }
    else if ( name.equalsIgnoreCase( "Ásatrú" ) ) {
      author = "https://en.wikipedia.org/wiki/%C3%81satr%C3%BAarf%C3%A9lagi%C3%B0";
      history = "https://en.wikipedia.org/w/index.php?title=%C3%81satr%C3%BAarf%C3%A9lagi%C3%B0&action=history";
      date = "19 Oct 2024";
    }
    else if ( name.equalsIgnoreCase( "Veborg" ) ) {
      author = "https://en.wikipedia.org/wiki/Veborg";
      history = "https://en.wikipedia.org/w/index.php?title=Veborg&action=history";
      date = "4 Aug 2025";
    }
    else if ( name.equalsIgnoreCase( "Rusla" ) ) {
      author = "https://en.wikipedia.org/wiki/Rusla";
      history = "https://en.wikipedia.org/w/index.php?title=Rusla&action=history";
      date = "4 Aug 2025";
    }
    else if ( name.equalsIgnoreCase( "Elder Futhark" ) ) {
      author = "https://en.wikipedia.org/wiki/Elder_Futhark";
      history = "https://en.wikipedia.org/w/index.php?title=Elder_Futhark&action=history";
      date = "14 Feb 2024";
    }
    else if ( name.equalsIgnoreCase( "Younger Futhark" ) ) {
      author = "https://en.wikipedia.org/wiki/Younger_Futhark";
      history = "https://en.wikipedia.org/w/index.php?title=Younger_Futhark&action=history";
      date = "15 Feb 2024";
    }
    else if ( name.equalsIgnoreCase( "Anglo-Saxon runes" ) ) {
      author = "https://en.wikipedia.org/wiki/Anglo-Saxon_runes";
      history = "https://en.wikipedia.org/w/index.php?title=Anglo-Saxon_runes&action=history";
      date = "17 Feb 2024";
    }
    else if ( name.equalsIgnoreCase( "Medieval runes" ) ) {
      author = "https://en.wikipedia.org/wiki/Medieval_runes";
      history = "https://en.wikipedia.org/w/index.php?title=Medieval_runes&action=history";
      date = "19 Feb 2024";
    }
    else if ( name.equalsIgnoreCase( "Ogham" ) ) {
      author = "https://en.wikipedia.org/wiki/Ogham";
      history = "https://en.wikipedia.org/w/index.php?title=Ogham&action=history";
      date = "14 Jun 2024";
    }

    else if ( name.equalsIgnoreCase( "Niflheim" ) ) {
      author = "https://en.wikipedia.org/wiki/Niflheim";
      history = "https://en.wikipedia.org/w/index.php?title=Niflheim&action=history";
      date = "19 Jan 2024";
    }
    else if ( name.equalsIgnoreCase( "Vanaheim" ) ) {
      // Some display names differ from the article name, such as Vanaheim linking the Vanaheimr
      // article.
      author = "https://en.wikipedia.org/wiki/Vanaheimr";
      history = "https://en.wikipedia.org/w/index.php?title=Vanaheimr&action=history";
      date = "19 Jan 2024";
    }
    else if ( name.equalsIgnoreCase( "Svartalfheim" ) ) {
      author = "https://en.wikipedia.org/wiki/Svart%C3%A1lfar";
      history = "https://en.wikipedia.org/w/index.php?title=Svart%C3%A1lfar&action=history";
      date = "19 Jan 2024";
    }
    else if ( name.equalsIgnoreCase( "Nidavellir" ) ) {
      author = "https://en.wikipedia.org/wiki/Ni%C3%B0avellir";
      history = "https://en.wikipedia.org/w/index.php?title=Ni%C3%B0avellir&action=history";
      date = "19 Jan 2024";
    }

    else if ( name.equalsIgnoreCase( "Alfheim" ) ) {
      author = "https://en.wikipedia.org/wiki/%C3%81lfheimr";
      history = "https://en.wikipedia.org/w/index.php?title=%C3%81lfheimr&action=history";
      date = "16 Jan 2024";
    }
    else if ( name.equalsIgnoreCase( "Muspelheim" ) ) {
      author = "https://en.wikipedia.org/wiki/Muspelheim";
      history = "https://en.wikipedia.org/w/index.php?title=Muspelheim&action=history";
      date = "18 Jan 2024";
    }
    else if ( name.equalsIgnoreCase( "Jotunheim" ) ) {
      author = "https://en.wikipedia.org/wiki/J%C3%B6tunheimr";
      history = "https://en.wikipedia.org/w/index.php?title=J%C3%B6tunheimr&action=history";
      date = "17 Jan 2024";
    }
    else if ( name.equalsIgnoreCase( "Midgard" ) ) {
      author = "https://en.wikipedia.org/wiki/Midgard";
      history = "https://en.wikipedia.org/w/index.php?title=Midgard&action=history";
      date = "18 Jan 2024";
    }
    else if ( name.equalsIgnoreCase( "Asgard" ) ) {
      author = "https://en.wikipedia.org/wiki/Asgard";
      history = "https://en.wikipedia.org/w/index.php?title=Asgard&action=history";
      date = "16 Jan 2024";
    }
    else if ( name.equalsIgnoreCase( "Helheim" ) ) {
      author = "https://en.wikipedia.org/wiki/Hel_(location)";
      history = "https://en.wikipedia.org/w/index.php?title=Hel_(location)&action=history";
      date = "17 Jan 2024";
    }

    else if ( name.equalsIgnoreCase( "Bifrost" ) ) {
      author = "https://en.wikipedia.org/wiki/Bifr%C3%B6st";
      history = "https://en.wikipedia.org/w/index.php?title=Bifr%C3%B6st&action=history";
      date = "20 Jan 2024";
    }
    else if ( name.equalsIgnoreCase( "Breidablik" ) ) {
      author = "https://en.wikipedia.org/wiki/Breidablik";
      history = "https://en.wikipedia.org/w/index.php?title=Breidablik&action=history";
      date = "20 Jan 2024";
    }
    else if ( name.equalsIgnoreCase( "Einherjar" ) ) {
      author = "https://en.wikipedia.org/wiki/Einherjar";
      history = "https://en.wikipedia.org/w/index.php?title=Einherjar&action=history";
      date = "21 Jan 2024";
    }
    else if ( name.equalsIgnoreCase( "Folkvangr" ) ) {
      author = "https://en.wikipedia.org/wiki/F%C3%B3lkvangr";
      history = "https://en.wikipedia.org/w/index.php?title=F%C3%B3lkvangr&action=history";
      date = "21 Jan 2024";
    }
    else if ( name.equalsIgnoreCase( "Gjallarbru" ) ) {
      author = "https://en.wikipedia.org/wiki/Gjallarbr%C3%BA";
      history = "https://en.wikipedia.org/w/index.php?title=Gjallarbr%C3%BA&action=history";
      date = "22 Jan 2024";
    }
    else if ( name.equalsIgnoreCase( "Gjoll" ) ) {
      author = "https://en.wikipedia.org/wiki/Gj%C3%B6ll";
      history = "https://en.wikipedia.org/w/index.php?title=Gj%C3%B6ll&action=history";
      date = "22 Jan 2024";
    }
    else if ( name.equalsIgnoreCase( "Gram" ) ) {
      author = "https://en.wikipedia.org/wiki/Gram_(mythology)";
      history = "https://en.wikipedia.org/w/index.php?title=Gram_(mythology)&action=history";
      date = "1 Jun 2025";
    }
    else if ( name.equalsIgnoreCase( "Gungnir" ) ) {
      author = "https://en.wikipedia.org/wiki/Gungnir";
      history = "https://en.wikipedia.org/w/index.php?title=Gungnir&action=history";
      date = "1 Jun 2025";
    }
    else if ( name.equalsIgnoreCase( "Glitnir" ) ) {
      // Glitnir credits the Forseti article, so both names return the same links.
      author = "https://en.wikipedia.org/wiki/Forseti";
      history = "https://en.wikipedia.org/w/index.php?title=Forseti&action=history";
      date = "23 Jan 2024";
    }
    else if ( name.equalsIgnoreCase( "Hringhorni" ) ) {
      author = "https://en.wikipedia.org/wiki/Hringhorni";
      history = "https://en.wikipedia.org/w/index.php?title=Hringhorni&action=history";
      date = "23 Jan 2024";
    }
    else if ( name.equalsIgnoreCase( "Mjolnir" ) || name.equalsIgnoreCase( "Mjollnir" ) ) {
      author = "https://en.wikipedia.org/wiki/Mj%C3%B6lnir";
      history = "https://en.wikipedia.org/w/index.php?title=Mj%C3%B6lnir&action=history";
      date = "24 Jan 2024";
    }
    else if ( name.equalsIgnoreCase( "Naglfari" ) ) {
      author = "https://en.wikipedia.org/wiki/Naglfar";
      history = "https://en.wikipedia.org/w/index.php?title=Naglfar&action=history";
      date = "24 Jan 2024";
    }
    else if ( name.equalsIgnoreCase( "Noatun" ) ) {
      author = "https://en.wikipedia.org/wiki/N%C3%B3at%C3%BAn_(mythology)";
      history = "https://en.wikipedia.org/w/index.php?title=N%C3%B3at%C3%BAn_(mythology)&action=history";
      date = "25 Jan 2024";
    }
    else if ( name.equalsIgnoreCase( "Sessrumnir" ) ) {
      author = "https://en.wikipedia.org/wiki/Sessr%C3%BAmnir";
      history = "https://en.wikipedia.org/w/index.php?title=Sessr%C3%BAmnir&action=history";
      date = "25 Jan 2024";
    }
    else if ( name.equalsIgnoreCase( "Skidbladnir" ) ) {
      author = "https://en.wikipedia.org/wiki/Sk%C3%AD%C3%B0bla%C3%B0nir";
      history = "https://en.wikipedia.org/w/index.php?title=Sk%C3%AD%C3%B0bla%C3%B0nir&action=history";
      date = "29 Jan 2024";
    }
    else if ( name.equalsIgnoreCase( "Valhalla" ) ) {
      author = "https://en.wikipedia.org/wiki/Valhalla";
      history = "https://en.wikipedia.org/w/index.php?title=Valhalla&action=history";
      date = "30 Jan 2024";
    }
    else if ( name.equalsIgnoreCase( "Vigrid" ) ) {
      author = "https://en.wikipedia.org/wiki/V%C3%ADgr%C3%AD%C3%B0r";
      history = "https://en.wikipedia.org/w/index.php?title=V%C3%ADgr%C3%AD%C3%B0r&action=history";
      date = "17 Nov 2024";
    }
    else if ( name.equalsIgnoreCase( "Ydalir" ) ) {
      author = "https://en.wikipedia.org/wiki/%C3%9Ddalir";
      history = "https://en.wikipedia.org/w/index.php?title=%C3%9Ddalir&action=history";
      date = "25 Jan 2024";
    }
    else if ( name.equalsIgnoreCase( "Yggdrasill" ) ) {
      author = "https://en.wikipedia.org/wiki/Yggdrasil";
      history = "https://en.wikipedia.org/w/index.php?title=Yggdrasil&action=history";
      date = "29 Jan 2024";
    }



    else if ( name.equalsIgnoreCase( "Morrígan" ) || name.equalsIgnoreCase( "Morrigan" ) ) {
      // Entries with accented names also accept the unaccented spelling, since the title may
      // arrive here in either form.
      author = "https://en.wikipedia.org/wiki/The_Morr%C3%ADgan";
      history = "https://en.wikipedia.org/w/index.php?title=The_Morr%C3%ADgan&action=history";
      date = "10 Feb 2024";
    }
    else if ( name.equalsIgnoreCase( "Ogma" ) ) {
      author = "https://en.wikipedia.org/wiki/Ogma";
      history = "https://en.wikipedia.org/w/index.php?title=Ogma&action=history";
      date = "9 Feb 2024";
    }
    else if ( name.equalsIgnoreCase( "Delbáeth" ) || name.equalsIgnoreCase( "Delbaeth" ) ) {
      author = "https://en.wikipedia.org/wiki/Delb%C3%A1eth";
      history = "https://en.wikipedia.org/w/index.php?title=Delb%C3%A1eth&action=history";
      date = "10 Feb 2024";
    }
    else if ( name.equalsIgnoreCase( "Grian" ) ) {
      author = "https://en.wikipedia.org/wiki/Grian";
      history = "https://en.wikipedia.org/w/index.php?title=Grian&action=history";
      date = "7 Feb 2024";
    }
    else if ( name.equalsIgnoreCase( "Néit" ) || name.equalsIgnoreCase( "Neit" ) ) {
      author = "https://en.wikipedia.org/wiki/Neit";
      history = "https://en.wikipedia.org/w/index.php?title=Neit&action=history";
      date = "9 Feb 2024";
    }
    else if ( name.equalsIgnoreCase( "Béibhinn" ) || name.equalsIgnoreCase( "Beibhinn" ) ) {
      author = "https://en.wikipedia.org/wiki/B%C3%A9%E1%B8%83inn";
      history = "https://en.wikipedia.org/w/index.php?title=B%C3%A9%E1%B8%83inn&action=history";
      date = "11 May 2025";
    }
    else if ( name.equalsIgnoreCase( "Aífe" ) || name.equalsIgnoreCase( "Aife" ) ) {
      author = "https://en.wikipedia.org/wiki/A%C3%ADfe";
      history = "https://en.wikipedia.org/w/index.php?title=A%C3%ADfe&action=history";
      date = "2 Feb 2024";
    }
    else if ( name.equalsIgnoreCase( "Lugh" ) ) {
      author = "https://en.wikipedia.org/wiki/Lugh";
      history = "https://en.wikipedia.org/w/index.php?title=Lugh&action=history";
      date = "8 Feb 2024";
    }
    else if ( name.equalsIgnoreCase( "Brigid" ) ) {
      author = "https://en.wikipedia.org/wiki/Brigid";
      history = "https://en.wikipedia.org/w/index.php?title=Brigid&action=history";
      date = "4 February 2024";
    }
    else if ( name.equalsIgnoreCase( "Áine" ) || name.equalsIgnoreCase( "Aine" ) ) {
      author = "https://en.wikipedia.org/wiki/%C3%81ine";
      history = "https://en.wikipedia.org/w/index.php?title=%C3%81ine&action=history";
      date = "2 Feb 2024";
    }
    else if ( name.equalsIgnoreCase( "Cailleach" ) ) {
      author = "https://en.wikipedia.org/wiki/Cailleach";
      history = "https://en.wikipedia.org/w/index.php?title=Cailleach&action=history";
      date = "4 February 2024";
    }
    else if ( name.equalsIgnoreCase( "The Dagda" ) ) {
      author = "https://en.wikipedia.org/wiki/The_Dagda";
      history = "https://en.wikipedia.org/w/index.php?title=The_Dagda&action=history";
      date = "10 Feb 2024";
    }
    else if ( name.equalsIgnoreCase( "Aimend" ) ) {
      author = "https://en.wikipedia.org/wiki/Aimend";
      history = "https://en.wikipedia.org/w/index.php?title=Aimend&action=history";
      date = "3 Feb 2024";
    }
    else if ( name.equalsIgnoreCase( "Airmed" ) ) {
      author = "https://en.wikipedia.org/wiki/Airmed";
      history = "https://en.wikipedia.org/w/index.php?title=Airmed&action=history";
      date = "3 Feb 2024";
    }
    else if ( name.equalsIgnoreCase( "Danand" ) ) {
      author = "https://en.wikipedia.org/wiki/Danand";
      history = "https://en.wikipedia.org/w/index.php?title=Danand&action=history";
      date = "6 Feb 2024";
    }
    else if ( name.equalsIgnoreCase( "Danu" ) ) {
      author = "https://en.wikipedia.org/wiki/Danu_(Irish_goddess)";
      history = "https://en.wikipedia.org/w/index.php?title=Danu_(Irish_goddess)&action=history";
      date = "6 Feb 2024";
    }
    else if ( name.equalsIgnoreCase( "Otherworld" ) ) {
      author = "https://en.wikipedia.org/wiki/Celtic_Otherworld";
      history = "https://en.wikipedia.org/w/index.php?title=Celtic_Otherworld&action=history";
      date = "9 Aug 2025";
    }
    else if ( name.equalsIgnoreCase( "Dian Cecht" ) ) {
      author = "https://en.wikipedia.org/wiki/Dian_Cecht";
      history = "https://en.wikipedia.org/w/index.php?title=Dian_Cecht&action=history";
      date = "7 Feb 2024";
    }
    else if ( name.equalsIgnoreCase( "Miach" ) ) {
      author = "https://en.wikipedia.org/wiki/Miach";
      history = "https://en.wikipedia.org/w/index.php?title=Miach&action=history";
      date = "8 Feb 2024";
    }


    else if ( name.equalsIgnoreCase( "Eorðe" ) || name.equalsIgnoreCase( "Eorde" ) ) {
      author = "https://en.wikipedia.org/wiki/J%C3%B6r%C3%B0";
      history = "https://en.wikipedia.org/w/index.php?title=J%C3%B6r%C3%B0&action=history";
      date = "1 Feb 2024";
    }
    else if ( name.equalsIgnoreCase( "Bēow" ) || name.equalsIgnoreCase( "Beowa" ) ) {
      author = "https://en.wikipedia.org/wiki/Beowa";
      history = "https://en.wikipedia.org/w/index.php?title=Beowa&action=history";
      date = "31 Jan 2024";
    }
    else if ( name.equalsIgnoreCase( "Ēostre" ) || name.equalsIgnoreCase( "Eostre" ) ) {
      author = "https://en.wikipedia.org/wiki/%C4%92ostre";
      history = "https://en.wikipedia.org/w/index.php?title=%C4%92ostre&action=history";
      date = "31 Jan 2024";
    }
    else if ( name.equalsIgnoreCase( "Mona" ) ) {
      // Mona and Mani share the same article links but keep separate dates.
      author = "https://en.wikipedia.org/wiki/M%C3%A1ni";
      history = "https://en.wikipedia.org/w/index.php?title=M%C3%A1ni&action=history";
      date = "1 Feb 2024";
    }
    else if ( name.equalsIgnoreCase( "Hrēða" ) || name.equalsIgnoreCase( "Hreda" ) ) {
      author = "https://en.wikipedia.org/wiki/Rheda_(mythology)";
      history = "https://en.wikipedia.org/w/index.php?title=Rheda_(mythology)&action=history";
      date = "1 Feb 2024";
    }
    else if ( name.equalsIgnoreCase( "Tīw" ) || name.equalsIgnoreCase( "Tiw" ) ) {
      // Tīw and Tiw link the same article as Tyr, with their own date.
      author = "https://en.wikipedia.org/wiki/T%C3%BDr";
      history = "https://en.wikipedia.org/w/index.php?title=T%C3%BDr&action=history";
      date = "1 Feb 2024";
    }
    else if ( name.equalsIgnoreCase( "Frēa" ) || name.equalsIgnoreCase( "Frea" ) ) {
      author = "https://en.wikipedia.org/wiki/Freyr";
      history = "https://en.wikipedia.org/w/index.php?title=Freyr&action=history";
      date = "1 Feb 2024";
    }
    else if ( name.equalsIgnoreCase( "Sunna" ) ) {
      author = "https://en.wikipedia.org/wiki/S%C3%B3l_(Germanic_mythology)";
      history = "https://en.wikipedia.org/w/index.php?title=S%C3%B3l_(Germanic_mythology)&action=history";
      date = "1 Feb 2024";
    }
    else if ( name.equalsIgnoreCase( "Wōden" ) || name.equalsIgnoreCase( "Woden" ) ) {
      author = "https://en.wikipedia.org/wiki/Odin";
      history = "https://en.wikipedia.org/w/index.php?title=Odin&action=history";
      date = "1 Feb 2024";
    }
    else if ( name.equalsIgnoreCase( "Þunor" ) || name.equalsIgnoreCase( "Thunor" ) ) {
      author = "https://en.wikipedia.org/wiki/Thor";
      history = "https://en.wikipedia.org/w/index.php?title=Thor&action=history";
      date = "1 Feb 2024";
    }
    else if ( name.equalsIgnoreCase( "Frīg" ) || name.equalsIgnoreCase( "Frig" ) ) {
      author = "https://en.wikipedia.org/wiki/Frigg";
      history = "https://en.wikipedia.org/w/index.php?title=Frigg&action=history";
      date = "1 Feb 2024";
    }
    else if ( name.equalsIgnoreCase( "Bældæġ" ) || name.equalsIgnoreCase( "Baeldaeg" ) ) {
      // Bældæġ and Baldr return the same article and date from separate branches.
      author = "https://en.wikipedia.org/wiki/Baldr";
      history = "https://en.wikipedia.org/w/index.php?title=Baldr&action=history";
      date = "19 Nov 2023";
    }
    else if ( name.equalsIgnoreCase( "Wyrd" ) ) {
      author = "https://en.wikipedia.org/wiki/Wyrd";
      history = "https://en.wikipedia.org/w/index.php?title=Wyrd&action=history";
      date = "1 Feb 2024";
    }
    else if ( name.equalsIgnoreCase( "Wight" ) ) {
      author = "https://en.wikipedia.org/wiki/Wight";
      history = "https://en.wikipedia.org/w/index.php?title=Wight&action=history";
      date = "9 Nov 2024";
    }
    else if ( name.equalsIgnoreCase( "Almáttki áss" ) ) {
      author = "https://en.wikipedia.org/wiki/Alm%C3%A1ttki_%C3%A1ss";
      history = "https://en.wikipedia.org/w/index.php?title=Alm%C3%A1ttki_%C3%A1ss&action=history";
      date = "21 July 2024";
    }
    else if ( name.equalsIgnoreCase( "Itreksiod" ) ) {
      author = "https://en.wikipedia.org/wiki/%C3%8Dtreksj%C3%B3%C3%B0";
      history = "https://en.wikipedia.org/w/index.php?title=%C3%8Dtreksj%C3%B3%C3%B0&action=history";
      date = "8 Dec 2023";
    }
    else if ( name.equalsIgnoreCase( "Lodurr" ) ) {
      author = "https://en.wikipedia.org/wiki/L%C3%B3%C3%B0urr";
      history = "https://en.wikipedia.org/w/index.php?title=L%C3%B3%C3%B0urr&action=history";
      date = "8 Dec 2023";
    }
    else if ( name.equalsIgnoreCase( "Meili" ) ) {
      author = "https://en.wikipedia.org/wiki/Meili";
      history = "https://en.wikipedia.org/w/index.php?title=Meili&action=history";
      date = "9 Dec 2023";
    }


    else if ( name.equalsIgnoreCase( "Baldr" ) ) {
      author = "https://en.wikipedia.org/wiki/Baldr";
      history = "https://en.wikipedia.org/w/index.php?title=Baldr&action=history";
      date = "19 Nov 2023";
    }
    else if ( name.equalsIgnoreCase( "Bragi" ) ) {
      author = "https://en.wikipedia.org/wiki/Bragi";
      history = "https://en.wikipedia.org/w/index.php?title=Bragi&action=history";
      date = "12 November 2023";
    }
    else if ( name.equalsIgnoreCase( "Delling" ) ) {
      author = "https://en.wikipedia.org/wiki/Dellingr";
      history = "https://en.wikipedia.org/w/index.php?title=Dellingr&action=history";
      date = "26 Nov 2023";
    }
    else if ( name.equalsIgnoreCase( "Forseti" ) ) {
      author = "https://en.wikipedia.org/wiki/Forseti";
      history = "https://en.wikipedia.org/w/index.php?title=Forseti&action=history";
      date = "26 Nov 2023";
    }
    else if ( name.equalsIgnoreCase( "Heimdall" ) ) {
      author = "https://en.wikipedia.org/wiki/Heimdall";
      history = "https://en.wikipedia.org/w/index.php?title=Heimdall&action=history";
      date = "26 Nov 2023";
    }
    else if ( name.equalsIgnoreCase( "Hermod" ) ) {
      author = "https://en.wikipedia.org/wiki/Herm%C3%B3%C3%B0r";
      history = "https://en.wikipedia.org/w/index.php?title=Herm%C3%B3%C3%B0r&action=history";
      date = "29 Nov 2023";
    }
    else if ( name.equalsIgnoreCase( "Hodr" ) ) {
      author = "https://en.wikipedia.org/wiki/H%C3%B6%C3%B0r";
      history = "https://en.wikipedia.org/w/index.php?title=H%C3%B6%C3%B0r&action=history";
      date = "30 Nov 2023";
    }
    else if ( name.equalsIgnoreCase( "Hoenir" ) ) {
      author = "https://en.wikipedia.org/wiki/H%C5%93nir";
      history = "https://en.wikipedia.org/w/index.php?title=H%C5%93nir&action=history";
      date = "8 Dec 2023";
    }
    else if ( name.equalsIgnoreCase( "Loki" ) ) {
      author = "https://en.wikipedia.org/wiki/Loki";
      history = "https://en.wikipedia.org/w/index.php?title=Loki&action=history";
      date = "5 November 2023";
    }
    else if ( name.equalsIgnoreCase( "Mani" ) ) {
      author = "https://en.wikipedia.org/wiki/M%C3%A1ni";
      history = "https://en.wikipedia.org/w/index.php?title=M%C3%A1ni&action=history";
      date = "8 Dec 2023";
    }
    else if ( name.equalsIgnoreCase( "Mimir" ) ) {
      author = "https://en.wikipedia.org/wiki/M%C3%ADmir";
      history = "https://en.wikipedia.org/w/index.php?title=M%C3%ADmir&action=history";
      date = "10 Dec 2023";
    }
    else if ( name.equalsIgnoreCase( "Modi and Magni" ) ) {
      author = "https://en.wikipedia.org/wiki/M%C3%B3%C3%B0i_and_Magni";
      history = "https://en.wikipedia.org/w/index.php?title=M%C3%B3%C3%B0i_and_Magni&action=history";
      date = "10 Dec 2023";
    }
    else if ( name.equalsIgnoreCase( "Odin" ) ) {
      author = "https://en.wikipedia.org/wiki/Odin";
      history = "https://en.wikipedia.org/w/index.php?title=Odin&action=history";
      date = "5 November 2023";
    }
    else if ( name.equalsIgnoreCase( "Odr" ) ) {
      author = "https://en.wikipedia.org/wiki/%C3%93%C3%B0r";
      history = "https://en.wikipedia.org/w/index.php?title=%C3%93%C3%B0r&action=history";
      date = "11 Dec 2023";
    }
    else if ( name.equalsIgnoreCase( "Thor" ) ) {
      author = "https://en.wikipedia.org/wiki/Thor";
      history = "https://en.wikipedia.org/w/index.php?title=Thor&action=history";
      date = "5 November 2023";
    }
    else if ( name.equalsIgnoreCase( "Tyr" ) ) {
      author = "https://en.wikipedia.org/wiki/T%C3%BDr";
      history = "https://en.wikipedia.org/w/index.php?title=T%C3%BDr&action=history";
      date = "12 Dec 2023";
    }
    else if ( name.equalsIgnoreCase( "Ullr" ) ) {
      author = "https://en.wikipedia.org/wiki/Ullr";
      history = "https://en.wikipedia.org/w/index.php?title=Ullr&action=history";
      date = "12 Dec 2023";
    }
    else if ( name.equalsIgnoreCase( "Vali" ) ) {
      author = "https://en.wikipedia.org/wiki/V%C3%A1li";
      history = "https://en.wikipedia.org/w/index.php?title=V%C3%A1li&action=history";
      date = "13 Dec 2023";
    }
    else if ( name.equalsIgnoreCase( "Vidar" ) ) {
      author = "https://en.wikipedia.org/wiki/V%C3%AD%C3%B0arr";
      history = "https://en.wikipedia.org/w/index.php?title=V%C3%AD%C3%B0arr&action=history";
      date = "13 Dec 2023";
    }
    else if ( name.equalsIgnoreCase( "Vili and Ve" ) ) {
      author = "https://en.wikipedia.org/wiki/Vili_and_V%C3%A9";
      history = "https://en.wikipedia.org/w/index.php?title=Vili_and_V%C3%A9&action=history";
      date = "13 Dec 2023";
    }




    else if ( name.equalsIgnoreCase( "Hjuki and Bil" ) ) {
      author = "https://en.wikipedia.org/wiki/Hj%C3%BAki_and_Bil";
      history = "https://en.wikipedia.org/w/index.php?title=Hj%C3%BAki_and_Bil&action=history";
      date = "27 Apr 2024";
    }
    else if ( name.equalsIgnoreCase( "Saga and Sokkvabekk" ) ) {
      author = "https://en.wikipedia.org/wiki/S%C3%A1ga_and_S%C3%B6kkvabekkr";
      history = "https://en.wikipedia.org/w/index.php?title=S%C3%A1ga_and_S%C3%B6kkvabekkr&action=history";
      date = "28 Apr 2024";
    }
    else if ( name.equalsIgnoreCase( "Sjofn" ) ) {
      author = "https://en.wikipedia.org/wiki/Sj%C3%B6fn";
      history = "https://en.wikipedia.org/w/index.php?title=Sj%C3%B6fn&action=history";
      date = "28 Apr 2024";
    }
    else if ( name.equalsIgnoreCase( "Syn" ) ) {
      author = "https://en.wikipedia.org/wiki/Syn_(goddess)";
      history = "https://en.wikipedia.org/w/index.php?title=Syn_(goddess)&action=history";
      date = "28 Apr 2024";
    }
    else if ( name.equalsIgnoreCase( "Snotra" ) ) {
      author = "https://en.wikipedia.org/wiki/Snotra";
      history = "https://en.wikipedia.org/w/index.php?title=Snotra&action=history";
      date = "28 Apr 2024";
    }
    else if ( name.equalsIgnoreCase( "Var" ) ) {
      author = "https://en.wikipedia.org/wiki/V%C3%A1r";
      history = "https://en.wikipedia.org/w/index.php?title=V%C3%A1r&action=history";
      date = "28 Apr 2024";
    }
    else if ( name.equalsIgnoreCase( "Vor" ) ) {
      author = "https://en.wikipedia.org/wiki/V%C3%B6r";
      history = "https://en.wikipedia.org/w/index.php?title=V%C3%B6r&action=history";
      date = "28 Apr 2024";
    }





    else if ( name.equalsIgnoreCase( "Eir" ) ) {
      author = "https://en.wikipedia.org/wiki/Eir";
      history = "https://en.wikipedia.org/w/index.php?title=Eir&action=history";
      date = "14 Dec 2023";
    }
    else if ( name.equalsIgnoreCase( "Frigg" ) ) {
      author = "https://en.wikipedia.org/wiki/Frigg";
      history = "https://en.wikipedia.org/w/index.php?title=Frigg&action=history";
      date = "14 Dec 2023";
    }
    else if ( name.equalsIgnoreCase( "Fulla" ) ) {
      author = "https://en.wikipedia.org/wiki/Fulla";
      history = "https://en.wikipedia.org/w/index.php?title=Fulla&action=history";
      date = "29 Feb 2024";
    }
    else if ( name.equalsIgnoreCase( "Gefion" ) ) {
      author = "https://en.wikipedia.org/wiki/Gefjon";
      history = "https://en.wikipedia.org/w/index.php?title=Gefjon&action=history";
      date = "15 Dec 2023";
    }
    else if ( name.equalsIgnoreCase( "Gerd" ) ) {
      author = "https://en.wikipedia.org/wiki/Ger%C3%B0r";
      history = "https://en.wikipedia.org/w/index.php?title=Ger%C3%B0r&action=history";
      date = "1 Mar 2024";
    }
    else if ( name.equalsIgnoreCase( "Gna and Hofvarpnir" ) ) {
      author = "https://en.wikipedia.org/wiki/Gn%C3%A1_and_H%C3%B3fvarpnir";
      history = "https://en.wikipedia.org/w/index.php?title=Gn%C3%A1_and_H%C3%B3fvarpnir&action=history";
      date = "2 Mar 2024";
    }
    else if ( name.equalsIgnoreCase( "Hlin" ) ) {
      author = "https://en.wikipedia.org/wiki/Hl%C3%ADn";
      history = "https://en.wikipedia.org/w/index.php?title=Hl%C3%ADn&action=history";
      date = "3 Mar 2024";
    }
    else if ( name.equalsIgnoreCase( "Idun" ) ) {
      author = "https://en.wikipedia.org/wiki/I%C3%B0unn";
      history = "https://en.wikipedia.org/w/index.php?title=I%C3%B0unn&action=history";
      date = "15 Dec 2023";
    }
    else if ( name.equalsIgnoreCase( "Ilmr" ) ) {
      author = "https://en.wikipedia.org/wiki/Ilmr";
      history = "https://en.wikipedia.org/w/index.php?title=Ilmr&action=history";
      date = "4 Mar 2024";
    }
    else if ( name.equalsIgnoreCase( "Jord" ) ) {
      author = "https://en.wikipedia.org/wiki/J%C3%B6r%C3%B0";
      history = "https://en.wikipedia.org/w/index.php?title=J%C3%B6r%C3%B0&action=history";
      date = "10 Jan 2024";
    }
    else if ( name.equalsIgnoreCase( "Nanna" ) ) {
      author = "https://en.wikipedia.org/wiki/Nanna_(Norse_deity)";
      history = "https://en.wikipedia.org/w/index.php?title=Nanna_(Norse_deity)&action=history";
      date = "17 Dec 2023";
    }
    else if ( name.equalsIgnoreCase( "Niorun" ) ) {
      author = "https://en.wikipedia.org/wiki/Nj%C3%B6run";
      history = "https://en.wikipedia.org/w/index.php?title=Nj%C3%B6run&action=history";
      date = "6 Mar 2024";
    }
    else if ( name.equalsIgnoreCase( "Ran" ) ) {
      author = "https://en.wikipedia.org/wiki/R%C3%A1n";
      history = "https://en.wikipedia.org/w/index.php?title=R%C3%A1n&action=history";
      date = "23 Dec 2023";
    }
    else if ( name.equalsIgnoreCase( "Rind" ) ) {
      author = "https://en.wikipedia.org/wiki/Rindr";
      history = "https://en.wikipedia.org/w/index.php?title=Rindr&action=history";
      date = "16 Apr 2024";
    }
    else if ( name.equalsIgnoreCase( "Sif" ) ) {
      author = "https://en.wikipedia.org/wiki/Sif";
      history = "https://en.wikipedia.org/w/index.php?title=Sif&action=history";
      date = "18 Dec 2023";
    }
    else if ( name.equalsIgnoreCase( "Sigyn" ) ) {
      author = "https://en.wikipedia.org/wiki/Sigyn";
      history = "https://en.wikipedia.org/w/index.php?title=Sigyn&action=history";
      date = "18 Dec 2023";
    }
    else if ( name.equalsIgnoreCase( "Skadi" ) ) {
      author = "https://en.wikipedia.org/wiki/Ska%C3%B0i";
      history = "https://en.wikipedia.org/w/index.php?title=Ska%C3%B0i&action=history";
      date = "19 Dec 2023";
    }
    else if ( name.equalsIgnoreCase( "Sol" ) ) {
      author = "https://en.wikipedia.org/wiki/S%C3%B3l_(Germanic_mythology)";
      history = "https://en.wikipedia.org/w/index.php?title=S%C3%B3l_(Germanic_mythology)&action=history";
      date = "19 Dec 2023";
    }
    else if ( name.equalsIgnoreCase( "Lofn" ) ) {
      author = "https://en.wikipedia.org/wiki/John_Lindow";
      history = "https://en.wikipedia.org/w/index.php?title=John_Lindow&action=history";
      date = "17 Dec 2023";
    }
    else if ( name.equalsIgnoreCase( "Thorgerd Holgabrud and Irpa" ) ) {
      author = "https://en.wikipedia.org/wiki/%C3%9Eorger%C3%B0r_H%C3%B6lgabr%C3%BA%C3%B0r_and_Irpa";
      history = "https://en.wikipedia.org/w/index.php?title=%C3%9Eorger%C3%B0r_H%C3%B6lgabr%C3%BA%C3%B0r_and_Irpa&action=history";
      date = "5 Mar 2024";
    }
    else if ( name.equalsIgnoreCase( "Thrud" ) ) {
      author = "https://en.wikipedia.org/wiki/%C3%9Er%C3%BA%C3%B0r";
      history = "https://en.wikipedia.org/w/index.php?title=%C3%9Er%C3%BA%C3%B0r&action=history";
      date = "19 Dec 2023";
    }


    else if ( name.equalsIgnoreCase( "Laufey" ) ) {
      author = "https://en.wikipedia.org/wiki/Laufey";
      history = "https://en.wikipedia.org/w/index.php?title=Laufey&action=history";
      date = "27 Dec 2023";
    }
    else if ( name.equalsIgnoreCase( "Sister-wife of Njord" ) ) {
      author = "https://en.wikipedia.org/wiki/Sister-wife_of_Nj%C3%B6r%C3%B0r";
      history = "https://en.wikipedia.org/w/index.php?title=Sister-wife_of_Nj%C3%B6r%C3%B0r&action=history";
      date = "20 July 2024";
    }
    else if ( name.equalsIgnoreCase( "Gersemi" ) ) {
      author = "https://en.wikipedia.org/wiki/Gersemi";
      history = "https://en.wikipedia.org/w/index.php?title=Gersemi&action=history";
      date = "15 July 2024";
    }
    else if ( name.equalsIgnoreCase( "Hnoss" ) ) {
      author = "https://en.wikipedia.org/wiki/Hnoss";
      history = "https://en.wikipedia.org/w/index.php?title=Hnoss&action=history";
      date = "15 July 2024";
    }


    else if ( name.equalsIgnoreCase( "Freya" ) ) {
      author = "https://en.wikipedia.org/wiki/Freyja";
      history = "https://en.wikipedia.org/w/index.php?title=Freyja&action=history";
      date = "20 Dec 2023";
    }
    else if ( name.equalsIgnoreCase( "Freyr" ) ) {
      author = "https://en.wikipedia.org/wiki/Freyr";
      history = "https://en.wikipedia.org/w/index.php?title=Freyr&action=history";
      date = "20 Dec 2023";
    }
    else if ( name.equalsIgnoreCase( "Gullveig" ) ) {
      author = "https://en.wikipedia.org/wiki/Gullveig";
      history = "https://en.wikipedia.org/w/index.php?title=Gullveig&action=history";
      date = "21 Dec 2023";
    }
    else if ( name.equalsIgnoreCase( "Kvasir" ) ) {
      author = "https://en.wikipedia.org/wiki/Kvasir";
      history = "https://en.wikipedia.org/w/index.php?title=Kvasir&action=history";
      date = "21 Dec 2023";
    }
    else if ( name.equalsIgnoreCase( "Njord" ) ) {
      author = "https://en.wikipedia.org/wiki/Nj%C3%B6r%C3%B0r";
      history = "https://en.wikipedia.org/w/index.php?title=Nj%C3%B6r%C3%B0r&action=history";
      date = "21 Dec 2023";
    }



    // JOTTUN RACES & CHARACTERS.


    else if ( name.equalsIgnoreCase( "Bergelmir" ) ) {
      author = "https://en.wikipedia.org/wiki/Bergelmir";
      history = "https://en.wikipedia.org/w/index.php?title=Bergelmir&action=history";
      date = "22 July 2024";
    }
    else if ( name.equalsIgnoreCase( "Beli" ) ) {
      author = "https://en.wikipedia.org/wiki/Beli_(j%C3%B6tunn)";
      history = "https://en.wikipedia.org/w/index.php?title=Beli_(j%C3%B6tunn)&action=history";
      date = "21 July 2024";
    }
    else if ( name.equalsIgnoreCase( "Bestla" ) ) {
      author = "https://en.wikipedia.org/wiki/Bestla";
      history = "https://en.wikipedia.org/w/index.php?title=Bestla&action=history";
      date = "26 Oct 2024";
    }
    else if ( name.equalsIgnoreCase( "Bolthorn" ) ) {
      author = "https://en.wikipedia.org/wiki/B%C3%B6l%C3%BEorn";
      history = "https://en.wikipedia.org/w/index.php?title=B%C3%B6l%C3%BEorn&action=history";
      date = "27 Oct 2024";
    }
    else if ( name.equalsIgnoreCase( "Baugi" ) ) {
      author = "https://en.wikipedia.org/wiki/Baugi";
      history = "https://en.wikipedia.org/w/index.php?title=Baugi&action=history";
      date = "20 July 2024";
    }
    else if ( name.equalsIgnoreCase( "Eggther" ) ) {
      author = "https://en.wikipedia.org/wiki/Egg%C3%BE%C3%A9r";
      history = "https://en.wikipedia.org/w/index.php?title=Egg%C3%BE%C3%A9r&action=history";
      date = "29 October 2024";
    }
    else if ( name.equalsIgnoreCase( "Aurboda" ) ) {
      author = "https://en.wikipedia.org/wiki/Aurbo%C3%B0a";
      history = "https://en.wikipedia.org/w/index.php?title=Aurbo%C3%B0a&action=history";
      date = "20 July 2024";
    }
    else if ( name.equalsIgnoreCase( "Alvaldi" ) ) {
      author = "https://en.wikipedia.org/wiki/Alvaldi";
      history = "https://en.wikipedia.org/w/index.php?title=Alvaldi&action=history";
      date = "20 July 2024";
    }
    else if ( name.equalsIgnoreCase( "Aegir" ) ) {
      author = "https://en.wikipedia.org/wiki/%C3%86gir";
      history = "https://en.wikipedia.org/w/index.php?title=%C3%86gir&action=history";
      date = "23 Dec 2023";
    }
    else if ( name.equalsIgnoreCase( "Hymir" ) ) {
      author = "https://en.wikipedia.org/wiki/Hymir";
      history = "https://en.wikipedia.org/w/index.php?title=Hymir&action=history";
      date = "11 Nov 2024";
    }
    else if ( name.equalsIgnoreCase( "Hrymr" ) ) {
      author = "https://en.wikipedia.org/wiki/Hrymr";
      history = "https://en.wikipedia.org/w/index.php?title=Hrymr&action=history";
      date = "3 Dec 2024";
    }
    else if ( name.equalsIgnoreCase( "Hrod" ) ) {
      author = "https://en.wikipedia.org/wiki/Hro%C3%B0r";
      history = "https://en.wikipedia.org/w/index.php?title=Hro%C3%B0r&action=history";
      date = "11 Dec 2024";
    }
    else if ( name.equalsIgnoreCase( "Hraesvelgr" ) ) {
      author = "https://en.wikipedia.org/wiki/Hr%C3%A6svelgr";
      history = "https://en.wikipedia.org/w/index.php?title=Hr%C3%A6svelgr&action=history";
      date = "1 Dec 2024";
    }
    else if ( name.equalsIgnoreCase( "Logi" ) ) {
      author = "https://en.wikipedia.org/wiki/Logi_(mythology)";
      history = "https://en.wikipedia.org/w/index.php?title=Logi_(mythology)&action=history";
      date = "2 Nov 2024";
    }
    else if ( name.equalsIgnoreCase( "Mogthrasir" ) ) {
      author = "https://en.wikipedia.org/wiki/M%C3%B6g%C3%BErasir";
      history = "https://en.wikipedia.org/w/index.php?title=M%C3%B6g%C3%BErasir&action=history";
      date = "8 Dec 2024";
    }
    else if ( name.equalsIgnoreCase( "Narfi" ) ) {
      author = "https://en.wikipedia.org/wiki/Narfi";
      history = "https://en.wikipedia.org/w/index.php?title=Narfi&action=history";
      date = "20 Nov 2024";
    }
    else if ( name.equalsIgnoreCase( "Angrboda" ) ) {
      author = "https://en.wikipedia.org/wiki/Angrbo%C3%B0a";
      history = "https://en.wikipedia.org/w/index.php?title=Angrbo%C3%B0a&action=history";
      date = "24 Dec 2023";
    }
    else if ( name.equalsIgnoreCase( "Byleist" ) ) {
      author = "https://en.wikipedia.org/wiki/B%C3%BDleistr";
      history = "https://en.wikipedia.org/w/index.php?title=B%C3%BDleistr&action=history";
      date = "24 Dec 2023";
    }
    else if ( name.equalsIgnoreCase( "Farbauti" ) ) {
      author = "https://en.wikipedia.org/wiki/Fárbauti";
      history = "https://en.wikipedia.org/w/index.php?title=Fárbauti&action=history";
      date = "26 Dec 2023";
    }
    else if ( name.equalsIgnoreCase( "Fjolvar" ) ) {
      author = "https://en.wikipedia.org/wiki/Fj%C3%B6lvar";
      history = "https://en.wikipedia.org/w/index.php?title=Fj%C3%B6lvar&action=history";
      date = "30 Oct 2024";
    }
    else if ( name.equalsIgnoreCase( "Fornjot" ) ) {
      author = "https://en.wikipedia.org/wiki/Fornj%C3%B3t";
      history = "https://en.wikipedia.org/w/index.php?title=Fornj%C3%B3t&action=history";
      date = "31 Oct 2024";
    }

    else if ( name.equalsIgnoreCase( "Gunnlod" ) ) {
      author = "https://en.wikipedia.org/wiki/Gunnlöð";
      history = "https://en.wikipedia.org/w/index.php?title=Gunnlöð&action=history";
      date = "26 Dec 2023";
    }
    else if ( name.equalsIgnoreCase( "Gangr" ) ) {
      author = "https://en.wikipedia.org/wiki/Gangr";
      history = "https://en.wikipedia.org/w/index.php?title=Gangr&action=history";
      date = "29 Nov 2024";
    }
    else if ( name.equalsIgnoreCase( "Helblindi" ) ) {
      author = "https://en.wikipedia.org/wiki/Helblindi";
      history = "https://en.wikipedia.org/w/index.php?title=Helblindi&action=history";
      date = "27 Dec 2023";
    }
    else if ( name.equalsIgnoreCase( "Helreginn" ) ) {
      author = "https://en.wikipedia.org/wiki/Helreginn";
      history = "https://en.wikipedia.org/w/index.php?title=Helreginn&action=history";
      date = "21 Nov 2024";
    }
    else if ( name.equalsIgnoreCase( "Im" ) ) {
      author = "https://en.wikipedia.org/wiki/%C3%8Dm";
      history = "https://en.wikipedia.org/w/index.php?title=%C3%8Dm&action=history";
      date = "6 Dec 2024";
    }
    else if ( name.equalsIgnoreCase( "Jarnsaxa" ) ) {
      author = "https://en.wikipedia.org/wiki/J%C3%A1rnsaxa";
      history = "https://en.wikipedia.org/w/index.php?title=J%C3%A1rnsaxa&action=history";
      date = "28 Nov 2024";
    }
    else if ( name.equalsIgnoreCase( "Surt" ) ) {
      author = "https://en.wikipedia.org/wiki/Surtr";
      history = "https://en.wikipedia.org/w/index.php?title=Surtr&action=history";
      date = "28 Dec 2023";
    }
    else if ( name.equalsIgnoreCase( "Suttung" ) ) {
      author = "https://en.wikipedia.org/wiki/Suttungr";
      history = "https://en.wikipedia.org/w/index.php?title=Suttungr&action=history";
      date = "28 Dec 2023";
    }




    else if ( name.equalsIgnoreCase( "Thokk" ) ) {
      author = "https://en.wikipedia.org/wiki/%C3%9E%C3%B6kk";
      history = "https://en.wikipedia.org/w/index.php?title=%C3%9E%C3%B6kk&action=history";
      date = "27 Dec 2024";
    }
    else if ( name.equalsIgnoreCase( "Thrivaldi" ) ) {
      author = "https://en.wikipedia.org/wiki/%C3%9Er%C3%ADvaldi";
      history = "https://en.wikipedia.org/w/index.php?title=%C3%9Er%C3%ADvaldi&action=history";
      date = "5 Dec 2024";
    }
    else if ( name.equalsIgnoreCase( "Thrudgelmir" ) ) {
      author = "https://en.wikipedia.org/wiki/%C3%9Er%C3%BA%C3%B0gelmir";
      history = "https://en.wikipedia.org/w/index.php?title=%C3%9Er%C3%BA%C3%B0gelmir&action=history";
      date = "4 Dec 2024";
    }
    else if ( name.equalsIgnoreCase( "Vafthrudnir" ) ) {
      author = "https://en.wikipedia.org/wiki/Vaf%C3%BEr%C3%BA%C3%B0nir";
      history = "https://en.wikipedia.org/w/index.php?title=Vaf%C3%BEr%C3%BA%C3%B0nir&action=history";
      date = "3 Nov 2024";
    }
    else if ( name.equalsIgnoreCase( "Vosud" ) ) {
      author = "https://en.wikipedia.org/wiki/Vosud";
      history = "https://en.wikipedia.org/w/index.php?title=Vosud&action=history";
      date = "19 Nov 2024";
    }


    else if ( name.equalsIgnoreCase( "Ymir" ) ) {
      author = "https://en.wikipedia.org/wiki/Ymir";
      history = "https://en.wikipedia.org/w/index.php?title=Ymir&action=history";
      date = "29 Dec 2023";
    }
    else if ( name.equalsIgnoreCase( "Brokk" ) ) {
      author = "https://en.wikipedia.org/wiki/Brokkr";
      history = "https://en.wikipedia.org/w/index.php?title=Brokkr&action=history";
      date = "29 Dec 2023";
    }
    else if ( name.equalsIgnoreCase( "Dvalinn" ) ) {
      author = "https://en.wikipedia.org/wiki/Dvalinn";
      history = "https://en.wikipedia.org/w/index.php?title=Dvalinn&action=history";
      date = "4 Nov 2024";
    }
    else if ( name.equalsIgnoreCase( "Dain" ) ) {
      author = "https://en.wikipedia.org/wiki/D%C3%A1inn_(Norse_dwarf)";
      history = "https://en.wikipedia.org/w/index.php?title=D%C3%A1inn_(Norse_dwarf)&action=history";
      date = "25 Nov 2024";
    }
    else if ( name.equalsIgnoreCase( "Eitri (Sindri)" ) ) {
      // The parenthesised form is matched here, although textSplitter removes that suffix when it
      // builds the content key.
      author = "https://en.wikipedia.org/wiki/Eitri";
      history = "https://en.wikipedia.org/w/index.php?title=Eitri&action=history";
      date = "1 Jan 2024";
    }
    else if ( name.equalsIgnoreCase( "Fjalar and Galar" ) ) {
      author = "https://en.wikipedia.org/wiki/Fjalar_and_Galar";
      history = "https://en.wikipedia.org/w/index.php?title=Fjalar_and_Galar&action=history";
      date = "1 Jan 2024";
    }
    else if ( name.equalsIgnoreCase( "Arvakr and Alsvidr" ) ) {
      author = "https://en.wikipedia.org/wiki/Árvakr_and_Alsviðr";
      history = "https://en.wikipedia.org/w/index.php?title=Árvakr_and_Alsviðr&action=history";
      date = "1 Jan 2024";
    }
    else if ( name.equalsIgnoreCase( "Ask and Embla" ) ) {
      author = "https://en.wikipedia.org/wiki/Ask_and_Embla";
      history = "https://en.wikipedia.org/w/index.php?title=Ask_and_Embla&action=history";
      date = "2 Jan 2024";
    }
    else if ( name.equalsIgnoreCase( "Audr" ) ) {
      author = "https://en.wikipedia.org/wiki/Au%C3%B0r_(mythology)";
      history = "https://en.wikipedia.org/w/index.php?title=Au%C3%B0r_(mythology)&action=history";
      date = "12 Dec 2024";
    }
    else if ( name.equalsIgnoreCase( "Dokkalfar and Ljosalfar" ) ) {
      author = "https://en.wikipedia.org/wiki/D%C3%B6kk%C3%A1lfar_and_Lj%C3%B3s%C3%A1lfar";
      history = "https://en.wikipedia.org/w/index.php?title=D%C3%B6kk%C3%A1lfar_and_Lj%C3%B3s%C3%A1lfar&action=history";
      date = "6 Nov 2024";
    }
    else if ( name.equalsIgnoreCase( "Beyla" ) ) {
      author = "https://en.wikipedia.org/wiki/Beyla";
      history = "https://en.wikipedia.org/w/index.php?title=Beyla&action=history";
      date = "13 Dec 2024";
    }
    else if ( name.equalsIgnoreCase( "Borr" ) ) {
      author = "https://en.wikipedia.org/wiki/Borr";
      history = "https://en.wikipedia.org/w/index.php?title=Borr&action=history";
      date = "2 Jan 2024";
    }
    else if ( name.equalsIgnoreCase( "Buri" ) ) {
      author = "https://en.wikipedia.org/wiki/B%C3%BAri";
      history = "https://en.wikipedia.org/w/index.php?title=B%C3%BAri&action=history";
      date = "4 Jan 2024";
    }
    else if ( name.equalsIgnoreCase( "Byggvir" ) ) {
      author = "https://en.wikipedia.org/wiki/Byggvir";
      history = "https://en.wikipedia.org/w/index.php?title=Byggvir&action=history";
      date = "15 Dec 2024";
    }
    else if ( name.equalsIgnoreCase( "Fafnir" ) ) {
      author = "https://en.wikipedia.org/wiki/F%C3%A1fnir";
      history = "https://en.wikipedia.org/w/index.php?title=F%C3%A1fnir&action=history";
      date = "5 Jan 2024";
    }
    else if ( name.equalsIgnoreCase( "Fenrir" ) ) {
      author = "https://en.wikipedia.org/wiki/Fenrir";
      history = "https://en.wikipedia.org/w/index.php?title=Fenrir&action=history";
      date = "13 Nov 2023";
    }
    else if ( name.equalsIgnoreCase( "Fimafeng" ) ) {
      author = "https://en.wikipedia.org/wiki/Fimafeng";
      history = "https://en.wikipedia.org/w/index.php?title=Fimafeng&action=history";
      date = "19 Dec 2024";
    }
    else if ( name.equalsIgnoreCase( "Fylgja" ) ) {
      author = "https://en.wikipedia.org/wiki/Fylgja";
      history = "https://en.wikipedia.org/w/index.php?title=Fylgja&action=history";
      date = "20 Dec 2024";
    }
    else if ( name.equalsIgnoreCase( "Geri and Freki" ) ) {
      author = "https://en.wikipedia.org/wiki/Geri_and_Freki";
      history = "https://en.wikipedia.org/w/index.php?title=Geri_and_Freki&action=history";
      date = "7 Jan 2024";
    }
    else if ( name.equalsIgnoreCase( "Grani" ) ) {
      author = "https://en.wikipedia.org/wiki/Grani";
      history = "https://en.wikipedia.org/w/index.php?title=Grani&action=history";
      date = "24 Dec 2024";
    }
    else if ( name.equalsIgnoreCase( "Gulltoppr" ) ) {
      author = "https://en.wikipedia.org/wiki/Gulltoppr";
      history = "https://en.wikipedia.org/w/index.php?title=Gulltoppr&action=history";
      date = "7 Jan 2024";
    }
    else if ( name.equalsIgnoreCase( "Hamingja" ) ) {
      author = "https://en.wikipedia.org/wiki/Hamingja";
      history = "https://en.wikipedia.org/w/index.php?title=Hamingja&action=history";
      date = "5 Jan 2025";
    }
    else if ( name.equalsIgnoreCase( "Hel" ) ) {
      author = "https://en.wikipedia.org/wiki/Hel_(mythological_being)";
      history = "https://en.wikipedia.org/w/index.php?title=Hel_(mythological_being)&action=history";
      date = "9 Jan 2024";
    }
    else if ( name.equalsIgnoreCase( "Huginn and Muninn" ) ) {
      author = "https://en.wikipedia.org/wiki/Huginn_and_Muninn";
      history = "https://en.wikipedia.org/w/index.php?title=Huginn_and_Muninn&action=history";
      date = "12 Nov 2023";
    }
    else if ( name.equalsIgnoreCase( "Jormungandr" ) ) {
      author = "https://en.wikipedia.org/wiki/J%C3%B6rmungandr";
      history = "https://en.wikipedia.org/w/index.php?title=J%C3%B6rmungandr&action=history";
      date = "10 Jan 2024";
    }
    else if ( name.equalsIgnoreCase( "Lif and Lifthrasir" ) ) {
      author = "https://en.wikipedia.org/wiki/L%C3%ADf_and_L%C3%ADf%C3%BErasir";
      history = "https://en.wikipedia.org/w/index.php?title=L%C3%ADf_and_L%C3%ADf%C3%BErasir&action=history";
      date = "11 Jan 2024";
    }
    else if ( name.equalsIgnoreCase( "Modgud" ) ) {
      author = "https://en.wikipedia.org/wiki/M%C3%B3%C3%B0gu%C3%B0r";
      history = "https://en.wikipedia.org/w/index.php?title=M%C3%B3%C3%B0gu%C3%B0r&action=history";
      date = "11 Jan 2024";
    }
    else if ( name.equalsIgnoreCase( "Nidhogg" ) ) {
      author = "https://en.wikipedia.org/wiki/N%C3%AD%C3%B0h%C3%B6ggr";
      history = "https://en.wikipedia.org/w/index.php?title=N%C3%AD%C3%B0h%C3%B6ggr&action=history";
      date = "12 Jan 2024";
    }
    else if ( name.equalsIgnoreCase( "Norns" ) ) {
      author = "https://en.wikipedia.org/wiki/Norns";
      history = "https://en.wikipedia.org/w/index.php?title=Norns&action=history";
      date = "12 Jan 2024";
    }
    else if ( name.equalsIgnoreCase( "Skoll" ) ) {
      author = "https://en.wikipedia.org/wiki/Sk%C3%B6ll";
      history = "https://en.wikipedia.org/w/index.php?title=Sk%C3%B6ll&action=history";
      date = "13 Jan 2024";
    }
    else if ( name.equalsIgnoreCase( "Skirnir" ) ) {
      author = "https://en.wikipedia.org/wiki/Sk%C3%ADrnir";
      history = "https://en.wikipedia.org/w/index.php?title=Sk%C3%ADrnir&action=history";
      date = "23 Dec 2024";
    }
    else if ( name.equalsIgnoreCase( "Hati" ) ) {
      author = "https://en.wikipedia.org/wiki/Hati_Hr%C3%B3%C3%B0vitnisson";
      history = "https://en.wikipedia.org/w/index.php?title=Hati_Hr%C3%B3%C3%B0vitnisson&action=history";
      date = "8 Jan 2024";
    }
    else if ( name.equalsIgnoreCase( "Nott" ) ) {
      author = "https://en.wikipedia.org/wiki/N%C3%B3tt";
      history = "https://en.wikipedia.org/w/index.php?title=N%C3%B3tt&action=history";
      date = "12 Jan 2024";
    }
    else if ( name.equalsIgnoreCase( "Dagr" ) ) {
      author = "https://en.wikipedia.org/wiki/Dagr";
      history = "https://en.wikipedia.org/w/index.php?title=Dagr&action=history";
      date = "4 Jan 2024";
    }


    else if ( name.equalsIgnoreCase( "Eikthyrnir" ) ) {
      author = "https://en.wikipedia.org/wiki/Eik%C3%BEyrnir";
      history = "https://en.wikipedia.org/w/index.php?title=Eik%C3%BEyrnir&action=history";
      date = "5 Jan 2024";
    }
    else if ( name.equalsIgnoreCase( "Eldir" ) ) {
      author = "https://en.wikipedia.org/wiki/Eldir";
      history = "https://en.wikipedia.org/w/index.php?title=Eldir&action=history";
      date = "16 Dec 2024";
    }
    else if ( name.equalsIgnoreCase( "Gullinkambi" ) ) {
      author = "https://en.wikipedia.org/wiki/Gullinkambi";
      history = "https://en.wikipedia.org/w/index.php?title=Gullinkambi&action=history";
      date = "7 Jan 2024";
    }
    else if ( name.equalsIgnoreCase( "Gullinbursti" ) ) {
      author = "https://en.wikipedia.org/wiki/Gullinbursti";
      history = "https://en.wikipedia.org/w/index.php?title=Gullinbursti&action=history";
      date = "7 Jan 2024";
    }
    else if ( name.equalsIgnoreCase( "Heidrun" ) ) {
      author = "https://en.wikipedia.org/wiki/Hei%C3%B0r%C3%BAn";
      history = "https://en.wikipedia.org/w/index.php?title=Hei%C3%B0r%C3%BAn&action=history";
      date = "9 Jan 2024";
    }
    else if ( name.equalsIgnoreCase( "Saehrimnir" ) ) {
      author = "https://en.wikipedia.org/wiki/S%C3%A6hr%C3%ADmnir";
      history = "https://en.wikipedia.org/w/index.php?title=S%C3%A6hr%C3%ADmnir&action=history";
      date = "13 Jan 2024";
    }
    else if ( name.equalsIgnoreCase( "Ratatoskr" ) ) {
      author = "https://en.wikipedia.org/wiki/Ratatoskr";
      history = "https://en.wikipedia.org/w/index.php?title=Ratatoskr&action=history";
      date = "13 Jan 2024";
    }
    else if ( name.equalsIgnoreCase( "Skinfaxi and Hrimfaxi" ) ) {
      author = "https://en.wikipedia.org/wiki/Skinfaxi_and_Hr%C3%ADmfaxi";
      history = "https://en.wikipedia.org/w/index.php?title=Skinfaxi_and_Hr%C3%ADmfaxi&action=history";
      date = "13 Jan 2024";
    }
    else if ( name.equalsIgnoreCase( "Sleipnir" ) ) {
      author = "https://en.wikipedia.org/wiki/Sleipnir";
      history = "https://en.wikipedia.org/w/index.php?title=Sleipnir&action=history";
      date = "15 Jan 2024";
    }
    else if ( name.equalsIgnoreCase( "Svadilfari" ) ) {
      author = "https://en.wikipedia.org/wiki/Sva%C3%B0ilfari";
      history = "https://en.wikipedia.org/w/index.php?title=Sva%C3%B0ilfari&action=history";
      date = "15 Jan 2024";
    }
    else if ( name.equalsIgnoreCase( "Svartalfar" ) ) {
      author = "https://en.wikipedia.org/wiki/Svart%C3%A1lfar";
      history = "https://en.wikipedia.org/w/index.php?title=Svart%C3%A1lfar&action=history";
      date = "17 Dec 2024";
    }
    else if ( name.equalsIgnoreCase( "Tanngrisnir and Tanngnjostr" ) ) {
      author = "https://en.wikipedia.org/wiki/Tanngrisnir_and_Tanngnj%C3%B3str";
      history = "https://en.wikipedia.org/w/index.php?title=Tanngrisnir_and_Tanngnj%C3%B3str&action=history";
      date = "15 Jan 2024";
    }
    else if ( name.equalsIgnoreCase( "Troll" ) ) {
      author = "https://en.wikipedia.org/wiki/Troll";
      history = "https://en.wikipedia.org/w/index.php?title=Troll&action=history";
      date = "27 Dec 2024";
    }
    else if ( name.equalsIgnoreCase( "Vedrfolnir and eagle" ) ) {
      author = "https://en.wikipedia.org/wiki/Ve%C3%B0rf%C3%B6lnir_and_eagle";
      history = "https://en.wikipedia.org/w/index.php?title=Ve%C3%B0rf%C3%B6lnir_and_eagle&action=history";
      date = "15 Jan 2024";
    }
    else if ( name.equalsIgnoreCase( "Vaettr" ) ) {
      // Vaettr and Wight share one article, matching textSplitter's mapping of "Wight" to
      // "vaettr".
      author = "https://en.wikipedia.org/wiki/Wight";
      history = "https://en.wikipedia.org/w/index.php?title=Wight&action=history";
      date = "9 Nov 2024";
    }
    else if ( name.equalsIgnoreCase( "Vord" ) ) {
      author = "https://en.wikipedia.org/wiki/V%C3%B6r%C3%B0r";
      history = "https://en.wikipedia.org/w/index.php?title=V%C3%B6r%C3%B0r&action=history";
      date = "25 Dec 2024";
    }




    else if ( name.equalsIgnoreCase( "Hild" ) ) {
      author = "https://en.wikipedia.org/wiki/Hildr";
      history = "https://en.wikipedia.org/w/index.php?title=Hildr&action=history";
      date = "27 Feb 2024";
    }
    else if ( name.equalsIgnoreCase( "Gondul" ) ) {
      author = "https://en.wikipedia.org/wiki/G%C3%B6ndul";
      history = "https://en.wikipedia.org/w/index.php?title=G%C3%B6ndul&action=history";
      date = "21 Jul 2025";
    }
    else if ( name.equalsIgnoreCase( "Sigrun" ) ) {
      author = "https://en.wikipedia.org/wiki/Sigr%C3%BAn";
      history = "https://en.wikipedia.org/w/index.php?title=Sigr%C3%BAn&action=history";
      date = "28 Jul 2025";
    }


    else if ( name.equalsIgnoreCase( "Herfjotur" ) ) {
      author = "https://en.wikipedia.org/wiki/Herfj%C3%B6tur";
      history = "https://en.wikipedia.org/w/index.php?title=Herfj%C3%B6tur&action=history";
      date = "28 Jul 2025";
    }
    else if ( name.equalsIgnoreCase( "Kara" ) ) {
      author = "https://en.wikipedia.org/wiki/K%C3%A1ra";
      history = "https://en.wikipedia.org/w/index.php?title=K%C3%A1ra&action=history";
      date = "28 Jul 2025";
    }

    else if ( name.equalsIgnoreCase( "Herja" ) ) {
      author = "https://en.wikipedia.org/wiki/Herja";
      history = "https://en.wikipedia.org/w/index.php?title=Herja&action=history";
      date = "28 Jul 2025";
    }
    else if ( name.equalsIgnoreCase( "Geiravor" ) ) {
      author = "https://en.wikipedia.org/wiki/Geirav%C3%B6r";
      history = "https://en.wikipedia.org/w/index.php?title=Geirav%C3%B6r&action=history";
      date = "4 Aug 2025";
    }
    else if ( name.equalsIgnoreCase( "Mist" ) ) {
      author = "https://en.wikipedia.org/wiki/Mist_(valkyrie)";
      history = "https://en.wikipedia.org/w/index.php?title=Mist_(valkyrie)&action=history";
      date = "4 Aug 2025";
    }
    else if ( name.equalsIgnoreCase( "Alruna" ) ) {
      author = "https://en.wikipedia.org/wiki/Alruna";
      history = "https://en.wikipedia.org/w/index.php?title=Alruna&action=history";
      date = "4 Aug 2025";
    }
    else if ( name.equalsIgnoreCase( "Gunnr" ) ) {
      author = "https://en.wikipedia.org/wiki/Gunnr";
      history = "https://en.wikipedia.org/w/index.php?title=Gunnr&action=history";
      date = "4 Aug 2025";
    }
    else if ( name.equalsIgnoreCase( "Brunhild" ) ) {
      author = "https://en.wikipedia.org/wiki/Brunhild";
      history = "https://en.wikipedia.org/w/index.php?title=Brunhild&action=history";
      date = "1 Sep 2025";
    }
    else if ( name.equalsIgnoreCase( "Svipul" ) ) {
      author = "https://en.wikipedia.org/wiki/Svipul";
      history = "https://en.wikipedia.org/w/index.php?title=Svipul&action=history";
      date = "1 Sep 2025";
    }

    else if ( name.equalsIgnoreCase(  "Tīwaz info" ) ) {
      // Names ending in " info" cover single-rune pages. A few point to articles under other
      // names, as with "Gebō info" and "Wunjō info".
      author = "https://en.wikipedia.org/wiki/Tiwaz_(rune)";
      history = "https://en.wikipedia.org/w/index.php?title=Tiwaz_(rune)&action=history";
      date = "25 Aug 2025";
    }
    else if ( name.equalsIgnoreCase(  "Ūruz info" ) ) {
      author = "https://en.wikipedia.org/wiki/Ur_(rune)";
      history = "https://en.wikipedia.org/w/index.php?title=Ur_(rune)&action=history";
      date = "25 Aug 2025";
    }
    else if ( name.equalsIgnoreCase(  "Wunjō info" ) ) {
      author = "https://en.wikipedia.org/wiki/Wynn";
      history = "https://en.wikipedia.org/w/index.php?title=Wynn&action=history";
      date = "25 Aug 2025";
    }
    else if ( name.equalsIgnoreCase(  "Ōþala info" ) ) {
      author = "https://en.wikipedia.org/wiki/Othala";
      history = "https://en.wikipedia.org/w/index.php?title=Othala&action=history";
      date = "25 Aug 2025";
    }
    else if ( name.equalsIgnoreCase(  "Perþ info" ) ) {
      author = "https://en.wikipedia.org/wiki/Peor%C3%B0";
      history = "https://en.wikipedia.org/w/index.php?title=Peor%C3%B0&action=history";
      date = "25 Aug 2025";
    }
    else if ( name.equalsIgnoreCase(  "Raidō info" ) ) {
      author = "https://en.wikipedia.org/wiki/Raido";
      history = "https://en.wikipedia.org/w/index.php?title=Raido&action=history";
      date = "25 Aug 2025";
    }
    else if ( name.equalsIgnoreCase(  "Sōwilō info" ) ) {
      author = "https://en.wikipedia.org/wiki/Sowil%C5%8D_(rune)";
      history = "https://en.wikipedia.org/w/index.php?title=Sowil%C5%8D_(rune)&action=history";
      date = "25 Aug 2025";
    }
    else if ( name.equalsIgnoreCase(  "Þurisaz info" ) ) {
      author = "https://en.wikipedia.org/wiki/Thurisaz";
      history = "https://en.wikipedia.org/w/index.php?title=Thurisaz&action=history";
      date = "25 Aug 2025";
    }

    else if ( name.equalsIgnoreCase(  "Jēra info" ) ) {
      author = "https://en.wikipedia.org/wiki/J%C4%93ran";
      history = "https://en.wikipedia.org/w/index.php?title=J%C4%93ran&action=history";
      date = "25 Aug 2025";
    }
    else if ( name.equalsIgnoreCase(  "Kaunan info" ) ) {
      author = "https://en.wikipedia.org/wiki/Kaunan";
      history = "https://en.wikipedia.org/w/index.php?title=Kaunan&action=history";
      date = "25 Aug 2025";
    }
    else if ( name.equalsIgnoreCase(  "Laguz info" ) ) {
      author = "https://en.wikipedia.org/wiki/Laguz";
      history = "https://en.wikipedia.org/w/index.php?title=Laguz&action=history";
      date = "25 Aug 2025";
    }
    else if ( name.equalsIgnoreCase(  "Mannaz info" ) ) {
      author = "https://en.wikipedia.org/wiki/Mannaz";
      history = "https://en.wikipedia.org/w/index.php?title=Mannaz&action=history";
      date = "25 Aug 2025";
    }
    else if ( name.equalsIgnoreCase(  "Naudiz info" ) ) {
      author = "https://en.wikipedia.org/wiki/Naudiz";
      history = "https://en.wikipedia.org/w/index.php?title=Naudiz&action=history";
      date = "25 Aug 2025";
    }
    else if ( name.equalsIgnoreCase(  "Fehu info" ) ) {
      author = "https://en.wikipedia.org/wiki/Fehu";
      history = "https://en.wikipedia.org/w/index.php?title=Fehu&action=history";
      date = "25 Aug 2025";
    }
    else if ( name.equalsIgnoreCase(  "Gebō info" ) ) {
      author = "https://en.wikipedia.org/wiki/Gyfu";
      history = "https://en.wikipedia.org/w/index.php?title=Gyfu&action=history";
      date = "25 Aug 2025";
    }
    else if ( name.equalsIgnoreCase(  "Hagalaz info" ) ) {
      author = "https://en.wikipedia.org/wiki/Haglaz";
      history = "https://en.wikipedia.org/w/index.php?title=Haglaz&action=history";
      date = "25 Aug 2025";
    }

    else if ( name.equalsIgnoreCase(  "Ingwaz info" ) ) {
      // The Ingwaz article link carries a section anchor, while its history link names the page
      // alone.
      author = "https://en.wikipedia.org/wiki/Yngvi#The_Ingwaz_rune";
      history = "https://en.wikipedia.org/w/index.php?title=Yngvi&action=history";
      date = "25 Aug 2025";
    }
    else if ( name.equalsIgnoreCase(  "Īsaz info" ) ) {
      author = "https://en.wikipedia.org/wiki/Isaz";
      history = "https://en.wikipedia.org/w/index.php?title=Isaz&action=history";
      date = "25 Aug 2025";
    }
    else if ( name.equalsIgnoreCase(  "Berkanan info" ) ) {
      author = "https://en.wikipedia.org/wiki/Berkanan";
      history = "https://en.wikipedia.org/w/index.php?title=Berkanan&action=history";
      date = "25 Aug 2025";
    }
    else if ( name.equalsIgnoreCase(  "Dagaz info" ) ) {
      author = "https://en.wikipedia.org/wiki/Dagaz";
      history = "https://en.wikipedia.org/w/index.php?title=Dagaz&action=history";
      date = "25 Aug 2025";
    }
    else if ( name.equalsIgnoreCase(  "Ehwaz info" ) ) {
      author = "https://en.wikipedia.org/wiki/Ehwaz";
      history = "https://en.wikipedia.org/w/index.php?title=Ehwaz&action=history";
      date = "25 Aug 2025";
    }
    else if ( name.equalsIgnoreCase(  "Eihwaz info" ) ) {
      // The Eihwaz and Īhwaz entries return the same article.
      author = "https://en.wikipedia.org/wiki/Eihwaz";
      history = "https://en.wikipedia.org/w/index.php?title=Eihwaz&action=history";
      date = "25 Aug 2025";
    }
    else if ( name.equalsIgnoreCase(  "Īhwaz info" ) ) {
      author = "https://en.wikipedia.org/wiki/Eihwaz";
      history = "https://en.wikipedia.org/w/index.php?title=Eihwaz&action=history";
      date = "25 Aug 2025";
    }
    else if ( name.equalsIgnoreCase(  "Algiz info" ) ) {
      author = "https://en.wikipedia.org/wiki/Algiz";
      history = "https://en.wikipedia.org/w/index.php?title=Algiz&action=history";
      date = "25 Aug 2025";
    }
    else if ( name.equalsIgnoreCase(  "Ansuz info" ) ) {
      author = "https://en.wikipedia.org/wiki/Ansuz_(rune)";
      history = "https://en.wikipedia.org/w/index.php?title=Ansuz_(rune)&action=history";
      date = "25 Aug 2025";
    }


    // Return links to Wikipedia entries & dates.
    if ( action.equalsIgnoreCase( "authorLink" ) ) return author;
    // The action picks the field, and an unrecognised action returns the date.
    if ( action.equalsIgnoreCase( "historyLink" ) ) return history;
    return date;

  }


    /**
     * Loads and shows a whole reader page. It records the title, body and views, chooses the body
     * text for the page type and builds collapsible sections for ordinary articles. It then sets
     * the picture, credits, date, title, history, rune-of-the-day label, speech buttons and a
     * debounced search. Finally it starts loading: an Edda chapter through BookParser, or the body
     * after a short delay. For Hávamál and Edda, bodyText arrives as a language or translation key
     * rather than text.
     */
    @SuppressLint("SetTextI18n")
    public void getReaderPageBodyText(Context context, String bodyText, String finalTitleTemplate, Resources resources, TextView bodyTextViewParsed, Dialog readerMoreDialog, ImageView imageViewParsed, TextView imageViewTextViewParsed) {

        // The statics are set before anything else, so methods that read them during this call,
        // such as getEstimateReadingDuration, see the new page.
        bodyTemplate = bodyText;
        ReaderPageData.finalTitleTemplate = finalTitleTemplate;
        bodyTextViewTemplate = bodyTextViewParsed;
        imageViewTextViewTemplate = imageViewTextViewParsed;
        if (readerMoreDialog != null) {
            readerModerDialogTemplate = readerMoreDialog;
        }
        imageViewTemplate = imageViewParsed;
        // A new Norse is made for every page load.
        norse = new Norse();

        // Counts characters for the reading estimate; only the rune and section paths add to it.
        int fullTextCharLength = 0;

        // These views are looked up by id in the Activity, so context must be an Activity whose
        // layout contains them.
        TextView durationTextView = ((Activity) context).findViewById(R.id.generic_reader_duration_textView);
        ProgressBar progressBar = ((Activity) context).findViewById(R.id.spinningProgressBarGenericReader);
        TextView titleView = ((Activity) context).findViewById(R.id.title_reader_textView);
        TextView helpTranslateView = ((Activity) context).findViewById(R.id.generic_reader_help_translate_havamal_textView);

        // Reading raw resources can throw, so the body selection runs inside one try. An exception
        // is logged, and the rest of the method continues with whatever bodyText holds at that
        // point.
        try {
            /* --- START Gets content for food and drink section --- */
            if ("Food and drink".equalsIgnoreCase(finalTitleTemplate)) {
                // The food and drink page uses fixed HTML text with <br><br> paragraph breaks
                // instead of a resource.
                bodyText = "Life during the Viking age was rough, unlike most people today who enjoy 3 main meals each day, the Norse barely managed to have 2 main meals each day. <br><br>" +
                        "Dagmál, meaning early day time was the first meal of the day. Followed by Náttmál, meaning night time which was the second and last meal of the day. There was no lunch break between these two meals, but most would have likely still snacked on what they could. <br><br>" +
                        "The Norse were very skilled hunters, fishers, and even farmers. Over time developing great techniques and managing food resources very well. Being near lots of water, fish was the most consumed source of food, from herring to whales. Deeper into land, the Norse farmers raised lots of cattle including sheep, chicken, pig, and more, most of which would likely have been slaughtered during the harsh winter to avoid feeding them. Bread was also very common and was likely eaten with every meal. The Norse also enjoyed many dairy foods such as milk, butter, even cheese. Vegetables, fruits, herbs, and many more were grown and consumed where possible. <br><br>" +
                        "Many Norse also enjoyed drinks such as the obvious milk and water, but also beer, mead, and even sometimes wine.";
            }
            /* --- END Gets content for food and drink section --- */

            /* --- START Gets content for January to December --- */

            else if ("January".equalsIgnoreCase(finalTitleTemplate)) {
                // Month names map to the numbers 1 to 12 for NorseCalendar.getMonthInformation,
                // each call with 1 as the second argument.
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
                // The help link is shown for Hávamál and opens the chat options dialog.
                helpTranslateView.setVisibility(View.VISIBLE);
                helpTranslateView.setOnClickListener(view -> {
                    norse.showChatOptionsDialog(context);
                });
                // Here bodyText is a language code naming a bundled translation: "de" reads
                // havamal_de and "en" the base file. Any other value takes a quote from Havamal
                // and hides the help link again.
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
                // readRawResource has already turned blank-line pairs into <br><br>, so the
                // remaining single newlines become <br> here.
                bodyText = bodyText.replace("\n", "<br>");
                norse.detectHatefulText(context);
            }
            /* --- END Gets content for Hávamál section --- */

            else if (finalTitleTemplate.equalsIgnoreCase("Edda")) {
                // the body keeps the chosen translation key, the book is opened further below
                if (bodyText.equals("brodeur") || bodyText.equals("bellows")) {
                }
                // For Edda the body keeps the translation key; the book is opened near the end of
                // this method.
                norse.detectHatefulText(context);
            } else if (ContentNames.runeNames().contains("(break)" + finalTitleTemplate)) {
                // show the whole article without sections
                bodyText = readContent(context, resources, textSplitter(finalTitleTemplate), MainActivity.language);
                // get estimated reading duration
                fullTextCharLength = bodyText.length();
                // Rune pages show the whole article without sections. 3000 characters, for
                // instance, gives 600 words and an estimate of 3 minutes.
                getEstimateReadingDuration(context, fullTextCharLength, durationTextView);
            } else {
                // normal content
                /* ----- START set content for each section in the reader page ----- */

                // generate and add sections to parent layout
                LinearLayout sectionLayout = ((Activity) context).findViewById(R.id.genericReaderSectionsParent);
                // Old sections are removed first, so reopening a page does not duplicate them. The
                // content is split on "<b><big>": part 0 is the lead text and each later part
                // starts with its heading, so "Lead<b><big>Family</big></b>Text" yields "Lead" and
                // "Family</big></b>Text". The resource is read again for the count, the lead and
                // each part.
                sectionLayout.removeAllViews();

                // get total number of parts including the parent text
                int totalParts = readContent(context, resources, textSplitter(finalTitleTemplate), MainActivity.language).split("<b><big>").length; // 0 is the main content

                // get parent text
                bodyText = readContent(context, resources, textSplitter(finalTitleTemplate), MainActivity.language).split("<b><big>")[0]; // 0 is the main content

                // Only the lead text is cleaned here. Newlines become <br>, and ordinals from 1st
                // to 20th written between spaces get a small suffix, so " 13th " becomes "
                // 13<small>th</small> ". Citation markers such as "[citation needed]", "[note 1]"
                // and "[a]" to "[z]" are removed.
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
                        // Numeric markers from "[0]" to "[132]" are removed; higher numbers stay
                        // in the text.
                        String number = "[" + String.valueOf(j) + "]";

                        if (bodyText.contains(number)) {
                            bodyText = bodyText.replace(number, "");
                        }
                    }
                }

                // Parts start at index 1 because part 0 is the lead text shown in the main body
                // view.
                for (int i = 1; i < totalParts; ++i) {
                    // set part content

                    String partText = readContent(context, resources, textSplitter(finalTitleTemplate), MainActivity.language).split("<b><big>")[i];

                    // Empty parts, which occur when two "<b><big>" markers are adjacent, are
                    // skipped and add nothing to the count.
                    if (!partText.isEmpty()) {

                        // update full text size
                        fullTextCharLength = fullTextCharLength + partText.length();

                        // Create Layout for each part/sub-section
                        RelativeLayout relativeLayout = new RelativeLayout(context);

                        // set layout parameters for the whole layout
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        // Each section is a RelativeLayout holding the heading text with an arrow
                        // icon placed over it.
                        relativeLayout.setLayoutParams(layoutParams);
                        relativeLayout.setPadding(0, 15, 0, 15);

                        // set layout parameters for the TextView for title
                        RelativeLayout.LayoutParams textLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        textLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                        TextView bodyTextView = new TextView(context);
                        ImageView imageView = new ImageView(context);

                        // if dark mode, change properties
                        if (MainActivity.isDarkMode) {
                            // The arrow icon matches the theme: white on dark, black on light.
                            imageView.setImageResource(R.drawable.round_arrow_forward_ios_white_48dp);
                        } else {
                            imageView.setImageResource(R.drawable.round_arrow_forward_ios_black_48dp);
                        }

                        bodyTextView.setTextIsSelectable(true);
                        bodyTextView.setLayoutParams(textLayoutParams);
                        // MainActivity.readerTextSize must hold an integer string; a parse failure
                        // jumps to the catch below and stops building the remaining sections.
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
                        // The part is split on "</big></b>": index 0 is the heading, to which the
                        // opening tags are added back, and index 1 is the section text. A part
                        // with no closing marker throws here and ends section building through the
                        // catch.
                        String bodyText1 = partText.split("</big></b>")[1];

                        // set the title text inside the bodyTextView
                        bodyTextView.setText(Norse.fromHtml(titleText));

                        // set layout parameters for the ImageView icon
                        RelativeLayout.LayoutParams imageViewLayoutParams = new RelativeLayout.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT, bodyTextView.getLayoutParams().height);
                        // The icon spans the row's width, inset 50 pixels on each side, and is
                        // aligned to the top like the heading.
                        imageViewLayoutParams.setMargins(50, 0, 50, 0);
                        imageView.setPadding(5,5,5,5);
                        imageView.setBackgroundResource(R.drawable.squircle_select_background);
                        imageViewLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                        imageView.setLayoutParams(imageViewLayoutParams);

                        // Each section has its own expanded flag. Its value is mirrored into the
                        // icon's content description as "true" or "false", which is how
                        // performSearch and clearHighlights read the state from the view tree.
                        AtomicBoolean isClicked = new AtomicBoolean(false); // Flag to track if the section is expanded
                        // finalIsClicked and the later finalIsClicked1 and finalIsClicked2 all
                        // refer to this same AtomicBoolean.
                        AtomicBoolean finalIsClicked = isClicked;

                        // Store the expanded state in the content description of the ImageView
                        imageView.setContentDescription(String.valueOf(finalIsClicked.get()));

                        TextView finalBodyTextView = bodyTextView;

                        // set a click listener on the ImageView to expand or collapse the text based on the flag
                        ProgressBar finalProgressBar = progressBar;
                        AtomicBoolean finalIsClicked1 = isClicked;
                        ImageView finalImageView = imageView;
                        String finalTitleText = titleText;
                        // Taps are ignored while the progress bar shows, so loading text is not
                        // interrupted. A collapsed section loads its heading and text into its
                        // view through a new LoadTextTask and turns the arrow to -90. An expanded
                        // one returns to the heading alone and turns the arrow to 90.
                        imageView.setOnClickListener(view -> {
                            if (finalProgressBar.getVisibility() != View.VISIBLE) {
                                if (!finalIsClicked1.get()) {

                                    // The new task is also stored in the loadTextTask field, so
                                    // the field now refers to this section's task.
                                    loadTextTask = new LoadTextTask(context, finalBodyTextView, finalProgressBar);
                                    loadTextTask.executeTask(finalTitleText + bodyText1);

                                    finalIsClicked1.set(true);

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
                        // A long press only collapses, even a section already collapsed. Returning
                        // true consumes the event, so the tap listener does not also run.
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
                        // The divider is a 10-pixel strip with the same side margins as the icon.
                        dividerLayoutParams.setMargins(50, 0, 50, 0);

                        divider.setLayoutParams(dividerLayoutParams);
                        divider.setBackgroundResource(R.drawable.squircle_gray_transparent);

                        // add the TextView and ImageView to the relative layout
                        relativeLayout.addView(bodyTextView);
                        // The icon is added after the text, so it is drawn on top and receives
                        // touches first.
                        relativeLayout.addView(imageView);
                        // Add the relative layout to the sectionLayout
                        sectionLayout.addView(relativeLayout);
                        // Add the divider to the sectionLayout
                        sectionLayout.addView(divider);

                        // Initial rotation & animation
                        rotateImage(imageView, 90);
                        // Each call queues its own one-shot layout listener. Since each builds a
                        // new matrix, both leave the arrow at 90 degrees, the collapsed
                        // orientation.
                        rotateImage(imageView, 90);
                        divider.startAnimation(AnimationUtils.loadAnimation(context, R.anim.fade_in_slow));
                        relativeLayout.startAnimation(AnimationUtils.loadAnimation(context, R.anim.fade_in_slow));

                    }
                }
                /* ----- END set content for each section in the reader page ----- */

                // get estimated reading duration
                getEstimateReadingDuration(context, fullTextCharLength, durationTextView);
            }
        } catch (Exception e) {
            // The exception is only logged; the method goes on to set the picture, credits and
            // loaders.
            Log.d("ContentValues", "getReaderPageBodyText: " + e);
        }

        // The picture step runs for every page type, with the caption shown in zoomed mode.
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

        // General credit text, used unless ReaderPage holds an article link.
        String credits = "Information found on this page is based on a collection of sources, including but not limited to; <a href='https://en.wikipedia.org/wiki/Poetic_Edda'>The Poetic Edda</a>, <a href='https://en.wikipedia.org/wiki/Prose_Edda'>The Prose Edda</a>, and other sources. For more information or any issues feel free to contact us via email.";

        // With an article link from ReaderPage, the credit names the article and links to its
        // history. The title is first mapped from Old English to Norse names, so "Woden" is shown
        // as "Odin".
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
        // fromHtml keeps the anchors and LinkMovementMethod makes them tappable.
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

        // An empty ReaderPage.lastUpdatedDate is replaced with a fixed default, and that default
        // is kept in the static field.
        if (ReaderPage.lastUpdatedDate.isEmpty()) {
            ReaderPage.lastUpdatedDate = "1 January 2023.";
        }
        creditsTextView2.setText(Norse.fromHtml(context.getString(R.string.last_updated_text) + " " + ReaderPage.lastUpdatedDate));

        // The date is cleared except for the XP action and the two book pages;
        // getReaderPageBodyCredits then rewrites both views.
        if (!ReaderPage.action.equalsIgnoreCase("XP") && !finalTitleTemplate.equals("Hávamál") && !finalTitleTemplate.equals("Edda")) {
            creditsTextView2.setText("");
        }

        // This runs last among the credit steps, so its text is what the two views finally show.
        getReaderPageBodyCredits(finalTitleTemplate, creditsTextView2, creditsTextView);

        // An empty body means the article was not found. A rune page just hides the body view; any
        // other page gets a not-found message. The rune test is a plain substring check on
        // ContentNames.runeNames.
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
            // The rune of the day is read from preferences once, while the field is still null.
            MainActivity.dailyRune = MainActivity.prefs.getString("dailyRune", "");
        }
        // On the rune of the day, the help link is reused as a label that tells the user which
        // rune it is.
        if (finalTitleTemplate.equalsIgnoreCase(MainActivity.dailyRune)) {
            helpTranslateView.setText("Rune of the Day");
            helpTranslateView.setVisibility(View.VISIBLE);
            helpTranslateView.setOnClickListener(view -> {
                Messages.customToast(context, "Your rune of the day is " + MainActivity.dailyRune);
            });
        }

        ImageView ttsImageView = ((Activity) context).findViewById(R.id.generic_reader_bottom_bar_tts_imageView);
        ImageView titleTtsImageView = ((Activity) context).findViewById(R.id.generic_reader_speak_title_imageView);
        // For the two book pages the duration view shows attribution text instead of a reading
        // time.
        if (finalTitleTemplate.equals("Hávamál") || finalTitleTemplate.equals("Edda")) {

            if (finalTitleTemplate.equals("Edda")) {
                String translation = "";
                // bodyTemplate still holds the translation key here, because only non-book pages
                // overwrite it with the body.
                if (bodyTemplate.equals("brodeur")) {
                    translation = "The Prose Edda (also known as; The Younger Edda, Snorri's Edda, Snorra Edda, or historically as Edda), is a 13th century Old Norse book of texts written or compiled in Iceland by the Icelandic scholar and historian called Snorri Sturluson. Public Domain. Author Snorri Sturluson (1179 - 1241), English translation by Arthur Gilchrist Brodeur (1888 - 1971), published in 1916.";
                } else if (bodyTemplate.equals("bellows")) {
                    translation = "The Poetic Edda, also known as the Elder Edda, is a collection of Old Norse poems by various anonymous poets, preserved in a 13th–century Icelandic manuscript. Public Domain. English translation by Henry Adams Bellows (1885–1939), 1936.";
                } else if (bodyTemplate.equals("sephton")) {
                    // The sephton key also replaces the displayed title.
                    titleView.setText("The Saga of Erik the Red");
                    translation = "The Saga of Erik the Red (1880), translation by John Sephton (1836-1915), from the original Icelandic 'Eiríks saga rauða', also available on <a href='https://www.sagadb.org/eiriks_saga_rauda.en'>The Icelandic Saga Database</a> which is maintained and edited by Sveinbjorn Thordarson.";
                } else {
                    // An unrecognised key hides the title and its speech button and sets the
                    // search hint; the attribution stays empty.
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

                // The Hávamál attribution follows MainActivity.getPreferredHavamal, unless the
                // user imported custom text, which gets its own notice.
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
                            // For the app's own translation in Scots, a note about spelling
                            // variants is appended.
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
            // Ordinary pages keep the final body in bodyTemplate.
            bodyTemplate = bodyText;
        }

        // Clearing the body here also means the Edda branch below finds an empty view and restores
        // the last saved chapter.
        bodyTextViewParsed.setText("");
        // A new LoadTextTask is bound to the main body and the progress bar. Hávamál hides
        // subchapters and every other page shows them.
        loadTextTask = new LoadTextTask(context, bodyTextViewParsed, progressBar);
        if (finalTitleTemplate.equals("Hávamál")) {
            loadTextTask.hideSubchapters();
        } else {
            loadTextTask.showSubchapters();
        }


        // Set button to speak out entry title
        String finalTitleTemplate1 = finalTitleTemplate;
        // The title speech button works only in the paid build; lockFeature marks it in the free
        // build.
        titleTtsImageView.setOnClickListener(view -> {
            if (!MainActivity.isUsingValhallaFree) {
                speakTitle(context, finalTitleTemplate1);
            } else {
                norse.premiumDialog(context);
            }
        });
        norse.lockFeature(titleTtsImageView);

        // Add text to speech here
        ScrollView finalScrollView = scrollView;
        // These final aliases exist for the lambdas below, which may only capture effectively
        // final locals.
        ImageView finalTtsImageView = ttsImageView;
        EditText searchView = searchQuery;
        ProgressBar finalProgressBar2 = progressBar;
        TextView finalBodyTextViewTemplate = bodyTextViewParsed;

        // The speech button toggles text-to-speech and only shows a toast while text is loading.
        // When speech is on, it is stopped and shut down and the icon returns to play. When off,
        // runic text is refused, and otherwise a new TextToSpeech engine is created.
        ttsImageView.setOnClickListener(view -> {

            if (finalProgressBar2.getVisibility() != View.VISIBLE) {
                if (MainActivity.isVoiceActivated) {
                    if (MainActivity.tts != null) {
                        norse.resetTextToSpeechPosition();
                        // Set tts out button
                        MainActivity.tts.stop();
                        // shutdown releases the engine, so the next start has to create a new one.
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
                        // Runic display mode is refused for speech with a toast.
                        Messages.customToast(context, "TTS is not compatible with Runic text", Toast.LENGTH_SHORT);
                    } else {
                        // The engine calls back once it is initialised. The premium check happens
                        // inside that callback, after the engine already exists.
                        MainActivity.tts = new TextToSpeech(context, status -> {

                            if (!MainActivity.isUsingValhallaFree) {
                                if (status == TextToSpeech.SUCCESS) {

                                    // languageStatus comes from the UK call. The preferred
                                    // language is then tried on API 21 and above, and a failure
                                    // there is only logged.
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
                                    // A missing or unsupported UK voice shows a toast and leaves
                                    // speech off; otherwise speech starts.
                                    if (languageStatus == TextToSpeech.LANG_MISSING_DATA || languageStatus == TextToSpeech.LANG_NOT_SUPPORTED) {
                                        Messages.customToast(context, "Missing required language support, please update or change your TextToSpeech engine app", Toast.LENGTH_LONG);
                                        Log.e("error", "Language not supported");
                                    } else {

                                        // Speech reads the text currently shown in the body view,
                                        // so it speaks the loaded chapter or article, and the icon
                                        // changes to stop.
                                        MainActivity.isVoiceActivated = true;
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

        // Search is debounced: each text change cancels the pending search, and afterTextChanged
        // schedules a new one 300 ms later. Typing "odin" quickly therefore runs one search after
        // the last key. The one-element array lets the listeners share the pending runnable.
        Handler handler = new Handler(Looper.getMainLooper());
        Runnable[] workRunnable = {null};
        ImageButton backButton = ((Activity) context).findViewById(R.id.back_button_imageView);
        LinearLayout sectionLayout = ((Activity) context).findViewById(R.id.genericReaderSectionsParent);
        ImageButton generic_reader_bottom_bar_menu_button = ((Activity) context).findViewById(R.id.generic_reader_bottom_bar_menu_button);

        // hide the bottom bar buttons while the search field has focus
        searchView.setOnFocusChangeListener((view, hasFocus) -> {
            // While the search field has focus, the back, speech and menu buttons are hidden; they
            // return when focus leaves.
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

        // finalText is the body at this point. For Edda it is the translation key, so the search
        // uses the current chapter instead.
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
                    // Edits are ignored while text loads. The runnable searches the current Edda
                    // chapter when a book is open, otherwise the page body, and shows the dismiss
                    // button only for a non-empty query.
                    workRunnable[0] = () -> {
                        // search the body text
                        performSearch(searchView.getContext(), inputEditable.toString(), finalTitleTemplate1.equals("Edda") && bookParser != null ? bookParser.getCurrentChapterContent() : finalText);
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

        // Each translation key opens its book with a default chapter name. Any other key opens the
        // first translation's book with an empty chapter name.
        if (finalTitleTemplate.equals("Edda")) {
            // Defaults to the first translation's book. An unknown key opens that book with an
            // empty starting chapter name.
            InputStream inputStream;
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
            } else {
                inputStream = context.getResources().openRawResource(R.raw.gylfaginning_brodeur);
            }

            try {
                // BookParser reads the stream here; an IOException is printed and the book is not
                // shown.
                bookParser = new BookParser(inputStream);
                // if edda title was not set to the correct edda then initialize
                if (bodyTextViewParsed.getText().toString().isEmpty()) {
                    // eddaTitle keeps the first key this instance saw, since it is filled only
                    // while it is empty.
                    if(eddaTitle.isEmpty()){
                        eddaTitle = finalText;
                    }
                    // restore the last viewed chapter, otherwise open the first one
                    if (!MainActivity.prefs.getString("lastViewedEddaChapterBrodeur", "").isEmpty() && finalText.equals("brodeur")) {
                        // The last chapter saved for this translation is restored; when none is
                        // saved, the default chapter is used.
                        bookParser.setCurrentChapter(MainActivity.prefs.getString("lastViewedEddaChapterBrodeur", ""));
                    } else if (!MainActivity.prefs.getString("lastViewedEddaChapterBellows", "").isEmpty() && finalText.equals("bellows")) {
                        bookParser.setCurrentChapter(MainActivity.prefs.getString("lastViewedEddaChapterBellows", ""));
                    } else if (!MainActivity.prefs.getString("lastViewedEddaChapterSephton", "").isEmpty() && finalText.equals("sephton")) {
                        bookParser.setCurrentChapter(MainActivity.prefs.getString("lastViewedEddaChapterSephton", ""));
                    } else {
                        bookParser.setCurrentChapter(chapter);
                    }
                }
                // chapterNavigation shows the contents bar and saves the current chapter before
                // the chapter text is loaded.
                chapterNavigation(context, finalScrollView, bodyTextViewParsed, ReaderPage.eddaBodyBackup);

                // The chapter content is loaded into the body through the task created earlier in
                // this method.
                loadTextTask.executeTask(bookParser.getCurrentChapterContent());
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            // Other pages load their body after 100 ms on the main thread.
            new Handler(Looper.getMainLooper()).postDelayed(() -> loadTextTask.executeTask(finalText), 100);
        }

    }


    /**
     * Resets earlier highlights, then highlights the query in the main body and scrolls to the
     * first match's line. Collapsed sections are expanded, and 500 ms later each section text that
     * contains the query is highlighted and scrolled to. content is the text clearHighlights
     * restores in the main body.
     */
    private void performSearch(Context context,String query, String content) {
        Activity activity;
        activity = (Activity) context;
        ScrollView scrollView = activity.findViewById(R.id.generic_reader_scrollView);
        LinearLayout linearLayout = activity.findViewById(R.id.genericReaderSectionsParent);
        // The main body view is held in titleTextView.
        TextView titleTextView = activity.findViewById(R.id.body_reader_textView);
        clearHighlights(linearLayout,titleTextView,query,content);
        // Highlight the query in the body text view
        if (titleTextView != null) {
            // Get the text
            String titleText = titleTextView.getText().toString();
            // Check if the titleText contains the query (case-insensitive)
            if (!query.isEmpty() && titleText.toLowerCase().contains(query.toLowerCase())) {
                highlightText(titleTextView, query);
                // The match offset gives the line, and the line's top gives the scroll position in
                // pixels.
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
                        // A content description of "false" marks a collapsed section, which is
                        // expanded by a simulated tap.
                        if (!query.isEmpty() && imageView.getContentDescription().equals("false")) {
                            imageView.performClick();
                        }
                    } else if (childView instanceof TextView) {
                        TextView textView = (TextView) childView;
                        // The check runs 500 ms later, after the taps above have started loading
                        // section text.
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
    /**
     * Marks every case-insensitive, non-overlapping occurrence with a yellow background. For "Odin
     * and odin" and the query "ODIN", spans cover 0 to 4 and 9 to 13. The text is rebuilt from its
     * plain string, so earlier spans such as bold or links are dropped. query must be non-empty,
     * and both callers check this.
     */
    private void highlightText(TextView textView, String query) {
        String text = textView.getText().toString();
        SpannableString spannableString = new SpannableString(text);
        String lowerCaseText = text.toLowerCase();
        String lowerCaseQuery = query.toLowerCase();
        int startIndex = 0;
        int queryLength = lowerCaseQuery.length();
        while ((startIndex = lowerCaseText.indexOf(lowerCaseQuery, startIndex)) != -1) {
            BackgroundColorSpan backgroundColorSpan = new BackgroundColorSpan(Color.YELLOW);
            spannableString.setSpan(backgroundColorSpan, startIndex, startIndex + queryLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The search resumes after each match, so "aaa" with the query "aa" is marked once.
            startIndex += queryLength;
        }
        textView.setText(spannableString);
    }

    /**
     * Resets section heading colours to the theme. For an empty query every section is collapsed:
     * expanded ones by a tap, the rest by a long press. The main body is replaced with content,
     * which drops any highlights. For an empty query it is then cleared and reloaded through a new
     * LoadTextTask.
     */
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
                        // Heading views are reset to white or black by theme; the arrow image
                        // views take the other branch.
                        if(MainActivity.isDarkMode){
                            textView.setTextColor(ContextCompat.getColor(textView.getContext(), R.color.white));
                        }else {
                            textView.setTextColor(ContextCompat.getColor(textView.getContext(), R.color.black));
                        }
                    } else if (childView instanceof ImageView) {
                        ImageView imageView = (ImageView) childView;
                        // A tap toggles, so only sections marked "true" are tapped; the long press
                        // collapses without toggling.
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
            // Setting the text from content removes the yellow spans left by earlier searches.
            titleTextView.setText(Norse.fromHtml(content));
            if(query.isEmpty()){
                Activity activity = (Activity) titleTextView.getContext();
                ProgressBar spinningProgressBar = activity.findViewById(R.id.spinningProgressBarGenericReader);
                titleTextView.setText("");
                // The reload task is stored in the loadTextTask field like the others.
                loadTextTask = new LoadTextTask(titleTextView.getContext(), titleTextView,spinningProgressBar);
                loadTextTask.executeTask(content);
            }
        }
    }

    /**
     * Returns a preview of up to 200 characters from the start of an entry's article. enlil may
     * carry a "{favourite}" marker and a " {date:...}" suffix, which are removed before the name
     * goes through the same key conversion as textSplitter. The first line of the resource is
     * cleaned of bracketed text, slash segments, headings and tags. A read error is rethrown as a
     * RuntimeException.
     */
    public String getShortDescription(Context context, String enlil) {
        String text = enlil.replace("{favourite}","");
        // The date pattern is greedy and removes everything from " {date:" to the last closing
        // brace.
        text = text.replaceAll(" \\{date:.*\\}","");
        // These replacements repeat textSplitter step by step, so the two should change together
        // when names change.
        text = text.replace("Ōþala","othala");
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

        text = text.replace(" ","_");
        text = text.replaceAll("_\\(.*\\)","");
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
            // readRawResource already turned blank lines into <br><br>, so the first line can span
            // paragraphs: "A\n\nB\nC" gives "A<br><br>B", later reduced to "AB" once the tags are
            // removed. When no resource matches, readContent's not-found text becomes the preview.
            text = readContent(context, context.getResources(), text, MainActivity.language).split("\n")[0];
            // Parenthesised text goes first, non-greedy, so "Odin (Old Norse) is (god)" becomes
            // "Odin  is ". Leftover brackets and doubled spaces are tidied below.
            text = text.replaceAll("\\(.*?\\)",""); // Remove any text within parentheses.
            text = text.replaceAll("\\[.*?\\]",""); // Remove any text within square brackets.
            text = text.replaceAll(" /.*?/",""); // Remove any text within slashes.
            // Headings inside <big> tags are replaced by a single space.
            text = text.replaceAll("<big>.*?</big>"," "); // Remove any text within <big></big> tags.
            text = text.replace("(","");
            text = text.replace(")","");
            text = text.replace("[","");
            text = text.replace("]","");
            text = text.replace("\"","");
            text = text.replace(" ,",",");
            text = text.replace(" .",".");
            // Each pair of spaces becomes one in a single pass, so three spaces leave two.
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
                // The cut at 200 characters can fall mid-word; getMiniReaderPageDialog appends
                // "..." afterwards.
                if(text.length() > 200){
                    text = text.substring(0,200);
                }
            }

        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        return text;
    }
    /**
     * Shows and wires the book contents bar: the chapter title, the next and previous buttons, and
     * a tap on the title that opens the chapter list. Buttons are dimmed at the ends of the book.
     * Each move runs this method again, which resets the listeners and saves the shown chapter
     * title under the preference key for eddaTitle. bookParser must be set.
     */
    public void chapterNavigation(Context context, ScrollView scrollView, TextView titleTextView, String content) {
        Activity activity = (Activity) context;
        CardView contentsParentCardView = activity.findViewById(R.id.generic_reader_cardView_contents_parent);
        contentsParentCardView.setVisibility(View.VISIBLE);
        final ImageButton imageButtonContentsNext = activity.findViewById(R.id.generic_reader_imageButton_contents_next);
        // Alpha 0.5 only dims the button; the listeners check hasNextChapter and
        // hasPreviousChapter again before moving.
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
        // Both buttons are enabled again 500 ms after each run. The move listeners disable them
        // first, so repeated taps within that window are ignored.
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            imageButtonContentsPrevious.setEnabled(true);
            imageButtonContentsNext.setEnabled(true);
        }, 500);
        final TextView textViewContentsChapterTitle = activity.findViewById(R.id.generic_reader_textView_contents_chapter_title);
        // The title shown comes from the current chapter in bookParser, and the same text is what
        // gets saved at the end.
        textViewContentsChapterTitle.setText(bookParser.getCurrentChapterTitle());
        Log.d("ContentValues","lastViewedEddaChapter: brodeur: " + MainActivity.prefs.getString("lastViewedEddaChapterBrodeur","") + ", bellows: " + MainActivity.prefs.getString("lastViewedEddaChapterBellows",""));
        ProgressBar spinningProgressBar = activity.findViewById(R.id.spinningProgressBarGenericReader);
        // While text is loading, the chapter list and the moves are refused with a toast.
        textViewContentsChapterTitle.setOnClickListener(view -> {
            if (spinningProgressBar.getVisibility() == View.VISIBLE) {
                String message = "Loading text please wait";
                Messages.customToast(context,message,Toast.LENGTH_SHORT);
            }else {
                // showContentsChooser receives the scroll view, the body view and content so that
                // the chosen chapter can be shown there.
                showContentsChooser(context, scrollView, titleTextView, content);
            }
        });

        imageButtonContentsNext.setOnClickListener(view -> {
            if (spinningProgressBar.getVisibility() == View.VISIBLE) {
                String message = "Loading text please wait";
                Messages.customToast(context,message,Toast.LENGTH_SHORT);
            }else {
                if (bookParser.hasNextChapter()) {
                    // A move disables both buttons, changes the chapter, runs this method again to
                    // refresh and save state, loads the new chapter through loadTextTask and
                    // vibrates.
                    imageButtonContentsPrevious.setEnabled(false);
                    imageButtonContentsNext.setEnabled(false);
                    bookParser.moveToNextChapter();
                    textViewContentsChapterTitle.setText(bookParser.getCurrentChapterTitle());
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
        // The chapter title is saved under the key for the current translation; an eddaTitle that
        // matches none of the three keys saves nothing.
        if(eddaTitle.equals("brodeur")){
            MainActivity.editor.putString("lastViewedEddaChapterBrodeur",textViewContentsChapterTitle.getText().toString());
        }else if(eddaTitle.equals("bellows")){
            MainActivity.editor.putString("lastViewedEddaChapterBellows",textViewContentsChapterTitle.getText().toString());
        }else if(eddaTitle.equals("sephton")){
            MainActivity.editor.putString("lastViewedEddaChapterSephton",textViewContentsChapterTitle.getText().toString());
        }
        MainActivity.editor.apply();

    }
    /**
     * Looks up a raw resource id by name; 0 means not found and is logged.
     */
    public int getRawResourceId(Context context, Resources resources, String resourceName) {
        int resourceId = resources.getIdentifier(resourceName, "raw", context.getPackageName());
        if (resourceId == 0) {
            Log.e("Resource Error", "Resource not found: " + resourceName);
        }
        return resourceId;
    }
    /**
     * Returns the lowercased title. The language argument plays no part, so "Thing" gives "thing".
     */
    public String getResourceName(String title, String language) {
        title = title.toLowerCase();
        return title;
    }
    /**
     * Finds and reads the raw text for a key. It tries the lowercased key, then the same name
     * again through the no-language path. It then searches ContentNames.allNames for an entry
     * whose oldNorseNameConverter form equals the key, ignoring case, and uses that entry's own
     * name lowercased. Without a match it returns the text "Resource not found" instead of
     * throwing, and callers treat that text as content.
     */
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
                norse = new Norse();
            }
            // The first entry whose converted name matches ends the search, whether or not a
            // resource exists for it.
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
            // Callers receive this text like content; for an ordinary article it becomes a lead
            // text with no sections.
            return "Resource not found";
        }
        return readRawResource(resources, resourceId);
    }
}
