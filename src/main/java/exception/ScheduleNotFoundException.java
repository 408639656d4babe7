/*
 * Checked exception for a schedule that is not found, fixed message.
 */
package exception;

public class ScheduleNotFoundException extends Exception {

    /** Konstruktor <code>ScheduleNotFoundException</code>.
     */
    public ScheduleNotFoundException() {
        super("schedule not found");
    }

}
