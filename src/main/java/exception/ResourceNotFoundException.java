/*
 * Checked exception for a resource that is not found, fixed message.
 */
package exception;

public class ResourceNotFoundException extends Exception {

    /** Konstruktor <code>ResourceNotFoundException</code>. */
    public ResourceNotFoundException() {
        super("resource not found");
    }

}
