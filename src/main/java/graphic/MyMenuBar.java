/*
 * Builds the application's menu bar and routes each menu item to the main frame or to a dialog
 * that edits the selected table row. InitComponents adds the top-level menus in a fixed order, and
 * SetMenu fills each one by matching its caption. GetMenu and GetMenuItem later find menus and
 * items by those same caption strings, so the captions work as lookup keys. The row-editing
 * handlers share one sequence: map the selected view row to a model row, make sure the schedule
 * holds an object for that row, show a dialog, then restore focus and selection and refresh the
 * chart highlight. The Window menu is rebuilt from the open schedules each time UpdateWindowMenu
 * runs.
 */
package graphic;

import data.Resource;
import data.Schedule;
import data.Task;

import exception.MenuItemNotFoundException;
import exception.MenuNotFoundException;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.JDialog;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

/**
 * Menu bar bound to a single MainFrame. Every action reaches the schedule, tables, charts and
 * dialogs through that frame.
 */
class MyMenuBar extends JMenuBar {

    /**
     * Set once in the constructor and read by every handler, including the SetMenu icon lookups
     * that run during construction.
     */
    private final MainFrame mainFrame;

    //konstruktor
    MyMenuBar(MainFrame mainFrame) {
        this.mainFrame = mainFrame;
        // Must come after the field is assigned, because SetMenu calls mainFrame.GetIcon and
        // UpdateWindowMenu calls mainFrame.GetSchedules.
        InitComponents();
    }

    private void AboutActionPerformed(ActionEvent evt) {
        ShowDialog(mainFrame.GetAboutDialog());
    }

    private void CloseActionPerformed(ActionEvent evt) {
        mainFrame.CloseSchedule();
    }

    /**
     * Opens the parts dialog for the task in the selected row of the tasks table. Any exception
     * along the way is printed and swallowed, so a failed edit never escapes the menu listener.
     */
    private void EditPartsActionPerformed(ActionEvent evt) {
        try {
            TasksTable table = mainFrame.GetScheduleTabbedPane().GetTasksSplitPane().
                    GetTableScrollPane().GetTable();
            // With nothing selected getSelectedRow gives -1. The modelRow check below then skips
            // the dialog, and any exception from the conversion lands in the catch.
            int selectedRow = table.getSelectedRow();
            int modelRow = table.convertRowIndexToModel(selectedRow);

            if (modelRow >= 0) {
                // Returns the task for the model row, creating tasks as needed, so the dialog gets
                // a Task even for a row that was still empty.
                Task modifiedTask = GetModifiedTask(modelRow);
                TaskPartsDialog dialog = mainFrame.GetPartsDialog();

                dialog.SetModifiedTask(modifiedTask);
                dialog.SetTitle(modifiedTask.GetId());
                ShowDialog(dialog);

                // Read after the dialog closes and used to put the user back on the same view
                // cell.
                int selectedColumn = table.getSelectedColumn();
                // Starting an edit on the cell and cancelling it straight away puts keyboard focus
                // back on that cell. changeSelection with false, false then selects just that one
                // cell, neither toggling nor extending the selection.
                FocusTableCell(selectedRow, selectedColumn);
                table.CancelCellEditing();
                table.changeSelection(selectedRow, selectedColumn, false, false);
                // Refreshes the task highlight in the tasks chart so it matches the row selected
                // again above.
                HighlightTaskImage();
            }
        } catch (Exception e) {
            System.out.println("Exception in graphic.MyMenuBar.EditPartsActionPerformed: " + e.getMessage());
        }
    }

