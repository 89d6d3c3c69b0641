/*
 * Unchecked exception that carries only a message describing inconsistent data.
 */
package spark.app.exceptions;

public class InconsistentDataException extends RuntimeException {

    public InconsistentDataException(String message) {
        super(message);
    }

}
