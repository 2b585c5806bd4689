/*
 * Static helpers shared across the application, built around a settings table that is loaded once
 * from application.properties and can be overridden by system properties. Dates convert to and
 * from text in one fixed English form, amounts are shown with Indian digit grouping and a rupee
 * sign, and input fields are checked with regular expressions. Other helpers reach outside the
 * process: the licence check, network and AI-server probes, a self-update that replaces the
 * running jar, and a database backup. Several Swing helpers use the static LoginView.frame as
 * their parent.
 */
package com.talrotia.bhardwaj.utility;

import com.talrotia.bhardwaj.dao.LoginDaoImpl;
import com.talrotia.bhardwaj.exceptions.DatabaseException;
import com.talrotia.bhardwaj.exceptions.ServiceException;
import com.talrotia.bhardwaj.view.LoginView;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Desktop;
import java.awt.Window;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URI;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Locale;
import java.util.Properties;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTable;

import org.mindrot.jbcrypt.BCrypt;

/**
 * Shared helpers: settings, dates, currency, validation, small Swing helpers, the licence check,
 * backup and software update.
 */
public class AppUtility {

    /**
     * The day has no leading zero, the month is an English three-letter name and the year has four
     * digits, joined by hyphens. The fixed Locale keeps month names the same on any machine, and
     * both conversions below rely on this form.
     */
    private static final DateTimeFormatter DATE_FORMAT = DateTimeFormatter.ofPattern("d-MMM-yyyy", Locale.ENGLISH);
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final int TIMEOUT_MILLIS = 2000;
    private static final Properties SETTINGS = new Properties();

