#!/usr/bin/env bash
# Run by Maven (exec-maven-plugin, generate-sources). Maven puts no AAR on a class path, so this
# unpacks the classes of the AARs that maven-dependency-plugin copied to target/aar (the test-only
# ones into target/test-classes), and compiles src/main/res with each AAR's res using Debian's
# aapt. aapt writes the libraries' R classes; the app's R stays the committed R.java, whose ids
# res/values/public.xml pins. Robolectric finds the resource apk through test_config.properties.
set -euo pipefail
cd "$(dirname "$0")"
root=$(pwd)
target=$root/target
generated=$target/generated-sources/aapt
rm -rf "$target/aar/unpacked" "$generated"
mkdir -p "$target/classes" "$target/test-classes/com/android/tools" "$generated"

resources=(-S src/main/res)
packages=()
for aar in "$target"/aar/test/*.aar; do
    name=$(basename "$aar" .aar)
    dir=$target/aar/unpacked/$name
    mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    if [ -f "$target/aar/main/$name.aar" ]; then classes=$target/classes; else classes=$target/test-classes; fi
    if [ -f "$dir/classes.jar" ]; then unzip -q -o "$dir/classes.jar" -d "$classes"; fi
    if [ -f "$target/aar/main/$name.aar" ] && [ -d "$dir/res" ]; then
        # aapt 1 does not know aapt2's shorthand <id name="x"/>.
        find "$dir/res" -path '*/values*' -name '*.xml' -exec \
            sed -i -E 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' {} +
        resources+=(-S "$dir/res")
        packages+=("$(sed -n -E 's/.*package="([^"]+)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
done

aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk "${resources[@]}" \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" -J "$generated" -F "$target/reminder.apk"
rm "$generated/com/zalvodex/reminder/R.java"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPERTIES
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$target/reminder.apk
android_custom_package=com.zalvodex.reminder
PROPERTIES
