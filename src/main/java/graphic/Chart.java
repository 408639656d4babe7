package graphic;

import data.Schedule;

import exception.ScheduleImageNotFoundException;

import graphic.table.ColumnGroup;
import graphic.table.GroupableTableHeader;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.awt.image.BufferedImage;
import java.util.ArrayList;

import javax.swing.ImageIcon;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

import main.Main;

/**
 * Reprezentuje tabulkovou komponentu grafu aplikace, ve ktere se zobrazuji
 * obrazky tasku harmonogramu.
 *
 * @see ScheduleTabbedPane
 * @see SplitPane
 * @see ResourcesChart
 * @see TasksChart
 */
abstract class Chart extends JTable {

    /**
     * One list per table row and one ChartCell per column. A slot stays null until
     * GetCellImageGraphics creates its cell, and the row count must match the model's row count.
     */
    protected ArrayList<ArrayList<ChartCell>> cells;    // Promenna reprezentuje vsechny bunky tabulky, kde kazda radka je seznam bunek
    protected int columnCount;                          // pocet sloupcu tabulky
    protected int divider;                              // delitel pouzivany podtridami
    protected boolean focusTableRow;                    // atribut urcuje, zda se ma oznaceny radek tabulky zvyraznit
    protected GroupableTableHeader header;
    protected boolean isColumnGroupResizable;           // urcuje, zda lze menit sirku skupin sloupcu tabulky
    protected Point lastMousePoint;                     // bod na souradnicich (x,y), na kterem doslo k minule udalosti mysi v grafu
    protected final MainFrame mainFrame;                // atribut reprezentuje odkaz na okno aplikace
    protected int mouseDraggedX,                        // pozice urcena x-ovou souradnici, na kterou doslo naposledy k udalosti tazeni mysi
            mousePressedX;                              // pozice urcena x-ovou souradnici, na kterou doslo naposledy k udalosti stlaceni tlacitka mysi
    protected int pressedMouseButton;                   // atribut urcuje, jake tlacitko mysi bylo naposledy stisknuto
    protected final ScheduleTabbedPane scheduleTabbedPane;
    protected boolean showScheduleImage;                // Promenna urcuje, zda ma dojit ke zviditelneni (true) nebo zneviditelneni (false) obrazku s rozvrhem.
    private final SplitPane splitPane;                  // jde o referenci na splitPane, ktere drzi v sobe odkaz na *Chart
    protected TaskImage taskImageMousePressedAbove;     // Atribut reprezentuje odkaz na task image, nad kterym se nachazel kurzor mysi v okamziku stisknuti tlacitka mysi.
    /**
     * Set as a side effect of SetCursor and read by MouseDragged. SwingConstants.EAST shows the
     * east resize cursor and WEST the west one; any other value means the task is moved.
     */
    protected int taskResizeDirection;                  // smer zmeny velikosti tasku; hodnoty EAST a WEST znamenaji zmenu velikosti, jine presun, -1 zadny smer
    
    /**
     * Konstruktor <code>Chart</code>
     *
     * @param       mainFrame je referenci na hlavni okna aplikace, na kterem je dana komponenta zavisla a se kterym komunikuje
     * @param       tabbedPane je referenci na ScheduleTabbedPane
     * @param       splitPane je referenci na SplitPane, komponenta se do ni vklada
     *
     * @see         ResourcesChart
     * @see         TasksChart
     */
    Chart(MainFrame mainFrame, ScheduleTabbedPane tabbedPane, SplitPane splitPane) {
        this.mainFrame = mainFrame;
        this.scheduleTabbedPane = tabbedPane;
        this.splitPane = splitPane;
        
        InitComponents();
    }

    /**
     * Metoda vlozi do tabulky <code>(new_column_count - old_column_count) * getRowCount()</code>
     * prazdnych bunek
     *
     * @param   old_column_count predstavuje puvodni pocet bunek v jedne radce <code>cells</code>
     * @param   new_column_count predstavuje novy pocet bunek v jedne radce <code>cells</code>
     */
    protected void AddEnoughCellInColumns(int old_column_count, int new_column_count) {
        // Pads every existing row with null cells, for example from 100 to 120 columns over 5
        // rows, which adds 100 nulls.
        for (int i = 0; i < getRowCount(); i++) {
            for (int j = old_column_count; j < new_column_count; j++) {
                cells.get(i).add(null);
            }
        }
    }

