#!/usr/bin/env bash
# Run by Maven (generate-sources) after maven-dependency-plugin wrote target/aar-{main,test}.txt.
# 1. unpack every AAR; classes.jar + libs/*.jar go into target/classes (runtime AARs) or
#    target/test-classes (test-only AARs), so they are on Maven's class paths;
# 2. aapt2: R.java for the app package and every AAR package + a resources apk;
# 3. Robolectric's test_config.properties (binary resources mode).
set -euo pipefail
cd "$(dirname "$0")"
B=$PWD T=$PWD/target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
GEN=$T/generated-sources/aapt
rm -rf "$GEN" && mkdir -p "$GEN" "$T/aar" "$T/classes" "$T/test-classes/com/android/tools"

main=$(tr ':' '\n' < "$T/aar-main.txt")
all=$(tr ':' '\n' < "$T/aar-test.txt")
res_dirs=(); declare -A pkgs
for aar in $all; do
  [ -f "$aar" ] || continue
  d=$T/aar/$(basename "$(dirname "$(dirname "$(dirname "$aar")")")")_$(basename "$aar" .aar)
  if [ ! -d "$d" ]; then
    unzip -qo "$aar" -d "$d"
    dest=$T/test-classes
    grep -qxF "$aar" <<<"$main" && dest=$T/classes
    for jar in "$d/classes.jar" "$d"/libs/*.jar; do
      [ -f "$jar" ] && unzip -qo "$jar" -d "$dest"
    done
    rm -rf "$dest/module-info.class" "$dest/META-INF/versions"
  fi
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && res_dirs+=("$d/res")
  if [ -s "$d/R.txt" ]; then
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    [ -n "$p" ] && pkgs[$p]=$d/R.txt
  fi
done

# aapt2 -R overlays: the last one wins, so AARs go in reverse Maven order and the app last.
flats=()
for ((i=${#res_dirs[@]}-1; i>=0; i--)); do
  z=$T/aar/flat-$i.zip
  aapt2 compile --dir "${res_dirs[$i]}" -o "$z"
  flats+=(-R "$z")
done
aapt2 compile --dir "$B/src/main/res" -o "$T/aar/flat-app.zip"
aapt2 link -o "$T/resources.ap_" -I "$FRAMEWORK" --manifest "$B/src/main/AndroidManifest.xml" \
  --auto-add-overlay "${flats[@]}" -R "$T/aar/flat-app.zip" -A "$B/src/main/assets" \
  --java "$GEN" --output-text-symbols "$T/R.txt"
# aapt2 leaves the zip's UTF-8 name flag (bit 11) unset, so Robolectric reads non-ASCII asset names
# (extraData/科幻.json) as Latin-1 and cannot open them: set it on every entry (the names are UTF-8).
python3 - "$T/resources.ap_" <<'PY'
import struct, sys
d = bytearray(open(sys.argv[1], "rb").read())
n, _, off = struct.unpack_from("<HII", d, d.rfind(b"PK\5\6") + 10)
for _ in range(n):
    loc, = struct.unpack_from("<I", d, off + 42)
    for at in (off + 8, loc + 6):
        struct.pack_into("<H", d, at, struct.unpack_from("<H", d, at)[0] | 0x800)
    off += 46 + sum(struct.unpack_from("<HHH", d, off + 28))
open(sys.argv[1], "wb").write(d)
PY
# R classes of the AAR packages, as AGP makes them: each AAR's own symbols, the app's ids.
for p in "${!pkgs[@]}"; do
  mkdir -p "$GEN/${p//.//}"
  awk -v pkg="$p" -f "$B/r-classes.awk" "${pkgs[$p]}" "$T/R.txt" > "$GEN/${p//.//}/R.java"
done

cat > "$T/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$B/src/main/AndroidManifest.xml
android_merged_assets=$B/src/main/assets
android_resource_apk=$T/resources.ap_
android_custom_package=com.lapian.cleanphone
EOF
