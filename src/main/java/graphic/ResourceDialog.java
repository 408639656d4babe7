/*
 * A modal dialog that edits one Resource's ID and task list and, on confirmation, writes it into
 * the main frame's last shown schedule and refreshes the open views. The caller passes the
 * resource with SetResource and then shows the dialog. The first WindowActivated of each showing
 * clones it into a working copy and fills the fields. The Tasks row hands that copy to the shared
 * TasksDialog. Ok validates the ID, copies the working copy back, registers the resource with the
 * schedule and its tasks, updates the tables and charts, and closes through WindowClosing, which
 * clears every per-showing field.
 */
package graphic;

import data.Resource;
import data.Schedule;
import data.Task;

import exception.ResourceNotFoundException;
import exception.ScheduleImageNotFoundException;

import java.awt.Component;
import java.awt.Dialog;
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
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;

class ResourceDialog extends JDialog
{
    private JButton cancelButton;
    /**
     * Set on the first activation of a showing and cleared in WindowClosing, so the setup in
     * WindowActivated runs once per showing even though activation events repeat, for example when
     * focus comes back from TasksDialog.
     */
    private boolean isShown;
    private final MainFrame mainFrame;
    /**
     * Working clone of resource that TasksDialog edits; it is copied into resource only when Ok
     * succeeds, and it is null between showings.
     */
    private Resource newResource;
    private JButton okButton;
    /**
     * The resource being edited; set by SetResource before showing, replaced by a fresh Resource
     * on activation if still null, and cleared again on closing.
     */
    private Resource resource;
    private JLabel resourceIdLabel;
    private JTextField resourceIdTextField;
    /**
     * Pane whose table row count, resources table and resources chart are refreshed after a
     * successful Ok.
     */
    private final ResourcesSplitPane resourcesSplitPane;
    private JButton tasksEditButton;
    private JLabel tasksLabel;
    private JTextField tasksTextField;
    
    /**
     * Components are built here, but their contents are filled only when the dialog is activated,
     * because the resource is set after construction.
     */
    ResourceDialog(MainFrame mainFrame, ResourcesSplitPane splitPane)
        {
            super(mainFrame);
            this.mainFrame = mainFrame;
            resourcesSplitPane = splitPane;
            InitComponents();
        }
    
    /**
     * Closing discards the working copy, so edits made through TasksDialog never reach resource.
     */
    private void CancelButtonClicked()
        {
            WindowClosing();
        }
    
    /**
     * Enter and Space press the focused button; any other key goes to KeyPressed so Escape still
     * closes the dialog from here.
     */
    private void CancelButtonKeyPressed(KeyEvent evt)
        {
            int key = evt.getKeyCode();
            
            if (key == KeyEvent.VK_ENTER || key == KeyEvent.VK_SPACE)
            {
                CancelButtonClicked();
            }
            else
            {
                KeyPressed(evt);
            }
        }
    
    /**
     * GetResourceIndex serves only as a membership test: a resource already in the schedule is
     * titled by its ID, and anything else is titled "New Resource"; the result is used as the
     * TasksDialog title.
     */
    private String GetDialogTitle()
        {
            try
            {
                // throws if the resource is not yet part of the schedule
                mainFrame.GetLastShownSchedule().GetResourceIndex(resource);
                
                return resource.GetId();
            }
            catch (ResourceNotFoundException e)
            {
                return "New Resource";
            }
        }
    
    /**
     * Returns null once the dialog has closed, because WindowClosing clears resource.
     */
    Resource GetResource()
        {
            return resource;
        }
    
