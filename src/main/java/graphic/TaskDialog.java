/*
 * Modal Swing dialog that creates a new task or edits an existing one in the schedule the main
 * frame last showed. A caller passes the task in with SetTask, or leaves it null to create one,
 * and then shows the dialog. On first activation the task is cloned into a working copy, which the
 * parts, predecessors and resources sub-dialogs edit, and the form is filled from the task. OK
 * validates the ID and the start/finish fields, writes the copy and the form values into the task,
 * adds it to the schedule and refreshes tables, charts and any open tasks or predecessors dialog.
 * Cancel, Escape, the close box and a successful OK all end in WindowClosing, which clears the
 * form and state and hides the dialog.
 */
package graphic;

import data.Resource;
import data.Schedule;
import data.Task;

import exception.ResourceNotFoundException;
import exception.ScheduleImageNotFoundException;
import exception.TaskImageNotFoundException;
import exception.TaskNotFoundException;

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

class TaskDialog extends JDialog {
    private JButton cancelButton;
    private JLabel finishLabel;
    private JTextField finishTextField;
    /**
     * Guards WindowActivated so the task is cloned and the form filled only once per showing.
     * Activation fires again each time focus returns from a sub-dialog, and without this guard
     * those edits would be overwritten by a fresh clone. WindowClosing sets it back to false.
     */
    private boolean isShown;
    private final MainFrame mainFrame;
    /**
     * Working copy of task that the Edit sub-dialogs modify. It is null whenever the dialog is
     * closed.
     */
    private Task newTask;
    private JButton okButton;
    private JLabel orderIdLabel;
    private JTextField orderIdTextField;
    private JButton partsEditButton;
    private JLabel partsLabel;
    private JTextField partsTextField;
    private JButton predecessorsEditButton;
    private JLabel predecessorsLabel;
    private JTextField predecessorsTextField;
    private JLabel productIdLabel;
    private JTextField productIdTextField;
    private JButton resourcesEditButton;
    private JLabel resourcesLabel;
    private JTextField resourcesTextField;
    private JLabel startLabel;
    private JTextField startTextField;
    /**
     * The task being edited. Null before SetTask or after WindowClosing means a new Task is
     * created on activation. It is also null again after the dialog closes, so GetTask returns
     * null at that point.
     */
    private Task task;
    private JLabel taskIdLabel;
    private JTextField taskIdTextField;
    private final TasksSplitPane tasksSplitPane;

    /**
     * Keeps the main frame, which gives access to the schedule, colours, sibling dialogs and tabs,
     * and the tasks split pane whose table and chart OK updates. It then builds every widget and
     * listener.
     */
    TaskDialog(MainFrame mainFrame, TasksSplitPane tasksSplitPane) {
        super(mainFrame);
        
        this.mainFrame = mainFrame;
        this.tasksSplitPane = tasksSplitPane;

        InitComponents();
    }

    /**
     * Checks both time fields and marks each bad one with the error background, so both can be
     * flagged in one pass. An empty field counts as 0. Start fails if it is negative or not an
     * integer, and finish fails if it is not an integer or is less than start. Example: start "5",
     * finish "3" flags only finish; start "" and finish "" gives 0 and 0, which passes.
     */
    private boolean AreTaskStartAndFinishAcceptable() {
        boolean ok = true;
        // Stays at Integer.MIN_VALUE when start fails to parse, so the later finish < start test
        // can never flag finish in that case. Only an unparseable finish is then marked.
        int start = Integer.MIN_VALUE;
        
        try {
            if (startTextField.getText().equals("")) {
                start = 0;
            }
            else {
                start = Integer.parseInt(startTextField.getText());                
            }
            if (start < 0) {
                startTextField.setBackground(mainFrame.GetErrorBackgroundColor());
                ok = false;
            }
        }
        catch (NumberFormatException ex) {
            startTextField.setBackground(mainFrame.GetErrorBackgroundColor());
            ok = false;
        }
        
        try {
            int finish;            
            if (finishTextField.getText().equals("")) {
                finish = 0;
            }
            else {
                finish = Integer.parseInt(finishTextField.getText());
            }
            // The comparison uses the start value even when start itself was negative. For
            // example, start -2 and finish -1 flags only start.
            if (finish < start) {
                finishTextField.setBackground(mainFrame.GetErrorBackgroundColor());
                ok = false;
            }
        }
        catch (NumberFormatException ex) {
            finishTextField.setBackground(mainFrame.GetErrorBackgroundColor());
            ok = false;
        }        
                
        return ok;
    }

    private void CancelButtonClicked() {
        WindowClosing();
    }
    
