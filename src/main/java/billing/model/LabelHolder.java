/*
 * Holds one instance tag, empty by default, beside two shared, reassignable static tag values.
 */
package billing.model;

public class LabelHolder {

    public static String firstTag = "AAA";
    public static String secondTag = "BBB";

    String tag = "";

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