    private void InitComponents()
        {
            setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
            setModal(true);
            // Replaces the default modality set just above, so the dialog blocks the other windows
            // of the toolkit while it is open.
            setModalityType(Dialog.ModalityType.TOOLKIT_MODAL);
            isShown = false;
            resourceIdLabel = new JLabel("Resource ID");
            resourceIdTextField = new JTextField();
            resourceIdTextField.setText("");
            // Enter in the ID field acts as Ok, and typing clears the error highlight that a
            // rejected ID leaves behind.
            resourceIdTextField.addKeyListener(new KeyAdapter() { public void keyPressed(KeyEvent evt) { TextFieldKeyPressed(evt); } public void keyTyped(KeyEvent evt) { ResourceIdTextFieldKeyTyped(evt); } });
            tasksLabel = new JLabel("Tasks");
            tasksTextField = new JTextField();
            // Read-only, yet it still listens for keys, so Enter and Escape work while it has
            // focus.
            tasksTextField.setEditable(false);
            tasksTextField.setText("");
            tasksTextField.addKeyListener(new KeyAdapter() { public void keyPressed(KeyEvent evt) { TextFieldKeyPressed(evt); } });
            tasksEditButton = new JButton("Edit");
            tasksEditButton.addKeyListener(new KeyAdapter() { public void keyPressed(KeyEvent evt) { TasksEditButtonKeyPressed(evt); } });
            tasksEditButton.addMouseListener(new MouseAdapter() { public void mouseClicked(MouseEvent evt) { TasksEditButtonClicked(); } });
            okButton = new JButton("Ok");
            okButton.addKeyListener(new KeyAdapter() { public void keyPressed(KeyEvent evt) { OkButtonKeyPressed(evt); } });
            okButton.addMouseListener(new MouseAdapter() { public void mouseClicked(MouseEvent evt) { OkButtonClicked(); } });
            cancelButton = new JButton("Cancel");
            cancelButton.addKeyListener(new KeyAdapter() { public void keyPressed(KeyEvent evt) { CancelButtonKeyPressed(evt); } });
            cancelButton.addMouseListener(new MouseAdapter() { public void mouseClicked(MouseEvent evt) { CancelButtonClicked(); } });
            GroupLayout layout = new GroupLayout(getContentPane());
            getContentPane().setLayout(layout);
            // Ok and Cancel get the same width, and every component gets the same height, so the
            // two form rows and the button row line up.
            layout.linkSize(SwingConstants.HORIZONTAL, new Component[] {okButton, cancelButton});
            layout.linkSize(SwingConstants.VERTICAL, new Component[] {resourceIdLabel, resourceIdTextField, tasksLabel, tasksTextField, tasksEditButton, okButton, cancelButton});
            // Horizontally there are three columns (labels, fields at least 185 pixels wide that
            // grow, then the Edit button), with Ok and Cancel right-aligned beneath them.
            layout.setHorizontalGroup(
                layout.createSequentialGroup()
                    .addContainerGap()
                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(layout.createSequentialGroup()
                            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                .addComponent(resourceIdLabel)
                                .addComponent(tasksLabel))
                            .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                .addComponent(resourceIdTextField, GroupLayout.DEFAULT_SIZE, 185, Integer.MAX_VALUE)
                                .addComponent(tasksTextField, GroupLayout.DEFAULT_SIZE, 185, Integer.MAX_VALUE))
                            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                                .addComponent(tasksEditButton)))
                        .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                            .addComponent(okButton)
                            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                            .addComponent(cancelButton)))
                    .addContainerGap()
            );
            layout.setVerticalGroup(
                layout.createSequentialGroup()
                    .addContainerGap()
                    .addGroup(layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(resourceIdLabel)
                            .addComponent(resourceIdTextField))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(tasksLabel)
                            .addComponent(tasksTextField)
                            .addComponent(tasksEditButton)))
                    .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(okButton)
                        .addComponent(cancelButton))
                    .addContainerGap()
            );
            pack();
            // Activation fires on every return of focus, which is why WindowActivated checks
            // isShown; the close box is routed through the same cleanup as Cancel.
            addWindowListener(new WindowAdapter() {
                public void windowActivated(WindowEvent evt) {
                    WindowActivated();
                }
                public void windowClosing(WindowEvent evt) {
                    WindowClosing();
                }
            });
        }
    
    /**
     * Infers who opened this dialog from whether the resources dialog is currently visible.
     */
    private boolean IsCalledFromResourcesDialog()
        {
            ResourcesDialog dialog = mainFrame.GetResourcesDialog();
            
            if (dialog.isVisible())
            {
                return true;
            }
            
            return false;
        }
    
    /**
     * Rules: an existing resource may keep its old ID, and a changed ID passes only when
     * IsIdSpecified returns true for it. A new resource is rejected if another resource already
     * has the ID; otherwise an empty ID passes, and a non-empty one passes only when IsIdSpecified
     * is true. A rejection colours the field with the error background, and
     * ResourceIdTextFieldKeyTyped clears it.
     */
    private boolean IsResourceIdAcceptable()
        {
            Schedule schedule = mainFrame.GetLastShownSchedule();
            String id = resourceIdTextField.getText();
            String oldId;
            boolean ok = true;
            
            try
            {
                // throws if the resource is not yet part of the schedule
                mainFrame.GetLastShownSchedule().GetResourceIndex(resource);
                oldId = schedule.GetResourceId(resource);
                
                if (!id.equals(oldId) && !schedule.IsIdSpecified(id))
                {
                    resourceIdTextField.setBackground(mainFrame.GetErrorBackgroundColor());
                    ok = false;
                }
            }
            catch (ResourceNotFoundException e)
            {
                try
                {
                    // This lookup succeeding means another resource already uses the ID, so the
                    // new resource would duplicate it.
                    schedule.GetResource(id);
                    resourceIdTextField.setBackground(mainFrame.GetErrorBackgroundColor());
                    ok = false;
                }
                catch (ResourceNotFoundException e2)
                {
                    if (!id.equals("") && !schedule.IsIdSpecified(id))
                    {
                        resourceIdTextField.setBackground(mainFrame.GetErrorBackgroundColor());
                        ok = false;
                    }
                }
            }
            
            return ok;
        }
    
    /**
     * Shared fallback for every component's key handler: Escape closes the dialog and other keys
     * are ignored.
     */
    private void KeyPressed(KeyEvent evt)
        {
            if (evt.getKeyCode() == KeyEvent.VK_ESCAPE)
            {
                WindowClosing();
            }
        }
    
    /**
     * Nothing changes unless the ID is accepted; on rejection the dialog stays open with the field
     * highlighted. Any exception is only logged and also leaves the dialog open.
     */
    private void OkButtonClicked()
        {
            try
            {
                Schedule schedule = mainFrame.GetLastShownSchedule();
                String id = resourceIdTextField.getText();
                boolean ok = IsResourceIdAcceptable();
                
                if (ok)
                {
                    resource.Copy(newResource);
                    // SetId runs after Copy, so whatever Copy carries over, the typed ID is what
                    // the resource ends up with.
                    resource.SetId(id);
                    schedule.AddResource(resource);
                    
                    // Links each task back to this resource, so the task side of the link matches
                    // the resource's task list.
                    for (int i=0; i<resource.GetTaskCount(); i++)
                    {
                        resource.GetTask(i).AddResource(resource);
                    }
                    
                    mainFrame.AddScheduleUnsavedChanged(schedule);
                    // The row adjustment runs with SetRememberEdit set to true, and the flag is
                    // put back to false right after it, so it holds only for this call.
                    mainFrame.SetRememberEdit(true);
                    resourcesSplitPane.AddOrRemoveEnoughTableRows(schedule);
                    mainFrame.SetRememberEdit(false);
                    
                    // add or update resources chart tasks
                    ResourcesChart rChart = resourcesSplitPane.GetChartScrollPane().GetChart();
                    ResourcesChartScheduleImage scheduleImage;
                    
                    // If the chart has no image for this schedule, the chart update is skipped and
                    // the rest of the refresh still runs.
                    try
                    {
                        scheduleImage = rChart.GetScheduleImage(schedule);
                        scheduleImage.UpdateTaskImages(resource);
                    }
                    catch (ScheduleImageNotFoundException e)
                    {
                    }
                    
                    // Which views are refreshed depends on the active tab's title; with any other
                    // tab the code goes straight to closing.
                    String title = mainFrame.GetScheduleTabbedPane().GetActiveTabTitle();
                    
                    if (title.equals("Tasks"))
                    {
                        TasksSplitPane tSplitPane = mainFrame.GetScheduleTabbedPane().GetTasksSplitPane();
                        TasksTable tTable = tSplitPane.GetTableScrollPane().GetTable();
                        
                        // Reactions to table changes are switched off while each task row is
                        // redrawn and switched on again before one final sort.
                        tTable.SetReactToChangedTable(false);
                        
                        for (int i=0; i<resource.GetTaskCount(); i++)
                        {
                            tTable.ShowTask(resource.GetTask(i));
                        }
                        
                        tTable.SetReactToChangedTable(true);
                        tTable.GetHeaderRenderer().SortRows();
                        
                        // When the resources dialog is open, it receives the new row and remembers
                        // this resource as the last created one; otherwise the tasks table
                        // selection is restored.
                        if (IsCalledFromResourcesDialog())
                        {
                            ResourcesDialog dialog = mainFrame.GetResourcesDialog();
                            
                            dialog.AddResourcesTableRow(resource, schedule);
                            dialog.SetLastCreatedResource(resource);
                        }
                        else if (tTable.getRowCount() > 0)
                        {
                            // A missing selection (-1) falls back to row 0 and column 0. The view
                            // row is converted to a model row, which is then used as the
                            // schedule's task index to find the task to highlight.
                            int selectedRow = tTable.getSelectedRow();
                            int selectedColumn = tTable.getSelectedColumn();
                            
                            if (selectedRow < 0)
                            {
                                selectedRow = 0;
                            }
                            
                            if (selectedColumn < 0)
                            {
                                selectedColumn = 0;
                            }
                            
                            int modelRow = tTable.convertRowIndexToModel(selectedRow);
                            Task task = schedule.GetTask(modelRow);
                            
                            tTable.changeSelection(selectedRow, selectedColumn, false, false);
                            tSplitPane.GetChartScrollPane().GetChart().HighlightTaskImage(task);
                        }
                    }
                    else if (title.equals("Resources"))
                    {
                        // add or update resources table rows
                        ResourcesTable rTable = resourcesSplitPane.GetTableScrollPane().GetTable();
                        
                        // After the row is shown, the chart's last shown task image is cleared and
                        // the rows are re-sorted before the resource's row is reselected.
                        rTable.ShowResource(resource);
                        rChart.GetScheduleImage().SetLastShownTaskImage(null);
                        rTable.GetHeaderRenderer().SortRows();
                        
                        // The schedule index is the model row, and it must be converted because
                        // sorting reorders the view; for example, model row 3 may appear at view
                        // row 0.
                        int row = schedule.GetResourceIndex(resource);
                        int selectedColumn = rTable.getSelectedColumn();
                        int viewRow = rTable.convertRowIndexToView(row);
                        
                        if (selectedColumn < 0)
                        {
                            selectedColumn = 0;
                        }
                        
                        rTable.changeSelection(viewRow, selectedColumn, false, false);
                        rChart.HighlightTaskImages(resource);
                    }
                    
                    // Reached only after a successful save, so a rejected ID never closes the
                    // dialog.
                    WindowClosing();
                }
            }
            catch (Exception e)
            {
                System.out.println("Exception in graphic.ResourceDialog.OkButtonClicked: " + e.getMessage());
            }
        }
    
    private void OkButtonKeyPressed(KeyEvent evt)
        {
            int key = evt.getKeyCode();
            
            if (key == KeyEvent.VK_ENTER || key == KeyEvent.VK_SPACE)
            {
                OkButtonClicked();
            }
            else
            {
                KeyPressed(evt);
            }
        }
    
    /**
     * A typed newline is excluded because pressing Enter first runs OkButtonClicked in keyPressed,
     * which may have just set the error colour; resetting it here would hide the error at once.
     */
    private void ResourceIdTextFieldKeyTyped(KeyEvent evt)
        {
            char key = evt.getKeyChar();
            
            if (key != '\n')
            {
                resourceIdTextField.setBackground(mainFrame.GetDefaultBackgroundColor());
            }
        }
    
    /**
     * Must be called before showing; passing null makes activation create a fresh Resource.
     */
    void SetResource(Resource resource)
        {
            this.resource = resource;
        }
    
    /**
     * Fills the fields from resource rather than newResource; right after activation the two hold
     * the same data.
     */
    private void ShowResource()
        {
            resourceIdTextField.setText(resource.GetId());
            ShowTasks(resource);
        }
    
    /**
     * Joins the task IDs with ", "; for example, tasks A and B give "A, B". A non-empty list is
     * also set as a tooltip in the tab pane's format, with the caret placed at position 0 so the
     * start of the list is visible. An empty list removes the tooltip.
     */
    private void ShowTasks(Resource resource)
        {
            String s = "";
            
            for (int i=0; i<resource.GetTaskCount(); i++)
            {
                if (i > 0)
                {
                    s += ", ";
                }
                
                s += resource.GetTask(i).GetId();
            }
            
            tasksTextField.setText(s);
            
            if (!s.equals(""))
            {
                ScheduleTabbedPane pane = mainFrame.GetScheduleTabbedPane();
                String toolTip = pane.GetToolTipStart() + pane.GetToolTipImportantDataStart() + s + pane.GetToolTipDataFinish() + pane.GetToolTipFinish();
                
                tasksTextField.setToolTipText(toolTip);
                tasksTextField.setSelectionStart(0);
                tasksTextField.setSelectionEnd(0);
            }
            else
            {
                tasksTextField.setToolTipText(null);
            }
        }
    
    /**
     * Greys out the whole Tasks row while TasksDialog is open.
     */
    void TasksDialogVisibilityChanged(boolean isVisible)
        {
            if (isVisible)
            {
                tasksLabel.setEnabled(false);
                tasksTextField.setEnabled(false);
                tasksEditButton.setEnabled(false);
            }
            else
            {
                tasksLabel.setEnabled(true);
                tasksTextField.setEnabled(true);
                tasksEditButton.setEnabled(true);
            }
        }
    
    /**
     * Does nothing while the row is disabled. Otherwise it gives TasksDialog the working copy and
     * centres it over this dialog, e.g. x 100, left inset 8, width 400 and dialog width 200 give
     * 100 + 8 + 100 = 208. After setVisible returns, the task field is refreshed from the working
     * copy, and focus goes to the first enabled control among Edit, the task field and Ok.
     */
    private void TasksEditButtonClicked()
        {
            try
            {
                if (tasksEditButton.isEnabled())
                {
                    TasksDialog dialog = mainFrame.GetTasksDialog();
                    int x, y;
                    
                    dialog.SetModifiedResource(newResource);
                    dialog.SetTitle(GetDialogTitle());
                    x = getX() + getInsets().left + (getWidth() - dialog.getWidth()) / 2;
                    y = getY() + getInsets().top + (getHeight() - dialog.getHeight()) / 2;
                    dialog.setLocation(x, y);
                    dialog.setVisible(true);
                    ShowTasks(newResource);
                    
                    if (tasksEditButton.isEnabled())
                    {
                        tasksEditButton.requestFocusInWindow();
                    }
                    else if (tasksTextField.isEnabled())
                    {
                        tasksTextField.requestFocusInWindow();
                    }
                    else
                    {
                        okButton.requestFocusInWindow();
                    }
                }
            }
            catch (Exception e)
            {
                // The logged message names a different method than this one.
                System.out.println("Exception in graphic.ResourceDialog.PredecessorsEditButtonClicked: " + e.getMessage());
            }
        }
    
    /**
     * Enter and Space open the task editor; other keys fall back to KeyPressed.
     */
    private void TasksEditButtonKeyPressed(KeyEvent evt)
        {
            int key = evt.getKeyCode();
            
            if (key == KeyEvent.VK_ENTER || key == KeyEvent.VK_SPACE)
            {
                TasksEditButtonClicked();
            }
            else
            {
                KeyPressed(evt);
            }
        }
    
    /**
     * Enter in either text field submits the dialog as Ok would.
     */
    private void TextFieldKeyPressed(KeyEvent evt)
        {
            if (evt.getKeyCode() == KeyEvent.VK_ENTER)
            {
                OkButtonClicked();
            }
            else
            {
                KeyPressed(evt);
            }
        }
    
    /**
     * Runs its body only on the first activation of a showing. It tells the resources dialog this
     * one is visible, creates a resource if none was set, and clones it so that task edits stay
     * off the real resource until Ok.
     */
    private void WindowActivated()
        {
            try
            {
                if (!isShown)
                {
                    isShown = true;
                    mainFrame.GetResourcesDialog().ResourceDialogVisibilityChanged(true);
                    
                    if (resource == null)
                    {
                        resource = new Resource();
                    }
                    
                    newResource = resource.clone();
                    ShowResource();
                    resourceIdTextField.requestFocusInWindow();
                }
            }
            catch (Exception e)
            {
                System.out.println("Exception in graphic.ResourceDialog.WindowActivated: " + e.getMessage());
            }
        }
    
    /**
     * Clears the fields, highlight and per-showing state so the next showing starts empty;
     * resource is also cleared, so SetResource must be called again before reuse. The resources
     * dialog is told this one is hidden before it is hidden.
     */
    private void WindowClosing()
        {
            resourceIdTextField.setBackground(mainFrame.GetDefaultBackgroundColor());
            resourceIdTextField.setText("");
            tasksTextField.setText("");
            isShown = false;
            newResource = null;
            resource = null;
            mainFrame.GetResourcesDialog().ResourceDialogVisibilityChanged(false);
            setVisible(false);
        }
}
