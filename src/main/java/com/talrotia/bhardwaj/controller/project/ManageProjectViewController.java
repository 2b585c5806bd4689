/*
 * Runs a Swing dialog that creates or edits a project along with its unit pricing, amenities and
 * additional name/value details. One controller instance listens to the tabbed pane and to every
 * button and popup menu, and actionPerformed sends each event to its handler by comparing the
 * event source with the view's components. Saving tab 0 binds the form into a ProjectRecord and
 * stores the id the service returns in the view. That id is the foreign key for every unit,
 * amenity and additional-detail record, and it also unlocks tabs 1 to 3. Switching tabs reloads
 * that tab's table from the service, so the view holds the shared state: project id, unit id being
 * edited, and builder and architect contact ids.
 */
package com.talrotia.bhardwaj.controller.project;

import com.talrotia.bhardwaj.cache.ArchitectNamesCache;
import com.talrotia.bhardwaj.cache.BuilderNamesCache;
import com.talrotia.bhardwaj.cache.ProjectGroupCache;
import com.talrotia.bhardwaj.cache.PropertyGroupCache;
import com.talrotia.bhardwaj.exceptions.BusinessException;
import com.talrotia.bhardwaj.exceptions.ServiceException;
import com.talrotia.bhardwaj.model.project.AmenitiesRecord;
import com.talrotia.bhardwaj.model.project.ProjectAdditionalDetails;
import com.talrotia.bhardwaj.model.project.ProjectRecord;
import com.talrotia.bhardwaj.model.project.UnitPricingAndPaymentDetails;
import com.talrotia.bhardwaj.service.contact.ContactService;
import com.talrotia.bhardwaj.service.contact.ContactServiceImpl;
import com.talrotia.bhardwaj.service.project.ManageProjectService;
import com.talrotia.bhardwaj.service.project.ManagerProjectServiceImpl;
import com.talrotia.bhardwaj.utility.AppUtility;
import com.talrotia.bhardwaj.view.common.ContactDialogView;
import com.talrotia.bhardwaj.view.common.CustomDatePicker;
import com.talrotia.bhardwaj.view.common.ErrorDialog;
import com.talrotia.bhardwaj.view.project.ManageProjectView;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.IntStream;

import javax.swing.JOptionPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * A single instance handles both button or menu actions and tab changes. Every handler reads and
 * writes the view rather than fields of its own.
 */
public class ManageProjectViewController implements ActionListener, ChangeListener {
    private ManageProjectView view;
    private ManageProjectService service;
    private ContactService contactService;

    public ManageProjectViewController(ManageProjectView view) {
        this.view = view;
        // Both services are built here, so each controller instance has its own pair and nothing
        // is injected.
        this.service = new ManagerProjectServiceImpl();
        this.contactService = new ContactServiceImpl();
        // The type combo is filled before any listener is registered. bindFormFields later maps
        // the selected name back to an id through the same cache.
        loadProjectType();
        setActionEvent();
        this.view.getTabbedPane().addChangeListener(this);
        // Tabs 1..3 stay disabled until a project is saved or loaded
        IntStream.rangeClosed(1, 3).forEachOrdered(index -> this.view.getTabbedPane().setEnabledAt(index, false));
    }

    /**
     * removeAllItems runs first so a repeated call cannot duplicate entries. Only the group names
     * reach the combo, listed in the map's iteration order, and the ids stay in ProjectGroupCache.
     */
    private void loadProjectType() {
        this.view.getProjectTypeCb().removeAllItems();
        Map<Integer, String> projectGroupDts = ProjectGroupCache.getGroupIdToNameMap();
        projectGroupDts.forEach((key, value) -> view.getProjectTypeCb().addItem(value));
    }

    /**
     * Every component registered here routes to actionPerformed. A component left out of this list
     * never reaches its branch there, even though the branch exists.
     */
    private void setActionEvent() {
        this.view.getSaveBtn().addActionListener(this);
        this.view.getUpdateBtn().addActionListener(this);
        this.view.getCloseBtn().addActionListener(this);
        this.view.getLaunchDateButton().addActionListener(this);
        this.view.getCompletionDateButton().addActionListener(this);
        this.view.getBuilderNameButton().addActionListener(this);
        this.view.getArchitectNameButton().addActionListener(this);
        this.view.getAddPricingDetailButton().addActionListener(this);
        this.view.getUpdatePopupMenu().addActionListener(this);
        this.view.getDeletePopupMenu().addActionListener(this);
        this.view.getUpdatePricingDetailButton().addActionListener(this);
        this.view.getAddAmenitiesButton().addActionListener(this);
        this.view.getClearAmenitiesButton().addActionListener(this);
        this.view.getDeleteAmenitiesPopupMenu().addActionListener(this);
        this.view.getAddAdditionalDetailsButton().addActionListener(this);
        this.view.getClearAdditionalDetailsButton().addActionListener(this);
        this.view.getDeleteAdditionalDetailsPopupMenu().addActionListener(this);
    }

