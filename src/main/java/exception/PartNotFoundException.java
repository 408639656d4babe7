/*
 * Checked exception for a part that is not found, fixed message.
 */
package exception;

public class PartNotFoundException extends Exception {
    /**
     * Konstruktor <code>PartNotFoundException</code>.
     */
    public PartNotFoundException() {
        super("part not found");
    }
}
