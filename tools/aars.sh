#!/usr/bin/env bash
# Unpacks each AAR that pom.xml names (execution "aars") under target/aar/<artifactId>/, so that its
# classes.jar is on the class path and its res/ reaches aapt. It runs before the build (the README
# command and .ci/run call it): Maven resolves a system path before any phase of the build runs.
set -euo pipefail
cd "$(dirname "$0")/.."
mvn -q -B dependency:copy@aars
for f in target/aar-files/*.aar; do
  name=$(basename "$f" .aar)
  rm -rf "target/aar/$name" && mkdir -p "target/aar/$name"
  (cd "target/aar/$name" && jar xf "../../aar-files/$name.aar")
done
