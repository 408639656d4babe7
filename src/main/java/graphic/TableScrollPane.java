/*
 * Abstract scroll pane for a schedule table, with both scroll bars always shown and its own popup
 * menu. Right clicks on the pane below the header height first commit editing and sorting, then
 * open the menu. The subclass must set the table field and build the row-number header.
 * SetNewHeader repaints that header on every vertical scroll, and SetToDefaultSetting resets the
 * table and then rebuilds the header.
 */
package graphic;

import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;

abstract class TableScrollPane extends JScrollPane {
    
    protected final MainFrame mainFrame;
    protected JPopupMenu popupMenu;
    protected final ScheduleTabbedPane scheduleTabbedPane;
    protected Table table;
    
    TableScrollPane(MainFrame mainFrame, ScheduleTabbedPane scheduleTabbedPane) {
        this.mainFrame = mainFrame;
        this.scheduleTabbedPane = scheduleTabbedPane;
        InitComponents();
    }
    
    
    abstract Table GetTable();
    
    private void InitComponents() {
        setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);
        setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
        
        popupMenu = new JPopupMenu();
        popupMenu.setInvoker(this);
        
        addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent evt) {
                MouseClicked(evt);
            }
        });
    }
    
    private void MouseClicked(MouseEvent evt) {
        // Requires the table field to be set, since it is dereferenced on every click.
        table.StopCellEditingAndInvokeSorting();
        
        int tableHeaderHeight = table.getTableHeader().getHeight();
        // Clicks within the header's height, measured in this pane's coordinates, do not open the
        // menu.
        if (evt.getButton() == MouseEvent.BUTTON3 && evt.getY() > tableHeaderHeight) {
            popupMenu.setLocation(evt.getXOnScreen(), evt.getYOnScreen());
            popupMenu.setVisible(true);
        }
    }
    
    abstract void SetMenuItemEnabled(String menuItemCommand, boolean newValue);
    
    protected void SetNewHeader() {
        RowNumberScrollPaneHeader header = SetRowHeader();
        getVerticalScrollBar().addAdjustmentListener(new AdjustmentListener() {
            @Override
            public void adjustmentValueChanged(AdjustmentEvent evt) {
                // Repainting on each scroll adjustment keeps the row numbers aligned with the
                // scrolled rows.
                header.repaint(header.getBounds());
            }
        });
    }
    
    abstract RowNumberScrollPaneHeader SetRowHeader();
    
    void SetToDefaultSetting() {
        // The table is reset first, so the rebuilt row header reflects the default rows.
        table.SetToDefaultSetting();
        SetRowHeader();
    }
}
