/*
 * Builds and shows a bottom sheet of shortcuts, each opening an activity or a dialog and then
 * dismissing the sheet. Four shortcuts open SearchActivity and differ in the getSearchAction value
 * written through MainActivity.editor first. Premium-only shortcuts check
 * MainActivity.isUsingValhallaFree, show norse.premiumDialog to free users and pass their button
 * to lockFeature. The Three Norns shortcut lets a free user in once, while usedThreeNorns is
 * "false", and then sets it. The sheet's status and navigation bar colours follow the night mode
 * setting.
 */
package app.qt.valhallafree;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

/**
 * @purpose Bottom sheet menu of tool shortcuts
 */

public class Tools {






    /**
     * Each view is used without a null check, so the inflated layout must contain every id looked
     * up here.
     */
    public void showToolsBottomSheetMenu(Context context) {
        BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(context);
        //each time the menu is opened, update the peek height for scrolling
        NestedScrollView setPeekScroll = bottomSheetDialog.findViewById(R.id.religion_chooser_scrollView);
        if (setPeekScroll != null) {
            bottomSheetDialog.getBehavior().setPeekHeight(setPeekScroll.getHeight()); //may be an issue on smaller devices but there's a scroll view to allow scrolling
        }
        bottomSheetDialog.setContentView(R.layout.activity_tools_bottom_sheet);
        // Opens fully expanded, so the peek height matters only once the user drags it down.
        bottomSheetDialog.getBehavior().setState(BottomSheetBehavior.STATE_EXPANDED);

        //initialise Norse constructor
        Norse norse = new Norse();

        // Fills the shared preferences and editor when they are not set yet, because several
        // shortcuts below write through MainActivity.editor.
        if (MainActivity.prefs == null || MainActivity.editor == null) {
            MainActivity.prefs = context.getSharedPreferences("prefs", Context.MODE_PRIVATE);
            MainActivity.editor = MainActivity.prefs.edit();
        }

        LinearLayout BindRunesShortcutLayout;
        BindRunesShortcutLayout = bottomSheetDialog.findViewById(R.id.main_small_runes_shortcut_cardView);
        BindRunesShortcutLayout.setOnClickListener(view -> {
            Intent RunesPageIntent = new Intent(context, SearchActivity.class);
            // apply() updates the in-memory preferences at once, so the value is readable when the
            // started activity runs even though the disk write is asynchronous.
            MainActivity.editor.putString("getSearchAction", "showRunesMenu");
            MainActivity.editor.apply();
            context.startActivity(RunesPageIntent);
            bottomSheetDialog.dismiss();
        });

        ImageButton imageButton11 = bottomSheetDialog.findViewById(R.id.main_small_history_shortcut_cardView_imageButton);
        imageButton11.setOnClickListener(view -> {
            Intent HistoryPageIntent = new Intent(context, SearchActivity.class);
            MainActivity.editor.putString("getSearchAction", "showHistory");
            MainActivity.editor.apply();
            context.startActivity(HistoryPageIntent);
            bottomSheetDialog.dismiss();
        });

        ImageButton imageButton12 = bottomSheetDialog.findViewById(R.id.main_small_favourites_shortcut_cardView_imageButton);
        imageButton12.setOnClickListener(view -> {
            // Sets a static flag as well as the search action before opening the favourites list.
            MainActivity.profileToFavourites = true;
            Intent SearchActivityIntent = new Intent(context, SearchActivity.class);
            MainActivity.editor.putString("getSearchAction", "favourites");
            MainActivity.editor.apply();
            context.startActivity(SearchActivityIntent);
            bottomSheetDialog.dismiss();
        });

        ImageButton imageButton2 = bottomSheetDialog.findViewById(R.id.main_small_calendar_shortcut_cardView_imageButton);
        imageButton2.setOnClickListener(view -> {
            // Premium users open the calendar; free users get the premium dialog. Both paths
            // dismiss the sheet.
            if (!MainActivity.isUsingValhallaFree) {
                Intent calendarIntent = new Intent(context, PaganCalendar.class);
                context.startActivity(calendarIntent);

            } else {
                norse.premiumDialog(context);
            }
            bottomSheetDialog.dismiss();
        });

        norse.lockFeature(imageButton2);

        ImageButton imageButton3 = bottomSheetDialog.findViewById(R.id.main_small_translator_shortcut_cardView_imageButton);
        imageButton3.setOnClickListener(view -> {
            Intent translateIntent = new Intent(context, Translator.class);
            context.startActivity(translateIntent);
            bottomSheetDialog.dismiss();
        });

        ImageButton imageButton4 = bottomSheetDialog.findViewById(R.id.main_small_bind_runes_shortcut_cardView_imageButton);
        imageButton4.setOnClickListener(view -> {
            Intent bindRunesIntent = new Intent(context, BindRunes.class);
            context.startActivity(bindRunesIntent);
            bottomSheetDialog.dismiss();
        });

        ImageButton imageButton5 = bottomSheetDialog.findViewById(R.id.main_small_divinations_shortcut_cardView_imageButton);
        imageButton5.setOnClickListener(view -> {
            Intent SearchActivityIntent = new Intent(context, SearchActivity.class);
            MainActivity.editor.putString("getSearchAction", "runes");
            MainActivity.editor.apply();
            context.startActivity(SearchActivityIntent);
            bottomSheetDialog.dismiss();
        });

        ImageButton imageButton6 = bottomSheetDialog.findViewById(R.id.main_small_vegvisir_shortcut_cardView_imageButton);
        imageButton6.setOnClickListener(view -> {
            // Same gate as the calendar with the branches swapped: free users get the prompt,
            // premium users get the compass dialog.
            if (MainActivity.isUsingValhallaFree) {
                norse.premiumDialog(context);
            } else {
                norse.showNorseCompassDialog(context);
            }
            bottomSheetDialog.dismiss();
        });
        norse.lockFeature(imageButton6);

        ImageButton imageButton7 = bottomSheetDialog.findViewById(R.id.main_small_vikingNameConverter_shortcut_cardView_imageButton);
        imageButton7.setOnClickListener(view -> {
            if (MainActivity.isUsingValhallaFree) {
                norse.premiumDialog(context);
            } else {
                Intent NameConverterIntent = new Intent(context, NameConverter.class);
                context.startActivity(NameConverterIntent);
            }

            bottomSheetDialog.dismiss();
        });

        norse.lockFeature(imageButton7);

        ImageButton imageButton8 = bottomSheetDialog.findViewById(R.id.main_small_birthRuneConverter_shortcut_cardView_imageButton);
        imageButton8.setOnClickListener(view -> {
            Intent Birthrunes = new Intent(context, BirthRunes.class);
            context.startActivity(Birthrunes);
            bottomSheetDialog.dismiss();
        });

        ImageButton imageButton9 = bottomSheetDialog.findViewById(R.id.main_small_pantheonTest_shortcut_cardView_imageButton);
        imageButton9.setOnClickListener(view -> {
            if (!MainActivity.isUsingValhallaFree) {
                norse.showPantheonTestDialog(context);
            } else {
                norse.premiumDialog(context);
            }
            bottomSheetDialog.dismiss();
        });
        norse.lockFeature(imageButton9);

        ImageButton jj9 = bottomSheetDialog.findViewById(R.id.main_small_meditation_shortcut_cardView_imageButton);
        jj9.setOnClickListener(view -> {
            // Open to all users; a new Meditation is built on each tap.
            Meditation guidedMeditation = new Meditation();
            guidedMeditation.showMeditationInfoDialog(context);
            bottomSheetDialog.dismiss();
        });

        ImageButton quiz = bottomSheetDialog.findViewById(R.id.main_small_quizzes_shortcut_cardView_imageButton);
        quiz.setOnClickListener(view -> {
            if (!MainActivity.isUsingValhallaFree) { //only premium users can use this feature
                new QuizBuilder().showQuizDialog(context);
            } else {
                norse.premiumDialog(context);
            }
            bottomSheetDialog.dismiss();
        });
        norse.lockFeature(quiz);

        ImageButton jj10 = bottomSheetDialog.findViewById(R.id.main_small_havamal_shortcut_cardView_imageButton);
        jj10.setOnClickListener(view -> {
            if (!MainActivity.isUsingValhallaFree) { //only premium users can use this feature
                Intent intt = new Intent(context, HavamalShorts.class);
                context.startActivity(intt);

            } else {
                norse.premiumDialog(context);
            }
            bottomSheetDialog.dismiss();
        });
        norse.lockFeature(jj10);

        ImageButton threeNorns = bottomSheetDialog.findViewById(R.id.main_small_theThreeNorns_shortcut_cardView_imageButton);
        threeNorns.setOnClickListener(view -> {
            Intent intt = new Intent(context, ThreeNorns.class);
            // The intent is built before the check so both allowed paths start the same activity.
            if (!MainActivity.isUsingValhallaFree) { //premium users can always use this feature, free users get one reading

                context.startActivity(intt);

            } else {
                //check whether they've used their allowance of 1 free three norn reading
                if (MainActivity.usedThreeNorns.equalsIgnoreCase("false")) {
                    //allow them to use it and change their free allowance
                    MainActivity.editor.putString("usedThreeNorns", "true");
                    // The static copy is updated with the preference, so a second tap in the same
                    // session is refused without reading preferences again.
                    MainActivity.usedThreeNorns = "true";
                    MainActivity.editor.apply();
                    context.startActivity(intt);


                } else {
                    // After the one free use, free users get the premium dialog plus a toast.
                    norse.premiumDialog(context);
                    Messages.customToast(context, "Come back tomorrow or try Valhalla+ to use this feature again");
                }
            }
            // Dismissed in every branch, whether or not the reading was allowed.
            bottomSheetDialog.dismiss();
        });
        norse.lockFeature(threeNorns);

        ImageButton imageButton10 = bottomSheetDialog.findViewById(R.id.main_small_settings_shortcut_cardView_imageButton);
        imageButton10.setOnClickListener(view -> {
            Intent intt = new Intent(context, Settings.class);
            context.startActivity(intt);
            bottomSheetDialog.dismiss();
        });

        //change bottom sheet colour depending on whether dark mode is active
        switch (context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) {
            case Configuration.UI_MODE_NIGHT_NO:
                // Dark mode is off
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    bottomSheetDialog.getWindow().setStatusBarColor(ContextCompat.getColor(context, R.color.white));
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    bottomSheetDialog.getWindow().setStatusBarColor(ContextCompat.getColor(context, R.color.white));
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    bottomSheetDialog.getWindow().setNavigationBarColor(ContextCompat.getColor(context, R.color.white));
                }

                break;
            case Configuration.UI_MODE_NIGHT_YES:
                // Dark mode is on
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    bottomSheetDialog.getWindow().setStatusBarColor(ContextCompat.getColor(context, R.color.dorcha_gorm));
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    bottomSheetDialog.getWindow().setStatusBarColor(ContextCompat.getColor(context, R.color.dorcha_gorm));
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    bottomSheetDialog.getWindow().setNavigationBarColor(ContextCompat.getColor(context, R.color.dorcha_gorm));
                }
                break;
        }

        // The content is now set, so the lookup that failed before setContentView can find the
        // view.
        if (setPeekScroll == null) { //node not found so set again
            setPeekScroll = bottomSheetDialog.findViewById(R.id.religion_chooser_scrollView);
        }
        // Tinting is done after the content and bar colours are set, just before the sheet is
        // shown.
        norse.setWallpaperBottomSheetTint(context, setPeekScroll, bottomSheetDialog);
        bottomSheetDialog.show();


    }
}
