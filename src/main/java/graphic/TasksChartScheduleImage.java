/*
 * Holds the task and dependency images of one schedule on the tasks chart and controls which task
 * image is drawn as focused. Construction takes the chart's row height as the cell height, then
 * builds the task images before the dependency images. FocusTaskImage redraws the old and new
 * focused images and can move the table selection to match.
 */
package graphic;

import data.Schedule;
import data.Task;

import exception.TaskImageNotFoundException;
import exception.TaskNotFoundException;

import java.awt.Point;

class TasksChartScheduleImage extends ScheduleImage {

	private final TasksChart tasksChart;


	TasksChartScheduleImage(MainFrame mainFrame, TasksSplitPane tasksSplitPane, TasksTable table, TasksChart tasksChart, Schedule schedule) {
		super(mainFrame, tasksSplitPane, table, tasksChart, schedule);
		this.tasksChart = tasksChart;

		InitComponents();
	}


	/**
	 * Adds an image only when the task has none yet, placing it at the task's index in the
	 * schedule; a task that is not in the schedule is only logged.
	 */
	void AddTaskImage(Task task) {
		try {
			try {
				GetTaskImage(task);
	        } catch (TaskImageNotFoundException e) {
	            int index = schedule.GetTaskIndex(task);
	            AddTaskImage(task, index);
	        }
        } catch (TaskNotFoundException e) {
            System.out.println("TaskNotFoundException in graphic.TasksChartScheduleImage.AddTaskImage: "
                               + e.getMessage());
        }
	}


	void FocusTaskImage(Point pointMouseAbove) {
		FocusTaskImage(GetTaskImageMouseAbove(pointMouseAbove));
	}


	/**
	 * The previous focus is redrawn plainly only if it is still in tasksImages, and all
	 * dependencies are then redrawn so its focus colour is cleared. When the chart's focus-row
	 * flag is set, cell editing is stopped and the task's model row is converted to a view row
	 * before it is selected, keeping the current column.
	 */
	void FocusTaskImage(TaskImage taskImage) {
		try {
			if (taskImage != null) {
				if (lastShownTaskImage != null
						&& tasksImages.contains(lastShownTaskImage)) {
					lastShownTaskImage.SetIsFocused(false);
					lastShownTaskImage.ShowWithoutDependencies();
					ShowDependencies();
				}

				lastShownTaskImage = taskImage;
				lastShownTaskImage.SetIsFocused(true);

				lastShownTaskImage.ShowWithoutDependencies(lastShownTaskImage.GetFocusTaskColor());
				lastShownTaskImage.ShowDependencies(lastShownTaskImage.GetFocusDependenceColor());

				if (tasksChart.GetFocusTableRow()) {
					int row = table.convertRowIndexToView(taskImage.GetTableModelRow());
					mainFrame.GetScheduleTabbedPane().StopCellEditing(table);

					table.changeSelection(row, table.getSelectedColumn(), false, false);
				}
            }

			tasksChart.repaint();

        } catch (NullPointerException e) {
        } catch (Exception e) {
            System.out.println("Exception in graphic.TasksChartScheduleImage.FocusTaskImage: " + e.getMessage());
        }
    }


	private void InitComponents() {
		lastShownTaskImage = null;
		cellHeight = tasksChart.getRowHeight();

		InitTasksImages();
		InitDependenciesImages();
	}


	@Override
	void InitTasksImages() {
		tasksChart.setBackground(mainFrame.GetDefaultBackgroundColor());
		// Cleared first so a rebuild keeps no images of removed tasks; image i is built for task
		// i.
		tasksImages.clear();

		for (int i = 0; i < schedule.GetTaskCount(); i++) {
			Task task = schedule.GetTask(i);
			AddTaskImage(task, i);
		}
	}
}
