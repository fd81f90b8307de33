#!/bin/bash
# Run by the build at generate-sources: puts each AAR's classes.jar on the class path and has
# Debian's aapt make R (the app's and each AAR's package) and the compiled resources.ap_.
set -e
cd "$(dirname "$0")"
T=$PWD/target
mkdir -p "$T/classes" "$T/generated-sources/r" "$T/resources"
args=() pkgs=()
for aar in "$T"/aars/*.aar; do
    d=$T/aar/$(basename "$aar" .aar)
    rm -rf "$d" && mkdir -p "$d"
    (cd "$d" && jar xf "$aar")
    if [ -f "$d/classes.jar" ]; then (cd "$T/classes" && jar xf "$d/classes.jar"); fi
    if [ -s "$d/R.txt" ] && [ -d "$d/res" ]; then
        args+=(-S "$d/res")
        pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
    fi
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -J "$T/generated-sources/r" -M src/main/AndroidManifest.xml \
    -S src/main/res "${args[@]}" ${extra:+--extra-packages "$extra"} \
    -I /usr/share/android-framework-res/framework-res.apk -F "$T/resources/resources.ap_"
test -f "$T/resources/resources.ap_"
