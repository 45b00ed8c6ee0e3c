#!/usr/bin/env bash
# Android build step run by Maven (exec-maven-plugin, generate-sources), given the test classpath:
# unpacks each AAR (its classes into target/classes, its res/ under target/aars/), runs Debian's aapt
# to make R for the app, its own packages and each library, and writes the .ap_ and the
# test_config.properties that Robolectric reads.
set -euo pipefail
base=$1; out=$2; classpath=$(cat "$3")
framework=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
own=com.rentenia.videosdk:com.rentenia.statistics:com.lz.aiwan.littlegame:com.cyrelia.play:com.ixlaren.videoplayer
mkdir -p "$out/aars" "$out/classes" "$out/generated-sources/r" "$out/test-classes/com/android/tools"
res=(-S "$base/src/main/res")
packages=$own
IFS=: read -ra entries <<< "$classpath"
for aar in "${entries[@]}"; do
  [[ $aar == *.aar ]] || continue
  dir=$out/aars/$(basename "$aar" .aar)
  if [ ! -f "$dir/AndroidManifest.xml" ]; then
    rm -rf "$dir"; mkdir -p "$dir"
    unzip -qo "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -x 'META-INF/*' -d "$out/classes"
    for jar in "$dir"/libs/*.jar; do [ -f "$jar" ] && unzip -qo "$jar" -x 'META-INF/*' -d "$out/classes"; done
  fi
  [ -d "$dir/res" ] && res+=(-S "$dir/res")
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && packages=$packages:$pkg
done
assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" "${res[@]}" "${assets[@]}" \
  -I "$framework" -J "$out/generated-sources/r" -F "$out/resources.ap_" --extra-packages "$packages"
cat > "$out/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_merged_assets=$base/src/main/assets
android_resource_apk=$out/resources.ap_
android_custom_package=com.cyrelia.charging
PROPS
