#!/usr/bin/env bash
# Called by Maven (generate-sources): unpacks the AAR dependencies that dependency:copy-dependencies put in
# target/aar, puts their classes in target/classes, compiles all resources with Debian's aapt into
# target/resources.ap_ and R classes, and writes the test_config.properties Robolectric reads.
set -euo pipefail
cd "$(dirname "$0")"
T=target; FRAMEWORK=${1:-/usr/share/android-framework-res/framework-res.apk}
rm -rf $T/aar-unpacked $T/generated-sources/r; mkdir -p $T/aar-unpacked $T/generated-sources/r $T/classes $T/assets
RES=(); PKGS=()
for aar in $T/aar/*.aar; do
  d=$T/aar-unpacked/$(basename "$aar" .aar); unzip -qo "$aar" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d $T/classes -x 'META-INF/*' 2>/dev/null || true; done
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] || continue
  # aapt v1 rewrites: <id name/> items, format on android: attrs, forward @id references.
  find "$d/res" -path '*/values*/*.xml' -exec sed -i -E 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g;
    s#(<attr name="android:[^"]+")\s+format="[^"]*"#\1#g; s#<attr format="[^"]*"\s+(name="android:[^"]+")#<attr \1#g' {} +
  find "$d/res" -name '*.xml' ! -path '*/values*' -exec sed -i 's#"@id/#"@+id/#g' {} +
  RES+=(-S "$d/res")
  pkg=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  [ "$pkg" != androidx.cardview ] && PKGS+=("$pkg")
done
aapt package -f -m --auto-add-overlay --extra-packages "$(IFS=:; echo "${PKGS[*]}")" -M src/main/AndroidManifest.xml \
  -I "$FRAMEWORK" -S src/main/res "${RES[@]}" -J $T/generated-sources/r -F $T/resources.ap_
mkdir -p $T/test-classes/com/android/tools
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_merged_assets=$PWD/$T/assets
android_custom_package=com.dalsaza.taskkaro
PROPS
