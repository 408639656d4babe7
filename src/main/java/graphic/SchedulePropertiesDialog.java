package graphic;

import data.Schedule;
import data.Schedules;

import java.awt.Component;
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
import javax.swing.JTextField;
import javax.swing.LayoutStyle;

/**
 * Dialog s nastavením vlastností plánovače
 */
class SchedulePropertiesDialog extends JDialog
{
  // Proměnné třídy
  
  /**
   * Tlačítko Cancel - zavření dialogu bez změn
   */
  private JButton cancelButton;
  
  /** 
   * Příznak jestli je dialog již zobrazen (true)
   */ 
  private boolean isShown;
  
  /**
   * Hlavní formulář plánovacího systému
   */
  private final MainFrame mainFrame;
  
  /**
   * Tlačítko Ok - akceptující výsledek
   */
  private JButton okButton;
  
  /**
   * Popisek pole s identifikátorem plánovače
   */
  private JLabel scheduleIdLabel;
  
  /**
   * Textové pole s identifikátorem plánovače
   */
  private JTextField scheduleIdTextField;
  
  /**
   * Přípona titulku okna
   */
  private final String title = " - Schedule Properties";
  
  // Metody

  /**
   * Konstruktor
   * 
   * @param mainFrame (vstup) Hlavní formulář plánovacího systému
   */
  SchedulePropertiesDialog(MainFrame mainFrame)
  {
    // The main frame is the owner, so the modal dialog blocks it while open.
    super(mainFrame);

    // Uložení hlavního okna
    this.mainFrame = mainFrame;
    
    InitComponents();
  } // constructor
  
  /**
   * Zavře dialog bez uložení změn
   */
  private void CancelButtonClicked()
  {
    WindowClosing();
  } // CancelButtonClicked
  
  /**
   * Je-li stisknut Enter nebo Mezera, dialog se zavře, jinak se klávesa zpracuje jako v ostatních komponentách
   * 
   * @param evt (vstup) Parametr události stisknutí klávesy
   */
  private void CancelButtonKeyPressed(KeyEvent evt)
  {
    int key = evt.getKeyCode();
    
    if (key == KeyEvent.VK_ENTER || key == KeyEvent.VK_SPACE)
      CancelButtonClicked();
    else
      KeyPressed(evt);
  } // CancelButtonKeyPressed
  
  /**
   * Inicializuje komponenty dialogu, formátu textu, událostí a dalších jejich vlastností
   */
  private void InitComponents()
  {
    // Closing with X first runs the window listener, which resets the field, and then disposes the
    // dialog.
    setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);

    // Příznak modálního okna
    setModal(true);

    // Titulek
    setTitle("Schedule Properties");

    // Lets the first activation of each showing load the schedule id, while later activations keep
    // the user's edits.
    isShown = false;

    // Popisek pole s identifikátorem plánovače
    scheduleIdLabel = new JLabel("Schedule ID");
    
    // Textové pole s identifikátorem plánovače
    scheduleIdTextField = new JTextField();
    scheduleIdTextField.setText("");
    scheduleIdTextField.addKeyListener(new KeyAdapter()
    {
      @Override
      public void keyPressed(KeyEvent evt)
      {
        TextFieldKeyPressed(evt);
      } // keyPressed
      
      @Override
      public void keyTyped(KeyEvent evt)
      {
       // Only keyTyped resets the error background, so the highlight set in keyPressed survives
       // until the next typed character.
       ScheduleIdTextFieldKeyTyped(evt);
      } // keyTyped
    });

    // Akceptační tlačítko
    okButton = new JButton("Ok");
    okButton.addKeyListener(new KeyAdapter()
    {
      @Override
      public void keyPressed(KeyEvent evt)
      {
        OkButtonKeyPressed(evt);
      } // keyPressed
    }); // addKeyListener
    // No ActionListener is registered; the buttons react only to these mouse and key listeners.
    okButton.addMouseListener(new MouseAdapter()
    {
      @Override
      public void mouseClicked(MouseEvent evt)
      {
        OkButtonClicked();
      } // mouseClicked
    });

