#!/usr/bin/env bash
# Android build steps that Maven has no plugin for (called by pom.xml at generate-sources):
# - unpacks the AARs that the dependency plugin copied to target/aars: classes onto the class path
#   (target/classes), res/ and manifest package into Debian's aapt;
# - aapt writes R.java for the app and each library package, and the resources apk that Robolectric reads
#   through com/android/tools/test_config.properties;
# - lays src/main/java under target/src-main less the files on the staged list (staged.txt).
set -euo pipefail
cd "$(dirname "$0")/.."
T=${1:-target}   # another folder: a private build, e.g. for build/restage.sh
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
# ASM (a test dependency of Robolectric) for build/Jetify.java; Maven passes its jars
ASM_CLASSPATH=${ASM_CLASSPATH:-$(ls ~/.m2/repository/org/ow2/asm/asm{,-commons,-tree}/9.*/asm*-9.*[0-9].jar | paste -sd:)}
rm -rf $T/aar $T/src-main $T/generated-sources/r
mkdir -p $T/aar $T/classes $T/android $T/test-classes/com/android/tools $T/generated-sources/r $T/android

res_args=()
packages=()
for f in target/aars/*; do
  name=$(basename "$f"); name=${name%.aar}
  d=$T/aar/$name
  mkdir -p "$d"
  unzip -qo "$f" -d "$d"
  if [[ "$name" == caldroid* ]]; then
    # caldroid is compiled against the old support library's fragments: rewrite them to androidx
    java -cp "$ASM_CLASSPATH" build/Jetify.java "$d/classes.jar" "$d/classes-androidx.jar"
    mv "$d/classes-androidx.jar" "$d/classes.jar"
  fi
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d $T/classes
  for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d $T/classes; done
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && packages+=("$pkg")
  if [[ "$name" != *.classes-only ]] && [ -d "$d/res" ] && [ -n "$(ls "$d/res")" ]; then
    # aapt 1 does not know the <id name="x"/> tag
    find "$d/res" -name '*.xml' -path '*values*' -exec sed -i 's/<id name=/<item type="id" name=/g' {} +
    res_args+=(-S "$d/res")
  fi
done
for r in stubs/res; do [ -d "$r" ] && res_args=(-S "$r" "${res_args[@]}"); done
[ -f stubs/packages.txt ] && packages+=($(cat stubs/packages.txt))
extra=$(printf '%s\n' "${packages[@]}" | grep -vx com.profittrading.forbinanceus | sort -u | paste -sd:)

aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
  -A src/main/assets -I $FRAMEWORK -J $T/generated-sources/r -F $T/android/resources.ap_ --extra-packages "$extra"

cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$PWD/$T/android/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
android_custom_package=com.profittrading.forbinanceus
PROPS

# the staged list: src/main/java files that don't compile yet
mkdir -p $T/src-main
(cd src/main/java && find . -name '*.java' | sed 's|^\./||') | sort > $T/android/all-sources.txt
grep -v '^#' staged.txt | grep -v '^$' | sort > $T/android/staged.txt || true
comm -23 $T/android/all-sources.txt $T/android/staged.txt | while read -r f; do
  mkdir -p "$T/src-main/$(dirname "$f")"
  ln -s "$PWD/src/main/java/$f" "$T/src-main/$f"
done
