#!/usr/bin/env bash
# Unpacks the support AARs onto the class path and makes R for the app and every library package.
set -eu
base=$1; target=$2
aars=$target/aar; out=$target/aar-unpacked
mkdir -p "$out" "$target/classes" "$target/generated-sources/r"
res=(); pkgs=(tunein.ui.helpers)
for aar in "$aars"/*.aar; do
  name=$(basename "$aar" .aar); dir=$out/$name
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir"; unzip -qo "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && { unzip -qo "$dir/classes.jar" -d "$target/classes" -x 'META-INF/*' || [ $? -eq 11 ]; }
  fi
  [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] && res+=(-S "$dir/res")
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && pkgs+=("$pkg")
done
pkgs+=(com.beltadex.tuneinadsdkv2 tunein.base utility tunein.api com.viewpagerindicator com.google.ads.conversiontracking tunein.settings)
pkgs+=(tunein.model.viewmodels.action android.support.v7.mediarouter)
pkgs+=(tunein.model.viewmodels.container)
pkgs+=(tunein.audio.audioservice.player)
pkgs+=(tunein.nowplaying tunein.ui.actvities)
pkgs+=(tunein.audio.audioservice.widget)
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res[@]}" \
  -A "$base/src/main/assets" -I /usr/share/android-framework-res/framework-res.apk \
  -J "$target/generated-sources/r" -F "$target/tunein.ap_" --extra-packages "$extra"
