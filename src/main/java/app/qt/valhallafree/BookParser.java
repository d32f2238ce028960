/*
 * Splits a text stream into chapters and keeps a cursor on one chapter for paging. Each line
 * starting with the header marker closes the previous chapter and opens a new one. Other lines are
 * added to the open chapter's body. The constructor parses the stream and then points the cursor
 * at the first title. The next and previous methods move the cursor through the titles in file
 * order. The content getter joins the upper-cased current title with the stored body.
 */
package app.qt.valhallafree;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class BookParser {

    private String currentChapterTitle;

    /**
     * Title to body text, where the body has each newline turned into an HTML break.
     */
    private Map<String, String> chapters = new HashMap<>();

    /**
     * Titles in the order they appear in the file; navigation needs this list because the map has
     * no order.
     */
    private List<String> chapterTitles = new ArrayList<>();

    public BookParser(InputStream inputStream) throws IOException {
        parseBook(inputStream);

        // An empty stream, or one with no header line, leaves the current title null, so the
        // content getter must not be called on it.
        if (!chapters.isEmpty()) {
            setCurrentChapter(chapterTitles.get(0));
        }
    }

    private void parseBook(InputStream inputStream) throws IOException {
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream))) {
            String line;
            String chapterTitle = null;
            StringBuilder chapterContent = new StringBuilder();

            while ((line = reader.readLine()) != null) {
                // Lines before the first header are dropped, because no title is open yet and the
                // builder is reset at the first header.
                if (line.startsWith("<b><big>")) {
                    if (chapterTitle != null) {
                        chapters.put(chapterTitle, chapterContent.toString().replace("\n", "<br>"));
                    }
                    chapterContent.setLength(0); // Reset StringBuilder for next chapter
                    // The header line must contain the closing tag. Index 8 is the length of the
                    // opening marker, so "<b><big>Intro</big></b>" gives "Intro".
                    chapterTitle = line.substring(8, line.indexOf("</big></b>"));
                    chapterTitles.add(chapterTitle); // Collect chapter titles in an ordered list
                } else {
                    chapterContent.append(line).append("\n");
                }
            }
            // The last chapter has no following header to close it, so it is stored here.
            if (chapterTitle != null) {
                chapters.put(chapterTitle, chapterContent.toString().replace("\n", "<br>"));
            }
        }
    }

    public String getCurrentChapterTitle() {
        return currentChapterTitle;
    }

    public String getCurrentChapterContent() {
        // Needs a current chapter; the title is upper-cased only for display, and the map lookup
        // uses the stored title.
        return "<b><big>" + getCurrentChapterTitle().toUpperCase() + "</b></big><br><br>" + chapters.get(currentChapterTitle);
    }

    public void setCurrentChapter(String chapterTitle) {
        if (chapters.containsKey(chapterTitle)) {
            this.currentChapterTitle = chapterTitle;
        }
    }

    public Set<String> getAllChapterTitles() {
        // A HashMap key set, so the titles do not come back in file order.
        return chapters.keySet();
    }

    public boolean hasNextChapter() {
        if (currentChapterTitle == null) {
            return false;
        }
        // indexOf finds the first match, so with a repeated title the cursor always resolves to
        // its first position.
        int index = chapterTitles.indexOf(currentChapterTitle);
        return index != -1 && index < chapterTitles.size() - 1;
    }

    public boolean hasPreviousChapter() {
        if (currentChapterTitle == null) {
            return false;
        }
        int index = chapterTitles.indexOf(currentChapterTitle);
        return index != -1 && index > 0;
    }

    public void moveToNextChapter() {
        if (hasNextChapter()) {
            int index = chapterTitles.indexOf(currentChapterTitle);
            currentChapterTitle = chapterTitles.get(index + 1);
        }
    }

    public void moveToPreviousChapter() {
        if (hasPreviousChapter()) {
            int index = chapterTitles.indexOf(currentChapterTitle);
            currentChapterTitle = chapterTitles.get(index - 1);
        }
    }
}
