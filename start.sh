#!/usr/bin/env bash
# One start for a try on this machine: builds the program's jar (target/real-estate-office.jar, its
# dependencies in target/lib), starts the mail and AI stand-ins of stubs/ in the background, then runs the
# jar trusting the mail stand-in's certificate. Arguments (for example -Dres.db.file=/tmp/office.db) go to
# the program. The stand-ins go on after the program ends, for the program an update restarts; Ctrl+C
# stops them.
set -e
cd "$(dirname "$0")"
mvn -q -B -DskipTests package
trap 'trap - INT TERM EXIT; kill 0' INT TERM EXIT
sh stubs/mail-server.sh &
java stubs/AiServer.java &
for port in 8080 11434; do  # the mail stand-in opens its API port 8080 last
  until (exec 3<>/dev/tcp/127.0.0.1/$port) 2>/dev/null; do sleep 1; done
done
# Passed in the environment, so that the program an update restarts gets the same settings.
export JAVA_TOOL_OPTIONS="-Djavax.net.ssl.trustStore=${TMPDIR:-/tmp}/greenmail/truststore.p12 -Djavax.net.ssl.trustStorePassword=changeit $*"
java -jar target/real-estate-office.jar || true
unset JAVA_TOOL_OPTIONS
echo "The program has ended; the stand-ins go on. Ctrl+C stops them."
wait
