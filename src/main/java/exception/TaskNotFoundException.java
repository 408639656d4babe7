/*
 * Checked exception for a task that is not found, fixed message.
 */
package exception;

public class TaskNotFoundException extends Exception {

    /** Konstruktor <code>TaskNotFoundException</code>.
     */
    public TaskNotFoundException() {
        super("task not found");
    }

}
