#!/bin/bash
# Maven puts no AAR on a class path: unpack the AARs that copy-dependencies left in target/,
# put their classes beside the project's (test-only ones beside the tests') and let aapt make
# R for the app and every library, with the resource table that Robolectric reads.
set -e
cd "$(dirname "$0")/../target"
rm -rf aar && mkdir -p aar generated-sources/r classes test-classes
res=() pkgs=()
for a in aars-main/*.aar aars-test/*.aar; do
  name=$(basename "$a" .aar) out=classes
  if [[ $a == aars-test/* ]]; then
    [ -e "aars-main/$name.aar" ] && continue
    out=test-classes
  fi
  unzip -qo "$a" -d "aar/$name"
  for jar in "aar/$name"/classes.jar "aar/$name"/libs/*.jar; do
    [ -e "$jar" ] && unzip -qo "$jar" -d "$out"
  done
  if [ $out = classes ]; then
    [ -d "aar/$name/res" ] && res+=(-S "aar/$name/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "aar/$name/AndroidManifest.xml" | head -1)")
  fi
done
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk -S ../src/main/res "${res[@]}" \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -J generated-sources/r -F resources.ap_
