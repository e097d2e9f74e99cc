/*
 * Unchecked exception with no message, fields or constructors of its own.
 */
package app.error;

public class ApiFailureException extends RuntimeException {

}
