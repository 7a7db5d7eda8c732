#!/usr/bin/env bash
# Run by Maven (generate-sources) in target/: unpacks the AARs that copy-dependencies left in
# aar/main and aar/test, puts their classes on the class path, makes R for the app and every
# library package with Debian's aapt v1, and tells Robolectric where the manifest and resources are.
# $1: the project's folder; $2: framework-res.apk.
set -e
base=$1
rm -rf aar/x generated-sources/r
mkdir -p aar/x generated-sources/r classes test-classes/com/android/tools
S=; P=
for a in aar/main/*.aar aar/test/*.aar; do
  [ -f "$a" ] || continue
  d=aar/x/$(basename "$a" .aar)
  unzip -qo "$a" -d "$d"
  c=classes; case $a in aar/test/*) c=test-classes;; esac
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$j" ]; then unzip -qo "$j" -d $c -x 'META-INF/*'; fi
  done
  case $a in aar/main/*) if [ -d "$d/res" ]; then
    # aapt v1 rejects three forms that aapt2 accepts: rewrite them in the unpacked copies.
    find "$d/res" -path '*/values*' -name '*.xml' | xargs -r sed -i -E \
      -e 's|<id name="([^"]*)"\s*/>|<item type="id" name="\1"/>|g' \
      -e 's|<attr format="[^"]*" name="android:|<attr name="android:|g'
    find "$d/res" -path '*/layout*' -name '*.xml' | xargs -r sed -i 's|"@id/|"@+id/|g'
    S="$S -S $d/res"
    P="$P:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"
  fi;; esac
done
aapt package -f -m --auto-add-overlay --no-version-vectors -M "$base/src/main/AndroidManifest.xml" \
  -I "$2" -S "$base/src/main/res" $S -A "$base/src/main/assets" -J generated-sources/r \
  --extra-packages "${P#:}" -F resources.ap_
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=com.welroro.ambeaartistuti\n' \
  "$base/src/main/AndroidManifest.xml" "$PWD/resources.ap_" > test-classes/com/android/tools/test_config.properties