    /**
     * Enter or Space acts like a click, so the button works from the keyboard. Every other key
     * goes to KeyPressed, where Escape closes the dialog.
     */
    private void CancelButtonKeyPressed(KeyEvent evt) {  //Reagiert auf Tastatureingaben für Abbrechen-Button
        int key = evt.getKeyCode();
        
        if ((key == KeyEvent.VK_ENTER) || (key == KeyEvent.VK_SPACE)) {
            CancelButtonClicked();
        }
        else {
            KeyPressed(evt);
        }
    }
    
    /**
     * Used as the title of the sub-dialogs. It returns the ID stored in the task itself, not the
     * one typed into the form, when the task is already in the last shown schedule. If
     * GetTaskIndex throws, the task is new and "New Task" is returned.
     */
    private String GetDialogTitle() {
        try {
            mainFrame.GetLastShownSchedule().GetTaskIndex(task);
            
            return task.GetId();
        }
        catch (TaskNotFoundException ex) {
            return "New Task";
        }
    }

    /**
     * Returns null once the dialog has closed, because WindowClosing clears the field.
     */
    Task GetTask() {
        return task;
    }

    private void InitComponents() {
        // Toolkit modality blocks input to the other windows of the application while the dialog
        // is open.
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        setModal(true);
        setModalityType(Dialog.ModalityType.TOOLKIT_MODAL);
        isShown = false;
        
        taskIdLabel = new JLabel("Task ID");
        
        taskIdTextField = new JTextField();
        taskIdTextField.setText("");
        // keyPressed handles Enter (submit) and Escape (close). keyTyped clears the error colour
        // as soon as the user edits the ID.
        taskIdTextField.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                TextFieldKeyPressed(evt);
            }
            
