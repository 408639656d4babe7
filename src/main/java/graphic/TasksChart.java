/*
 * Draws the tasks of the schedule shown in the main frame as a grid of image cells beside the
 * tasks table. It keeps one table model per schedule, plus a default model for when no schedule is
 * shown. ShowChart installs a schedule's model, rebuilds the inherited cells grid, then finds,
 * checks or creates that schedule's TasksChartScheduleImage, which draws itself. Mouse drag and
 * release go to the base Chart first and then sync the table: dragging writes the dragged task's
 * start and finish into the table, and releasing re-sorts the table and refocuses a task image.
 */
package graphic;

import data.Schedule;
import data.Task;

import exception.ScheduleImageNotFoundException;
import exception.TaskImageNotFoundException;
import exception.TaskNotFoundException;

import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.ImageIcon;
import javax.swing.table.DefaultTableModel;

class TasksChart extends Chart {

	/**
	 * Model used when no schedule is shown; SetNewTableModel sets it when passed a null schedule.
	 */
	private DefaultTableModel defaultModel;
	/**
	 * One model per schedule, keyed by the Schedule; calling SetNewTableModel again for the same
	 * schedule replaces the entry.
	 */
	private HashMap<Schedule, DefaultTableModel> models;
	/**
	 * Image sets in list order; the list index is what AddScheduleImage, GetScheduleImage(int) and
	 * GetScheduleImageIndex work with.
	 */
	private ArrayList<TasksChartScheduleImage> schedulesImages;

	private final TasksSplitPane tasksSplitPane;


	TasksChart(MainFrame mainFrame, ScheduleTabbedPane scheduleTabbedPane, TasksSplitPane tasksSplitPane) {
		super(mainFrame, scheduleTabbedPane, tasksSplitPane);
		this.tasksSplitPane = tasksSplitPane;

		InitComponents();
	}


	void AddNewTableModel(Schedule schedule) {
		SetNewTableModel(schedule);
	}


	/**
	 * Inserts at the given position and shifts later images up; the index must lie between 0 and
	 * the current size, or ArrayList throws IndexOutOfBoundsException.
	 */
	void AddScheduleImage(TasksChartScheduleImage scheduleImage, int scheduleIndex) {
		schedulesImages.add(scheduleIndex, scheduleImage);
	}


	@Override
	DefaultTableModel GetModel() {
		// An IndexOutOfBoundsException from GetLastShownSchedule is treated as no schedule shown,
		// so the default model is returned.
		try {
			Schedule schedule = mainFrame.GetLastShownSchedule();
			return GetModel(schedule);
		} catch (IndexOutOfBoundsException e) {
			return defaultModel;
		}
	}


	/**
	 * Returns null for a schedule whose model was never added or has been removed.
	 */
	DefaultTableModel GetModel(Schedule schedule) {
		return models.get(schedule);
	}


	TasksChartScheduleImage GetScheduleImage(int ind) {
		return schedulesImages.get(ind);
	}


	@Override
	TasksChartScheduleImage GetScheduleImage(Schedule schedule)
			throws ScheduleImageNotFoundException {
		return schedulesImages.get(GetScheduleImageIndex(schedule));
	}


	@Override
	int GetScheduleImageIndex(Schedule schedule)
			throws ScheduleImageNotFoundException {
		// Compares with == rather than equals, so an image matches only the exact Schedule
		// instance it was built for.
		for (int i = 0; i < schedulesImages.size(); i++)
			if (schedulesImages.get(i).GetSchedule() == schedule)
				return i;

		throw new ScheduleImageNotFoundException();
	}


	void HighlightTaskImage() {
		HighlightTaskImage(null);
	}


