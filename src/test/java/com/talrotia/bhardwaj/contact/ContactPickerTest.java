/*
 * Adds Ravi to Owners and Meena to Tenants, then opens the contact picker of the property search.
 * It reaches the picker's controller through the first action listener of the Select button, and
 * that controller's private view and contactRecordView fields through Ui.field. It then checks the
 * default choice, an empty group and a contact added from inside the picker. Picking that contact
 * must fill the property view's name label and contact id.
 */
package com.talrotia.bhardwaj.contact;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.talrotia.bhardwaj.Guard;
import com.talrotia.bhardwaj.Ui;
import com.talrotia.bhardwaj.WithMailServer;
import com.talrotia.bhardwaj.controller.common.ContactDialogController;
import com.talrotia.bhardwaj.view.InnerPanelView;
import com.talrotia.bhardwaj.view.common.ContactDialogView;
import com.talrotia.bhardwaj.view.contact.ContactRecordView;
import com.talrotia.bhardwaj.view.contact.ContactView;
import com.talrotia.bhardwaj.view.property.PropertyView;

import javax.swing.JDialog;

import org.junit.jupiter.api.Test;

/** The contact picker that other screens use, here the property search's "Offered by". */
class ContactPickerTest extends WithMailServer {

	@Test
	void pickAContactOrAddOne() throws Exception {
		InnerPanelView tabs = Contacts.signedIn(mail);
		Ui.now(() -> tabs.getMainTabs().setSelectedIndex(tabs.getMainTabs().indexOfTab("Contact Management")));
		ContactView cv = tabs.getContactView();
		Contacts.newContact(cv, "Owners", "Ravi Kumar", "", "");
		Contacts.newContact(cv, "Tenants", "Meena Rao", "", "");

		PropertyView pv = tabs.getPropertyView();
		Ui.click(pv.getChooseContactSearchBtn());
		JDialog dio = Ui.dialog("Select a contact");
		var select = Ui.button(dio, "Select");
		// The cast holds only while the picker's controller is the first listener on Select.
		ContactDialogController controller = (ContactDialogController) select.getActionListeners()[0];
		ContactDialogView view = Ui.field(controller, "view");
		// The picker opens on Owners with Ravi Kumar, the one contact saved in that group.
		assertEquals("Owners", view.getContactGroupCb().getSelectedItem());
		assertEquals("Ravi Kumar", view.getContactCb().getSelectedItem());
		Ui.now(() -> view.getContactGroupCb().setSelectedItem("Visitors"));
		// Visitors has no contacts, so the list is empty and Select is disabled.
		assertEquals(0, view.getContactCb().getItemCount());
		assertTrue(!view.getSelectBtn().isEnabled());

		ContactRecordView rv = Ui.field(controller, "contactRecordView");
		Ui.click(view.getNewRecordBtn());
		Ui.waitUntil(() -> rv.getDio().isShowing(), "record dialog");
		Ui.now(() -> {
			rv.getGroupNames().setSelectedItem("Tenants");
			rv.getNameField().setText("Kiran Joshi");
		});
		// Saving with Yes closes the record dialog; Tenants now holds Meena and Kiran, 2 names.
		Contacts.save(rv, "Yes");
		Ui.now(() -> view.getContactGroupCb().setSelectedItem("Tenants"));
		assertEquals(2, view.getContactCb().getItemCount());
		Ui.now(() -> view.getContactCb().setSelectedItem("Kiran Joshi"));
		Ui.now(view.getSelectBtn()::doClick);
		Ui.waitUntil(() -> !dio.isShowing(), "picker to close");
		assertEquals(" Kiran Joshi - Tenants", pv.getSelectedContactName().getText());
		// Guard.count returns the single value its query yields, here Kiran's id rather than a
		// count.
		assertEquals(Guard.count("select CONTACT_ID from CONTACTS where NAME = 'Kiran Joshi'"), pv.getSelectedContactId());
	}
}
