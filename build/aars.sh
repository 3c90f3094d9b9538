#!/bin/bash
# Unpacks the aars that Maven copied to $1/{main,test}: their classes into $2 (main) and $3 (test),
# then runs Debian's aapt over src/main/res and the aars' res, making R for the app and each
# library package in $4 and the resource package $5 that Robolectric loads.
set -e
aars=$1; classes=$2; test_classes=$3; gen=$4; apk=$5
res=""; pkgs=""
for scope in main test; do
  out=$classes; [ $scope = test ] && out=$test_classes
  mkdir -p "$out"
  for a in "$aars"/$scope/*.aar; do
    d="$aars/x/$(basename "$a" .aar)"; mkdir -p "$d"; (cd "$d" && jar xf "$a")
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      if [ -f "$j" ]; then (cd "$out" && jar xf "$j"); fi
    done
    if [ $scope = main ] && [ -n "$(ls -A "$d/res" 2>/dev/null)" ]; then
      res="$res -S $d/res"
      pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"
    fi
  done
  rm -rf "$out/META-INF"
done
mkdir -p "$gen"
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk -J "$gen" -F "$apk" -S src/main/res $res \
  --extra-packages "${pkgs#:}"
