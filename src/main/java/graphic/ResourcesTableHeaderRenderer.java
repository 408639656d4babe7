/*
 * Header renderer for the resources table that defines how its rows sort and keeps the row header,
 * row heights and resources chart in step after each sort. Allocated Time sorts numerically and
 * Tasks by task count, with the clicked column as the primary key and the other columns as
 * ascending tie-breakers. SortRows uses the chart given to SetChart, so that call must come first.
 */
package graphic;

import graphic.table.SortableTableHeaderRenderer;

import java.util.ArrayList;
import java.util.Comparator;

import javax.swing.RowSorter;
import javax.swing.SortOrder;

import main.Main;

class ResourcesTableHeaderRenderer extends SortableTableHeaderRenderer {
    protected final MainFrame mainFrame;
    private ResourcesChart resourcesChart;
    private final ResourcesTable resourcesTable;

    ResourcesTableHeaderRenderer(ResourcesTable table, MainFrame mainFrame) {
        super(table);
        this.mainFrame = mainFrame;
        resourcesTable = table;
    }

    @Override
    public int GetTableHeaderPreferredHeight() {
        return Main.GetUIInfo().GetMainTablesHeadersPreferredHeight();
    }

    /**
     * Re-sorts with the current keys and redraws the chart; a NullPointerException, such as when
     * no sorter or chart is set yet, is ignored.
     */
    void InvokeSorting() {
        try {
            table.getRowSorter().allRowsChanged();
            resourcesChart.ShowChart();
        } catch (NullPointerException e) {
        }
    }

    void SetChart(ResourcesChart chart) {
        resourcesChart = chart;
    }

    @Override
    public void SetComparator() {
        // Allocated Time cells hold the Integer sums written by ResourcesTable, so their text
        // parses and values compare numerically: 9 sorts before 10.
        Comparator intComparator = new Comparator() {
            public int compare(Object o1, Object o2) {
                Integer int1 = Integer.parseInt(o1.toString());
                Integer int2 = Integer.parseInt(o2.toString());
                return int1.compareTo(int2);
            }
        };
        sorter.setComparator(resourcesTable.GetTableColumnIndex("Allocated Time"), intComparator);

        // Tasks cells are IDs joined by ", ", so the count of parts is the task count: "A, B"
        // gives 2 and "" gives 0.
        Comparator stringsComparator = new Comparator<String>(){
            @Override
            public int compare(String s1, String s2) {
                String delimiter = ", ";
                String[] strings1 = s1.split(delimiter);
                String[] strings2 = s2.split(delimiter);
                Integer int1 = strings1.length;
                if (s1.equals("")) { int1 = 0; } /* If task count is 0, strings1.length will be 1 */
                Integer int2 = strings2.length;
                if (s2.equals("")) { int2 = 0; } /* If task count is 0, strings2.length will be 1 */
                return int1.compareTo(int2);
            }
        };
        sorter.setComparator(resourcesTable.GetTableColumnIndex("Tasks"), stringsComparator);
    }

    /**
     * Keys are the user's column in its chosen order, if any, then Tasks, Allocated Time and
     * Resource ID ascending, skipping whichever is the user's column; sorting by Resource ID gives
     * ID, Tasks, Allocated Time.
     */
    @Override
    public void SetSortKeys() {
        ArrayList<RowSorter.SortKey> sortKeys = new ArrayList();
        int column;
        if (sortColumn >= 0)
            sortKeys.add(new RowSorter.SortKey(sortColumn, sortOrder));

        column = resourcesTable.GetTableColumnIndex("Tasks");
        if (column != sortColumn) {
            sortKeys.add(new RowSorter.SortKey(column, SortOrder.ASCENDING));
        }
        column = resourcesTable.GetTableColumnIndex("Allocated Time");
        if (column != sortColumn) {
            sortKeys.add(new RowSorter.SortKey(column, SortOrder.ASCENDING));
        }
        column = resourcesTable.GetTableColumnIndex("Resource ID");
        if (column != sortColumn) {
            sortKeys.add(new RowSorter.SortKey(column, SortOrder.ASCENDING));
        }
        sorter.setSortKeys(sortKeys);
    }

    /**
     * After sorting, rows belong to other resources, so the row header, row heights and chart are
     * rebuilt.
     */
    @Override
    public void SortRows() {
        super.SortRows();
        mainFrame.GetScheduleTabbedPane().GetResourcesSplitPane().GetTableScrollPane().SetRowHeader();
        resourcesTable.SetRowsHeight();
        resourcesChart.ShowChart();
    }
}
