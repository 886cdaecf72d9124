#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to $1/aars: their classes go to $1/aar-classes, and Debian's
# aapt merges their res with the app's (and the QMUI stand-in's) into R.java and resources.ap_.
set -euo pipefail
out=$1; base=$(cd "$(dirname "$0")/.." && pwd)
rm -rf "$out/aar-unpacked" "$out/aar-classes" "$out/generated-sources/r"
mkdir -p "$out/aar-unpacked" "$out/aar-classes" "$out/generated-sources/r"
res=(-S "$base/src/main/res" -S "$base/stubs/qmui/res"); pkgs=()
for aar in "$out"/aars/*.aar; do
  dir="$out/aar-unpacked/$(basename "$aar" .aar)"
  unzip -qo "$aar" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d "$out/aar-classes"
  done
  [ -d "$dir/res" ] && res+=(-S "$dir/res")
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
done
rm -rf "$out/aar-classes/META-INF"
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
  -J "$out/generated-sources/r" -F "$out/resources.ap_"
