#!/bin/sh
# Mail stand-in for a manual try: starts GreenMail (com.icegreen:greenmail-standalone, which does the
# real SMTP/IMAP work) on loopback with the product's mail account of application.properties:
# SMTP 3025, IMAP 3143, SMTPS 3465, IMAPS 3993. Mail is kept in memory only. Stop it with Ctrl+C.
# Before it starts, it makes $TMPDIR/greenmail/truststore.p12 (password changeit) holding GreenMail's own
# certificate, so that a program started with -Djavax.net.ssl.trustStore pointing at it trusts the SSL ports.
set -e
VERSION=2.1.13
DIR=${TMPDIR:-/tmp}/greenmail
JAR=$DIR/greenmail-standalone-$VERSION.jar
if [ ! -f "$JAR" ]; then
  mvn -q dependency:copy -Dartifact=com.icegreen:greenmail-standalone:$VERSION -DoutputDirectory="$DIR"
fi
if [ ! -f "$DIR/truststore.p12" ]; then
  (cd "$DIR" && jar xf "$JAR" greenmail.p12)
  keytool -exportcert -rfc -alias greenmail -keystore "$DIR/greenmail.p12" -storepass changeit -file "$DIR/greenmail.pem"
  keytool -importcert -noprompt -alias greenmail -file "$DIR/greenmail.pem" -keystore "$DIR/truststore.p12" \
    -storetype PKCS12 -storepass changeit
fi
exec java -Dgreenmail.setup.test.all -Dgreenmail.hostname=127.0.0.1 \
  -Dgreenmail.users=product:productpass@vendor.example -Dgreenmail.users.login=email \
  -jar "$JAR"
