#!/usr/bin/env bash
# Puts the AARs that Maven listed (target/aar-*.txt) on the class path and links their resources
# with the app's by Debian's aapt, with R for the app and each library, and tells Robolectric where.
set -euo pipefail
t=target
rm -rf "$t/aar" "$t/generated-sources/r"
mkdir -p "$t/aar" "$t/generated-sources/r" "$t/classes" "$t/test-classes/com/android/tools"
main=":$(cat "$t/aar-main.txt"):"
res=()
pkgs=()
for aar in $(tr ':' ' ' < "$t/aar-test.txt"); do
    d="$t/aar/$(basename "$aar" .aar)"
    unzip -qo "$aar" -d "$d"
    out="$t/test-classes"
    [[ "$main" == *":$aar:"* ]] && out="$t/classes"
    for jar in "$d"/classes.jar "$d"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -d "$out"
    done
    [ "$out" = "$t/classes" ] && [ -d "$d/res" ] || continue
    # aapt1 reads neither API 30+ folders nor some newer resource forms: these copies are mended.
    for dir in "$d"/res/*-v*; do
        [[ "$dir" =~ -v([0-9]+)$ ]] && (( BASH_REMATCH[1] >= 30 )) && rm -rf "$dir"
    done
    find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i \
        -e 's/<id name=/<item type="id" name=/g' \
        -e 's/\(<attr name="android:[^"]*"\) format="[^"]*"/\1/g' \
        -e 's/<attr format="[^"]*" \(name="android:[^"]*"\)/<attr \1/g' \
        -e 's/<dimen name="\([^"]*\)">\([0-9.]*%\)<\/dimen>/<item type="dimen" format="fraction" name="\1">\2<\/item>/g' {} +
    find "$d/res" -name '*.xml' ! -path '*/values*' -exec sed -i 's/"@id\//"@+id\//g' {} +
    res+=(-S "$d/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)")
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk -J "$t/generated-sources/r" \
    -F "$t/resources.ap_" --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<END
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$t/resources.ap_
android_custom_package=ir.ixrelia.itest
END
