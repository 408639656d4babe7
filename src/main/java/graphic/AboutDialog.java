package graphic;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTextArea;
import javax.swing.LayoutStyle;
import javax.swing.WindowConstants;

class AboutDialog extends JDialog {
    private JTextArea copyrightTextArea;
    private final MainFrame mainFrame;
    private JLabel nameLabel;
    private JButton okButton;
    private JLabel versionLabel;

    /**
     * Konstruktor <code>AboutDialog</code>.
     *
     * @param	mainFrame okno aplikace, na ktere je okno <code>AboutDialog</code>
     *          zavisle.
     */
    AboutDialog(MainFrame mainFrame) {
        super(mainFrame);
        this.mainFrame = mainFrame;
        InitComponents();
    }

    /**
     * Metoda inicializuje komponenty okna <code>AboutDialog</code>.
     */
    private void InitComponents() {
        // The title-bar close runs windowClosing (which hides) and then disposes. Ok, Enter, Space
        // and Esc only hide the dialog, so the instance stays usable.
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        
        // Modal, so setVisible(true) blocks input to the main frame until the dialog is hidden.
        setModal(true);

        nameLabel = new JLabel();
        nameLabel.setFont(new Font("Bitstream Vera Sans", Font.PLAIN, 22));
        nameLabel.setForeground(new Color(16, 143, 242));
        nameLabel.setText("Gantt Viewer");

        versionLabel = new JLabel();
        versionLabel.setFont(new Font("Bitstream Vera Sans", Font.BOLD, 11));
        versionLabel.setForeground(Color.GRAY);
        versionLabel.setText("version 1.0");

        copyrightTextArea = new JTextArea();
        copyrightTextArea.setBorder(null);
        copyrightTextArea.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        copyrightTextArea.setFocusable(false);
        copyrightTextArea.setFont(new Font("Bitstream Vera Sans", Font.PLAIN, 11));
        copyrightTextArea.setOpaque(false);
        copyrightTextArea.setText("Copyright (C) 2008 Example Author.\nAll Rights Reserved.");

        okButton = new JButton("Ok");
        // Key handling is attached only to okButton, so Enter, Space and Esc close the dialog only
        // while the button has focus.
        okButton.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent evt) {
                OkButtonKeyPressed(evt);
            }
        });
        okButton.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent evt) {
                OkButtonClicked();
            }
        });

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createSequentialGroup()
            .addContainerGap()
            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(nameLabel)
            .addComponent(versionLabel)
            .addComponent(copyrightTextArea, GroupLayout.DEFAULT_SIZE, 208, Integer.MAX_VALUE)
            .addGroup(GroupLayout.Alignment.CENTER, layout.createSequentialGroup()
            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
            .addComponent(okButton, GroupLayout.PREFERRED_SIZE, 68, GroupLayout.PREFERRED_SIZE)
            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)))
            .addContainerGap()
            );
        layout.setVerticalGroup(
            layout.createSequentialGroup()
            .addContainerGap()
            .addComponent(nameLabel)
            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
            .addComponent(versionLabel)
            .addGap(18, 18, 18)
            .addComponent(copyrightTextArea, GroupLayout.PREFERRED_SIZE, 34, GroupLayout.PREFERRED_SIZE)
            .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
            .addComponent(okButton)
            .addContainerGap()
            );

        // Sizes the dialog from the layout's preferred sizes, so the components must be added
        // before this call.
        pack();

        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent evt) {
                WindowClosing();
            }
        });
    }

    /**
     * Metoda se zavola, pokud nastane udalost stisknuti klavesy v okne
     * <code>AboutDialog</code>.
     * Pokud je klavesa ESC, okno <code>AboutDialog</code> se uzavre.
     *
     * @param evt informace o generovane udalosti - o stisknuti klavesy.
     */
    private void KeyPressed(KeyEvent evt) {
        // Reached only through OkButtonKeyPressed for keys other than Enter and Space.
        if (evt.getKeyCode() == KeyEvent.VK_ESCAPE) {
            WindowClosing();
        }
    }

    /**
     * Metoda se zavola, pokud nastane udalost kliknuti na <code>okButton</code>.
     * Funkce metody je uzavrit okno <code>AboutDialog</code>.
     */
    private void OkButtonClicked() {
        WindowClosing();
    }

    /**
     * Metoda se zavola, pokud nastane udalost stisknuti klavesy v
     * <code>okButton</code>.
     * Pri klavese ENTER nebo mezerniku se okno <code>AboutDialog</code> uzavre,
     * jinak se klavesa zpracuje jako v okne.
     *
     * @param evt informace o generovane udalosti - o stisknuti klavesy.
     */
    private void OkButtonKeyPressed(KeyEvent evt) {
        int key = evt.getKeyCode();
        if ((key == KeyEvent.VK_ENTER) || (key == KeyEvent.VK_SPACE)) {
            OkButtonClicked();
        } else {
            KeyPressed(evt);
        }
    }

    /**
     * Metoda se zavola, pokud nastane udalost zavirani okna.
     * Funkce metody je skryt okno <code>AboutDialog</code>.
     */
    private void WindowClosing() {
        setVisible(false);
    }
}
