#!/usr/bin/env bash
# generate-sources step (exec-maven-plugin), after maven-dependency-plugin has copied: main AARs -> target/aars,
# all test-scope AARs -> target/test-aars, kotlin-android-extensions -> target/kae, jetifier jars -> target/jetifier.
#  1. jetify the main AARs (android.support.* -> androidx.*, as Gradle's android.enableJetifier=true does);
#  2. classes.jar (+ libs/*.jar) of each AAR -> target/classes (test-only AARs -> target/test-classes): those dirs
#     are on the class path of kotlinc, javac and surefire with no further plumbing;
#  3. aapt: R.java for the app + every AAR package with a non-empty R.txt, and target/resources.ap_ for Robolectric;
#  4. un-shade the synthetic-views compiler plugin for kotlin-maven-plugin's non-embeddable compiler;
#  5. src/main/java -> target/src-main, less the files that tools/excluded-sources.txt keeps out of the build;
#  6. the JNI stand-in for AppConfig's native library (stubs/jni) -> target/native/libAppConfig.so.
set -euo pipefail
BASE=$1 TARGET=$2 KOTLIN=$3
FW=/usr/share/android-framework-res/framework-res.apk
command -v aapt >/dev/null && [ -f "$FW" ] || { echo "need: apt-get install -y aapt android-framework-res" >&2; exit 1; }
GEN=$TARGET/generated-sources/r AAR=$TARGET/aar
rm -rf "$GEN" "$AAR" "$TARGET/aars-jetified"; mkdir -p "$GEN" "$AAR"

java -cp "$TARGET/jetifier/*" "$BASE/tools/Jetify.java" "$TARGET/aars" "$TARGET/aars-jetified"

explode() {  # $1 = dir of .aar files, $2 = class output dir; prints the unpacked dirs
  mkdir -p "$2"
  for f in "$1"/*.aar; do
    [ -f "$f" ] || continue
    [ "$1" = "$TARGET/test-aars" ] && [ -f "$TARGET/aars/$(basename "$f")" ] && continue  # test-aars holds all scopes
    local d=$AAR/$(basename "$f" .aar)
    unzip -qo "$f" -d "$d"
    for j in "$d/classes.jar" "$d"/libs/*.jar; do
      if [ -f "$j" ]; then unzip -qo "$j" -d "$2"; fi
    done
    echo "$d"
  done
}
explode "$TARGET/test-aars" "$TARGET/test-classes" >/dev/null
res=() pkgs=()
for d in $(explode "$TARGET/aars-jetified" "$TARGET/classes"); do
  [ -d "$d/res" ] && res+=(-S "$d/res")
  [ -s "$d/R.txt" ] && pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
# newer AARs write <id name="x"/>, which this aapt reads only as <item type="id" name="x"/>
find "$AAR" -path '*/res/values*' -name '*.xml' -exec sed -i 's|<id name="\([^"]*\)"[[:space:]]*/>|<item type="id" name="\1"/>|g' {} +
rm -f "$TARGET"/classes/META-INF/*.{SF,RSA,DSA} "$TARGET"/test-classes/META-INF/*.{SF,RSA,DSA}
extra=$(IFS=:; echo "${pkgs[*]}")
set -x
aapt package -f -m --auto-add-overlay -M "$BASE/src/main/AndroidManifest.xml" -S "$BASE/src/main/res" "${res[@]}" -A "$BASE/src/main/assets" \
  -I "$FW" --extra-packages "$extra:fenlatro.cep.guangdong.jiangmen.production:fenlatro.mvp.applibrary" \
  -J "$GEN" -F "$TARGET/resources.ap_"
rm -f "$GEN/fenlatro/cep/Manifest.java"  # the project's own src/main/java/fenlatro/cep/Manifest.java stands
java "$BASE/tools/Unshade.java" "$TARGET/kae/kotlin-android-extensions-$KOTLIN.jar" "$TARGET/kae/kotlin-android-extensions-unshaded.jar"
set +x
SRC=$TARGET/src-main
rm -rf "$SRC"; cp -r "$BASE/src/main/java" "$SRC"
sed -e 's/#.*//' -e 's/[[:space:]]*$//' "$BASE/tools/excluded-sources.txt" | while read -r f; do
  [ -z "$f" ] && continue
  [ -e "$SRC/$f" ] || { echo "excluded-sources.txt: no such file: $f" >&2; exit 1; }
  rm -r "$SRC/$f"
done
JH=$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")
mkdir -p "$TARGET/native"
gcc -shared -fPIC -O2 -I"$JH/include" -I"$JH/include/linux" "$BASE/stubs/jni/AppConfig.c" -o "$TARGET/native/libAppConfig.so"
