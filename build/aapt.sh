#!/usr/bin/env bash
# Compiles the app's resources with the support libraries' res (Debian's aapt) into R.java and
# target/resources.ap_, puts the AARs' classes on the class path, and tells Robolectric where
# the resources, the manifest and the package are.
set -euo pipefail
cd "$(dirname "$0")/.."
gen=target/generated-sources/r
mkdir -p "$gen" target/classes target/test-classes/com/android/tools
for aar in target/aars/*.aar target/test-aars/*.aar; do
    unzip -qo "$aar" -d "${aar%.aar}"
done
res=(-S src/main/res)
pkgs=()
for d in target/aars/*/; do
    [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d target/classes
    [ -d "$d/res" ] && res+=(-S "$d/res")
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)
    [ -n "$pkg" ] && pkgs+=("$pkg")
done
for d in target/test-aars/*/; do
    [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d target/test-classes
done
aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk \
    --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
    -J "$gen" -F target/resources.ap_
cat > target/test-classes/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$PWD/target/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=net.pririto
PROPS
