/*
 * Checked exception reporting that dependencies between a predecessor and a task form a loop.
 */
package exception;

public class PredecessorLoopException extends Exception {
    /**
     * Konstruktor <code>PredecessorLoopException</code>.
     */
    public PredecessorLoopException() {
        super("dependencies between predecessor and task creates a loop");
    }
}
