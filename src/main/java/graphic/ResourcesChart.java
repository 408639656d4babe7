package graphic;

import data.Resource;
import data.Schedule;
import data.Task;

import exception.ResourceNotFoundException;
import exception.ScheduleImageNotFoundException;
import exception.TaskImageNotFoundException;

import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.ImageIcon;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableModel;

/**
 * Chart of the resources view. It keeps one cell model and one ResourcesChartScheduleImage per
 * schedule, plus a default model used while no schedule is shown.
 */
class ResourcesChart extends Chart {
    // defaultni model bunek (neni zobrazen zadny rozvrh)
    private DefaultTableModel defaultModel;

    // modely rozvrhu
    private HashMap<Schedule,DefaultTableModel> models; // kazdemu rozvrhu je prirazen svuj model pro k nastavovani obsahu tabulky

    // puvodni TaskImage taženeho tasku v radku zdroje, na ktery byl task pretazen
    private TaskImage originalTaskImage;

    /**
     * A typed reference to the split pane also given to Chart, used for the resource-specific row
     * counts and overlap groups.
     */
    private final ResourcesSplitPane resourcesSplitPane;
    // grafické reprezentace rozvrhů v tabulkách
    private ArrayList<ResourcesChartScheduleImage> schedulesImages;

    // konstruktor
    ResourcesChart(MainFrame mainFrame,ScheduleTabbedPane tabbedPane,ResourcesSplitPane splitPane) {
        super(mainFrame,tabbedPane,splitPane);
        resourcesSplitPane=splitPane;
        // This must run after resourcesSplitPane is assigned, because building the default model
        // reads the split pane's chart row count.
        InitComponents();
    }

    // vytvori novy model bunek pro dodany rozvrh a nastavi ho tabulce
    void AddNewTableModel(Schedule schedule) {
        SetNewTableModel(schedule);
    }

    // vlozi grafickou reprezentaci rozvrhu na dany index
    void AddScheduleImage(ResourcesChartScheduleImage scheduleImage,int index) {
        // Position matters: GetScheduleImage(int) and GetScheduleImageIndex work by list index.
        schedulesImages.add(index,scheduleImage);
    }

    // zajisti, aby mel kazdy task rozvrhu svuj TaskImage
    void CheckTaskImages() throws ScheduleImageNotFoundException,TaskImageNotFoundException {
        // rozvrh
        Schedule schedule=mainFrame.GetLastShownSchedule();
        // graficka reprezentace rozvrhu v tabulce
        ResourcesChartScheduleImage scheduleImage=GetScheduleImage(schedule);
        // projde vsechny zdroje a jejich tasky
        for (int i=0;i<schedule.GetResourceCount();i++) {
            // The resource index i serves as the table model row in the lookup below. A task image
            // must carry its resource's model row, not a view row, or the check fails and
            // ShowChart rebuilds every task image.
            Resource r=schedule.GetResource(i);
            for (int j=0;j<r.GetTaskCount();j++) {
                Task t=r.GetTask(j);
                // pro kazdy task zkousi najit TaskImage
                // pokud neexistuje, vyvola vyjimku TaskImageNotFoundException
                scheduleImage.GetTaskImage(t,i);
            }
        }
    }

    // vraci model bunek nastaveny zobrazovanemu rozvrhu
    @Override
    DefaultTableModel GetModel() {
        // The catch below treats IndexOutOfBoundsException from GetLastShownSchedule as "no
        // schedule shown" and falls back to the default model.
        try {
            Schedule schedule=mainFrame.GetLastShownSchedule();
            return GetModel(schedule);
        } catch (IndexOutOfBoundsException e) {
            // neni zobrazen zadny rozvrh - vraci default model
            return defaultModel;
        }
    }
    // vraci model dodaneho rozvrhu
    DefaultTableModel GetModel(Schedule schedule) {
        // HashMap.get gives null for a schedule with no model yet or with a removed one.
        return models.get(schedule);
    }

