#!/usr/bin/env bash
# Puts the classes of the AARs that Maven copied into target/aar on the class paths (main ones in
# target/classes, test-only ones in target/test-classes), then makes R and the resource package
# with Debian's aapt, and tells Robolectric where they are.
set -euo pipefail
t=target
mkdir -p $t/aars $t/classes $t/test-classes/com/android/tools $t/generated-sources/r
res=() pkgs=()
for aar in $t/aar/test/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$t/aars/$name
  rm -rf "$dir" && unzip -q "$aar" -d "$dir"
  out=$t/test-classes
  if [ -e $t/aar/main/$name.aar ]; then
    out=$t/classes
    if [ -d "$dir/res" ]; then
      # aapt v1 rejects <id name="x"/>.
      find "$dir/res" -name '*.xml' -exec sed -i -E 's#<id name="([^"]+)" */>#<item type="id" name="\1"/>#g' {} +
      res+=(-S "$dir/res")
    fi
    if [ -s "$dir/R.txt" ]; then pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")"); fi
  fi
  if [ -f "$dir/classes.jar" ]; then unzip -q -o "$dir/classes.jar" -d $out; fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J $t/generated-sources/r \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -F $t/resources.ap_
cat > $t/test-classes/com/android/tools/test_config.properties <<END
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$t/resources.ap_
android_custom_package=com.zenmedor.wallpaper.alonebestwallpaper
END
