/*
 * A checked exception that carries only a message and no cause.
 */
package app.crash;

public class ApiException extends Exception {
    public ApiException(String message) {
        super(message);
    }
}
