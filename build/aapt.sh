#!/bin/bash
# Puts the unpacked AARs' classes on the class paths and links the app's resources with theirs:
# aapt writes R.java for some.one and each library package, and target/resources.ap_ for Robolectric.
set -e
T=target
mkdir -p $T/classes $T/test-classes/com/android/tools $T/generated-sources/r
res=() packages=()
for file in $T/aar/*.aar; do
    name=$(basename "$file" .aar)
    aar=$T/aar/$name
    [ -d "$aar" ] || unzip -qo "$file" -d "$aar"
    out=$T/classes
    [[ $name = androidx.test.* ]] && out=$T/test-classes   # Robolectric's own, for tests
    [ -f "$aar/classes.jar" ] && unzip -qo "$aar/classes.jar" -d $out
    if [ "$out" = $T/classes ] && [ -d "$aar/res" ]; then
        res+=(-S "$aar/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -1)")
    fi
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" -A src/main/assets \
    --auto-add-overlay --extra-packages "$extra" \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J $T/generated-sources/r -F $T/resources.ap_
# some/one/Manifest.java is the app's own; aapt's copy of it is dropped
rm -f $T/generated-sources/r/some/one/Manifest.java
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_merged_assets=$PWD/src/main/assets
android_custom_package=some.one
PROPS
