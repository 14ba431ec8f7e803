#!/usr/bin/env bash
# Makes every R class (the app's namespaces and each AAR's) and the resource apk that Robolectric reads,
# with Debian's aapt. Maven runs it in generate-sources, after the AARs are unpacked under target/aar.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
rm -rf $T/aar-res $T/generated-sources/r
mkdir -p $T/aar-res $T/generated-sources/r $T/test-config/com/android/tools
RES=(-S src/main/res)
PKGS=com.brivalio.v.show:com.common.withdraw:com.garrilix.common
for d in $T/aar/*/; do
  name=$(basename "$d")
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -d "$d/res" ] || continue
  [ -n "$(ls -A "$d/res")" ] || continue
  PKGS=$PKGS:$pkg
  cp -r "$d/res" "$T/aar-res/$name"
  # aapt1 takes <item type="id" name="x"/> where newer AARs write <id name="x"/>.
  find "$T/aar-res/$name" -name '*.xml' -exec sed -i 's#<id name="\([^"]*\)"\s*/>#<item type="id" name="\1"/>#g' {} +
  RES+=(-S "$T/aar-res/$name")
done
ASSETS=()
[ -d src/main/assets ] && ASSETS=(-A src/main/assets)
aapt package -f -m --auto-add-overlay -J $T/generated-sources/r -M src/main/AndroidManifest.xml "${RES[@]}" "${ASSETS[@]}" \
  --extra-packages "$PKGS" -I /usr/share/android-framework-res/framework-res.apk -F $T/resources.ap_
ROOT=$(pwd)
cat > $T/test-config/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$ROOT/src/main/AndroidManifest.xml
android_resource_apk=$ROOT/$T/resources.ap_
android_merged_assets=$ROOT/src/main/assets
android_custom_package=com.garrilix.splash
PROPS
