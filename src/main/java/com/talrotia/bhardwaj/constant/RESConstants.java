package com.talrotia.bhardwaj.constant;

/**
 * @Description:  RES (Real estate solution) constants
 */
public class RESConstants {

	/* Message constants used after performing save, update and delete operation */
	public static final String SAVE_MESSAGE       = "Successfully saved !";
	/**
	 * Shared message texts, titles, image resource paths and button labels used by the dialogs.
	 * Image paths are classpath resources, so each needs its leading slash.
	 */
	public static final String DELETE_MESSAGE     = "Successfully deleted !";
	public static final String UPDATE_MESSAGE     = "Successfully updated !";
	public static final String ALREADY_EXISTS_MESSAGE = "Already exists !";
	public static final String DELETE_WARNING     = "Are you sure to delete ?";
	
	/* Constants used for message titles and images */
	public static final String SUCCESS_TITLE      = "Success";
	public static final String DELETE_TITLE       = "Delete";
	public static final String UPDATE_TITLE       = "Delete";
	public static final String WARNING_TITLE      = "Warning";
	public static final String ERROR_TITLE        = "Error";
	public static final String ERROR_IMAGE        = "/pictures/error.png";
	public static final String NO_IMAGE           = "/pictures/noImage.png";

	/* Constants used for Button label */
	public static final String CLOSE_BUTTON_LABEL  = "Close";
	public static final String ADD_BUTTON_LABEL    = "Add";
	public static final String SAVE_BUTTON_LABEL   = "Save";
	public static final String UPDATE_BUTTON_LABEL = "Update";
}