    /**
     * Opens the predecessors dialog for the selected task, then restores the table. The restore
     * differs from EditParts in that the selection ends on the Predecessors column and the rows
     * are sorted again.
     */
    private void EditPredecessorsActionPerformed(ActionEvent evt) {
        try {
            TasksTable table = mainFrame.GetScheduleTabbedPane().GetTasksSplitPane().
                    GetTableScrollPane().GetTable();
            int selectedRow = table.getSelectedRow();
            int modelRow = table.convertRowIndexToModel(selectedRow);

            if (modelRow >= 0) {
                Task modifiedTask = GetModifiedTask(modelRow);
                PredecessorsDialog dialog = mainFrame.GetPredecessorsDialog();

                dialog.SetModifiedTask(modifiedTask);
                dialog.SetTitle(modifiedTask.GetId());
                ShowDialog(dialog);

                //az előző sor lehet, hogy sort cserélt közben
                //ezért nem lehet szó szerint visszaállítani
                int column = table.GetTableColumnIndex("Predecessors");
                int selectedColumn = table.getSelectedColumn();
                // Example: if the user was on view cell (3, 1) and Predecessors has index c, an
                // edit starts on (3, c), then on (3, 1), is cancelled, and the selection finally
                // lands on (3, c).
                FocusTableCell(selectedRow, column);
                FocusTableCell(selectedRow, selectedColumn);
                table.CancelCellEditing();
                table.changeSelection(selectedRow, column, false, false);
                // Sorting comes after the selection is restored, because changed predecessors can
                // move rows.
                table.GetHeaderRenderer().SortRows();
                HighlightTaskImage();
            }
        } catch (Exception e) {
            System.out.println("Exception in graphic.MyMenuBar.EditPredecessorsActionPerformed: " + e.getMessage());
        }
    }

    /**
     * Package-private so other classes can start a resource edit. It follows the same steps as the
     * task edits, but on the resources table and with the resources chart.
     */
    void EditResourceActionPerformed(ActionEvent evt) {
        try {
            ResourcesTableScrollPane pane = mainFrame.GetScheduleTabbedPane().
                    GetResourcesSplitPane().GetTableScrollPane();
            ResourcesTable table = pane.GetTable();
            int selectedRow = table.getSelectedRow();
            int modelRow = table.convertRowIndexToModel(selectedRow);

            if (modelRow >= 0) {
                // May add resources to the table and schedule up to this row before returning the
                // one being edited.
                Resource modifiedResource = GetModifiedResource(modelRow);
                ResourceDialog dialog = mainFrame.GetResourceDialog();

                dialog.SetResource(modifiedResource);
                // Uses the standard JDialog setTitle with a composed text. The multi-item dialogs
                // above use their own SetTitle taking only the id.
                dialog.setTitle(modifiedResource.GetId() + " - Edit Resource");
                ShowDialog(dialog);

                int selectedColumn = table.getSelectedColumn();
                FocusTableCell(selectedRow, selectedColumn);
                table.CancelCellEditing();
                table.changeSelection(selectedRow, selectedColumn, false, false);
                // The row header is set again after the edit, because GetModifiedResource can have
                // added resources to the table.
                pane.SetRowHeader();
                // The resources chart has its own highlight method, separate from the tasks chart
                // used by the task handlers.
                HighlightTaskImages();
            }
        } catch (Exception e) {
            System.out.println("Exception in graphic.MyMenuBar.EditResourceActionPerformed: " + e.getMessage());
        }
    }

    /**
     * Edits the resources assigned to the selected task. Restore and sort work as in
     * EditPredecessors, but keyed on the Resources column.
     */
    private void EditResourcesActionPerformed(ActionEvent evt) {
        try {
            TasksTable table = mainFrame.GetScheduleTabbedPane().GetTasksSplitPane().
                    GetTableScrollPane().GetTable();
            int selectedRow = table.getSelectedRow();
            int modelRow = table.convertRowIndexToModel(selectedRow);

            if (modelRow >= 0) {
                Task modifiedTask = GetModifiedTask(modelRow);
                ResourcesDialog dialog = mainFrame.GetResourcesDialog();

                dialog.SetModifiedTask(modifiedTask);
                dialog.SetTitle(modifiedTask.GetId());
                ShowDialog(dialog);

                //az előző sor lehet, hogy sort cserélt közben
                //ezért nem lehet szó szerint visszaállítani
                int column = table.GetTableColumnIndex("Resources");
                int selectedColumn = table.getSelectedColumn();
                FocusTableCell(selectedRow, column);
                FocusTableCell(selectedRow, selectedColumn);
                table.CancelCellEditing();
                table.changeSelection(selectedRow, column, false, false);
                // Sorted after selection is restored, because changing assignments can reorder
                // rows.
                table.GetHeaderRenderer().SortRows();
                HighlightTaskImage();
            }
        } catch (Exception e) {
            System.out.println("Exception in graphic.MyMenuBar.EditResourcesActionPerformed: " + e.getMessage());
        }
    }