	/**
	 * Focuses one task image in the shown schedule, chosen in this order: the given task's image,
	 * else the image pressed by the mouse, else the image of the table's selected row. The view
	 * row is converted to a model row because sorting reorders the view; for example, view row 0
	 * of a table sorted in descending order may be model row 4, the schedule's fifth task. With no
	 * task, no pressed image and no selection, it does nothing, and lookup failures are ignored.
	 */
	void HighlightTaskImage(Task task) {
		try {
			Schedule schedule = mainFrame.GetLastShownSchedule();
			TasksChartScheduleImage scheduleImage = GetScheduleImage(schedule);

			TasksTable table = tasksSplitPane.GetTableScrollPane().GetTable();
			TaskImage taskImage = taskImageMousePressedAbove;

			if (task != null)
				taskImage = scheduleImage.GetTaskImage(task);
			else if (taskImageMousePressedAbove == null) {
				int row = table.getSelectedRow();

				if (row < 0) return;

				row = table.convertRowIndexToModel(row);
				Task t = schedule.GetTask(row);
				taskImage = scheduleImage.GetTaskImage(t);
			}

			scheduleImage.FocusTaskImage(taskImage);

        } catch (IndexOutOfBoundsException e) {
		} catch (ScheduleImageNotFoundException e) {
        } catch (TaskImageNotFoundException e) {
        }
	}


	/**
	 * Both collections are created before any model is built, because SetNewTableModel(Schedule)
	 * stores into models.
	 */
	private void InitComponents() {
		models = new HashMap<Schedule, DefaultTableModel>();
		schedulesImages = new ArrayList<TasksChartScheduleImage>();
		SetNewTableModel();

		addMouseListener(new MouseAdapter() {
	        @Override
	        public void mouseReleased(MouseEvent evt) {
	        	MouseReleased(evt);
	        }
		});

		addMouseMotionListener(new MouseMotionAdapter() {
	        @Override
	        public void mouseDragged(MouseEvent evt) {
	            MouseDragged(evt);
	        }
		});

		InitHeaderListeners();
	}


	@Override
	protected void MouseDragged(MouseEvent evt) {
		// A NullPointerException is dropped silently, for example when the drag did not start on a
		// task image and taskImageMousePressedAbove is null; any other exception is printed.
		try {
			// Only left-button drags move a task image; other buttons are ignored.
			if (pressedMouseButton == MouseEvent.BUTTON1) {
				super.MouseDragged(evt);
				repaint();

				TasksTable table = tasksSplitPane.GetTableScrollPane().GetTable();
				// Chart repainting from the table is switched off while the task's start and
				// finish are written to the table, and switched back on straight after.
				table.SetRepaintChart(false);

				table.ShowTaskStartAndFinish(taskImageMousePressedAbove.GetTask(), taskImageMousePressedAbove.GetTableModelRow());

				table.SetRepaintChart(true);
			}

		} catch (NullPointerException e) {
		} catch (Exception e) {
			System.out.println("Exception in graphic.TasksChart.MouseDragged: " + e.getMessage());
		}
	}


	@Override
	protected void MouseMoved(MouseEvent evt) {
		// Focuses the task image under the pointer and sets the cursor for that spot; over empty
		// space, FocusTaskImage only repaints.
		try {
			Point p = evt.getPoint();

			Schedule schedule = mainFrame.GetLastShownSchedule();
			TasksChartScheduleImage scheduleImage = GetScheduleImage(schedule);

			TaskImage taskImage = scheduleImage.GetTaskImageMouseAbove(p);

			scheduleImage.FocusTaskImage(taskImage);
			SetCursor(taskImage, p);

        } catch (IndexOutOfBoundsException e) {
        } catch (Exception e) {
            System.out.println("Exception in graphic.TasksChart.MouseMoved: " + e.getMessage());
        }
	}

	@Override
	protected void MouseReleased(MouseEvent evt) {
		try {
			if (pressedMouseButton == MouseEvent.BUTTON1) {
				super.MouseReleased(evt);

				Schedule schedule = mainFrame.GetLastShownSchedule();
				TasksChartScheduleImage scheduleImage = GetScheduleImage(schedule);

				Point p = evt.getPoint();
				TaskImage taskImage = scheduleImage.GetTaskImageMouseAbove(p);

				TasksTable table = tasksSplitPane.GetTableScrollPane().GetTable();
				// Re-sorting runs on every left-button release, whether or not the release lands
				// on a task image.
				table.GetHeaderRenderer().InvokeSorting();

				if (taskImage != null) {
					scheduleImage.FocusTaskImage(taskImage);
					SetCursor(taskImage, p);
				} else {
					// Released over empty space: fall back to the pressed image or the table's
					// selected row, and reset the cursor.
					HighlightTaskImage();
					SetCursor();
				}
	        }

        } catch (Exception e) {
            System.out.println("Exception in graphic.TasksChart.MouseReleased: " + e.getMessage());
        }
	}


