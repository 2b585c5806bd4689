/*
 * Shows a dataset as a vertical bar chart, with legend and tooltips, in a modal dialog. The
 * constructor picks the owner, sizes and centres the dialog, and then setLayout builds the chart
 * and shows it. Because the dialog is modal, the constructor returns only after the user closes
 * it.
 */
package com.talrotia.bhardwaj.view.common;

import com.talrotia.bhardwaj.controller.property.PropertyOnRentController;
import com.talrotia.bhardwaj.utility.AppUtility;
import com.talrotia.bhardwaj.view.LoginView;

import java.awt.BorderLayout;

import javax.swing.JDialog;
import javax.swing.JPanel;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.data.category.DefaultCategoryDataset;

public class DisplayBarChart {
    private final JDialog dio;
    private final JPanel basePanel;
    private final String chartTitle;
    private final DefaultCategoryDataset dataset;

    public DisplayBarChart(DefaultCategoryDataset dataset, String chartTitle, Object object,int width,int height) {
        this.dataset = dataset;
        this.chartTitle = chartTitle;
        // Charts opened from the rent controller sit over its payment tracker dialog. Any other
        // object, including null, uses the main frame.
        if (object instanceof PropertyOnRentController) {
            dio = new JDialog(((PropertyOnRentController) object).getView().getPaymentTrackerDio(), "Displaying bar chart", true);
        } else {
            dio = new JDialog(LoginView.frame, "Displaying bar chart", true);
        }
        this.basePanel=new JPanel();
        dio.setSize(width,height);
        AppUtility.setDialogLocationInCenter(dio);
        setLayout();
    }

    private void setLayout() {
        dio.add(basePanel);
        basePanel.setLayout(new BorderLayout());
        // Create the bar chart
        JFreeChart chart = ChartFactory.createBarChart(
                chartTitle,       // Chart title
                "Category", // X-axis label
                "Value",          // Y-axis label
                dataset,                  // Dataset
                PlotOrientation.VERTICAL,  // Orientation
                true,                      // Include legend
                true,                      // Tooltips enabled
                false                      // URLs enabled
        );
        basePanel.add(new ChartPanel(chart));
        // Shown last, after the chart panel is added, so the dialog opens with its content in
        // place. This call blocks until the dialog is closed.
        dio.setVisible(true);
    }
}
