#!/usr/bin/env bash
# Unpacks the AAR and apklib dependencies, makes R.java and the resource table with Debian's aapt,
# and tells Robolectric where the resources are. Run by Maven in generate-sources.
set -euo pipefail
cd "$(dirname "$0")"
T=target
rm -rf $T/aar $T/generated-sources/r $T/generated-sources/indicator
mkdir -p $T/aar $T/classes $T/generated-sources/r $T/generated-sources/indicator $T/test-classes/com/android/tools

res_args=()
packages=()
for f in $T/aars/*; do
    name=$(basename "$f")
    name=${name%.*}
    dir=$T/aar/$name
    mkdir -p "$dir"
    unzip -qo "$f" -d "$dir"
    if [[ $f == *.apklib ]]; then
        find "$dir/src" \( -name CirclePageIndicator.java -o -name PageIndicator.java \) \
            -exec cp {} $T/generated-sources/indicator/ \;
    fi
    [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d $T/classes
    [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
done

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
    -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
    --extra-packages "$extra" -J $T/generated-sources/r -F $T/resources.ap_
# The app's own Manifest.java is in src/main/java.
rm -f $T/generated-sources/r/com/master/deuce/Manifest.java

base=$(pwd)
cat > $T/test-classes/com/android/tools/test_config.properties <<EOF
android_resource_apk=$base/$T/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_merged_assets=$base/src/main/assets
android_custom_package=com.master.deuce
EOF
