#!/usr/bin/env bash
# Run by Maven at generate-sources: puts each AAR's classes on the class paths (runtime AARs into
# target/classes, test-only AARs into target/test-classes) and links the app's resources with the AARs'
# through Debian's aapt, which writes R for the app, com.library and every AAR package, and the resource
# apk that Robolectric loads (src/test/resources/com/android/tools/test_config.properties).
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
rm -rf "$T/android" "$T/generated-sources/r"
mkdir -p "$T/android/aar" "$T/android/res" "$T/classes" "$T/test-classes" "$T/generated-sources/r"

res_args=()
packages=()

unpack() { # unpack <aar> <classes dir>
    local name dir
    name=$(basename "$1" .aar)
    dir="$T/android/aar/$name"
    mkdir -p "$dir"
    unzip -qo "$1" -d "$dir"
    if [ -f "$dir/classes.jar" ]; then unzip -qo "$dir/classes.jar" -d "$2"; fi
    for jar in "$dir"/libs/*.jar; do
        if [ -f "$jar" ]; then unzip -qo "$jar" -d "$2"; fi
    done
}

for aar in "$T"/aar/main/*.aar; do
    [ -f "$aar" ] || continue
    unpack "$aar" "$T/classes"
    name=$(basename "$aar" .aar)
    dir="$T/android/aar/$name"
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        cp -r "$dir/res" "$T/android/res/$name"
        # aapt v1 does not read aapt2's short id form
        find "$T/android/res/$name" -path '*/values*' -name '*.xml' \
            -exec sed -i -E 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g' {} +
        res_args+=(-S "$T/android/res/$name")
    fi
    if [ -s "$dir/R.txt" ]; then
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
done

for aar in "$T"/aar/test/*.aar; do
    [ -f "$aar" ] || continue
    [ -f "$T/aar/main/$(basename "$aar")" ] && continue
    unpack "$aar" "$T/test-classes"
done

packages+=(com.library)
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml \
    -I "$FRAMEWORK" \
    -S src/main/res "${res_args[@]}" \
    "${assets[@]}" \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" \
    -J "$T/generated-sources/r" \
    -F "$T/android/resources.apk"
