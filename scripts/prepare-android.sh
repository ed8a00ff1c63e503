#!/usr/bin/env bash
# Run by the pom (generate-sources): unpacks the libraries that the dependency plugin copied into
# target/ onto the class paths, makes R for the app and the libraries with Debian's aapt, and lays
# the Kotlin sources (src/main/java and stubs/) in target/src, less BookDetailResponse.kt (BookDTO
# exists nowhere; the file stays out of the build).
set -e
shopt -s nullglob
cd "$(dirname "$0")/../target"
rm -rf aar src && mkdir -p aar classes test-classes generated-sources/r
res=()
unpack() { # $1: folder of copied libraries, $2: where their classes go
  for f in "$1"/*.jar; do unzip -qo "$f" -d "$2" -x module-info.class; done
  for f in "$1"/*.aar; do
    d=aar/$(basename "$f" .aar)
    unzip -qo "$f" -d "$d"
    [ ! -f "$d/classes.jar" ] || unzip -qo "$d/classes.jar" -d "$2" -x module-info.class
    [ "$1" != libs ] || [ ! -d "$d/res" ] || res+=(-S "$d/res")
  done
}
unpack libs classes
unpack testlibs test-classes
# Debian's aapt 1 reads neither aapt2's <id name=".."/> shorthand nor android:lStar.
sed -i -e 's/<id name=/<item type="id" name=/' -e '/android:lStar/d' aar/*/res/values/values.xml
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J generated-sources/r -F resources.ap_ \
  --extra-packages androidx.activity:androidx.compose.foundation:androidx.compose.material3:androidx.compose.ui:androidx.compose.ui.graphics:androidx.core:androidx.customview.poolingcontainer:androidx.lifecycle.runtime:androidx.lifecycle.viewmodel:androidx.savedstate:coil.base
mkdir src && cp -r ../src/main/java/. ../stubs/. src/
rm src/org/selnevia/android/kindlegratis/models/books/BookDetailResponse.kt
