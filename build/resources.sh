#!/bin/bash
# Unzips the AARs Maven copied to target/aar, puts their classes on the class path (target/classes),
# and links src/main/res with the AARs' resources through Debian's aapt into R and target/resources.ap_.
# Usage: build/resources.sh <framework-res.apk>
set -euo pipefail
framework=$1
target=$PWD/target
mkdir -p "$target/classes" "$target/generated-sources/r" "$target/test-classes/com/android/tools"

res_args=() packages=(music.volume.equalizer.bassbooster.virtualizer unnamed com.fenvaro.marquee com.fenvaro.visualizerlib)
for aar in "$target"/aar/*.aar; do
  dir=${aar%.aar}
  if [[ ! -d $dir ]]; then
    unzip -qo "$aar" -d "$dir"
    [[ ! -f $dir/classes.jar ]] || unzip -qo "$dir/classes.jar" -d "$target/classes" -x 'META-INF/*'
    # Kotlin finds an AAR's top-level functions (lifecycleScope) through its META-INF/*.kotlin_module
    [[ ! -f $dir/classes.jar ]] || unzip -qo "$dir/classes.jar" 'META-INF/*.kotlin_module' -d "$target/classes" 2>/dev/null || true
  fi
  # lifecycle's res use <id name=.../>, which aapt v1 rejects; nothing here needs those ids
  if [[ -d $dir/res && ${dir##*/} != lifecycle* ]]; then res_args+=(-S "$dir/res"); fi
  pkg=$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  [[ -z $pkg ]] || packages+=("$pkg")
done

assets=()
[[ ! -d src/main/assets ]] || assets=(-A src/main/assets)
extra=$(printf '%s:' "${packages[@]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" "${assets[@]}" \
  -I "$framework" -J "$target/generated-sources/r" -F "$target/resources.ap_" --extra-packages "${extra%:}"

cat >"$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
android_custom_package=kx.com.app.equalizer
PROPS
