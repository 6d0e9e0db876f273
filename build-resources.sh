#!/usr/bin/env bash
# Build step run by Maven (exec-maven-plugin, generate-sources): unpacks every AAR that Maven resolved
# (listed in target/aars.txt) so its classes join target/classes, then runs aapt over the app's and the
# AARs' resources, making R.java for each package and target/resources.ap_, and writes Robolectric's
# test_config.properties. Usage: build-resources.sh <target dir> <R.java dir>
set -euo pipefail
target=$1 gen=$2
base=$(cd "$(dirname "$0")" && pwd)
aars=$target/aars
config=$target/test-config/com/android/tools
rm -rf "$aars" "$gen"
mkdir -p "$aars" "$gen" "$target/classes" "$config"
res=() packages=()
IFS=: read -ra files < "$target/aars.txt" || true
for aar in "${files[@]}"; do
    dir=$aars/$(basename "$aar" .aar)
    unzip -qo "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -d "$target/classes"
    done
    if [ -d "$dir/res" ]; then
        # aapt 1 rejects the <id name="x"/> shorthand that some AARs use
        find "$dir/res" -path '*/values*' -name '*.xml' \
            -exec sed -i 's|<id name="\([^"]*\)"[[:space:]]*/>|<item type="id" name="\1"/>|g' {} +
        res+=(-S "$dir/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
done
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$(IFS=:; echo "${packages[*]}")" \
    -J "$gen" -F "$target/resources.ap_"
cat > "$config/test_config.properties" <<PROPERTIES
android_resource_apk=$target/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_custom_package=renberel.com.sounds
PROPERTIES
