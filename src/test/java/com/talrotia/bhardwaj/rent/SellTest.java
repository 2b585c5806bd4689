/*
 * Drives the sell dialog of a listed property through the Swing UI. The first test checks the
 * prefilled form, trips each mandatory-field check in turn and saves. It then reads the result
 * back from the property list and from a reopened dialog. The second test lists the property as
 * IN_DIRECT and shows that a seller must then be picked before a save succeeds. Both tests reach
 * the dialog's widgets through the PropertyForSell view held by the controller.
 */
package com.talrotia.bhardwaj.rent;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.talrotia.bhardwaj.Ui;
import com.talrotia.bhardwaj.WithMailServer;
import com.talrotia.bhardwaj.model.property.PropertyOfferedBy;
import com.talrotia.bhardwaj.model.property.PropertyStatus;
import com.talrotia.bhardwaj.utility.AppUtility;
import com.talrotia.bhardwaj.view.property.PropertyForSell;

import javax.swing.JDialog;

import org.junit.jupiter.api.Test;

class SellTest extends WithMailServer {

	@Test
	void sellAPropertyListedForSale() throws Exception {
		Lease lease = Lease.start(mail, PropertyStatus.FOR_SELL);
		// Ui.field fetches the controller's propertyForSellView, which is the same view the dialog
		// opened on the next line shows, so its getters reach the live widgets.
		PropertyForSell sell = Ui.field(lease.list.getPropertyController(), "propertyForSellView");
		JDialog dio = lease.open(lease.list.getSellOfAssetBtn(), "Manage property - SELL");
		Ui.now(() -> {
			assertEquals(AppUtility.getCurrentDateInString(), sell.getDateTf().getText());
			// The expected brokerage of 45000 is one percent of the prefilled amount of 4500000.
			assertEquals("4500000", sell.getAmountTf().getText());
			assertEquals("45000", sell.getBrokerageTf().getText());
			assertEquals("Ravi Kumar", sell.getSellerTf().getText());
			// The seller contact button starts disabled for this listing, while the IN_DIRECT test
			// below picks a seller through it.
			assertFalse(sell.getSellerContactBtn().isEnabled());
			assertTrue(sell.getDateTf().getWidth() > 100 && sell.getAmountTf().getWidth() > 100);
			sell.getOthers().doClick();
		});
		// Each failed save below reports one check and leaves the dialog open. The fixes come in
		// the order the checks fire: sale-by contact, buyer, buyer differing from seller, then
		// amount.
		Ui.click(sell.getSaveBtn());
		assertEquals("Sell by contact name is mandatory", Ui.ok());
		Ui.pickContact(sell.getSaleByContactBtn(), "Select a", "Visitors", "Kiran Agent");
		Ui.click(sell.getSaveBtn());
		assertEquals("Buyer is mandatory", Ui.ok());
		// The buyer is set to the prefilled seller on purpose, to reach the same-person check.
		Ui.pickContact(sell.getBuyerContactBtn(), "Select a", "Owners", "Ravi Kumar");
		Ui.click(sell.getSaveBtn());
		assertEquals("Buyer and Seller cannot be same", Ui.ok());
		Ui.pickContact(sell.getBuyerContactBtn(), "Select a", "Visitors", "Arjun Mehta");
		// The amount is cleared only after a valid buyer is set, so the amount check is the one
		// the next save reaches.
		Ui.now(() -> sell.getAmountTf().setText(""));
		Ui.click(sell.getSaveBtn());
		assertEquals("Amount is mandatory", Ui.ok());
		Ui.pickDate(sell.getDateBtn(), "March", 2026, 5);
		Ui.now(() -> {
			assertEquals("5-Mar-2026", sell.getDateTf().getText());
			sell.getAmountTf().setText("4400000");
			sell.getStatusCb().setSelectedItem("FOR_SELL");
		});
		Ui.click(sell.getSaveBtn());
		assertEquals("Saved successfully", Ui.ok());
		// Column 4 of the first row shows the status with a space instead of the underscore.
		// Column 6 shows the new price in Indian digit grouping, so 4400000 reads as 44,00,000.
		Ui.waitUntil(() -> !dio.isShowing() && "FOR SELL".equals(lease.list.getTable().getValueAt(0, 4)), "the sold property");
		Ui.now(() -> assertEquals("₹44,00,000", lease.list.getTable().getValueAt(0, 6)));

		// Reopened after the sale, the dialog shows the former buyer as seller and the last saved
		// amount.
		lease.open(lease.list.getSellOfAssetBtn(), "Manage property - SELL");
		Ui.now(() -> {
			assertEquals("Arjun Mehta", sell.getSellerTf().getText());
			assertEquals("4400000", sell.getAmountTf().getText());
			sell.getCloseBtn().doClick();
		});
	}

	@Test
	void saleThroughAnAgentNeedsTheSeller() throws Exception {
		Lease lease = Lease.start(mail, PropertyStatus.FOR_SELL, PropertyOfferedBy.IN_DIRECT);
		PropertyForSell sell = Ui.field(lease.list.getPropertyController(), "propertyForSellView");
		lease.open(lease.list.getSellOfAssetBtn(), "Manage property - SELL");
		Ui.pickContact(sell.getBuyerContactBtn(), "Select a", "Visitors", "Arjun Mehta");
		Ui.click(sell.getSaveBtn());
		// A buyer alone is not enough for this listing; the save stops at the seller check.
		assertEquals("Seller is mandatory", Ui.ok());
		Ui.pickContact(sell.getSellerContactBtn(), "Select a", "Owners", "Ravi Kumar");
		Ui.click(sell.getSaveBtn());
		assertEquals("Saved successfully", Ui.ok());
		Ui.waitUntil(() -> !sell.getDio().isShowing(), "the sell dialog to close");
	}
}
