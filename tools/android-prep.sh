#!/usr/bin/env bash
# Build step (run by Maven in generate-sources): puts the AndroidX AARs' classes on the class path,
# makes R and the resource apk with aapt, and writes Robolectric's test_config.properties.
set -euo pipefail
target=$1
base=$(cd "$target/.." && pwd)
framework=/usr/share/android-framework-res/framework-res.apk
# R packages the code imports, besides the app's own.
packages="com.quavatro.meelivevideo:com.obronix.common.streamcomponent:com.wellara.flutter_push"
res_args=()
mkdir -p "$target/classes" "$target/test-classes" "$target/src" "$target/aar-res"

unpack() { # $1 aar, $2 classes dir
  local aar=$1 out=$2 tmp
  tmp=$(mktemp -d)
  unzip -qo "$aar" -d "$tmp"
  [ -f "$tmp/classes.jar" ] && unzip -qo "$tmp/classes.jar" -d "$out" -x 'META-INF/*'
  for j in "$tmp"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$out" -x 'META-INF/*'; done
  echo "$tmp"
}

for aar in "$target"/aar/main/*.aar; do
  [ -f "$aar" ] || continue
  tmp=$(unpack "$aar" "$target/classes")
  name=$(basename "$aar" .aar)
  if [ -d "$tmp/res" ]; then
    rm -rf "$target/aar-res/$name"; cp -r "$tmp/res" "$target/aar-res/$name"
    find "$target/aar-res/$name" -path '*values*' -name '*.xml' \
      -exec sed -i -E 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' {} +
    res_args+=(-S "$target/aar-res/$name")
  fi
  if [ -s "$tmp/R.txt" ]; then
    pkg=$(grep -o 'package="[^"]*"' "$tmp/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
    packages="$packages:$pkg"
  fi
  rm -rf "$tmp"
done
for aar in "$target"/aar/test/*.aar; do
  [ -f "$aar" ] || continue
  [ -f "$target/aar/main/$(basename "$aar")" ] && continue
  tmp=$(unpack "$aar" "$target/test-classes"); rm -rf "$tmp"
done

assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
aapt package -f -m --auto-add-overlay -I "$framework" -M "$base/src/main/AndroidManifest.xml" \
  -S "$base/src/main/res" "${res_args[@]}" "${assets[@]}" --extra-packages "$packages" \
  -J "$target/src" -F "$target/resources.ap_"

# Tests read the resource apk plus src/test/assets (test-only assets, kept out of the app's apk).
apk="$target/resources.ap_"
if [ -d "$base/src/test/assets" ]; then
  apk="$target/test-resources.ap_"; cp "$target/resources.ap_" "$apk"
  (cd "$base/src/test" && find assets -type f | sort | xargs aapt add "$apk" >/dev/null)
fi

mkdir -p "$target/test-classes/com/android/tools"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$apk
android_custom_package=com.maila.buylive
PROPS
