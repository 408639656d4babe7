/*
 * Draws one dependency arrow between a predecessor task and a task on a chart built from per-cell
 * images. Show paints a horizontal line along the predecessor's row, from its finish column to the
 * task's start column. It then paints a vertical line in that column to the task's row and ends it
 * with a small arrowhead. Each segment is painted into the Graphics of the cell image it crosses,
 * and each cell touched records this object through AddDependenceImage. Arrowhead pixels are
 * computed in chart-wide coordinates and mapped back to a cell and offset by DrawPoint.
 */
package graphic;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.SwingConstants;

import main.Main;

class DependenceImage {

    private final Chart chart;
    private final TaskImage predecessorImage;
    private final ScheduleImage scheduleImage;
    private final TaskImage taskImage;

    DependenceImage(TaskImage predecessorImage, TaskImage taskImage, ScheduleImage scheduleImage, Chart chart) {
        this.chart = chart;
        this.predecessorImage = predecessorImage;
        this.scheduleImage = scheduleImage;
        this.taskImage = taskImage;
    }

    /**
     * Coordinates are local to the cell image behind g. A null g throws here, which Show's catch
     * reports.
     */
    private void Draw(Graphics g, int x, int y, int width, int height, Color color) {
        g.setColor(color);
        g.fillRect(x, y, width, height);
    }

    //  direction NORTH draws an arrow pointing up, direction SOUTH an arrow pointing down.
    private void DrawArrow(int direction, int x, int y, Color color) {
        // Column x itself is never drawn, because the vertical line from Show already runs through
        // it. Any direction other than NORTH or SOUTH draws nothing.
        switch (direction) {
            // The head is three pixel rows below the tip at y, widening by one pixel on each side
            // per row: x±1 at y+1, x±1..2 at y+2, x±1..3 at y+3.
            case SwingConstants.NORTH:
                DrawPoint(x - 1, y + 1, color);
                DrawPoint(x + 1, y + 1, color);
                DrawPoint(x - 2, y + 2, color);
                DrawPoint(x - 1, y + 2, color);
                DrawPoint(x + 1, y + 2, color);
                DrawPoint(x + 2, y + 2, color);
                DrawPoint(x - 3, y + 3, color);
                DrawPoint(x - 2, y + 3, color);
                DrawPoint(x - 1, y + 3, color);
                DrawPoint(x + 1, y + 3, color);
                DrawPoint(x + 2, y + 3, color);
                DrawPoint(x + 3, y + 3, color);
                break;
            // Mirror of NORTH: the rows run upward from y, so the head sits above the tip.
            case SwingConstants.SOUTH:
                DrawPoint(x - 1, y - 1, color);
                DrawPoint(x + 1, y - 1, color);
                DrawPoint(x - 2, y - 2, color);
                DrawPoint(x - 1, y - 2, color);
                DrawPoint(x + 1, y - 2, color);
                DrawPoint(x + 2, y - 2, color);
                DrawPoint(x - 3, y - 3, color);
                DrawPoint(x - 2, y - 3, color);
                DrawPoint(x - 1, y - 3, color);
                DrawPoint(x + 1, y - 3, color);
                DrawPoint(x + 2, y - 3, color);
                DrawPoint(x + 3, y - 3, color);
                break;
            default:
                break;
        }
    }

    /**
     * Maps a chart-wide pixel to a cell and an offset: row y / height, column x / width. For
     * example, with column width 20 and cell height 15, point (45, 32) lands in cell row 2, column
     * 2, at offset (5, 2). When the chart returns no Graphics for that cell, the pixel is skipped.
     */
    private void DrawPoint(int x, int y, Color color) {
        int width = Main.GetUIInfo().GetColumnWidth();
        int height = scheduleImage.GetCellHeight();
        Graphics g = chart.GetCellImageGraphics(y / height, x / width, width, height);
        if (g != null) {
            g.setColor(color);
            g.fillRect(x % width, y % height, 1, 1);
        }
    }

    TaskImage GetPredecessorImage() {
        return predecessorImage;
    }

    TaskImage GetTaskImage() {
        return taskImage;
    }