    /**
     * Package-private entry point for editing the selected task with the single-task dialog.
     * Unlike the multi-item edits, it restores the user's original column.
     */
    void EditTaskActionPerformed(ActionEvent evt) {
        try {
            TasksTable table = mainFrame.GetScheduleTabbedPane().GetTasksSplitPane().
                    GetTableScrollPane().GetTable();
            int selectedRow = table.getSelectedRow();
            int modelRow = table.convertRowIndexToModel(selectedRow);

            if (modelRow >= 0) {
                Task modifiedTask = GetModifiedTask(modelRow);
                TaskDialog dialog = mainFrame.GetTaskDialog();

                dialog.SetTask(modifiedTask);
                dialog.setTitle(modifiedTask.GetId() + " - Edit Task");
                ShowDialog(dialog);

                int selectedColumn = table.getSelectedColumn();
                FocusTableCell(selectedRow, selectedColumn);
                table.CancelCellEditing();
                table.changeSelection(selectedRow, selectedColumn, false, false);
                HighlightTaskImage();
            }
        } catch (Exception e) {
            System.out.println("Exception in graphic.MyMenuBar.EditTaskActionPerformed: " + e.getMessage());
        }
    }

    /**
     * Edits the tasks assigned to the selected resource. It combines the column-restore and sort
     * pattern with the row-header refresh of the resource edit.
     */
    private void EditTasksActionPerformed(ActionEvent evt) {
        try {
            ResourcesTableScrollPane pane = mainFrame.GetScheduleTabbedPane().
                    GetResourcesSplitPane().GetTableScrollPane();
            ResourcesTable table = pane.GetTable();
            int selectedRow = table.getSelectedRow();
            int modelRow = table.convertRowIndexToModel(selectedRow);

            if (modelRow >= 0) {
                Resource modifiedResource = GetModifiedResource(modelRow);
                TasksDialog dialog = mainFrame.GetTasksDialog();

                dialog.SetModifiedResource(modifiedResource);
                dialog.SetTitle(modifiedResource.GetId());
                ShowDialog(dialog);

                //az előző sor lehet, hogy sort cserélt közben
                //ezért nem lehet szó szerint visszaállítani
                int column = table.GetTableColumnIndex("Tasks");
                int selectedColumn = table.getSelectedColumn();
                FocusTableCell(selectedRow, column);
                FocusTableCell(selectedRow, selectedColumn);
                table.CancelCellEditing();
                table.changeSelection(selectedRow, column, false, false);
                table.GetHeaderRenderer().SortRows();
                // The header is refreshed after sorting, so it follows the final row order.
                pane.SetRowHeader();
                HighlightTaskImages();
            }
        } catch (Exception e) {
            System.out.println("Exception in graphic.MyMenuBar.EditTasksActionPerformed: " + e.getMessage());
        }
    }

    private void ExitActionPerformed(ActionEvent evt) {
        // Exit goes through the frame's FormWindowClosing handler rather than ending the program
        // here.
        mainFrame.FormWindowClosing();
    }

    //el kell érni, hogy az alkalmazás ne szálljon el
    private void FocusTableCell(int viewRow, int viewColumn) {
        try {
            ScheduleTabbedPane pane = mainFrame.GetScheduleTabbedPane();
            String title = pane.GetActiveTabTitle();
            Table table = null;

            // The tab title decides the table. Both tables are handled through the common Table
            // type.
            if (title.equals("Tasks")) {
                table = pane.GetTasksSplitPane().GetTableScrollPane().GetTable();
            } else if (title.equals("Resources")) {
                table = pane.GetResourcesSplitPane().GetTableScrollPane().GetTable();
            }
            
            table.editCellAt(viewRow, viewColumn);
        } catch (Exception e) {
            System.out.println("Exception in graphic.MyMenuBar.FocusTableCell: " + e.getMessage());
        }
    }

    //mindig vigyázni kell, hogy egyezzen a névvel, melyet a SetMenu-ben állítottam be
    JMenu GetMenu(String menuName) throws MenuNotFoundException {
        for (int i = 0; i < this.getMenuCount(); i++) {
            JMenu menu = getMenu(i);
            if (menu.getText().equals(menuName)) {
                return menu;
            }
        }
        throw new MenuNotFoundException();
    }

    //mindig vigyázni kell, hogy egyezzen a szöveg, melyet a SetMenu-ben állítottam be
    JMenuItem GetMenuItem(String menuName, String itemName) throws MenuItemNotFoundException, MenuNotFoundException {
        JMenu menu = GetMenu(menuName);
        
        for (int j = 0; j < menu.getItemCount(); j++) {
            JMenuItem item = menu.getItem(j);
            // JMenu.getItem returns null for separators, for example index 1 of the File menu, so
            // those entries are skipped instead of dereferenced.
            if (item != null) {
                if (item.getText().equals(itemName)) {
                    return item;
                }
            }
        }
        throw new MenuItemNotFoundException();
    }

