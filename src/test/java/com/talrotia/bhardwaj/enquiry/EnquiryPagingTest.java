/*
 * Saves 152 enquiries for one contact directly through EnquiryRecordServiceImpl and updates 101 of
 * them with the flag true, which moves them into the closed list. It then checks on the Enquiry
 * Management tab that the active list pages by 50 and the closed list by 100. Each click on a page
 * button is joined before the labels and row counts are read.
 */
package com.talrotia.bhardwaj.enquiry;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.talrotia.bhardwaj.App;
import com.talrotia.bhardwaj.Ui;
import com.talrotia.bhardwaj.WithMailServer;
import com.talrotia.bhardwaj.cache.PropertyGroupCache;
import com.talrotia.bhardwaj.model.enquiry.EnquiryRecord;
import com.talrotia.bhardwaj.service.enquiry.EnquiryRecordServiceImpl;
import com.talrotia.bhardwaj.utility.AppUtility;
import com.talrotia.bhardwaj.view.InnerPanelView;
import com.talrotia.bhardwaj.view.enquiry.EnquiryView;

import org.junit.jupiter.api.Test;

/** Both enquiry lists page through their rows: 50 active or 100 closed at a time. */
class EnquiryPagingTest extends WithMailServer {

	@Test
	void activeAndClosedListsPage() throws Exception {
		InnerPanelView tabs = App.signedIn(mail);
		int client = App.contact("Ravi Kumar", "Visitors", "9811111111");
		var service = new EnquiryRecordServiceImpl();
		// Indexes 0 to 50 stay active (51 rows) and indexes 51 to 151 are updated with true (101
		// rows), as the page labels below show.
		for (int i = 0; i < 152; i++) {
			// The contact comes from App.contact, and the property group id is looked up by the
			// name 1BHK.
			EnquiryRecord enquiry = new EnquiryRecord.Builder().date(AppUtility.getCurrentDateInString())
					.lookingFor("RENT").location("Kothrud").source("Walk-in " + i).comments("").additionalInfo("")
					.contactId(client).propertyGroupId(PropertyGroupCache.getGroupIdByName("1BHK")).build();
			int id = service.save(enquiry);
			if (i >= 51) {
				service.update(new EnquiryRecord.Builder().date(enquiry.date()).lookingFor("RENT").location("Kothrud")
						.source(enquiry.source()).comments("").additionalInfo("").contactId(client)
						.propertyGroupId(enquiry.propertyGroupId()).enquiryId(id).build(), true);
			}
		}
		EnquiryView view = tabs.getEnquiryView();
		Ui.now(() -> tabs.getMainTabs().setSelectedIndex(tabs.getMainTabs().indexOfTab("Enquiry Management")));

		// 51 active rows at 50 per page give page one as 1 - 50 and page two holding only row 51.
		assertEquals("Result 1 - 50 of 51", view.getPageLabel().getText());
		assertFalse(view.getPrevButton().isEnabled());
		// join waits for the click to finish before the label is read.
		Ui.click(view.getNextButton()).join();
		assertEquals("Result 51 - 51 of 51", view.getPageLabel().getText());
		assertEquals(1, view.getTable().getRowCount());
		assertFalse(view.getNextButton().isEnabled());
		Ui.click(view.getPrevButton()).join();
		assertEquals(50, view.getTable().getRowCount());

		// 101 closed rows at 100 per page give 1 - 100, then 101 - 101, so Next starts out
		// enabled.
		assertEquals("Result 1 - 100 of 101", view.getClosedPageLabel().getText());
		assertTrue(view.getClosedNextButton().isEnabled());
		Ui.click(view.getClosedNextButton()).join();
		assertEquals("Result 101 - 101 of 101", view.getClosedPageLabel().getText());
		assertEquals(1, view.getClosedEnquiryTable().getRowCount());
		assertFalse(view.getClosedNextButton().isEnabled());
		Ui.click(view.getClosedPrevButton()).join();
		assertEquals(100, view.getClosedEnquiryTable().getRowCount());
	}
}
