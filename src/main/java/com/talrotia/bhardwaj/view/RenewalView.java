/*
 * Builds the Swing panel where a user extends software validity: a duration combo box, pay and
 * validate buttons, amount and date labels that start hidden, a QR code area, a countdown label
 * and contact links, all laid out on a background-image panel. The constructor creates every
 * component, places them through setLayout, then passes the view to RenewalViewController, which
 * reaches the components through the getters. The minutes, seconds and timer fields are set from
 * outside; the view reads minutes and seconds only once, to seed the countdown label.
 */
package com.talrotia.bhardwaj.view;

import com.talrotia.bhardwaj.controller.RenewalViewController;
import com.talrotia.bhardwaj.utility.AppUtility;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.io.IOException;
import java.util.Objects;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.Timer;

public class RenewalView extends JPanel {

    private final JPanel basePanel;
    private final JLabel headingLabel;
    private final JLabel totalAmountLabel;
    private final JLabel nextEffectiveDateLabel;
    private final JLabel qrCodeLabel;
    private final JLabel errorLabel;
    private final JLabel timerLabel;
    private JComboBox<Integer> noOfMonths;
    private final JButton payButton;
    private final JButton validatePayButton;
    private GridBagConstraints gbc;
    private Timer timer;
    /**
     * Countdown state read by getMinutes and getSeconds; these fields are package-private and stay
     * at their default 0 until a setter or other code in this package changes them.
     */
    int minutes;
    int seconds;
    private final LoginView loginView;

    public RenewalView(LoginView loginView) {
        this.loginView = loginView;
        // The anonymous panel loads its background once when it is created; if reading fails, the
        // IOException is swallowed, backgroundImage stays null and paintComponent draws only the
        // default background. A missing resource is different: requireNonNull throws
        // NullPointerException out of the constructor.
        basePanel = new JPanel() {
            private Image backgroundImage;

            {
                try {
                    backgroundImage = ImageIO.read(Objects.requireNonNull(getClass().getResource("/pictures/login-background.jpg")));
                } catch (IOException ignored) {
                }
            }

            @Override
            protected void paintComponent(Graphics g) {
                super.paintComponent(g);
                if (backgroundImage != null) {
                    g.drawImage(backgroundImage, 0, 0, getWidth(), getHeight(), this);
                }
            }
        };
        basePanel.setLayout(new GridBagLayout());
        gbc = new GridBagConstraints();
        // These 5-pixel insets apply to every cell, because the same gbc instance is reused for
        // every add call.
        gbc.insets = new Insets(5, 5, 5, 5);
        headingLabel = new JLabel("Extend software validity");
        headingLabel.setFont(headingLabel.getFont().deriveFont(18f));
        headingLabel.setForeground(new Color(63, 151, 255, 255));
        totalAmountLabel = new JLabel("Total amount :");
        nextEffectiveDateLabel = new JLabel("Next effective date :");
        totalAmountLabel.setVisible(false);
        nextEffectiveDateLabel.setVisible(false);
        qrCodeLabel = new JLabel("");
        errorLabel = new JLabel("");
        // Minutes and seconds still hold their default 0 here, so the label starts from a zero
        // time and stays hidden until it is shown.
        timerLabel = new JLabel(AppUtility.formatTime(getMinutes(), getSeconds()));
        timerLabel.setHorizontalAlignment(SwingConstants.CENTER);
        timerLabel.setFont(timerLabel.getFont().deriveFont(24f));
        timerLabel.setForeground(Color.DARK_GRAY);
        timerLabel.setVisible(false);
        // 0 is the first item, so the combo box opens with zero months selected, while the pay
        // button starts disabled.
        Integer[] numbers = {0, 1, 3, 6, 12};
        noOfMonths = new JComboBox<>(numbers);
        payButton = new JButton("Pay", new ImageIcon(Objects.requireNonNull(getClass().getResource("/pictures/pay.png"))));
        payButton.setEnabled(false);
        validatePayButton = new JButton(new ImageIcon(Objects.requireNonNull(getClass().getResource("/pictures/check.png"))));
        validatePayButton.setVisible(false);
        // Runs only after every field is assigned, because setLayout adds each one to basePanel
        // and Container.add rejects a null component.
        this.setLayout();
        new RenewalViewController(this);
    }

