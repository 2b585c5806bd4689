package com.talrotia.bhardwaj.utility;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JTable;

/**
 * Key binding action that zooms a table in or out (see AppUtility.tableZoomInZoomOut).
 */
public class ZoomAction extends AbstractAction {

    /**
     * Fixed at construction; one instance is bound to each zoom key.
     */
    private final boolean zoomIn;
    private final JTable table;

    public ZoomAction(boolean zoomIn, JTable table) {
        this.zoomIn = zoomIn;
        this.table = table;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Runs on the event thread, as key binding actions do.
        AppUtility.tableZoomInZoomOut(zoomIn, table);
    }
}
