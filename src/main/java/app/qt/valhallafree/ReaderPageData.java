package app.qt.valhallafree;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.os.Build;
import android.speech.tts.TextToSpeech;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import java.io.IOException;
import java.io.InputStream;

/**
 * Per-screen reader helper. It plays pronunciation clips for titles, picks the reader font, and
 * chooses the header image and its credit for an entry.
 */
public class ReaderPageData {

    Dialog readerModerDialogTemplate;
    BookParser bookParser;
    LoadTextTask loadTextTask;
    public static String finalTitleTemplate;
    public static String bodyTemplate;
    String eddaTitle = "";
    TextToSpeech textToSpeechTitle;
    /**
     * Static so that only one pronunciation clip can play at a time across all reader instances.
     */
    public static MediaPlayer mediaPlayer;
    TextView bodyTextViewTemplate;
    TextView imageViewTextViewTemplate;
    ImageView imageViewTemplate;
    Norse norse;
    String currentSoundFileName;

    public void speakTitle(Context context, String title) {
        // Audio is requested before the one-time notice, so the title plays even on the first
        // call, while the dialog opens.
        findSoundFile(context, title, false);

        //Display warning IPA pronunciation still in progress
        if (!MainActivity.prefs.getBoolean("hasShownOldNorseIPADialog", false)) {
            // The flag is written before the dialog is built, so the notice appears at most once
            // even if it is never dismissed. apply() stores it asynchronously.
            MainActivity.editor.putBoolean("hasShownOldNorseIPADialog", true);
            MainActivity.editor.apply();

            if (norse == null) {
                norse = new Norse();
            }

            String messageBody = context.getString(R.string.app_name) + " Now uses a mix of techniques and IPA sounds to attempt to resemble the pronunciation of Old Norse names, so pronunciations may sound different from modern Icelandic pronunciations used before. Please note that this is a work in progress and more of an estimation of what the pronunciation would actually sound like.";
            norse.customDialog(context, "Read aloud", messageBody, "", context.getString(R.string.dismiss), "");
        }
    }

