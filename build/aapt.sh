#!/usr/bin/env bash
# Puts the support library AARs' classes on the class path and makes the R classes with aapt.
set -e
t=target
mkdir -p $t/classes $t/generated-sources/r $t/aar-x
res=()
for aar in $t/aar/*.aar; do
  d=$t/aar-x/$(basename "$aar" .aar)
  if [ ! -d "$d" ]; then
    mkdir -p "$d" && (cd "$d" && jar xf "../../../$aar")
  fi
  [ -f "$d/classes.jar" ] && (cd $t/classes && jar xf "../../$d/classes.jar")
  [ -d "$d/res" ] && [ -n "$(ls "$d/res")" ] && res+=(-S "$d/res")
done
rm -rf $t/classes/META-INF
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  --extra-packages android.support.v7.recyclerview:android.support.compat \
  -I /usr/share/android-framework-res/framework-res.apk -J $t/generated-sources/r -F $t/resources.ap_
