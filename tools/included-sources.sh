#!/bin/sh
# Mirrors src/main/java into target/included/java (hard links), less every path or folder that
# build-exclude.txt names (relative to src/main/java; '#' starts a comment). The build compiles the mirror.
set -eu
BASE=$1; OUT=$2
DST="$OUT/included/java"
rm -rf "$DST"; mkdir -p "$DST"
cp -al "$BASE/src/main/java/." "$DST/" 2>/dev/null || cp -a "$BASE/src/main/java/." "$DST/"
sed 's/#.*//' "$BASE/build-exclude.txt" | while read -r p; do
  [ -n "$p" ] && rm -rf "$DST/$p"
done
exit 0