    //ld. GetModifiedTask
    private Resource GetModifiedResource(int modelRow) throws Exception {
        ResourcesSplitPane pane = mainFrame.GetScheduleTabbedPane().GetResourcesSplitPane();
        ResourcesTable table = pane.GetTableScrollPane().GetTable();
        // Uses the shown schedule, or a new one when none is shown, so an edit can begin before
        // any schedule exists.
        Schedule schedule = pane.GetShownScheduleOrNewOne();

        // The title is refreshed before rows are added, because the schedule may just have been
        // created.
        mainFrame.SetTitle();
        // The schedule must hold an element at modelRow before GetResource is called. Example:
        // with 2 resources and model row 4, this call is relied on to fill indices 2 to 4.
        table.AddEnoughNewResources(modelRow, schedule);

        Resource modifiedResource = schedule.GetResource(modelRow);
        // Writes the possibly new resource back into its table row before the dialog is opened.
        table.ShowResource(modifiedResource, modelRow);
        return modifiedResource;
    }

    //a kiválasztott sorig új feladatokat hoz létre, és visszaadja a sor feladatát
    private Task GetModifiedTask(int modelRow) throws Exception {
        // Depends on the tasks split pane whichever tab is active, since the handlers that call it
        // act on the tasks table.
        TasksSplitPane pane = mainFrame.GetScheduleTabbedPane().GetTasksSplitPane();
        TasksTable table = pane.GetTableScrollPane().GetTable();
        Schedule schedule = pane.GetShownScheduleOrNewOne();

        mainFrame.SetTitle();
        // Example: a schedule with 2 tasks and the user on model row 4. GetTask(4) below needs
        // indices 2 to 4 filled by this call first.
        table.AddEnoughNewTasks(modelRow, schedule);

        Task modifiedTask = schedule.GetTask(modelRow);
        // Shows the task in its row, so the table and schedule agree before the dialog edits the
        // task.
        table.ShowTask(modifiedTask, modelRow);
        return modifiedTask;
    }

    /**
     * Always reaches the tasks chart through the split pane, whichever tab is active.
     */
    private void HighlightTaskImage() {
        TasksChart chart = mainFrame.GetScheduleTabbedPane().GetTasksSplitPane().GetChartScrollPane().GetChart();
        chart.HighlightTaskImage();
    }

    //ld. HighlightTaskImage
    private void HighlightTaskImages() {
        ResourcesChart chart = mainFrame.GetScheduleTabbedPane().GetResourcesSplitPane().GetChartScrollPane().GetChart();
        chart.HighlightTaskImages();
    }

    //tk. ezek egy szinten vannak, kezdő menük
    private void InitComponents() {
        // Menus appear left to right in the order they are added. Their captions are the keys
        // SetMenu and GetMenu match on.
        JMenu menu = new JMenu("File");
        add(menu);
        SetMenu(menu);
        menu = new JMenu("Edit");
        add(menu);
        SetMenu(menu);
        menu = new JMenu("View");
        add(menu);
        SetMenu(menu);
        menu = new JMenu("Insert");
        add(menu);
        SetMenu(menu);
        menu = new JMenu("Task");
        add(menu);
        SetMenu(menu);
        menu = new JMenu("Tools");
        add(menu);
        SetMenu(menu);
        // Window is not passed to SetMenu. UpdateWindowMenu fills it from the open schedules
        // instead, and it must be added to the bar first so GetMenu("Window") can find it.
        menu = new JMenu("Window");
        add(menu);
        UpdateWindowMenu();
        menu = new JMenu("Help");
        add(menu);
        SetMenu(menu);
    }

    /**
     * Package-private. Opens the resource dialog under a "New Resource" title without handing it
     * an existing resource, then enables the frame's graphic components.
     */
    void NewResourceActionPerformed(ActionEvent evt) {
        ResourceDialog dialog = mainFrame.GetResourceDialog();
        dialog.setTitle("New Resource");
        ShowDialog(dialog);

        // Runs after the dialog returns, whatever the user did in it.
        mainFrame.SetGraphicComponentsEnabled(true);
    }

