/*
 * Shows a pie dataset, with legend and tooltips, in a modal 600 by 400 dialog over the main frame.
 * The constructor stores the data and calls setLayout, which builds the chart, sizes and centres
 * the dialog, and then shows it. Since the dialog is modal, the constructor returns only once the
 * dialog is closed.
 */
package com.talrotia.bhardwaj.view.common;

import com.talrotia.bhardwaj.utility.AppUtility;
import com.talrotia.bhardwaj.view.LoginView;

import java.awt.BorderLayout;

import javax.swing.JDialog;
import javax.swing.JPanel;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.data.general.DefaultPieDataset;

public class DisplayPieChart {
    private final JDialog dio;
    private final JPanel basePanel;
    private final DefaultPieDataset dataset;
    private final String chartTitle;

    public DisplayPieChart(DefaultPieDataset dataset, String chartTitle) {
        this.dataset = dataset;
        this.chartTitle = chartTitle;
        dio = new JDialog(LoginView.frame,
                "Display pie chart ", true);
        basePanel = new JPanel();
        setLayout();
    }

    private void setLayout() {
        dio.add(basePanel);
        basePanel.setLayout(new BorderLayout());

        // Create the pie chart
        JFreeChart chart = ChartFactory.createPieChart(
                chartTitle, // Chart title
                dataset,                 // Dataset
                true,                    // Include legend
                true,                    // Tooltips enabled
                false                    // URLs enabled
        );
        // Create a chart panel and add it to the base panel
        basePanel.add(new ChartPanel(chart));
        dio.setSize(600, 400);
        AppUtility.setDialogLocationInCenter(dio);
        // The chart is added and the size set before this call, so the dialog opens complete. The
        // call blocks until the dialog is closed.
        dio.setVisible(true);
    }
}
