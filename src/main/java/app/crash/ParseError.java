/*
 * A checked exception holding only a message, which callers must catch or declare.
 */
package app.crash;

public class ParseError extends Exception {
    public ParseError(String message) {
        super(message);
    }
}
