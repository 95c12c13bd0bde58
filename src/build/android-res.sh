#!/bin/bash
# Run by exec-maven-plugin in generate-sources (see pom.xml), from the project folder:
#   bash src/build/android-res.sh <project.build.directory>
# Before it, maven-dependency-plugin copied every AAR (direct and transitive) to
# <build>/aar-files/{compile,test}/<groupId>.<artifactId>.aar.
# It makes:
#   <build>/aars/<name>/...            each compile-scope AAR unpacked (res/, R.txt, manifest)
#   <build>/aar-classes/               every compile-scope AAR's classes.jar, unpacked together
#   <build>/aar-test-classes/          the same for test-scope AARs (androidx.test:monitor ...)
#   <build>/generated-sources/r/       R.java for the app, its own extra package, and each library
#   <build>/resources.ap_              the compiled resources (resources.arsc + binary XML)
#   <build>/test-classes/com/android/tools/test_config.properties   tells Robolectric where they are
set -euo pipefail

mkdir -p "${1:?usage: android-res.sh <build dir>}"
out=$(cd "$1" && pwd)
base=$(pwd)
app_package=com.welsalor.browser
own_extra_packages=com.elvirio
manifest=$base/src/main/AndroidManifest.xml
framework=/usr/share/android-framework-res/framework-res.apk

if ! command -v aapt >/dev/null || [ ! -f "$framework" ]; then
  echo "android-res.sh: needs Debian's aapt and framework-res: apt-get install -y aapt android-framework-res" >&2
  exit 1
fi

# unzip if present, else the JDK's jar tool (slower: one JVM per archive)
extract() { # <zip> <dest dir> [entries...]
  local zip=$1 dest=$2; shift 2
  mkdir -p "$dest"
  if command -v unzip >/dev/null; then
    unzip -qo "$zip" "$@" -d "$dest"
  else
    (cd "$dest" && jar xf "$zip" "$@")
  fi
}

rm -rf "$out/aars" "$out/aar-classes" "$out/aar-test-classes" "$out/generated-sources/r"
mkdir -p "$out/aars" "$out/aar-classes" "$out/aar-test-classes" "$out/generated-sources/r"

res_args=(-S "$base/src/main/res")   # the app's own resources come first and win
for aar in "$out"/aar-files/compile/*.aar; do
  dir=$out/aars/$(basename "$aar" .aar)
  extract "$aar" "$dir"
  extract "$dir/classes.jar" "$out/aar-classes"
  for lib in "$dir"/libs/*.jar; do [ -f "$lib" ] && extract "$lib" "$out/aar-classes"; done
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then res_args+=(-S "$dir/res"); fi
done
# The libraries' compiled code reads fields of their R classes (android.support.design.R$id ...),
# which the AARs do not ship: aapt writes one R.java per package named in --extra-packages.
# Name exactly the packages whose R the AAR bytecode refers to (not android.R, the framework's).
lib_packages=$(grep -rhoaE '[a-z][a-z0-9_]*(/[a-z][a-z0-9_]*)*/R[$]' "$out/aar-classes" \
  | sed 's#/R[$]$##; s#/#.#g' | grep -vx android | sort -u | paste -sd: - || true)
extra_packages=$own_extra_packages${lib_packages:+:$lib_packages}
for aar in "$out"/aar-files/test/*.aar; do
  [ -f "$aar" ] || continue
  extract "$aar" "$out/aar-test-classes" classes.jar
  extract "$out/aar-test-classes/classes.jar" "$out/aar-test-classes"
  rm "$out/aar-test-classes/classes.jar"
done

# Robolectric reads assets from the same resource APK: the tests' own assets go in there.
asset_args=()
if [ -d "$base/src/test/assets" ]; then asset_args=(-A "$base/src/test/assets"); fi

# The first -S wins over later ones; --auto-add-overlay takes in what only the libraries define.
aapt package -f -m --auto-add-overlay --no-crunch \
  -M "$manifest" \
  "${res_args[@]}" \
  "${asset_args[@]}" \
  -I "$framework" \
  -J "$out/generated-sources/r" \
  -F "$out/resources.ap_" \
  --custom-package "$app_package" \
  --extra-packages "$extra_packages" \
  --output-text-symbols "$out"

mkdir -p "$out/test-classes/com/android/tools"
cat > "$out/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$manifest
android_resource_apk=$out/resources.ap_
android_custom_package=$app_package
EOF
