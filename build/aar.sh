#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aar, puts their classes where javac and the tests
# see them, and compiles the app's and the libraries' resources and assets with Debian's aapt into
# R.java (one class per package) and a resources apk that Robolectric loads.
set -euo pipefail
framework=$1
cd "$(dirname "$0")/.."
t=target
rm -rf $t/aar/unpacked $t/generated-sources/r
mkdir -p $t/aar/unpacked $t/aar/test-classes $t/classes $t/generated-sources/r $t/tmp \
    $t/test-classes/com/android/tools
res=(-S src/main/res)
packages=ru.telberel.earlions.geektime
for kind in main test; do
    for aar in $t/aar/$kind/*.aar; do
        dir=$t/aar/unpacked/$(basename "$aar" .aar)
        unzip -qo "$aar" -d "$dir"
        classes=$t/classes
        [ $kind = test ] && classes=$t/aar/test-classes
        [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d $classes -x 'META-INF/*'
        if [ $kind = main ]; then
            [ -d "$dir/res" ] && res+=(-S "$dir/res")
            packages+=:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
        fi
    done
done
aapt package -f -m --auto-add-overlay --extra-packages "${packages#*:}" -M src/main/AndroidManifest.xml \
    "${res[@]}" -A src/main/assets -I "$framework" -J $t/generated-sources/r -F $t/resources.apk
cat > $t/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$t/resources.apk
android_custom_package=ru.telberel.earlions.geektime
PROPS
