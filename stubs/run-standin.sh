#!/bin/bash
# Nahradni server DokServ (stubs/): prelozi, co potrebuje (stand-in a tridy klienta, ktere
# pouziva), spusti ho v popredi a vypise "READY <url>". Ukonceni: Ctrl+C.
# Pouziti: stubs/run-standin.sh [soap_port [h2_tcp_port]]
#   porty jinak z DOKSERV_PORT / DOKSERV_DB_PORT, vychozi 8089 / 9092 (jako conf/dokserv.properties)
set -e
cd "$(dirname "$0")/.."
out=target/standin
mkdir -p "$out/classes"
mvn -q -B dependency:build-classpath -Dmdep.outputFile="$out/classpath.txt" >"$out/mvn.log" 2>&1 \
  || { cat "$out/mvn.log"; exit 1; }
cp=$(cat "$out/classpath.txt")
javac -nowarn -encoding UTF-8 --release 17 -implicit:class -cp "$cp" \
  -sourcepath src/main/java:stubs/java -d "$out/classes" $(find stubs/standin/java -name '*.java') \
  >"$out/javac.log" 2>&1 || { cat "$out/javac.log"; exit 1; }
cp -r src/main/resources/db stubs/standin/resources/standin "$out/classes/"
exec java -cp "$out/classes:$cp" cz.solrero.dokserv.standin.StandInServer "$@"