    static {
        // Runs once when the class loads. A missing resource leaves the table empty, so every
        // lookup falls back to system properties or null, and a read error is thrown unchecked and
        // makes class initialisation fail.
        try (InputStream in = AppUtility.class.getResourceAsStream("/application.properties")) {
            if (in != null) {
                SETTINGS.load(in);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private AppUtility() {
    }

    /**
     * A system property of the same name wins over the value of application.properties.
     */
    public static String getSetting(String key) {
        // The file's value is only the default passed to System.getProperty, so -Dkey=value at
        // start-up overrides it, and null comes back when neither source has the key.
        return System.getProperty(key, SETTINGS.getProperty(key));
    }

    public static String convertDatetoString(LocalDate date) {
        return date.format(DATE_FORMAT);
    }

    public static LocalDate convertStringToDate(String date) {
        return LocalDate.parse(date.trim(), DATE_FORMAT);
    }

    public static String getCurrentDateInString() {
        return convertDatetoString(LocalDate.now());
    }

    /**
     * "1234567" gives "₹12,34,567"; a fraction, if any, is shown with two decimals.
     */
    public static String getFormattedCurrency(String amount) {
        BigDecimal value = new BigDecimal(amount.trim());
        // The scale comes from the value with trailing zeros removed. "1500.00" strips to a
        // negative scale and is shown with no decimals, while "1200.5" has scale 1 and is shown as
        // "1,200.50".
        int scale = value.stripTrailingZeros().scale() > 0 ? 2 : 0;
        String[] parts = value.abs().setScale(scale, RoundingMode.HALF_UP).toPlainString().split("\\.");
        // A comma goes after each digit that is followed by an even number of digits and then
        // exactly three more. In "1234567" the 2 has five digits after it and the 4 has three,
        // giving "12,34,567", while the 1 has six and gets none.
        String grouped = parts[0].replaceAll("(\\d)(?=(\\d{2})*\\d{3}$)", "$1,");
        // Grouping worked on the absolute value, so the sign is put back in front of the rupee
        // sign: "-2500.5" becomes "-₹2,500.50".
        return (value.signum() < 0 ? "-" : "") + "\u20B9" + grouped + (parts.length > 1 ? "." + parts[1] : "");
    }

    /**
     * Reverses getFormattedCurrency: keeps only the digits (and a decimal point).
     */
    public static String removeCurrencyAndCommas(String amount) {
        return amount.replaceAll("[^0-9.]", "");
    }

    /**
     * Licence check: today's key must match today's date and the signed-in password.
     */
    public static void validateUser() throws ServiceException {
        String key;
        try {
            key = new LoginDaoImpl().fetchKey();
        } catch (DatabaseException e) {
            throw new ServiceException(e.getMessage(), e);
        }
        // The hashed text is today's ISO date from LocalDate.toString followed directly by
        // LoginView.password. So a key only checks out on the day it was made for and with that
        // password, and a missing key counts as invalid.
        if (key == null || !BCrypt.checkpw(LocalDate.now() + LoginView.password, key)) {
            throw new ServiceException("Your subscription is not valid. Please renew your subscription.", null);
        }
    }

    public static boolean isInternetConnected() {
        try (Socket socket = new Socket()) {
            // This is a plain TCP connect to the host and port from the settings within two
            // seconds, and any IOException, a timeout included, gives false.
            socket.connect(new InetSocketAddress(getSetting("res.internet.check.host"),
                    Integer.parseInt(getSetting("res.internet.check.port"))), TIMEOUT_MILLIS);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * True when the AI server answers GET /api/tags.
     */
    public static boolean checkOllamaRunningStatus() {
        try {
            // A malformed res.ai.url makes URI.create or toURL throw IllegalArgumentException,
            // which is caught below and gives false. Only status 200 counts as running.
            HttpURLConnection connection = (HttpURLConnection) URI.create(getSetting("res.ai.url") + "/api/tags").toURL().openConnection();
            connection.setConnectTimeout(TIMEOUT_MILLIS);
            connection.setReadTimeout(TIMEOUT_MILLIS);
            int code = connection.getResponseCode();
            connection.disconnect();
            return code == HttpURLConnection.HTTP_OK;
        } catch (IOException | IllegalArgumentException e) {
            return false;
        }
    }

    /**
     * Downloads the new jar, puts it in place of the running one and restarts the application.
     */
    public static void downloadAndReplaceJar() throws IOException {
        Path runningJar;
        try {
            runningJar = Paths.get(AppUtility.class.getProtectionDomain().getCodeSource().getLocation().toURI());
        } catch (Exception e) {
            throw new IOException("Unable to locate the running jar", e);
        }
        // The download goes to a temporary file first, so a failed download throws before the
        // running jar is touched.
        Path download = Files.createTempFile("update", ".jar");
        try (InputStream in = URI.create(getSetting("res.update.url")).toURL().openStream()) {
            Files.copy(in, download, StandardCopyOption.REPLACE_EXISTING);
        }
        Files.move(download, runningJar, StandardCopyOption.REPLACE_EXISTING);
        String java = Paths.get(System.getProperty("java.home"), "bin", "java").toString();
        // The new process uses this JVM's own java binary and shares this console through
        // inheritIO. It is started before the exit below, so the restart does not depend on this
        // process.
        new ProcessBuilder(java, "-jar", runningJar.toString()).inheritIO().start();
        System.exit(0);
    }

    /**
     * Copies the database file into the "backup" folder beside it, under a time-stamped name.
     */
    public static void createBackup() throws IOException {
        Path database = Paths.get(getSetting("res.db.file")).toAbsolutePath();
        Path backupDir = Files.createDirectories(database.getParent().resolve("backup"));
        // Times are to the second, so two backups made in the same second get the same name and
        // the later one replaces the first.
        String stamp = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMdd_HHmmss"));
        Files.copy(database, backupDir.resolve(stamp + "_" + database.getFileName()), StandardCopyOption.REPLACE_EXISTING);
    }

    public static void openWebPage(String url) {
        try {
            // Any failure, including a desktop without browse support or a malformed url, is shown
            // as an error dialog rather than thrown.
            Desktop.getDesktop().browse(new URI(url));
        } catch (Exception e) {
            JOptionPane.showMessageDialog(LoginView.frame, "Unable to open " + url + "\n" + e.getMessage(), "Error message", JOptionPane.ERROR_MESSAGE);
        }
    }

    public static void tableZoomInZoomOut(boolean zoomIn, JTable table) {
        // Each step changes the size by one point in either direction and never goes below 8, so
        // zooming out at 8 leaves it at 8.
        float size = Math.max(8f, table.getFont().getSize2D() + (zoomIn ? 1f : -1f));
        table.setFont(table.getFont().deriveFont(size));
        table.getTableHeader().setFont(table.getTableHeader().getFont().deriveFont(size));
        table.setRowHeight(table.getFontMetrics(table.getFont()).getHeight() + 4);
    }

    public static void setDialogLocationInCenter(Window dialog) {
        dialog.setLocationRelativeTo(LoginView.frame);
    }

    /**
     * Packs the window again each time the component is shown, so a component that appears after
     * the window opened gets its room instead of squeezing the others.
     */
    public static void packWhenShown(Component component, Window window) {
        component.addComponentListener(new ComponentAdapter() {
            @Override
            public void componentShown(ComponentEvent e) {
                window.pack();
            }
        });
    }

    public static void addBorderToPanel(String title, JComponent panel) {
        panel.setBorder(BorderFactory.createTitledBorder(title));
    }

    /**
     * A label showing text as a link; a click opens url, the tooltip says what it does.
     */
    public static JLabel linkify(String text, String url, String toolTip) {
        // The anchor only gives link styling, and its empty href is never followed because the
        // listener below handles the click.
        JLabel label = new JLabel("<html><a href=''>" + text + "</a></html>");
        label.setToolTipText(toolTip);
        label.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        label.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                openWebPage(url);
            }
        });
        return label;
    }

    /**
     * URL-encodes text for a query parameter, spaces as %20.
     */
    public static String getEncodedText(String text) {
        // URLEncoder writes a space as '+', and a literal plus has already become %2B by then, so
        // the replace only changes spaces: "a b+c" becomes "a%20b%2Bc".
        return URLEncoder.encode(text, StandardCharsets.UTF_8).replace("+", "%20");
    }

    public static char[] generateOTP(int length) {
        char[] otp = new char[length];
        for (int i = 0; i < length; i++) {
            otp[i] = (char) ('0' + RANDOM.nextInt(10));
        }
        return otp;
    }

    public static String generateTransactionId() {
        // The result is a 14-digit timestamp to the second followed by a 4-digit random part,
        // zero-padded so a draw of 42 becomes 0042.
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss")) + String.format("%04d", RANDOM.nextInt(10000));
    }

    public static String formatTime(int minutes, int seconds) {
        return String.format("%02d:%02d", minutes, seconds);
    }

    public static boolean isValidNumber(String text) {
        return text != null && text.matches("\\d+");
    }

    public static boolean isValidEmail(String email) {
        return email != null && email.trim().matches("[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}");
    }

    public static boolean isValidatePhoneNo(String phoneNo) {
        // Exactly ten digits, optionally led by a plus, a country code of one to three digits, and
        // a hyphen or space.
        return phoneNo != null && phoneNo.trim().matches("(\\+\\d{1,3}[- ]?)?\\d{10}");
    }

    public static boolean isValidURL(String url) {
        try {
            // Passes only for an absolute URI whose scheme has a URL handler, while null input,
            // spaces or a relative path throw and give false.
            URI.create(url.trim()).toURL();
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * True when the text is missing, i.e. null or blank.
     */
    public static boolean validateString(String text) {
        return text == null || text.isBlank();
    }

    /**
     * A name: letters, spaces, dots, apostrophes and hyphens.
     */
    public static boolean isValidText(String text) {
        return text != null && text.trim().matches("[\\p{L} .'-]+");
    }

    public static String capitalizeFirstLetter(String text) {
        return text.isEmpty() ? text : Character.toUpperCase(text.charAt(0)) + text.substring(1);
    }
}