    // vraci I-tou grafickou reprezentaci rozvrhu
    ResourcesChartScheduleImage GetScheduleImage(int i) {
        return schedulesImages.get(i);
    }
    // vraci grafickou reprezentaci dodaneho rozvrhu
    @Override
    ResourcesChartScheduleImage GetScheduleImage(Schedule schedule) throws ScheduleImageNotFoundException {
        return schedulesImages.get(GetScheduleImageIndex(schedule));
    }

    // vraci index graficke reprezentace dodaneho rozvrhu
    @Override
    int GetScheduleImageIndex(Schedule schedule) throws ScheduleImageNotFoundException {
        // Schedules are matched by identity (==), so an equal but distinct Schedule object is not
        // found.
        for (int i=0;i<schedulesImages.size();i++) {
            if (schedulesImages.get(i).GetSchedule()==schedule)
                return i;
        }
        throw new ScheduleImageNotFoundException();
    }

    // zvyrazneni grafickych reprezentaci tasku - volanim metody z tridy ResourcesChartScheduleImage se obarvi graficke reprezentace tasku prirazene dodanemu zdroji
    void HighlightTaskImages() { HighlightTaskImages(null); }
    /**
     * The row to highlight comes from the resource if one is given, else from the pressed task
     * image. Without either, it comes from the table selection, or the first view row if nothing
     * is selected.
     */
    void HighlightTaskImages(Resource resource) {
        try {
            // rozvrh
            Schedule schedule=mainFrame.GetLastShownSchedule();
            // graficka reprezentace rozvrhu
            ResourcesChartScheduleImage rScheduleImage=GetScheduleImage(schedule);
            ResourcesTable rTable=resourcesSplitPane.GetTableScrollPane().GetTable();
            int modelRow=0;
            // taskImage may be null here; FocusTaskImages then only recolors the other rows and
            // selects the row.
            TaskImage taskImage=taskImageMousePressedAbove;
            if (resource!=null ) {
                // radek je dan podle zdroje
                modelRow=schedule.GetResourceIndex(resource);
            }
            else if (taskImageMousePressedAbove==null) {
                // neni dan zadny konkretni TaskImage dle ktereho by se pocital radek
                // -> radek je dan pouze podle aktualniho zobrazeni tabulky
                int selectedRow=rTable.getSelectedRow();
                // getRowCount here is the chart's own row count; with no selection and an empty
                // chart there is nothing to highlight.
                if (selectedRow<0 && getRowCount()<=0)
                    return;
                else if (selectedRow<0 && getRowCount()>0)
                    selectedRow=0;
                // The selection is a view index. Resources and task images are indexed by model
                // row, so it is converted.
                modelRow=rTable.convertRowIndexToModel(selectedRow);
            }
            else {
                modelRow=taskImage.GetTableModelRow();
            }
            // zvyrazni tasky prirazene danemu zdroji
            rScheduleImage.HighlightTaskImages(modelRow);
            // zaroven zfokusuje graficke reprezentace praneho tasku
            rScheduleImage.FocusTaskImages(taskImage,modelRow);
        }
        catch (IndexOutOfBoundsException e) { } // nezobrazuje se rozvrh
        catch (ResourceNotFoundException e) { }
        catch (ScheduleImageNotFoundException e) { }
    }

