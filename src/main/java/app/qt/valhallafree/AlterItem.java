/*
 * Holds four text lines for one list entry; the changeText methods overwrite a line in place and
 * the getters return it, with values stored exactly as passed.
 */
package app.qt.valhallafree;

public class AlterItem {
    private String mLine1;
    private String mLine2;
    private String mLine3;
    private String mLine4;

    public AlterItem ( String line1, String line2, String line3, String line4) {
        mLine1 = line1;
        mLine2 = line2;
        mLine3 = line3;
        mLine4 = line4;
    }

    public void changeText1(String text) {
        mLine1 = text;
    }

    public void changeText2(String text) {
        mLine2 = text;
    }
    public void changeText3(String text) {
        mLine3 = text;
    }
    public void changeText4(String text) {
        mLine4 = text;
    }

    public String getLine1() {
        return mLine1;
    }

    public String getLine2() {
        return mLine2;
    }

    public String getLine3() {
        return mLine3;
    }

    public String getLine4() {
        return mLine4;
    }
}
