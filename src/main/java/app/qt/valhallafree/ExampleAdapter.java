/*
 * Displays a list of ExampleItem rows in R.layout.view_layout and styles each row according to the
 * screen mode held in MainActivity.tempAction, together with the MainActivity flags isDarkMode,
 * isPerformanceMode and isUsingValhallaFree. Favourites are kept as "&favourite=<title>" segments
 * in MainActivity.favouritesString (or havamalFavourites). Row clicks, long clicks and the
 * bookmark icon rewrite that string and put the same value into MainActivity.editor. The text
 * filters refill a caller's list from a search source and then redraw the rows. Because so much of
 * this is static state on MainActivity, binding depends on tempAction being set before the list is
 * shown.
 */
package app.qt.valhallafree;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;

public class ExampleAdapter extends RecyclerView.Adapter<ExampleAdapter.ExampleViewHolder> {

    /**
     * Listener that each ViewHolder copies when it is created; see setOnItemClickListener for why
     * setting it late has no effect on existing holders.
     */
    private OnItemClickListener mListener;
    /**
     * Context taken from the last bound row's view. It is reused by the click lambdas and by
     * filter, so filter with an empty query sees null until at least one row has been bound.
     */
    Context context;

    /**
     * Call this before the RecyclerView creates its holders. onCreateViewHolder passes the current
     * mListener into each new holder, so holders created earlier keep the old value, which may be
     * null.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    /**
     * List passed to the constructor and stored as given. The adapter reads rows from it, and the
     * favourites long-click removes rows from it directly.
     */
    private final ArrayList<ExampleItem> mExampleList;

    /**
     * Looks up the row's child views once per holder so that binding can reuse them on every
     * recycle instead of searching the layout again.
     */
    public static class ExampleViewHolder extends RecyclerView.ViewHolder {
        public TextView mTextViewLine1, mTextViewLine2;
        public RelativeLayout mViewLayoutParent;
        public LinearLayout mViewLinearLayout, mCardViewLayout;
        public ImageView mImageView, mImageViewArrow, mImageViewLeftIcon;
        public ProgressBar mProgressBar;

