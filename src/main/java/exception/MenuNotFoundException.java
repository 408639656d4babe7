/*
 * Checked exception for a menu that is not found, fixed message.
 */
package exception;

public class MenuNotFoundException extends Exception {
    /**
     * Konstruktor <code>MenuNotFoundException</code>.
     */
    public MenuNotFoundException() {
        super("menu not found");
    }
}
