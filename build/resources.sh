#!/bin/bash
# Run by Maven (generate-sources). Unpacks the AARs that copy-dependencies put in target/aar, puts
# their classes into target/classes (Maven leaves AARs off the class path), and makes R for the app
# and every library package, and the resource package that Robolectric reads, with Debian's aapt.
set -e
cd "$(dirname "$0")/.."
out=target
res=(-S src/main/res)
packages=()
mkdir -p $out/classes $out/generated-sources/r
for aar in $out/aar/*.aar; do
  dir=${aar%.aar}
  rm -rf "$dir"
  unzip -q -o "$aar" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -q -o "$jar" -d $out/classes
  done
  [ -n "$(ls -A "$dir/res" 2>/dev/null)" ] && res+=(-S "$dir/res")
  packages+=("$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk "${res[@]}" -A src/main/assets \
  -J $out/generated-sources/r --extra-packages "$(IFS=:; echo "${packages[*]}")" -F $out/app.ap_
# The template server stand-in's TLS key for videostatus.example, which the tests trust (pom.xml).
[ -f $out/videostatus.p12 ] || keytool -genkeypair -alias videostatus -keyalg RSA -dname CN=videostatus.example \
  -ext SAN=dns:videostatus.example -validity 3650 -storetype PKCS12 -storepass changeit -keystore $out/videostatus.p12