    /**
     * The name is checked before the type, and the method stops at the first failure, so one
     * message shows and focus moves to that field. A name of only spaces counts as empty because
     * it is trimmed.
     */
    private boolean validateProjectDetails() {
        boolean flag = true;
        if (this.view.getProjectNameTf().getText().trim().isEmpty()) {
            JOptionPane.showMessageDialog(view.getDio(), "Project name is mandatory", "Error", JOptionPane.ERROR_MESSAGE);
            this.view.getProjectNameTf().requestFocus();
            flag = false;
        } else if (this.view.getProjectTypeCb().getSelectedItem() == null) {
            JOptionPane.showMessageDialog(view.getDio(), "Project type is mandatory", "Error", JOptionPane.ERROR_MESSAGE);
            this.view.getProjectTypeCb().requestFocus();
            flag = false;
        }
        return flag;
    }

    /**
     * The builder and architect contact ids are reset along with the visible names, since the ids
     * are held apart from the text fields. Leaving them set would carry the old contacts into the
     * next save. The project id, combo selections and tab states are not touched.
     */
    public void clearForm() {
        this.view.getProjectNameTf().setText("");
        this.view.getTotalProjectAreaTf().setText("");
        this.view.getTotalUnitsTf().setText("");
        this.view.getNumberOfFloorsTf().setText("");
        this.view.getDescriptionTextArea().setText("");
        this.view.getLocationDetailsTf().setText("");
        this.view.getReraRegistrationNoTf().setText("");
        this.view.getLaunchDateTf().setText("");
        this.view.getCompletionDateTf().setText("");
        this.view.getBuilderNameTf().setText("");
        this.view.getArchitectNameTf().setText("");
        this.view.setBuilderContactId(0);
        this.view.setArchitectContactId(0);
    }

    /**
     * Numbers are shown through String.valueOf, so a totalArea of 1200.5 displays as "1200.5" and
     * a zero unit count as "0". Both contact names come from one loadContactByIds call keyed by
     * id, and an id missing from the returned map gives null for that field. Tabs 1 to 3 are
     * enabled at the end, the same way a first save enables them.
     */
    public void loadProjectDetails(ProjectRecord projectRecord) throws ServiceException {
        view.getProjectNameTf().setText(projectRecord.projectName());
        view.getTotalProjectAreaTf().setText(String.valueOf(projectRecord.totalArea()));
        view.getTotalUnitsTf().setText(String.valueOf(projectRecord.totalUnits()));
        view.getNumberOfFloorsTf().setText(String.valueOf(projectRecord.numberOfFloors()));
        view.getDescriptionTextArea().setText(projectRecord.description());
        view.getLocationDetailsTf().setText(projectRecord.locationDetails());
        view.getReraRegistrationNoTf().setText(projectRecord.reraRegistrationNumber());
        view.getLaunchDateTf().setText(projectRecord.launchDate());
        view.getCompletionDateTf().setText(projectRecord.completionDate());
        view.getProjectTypeCb().setSelectedItem(ProjectGroupCache.getGroupName(projectRecord.fkProjectType()));
        view.getProjectStatusCb().setSelectedItem(projectRecord.projectStatus());
        view.setBuilderContactId(projectRecord.fkBuilderContactId());
        view.setArchitectContactId(projectRecord.fkArchitectContactId());
        Map<Integer, String> contactDetails = contactService.loadContactByIds(Arrays.asList(projectRecord.fkBuilderContactId(), projectRecord.fkArchitectContactId()));
        view.getBuilderNameTf().setText(contactDetails.get(projectRecord.fkBuilderContactId()));
        view.getArchitectNameTf().setText(contactDetails.get(projectRecord.fkArchitectContactId()));
        IntStream.rangeClosed(1, 3).forEachOrdered(index -> this.view.getTabbedPane().setEnabledAt(index, true));
    }

