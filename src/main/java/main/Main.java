/*
 * Starts the application by creating and showing the main window on the Swing event dispatch
 * thread, and shares one UIInfo instance through a static getter.
 */
package main;

import graphic.MainFrame;
import graphic.UIInfo;

import javax.swing.SwingUtilities;

/**
 * Spousteci trida aplikace
 */
public class Main {
    /** sdilene informace o velikostech komponent */
    private static final UIInfo uiInfo = new UIInfo();

    public static UIInfo GetUIInfo() {
        return uiInfo;
    }

    public static void main(String[] args) {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                new MainFrame().setVisible(true);
            }
        });
    }
}
