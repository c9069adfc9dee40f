#!/bin/sh
# Run by Maven (generate-sources), after dependency:copy-dependencies put every AAR in target/aar/.
# Needs Debian's aapt + android-framework-res (apt-get install -y aapt android-framework-res).
set -eu
command -v aapt >/dev/null && [ -f /usr/share/android-framework-res/framework-res.apk ] || { echo "build-res.sh: apt-get install -y aapt android-framework-res" >&2; exit 1; }
T=target; S=; P=
for f in $T/aar/*.aar; do
  d=${f%.aar}; unzip -qo "$f" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d $T/classes   # AAR classes onto the class path
  [ -d "$d/res" ] && S="$S -S $d/res" && \
    find "$d/res" -path '*/values*/*.xml' -exec sed -i -e 's/<attr format="[^"]*" name="android:/<attr name="android:/g' \
      -e 's/<id name=/<item type="id" name=/g' {} +   # aapt v1 knows neither re-declared android: attrs nor <id>
  P="$P:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")"
done
mkdir -p $T/generated-sources/r $T/test-classes/com/android/tools
aapt package -f --auto-add-overlay -m -J $T/generated-sources/r \
  -M src/main/AndroidManifest.xml -S src/main/res $S -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$(echo "${P#:}" | tr : "\n" | grep . | sort -u | paste -sd:)" -F $T/resources.ap_
cat > $T/test-classes/com/android/tools/test_config.properties <<P
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=miridex.kvizkerekgyerek
P
