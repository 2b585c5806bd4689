package com.talrotia.bhardwaj.model.team;

/**
 * The team mailbox account (EMAIL_CONFIG_DETAILS); password is plain here, encrypted only in the
 * table. Ports are kept as text.
 */
public record EmailConfig(int emailconfigId, String email, String password, String imapHost, String imapPort,
                          String smtpHost, String smtpPort) {
}
