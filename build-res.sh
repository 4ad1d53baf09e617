#!/bin/bash
# Unpacks the AARs in target/aar and makes R and the resource apk with Debian's aapt.
set -e
cd "$(dirname "$0")"
res=()
packages=
for aar in target/aar/*/*.aar; do
    dir=${aar%.aar}
    rm -rf "$dir"
    unzip -qo "$aar" -d "$dir"
    if [[ $aar == target/aar/test/* ]]; then
        [ ! -f "$dir/classes.jar" ] || unzip -qo "$dir/classes.jar" -d target/test-classes
        continue
    fi
    [ ! -f "$dir/classes.jar" ] || unzip -qo "$dir/classes.jar" -d target/classes
    [ ! -d "$dir/res" ] || res+=(-S "$dir/res")
    packages+=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml"):
done
mkdir -p target/generated-sources/r target/test-classes/com/android/tools
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk --extra-packages "${packages%:}" \
    -J target/generated-sources/r -F target/catchtheeagle.ap_
cat > target/test-classes/com/android/tools/test_config.properties <<PROPERTIES
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/target/catchtheeagle.ap_
android_custom_package=com.dalralio.ozel.catchtheeagle
PROPERTIES
