#!/usr/bin/env bash
# Prepares the Android part of the Maven build: unpacks the AARs that Maven copied to
# target/aars (main) and target/test-aars (test), puts their classes on the class path, and runs
# Debian's aapt over the app's resources and the libraries' ones. aapt writes the app's R class
# and the resource package (with the assets) that Robolectric loads; library R classes are
# written from the app's symbols by tools/library-r.py.
set -euo pipefail
cd "$(dirname "$0")/.."
top=$(pwd)
t=$top/target
framework=/usr/share/android-framework-res/framework-res.apk
package=com.pelvivel.tauhiid

# Nothing to do when the resource package is newer than every input.
if [ -f "$t/r/resources.ap_" ] && [ -z "$(find src/main/res src/main/assets src/main/AndroidManifest.xml \
        "$t/aars" tools -newer "$t/r/resources.ap_" 2>/dev/null | head -1)" ]; then
    exit 0
fi
rm -rf "$t/aar" "$t/generated-sources/r" "$t/r"
mkdir -p "$t/aar" "$t/classes" "$t/test-classes/com/android/tools" "$t/generated-sources/r" "$t/r"

unpack() { # aar, classes dir
    local name dir jar
    name=$(basename "$1" .aar)
    dir=$t/aar/$name
    unzip -q -o "$1" -d "$dir"
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -q -o "$jar" -d "$2" -x 'META-INF/MANIFEST.MF' 2>/dev/null || true
    done
    return 0
}
for aar in "$t"/aars/*.aar; do unpack "$aar" "$t/classes"; done
for aar in "$t"/test-aars/*.aar; do [ -f "$aar" ] && unpack "$aar" "$t/test-classes"; done

# aapt v1 refuses three forms of newer AARs: rewrite them in the unpacked copies.
res_args=()
for dir in "$t"/aar/*/res; do
    [ -d "$dir" ] || continue
    find "$dir" -path '*/values*/*.xml' -exec sed -i \
        -e 's#<id name="\([^"]*\)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
        -e 's#\(<attr name="android:[^"]*"\)[[:space:]]*format="[^"]*"#\1#g' \
        -e 's#<attr format="[^"]*"[[:space:]]*\(name="android:[^"]*"\)#<attr \1#g' {} +
    find "$dir" -path '*/layout*/*.xml' -exec sed -i -e 's#"@id/#"@+id/#g' {} +
    res_args+=(-S "$dir")
done

aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$framework" \
    -S src/main/res "${res_args[@]}" -A src/main/assets -J "$t/generated-sources/r" \
    --output-text-symbols "$t/r" -F "$t/r/resources.ap_"

python3 tools/library-r.py "$t/r/R.txt" "$t/generated-sources/r" "$t"/aar/*/

cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$top/src/main/AndroidManifest.xml
android_resource_apk=$t/r/resources.ap_
android_custom_package=$package
PROPS
