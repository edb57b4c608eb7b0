#!/usr/bin/env bash
# Developer compile check: links the resources, then compiles all Kotlin and Java sources into a
# private temp folder and prints the errors. One run at a time (lock); `mvn` must have run once.
set -uo pipefail
cd "$(dirname "$0")/.."
T=$PWD/target
exec 9>/tmp/android-check.lock; flock 9
O=$(mktemp -d /tmp/check.XXXX)
echo "== aapt"; bash build/android.sh resources 2>&1 | grep -v '^warning\|^ *$' | head -100
echo "== kotlinc"; bash build/android.sh kotlin "$O/kotlin" 2>&1 | grep -E '^(error|e:|exception)|: error:' | head -400
echo "== javac"
find src/main/java stubs/java "$T/generated-sources/r" "$T"/apklibs/*/src -name '*.java' > "$O/files"
javac -d "$O/classes" -cp "$(cat "$T/compile.cp"):$T/classes:$O/kotlin" -source 8 -target 8 -encoding UTF-8 \
    -proc:none -nowarn -Xlint:none -Xmaxerrs 100000 "@$O/files" 2>&1 | grep -E 'error:' | sed "s|$PWD/||" | head -1000
rm -rf "$O"
