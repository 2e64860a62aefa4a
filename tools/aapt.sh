#!/usr/bin/env bash
# Unpacks every AAR that Maven copied to target/aar and target/test-aar, then makes R for the app and
# for each library package with one aapt call, and writes Robolectric's test_config.properties.
set -euo pipefail
base=$1
framework=$2
target=$base/target
for dir in "$target/aar" "$target/test-aar"; do
    for aar in "$dir"/*.aar; do
        [ -e "$aar" ] || continue
        out=${aar%.aar}
        rm -rf "$out" && mkdir -p "$out"
        (cd "$out" && jar xf "$aar")
    done
done
res_args=(-S "$base/src/main/res")
packages=()
for out in "$target"/aar/*/; do
    [ -d "$out/res" ] && res_args+=(-S "$out/res")
    if [ -s "$out/R.txt" ]; then
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$out/AndroidManifest.xml" | head -1)")
    fi
done
extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)
mkdir -p "$target/generated-sources/r" "$target/test-classes/com/android/tools"
aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M "$base/src/main/AndroidManifest.xml" -I "$framework" "${res_args[@]}" \
    -J "$target/generated-sources/r" --extra-packages "$extra" -F "$target/resources.ap_"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.app.majlis
PROPS
