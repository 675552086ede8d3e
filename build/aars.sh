#!/bin/bash
# Puts the classes of every AAR on the class path (compile-scope ones in classes/, test-only ones in
# test-classes/), links the app's res with the AARs' res into R.java and the resources apk with
# Debian's aapt, and writes the config by which Robolectric finds them. Argument: the build folder.
set -e
OUT="$1"
ROOT="$(cd "$(dirname "$0")/.." && pwd)"
mkdir -p "$OUT/classes" "$OUT/test-classes/com/android/tools" "$OUT/generated-sources/r" "$OUT/aar"
RES=()
PKGS=()
for aar in "$OUT"/aars/all/*.aar; do
    name=$(basename "$aar" .aar)
    dest="$OUT/classes"
    [ -f "$OUT/aars/main/$name.aar" ] || dest="$OUT/test-classes"
    dir="$OUT/aar/$name"
    if [ ! -d "$dir" ]; then
        mkdir -p "$dir"
        unzip -q -o "$aar" -d "$dir"
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            [ -f "$jar" ] || continue
            unzip -q -o "$jar" -d "$dest" -x 'META-INF/*' || [ $? -eq 11 ]
        done
    fi
    [ "$dest" = "$OUT/classes" ] || continue
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then RES+=(-S "$dir/res"); fi
    if [ -s "$dir/R.txt" ]; then
        PKGS+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
done
EXTRA=$(printf '%s\n' "${PKGS[@]}" | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay -M "$ROOT/src/main/AndroidManifest.xml" -S "$ROOT/src/main/res" "${RES[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$EXTRA" \
    -J "$OUT/generated-sources/r" -F "$OUT/resources.ap_"
cat > "$OUT/test-classes/com/android/tools/test_config.properties" <<CONF
android_merged_manifest=$ROOT/src/main/AndroidManifest.xml
android_resource_apk=$OUT/resources.ap_
android_custom_package=com.alvenor.mlbookscan
CONF
