#!/usr/bin/env bash
# Build step run by Maven (pom.xml, generate-sources): puts each AAR's classes.jar into
# target/classes, then links src/main/res with the AARs' resources through aapt, giving
# R.java (target/generated-sources/r) and the resource apk Robolectric reads (target/resources.ap_).
set -euo pipefail
cd "$(dirname "$0")"
T=target
rm -rf "$T/aar" "$T/generated-sources/r"
mkdir -p "$T/aar" "$T/classes" "$T/generated-sources/r"
res=() pkgs=()
for aar in "$T"/aars/*.aar; do
    d="$T/aar/$(basename "$aar" .aar)"
    mkdir -p "$d" && (cd "$d" && jar xf "$OLDPWD/$aar")
    [ -f "$d/classes.jar" ] && (cd "$T/classes" && jar xf "$OLDPWD/$d/classes.jar")
    [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && res+=(-S "$d/res")
    [ -s "$d/R.txt" ] && pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
rm -rf "$T/classes/META-INF"
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay --non-constant-id \
    -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk \
    --extra-packages "$extra" -J "$T/generated-sources/r" -F "$T/resources.ap_"
