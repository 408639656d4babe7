/*
 * Main window that owns the open schedules and keeps four views in step with them: a task table
 * and chart, and a resource table and chart, each holding one model per schedule. The shown
 * schedule is the last one in the Schedules list, because ShowSchedule moves it to the end. Most
 * actions therefore start from GetLastShownSchedule and do nothing when its
 * IndexOutOfBoundsException reports that no schedule is open. Edits put a schedule in the unsaved
 * list, which drives the title star and the Save button. Saving, loading and closing clear that
 * mark, and closing or exiting first asks about unsaved work. Menus, tool bars and dialogs are
 * created with a reference to this frame.
 */
package graphic;

import data.Resource;
import data.Schedule;
import data.Schedules;
import data.Task;

import input.Input;

import output.Output;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;

import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * Hlavni okno aplikace. Drzi rozvrhy, menu, nastrojove listy, zalozky
 * s pohledy a po jedne instanci kazdeho dialogu.
 */
public class MainFrame extends JFrame {

    private AboutDialog aboutDialog;
    private DependenceLoopDialog dependenceLoopDialog;
    private JFileChooser fileChooser;
    private InputErrorsDialog inputErrorsDialog;
    private MyMenuBar myMenuBar;
    private TaskPartsDialog partsDialog;
    private PredecessorsDialog predecessorsDialog;
    private boolean rememberEdit;
    private ResourceDialog resourceDialog;
    private ResourcesDialog resourcesDialog;
    private ReschedulingInProgressDialog reschedulingDialog;
    private SchedulePropertiesDialog schedulePropertiesDialog;
    private ScheduleTabbedPane scheduleTabbedPane;
    /**
     * Kept in display order: the last schedule is the shown one, because ShowSchedule moves the
     * schedule it shows to the end and GetLastShownSchedule reads that last entry.
     */
    private Schedules schedules;
    private TaskDialog taskDialog;
    private TasksDialog tasksDialog;
    private ToolBarsPanel toolBarsPanel;
    // rozvrhy s neulozenymi zmenami
    private ArrayList<Schedule> unsavedSchedules;

    /**
     * All components, dialogs and the file chooser are built in InitComponents, so every getter
     * below returns a ready instance once construction ends.
     */
    public MainFrame() {
        InitComponents();
    }

    // zaregistruje modely tabulek a grafu noveho rozvrhu a zobrazi ho
    private void AddNewSchedule(Schedule schedule) {
        // The two tables and two charts each keep a model per schedule, and all four are
        // registered before RefreshSchedule shows the schedule; RemoveSchedule undoes the same
        // four registrations.
        scheduleTabbedPane.GetTasksSplitPane().GetTableScrollPane().GetTable().AddNewTableModel(schedule);
        scheduleTabbedPane.GetTasksSplitPane().GetChartScrollPane().GetChart().AddNewTableModel(schedule);
        scheduleTabbedPane.GetResourcesSplitPane().GetTableScrollPane().GetTable().AddNewTableModel(schedule);
        scheduleTabbedPane.GetResourcesSplitPane().GetChartScrollPane().GetChart().AddNewTableModel(schedule);
        RefreshSchedule(schedule);
    }

    /**
     * Holds each schedule at most once, and refreshes the title even when the schedule was already
     * marked, which also updates the Save button.
     */
    void AddScheduleUnsavedChanged(Schedule schedule) {
        if (!unsavedSchedules.contains(schedule)) {
            unsavedSchedules.add(schedule);
        }
        SetTitle();
    }

    // pokud ma rozvrh neulozene zmeny, zepta se na ulozeni; vraci false, pokud uzivatel akci zrusil
    private boolean AskToSaveChanges(Schedule schedule) {
        // A schedule without unsaved changes needs no question and never blocks closing or
        // exiting.
        if (!unsavedSchedules.contains(schedule)) {
            return true;
        }
        int answer = JOptionPane.showConfirmDialog(this, "Save changes to " + GetScheduleName(schedule) + "?",
                "Unsaved Changes", JOptionPane.YES_NO_CANCEL_OPTION);
        if (answer == JOptionPane.YES_OPTION) {
            // Yes saves, falling back to Save As for a schedule with no path; if that save fails
            // or its file chooser is cancelled, the schedule stays marked and the pending action
            // is called off.
            SaveSchedule(schedule);
            return !unsavedSchedules.contains(schedule);
        }
        // No lets the action go on without saving; Cancel and closing the question dialog both
        // give false.
        return answer == JOptionPane.NO_OPTION;
    }

