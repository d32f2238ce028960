/*
 * Holds two editable text lines; only the first is set by the constructor, so getLine2 returns
 * null until changeText2 is called.
 */
package app.qt.valhallafree;

public class ExampleItem {

    private String mLine1;
    private String mLine2;

    public ExampleItem(String line1) {
        mLine1 = line1;
    }

    public void changeText1(String text) {
        mLine1 = text;
    }

    public void changeText2(String text) {
        mLine2 = text;
    }

    public String getLine1() {
        return mLine1;
    }

    public String getLine2() {
        return mLine2;
    }

}
