/*
 * Searches the text of every raw resource file for a phrase and collects readable titles of the
 * matching files into MainActivity.advancedSearchResults. containsTextInRawFiles drives the
 * search: it stores the phrase in searchTextBackup, lists raw resource IDs by reflecting over
 * R.raw, and scans each file line by line. When every file has been scanned, onCompleted reads the
 * shared result string and the stored phrase, then either opens the results view or reports that
 * nothing matched. The search runs on the caller's thread, and the progress bar is hidden only
 * after the whole scan finishes.
 */
package app.qt.valhallafree;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;

public class RawFileChecker {
    /**
     * Holds the last phrase searched for, so onCompleted can quote it in its toast without taking
     * it as a parameter.
     */
    static String searchTextBackup = "";
    public static void containsTextInRawFiles(final Context context, final String searchText, final ProgressBar progressBar) {
        RawFileChecker.searchTextBackup = searchText;
        int[] rawResourceIDs = getAllRawResourceIds(context);
        // Every path in containsTextInRawFile returns false, so this loop visits every raw file
        // before completion runs.
        for (int resourceID : rawResourceIDs) {
            if (containsTextInRawFile(context, resourceID, searchText)) {
                return;
            }
        }
        Log.d("FadeMove", "containsTextInRawFiles: search complete. Results: "+MainActivity.advancedSearchResults);
        onCompleted(context);
        // The progress bar is optional; callers without one pass null.
        if(progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
    }

    private static int[] getAllRawResourceIds(Context context) {
        Resources res = context.getResources();
        String packageName = context.getPackageName();

        //Get all fields (resources) in R.raw
        Field[] fields = R.raw.class.getFields();
        // The array has one slot per public field of R.raw, in the order reflection returns those
        // fields.
        int[] rawResourceIDs = new int[fields.length];

        //Get the ID of each raw resource
        for (int i = 0; i < fields.length; i++) {
            try {
                // Each ID is looked up again from the field's name as a "raw" resource in this
                // app's package.
                rawResourceIDs[i] = res.getIdentifier(fields[i].getName(), "raw", packageName);
                Log.d("FadeMove", "getAllRawResourceIds: checking in "+ fields[i].getName()+" | ID: "+rawResourceIDs[i]);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return rawResourceIDs;
    }

    private static boolean containsTextInRawFile(Context context, int resourceId, String searchText) {
        try {
            InputStream inputStream = context.getResources().openRawResource(resourceId);
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
            String line;
            while ((line = reader.readLine()) != null) {
                // A file whose text matches on several lines adds its title several times, but the
                // de-duplication below keeps it in the list only once.
                if (line.contains(searchText)) {
                    //Text found, build a readable title from the file name
                    String entryName = "|"+context.getResources().getResourceEntryName(resourceId) //ResourceEntryName retrieves the file name
                            .replace("_", " ")
                            .replace("arvakr and alsvidr", "Arvakr and Alsvidr")
                            .replace("ask and embla", "Ask and Embla").replace("dokkalfar and ljosalfar", "Dokkalfar and Ljosalfar")
                            .replaceAll("anglo saxon( runes)?", "Anglo-Saxon runes")
                            .replace("ivar the boneless", "Ivar the Boneless").replace("ragnar lodbrok", "Ragnar Lodbrok")
                            .replace("shield maiden", "Shield-maiden").replace("sigurd snake in the eye", "Sigurd Snake-in-the-Eye").replace("fjalar and galar", "Fjalar and Galar")
                            .replace("geri and freki", "Geri and Freki")
                            .replace("leif erikson", "Leif Erikson").replace("harald fairhair", "Harald Fairhair")
                            .replace("bjorn ironside", "Bjorn Ironside").replace("huginn and muninn", "Huginn and Muninn")
                            .replace("lif and lifthrasir", "Lif and Lifthrasir")
                            .replace("modi and magni", "Modi and Magni")
                            .replace("hjuki and bil", "Hjúki and Bil")
                            .replace("erik the red", "Erik the Red")
                            .replace("medieval scandinavian law", "Medieval Scandinavian law").replace("anglo-saxon law", "Anglo-Saxon law").replace("anglo saxon law", "Anglo-Saxon law")
                            .replace("sister wife of njord", "Sister-wife of Njord").replaceAll("thing( assembly)?", "Thing (assembly)")
                            .replace("eitri", "Eitri (Sindri)").replace("dian cecht", "Dian Cecht")
                            .replace("the dagda", "The Dagda")
                            .replace("saga and sokkvabekk", "Saga and Sokkvabekk")
                            .replace("gna and hofvarpnir", "Gna and Hofvarpnir")
                            .replace("thorgerd holgabrud and irpa", "Thorgerd Holgabrud and Irpa")
                            .replace("skinfaxi and hrimfaxi", "Skinfaxi and Hrimfaxi")
                            .replace("tanngrisnir and tanngnjostr", "Tanngrisnir and Tanngnjostr")
                            .replace("death in norse paganism", "Death in Norse paganism").replace("vedrfolnir and eagle", "Vedrfolnir and eagle")
                            .replace("vili and ve", "Vili and Ve")
                            + "|";
                    entryName = entryName.replace(" de|", "|").replace(" fr|", "|").replace(" is|", "|").replace(" nl|", "|").replace(" no|", "|").replace(" ru|", "|").replace(" uk|", "|");
                    entryName = entryName.replace("|", "");
                    // The check is case-insensitive, so any title containing edda, gylfaginning or
                    // havamal is never added to the results.
                    if(!entryName.toLowerCase().contains("edda") && !entryName.toLowerCase().contains("gylfaginning") && !entryName.toLowerCase().contains("havamal")) {
                        // This puts the title at the front and removes an earlier copy. For
                        // example, starting from "" adding Odin gives "Odin, ", adding Thor gives
                        // "Thor, Odin, ", and adding Odin again turns ", Thor, Odin, " into ",
                        // Thor, ", which gives "Odin, Thor, ".
                        MainActivity.advancedSearchResults = entryName + ", " + (", " + MainActivity.advancedSearchResults).replace(", " + entryName + ", ", ", ").substring(2);
                        Log.d("FadeMove", "containsTextInRawFile: found text in ID: " + context.getResources().getResourceEntryName(resourceId));
                    }
                }
            }
            reader.close();
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * The context must be an Activity that holds the toolbar's "more" layout. A failed cast, a
     * missing view or any other exception is caught here and logged.
     */
    public static void onCompleted(final Context context) {
        try {
            LinearLayout moreLinearLayout = (LinearLayout) ((Activity) context).findViewById(R.id.main_toolbar_more_linearLayout);
            // An empty result string counts as no match. Otherwise a click is simulated on the
            // "more" layout, and its own listener shows the results.
            if(!MainActivity.advancedSearchResults.isEmpty()) {
                moreLinearLayout.performClick();
                Messages.customToast(context, "Showing texts containing '"+searchTextBackup+"'", 1);
            } else {
                Messages.customToast(context, "No texts containing '"+searchTextBackup+"'", 0);
            }
        } catch (Exception e) {
            Log.d("FadeMove", "onCompleted: "+e);
        }
    }

}
