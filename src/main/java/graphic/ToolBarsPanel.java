/*
 * Places the file tool bar in the west and the tools tool bar in the centre of a BorderLayout
 * panel. Both are built once in the constructor with the shared main frame and exposed by getters.
 */
package graphic;

import java.awt.BorderLayout;

import javax.swing.JPanel;

class ToolBarsPanel extends JPanel {
    private FileToolBar fileToolBar;
    private final MainFrame mainFrame;
    private ToolsToolBar toolsToolBar;
    
    ToolBarsPanel(MainFrame mainFrame) {
        this.mainFrame = mainFrame;
        InitComponents();
    }
    
    FileToolBar GetFileToolBar() {
        return fileToolBar;
    }
    
    ToolsToolBar GetToolsToolBar() {
        return toolsToolBar;
    }
    
    private void InitComponents() {
        setLayout(new BorderLayout());
        
        // file tool bar
        fileToolBar = new FileToolBar(mainFrame);
        add(fileToolBar, BorderLayout.WEST);
        
        // tools tool bar
        toolsToolBar = new ToolsToolBar(mainFrame);
        // Under BorderLayout the centre bar takes the remaining width, while the west bar keeps
        // its preferred width.
        add(toolsToolBar, BorderLayout.CENTER);        
    }
    
}
