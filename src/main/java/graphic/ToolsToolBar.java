/*
 * Tool bar holding one borderless, non-focusable reschedule button; its click calls
 * mainFrame.Reschedule().
 */
package graphic;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JToolBar;

class ToolsToolBar extends JToolBar {
    private final MainFrame mainFrame;
    private JButton rescheduleButton;
    
    ToolsToolBar(MainFrame mainFrame) {
        this.mainFrame = mainFrame;
        InitComponents();
    }

    JButton GetRescheduleButton() {
        return rescheduleButton;
    }
    
    private void InitComponents() {
        // reschedule button
        rescheduleButton = new JButton(mainFrame.GetIcon("reschedule_22x22.png"));
        add(rescheduleButton);
        rescheduleButton.setBorderPainted(false);
        // Not focusable, so clicking the button does not take keyboard focus from the component
        // that held it.
        rescheduleButton.setFocusable(false);
        rescheduleButton.setToolTipText("Reschedule");
        rescheduleButton.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                RescheduleButtonActionPerformed(evt);
            }
        });        
    }

    private void RescheduleButtonActionPerformed(ActionEvent evt) {
	mainFrame.Reschedule();
    }
}
