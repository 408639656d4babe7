package graphic;

/**
 * Scroll pane whose viewport shows a ResourcesChart; GetChart returns it typed.
 */
class ResourcesChartScrollPane extends ChartScrollPane {
    private ResourcesChart resourcesChart;
    // resources split pane, ve kterem je tato tabulka ulozena
    private final ResourcesSplitPane resourcesSplitPane;

    // konstruktor
    ResourcesChartScrollPane(MainFrame mainFrame,ScheduleTabbedPane tabbedPane,ResourcesSplitPane splitPane) {
        super(mainFrame,tabbedPane);
        resourcesSplitPane=splitPane;
        InitComponents();
    }

    // getr
    @Override
    ResourcesChart GetChart() { return resourcesChart; }

    private void InitComponents() {
        // vytvori chart zdroju a nastavi ho jako obsah
        resourcesChart=new ResourcesChart(mainFrame,scheduleTabbedPane,resourcesSplitPane);
        setViewportView(resourcesChart);
        // The inherited chart field and resourcesChart refer to the same object.
        chart=resourcesChart;
    }
}
