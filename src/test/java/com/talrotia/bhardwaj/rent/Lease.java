package com.talrotia.bhardwaj.rent;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.icegreen.greenmail.junit5.GreenMailExtension;
import com.talrotia.bhardwaj.App;
import com.talrotia.bhardwaj.Ui;
import com.talrotia.bhardwaj.cache.PropertyGroupCache;
import com.talrotia.bhardwaj.model.property.PropertyOfferedBy;
import com.talrotia.bhardwaj.model.property.PropertyRecord;
import com.talrotia.bhardwaj.model.property.PropertyStatus;
import com.talrotia.bhardwaj.service.property.PropertyRecordServiceImpl;
import com.talrotia.bhardwaj.utility.AppUtility;
import com.talrotia.bhardwaj.view.InnerPanelView;
import com.talrotia.bhardwaj.view.property.PropertyOnRent;
import com.talrotia.bhardwaj.view.property.PropertyView;

import java.awt.event.KeyEvent;
import java.time.LocalDate;
import java.time.format.TextStyle;
import java.util.Locale;

import javax.swing.JButton;
import javax.swing.JDialog;

/** The user's own property and contacts, set up through the services the contact and property screens call. */
final class Lease {

	static final String ADDRESS = "Flat 4, Lotus Court";
	final PropertyView list;

	private Lease(PropertyView list) {
		this.list = list;
	}

	/** Signs up and in, saves owner, tenant, buyer and agent contacts and one property offered directly by the owner. */
	static Lease start(GreenMailExtension mail, PropertyStatus status) throws Exception {
		return start(mail, status, PropertyOfferedBy.DIRECT);
	}

	/** As start, offered by the owner himself (DIRECT) or through the agent (IN_DIRECT). */
	static Lease start(GreenMailExtension mail, PropertyStatus status, PropertyOfferedBy offeredBy) throws Exception {
		InnerPanelView tabs = App.signedIn(mail);
		int owner = App.contact("Ravi Kumar", "Owners", "919800000001");
		App.contact("Meena Shah", "Tenants", "919800000002");
		App.contact("Arjun Mehta", "Visitors", "919800000003");
		int agent = App.contact("Kiran Agent", "Visitors", "919800000004");
		new PropertyRecordServiceImpl().saveLeaseRecord(new PropertyRecord.Builder()
				.date(AppUtility.getCurrentDateInString()).address(ADDRESS).location("Baner").city("Pune").pin("411045")
				.deposit(60000).rent(15000).price(4500000).offeredByType(offeredBy.ordinal()).furnishingStatus(0).comments("")
				.fkGroupId(PropertyGroupCache.getGroupIdByName("2BHK")).fkContactId(offeredBy == PropertyOfferedBy.DIRECT ? owner : agent).localDate(LocalDate.now())
				.propertyStatus(status.ordinal()).unAvailableUntil("").build());
		PropertyView list = tabs.getPropertyView();
		Ui.now(() -> tabs.getMainTabs().setSelectedIndex(1));
		Ui.now(() -> list.getRefBtn().doClick());
		Ui.waitUntil(() -> list.getTable().getRowCount() == 1, "the property in the list");
		return new Lease(list);
	}

	/** The rent dialog the list's rent button opens, once it shows. */
	PropertyOnRent openRent() {
		open(list.getPropertyOnRentBtn(), "Rent agreement details");
		return rent();
	}

	PropertyOnRent rent() {
		return Ui.field(list.getPropertyController(), "managePropertyView");
	}

	/**
	 * Fills the open rent dialog as a user does: start date from the picker, tenure, tenant and agent from
	 * the contact picker, rent revisions every revisedEvery months (none when 0) with the last one at
	 * lastRent; then saves and waits for the property to be on rent.
	 */
	void fillAndSave(LocalDate start, int tenure, int revisedEvery, int lastRent) {
		PropertyOnRent rent = rent();
		Ui.pickDate(rent.getDateBtn(), start.getMonth().getDisplayName(TextStyle.FULL, Locale.ENGLISH), start.getYear(),
				start.getDayOfMonth());
		Ui.now(() -> {
			rent.getTenureInMonthsTf().setText(String.valueOf(tenure));
			rent.getTenureInMonthsTf().dispatchEvent(new KeyEvent(rent.getTenureInMonthsTf(), KeyEvent.KEY_RELEASED,
					System.currentTimeMillis(), 0, KeyEvent.VK_1, '1'));
		});
		Ui.pickContact(rent.getTenantContactBtn(), "Select a", "Tenants", "Meena Shah");
		Ui.now(() -> rent.getOthers().doClick());
		Ui.pickContact(rent.getRentedByContactBtn(), "Select a", "Visitors", "Kiran Agent");
		if (revisedEvery > 0) {
			Ui.click(rent.getRentConditionsBtn());
			Ui.dialog("Changes in rent");
			Ui.now(() -> {
				rent.getRentChangeInMonthsTf().setText(String.valueOf(revisedEvery));
				rent.getCalculate().doClick();
				rent.getRentChangeModel().setValueAt(String.valueOf(lastRent), rent.getRentChangeModel().getRowCount() - 1, 3);
				rent.getCloseRentBtn().doClick();
			});
		}
		Ui.click(rent.getSaveBtn());
		assertEquals("Saved successfully", Ui.ok());
		Ui.waitUntil(() -> !rent.getDio().isShowing(), "the rent dialog to close");
		Ui.waitUntil(() -> "ON RENT".equals(list.getTable().getValueAt(0, 4)), "the property on rent");
	}

	/** Selects the property and presses one of the list's buttons that open a modal dialog; returns that dialog. */
	JDialog open(JButton button, String title) {
		Ui.now(() -> list.getTable().setRowSelectionInterval(0, 0));
		Ui.click(button);
		return Ui.dialog(title);
	}
}
