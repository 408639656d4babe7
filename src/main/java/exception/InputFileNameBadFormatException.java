/*
 * Checked exception reporting a badly formatted input file name, with a fixed message.
 */
package exception;

public class InputFileNameBadFormatException extends Exception {

    /** Konstruktor <code>InputFileNameBadFormatException</code>. */
    public InputFileNameBadFormatException() {
        super("Name of an input file has a bad format.");
    }

}
