/*
 * A modal dialog that lists the dependencies forming a loop among tasks and lets the user check
 * the ones to remove. The caller passes the loop with SetTaskLoop before showing the dialog. On
 * its first activation, WindowActivated adds one unchecked row per consecutive pair of tasks, with
 * the last task closing the ring onto the first. OK removes each checked dependency from the last
 * shown schedule, records it in removedDependencies, refreshes that task's dependence images and
 * marks the schedule as having unsaved changes. Cancel, Escape and closing the window go through
 * WindowClosing, which empties the table and hides the dialog; callers then read GetCanceled and
 * GetRemovedDependencies.
 */
package graphic;

import data.Schedule;
import data.Task;

import exception.ScheduleImageNotFoundException;
import exception.TaskImageNotFoundException;
import exception.TaskNotFoundException;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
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
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.LayoutStyle;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;

class DependenceLoopDialog extends JDialog {

    private JButton cancelButton;
    private boolean canceled;
    private final ArrayList<String> columnNames;
    private JScrollPane dependenciesScrollPane;
    private JTable dependenciesTable;
    private DependenceLoopDialogTableHeaderRenderer dependenciesTableHeaderRenderer;
    private JLabel instructionsLabel;
    private boolean isShown;
    private final MainFrame mainFrame;
    private DefaultTableModel model;
    private JButton okButton;
    private ArrayList<Task[]> removedDependencies;
    private ArrayList<Task> taskLoop;

    /**
     * The frame is cast to MainFrame, so any other Frame throws ClassCastException. columnNames
     * and mainFrame must be set before InitComponents, which fills the column names and reads the
     * background color.
     */
    DependenceLoopDialog(Frame mainFrame) {
        super(mainFrame);
        columnNames = new ArrayList();
        this.mainFrame = (MainFrame) mainFrame;
        InitComponents();
    }

    /**
     * Re-sorts after each added row so the rows follow the renderer's sort keys.
     */
    private void AddDependenciesTableRow(Task predecessor, Task task) {
        model.addRow(new Object[]{Boolean.FALSE, predecessor.GetId(), task.GetId()});
        dependenciesTableHeaderRenderer.SortRows();
    }

    private void CancelButtonClicked() {
        canceled = true;
        WindowClosing();
    }

    private void CancelButtonKeyPressed(KeyEvent evt) {
        int key = evt.getKeyCode();
        if (key == KeyEvent.VK_ENTER || key == KeyEvent.VK_SPACE) {
            CancelButtonClicked();
        } else {
            KeyPressed(evt);
        }
    }

    /**
     * Negative rows become 0, and rows past the end become the row count, before the selection is
     * changed.
     */
    private void ChangeTableSelection(int row, int column) {
        int count = dependenciesTable.getRowCount();
        if (row >= count) {
            row = count;
        }
        if (row < 0) {
            row = 0;
        }
        dependenciesTable.changeSelection(row, column, false, false);
    }

    private void DependenciesTableHeaderMouseClicked(MouseEvent evt) {
        try {
            if (evt.getButton() == MouseEvent.BUTTON1) {
                JTableHeader header = (JTableHeader) evt.getSource();
                int column = header.columnAtPoint(evt.getPoint());
                dependenciesTableHeaderRenderer.ColumnSelected(column);
                header.repaint();
            }
        } catch (Exception e) {
            //  for debugging
            System.out.println("Exception in graphic.DependenceLoopDialog.DependenciesTableHeaderMouseClicked: " + e.getMessage());
        }
    }

    private void DependenciesTableKeyPressed(KeyEvent evt) {
        try {
            int row = dependenciesTable.getSelectedRow();
            int column = dependenciesTable.getSelectedColumn();
            int requiredColumn = GetDependenciesTableColumnIndex("Enabled");
            int key = evt.getKeyCode();
            // Tab moves the selection one cell backwards and then gives focus to OK. For example,
            // with 3 columns, row 2 column 0 becomes row 1 column 2, and the first cell wraps to
            // the last cell.
            if (key == KeyEvent.VK_TAB) {
                int rowCount = dependenciesTable.getRowCount();
                int columnCount = dependenciesTable.getColumnCount();
                if (row == 0 && column == 0) {
                    ChangeTableSelection(rowCount - 1, columnCount - 1);
                } else if (column > 0) {
                    ChangeTableSelection(row, column - 1);
                } else {
                    ChangeTableSelection(row - 1, columnCount - 1);
                }
                okButton.requestFocusInWindow();
            } else if (key == KeyEvent.VK_SPACE && column != requiredColumn) {
                Boolean val = (Boolean) dependenciesTable.getValueAt(row, requiredColumn);
                if (val) {
                    val = false;
                } else {
                    val = true;
                }
                dependenciesTable.setValueAt(val, row, requiredColumn);
            } else if (key == KeyEvent.VK_ENTER) {
                OkButtonClicked();
            } else {
                KeyPressed(evt);
            }
        } catch (IndexOutOfBoundsException e) {
            //  no row is selected.
        }
    }

    boolean GetCanceled() {
        return canceled;
    }