    private void NewScheduleActionPerformed(ActionEvent evt) {
        mainFrame.CreateNewSchedule();
    }

    /**
     * Package-private, shared by Insert > New Task and Task > New. It mirrors
     * NewResourceActionPerformed with the task dialog.
     */
    void NewTaskActionPerformed(ActionEvent evt) {
        TaskDialog dialog = mainFrame.GetTaskDialog();
        dialog.setTitle("New Task");
        ShowDialog(dialog);

        mainFrame.SetGraphicComponentsEnabled(true);
    }

    private void OpenScheduleActionPerformed(ActionEvent evt) {
        mainFrame.OpenSchedule();
    }

    private void ReloadActionPerformed(ActionEvent evt) {
        mainFrame.ReloadSchedule();
    }

    private void RemoveResourceActionPerformed(ActionEvent evt) {
        mainFrame.RemoveResource();
    }

    private void RemoveTaskActionPerformed(ActionEvent evt) {
        mainFrame.RemoveTask();
    }

    private void RescheduleActionPerformed(ActionEvent evt) {
        mainFrame.Reschedule();
    }

    /**
     * Switches to the Resources tab, then moves the check icon in the View menu to the Resources
     * item.
     */
    private void ResourcesViewActionPerformed(ActionEvent evt) {
        ScheduleTabbedPane pane = mainFrame.GetScheduleTabbedPane();
        // The tab index is looked up by title, so this depends on the tab being named "Resources".
        pane.setSelectedIndex(pane.GetTabIndex("Resources"));

        //tk. beállítja a kattintott menüt, a másikban érvényteleníti
        try {
            JMenuItem resourcesItem = GetMenuItem("View", "Resources");
            JMenuItem tasksItem = GetMenuItem("View", "Tasks");

            // Clearing the Tasks icon first keeps exactly one View item marked.
            tasksItem.setIcon(null);
            resourcesItem.setIcon(mainFrame.GetIcon("selected-menu-item_16x16.png"));

        } catch (MenuItemNotFoundException ex) {

        } catch (MenuNotFoundException ex) {

        }
    }

    private void SaveActionPerformed(ActionEvent evt) {
        mainFrame.SaveSchedule();
    }

    private void SaveAsActionPerformed(ActionEvent evt) {
        mainFrame.SaveScheduleAs();
    }

    /**
     * Shows the schedule properties dialog, then refreshes the frame title and the Window menu,
     * since both display data about the schedule.
     */
    private void SchedulePropertiesActionPerformed(ActionEvent evt) {
        SchedulePropertiesDialog dialog = mainFrame.GetSchedulePropertiesDialog();
        ShowDialog(dialog);
        mainFrame.SetTitle();
        // Rebuilt after the dialog, so its item texts reflect the schedule's current file name or
        // id.
        UpdateWindowMenu();
    }

    //a menü szövege alapján tölti fel a menüpontokat
    void SetMenu(JMenu menu) {
        // Clearing first lets SetMenu run again on the same menu without duplicating items. A
        // caption that matches no branch leaves the menu empty.
        menu.removeAll();
        String text = menu.getText();

        if (text.equals("File")) {
            JMenuItem item = new JMenuItem("New Schedule...");
            menu.add(item);
            // Ctrl+N. Each accelerator fires the item's listener even while the menu is closed.
            item.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_N, InputEvent.CTRL_DOWN_MASK));
            item.setIcon(mainFrame.GetIcon("new-schedule_16x16.png"));
            // Every listener is an anonymous class that only forwards the event to the matching
            // private handler.
            item.addActionListener(
                    new ActionListener() {
                        @Override
                        public void actionPerformed(ActionEvent evt) {
                            NewScheduleActionPerformed(evt);
                        }
                    }
            );