    /**
     * Metoda vlozi do <code>cells</code> <code>(new_row_count - old_row_count)</code>
     * novych prazdnych radek.
     *
     * Pokud objekt <code>cells</code> je <code>null</code>, pak se zalozi nova prazdna kolekce.
     *
     * @param   old_row_count predstavuje pocet radek v objektu <code>cells</code>
     * @param   new_row_count predstavuje pocet radek, ktere ma mit <code>cells</code> po pridani
     */
    protected void AddEnoughCellInRows(int old_row_count, int new_row_count) {
        // Lazily creates the outer list so the first call can start from zero rows.
        if (cells == null) {    // inicializace
            cells = new ArrayList<ArrayList<ChartCell>>();
        }
        for (int i = old_row_count; i < new_row_count; i++) {
            // New rows get columnCount null slots. ShowChart builds its whole grid here too.
            cells.add(new ArrayList<ChartCell>(getColumnCount()));
            for (int j = 0; j < columnCount; j++) {
                cells.get(i).add(null);
            }
        }
    }

    /**
     * Metoda prida sloupce tak, aby jich bylo <code>count</code>.
     *
     * Parametr <code>count</code> je omezen na maximalni moznou hodnotu dle metody
     * {@link graphic.ScheduleTabbedPane#GetMaxColumnCount() <code>ScheduleTabbedPane.GetMaxColumnCount</code>} 
     *
     * @param   count je pocet sloupcu, ktery ma tabulka mit
     */
    void AddEnoughColumns(int count) {
        // Clamps the request to the pane's maximum and never shrinks the table. A count at or
        // below columnCount does nothing.
        int max = scheduleTabbedPane.GetMaxColumnCount();
        if (count > max) {
            count = max;
        }
        if (columnCount < count) {
            // Cells are padded before columnCount changes and the model is rebuilt, so every row
            // already has columnCount slots.
            AddEnoughCellInColumns(columnCount, count);
            columnCount = count;
            SetNewTableModel();
        }
    }

    /**
     * Metoda prida do tabulky chart radky tak, aby jich bylo <code>count</code>.
     *
     * Pokud aktualni pocet radku (<code>getRowCount()</code>) na tabulce chart je
     * vetsi nebo rovny <code>count</code>, pak nedojde k pridani zadnych radku.
     *
     * @param   count specifikuje pocet radek, ktere by chart meli obsahovat
     */
    void AddEnoughRows(int count) {
        if (getRowCount() < count) {
            // The cell rows are added before the model rows. getRowCount() still reports the old
            // count here, so both loops start from the same index.
            AddEnoughCellInRows(getRowCount(), count);

            DefaultTableModel model = GetModel();
            for (int i = getRowCount(); i < count; i++) {
                model.addRow(new Object[0]);
            }
        }
    }

    /**
     * Metoda ziska bunku zadanou svymi souradnicemi (row, column).
     *
     * @param   row specifikuje radek bunky
     * @param   column specifikuje sloupec bunky
     */
    ChartCell GetCell(int row, int column) {
        return GetRow(row).get(column);
    }

