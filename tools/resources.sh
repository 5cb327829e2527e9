#!/usr/bin/env bash
# Compiles the app's resources with the Android libraries' resources (Debian's aapt), unpacks the
# libraries' classes, and tells Robolectric where the result is. Called by Maven in generate-sources
# with the build directory. The committed src/main/java/com/vallarex/app/R.java stays the app's R:
# every resource that ships and that it names is pinned to its id there (public.xml made here).
set -euo pipefail
mkdir -p "${1:?build dir}"
BUILD=$(cd "$1" && pwd)
APP_R=src/main/java/com/vallarex/app/R.java
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
EXP=$BUILD/aar-exploded
RES=$BUILD/res-app
GEN=$BUILD/generated-sources/aapt
mkdir -p "$EXP" "$BUILD/classes" "$GEN"

# Unpack each .aar; its classes.jar goes into the classes directory.
res_args=()
packages=()
for aar in "$BUILD"/aars/*.aar; do
    name=$(basename "$aar" .aar)
    dir=$EXP/$name
    if [ ! -d "$dir" ]; then
        mkdir -p "$dir"
        unzip -q -o "$aar" -d "$dir"
        [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$BUILD/classes" -x 'META-INF/*'
    fi
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        res_args+=(-S "$dir/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
done

# The app's resources plus ids.xml and public.xml, pinning what ships to R.java's ids.
rm -rf "$RES"
cp -r src/main/res "$RES"
mkdir -p "$RES/values"
ids=$RES/values/zz_ids.xml
pub=$RES/values/zz_public.xml
echo '<?xml version="1.0" encoding="utf-8"?><resources>' > "$ids"
echo '<?xml version="1.0" encoding="utf-8"?><resources>' > "$pub"
styles=$(grep -ho '<style name="[^"]*"' src/main/res/values*/*.xml 2>/dev/null | sed 's/<style name="//; s/"$//' || true)
type=
while IFS= read -r line; do
    if [[ $line =~ class\ ([a-z]+)\ \{ ]]; then type=${BASH_REMATCH[1]}; continue; fi
    [[ $line =~ int\ ([A-Za-z0-9_]+)\ =\ ([0-9]+)\; ]] || continue
    name=${BASH_REMATCH[1]}
    hex=$(printf '0x%08x' "${BASH_REMATCH[2]}")
    ships=
    case $type in
        id)
            echo "<item type=\"id\" name=\"$name\"/>" >> "$ids"; ships=$name ;;
        string|color|dimen)
            grep -qs "<$type name=\"$name\"" src/main/res/values*/*.xml && ships=$name ;;
        style)
            for s in $styles; do [ "${s//./_}" = "$name" ] && ships=$s; done ;;
        *)
            ls src/main/res/"$type"*/"$name".* >/dev/null 2>&1 && ships=$name ;;
    esac
    [ -n "$ships" ] && echo "<public type=\"$type\" name=\"$ships\" id=\"$hex\"/>" >> "$pub"
done < "$APP_R"
echo '</resources>' >> "$ids"
echo '</resources>' >> "$pub"

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --non-constant-id \
    -M src/main/AndroidManifest.xml -S "$RES" "${res_args[@]}" \
    -I "$FRAMEWORK" -J "$GEN" -F "$BUILD/resources.ap_" --extra-packages "$extra"

# aapt's R for the app must agree with the committed one; then only the libraries' R classes stay.
made=$GEN/com/vallarex/app/R.java
bad=$(awk '
    function hex(s,   i, n) { n = 0; s = tolower(substr(s, 3)); for (i = 1; i <= length(s); i++) n = n * 16 + index("0123456789abcdef", substr(s, i, 1)) - 1; return n }
    FNR == 1 { file++ }
    /class [a-z]+ / { for (i = 1; i <= NF; i++) if ($i == "class") type = $(i + 1) }
    /int [A-Za-z0-9_]+ *= *(0x)?[0-9a-f]+;/ {
        match($0, /int [A-Za-z0-9_]+/); name = substr($0, RSTART + 4, RLENGTH - 4)
        v = $0; sub(/.*= */, "", v); sub(/;.*/, "", v)
        if (v ~ /^0x/) v = hex(v)
        if (file == 1) want[type "." name] = v
        else if ((type "." name) in want && want[type "." name] != v) print type "." name
    }' "$APP_R" "$made")
if [ -n "$bad" ]; then
    echo "resources.sh: these ids differ from R.java: $bad" >&2
    exit 1
fi
rm "$made"

# Where Robolectric finds the manifest and the compiled resources.
cfg=$BUILD/test-classes/com/android/tools
mkdir -p "$cfg"
root=$(pwd)
cat > "$cfg/test_config.properties" <<CFG
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$BUILD/resources.ap_
android_custom_package=com.vallarex.app
CFG
