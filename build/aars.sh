#!/usr/bin/env bash
# Puts each AAR's classes on the class path and links the resources with Debian's aapt.
# Arguments: aar folder, classes folder, test classes folder, src/main, framework-res.apk,
# folder for R.java, resource package to write.
set -euo pipefail
aars=$1 classes=$2 testclasses=$3 main=$4 framework=$5 gen=$6 apk=$7
work=$aars/x
rm -rf "$work"
mkdir -p "$work" "$classes" "$testclasses" "$gen"
res_args=()
packages=()
for aar in "$aars"/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$work/$name
  mkdir -p "$dir"
  (cd "$dir" && jar xf "$aar")
  dest=$classes
  case $name in androidx.test.*) dest=$testclasses ;; esac
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && (cd "$dest" && jar xf "$jar" && rm -rf META-INF)
  done
  if [ -d "$dir/res" ] && [ "$dest" = "$classes" ]; then
    # Debian's aapt reads neither <id name=".."/> nor android:lStar (API 31; its framework is API 29).
    find "$dir/res" -name '*.xml' -exec sed -i -E \
      -e 's/<id name="([^"]*)"\s*\/>/<item type="id" name="\1"\/>/g' \
      -e 's/android:lStar/lStar/g' {} +
    res_args+=(-S "$dir/res")
    packages+=("$(sed -n -E 's/.*package="([^"]+)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$main/AndroidManifest.xml" -S "$main/res" "${res_args[@]}" \
  --extra-packages "$extra" -I "$framework" -J "$gen" -F "$apk"
