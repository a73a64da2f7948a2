#!/usr/bin/env bash
# Unpacks the library AARs that maven-dependency-plugin copied to target/aars: their classes go into
# target/classes (javac and surefire both read it), their res/ is rewritten for Debian's aapt (v1), and
# one aapt run makes R for the app, its three libraries and every AAR with resources, and the .ap_ that
# Robolectric loads (src/test/resources/com/android/tools/test_config.properties).
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FW=/usr/share/android-framework-res/framework-res.apk
rm -rf "$T/aar" "$T/generated-sources/r"
mkdir -p "$T/aar" "$T/classes" "$T/generated-sources/r" src/main/assets
pkgs=com.evnonex.imageremaker:com.evnonex.rateapp:com.bramerel.sharekit
res=()
for aar in "$T"/aars/*.aar; do
  d="$T/aar/$(basename "$aar" .aar)"
  unzip -qo "$aar" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$j" ] && unzip -qo "$j" -d "$T/classes" -x 'META-INF/*'
  done
  [ -d "$d/res" ] && [ -s "$d/R.txt" ] || continue
  pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"
  # aapt v1 knows API 29: drop resource folders for API 31 and higher
  for f in "$d"/res/*; do
    [[ "$(basename "$f")" =~ -v(3[1-9]|[4-9][0-9])(-|$) ]] && rm -rf "$f"
  done
  find "$d/res" -name '*.xml' -exec sed -i \
    -e 's/<id name="\([^"]*\)"[[:space:]]*\/>/<item type="id" name="\1"\/>/g' \
    -e 's/<attr format="[^"]*" name="android:/<attr name="android:/g' \
    -e 's/"@id\//"@+id\//g' \
    -e 's/<dimen name="\([^"]*\)">\([^<]*%\)<\/dimen>/<item type="dimen" format="fraction" name="\1">\2<\/item>/g' {} +
  res+=(-S "$d/res")
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$FW" \
  -S src/main/res "${res[@]}" -A src/main/assets --extra-packages "$pkgs" \
  -J "$T/generated-sources/r" -F "$T/collage.ap_"
