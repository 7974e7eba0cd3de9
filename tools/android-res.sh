#!/usr/bin/env bash
# Called by Maven (exec-maven-plugin, phase generate-sources) after
# maven-dependency-plugin:copy-dependencies has copied every AAR dependency to
# target/aar/<scope>/<groupId>.<artifactId>-<version>.aar
#
#  1. unzips each AAR to target/aar/<scope>/<name>/ and puts its classes.jar
#     (and libs/*.jar) on the class path:
#       compile/provided-scope AARs -> target/classes      (main + test compile, tests)
#       runtime/test-scope AARs     -> target/aar-test-classes (surefire additionalClasspathElements)
#  2. runs aapt (v1) once over the app's res plus every AAR's res to make
#       target/generated-sources/aapt/**/R.java   app R + one R per library package
#       target/app-resources.ap_                  resource APK that Robolectric loads
#
# Usage: android-res.sh <basedir> <build directory>
set -euo pipefail

BASEDIR=$(cd "$1" && pwd)
BUILD=$2
AAR_ROOT="$BUILD/aar"
CLASSES="$BUILD/classes"
TEST_CLASSES="$BUILD/aar-test-classes"
GEN="$BUILD/generated-sources/aapt"
APK="$BUILD/app-resources.ap_"
MANIFEST="$BASEDIR/src/main/AndroidManifest.xml"
APP_RES="$BASEDIR/src/main/res"
APP_ASSETS="$BASEDIR/src/main/assets"
AAPT=${AAPT:-aapt}
FRAMEWORK_RES=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}

if ! command -v "$AAPT" >/dev/null 2>&1 || [ ! -f "$FRAMEWORK_RES" ]; then
  echo "android-res.sh: needs aapt and $FRAMEWORK_RES: apt-get install -y aapt android-framework-res" >&2
  exit 1
fi

# Skip the work when nothing changed since the last run.
STAMP="$BUILD/android-res.stamp"
if [ -f "$STAMP" ] && [ -f "$APK" ] \
   && [ -z "$(find "$MANIFEST" "$APP_RES" "$AAR_ROOT" "$0" -newer "$STAMP" -print -quit 2>/dev/null)" ]; then
  exit 0
fi

mkdir -p "$CLASSES" "$TEST_CLASSES"
rm -rf "$GEN"
mkdir -p "$GEN"

# Unzip a jar into a class directory, leaving out META-INF.
unzip_classes() {
  if unzip -Z1 "$1" | grep '^META-INF/' >/dev/null; then
    # exit code 11: nothing left once META-INF is left out (umbrella AARs such as support-v4)
    unzip -qqo "$1" -x 'META-INF/*' -d "$2" || [ $? -eq 11 ]
  else
    unzip -qqo "$1" -d "$2"
  fi
}

res_args=(-S "$APP_RES")
packages=()
shopt -s nullglob
for file in "$AAR_ROOT"/*/*.aar; do
  aar=${file%.aar}
  scope=$(basename "$(dirname "$file")")
  rm -rf "$aar"
  unzip -qqo "$file" -d "$aar"
  case "$scope" in
    compile|provided|system) dest="$CLASSES" ;;
    *) dest="$TEST_CLASSES" ;;
  esac
  for jar in "$aar/classes.jar" "$aar"/libs/*.jar; do
    if [ -f "$jar" ]; then unzip_classes "$jar" "$dest"; fi
  done
  # Libraries with resources get their res dir merged and their own R class.
  if [ -d "$aar/res" ] && [ -n "$(find "$aar/res" -type f -print -quit)" ]; then
    res_args+=(-S "$aar/res")
    packages+=("$(grep -o -m1 'package="[^"]*"' "$aar/AndroidManifest.xml" | cut -d'"' -f2)")
  fi
done

extra_args=()
if [ ${#packages[@]} -gt 0 ]; then
  extra_args=(--extra-packages "$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)")
fi
if [ -d "$APP_ASSETS" ]; then res_args+=(-A "$APP_ASSETS"); fi

rm -f "$APK"
"$AAPT" package -f -m --auto-add-overlay --no-version-vectors \
  -M "$MANIFEST" -I "$FRAMEWORK_RES" \
  "${res_args[@]}" "${extra_args[@]}" \
  -J "$GEN" -F "$APK"

touch "$STAMP"
