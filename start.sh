#!/usr/bin/env bash
# Starts the stand-in server on a free loopback port, then launches the app in Robolectric as a
# phone's launcher would (src/test/java/com/seldara/yedw/start/AppStart.kt). Screens: target/start/.
set -euo pipefail
cd "$(dirname "$0")"
log=$(mktemp)
java stubs/server/StubServer.java 0 > "$log" 2>/dev/null &
server=$!
trap 'kill $server 2>/dev/null' EXIT
for _ in $(seq 100); do grep -q listening "$log" && break; sleep 0.2; done
url=$(sed -n 's/.*listening on \(http[^ ]*\).*/\1/p' "$log" | head -1)
mvn -B test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false -Dstub.server="$url"
echo "Screens shown: $(tr '\n' ' ' < target/start/screens.txt)"
