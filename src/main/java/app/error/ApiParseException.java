/*
 * Unchecked exception type that adds no fields, constructors or messages of its own.
 */
package app.error;

public class ApiParseException extends RuntimeException {

}
