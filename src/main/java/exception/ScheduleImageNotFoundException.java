/*
 * Checked exception for a schedule image that is not found, fixed message.
 */
package exception;

public class ScheduleImageNotFoundException extends Exception {

    /** Konstruktor <code>ScheduleImageNotFoundException</code>. */
    public ScheduleImageNotFoundException() {
        super("schedule image not found");
    }

}
