package app.qt.valhallafree;

/**
 * Maps a reader entry name to the image credit shown for it, and lists which entries have an
 * image. Several alternative spellings of one entry share a branch, so each spelling returns the
 * same credit.
 */
public class ReaderPageData
{
    //Return the credit html data for the entry name
    public String getEntryImageCredit(String entryName)
    {
        // Stays empty when the name is empty or matches no branch, so an empty result means "no
        // credit". A null name is not covered: isEmpty() throws a NullPointerException.
        String html = "";
        // The empty check skips the whole chain of comparisons for a blank name. A name of spaces
        // only is not empty and still runs through every branch.
        if(!entryName.isEmpty())
        {
            // equalsIgnoreCase ignores letter case only. Surrounding spaces are not trimmed, and
            // accents are not folded, so "odin" matches but "Woden" does not match "Wōden". The
            // first matching branch wins, so a name added to two branches only ever gets the
            // earlier credit.
            if (entryName.equalsIgnoreCase("Odin")
                    ||entryName.equalsIgnoreCase("Wōden")
                    ||entryName.equalsIgnoreCase("Einherjar"))
            {
                // The result is an HTML fragment: one link to the file page on Wikimedia Commons,
                // then the licence and source text. It is not plain text.
                html = "<a href=\"https://commons.wikimedia.org/wiki/File:Walhall_by_Emil_Doepler.jpg\">Emil Doepler</a>, Public domain, via Wikimedia Commons";
            }
            else if(entryName.equalsIgnoreCase("Bifrost")
                    ||entryName.equalsIgnoreCase("Heimdall"))
            {
                // Non-ASCII characters in the file name are left percent-encoded so the href stays
                // a valid URL. New entries with such names need the same encoding.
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
                // Six people share one picture and one credit. Changing this link changes the
                // credit for all of them.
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
                // Every name in this branch gets the same picture credit. Adding a similar entry
                // here, rather than in a new branch, keeps that shared credit.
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
        // Always non-null. It is either one credit fragment or the empty string.
        return html;
    }


    /**
     * Returns every entry name that has a branch in getEntryImageCredit, joined by the literal
     * marker "(break)". The two methods must be kept in step. A name added here without a branch
     * yields an empty credit, and a branch added without a name here goes unlisted.
     */
    public String getEntriesWithImages()
    {
        // The string starts with the marker and does not end with one, so each name is preceded by
        // exactly one "(break)". Spellings must match the branches above apart from letter case,
        // including accented forms such as "Tīw" and "Bældæġ".
        String html = "(break)Odin(break)Wōden(break)Gram(break)Einherjar(break)Bifrost(break)Heimdall(break)Vidar(break)Thor(break)Þunor(break)Jormungandr(break)Fenrir(break)Tyr(break)Tīw(break)Vali(break)Odr(break)Baldr(break)Bældæġ(break)Hodr(break)Norsemen(break)Aslaug(break)Harald Fairhair(break)Bjorn Ironside(break)Ubba(break)Ragnar Lodbrok(break)Ivar the Boneless(break)Sigurd Snake-in-the-Eye(break)Medieval Scandinavian law(break)List of runestones(break)Norse funeral(break)Leif Erikson(break)Erik the Red(break)Danelaw(break)Thing (assembly)(break)Heathen holidays(break)Germanic law(break)Skald(break)Shield-maiden(break)Hild(break)Brunhild(break)Geiravor(break)Gunnr(break)Gondul(break)Rusla(break)Sigrun(break)Herfjotur(break)Kara(break)Herja(break)Thrall(break)Galdr(break)Forseti(break)Hermod(break)Lodurr(break)Hoenir(break)Loki(break)Sigyn(break)Frigg(break)Frīg(break)Gefion(break)Thrud(break)Freya(break)Eikthyrnir(break)Norns(break)Wyrd(break)Otherworld(break)Alfheim";
        return html;
    }

}
