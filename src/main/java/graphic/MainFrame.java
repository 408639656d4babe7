package graphic;

import data.Resource;
import data.Schedule;
import data.Schedules;
import data.Task;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;

import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JTable;

/**
 * Hlavni okno aplikace. Drzi rozvrhy, menu, nastrojove listy, zalozky
 * s pohledy a po jedne instanci kazdeho dialogu.
 */
public class MainFrame extends JFrame {

    private AboutDialog aboutDialog;
    private MyMenuBar myMenuBar;
    private TaskPartsDialog partsDialog;
    private PredecessorsDialog predecessorsDialog;
    private boolean rememberEdit;
    private ResourceDialog resourceDialog;
    private ResourcesDialog resourcesDialog;
    private SchedulePropertiesDialog schedulePropertiesDialog;
    private ScheduleTabbedPane scheduleTabbedPane;
    private Schedules schedules;
    private TaskDialog taskDialog;
    private TasksDialog tasksDialog;
    private ToolBarsPanel toolBarsPanel;
    // rozvrhy s neulozenymi zmenami
    private ArrayList<Schedule> unsavedSchedules;

    public MainFrame() {
        InitComponents();
    }

    // zaregistruje modely tabulek a grafu noveho rozvrhu a zobrazi ho
    private void AddNewSchedule(Schedule schedule) {
        scheduleTabbedPane.GetTasksSplitPane().GetTableScrollPane().GetTable().AddNewTableModel(schedule);
        scheduleTabbedPane.GetTasksSplitPane().GetChartScrollPane().GetChart().AddNewTableModel(schedule);
        scheduleTabbedPane.GetResourcesSplitPane().GetTableScrollPane().GetTable().AddNewTableModel(schedule);
        scheduleTabbedPane.GetResourcesSplitPane().GetChartScrollPane().GetChart().AddNewTableModel(schedule);
        ShowSchedule(schedule);
    }

    void AddScheduleUnsavedChanged(Schedule schedule) {
        if (!unsavedSchedules.contains(schedule)) {
            unsavedSchedules.add(schedule);
        }
        SetTitle();
    }

    void CloseSchedule() {
    }

    void CreateNewSchedule() {
        AddNewSchedule(schedules.AddNewScheduleAndReturnIt());
    }

    void FormWindowClosing() {
        dispose();
    }

    AboutDialog GetAboutDialog() {
        return aboutDialog;
    }

    Color GetDefaultBackgroundColor() {
        return Color.WHITE;
    }

    Color GetErrorBackgroundColor() {
        return new Color(255, 190, 190);
    }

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

    private void InitComponents() {
        schedules = new Schedules();
        unsavedSchedules = new ArrayList<>();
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

        aboutDialog = new AboutDialog(this);
        schedulePropertiesDialog = new SchedulePropertiesDialog(this);
        taskDialog = new TaskDialog(this, scheduleTabbedPane.GetTasksSplitPane());
        partsDialog = new TaskPartsDialog(this, scheduleTabbedPane.GetTasksSplitPane());
        predecessorsDialog = new PredecessorsDialog(this, scheduleTabbedPane.GetTasksSplitPane());
        resourcesDialog = new ResourcesDialog(this, scheduleTabbedPane.GetTasksSplitPane());
        resourceDialog = new ResourceDialog(this, scheduleTabbedPane.GetResourcesSplitPane());
        tasksDialog = new TasksDialog(this, scheduleTabbedPane.GetResourcesSplitPane());

        myMenuBar.TasksViewActionPerformed(null);
        SetGraphicComponentsEnabled(false);
        SetTitle();
        setPreferredSize(new Dimension(1000, 650));
        pack();
        setLocationRelativeTo(null);
    }

    void InvokeSorting(JTable table) {
        ((DialogTableHeaderRenderer)table.getTableHeader().getDefaultRenderer()).InvokeSorting();
    }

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

    void ModifySchedulesUnsavedChanges(Task task) {
        for (int i = 0; i < schedules.GetScheduleCount(); i++) {
            if (schedules.GetSchedule(i).GetTasks().contains(task)) {
                AddScheduleUnsavedChanged(schedules.GetSchedule(i));
            }
        }
    }

    void OpenSchedule() {
    }

    void ReloadSchedule() {
    }

    void RemoveResource() {
    }

    void RemoveResource(int modelRow, int selectedViewRow) {
    }

    void RemoveTask() {
    }

    void RemoveTask(int modelRow, int selectedViewRow) {
    }

    void Reschedule() {
    }

    void SaveSchedule() {
    }

    void SaveScheduleAs() {
    }

    // zapne nebo vypne polozky menu, tlacitka a polozky kontextovych menu, ktere potrebuji rozvrh
    void SetGraphicComponentsEnabled(boolean enabled) {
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
        scheduleTabbedPane.GetTasksSplitPane().GetTableScrollPane().SetMenuItemEnabled("New Task", enabled);
        scheduleTabbedPane.GetResourcesSplitPane().GetTableScrollPane().SetMenuItemEnabled("New Resource", enabled);
        SetTitle();
    }

    void SetRememberEdit(boolean rememberEdit) {
        this.rememberEdit = rememberEdit;
    }

    // titulek jmenuje zobrazeny rozvrh a hvezdickou oznaci neulozene zmeny
    void SetTitle() {
        String title = "Schedule Editor";
        boolean unsaved = false;
        try {
            Schedule schedule = GetLastShownSchedule();
            unsaved = unsavedSchedules.contains(schedule);
            String name = schedule.GetFileName().equals("") ? schedule.GetId() : schedule.GetFileName();
            title = name + (unsaved ? " *" : "") + " - " + title;
        } catch (IndexOutOfBoundsException e) {
            // neni zobrazen zadny rozvrh
        }
        setTitle(title);
        toolBarsPanel.GetFileToolBar().GetSaveButton().setEnabled(unsaved);
    }

    void ShowDialog(JDialog dialog) {
        dialog.setLocationRelativeTo(this);
        dialog.setVisible(true);
    }

    void ShowSchedule(Schedule schedule) {
        try {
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

    void ShiftTasks() {
    }
}