    /**
     * Blank numeric fields become zero: "0F" is a valid input for Float.parseFloat, and "0" for
     * parseInt. For example, a units field of "  " trims to empty and gives 0, while " 12 " gives
     * 12. Location and RERA number are trimmed, but name and description are kept as typed. Any
     * exception while building, such as "12a" in a number field, is wrapped in ServiceException,
     * so the callers show an ErrorDialog instead of crashing.
     */
    private ProjectRecord bindFormFields() throws ServiceException {
        try {
            return new ProjectRecord.Builder().projectId(view.getProjectId()).projectName(view.getProjectNameTf().getText()).fkProjectType(ProjectGroupCache.getGroupIdByName((String) view.getProjectTypeCb().getSelectedItem())).projectStatus((String) view.getProjectStatusCb().getSelectedItem()).totalArea(Float.parseFloat(view.getTotalProjectAreaTf().getText().trim().isEmpty() ? "0F" : view.getTotalProjectAreaTf().getText().trim())).totalUnits(Integer.parseInt(view.getTotalUnitsTf().getText().trim().isEmpty() ? "0" : view.getTotalUnitsTf().getText().trim())).numberOfFloors(Integer.parseInt(view.getNumberOfFloorsTf().getText().trim().isEmpty() ? "0" : view.getNumberOfFloorsTf().getText().trim())).description(view.getDescriptionTextArea().getText()).launchDate(view.getLaunchDateTf().getText()).completionDate(view.getCompletionDateTf().getText()).locationDetails(view.getLocationDetailsTf().getText().trim()).fkBuilderContactId(view.getBuilderContactId()).fkArchitectContactId(view.getArchitectContactId()).reraRegistrationNumber(view.getReraRegistrationNoTf().getText().trim()).build();
        } catch (Exception e) {
            throw new ServiceException("bindFormFields of Projects", e);
        }
    }

