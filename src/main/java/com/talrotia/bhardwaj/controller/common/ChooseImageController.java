package com.talrotia.bhardwaj.controller.common;

import com.talrotia.bhardwaj.controller.SignUpController;
import com.talrotia.bhardwaj.utility.AutoResize;
import com.talrotia.bhardwaj.view.common.ChooseImage;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * Controller implementation for choosing an image. This class handles user
 * interactions in the{@link ChooseImage} view, such as browsing images and
 * selecting an image for display. The ChooseImageController coordinates the
 * view components and the underlying image selection logic.
 */
public class ChooseImageController implements ActionListener {

    /**
     * Holds only the last image loaded through browsing; handleSelectAction reads it without
     * checking, so it stays null until a file has been loaded.
     */
    private final ChooseImage view;
    private String imagePath;
    private BufferedImage selectedImage;
    /**
     * Remembered only for the life of this controller, so each new instance starts the chooser at
     * its default directory.
     */
    private String lastOpenedDirectory;

    /**
     * Creates a new instance of ChooseImageController. Initializes the controller
     * with the given {@link ChooseImage} view and sets up event listeners.
     *
     * @param view The {@link ChooseImage} view to control.
     */
    public ChooseImageController(ChooseImage view) {
        this.view = view;
        initializeListeners();
    }

    /**
     * Initializes event listeners for the view components. Adds action listeners
     * to the browse button and select button in the ChooseImage view.
     */
    private void initializeListeners() {
        view.getBrowseBtn().addActionListener(this);
        view.getSelectBtn().addActionListener(this);
    }

    /**
     * Handles button click actions within the ChooseImage view. Delegates to
     * specific action handlers based on the action source.
     *
     * @param e The ActionEvent representing the button click.
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        Object source = e.getSource();
        // Sources are compared by identity, so a button replaced in the view after construction
        // would no longer be matched here.
        if (source == view.getBrowseBtn()) {
            handleBrowseAction();
        } else if (source == view.getSelectBtn()) {
            handleSelectAction();
        }
    }

    /**
     * Handles the browse button click action. Opens a file chooser dialog for
     * selecting an image file and loads the selected image.
     */
    private void handleBrowseAction() {
        JFileChooser chooser = new JFileChooser();
        if (lastOpenedDirectory != null && !lastOpenedDirectory.isEmpty()) {
            chooser.setCurrentDirectory(new File(lastOpenedDirectory));
        }
        chooser.setFileFilter(new FileNameExtensionFilter("Image Files (JPG, JPEG, GIF, PNG)",
                "jpg", "jpeg", "gif", "png"));

        if (chooser.showOpenDialog(view.getBrowseBtn()) == JFileChooser.APPROVE_OPTION) {
            // Taken from the same approved file as the next line, so the next browse opens in the
            // folder of the last chosen image.
            lastOpenedDirectory = chooser.getSelectedFile().getParent(); // Update the last opened directory
            File selectedFile = chooser.getSelectedFile();
            try {
                loadAndDisplayImage(selectedFile);
            } catch (IOException ex) {
                showErrorDialog("Error while choosing the file: " + ex.getMessage());
            }
        }
    }

    /**
     * Loads and displays the selected image in the preview panel. Resizes the image
     * and updates the preview panel with the selected image.
     *
     * @param file The image file to load and display.
     * @throws IOException If an I/O error occurs while loading the image.
     */
    private void loadAndDisplayImage(File file) throws IOException {
        // ImageIO.read returns null rather than throwing when no installed reader accepts the
        // file, so a null image can reach AutoResize and the preview.
        BufferedImage image = ImageIO.read(file);
        AutoResize responsiveImg = new AutoResize(image);

        // Path and image are stored before the preview is rebuilt, so a later select always pairs
        // the path with the image that was read from it.
        setImagePath(file.getPath());
        setSelectedImage(image);

        JPanel previewPanel = view.getPreviewPanel();
        // Clearing first keeps the preview to a single image; without it each browse would stack
        // another component in the panel.
        previewPanel.removeAll();
        previewPanel.add(responsiveImg);
        // Revalidate then repaint is needed after changing children of a displayed panel, or the
        // new image may not be laid out or drawn.
        previewPanel.revalidate();
        previewPanel.repaint();

        // The scaled 70 by 60 icon is created and flushed at once and kept nowhere, so this line
        // has no visible effect on the view.
        new ImageIcon(AutoResize.resize(image, 70, 60)).getImage().flush();

        // Select stays hidden until an image has loaded, which is what keeps the select handler
        // from normally running with no image.
        view.getSelectBtn().setVisible(true);
    }

    /**
     * Handles the select button click action. Performs actions based on the calling
     * object and updates relevant views.
     */
    private void handleSelectAction() {
        // Only a SignUpController caller gets the image; for any other caller the dialog just
        // closes and the choice is dropped.
        if (view.getCallingObject() instanceof SignUpController controller) {
            updateRegistrationLogo(controller);
        }
        view.getDio().setVisible(false);
    }

    /**
     * Updates the registration logo in the SignUpView. Replaces the existing logo
     * with the selected image and updates related components.
     *
     * @param controller The SignUpController to update.
     */
    private void updateRegistrationLogo(SignUpController controller) {
        // A fresh AutoResize is made for the sign-up panel because a Swing component can have only
        // one parent at a time.
        AutoResize responsiveImg = new AutoResize(getSelectedImage());

        JPanel clientLogo = controller.getView().getClientLogo();
        clientLogo.removeAll();
        clientLogo.add(responsiveImg);
        clientLogo.revalidate();
        clientLogo.repaint();

        // The controller receives the file path, not the image data, so that file has to remain at
        // its place for later use.
        controller.setLogoPath(getImagePath());
        // Swapping select for delete keeps the sign-up form showing one logo action at a time.
        controller.getView().getSelectLogoButton().setVisible(false);
        controller.getView().getDeleteLogoButton().setVisible(true);
    }

    /**
     * Displays an error dialog with the given error message.
     *
     * @param message The error message to display.
     */
    private void showErrorDialog(String message) {
        JOptionPane.showMessageDialog(view.getPreviewPanel(), message, "Error Message",
                JOptionPane.ERROR_MESSAGE);
    }

    /**
     * Gets the path of the selected image.
     *
     * @return The path of the selected image.
     */
    public String getImagePath() {
        return imagePath;
    }

    /**
     * Sets the path of the selected image.
     *
     * @param imagePath The path to set for the selected image.
     */
    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    /**
     * Gets the selected BufferedImage.
     *
     * @return The selected BufferedImage.
     */
    public BufferedImage getSelectedImage() {
        return selectedImage;
    }

    /**
     * Sets the selected BufferedImage.
     *
     * @param selectedImage The BufferedImage to set for selection.
     */
    public void setSelectedImage(BufferedImage selectedImage) {
        this.selectedImage = selectedImage;
    }
}
