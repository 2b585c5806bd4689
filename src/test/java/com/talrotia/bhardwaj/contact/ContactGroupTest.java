/*
 * Tests contact groups on the contact tab held in cv by OnContactTab. A new group is created,
 * given a contact, renamed with its contact carried over, and then deleted together with that
 * contact's numbers and addresses. Blank and duplicate names are refused in both the new and the
 * rename dialogs, with no group added. The pie chart counts contacts per group.
 */
package com.talrotia.bhardwaj.contact;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.talrotia.bhardwaj.Guard;
import com.talrotia.bhardwaj.Ui;
import com.talrotia.bhardwaj.view.contact.ManageGroup;

import javax.swing.JDialog;

import org.jfree.chart.ChartPanel;
import org.jfree.data.general.PieDataset;
import org.junit.jupiter.api.Test;

/** Contact groups and the pie chart of contacts by group. */
class ContactGroupTest extends OnContactTab {

	@Test
	void groupsNewRenameDeleteWithItsContacts() throws Exception {
		Contacts.newGroup(cv, "Buyers");
		// The new group is listed first in the import combo.
		assertEquals("Buyers", cv.getImportGroupCb().getItemAt(0));
		Contacts.newContact(cv, "Buyers", "Ravi Kumar", "4 Hill Road", "9876500001");
		Contacts.newContact(cv, "Owners", "Asha Patil", "1 Main Road", "9876500002");

		// The group dialog object is taken first, so its fields can be read once the dialog opens.
		ManageGroup mg = Contacts.groupView(cv);
		Ui.now(() -> cv.getGroupList().setSelectedItem("Buyers"));
		Ui.click(cv.getUpdG());
		Ui.waitUntil(() -> mg.getDio().isShowing(), "group dialog");
		assertEquals("Buyers", mg.getGroupNameField().getText());
		Ui.now(() -> mg.getGroupNameField().setText("Investors"));
		Ui.click(mg.getUpdateBtn());
		assertEquals("Successfully updated !", Ui.ok());
		Ui.now(() -> cv.getGroupList().setSelectedItem("Investors"));
		// The contact moves with the renamed group, and column 6 shows the new group name.
		assertEquals("Ravi Kumar", Contacts.names(cv));
		assertEquals("Investors", cv.getTable().getValueAt(0, 6));

		Contacts.deleteGroup(cv, "Investors");
		// After the delete, the list falls back to "All Records", where only Asha Patil remains.
		assertEquals("All Records", cv.getGroupList().getSelectedItem());
		assertEquals("Asha Patil", Contacts.names(cv));
		// Only Asha Patil's number and address rows remain, so deleting the group also removed
		// Ravi Kumar's.
		assertEquals(1, Guard.count("select count(*) from CONTACT_NUMBERS"));
		assertEquals(1, Guard.count("select count(*) from CONTACT_ADDRESS"));
	}

	@Test
	void groupNameEmptyOrDuplicate() {
		ManageGroup mg = Contacts.groupView(cv);
		Ui.click(cv.getNewG());
		Ui.waitUntil(() -> mg.getDio().isShowing(), "group dialog");
		// A name of spaces alone is treated as empty.
		Ui.now(() -> mg.getGroupNameField().setText("   "));
		Ui.now(mg.getSaveBtn()::doClick);
		assertTrue(mg.getValidationError().isVisible());
		assertEquals("Group name is mandatory", mg.getValidationError().getToolTipText());
		Ui.now(() -> mg.getGroupNameField().setText("Tenants"));
		// "Tenants" is already a group, so saving it is refused and the dialog stays open.
		Ui.now(mg.getSaveBtn()::doClick);
		assertEquals("Already exists !", mg.getValidationError().getToolTipText());
		assertTrue(mg.getDio().isShowing());
		Ui.now(mg.getCloseBtn()::doClick);

		Ui.now(() -> cv.getGroupList().setSelectedItem("Owners"));
		Ui.click(cv.getUpdG());
		Ui.waitUntil(() -> mg.getDio().isShowing(), "group dialog");
		Ui.now(() -> mg.getGroupNameField().setText("Visitors"));
		Ui.now(mg.getUpdateBtn()::doClick);
		// Renaming "Owners" to an existing name is refused the same way.
		assertEquals("Already exists !", mg.getValidationError().getToolTipText());
		Ui.now(mg.getCloseBtn()::doClick);
		// Neither refused save nor refused rename added a group; the combo still lists 3.
		assertEquals(3, cv.getImportGroupCb().getItemCount());
		assertFalse(mg.getDio().isShowing());
	}

	@Test
	void pieChartOfContactsByGroup() {
		// A contact can be saved with an empty address and number.
		Contacts.newContact(cv, "Owners", "Asha Patil", "", "");
		Contacts.newContact(cv, "Owners", "Ravi Kumar", "", "");
		Contacts.newContact(cv, "Tenants", "Meena Rao", "", "");
		Ui.click(cv.getShowPieChartBtn());
		JDialog chart = Ui.dialog("Display pie chart");
		ChartPanel panel = Ui.find(chart.getContentPane(), ChartPanel.class, p -> true);
		assertEquals("Total contacts by group", panel.getChart().getTitle().getText());
		PieDataset<?> data = ((org.jfree.chart.plot.PiePlot<?>) panel.getChart().getPlot()).getDataset();
		// Only groups holding contacts get a slice: two here, with "Owners" at 2 first and the
		// second slice at 1.
		assertEquals(2, data.getItemCount());
		assertEquals(2, data.getValue(0).intValue());
		assertEquals("Owners", data.getKey(0));
		assertEquals(1, data.getValue(1).intValue());
		Ui.now(chart::dispose);
	}
}