    // Stornovací tlačítko
    cancelButton = new JButton("Cancel");
    cancelButton.addKeyListener(new KeyAdapter()
    {
      @Override
      public void keyPressed(KeyEvent evt)
      {
        CancelButtonKeyPressed(evt);
      } // keyPressed
    }); // addKeyListener
    cancelButton.addMouseListener(new MouseAdapter()
    {
      @Override
      public void mouseClicked(MouseEvent evt)
      {
        CancelButtonClicked();
      } // mouseClicked
    });

    // Automatické vytvoření rozložení komponent
    GroupLayout layout = new GroupLayout(
    getContentPane());
    getContentPane().setLayout(layout);
    
    // Stejnou šířku mají tlačítka OK a Cancel, stejnou výšku všechny komponenty
    layout.linkSize(javax.swing.SwingConstants.HORIZONTAL,
    new Component[] { okButton, cancelButton });
    layout.linkSize(javax.swing.SwingConstants.VERTICAL,
    new Component[] { scheduleIdLabel, scheduleIdTextField, okButton, cancelButton });

    layout.setHorizontalGroup(layout.createSequentialGroup().addContainerGap().addGroup(
      layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(
      layout.createSequentialGroup().addGroup(
      layout.createParallelGroup(GroupLayout.Alignment.LEADING, false).addComponent(
      scheduleIdLabel)).addPreferredGap(
      LayoutStyle.ComponentPlacement.UNRELATED).addGroup(
      layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(
      scheduleIdTextField, GroupLayout.DEFAULT_SIZE, 185, Integer.MAX_VALUE)))
      .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup().addComponent(okButton)
      .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(cancelButton))).addContainerGap());
    layout.setVerticalGroup(layout.createSequentialGroup().addContainerGap().addGroup(
      layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
      .addComponent(scheduleIdLabel).addComponent(scheduleIdTextField)).addPreferredGap(
      LayoutStyle.ComponentPlacement.UNRELATED).addGroup(
      layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
      .addComponent(okButton).addComponent(cancelButton)).addContainerGap());

    // Velikost formuláře
    pack();
    
    addWindowListener(new WindowAdapter()
    {
      @Override
      public void windowActivated(WindowEvent evt)
      {
        WindowActivated();
      } // windowActivated

      @Override
      public void windowClosing(WindowEvent evt)
      {
        WindowClosing();
      } // windowClosing
    });
  } // InitComponents
  
  /**
   * Funkce je volaná při stisku dané klávesy v okně
   * 
   * @param evt (vstup) Parametr události stisknutí klávesy
   */
  private void KeyPressed(KeyEvent evt)
  {
    if (evt.getKeyCode() == KeyEvent.VK_ESCAPE)
      WindowClosing();
  } // KeyPressed()
  
  /**
   * Akceptování nového identifikátoru plánovače
   */
  private void OkButtonClicked()
  {
    try
    {
      // Získání posledního zobrazeného objektu
      Schedule schedule = mainFrame.GetLastShownSchedule();
      
      // Množina všech plánovačů pro porovnání přiřazených identifikátorů
      Schedules schedules = mainFrame.GetSchedules();
      
      String id = scheduleIdTextField.getText();

      boolean ok = true;
      
      // An id rejected here is marked as an error without searching for duplicates.
      if (schedules.IsScheduleIdSpecified(id))
      {
        // Kontrola, zda nově nastavené id nepoužívá jiný plánovač
        for (int i = 0; i < schedules.GetScheduleCount(); i++)
        {
          Schedule sch = schedules.GetSchedule(i);

          // Chyba jen tehdy, má-li stejné id jiný plánovač
          if (sch != schedule && schedules.GetScheduleId(sch).equals(id))
          {
            // On a conflict the dialog stays open, showing the error color until the next typed
            // character.
            scheduleIdTextField.setBackground(mainFrame.GetErrorBackgroundColor());
          
            ok = false;
          
            break;
          } // if
        } // for
      } // if
      else
      {
        // Neplatné id
        scheduleIdTextField.setBackground(mainFrame.GetErrorBackgroundColor());
        
        ok = false;
      } // else
      
      // Není-li id plánovače obsazeno jiným plánovačem, je 
      // přiřazeno nově zvolené id uživatele
      if (ok)
      {
        // Přiřazení nového id plánovači
        schedules.SetScheduleId(schedule, id);
      
        // Označení neuložené změny plánovače
        mainFrame.AddScheduleUnsavedChanged(schedule);

        // Zavření dialogu
        WindowClosing();
      } // if
    } // try
    catch (Exception e)
    {
      // A failure is only logged; the dialog stays open and nothing is marked unsaved.
      System.out.println("Exception in graphic.SchedulePropertiesDialog.OkButtonClicked: " + e.getMessage());
    }
  } // OkButtonClicked
  
  /**
   * Je-li stisknut Enter nebo Mezera, je akceptován výsledek parametrů plánovače
   * 
   * @param evt (vstup) Parametr události stisknutí klávesy
   */
  private void OkButtonKeyPressed(KeyEvent evt)
  {
    int key = evt.getKeyCode();
    
    if (key == KeyEvent.VK_ENTER || key == KeyEvent.VK_SPACE)
      OkButtonClicked();
    else
      KeyPressed(evt);
  } // OkButtonKeyPressed
  
  /**
   * Při zadání znaku je pozadí textového pole vráceno na výchozí barvu
   * 
   * @param evt (vstup) Parametr události na daný formulář
   */
  private void ScheduleIdTextFieldKeyTyped(KeyEvent evt)
  {
		// Enter also fires keyTyped after keyPressed has run OkButtonClicked; skipping it keeps a
		// freshly set error color visible.
		if (evt.getKeyChar() != KeyEvent.VK_ENTER)
      // Obarvení pozadí textového pole na výchozí barvu pozadí daného textového pole
      scheduleIdTextField.setBackground(mainFrame.GetDefaultBackgroundColor());
  } // ScheduleIdTextFieldKeyTyped
  
  /**
   * Nastaví titulek formuláře podle názvu souboru nebo id plánovače
   */
  private void SetTitle()
  {
    Schedule schedule = mainFrame.GetLastShownSchedule();
    String fileName = schedule.GetFileName();

    // Without a file name, the title falls back to the schedule id.
    if (!fileName.equals(""))
    {
      setTitle(fileName + title);
    } // if
    else
    {
      // Titulek podle id plánovače
      String id = mainFrame.GetSchedules().GetScheduleId(schedule);
      setTitle(id + title); 
    } // else
  } // SetTitle
  
  /**
   * Při stisknutí klávesy Enter se akceptuje výsledek, jinak se klávesa zpracuje jako v ostatních komponentách
   * 
   * @param evt (vstup) Parametr události stisknutí klávesy
   */
  private void TextFieldKeyPressed(KeyEvent evt)
  {
    // Akceptace hodnoty je-li stisknut Enter
    if (evt.getKeyCode() == KeyEvent.VK_ENTER)
      OkButtonClicked();
    else // Jinak se reaguje jako na ostatní stisknutí klávesy
      KeyPressed(evt);
  } // TextFieldKeyPressed
  
  /**
   * Funkce je volaná po aktivování formuláře
   */
  private void WindowActivated()
  {
    try
    {
      if (!isShown)
      {
        // Set first, so repeated activation events do not reload the id over the user's input.
        isShown = true;

        SetTitle();
        
        // Získání posledního zobrazeného objektu
        Schedule schedule = mainFrame.GetLastShownSchedule();
        
        // Získání identifikátoru plánovače
        String id = mainFrame.GetSchedules().GetScheduleId(schedule);
        // Nastavení id do textového pole
        scheduleIdTextField.setText(id);

        // Nastavení focusu do textového pole
        scheduleIdTextField.requestFocusInWindow();
      }
    } // try
    catch (Exception e)
    {
      System.out.println("Exception in graphic.SchedulePropertiesDialog.WindowActivated: " + e.getMessage());
    }
  } // WindowActivated
  
  /**
   * Funkce je volaná v případě zavření okna, při stisku X, klávesy Escape nebo tlačítek dialogu
   */
  private void WindowClosing()
  {
    // Resetting color and text here means the next opening starts clean.
    scheduleIdTextField.setBackground(mainFrame.GetDefaultBackgroundColor());

    // Vymazání textového pole
    scheduleIdTextField.setText("");

    // Cleared so the next activation loads the id of the schedule shown at that time.
    isShown = false;
		
    // Schování formuláře
    setVisible(false);
  } // WindowClosing
} // SchedulePropertiesDialog
