/*
 * Checked exception reporting a badly formatted output file name, with a fixed message.
 */
package exception;

public class OutputFileNameBadFormatException extends Exception {

    /** Konstruktor <code>OutputFileNameBadFormatException</code>. */
    public OutputFileNameBadFormatException() {
        super("Name of an output file has a bad format.");
    }

}
