/*
 * Builds dotted property paths: the constructor drops one leading dot, and each add() joins with a
 * dot and returns the whole path so far; a null start string throws NullPointerException.
 */
package pt.efacec.smartlighting.client.model;

public class Path {

    private StringBuilder sb = null;

    public Path() {
        this.sb = new StringBuilder();
    }

    public Path(String s) {

        if (s.startsWith(".")) {
            s = s.substring(1);
        }
        this.sb = new StringBuilder(s);
    }

    protected String add(String property) {

        if (this.sb.length() > 0) {
            this.sb.append(".");
        }
        this.sb.append(property);

        return this.sb.toString();
    }

    @Override
    public String toString() {
        return this.sb.toString();
    }

}
