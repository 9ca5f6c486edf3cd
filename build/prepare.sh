#!/usr/bin/env bash
# Runs before compiling (Maven's generate-sources): unpacks the AARs' classes and resources,
# makes R and the resource package with Debian's aapt, writes Robolectric's test config, and
# gives kapt a copy of the sources without the checked-in Other/GlideRequests.java.
set -euo pipefail
T=target
rm -rf $T/aar-classes $T/test-aar-classes $T/aar-res $T/generated-sources/r $T/kapt-src
mkdir -p $T/aar-res $T/aar-classes $T/test-aar-classes $T/generated-sources/r $T/test-classes/com/android/tools
res=(); pkgs=()
for aar in $T/aars/*.aar; do
  name=$(basename "$aar" .aar); dir=$T/aar-res/$name
  unzip -q -o "$aar" -d "$dir"
  case $name in androidx.*) out=$T/test-aar-classes ;; *) out=$T/aar-classes ;; esac
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -q -o "$jar" -d "$out"
  done
  [ -d "$dir/res" ] && res+=(-S "$dir/res")
  if [ -s "$dir/R.txt" ]; then
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
  fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk -S src/main/res "${res[@]}" -A src/main/assets \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -J $T/generated-sources/r -F $T/app.ap_
cat > $T/test-classes/com/android/tools/test_config.properties <<CONF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/app.ap_
android_custom_package=com.app.navarashtra
CONF
cp -r src/main/java $T/kapt-src
rm $T/kapt-src/com/app/navarashtra/Other/GlideRequests.java
