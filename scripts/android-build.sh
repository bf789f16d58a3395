#!/usr/bin/env bash
# Runs in Maven's generate-sources phase: puts the classes of the AARs that Maven copied to
# target/aars on the class paths, and runs Debian's aapt to make R for the app and its libraries
# and the resource package (target/resources.ap_) that Robolectric reads.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
mkdir -p "$T/classes" "$T/test-classes" "$T/generated-sources/r" "$T/jetified"
rm -rf "$T/aar"

unpack() { # unpack AAR INTO: its res into target/aar/NAME, its classes and jars into INTO
    local aar=$1 into=$2 d
    d=$T/aar/$(basename "$aar" .aar)
    mkdir -p "$d"
    unzip -q -o "$aar" -d "$d"
    if [ -f "$d/classes.jar" ]; then unzip -q -o "$d/classes.jar" -d "$into"; fi
    for jar in "$d"/libs/*.jar; do
        if [ -f "$jar" ]; then unzip -q -o "$jar" -d "$into"; fi
    done
}

packages=()
res_dirs=()
for aar in "$T"/aars/main/*.aar; do
    name=$(basename "$aar" .aar)
    case "$name" in
        com.afollestad.*|me.zhanghai.*) # built on the old support library
            if [ ! -f "$T/jetified/$name.aar" ]; then
                java -cp "$T/jetifier/*" scripts/Jetify.java "$aar" "$T/jetified/$name.aar"
            fi
            aar=$T/jetified/$name.aar ;;
    esac
    unpack "$aar" "$T/classes"
    d=$T/aar/$name
    if [ -d "$d/res" ]; then
        # aapt v1 does not read some aapt2 syntax: rewrite it with the same meaning.
        find "$d/res" -path '*/values*' -name '*.xml' -exec perl -pi -e \
            's/<id name="([^"]+)"\s*\/>/<item type="id" name="$1"\/>/g; s/<attr format="[^"]*" name="(android:[^"]+)"/<attr name="$1"/g' {} +
        find "$d/res" -name '*.xml' ! -path '*/values*' -exec perl -pi -e 's/"\@id\//"\@+id\//g' {} +
        res_dirs+=(-S "$d/res")
    fi
    if [ -s "$d/R.txt" ]; then
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)")
    fi
done
for aar in "$T"/aars/test/*.aar; do
    unpack "$aar" "$T/test-classes"
done

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk \
    -S src/main/res "${res_dirs[@]}" \
    -A src/main/assets \
    --extra-packages "$extra" \
    -J "$T/generated-sources/r" \
    -F "$T/resources.ap_"
