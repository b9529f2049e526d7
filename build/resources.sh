#!/usr/bin/env bash
# Compiles src/main/res, with the resources of the unpacked AARs, into R sources (for the app,
# com.brareno.app and each library package) and the resources apk that Robolectric reads.
# Debian's aapt is v1: it reads the AARs' resources only after three rewrites of copies of them.
set -e
aar=$1
out=$2
work=$out/aar-res
gen=$out/generated-sources/r
for f in "$aar"/files/*.aar; do
    d=$aar/$(basename "$f" .aar)
    [ -d "$d" ] || { mkdir -p "$d" && (cd "$d" && unzip -qo "$f"); }
done
rm -rf "$work" "$gen.new"
mkdir -p "$work" "$gen.new"
args=()
pkgs=com.brareno.app
for d in "$aar"/*/; do
    [ "$(basename "$d")" = files ] && continue
    n=$(basename "$d")
    if [ -f "$d/AndroidManifest.xml" ]; then
        p=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
        [ -n "$p" ] && [ -d "$d/res" ] && pkgs="$pkgs:$p"
    fi
    [ -d "$d/res" ] || continue
    cp -r "$d/res" "$work/$n"
    find "$work/$n" -path '*/values*' -name '*.xml' -exec sed -i -E \
        -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
        -e 's#<id name="([^"]*)"[[:space:]]*></id>#<item type="id" name="\1"/>#g' \
        -e 's#(<attr name="android:[^"]*")[[:space:]]+format="[^"]*"#\1#g' \
        -e 's#<attr format="[^"]*"[[:space:]]+(name="android:[^"]*")#<attr \1#g' {} +
    find "$work/$n" -path '*/layout*' -name '*.xml' -exec sed -i -e 's#"@id/#"@+id/#g' {} +
    args+=(-S "$work/$n")
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${args[@]}" \
    --extra-packages "$pkgs" -I /usr/share/android-framework-res/framework-res.apk \
    -A src/main/assets -J "$gen.new" -F "$out/resources.apk"
rm -rf "$gen"
mv "$gen.new" "$gen"
