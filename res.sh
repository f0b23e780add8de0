#!/usr/bin/env bash
# Compiles src/main/res with Debian's aapt2, keeping the ids of the checked-in R.java, and tells Robolectric where they are.
set -euo pipefail
cd "$(dirname "$0")"
mkdir -p target/classes/com/android/tools target/res
unzip -p target/monitor.aar classes.jar > target/monitor.jar
awk '/public static final class/ {t=$5} /public static final int / && t!="styleable" {gsub(";","",$7);
     print "com.dalribex.android.client:" t "/" $5 " = " $7}' src/main/java/com/dalribex/android/client/R.java > target/stable-ids.txt
rm -rf target/res && mkdir target/res
aapt2 compile --dir src/main/res -o target/res.zip
aapt2 link -I /usr/share/android-framework-res/framework-res.apk --manifest src/main/AndroidManifest.xml \
      --stable-ids target/stable-ids.txt -o target/resources.ap_ target/res.zip
cat > target/classes/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$PWD/target/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.dalribex.android.client
PROPS