    JTable GetDependenciesTable() {
        return dependenciesTable;
    }

    /**
     * Looks a column up in the names set by InitComponents, returning -1 for an unknown name.
     */
    int GetDependenciesTableColumnIndex(String columnName) {
        return columnNames.indexOf(columnName);
    }

    /**
     * Returns the dialog's own list, which WindowActivated clears the next time the dialog is
     * shown, so it should be read before the dialog is reopened.
     */
    ArrayList<Task[]> GetRemovedDependencies() {
        return removedDependencies;
    }

    private void InitComponents() {
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        setModal(true);
        // Overrides the modality that setModal set, so the dialog blocks every window of the
        // toolkit while it is open.
        setModalityType(Dialog.ModalityType.TOOLKIT_MODAL);
        // With an empty prefix, the title is only the suffix held in the title field.
        SetTitle("");
        canceled = false;
        //  setting the names of dependencies table columns.
        columnNames.add("Enabled");
        columnNames.add("Predecessor ID");
        columnNames.add("Task ID");
        isShown = false;
        removedDependencies = new ArrayList();
        taskLoop = null;

        instructionsLabel = new JLabel("Dependencies below creates a loop. Please, remove at least one of them.");

        dependenciesTable = new JTable();
        dependenciesTable.setBackground(mainFrame.GetDefaultBackgroundColor());
        dependenciesTable.setGridColor(getBackground());
        dependenciesTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        model = new DefaultTableModel(columnNames.toArray(), 0) {

            // Returns the class of row 0's value, so the Enabled column gets JTable's Boolean
            // check box renderer and editor. Without rows, every column is reported as String.
            @Override
            public Class getColumnClass(int column) {
                if (getRowCount() > 0) {
                    return getValueAt(0, column).getClass();
                } else {
                    return String.class;
                }
            }

            @Override
            public boolean isCellEditable(int row, int column) {
                // Only the check boxes can be edited; the ID columns are read-only.
                if (column == GetDependenciesTableColumnIndex("Enabled")) {
                    return true;
                } else {
                    return false;
                }
            }
        };
        dependenciesTable.setModel(model);
        dependenciesTable.getColumnModel().getColumn(GetDependenciesTableColumnIndex("Enabled")).setPreferredWidth(30);
        // Created only after dependenciesTable exists, because the renderer's constructor fetches
        // the table through GetDependenciesTable.
        dependenciesTableHeaderRenderer = new DependenceLoopDialogTableHeaderRenderer(this);
        JTableHeader header = dependenciesTable.getTableHeader();
        header.setDefaultRenderer(dependenciesTableHeaderRenderer);
        // With reordering off, view column indexes keep matching the positions in columnNames that
        // GetDependenciesTableColumnIndex returns.
        header.setReorderingAllowed(false);
        dependenciesTable.addKeyListener(new KeyAdapter() {

            @Override
            public void keyPressed(KeyEvent evt) {
                DependenciesTableKeyPressed(evt);
            }
        });
        header.addMouseListener(new MouseAdapter() {

            @Override
            public void mouseClicked(MouseEvent evt) {
                DependenciesTableHeaderMouseClicked(evt);
            }
        });

        dependenciesScrollPane = new JScrollPane();
        dependenciesScrollPane.setViewportView(dependenciesTable);

        okButton = new JButton("Ok");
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

        cancelButton = new JButton("Cancel");
        cancelButton.addKeyListener(new KeyAdapter() {

            @Override
            public void keyPressed(KeyEvent evt) {
                CancelButtonKeyPressed(evt);
            }
        });
        cancelButton.addMouseListener(new MouseAdapter() {

            @Override
            public void mouseClicked(MouseEvent evt) {
                CancelButtonClicked();
            }
        });

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // Gives both buttons the same width and height.
        layout.linkSize(SwingConstants.HORIZONTAL, new Component[]{okButton, cancelButton});
        layout.linkSize(SwingConstants.VERTICAL, new Component[]{okButton, cancelButton});
        layout.setHorizontalGroup(
                layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(
                        layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addComponent(instructionsLabel)
                        .addComponent(dependenciesScrollPane, GroupLayout.DEFAULT_SIZE, 300, Integer.MAX_VALUE)
                        .addGroup(
                                layout.createSequentialGroup()
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 30, Integer.MAX_VALUE)
                                .addComponent(okButton)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(cancelButton)
                        )
                )
                .addContainerGap()
        );
        layout.setVerticalGroup(
                layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(instructionsLabel)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(dependenciesScrollPane, GroupLayout.DEFAULT_SIZE, 200, Integer.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(
                        layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(okButton)
                        .addComponent(cancelButton)
                )
                .addContainerGap()
        );

        pack();

        // windowActivated fires whenever the dialog gains focus, so isShown limits filling the
        // table to the first activation after each showing.
        addWindowListener(new WindowAdapter() {

            @Override
            public void windowActivated(WindowEvent evt) {
                WindowActivated();
            }

            @Override
            public void windowClosing(WindowEvent evt) {
                WindowClosing();
            }
        });
    }

