/*
 * Checked exception reporting a badly formatted input text file, with a fixed message.
 */
package exception;

public class InputTextFileBadFormatException extends Exception {

    /** Konstruktor <code>InputTextFileBadFormatException</code>. */
    public InputTextFileBadFormatException() {
        super("Input text file has a bad format.");
    }

}
