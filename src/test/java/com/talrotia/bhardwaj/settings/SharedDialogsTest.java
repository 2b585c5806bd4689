package com.talrotia.bhardwaj.settings;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.talrotia.bhardwaj.App;
import com.talrotia.bhardwaj.Ui;
import com.talrotia.bhardwaj.WithMailServer;
import com.talrotia.bhardwaj.cache.ContactGroupCache;
import com.talrotia.bhardwaj.cache.PropertyGroupCache;
import com.talrotia.bhardwaj.model.contact.ContactNumber;
import com.talrotia.bhardwaj.model.contact.ContactRecord;
import com.talrotia.bhardwaj.model.property.PropertyRecord;
import com.talrotia.bhardwaj.service.contact.ContactRecordServiceImpl;
import com.talrotia.bhardwaj.service.property.PropertyRecordServiceImpl;
import com.talrotia.bhardwaj.utility.AppUtility;
import com.talrotia.bhardwaj.view.InnerPanelView;
import com.talrotia.bhardwaj.view.common.ContactDetailsView;
import com.talrotia.bhardwaj.view.common.DisplayBarChart;
import com.talrotia.bhardwaj.view.common.DisplayPieChart;
import com.talrotia.bhardwaj.view.common.ErrorDialog;
import com.talrotia.bhardwaj.view.common.PreviewAndShareView;
import com.talrotia.bhardwaj.view.enquiry.EnquiryRecordView;

import java.net.ServerSocket;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JOptionPane;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.chart.plot.PiePlot;
import org.jfree.data.category.DefaultCategoryDataset;
import org.jfree.data.general.DefaultPieDataset;
import org.junit.jupiter.api.Test;

/** The dialogs the modules share: date picker, contact picker, charts, preview and share, contact details, error. */
class SharedDialogsTest extends WithMailServer {

	/** Under Xvfb no browser opens: openWebPage and ErrorDialog then show the URL and this message. */
	static final String NO_BROWSER = "The BROWSE action is not supported on the current platform!";

