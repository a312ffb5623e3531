#!/bin/sh
# Android glue for a plain Maven build, run by exec-maven-plugin in generate-sources.
#   $1  framework resources for aapt -I: Debian's /usr/share/android-framework-res/framework-res.apk (API 29)
#   $2  optional: more packages (colon-separated) to get an R class too, e.g. com.dalveno.bizFmcg
# Needs: sh, sed, find, unzip, python3, aapt (Debian packages unzip, aapt, android-framework-res).
# Reads target/aars-main.txt and target/aars-test.txt (dependency:build-classpath, includeTypes=aar).
# Writes:
#   target/aar/NNN-name/                   each AAR unpacked, its res/ patched for aapt v1 (see patch_res)
#   target/res/                            copy of src/main/res, patched the same way
#   target/classes, target/test-classes    + every AAR's classes.jar and libs/*.jar (test-scope AARs: test-classes)
#   target/generated-sources/r             R.java for the manifest package, for $2, and for each AAR package
#   target/generated-sources/databinding   binding classes of the data-binding layouts (src/build/databinding.py)
#   target/resources.ap_                   compiled resources + manifest, what Robolectric loads
#   target/test-classes/com/android/tools/test_config.properties   tells Robolectric where those are
set -eu
cd "$(dirname "$0")/../.."
framework=$1 extra=${2:-}
T=$PWD/target stamp=$PWD/target/aar/.done
if [ -f "$stamp" ] && [ -d "$T/classes/androidx" ] \
   && [ -z "$(find pom.xml src/build src/main/AndroidManifest.xml src/main/res -newer "$stamp" | head -1)" ]; then
  echo "android.sh: up to date"; exit 0
fi

# Debian's aapt is aapt v1 and links against API 29 framework resources, so: drop res dirs for API 30+;
# <id name=x/> -> <item type="id" name=x/>; forward @id/ references -> @+id/; no format= on android: attrs
# in styleables; percent <dimen> -> fraction item; no android:lStar (API 31); inline <macro> values.
patch_res() {
  find "$1" -maxdepth 1 -type d -regex '.*-v\(3[0-9]\|[4-9][0-9]\)\(-.*\)?' -exec rm -rf {} +
  find "$1" -name '*.xml' -exec sed -i -e 's/<id name=/<item type="id" name=/g' \
    -e 's/<attr format="[^"]*" name="android:/<attr name="android:/g' -e '/<attr name="android:lStar"/d' \
    -e 's#<dimen name="\([^"]*\)">\([0-9.]*%\)</dimen>#<item name="\1" type="dimen" format="fraction">\2</item>#g' {} +
  find "$1" -name '*.xml' ! -path '*/values*' -exec sed -i -e 's#"@id/#"@+id/#g' {} +
  if grep -qs '<macro ' "$1"/values/*.xml; then
    sed -n 's#.*<macro name="\([^"]*\)">\([^<]*\)</macro>.*#s|@macro/\1\\b|\2|g#p' "$1"/values/*.xml > "$1/../macros.sed"
    sed -i '/<macro /d' "$1"/values/*.xml
    grep -rl '@macro/' "$1" | xargs sed -i -f "$1/../macros.sed" -f "$1/../macros.sed"
  fi
}

rm -rf "$T/aar" "$T/res" "$T/generated-sources/r" "$T/generated-sources/databinding"
mkdir -p "$T/aar" "$T/generated-sources/r" "$T/classes" "$T/test-classes/com/android/tools"
cp -r src/main/res "$T/res" && patch_res "$T/res"
# data-binding layouts: plain view trees for aapt, binding classes into generated-sources/databinding
python3 src/build/databinding.py "$T/res" "$T/generated-sources/databinding" "$(sed -n 's/.*package="\([^"]*\)".*/\1/p' src/main/AndroidManifest.xml | head -1)"
# aapt v1 has no navigation resource type: graphs go in as xml resources, and R gets a navigation class naming them
navs=""
if [ -d "$T/res/navigation" ]; then
  navs=$(cd "$T/res/navigation" && ls *.xml | sed 's/\.xml$//')
  mkdir -p "$T/res/xml" && mv "$T/res/navigation/"*.xml "$T/res/xml/" && rmdir "$T/res/navigation"
  grep -rl '@navigation/' "$T/res" | xargs -r sed -i 's#@navigation/#@xml/#g'
fi
n=100 res="" pkgs=""
for scope in main test; do
  out=$T/classes; [ $scope = test ] && out=$T/test-classes
  for f in $(tr ':' ' ' < "$T/aars-$scope.txt"); do
    n=$((n+1)); d=$T/aar/$n-$(basename "$f" .aar)
    unzip -qo "$f" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      if [ -f "$j" ]; then unzip -qo "$j" -d "$out"; fi
    done
    [ $scope = main ] || continue
    # an R class for the AAR's package, unless its R.txt says it has no resource symbols
    if [ -s "$d/R.txt" ] || [ ! -f "$d/R.txt" ]; then
      pkgs="$pkgs${pkgs:+:}$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"
    fi
    if [ -d "$d/res" ]; then patch_res "$d/res"; res="$res -S $d/res"; fi
  done
done
rm -f "$T/classes/META-INF/MANIFEST.MF" "$T/test-classes/META-INF/MANIFEST.MF"
# the app's res first: with several -S the first match wins
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml -S "$T/res" $res \
  -I "$framework" -J "$T/generated-sources/r" -F "$T/resources.ap_" --extra-packages "$pkgs${extra:+:$extra}"
# androidx.core reads R.styleable.ColorStateListItem_android_lStar on API 31+: alias it to app:lStar
find "$T/generated-sources/r" -name R.java -exec sed -i \
  's/^\( *\)public static final int ColorStateListItem_lStar *= *\([0-9]*\);/&\n\1public static final int ColorStateListItem_android_lStar=\2;/' {} +
app_r=$T/generated-sources/r/$(sed -n 's/.*package="\([^"]*\)".*/\1/p' src/main/AndroidManifest.xml | head -1 | tr . /)/R.java
nav=""
for n in $navs; do
  nav="$nav public static final int $n=$(sed -n "/class xml {/,/^    }/s/.*public static final int $n=\(0x[0-9a-f]*\);/\1/p" "$app_r" | head -1);"
done
[ -z "$nav" ] || sed -i "s/^public final class R {/&\n    public static final class navigation {$nav }/" "$app_r"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
EOF
touch "$stamp"
