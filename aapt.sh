#!/bin/bash
# Called by exec-maven-plugin in generate-sources:  aapt.sh <basedir> <target>
set -euo pipefail
BASE="$1"; T="$2"
FW=/usr/share/android-framework-res/framework-res.apk
AARS="$T/aars"; TAARS="$T/test-aars"
GEN="$T/generated-sources/r"
APP_PKG=com.valtator.speakfreely      # manifest package; its R.java is hand-written & committed
CORE_PKG=com.valtator.core            # second app-side package that gets a generated R

# --- 0. explode each .aar into its own folder: target/aars/<artifactId>/ (test-only ones -> target/test-aars/)
explode() { # $1=dir with .aar files  $2=dest root
  local f n
  mkdir -p "$2"
  for f in "$1"/*.aar; do
    [ -f "$f" ] || continue
    n=$(basename "$f" .aar)
    rm -rf "$2/$n"; unzip -qqo "$f" -d "$2/$n"     # always fresh: the fixes below edit files in place
  done
  return 0
}
explode "$T/aar-files/main" "$AARS"
# aapt v1 compatibility fixes on library values (idempotent):
#  - <id name="x"/> (newer AAPT2-era syntax)           -> <item type="id" name="x"/>
#  - <attr name="android:foo" format="..."/> in styleables -> drop format (aapt1: "already defined")
find "$AARS" -path '*/res/values*/*.xml' -print0 | xargs -0 -r perl -pi -e '
  s{<id\s+name="([^"]+)"\s*/>}{<item type="id" name="$1"/>}g;
  s{<attr\b([^>]*)>}{my $x=$1; $x=~s/\s+format="[^"]*"//g if $x=~/name="android:/; "<attr$x>"}ge;'
#  - resource dirs for API > 29 (values-v31 ...) reference framework resources that the
#    API-29 framework-res.apk does not have -> drop them (defaults are used instead)
find "$AARS" -mindepth 3 -maxdepth 3 -type d -path '*/res/*' -regextype posix-extended \
     -regex '.*-v(3[0-9]|[4-9][0-9])(-.*)?$' -exec rm -rf {} +
#  - forward references (@id/x used before its @+id/x in the same file) fail in aapt v1
#    -> declare every @+id of a library as <item type="id"> in an extra values file
for d in "$AARS"/*/; do
  [ -d "$d/res" ] || continue
  ids=$(grep -rhoE '@\+id/[A-Za-z0-9_.]+' "$d/res" 2>/dev/null | sed 's#@+id/##' | sort -u || true)
  [ -n "$ids" ] || continue
  mkdir -p "$d/res/values"
  { echo '<?xml version="1.0" encoding="utf-8"?><resources>'
    for i in $ids; do echo "<item type=\"id\" name=\"$i\"/>"; done
    echo '</resources>'; } > "$d/res/values/aapt1-ids.xml"
done
explode "$T/aar-files/test" "$TAARS"


# --- 1. make AAR classes visible to javac / kotlinc / surefire: unzip into target/classes (test-only AARs -> test-classes)
unjar() { # $1=aar dir  $2=dest
  local j
  for j in "$1"/classes.jar "$1"/libs/*.jar; do
    [ -f "$j" ] || continue
    unzip -qqo "$j" -d "$2" 
  done
  return 0
}
mkdir -p "$T/classes" "$T/test-classes"
for d in "$AARS"/*/;  do unjar "$d" "$T/classes"; done
[ -d "$TAARS" ] && for d in "$TAARS"/*/; do unjar "$d" "$T/test-classes"; done
rm -f "$T/classes/META-INF/MANIFEST.MF" "$T/classes/module-info.class" "$T/test-classes/module-info.class"
find "$T/classes" "$T/test-classes" -path '*META-INF/versions/*/module-info.class' -delete

# --- 2. collect library res dirs + library packages (only libs that ship resources need an R class)
# stage the app res: public.xml may pin attr to a type id != 0x01, which aapt v1 refuses
# ("First type is not attr!"); ResTypeSwap swaps the two type ids for aapt and back afterwards.
STAGED="$T/res-staged"; rm -rf "$STAGED"; cp -r "$BASE/src/main/res" "$STAGED"
SWAP=none
if [ -f "$STAGED/values/public.xml" ]; then
  SWAP=$(java "$BASE/tools/ResTypeSwap.java" stage-public "$BASE/src/main/res/values/public.xml" "$STAGED/values/public.xml")
fi
RES=(-S "$STAGED")
PKGS=()
for d in "$AARS"/*/; do
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res" 2>/dev/null)" ]; then
    RES+=(-S "$d/res")
    p=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
    [ -n "$p" ] && PKGS+=("$p")
  fi
done
EXTRA=$(printf '%s\n' "${PKGS[@]}" | sort -u | grep -vx "$APP_PKG" | paste -sd: -)

# --- 3. aapt: binary resource apk + R.java (custom package instead of the manifest package => no speakfreely/R.java)
rm -rf "$GEN"; mkdir -p "$GEN"
ASSETS=(); [ -d "$BASE/src/main/assets" ] && ASSETS=(-A "$BASE/src/main/assets")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$BASE/src/main/AndroidManifest.xml" \
  -I "$FW" \
  "${RES[@]}" "${ASSETS[@]}" \
  -J "$GEN" \
  --custom-package "$CORE_PKG" \
  --extra-packages "$EXTRA" \
  -F "$T/resources.ap_"
if [ "$SWAP" != none ]; then
  java "$BASE/tools/ResTypeSwap.java" fix-apk  "$T/resources.ap_" $SWAP
  java "$BASE/tools/ResTypeSwap.java" fix-java "$GEN" $SWAP
fi
# aapt writes ~3 MB of javadoc per R.java; strip comments (big compile-time win for kotlinc/javac)
find "$GEN" -name R.java -print0 | xargs -0 -r perl -0777 -pi -e 's{/\*.*?\*/}{}gs; s{^\s*\n}{}gm'
# belt and braces: never let a generated R clash with the committed one
rm -f "$GEN/${APP_PKG//.//}/R.java"

# --- 4. Robolectric build-system API config (binary resources mode)
mkdir -p "$T/test-classes/com/android/tools"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$BASE/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=$APP_PKG
PROPS
echo "aapt.sh: $(echo "${RES[@]}" | grep -o -- '-S' | wc -l) res dirs, R for: $CORE_PKG:$EXTRA" | cut -c1-300