    void Show(Color color) {
        try {
            int cellHeight = scheduleImage.GetCellHeight();
            int cellWidth = Main.GetUIInfo().GetColumnWidth();
            int predecessorRow = predecessorImage.GetViewRow();
            int taskRow = taskImage.GetViewRow();
            int startCell = predecessorImage.GetFinishColumn();
            int startCellX = predecessorImage.GetFinishColumnX();
            int finishCell = taskImage.GetStartColumn();
            int finishCellX = taskImage.GetStartColumnX();
            int x = 0;
            // Puts the horizontal line slightly above the middle of the row: with cellHeight 20,
            // 20 / 2.11 = 9.47, truncated to 9.
            int y = (int) (cellHeight / 2.11);
            int width = 0;
            int height = 1;

            //  paint the first horizontal line.
            if (startCell <= finishCell) {
                // Left to right: the first cell starts at startCellX, the last ends at
                // finishCellX, and cells between are painted full width. With cellWidth 20,
                // startCell 3 at x 12 and finishCell 5 at x 4, this paints column 3 from 12 for 8
                // pixels, column 4 for 20 pixels and column 5 for 4 pixels. When both columns are
                // equal, both loops run for the one cell, and only the loop whose width comes out
                // positive paints anything.
                for (int j = startCell; j <= finishCell; j++) {
                    Graphics g = chart.GetCellImageGraphics(predecessorRow, j, cellWidth, cellHeight);
                    x = 0;
                    if (j == startCell) {
                        x = startCellX;
                    }
                    width = cellWidth;
                    if (j == finishCell) {
                        width = finishCellX;
                    }
                    width = width - x;
                    Draw(g, x, y, width, height, color);
                    chart.GetCell(predecessorRow, j).AddDependenceImage(this);
                }
            }
            // Right to left, for a task that starts before its predecessor finishes: the line runs
            // from finishCellX in the finish column to startCellX in the start column.
            if (startCell >= finishCell) {
                for (int j = startCell; j >= finishCell; j--) {
                    Graphics g = chart.GetCellImageGraphics(predecessorRow, j, cellWidth, cellHeight);
                    x = 0;
                    if (j == finishCell) {
                        x = finishCellX;
                    }
                    width = cellWidth;
                    if (j == startCell) {
                        width = startCellX;
                    }
                    width = width - x;
                    Draw(g, x, y, width, height, color);
                    chart.GetCell(predecessorRow, j).AddDependenceImage(this);
                }
            }

            //  paint the vertical line and arrow.
            int ccaHalfY = (int) (cellHeight / 2.11);
            // Where the vertical line stops inside the task's row: with cellHeight 20 and divider
            // 4 this is 5. A descending line paints the top 5 pixels of that row, and an ascending
            // one paints from y 15 to the bottom. A zero divider throws, and the catch below
            // reports it.
            int taskBorderY = cellHeight / chart.GetDivider();
            width = 1;
            // A predecessor above the task gives a line that goes down. Equal rows take the else
            // branch.
            if (predecessorRow < taskRow) {
                for (int j = predecessorRow; j <= taskRow; j++) {
                    Graphics g = chart.GetCellImageGraphics(j, finishCell, cellWidth, cellHeight);
                    y = 0;
                    if (j == predecessorRow) {
                        y = ccaHalfY;
                    }
                    height = cellHeight;
                    if (j == taskRow) {
                        height = taskBorderY;
                    }
                    height = height - y;
                    Draw(g, finishCellX, y, width, height, color);
                    chart.GetCell(j, finishCell).AddDependenceImage(this);
                }

                // The tip is the last painted pixel of the line, row taskBorderY - 1 of the task's
                // cell, converted to chart-wide pixels for DrawArrow.
                int globalX = scheduleImage.GetX(finishCell, finishCellX, cellWidth);
                int globalY = scheduleImage.GetY(taskRow, taskBorderY - 1, cellHeight);
                DrawArrow(SwingConstants.SOUTH, globalX, globalY, color);
            } else {
                // In the task's row the segment covers the bottom taskBorderY pixels, and middle
                // rows are painted full height. When the two rows are the same there is a single
                // cell, and the predecessor-row height is used for it.
                for (int j = predecessorRow; j >= taskRow; j--) {
                    Graphics g = chart.GetCellImageGraphics(j, finishCell, cellWidth, cellHeight);
                    y = 0;
                    if (j == taskRow) {
                        y = cellHeight - taskBorderY;
                    }
                    height = cellHeight;
                    if (j == predecessorRow) {
                        height = cellHeight - ccaHalfY;
                    } else if (j == taskRow) {
                        height = y;
                    }
                    Draw(g, finishCellX, y, width, height, color);
                    chart.GetCell(j, finishCell).AddDependenceImage(this);
                }

                int globalX = scheduleImage.GetX(finishCell, finishCellX, cellWidth);
                // The tip is the topmost painted pixel of the line in the task's row.
                int globalY = scheduleImage.GetY(taskRow, cellHeight - taskBorderY, cellHeight);
                DrawArrow(SwingConstants.NORTH, globalX, globalY, color);
            }
        } catch (Exception e) {
            //  for debugging
            System.out.println("Exception in graphic.DependenceImage.Show: " + e.getMessage());
        }
    }
}
