#!/bin/bash
# Priklady (stubs/): prelozi klienta s testovymi zdroji (stubs/standin) a spusti tridu s main.
# Pouziti: stubs/run-example.sh [volby JVM, napr. -Ddokserv.config=<soubor>] <trida> [argumenty]
set -e
cd "$(dirname "$0")/.."
out=target/example
mkdir -p "$out"
mvn -q -B test-compile dependency:build-classpath -Dmdep.outputFile="$out/classpath.txt" >"$out/mvn.log" 2>&1 \
  || { cat "$out/mvn.log"; exit 1; }
exec java -cp "target/classes:target/test-classes:$(cat "$out/classpath.txt")" "$@"
