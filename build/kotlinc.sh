#!/usr/bin/env bash
# Compiles the Kotlin sources with Kotlin's embeddable compiler (the Kotlin Android Extensions
# compiler plugin is built for it), against the project's classpath, into BUILD_DIR/kotlin-classes
# (kotlinc hides its own output directory from the classpath, where the AARs' classes are), then
# copies them into OUTPUT_DIR for javac. Run by Maven (exec-maven-plugin).
# Usage: kotlinc.sh BUILD_DIR OUTPUT_DIR RES_DIR SOURCE_DIR...
set -euo pipefail
build=$1; out=$2; res=$3; shift 3
sources=()
for dir in "$@"; do [ -d "$dir" ] && sources+=("$dir"); done
find "${sources[@]}" -name '*.kt' | grep -q . || exit 0
rm -rf "$build/kotlin-classes"
java -Xmx2g -cp "$build/kotlinc/*" org.jetbrains.kotlin.cli.jvm.K2JVMCompiler \
  -no-stdlib -no-reflect -jvm-target 1.8 -Xskip-metadata-version-check -nowarn \
  -Xnullability-annotations=@android.annotation:warn \
  -cp "$(cat "$build/compile-classpath.txt"):$out" -d "$build/kotlin-classes" \
  -Xplugin="$build/kotlinc/kotlin-android-extensions.jar" \
  -P plugin:org.jetbrains.kotlin.android:package=com.cyrelia.charging \
  -P "plugin:org.jetbrains.kotlin.android:variant=main;$res" \
  "${sources[@]}"
cp -r "$build/kotlin-classes/." "$out/"
