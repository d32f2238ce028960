package app.qt.valhallafree;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import java.util.Calendar;

public class NorseCalendar {

    public void getEventInfoDescription(Context context, Dialog calendarDialog, String dateIntStringInfo, String url, String authorsURL,
                                        String eventTitle, String customEventString) {

  // Only the full version shows event details; the free version falls through to the upgrade
  // prompt below.
  if (!MainActivity.isUsingValhallaFree) {
      // An empty description opens nothing, but the method still returns before the upgrade
      // prompt.
      if (!dateIntStringInfo.isEmpty()) {
          // Bottom sheet holding the event description
          final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(context);

          // Set peek height to full height of scroll view
          NestedScrollView nestedScrollView = bottomSheetDialog.findViewById(R.id.text_only_scrollView);
          if (nestedScrollView != null) {
              bottomSheetDialog.getBehavior().setPeekHeight(nestedScrollView.getHeight());
          }

          bottomSheetDialog.setContentView(R.layout.activity_text_only);

          LinearLayout linearLayout = bottomSheetDialog.findViewById(R.id.activity_text_only_linearLayout_parent);
          TextView textView = new TextView(context);

          // Only the explicit day and night modes recolour the text and system bars. Any other
          // mode keeps the layout's default colours.
          switch (context.getResources().getConfiguration().uiMode
                  & Configuration.UI_MODE_NIGHT_MASK) {
              case Configuration.UI_MODE_NIGHT_NO:
                  // Nighttime is no
                  textView.setTextColor(ContextCompat.getColor(context, R.color.black));
                  if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                      bottomSheetDialog.getWindow().setStatusBarColor(ContextCompat.getColor(context, R.color.white));
                  } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                      bottomSheetDialog.getWindow().setStatusBarColor(ContextCompat.getColor(context, R.color.white));
                  }
                  // Navigation and status bar colours can only be set from Lollipop onward.
                  if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                      bottomSheetDialog.getWindow().setNavigationBarColor(ContextCompat.getColor(context, R.color.white));
                  }
                  break;

              case Configuration.UI_MODE_NIGHT_YES:
                  // Nighttime is yes
                  textView.setTextColor(ContextCompat.getColor(context, R.color.white));
                  if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                      bottomSheetDialog.getWindow().setStatusBarColor(ContextCompat.getColor(context, R.color.dark_black));
                  } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                      bottomSheetDialog.getWindow().setStatusBarColor(ContextCompat.getColor(context, R.color.dark_black));
                  }
                  if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                      bottomSheetDialog.getWindow().setNavigationBarColor(ContextCompat.getColor(context, R.color.dark_black));
                  }
                  break;
          }

          // Source attribution shown below the description
          String dateString = "";
          // An empty url gives the short generic note instead of the Wikipedia attribution.
          if (!url.isEmpty()) {
              dateString = "Information on this page is checked and " +
                      "based on a collection of sources, this page also uses content from " +
                      "<a href='https://en.wikipedia.org/wiki/Main_Page'>Wikipedia</a>, " +
                      "article: <a href='" + url + "'>" + eventTitle + "</a>, " +
                      "authors: <a href='" + authorsURL + "'>view authors</a>. As with the text on this page, the text of Wikipedia is available " +
                      "under the <a href='https://creativecommons.org/licenses/by-sa/4.0/'>Creative Commons Attribution-ShareAlike License 4.0</a>. " +
                      "For more information feel free to contact us via email.";
          } else {
              dateString = "Information found on this page is based on a collection " +
                      "of sources. For more information feel free to contact us via email.";
          }

          // Custom events have no source attribution
          if (url.equals("customEvent") || authorsURL.equals("customEvent")) {
              dateString = dateString.replace(dateString, "");

          }

          // The title is shown in bold, then the description, then the attribution, with a blank
          // line between each part.
          textView.setText(Norse.fromHtml("<b>" + eventTitle + "</b><br><br>" + dateIntStringInfo + "<br><br>" + dateString));
          textView.setLinksClickable(true);
          textView.setLinkTextColor(ContextCompat.getColor(context, R.color.discord_orange));
          textView.setMovementMethod(LinkMovementMethod.getInstance());
          textView.setPadding(50, 25, 50, 25);
          textView.setTextSize(18);

          // Replace the layout's default text view with the styled one
          linearLayout.removeView(bottomSheetDialog.findViewById(R.id.text_only_textView));

          linearLayout.addView(textView);

          // Get delete button
          AppCompatButton appCompatButton = bottomSheetDialog.findViewById(R.id.text_only_appCompatButton);
          // Show delete button if custom event
          if (!customEventString.isEmpty()) {
              // Parse custom event string
              int customEventNotificationDay = Integer.parseInt(customEventString.replaceAll("&eventTitle=.*&eventDay=", "")
                      .replaceAll("&eventMonth=.*&endEvent!", "").replace("&newEvent=", ""));
              int customEventNotificationMonth = Integer.parseInt(customEventString.replaceAll("&eventTitle=.*&eventMonth=", "")
                      .replaceAll("&eventYear=.*&endEvent!", "").replace("&newEvent=", ""));
              int customEventNotificationYear = Integer.parseInt(customEventString.replaceAll("&eventTitle=.*&eventYear=", "")
                      .replaceAll("&eventNotification=.*&endEvent!", "").replace("&newEvent=", ""));
              int customEventNotificationHour = Integer.parseInt(customEventString.replaceAll("&eventTitle=.*&eventHour=", "")
                      .replaceAll("&eventMinute=.*&endEvent!", "").replace("&newEvent=", ""));
              int customEventNotificationMinute = Integer.parseInt(customEventString.replaceAll("&eventTitle=.*&eventMinute=", "")
                      .replaceAll("&eventRequestCode=.*&endEvent!", "").replace("&newEvent=", ""));

              // Numbers are printed without padding, so a day of 5, month of 3, year of 2024, hour
              // of 9 and minute of 30 read "5/3/2024 | 9:30".
              String customEventInfo = "<small>" + customEventNotificationDay + "/" + customEventNotificationMonth + "/" +
                      customEventNotificationYear + " | " + customEventNotificationHour + ":" + customEventNotificationMinute + "</small>";

              // For custom events this date line takes the place of the source attribution.
              dateString = "<b>" + eventTitle + "</b><br><br>" + dateIntStringInfo + "<br><br>" + customEventInfo;
              textView.setText(Norse.fromHtml(dateString));
              // The button is detached and re-added so that it sits below the text view added
              // above.
              linearLayout.removeView(appCompatButton);
              appCompatButton.setVisibility(View.VISIBLE);
              appCompatButton.setText(context.getString(R.string.delete));
              // After deleting, the calendar is redrawn at today's day, month and year, not at the
              // month being viewed.
              appCompatButton.setOnClickListener(v -> {
                  // Remove preference
                  MainActivity.editor.putString("customEventsString", MainActivity.customEventsString.replace(customEventString, ""));
                  MainActivity.customEventsString = MainActivity.customEventsString.replace(customEventString, "");
                  // apply() writes the preference in the background and does not wait for the
                  // write to finish.
                  MainActivity.editor.apply();
                  bottomSheetDialog.dismiss();
                  // The notification rebuild only runs when the deleted event was stored with
                  // notifications on.
                  if (customEventString.contains("&eventNotification=true")) {
                      // Create custom event notifications
                      getCustomEventNotifications(context);
                  }

                  // Update main window activity calendar
                  createCalendar(context, calendarDialog, Calendar.getInstance().get(Calendar.DAY_OF_MONTH), Calendar.getInstance().get(Calendar.MONTH),
                          Calendar.getInstance().get(Calendar.YEAR));
              });

              linearLayout.addView(appCompatButton);
          }

          bottomSheetDialog.show();
      }

      return;
  }

  AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AlertDialogWhatsNew);
  builder.setTitle("Valhalla+");
  builder.setMessage("Get Valhalla+ to unlock all features, support development, and lots more.");

  // Yes button
  builder.setPositiveButton(context.getString(android.R.string.ok),
          (dialog, which) -> {
              try {
                  // The market scheme needs a store app to handle it. If none is installed, the
                  // store web page is opened instead.
                  context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=app.qt.valhalla")));
              } catch (ActivityNotFoundException e) {
                  context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=app.qt.valhalla")));
              }
          });

  builder.setNegativeButton(context.getString(R.string.dismiss),
          (dialog, which) -> dialog.dismiss());

  // Create, center, and show dialog box
  AlertDialog alertDialog = builder.create();
  // The window is available here because create() has already been called.
  alertDialog.getWindow().setGravity(Gravity.CENTER);
  alertDialog.show();

    }
}
