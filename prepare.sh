#!/bin/sh
# generate-sources step of the Maven build: R.java and the resource APK from aapt, the test
# config Robolectric reads, and the empty stand-in native libraries CustomApplication loads.
set -e
mkdir -p target/generated-sources/r target/test-classes/com/android/tools target/native
aapt package -f -m -J target/generated-sources/r -M src/main/AndroidManifest.xml -S src/main/res \
    -I /usr/share/android-framework-res/framework-res.apk -F target/resources.ap_
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_custom_package=com.elvoro.GuardingExpert\n' \
    "$PWD/target/resources.ap_" "$PWD/src/main/AndroidManifest.xml" > target/test-classes/com/android/tools/test_config.properties
for l in gnustl_shared SystemTransform streamconvert; do
    gcc -shared -fPIC -o target/native/lib$l.so stubs/native/empty.c
done
