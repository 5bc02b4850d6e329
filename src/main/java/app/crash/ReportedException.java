/*
 * A checked exception built from a message alone, with no cause attached.
 */
package app.crash;

public class ReportedException extends Exception {
    public ReportedException(String message) {
        super(message);
    }
}
