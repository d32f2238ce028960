/*
 * Holds one note as two mutable strings that Gson saves by field; changeNoteItem puts the
 * encrypted body in line1 and the title in line2.
 */
package app.qt.valhallafree;

public class NotesItem {
    private String mLine1;
    private String mLine2;

    public void changeText1(String text) {
        mLine1 = text;
    }

    public void changeText2(String text) {
        mLine2 = text;
    }

    public NotesItem(String line1, String line2) {
        mLine1 = line1;
        mLine2 = line2;
    }

    public String getLine1() {
        return mLine1;
    }

    public String getLine2() {
        return mLine2;
    }

}
