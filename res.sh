#!/usr/bin/env bash
# Run by Maven: unpacks the AARs into target/classes and makes R with Debian's aapt.
set -euo pipefail
t=target; mkdir -p $t/aar $t/gen $t/classes/com/android/tools
res=(-S src/main/res); pk=com.shortvideo.thjc.one
for a in $t/aars/*.aar; do
  d=$t/aar/$(basename "$a" .aar); unzip -qo "$a" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d $t/classes
  [ -d "$d/res" ] || continue
  find "$d/res" -name '*.xml' -exec sed -i -E 's/<id name=/<item type="id" name=/g;
    /<attr[^>]*name="android:/ s/ format="[^"]*"//; s/"@id\//"@+id\//g' {} +
  res+=(-S "$d/res"); pk+=:$(sed -nE 's/.*package="([^"]+)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
done
aapt p -f -m --auto-add-overlay --non-constant-id -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk -A src/main/assets "${res[@]}" --extra-packages "$pk" -J $t/gen -F $t/res.apk
javac -nowarn -d $t/classes $(find $t/gen -name R.java)
printf 'android_merged_manifest=src/main/AndroidManifest.xml\nandroid_resource_apk=%s/res.apk\n' $t \
  > $t/classes/com/android/tools/test_config.properties
