#!/bin/sh
# The README lists every file left out of the build with its reason: the block between the two
# markers is build-exclude.txt. With --write it copies the list in; without, it fails when the two differ.
set -eu
cd "$(dirname "$0")/.."
BEGIN='<!-- exclude-list:begin -->'; END='<!-- exclude-list:end -->'
block() { printf '%s\n```\n' "$BEGIN"; cat build-exclude.txt; printf '```\n%s\n' "$END"; }
current() { sed -n "/^$BEGIN\$/,/^$END\$/p" README.md; }
if [ "${1:-}" = "--write" ]; then
  block > /tmp/readme-excludes.$$
  awk -v b="$BEGIN" -v e="$END" -v f=/tmp/readme-excludes.$$ '
    $0==b {while ((getline l < f) > 0) print l; skip=1; next}
    $0==e {skip=0; next} !skip' README.md > README.md.new && mv README.md.new README.md
  rm -f /tmp/readme-excludes.$$
elif [ "$(block)" != "$(current)" ]; then
  echo "README.md's exclude list differs from build-exclude.txt: run tools/readme-excludes.sh --write" >&2; exit 1
fi
