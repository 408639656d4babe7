/*
 * Scroll pane that creates its own TasksChart as the viewport view and also stores it in the
 * inherited chart field, so GetChart and the base class refer to the same chart.
 */
package graphic;

class TasksChartScrollPane extends ChartScrollPane {

	private TasksChart tasksChart;
	private final TasksSplitPane tasksSplitPane;


	TasksChartScrollPane(MainFrame mainFrame, ScheduleTabbedPane scheduleTabbedPane, TasksSplitPane tasksSplitPane) {
		super(mainFrame, scheduleTabbedPane);
		this.tasksSplitPane = tasksSplitPane;

		InitComponents();
	}


	@Override
	TasksChart GetChart() {
		return tasksChart;
	}


	private void InitComponents() {
		tasksChart = new TasksChart(mainFrame, scheduleTabbedPane, tasksSplitPane);
		setViewportView(tasksChart);
		chart = tasksChart;
	}
}
