#!/bin/sh
# generate-sources step of the Maven build: R.java and the resource APK from aapt, the test
# config Robolectric reads, the empty stand-in native libraries CustomApplication loads, and the
# push server stand-in's key.
set -e
mkdir -p target/generated-sources/r target/test-classes/com/android/tools target/native
aapt package -f -m -J target/generated-sources/r -M src/main/AndroidManifest.xml -S src/main/res \
    -I /usr/share/android-framework-res/framework-res.apk -F target/resources.ap_
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_custom_package=com.elvoro.GuardingExpert\n' \
    "$PWD/target/resources.ap_" "$PWD/src/main/AndroidManifest.xml" > target/test-classes/com/android/tools/test_config.properties
for l in gnustl_shared SystemTransform streamconvert; do
    gcc -shared -fPIC -o target/native/lib$l.so stubs/native/empty.c
done
# The push server stand-in's TLS key, named for its address (GUARDINGEXPERT_ALARM, this machine by default).
[ -f target/push.p12 ] || keytool -genkeypair -alias push -keyalg RSA -keysize 2048 -validity 3650 \
    -dname "CN=${GUARDINGEXPERT_ALARM:-127.0.0.1}" -storetype PKCS12 -keystore target/push.p12 \
    -storepass changeit -keypass changeit
