#!/usr/bin/env bash
# Set-up for the stand-in card server (stubs/ecard-server): makes, once, the server's key store with
# one certificate for www.ecards.example and google.com, and a trust store that holds it for the app.
# Usage: setup.sh DIR
set -euo pipefail
dir=$1
[ -f "$dir/truststore.p12" ] && exit 0
mkdir -p "$dir"
keytool -genkeypair -alias ecard -keyalg RSA -keysize 2048 -validity 3650 -dname "CN=www.ecards.example" \
  -ext SAN=dns:www.ecards.example,dns:google.com,dns:www.google.com,ip:127.0.0.1 \
  -keystore "$dir/keystore.p12" -storetype PKCS12 -storepass changeit -keypass changeit
keytool -exportcert -alias ecard -keystore "$dir/keystore.p12" -storetype PKCS12 -storepass changeit -file "$dir/ecard.cer"
keytool -importcert -noprompt -alias ecard -file "$dir/ecard.cer" -keystore "$dir/truststore.p12" -storetype PKCS12 -storepass changeit
