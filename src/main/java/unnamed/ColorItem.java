/*
 * A mutable name and hex pair. ColorStore builds these from JSON and writes them back under the
 * keys "name" and "hex".
 */
package unnamed;

/** One colour of the edge-lighting gradient: its name and its "#AARRGGBB" value. */
public class ColorItem {
    private String name;
    private String hex;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHex() {
        return hex;
    }

    public void setHex(String hex) {
        this.hex = hex;
    }
}
