/*
 * Checked exception for a menu item that is not found, fixed message.
 */
package exception;

public class MenuItemNotFoundException extends Exception {
    /**
     * Konstruktor <code>MenuItemNotFoundException</code>.
     */
    public MenuItemNotFoundException() {
        super("menu item not found");
    }
}
