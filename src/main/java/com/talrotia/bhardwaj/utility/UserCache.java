package com.talrotia.bhardwaj.utility;

import com.talrotia.bhardwaj.dao.LoginDaoImpl;
import com.talrotia.bhardwaj.dbMigration.DatabaseMigration;
import com.talrotia.bhardwaj.dbMigration.DatabaseMigration2Dot3Impl;
import com.talrotia.bhardwaj.dbMigration.DatabaseMigration2Dot4Dot1Impl;
import com.talrotia.bhardwaj.dbMigration.DatabaseMigration2Dot4Impl;
import com.talrotia.bhardwaj.dbMigration.DatabaseMigration2Dot6Impl;
import com.talrotia.bhardwaj.dbMigration.DatabaseMigration2Dot7Impl;
import com.talrotia.bhardwaj.dbMigration.DatabaseMigration2Dot8Impl;
import com.talrotia.bhardwaj.dbMigration.DatabaseMigration2Dot9Impl;
import com.talrotia.bhardwaj.dbMigration.DatabaseMigration3Dot4Impl;
import com.talrotia.bhardwaj.dbMigration.DatabaseMigration3Dot5Impl;
import com.talrotia.bhardwaj.dbMigration.DatabaseMigration3Dot8Impl;
import com.talrotia.bhardwaj.exceptions.ServiceException;
import com.talrotia.bhardwaj.model.UserDetails;
import com.talrotia.bhardwaj.view.LoginView;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

/**
 * The signed-up user's details, loaded once from USER_DETAILS and read by the views.
 */
public class UserCache {

    /**
     * Null until loadUserDetails succeeds; every getter checks for this.
     */
    private static UserDetails userDetails;
    private static byte[] logo;

    /**
     * Database upgrade steps in version order; each gets its own version.
     */
    private static final List<Map.Entry<String, Function<String, DatabaseMigration>>> MIGRATIONS = List.of(
            Map.entry("2.3", DatabaseMigration2Dot3Impl::new),
            Map.entry("2.4", DatabaseMigration2Dot4Impl::new),
            Map.entry("2.4.1", DatabaseMigration2Dot4Dot1Impl::new),
            Map.entry("2.6", DatabaseMigration2Dot6Impl::new),
            Map.entry("2.7", DatabaseMigration2Dot7Impl::new),
            Map.entry("2.8", DatabaseMigration2Dot8Impl::new),
            Map.entry("2.9", DatabaseMigration2Dot9Impl::new),
            Map.entry("3.4", DatabaseMigration3Dot4Impl::new),
            Map.entry("3.5", DatabaseMigration3Dot5Impl::new),
            Map.entry("3.8", DatabaseMigration3Dot8Impl::new));

    private UserCache() {
    }

    /**
     * Throws ServiceException when there is no user yet (new database). A database of an older
     * version first runs each upgrade step newer than its stored version.
     */
    public static void loadUserDetails() throws ServiceException {
        try {
            UserDetails details = new LoginDaoImpl().fetchUserDetails();
            if (details == null) {
                throw new ServiceException("No user details found", null);
            }
            // Upgrades run only when the database is older than the program; a newer or equal
            // database is used as it is.
            if (compareVersions(details.softwareVersion(), LoginView.version) < 0) {
                for (Map.Entry<String, Function<String, DatabaseMigration>> step : MIGRATIONS) {
                    // Only steps strictly newer than the stored version run, e.g. a stored "2.4"
                    // runs "2.4.1" onwards.
                    if (compareVersions(step.getKey(), details.softwareVersion()) > 0) {
                        step.getValue().apply(step.getKey()).execute();
                    }
                }
                // The database now carries the program's version.
                new DatabaseMigration2Dot4Dot1Impl(LoginView.version).execute();
            }
            // The stream is read once, here; the bytes are kept so that getInputStreamLogoImage
            // can hand out a new stream each time.
            logo = details.logo() == null ? null : details.logo().readAllBytes();
            // Set last, so a failed load leaves the cache as it was.
            userDetails = details;
        } catch (ServiceException e) {
            // Rethrown as it is, so the catch below does not wrap it a second time.
            throw e;
        } catch (Exception e) {
            throw new ServiceException(e.getMessage(), e);
        }
    }

    /**
     * Compares dotted version numbers part by part, e.g. "2.4.1" is older than "2.6".
     */
    private static int compareVersions(String first, String second) {
        String[] a = first.split("\\.");
        String[] b = second.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            // A missing part counts as 0, so "2.4" equals "2.4.0". A part that is not a number
            // throws NumberFormatException.
            int diff = Integer.compare(i < a.length ? Integer.parseInt(a[i]) : 0, i < b.length ? Integer.parseInt(b[i]) : 0);
            if (diff != 0) {
                return diff;
            }
        }
        return 0;
    }

    /**
     * Days from today to the last day that holds a key (EFFECTIVE_TILL); 0 when there is none.
     */
    public static long getValidity() {
        if (userDetails == null || userDetails.effectiveTill() == null) {
            return 0;
        }
        // Negative once the date has passed.
        return ChronoUnit.DAYS.between(LocalDate.now(), AppUtility.convertStringToDate(userDetails.effectiveTill()));
    }

    public static String getClientId() {
        return userDetails == null ? null : userDetails.clientId();
    }

    public static String getUserName() {
        return userDetails == null ? null : userDetails.userName();
    }

    public static String getRegisteredEmailId() {
        return userDetails == null ? null : userDetails.email();
    }

    /**
     * A new stream over the stored logo on each call; null when no logo is stored.
     */
    public static InputStream getInputStreamLogoImage() {
        // An empty stored logo counts as no logo.
        return logo == null || logo.length == 0 ? null : new ByteArrayInputStream(logo);
    }

    /**
     * Closing block of shared messages: the user's name, address, mobile and email.
     */
    public static String getUserSignature() {
        if (userDetails == null) {
            return null;
        }
        return "\n\nRegards,\n*" + userDetails.userName() + "*\n" + userDetails.address()
                + "\nMob: " + userDetails.mobileNo() + "\nEmail: " + userDetails.email();
    }

    /**
     * Header text: who is signed up and until when the subscription runs.
     */
    public static String getUserStatusDetails() {
        if (userDetails == null) {
            return "";
        }
        return userDetails.userName() + " | Client Id: " + userDetails.clientId() + " | Valid till: "
                + userDetails.effectiveTill() + " (" + getValidity() + " days left)";
    }
}
