/*
 * Holds two UI values with getters and setters: a column width that starts at -1 and a preferred
 * height for the main tables' headers that starts at 36.
 */
package graphic;

public class UIInfo {
    private int columnWidth;
    private int mainTablesHeadersPreferredHeight;
    
    public UIInfo() {
        InitComponents();
    }

    public int GetColumnWidth() {
        return columnWidth;
    }
    
    public int GetMainTablesHeadersPreferredHeight() {
        return mainTablesHeadersPreferredHeight;
    }

    private void InitComponents() {
        // Stays -1 until SetColumnWidth is called.
        columnWidth = -1;
        mainTablesHeadersPreferredHeight = 36;
    }
    
    public void SetColumnWidth(int width) {
        columnWidth = width;
    }
    
    public void SetMainTablesHeadersPreferredHeight(int height) {
        mainTablesHeadersPreferredHeight = height;
    }

}
