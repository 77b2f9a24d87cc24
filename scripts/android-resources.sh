#!/usr/bin/env bash
# Puts the AARs' classes on the class paths and makes R with Debian's aapt (run by Maven at generate-sources).
# $1: the build directory. Reads the AARs that maven-dependency-plugin copied to $1/aars/{main,test}.
set -euo pipefail
base=$(cd "$(dirname "$0")/.." && pwd)
out=$1
framework=/usr/share/android-framework-res/framework-res.apk
rm -rf "$out/aar" "$out/generated-sources/r"
mkdir -p "$out/aar" "$out/classes" "$out/test-classes" "$out/generated-sources/r" "$out/test-classes/com/android/tools"
res=() packages=()
for scope in main test; do
  classes=$out/classes
  [[ $scope == test ]] && classes=$out/test-classes
  for aar in "$out/aars/$scope"/*.aar; do
    [[ -e $aar ]] || continue
    dir=$out/aar/$(basename "$aar" .aar)
    unzip -qo "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      if [[ -e $jar ]]; then unzip -qo "$jar" -d "$classes" -x 'META-INF/*' 2>/dev/null || (($? == 11)); fi
    done
    # The old support library (for Glide 3) brings classes only: its resources clash with androidx's.
    if [[ $scope == main && $(basename "$aar") != com.android.support.* ]]; then
      [[ -d $dir/res ]] && res+=(-S "$dir/res")
      packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
  done
done
packages+=(com.vz.android.service.mira)
assets=()
[[ -d $base/src/main/assets ]] && assets=(-A "$base/src/main/assets")
extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res[@]}" "${assets[@]}" \
  -I "$framework" -J "$out/generated-sources/r" -F "$out/resources.ap_" --extra-packages "$extra"
# The manifest's <permission> makes aapt write a Manifest class; the checked-in one holds the same constant.
rm -f "$out/generated-sources/r/com/jalrotor/appcollection/Manifest.java"
cat > "$out/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$out/resources.ap_
android_custom_package=com.jalrotor.appcollection
PROPS
