#!/bin/bash
# Run by Maven (exec-maven-plugin, generate-sources) after maven-dependency-plugin copied the AARs to target/aar.
# 1. unpacks every AAR; its classes.jar (and libs/*.jar) go into target/classes,
# 2. compiles src/main/res + every AAR's res/ with aapt (v1) into target/res.apk, with R.java for the app,
#    for every library package and for the ad stand-in (com.applovin.sdk) in target/generated-sources/r,
# 3. writes Robolectric's com/android/tools/test_config.properties into target/test-classes.
set -euo pipefail
command -v aapt >/dev/null || { echo "build-res.sh: needs 'apt-get install -y aapt android-framework-res unzip'" >&2; exit 1; }
T=$PWD/target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
package_of() { sed -n 's/.*package="\([^"]*\)".*/\1/p' "$1" | head -1; }
mkdir -p "$T/classes" "$T/generated-sources/r" "$T/test-classes/com/android/tools"

res=(-S src/main/res) packages=() assets=()
if [ -d src/main/assets ]; then assets=(-A src/main/assets); fi
for aar in "$T"/aar/*.aar; do
  dir=${aar%.aar}
  rm -rf "$dir" && unzip -qo "$aar" -d "$dir"
  # Three things aapt2 accepts and aapt v1 does not: format= on an android: attribute the framework
  # already defines, the <id name=".."/> shorthand, and @id/ forward references inside a layout.
  find "$dir" -path '*/res/values*/*.xml' -exec sed -i -E \
    -e 's/<attr format="[^"]*" name="android:/<attr name="android:/g' \
    -e 's#<id name="([^"]*)" */>#<item type="id" name="\1"/>#g' {} +
  find "$dir" -path '*/res/layout*/*.xml' -exec sed -i 's#"@id/#"@+id/#g' {} +
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    if [ -f "$jar" ]; then unzip -qo "$jar" -d "$T/classes"; fi
  done
  if [ -n "$(ls -A "$dir/res" 2>/dev/null)" ]; then
    res+=(-S "$dir/res")
    packages+=("$(package_of "$dir/AndroidManifest.xml")")
  fi
done
packages+=(com.applovin.sdk)

aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$FRAMEWORK" "${res[@]}" "${assets[@]}" \
  --extra-packages "$(IFS=:; echo "${packages[*]}")" -J "$T/generated-sources/r" -F "$T/res.apk"

cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$T/res.apk
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
android_custom_package=$(package_of src/main/AndroidManifest.xml)
PROPS
