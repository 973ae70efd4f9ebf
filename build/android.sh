#!/usr/bin/env bash
# Run by Maven (antrun, generate-sources): unpacks the AAR dependencies that copy-dependencies put in
# target/aars, jetifies the support-library ones, puts their jars on the class path (target/classes,
# target/test-classes for test AARs), and has aapt make R and target/resources.ap_ from the app's res
# and the libraries' res.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
rm -rf $T/aar $T/merged-assets $T/extra-res $T/generated-sources/r
mkdir -p $T/aar $T/merged-assets $T/extra-res/values $T/generated-sources/r $T/classes $T/test-classes

# Support-library AARs (not androidx.*, com.google.*) are rewritten to AndroidX.
old=()
for aar in $T/aars/main/*.aar; do
    case "$(basename "$aar")" in androidx.*|com.google.*) continue ;; esac
    unzip -p "$aar" classes.jar > $T/aar/classes.jar
    if unzip -p $T/aar/classes.jar | grep -a 'android/support/' > /dev/null; then old+=("$aar"); fi
done
if [ ${#old[@]} -gt 0 ]; then "$JAVA" -cp "$JETIFIER_CP" build/Jetify.java "${old[@]}"; fi

unpack() { # $1 aar, $2 class output
    local dir=$T/aar/$(basename "$1" .aar)
    unzip -qo "$1" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -d "$2"
    done
    return 0
}
for aar in $T/aars/test/*.aar; do [ -f "$aar" ] && unpack "$aar" $T/test-classes; done

resdirs=(-S src/main/res)
packages=()
for aar in $T/aars/main/*.aar; do
    unpack "$aar" $T/classes
    dir=$T/aar/$(basename "$aar" .aar)
    [ -d "$dir/assets" ] && cp -r "$dir/assets/." $T/merged-assets/
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    if [ -d "$dir/res" ]; then
        # aapt v1 does not take some newer forms: fix the unpacked copies.
        find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i \
            -e 's|<id name="\([^"]*\)"\s*/>|<item type="id" name="\1"/>|g' \
            -e 's|\(<attr name="android:[^"]*"\) format="[^"]*"|\1|g' \
            -e 's|<attr format="[^"]*" \(name="android:[^"]*"\)|<attr \1|g' {} +
        resdirs+=(-S "$dir/res")
        case " ${packages[*]-} " in *" $pkg "*) ;; *) packages+=("$pkg") ;; esac
    fi
done
[ -d src/main/assets ] && cp -r src/main/assets/. $T/merged-assets/
# The app reads its Roboto Light font at the assets' root (Typeface.createFromAsset(..., "Roboto-Light.ttf")):
# the same font as robototextview's.
cp $T/merged-assets/fonts/Roboto-Light.ttf $T/merged-assets/Roboto-Light.ttf

# Ids used as @id/x before their @+id/x: declare them all.
{
    echo '<?xml version="1.0" encoding="utf-8"?>'
    echo '<resources>'
    grep -rhoE '@\+id/[A-Za-z0-9_.]+' src/main/res $T/aar/*/res 2>/dev/null | sort -u \
        | sed 's|@+id/\(.*\)|    <item type="id" name="\1"/>|'
    echo '</resources>'
} > $T/extra-res/values/ids.xml
resdirs+=(-S $T/extra-res)

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${resdirs[@]}" -A $T/merged-assets \
    -I "$FRAMEWORK_RES" -J $T/generated-sources/r --extra-packages "$extra" -F $T/resources.ap_
