#!/usr/bin/env bash
# Build steps Maven has no plugin for: unpack the AARs, make R with Debian's aapt, relocate the
# Kotlin synthetic-views plugin, and hand Kotlin's classes to javac.
#   android.sh prepare <build dir>   (generate-sources)
#   android.sh kotlin <build dir>    (compile, after kotlinc, before javac)
set -euo pipefail
cd "$(dirname "$0")/.."
out=$1
case "${2:-prepare}" in
kotlin)
  mkdir -p "$out/classes" && cp -r "$out/kotlin-classes/." "$out/classes/"
  exit 0 ;;
esac

tools=$out/tools
java -cp "$tools/asm.jar:$tools/asm-commons.jar" build/Relocate.java \
  "$tools/kotlin-android-extensions.jar" "$tools/kotlin-android-extensions-relocated.jar"

# Each AAR: classes into classes/ (test-only ones into test-aar-classes/), res and manifest kept for aapt.
rm -rf "$out/aar"; mkdir -p "$out/aar" "$out/classes" "$out/test-aar-classes" "$out/generated/r"
res_args=() packages=com.sysavik.mudule_base
for aar in "$out"/aars/test/*.aar; do
  name=$(basename "$aar" .aar); dir=$out/aar/$name
  unzip -q -o "$aar" -d "$dir"
  if [ -e "$out/aars/main/$name.aar" ]; then classes=$out/classes; else classes=$out/test-aar-classes; fi
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -q -o "$jar" -d "$classes"
  done
  [ -e "$out/aars/main/$name.aar" ] || continue
  if [ -d "$dir/res" ]; then
    # aapt 1 takes ids only as <item type="id">.
    find "$dir/res" -path '*/values*/*.xml' -exec sed -i -E 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' {} +
    res_args+=(-S "$dir/res")
  fi
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && packages=$packages:$pkg
done

aapt package -f -m --auto-add-overlay --non-constant-id --no-version-vectors \
  -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk -J "$out/generated/r" \
  --custom-package com.melbelix.smartparking --extra-packages "$packages" -F "$out/resources.ap_"

mkdir -p "$out/test-aar-classes/com/android/tools" "$out/tmp"
cat > "$out/test-aar-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$out/resources.ap_
android_custom_package=com.melbelix.smartparking
PROPS
