package graphic;

import data.Schedule;
import data.Task;

import exception.ScheduleImageNotFoundException;
import exception.TaskImageNotFoundException;
import exception.TaskNotFoundException;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.LayoutStyle;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;

/**
 * Modal dialog listing every task of the last shown schedule except successorTask. The "Enabled"
 * checkbox marks a predecessor of modifiedTask, and OK rebuilds that task's predecessors from the
 * checked rows.
 */
class PredecessorsDialog extends JDialog 
{

    //
    //constructors
    //
    
            /** Creates new form PredecessorsDialog
             * @param parent parent frame
             * @param tasksSplitPane tasks split pane
             */
    PredecessorsDialog(Frame parent, TasksSplitPane tasksSplitPane) 
    { super(parent);
    
      // The column names must exist before InitComponents runs, because the table model and every
      // column lookup read this list.
      columnNames = new ArrayList<>();
      // The parent must be a MainFrame, otherwise this cast throws ClassCastException.
      mainFrame = (MainFrame)parent;
      this.tasksSplitPane = tasksSplitPane;

      // initialize components
      InitComponents();
    }

    //
    //public instance methods
    //
   
            /** Inserts specified task into predecessors table.
             * @param task task to insert into dialog's table
             * @param schedule schedule this task belongs to
             */
    void AddPredecessorsTableRow(Task task, Schedule schedule)
    {
        // determine if the task is the predecessor of modifiedTask
        boolean isPredecessor = modifiedTask.HasPredecessor(task);

        // get task id
        String taskId = schedule.GetTaskId(task);

        // add row to table
        model.addRow(new Object [] {isPredecessor, taskId});
        
        // sort predecessors table
        predecessorsTableHeaderRenderer.SortRows();
    }

            /** Returns modified task.
             * @return modified task
             */
    Task GetModifiedTask()
    {
        return modifiedTask;
    }
            
            /** Returns Predecessors table.
             * @return dialog's table
             */
    JTable GetPredecessorsTable()
    {
        return predecessorsTable;
    }

            /** Returns index of the given column of predecessors table of dialog.
             * @param columnName name of the column
             * @return index of the column in table
             */
    int GetPredecessorsTableColumnIndex(String columnName)
    {
    
        // indexOf returns -1 for a name not in the list. The 0 below is returned only if the
        // lookup throws.
        try
        { return columnNames.indexOf(columnName);
        }
        catch(Exception e)
        {
            System.out.println("Exception in graphic.PredecessorsDialog.GetPredecessorsTableColumnIndex: " + e.getMessage());
        }
        
        return 0;
    }

            /** Returns the header renderer of predecessors table.
             * @return header renderer of dialog's table
             */
    PredecessorsDialogTableHeaderRenderer GetPredecessorsTableHeaderRenderer()
    {
        return predecessorsTableHeaderRenderer;
    }

            /** Returns row index containing the specified task.
             * @param task required task
             * @return required row of predecessors table
             */
    private int GetRowIndex(Task task)
    {
        Schedule schedule = mainFrame.GetLastShownSchedule();
        
        // A null task, such as when no task was created, skips the search and yields row 0, which
        // is also the result when no row matches.
        if(task != null)
        { // get the required value
          String taskId = schedule.GetTaskId(task); 

          // The rows are read through the table, not the model, so the returned index is a view
          // index after sorting, as changeSelection expects.
          for(int i = 0; i < predecessorsTable.getRowCount(); i++)
          { // get task ID
            int column = GetPredecessorsTableColumnIndex("Task ID");
            String rowVal = predecessorsTable.getValueAt(i, column).toString();

            // compare rowVal to required task ID
            if(taskId.equals(rowVal))
            return i; // return the required row index
          }
        }
        
        // task is not found
        return 0;
    }

            /** Sets last created task.
             * @param task last created task
             */
    void SetLastCreatedTask(Task task)
    {
        // NewTaskButtonClicked clears this before showing the task dialog and reads it afterwards
        // to choose the row to select.
        lastCreatedTask = task;
    }

