#!/usr/bin/env bash
# Compiles the whole tree with nothing excluded, in /tmp/check-NAME, and writes the compiler errors to
# /tmp/check-NAME/errors.txt (Kotlin's first, then javac's). For developers: see what still fails to compile.
set -uo pipefail
name=${1:?usage: check-all.sh NAME}
cd "$(dirname "$0")/.."
out=/tmp/check-$name
mkdir -p "$out"
: > "$out/none.txt"
# the build up to the sources R (same steps as the real build, but with an empty exclusion list)
mvn -B -q -o -Dbuild.dir="$out/target" -Dexcludes.file="$out/none.txt" generate-sources > "$out/prep.log" 2>&1 \
  || mvn -B -q -Dbuild.dir="$out/target" -Dexcludes.file="$out/none.txt" generate-sources > "$out/prep.log" 2>&1 \
  || { echo "resource/prep step failed: see $out/prep.log"; tail -30 "$out/prep.log"; exit 1; }
mvn -B -q -o dependency:build-classpath -Dmdep.outputFile="$out/cp.txt" -Dmdep.includeScope=compile > /dev/null 2>&1 \
  || mvn -B -q dependency:build-classpath -Dmdep.outputFile="$out/cp.txt" -Dmdep.includeScope=compile > /dev/null 2>&1
cp="$out/target/classes:$(cat "$out/cp.txt")"
src="$out/target/staged-src"
find "$src" stubs/java "$out/target/generated-sources/r" -name '*.kt' > "$out/kt.txt" 2>/dev/null
find "$src" stubs/java "$out/target/generated-sources/r" -name '*.java' > "$out/java.txt" 2>/dev/null
rm -rf "$out/kclasses" "$out/jclasses"; mkdir -p "$out/kclasses" "$out/jclasses"
kotlinc=$(ls ~/.m2/repository/org/jetbrains/kotlin/kotlin-compiler/2.1.21/*.jar)
kcp=$(find ~/.m2/repository/org/jetbrains/kotlin/{kotlin-stdlib,kotlin-script-runtime,kotlin-reflect,kotlin-daemon-embeddable}/2.1.21 ~/.m2/repository/org/jetbrains/annotations ~/.m2/repository/org/jetbrains/intellij/deps/trove4j ~/.m2/repository/org/jetbrains/kotlinx/kotlinx-coroutines-core-jvm -name '*.jar' 2>/dev/null | tr '\n' ':')
echo "== kotlinc" > "$out/errors.txt"
java -Xmx3g -cp "$kotlinc:$kcp" org.jetbrains.kotlin.cli.jvm.K2JVMCompiler -no-stdlib -jvm-target 17 -nowarn \
  -cp "$cp" -d "$out/kclasses" $(cat "$out/kt.txt") $(cat "$out/java.txt") > "$out/kotlinc.log" 2>&1
grep -E '^(error|e: )|error:' "$out/kotlinc.log" >> "$out/errors.txt"
echo "== javac" >> "$out/errors.txt"
javac -nowarn -proc:none -Xmaxerrs 100000 -XDshould-stop.ifError=FLOW -encoding UTF-8 -d "$out/jclasses" \
  -cp "$out/kclasses:$cp" $(cat "$out/java.txt") > "$out/javac.log" 2>&1
awk '/\.java:[0-9]+: error/ {if (e) print e; e=$0; next} /^ *(symbol|location):/ {if (e) e=e " | " $0; next} END {if (e) print e}' "$out/javac.log" | sed 's/  */ /g' >> "$out/errors.txt"
sed -i "s|$src/||; s|$PWD/||" "$out/errors.txt"
echo "kotlin errors: $(sed -n '/== kotlinc/,/== javac/p' "$out/errors.txt" | grep -c 'e: \|error')  javac errors: $(sed -n '/== javac/,$p' "$out/errors.txt" | grep -c error)  -> $out/errors.txt"
