/*
 * Builds a toolbar of four borderless icon buttons (new, open, reload, save) and forwards each
 * click to the matching MainFrame method. Reload and save start disabled, and getters expose them
 * so the owning frame can enable them. The toolbar keeps no schedule state of its own.
 */
package graphic;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JToolBar;

class FileToolBar extends JToolBar
{
    /**
     * Owning frame; it supplies the icons and receives every button action, so it must be non-null
     * before InitComponents runs.
     */
    private final MainFrame mainFrame;
    private JButton newScheduleButton;
    private JButton openScheduleButton;
    private JButton reloadButton;
    private JButton saveButton;

    FileToolBar(MainFrame mainFrame)
    {
        this.mainFrame=mainFrame;

        InitComponents();
    }

    /**
     * Returned so the frame can enable or disable reload, which starts disabled.
     */
    JButton GetReloadButton()
    {
        return reloadButton;
    }

    /**
     * Returned so the frame can enable or disable save, which starts disabled.
     */
    JButton GetSaveButton()
    {
        return saveButton;
    }

    /**
     * Creates the buttons in display order, because add() places each one right after the previous
     * one on the toolbar.
     */
    private void InitComponents()
    {
        newScheduleButton=new JButton(mainFrame.GetIcon("new-schedule_22x22.png"));
        add(newScheduleButton);
        newScheduleButton.setBorderPainted(false);
        // A non-focusable button does not take keyboard focus when clicked, so focus stays on the
        // component the user was working in.
        newScheduleButton.setFocusable(false);
        newScheduleButton.setToolTipText("New Schedule...");
        newScheduleButton.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent evt)
            {
                NewScheduleButtonActionPerformed(evt);
            }
        });

        openScheduleButton=new JButton(mainFrame.GetIcon("open-schedule_22x22.png"));
        add(openScheduleButton);
        openScheduleButton.setBorderPainted(false);
        openScheduleButton.setFocusable(false);
        openScheduleButton.setToolTipText("Open Schedule...");
        openScheduleButton.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent evt)
            {
                OpenScheduleButtonActionPerformed(evt);
            }
        });

        reloadButton=new JButton(mainFrame.GetIcon("reload-view_22x22.png"));
        add(reloadButton);
        reloadButton.setBorderPainted(false);
        // Reload starts disabled because nothing enables it here; only a caller holding
        // GetReloadButton can turn it on.
        reloadButton.setEnabled(false);
        reloadButton.setFocusable(false);
        reloadButton.setToolTipText("Reload current schedule");
        reloadButton.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent evt)
            {
                ReloadScheduleButtonActionPerformed(evt);
            }
        });

        saveButton=new JButton(mainFrame.GetIcon("save_22x22.png"));
        add(saveButton);
        saveButton.setBorderPainted(false);
        // Save likewise starts disabled until a caller enables it through GetSaveButton.
        saveButton.setEnabled(false);
        saveButton.setFocusable(false);
        saveButton.setToolTipText("Save");
        saveButton.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent evt)
            {
                SaveButtonActionPerformed(evt);
            }
        });
    }

    /**
     * Each handler ignores the event and calls one frame method, so what the button does lives
     * entirely in MainFrame.
     */
    private void NewScheduleButtonActionPerformed(ActionEvent evt)
    {
        mainFrame.CreateNewSchedule();
    }

    private void OpenScheduleButtonActionPerformed(ActionEvent evt)
    {
        mainFrame.OpenSchedule();
    }

    private void ReloadScheduleButtonActionPerformed(ActionEvent evt)
    {
        mainFrame.ReloadSchedule();
    }

    private void SaveButtonActionPerformed(ActionEvent evt)
    {
        mainFrame.SaveSchedule();
    }
}