	@Override
	void RemoveScheduleImage(Schedule schedule) {
		// Does nothing when the schedule has no image.
		try {
			schedulesImages.remove(GetScheduleImage(schedule));
        } catch (ScheduleImageNotFoundException e) {
        }
	}


	@Override
	void RemoveScheduleImage(ScheduleImage scheduleImage) {
		schedulesImages.remove(scheduleImage);
	}


	void RemoveTableModel(Schedule schedule) {
		models.remove(schedule);
	}


	@Override
	void SetNewTableModel(Schedule schedule) {
		int rowCount = tasksSplitPane.GetTableRowCount();

		DefaultTableModel model = new DefaultTableModel(rowCount, columnCount) {
			@Override
			public Class<?> getColumnClass(int col) {
				return ImageIcon.class;
			}

			@Override
			public String getColumnName(int col) {
				// Column names cycle through the tabbed pane's list by modulo; with 7 names,
				// column 9 takes name 2. The list must not be empty, or the modulo divides by
				// zero.
				int colCount = scheduleTabbedPane.GetChartColumnNamesSize();
				return scheduleTabbedPane.GetChartColumnName(col % colCount).toString();
			}

			@Override
			public Object getValueAt(int row, int col) {
				// Reads the inherited cells grid at call time, so every model sees the current
				// grid; an out-of-range or empty cell gives null, and any other cell gives its
				// image.
				try {
					if (cells.get(row).get(col) == null)
					    return null;
                } catch (IndexOutOfBoundsException e) {
                    return null;
                }

                return cells.get(row).get(col).GetImage();
			}
		};

		// A null schedule makes this model the default model rather than a per-schedule one.
		if (schedule == null)
			defaultModel = model;
		else
			models.put(schedule, model);

		setModel(model);
	}


	@Override
	void SetToDefaultSetting() {
		setModel(defaultModel);
	}


	@Override
	void ShowChart(Schedule schedule) {
		setModel(GetModel(schedule));

		// The grid is rebuilt for the table's current row count, and the model's row count is then
		// set to the grid size so that rows and cells match.
		tasksSplitPane.SetTableRowCount();
		cells = new ArrayList<>();
		AddEnoughCellInRows(0, tasksSplitPane.GetTableRowCount());

		// the schedule's model keeps the grid's row count
		GetModel(schedule).setRowCount(cells.size());

		try {
			TasksChartScheduleImage scheduleImage;

			try {
				scheduleImage = GetScheduleImage(schedule);

				// Rebuild the images when they no longer match the schedule's tasks
				try {
					try {
						for (int i = 0; i < schedule.GetTaskCount(); i++)
							schedule.GetTaskIndex(scheduleImage.GetTaskImage(i).GetTask());

					} catch (IndexOutOfBoundsException e) {
						throw new TaskNotFoundException();
					}
				} catch (TaskNotFoundException e) {
					scheduleImage.InitTasksImages();
					scheduleImage.InitDependenciesImages();
				}
			} catch (ScheduleImageNotFoundException e) {
				// No image set exists yet for this schedule: build one against the current table
				// and append it to the list.
				TasksTable table = tasksSplitPane.GetTableScrollPane().GetTable();
				scheduleImage = new TasksChartScheduleImage(mainFrame, tasksSplitPane, table, this, schedule);

				schedulesImages.add(scheduleImage);
		    }

			// Runs for both an existing image set and a newly built one.
			scheduleImage.Show();

        } catch (Exception e) {
            System.out.println("Exception in graphic.TasksChart.ShowChart: " + e.getMessage());
        }
	}
}
