#!/bin/sh
# Run by exec-maven-plugin in generate-sources, after maven-dependency-plugin copied the AARs
# to $AAR_DIR/main (compile scope) and $AAR_DIR/test (test-only, e.g. androidx.test:monitor).
#  1. unpacks each AAR to $AAR_DIR/<scope>/<name>/ and its classes.jar (+ libs/*.jar)
#     into $CLASSES or $TEST_CLASSES, which Maven puts on the class paths;
#  2. runs aapt once: R.java for the manifest package, $EXTRA_PACKAGES and every main AAR's
#     package into $R_DIR, and the resource APK $RES_APK that Robolectric loads.
set -eu
: "${JAR:?}" "${AAPT:?}" "${FRAMEWORK_RES:?}" "${MANIFEST:?}" "${APP_RES:?}" "${AAR_DIR:?}"
: "${CLASSES:?}" "${TEST_CLASSES:?}" "${R_DIR:?}" "${RES_APK:?}"
PKGS=${EXTRA_PACKAGES:-}

unpack() { # $1 = folder of *.aar, $2 = class output folder
  mkdir -p "$2"
  for aar in "$1"/*.aar; do
    [ -f "$aar" ] || continue
    d=${aar%.aar}
    rm -rf "$d" && mkdir -p "$d"
    (cd "$d" && "$JAR" xf "$aar")
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      if [ -f "$j" ]; then (cd "$2" && "$JAR" xf "$j"); fi
    done
  done
  rm -f "$2/META-INF/MANIFEST.MF"
}
unpack "$AAR_DIR/main" "$CLASSES"
unpack "$AAR_DIR/test" "$TEST_CLASSES"

# Library res folders in name order; the app's own -S comes first and wins on duplicates
# (aapt takes the first definition, no error). Assets: the app's, the stand-ins', then the AARs'.
set --
if [ -n "${APP_ASSETS:-}" ] && [ -d "$APP_ASSETS" ]; then set -- "$@" -A "$APP_ASSETS"; fi
# then the stand-ins for assets the app ships that can't be had here (stubs/assets beside src/)
STUB_ASSETS=${APP_ASSETS:+${APP_ASSETS%/src/main/assets}/stubs/assets}
if [ -n "$STUB_ASSETS" ] && [ -d "$STUB_ASSETS" ]; then set -- "$@" -A "$STUB_ASSETS"; fi
for aar in "$AAR_DIR"/main/*.aar; do
  [ -f "$aar" ] || continue
  d=${aar%.aar}
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then set -- "$@" -S "$d/res"; fi
  if [ -d "$d/assets" ] && [ -n "$(ls -A "$d/assets")" ]; then set -- "$@" -A "$d/assets"; fi
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)
  if [ -n "$p" ]; then PKGS="${PKGS:+$PKGS:}$p"; fi
done
# apklibs (sources + res): unpack, take their res, and copy the sources named in $APKLIB_SOURCES
if [ -n "${APKLIB_SRC:-}" ]; then
  rm -rf "$APKLIB_SRC" && mkdir -p "$APKLIB_SRC"
  for lib in "$AAR_DIR"/apklib/*.apklib; do
    [ -f "$lib" ] || continue
    d=${lib%.apklib}
    rm -rf "$d" && mkdir -p "$d"
    (cd "$d" && "$JAR" xf "$lib")
    if [ -d "$d/res" ]; then set -- "$@" -S "$d/res"; fi
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)
    if [ -n "$p" ]; then PKGS="${PKGS:+$PKGS:}$p"; fi
    for f in ${APKLIB_SOURCES:-}; do
      if [ -f "$d/src/$f" ]; then mkdir -p "$APKLIB_SRC/$(dirname "$f")" && cp "$d/src/$f" "$APKLIB_SRC/$f"; fi
    done
  done
fi
R_NEW="$R_DIR.new"
rm -rf "$R_NEW" && mkdir -p "$R_NEW" "$(dirname "$RES_APK")"
set -x
"$AAPT" package -f -m --auto-add-overlay \
  -M "$MANIFEST" -S "$APP_RES" "$@" -I "$FRAMEWORK_RES" \
  --extra-packages "$PKGS" -J "$R_NEW" -F "$RES_APK"
set +x
# keep the old R sources when nothing changed, so the compiler need not rebuild the module
if diff -rq "$R_NEW" "$R_DIR" > /dev/null 2>&1; then rm -rf "$R_NEW"; else rm -rf "$R_DIR" && mv "$R_NEW" "$R_DIR"; fi