    //Try see if a raw audio resource with TTS audio is available for the title
    public void findSoundFile(Context context, String title, boolean isZoomed) {
        String extractedFileName = title;

        // Lower-casing comes first so the " (sindri)" suffix matches whatever its case in the
        // title. Android raw resource names allow only lowercase letters, digits and underscores,
        // which is why the name is folded this way.
        extractedFileName = extractedFileName.toLowerCase().replace(" (sindri)", "");

        // Letters with diacritics and thorn map to plain ASCII before the separators change. For
        // example, "Þunor" becomes "þunor", then "thunor", and finally "thunor_ttsaudio". "Bifrost
        // (Sindri)" becomes "bifrost_ttsaudio".
        extractedFileName = extractedFileName.replace("æ", "ae").replace("ġ", "g").replace("ð", "d").replace("ā", "a").replace("ē", "e").replace("ī", "i").replace("ō", "o").replace("ū", "u").replace("á", "a").replace("é", "e").replace("í", "i").replace("ó", "o").replace("ú", "u").replace("þ", "th").replace("beow", "beowa").replace("mona", "mone");
        extractedFileName = extractedFileName.replace("-", "_").replace(" ", "_");

        // Runs only after spaces became underscores, so each rune entry from ContentNames is
        // stripped together with the underscore before it. Empty pieces from the "(break)" split
        // are skipped, because replacing "_" alone would delete every underscore.
        for (String characterNumericEntity : ContentNames.allRuneCharacters().split("\\(break\\)")) {
            if (!characterNumericEntity.isEmpty()) {
                extractedFileName = extractedFileName.replace("_"+characterNumericEntity, "");
            }
        }

        extractedFileName += "_ttsaudio";

        // check if file exists
        Resources resources = context.getResources();
        // getIdentifier returns 0 when no raw resource has this name, and that case takes the
        // toast branch.
        int resourceId = resources.getIdentifier(extractedFileName, "raw", context.getPackageName());

        if (resourceId != 0) {
            // The player is static and shared by every instance. Releasing the old one first stops
            // any title that is still playing and frees its native resources before the reference
            // is overwritten.
            if (mediaPlayer != null) {
                mediaPlayer.release();
            }
            mediaPlayer = MediaPlayer.create(context, resourceId);

            if (isZoomed) {
                // PlaybackParams exists only from API 23 (M). Older devices get a toast and play
                // at normal speed.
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

            mediaPlayer.start();
        } else {
            Log.d("ContentValues", "findSoundFile extractedFileName: " + extractedFileName);
            // The toast shows the folded name without the suffix, so a missing file can be matched
            // to the name that was looked up.
            String messageBody = "Audio not found for " + extractedFileName.replace("_ttsaudio", "");
            Messages.customToast(context, messageBody, 0);
        }
    }

    // Utility method to read a raw resource
    private String readRawResource(Resources resources, int resourceId) throws IOException {
        try (InputStream inputStream = resources.openRawResource(resourceId)) {
            int size = inputStream.available();
            byte[] buffer = new byte[size];
            int bytesRead = inputStream.read(buffer);
            if (bytesRead != size) {
                throw new IOException("Could not read the entire file");
            }
            // new String(byte[]) decodes with the platform default charset.
            return new String(buffer).replace("\n\n", "<br><br>");
        }
    }

    public void showContentsChooser(Context context, ScrollView scrollView, TextView textView1, String currentEntryName) {
        // Norse is created lazily and then reused by every dialog this instance opens.
        if (norse == null) {
            norse = new Norse();
        }

        norse.customDialogListEddaChapters(context, this, bookParser, loadTextTask, scrollView, textView1, currentEntryName);
    }

    /**
     * Applies the font named by MainActivity.getPreferredFont. A null view is ignored, and any
     * unrecognised name falls back to Typeface.SERIF.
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
     * Shows the header image for a known title and hides the image view otherwise. Matching
     * ignores case but is otherwise exact, so accented spellings are listed as separate
     * alternatives.
     */
    public void getEntryImage(Context context, String title, ImageView imageView1, boolean isZoomed, boolean isPoem, TextView textViewImage, String imageCreditTemplate) {
        if (imageView1 != null) {
            // Only the exact string "false" hides images. Any other value shows them.
            if (!MainActivity.showImages.equals("false")) {
                boolean foundImage = false;

                // An empty title hides both the image and its credit line.
                if (!title.isEmpty()) {
                    imageView1.setPadding(0, 0, 0, 0);

                    if (norse == null) {
                        norse = new Norse();
                    }

                    // This credit dialog is the default click action for any titled entry. The
                    // rune-chart branches below replace it with a link.
                    imageView1.setOnClickListener(view -> norse.customDialog(context, title, getEntryImageCredit(title), "",  context.getString(R.string.dismiss), ""));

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
                        // Setting a second listener replaces the credit dialog, so tapping a rune
                        // chart opens the page instead.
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

                    // The visibility decision happens after matching, so a title with no branch
                    // hides the view and leaves no empty space.
                    if (foundImage) {
                        imageView1.setVisibility(View.VISIBLE);
                    } else {
                        imageView1.setVisibility(View.GONE);
                    }

                    // The credit line appears only in zoomed mode, only when an image was found,
                    // and only when the credit text is non-empty. In every other case it is
                    // hidden.
                    if (isZoomed && foundImage) {
                        if (textViewImage != null) {
                            if (!getEntryImageCredit(title).isEmpty()) {
                                textViewImage.setVisibility(View.VISIBLE);

                                // Bolds the photographer and site. For example, "Photo by A on
                                // Unsplash" becomes "Photo by <b>A</b> on <b>Unsplash</b>". Every
                                // " on " in the text gets a closing tag.
                                String imageCredit = getEntryImageCredit(title).replace("Photo by ", "Photo by <b>");
                                imageCredit = imageCredit.replace(" on ", "</b> on ").replace("Unsplash", "<b>Unsplash</b>");

                                textViewImage.setText(Norse.fromHtml(imageCredit));
                                textViewImage.setLinksClickable(true);
                                textViewImage.setLinkTextColor(ContextCompat.getColor(context, R.color.white));
                                // LinkMovementMethod is what makes links in the HTML credit
                                // respond to taps.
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

}
