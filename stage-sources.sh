#!/usr/bin/env bash
# Staged build, run by Maven (generate-sources): target/staged-src gets src/main/java less the
# first-commit files listed in pending.txt (not compiling yet), the temporary shells/ that stand
# in for the types of those files, and the stand-ins of stubs/java. Goes when pending.txt is empty.
set -euo pipefail
cd "$(dirname "$0")"
OUT=target/staged-src
rm -rf "$OUT" && mkdir -p "$OUT"
cp -r src/main/java/. "$OUT"
[ -d stubs/java ] && cp -r stubs/java/. "$OUT"
grep -v '^\s*\(#\|$\)' pending.txt | while read -r f; do rm -f "$OUT/${f#src/main/java/}"; done
# after the removal: a shell sits at its pending file's path
[ -d shells ] && cp -r shells/. "$OUT"
