#!/bin/bash
# Called by exec-maven-plugin in generate-sources.
#  - unpacks every AAR copied by maven-dependency-plugin into target/aars/<name>/
#  - extracts classes.jar (+ libs/*.jar) of main-scope AARs into target/classes,
#    of test-only AARs into target/test-classes (so kotlinc/javac/surefire see them)
#  - runs aapt: R.java for the app, R for each library package (its own R.txt symbols) and for
#    each of the project's own R packages (the symbols of src/main/res), and the binary resource
#    apk target/resources.ap_ that Robolectric loads
#  - writes com/android/tools/test_config.properties for Robolectric
set -euo pipefail
BASEDIR=$1; TARGET=$2; PKG=$3; EXTRA=${4:-}
AAPT=${AAPT:-aapt}
FRAMEWORK_RES=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
JAR=${JAVA_HOME:+$JAVA_HOME/bin/}jar
command -v "$AAPT" >/dev/null || { echo "aapt not found: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK_RES" ] || { echo "$FRAMEWORK_RES missing: apt-get install android-framework-res" >&2; exit 1; }

AARS=$TARGET/aars
mkdir -p "$AARS" "$TARGET/classes" "$TARGET/test-classes" "$TARGET/generated-sources/r"
RES_ARGS=(); PKGS=(); SAN_ARGS=(); LIBR_ARGS=()
for f in "$TARGET"/aar-files/all/*.aar; do
  name=$(basename "$f" .aar)
  dir=$AARS/$name
  if [ -f "$TARGET/aar-files/main/$name.aar" ]; then out=$TARGET/classes; else out=$TARGET/test-classes; fi
  if [ ! -d "$dir" ] || [ "$f" -nt "$dir" ]; then
    rm -rf "$dir"; mkdir -p "$dir"
    (cd "$dir" && "$JAR" xf "$f")
  fi
  # library classes onto the compile/test classpath
  if [ ! -f "$dir/.extracted" ]; then
    for j in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -f "$j" ] || continue
      (cd "$out" && "$JAR" xf "$j" && rm -f module-info.class META-INF/MANIFEST.MF)
    done
    touch "$dir/.extracted"
  fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    SAN_ARGS+=("$dir/res=$TARGET/aar-res/$name")
    RES_ARGS+=(-S "$TARGET/aar-res/$name")
  fi
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" 2>/dev/null | head -1)
  [ -n "$p" ] && [ "$p" != "$PKG" ] && [ -s "$dir/R.txt" ] && LIBR_ARGS+=("$p=$dir/R.txt")
done
# public attrs of the framework aapt compiles against (API 29 for Debian's framework-res.apk)
KNOWN=$TARGET/framework-attrs.txt
[ -s "$KNOWN" ] || "$AAPT" dump resources "$FRAMEWORK_RES" 2>/dev/null \
  | sed -n 's/.*spec resource 0x[0-9a-f]* android:attr\/\([A-Za-z0-9_]*\): flags=0x40000000.*/\1/p' > "$KNOWN"
JAVA=${JAVA_HOME:+$JAVA_HOME/bin/}java
"$JAVA" "$BASEDIR/tools/SanitizeRes.java" "$KNOWN" "$TARGET/compat-res" "${SAN_ARGS[@]}"
rm -rf "$TARGET/generated-sources/r"; mkdir -p "$TARGET/generated-sources/r"
ASSETS=$TARGET/assets; mkdir -p "$ASSETS"
"$AAPT" package -f -m --auto-add-overlay \
  -M "$BASEDIR/src/main/AndroidManifest.xml" \
  -S "$BASEDIR/src/main/res" -S "$TARGET/compat-res" "${RES_ARGS[@]}" \
  -A "$ASSETS" \
  -I "$FRAMEWORK_RES" \
  -J "$TARGET/generated-sources/r" \
  -F "$TARGET/resources.ap_" \
  --output-text-symbols "$TARGET"
# library R classes (only their own symbols, app's final ids)
# the project's own R packages hold the symbols named in src/main/res
OWN=$TARGET/own-R.txt
grep -rhoE '[A-Za-z_][A-Za-z0-9_.]*' "$BASEDIR/src/main/res" | tr . _ | sort -u > "$TARGET/own-names.txt"
find "$BASEDIR/src/main/res" -type f | sed 's|.*/||; s|\..*||' >> "$TARGET/own-names.txt"
awk 'NR==FNR { own[$1]; next } { n = $3; sub(/_[^_]*$/, "", n) } ($3 in own) || ($2 == "styleable" && n in own)' \
  "$TARGET/own-names.txt" "$TARGET/R.txt" > "$OWN"
for p in ${EXTRA//,/ }; do LIBR_ARGS+=("$p=$OWN"); done
"$JAVA" "$BASEDIR/tools/GenerateLibR.java" "$TARGET/R.txt" "$TARGET/generated-sources/r" "${LIBR_ARGS[@]}"
# compile all R classes now, so kotlinc reads them as classes (not as ~MB of Java source)
JAVAC=${JAVA_HOME:+$JAVA_HOME/bin/}javac
find "$TARGET/generated-sources/r" -name R.java > "$TARGET/r-sources.txt"
"$JAVAC" -nowarn --release 17 -encoding UTF-8 -d "$TARGET/classes" @"$TARGET/r-sources.txt"
mkdir -p "$TARGET/test-classes/com/android/tools"
cat > "$TARGET/test-classes/com/android/tools/test_config.properties" <<EOP
android_merged_manifest=$BASEDIR/src/main/AndroidManifest.xml
android_resource_apk=$TARGET/resources.ap_
android_merged_assets=$ASSETS
android_custom_package=$PKG
EOP
