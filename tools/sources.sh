#!/usr/bin/env bash
# Copies src/main/java into target/src-main less the files listed in excluded-sources.txt (files that do not
# compile yet; kotlin-maven-plugin has no excludes, so both compilers read this copy).
# usage: sources.sh BASEDIR BUILD_DIR
set -euo pipefail
base=$1 out=$2
rm -rf "$out/src-main"; mkdir -p "$out"
cp -r "$base/src/main/java" "$out/src-main"
[ -f "$base/excluded-sources.txt" ] && sed 's/#.*//' "$base/excluded-sources.txt" | while read -r f; do
  if [ -n "$f" ]; then rm -f "$out/src-main/$f"; fi
done
exit 0