            /** Sets modified task.
             * @param task modified task
             */
    void SetModifiedTask(Task task)
    { // call the overloaded SetModifiedTask with
      // both tasks set to task
      SetModifiedTask(task, task);
    }

            /** Sets modified task and successor task.
             * @param modifiedTask modified tast
             * @param successorTask successor task
             */
    void SetModifiedTask(Task modifiedTask, Task successorTask)
    { this.modifiedTask = modifiedTask;
      // Only successorTask is excluded from the list and used to refresh dependency images.
      // SetModifiedTask(task) makes it equal to the modified task, so a task cannot be offered as
      // its own predecessor.
      this.successorTask = successorTask;
    }

            /** Sets title of the dialog.
             * @param title is the dialog's title
             */
    void SetTitle(String title)
    {
        // The fixed suffix is appended, so SetTitle("Task 3") gives "Task 3 - Predecessors" and
        // SetTitle("") gives " - Predecessors".
        this.setTitle(title + this.title);
    }

            /** Notifies dialog that its parent (TaskDialog) visibility has changed.
             @param isVisible true if parent is visible
             */
    void TaskDialogVisibilityChanged(boolean isVisible)
    { 
        // New Task is disabled while the task dialog is visible.
        if(isVisible)
            newTaskButton.setEnabled(false);
        else
           newTaskButton.setEnabled(true);
    }

    //
    //private instance methods
    //
    
            /** Cancels modification of the task. */
    private void CancelButtonClicked()
    {
        WindowClosing();
    }
    
            /** Processes key pressed in cancel button. */
    private void CancelButtonKeyPressed(KeyEvent evt) 
    { int key = evt.getKeyCode();
    
      // Enter and Space act as a click; any other key goes to KeyPressed, which handles Escape.
      if(key == KeyEvent.VK_ENTER || key == KeyEvent.VK_SPACE)
      { CancelButtonClicked();
      }
      else
      { KeyPressed(evt);
      }
    }
    
            /** Selects the cell in dialog's table using given row and column numbers.
             * @param row row number
             * @param column column number
             */
    private void ChangeTableSelection(int row, int column)
    { // get number of rows in table
      int count = predecessorsTable.getRowCount();

      // check cell validity
      if(row >= count) row = count;
      // A negative row is clamped to 0. With no selection, Tab computes -1 - 1 = -2, which ends up
      // selecting row 0.
      if(row < 0) row = 0;

      // select cell
      predecessorsTable.changeSelection(row, column, false, false);
   }
            
