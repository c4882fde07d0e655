#!/bin/sh
# Makes the stand-in server's TLS key (stubserver/server.p12) and the clients' trust store
# (truststore.p12) for every name in ./hosts. Run from stubs/server; both passwords: changeit.
set -e
SAN=$(grep -v '^#' hosts | awk '$1=="127.0.0.1"{print "dns:"$2}' | paste -sd, -)
rm -f stubserver/server.p12 truststore.p12 /tmp/stubserver.crt
keytool -genkeypair -keystore stubserver/server.p12 -storetype PKCS12 -storepass changeit \
  -alias stubserver -keyalg RSA -keysize 2048 -validity 7300 -dname "CN=stubserver" -ext "SAN=$SAN,ip:127.0.0.1"
keytool -exportcert -keystore stubserver/server.p12 -storepass changeit -alias stubserver -file /tmp/stubserver.crt
keytool -importcert -noprompt -keystore truststore.p12 -storetype PKCS12 -storepass changeit \
  -alias stubserver -file /tmp/stubserver.crt
