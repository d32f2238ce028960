package app.qt.valhallafree;

// Looks up credit details for a named entry: the author link, the history link and the date,
// chosen by the entry name and the requested field.
public class ReaderPageData {

  /**
   * Returns one of three strings for a display name: the article link when action is "authorLink",
   * the edit-history link when it is "historyLink", and the date for any other action, including
   * an empty one. Both action names are compared without regard to case, so "AUTHORLINK" works as
   * well. The action must not be null: the first comparison calls a method on it and throws a
   * NullPointerException before anything is returned. A name that matches no branch gives empty
   * strings for all three fields, so callers get "" rather than null and should read an empty
   * result as "no credit known". Matching is on the whole string, with no trimming and no prefix
   * or substring test, so "Odin " or "Odin's" finds nothing. Each call walks the chain from the
   * top and stops at the first match. A name that is not listed is compared against every key,
   * which is several hundred case-insensitive comparisons per call.
   */
  public String getCreditInfo ( String name, String action ) {

    // All three fields start empty. A branch that assigns only some of them leaves the others as
    // "", and that is what callers receive for the missing field, so every new branch should set
    // all three.
    String author = "";
    String history = "";
    String date = "";

    // A missing name matches no entry.
    if ( name == null ) name = "";

    // equalsIgnoreCase folds case one character at a time and does no Unicode normalization or
    // accent stripping. A key written with accents or special letters matches only input that uses
    // the same letters, in upper or lower case. That is why some branches offer a plain ASCII
    // spelling as a second alternative, while a branch without one, such as "Ásatrú", returns
    // nothing for "Asatru". Input built from a base letter plus a combining accent does not match
    // a key that uses the single precomposed letter, even though both look the same on screen.
    if ( name.equalsIgnoreCase( "Bind rune" ) ) {
      // The first matching branch wins and the rest are skipped. A new branch whose key equals one
      // already used above, ignoring case, would never be reached, so "odin" or "ODIN" counts as
      // taken by the "Odin" branch.
      author = "https://en.wikipedia.org/wiki/Bind_rune";
      // The history link uses the same page title as the article link, passed in the title
      // parameter of index.php with action=history. When a page title changes, both strings have
      // to change together, or the two links lead to different pages.
      history = "https://en.wikipedia.org/w/index.php?title=Bind_rune&action=history";
      // Dates are stored as display text and returned unchanged. The format is not the same across
      // entries: some months are abbreviated and others are spelled out in full, so code that
      // parses the result with one fixed date pattern will fail on some entries.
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
      // The key is a plain spelling, while the page title in the link carries percent escapes. The
      // key is what callers pass and the link is what they get back, so the two do not need to
      // match letter for letter.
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
      // The key is the name the app shows, not the article title. Here "Vanaheim" links to a page
      // whose title ends in "r". Renaming the key changes what callers must pass but not the link
      // they get.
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
      // "Helheim" links to the page about the place, while the separate "Hel" branch further down
      // links to the page about the being. The two keys are distinct and lead to different
      // articles.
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
      // This key links to the same article as the "Forseti" branch below but has its own date, so
      // a date belongs to the entry, not to the page it links to.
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
      // Both spellings reach this one branch, so the double-l form returns the same three values
      // without a second copy of the branch.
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
      // The accented and the plain spelling both match. "The Morrigan", with the article, does
      // not, because neither key includes it.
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
      // The page title adds a qualifier that the key leaves out, so callers pass "Otherworld", not
      // the full title.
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
      // The plain alternative is "Beowa", not the macron-free form of the first key, so "Beow"
      // without the macron matches neither spelling.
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
      // "Mona" links to the same page as the later "Mani" branch. The two keys stay separate
      // branches and each keeps its own date.
      author = "https://en.wikipedia.org/wiki/M%C3%A1ni";
      history = "https://en.wikipedia.org/w/index.php?title=M%C3%A1ni&action=history";
      date = "1 Feb 2024";
    }
    else if ( name.equalsIgnoreCase( "Hrēða" ) || name.equalsIgnoreCase( "Hreda" ) ) {
      // The plain alternative replaces ð with "d", so "Hreda" matches but "Hredha" does not.
      author = "https://en.wikipedia.org/wiki/Rheda_(mythology)";
      history = "https://en.wikipedia.org/w/index.php?title=Rheda_(mythology)&action=history";
      date = "1 Feb 2024";
    }
    else if ( name.equalsIgnoreCase( "Tīw" ) || name.equalsIgnoreCase( "Tiw" ) ) {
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
      // The Old English key links to the page also used by the "Odin" branch below, with a
      // different date. Changing one entry's date does not change the other.
      author = "https://en.wikipedia.org/wiki/Odin";
      history = "https://en.wikipedia.org/w/index.php?title=Odin&action=history";
      date = "1 Feb 2024";
    }
    else if ( name.equalsIgnoreCase( "Þunor" ) || name.equalsIgnoreCase( "Thunor" ) ) {
      // Case folding maps Þ to þ, so "þunor" matches as well. The ASCII alternative writes the
      // letter as "Th".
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
      // The plain alternative writes æ as "ae" and drops the dot over the g. Any other
      // transliteration matches neither key. All three values equal those of the "Baldr" branch
      // further down, so the two branches have to be edited together to stay identical.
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
      // This key shares its page with the earlier "Mona" branch. Only the date differs between the
      // two.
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
      // This link holds the accented letter as is, where most entries use UTF-8 percent escapes.
      // The string is returned unchanged, so anything that needs an ASCII-only URL has to encode
      // it first.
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
      // Like the link above, this one holds its non-ASCII letters unescaped, and it is returned
      // unchanged.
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
      // Matching is on the whole string, so this two-letter key does not match longer names that
      // happen to begin with "Im".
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
      // The parenthesized part belongs to the key. "Eitri" or "Sindri" on its own matches nothing.
      author = "https://en.wikipedia.org/wiki/Eitri";
      history = "https://en.wikipedia.org/w/index.php?title=Eitri&action=history";
      date = "1 Jan 2024";
    }
    else if ( name.equalsIgnoreCase( "Fjalar and Galar" ) ) {
      // Paired entries are keyed by the whole "X and Y" string. Either name alone, or the pair in
      // the reverse order, matches nothing.
      author = "https://en.wikipedia.org/wiki/Fjalar_and_Galar";
      history = "https://en.wikipedia.org/w/index.php?title=Fjalar_and_Galar&action=history";
      date = "1 Jan 2024";
    }
    else if ( name.equalsIgnoreCase( "Arvakr and Alsvidr" ) ) {
      // The non-ASCII letters in this page title are also unescaped. Only the key is plain ASCII.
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
      // This key links to the same page as "Svartalfheim" but keeps a separate, later date.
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
      // The key is the full phrase, including "and eagle". "Vedrfolnir" alone finds nothing.
      author = "https://en.wikipedia.org/wiki/Ve%C3%B0rf%C3%B6lnir_and_eagle";
      history = "https://en.wikipedia.org/w/index.php?title=Ve%C3%B0rf%C3%B6lnir_and_eagle&action=history";
      date = "15 Jan 2024";
    }
    else if ( name.equalsIgnoreCase( "Vaettr" ) ) {
      // This key returns the same link and date as the "Wight" branch above. The two stay separate
      // branches, so a change to one has to be repeated in the other to keep them equal.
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
      // Rune entries are keyed by the rune name followed by " info", so the bare rune name matches
      // nothing. The spellings with macrons or thorn have no ASCII alternative, so "Tiwaz info"
      // does not reach this branch. The extra space inside the call's parentheses lies outside the
      // string literal and is not part of the key.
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
      // Several rune keys link to pages titled after another form of the rune name, like this one.
      // The key stays the name the app uses.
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
      // The article link carries a "#" fragment that opens the page at a section, while the
      // history link names only the page. A fragment is not part of a page title, and the history
      // view belongs to the whole page, so the fragment must not be copied into the title
      // parameter.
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
      author = "https://en.wikipedia.org/wiki/Eihwaz";
      history = "https://en.wikipedia.org/w/index.php?title=Eihwaz&action=history";
      date = "25 Aug 2025";
    }
    else if ( name.equalsIgnoreCase(  "Īhwaz info" ) ) {
      // "Īhwaz info" and "Eihwaz info" return identical values. The macron key has no ASCII form,
      // so "Ihwaz info" matches neither.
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
    // "historyLink" is tested only after "authorLink". The two names differ, so the order of these
    // tests does not change the result.
    if ( action.equalsIgnoreCase( "historyLink" ) ) return history;
    // Any action other than the two link names falls through to here, so a misspelled action such
    // as "authorlinks" gets the date back rather than an empty string or an error.
    return date;

  }

}
