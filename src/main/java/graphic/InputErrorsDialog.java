/*
 * Shows input errors as a modal, read-only table with an Ok button. The caller sets the title
 * prefix, loads column names and rows through CreateErrorsTableModel, then shows the dialog. Tab
 * in the table steps the selection backwards and moves focus to Ok, and Enter or Escape closes the
 * dialog. Closing only hides it, so the same instance can be filled and shown again. The isShown
 * flag makes focus go to Ok once after each showing.
 */
package graphic;

import java.awt.Frame;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.LayoutStyle;
import javax.swing.ListSelectionModel;
import javax.swing.WindowConstants;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

class InputErrorsDialog extends JDialog
{
    /**
     * Fixed suffix that SetTitle appends to every caller-supplied title.
     */
    private final String title=" - Input Errors";

    /**
     * Null until CreateErrorsTableModel runs; GetErrorsTableColumnIndex reads it, so that lookup
     * needs the model to be created first.
     */
    private ArrayList<String> columnNames;
    private JScrollPane errorsScrollPane;
    private JTable errorsTable;
    private InputErrorsDialogTableHeaderRenderer errorsTableHeaderRenderer;
    /**
     * True from the first activation after a show until the dialog is closed; it limits the focus
     * move to once per showing.
     */
    private boolean isShown;
    private final MainFrame mainFrame;
    private DefaultTableModel model;
    private JButton okButton;

    InputErrorsDialog(Frame mainFrame)
    {
        super(mainFrame);
        this.mainFrame=(MainFrame)mainFrame;

        InitComponents();
    }

    /**
     * Clamps row into 0..count before selecting; for example, with 5 rows a row of 7 becomes 5 and
     * a row of -1 becomes 0. An empty table gives row 0.
     */
    private void ChangeTableSelection(int row, int column)
    {
        int count=errorsTable.getRowCount();

        if(row>=count)
            row=count;

        if(row<0)
            row=0;

        errorsTable.changeSelection(row,column,false,false);
    }

    /**
     * Replaces the model on every call, so rows from an earlier call are dropped. Each String[]
     * becomes one row in columnNames order.
     */
    void CreateErrorsTableModel(ArrayList<String> columnNames,ArrayList<String[]> rows)
    {
        // Stored first because the width lookups below go through GetErrorsTableColumnIndex.
        this.columnNames=columnNames;

        model=new DefaultTableModel(columnNames.toArray(),0)
        {
            @Override
            public boolean isCellEditable(int row,int column)
            {
                // Returning false for every cell makes the table read-only.
                return false;
            }
        };

        errorsTable.setModel(model);

        TableColumnModel colModel=errorsTable.getColumnModel();

        // If "Line" is not among the column names, indexOf gives -1 and getColumn(-1) throws an
        // ArrayIndexOutOfBoundsException. That is caught here, so the width step is simply
        // skipped.
        try
        {
            TableColumn col=colModel.getColumn(GetErrorsTableColumnIndex("Line"));
            col.setPreferredWidth(10);
        }
        catch(IndexOutOfBoundsException ex)
        {
        }

        // The "Task ID" column is handled the same way: it is narrowed when present and skipped
        // when absent.
        try
        {
            TableColumn col=colModel.getColumn(GetErrorsTableColumnIndex("Task ID"));
            col.setPreferredWidth(20);
        }
        catch(IndexOutOfBoundsException ex)
        {
        }

        for(int i=0;i<rows.size();i++)
            model.addRow(rows.get(i));

        // Selects the first cell so the keyboard handler starts from a known position.
        ChangeTableSelection(0,0);
    }

    /**
     * Tab walks backwards: from (0,0) it wraps to the last cell, otherwise it moves one column
     * left or to the last column of the previous row. In a 3x4 table, (2,0) becomes (1,3). Focus
     * then goes to Ok.
     */
    private void ErrorsTableKeyPressed(KeyEvent evt)
    {
        try
        {
            int key=evt.getKeyCode();

            if(key==KeyEvent.VK_TAB)
            {
                int row=errorsTable.getSelectedRow();
                int column=errorsTable.getSelectedColumn();
                int rowCount=errorsTable.getRowCount();
                int columnCount=errorsTable.getColumnCount();

                // With no selection, row and column are -1, so the last branch asks for row -2,
                // which ChangeTableSelection clamps to 0.
                if((row==0)&&(column==0))
                    ChangeTableSelection(rowCount-1,columnCount-1);
                else if(column>0)
                    ChangeTableSelection(row,column-1);
                else
                    ChangeTableSelection(row-1,columnCount-1);

                okButton.requestFocusInWindow();
            }
            else if(key==KeyEvent.VK_ENTER)
                OkButtonClicked();
            else
                KeyPressed(evt);
        }
        catch(IndexOutOfBoundsException ex)
        {
        }
    }

