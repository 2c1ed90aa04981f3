/*
 * Name and value string pair with public fields and no logic.
 */
package app.model;

public class StringPair {

    public String name;

    public String value;

    public StringPair(String name, String value) {
        this.name = name;
        this.value = value;
    }
}