    private void KeyPressed(KeyEvent evt) {
        //  by default, this method closes the dialog when escape key is pressed
        if (evt.getKeyCode() == KeyEvent.VK_ESCAPE) {
            WindowClosing();
        }
    }

    /**
     * Loops over model rows, so the sorted view order doesn't matter here. A checked row whose
     * task IDs the schedule doesn't know is skipped without being recorded, but it still counts as
     * checked.
     */
    private void OkButtonClicked() {
        canceled = false;
        try {
            Schedule schedule = mainFrame.GetLastShownSchedule();
            int requiredColumn = GetDependenciesTableColumnIndex("Enabled");
            int checkedRows = 0;
            for (int i = 0; i < dependenciesTable.getRowCount(); i++) {
                Boolean checked = (Boolean) model.getValueAt(i, requiredColumn);
                if (checked) {
                    checkedRows++;
                    int column = GetDependenciesTableColumnIndex("Predecessor ID");
                    String preId = model.getValueAt(i, column).toString();
                    column = GetDependenciesTableColumnIndex("Task ID");
                    String taskId = model.getValueAt(i, column).toString();
                    try {
                        Task pre = schedule.GetTask(preId);
                        Task task = schedule.GetTask(taskId);
                        // The pair is recorded before the predecessor link is removed from the
                        // task.
                        removedDependencies.add(new Task[]{pre, task});
                        task.RemovePredecessor(pre);

                        //  refreshing the dependence images of the task.
                        try {
                            // Redraws the task's arrows in the tasks chart. When that chart has no
                            // image for the schedule or task, the redraw is skipped, but the
                            // dependency stays removed.
                            TasksChart tChart = mainFrame.GetScheduleTabbedPane().GetTasksSplitPane().GetChartScrollPane().GetChart();
                            ScheduleImage scheduleImage = tChart.GetScheduleImage(schedule);
                            scheduleImage.GetTaskImage(task).InitDependenciesImages();
                        } catch (ScheduleImageNotFoundException e) {
                        } catch (TaskImageNotFoundException e) {
                        }
                    } catch (TaskNotFoundException e) {
                    }
                }
            }
            //  if no row was checked, it does nothing and returns.
            if (checkedRows == 0) {
                return;
            }
            mainFrame.AddScheduleUnsavedChanged(schedule);
            WindowClosing();
        } catch (Exception e) {
            //  for debugging
            System.out.println("Exception in graphic.DependenceLoopDialog.OkButtonClicked: " + e.getMessage());
        }
    }

    private void OkButtonKeyPressed(KeyEvent evt) {
        int key = evt.getKeyCode();
        if (key == KeyEvent.VK_ENTER || key == KeyEvent.VK_SPACE) {
            OkButtonClicked();
        } else {
            KeyPressed(evt);

        }
    }

    /**
     * Must be set before the dialog is shown, because WindowActivated reads it and WindowClosing
     * sets it back to null. A null or empty loop gives an empty table, and focus then goes to OK.
     */
    void SetTaskLoop(ArrayList<Task> taskLoop) {
        this.taskLoop = taskLoop;
    }

    /**
     * Appends the fixed suffix, so SetTitle("Plan") shows "Plan - Loop of Dependencies".
     */
    void SetTitle(String title) {
        setTitle(title + this.title);
    }

    private void WindowActivated() {
        try {
            if (!isShown) {
                isShown = true;
                removedDependencies.clear();
                Task pre = null;
                // Each row pairs a task with the one before it, and the first task is paired with
                // the last. For example, the loop [A, B, C] gives the rows C→A, A→B and B→C.
                for (int i = 0; taskLoop != null && i < taskLoop.size(); i++) {
                    if (i == 0) {
                        pre = taskLoop.get(taskLoop.size() - 1);
                    } else {
                        pre = taskLoop.get(i - 1);
                    }
                    Task t = taskLoop.get(i);
                    AddDependenciesTableRow(pre, t);
                }
                if (dependenciesTable.getRowCount() > 0) {
                    int column = GetDependenciesTableColumnIndex("Enabled");
                    dependenciesTable.requestFocusInWindow();
                    // Selects the Enabled cell of the first row in view order, so Space toggles it
                    // at once.
                    dependenciesTable.changeSelection(0, column, false, false);
                } else {
                    okButton.requestFocusInWindow();
                }
            }
        } catch (Exception e) {
            //  for debugging
            System.out.println("Exception in graphic.DependenceLoopDialog.WindowActivated: " + e.getMessage());
        }
    }

    private void WindowClosing() {
        // Row 0 is removed until no rows remain.
        while (model.getRowCount() > 0) {
            model.removeRow(0);
        }
        // Clearing isShown lets the next activation reload the table, and clearing taskLoop stops
        // a later showing from reusing this loop. canceled is left as it was.
        isShown = false;
        taskLoop = null;
        setVisible(false);
    }

    /**
     * An instance field initializer, so it is set before the constructor body calls SetTitle.
     */
    private final String title = " - Loop of Dependencies";
}
