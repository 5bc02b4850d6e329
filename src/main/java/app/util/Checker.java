/*
 * Declares one boolean check, isValid, for implementers to answer.
 */
package app.util;

public interface Checker {
    boolean isValid();
}