    /**
     * Closes the shown schedule unless the user cancels the save question.
     */
    void CloseSchedule() {
        try {
            Schedule schedule = GetLastShownSchedule();
            if (AskToSaveChanges(schedule)) {
                RemoveSchedule(schedule);
            }
        } catch (IndexOutOfBoundsException e) {
            // neni zobrazen zadny rozvrh
        }
    }

    /**
     * The new schedule comes from Schedules, which gives it an id, and is then registered with the
     * views and shown.
     */
    void CreateNewSchedule() {
        AddNewSchedule(schedules.AddNewScheduleAndReturnIt());
    }

    /**
     * Called by the window listener set in InitComponents; asks about each schedule in list order,
     * the first cancelled question stops the exit and leaves later schedules unasked, and the
     * frame is disposed only when every answer allows it.
     */
    void FormWindowClosing() {
        for (int i = 0; i < schedules.GetScheduleCount(); i++) {
            if (!AskToSaveChanges(schedules.GetSchedule(i))) {
                return;
            }
        }
        dispose();
    }

    AboutDialog GetAboutDialog() {
        return aboutDialog;
    }

    Color GetDefaultBackgroundColor() {
        return Color.WHITE;
    }

    /**
     * A light red, returned as a new Color object on each call.
     */
    Color GetErrorBackgroundColor() {
        return new Color(255, 190, 190);
    }

    /**
     * Loads an icon by file name from the icons folder on the class path.
     */
    ImageIcon GetIcon(String name) {
        return new ImageIcon(MainFrame.class.getResource("/icons/" + name));
    }

    // vyhazuje IndexOutOfBoundsException, pokud neni zobrazen zadny rozvrh
    Schedule GetLastShownSchedule() {
        return schedules.GetLastSchedule();
    }

    MyMenuBar GetMyMenuBar() {
        return myMenuBar;
    }

    // jmeno rozvrhu v titulku a v dotazech: soubor, nebo id neulozeneho rozvrhu
    private String GetScheduleName(Schedule schedule) {
        // A new schedule that was never saved has an empty file name, so its id, such as
        // Unknown-1, is used instead.
        return schedule.GetFileName().equals("") ? schedule.GetId() : schedule.GetFileName();
    }

    TaskPartsDialog GetPartsDialog() {
        return partsDialog;
    }

    PredecessorsDialog GetPredecessorsDialog() {
        return predecessorsDialog;
    }

    boolean GetRememberEdit() {
        return rememberEdit;
    }

    ResourceDialog GetResourceDialog() {
        return resourceDialog;
    }

    ResourcesDialog GetResourcesDialog() {
        return resourcesDialog;
    }

    SchedulePropertiesDialog GetSchedulePropertiesDialog() {
        return schedulePropertiesDialog;
    }

    Schedules GetSchedules() {
        return schedules;
    }

    ScheduleTabbedPane GetScheduleTabbedPane() {
        return scheduleTabbedPane;
    }

    TaskDialog GetTaskDialog() {
        return taskDialog;
    }

    TasksDialog GetTasksDialog() {
        return tasksDialog;
    }

    // vraci smycku vazeb, v niz kazdy ukol zavisi na predchozim a prvni na poslednim, nebo null
    private ArrayList<Task> GetTaskLoop(Task task, ArrayList<Task> path, HashSet<Task> visited) {
        // A task already on the current path closes a loop, which is the path from that task's
        // position to the end, reversed. For A whose predecessor is B and B whose predecessor is
        // A, the path is [A, B], B leads back to A at index 0, and the result is [B, A].
        int index = path.indexOf(task);
        if (index >= 0) {
            ArrayList<Task> loop = new ArrayList<>(path.subList(index, path.size()));
            Collections.reverse(loop);
            return loop;
        }
        // A task seen before but not on the current path was already searched from, so it is not
        // searched again; visited is shared across the whole search.
        if (!visited.add(task)) {
            return null;
        }
        // Depth-first walk along predecessors; the task is popped off the path when none of its
        // predecessors leads to a loop, so path holds exactly the current chain.
        path.add(task);
        for (int i = 0; i < task.GetPredecessorCount(); i++) {
            ArrayList<Task> loop = GetTaskLoop(task.GetPredecessor(i), path, visited);
            if (loop != null) {
                return loop;
            }
        }
        path.remove(path.size() - 1);
        return null;
    }

