#!/usr/bin/env bash
# Maven's generate-sources step for the Android parts (called by pom.xml's antrun):
# unpacks the AARs onto the class path, links the resources with Debian's aapt into R and
# target/resources.ap_, builds the native stand-in libsecurity.so and writes the file through
# which Robolectric finds the app. Arguments: aar folder, classes folder, java.home, native folder.
set -euo pipefail
aar=$1 classes=$2 jhome=$3 native=$4
target=$(dirname "$aar")
mkdir -p "$classes" "$target/assets" "$target/generated-sources/r" "$native"
packages=() resdirs=()
for dir in "$aar"/*/; do
    (cd "$dir" && unzip -qo ./*.aar)
    for jar in "$dir"classes.jar "$dir"libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -d "$classes"
    done
    if [ -d "$dir/res" ]; then
        resdirs+=(-S "$dir/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
done
[ -d src/main/assets ] && cp -r src/main/assets/. "$target/assets/"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J "$target/generated-sources/r" -F "$target/resources.ap_" -A "$target/assets" \
    -S src/main/res "${resdirs[@]}" --extra-packages "$(IFS=:; echo "${packages[*]}")"
gcc -shared -fPIC -O2 -I"$jhome/include" -I"$jhome/include/linux" \
    -o "$native/libsecurity.so" stubs/native/security.c
config="$target/test-classes/com/android/tools"
mkdir -p "$config"
cat > "$config/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.shere.easycleaner
PROPS
