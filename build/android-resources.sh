#!/usr/bin/env bash
# Android steps that Maven has no plugin for: unpacks the library AARs (their classes into one folder
# for the class paths, their res/ for aapt), runs Debian's aapt to make R.java and the resource
# package, and writes what the Robolectric tests need (their resource package, pointed at the
# server stand-in, its TLS key and com/android/tools/test_config.properties).
# The libraries' assets (a font) go into the resource package too.
# Usage: android-resources.sh <project dir> <build dir> <stand-in port>
set -euo pipefail
base=$1 target=$2 port=$3
framework=/usr/share/android-framework-res/framework-res.apk
cd "$base"

unpack() { # <folder of .aar files> <folder for their classes>
  local aar name
  for aar in "$1"/*.aar; do
    name=${aar%.aar}
    [ -d "$name" ] && [ "$name" -nt "$aar" ] && continue
    rm -rf "$name" && mkdir -p "$name" && unzip -qo "$aar" -d "$name"
    for jar in "$name"/classes.jar "$name"/libs/*.jar; do
      if [ -f "$jar" ]; then unzip -qo "$jar" -d "$2"; fi
    done
  done
}
mkdir -p "$target/aar-classes" "$target/aar-test-classes"
unpack "$target/aar" "$target/aar-classes"
unpack "$target/aar-test" "$target/aar-test-classes"

libres=() packages=()
mkdir -p "$target/assets"
for dir in "$target"/aar/*/; do
  [ -d "$dir/res" ] && libres+=(-S "$dir/res")
  if [ -d "$dir/assets" ]; then cp -r "$dir/assets/." "$target/assets"; fi
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
done
extra=$(IFS=:; echo "${packages[*]}")

mkdir -p "$target/generated-sources/r"
aapt package -f -m --auto-add-overlay -J "$target/generated-sources/r" -M src/main/AndroidManifest.xml \
  -S src/main/res "${libres[@]}" --extra-packages "$extra" -I "$framework" -A "$target/assets" -F "$target/resources.ap_"

# The tests' resources: the same, with the server addresses pointed at the stand-in on this machine.
mkdir -p "$target/test-res/values"
cat > "$target/test-res/values/server.xml" <<EOF
<resources>
    <string name="base_url">https://localhost:$port/webservice_dev.php/api/v1/</string>
    <string name="us_base_url">https://localhost:$port/us/webservice_dev.php/api/v1/</string>
</resources>
EOF
aapt package -f --auto-add-overlay -M src/main/AndroidManifest.xml -S "$target/test-res" -S src/main/res \
  "${libres[@]}" --extra-packages "$extra" -I "$framework" -A "$target/assets" -F "$target/test-resources.ap_"

[ -f "$target/stub-server.p12" ] || keytool -genkeypair -keystore "$target/stub-server.p12" -storetype PKCS12 \
  -storepass changeit -alias stub -keyalg RSA -keysize 2048 -validity 3650 -dname CN=localhost \
  -ext san=dns:localhost >/dev/null 2>&1

mkdir -p "$target/test-classes/com/android/tools"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/test-resources.ap_
android_merged_assets=$target/assets
android_custom_package=warehouse.commusoft.com.commusoftwarehouse
EOF
