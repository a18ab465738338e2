#!/usr/bin/env bash
# Run by Maven in generate-sources: unpacks the AARs (their classes into target/classes), makes R
# with aapt from the app's res and the AARs' res, and writes Robolectric's test_config.properties.
set -euo pipefail
T=target
rm -rf "$T/classes" "$T/aar" "$T/generated-sources/r"
mkdir -p "$T/classes" "$T/aar" "$T/generated-sources/r" "$T/test-classes/com/android/tools"
res_args=() packages=()
for aar in $(tr ':' ' ' < "$T/aars.txt"); do
    dir="$T/aar/$(basename "$aar" .aar)"
    unzip -qo "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -d "$T/classes" -x 'META-INF/*'
    done
    [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
    if [ -s "$dir/R.txt" ]; then
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk \
    --min-sdk-version 21 --target-sdk-version 33 \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" \
    -J "$T/generated-sources/r" -F "$T/resources.ap_"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.melrorel.nationalparks
PROPS
