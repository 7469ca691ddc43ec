#!/bin/bash
# Run by Maven at generate-sources: puts the AndroidX AARs' classes on the class path, links the
# app's resources with aapt (R.java and resources.ap_ for Robolectric) and builds the native
# stand-in libsapkit.so from stubs/native.
# Arguments: project folder, JDK home (holding include/jni.h), framework-res.apk.
set -euo pipefail
base=$1
jdk=$2
framework=$3
target=$base/target
mkdir -p "$target/classes" "$target/test-classes" "$target/generated-sources/r" "$target/native"

unpack() { # aar folder, classes folder
  for aar in "$1"/*.aar; do
    [ -e "$aar" ] || continue
    local dir=$target/aar-x/$(basename "$aar" .aar)
    rm -rf "$dir" && mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ ! -e "$jar" ] || unzip -qo "$jar" -d "$2"
    done
    if [ "$2" = "$target/classes" ] && [ -d "$dir/res" ]; then
      resources+=(-S "$dir/res")
      local package
      package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
      # The committed src/main/java/androidx/recyclerview/R.java stands for this one.
      if [ "$package" != androidx.recyclerview ]; then packages+=("$package"); fi
    fi
  done
}

resources=()
packages=()
unpack "$target/aar" "$target/classes"
unpack "$target/test-aar" "$target/test-classes"

aapt package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${resources[@]}" \
  -A "$base/src/main/assets" -I "$framework" -J "$target/generated-sources/r" \
  --extra-packages "$(IFS=:; echo "${packages[*]}")" -F "$target/resources.ap_"

gcc -shared -fPIC -O2 -I"$jdk/include" -I"$jdk/include/linux" \
  -o "$target/native/libsapkit.so" "$base/stubs/native/sapkit.c"

mkdir -p "$target/test-classes/com/android/tools"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.rentetix.cinemakabuki
EOF