    /**
     * Metoda ziska grafiku obrazku zadane bunky o rozmeru (<code>width, height</code>).
     * Pokud bunka nebo jeji obrazek neexistuje, vytvori se.
     *
     * @param   row radek, ve kterem je prislusna bunka
     * @param   column sloupec, ve kterem je prislusna bunka
     * @param   width sirka noveho obrazku bunky v pix.
     * @param   height vyska noveho obrazku bunky v pix.
     * @return  vraci <code>Graphics</code> obrazku zadane bunky,
     * pripadne <code>null</code>, pokud je sloupec <code>column</code> mimo
     * povoleny rozsah.
     */
    Graphics GetCellImageGraphics(int row, int column, int width, int height) {
        int min = 0;
        // The column is checked against the pane's maximum column count, not columnCount. The row
        // is not checked, so a bad row throws from GetRow.
        int max = mainFrame.GetScheduleTabbedPane().GetMaxColumnCount() - 1;
        if (column >= min && column <= max) {
            if (GetCell(row, column) == null) {
                GetRow(row).set(column, new ChartCell());
            }
            Graphics g = null;
            if (GetCell(row, column).GetImage() == null) {
                // Created only on first use with the given size. Later calls return the existing
                // image's graphics and ignore width and height.
                BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);

                // vyplneni pozadi bunky vychozi (default) barvou platne pro chart tabulkovou komponentu
                g = image.getGraphics();
                g.setColor(mainFrame.GetDefaultBackgroundColor());
                // Fills the new image with the chart background so unpainted parts of the cell
                // blend in.
                g.fillRect(0, 0, width, height);

                GetCell(row, column).SetImage(new ImageIcon(image));
            } else {
                g = GetCell(row, column).GetImage().getImage().getGraphics();
            }
            return g;
        } else {
            return null;
        }
    }

    /**
     * Metoda ziska atribut <code>divider</code>.
     *
     * @return  vraci aktualni hodnotu atributu <code>divider</code>
     */
    int GetDivider() {
        return divider;
    }

    /**
     * Metoda ziska atribut <code>focusTableRow</code>.
     *
     * @return  vraci aktualni hodnotu atributu <code>focusTableRow</code>
     */
    boolean GetFocusTableRow() {
        return focusTableRow;
    }

    /**
     * Metoda ziska preferovanou velikost headeru tabulky.
     *
     * @return vraci preferovanou velikost headeru tabulky
     */
    public Dimension GetHeaderPreferredSize() {
        return header.getPreferredSize();
    }

    /**
     * Metoda ziska atribut <code>isColumnGroupResizable</code>.
     *
     * @return  vraci aktualni hodnotu atributu <code>isColumnGroupResizable</code>
     */
    public boolean GetIsColumnGroupResizable() {
        return isColumnGroupResizable;
    }

    /**
     * Metoda ziska model tabulky.
     *
     * @return  vraci model tabulky typu <code>DefaultTableModel</code>
     */
    abstract DefaultTableModel GetModel();

    /**
     * Metoda ziska radku zadanou indexem <code>row</code>.
     *
     * @param   row index radky
     */
    ArrayList<ChartCell> GetRow(int row) {
        return cells.get(row);
    }

    /**
     * Zkratka metody {@link graphic.Chart#GetScheduleImage(data.Schedule) GetScheduleImage}
     * pro naposledy zobrazeny harmonogram.
     *
     * @return  vraci ScheduleImage naposledy zobrazeneho harmonogramu
     */
    ScheduleImage GetScheduleImage() throws ScheduleImageNotFoundException {
        Schedule schedule = mainFrame.GetLastShownSchedule();
        return GetScheduleImage(schedule);
    }

    /**
     * Metoda ziska objekt <code>ScheduleImage</code> zadaneho harmonogramu.
     *
     * @param   schedule je harmonogram, k nemuz je navazany objekt <code>ScheduleImage</code>
     * @return  vraci ScheduleImage zadaneho harmonogramu
     */
    abstract ScheduleImage GetScheduleImage(Schedule schedule) throws ScheduleImageNotFoundException;

    /**
     * Metoda pro uvedeny harmonogram <code>schedule</code> ziska index jeho
     * obrazku.
     *
     * @param   schedule je harmonogram, k nemuz hledame index
     */
    abstract int GetScheduleImageIndex(Schedule schedule) throws ScheduleImageNotFoundException;

    /**
     * Metoda ziska atribut <code>showScheduleImage</code>.
     *
     * @return  vraci aktualni hodnotu atributu <code>showScheduleImage</code>.
     */
    boolean GetShowScheduleImage() {
        return showScheduleImage;
    }

    /**
     * Metoda ziska vychozi (default) barvu pro task image zobrazeny v tabulkove
     * komponente grafu.
     *
     * @return vraci defaultni barvu pro task image
     */
    Color GetTaskImageDefaultColor() {
        return new Color(85, 85, 255);  // 0x5555FF
    }

    /**
     * Metoda inicializuje komponenty tridy <code>Chart</code> na vychozi hodnoty.
     *
     * @see ScheduleTabbedPane
     * @see SplitPane
     */
    private void InitComponents() {
        // With AUTO_RESIZE_OFF, columns keep the fixed widths set in SetChartProperties and the
        // table scrolls horizontally instead of squeezing them.
        setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        setDoubleBuffered(true);
        setEnabled(false);
        setIntercellSpacing(new Dimension(0, 0));
        setSelectionBackground(mainFrame.GetDefaultBackgroundColor());
        setShowGrid(false);

        // Initial number of columns, used until AddEnoughColumns raises it. -1 in the mouse
        // positions and in taskResizeDirection means no header drag or direction is active.
        columnCount = 100;
        divider = 4;
        focusTableRow = true;
        isColumnGroupResizable = false;
        lastMousePoint = null;
        mouseDraggedX = -1;
        mousePressedX = -1;
        pressedMouseButton = MouseEvent.NOBUTTON;
        showScheduleImage = true;
        taskImageMousePressedAbove = null;
        taskResizeDirection = -1;

        addMouseListener(new MouseAdapter() {

            @Override
            public void mouseClicked(MouseEvent evt) {
                Chart.this.MouseClicked(evt);
            }

            @Override
            public void mousePressed(MouseEvent evt) {
                Chart.this.MousePressed(evt);
            }
        });
        addMouseMotionListener(new MouseMotionAdapter() {

            @Override
            public void mouseMoved(MouseEvent evt) {
                Chart.this.MouseMoved(evt);
            }
        });
    }

    /**
     * Metoda zaregistruje posluchace udalosti mysi na headeru tabulky.
     *
     */
    protected void InitHeaderListeners() {
        // The header must already be assigned, which SetChartProperties does, or this call throws
        // NullPointerException.
        header.addMouseListener(new MouseAdapter() {

            @Override
            public void mousePressed(MouseEvent e) {
                TableHeaderMousePressed(e);
            }

            @Override
            public void mouseReleased(MouseEvent e) {
                TableHeaderMouseReleased(e);
            }
        });
        header.addMouseMotionListener(new MouseMotionAdapter() {

            @Override
            public void mouseDragged(MouseEvent e) {
                TableHeaderMouseDragged(e);
            }

            @Override
            public void mouseMoved(MouseEvent e) {
                TableHeaderMouseMoved(e);
            }
        });
    }

    /**
     * Metoda se zavola, pokud v tabulkove komponente grafu nastane udalost
     * kliknuti mysi. Udalost se zpracuje jako pohyb mysi.
     *
     * @param   evt <code>MouseEvent</code> vyvolany udalosti kliknuti mysi na tabulkove komponente chart
     */
    private void MouseClicked(MouseEvent evt) {
        MouseMoved(evt);
    }

    /**
     * Metoda se zavola pri tazeni mysi se stisknutym levym tlacitkem; podle
     * <code>taskResizeDirection</code> task image presune nebo zmeni jeho velikost.
     *
     * @param   evt <code>MouseEvent</code> vyvolany udalosti tazeni mysi na tabulkove komponente chart
     */
    protected void MouseDragged(MouseEvent evt) throws NullPointerException {
        // Relies on MousePressed having stored the task under the cursor. If the press was not
        // over a task, taskImageMousePressedAbove is null and a NullPointerException follows.
        if (pressedMouseButton == MouseEvent.BUTTON1) {
            Point p = evt.getPoint();
            if (taskResizeDirection == SwingConstants.EAST || taskResizeDirection == SwingConstants.WEST) {
                taskImageMousePressedAbove.Resize(p, taskResizeDirection);
            } else {
                taskImageMousePressedAbove.Move(p, lastMousePoint);
            }
            // Stored after the move so the next drag event passes only the movement since this
            // event.
            lastMousePoint = p;
        }
    }

    /**
     * Metoda se zavola, pokud v tabulkove komponente grafu nastane udalost
     * pohybu mysi na objektu
     * {@link java.awt.event.MouseMotionListener#mouseMoved(java.awt.event.MouseEvent) MouseMotionListener}.
     *
     * @param   evt <code>MouseEvent</code> vyvolany udalosti pohybu mysi na tabulkove komponente chart
     * @see	Chart
     */
    protected abstract void MouseMoved(MouseEvent evt);

    /**
     * Metoda se zavola, pokud v tabulkove komponente grafu nastane udalost
     * stisknuti tlacitka mysi na objektu
     * {@link java.awt.event.MouseListener#mousePressed(java.awt.event.MouseEvent) MouseListener}.
     *
     * @param   evt <code>MouseEvent</code> vyvolany udalosti stisknuti tlacitka mysi na tabulkove komponente chart
     */
    protected void MousePressed(MouseEvent evt) {
        // The button is stored before any lookup, so MouseReleased and MouseDragged see it even if
        // the lookup below fails.
        pressedMouseButton = evt.getButton();
        try {
            if (evt.getButton() == MouseEvent.BUTTON1) {
                lastMousePoint = evt.getPoint();
                ScheduleImage scheduleImage = GetScheduleImage();
                taskImageMousePressedAbove = scheduleImage.GetTaskImageMouseAbove(lastMousePoint);
            }
        } catch (IndexOutOfBoundsException e) {
            // neni duvod vypisovat informaci
        } catch (Exception e) {
            System.out.println("Exception in graphic.Chart.MousePressed: " + e.getMessage());
        }
    }

    /**
     * Metoda se zavola, pokud v tabulkove komponente grafu nastane udalost
     * uvolneni mysi na objektu
     * {@link java.awt.event.MouseListener#mouseReleased(java.awt.event.MouseEvent) MouseListener}.
     *
     * @param   evt <code>MouseEvent</code> vyvolany udalosti uvolneni mysi na tabulkove komponente chart
     */
    protected void MouseReleased(MouseEvent evt) {
        // State is cleared only after a left-button press. Other buttons leave any drag state
        // untouched.
        if (pressedMouseButton == MouseEvent.BUTTON1) {
            pressedMouseButton = MouseEvent.NOBUTTON;
            lastMousePoint = null;
            taskImageMousePressedAbove = null;
            taskResizeDirection = -1;
        }
    }

    /**
     * Metoda odstrani <code>getRowCount() - count</code> radek tabulky.
     */
    void RemoveEnoughRows(int count) {
        if (getRowCount() > count) {
            // Rows are removed from the end so lower indices stay valid. Cells and model rows are
            // removed together to keep them aligned.
            for (int i = getRowCount() - 1; i >= count; i--) {
                cells.remove(i);
                GetModel().removeRow(i);
            }
        }
    }

    abstract void RemoveScheduleImage(Schedule schedule);

    abstract void RemoveScheduleImage(ScheduleImage scheduleImage);

    /**
     * Metoda nastavi potrebne vlastnosti tabulkove komponenty grafu.
     *
     * @see ScheduleTabbedPane
     * @see SplitPane
     **/
    protected void SetChartProperties() {
        setBackground(mainFrame.GetDefaultBackgroundColor());

        TableColumnModel cModel = getColumnModel();
        int colCount = scheduleTabbedPane.GetChartColumnNamesSize();

        // Nastaveni scale tabulky.
        try {
            // Raises the scale until the largest time value fits under the limit. An
            // IndexOutOfBoundsException means the largest scale is reached, and the loop stops
            // there.
            while (scheduleTabbedPane.IsMaxTimeValueGreaterOrEqualThanLimit()) {
                scheduleTabbedPane.IncreaseScale();
            }
        } catch (IndexOutOfBoundsException e) {
            // scale nelze dale navysit
        } catch (NullPointerException e) {
        }

        for (int i = 0; i < cModel.getColumnCount(); i++) {
            // Header names repeat every colCount columns. For example, with 10 names, column 23
            // gets name 3.
            cModel.getColumn(i).setHeaderValue(scheduleTabbedPane.GetChartColumnName(i % colCount));
        }
        header = (GroupableTableHeader) this.getTableHeader();

        header.RemoveAllColumnGroups();

        ColumnGroup cGroup = null;
        int i, counterForBigger = 0;
        for (i = 0; i < cModel.getColumnCount(); i++) {
            if (i % colCount == 0) {
                // Each group is labelled with the time at its first column. With colCount 10 and
                // spacing 5, the groups read 0, 50, 100 and so on.
                int val = (counterForBigger * colCount) * scheduleTabbedPane.GetColumnSpacing();
                cGroup = new ColumnGroup(Integer.toString(val));
                counterForBigger++;
            }
            cGroup.Add(cModel.getColumn(i));
            if (colCount > 0 && i % colCount == colCount - 1) {
                header.AddColumnGroup(cGroup);
            }
        }
        // Adds a trailing group with fewer than colCount columns; a full last group was added in
        // the loop.
        if (colCount > 0 && i % colCount != 0) {  // pridani posledni skupiny sloupcu
            header.AddColumnGroup(cGroup);
        }

        this.getTableHeader().setReorderingAllowed(false);

        int height = scheduleTabbedPane.GetRowHeight();

        int width = Main.GetUIInfo().GetColumnWidth();
        // With no stored width, columns take the row height, which makes cells square. That width
        // is saved so both charts share it.
        if (Main.GetUIInfo().GetColumnWidth() <= 0) {
            width = height;
            Main.GetUIInfo().SetColumnWidth(width);
        }
        for (i = 0; i < cModel.getColumnCount(); i++) {
            TableColumn col = cModel.getColumn(i);
            col.setResizable(false);
            col.setMinWidth(width);
            col.setPreferredWidth(width);
        }
        this.setRowHeight(height);
        header.repaint();
    }

    /**
     * Alias pro metodu {@link graphic.Chart#SetCursor(graphic.TaskImage, java.awt.Point) SetCursor(TaskImage taskImage, Point pt)}.
     */
    void SetCursor() {
        SetCursor(null, null);
    }

    /**
     * Metoda nastavi podobu kurzoru chartu na zaklade soucasnych hodnot v
     * promennych <code>taskImage</code> a <code>pt</code>.
     *
     * @param   taskImage specifikuje task, na kterem je kurzor mysi
     * @param   pt specifikuje pozici v <code>taskImage</code>, na ktere je
     * aktualni kurzor mysi
     */
    protected void SetCursor(TaskImage taskImage, Point pt) {
        JScrollPane pane = splitPane.GetChartScrollPane();

        if (taskImage != null) {    // kurzor je nad taskImage
            // This call also stores the direction that MouseDragged uses to choose between
            // resizing and moving.
            taskResizeDirection = taskImage.GetResizeDirection(pt);
            if (taskResizeDirection == SwingConstants.EAST) {
                pane.setCursor(new Cursor(Cursor.E_RESIZE_CURSOR));
            } else if (taskResizeDirection == SwingConstants.WEST) {
                pane.setCursor(new Cursor(Cursor.W_RESIZE_CURSOR));
            } else {
                pane.setCursor(new Cursor(Cursor.MOVE_CURSOR));
            }
        } else {    // neni nad task image
            // SetCursor() takes this branch and leaves taskResizeDirection at its previous value.
            pane.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        }
    }

    /**
     * Metoda nastavi kurzor mysi do stavu (<code>Cursor.W_RESIZE_CURSOR</code>)
     * pro pohyb nad {@link graphic.Chart#header headerem Chartu}.
     *
     */
    void SetCursorAboveHeader() {
        JScrollPane pane = splitPane.GetChartScrollPane();
        pane.setCursor(new Cursor(Cursor.W_RESIZE_CURSOR));
    }

    /**
     * Metoda nastavi atribut <code>focusTableRow</code>.
     *
     * @param   focusTableRow zadava novou hodnotu pro atribut <code>focusTableRow</code>.
     */
    void SetFocusTableRow(boolean focusTableRow) {
        this.focusTableRow = focusTableRow;
    }

    /**
     * Metoda nastavi atribut <code>isColumnGroupResizable</code>.
     *
     * @param   isColumnGroupResizable zadava novou hodnotu pro atribut <code>isColumnGroupResizable</code>.
     */
    public void SetIsColumnGroupResizable(boolean isColumnGroupResizable) {
        this.isColumnGroupResizable = isColumnGroupResizable;
    }

    /**
     * Zkratka metody {@link graphic.Chart#SetNewTableModel(data.Schedule) SetNewTableModel}.
     */
    void SetNewTableModel() {
        SetNewTableModel(null);
    }

    /**
     * Metoda nastavi novy model tabulkove komponenty {@link graphic.Chart Chart}.
     *
     * @param   schedule specifikuje zdrojovy harmonogram Schedule.
     */
    abstract void SetNewTableModel(Schedule schedule);

    /**
     * Metoda nastavi zadany task image jako ten, nad kterym bylo stisknuto
     * tlacitko mysi.
     *
     * @param   taskImage je task image, nad kterym bylo stisknuto tlacitko mysi
     */
    void SetTaskImageMousePressedAbove(TaskImage taskImage) {
        taskImageMousePressedAbove = taskImage;
    }

    /**
     * Metoda nastavi chart do vychozi podoby.
     *
     */
    abstract void SetToDefaultSetting();

    /**
     * Zkratka metody {@link graphic.Chart#ShowChart(data.Schedule) ShowChart}
     * pro naposledy zobrazeny harmonogram.
     */
    void ShowChart() {
        try {
            ShowChart(mainFrame.GetLastShownSchedule());
        } catch (IndexOutOfBoundsException e) {
            // zadny harmonogram k zobrazeni
        }
    }

    /**
     * Metoda zobrazi zadany harmonogram.
     *
     * @param   schedule specifikuje harmonogram, ktery ma byt zobrazen
     */
    abstract void ShowChart(Schedule schedule);

    /**
     * Metoda v zavislosti na zmene sirky sloupce (resizovani pomoci GroupableTableHeaderu)
     * upravuje scale.
     */
    private void TableHeaderColumnResized() {
        // Both charts are updated together so their columns keep the same width.
        TasksChart tChart = scheduleTabbedPane.GetTasksSplitPane().GetChartScrollPane().GetChart();
        ResourcesChart rChart = scheduleTabbedPane.GetResourcesSplitPane().GetChartScrollPane().GetChart();
        int colCount = scheduleTabbedPane.GetChartColumnNamesSize();
        int oldWidth = Main.GetUIInfo().GetColumnWidth();
        int diff = mouseDraggedX - mousePressedX;
        int actColumnGroupWidth = colCount * oldWidth + diff;
        // For example, with 10 columns per group, an old width of 20 and a 15 px drag, the group
        // becomes 215 px and the new width round(21.5) = 22.
        int newWidth = Math.round(actColumnGroupWidth / (float) colCount);
        boolean scaleChanged = false;
        // Below 7 px a column is too narrow, so the scale goes up and the width is multiplied by
        // colCount. For example, 5 becomes 50 with 10 columns.
        if (newWidth < 7) {
            scheduleTabbedPane.IncreaseScale();
            scaleChanged = true;
            newWidth = newWidth * colCount;
            Main.GetUIInfo().SetColumnWidth(newWidth);
            tChart.SetChartProperties();
            rChart.SetChartProperties();
        } else if (newWidth >= 7 * colCount) {
            scaleChanged = scheduleTabbedPane.DecreaseScale();
            if (scaleChanged) {
                newWidth = newWidth / colCount;
                Main.GetUIInfo().SetColumnWidth(newWidth);
                tChart.SetChartProperties();
                rChart.SetChartProperties();
            }
        }
        if (oldWidth != newWidth) {
            // Without a scale change, both charts' columns are resized directly here. With a scale
            // change, SetChartProperties has already applied the stored width.
            if (!scaleChanged) {
                Main.GetUIInfo().SetColumnWidth(newWidth);
                TableColumnModel cModel = tChart.getColumnModel();
                for (int i = 0; i < cModel.getColumnCount(); i++) {
                    cModel.getColumn(i).setMinWidth(newWidth);
                    cModel.getColumn(i).setPreferredWidth(newWidth);
                }
                cModel = rChart.getColumnModel();
                for (int i = 0; i < cModel.getColumnCount(); i++) {
                    cModel.getColumn(i).setMinWidth(newWidth);
                    cModel.getColumn(i).setPreferredWidth(newWidth);
                }
            }
            // Task and dependency images are drawn for a fixed column width, so they must be
            // rebuilt after any width change.
            scheduleTabbedPane.InitTasksAndDependenciesImages();
            scheduleTabbedPane.ShowScheduleAndHighlightAppropriateTaskImages();
            // Both products are multiples of colCount, so the remainder is 0 and the next drag is
            // measured from the current position.
            mousePressedX = mouseDraggedX + (newWidth * colCount - oldWidth * colCount) % colCount;
        }
    }

    /**
     * Metoda osetri event tazeni mysi.
     * @param	evt udalost tazeni stlacenym tlacitkem mysi.
     */
    private void TableHeaderMouseDragged(MouseEvent evt) {
        SetCursorAboveHeader();
        mouseDraggedX = evt.getX();
        TableHeaderColumnResized();
    }

    /**
     * Metoda osetri event pohybu mysi.
     * @param	evt udalost pohybu mysi.
     */
    private void TableHeaderMouseMoved(MouseEvent evt) {
        SetCursorAboveHeader();
    }

    /**
     * Metoda osetri event stisknuti tlacitka mysi.
     * @param	evt udalost stisknuti tlacitka mysi.
     */
    private void TableHeaderMousePressed(MouseEvent evt) {
        mousePressedX = evt.getX();
    }

    /**
     * Metoda osetri event uvolneni stisknuteho tlacitka mysi.
     * @param	evt udalost uvolneni stisknuteho tlacitka mysi.
     */
    private void TableHeaderMouseReleased(MouseEvent evt) {
        SetCursorAboveHeader();
        mouseDraggedX = evt.getX();
        // Applies the final position and then clears both positions to -1, so the next press
        // starts a fresh measurement.
        TableHeaderColumnResized();
        mouseDraggedX = -1;
        mousePressedX = -1;
    }

    /**
     * Metoda vytvori header tabulky typu <code>GroupableTableHeader</code>.
     */
    @Override
    protected JTableHeader createDefaultTableHeader() {
        // JTable calls this during construction. SetChartProperties casts the header to
        // GroupableTableHeader, so this override must stay.
        return new GroupableTableHeader(columnModel);
    }

    @Override
    public String getToolTipText(MouseEvent evt) {
        try {
            ScheduleImage scheduleImage = GetScheduleImage();
            TaskImage taskImage = scheduleImage.GetTaskImageMouseAbove(evt.getPoint());

            // A NullPointerException when the mouse is over no task, or an
            // IndexOutOfBoundsException when no schedule is shown, leads to null, which means no
            // tooltip.
            return scheduleTabbedPane.GetTaskDetails(taskImage.GetTask());
        } catch (IndexOutOfBoundsException e) {
            // zadny tooltip
        } catch (NullPointerException e) {
            // zadny tooltip
        } catch (Exception e) {
            System.out.println("Exception in graphic.Chart.getToolTipText: " + e.getMessage());
        }

        return null;
    }

    /**
     * Metoda nastavi novy model tabulky a pote vlastnosti chartu.
     * @param	model novy model.
     */
    @Override
    public void setModel(TableModel model) {
        // The JTable constructor calls setModel before mainFrame is assigned, so properties are
        // applied only once the frame exists. Setting the same model again is skipped.
        if (model != getModel()) {
            super.setModel(model);
            if (mainFrame != null) {
                SetChartProperties();
            }
        }
    }
}
