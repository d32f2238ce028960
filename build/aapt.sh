#!/usr/bin/env bash
# Unpacks the AARs that the pom copies into target/, puts their classes on the class path, links the app's and their
# resources with aapt2 (stable ids from the first commit's R copies), compiles the generated R classes and writes
# Robolectric's test_config.properties.
set -euo pipefail
cd "$(dirname "$0")/.."
T=$PWD/target
A=$T/aapt
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
rm -rf "$A" && mkdir -p "$A/aar" "$A/flat" "$A/gen" "$T/classes" "$T/test-classes/com/android/tools"

packages=()
libs=()
for aar in "$T"/aars/*.aar; do
    name=$(basename "$aar" .aar)
    dir=$A/aar/$name
    unzip -qo "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$T/classes" -x 'META-INF/*' 2>/dev/null || true
    if [ -f "$dir/R.txt" ]; then
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        aapt2 compile --dir "$dir/res" -o "$A/flat/$name.zip"
        libs+=(-R "$A/flat/$name.zip")
    fi
done
for aar in "$T"/test-aars/*.aar; do
    unzip -qo "$aar" classes.jar -d "$A/test-aar"
    unzip -qo "$A/test-aar/classes.jar" -d "$T/test-classes" -x 'META-INF/*'
done

python3 build/stable_ids.py "$A/stable-ids.txt" src/main/java/app/qt/valhallafree/R.java src/main/java/androidx/cardview/R.java
aapt2 compile --dir src/main/res -o "$A/flat/app.zip"
aapt2 link -I "$FRAMEWORK" --manifest src/main/AndroidManifest.xml --auto-add-overlay --warn-manifest-validation \
    --stable-ids "$A/stable-ids.txt" --java "$A/gen" --extra-packages "$(IFS=:; echo "${packages[*]}")" \
    "${libs[@]}" -R "$A/flat/app.zip" -o "$T/resources.ap_"
javac -nowarn -d "$T/classes" $(find "$A/gen" -name R.java)

cat > "$T/test-classes/com/android/tools/test_config.properties" <<P
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=app.qt.valhallafree
P