            public void keyTyped(KeyEvent evt) {
                TaskIdTextFieldKeyTyped(evt);
            }
        });

        orderIdLabel = new JLabel("Order ID");
        
        orderIdTextField = new JTextField();
        orderIdTextField.setText("");
        orderIdTextField.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                TextFieldKeyPressed(evt);
            }
        });

        productIdLabel = new JLabel("Product ID");
        
        productIdTextField = new JTextField();
        productIdTextField.setText("");
        productIdTextField.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                TextFieldKeyPressed(evt);
            }
        });
        
        partsLabel = new JLabel("Operations");
        
        // Parts, predecessors and resources fields are read-only and are changed only through
        // their Edit buttons and sub-dialogs. They still take key listeners so Enter and Escape
        // work while they have focus.
        partsTextField = new JTextField();
        partsTextField.setEditable(false);
        partsTextField.setText("");
        partsTextField.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                TextFieldKeyPressed(evt);
            }
        });
        
        partsEditButton = new JButton("Edit");
        partsEditButton.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                PartsEditButtonKeyPressed(evt);
            }
        });
        // The button reacts through mouseClicked, so a press and release on the button is needed
        // to open the sub-dialog.
        partsEditButton.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                PartsEditButtonClicked();
            }
        });

        startLabel = new JLabel("Start");
        
        startTextField = new JTextField();
        startTextField.setText("");
        startTextField.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                TextFieldKeyPressed(evt);
            }
            
            public void keyTyped(KeyEvent evt) {
                StartAndFinishTextFieldKeyTyped(evt);
            }
        });
        
        finishLabel = new JLabel("Finish");
        
        finishTextField = new JTextField();
        finishTextField.setText("");
        finishTextField.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                TextFieldKeyPressed(evt);
            }
            
            public void keyTyped(KeyEvent evt) {
                StartAndFinishTextFieldKeyTyped(evt);
            }
        });
        
        predecessorsLabel = new JLabel("Predecessors");
        
        predecessorsTextField = new JTextField();
        predecessorsTextField.setEditable(false);
        predecessorsTextField.setText("");
        predecessorsTextField.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                TextFieldKeyPressed(evt);
            }
        });
        
        predecessorsEditButton = new JButton("Edit");
        predecessorsEditButton.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                PredecessorsEditButtonKeyPressed(evt);
            }
        });
        predecessorsEditButton.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                PredecessorsEditButtonClicked();
            }
        });
        
        resourcesLabel = new JLabel("Resources");
        
        resourcesTextField = new JTextField();
        resourcesTextField.setEditable(false);
        resourcesTextField.setText("");
        resourcesTextField.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                TextFieldKeyPressed(evt);
            }
        });
        
        resourcesEditButton = new JButton("Edit");
        resourcesEditButton.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                ResourcesEditButtonKeyPressed(evt);
            }
        });
        resourcesEditButton.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                ResourcesEditButtonClicked();
            }
        });
        
        okButton = new JButton("Ok");
        okButton.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                OkButtonKeyPressed(evt);
            }
        });
        okButton.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                OkButtonClicked();
            }
        });
        
        cancelButton = new JButton("Cancel");
        cancelButton.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                CancelButtonKeyPressed(evt);
            }
        });
        cancelButton.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                CancelButtonClicked();
            }
        });

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // Linking sizes gives the three Edit buttons one common width and the OK and Cancel
        // buttons another. The vertical link below makes every row the same height, so labels,
        // fields and buttons line up.
        layout.linkSize(SwingConstants.HORIZONTAL, new Component[] {partsEditButton, predecessorsEditButton, resourcesEditButton});
        layout.linkSize(SwingConstants.HORIZONTAL, new Component[] {okButton, cancelButton});
        layout.linkSize(SwingConstants.VERTICAL, new Component[] {taskIdLabel, taskIdTextField, orderIdLabel, orderIdTextField, productIdLabel, productIdTextField, partsLabel, partsTextField, partsEditButton, startLabel, startTextField, finishTextField, finishLabel, predecessorsLabel, predecessorsTextField, predecessorsEditButton, resourcesLabel, resourcesTextField, resourcesEditButton, okButton, cancelButton});
        // Horizontally there are three columns: labels, then text fields, then Edit buttons. Each
        // field has a preferred width of 185 and may grow without limit. OK and Cancel sit
        // right-aligned beneath the columns.
        layout.setHorizontalGroup(layout.createSequentialGroup()
            .addContainerGap()
            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                        .addComponent(taskIdLabel)
                        .addComponent(orderIdLabel)
                        .addComponent(productIdLabel)
                        .addComponent(partsLabel)
                        .addComponent(startLabel)
                        .addComponent(finishLabel)
                        .addComponent(predecessorsLabel)
                        .addComponent(resourcesLabel))
                    .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addComponent(taskIdTextField, GroupLayout.DEFAULT_SIZE, 185, Integer.MAX_VALUE)
                        .addComponent(orderIdTextField, GroupLayout.DEFAULT_SIZE, 185, Integer.MAX_VALUE)
                        .addComponent(productIdTextField, GroupLayout.DEFAULT_SIZE, 185, Integer.MAX_VALUE)
                        .addComponent(partsTextField, GroupLayout.DEFAULT_SIZE, 185, Integer.MAX_VALUE)
                        .addComponent(startTextField, GroupLayout.DEFAULT_SIZE, 185, Integer.MAX_VALUE)
                        .addComponent(finishTextField, GroupLayout.DEFAULT_SIZE, 185, Integer.MAX_VALUE)
                        .addComponent(predecessorsTextField, GroupLayout.DEFAULT_SIZE, 185, Integer.MAX_VALUE)
                        .addComponent(resourcesTextField, GroupLayout.DEFAULT_SIZE, 185, Integer.MAX_VALUE))
                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                        .addComponent(partsEditButton)
                        .addComponent(predecessorsEditButton)
                        .addComponent(resourcesEditButton))
                )
                .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                    .addComponent(okButton)
                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                    .addComponent(cancelButton)
                )
            )
            .addContainerGap()
        );
        // Vertically the rows are stacked in form order, each aligned on its baseline, with a
        // wider gap before the OK/Cancel row.
        layout.setVerticalGroup(layout.createSequentialGroup()
            .addContainerGap()
            .addGroup(layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(taskIdLabel)
                    .addComponent(taskIdTextField))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(orderIdLabel)
                    .addComponent(orderIdTextField))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(productIdLabel)
                    .addComponent(productIdTextField))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(partsLabel)
                    .addComponent(partsTextField)
                    .addComponent(partsEditButton))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(startLabel)
                    .addComponent(startTextField))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(finishLabel)
                    .addComponent(finishTextField))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(predecessorsLabel)
                    .addComponent(predecessorsTextField)
                    .addComponent(predecessorsEditButton))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(resourcesLabel)
                    .addComponent(resourcesTextField)
                    .addComponent(resourcesEditButton))
            )
            .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(okButton)
                .addComponent(cancelButton))
            .addContainerGap()
        );

        // The dialog is sized from the layout's preferred sizes here, so sub-dialogs can later be
        // centred using getWidth and getHeight.
        pack();

        // Activation triggers the one-time setup in WindowActivated. The close box runs
        // WindowClosing, which resets the form before hiding the dialog.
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
     * Returns true when the predecessors dialog is visible but is editing a task other than this
     * one. OK uses this to pick which follow-up to run on the Tasks tab.
     */
    private boolean IsCalledFromPredecessorsDialog() {
        PredecessorsDialog predecessorsDialog = mainFrame.GetPredecessorsDialog();
        
        if (predecessorsDialog.isVisible() && (predecessorsDialog.GetModifiedTask() != task)) {
            return true;
        }
        else {
            return false;
        }
    }
    
    /**
     * True whenever the tasks dialog is visible. On the Resources tab, OK then adds the new task
     * to that dialog's table.
     */
    private boolean IsCalledFromTasksDialog() {
        TasksDialog tasksDialog = mainFrame.GetTasksDialog();
        
        if (tasksDialog.isVisible()) {
            return true;
        }
        else {
            return false;
        }
    }
    
    /**
     * Validates the typed ID and marks the field red if it fails. For a task already in the
     * schedule, a changed ID fails when schedule.IsIdSpecified returns false; keeping the old ID
     * always passes. For a new task, the ID fails if GetTask finds a task with that ID. Otherwise
     * it fails if it is non-empty and IsIdSpecified returns false. An empty ID for a new task
     * passes unless some task already has the empty ID.
     */
    private boolean IsTaskIdAcceptable() {
        Schedule schedule = mainFrame.GetLastShownSchedule();
        String id = taskIdTextField.getText();
        boolean ok = true;

        try {
            mainFrame.GetLastShownSchedule().GetTaskIndex(task);  //Task ist bereits vorhanden, sonst wird Exception geworfen
            String oldId = schedule.GetTaskId(task);
            
            if ((!id.equals(oldId)) && (!schedule.IsIdSpecified(id))) {
                taskIdTextField.setBackground(mainFrame.GetErrorBackgroundColor());
                ok = false;
            }
        }
        catch (TaskNotFoundException ex) {
            try {
                schedule.GetTask(id);
                taskIdTextField.setBackground(mainFrame.GetErrorBackgroundColor());
                ok = false;
            }
            catch (TaskNotFoundException ex2) {
                if (!id.equals("") && (!schedule.IsIdSpecified(id))) {
                    taskIdTextField.setBackground(mainFrame.GetErrorBackgroundColor());
                    ok = false;
                }
            }
        }
        
        return ok;
    }

    private void KeyPressed(KeyEvent evt) {
        if (evt.getKeyCode() == KeyEvent.VK_ESCAPE) {
            WindowClosing();
        }
    }
    
    /**
     * Does nothing beyond marking fields when validation fails, and the dialog then stays open for
     * correction. On success it updates model, views and sibling dialogs, then closes. Any
     * unexpected exception is printed and leaves the dialog open.
     */
    private void OkButtonClicked() {  //Übernimmt die Eingaben
        try {
            Schedule schedule = mainFrame.GetLastShownSchedule();
            String id = taskIdTextField.getText();
            // Both checks run before the && so that both the ID and the time fields get marked in
            // the same attempt.
            boolean idAcceptable = IsTaskIdAcceptable();
            boolean timesAcceptable = AreTaskStartAndFinishAcceptable();
            
            if (idAcceptable && timesAcceptable) {
                //Auftrag-Daten übernehmen (leeres Start-/Endefeld entspricht 0):
                task.Copy(newTask);
                task.SetId(id);
                task.SetOrderId(orderIdTextField.getText());
                task.SetProductId(productIdTextField.getText());
                task.GetStart().SetValue(startTextField.getText().equals("") ? 0 : Integer.parseInt(startTextField.getText()));
                task.GetFinish().SetValue(finishTextField.getText().equals("") ? 0 : Integer.parseInt(finishTextField.getText()));
                
                //eventl. hinzufügen:
                schedule.AddTask(task);

                //Task bei Resources “anmelden”, da evtl. neue hinzugekommen:
                for (int i = 0; i < task.GetResourceCount(); i++) {
                    // Registers the task with every resource it uses, so resources added in the
                    // resources sub-dialog also know about it.
                    task.GetResource(i).AddTask(task);  //fügt evtl. Task hinzu
                }

                mainFrame.AddScheduleUnsavedChanged(schedule);  //Schedule wurde modifiziert
                // The remember-edit flag is raised only while table rows are added or removed, and
                // lowered right after.
                mainFrame.SetRememberEdit(true);
                tasksSplitPane.AddOrRemoveEnoughTableRows();  //fügt ggf. Zeile(n) hinzu
                mainFrame.SetRememberEdit(false);
                
                String title = mainFrame.GetScheduleTabbedPane().GetActiveTabTitle();
                
                if (title.equals("Tasks")) {
                    // The task is shown and the rows are re-sorted before the selection is
                    // computed, so the view index matches the final order.
                    TasksTable table = tasksSplitPane.GetTableScrollPane().GetTable();
                   
                    table.ShowTask(task);
                    table.GetHeaderRenderer().SortRows();

                    if (IsCalledFromPredecessorsDialog()) {
                        PredecessorsDialog predecessorsDialog = mainFrame.GetPredecessorsDialog();
                        // When this dialog was opened from the predecessors dialog, the saved task
                        // is added as a row there and remembered as the last created task. The
                        // tasks table selection is then left unchanged.
                        predecessorsDialog.AddPredecessorsTableRow(task, schedule);
                        predecessorsDialog.SetLastCreatedTask(task);
                    }
                    else {
                        int row = schedule.GetTaskIndex(task);
                        int selectedColumn = table.getSelectedColumn();
                        int viewRow = table.convertRowIndexToView(row);  //Tabelle kann sortiert sein -> Zeilenindex entspricht nicht unbedingt Modellzeilenindex
                        
                        // With no column selected, getSelectedColumn returns -1. Column 0 is used
                        // instead so changeSelection still selects the task's row.
                        if (selectedColumn < 0) {
                            selectedColumn = 0;
                        }

                        table.changeSelection(viewRow, selectedColumn, false, false);
                        // Highlights the saved task in the tasks chart so it matches the selected
                        // table row.
                        tasksSplitPane.GetChartScrollPane().GetChart().HighlightTaskImage(task);
                    }
                }
                else if (title.equals("Resources")) {
                    // On the Resources tab, the tasks table is not updated here. Only a visible
                    // tasks dialog receives the new row, and the tasks chart gets an image for the
                    // task if it lacks one.
                    if (IsCalledFromTasksDialog()) {
                        TasksDialog tasksDialog = mainFrame.GetTasksDialog();
                        tasksDialog.AddTasksTableRow(task, schedule);
                        tasksDialog.SetLastCreatedTask(task);
                        
                        TasksChart tChart = tasksSplitPane.GetChartScrollPane().GetChart();
                        TasksChartScheduleImage tScheduleImage = null;
                        
                        try {
                            tScheduleImage = tChart.GetScheduleImage(schedule);
                            // Called only for its exception. If no image exists for the task, the
                            // catch below adds one, so an existing image is never duplicated.
                            tScheduleImage.GetTaskImage(task);
                        }
                        catch (ScheduleImageNotFoundException ex) {
                            // A missing schedule image in the tasks chart is only printed. No task
                            // image is added and saving continues.
                            System.out.println("ScheduleImageNotFoundException in graphic.TaskDialog.OkButtonClicked: " + ex.getMessage());
                        }
                        catch (TaskImageNotFoundException ex) {
                            tScheduleImage.AddTaskImage(task);
                        }
                    }
                }
                
                //Auftragsbilder im Ressourcen-Diagramm ergänzen, da evtl. neue Resources hinzugekommen:
                ResourcesChart rChart = mainFrame.GetScheduleTabbedPane().GetResourcesSplitPane().GetChartScrollPane().GetChart();
                // Runs on either tab. For each resource of the task, it adds a task image in the
                // resources chart at that resource's model row if none exists there yet. A
                // resource missing from the schedule is printed and skipped, and the other
                // resources are still handled.
                ResourcesChartScheduleImage rScheduleImage = null;

                try {
                    rScheduleImage = rChart.GetScheduleImage(schedule);
                    
                    for (int i = 0; i < task.GetResourceCount(); i++) {
                        Resource resource = task.GetResource(i);

                        try {
                            int modelRow = schedule.GetResourceIndex(resource);
                            
                            try {
                                rScheduleImage.GetTaskImage(task, modelRow);
                            }
                            catch (TaskImageNotFoundException ex2) {
                                rScheduleImage.AddTaskImage(task, modelRow);
                            }
                        }
                        catch (ResourceNotFoundException ex) {
                            System.out.println("ResourceNotFoundException in graphic.TaskDialog.OkButtonClicked: " + ex.getMessage());
                        }
                    }
                }
                catch (ScheduleImageNotFoundException ex) {
                    System.out.println("ScheduleImageNotFoundException in graphic.TaskDialog.OkButtonClicked: " + ex.getMessage());
                }
                
                // Closing clears task, so the saved object stays reachable only through the
                // schedule, resources and views updated above.
                WindowClosing();
            }
        }
        catch (Exception ex) {
            System.out.println("Exception in graphic.TaskDialog.OkButtonClicked: " + ex.getMessage());
        }
    }
    
    private void OkButtonKeyPressed(KeyEvent evt) {  //Reagiert auf Tastatureingaben für Übernehmen-Button
        int key = evt.getKeyCode();
        
        if ((key == KeyEvent.VK_ENTER) || (key == KeyEvent.VK_SPACE)) {
            OkButtonClicked();
        }
        else {
            KeyPressed(evt);
        }
    }

    /**
     * Called with true while the parts sub-dialog is showing and false when it closes. The whole
     * parts row is greyed out so it cannot be opened twice.
     */
    void PartsDialogVisibilityChanged(boolean isVisible) {
        if (isVisible) {
            partsLabel.setEnabled(false);
            partsTextField.setEnabled(false);
            partsEditButton.setEnabled(false);
        }
        else {
            partsLabel.setEnabled(true);
            partsTextField.setEnabled(true);
            partsEditButton.setEnabled(true);
        }
    }
    
    /**
     * Opens the parts sub-dialog on the working copy. Changes go only to newTask, so Cancel
     * discards them.
     */
    private void PartsEditButtonClicked() {
        try {
            TaskPartsDialog partsDialog = mainFrame.GetPartsDialog();
            partsDialog.SetModifiedTask(newTask);
            partsDialog.SetTitle(GetDialogTitle());
            
            // Centres the sub-dialog over this one. Example: dialog at x 100, left inset 8, width
            // 400 and a sub-dialog 300 wide gives x = 100 + 8 + (400 - 300) / 2 = 158.
            int x = getX() + getInsets().left + (getWidth() - partsDialog.getWidth()) / 2;
            int y = getY() + getInsets().top + (getHeight() - partsDialog.getHeight()) / 2;
            
            partsDialog.setLocation(x, y);
            partsDialog.setVisible(true);
            // Refreshes the read-only field from the working copy after the sub-dialog call.
            ShowParts(newTask);  //Inhalt von partsTextField aktualisieren
            
            // Focus goes back to the Edit button if it is enabled again. Otherwise it moves to the
            // start field, the next editable field.
            if (partsEditButton.isEnabled()) {
                partsEditButton.requestFocusInWindow();
            }
            else {
                startTextField.requestFocusInWindow();
            }
        }
        catch (Exception ex) {
            System.out.println("Exception in graphic.TaskDialog.PartsEditButtonClicked: " + ex.getMessage());
        }
    }
    
    private void PartsEditButtonKeyPressed(KeyEvent evt) {  //Reagiert auf Tastatureingaben für Bearbeiten-Button
        int key = evt.getKeyCode();
        
        if ((key == KeyEvent.VK_ENTER) || (key == KeyEvent.VK_SPACE)) {
            PartsEditButtonClicked();
        }
        else {
            KeyPressed(evt);
        }
    }
    
    /**
     * Same greying-out as for parts, driven by the predecessors sub-dialog's visibility.
     */
    void PredecessorsDialogVisibilityChanged(boolean isVisible) {
        if (isVisible) {
            predecessorsLabel.setEnabled(false);
            predecessorsTextField.setEnabled(false);
            predecessorsEditButton.setEnabled(false);
        }
        else {
            predecessorsLabel.setEnabled(true);
            predecessorsTextField.setEnabled(true);
            predecessorsEditButton.setEnabled(true);
        }
    }
    
    private void PredecessorsEditButtonClicked() {
        try {
            // Ignores clicks while the button is disabled, which is the case when the predecessors
            // dialog is already showing.
            if (predecessorsEditButton.isEnabled()) {
                PredecessorsDialog predecessorsDialog = mainFrame.GetPredecessorsDialog();
                // Passes the working copy to edit and also the original task.
                // IsCalledFromPredecessorsDialog compares against that original through
                // GetModifiedTask.
                predecessorsDialog.SetModifiedTask(newTask, task);
                predecessorsDialog.SetTitle(GetDialogTitle());
                
                int x = getX() + getInsets().left + (getWidth() - predecessorsDialog.getWidth()) / 2;
                int y = getY() + getInsets().top + (getHeight() - predecessorsDialog.getHeight()) / 2;
                
                predecessorsDialog.setLocation(x, y);
                predecessorsDialog.setVisible(true);
                ShowPredecessors(newTask);  //Inhalt von predecessorsTextField aktualisieren
                
                // Focus falls back from the Edit button to the resources field and then to OK,
                // depending on which is enabled.
                if (predecessorsEditButton.isEnabled()) {
                    predecessorsEditButton.requestFocusInWindow();
                }
                else if (resourcesTextField.isEnabled()) {
                    resourcesTextField.requestFocusInWindow();
                }
                else {
                    okButton.requestFocusInWindow();
                }
            }
        }
        catch (Exception ex) {
            System.out.println("Exception in graphic.TaskDialog.PredecessorsEditButtonClicked: " + ex.getMessage());
        }
    }
    
    private void PredecessorsEditButtonKeyPressed(KeyEvent evt) {  //Reagiert auf Tastatureingaben für Bearbeiten-Button
        int key = evt.getKeyCode();
        
        if ((key == KeyEvent.VK_ENTER) || (key == KeyEvent.VK_SPACE)) {
            PredecessorsEditButtonClicked();
        }
        else {
            KeyPressed(evt);
        }
    }
    
    /**
     * Same greying-out as for parts, driven by the resources sub-dialog's visibility.
     */
    void ResourcesDialogVisibilityChanged(boolean isVisible) {
        if (isVisible) {
            resourcesLabel.setEnabled(false);
            resourcesTextField.setEnabled(false);
            resourcesEditButton.setEnabled(false);
        }
        else {
            resourcesLabel.setEnabled(true);
            resourcesTextField.setEnabled(true);
            resourcesEditButton.setEnabled(true);
        }
    }

    private void ResourcesEditButtonClicked() {
        try {
            // Ignores clicks while the resources dialog already has the button disabled.
            if (resourcesEditButton.isEnabled()) {
                ResourcesDialog resourcesDialog = mainFrame.GetResourcesDialog();
                resourcesDialog.SetModifiedTask(newTask);
                resourcesDialog.SetTitle(GetDialogTitle());
                
                int x = getX() + getInsets().left + (getWidth() - resourcesDialog.getWidth()) / 2;
                int y = getY() + getInsets().top + (getHeight() - resourcesDialog.getHeight()) / 2;
                
                resourcesDialog.setLocation(x, y);
                resourcesDialog.setVisible(true);
                ShowResources(newTask);  //Inhalt von resourcesTextField aktualisieren
                
                if (resourcesEditButton.isEnabled()) {
                    resourcesEditButton.requestFocusInWindow();
                }
                else {
                    okButton.requestFocusInWindow();
                }
            }
        }
        catch (Exception ex) {
            System.out.println("Exception in graphic.TaskDialog.ResourcesEditButtonClicked: " + ex.getMessage());
        }
    }
    
    private void ResourcesEditButtonKeyPressed(KeyEvent evt) {  //Reagiert auf Tastatureingaben für Bearbeiten-Button
        int key = evt.getKeyCode();
        
        if ((key == KeyEvent.VK_ENTER) || (key == KeyEvent.VK_SPACE)) {
            ResourcesEditButtonClicked();
        }
        else {
            KeyPressed(evt);
        }
    }
    
    /**
     * Must be called before the dialog is shown. Passing null, or not calling it at all, makes the
     * dialog create a new task. The value is read only on the first activation.
     */
    void SetTask(Task task) {
        this.task = task;
    }

    /**
     * Joins the part IDs with ", ", for example parts A and B give "A, B". A non-empty list is
     * also set as the tooltip so long lists stay readable. The caret is moved to position 0 so the
     * field shows the start of the list. An empty list removes the tooltip.
     */
    private void ShowParts(Task task) {
        String s = "";
        
        for (int i = 0; i < task.GetPartCount(); i++) {
            if (i > 0) {
                s = s + ", ";
            }
            
            s = s + task.GetPart(i).GetId();
        }
        
        partsTextField.setText(s);
        
        if (!s.equals("")) {
            //ToolTip mit dem Feldinhalt hinzufügen:
            ScheduleTabbedPane scheduleTabbedPane = mainFrame.GetScheduleTabbedPane();
            String toolTip = scheduleTabbedPane.GetToolTipStart() + scheduleTabbedPane.GetToolTipAdditionalDataStart() + s + scheduleTabbedPane.GetToolTipDataFinish() + scheduleTabbedPane.GetToolTipFinish();
            
            partsTextField.setToolTipText(toolTip);
            partsTextField.setSelectionStart(0);
            partsTextField.setSelectionEnd(0);
        }
        else {
            partsTextField.setToolTipText(null);
        }
    }
    
    /**
     * Same joining as ShowParts, for predecessor IDs. The tooltip uses the important-data marker
     * instead of the additional-data marker.
     */
    private void ShowPredecessors(Task task) {
        String s = "";
        
        for (int i = 0; i < task.GetPredecessorCount(); i++) {
            if (i > 0) {
                s = s + ", ";
            }
            
            s = s + task.GetPredecessor(i).GetId();
        }
        
        predecessorsTextField.setText(s);
        
        if (!s.equals("")) {
            //ToolTip mit dem Feldinhalt hinzufügen:
            ScheduleTabbedPane scheduleTabbedPane = mainFrame.GetScheduleTabbedPane();
            String toolTip = scheduleTabbedPane.GetToolTipStart() + scheduleTabbedPane.GetToolTipImportantDataStart() + s + scheduleTabbedPane.GetToolTipDataFinish() + scheduleTabbedPane.GetToolTipFinish();
            
            predecessorsTextField.setToolTipText(toolTip);
            predecessorsTextField.setSelectionStart(0);
            predecessorsTextField.setSelectionEnd(0);
        }
        else {
            predecessorsTextField.setToolTipText(null);
        }
    }
    
    /**
     * Same joining for resource IDs, with the important-data tooltip marker used for predecessors.
     */
    private void ShowResources(Task task) {
        String s = "";
        
        for (int i = 0; i < task.GetResourceCount(); i++) {
            if (i > 0) {
                s = s + ", ";
            }
            
            s = s + task.GetResource(i).GetId();
        }
        
        resourcesTextField.setText(s);
        
        if (!s.equals("")) {
            ScheduleTabbedPane scheduleTabbedPane = mainFrame.GetScheduleTabbedPane();
            String toolTip = scheduleTabbedPane.GetToolTipStart() + scheduleTabbedPane.GetToolTipImportantDataStart() + s + scheduleTabbedPane.GetToolTipDataFinish() + scheduleTabbedPane.GetToolTipFinish();
            
            resourcesTextField.setToolTipText(toolTip);
            resourcesTextField.setSelectionStart(0);
            resourcesTextField.setSelectionEnd(0);
        }
        else {
            resourcesTextField.setToolTipText(null);
        }
    }

    /**
     * Fills every field from the original task, not from the working copy. Start and finish are
     * shown as numbers, so a stored 0 appears as "0" even if it was entered as an empty field.
     */
    private void ShowTask() {
        taskIdTextField.setText(task.GetId());
        orderIdTextField.setText(task.GetOrderId());
        productIdTextField.setText(task.GetProductId());
        ShowParts(task);
        startTextField.setText(String.valueOf(task.GetStart().GetValue()));
        finishTextField.setText(String.valueOf(task.GetFinish().GetValue()));
        ShowPredecessors(task);
        ShowResources(task);
    }
    
    /**
     * Any typed character except Enter clears the error colour of both time fields. Finish is
     * judged against start, so editing either field can resolve the other's error.
     */
    private void StartAndFinishTextFieldKeyTyped(KeyEvent evt) {
        char c = evt.getKeyChar();
        
        if (c != KeyEvent.VK_ENTER) {  //erledigt Methode TextFieldKeyPressed sonst
            startTextField.setBackground(mainFrame.GetDefaultBackgroundColor());
            finishTextField.setBackground(mainFrame.GetDefaultBackgroundColor());
        }
    }
    
    private void TaskIdTextFieldKeyTyped(KeyEvent evt) {
        char c = evt.getKeyChar();
        
        if (c != KeyEvent.VK_ENTER) {  //erledigt Methode TextFieldKeyPressed sonst
            taskIdTextField.setBackground(mainFrame.GetDefaultBackgroundColor());
        }
    }

    /**
     * Enter in any text field submits the form as if OK were clicked. Escape is passed on to
     * KeyPressed and closes the dialog.
     */
    private void TextFieldKeyPressed(KeyEvent evt) {  //Reagiert auf Tastatureingaben für jedes Textfeld
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            OkButtonClicked();
        }
        else {
            KeyPressed(evt);
        }
    }
    
    /**
     * Runs once per showing, because isShown is checked and set first. It tells the predecessors
     * and tasks dialogs that this dialog is open, creates a task if none was set, clones it, fills
     * the form and focuses the ID field. Exceptions are printed and leave the form partly set up.
     */
    private void WindowActivated() {
        try {
            if (!isShown) {
                isShown = true;
                mainFrame.GetPredecessorsDialog().TaskDialogVisibilityChanged(true);
                mainFrame.GetTasksDialog().TaskDialogVisibilityChanged(true);
                
                if (task == null) {  //Neuen Auftrag anlegen
                    task = new Task();
                }
                
                //alle Daten für Auftrag zusammenstellen, der alte bleibt übrig, wenn keine Änderungen
                // newTask is a clone that the Edit sub-dialogs change. task itself stays untouched
                // until OK is accepted, so Cancel or Escape drops all edits made in the
                // sub-dialogs.
                newTask = task.clone();
                ShowTask();
                
                taskIdTextField.requestFocusInWindow();
            }
        }
        catch (Exception ex) {
            System.out.println("Exception in graphic.TaskDialog.WindowActivated: " + ex.getMessage());
        }
    }
    
    /**
     * Clears texts and error colours, resets isShown and both task references, tells the
     * predecessors and tasks dialogs the dialog is closing, and hides it rather than disposing it,
     * so the same instance can be shown again. Tooltips on the read-only fields are not cleared
     * here; ShowTask resets them the next time the dialog is filled.
     */
    private void WindowClosing() {
        taskIdTextField.setBackground(mainFrame.GetDefaultBackgroundColor());
        taskIdTextField.setText("");
        orderIdTextField.setText("");
        productIdTextField.setText("");
        partsTextField.setText("");
        startTextField.setBackground(mainFrame.GetDefaultBackgroundColor());
        startTextField.setText("");
        finishTextField.setBackground(mainFrame.GetDefaultBackgroundColor());
        finishTextField.setText("");
        predecessorsTextField.setText("");
        resourcesTextField.setText("");
        
        isShown = false;
        newTask = null;
        task = null;
        mainFrame.GetPredecessorsDialog().TaskDialogVisibilityChanged(false);
        mainFrame.GetTasksDialog().TaskDialogVisibilityChanged(false);
        setVisible(false);
    }
}