            menu.addSeparator();
            item = new JMenuItem("Open Schedule...");
            menu.add(item);
            item.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_O, InputEvent.CTRL_DOWN_MASK));
            item.setIcon(mainFrame.GetIcon("open-schedule_16x16.png"));
            item.addActionListener(
                    new ActionListener() {
                        @Override
                        public void actionPerformed(ActionEvent evt) {
                            OpenScheduleActionPerformed(evt);
                        }
                    }
            );
               
            item = new JMenuItem("Reload");
            menu.add(item);
            // A modifier value of 0 binds the bare F5 key.
            item.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F5, 0));
            item.setIcon(mainFrame.GetIcon("reload-view_16x16.png"));
            item.addActionListener(
                    new ActionListener() {
                        @Override
                        public void actionPerformed(ActionEvent evt) {
                            ReloadActionPerformed(evt);
                        }
                    }
            );
                    
            item = new JMenuItem("Close...");
            menu.add(item);
            item.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_W, InputEvent.CTRL_DOWN_MASK));
            item.addActionListener(
                    new ActionListener() {
                        @Override
                        public void actionPerformed(ActionEvent evt) {
                            CloseActionPerformed(evt);
                        }
                    }
            );

            menu.addSeparator();
            item = new JMenuItem("Schedule Properties");
            menu.add(item);
            item.setIcon(mainFrame.GetIcon("schedule-properties_16x16.png"));
            item.addActionListener(
                    new ActionListener() {
                        @Override
                        public void actionPerformed(ActionEvent evt) {
                            SchedulePropertiesActionPerformed(evt);
                        }
                    }
            );

            menu.addSeparator();
            item = new JMenuItem("Save");
            menu.add(item);
            item.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S, InputEvent.CTRL_DOWN_MASK));
            item.setIcon(mainFrame.GetIcon("save_16x16.png"));
            item.addActionListener(
                    new ActionListener() {
                        @Override
                        public void actionPerformed(ActionEvent evt) {
                            SaveActionPerformed(evt);
                        }
                    }
            );
                    
            item = new JMenuItem("Save As...");
            menu.add(item);
            item.setIcon(mainFrame.GetIcon("save-as_16x16.png"));
            item.addActionListener(
                    new ActionListener() {
                        @Override
                        public void actionPerformed(ActionEvent evt) {
                            SaveAsActionPerformed(evt);
                        }
                    }
            );

            menu.addSeparator();
            item = new JMenuItem("Exit");
            menu.add(item);
            // Alt+F4 is bound to Exit, which goes through the frame's closing handler.
            item.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F4, InputEvent.ALT_DOWN_MASK));
            item.setIcon(mainFrame.GetIcon("exit_16x16.png"));
            item.addActionListener(
                    new ActionListener() {
                        @Override
                        public void actionPerformed(ActionEvent evt) {
                            ExitActionPerformed(evt);
                        }
                    }
            );

        } else if (text.equals("Edit")) {
            // Undo and Redo are added disabled and have no action listener attached.
            JMenuItem item = new JMenuItem("Undo");
            menu.add(item);
            item.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_Z, InputEvent.CTRL_DOWN_MASK));
            item.setEnabled(false);
            item.setIcon(mainFrame.GetIcon("edit-undo_16x16.png"));
             
            item = new JMenuItem("Redo");
            menu.add(item);
            item.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_Y, InputEvent.CTRL_DOWN_MASK));
            item.setEnabled(false);
            item.setIcon(mainFrame.GetIcon("edit-redo_16x16.png"));

        } else if (text.equals("View")) {
            // Resources is listed before Tasks. The view handlers move the check icon between
            // these two items by caption.
            JMenuItem item = new JMenuItem("Resources");
            menu.add(item);
            item.addActionListener(
                    new ActionListener() {
                        @Override
                        public void actionPerformed(ActionEvent evt) {
                            ResourcesViewActionPerformed(evt);
                        }
                    }
            );
                
            item = new JMenuItem("Tasks");
            menu.add(item);
            item.addActionListener(
                    new ActionListener() {
                        @Override
                        public void actionPerformed(ActionEvent evt) {
                            TasksViewActionPerformed(evt);
                        }
                    }
            );

        } else if (text.equals("Insert")) {
            JMenuItem item = new JMenuItem("New Resource");
            menu.add(item);
            item.addActionListener(
                    new ActionListener() {
                        @Override
                        public void actionPerformed(ActionEvent evt) {
                            NewResourceActionPerformed(evt);
                        }
                    }
            );

            item = new JMenuItem("New Task");
            menu.add(item);
            item.addActionListener(
                    new ActionListener() {
                        @Override
                        public void actionPerformed(ActionEvent evt) {
                            NewTaskActionPerformed(evt);
                        }
                    }
            );

        } else if (text.equals("Task")) {
            // Holds the task operations. New reuses the same handler as Insert > New Task.
            JMenuItem item = new JMenuItem("New");
            menu.add(item);
            item.setIcon(mainFrame.GetIcon("add_16x16.png"));
            item.addActionListener(
                    new ActionListener() {
                        @Override
                        public void actionPerformed(ActionEvent evt) {
                            NewTaskActionPerformed(evt);
                        }
                    }
            );

            item = new JMenuItem("Edit");
            menu.add(item);
            item.addActionListener(
                    new ActionListener() {
                        @Override
                        public void actionPerformed(ActionEvent evt) {
                            EditTaskActionPerformed(evt);
                        }
                    }
            );

            item = new JMenuItem("Remove");
            menu.add(item);
            // Ctrl+D is also bound in the Resource branch below.
            item.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_D, InputEvent.CTRL_DOWN_MASK));
            item.setIcon(mainFrame.GetIcon("remove_16x16.png"));
            item.addActionListener(
                    new ActionListener() {
                        @Override
                        public void actionPerformed(ActionEvent evt) {
                            RemoveTaskActionPerformed(evt);
                        }
                    }
            );

            menu.addSeparator();
            item = new JMenuItem("Edit Predecessors");
            menu.add(item);
            item.addActionListener(
                    new ActionListener() {
                        @Override
                        public void actionPerformed(ActionEvent evt) {
                            EditPredecessorsActionPerformed(evt);
                        }
                    }
            );

            item = new JMenuItem("Edit Resources");
            menu.add(item);
            item.addActionListener(
                    new ActionListener() {
                        @Override
                        public void actionPerformed(ActionEvent evt) {
                            EditResourcesActionPerformed(evt);
                        }
                    }
            );

            // The caption reads Edit Operations, but it calls EditPartsActionPerformed and the
            // parts dialog.
            item = new JMenuItem("Edit Operations");
            menu.add(item);
            item.addActionListener(
                    new ActionListener() {
                        @Override
                        public void actionPerformed(ActionEvent evt) {
                            EditPartsActionPerformed(evt);
                        }
                    }
            );

        } else if (text.equals("Resource")) {
            // Resource operations. New and Edit reuse the package-private handlers
            // NewResourceActionPerformed and EditResourceActionPerformed.
            JMenuItem item = new JMenuItem("New");
            menu.add(item);
            item.setIcon(mainFrame.GetIcon("add_16x16.png"));
            item.addActionListener(
                    new ActionListener() {
                        @Override
                        public void actionPerformed(ActionEvent evt) {
                            NewResourceActionPerformed(evt);
                        }
                    }
            );

            item = new JMenuItem("Edit");
            menu.add(item);
            item.addActionListener(
                    new ActionListener() {
                        @Override
                        public void actionPerformed(ActionEvent evt) {
                            EditResourceActionPerformed(evt);
                        }
                    }
            );

            item = new JMenuItem("Remove");
            menu.add(item);
            // The same Ctrl+D accelerator as Task > Remove, here bound to removing a resource.
            item.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_D, InputEvent.CTRL_DOWN_MASK));
            item.setIcon(mainFrame.GetIcon("remove_16x16.png"));
            item.addActionListener(
                    new ActionListener() {
                        @Override
                        public void actionPerformed(ActionEvent evt) {
                            RemoveResourceActionPerformed(evt);
                        }
                    }
            );

            menu.addSeparator();
            item = new JMenuItem("Edit Tasks");
            menu.add(item);
            item.addActionListener(
                    new ActionListener() {
                        @Override
                        public void actionPerformed(ActionEvent evt) {
                            EditTasksActionPerformed(evt);
                        }
                    }
            );

        } else if (text.equals("Tools")) {
            // Reschedule is delegated entirely to the frame.
            JMenuItem item = new JMenuItem("Reschedule");
            menu.add(item);
            item.setIcon(mainFrame.GetIcon("reschedule_16x16.png"));
            item.addActionListener(
                    new ActionListener() {
                        @Override
                        public void actionPerformed(ActionEvent evt) {
                            RescheduleActionPerformed(evt);
                        }
                    }
            );

        } else if (text.equals("Help")) {
            JMenuItem item = new JMenuItem("About");
            menu.add(item);
            item.addActionListener(
                    new ActionListener() {
                        @Override
                        public void actionPerformed(ActionEvent evt) {
                            AboutActionPerformed(evt);
                        }
                    }
            );
        }
    }

    /**
     * Enables or disables an item found by menu and item caption. A lookup failure is passed on to
     * the caller rather than caught.
     */
    void SetMenuItemEnabled(String menuName, String itemName, boolean enabled)
            throws MenuItemNotFoundException, MenuNotFoundException {
        JMenuItem item = GetMenuItem(menuName, itemName);
        item.setEnabled(enabled);
    }

    private void ShowDialog(JDialog dialog) {
        // All dialogs are shown through the frame, so how they are displayed is decided there.
        mainFrame.ShowDialog(dialog);
    }

    /**
     * Package-private mirror of ResourcesViewActionPerformed. It switches to the Tasks tab and
     * moves the check icon to the Tasks item.
     */
    void TasksViewActionPerformed(ActionEvent evt) {
        ScheduleTabbedPane pane = mainFrame.GetScheduleTabbedPane();
        pane.setSelectedIndex(pane.GetTabIndex("Tasks"));

        //tk. beállítja a kattintott menüt, a másikban érvényteleníti
        try {
            JMenuItem resourcesItem = GetMenuItem("View", "Resources");
            JMenuItem tasksItem = GetMenuItem("View", "Tasks");

            // The Resources icon is cleared before Tasks is marked, so only one View item carries
            // the icon.
            resourcesItem.setIcon(null);
            tasksItem.setIcon(mainFrame.GetIcon("selected-menu-item_16x16.png"));

        } catch (MenuItemNotFoundException ex) {

        } catch (MenuNotFoundException ex) {

        }
    }

    /**
     * Package-private. Rebuilds the Window menu, with one item per open schedule. Any exception is
     * printed and leaves the menu however far it was built.
     */
    void UpdateWindowMenu() {
        try {
            JMenu windowMenu = GetMenu("Window");
            // Existing items are removed first, so each call replaces the whole list instead of
            // appending to it.
            windowMenu.removeAll();
            // The schedule count sets how many items are built. Index i is also used to fetch each
            // schedule image from the chart.
            int max = mainFrame.GetSchedules().GetScheduleCount();

            //nincs megnyitott ütemterv
            if (max == 0) {
                // A disabled placeholder keeps the menu from opening empty.
                JMenuItem noWindowItem = new JMenuItem("No Window Opened");
                windowMenu.add(noWindowItem);
                noWindowItem.setEnabled(false);

            } else { //ezek menüpontjai
                for (int i = 0; i < max; i++) {
                    // The image is taken from the chart on the active tab. Both charts are indexed
                    // by the same schedule index i.
                    ScheduleTabbedPane pane = mainFrame.GetScheduleTabbedPane();
                    String title = pane.GetActiveTabTitle();
                    ScheduleImage img = null;

                    if (title.equals("Tasks")) {
                        img = pane.GetTasksSplitPane().GetChartScrollPane().GetChart().GetScheduleImage(i);
                    } else if (title.equals("Resources")) {
                        img = pane.GetResourcesSplitPane().GetChartScrollPane().GetChart().GetScheduleImage(i);
                    }

                    // Declared final so the anonymous listener below can capture it. Each item
                    // keeps a reference to its own schedule.
                    final Schedule schedule = img.GetSchedule();
                    String text = schedule.GetFileName();

                    //ha még nem mentették le
                    if (text.equals("")) {
                        text = schedule.GetId();
                    }
                    // Example: with three open schedules, one of them never given a file name,
                    // three items are built, and that one shows its id.
                    JMenuItem windowItem = new JMenuItem(text);
                    windowMenu.add(windowItem);

                    windowItem.addActionListener(
                            new ActionListener() {
                                @Override
                                public void actionPerformed(ActionEvent evt) {
                                    WindowActionPerformed(evt, schedule);
                                }
                            }
                    );

                    //ha aktuális, akkor ezt kijelöljük a menüben
                    if (mainFrame.GetLastShownSchedule() == schedule) {
                        windowItem.setIcon(mainFrame.GetIcon("selected-menu-item_16x16.png"));
                    }
                }
            }
        } catch (Exception e) {
            System.out.println("Exception in graphic.MyMenuBar.UpdateWindowMenu: " + e.getMessage());
        }
    }

    /**
     * Brings the chosen schedule to the front through the frame. A failure is printed and does not
     * propagate to the menu.
     */
    private void WindowActionPerformed(ActionEvent evt, Schedule schedule) {
        try {
            mainFrame.ShowSchedule(schedule);
        } catch (Exception e) {
            System.out.println("Exception in graphic.MyMenuBar.WindowItemActionPerformed: " + e.getMessage());
        }
    }
}
