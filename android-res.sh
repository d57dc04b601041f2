#!/usr/bin/env bash
# Run by exec-maven-plugin (phase generate-sources) after maven-dependency-plugin copied every AAR
# of the dependency tree to target/aar/<groupId>.<artifactId>.aar.
#   1. AARs unpacked to target/aar/<groupId>.<artifactId>/; their classes (classes.jar, libs/*.jar)
#      -> target/classes, which is on the compile and test class paths
#   2. aapt: R.java with final ids for the app package, every AAR's package (if its R.txt is not empty)
#      and the extra packages ($1),
#      from src/main/res overlaid with the AARs' res; resources.ap_ with the manifest
#   3. com/android/tools/test_config.properties, read by Robolectric, pointing at 2
# Needs aapt and framework-res.apk: apt-get install -y aapt android-framework-res
set -euo pipefail
cd "$(dirname "$0")"
T=$PWD/target AAR=$PWD/target/aar GEN=$PWD/target/generated-sources/r
FRAMEWORK_RES=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
command -v unzip >/dev/null || unzip() { # fallback: the JDK's jar tool (unzip -qo FILE -d DIR)
  local f=$(realpath "$2"); mkdir -p "$4" && (cd "$4" && jar xf "$f"); }
manifest_package() { sed -n 's/.*[[:space:]]package="\([^"]*\)".*/\1/p' "$1" | head -n 1; }

mkdir -p "$T/classes" "$GEN" "$T/test-classes/com/android/tools"
res=() pkgs=(${1:+${1//:/ }}) # $1: extra packages, colon separated
# apklibs (source and res): sources to target/generated-sources/apklib, res overlaid, R class made
for a in "$AAR"/*.apklib; do
  [ -f "$a" ] || continue
  d=${a%.apklib}/
  rm -rf "$d" && unzip -qo "$a" -d "$d"
  mkdir -p "$T/generated-sources/apklib" && cp -r "$d"src/. "$T/generated-sources/apklib/"
  res+=(-S "$d"res) pkgs+=("$(manifest_package "$d"AndroidManifest.xml)")
done
for a in "$AAR"/*.aar; do
  d=${a%.aar}/
  rm -rf "$d" && unzip -qo "$a" -d "$d"
  for j in "$d"classes.jar "$d"libs/*.jar; do
    if [ -f "$j" ]; then unzip -qo "$j" -d "$T/classes"; fi
  done
  if [ -d "$d"res ]; then res+=(-S "$d"res); fi
  # an AAR whose R.txt is empty has no code that reads its R class
  if [ -s "$d"R.txt ]; then pkgs+=("$(manifest_package "$d"AndroidManifest.xml)"); fi
done
rm -f "$T/classes/META-INF/MANIFEST.MF"
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd:)

aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I "$FRAMEWORK_RES" --extra-packages "$extra" \
  -J "$GEN" -F "$T/resources.ap_"
# the app keeps its own Manifest.java (its permission names) in src/main/java
app=$(manifest_package src/main/AndroidManifest.xml)
rm -f "$GEN/${app//.//}/Manifest.java"

cat > "$T/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=$app
EOF
