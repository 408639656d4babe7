/*
 * Checked exception for a task image that is not found, fixed message.
 */
package exception;

public class TaskImageNotFoundException extends Exception {
    
    /** Konstruktor <code>TaskImageNotFoundException</code>. */
    public TaskImageNotFoundException() {
        super("task image not found");
    }
    
}
