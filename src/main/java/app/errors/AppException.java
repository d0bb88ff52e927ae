/*
 * A checked exception with no fields or constructors of its own.
 */
package app.errors;

public class AppException extends Exception {
}