    // nastavuje komponenty
    private void InitComponents() {
        models=new HashMap<>();
        originalTaskImage=null;
        schedulesImages=new ArrayList();
        // nastavi default model
        SetNewTableModel();
        addMouseListener(new MouseAdapter() {
            @Override
            public void mouseReleased(MouseEvent evt) {
                // Listener bodies only forward, so the behaviour lives in the overridable
                // MouseReleased and MouseDragged.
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

    // přemístovaní TaskImage tahnutím myší
    @Override
    protected void MouseDragged(MouseEvent evt) {
        // Any exception ends the current drag step; IndexOutOfBoundsException and
        // NullPointerException are dropped silently, others are only printed.
        try {
            if (pressedMouseButton==MouseEvent.BUTTON1) {
                // rozvrh
                Schedule schedule=mainFrame.GetLastShownSchedule();
                // graficka reprezentace rozvrhu v tabulce
                ResourcesChartScheduleImage scheduleImage=GetScheduleImage(schedule);
                // tabulka
                ResourcesTable table=resourcesSplitPane.GetTableScrollPane().GetTable();
                // radek a sloupec aktivni bunky
                int selectedRow=table.getSelectedRow();
                // The selected row is taken to be the row the dragged task sits on. The end of
                // this method keeps that true by selecting viewRow.
                int selectedColumn=table.getSelectedColumn();
                // behem posunu ve spolecne metode Chart.MouseDragged se graficka reprezentace rozvrhu nezobrazuje
                showScheduleImage=false;
                // The schedule image is hidden only while the shared Chart logic moves the task.
                super.MouseDragged(evt);
                showScheduleImage=true;
                // nastaveni priznaku zmeny do rozvrhu
                mainFrame.AddScheduleUnsavedChanged(schedule);
                // task
                Task task=taskImageMousePressedAbove.GetTask();
                // zmena radku tasku
                boolean rowChanged=false;
                // Defaults to the current row, so a sideways resize leaves the selection in place.
                int viewRow=selectedRow;
                // During the two sideways resize directions the task cannot change resource, so
                // the row search is skipped.
                if (taskResizeDirection!=SwingConstants.EAST && taskResizeDirection!=SwingConstants.WEST &&
                        selectedRow<table.getRowCount()) { // task se nezvetsuje do stran
                    // index radku ve view tabulce, na ktery se task premistil
                    viewRow=0;
                    // Finds the view row under the mouse by summing row heights, which differ per
                    // resource. Example: heights 16, 32, 16 and y=40 give sums 16, 48, so viewRow
                    // is 1. Below all rows the task stays on the selected row.
                    int y=0;
                    for (;viewRow<table.getRowCount();viewRow++) {
                        y+=table.GetRowHeight(viewRow);
                        if (lastMousePoint.getY()<y)
                            break;
                    }
                    if (viewRow==table.getRowCount())
                        viewRow=selectedRow;
                    // pokud se zmenil radek, ze ktereho byl vytazen task
                    if (selectedRow!=viewRow && viewRow<table.getRowCount()) {
                        // model indexy radku
                        int modelRow1=table.convertRowIndexToModel(selectedRow);
                        // Both rows are converted because resources are indexed by model row.
                        int modelRow2=table.convertRowIndexToModel(viewRow);
                        // zdroje
                        Resource res1=schedule.GetResource(modelRow1);
                        Resource res2=schedule.GetResource(modelRow2);
                        // A null originalTaskImage means the previous resource got the task during
                        // this drag, so that assignment is undone. Otherwise that resource had the
                        // task before, and its parked image is put back on its row.
                        if (originalTaskImage==null) {
                            // z predchoziho zdroje je task odstranen
                            res1.RemoveTask(task);
                            task.RemoveResource(res1);
                        }
                        else {
                            // predchozi zdroj task mel uz drive - jeho puvodni TaskImage se vrati
                            originalTaskImage.SetTableModelRow(modelRow1);
                            scheduleImage.AddTaskImage(originalTaskImage);
                        }
                        // If the target resource already holds the task, its own image is parked
                        // and removed so only the dragged image shows there. It returns when the
                        // drag leaves that row.
                        if (!res2.HasTask(task))
                            // novy zdroj task jeste nema
                            originalTaskImage=null;
                        else {
                            // novy zdroj task uz ma - jeho puvodni TaskImage se docasne odebere
                            originalTaskImage=scheduleImage.GetTaskImage(task,modelRow2);
                            scheduleImage.RemoveTaskImage(originalTaskImage);
                        }
                        // do noveho zdroje je pridan task
                        taskImageMousePressedAbove.SetTableModelRow(modelRow2);
                        res2.AddTask(task);
                        task.AddResource(res2);
                        // A changed resource makes ShowChart below rebuild the whole cell grid.
                        rowChanged=true;
                    }
                }
                // nastavi stejne X-ove souradnice napojenym TaskImage
                SetTaskImagesX(taskImageMousePressedAbove);
                // pro vsechny TaskImage taženeho tasku
                for (int i=0;i<scheduleImage.GetTaskImageCount();i++) {
                    TaskImage tImage=scheduleImage.GetTaskImage(i);
                    Task t=tImage.GetTask();
                    if (t==task) {
                        // TaskImage patri tazenemu tasku
                        // -> TaskImage zdroje se nastavi podradky podle prekryvajicich se skupin
                        int modelRow=tImage.GetTableModelRow();
                        Resource resource=schedule.GetResource(modelRow);
                        scheduleImage.SetTaskImagesTableModelRowRow(resource);
                    }
                }
                // prida/odstrani potrebny pocet radku v tabulce podle prekryvajicich se skupin
                resourcesSplitPane.AddOrRemoveEnoughTableRows(schedule,false);
                // nove zobrazi obsah tabulky
                if (rowChanged) {
                    // tasku byl zmenen zdroj
                    ShowChart();
                }
                // zobrazi v tabulce alokovany cas a tasky zdroju
                table.SetReactToChangedTable(false);
                // Table change reactions are off while allocated time and task lists are written,
                // so these writes do not run the table's change handling. Loop index i is the
                // model row.
                for (int i=0;i<schedule.GetResourceCount();i++) {
                    // radek tabulky
                    Resource res=schedule.GetResource(i);
                    table.ShowResourceAllocatedTime(res,i);
                    table.ShowTasks(res,i);
                }
                // Selecting viewRow afterwards keeps the selected row equal to the task's row for
                // the next drag event.
                table.SetReactToChangedTable(true);
                // zfokusuje TaskImage taženeho tasku
                scheduleImage.FocusTaskImages(taskImageMousePressedAbove);
                // nastavi aktivni bunku do radku, na kterem se task nachazi
                table.ChangeSelection(viewRow,selectedColumn);
            } // tahnut leve tlačitko
        } // try
        catch (IndexOutOfBoundsException e) {
            // nezobrazuje se zadny rozvrh
        }
        catch (NullPointerException e) {
        }
        catch (Exception e) { System.out.println("Exception in graphic.ResourcesChart.MouseDragged: "+e.getMessage() ); }
    }

    // pohyb mysi
    @Override
    protected void MouseMoved(MouseEvent evt) {
        // Runs on every move. With no task under the cursor, FocusTaskImages gets null and only
        // repaints.
        try {
            // bod pod kurzorem mysi
            Point p=evt.getPoint();
            ResourcesChartScheduleImage scheduleImage=GetScheduleImage(mainFrame.GetLastShownSchedule());
            // TaskImage tasku nad kterym je kurzor mysi
            TaskImage taskImage=scheduleImage.GetTaskImageMouseAbove(p);
            // zfokusuje graficke reprezentace tasku pod kurzorem
            scheduleImage.FocusTaskImages(taskImage);
            // zmeni kurzor na pozadovany
            SetCursor(taskImage,p);
        } // try
        catch (IndexOutOfBoundsException e) {
            // nezobrazuje se zadny rozvrh
        }
        catch (Exception e) { System.out.println("Exception in graphic.ResourcesChart.MouseMoved: "+e.getMessage() ); }
    }

    // stisknuti tlacitka
    @Override
    protected void MousePressed(MouseEvent evt) {
        // spolecne veci v metode Chart.MousePressed
        super.MousePressed(evt);
        // Reset on every press, so a new drag never restores an image parked by the previous drag.
        originalTaskImage=null;
    }

    // uvolneni tlacitka
    @Override
    protected void MouseReleased(MouseEvent evt) {
        try {
            if (pressedMouseButton==MouseEvent.BUTTON1) { // leve tlacitko
                ResourcesTable table=resourcesSplitPane.GetTableScrollPane().GetTable();
                // znovu zobrazi rozvrh v tabulce, aniz by tabulka reagovala na zmeny
                table.SetReactToChangedTable(false);
                // The table content is rebuilt from the schedule with change reactions off.
                table.ShowSchedule(mainFrame.GetLastShownSchedule());
                table.SetReactToChangedTable(true);
                // Selection is read after the rebuild, so it can be restored when the release
                // lands on empty space.
                int selectedRow=table.getSelectedRow();
                int selectedColumn=table.getSelectedColumn();
                super.MouseReleased(evt);
                // graficka reprezentace rozvrhu
                ResourcesChartScheduleImage scheduleImage=GetScheduleImage(mainFrame.GetLastShownSchedule());
                // bod pod kurzorem mysi
                Point p=evt.getPoint();
                // graficka reprezentace tasku nad daným bodem
                TaskImage taskImage=scheduleImage.GetTaskImageMouseAbove(p);
                // seradi tabulku podle pozadovaneho sloupce
                table.GetHeaderRenderer().InvokeSorting();
                if (taskImage!=null) {
                    scheduleImage.FocusTaskImages(taskImage);
                    // zmeni kurzor na pozadovany
                    SetCursor(taskImage,p);
                }
                else {
                    HighlightTaskImages();
                    // nastavi bunku, ktera byla vybrana drive
                    table.changeSelection(selectedRow,selectedColumn,false,false);
                    // vrati kurzor zpet na puvodni
                    SetCursor();
                }
            } // leve tlačítko
        } // try
        catch( Exception e ) {
            // Every failure here is only printed; the release is not retried.
            System.out.println("Exception in graphic.ResourcesChart.MouseReleased: "+e.getMessage());
        }
    }

    // odstranuje z modelu chartu radky patrici zdroji na danem radku modelu tabulky
    void RemoveRows(int tableModelRow) {
        // tabulka
        ResourcesTable table=resourcesSplitPane.GetTableScrollPane().GetTable();
        // rozvrh zobrazeny v tabulce
        Schedule schedule=mainFrame.GetLastShownSchedule();
        // hleda rozsah radku chartu patricich dodanemu zdroji
        int y1=0;
        // A resource's chart rows are contiguous in view order, and it spans one row per overlap
        // group. Example: row counts 1, 3, 2 with the target second in view gives y1=1, y2=3.
        int y2=0;
        for (int i=0;i<table.getRowCount();i++) {
            int modelRow=table.convertRowIndexToModel(i);
            Resource resource=schedule.GetResource(modelRow);
            // pocet radku - urcen na zaklade informace zda se nektere tasky zdroje prekryvaji
            int rowCount=resourcesSplitPane.GetChartResourceRowCount(resource);
            if (modelRow==tableModelRow) {
                y2=y1+rowCount-1;
                break;
            }
            y1+=rowCount;
        }
        // Removed from the highest index down, so lower indices stay valid during removal.
        for (int i=y2;i>=y1;i--) {
            // odstraneni radku
            GetModel().removeRow(i);
        }
    }

    // odstranuje grafickou reprezentaci rozvrhu
    @Override
    void RemoveScheduleImage(Schedule schedule) {
        try {
            // A schedule without an image is ignored.
            schedulesImages.remove(GetScheduleImage(schedule));
        } catch (ScheduleImageNotFoundException ex) { }
    }
    // odstranuje danou grafickou reprezentaci rozvrhu
    @Override
    void RemoveScheduleImage(ScheduleImage scheduleImage) {
        schedulesImages.remove(scheduleImage);
    }

    // odstranuje model bunek dodaneho rozvrhu
    void RemoveTableModel(Schedule schedule) {
        models.remove(schedule);
    }

    // vytvari a nastavuje novy model bunek; bez rozvrhu jde o defaultni model
    @Override
    void SetNewTableModel(Schedule schedule) {
        // Row count is the split pane's current chart row count; columnCount comes from Chart.
        int rowCount=resourcesSplitPane.GetChartRowCount();
        DefaultTableModel model=new DefaultTableModel(rowCount,columnCount) {
            // vraci tridu obsahu sloupce
            @Override
            public Class<?> getColumnClass(int col) {
                // Every column renders an ImageIcon taken from the cell object's image.
                return ImageIcon.class;
            }
            // vraci nazev dodaneho sloupce
            @Override
            public String getColumnName(int col) {
                // pocet nazvu sloupcu
                int colCount=scheduleTabbedPane.GetChartColumnNamesSize();
                // nazev sloupce
                return scheduleTabbedPane.GetChartColumnName(col%colCount).toString();
            }
            // vraci obsah dodane bunky
            @Override
            public Object getValueAt(int row, int col) {
                // cells is read from the chart at call time, so the model shows the grid ShowChart
                // last built. Missing indices and empty cells render as null.
                try {
                    if (cells.get(row).get(col)==null)
                        return null;
                }
                catch (IndexOutOfBoundsException e) { return null; }
                return cells.get(row).get(col).GetImage();
            }
        }; // model
        // A null schedule makes this the default model; otherwise it is stored under the schedule.
        if (schedule==null) {
            defaultModel=model;
        }
        else {
            // ulozi model k dodanemu rozvrhu
            models.put(schedule,model);
        }
        // The new model becomes active at once.
        setModel(model);
    }

    // nastavi vsem TaskImage tasku dodaneho TaskImage stejne x-ove souradnice
    void SetTaskImagesX(TaskImage taskImage) throws ScheduleImageNotFoundException {
        // rozvrh
        Schedule schedule=mainFrame.GetLastShownSchedule();
        // graficka reprezentace rozvrhu
        ScheduleImage scheduleImage=GetScheduleImage(schedule);
        // task jehoz TaskImage budou upravovany
        Task task=taskImage.GetTask();
        // Aligns every image of the same task, one per resource row, to the given image's x
        // position; tasks are compared by identity.
        for (int i=0;i<scheduleImage.GetTaskImageCount();i++) {
            TaskImage tImage=scheduleImage.GetTaskImage(i);
            if (tImage.GetTask()==task) {
                tImage.SetSameX(taskImage);
            }
        }
    }

    // nastavi defaultni model
    @Override
    void SetToDefaultSetting() {
        // The default model is the one built by the last call with no schedule.
        setModel(defaultModel);
    }

    // zobrazeni chartu - obarveni bunek
    @Override
    void ShowChart(Schedule schedule) {
        // JTable.setModel rejects null, so a model must already exist for this schedule.
        setModel(GetModel(schedule));
        // nastavi, kolik radku musi mit tabulka
        resourcesSplitPane.SetChartRowCount();
        // bunky chartu
        cells=new ArrayList();
        // vytvori pro kazdy radek seznam bunek, ktery je sice prazdny, ale umozni nastaveni objektu v rade podle indexu
        // Each row gets columnCount null slots so images can set cells by index in any order.
        // The row count is read after SetChartRowCount updated it.
        AddEnoughCellInRows(0,resourcesSplitPane.GetChartRowCount());
        // model rozvrhu ma stejny pocet radku jako bunky
        GetModel(schedule).setRowCount(cells.size());
        try {
            ResourcesChartScheduleImage scheduleImage;
            // Without a schedule image one is built, and its constructor creates all task images.
            // An existing image rebuilds its task images only when some task lacks one.
            try {
                // ziska grafickou reprezentaci rozvrhu v tabulce, nebo je vyvolana vyjimka ScheduleImageNotFoundException
                scheduleImage=GetScheduleImage(schedule);
                try {
                    // kontroluje, zda ma kazdy task grafickou reprezentaci TaskImage
                    CheckTaskImages();
                } catch (TaskImageNotFoundException e) {
                    // pokud nema, graficke reprezentace tasku se vytvori znovu
                    scheduleImage.InitTasksImages();
                }
            } catch (ScheduleImageNotFoundException e) {
                // pokud graficka reprezentace rozvrhu neexistuje, vytvori se a prida do seznamu
                ResourcesTable table=resourcesSplitPane.GetTableScrollPane().GetTable();
                // New images are appended, so list order follows the order of first display.
                scheduleImage=new ResourcesChartScheduleImage(mainFrame,resourcesSplitPane,table,this,schedule);
                schedulesImages.add(scheduleImage);
            }
            // zobrazi graficke reprezentace
            scheduleImage.Show();
        } catch( Exception e ) {
            // Failures are only printed; the chart keeps the empty cell grid built above.
            System.out.println("Exception in graphic.ResourcesChart.ShowChart: "+e.getMessage());
        }
    }

}