        public ExampleViewHolder(@NonNull View itemView, OnItemClickListener listener) {
            super(itemView);

            mTextViewLine1 = itemView.findViewById(R.id.textview_line1);
            mTextViewLine2 = itemView.findViewById(R.id.textview_line2);
            mImageView = itemView.findViewById(R.id.item_imageView);
            mImageViewArrow = itemView.findViewById(R.id.item_imageView_arrow);
            mImageViewLeftIcon = itemView.findViewById(R.id.item_imageView_icon);
            mViewLayoutParent = itemView.findViewById(R.id.view_layout_parent);
            mViewLinearLayout = itemView.findViewById(R.id.item_parent_linearLayout);
            mCardViewLayout = itemView.findViewById(R.id.view_layout_cardView);
            mProgressBar = itemView.findViewById(R.id.view_layout_progressBar);

            // The position is read when the click happens, not when the holder is created, so it
            // still tracks the item after inserts and removals. NO_POSITION occurs when the item
            // has been removed or a layout is pending, and such clicks are dropped. For Hávamál
            // rows onBindViewHolder later replaces this listener.
            itemView.setOnClickListener(v -> {
                if (listener != null) {
                    int position = getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION) {
                        listener.onItemClick(position);
                    }
                }
            });

        }
    }

    /**
     * The list is not copied, so later changes the caller makes to it appear in the rows once a
     * notify call is made.
     */
    public ExampleAdapter(ArrayList<ExampleItem> exampleList) {
        mExampleList = exampleList;
    }

    @NonNull
    @Override
    public ExampleViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; passing parent still
        // lets the layout's own layout params be resolved against it.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_layout, parent, false);
        return new ExampleViewHolder(v, mListener);
    }

    @Override
    public void onBindViewHolder(@NonNull ExampleViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        final ExampleItem currentItem = mExampleList.get(position);
        holder.mTextViewLine1.setText(currentItem.getLine1());
        holder.mTextViewLine2.setText(currentItem.getLine2());

        // Refreshed on every bind, so after a configuration change or host switch the field holds
        // the context of the most recently bound row.
        context = holder.mTextViewLine1.getContext();

        // Only these first steps are guarded against a null tempAction. The fade-in runs for every
        // mode except "search", and never in performance mode.
        if (MainActivity.tempAction != null) {
            if (!MainActivity.tempAction.equals("search") && !MainActivity.isPerformanceMode) {
                Animation beginAnimation = AnimationUtils.loadAnimation(context, R.anim.fade_in);
                holder.mViewLayoutParent.startAnimation(beginAnimation);
            }

            // Both name-list modes show the same copy icon. Only the dark or light variant depends
            // on the mode flag.
            if (MainActivity.tempAction.equals("oldNorseNames") || MainActivity.tempAction.equals("celticNames")) {
                if (MainActivity.tempAction.equals("celticNames")) {
                    if (MainActivity.isDarkMode) {
                        holder.mImageViewArrow.setImageResource(R.drawable.round_content_copy_white_48dp);
                    } else {
                        holder.mImageViewArrow.setImageResource(R.drawable.round_content_copy_black_48dp);
                    }
                } else {
                    if (MainActivity.isDarkMode) {
                        holder.mImageViewArrow.setImageResource(R.drawable.round_content_copy_white_48dp);
                    } else {
                        holder.mImageViewArrow.setImageResource(R.drawable.round_content_copy_black_48dp);
                    }
                }
                // With the arrow no longer clickable, taps on the icon fall through to the row's
                // own click handling instead of being consumed by the arrow.
                holder.mImageViewArrow.setClickable(false);
                holder.mImageViewArrow.setFocusable(false);
            }

            // Only the row titled "Learn Old Norse" gets the open-in-new icon. Other rows keep
            // whatever icon the recycled holder already had.
            if (MainActivity.tempAction.equals("oldNorseMenu")) {
                if (holder.mTextViewLine1.getText().equals("Learn Old Norse")) {
                    if (MainActivity.isDarkMode) {
                        holder.mImageViewArrow.setImageResource(R.drawable.round_open_in_new_white_48dp);
                    } else {
                        holder.mImageViewArrow.setImageResource(R.drawable.round_open_in_new_black_48dp);
                    }
                }
            }

        }

        // A new Norse helper is created per bind. The favourite, lock and dialog steps below, and
        // the lambdas that capture it, all use this one instance.
        Norse norse = new Norse();

        if (!MainActivity.tempAction.equals("havamal")) {
            holder.mTextViewLine1.setSingleLine(true);
            holder.mTextViewLine1.setLines(1);
            holder.mTextViewLine2.setSingleLine(true);
            holder.mTextViewLine2.setLines(1);
            holder.mImageView.setVisibility(View.VISIBLE);
        } else {
            holder.mTextViewLine1.setSingleLine(false);
            LinearLayout.LayoutParams textLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            textLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
            holder.mViewLinearLayout.setLayoutParams(textLayoutParams);
            holder.mTextViewLine1.setLayoutParams(textLayoutParams);
            holder.mTextViewLine1.setGravity(Gravity.CENTER);

            holder.mTextViewLine2.setVisibility(View.GONE);
            holder.mImageViewArrow.setVisibility(View.GONE);
        }

        // The setting is compared as the string "true", not as a boolean. Notification history
        // keeps its raw titles.
        if (MainActivity.useOldNorseNames.equals("true") && !MainActivity.tempAction.equals(("showNotificationHistory"))) {
            holder.mTextViewLine1.setText(norse.oldNorseNameConverter(currentItem.getLine1()));
        }

        // Strips the favourite marker and any " {date:...}" suffix so the stored title matches the
        // favourites keys. For example, "Thor{favourite} {date:x}" gives "Thor". The regex is
        // greedy, so everything up to the last closing brace is removed.
        String favouritesTitle = currentItem.getLine1().replace("{favourite}", "").replaceAll(" \\{date:.*\\}", "");

        // A row counts as a favourite if either its plain title or its converted Old Norse form
        // appears in favouritesString. Menu-style modes show the outline bookmark and leave its
        // visibility as is. Content modes show the filled bookmark, and non-favourites hide it.
        if ((MainActivity.favouritesString.contains(favouritesTitle) && !MainActivity.tempAction.equals("havamal")) || (MainActivity.favouritesString.contains(norse.oldNorseNameConverter(favouritesTitle)) && !MainActivity.tempAction.equals("havamal"))) {
            if (MainActivity.tempAction.equals("messages") || MainActivity.tempAction.equals("contributors") || MainActivity.tempAction.equals("sources") || MainActivity.tempAction.equals("research") || MainActivity.tempAction.equals("showNotificationHistory") || MainActivity.tempAction.equals("showNorseMenu") || MainActivity.tempAction.equals("showRunesMenu") || MainActivity.tempAction.equals("showToolsMenu") || MainActivity.tempAction.equals("oldNorseMenu") || MainActivity.tempAction.equals("havamalMenu") || MainActivity.tempAction.equals("oldNorseNames") || MainActivity.tempAction.equals("celticNames") || MainActivity.tempAction.equals("showCelticMenu") || MainActivity.tempAction.equals("eddaMenu")) {
                if (MainActivity.isDarkMode) {
                    holder.mImageView.setImageResource(R.drawable.round_bookmark_white_48dp);
                } else {
                    holder.mImageView.setImageResource(R.drawable.round_bookmark_black_48dp);
                }
            } else {
                holder.mImageView.setVisibility(View.VISIBLE);
                if (MainActivity.isDarkMode) {
                    holder.mImageView.setImageResource(R.drawable.round_bookmark_filled_white_48dp);
                } else {
                    holder.mImageView.setImageResource(R.drawable.round_bookmark_filled_bookmark_48dp);
                }
            }
        } else {
            holder.mImageView.setVisibility(View.GONE);
            if (MainActivity.isDarkMode) {
                holder.mImageView.setImageResource(R.drawable.round_bookmark_white_48dp);
            } else {
                holder.mImageView.setImageResource(R.drawable.round_bookmark_black_48dp);
            }
        }

        // SET PROGRESS BAR IF NEEDED

        if (!MainActivity.tempAction.equals("havamal") && !MainActivity.tempAction.equals("edda")) {
            // The keys are the cleaned title plus " progress=" or " maxProgress=". For example,
            // "Odin" reads "Odin progress=". The bar appears only when the stored progress is
            // non-zero and is hidden otherwise. Hávamál and Edda rows skip this step entirely.
            float currentProgress = MainActivity.prefs.getFloat(favouritesTitle + " progress=", 0);
            if (currentProgress != 0) {
                float maxProgress = MainActivity.prefs.getFloat(favouritesTitle + " maxProgress=", 0);
                currentProgress = MainActivity.prefs.getFloat(favouritesTitle + " progress=", 0);
                Log.d("FadeMove", "onBindViewHolder: historyProgress=" + String.valueOf(MainActivity.prefs.getFloat(favouritesTitle + " maxProgress=", 0)));
                holder.mProgressBar.setProgress((int) MainActivity.prefs.getFloat(favouritesTitle + " maxProgress=", 0));
                holder.mProgressBar.setVisibility(View.VISIBLE);
            } else {
                holder.mProgressBar.setVisibility(View.GONE);
            }
        }

        // When isUsingValhallaFree is set, the listed titles and translation prefixes are locked
        // and every other title is unlocked. The unlock branch matters because a recycled holder
        // may still show the lock from a previous item.
        if (MainActivity.isUsingValhallaFree) {
            if (currentItem.getLine1().equals(context.getString(R.string.stories)) || currentItem.getLine1().equals(context.getString(R.string.viking_name_converter)) || currentItem.getLine1().equals(context.getString(R.string.pantheon_test)) || currentItem.getLine1().equals(context.getString(R.string.norse_calendar)) || currentItem.getLine1().equals(context.getString(R.string.runic_compass)) || currentItem.getLine1().equals(context.getString(R.string.quizzes)) || currentItem.getLine1().equals("Old Norse Names") || currentItem.getLine1().equals("Celtic Names") || currentItem.getLine1().startsWith("New Scots Version") || currentItem.getLine1().startsWith("New English Version") || currentItem.getLine1().startsWith("New Icelandic Version") || currentItem.getLine1().startsWith("New Danish Version") || currentItem.getLine1().startsWith("New German Version") || currentItem.getLine1().startsWith("New Norwegian Version") || currentItem.getLine1().startsWith("New French Version") || currentItem.getLine1().startsWith("New Dutch Version") || currentItem.getLine1().startsWith("New Russian Version") || currentItem.getLine1().startsWith("New Scottish Gaelic Version") || currentItem.getLine1().startsWith("New Ukrainian Version") || currentItem.getLine1().startsWith("Import Hávamál text...") || currentItem.getLine1().startsWith("Import text...") || currentItem.getLine1().equals("Vegvisir")) {
                norse.lockFeature(holder.mTextViewLine1);
            } else {
                norse.unlockFeature(holder.mTextViewLine1);
            }
        }

        if (MainActivity.tempAction.equals("research")) {
            holder.mTextViewLine1.setTextSize(16);
            holder.mTextViewLine2.setTextSize(16);
        }

        // DO THINGS WHEN CARDS ARE LONG CLICKED
        if (MainActivity.tempAction.equals("messages") || MainActivity.tempAction.equals("contributors") || MainActivity.tempAction.equals("sources") || MainActivity.tempAction.equals("research") || MainActivity.tempAction.equals("showNotificationHistory") || MainActivity.tempAction.equals("showNorseMenu") || MainActivity.tempAction.equals("showRunesMenu") || MainActivity.tempAction.equals("showToolsMenu") || MainActivity.tempAction.equals("oldNorseMenu") || MainActivity.tempAction.equals("havamalMenu") || MainActivity.tempAction.equals("oldNorseNames") || MainActivity.tempAction.equals("celticNames") || MainActivity.tempAction.equals("showCelticMenu") || MainActivity.tempAction.equals("eddaMenu")) {
            // DO NOT DO THINGS ON LONG CLICK
        } else {
            // Hávamál rows mark favourites with a gold background, keyed on the verse text without
            // the "{favourite}" marker. The else branch clears the gold that a recycled holder
            // might carry.
            if (MainActivity.tempAction.equals("havamal")) {
                if (MainActivity.havamalFavourites.contains(currentItem.getLine1().replace("{favourite}", ""))) {
                    holder.mViewLinearLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.gold));
                } else {
                    holder.mViewLinearLayout.setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent));
                }
                // This replaces the listener set in the ViewHolder constructor, so for these rows
                // OnItemClickListener is not called. A tap toggles the verse in havamalFavourites,
                // writes the same value to the editor, and recolours the row immediately.
                holder.itemView.setOnClickListener(v -> {
                    if (MainActivity.havamalFavourites.contains(currentItem.getLine1().replace("{favourite}", ""))) {
                        MainActivity.editor.putString("havamalFavourites", MainActivity.havamalFavourites.replace("&favourite=" + currentItem.getLine1().replace("{favourite}", ""), ""));
                        MainActivity.havamalFavourites = MainActivity.havamalFavourites.replace("&favourite=" + currentItem.getLine1().replace("{favourite}", ""), "");
                        holder.mViewLinearLayout.setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent));
                    } else {
                        MainActivity.editor.putString("havamalFavourites", MainActivity.havamalFavourites + "&favourite=" + currentItem.getLine1().replace("{favourite}", ""));
                        MainActivity.havamalFavourites = MainActivity.havamalFavourites + "&favourite=" + currentItem.getLine1().replace("{favourite}", "");
                        holder.mViewLinearLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.gold));
                    }
                    MainActivity.editor.apply();
                });
                // A long press on a verse sends its text, without the marker, as a plain-text
                // ACTION_SEND. Returning true stops the short click from also firing.
                holder.itemView.setOnLongClickListener(v -> {

                    Intent shareIntent = new Intent();
                    shareIntent.setAction(Intent.ACTION_SEND);
                    shareIntent.putExtra(Intent.EXTRA_TEXT, currentItem.getLine1().replace("{favourite}", ""));
                    shareIntent.setType("text/plain");
                    context.startActivity(shareIntent);
                    return true;
                });
            } else {
                // The longClickToggleFavourites preference tells a toggle request apart from a
                // real long press. The bookmark icon's click sets it before calling
                // performLongClick, and this handler clears it at once, so the next genuine long
                // press goes to the dialog branch.
                holder.itemView.setOnLongClickListener(v -> {
                    if (MainActivity.prefs.getBoolean("longClickToggleFavourites", false)) {
                        MainActivity.editor.putBoolean("longClickToggleFavourites", false);
                        MainActivity.editor.apply();
                        if ((MainActivity.favouritesString.contains(favouritesTitle)) || (MainActivity.favouritesString.contains(norse.oldNorseNameConverter(favouritesTitle)))) {
                            // IF ALREADY HAS BEEN TOGGLED
                            if (MainActivity.isDarkMode) {
                                holder.mImageView.setImageResource(R.drawable.round_bookmark_white_48dp);
                            } else {
                                holder.mImageView.setImageResource(R.drawable.round_bookmark_black_48dp);
                            }
                            // Both the plain and the converted-name segments are removed in turn
                            // from the field. The second putString overwrites the first and stores
                            // the string with both segments gone, so the editor ends up matching
                            // the field.
                            MainActivity.editor.putString("favouritesString", MainActivity.favouritesString.replace("&favourite=" + favouritesTitle, ""));
                            MainActivity.favouritesString = MainActivity.favouritesString.replace("&favourite=" + favouritesTitle, "");
                            MainActivity.editor.putString("favouritesString", MainActivity.favouritesString.replace("&favourite=" + norse.oldNorseNameConverter(favouritesTitle), ""));
                            MainActivity.favouritesString = MainActivity.favouritesString.replace("&favourite=" + norse.oldNorseNameConverter(favouritesTitle), "");
                            MainActivity.editor.apply();
                            // REMOVE ITEM FROM THE LIST IF IN FAVOURITES
                            if (MainActivity.tempAction.equals("favourites")) {
                                holder.itemView.setVisibility(View.GONE);
                                mExampleList.remove(position);
                                MainActivity.mGenericAdapter.notifyItemRemoved(position);
                                notifyDataSetChanged();
                            }

                            // The screen mode at removal time is kept so that the undo step
                            // redraws the list only if the user is still on the same screen.
                            final String oldTempAction = MainActivity.tempAction;
                            // The snackbar anchor is found by id in the hosting window, which
                            // requires the row's context to be an Activity that contains
                            // text_only_scrollView.
                            RelativeLayout parent = ((Activity) context).findViewById(R.id.text_only_scrollView);
                            // A duration of 0 is Snackbar.LENGTH_LONG. UNDO appends the title
                            // again in the same "&favourite=" form used everywhere else.
                            Snackbar mSnackbar = Snackbar.make(parent, favouritesTitle + " removed from favourites", 0).setAction("UNDO", v1 -> {
                                // Titles carrying a "{date:" tag are not re-added. Undo opens the
                                // premium dialog instead.
                                if (!currentItem.getLine1().contains("{date:")) {
                                    MainActivity.editor.putString("favouritesString", MainActivity.favouritesString + "&favourite=" + favouritesTitle);
                                    MainActivity.favouritesString = MainActivity.favouritesString + "&favourite=" + favouritesTitle;
                                    MainActivity.editor.apply();
                                    if (!MainActivity.tempAction.equalsIgnoreCase("showHistory")) {
                                        holder.mImageView.setVisibility(View.VISIBLE);
                                        if (MainActivity.isDarkMode) {
                                            holder.mImageView.setImageResource(R.drawable.round_bookmark_filled_white_48dp);
                                        } else {
                                            holder.mImageView.setImageResource(R.drawable.round_bookmark_filled_bookmark_48dp);
                                        }
                                    }

                                    Snackbar mSnackbar1 = Snackbar.make(parent, favouritesTitle + " added to favourites", Snackbar.LENGTH_SHORT);
                                    View snackbarView = mSnackbar1.getView();
                                    ViewGroup grandParent = ((ViewGroup) parent.getParent());
                                    grandParent.addView(snackbarView);
                                    mSnackbar1.show();

                                    if (MainActivity.tempAction.equals("favourites")) {
                                        MainActivity.mGenericList.add(new ExampleItem(favouritesTitle));
                                    }

                                    if (MainActivity.tempAction.equalsIgnoreCase(oldTempAction)) {
                                        MainActivity.mGenericAdapter.notifyDataSetChanged();
                                    }
                                } else {
                                    norse.premiumDialog(context);
                                }
                            });
                            // The snackbar's view is attached to the grandparent of
                            // text_only_scrollView before show(), and the undo confirmation does
                            // the same.
                            View snackbarView = mSnackbar.getView();
                            ViewGroup grandParent = ((ViewGroup) parent.getParent());
                            grandParent.addView(snackbarView);
                            mSnackbar.show();
                        } else {
                            // IF NOT TOGGLED
                            if (!currentItem.getLine1().contains("{date:")) {
                                // Adding mirrors the undo path: append the segment, store it, and
                                // show the filled bookmark except on the history screen. Titles
                                // with a "{date:" tag open the premium dialog instead.
                                Messages.customToast(context, favouritesTitle + " added to favourites");
                                MainActivity.editor.putString("favouritesString", MainActivity.favouritesString + "&favourite=" + favouritesTitle);
                                MainActivity.favouritesString = MainActivity.favouritesString + "&favourite=" + favouritesTitle;
                                MainActivity.editor.apply();
                                if (!MainActivity.tempAction.equalsIgnoreCase("showHistory")) {
                                    holder.mImageView.setVisibility(View.VISIBLE);
                                    if (MainActivity.isDarkMode) {
                                        holder.mImageView.setImageResource(R.drawable.round_bookmark_filled_white_48dp);
                                    } else {
                                        holder.mImageView.setImageResource(R.drawable.round_bookmark_filled_bookmark_48dp);
                                    }
                                }
                            } else {
                                norse.premiumDialog(context);
                            }
                        }
                    } else if (!currentItem.getLine1().contains("{date:") && !holder.mTextViewLine1.getText().toString().equalsIgnoreCase(context.getString(R.string.unlock_full_history)) && !holder.mTextViewLine1.getText().toString().equalsIgnoreCase(context.getString(R.string.unlock_unlimited_favourites))) {
                        // A plain long press, without the toggle flag, opens the item's options
                        // dialog. Dated rows and the two unlock rows are skipped, and the handler
                        // still returns true.
                        norse.customDialogListExploreAdapterMore(context, favouritesTitle, holder.itemView);
                    }
                    return true;
                });
            }
        }

        // The marker is stripped only from what is shown. currentItem keeps it, so the favourite
        // checks in the click handlers still see the raw title.
        if (holder.mTextViewLine1.getText().toString().contains("{favourite}")) {
            holder.mTextViewLine1.setText(holder.mTextViewLine1.getText().toString().replace("{favourite}", ""));
        }

        if (!holder.mTextViewLine1.getText().toString().contains("{message}")) {
            holder.mTextViewLine2.setVisibility(View.GONE);
        }

        // Set only for history or search rows whose title starts with "{date:". It keeps those
        // rows from getting a description line below.
        boolean isHistoryDate = false;

        if (MainActivity.tempAction.equalsIgnoreCase("showHistory") || MainActivity.tempAction.equalsIgnoreCase("search")) {
            // Date rows lose the "{date:" tag, become bold on a transparent background, and hide
            // the arrow. The else branch restores normal type, the arrow and the card background
            // on recycled holders.
            if (holder.mTextViewLine1.getText().toString().startsWith(("{date:"))) {
                isHistoryDate = true;
                holder.mTextViewLine1.setText(holder.mTextViewLine1.getText().toString().replace("{date:", ""));
                holder.mTextViewLine1.setTypeface(holder.mTextViewLine1.getTypeface(), Typeface.BOLD);
                holder.mCardViewLayout.setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent));
                holder.mImageViewArrow.setVisibility(View.GONE);
            } else {
                holder.mTextViewLine1.setTypeface(null, Typeface.NORMAL);
                holder.mImageViewArrow.setVisibility(View.VISIBLE);
                holder.mCardViewLayout.setBackgroundResource(R.drawable.squircle_gray_select_background);
            }
        }

        if (MainActivity.tempAction.equalsIgnoreCase("stories") || MainActivity.tempAction.equalsIgnoreCase("search") || MainActivity.tempAction.equalsIgnoreCase("gods") || MainActivity.tempAction.equalsIgnoreCase("aesir") || MainActivity.tempAction.equalsIgnoreCase("asynjur") || MainActivity.tempAction.equalsIgnoreCase("vanir") || MainActivity.tempAction.equalsIgnoreCase("jotnar") || MainActivity.tempAction.equalsIgnoreCase("dwarfs") || MainActivity.tempAction.equalsIgnoreCase("valkyrjur") || MainActivity.tempAction.equalsIgnoreCase("others") || MainActivity.tempAction.equalsIgnoreCase("misc") || MainActivity.tempAction.equalsIgnoreCase("revealTheTruth") || MainActivity.tempAction.equalsIgnoreCase("showHistory") || MainActivity.tempAction.equalsIgnoreCase("celticGods") || MainActivity.tempAction.equalsIgnoreCase("angloSaxon") || MainActivity.tempAction.equalsIgnoreCase("runes") || MainActivity.tempAction.equalsIgnoreCase("runesNew") || MainActivity.tempAction.equalsIgnoreCase("worlds") || MainActivity.tempAction.equalsIgnoreCase("creatures") || MainActivity.tempAction.equalsIgnoreCase("giants") || MainActivity.tempAction.equalsIgnoreCase("favourites")) {
            // Date rows never get a description. Other rows do, unless performance mode is on.
            if (isHistoryDate) {
                holder.mTextViewLine2.setVisibility(View.GONE);
            } else {
                if (!MainActivity.isPerformanceMode) {
                    if (holder.mTextViewLine2.getText().toString().isEmpty()) {
                        ReaderPageData readerPageData = new ReaderPageData();
                        String shortDescription = readerPageData.getShortDescription(context, currentItem.getLine1());
                        if (!shortDescription.isEmpty()) {
                            holder.mTextViewLine2.setSingleLine(true);
                            holder.mTextViewLine2.setLines(1);
                            holder.mTextViewLine2.setText(shortDescription);
                            if (shortDescription.equalsIgnoreCase("Resource not found")) {
                                holder.mTextViewLine2.setVisibility(View.GONE);
                            } else {
                                holder.mTextViewLine2.setVisibility(View.VISIBLE);
                            }
                        } else {
                            holder.mTextViewLine2.setVisibility(View.GONE);
                        }
                    } else {
                        Log.d("FadeMove", "onBindViewHolder: description already set for; " + favouritesTitle);
                    }
                } else {
                    holder.mTextViewLine2.setVisibility(View.GONE);
                }
            }
            // Once the row at lastItemSelectedPosition is bound outside search, that field is
            // overwritten with a fixed value so the same row does not match again.
            if (position == MainActivity.lastItemSelectedPosition && !MainActivity.tempAction.equalsIgnoreCase("search")) {
                MainActivity.lastItemSelectedPosition = 6666666;
            }

            // History, search and favourites hide the bookmark image. Other content modes turn the
            // arrow into a speaker button and always show the bookmark image at full opacity.
            if (MainActivity.tempAction.equalsIgnoreCase("showHistory") || MainActivity.tempAction.equalsIgnoreCase("search") || MainActivity.tempAction.equalsIgnoreCase("favourites")) {
                holder.mImageView.setVisibility(View.GONE);
            } else {
                if (MainActivity.isDarkMode) {
                    holder.mImageViewArrow.setImageResource(R.drawable.round_volume_up_white_48dp);
                } else {
                    holder.mImageViewArrow.setImageResource(R.drawable.round_volume_up_black_48dp);
                }
                holder.mImageViewArrow.setBackgroundResource(R.drawable.squircle_select_background);
                // With isUsingValhallaFree set, the speaker is drawn at half opacity and a tap
                // opens the premium dialog instead of speaking.
                if (MainActivity.isUsingValhallaFree) {
                    holder.mImageViewArrow.setAlpha(0.5f);
                } else {
                    holder.mImageViewArrow.setAlpha(1.0f);
                }
                holder.mImageView.setAlpha(1f);
                holder.mImageView.setVisibility(View.VISIBLE);
                holder.mImageViewArrow.setOnClickListener(view -> {
                    if (!MainActivity.isUsingValhallaFree) {
                        ReaderPageData readerPageData = new ReaderPageData();
                        readerPageData.speakTitle(context, currentItem.getLine1());
                    } else {
                        norse.premiumDialog(context);
                    }
                });
                // The bookmark click sets the toggle flag and then triggers the row's long click,
                // so both entry points share one code path for adding and removing favourites.
                holder.mImageView.setOnClickListener(v -> {
                    MainActivity.editor.putBoolean("longClickToggleFavourites", true);
                    MainActivity.editor.apply();
                    holder.itemView.performLongClick();
                });

            }
        }

        // Menu rows get a fixed subtitle and left icon, matched against the displayed title,
        // ignoring case for most entries. "Path Creator" and the browse-runes entry set only a
        // subtitle.
        if (MainActivity.tempAction.equalsIgnoreCase("showNorseMenu") || MainActivity.tempAction.equalsIgnoreCase("showRunesMenu")) {

            holder.mTextViewLine2.setVisibility(View.VISIBLE);
            if (holder.mTextViewLine1.getText().toString().equalsIgnoreCase("Old Norse")) {
                holder.mTextViewLine2.setText("Browse Old Norse gods, realms, and more...");
                if (MainActivity.isDarkMode) {
                    holder.mImageViewLeftIcon.setImageResource(R.drawable.round_triangles_white_48dp);
                } else {
                    holder.mImageViewLeftIcon.setImageResource(R.drawable.round_triangles_black_48dp);
                }
            } else if (holder.mTextViewLine1.getText().toString().equalsIgnoreCase("Old English")) {
                holder.mTextViewLine2.setText("Browse Old English gods, goddesses, and more...");
                if (MainActivity.isDarkMode) {
                    holder.mImageViewLeftIcon.setImageResource(R.drawable.round_fylfot_white_48dp);
                } else {
                    holder.mImageViewLeftIcon.setImageResource(R.drawable.round_fylfot_black_48dp);
                }
            } else if (holder.mTextViewLine1.getText().toString().equalsIgnoreCase("Celtic")) {
                holder.mTextViewLine2.setText("Browse Celtic gods, goddesses, and more...");
                if (MainActivity.isDarkMode) {
                    holder.mImageViewLeftIcon.setImageResource(R.drawable.round_circles_white_48dp);
                } else {
                    holder.mImageViewLeftIcon.setImageResource(R.drawable.round_circles_black_48dp);
                }
            } else if (holder.mTextViewLine1.getText().toString().equalsIgnoreCase(context.getString(R.string.discovery))) {
                holder.mTextViewLine2.setText("Browse ancient traditions, history, and more...");
                if (MainActivity.isDarkMode) {
                    holder.mImageViewLeftIcon.setImageResource(R.drawable.round_explore_white_48dp);
                } else {
                    holder.mImageViewLeftIcon.setImageResource(R.drawable.round_explore_black_48dp);
                }
            } else if (holder.mTextViewLine1.getText().toString().equals("Path Creator")) {
                holder.mTextViewLine2.setText("Choose your own path...");
            } else if (holder.mTextViewLine1.getText().toString().equalsIgnoreCase(context.getString(R.string.runes))) {
                holder.mTextViewLine2.setText("Browse rune scripts, divinations, and more...");
                if (MainActivity.isDarkMode) {
                    holder.mImageViewLeftIcon.setImageResource(R.drawable.round_othala_white_48dp);
                } else {
                    holder.mImageViewLeftIcon.setImageResource(R.drawable.round_othala_black_48dp);
                }
            } else if (holder.mTextViewLine1.getText().toString().equalsIgnoreCase(context.getString(R.string.browse_runes))) {
                holder.mTextViewLine2.setText("Browse rune info and scripts...");
            } else {
                // Unmatched menu rows hide both the subtitle and the left icon.
                holder.mTextViewLine2.setVisibility(View.GONE);
                holder.mImageViewLeftIcon.setVisibility(View.GONE);
            }
        }

        // Translation rows get a sample opening line. The "New … Version" entries are matched by
        // prefix, so titles with extra text after the language still match.
        if (MainActivity.tempAction.equalsIgnoreCase("havamalMenu")) {
            holder.mTextViewLine2.setVisibility(View.VISIBLE);
            if (holder.mTextViewLine1.getText().toString().equalsIgnoreCase("Henry Adams Bellows (1936)")) {
                holder.mTextViewLine2.setText("Hail to the giver! a guest has come...");
            } else if (holder.mTextViewLine1.getText().toString().equalsIgnoreCase("Old Norse (Codex Regius)")) {
                holder.mTextViewLine2.setText("Gefendr heilir! Gestr er inn kominn...");
            } else if (holder.mTextViewLine1.getText().toString().equalsIgnoreCase("Guðni Jónsson (1954)")) {
                holder.mTextViewLine2.setText("Gefendr heilir! Gestr er inn kominn...");
            } else if (holder.mTextViewLine1.getText().toString().equalsIgnoreCase("Benjamin Thorpe (1866)")) {
                holder.mTextViewLine2.setText("Givers, hail! A guest is come in...");
            } else if (holder.mTextViewLine1.getText().toString().equalsIgnoreCase("William Taylor (1828)")) {
                holder.mTextViewLine2.setText("On guests who come with frozen knees...");
            } else if (holder.mTextViewLine1.getText().toString().equalsIgnoreCase("Olive Bray (1908)")) {
                holder.mTextViewLine2.setText("Hail, ye Givers! a guest is come...");
            } else if (holder.mTextViewLine1.getText().toString().startsWith("New Scots Version")) {
                holder.mTextViewLine2.setText("NSCV: Hailse 'e giers! A gest haes cum...");
            } else if (holder.mTextViewLine1.getText().toString().startsWith("New English Version")) {
                holder.mTextViewLine2.setText("NEV: Translated with help from the community \n Hail the givers! A guest has arrived...");
            } else if (holder.mTextViewLine1.getText().toString().startsWith("New Icelandic Version")) {
                holder.mTextViewLine2.setText("NIV: Þýtt með hjálp frá samfélaginu \n Sælir gefendur! Gestur er kominn...");
            } else if (holder.mTextViewLine1.getText().toString().startsWith("New Danish Version")) {
                holder.mTextViewLine2.setText("NDV: Oversat med hjælp fra lokalsamfundet \n Hil giverne! Der er kommet en gæst...");
            } else if (holder.mTextViewLine1.getText().toString().startsWith("New German Version")) {
                holder.mTextViewLine2.setText("NGV: Übersetzt mit Hilfe der Community \n Gegrüßet seist du den Gebern! Ein Gast ist angekommen...");
            } else if (holder.mTextViewLine1.getText().toString().startsWith("New Norwegian Version")) {
                holder.mTextViewLine2.setText("NNV: Oversatt med hjelp fra samfunnet \n Hei giverne! Det har kommet en gjest...");
            } else if (holder.mTextViewLine1.getText().toString().startsWith("New French Version")) {
                holder.mTextViewLine2.setText("NFV: Traduit avec l'aide de la communauté \n Salut les donateurs! Un invité est arrivé...");
            } else if (holder.mTextViewLine1.getText().toString().startsWith("New Dutch Version")) {
                holder.mTextViewLine2.setText("NDV: Vertaald met hulp van de gemeenschap \n Heil de gevers! Er is een gast gearriveerd...");
            }else if (holder.mTextViewLine1.getText().toString().startsWith("New Russian Version")) {
                holder.mTextViewLine2.setText("NRV: Переведено с помощью сообщества \n Слава дающим! Гость пришёл...");
            }else if (holder.mTextViewLine1.getText().toString().startsWith("New Scottish Gaelic Version")) {
                holder.mTextViewLine2.setText("NSGV: Eadar-theangaichte le cuideachadh bhon choimhearsnachd \n Fàilte don luchd-tabhartais! Tha aoigh air tighinn...");
            }else if (holder.mTextViewLine1.getText().toString().startsWith("New Ukrainian Version")) {
                holder.mTextViewLine2.setText("NUV: Перекладено за допомогою спільноти \n Вітайте дарувальників! Прийшов гість...");
            } else {
                holder.mTextViewLine2.setVisibility(View.GONE);
            }
            holder.mTextViewLine2.setMaxLines(3);
            holder.mTextViewLine2.setSingleLine(false);
            holder.mTextViewLine2.setAlpha(0.5f);
            holder.mTextViewLine2.setTextSize(10);
        }

        if (MainActivity.tempAction.equalsIgnoreCase("eddaMenu")) {
            holder.mTextViewLine2.setVisibility(View.VISIBLE);
            if (holder.mTextViewLine1.getText().toString().equalsIgnoreCase("Arthur Gilchrist Brodeur (1916)")) {
                holder.mTextViewLine2.setText("Prose Edda");
            } else if (holder.mTextViewLine1.getText().toString().equalsIgnoreCase("Henry Adams Bellows (1936)")) {
                holder.mTextViewLine2.setText("Poetic Edda");
            } else if (holder.mTextViewLine1.getText().toString().equalsIgnoreCase("The Saga of Erik the Red (1880)")) {
                holder.mTextViewLine2.setText("Translation by John Sephton (1836-1915)");
            } else {
                holder.mTextViewLine2.setVisibility(View.GONE);
            }
            holder.mTextViewLine2.setAlpha(0.5f);
            holder.mTextViewLine2.setTextSize(10);
        }

    }

    @Override
    public int getItemCount() {
        // The count always follows mExampleList, including any rows removed by the favourites
        // long-click.
        return mExampleList.size();
    }

    /**
     * The query is lower-cased, then transliterated and respelled into fixedText. An item matches
     * if its lower-cased title contains either the raw query or fixedText. Only
     * MainActivity.mGenericList is refilled, so the rows here change only when mExampleList is
     * that same list object.
     */
    public void filter(String text) {
        text = text.toLowerCase();
        String fixedText = text;
        // The output list is cleared first. A non-empty query is then checked against every item
        // in MainActivity.mGenericListSearch, which must be a different list object, or nothing
        // would be left to scan.
        MainActivity.mGenericList.clear();
        if (!text.isEmpty()) {
            // fixedText depends only on the query, so every item is compared against the same
            // normalised text. Apostrophes are dropped first. For example, "один" becomes "odin"
            // letter by letter.
            for (ExampleItem item : MainActivity.mGenericListSearch) {
                // Replace Cyrillic
                fixedText = text
                        .replace("'", "")
                        .replace("х", "x")
                        .replace("у", "u")
                        .replace("с", "s")
                        .replace("р", "p")
                        .replace("м", "m")
                        .replace("е", "e")
                        .replace("а", "a")
                        .replace("о", "o")
                        .replace("б", "b")
                        .replace("в", "v")
                        .replace("г", "g")
                        .replace("д", "d")
                        .replace("ж", "zh")
                        .replace("з", "ze")
                        .replace("и", "i")
                        .replace("й", "j")
                        .replace("к", "k")
                        .replace("л", "l")
                        .replace("н", "n")
                        .replace("п", "p")
                        .replace("т", "t")
                        .replace("ф", "f")
                        .replace("ц", "ts")
                        .replace("ч", "ch")
                        .replace("ш", "sh")
                        .replace("щ", "sha")
                        .replace("э", "e")
                        .replace("ю", "ju")
                        .replace("я", "ja");
                // Replace Futhark letters
                fixedText = fixedText.replace("ᚦ", "th");
                // Each rune maps to a Latin spelling, for example "ᚦᛟᚱ" gives "thor". Runes not
                // listed here pass through unchanged.
                fixedText = fixedText.replace("ᛜ", "ng");
                fixedText = fixedText.replace("ᚨ", "a");
                fixedText = fixedText.replace("ᛒ", "b");
                fixedText = fixedText.replace("ᚲ", "c");
                fixedText = fixedText.replace("ᛞ", "d");
                fixedText = fixedText.replace("ᛖ", "e");
                fixedText = fixedText.replace("ᚠ", "f");
                fixedText = fixedText.replace("ᚷ", "g");
                fixedText = fixedText.replace("ᚺ", "h");
                fixedText = fixedText.replace("ᛁ", "i");
                fixedText = fixedText.replace("ᛚ", "l");
                fixedText = fixedText.replace("ᛗ", "m");
                fixedText = fixedText.replace("ᚾ", "n");
                fixedText = fixedText.replace("ᛟ", "o");
                fixedText = fixedText.replace("ᛈ", "p");
                fixedText = fixedText.replace("ᚱ", "r");
                fixedText = fixedText.replace("ᛊ", "s");
                fixedText = fixedText.replace("ᛏ", "t");
                fixedText = fixedText.replace("ᚢ", "u");
                fixedText = fixedText.replace("ᚹ", "v");
                fixedText = fixedText.replace("ᛃ", "y");
                fixedText = fixedText.replace("ᛉ", "z");
                // Replace Nordic and accented letters
                fixedText = fixedText.replace("þ", "th");
                // Accents are flattened before the spelling fixes run, so "óðinn" first becomes
                // "odinn" and can then reach the "odinn" rule below.
                fixedText = fixedText.replace("æ", "ae");
                fixedText = fixedText.replace("œ", "oe");
                fixedText = fixedText.replace("ý", "y");
                fixedText = fixedText.replace("ù", "u");
                fixedText = fixedText.replace("ú", "u");
                fixedText = fixedText.replace("é", "e");
                fixedText = fixedText.replace("è", "e");
                fixedText = fixedText.replace("ì", "i");
                fixedText = fixedText.replace("í", "i");
                fixedText = fixedText.replace("á", "a");
                fixedText = fixedText.replace("à", "a");
                fixedText = fixedText.replace("ó", "o");
                fixedText = fixedText.replace("ò", "o");
                fixedText = fixedText.replace("ö", "o");
                fixedText = fixedText.replace("ǫ", "o");
                fixedText = fixedText.replace("ð", "d");
                // Replace common spelling
                fixedText = fixedText.replace("hermodr", "hermod");
                // These are plain substring replacements applied in order. For example, "þórr"
                // gives "thorr" and then "thor", which matches titles containing "Thor". Because
                // they are substring replacements, a longer word containing one of the left-hand
                // spellings is changed too.
                fixedText = fixedText.replace("baldur", "baldr");
                fixedText = fixedText.replace("dellingr", "delling");
                fixedText = fixedText.replace("heimdallr", "heimdall");
                fixedText = fixedText.replace("vidarr", "vidar");
                fixedText = fixedText.replace("gefjon", "gefion");
                fixedText = fixedText.replace("idunn", "idun");
                fixedText = fixedText.replace("thrudr", "thrud");
                fixedText = fixedText.replace("freyja", "freya");
                fixedText = fixedText.replace("njordr", "njord");
                fixedText = fixedText.replace("modgudr", "modgud");
                fixedText = fixedText.replace("byleistr", "byleist");
                fixedText = fixedText.replace("suttungr", "suttung");
                fixedText = fixedText.replace("brokkr", "brokk");
                fixedText = fixedText.replace("fjalarr", "fjalar");
                fixedText = fixedText.replace("galarr", "galar");
                fixedText = fixedText.replace("askr", "ask");
                fixedText = fixedText.replace("nidhoggr", "nidhogg");
                fixedText = fixedText.replace("nornir", "norns");
                fixedText = fixedText.replace("alfheimr", "alfheim");
                fixedText = fixedText.replace("asgardr", "asgard");
                fixedText = fixedText.replace("jotunheimr", "jotunheim");
                fixedText = fixedText.replace("midgardr", "midgard");
                fixedText = fixedText.replace("muspelheimr", "muspelheim");
                fixedText = fixedText.replace("muspellsheimr", "muspelheim");
                fixedText = fixedText.replace("volla", "fulla");
                fixedText = fixedText.replace("mjollnir", "mjolnir");
                fixedText = fixedText.replace("valholl", "valhalla");
                fixedText = fixedText.replace("fenrisulfr", "fenrir");
                fixedText = fixedText.replace("odinn", "odin");
                fixedText = fixedText.replace("thorr", "thor");
                // Titles containing "discover more description" are always left out, whatever the
                // query.
                if ((item.getLine1().toLowerCase().contains(text) || item.getLine1().toLowerCase().contains(fixedText)) && !item.getLine1().toLowerCase().contains("discover more description")) {
                    MainActivity.mGenericList.add(item);
                }
            }
        } else {
            // An empty query does not restore the search source. It asks Norse.addHistoryItems to
            // refill the list with arguments 0 and 6, using the context captured during binding.
            Norse norse = new Norse();
            norse.addHistoryItems(context, 0, 6);
        }
        // A full redraw is used because any number of rows may have changed.
        notifyDataSetChanged();
    }

    /**
     * Filters exampleList into filteredExampleList by a case-insensitive substring match. An empty
     * query leaves the output empty rather than copying everything across. The two lists must be
     * different objects, because the output is cleared before the source is read.
     */
    public void filterHavamal(String text, ArrayList<ExampleItem> filteredExampleList, ArrayList<ExampleItem> exampleList) {
        text = text.toLowerCase();
        filteredExampleList.clear();
        if (!text.isEmpty()) {
            for (ExampleItem item : exampleList) {
                // This applies the same exclusion as filter, but without transliteration or
                // respelling, so the query must match the verse text as written.
                if (item.getLine1().toLowerCase().contains(text) && !item.getLine1().toLowerCase().contains("discover more description")) {
                    filteredExampleList.add(item);
                }
            }
        }
        // This redraws only this adapter. filteredExampleList is shown only if it is the list this
        // adapter holds.
        notifyDataSetChanged();
    }

}
