package app.qt.valhallafree;
import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.core.content.ContextCompat;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Builds a show/hide button and, on demand, a four-column rune table of rune, transliteration,
 * name and meaning. It handles four rune sets, each with its own fixed row data.
 */
public class ReaderPageData {

	/**
	 * Reassigned on every click of the toggle button. It holds the instance from the most recent
	 * click and is null before the first click.
	 */
	Norse norse;

	/**
	 * Adds a toggle button for runeSet to the container. The first click appends the table rows
	 * and the next click clears the container and puts back a fresh button. This creates and adds
	 * views, so it must run on the UI thread. The context supplies the views, colours and strings.
	 */
	public void addRuneLayoutSheet(Context context, String runeSet, LinearLayout container) {
		// Track whether the rune table is currently visible.
		AtomicBoolean isLayoutVisible = new AtomicBoolean(false);

		boolean showToggleButton = false;
		// Only these four names get a button, and they are matched exactly and case-sensitively.
		// Any other value leaves the container untouched. runeSet must not be null, because equals
		// is called on it.
		if (runeSet.equals("Elder Futhark") || runeSet.equals("Younger Futhark") ||
				runeSet.equals("Anglo-Saxon runes") || runeSet.equals("Medieval runes"))
			showToggleButton = true;

		// When no button is added, nothing else is added either, and the container is left as it
		// was.
		if (showToggleButton) {
			// Create a button that toggles the visibility of the rune table.
			TextView toggleButton = new TextView(context);
			// The button's background is a drawable resource. The text colour is set separately
			// below, so the background and text must be kept readable together in both themes.
			toggleButton.setBackgroundResource(R.drawable.squircle_gray_select_background);
			LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			// Margins and padding here are in pixels, while setTextSize(20) is in sp, so the two
			// scale differently across screens and font settings. The 50 px side margins inset the
			// button further than the 25 px margins of the table rows.
			buttonParams.setMargins(50, 25, 50, 5);
			toggleButton.setGravity(Gravity.CENTER);
			toggleButton.setTextSize(20);
			toggleButton.setMinHeight(50);
			toggleButton.setPadding(15, 15, 15, 15);
			// The button's text colour is chosen once, when the sheet is built. A later change to
			// isDarkMode only takes effect when the button is rebuilt on hide.
			if (MainActivity.isDarkMode) toggleButton.setTextColor(ContextCompat.getColor(context, R.color.white));
			else toggleButton.setTextColor(ContextCompat.getColor(context, R.color.black));
			// These params are set before the button is added to the container, so the first
			// layout pass already uses the margins.
			toggleButton.setLayoutParams(buttonParams);
			// The label is fixed English text, unlike the header labels, which come from
			// resources.
			toggleButton.setText("Show rune table");
			toggleButton.setOnClickListener(view -> {
				// This is the show branch. Rows are appended after the button in the container's
				// child order, because the button was added when the sheet was built. The flag
				// stops a second show from appending a duplicate set of rows.
				if (!isLayoutVisible.get()) {
					isLayoutVisible.set(true);
					// The label flips to "Hide" before the rows are built, so it already shows the
					// next action while the rows are being appended.
					toggleButton.setText("Hide rune table");
					// Build and show the rows of the rune table.
					if (runeSet.equals("Elder Futhark")) {
						// The bound is one header row plus one row per rune: 25 = 1 + 24. The
						// bound and the row cases below must change together. An index with no
						// case gives a row of four empty cells, and a case at or past the bound is
						// never reached.
						for (int row = 0; row < 25; row++) {
							LinearLayout futharkLayout = new LinearLayout(context);
							futharkLayout.setOrientation(LinearLayout.HORIZONTAL);
							futharkLayout.setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent));
							// The row fills the container's width and wraps its height to the
							// tallest cell, which is at least the first cell's minimum height.
							LinearLayout.LayoutParams futharkParams = new LinearLayout.LayoutParams(
									LinearLayout.LayoutParams.MATCH_PARENT,
									LinearLayout.LayoutParams.WRAP_CONTENT, 4f);
							// Rows are inset by 25 px on each side. This is half the button's side
							// margin, so the table is wider than the button.
							futharkParams.setMargins(25, 0, 25, 0);
							// This is the row's gravity within the container. With a MATCH_PARENT
							// width it has no horizontal room to act on.
							futharkParams.gravity = Gravity.CENTER;
							futharkLayout.setLayoutParams(futharkParams);
							// TextView 1.
							TextView textView1 = new TextView(context);
							// Only the first cell has a minimum height. The other three use
							// MATCH_PARENT height, so they stretch to the row height that this
							// sets. The value is in pixels, not dp, so the physical height varies
							// with screen density.
							textView1.setMinHeight(150);
							textView1.setBackgroundResource(R.drawable.rune_stroke);
							textView1.setTextSize(18);
							// Selectable text lets the reader copy a glyph out of the cell. Only
							// the cell's text is copied, not its stroke background.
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
							// Colours are read from MainActivity.isDarkMode when the rows are
							// built. Rows already shown keep their colours after a theme switch
							// until they are hidden and shown again.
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
							// Row 0 is the header. Its cells are set to 12 sp after the 18 sp
							// applied above, so the later call wins and the header text is smaller
							// than the rune rows. The four labels come from string resources and
							// follow the app language.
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
							// The glyph, transliteration and name are fixed literals and stay the
							// same in every language. Only the meaning in the fourth cell comes
							// from a string resource.
							if (row == 1) {
								textView1.setText("ᚠ");
								// toUpperCase() with no argument uses the device's default locale,
								// so the shown letters follow the device language. Multi-letter
								// values are uppercased whole, so "þ (th)" shows as "Þ (TH)".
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
								// Where a rune has variant forms, both glyphs go in one cell
								// separated by ", or". The cell is selectable, so a copy takes
								// both forms together.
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
								// Under a Turkish default locale, this uppercases to a dotted "İ"
								// rather than "I".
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
							// One LayoutParams object is shared by all four cells, so changing it
							// through any one cell changes all four. With equal weights of 1f over
							// MATCH_PARENT widths, each cell gets a quarter of the row width.
							LinearLayout.LayoutParams rune1Params = new LinearLayout.LayoutParams(
									LinearLayout.LayoutParams.MATCH_PARENT,
									LinearLayout.LayoutParams.MATCH_PARENT, 1f);
							textView1.setLayoutParams(rune1Params);
							textView2.setLayoutParams(rune1Params);
							textView3.setLayoutParams(rune1Params);
							textView4.setLayoutParams(rune1Params);
							// Cells are added in header order: rune, transliteration, name,
							// meaning. Any reordering here must match the labels set in row 0.
							futharkLayout.addView(textView1);
							futharkLayout.addView(textView2);
							futharkLayout.addView(textView3);
							futharkLayout.addView(textView4);
							// Each finished row is appended to the container, so the rows stack in
							// index order with the header first.
							container.addView(futharkLayout);
						}
					}
					// The set checks are separate ifs rather than else-ifs. They never overlap
					// because each name is distinct, so exactly one table is built for a
					// recognised name.
					if (runeSet.equals("Younger Futhark")) {
						// 17 = 1 header row + 16 runes; keep this in step with the row cases
						// below.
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
							if (row == 1) {
								textView1.setText("ᚠ");
								// Younger Futhark cells can list several sounds separated by "/".
								// The whole string is uppercased, so "f/v" shows as "F/V" and
								// "u/v/w/y/o/ø" shows as "U/V/W/Y/O/Ø".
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
						// 29 = 1 header row + 28 runes; keep this in step with the row cases
						// below.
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
						// 17 = 1 header row + 16 runes; keep this in step with the row cases
						// below.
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
								// Medieval variants are separated by " / " instead of ", or", so
								// this set shows alternatives differently from the others.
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
					isLayoutVisible.set(false);
					// Hiding clears every child of the container, not only the rune rows. The
					// container must therefore hold nothing but this sheet, because anything else
					// added to it is removed here too. The toggle button is removed as well and is
					// rebuilt by the next line.
					container.removeAllViews();
					// The call adds a fresh button with its own flag set to false, so the old
					// button, its listener and its flag are dropped. This runs from a click rather
					// than from inside the method, so the call depth does not grow with repeated
					// toggling.
					addRuneLayoutSheet(context, runeSet, container);
				}
				// A new Norse is created on every click, whether showing or hiding, and it
				// replaces the field. vibrate runs only after the table has been built or the
				// container cleared.
				norse = new Norse();
				norse.vibrate(context);
			});
			// Add the toggle button to the container.
			container.addView(toggleButton);
		}
	}

}