    /**
     * Starts the search from each task in turn with a fresh path but one shared visited set, so
     * each task is expanded at most once. Returns the first loop found, or null when the
     * predecessors form no loop.
     */
    ArrayList<Task> GetTaskLoop(Schedule schedule) {
        HashSet<Task> visited = new HashSet<>();
        for (int i = 0; i < schedule.GetTaskCount(); i++) {
            ArrayList<Task> loop = GetTaskLoop(schedule.GetTask(i), new ArrayList<Task>(), visited);
            if (loop != null) {
                return loop;
            }
        }
        return null;
    }

    private void InitComponents() {
        schedules = new Schedules();
        unsavedSchedules = new ArrayList<>();
        // Closing the window does nothing by itself; the listener routes it to FormWindowClosing
        // so unsaved schedules can be saved or the exit cancelled.
        setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent evt) {
                FormWindowClosing();
            }
        });

        myMenuBar = new MyMenuBar(this);
        setJMenuBar(myMenuBar);
        toolBarsPanel = new ToolBarsPanel(this);
        getContentPane().add(toolBarsPanel, BorderLayout.NORTH);
        scheduleTabbedPane = new ScheduleTabbedPane(this);
        getContentPane().add(scheduleTabbedPane, BorderLayout.CENTER);

        // Dialogs are created after the tabbed pane because several of them take one of its split
        // panes.
        aboutDialog = new AboutDialog(this);
        schedulePropertiesDialog = new SchedulePropertiesDialog(this);
        taskDialog = new TaskDialog(this, scheduleTabbedPane.GetTasksSplitPane());
        partsDialog = new TaskPartsDialog(this, scheduleTabbedPane.GetTasksSplitPane());
        predecessorsDialog = new PredecessorsDialog(this, scheduleTabbedPane.GetTasksSplitPane());
        resourcesDialog = new ResourcesDialog(this, scheduleTabbedPane.GetTasksSplitPane());
        resourceDialog = new ResourceDialog(this, scheduleTabbedPane.GetResourcesSplitPane());
        tasksDialog = new TasksDialog(this, scheduleTabbedPane.GetResourcesSplitPane());
        inputErrorsDialog = new InputErrorsDialog(this);
        dependenceLoopDialog = new DependenceLoopDialog(this);
        reschedulingDialog = new ReschedulingInProgressDialog(this);
        // The chooser starts in the working directory and offers .txt and .xml files, the two
        // endings SaveSchedule asks for.
        fileChooser = new JFileChooser(new File(System.getProperty("user.dir")));
        fileChooser.setFileFilter(new FileNameExtensionFilter("Schedules (*.txt, *.xml)", "txt", "xml"));

        // The menu bar's tasks-view handler is called directly with a null event, and everything
        // that needs a schedule starts disabled because none is open yet.
        myMenuBar.TasksViewActionPerformed(null);
        SetGraphicComponentsEnabled(false);
        // The preferred size is set before pack so pack uses it, and a null argument centres the
        // frame on the screen.
        setPreferredSize(new Dimension(1000, 650));
        pack();
        setLocationRelativeTo(null);
    }

    /**
     * The table header's default renderer must be a DialogTableHeaderRenderer; any other renderer
     * makes the cast throw ClassCastException.
     */
    void InvokeSorting(JTable table) {
        ((DialogTableHeaderRenderer)table.getTableHeader().getDefaultRenderer()).InvokeSorting();
    }

    /**
     * Marks every schedule whose resource list holds this very resource object, compared by
     * identity; AddScheduleUnsavedChanged keeps a schedule from being listed twice even if it
     * matches more than once.
     */
    void ModifySchedulesUnsavedChanges(Resource resource) {
        for (int i = 0; i < schedules.GetScheduleCount(); i++) {
            Schedule schedule = schedules.GetSchedule(i);
            for (int j = 0; j < schedule.GetResourceCount(); j++) {
                if (schedule.GetResource(j) == resource) {
                    AddScheduleUnsavedChanged(schedule);
                }
            }
        }
    }

    /**
     * Unlike the resource version, this uses contains on the task list, so the match follows
     * Task's equals.
     */
    void ModifySchedulesUnsavedChanges(Task task) {
        for (int i = 0; i < schedules.GetScheduleCount(); i++) {
            if (schedules.GetSchedule(i).GetTasks().contains(task)) {
                AddScheduleUnsavedChanged(schedules.GetSchedule(i));
            }
        }
    }

    // nacte rozvrh ze souboru; jiz otevreny soubor jen obnovi
    void OpenSchedule(String path) {
        Input input = new Input(schedules);
        Schedule schedule = null;
        try {
            schedule = input.LoadScheduleAndReturnIt(path);
        } catch (Exception e) {
            // A failed load reports the exception's message and leaves schedule null, so nothing
            // below changes the open schedules; errors the Input collected are still listed.
            JOptionPane.showMessageDialog(this, "Cannot open " + path + ": " + e.getMessage(),
                    "Open Schedule", JOptionPane.ERROR_MESSAGE);
        }
        // Problem lines are listed even when a schedule loaded, and the dialog title names only
        // the file, not the full path.
        if (input.GetErrors() != null && !input.GetErrors().isEmpty()) {
            inputErrorsDialog.CreateErrorsTableModel(input.GetErrorsColumnsNames(), input.GetErrors());
            inputErrorsDialog.SetTitle(new File(path).getName());
            ShowDialog(inputErrorsDialog);
        }
        if (schedule != null) {
            // Links each resource to its tasks and builds successor lists from the predecessors
            // before the schedule is shown.
            schedule.SetResourcesTasks();
            schedule.SetSuccessors();
            // A schedule that already has a table model is already registered, as when its file is
            // opened again or reloaded, so it is only redrawn and not registered twice.
            if (scheduleTabbedPane.GetTasksSplitPane().GetTableScrollPane().GetTable().GetModel(schedule) == null) {
                AddNewSchedule(schedule);
            } else {
                RefreshSchedule(schedule);
            }
            // showing the loaded data is no change of it
            unsavedSchedules.remove(schedule);
            SetTitle();
        }
    }

    void OpenSchedule() {
        // Nothing is opened when the chooser is cancelled.
        if (fileChooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
            OpenSchedule(fileChooser.getSelectedFile().getAbsolutePath());
        }
    }

    // znovu zobrazi rozvrh po zmene jeho ukolu nebo zdroju, bez reakci tabulek na zmeny
    private void RefreshSchedule(Schedule schedule) {
        TasksTable tTable = scheduleTabbedPane.GetTasksSplitPane().GetTableScrollPane().GetTable();
        ResourcesTable rTable = scheduleTabbedPane.GetResourcesSplitPane().GetTableScrollPane().GetTable();
        // Table change reactions are switched off while the schedule is redrawn and back on
        // afterwards; ShowSchedule catches its own exceptions, so the switch back is reached.
        tTable.SetReactToChangedTable(false);
        rTable.SetReactToChangedTable(false);
        ShowSchedule(schedule);
        tTable.SetReactToChangedTable(true);
        rTable.SetReactToChangedTable(true);
    }

    /**
     * Rereads the shown schedule from its file, replacing edits made since and clearing its
     * unsaved mark; a schedule never saved has an empty path and is left as it is.
     */
    void ReloadSchedule() {
        try {
            String path = GetLastShownSchedule().GetAbsolutePath();
            if (!path.equals("")) {
                OpenSchedule(path);
            }
        } catch (IndexOutOfBoundsException e) {
            // neni zobrazen zadny rozvrh
        }
    }

    void RemoveResource() {
        ResourcesTable table = scheduleTabbedPane.GetResourcesSplitPane().GetTableScrollPane().GetTable();
        // The selected row is a view index and is converted because the table may be sorted;
        // nothing happens when no row is selected and the index is -1.
        int viewRow = table.getSelectedRow();
        if (viewRow >= 0) {
            RemoveResource(table.convertRowIndexToModel(viewRow), viewRow);
        }
    }

    /**
     * Removes the resource at a model row and selects the given view row again, so the selection
     * stays at the same screen position. The chart images of its tasks are removed first, while
     * the resource can still be read from the schedule.
     */
    void RemoveResource(int modelRow, int selectedViewRow) {
        try {
            Schedule schedule = GetLastShownSchedule();
            Resource resource = schedule.GetResource(modelRow);
            ResourcesTable table = scheduleTabbedPane.GetResourcesSplitPane().GetTableScrollPane().GetTable();
            // Any open cell editor is cancelled before the row goes away.
            table.CancelCellEditing();
            scheduleTabbedPane.GetResourcesSplitPane().GetChartScrollPane().GetChart().
                    GetScheduleImage(schedule).RemoveResourceTasksImages(resource);
            schedule.RemoveResource(modelRow);
            RefreshSchedule(schedule);
            AddScheduleUnsavedChanged(schedule);
            table.ChangeSelection(selectedViewRow, 0);
        } catch (IndexOutOfBoundsException e) {
            // na radku neni zadny zdroj
        } catch (Exception e) {
            System.out.println("Exception in graphic.MainFrame.RemoveResource: " + e.getMessage());
        }
    }

    // odebere rozvrh z tabulek, grafu i z rozvrhu a zobrazi dalsi
    private void RemoveSchedule(Schedule schedule) {
        ResourcesSplitPane rPane = scheduleTabbedPane.GetResourcesSplitPane();
        TasksSplitPane tPane = scheduleTabbedPane.GetTasksSplitPane();
        // The schedule's model leaves both tables and both charts, and each chart also drops its
        // image of the schedule.
        tPane.GetTableScrollPane().GetTable().RemoveTableModel(schedule);
        tPane.GetChartScrollPane().GetChart().RemoveTableModel(schedule);
        tPane.GetChartScrollPane().GetChart().RemoveScheduleImage(schedule);
        rPane.GetTableScrollPane().GetTable().RemoveTableModel(schedule);
        rPane.GetChartScrollPane().GetChart().RemoveTableModel(schedule);
        rPane.GetChartScrollPane().GetChart().RemoveScheduleImage(schedule);
        try {
            // A failure here is only printed; the unsaved mark is dropped either way.
            schedules.RemoveSchedule(schedules.GetScheduleIndex(schedule));
        } catch (Exception e) {
            System.out.println("Exception in graphic.MainFrame.RemoveSchedule: " + e.getMessage());
        }
        unsavedSchedules.remove(schedule);
        // With schedules left, the last one becomes the shown one, which is the one shown before
        // this; with none, both panes go back to their defaults, the window menu is rebuilt and
        // schedule actions are disabled.
        if (schedules.GetScheduleCount() > 0) {
            RefreshSchedule(GetLastShownSchedule());
        } else {
            tPane.SetToDefaultSetting();
            rPane.SetToDefaultSetting();
            myMenuBar.UpdateWindowMenu();
            SetGraphicComponentsEnabled(false);
        }
    }

    void RemoveTask() {
        TasksTable table = scheduleTabbedPane.GetTasksSplitPane().GetTableScrollPane().GetTable();
        int viewRow = table.getSelectedRow();
        if (viewRow >= 0) {
            RemoveTask(table.convertRowIndexToModel(viewRow), viewRow);
        }
    }

    /**
     * Removes the task at a model row. Its image leaves the tasks chart, which also stops holding
     * it as the last shown task image, and its images leave the resources chart, all before the
     * schedule drops the task.
     */
    void RemoveTask(int modelRow, int selectedViewRow) {
        try {
            Schedule schedule = GetLastShownSchedule();
            Task task = schedule.GetTask(modelRow);
            TasksSplitPane tPane = scheduleTabbedPane.GetTasksSplitPane();
            TasksTable table = tPane.GetTableScrollPane().GetTable();
            table.CancelCellEditing();
            ScheduleImage tImage = tPane.GetChartScrollPane().GetChart().GetScheduleImage(schedule);
            tImage.RemoveTaskImage(task);
            tImage.SetLastShownTaskImage(null);
            scheduleTabbedPane.GetResourcesSplitPane().GetChartScrollPane().GetChart().
                    GetScheduleImage(schedule).RemoveTaskImages(task);
            schedule.RemoveTask(modelRow);
            // Successor lists are rebuilt from the remaining tasks' predecessors after the
            // removal.
            schedule.SetSuccessors();
            RefreshSchedule(schedule);
            AddScheduleUnsavedChanged(schedule);
            table.ChangeSelection(selectedViewRow, 0);
        } catch (IndexOutOfBoundsException e) {
            // na radku neni zadny ukol
        } catch (Exception e) {
            System.out.println("Exception in graphic.MainFrame.RemoveTask: " + e.getMessage());
        }
    }

    void Reschedule() {
        Schedule schedule;
        try {
            schedule = GetLastShownSchedule();
        } catch (IndexOutOfBoundsException e) {
            return;
        }
        ArrayList<Task> loop;
        // While a loop is found it is shown in the loop dialog, titled with the schedule id.
        // Cancel there ends the whole action; otherwise successor lists are rebuilt and the search
        // runs again, so the dialog can appear once for each loop still present.
        while ((loop = GetTaskLoop(schedule)) != null) {
            dependenceLoopDialog.SetTaskLoop(loop);
            dependenceLoopDialog.SetTitle(schedule.GetId());
            ShowDialog(dependenceLoopDialog);
            if (dependenceLoopDialog.GetCanceled()) {
                return;
            }
            schedule.SetSuccessors();
        }
        // Only a schedule with no dependence loop reaches the rescheduling dialog.
        reschedulingDialog.SetTitle(schedule.GetId());
        ShowDialog(reschedulingDialog);
    }

    private void SaveSchedule(Schedule schedule) {
        // A schedule that was never saved has an empty path and goes through Save As instead.
        if (schedule.GetAbsolutePath().equals("")) {
            SaveScheduleAs(schedule);
        } else {
            SaveSchedule(schedule, schedule.GetAbsolutePath());
        }
    }

    // zapise rozvrh do souboru; pripona .txt nebo .xml urci format
    boolean SaveSchedule(Schedule schedule, String path) {
        // Any exception from Output, such as for a .doc name, is reported and returns false,
        // leaving the schedule's path, file name and unsaved mark as they were.
        try {
            new Output().SaveSchedule(schedule, path);
        } catch (Exception e) {
            JOptionPane.showMessageDialog(this, "The schedule was not saved to " + path + ": " + e.getMessage()
                    + " Use a name ending in .txt or .xml.", "Save Schedule", JOptionPane.ERROR_MESSAGE);
            return false;
        }
        // The path and file name change only after a successful write, so later saves go to this
        // file and the title and Window menu show its name.
        schedule.SetAbsolutePath(path);
        schedule.SetFileName(new File(path).getName());
        unsavedSchedules.remove(schedule);
        SetTitle();
        myMenuBar.UpdateWindowMenu();
        return true;
    }

    void SaveSchedule() {
        try {
            SaveSchedule(GetLastShownSchedule());
        } catch (IndexOutOfBoundsException e) {
            // neni zobrazen zadny rozvrh
        }
    }

    private void SaveScheduleAs(Schedule schedule) {
        // The chooser is pre-filled with the file name, or with the id of a new schedule that was
        // never saved; cancelling changes nothing.
        fileChooser.setSelectedFile(new File(GetScheduleName(schedule)));
        if (fileChooser.showSaveDialog(this) == JFileChooser.APPROVE_OPTION) {
            SaveSchedule(schedule, fileChooser.getSelectedFile().getAbsolutePath());
        }
    }

    void SaveScheduleAs() {
        try {
            SaveScheduleAs(GetLastShownSchedule());
        } catch (IndexOutOfBoundsException e) {
            // neni zobrazen zadny rozvrh
        }
    }

    // zapne nebo vypne polozky menu, tlacitka a polozky kontextovych menu, ktere potrebuji rozvrh
    void SetGraphicComponentsEnabled(boolean enabled) {
        // Each row names a menu first and then its items, which is why the inner loop starts at
        // index 1.
        String[][] items = {
            {"File", "Reload", "Close...", "Schedule Properties", "Save", "Save As..."},
            {"Insert", "New Resource", "New Task"},
            {"Task", "New", "Edit", "Remove", "Edit Predecessors", "Edit Resources", "Edit Operations"},
            {"Resource", "New", "Edit", "Remove", "Edit Tasks"},
            {"Tools", "Reschedule"}};
        for (String[] menu : items) {
            for (int i = 1; i < menu.length; i++) {
                try {
                    myMenuBar.SetMenuItemEnabled(menu[0], menu[i], enabled);
                } catch (Exception e) {
                    // menu Task a Resource nejsou v liste soucasne
                }
            }
        }
        toolBarsPanel.GetFileToolBar().GetReloadButton().setEnabled(enabled);
        toolBarsPanel.GetToolsToolBar().GetRescheduleButton().setEnabled(enabled);
        // The table context menus' New Task and New Resource entries follow the same switch.
        scheduleTabbedPane.GetTasksSplitPane().GetTableScrollPane().SetMenuItemEnabled("New Task", enabled);
        scheduleTabbedPane.GetResourcesSplitPane().GetTableScrollPane().SetMenuItemEnabled("New Resource", enabled);
        SetTitle();
    }

    void SetRememberEdit(boolean rememberEdit) {
        this.rememberEdit = rememberEdit;
    }

    // titulek jmenuje zobrazeny rozvrh a hvezdickou oznaci neulozene zmeny
    void SetTitle() {
        // For example, a changed schedule saved as plan.txt gives plan.txt * - Schedule Editor;
        // with no schedule shown the title is just Schedule Editor.
        String title = "Schedule Editor";
        boolean unsaved = false;
        try {
            Schedule schedule = GetLastShownSchedule();
            unsaved = unsavedSchedules.contains(schedule);
            title = GetScheduleName(schedule) + (unsaved ? " *" : "") + " - " + title;
        } catch (IndexOutOfBoundsException e) {
            // neni zobrazen zadny rozvrh
        }
        setTitle(title);
        // The Save button follows the star: enabled only while the shown schedule has unsaved
        // changes, and disabled when none is shown.
        toolBarsPanel.GetFileToolBar().GetSaveButton().setEnabled(unsaved);
    }

    void ShowDialog(JDialog dialog) {
        // Centres the dialog over the frame before showing it.
        dialog.setLocationRelativeTo(this);
        dialog.setVisible(true);
    }

    void ShowSchedule(Schedule schedule) {
        try {
            // Moving the schedule to the end makes it the one GetLastShownSchedule returns.
            // Failures are only printed, and the window menu and enabled actions are updated
            // either way.
            schedules.MoveToEnd(schedule, schedules.GetScheduleIndex(schedule));
            scheduleTabbedPane.ShowSchedule(schedule);
            scheduleTabbedPane.GetTasksSplitPane().GetChartScrollPane().GetChart().ShowChart(schedule);
            scheduleTabbedPane.GetResourcesSplitPane().GetChartScrollPane().GetChart().ShowChart(schedule);
        } catch (Exception e) {
            System.out.println("Exception in graphic.MainFrame.ShowSchedule: " + e.getMessage());
        }
        myMenuBar.UpdateWindowMenu();
        SetGraphicComponentsEnabled(true);
    }

    // posouva ukoly, dokud nejaky zacina pred koncem sveho predchudce nebo predchozi ulohy stejneho zdroje
    void ShiftTasks() {
        // Throws IndexOutOfBoundsException when no schedule is shown.
        Schedule schedule = GetLastShownSchedule();
        ReschedulingInProgressDialog.ReschedulingTask worker = reschedulingDialog.GetReschedulingTask();
        boolean shifted = false;
        boolean moved;
        // Progress is reported as 1 before shifting and 2 after it.
        worker.SetProgress(1);
        do {
            moved = false;
            for (int i = 0; i < schedule.GetTaskCount(); i++) {
                Task task = schedule.GetTask(i);
                // A task's earliest start is the later of its predecessors' latest finish and the
                // latest finish of earlier tasks on the same resource; a task starting at 2 whose
                // predecessor finishes at 5 is shifted by 3.
                int start = Math.max(task.GetMaxPredecessorsFinish(), task.GetMaxPreviousTasksFinishDoneBySameResource());
                // Tasks only move later, never earlier, and the pass repeats until nothing moves,
                // because one shift can push back the earliest start of tasks already checked.
                if (task.GetStart().GetValue() < start) {
                    task.Shift(start - task.GetStart().GetValue());
                    moved = shifted = true;
                }
            }
        } while (moved);
        worker.SetProgress(2);
        // The unsaved mark is set only when some task moved, and it is queued onto the event
        // dispatch thread because it changes the title and the Save button.
        if (shifted) {
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    AddScheduleUnsavedChanged(schedule);
                }
            });
        }
    }
}