            /** Initializes components of dialog. */
    private void InitComponents() 
    {
        // dispose dialog on close; the window closing event is still handled
        this.setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        // Toolkit modality makes setVisible(true) block the caller until the dialog is hidden.
        this.setModal(true);
        this.setModalityType(Dialog.ModalityType.TOOLKIT_MODAL);
        
        // set dialog's title
        SetTitle("");
        
        // initialize column names
        columnNames.add("Enabled"); columnNames.add("Task ID"); 

        // initialize instance variables
        isShown = false;

        // initialize components
        predecessorsTable = new JTable();
        predecessorsTable.setBackground(mainFrame.GetDefaultBackgroundColor());
        // The grid lines take the dialog background colour, so they blend with it.
        predecessorsTable.setGridColor(this.getBackground());
        
        predecessorsTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        
        // only the "Enabled" column is editable by the user
        model = new DefaultTableModel(columnNames.toArray(), 0)
        { 
            // JTable chooses the renderer and editor by column class. A Boolean in row 0 shows the
            // column as checkboxes, and an empty table falls back to String.
            @Override
            public Class getColumnClass(int column) 
            { if(getRowCount() > 0)
              return getValueAt(0, column).getClass();
              else
              return String.class;
            }

            // Only the "Enabled" checkbox can be edited; task IDs are read-only.
            @Override
            public boolean isCellEditable(int row, int column) 
            { if(column == GetPredecessorsTableColumnIndex("Enabled"))
                    return true;
              else
                    return false;
            }
        };
                
        // The table must be assigned and given its model before the header renderer below is
        // built, because the renderer obtains the table through GetPredecessorsTable.
        predecessorsTable.setModel(model);
       
        // modify "Enabled" column width
        predecessorsTable.getColumnModel().getColumn(GetPredecessorsTableColumnIndex("Enabled")).setPreferredWidth(30);
        
        // add appropriate renderer for table header
        predecessorsTableHeaderRenderer = new PredecessorsDialogTableHeaderRenderer(this);
        
        JTableHeader header = predecessorsTable.getTableHeader(); 
        header.setDefaultRenderer(predecessorsTableHeaderRenderer);
        
        // disable header reordering
        header.setReorderingAllowed(false);
        
        // add table listeners and header listener handling sorting
        predecessorsTable.addFocusListener(new FocusAdapter() 
        { @Override
          public void focusGained(FocusEvent evt) 
          { PredecessorsTableFocusGained(evt);
          }
        });
        
        predecessorsTable.addKeyListener(new KeyAdapter() 
        { @Override
          public void keyPressed(KeyEvent evt) 
          { PredecessorsTableKeyPressed(evt);
          }
        });
        
        // Left clicks on the header choose the sort column through the renderer.
        header.addMouseListener(new MouseAdapter() 
        { @Override
          public void mouseClicked(MouseEvent evt) 
          { PredecessorsTableHeaderMouseClicked(evt);
          }
        });
        
        // initialize scroll pane
        predecessorsScrollPane = new JScrollPane();
        predecessorsScrollPane.setViewportView(predecessorsTable);

        newTaskButton = new JButton("New Task");
        newTaskButton.addKeyListener(new java.awt.event.KeyAdapter() 
        { @Override
          public void keyPressed(java.awt.event.KeyEvent evt)
          { NewTaskButtonKeyPressed(evt);
          }
          });

        // Mouse clicks and the key listener above both lead to the same action. Keyboard
        // activation reaches it only through Enter or Space.
        newTaskButton.addMouseListener(new MouseAdapter() 
        { @Override
          public void mouseClicked(MouseEvent evt) 
          { NewTaskButtonClicked();
          }
        });
        
        okButton = new JButton("Ok");
        okButton.addKeyListener(new java.awt.event.KeyAdapter() 
        { @Override
          public void keyPressed(java.awt.event.KeyEvent evt) 
          { OkButtonKeyPressed(evt);
          }
          });

        okButton.addMouseListener(new MouseAdapter() 
        { @Override
          public void mouseClicked(MouseEvent evt) 
          { OkButtonClicked();
          }
        });

        cancelButton = new JButton("Cancel");
        cancelButton.addKeyListener(new java.awt.event.KeyAdapter() 
        { @Override
          public void keyPressed(java.awt.event.KeyEvent evt) 
          { CancelButtonKeyPressed(evt);
          }
          });

        cancelButton.addMouseListener(new MouseAdapter() 
        { @Override
          public void mouseClicked(MouseEvent evt) 
          { CancelButtonClicked();
          }
        });

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);

        // link sizes so that the widths of OK and Cancel buttons will be equal
        layout.linkSize(SwingConstants.HORIZONTAL, new Component []{okButton, cancelButton});

        // link sizes so that the heights of New Task, OK, and Cancel buttons will be equal
        layout.linkSize(SwingConstants.VERTICAL, new Component []{newTaskButton, okButton, cancelButton});
        
