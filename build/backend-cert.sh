#!/usr/bin/env bash
# Run by Maven (antrun, generate-test-resources): a self-signed certificate for the stand-in backend, valid for
# every host name in stubs/hosts (target/backend.p12), and a trust store holding it for the tests (target/truststore.p12).
set -euo pipefail
cd "$(dirname "$0")/.."
[ target/truststore.p12 -nt stubs/hosts ] && exit 0
san=$(grep -v '^#' stubs/hosts | tr -s ' \t' '\n' | grep -v '^127\.' | grep . | sed 's/^/dns:/' | paste -sd,)
rm -f target/backend.p12 target/truststore.p12 target/backend.crt
"$KEYTOOL" -genkeypair -alias backend -keyalg RSA -keysize 2048 -validity 3650 -dname CN=backend.example \
    -ext "SAN=$san" -keystore target/backend.p12 -storetype PKCS12 -storepass traveltodo -keypass traveltodo
"$KEYTOOL" -exportcert -alias backend -keystore target/backend.p12 -storetype PKCS12 -storepass traveltodo -file target/backend.crt
"$KEYTOOL" -importcert -noprompt -alias backend -file target/backend.crt -keystore target/truststore.p12 \
    -storetype PKCS12 -storepass traveltodo