	@Test
	void sharedDialogs() throws Exception {
		InnerPanelView tabs = App.signedIn(mail);
		int owners = ContactGroupCache.getGroupIdByName("Owners");
		int meera = new ContactRecordServiceImpl().save(new ContactRecord.Builder().name("Meera").comments("Buyer")
				.imagePath("").groupId(owners).build());
		new ContactRecordServiceImpl().saveContact(new ContactNumber.Builder().contactTagAs("Mobile")
				.contactValue("9822011111").isPrimary(true).contactId(meera).build());
		new PropertyRecordServiceImpl().saveLeaseRecord(new PropertyRecord.Builder()
				.date(AppUtility.getCurrentDateInString()).address("7 Lake View").location("Baner").city("Pune")
				.pin("411045").rent(25000).areaInSqFt(900).offeredByType(0).furnishingStatus(0).propertyStatus(0)
				.comments("").fkGroupId(PropertyGroupCache.getGroupIdByName("2BHK")).fkContactId(meera).build());

		// CustomDatePicker and ContactDialogView write into the New Enquiry form that opened them.
		EnquiryRecordView enquiry = Ui.field(tabs.getEnquiryView().getEnquiryController(), "enquiryRecordView");
		Ui.now(() -> tabs.getMainTabs().setSelectedComponent(tabs.getEnquiryView()));
		Ui.click(tabs.getEnquiryView().getNewI());
		Ui.dialog("New Enquiry");
		// 15 March 2025 is written into the form as "15-Mar-2025".
		Ui.pickDate(enquiry.getDateBtn(), "March", 2025, 15);
		assertEquals("15-Mar-2025", enquiry.getDateTf().getText());
		Ui.pickContact(enquiry.getContactBtn(), "Select a client name", "Owners", null);
		assertEquals("Meera", enquiry.getNameTf().getText());
		Ui.now(() -> enquiry.getDio().setVisible(false));

		// The charts show the data they are given.
		DefaultPieDataset<String> pie = new DefaultPieDataset<>();
		// A single slice of value 3, read back below at index 0.
		pie.setValue("01-Mar-2025", 3);
		// Built with later because the constructor shows the dialog and may not return until it
		// closes; Ui.dialog then finds it.
		Ui.later(() -> new DisplayPieChart(pie, "Total active enquiries by date"));
		JDialog pieDio = Ui.dialog("Display pie chart");
		ChartPanel pieChart = Ui.find(pieDio.getContentPane(), ChartPanel.class, c -> true);
		assertEquals("Total active enquiries by date", pieChart.getChart().getTitle().getText());
		assertEquals(3, ((PiePlot<?>) pieChart.getChart().getPlot()).getDataset().getValue(0).intValue());
		Ui.now(pieDio::dispose);
		DefaultCategoryDataset bars = new DefaultCategoryDataset();
		bars.addValue(25000, "Received", "Mar");
		Ui.later(() -> new DisplayBarChart(bars, "Comparison of received and expected amount", null, 600, 400));
		JDialog barDio = Ui.dialog("Displaying bar chart");
		ChartPanel barChart = Ui.find(barDio.getContentPane(), ChartPanel.class, c -> true);
		// The value is read back by its row key "Received" and column key "Mar".
		assertEquals(25000, ((CategoryPlot) barChart.getChart().getPlot()).getDataset().getValue("Received", "Mar").intValue());
		Ui.now(barDio::dispose);

		// PreviewAndShareView hands the wa.me URL to the browser, with and without a number; offline it refuses.
		share("9822011111", "https://wa.me/9822011111?text=Flat%20in%20Baner%0ARent%2025%2C000");
		// With an empty number, the number moves out of the path into an empty phone= parameter.
		share("", "https://wa.me/?phone=&text=Flat%20in%20Baner%0ARent%2025%2C000");
		String port = System.getProperty("res.internet.check.port");
		// The socket closes when the try ends, leaving a port with nothing listening, so the
		// internet check fails.
		try (ServerSocket closed = new ServerSocket(0)) {
			System.setProperty("res.internet.check.port", String.valueOf(closed.getLocalPort()));
		}
		try {
			Ui.later(() -> new PreviewAndShareView("Flat in Baner", "9822011111"));
			JDialog preview = Ui.dialog("Preview");
			Ui.click(Ui.button(preview, "Share on whatsApp"));
			assertEquals("Please check your internet connection.", Ui.ok());
			Ui.now(preview::dispose);
		} finally {
			// Restored in finally so a failed assertion does not leave later checks offline.
			System.setProperty("res.internet.check.port", port);
		}

		// ContactDetailsView shows the contact and its property count.
		Ui.later(() -> new ContactDetailsView(meera, null));
		// The title joins the contact name and its group.
		JDialog about = Ui.dialog("Details :Meera - Owners");
		String html = Ui.find(about.getContentPane(), JEditorPane.class, e -> true).getText();
		assertTrue(html.contains("Meera") && html.contains("9822011111"), html);
		// The one lease saved above for Meera gives "1 Property".
		assertTrue(Ui.find(about.getContentPane(), javax.swing.JLabel.class, l -> "1 Property".equals(l.getText())) != null);
		Ui.now(about::dispose);

		// ErrorDialog shows the error and hands its report URL to the browser. (Ui's waits fail on an
		// ErrorDialog, so this part waits by hand.)
		Ui.later(() -> new ErrorDialog(new IllegalStateException("boom"), "Save enquiry"));
		// The first showing ErrorDialog is the one just built.
		JDialog error = Ui.waitWithoutErrorCheck(() -> Ui.errorDialogs().stream().findFirst().orElse(null), "the ErrorDialog");
		String report = Ui.errorReport(error);
		// The report must carry the exception class, the button name, the message and the client
		// name.
		assertTrue(report.contains("Class: java.lang.IllegalStateException") && report.contains("Button Clicked: Save enquiry")
				&& report.contains("Exception Message: boom") && report.contains("*Asha Realty*"), report);
		// Clicked with later because Send Report shows a modal message that would block now.
		Ui.later(() -> Ui.button(error, "Send Report").doClick());
		JOptionPane pane = Ui.waitWithoutErrorCheck(Ui::showingOptionPane, "the message");
		assertEquals(NO_BROWSER, pane.getMessage());
		Ui.now(() -> Ui.find(pane, AbstractButton.class, b -> "OK".equals(b.getText())).doClick());
		Ui.now(error::dispose);
	}

	/**
	 * Each share opens a fresh preview. With no browser, the message names the URL followed by
	 * NO_BROWSER.
	 */
	private static void share(String number, String url) {
		Ui.later(() -> new PreviewAndShareView("Flat in Baner\nRent 25,000", number));
		JDialog preview = Ui.dialog("Preview");
		Ui.click(Ui.button(preview, "Share on whatsApp"));
		assertEquals("Unable to open " + url + "\n" + NO_BROWSER, Ui.ok());
		Ui.now(preview::dispose);
	}
}
