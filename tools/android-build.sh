#!/usr/bin/env bash
# Compiles the app the way an Android build would, from Maven's compile phase (pom.xml, antrun):
#  1. unpacks every AAR that Maven copied to target/aar (classes and libs into target/classes,
#     res dirs, package names);
#  2. runs Debian's aapt 1 on src/main/res and the AARs' res: R.java for every package and
#     target/resources.ap_ for Robolectric;
#  3. runs Glide's annotation processor on MyAppGlideModule (GlideApp);
#  4. compiles Kotlin (kotlinc 1.7.21 with the synthetic-view plugin) and then Java (javac)
#     from src/main/java and stubs/ into target/classes;
#  5. writes Robolectric's test_config.properties.
# KOTLINC_CP (set by pom.xml) is the class path of kotlin-compiler-embeddable,
# kotlin-android-extensions and Glide's compiler.
set -euo pipefail
cd "$(dirname "$0")/.."
ROOT=$(pwd)
T=$ROOT/target
FRAMEWORK_RES=/usr/share/android-framework-res/framework-res.apk
R_PACKAGE=com.dalriren.ixnolor
SECOND_R_PACKAGE=com.welronix.jnrdsr

mkdir -p "$T/aar-x" "$T/classes" "$T/generated-sources/r" "$T/generated-sources/glide"

# 1. AARs
res_dirs=()
packages=()
cp_jars=()
for aar in "$T"/aar/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$T/aar-x/$name
  if [ ! -f "$dir/.done" ]; then
    rm -rf "$dir"; mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    # aapt 1 rejects <id name="..."/> in values files.
    if [ -d "$dir/res" ]; then
      { grep -rl '<id name=' "$dir/res" || true; } | xargs -r sed -i -E 's#<id name="([^"]+)" */>#<item type="id" name="\1"/>#g'
    fi
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
      if [ -f "$jar" ]; then unzip -q -o "$jar" -d "$T/classes"; fi
    done
    touch "$dir/.done"
  fi
  for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
    if [ -f "$jar" ]; then cp_jars+=("$jar"); fi
  done
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_dirs+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done

# Class path: Maven's, with each AAR replaced by its classes.jar and libs.
CP=$(tr ':' '\n' < "$T/classpath-raw.txt" | grep -v '\.aar$' | paste -sd: -)
CP="$CP:$(IFS=:; echo "${cp_jars[*]}")"
echo "$CP" > "$T/classpath.txt"

# 2. Resources
extra=$(IFS=:; echo "${packages[*]}:$SECOND_R_PACKAGE")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -S src/main/res "${res_dirs[@]}" \
  --extra-packages "$extra" -I "$FRAMEWORK_RES" \
  -J "$T/generated-sources/r" -F "$T/resources.ap_"

# 3. GlideApp: the annotation processor reads the compiled @GlideModule class.
GLIDE_MODULE=src/main/java/com/dalriren/ixnolor/util/MyAppGlideModule.kt
if [ ! -f "$T/generated-sources/glide/.done" ] || [ "$GLIDE_MODULE" -nt "$T/generated-sources/glide/.done" ]; then
  rm -rf "$T/glide-kt"; mkdir -p "$T/glide-kt"
  java -cp "$KOTLINC_CP" org.jetbrains.kotlin.cli.jvm.K2JVMCompiler -no-stdlib -no-reflect \
    -Xskip-metadata-version-check -jvm-target 1.8 -cp "$CP" -d "$T/glide-kt" "$GLIDE_MODULE"
  javac -nowarn -proc:only -processorpath "$KOTLINC_CP" -cp "$T/glide-kt:$CP" \
    -s "$T/generated-sources/glide" -d "$T/glide-kt" com.dalriren.ixnolor.util.MyAppGlideModule
  touch "$T/generated-sources/glide/.done"
fi

# 4. Sources
find src/main/java stubs "$T/generated-sources/r" "$T/generated-sources/glide" \
    \( -name '*.kt' -o -name '*.java' \) 2>/dev/null | sed "s#^$ROOT/##" | sort > "$T/sources.txt"

EXT_JAR=$(tr ':' '\n' <<< "$KOTLINC_CP" | grep 'kotlin-android-extensions-' | head -1)
{
  echo "-Xskip-metadata-version-check"; echo "-no-stdlib"; echo "-no-reflect"; echo "-nowarn"
  # android-all carries the framework's own nullability annotations, which the SDK stubs of a real build lack.
  echo "-Xnullability-annotations=@android.annotation:ignore"
  echo "-jvm-target"; echo "1.8"
  echo "-Xplugin=$EXT_JAR"
  echo "-P"; echo "plugin:org.jetbrains.kotlin.android:package=$R_PACKAGE"
  echo "-P"; echo "\"plugin:org.jetbrains.kotlin.android:variant=main;$ROOT/src/main/res\""
  echo "-cp"; echo "\"$CP\""
  echo "-d"; echo "$T/classes"
  sed 's/.*/"&"/' "$T/sources.txt"
} > "$T/kotlinc-args.txt"
if grep -q '\.kt$' "$T/sources.txt"; then
  java -Xss8m -Xmx3g -cp "$KOTLINC_CP" org.jetbrains.kotlin.cli.jvm.K2JVMCompiler "@$T/kotlinc-args.txt"
fi

grep '\.java$' "$T/sources.txt" > "$T/java-sources.txt" || true
if [ -s "$T/java-sources.txt" ]; then
  javac -nowarn -encoding UTF-8 -source 8 -target 8 -Xlint:-options -proc:none \
    -cp "$T/classes:$CP" -d "$T/classes" "@$T/java-sources.txt"
fi

# 5. Robolectric's view of the app
mkdir -p "$T/test-classes/com/android/tools"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<EOF
android_resource_apk=$T/resources.ap_
android_merged_manifest=$ROOT/src/main/AndroidManifest.xml
android_custom_package=$R_PACKAGE
EOF