    JTable GetErrorsTable()
    {
        return errorsTable;
    }
    
    /**
     * Returns -1 when the name is absent, which the width code above relies on.
     */
    int GetErrorsTableColumnIndex(String columnName)
    {
        return columnNames.indexOf(columnName);
    }

    private void InitComponents()
    {
        // Hiding instead of disposing, together with modality, lets the caller reuse this dialog.
        setDefaultCloseOperation(WindowConstants.HIDE_ON_CLOSE);
        setModal(true);
        // Gives the title " - Input Errors" until a caller supplies a prefix.
        SetTitle("");

        columnNames=null;
        isShown=false;

        errorsTable=new JTable();
        errorsTable.setBackground(mainFrame.GetDefaultBackgroundColor());
        // The grid takes the dialog's background color, so grid lines do not stand out.
        errorsTable.setGridColor(getBackground());
        errorsTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        // The renderer's constructor calls GetErrorsTable, so errorsTable has to be created above
        // before this line.
        errorsTableHeaderRenderer=new InputErrorsDialogTableHeaderRenderer(this);
        JTableHeader header=errorsTable.getTableHeader();
        header.setDefaultRenderer(errorsTableHeaderRenderer);
        // With reordering off, the view column order stays equal to the columnNames order that
        // GetErrorsTableColumnIndex searches.
        header.setReorderingAllowed(false);

        errorsTable.addKeyListener(new KeyAdapter()
        {
            @Override
            public void keyPressed(KeyEvent evt)
            {
                ErrorsTableKeyPressed(evt);
            }
        });

        errorsScrollPane=new JScrollPane();
        errorsScrollPane.setViewportView(errorsTable);

        okButton=new JButton("Ok");
        okButton.addKeyListener(new KeyAdapter()
        {
            @Override
            public void keyPressed(KeyEvent evt)
            {
                OkButtonKeyPressed(evt);
            }
        });
        okButton.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent evt)
            {
                OkButtonClicked();
            }
        });

        GroupLayout layout=new GroupLayout(getContentPane());

        getContentPane().setLayout(layout);

        // The table area is at least 300 wide and 200 tall and grows with the window, while Ok
        // keeps a fixed width of 68 and stays centred.
        layout.setHorizontalGroup
        (
            layout.createSequentialGroup()
                .addContainerGap()

                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(errorsScrollPane,GroupLayout.DEFAULT_SIZE,300,Integer.MAX_VALUE)

                    .addGroup(GroupLayout.Alignment.CENTER,
                    layout.createSequentialGroup()
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(okButton,GroupLayout.PREFERRED_SIZE,68,GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                    )
                )

                .addContainerGap()
        );

        layout.setVerticalGroup
        (
            layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(errorsScrollPane,GroupLayout.DEFAULT_SIZE,200,Integer.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)

                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(okButton)
                )

                .addContainerGap()
        );

        // Sizes the dialog to the layout's preferred sizes before it is first shown.
        pack();

        addWindowListener(new WindowAdapter()
        {
            @Override
            public void windowActivated(WindowEvent evt)
            {
                WindowActivated();
            }

            @Override
            public void windowClosing(WindowEvent evt)
            {
                WindowClosing();
            }
        });
    }

    private void KeyPressed(KeyEvent evt)
    {
        if(evt.getKeyCode()==KeyEvent.VK_ESCAPE)
            WindowClosing();
    }

    private void OkButtonClicked()
    {
        WindowClosing();
    }

    private void OkButtonKeyPressed(KeyEvent evt)
    {
        int key=evt.getKeyCode();

        // Enter and Space both act as a click on Ok; any other key falls through to the Escape
        // check.
        if((key==KeyEvent.VK_ENTER)||(key==KeyEvent.VK_SPACE))
            OkButtonClicked();
        else
            KeyPressed(evt);
    }

    /**
     * For example, SetTitle("Import") gives "Import - Input Errors".
     */
    void SetTitle(String title)
    {
        setTitle(title+this.title);
    }

    private void WindowActivated()
    {
        try
        {
            // The flag stops focus from being pulled back to Ok each time the dialog is
            // reactivated, for example after the user returns from another window.
            if(!isShown)
            {
                isShown=true;
                okButton.requestFocusInWindow();
            }
        }
        catch(Exception exc)
        {
            System.out.println("Exception in graphic.InputErrorsDialog.WindowActivated: "+exc.getMessage());
        }
    }

    private void WindowClosing()
    {
        // Resetting the flag lets the next showing move focus to Ok again. Hiding a modal dialog
        // returns control to the code that showed it.
        isShown=false;
        setVisible(false);
    }

}