    /**
     * The id returned by the save is stored in the view before anything else. Later unit, amenity
     * and detail records use it as their project id, and stateChanged uses it to show Update
     * instead of Save on tab 0. If save or bind throws, none of the following steps run, so the
     * tabs stay locked and the Save button stays visible.
     */
    private void handleSaveProjectDetails() {
        if (validateProjectDetails()) {
            try {
                this.view.setProjectId(this.service.saveProjectDetails(bindFormFields()));
                JOptionPane.showMessageDialog(this.view.getDio(), "Successfully saved !", "Success", JOptionPane.INFORMATION_MESSAGE);
                IntStream.rangeClosed(1, 3).forEachOrdered(index -> this.view.getTabbedPane().setEnabledAt(index, true));
                this.view.getSaveBtn().setVisible(false);
                this.view.getUpdateBtn().setVisible(true);
                // The title is built from the trimmed name, for example "Update Project -Green
                // Park".
                this.view.getDio().setTitle("Update Project -" + this.view.getProjectNameTf().getText().trim());
                // The builder and architect name caches are reloaded only after a successful save,
                // and likewise after a successful update below.
                BuilderNamesCache.loadBuilderName();
                ArchitectNamesCache.loadArchitectName();
            } catch (ServiceException e) {
                // A ServiceException gets the full ErrorDialog, while a BusinessException on the
                // next branch is shown as a plain message.
                new ErrorDialog(e, "Save project details");
            } catch (BusinessException e) {
                JOptionPane.showMessageDialog(view.getDio(), e.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
            }
        }
    }

    /**
     * The record is bound with the current view project id, so this updates the row saved or
     * loaded earlier. On success the whole dialog is closed.
     */
    private void handleUpdateProjectDetails() {
        if (validateProjectDetails()) {
            try {
                this.service.updateProjectDetails(bindFormFields());
                JOptionPane.showMessageDialog(this.view.getDio(), "Successfully updated !", "Success", JOptionPane.INFORMATION_MESSAGE);
                this.view.getDio().dispose();
                this.view.getDio().setVisible(false);
                BuilderNamesCache.loadBuilderName();
                ArchitectNamesCache.loadArchitectName();
            } catch (ServiceException e) {
                new ErrorDialog(e, "Save project details");
            }
        }
    }

    /**
     * Only an empty-string property type is rejected, and no message is shown, so the add or
     * update click simply does nothing.
     */
    private boolean validatePricingForm() {
        if (this.view.getPropertyTypeCb().getSelectedItem().equals("")) {
            return false;
        }
        return true;
    }

    /**
     * Blank size or price become 0. A non-numeric entry throws NumberFormatException from
     * Integer.parseInt, which the callers catch to tell the user. unitId 0 marks a new unit, and a
     * nonzero unitId comes from loadUpdateProjectUnitDetails.
     */
    private UnitPricingAndPaymentDetails bindPricingFormFields() throws RuntimeException {
        return new UnitPricingAndPaymentDetails.Builder().unitId(this.view.getUnitId()).propertyType((String) this.view.getPropertyTypeCb().getSelectedItem()).unitSize(Integer.parseInt(this.view.getUnitSizeTf().getText().trim().isBlank() ? "0" : this.view.getUnitSizeTf().getText().trim())).unitBasePrice(Integer.parseInt(this.view.getUnitBasePriceTf().getText().trim().isBlank() ? "0" : this.view.getUnitBasePriceTf().getText().trim())).paymentPlan(this.view.getPaymentPlanTf().getText().trim()).comments(this.view.getPricingAndPaymentComments().getText().trim()).fkProjectId(this.view.getProjectId()).build();
    }

    /**
     * Resetting unitId to 0 puts the form back into "new unit" mode for the next
     * bindPricingFormFields. The property type combo keeps its selection.
     */
    private void clearUnitPricingForm() {
        this.view.getUnitSizeTf().setText("");
        this.view.getUnitBasePriceTf().setText("");
        this.view.getPaymentPlanTf().setText("");
        this.view.getPricingAndPaymentComments().setText("");
        this.view.setUnitId(0);
    }

    /**
     * Order on success: persist, clear the form and reset unitId, confirm, then rebuild the table
     * from the service so it shows what was stored.
     */
    private void handleAddUnitPricingDetails() {
        if (validatePricingForm()) {
            try {
                this.service.addUnitDetails(bindPricingFormFields());
                clearUnitPricingForm();
                JOptionPane.showMessageDialog(this.view.getDio(), "Successfully saved !", "Success", JOptionPane.INFORMATION_MESSAGE);
                loadUnitDetails(this.view.getProjectId());
            } catch (ServiceException e) {
                new ErrorDialog(e, e.getMessage());
            } catch (BusinessException e) {
                JOptionPane.showMessageDialog(this.view.getDio(), e.getMessage(), "Error", JOptionPane.INFORMATION_MESSAGE);
            } catch (NumberFormatException e) {
                JOptionPane.showMessageDialog(this.view.getDio(), "Unit size and base price must be whole numbers", "Error", JOptionPane.ERROR_MESSAGE);
            }
        }
    }

    /**
     * The caller only gets here with a selected row, because actionPerformed checks
     * getSelectedRow() >= 0. Column 0 holds the unit id and column 1 the property type, as written
     * by loadUnitDetails.
     */
    private void handleDeleteProjectUnit() {
        try {
            int row = this.view.getPricingDetailsTable().getSelectedRow();
            // JTable.getValueAt takes view-row indexes, the same indexes getSelectedRow returns,
            // so this stays correct after the user sorts the table.
            int unitId = (int) this.view.getPricingDetailsTable().getValueAt(row, 0);
            String propertyType = (String) this.view.getPricingDetailsTable().getValueAt(row, 1);
            int choose = JOptionPane.showConfirmDialog(this.view.getDio(), String.format("Are you sure you want to delete the unit   \"%s\" ?", propertyType), "Delete", JOptionPane.YES_NO_CANCEL_OPTION);
            // Only YES deletes; NO, CANCEL or closing the dialog leaves the unit in place. The
            // table is then rebuilt from the service rather than edited locally.
            if (choose == JOptionPane.YES_OPTION) {
                this.service.deleteUnitDetails(unitId);
                JOptionPane.showMessageDialog(this.view.getDio(), "Successfully deleted !", "Success", JOptionPane.INFORMATION_MESSAGE);
                loadUnitDetails(this.view.getProjectId());
            }
        } catch (ServiceException e) {
            new ErrorDialog(e, "Delete project unit");
        }
    }

    /**
     * Copies the chosen unit into the pricing form and stores its id in the view, so the next
     * bindPricingFormFields carries that id into updateUnitDetails. Add is swapped for Update, and
     * edit mode lasts until updateProjectUnitDetails succeeds.
     */
    private void loadUpdateProjectUnitDetails() {
        try {
            int row = this.view.getPricingDetailsTable().getSelectedRow();
            int unitId = (int) this.view.getPricingDetailsTable().getValueAt(row, 0);
            String propertyType = (String) this.view.getPricingDetailsTable().getValueAt(row, 1);
            int choose = JOptionPane.showConfirmDialog(this.view.getDio(), String.format("Are you sure you want to update the unit   \"%s\" ?", propertyType), "Delete", JOptionPane.YES_NO_CANCEL_OPTION);
            if (choose == JOptionPane.YES_OPTION) {
                UnitPricingAndPaymentDetails unitPricingAndPaymentDetails = this.service.loadUnitDetails(unitId);
                this.view.getPropertyTypeCb().setSelectedItem(unitPricingAndPaymentDetails.propertyType());
                this.view.getUnitSizeTf().setText(String.valueOf(unitPricingAndPaymentDetails.unitSize()));
                this.view.getUnitBasePriceTf().setText(String.valueOf(unitPricingAndPaymentDetails.unitBasePrice()));
                this.view.getPricingAndPaymentComments().setText(unitPricingAndPaymentDetails.comments());
                this.view.getPaymentPlanTf().setText(unitPricingAndPaymentDetails.paymentPlan());
                this.view.setUnitId(unitId);
                this.view.getUpdatePricingDetailButton().setVisible(true);
                this.view.getAddPricingDetailButton().setVisible(false);
            }
        } catch (ServiceException e) {
            new ErrorDialog(e, e.getMessage());
        }
    }

    /**
     * On success, clearUnitPricingForm resets unitId to 0 and the buttons swap back, returning the
     * tab to add mode. On failure the form and its unitId stay, so the user can correct and retry.
     */
    private void updateProjectUnitDetails() {
        if (validatePricingForm()) {
            try {
                this.service.updateUnitDetails(bindPricingFormFields());
                clearUnitPricingForm();
                JOptionPane.showMessageDialog(this.view.getDio(), "Successfully updated !", "Success", JOptionPane.INFORMATION_MESSAGE);
                this.view.getUpdatePricingDetailButton().setVisible(false);
                this.view.getAddPricingDetailButton().setVisible(true);
                loadUnitDetails(this.view.getProjectId());
            } catch (ServiceException e) {
                new ErrorDialog(e, e.getMessage());
            } catch (NumberFormatException e) {
                JOptionPane.showMessageDialog(this.view.getDio(), "Unit size and base price must be whole numbers", "Error", JOptionPane.ERROR_MESSAGE);
            }
        }
    }

    /**
     * The checks are separate if statements, not else-if, and each compares the source by identity
     * with a view component. The table popup branches also require a selected row, so a popup used
     * with no selection is ignored.
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        Object object = e.getSource();
        if (object == view.getDeleteAdditionalDetailsPopupMenu() && view.getAdditionalDetailsTable().getSelectedRow() >= 0) {
            try {
                int row = this.view.getAdditionalDetailsTable().getSelectedRow();
                int additionalId = (int) this.view.getAdditionalDetailsTable().getValueAt(row, 0);
                String name = (String) this.view.getAdditionalDetailsTable().getValueAt(row, 1);
                int choose = JOptionPane.showConfirmDialog(this.view.getDio(), String.format("Are you sure you want to delete the record   \"%s\" ?", name), "Delete", JOptionPane.YES_NO_CANCEL_OPTION);
                if (choose == JOptionPane.YES_OPTION) {
                    // The record carries the id from column 0 and the current project id; name and
                    // value are passed as empty strings.
                    ProjectAdditionalDetails projectAdditionalDetails = new ProjectAdditionalDetails(additionalId, "", "", this.view.getProjectId());
                    this.service.deleteAdditionalDetails(projectAdditionalDetails);
                    JOptionPane.showMessageDialog(this.view.getDio(), "Successfully deleted !", "Success", JOptionPane.INFORMATION_MESSAGE);
                    loadAdditionalDetails(this.view.getProjectId());
                }
            } catch (ServiceException ex) {
                new ErrorDialog(ex, "Delete Additional details");
            }
        }
        if (object == this.view.getAddAdditionalDetailsButton()) {
            try {
                // Both fields are required after trimming. Focus goes to the name field when it is
                // empty, otherwise to the value field.
                if (this.view.getAdditionalDetailsValueTf().getText().trim().isEmpty() || this.view.getAdditionalDetailsNameTf().getText().trim().isEmpty()) {
                    JOptionPane.showMessageDialog(this.view.getDio(), "Name and value both are mandatory", "Error", JOptionPane.ERROR_MESSAGE);
                    if (this.view.getAdditionalDetailsNameTf().getText().trim().isEmpty()) {
                        this.view.getAdditionalDetailsNameTf().requestFocus();
                    } else {
                        this.view.getAdditionalDetailsValueTf().requestFocus();
                    }
                } else {
                    // Id 0 marks a new record, as with units. The inputs are cleared only after
                    // the save and reload succeed, so a ServiceException leaves the typed text in
                    // place.
                    ProjectAdditionalDetails projectAdditionalDetails = new ProjectAdditionalDetails(0, this.view.getAdditionalDetailsNameTf().getText().trim(), this.view.getAdditionalDetailsValueTf().getText().trim(), this.view.getProjectId());
                    this.service.addAdditionalDetails(projectAdditionalDetails);
                    JOptionPane.showMessageDialog(this.view.getDio(), "Successfully saved !", "Success", JOptionPane.INFORMATION_MESSAGE);
                    loadAdditionalDetails(this.view.getProjectId());
                    this.view.getAdditionalDetailsValueTf().setText("");
                    this.view.getAdditionalDetailsNameTf().setText("");
                }
            } catch (ServiceException ex) {
                new ErrorDialog(ex, "Add amenities");
            }
        }
        if (object == this.view.getClearAdditionalDetailsButton()) {
            this.view.getAdditionalDetailsNameTf().setText("");
            this.view.getAdditionalDetailsValueTf().setText("");
        }
        if (object == view.getDeleteAmenitiesPopupMenu() && view.getAmenitiesDetailsTable().getSelectedRow() >= 0) {
            try {
                int row = this.view.getAmenitiesDetailsTable().getSelectedRow();
                int amenitiesId = (int) this.view.getAmenitiesDetailsTable().getValueAt(row, 0);
                String amenities = (String) this.view.getAmenitiesDetailsTable().getValueAt(row, 1);
                int choose = JOptionPane.showConfirmDialog(this.view.getDio(), String.format("Are you sure you want to delete the record   \"%s\" ?", amenities), "Delete", JOptionPane.YES_NO_CANCEL_OPTION);
                if (choose == JOptionPane.YES_OPTION) {
                    // Unlike additional details, the amenity record for delete is built with the
                    // amenity text read from column 1 of the row.
                    AmenitiesRecord amenitiesRecord = new AmenitiesRecord(amenitiesId, amenities, this.view.getProjectId());
                    this.service.deleteAmenities(amenitiesRecord);
                    JOptionPane.showMessageDialog(this.view.getDio(), "Successfully deleted !", "Success", JOptionPane.INFORMATION_MESSAGE);
                    loadAmenitiesDetails(this.view.getProjectId());
                }
            } catch (ServiceException ex) {
                new ErrorDialog(ex, "Delete Amenities");
            }
        }
        if (object == view.getAddAmenitiesButton()) {
            try {
                // Text of only spaces is rejected because it is trimmed before the check.
                if (this.view.getAmenitiesTf().getText().trim().isEmpty()) {
                    JOptionPane.showMessageDialog(this.view.getDio(), "Amenities is mandatory", "Error", JOptionPane.ERROR_MESSAGE);
                    this.view.getAmenitiesTf().requestFocus();
                } else {
                    AmenitiesRecord amenitiesRecord = new AmenitiesRecord(0, this.view.getAmenitiesTf().getText().trim(), this.view.getProjectId());
                    this.service.addAmenities(amenitiesRecord);
                    JOptionPane.showMessageDialog(this.view.getDio(), "Successfully saved !", "Success", JOptionPane.INFORMATION_MESSAGE);
                    loadAmenitiesDetails(this.view.getProjectId());
                    this.view.getAmenitiesTf().setText("");
                }
            } catch (ServiceException ex) {
                new ErrorDialog(ex, "Add amenities");
            }
        }
        if (object == view.getClearAmenitiesButton()) {
            this.view.getAmenitiesTf().setText("");
        }
        // The pricing branches come next; the update-popup and delete-popup branches below also
        // require a selected row.
        if (object == view.getUpdatePricingDetailButton()) {
            updateProjectUnitDetails();
        }
        if (object == view.getUpdatePopupMenu() && view.getPricingDetailsTable().getSelectedRow() >= 0) {
            loadUpdateProjectUnitDetails();
        }
        if (object == view.getDeletePopupMenu() && view.getPricingDetailsTable().getSelectedRow() >= 0) {
            handleDeleteProjectUnit();
        }
        if (object == view.getAddPricingDetailButton()) {
            handleAddUnitPricingDetails();
        }
        if (object == view.getUpdateBtn()) {
            handleUpdateProjectDetails();
        }
        if (object == this.view.getSaveBtn()) {
            handleSaveProjectDetails();
        }
        // Closing hides and disposes the dialog without saving anything in the form.
        if (object == this.view.getCloseBtn()) {
            this.view.getDio().setVisible(false);
            this.view.getDio().dispose();
        }
        if (object == view.getLaunchDateButton()) {
            // The picker receives this controller and the key "launchDate". The completion-date
            // branch below differs only in its key.
            CustomDatePicker customDatePicker = new CustomDatePicker(this, "launchDate");
            AppUtility.setDialogLocationInCenter(customDatePicker.getDio());
            customDatePicker.getDio().setVisible(true);
        }
        if (object == view.getCompletionDateButton()) {
            CustomDatePicker customDatePicker = new CustomDatePicker(this, "completionDate");
            AppUtility.setDialogLocationInCenter(customDatePicker.getDio());
            customDatePicker.getDio().setVisible(true);
        }
        if (object == view.getBuilderNameButton()) {
            // The contact dialog receives this controller, the role key "builder" and a title. The
            // architect branch below passes "architect" instead.
            ContactDialogView contactDialogView = new ContactDialogView(this, "builder", "Select a builder name");
            AppUtility.setDialogLocationInCenter(contactDialogView.getDio());
            contactDialogView.getDio().setVisible(true);
        }
        if (object == this.view.getArchitectNameButton()) {
            ContactDialogView contactDialogView = new ContactDialogView(this, "architect", "Select an architect name");
            AppUtility.setDialogLocationInCenter(contactDialogView.getDio());
            contactDialogView.getDio().setVisible(true);
        }
    }

    /**
     * Returns the view given to the constructor. It is public, unlike the handlers.
     */
    public ManageProjectView getView() {
        return view;
    }

    /**
     * Tabs 1 to 3 call this because Save and Update act only on the project fields of tab 0.
     * stateChanged shows the right one again when tab 0 is reselected.
     */
    private void hideSaveAndUpdateButton() {
        this.view.getSaveBtn().setVisible(false);
        this.view.getUpdateBtn().setVisible(false);
    }

    /**
     * The service call comes first, so a ServiceException leaves the previous rows in place.
     * Otherwise the model is emptied, and for each unit a blank six-cell row is appended and
     * filled by column. For example, three units give rows 0 to 2 with row 0 selected, so the
     * update and delete popups have a target. An empty list leaves an empty table with no
     * selection.
     */
    private void loadUnitDetails(int projectId) {
        try {
            List<UnitPricingAndPaymentDetails> unitPricingAndPaymentDetailsList = service.loadAllUnitDetailsByProjectId(projectId);
            this.view.getDefaultTableModel().setRowCount(0);
            IntStream.range(0, unitPricingAndPaymentDetailsList.size()).forEach(index -> {
                this.view.getDefaultTableModel().addRow(new Object[]{"", "", "", "", "", ""});
                this.view.getPricingDetailsTable().setValueAt(unitPricingAndPaymentDetailsList.get(index).unitId(), index, 0);
                this.view.getPricingDetailsTable().setValueAt(unitPricingAndPaymentDetailsList.get(index).propertyType(), index, 1);
                this.view.getPricingDetailsTable().setValueAt(unitPricingAndPaymentDetailsList.get(index).unitSize(), index, 2);
                this.view.getPricingDetailsTable().setValueAt(unitPricingAndPaymentDetailsList.get(index).unitBasePrice(), index, 3);
                this.view.getPricingDetailsTable().setValueAt(unitPricingAndPaymentDetailsList.get(index).paymentPlan(), index, 4);
                this.view.getPricingDetailsTable().setValueAt(unitPricingAndPaymentDetailsList.get(index).comments(), index, 5);
                this.view.getPricingDetailsTable().setAutoCreateRowSorter(true);
            });
            if (this.view.getPricingDetailsTable().getRowCount() > 0) {
                this.view.getPricingDetailsTable().setRowSelectionInterval(0, 0);
            }

        } catch (ServiceException e) {
            new ErrorDialog(e, "loadUnitDetails");
        }
    }

    /**
     * Works like loadUnitDetails, with two columns: amenity id in column 0, which the delete
     * branch reads back, and the amenity text in column 1.
     */
    private void loadAmenitiesDetails(int projectId) {
        try {
            List<AmenitiesRecord> amenitiesRecordList = this.service.loadAllAmenities(projectId);
            this.view.getAmenitiesDefaultTableModel().setRowCount(0);
            IntStream.range(0, amenitiesRecordList.size()).forEach(index -> {
                this.view.getAmenitiesDefaultTableModel().addRow(new Object[]{"", ""});
                this.view.getAmenitiesDetailsTable().setValueAt(amenitiesRecordList.get(index).amenitiesId(), index, 0);
                this.view.getAmenitiesDetailsTable().setValueAt(amenitiesRecordList.get(index).amenities(), index, 1);
                this.view.getAmenitiesDetailsTable().setAutoCreateRowSorter(true);
            });
            if (this.view.getAmenitiesDetailsTable().getRowCount() > 0) {
                this.view.getAmenitiesDetailsTable().setRowSelectionInterval(0, 0);
            }
        } catch (ServiceException e) {
            new ErrorDialog(e, "loadAmenitiesDetails");
        }
    }

    /**
     * Works like loadUnitDetails, with three columns: detail id, name and value. The delete branch
     * reads columns 0 and 1.
     */
    private void loadAdditionalDetails(int projectId) {
        try {
            List<ProjectAdditionalDetails> projectAdditionalDetailsList = this.service.loadAllAdditionalDetails(projectId);
            this.view.getAdditionalDetailsDefaultTableModel().setRowCount(0);
            IntStream.range(0, projectAdditionalDetailsList.size()).forEach(index -> {
                this.view.getAdditionalDetailsDefaultTableModel().addRow(new Object[]{"", "", ""});
                this.view.getAdditionalDetailsTable().setValueAt(projectAdditionalDetailsList.get(index).additionalId(), index, 0);
                this.view.getAdditionalDetailsTable().setValueAt(projectAdditionalDetailsList.get(index).name(), index, 1);
                this.view.getAdditionalDetailsTable().setValueAt(projectAdditionalDetailsList.get(index).value(), index, 2);
                this.view.getAdditionalDetailsTable().setAutoCreateRowSorter(true);
            });
            if (this.view.getAdditionalDetailsTable().getRowCount() > 0) {
                this.view.getAdditionalDetailsTable().setRowSelectionInterval(0, 0);
            }
        } catch (ServiceException ex) {
            new ErrorDialog(ex, "loadAdditionalDetails");
        }
    }

    /**
     * Every visit to a tab fetches fresh data from the service, so the tables reflect what is
     * stored rather than earlier edits. On tab 0 the project id decides the button: greater than 0
     * means the project exists, so Update shows, otherwise Save shows. Only that one button is
     * made visible here; the other keeps its earlier state.
     */
    @Override
    public void stateChanged(ChangeEvent e) {
        if (e.getSource() == this.view.getTabbedPane()) {
            int selectedTabIndex = this.view.getTabbedPane().getSelectedIndex();
            if (selectedTabIndex == 0) {
                if (this.view.getProjectId() > 0) {
                    this.view.getUpdateBtn().setVisible(true);
                } else {
                    this.view.getSaveBtn().setVisible(true);
                }
            } else if (selectedTabIndex == 1) {
                hideSaveAndUpdateButton();
                // The property type list is rebuilt from PropertyGroupCache on each visit to tab
                // 1, emptied first so the entries do not pile up.
                this.view.getPropertyTypeCb().removeAllItems();
                Map<Integer, String> leaseGroupDts = PropertyGroupCache.getGroupIdToNameMap();
                leaseGroupDts.forEach((key, value) -> view.getPropertyTypeCb().addItem(value));
                loadUnitDetails(this.view.getProjectId());
            } else if (selectedTabIndex == 2) {
                hideSaveAndUpdateButton();
                loadAmenitiesDetails(this.view.getProjectId());
            } else if (selectedTabIndex == 3) {
                hideSaveAndUpdateButton();
                loadAdditionalDetails(this.view.getProjectId());
            }
        }
    }
}
