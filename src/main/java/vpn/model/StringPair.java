/*
 * Serializable holder for two public strings, set together by its constructor.
 */
package vpn.model;

import java.io.Serializable;

public class StringPair implements Serializable{
    public String first;
    public String second;

    public StringPair(String first, String second) {
        this.first = first;
        this.second = second;
    }
}
