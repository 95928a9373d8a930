#!/usr/bin/env bash
# Build step for the Android parts Maven can't handle: unzips each AAR that the dependency plugin
# copied to target/aar, puts its classes on the class path, and runs Debian's aapt to make the R
# classes (the app's and every AAR's) and the resource package Robolectric reads.
set -euo pipefail
base=$1 target=$2 framework=$3
gen=$target/generated-sources/r
mkdir -p "$target/classes" "$target/test-aar-classes" "$gen"
res_args=() packages=()
for aar in "$target"/aar/*.aar; do
  dir=${aar%.aar}
  [ -d "$dir" ] && [ "$dir" -nt "$aar" ] || { rm -rf "$dir"; unzip -q -o "$aar" -d "$dir"; touch "$dir"; }
  case $(basename "$dir") in
    androidx.test.*) out=$target/test-aar-classes ;;  # Robolectric's test-only AARs
    *) out=$target/classes
       [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
       packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)") ;;
  esac
  [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$out"
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res_args[@]}" \
  -I "$framework" -J "$gen" -F "$target/resources.ap_" --extra-packages "$extra"