        // set layout of dialog
        layout.setHorizontalGroup(layout.createSequentialGroup()
                    .addContainerGap()
                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(predecessorsScrollPane, GroupLayout.DEFAULT_SIZE, 200, Integer.MAX_VALUE)
                    .addGroup(layout.createSequentialGroup()
                    .addComponent(newTaskButton)
                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 30, Integer.MAX_VALUE)
                    .addComponent(okButton)
                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                    .addComponent(cancelButton)))
                    .addContainerGap());
        
        layout.setVerticalGroup(layout.createSequentialGroup()
                    .addContainerGap()
                    .addComponent(predecessorsScrollPane, GroupLayout.DEFAULT_SIZE, 275, Integer.MAX_VALUE)
                    .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(newTaskButton)
                    .addComponent(okButton)
                    .addComponent(cancelButton))
                    .addContainerGap());

        // pack dialog
        pack(); 
        
        // init dialog listeners
        this.addWindowListener(new WindowAdapter()
        { @Override
          public void windowActivated(WindowEvent evt)
          { WindowActivated();
          }
            
          // Closing by the window frame goes through the same cleanup as Cancel and Escape.
          @Override
          public void windowClosing(WindowEvent evt) 
          { WindowClosing();
          }
        });
    
    }
    
            /** Handles KeyPressed event for all fields of dialog. */
    private void KeyPressed(KeyEvent evt) 
    { if(evt.getKeyCode() == KeyEvent.VK_ESCAPE) 
      { WindowClosing();
      }
    }
    
    /**
     * Opens the task dialog centred on this one, then selects the row of the task created there
     * and re-sorts the table.
     */
    private void NewTaskButtonClicked()
    { // this variable will be set to reference to the newly created task
      lastCreatedTask = null;
        
      // get task dialog
      TaskDialog dialog = mainFrame.GetTaskDialog();
      
      // set dialog's title
      dialog.setTitle("New Task");
        
      // compute location for dialog
      int thisX = this.getX() + this.getInsets().left;
      int thisY = this.getY() + this.getInsets().top;

      // Centres the task dialog on this one. With getX 100, a left inset of 8, width 400 and a
      // task dialog width of 300, x = 108 + 50 = 158. A wider task dialog gives a negative offset.
      int x = thisX + ((this.getWidth() - dialog.getWidth()) / 2);
      int y = thisY + ((this.getHeight() - dialog.getHeight()) / 2);

      dialog.setLocation(x, y);
      
      // show task dialog in order to allow adding a new task
      dialog.setVisible(true);
    
      // determine row to be in focus after adding a new task
      int row = GetRowIndex(lastCreatedTask);
            
      // set focus to table
      if(predecessorsTable.getRowCount() > 0)
      { int column = GetPredecessorsTableColumnIndex("Enabled");
      
        // lastCreatedTask is read right after setVisible returns; if it is still null, row 0 is
        // selected.
        predecessorsTable.requestFocusInWindow();
        predecessorsTable.changeSelection(row, column, false, false); // select row of created task
        
        // invoke sorting
        mainFrame.InvokeSorting(predecessorsTable);
      }
    }
    
    private void NewTaskButtonKeyPressed(KeyEvent evt) 
    { int key = evt.getKeyCode();
    
      if(key == KeyEvent.VK_ENTER || key == KeyEvent.VK_SPACE)
      { NewTaskButtonClicked();
      }
      else
      { KeyPressed(evt);
      }
    }

    /**
     * Removes all predecessors first, then adds one for each checked row. A row whose ID no longer
     * resolves to a task is skipped.
     */
    private void OkButtonClicked() 
    {
        try
        { // get current schedule
          Schedule schedule = mainFrame.GetLastShownSchedule();

          // re-assign predecessor tasks
          modifiedTask.RemoveAllPredecessors();
          int requiredColumn = GetPredecessorsTableColumnIndex("Enabled");

          for(int i = 0; i < predecessorsTable.getRowCount(); i++)
          { // determine if i-th task is predecessor
            // The model is indexed by model rows, so the sort order does not matter here. The loop
            // bound comes from the table, which has as many rows as the model because no filter is
            // set.
            Boolean checked = (Boolean)model.getValueAt(i, requiredColumn);

            // add predecessor if necessary
            if(checked == true)
            { try
              { // get task ID
                int column = GetPredecessorsTableColumnIndex("Task ID");
                String cellVal = model.getValueAt(i, column).toString();

                // A TaskNotFoundException only drops that row; the remaining rows are still
                // processed.
                Task task = schedule.GetTask(cellVal);
                modifiedTask.AddPredecessor(task);
              }
              catch(TaskNotFoundException e) {}
            }
          }

          // modify schedule's UnsavedChanges flag
          mainFrame.ModifySchedulesUnsavedChanges(modifiedTask);

          try
          { // re-init successor task images dependencies
            // Dependency images are rebuilt for successorTask. A missing schedule image or task
            // image skips the refresh without stopping the close.
            ScheduleImage scheduleImage = tasksSplitPane.GetChartScrollPane().GetChart().GetScheduleImage(schedule);
            scheduleImage.GetTaskImage(successorTask).InitDependenciesImages();
          }
          catch(ScheduleImageNotFoundException e) {}
          catch(TaskImageNotFoundException e) {}

          // WindowClosing
          WindowClosing();
        }
        catch(Exception e)
        {
            // Any other exception leaves the dialog open, and the predecessors removed above may
            // be only partly restored.
            System.out.println("Exception in graphic.PredecessorsDialog.OkButtonClicked: " + e.getMessage());
        }      
    }

    private void OkButtonKeyPressed(KeyEvent evt) 
    { int key = evt.getKeyCode();
    
      if(key == KeyEvent.VK_ENTER || key == KeyEvent.VK_SPACE)
      { OkButtonClicked();
      }
      else
      { KeyPressed(evt);
      }
    }
    
    /**
     * An empty table passes focus on so the keyboard focus is never stuck on it.
     */
    private void PredecessorsTableFocusGained(FocusEvent evt) 
    { if(model.getRowCount() == 0)
      { // move focus to the next button / new task button
        if(newTaskButton.isEnabled())
          newTaskButton.requestFocusInWindow();
        else
          okButton.requestFocusInWindow();
      }
    }
    
    private void PredecessorsTableHeaderMouseClicked(MouseEvent evt) 
    {
        try
        { if(evt.getButton() == java.awt.event.MouseEvent.BUTTON1)
          { // get column by x position of the mouse 
            JTableHeader header = (JTableHeader)evt.getSource();     

            // columnAtPoint returns -1 when the click is outside every column, and that value is
            // passed on unchanged.
            int column = header.columnAtPoint(evt.getPoint());

            // handle column selection
            predecessorsTableHeaderRenderer.ColumnSelected(column);

            // repaint header
            header.repaint();
          }
        }
        catch(Exception e)
        {
            System.out.println("Exception in graphic.PredecessorsDialog.PredecessorsTableHeaderMouseClicked: " + e.getMessage());
        }
    }
    
    /**
     * An out-of-range row or column, such as -1 when nothing is selected, ends in the
     * IndexOutOfBoundsException catch and the key is ignored.
     */
    private void PredecessorsTableKeyPressed(KeyEvent evt) 
    { try
      { // get currently selected coordinates
        int row = predecessorsTable.getSelectedRow();
        int column = predecessorsTable.getSelectedColumn();

        int requiredColumn = GetPredecessorsTableColumnIndex("Enabled");
        int key = evt.getKeyCode();

        // decide which action to perform
        if(key == KeyEvent.VK_TAB)
        { // get table parameters to perform actions
          // Tab steps the selection one cell back, wrapping from the first cell to the last, and
          // then moves focus to a button.
          int rowCount = predecessorsTable.getRowCount();
          int columnCount = predecessorsTable.getColumnCount();

          // change selection
          if(row == 0 && column == 0)
            ChangeTableSelection(rowCount - 1, columnCount - 1);
          else
          { if(column > 0) 
              ChangeTableSelection(row, column - 1);
            else 
              ChangeTableSelection(row - 1, columnCount - 1);
          }

          // move focus to the next button / new task button
          if(newTaskButton.isEnabled())
            newTaskButton.requestFocusInWindow();
          else
            okButton.requestFocusInWindow();
        }
        else if(key == KeyEvent.VK_SPACE && column != requiredColumn)
        { // retrieve current value in "Enabled" column
          // Space toggles the checkbox here only when the selection is in another column.
          Boolean val = (Boolean)predecessorsTable.getValueAt(row, requiredColumn);

          if(val)
            val = false;
          else
            val = true;

          // set new value
          predecessorsTable.setValueAt(val, row, requiredColumn);
        }
        else if(key == KeyEvent.VK_ENTER)
          OkButtonClicked();
        else
          KeyPressed(evt);
      }
      catch(IndexOutOfBoundsException e){}
    }

            /* This is a callback method for when the dialog is activated. */
    private void WindowActivated() 
    {
        // windowActivated fires again each time this dialog regains focus, for example after the
        // task dialog closes. isShown limits filling the rows to once per opening.
        try
        { if(!isShown) 
          {
            // the next simultaneous opening of dialog would not enter
            // this branch of function
            isShown = true;
            
            // let the parent dialog knows our visibility status
            mainFrame.GetTaskDialog().PredecessorsDialogVisibilityChanged(true);
            
            // get current schedule
            Schedule schedule = mainFrame.GetLastShownSchedule();

            // add all the Predecessors dialog table items
            Task t;

            // SetModifiedTask must be called before the dialog is shown, because
            // AddPredecessorsTableRow queries modifiedTask and that reference is cleared on every
            // close.
            for(int i = 0; i < schedule.GetTaskCount(); i++)
            { t = schedule.GetTask(i);

              // Tasks are compared by reference, and each added row triggers a full re-sort.
              if(t != successorTask)
              { AddPredecessorsTableRow(t, schedule);
              }
            }

            if(predecessorsTable.getRowCount() > 0)
            { // set focus to table
              int column = GetPredecessorsTableColumnIndex("Enabled");

              predecessorsTable.requestFocusInWindow();
              predecessorsTable.changeSelection(0, column, false, false); // select first row
            }
            else
            { // move focus to the next button / new task button
              if(newTaskButton.isEnabled())
                newTaskButton.requestFocusInWindow();
              else
                okButton.requestFocusInWindow();
            }
          }
        }
        catch(Exception e)
        {
            System.out.println("Exception in graphic.PredecessorsDialog.WindowActivated: " + e.getMessage());
        }
    }

            /* This is a callback method for when the dialog is closed. */
    private void WindowClosing() 
    { // remove all the Predecessors table items
      // All rows are removed on every close, so the next opening starts from an empty table.
      while(model.getRowCount() > 0)
      model.removeRow(0);

      // reset shown flag
      isShown = false;
      
      // reset modified and successor tasks
      modifiedTask = null;
      // Both references are cleared so that no later callback acts on a task from an earlier
      // opening.
      successorTask = null;
      
      // let the parent dialog know our visibility status
      mainFrame.GetTaskDialog().PredecessorsDialogVisibilityChanged(false);

      // set dialog invisible
      this.setVisible(false);
    }

    //
    //private instance variables
    //
    
            /** Task whose predessors need to be selected. */
    private Task modifiedTask;

            /** In some cases, successorTask is not equal to modifiedTask.
             * It is needed to call ScheduleImage.GetTaskImage(successorTask).InitDependenciesImages.
             */
    private Task successorTask;
    
            /** Last created task. */
    private Task lastCreatedTask;

            /** Reference to Predecessors dialog table. */
    private JTable predecessorsTable;

            /** Predecessors dialog table model. */
    private DefaultTableModel model;
    
            /** Predecessors dialog table header renderer. */
    private PredecessorsDialogTableHeaderRenderer predecessorsTableHeaderRenderer;

            /** Scroll pane containing predecessors dialog table. */
    private JScrollPane predecessorsScrollPane;

            /** New task button. */
    private JButton newTaskButton;
            
            /** Ok button of modification frame. */
    private JButton okButton;

            /** Cancel button of modification frame. */
    private JButton cancelButton;

            /** Arraylist containing titles of columns of table of dialog. */
    private final ArrayList<String> columnNames;

            /** Flag notifying whether the dialog is opened or not. */
    private boolean isShown;
    
            /** Reference to the application's main frame. */
    private final MainFrame mainFrame;
    
            /** Reference to the tasks split pane. */
    private final TasksSplitPane tasksSplitPane;
    
   
            /**
             * Field initializers run before the constructor body, so the SetTitle("") call in
             * InitComponents already sees this suffix.
             */
            private final String title = " - Predecessors";
}
