#!/bin/sh
# Mail stand-in for a manual try: starts GreenMail (com.icegreen:greenmail-standalone, which does the
# real SMTP/IMAP work) on loopback with the product's mail account of application.properties:
# SMTP 3025, IMAP 3143, SMTPS 3465, IMAPS 3993. Mail is kept in memory only. Stop it with Ctrl+C.
set -e
VERSION=2.1.13
DIR=${TMPDIR:-/tmp}/greenmail
JAR=$DIR/greenmail-standalone-$VERSION.jar
if [ ! -f "$JAR" ]; then
  mvn -q dependency:copy -Dartifact=com.icegreen:greenmail-standalone:$VERSION -DoutputDirectory="$DIR"
fi
exec java -Dgreenmail.setup.test.all -Dgreenmail.hostname=127.0.0.1 \
  -Dgreenmail.users=product:productpass@vendor.example -Dgreenmail.users.login=email \
  -jar "$JAR"