    /**
     * Fills basePanel row by row with one shared GridBagConstraints, so each anchor and gridwidth
     * set here carries over to every later add until it is changed. Rows 1 and 2 span three
     * columns. Row 3 holds the label, the combo box and the button cell. Rows 4 to 11 span three
     * columns again.
     */
    private void setLayout() {
        gbc.anchor = GridBagConstraints.CENTER;
        gbc.gridwidth = 3;
        addFormField(headingLabel, 1);
        gbc.anchor = GridBagConstraints.WEST;
        addFormField(errorLabel, 2);
        gbc.gridwidth = 1;
        addFormField(new JLabel("<html>Duration (in Months) :<span style='color: red;'>*</html>"), 3);
        gbc.gridx = 1;
        gbc.gridy = 3;
        basePanel.add(noOfMonths, gbc);
        gbc.gridx = 2;
        gbc.gridy = 3;
        basePanel.add(payButton, gbc);
        gbc.gridx = 2;
        gbc.gridy = 3;
        // The validate button goes into the same cell (2, 3) as the pay button; it starts hidden,
        // so at first only the pay button shows there.
        basePanel.add(validatePayButton, gbc);
        gbc.gridwidth = 3;
        addFormField(totalAmountLabel, 4);
        addFormField(nextEffectiveDateLabel, 5);
        gbc.anchor = GridBagConstraints.CENTER;
        gbc.gridwidth = 3;
        addFormField(qrCodeLabel, 6);
        addFormField(timerLabel, 7);
        gbc.anchor = GridBagConstraints.WEST;
        addFormField(new JLabel("Contact Details"), 8);
        // linkify receives the shown text, a target URI and a third string, and its returned
        // component is placed like any other row.
        addFormField(AppUtility.linkify("support@vendor.example", "mailto:support@vendor.example", "Email"), 9);
        addFormField(AppUtility.linkify("9000000000", "https://wa.me/9000000000", "Click to start chat"), 10);
        addFormField(AppUtility.linkify("https://www.vendor.example", "https://www.vendor.example", "Go to website"), 11);
    }

    /**
     * Resets only gridx and gridy, so the component takes whatever anchor and gridwidth the caller
     * last set.
     */
    private void addFormField(JComponent component, int row) {
        gbc.gridx = 0;
        gbc.gridy = row;
        basePanel.add(component, gbc);
    }

    public JPanel getBasePanel() {
        return basePanel;
    }

    public JComboBox<Integer> getNoOfMonths() {
        return noOfMonths;
    }

    public JButton getPayButton() {
        return payButton;
    }

    public JLabel getTotalAmountLabel() {
        return totalAmountLabel;
    }

    public JLabel getNextEffectiveDateLabel() {
        return nextEffectiveDateLabel;
    }

    public JLabel getQrCodeLabel() {
        return qrCodeLabel;
    }

    public JLabel getErrorLabel() {
        return errorLabel;
    }

    public int getMinutes() {
        return minutes;
    }

    public void setMinutes(int minutes) {
        this.minutes = minutes;
    }

    public int getSeconds() {
        return seconds;
    }

    public void setSeconds(int seconds) {
        this.seconds = seconds;
    }

    public JLabel getTimerLabel() {
        return timerLabel;
    }

    public Timer getTimer() {
        return timer;
    }

    public void setTimer(Timer timer) {
        this.timer = timer;
    }

    public JButton getValidatePayButton() {
        return validatePayButton;
    }

    public LoginView getLoginView() {
        return loginView;
    }
}
